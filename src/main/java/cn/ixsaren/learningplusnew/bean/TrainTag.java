/*
 * Holds one legacy topic tag: an int tag_id, a name and a per-item totPage, each 0 or null until
 * set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A topic tag (legacy API).
 */
public class TrainTag {
    private int tag_id;
    /**
     * totPage is repeated on every tag object.
     */
    private int totPage;
    private String name;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
