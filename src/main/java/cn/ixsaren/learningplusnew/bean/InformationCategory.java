/*
 * Keeps one news category as a mutable bean with its own id, a parent_id, a level, a name and a
 * checked flag. It has only plain accessors and no checks.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A news category (legacy findDynamicCategory).
 */
public class InformationCategory {
    private int id;
    /**
     * parent_id and level read 0 when unset. That is the same as a stored 0.
     */
    private int parent_id;
    private int level;
    private String name;
    /**
     * checked is the only boolean and starts false. No other field feeds it, so only setChecked
     * changes it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
