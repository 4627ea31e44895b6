/*
 * Pairs a labelled row with the CategoryTreeBean entries shown under it, through accessors only.
 * The setter stores the given list and the getter returns that same reference, so changes made
 * through either side appear in both.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.ArrayList;

/**
 * One row of the filter drawer: a label (leftString) and the entries to choose from.
 */
public class CategoryTreeListBean {
    private int id;
    private String leftString;
    private String rightString;
    /**
     * type and tag are independent flags that start false; nothing in this class ties them to each
     * other or to the entries.
     */
    private boolean type;
    private boolean tag;
    /**
     * Declared as a concrete ArrayList, so callers must pass an ArrayList and not any List. It
     * stays null until set.
     */
    private ArrayList<CategoryTreeBean> childList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    public String getRightString() {
        return rightString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public ArrayList<CategoryTreeBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CategoryTreeBean> childList) {
        this.childList = childList;
    }
}
