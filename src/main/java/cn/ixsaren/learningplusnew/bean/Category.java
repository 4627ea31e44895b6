/*
 * Flat category node that points to its parent by parentId and gives its depth by level rather
 * than holding children. Any hierarchy has to be rebuilt by matching parentId against id.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * One node of a three-level category or directory list (legacy API).
 */
public class Category {
    private int id;
    private int parentId;
    /**
     * Not checked against a range here; any value a caller sets is kept.
     */
    private int level;
    private String categoryName;
    private String code;
    /**
     * Selection state lives on the data object itself and starts false, so the same instance
     * reused in two lists shares one checked flag.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
