package cn.ixsaren.learningplusnew.bean;

/**
 * One node of a category tree; children holds the next level.
 * type marks a course-type entry (courseType O/C/L), tag a tag entry; check is the selection state.
 */
public class CategoryTreeBean {
    private int id;
    private String name;
    private String courseType;
    private boolean check;
    private boolean type;
    private boolean tag;
    private ClassificationBean children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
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

    public ClassificationBean getChildren() {
        return children;
    }

    public void setChildren(ClassificationBean children) {
        this.children = children;
    }
}
