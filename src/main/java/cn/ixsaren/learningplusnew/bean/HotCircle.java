/*
 * Holds one circle's numbers and text. Ids and counts are ints, while title, logo, about text,
 * user name, join condition and creation date are strings, each reached through a plain getter and
 * setter. The five-argument constructor fills only part of it, so the rest stay 0 or null.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A circle (group) of the legacy API.
 */
public class HotCircle {
    private int id;
    private int member_num;
    private int topic_num;
    private int post_num;
    private int top_num;
    /**
     * totPage is stored alongside the counts, and nothing here computes it from post_num or any
     * other count.
     */
    private int totPage;
    private String title;
    private String logo;
    private String about;
    private String username;
    private String join_condition;
    private String create_date;

    /**
     * Leaves every field at its default, so values can be set one by one through the setters.
     */
    public HotCircle() {
    }

    /**
     * Fills id, logo, member_num, title and topic_num in that argument order, while post_num,
     * top_num, totPage, about, username, join_condition and create_date stay unset. For example,
     * new HotCircle(3, logo, 40, title, 12) sets member_num to 40 and topic_num to 12. Swapping
     * those two ints still compiles.
     */
    public HotCircle(int id, String logo, int member_num, String title, int topic_num) {
        this.id = id;
        this.logo = logo;
        this.member_num = member_num;
        this.title = title;
        this.topic_num = topic_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    public int getTop_num() {
        return top_num;
    }

    public void setTop_num(int top_num) {
        this.top_num = top_num;
    }

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getJoin_condition() {
        return join_condition;
    }

    public void setJoin_condition(String join_condition) {
        this.join_condition = join_condition;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
