/*
 * Keeps one banner entry: an image string, a title and link data. The three-argument constructor
 * sets image, link_url and title only; link_id stays 0 and link_type stays null. Objects built
 * that way therefore carry only a URL target.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A banner picture: link_type/link_id or link_url tell what a tap opens.
 */
public class NewsPic {
    /**
     * link_id is an int that reads 0 when unset, the same as a stored 0.
     */
    private int link_id;
    private String image;
    private String link_url;
    private String title;
    private String link_type;

    public NewsPic() {
    }

    /**
     * All three parameters are Strings in the order image, link_url, title, so a swapped call
     * compiles but stores the wrong values.
     */
    public NewsPic(String image, String link_url, String title) {
        this.image = image;
        this.link_url = link_url;
        this.title = title;
    }

    public int getLink_id() {
        return link_id;
    }

    public void setLink_id(int link_id) {
        this.link_id = link_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }
}
