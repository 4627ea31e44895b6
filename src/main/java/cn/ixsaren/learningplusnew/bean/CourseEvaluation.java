/*
 * Carries one comment on a course: a rating, its text, the author's id, name and icon, a date and
 * an audit status, held as a plain bean whose accessors store and return values unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A comment on a course (legacy findCommentLst/addComment).
 */
public class CourseEvaluation {
    private int id;
    /**
     * rating is an int with no range check here, so any value passed to the setter is kept, and an
     * unset rating reads 0.
     */
    private int rating;
    private String user_id;
    private String name;
    private String iconUrl;
    private String content;
    /**
     * date is kept as text, so sorting or comparing comments by date needs parsing first.
     */
    private String date;
    private String audit_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }
}
