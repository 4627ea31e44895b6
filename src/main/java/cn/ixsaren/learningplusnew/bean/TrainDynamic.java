/*
 * Holds one legacy news item as five fields, all set together in the constructor and changeable
 * afterwards through setters.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A training news item (legacy TrainDynamic[]).
 */
public class TrainDynamic {
    private int id;
    private String create_date;
    private String title;
    private String info_type;
    private String url;

    /**
     * This is the only constructor and takes all five values in field order. The class therefore
     * has no no-argument constructor, and every instance starts with every field assigned, even if
     * to null.
     */
    public TrainDynamic(int id, String create_date, String title, String info_type, String url) {
        this.id = id;
        this.create_date = create_date;
        this.title = title;
        this.info_type = info_type;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
