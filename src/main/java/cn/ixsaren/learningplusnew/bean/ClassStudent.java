/*
 * Holds one student of a class: an int id, display name and photo, plus two totals repeated on
 * every row.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A student of a class (legacy API).
 */
public class ClassStudent {
    private int user_id;
    /**
     * totCount and totPage travel with each student rather than with the list, so every row of the
     * same page carries the same totals.
     */
    private int totCount;
    private int totPage;
    private String full_name;
    private String photo;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getTotCount() {
        return totCount;
    }

    public void setTotCount(int totCount) {
        this.totCount = totCount;
    }

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
