/*
 * Keeps one discussion topic as a mutable bean with plain accessors, no validation and no derived
 * values. Besides scalar data, it carries two nested lists: picture strings and TopicComment
 * objects. Counters such as hits, posts, tops and collects are ints, while several state fields
 * (collected, toped, is_mobile, object_id) are Strings. Values arrive through the six-argument
 * constructor or through setters.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * A topic of the legacy API.
 */
public class HotTopic {
    /**
     * id is an int while object_id is a String. Nothing converts between the two or relates them.
     */
    private int id;
    private int hit_num;
    private int post_num;
    private int top_num;
    private int collect_num;
    /**
     * is_elite, is_stick and pv_flag are ints, and their setters accept any value.
     */
    private int is_elite;
    private int is_stick;
    private int pv_flag;
    /**
     * totCount and totPage sit on each topic, not on a wrapper. Nothing keeps them equal across
     * the topics of one page.
     */
    private int totCount;
    private int totPage;
    private String user_id;
    private String full_name;
    private String sphoto;
    private String title;
    private String gg_title;
    private String content;
    private String type;
    private String create_date;
    /**
     * timeDifference is stored as finished text. Nothing here computes it from create_date, so the
     * two can disagree if only one of them is updated.
     */
    private String timeDifference;
    private String object_id;
    private String object_type;
    private String is_mobile;
    private String collected;
    private String toped;
    private String topic_url;
    /**
     * pics and comments start as null, not as empty lists. Loops over getPics() or getComments()
     * need a null check first.
     */
    private List<String> pics;
    private List<TopicComment> comments;

    /**
     * Leaves all fields at their defaults, both lists included.
     */
    public HotTopic() {
    }

    /**
     * Fills six fields and leaves the counters at 0 and the lists null. After id come five Strings
     * in the order full_name, sphoto, timeDifference, title, topic_url, so a misordered call
     * compiles unnoticed.
     */
    public HotTopic(int id, String full_name, String sphoto, String timeDifference, String title, String topic_url) {
        this.id = id;
        this.full_name = full_name;
        this.sphoto = sphoto;
        this.timeDifference = timeDifference;
        this.title = title;
        this.topic_url = topic_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHit_num() {
        return hit_num;
    }

    public void setHit_num(int hit_num) {
        this.hit_num = hit_num;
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

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public int getIs_elite() {
        return is_elite;
    }

    public void setIs_elite(int is_elite) {
        this.is_elite = is_elite;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(int is_stick) {
        this.is_stick = is_stick;
    }

    public int getPv_flag() {
        return pv_flag;
    }

    public void setPv_flag(int pv_flag) {
        this.pv_flag = pv_flag;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getSphoto() {
        return sphoto;
    }

    public void setSphoto(String sphoto) {
        this.sphoto = sphoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGg_title() {
        return gg_title;
    }

    public void setGg_title(String gg_title) {
        this.gg_title = gg_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getToped() {
        return toped;
    }

    public void setToped(String toped) {
        this.toped = toped;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes entries changes
     * this topic's pictures.
     */
    public List<String> getPics() {
        return pics;
    }

    /**
     * Keeps the reference it is given. Later changes to that list by the caller show up here too.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Returns the live list, so edits by the caller change this topic's comments.
     */
    public List<TopicComment> getComments() {
        return comments;
    }

    /**
     * Stores the caller's list reference as it is, null included.
     */
    public void setComments(List<TopicComment> comments) {
        this.comments = comments;
    }
}
