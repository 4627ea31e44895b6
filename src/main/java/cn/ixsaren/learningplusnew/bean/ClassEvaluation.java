/*
 * Holds one comment made on a class, with its author, score, text and date. It is a mutable holder
 * with accessors only. Two author identifiers of different types sit side by side and are never
 * reconciled.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A comment on a class (legacy getClassComment/addClassComment).
 */
public class ClassEvaluation {
    private int id;
    /**
     * create_by is an int while user_id is a String; nothing here checks that both refer to the
     * same person.
     */
    private int create_by;
    /**
     * Score held as an int with no range check, so any bounds must be enforced where comments are
     * created or shown.
     */
    private int grade;
    private String user_id;
    private String create_name;
    /**
     * Image reference stored unchanged as a string.
     */
    private String mphoto;
    private String content;
    /**
     * Date kept as raw text; no parsing or time zone handling happens here.
     */
    private String create_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreate_by() {
        return create_by;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getMphoto() {
        return mphoto;
    }

    public void setMphoto(String mphoto) {
        this.mphoto = mphoto;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
