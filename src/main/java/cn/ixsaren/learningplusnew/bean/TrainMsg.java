/*
 * Holds one legacy message as plain fields read and written through getters and setters, with no
 * logic of its own.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A message of the legacy API.
 */
public class TrainMsg {
    private int id;
    /**
     * my_message_id is a second int id kept next to id; nothing here ties the two together, and
     * both read 0 until set.
     */
    private int my_message_id;
    /**
     * Carried on each message rather than on a list.
     */
    private int totPage;
    private String title;
    private String content;
    private String type;
    /**
     * send_time is stored as text and never parsed here.
     */
    private String send_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMy_message_id() {
        return my_message_id;
    }

    public void setMy_message_id(int my_message_id) {
        this.my_message_id = my_message_id;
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

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
