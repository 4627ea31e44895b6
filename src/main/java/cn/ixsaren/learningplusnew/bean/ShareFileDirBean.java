/*
 * Holds one directory entry as plain mutable fields. The id and parentid values are separate ints,
 * and checked is a flag kept alongside the data that only its setter changes.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A document directory.
 */
public class ShareFileDirBean {
    private int id;
    private int parentid;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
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
