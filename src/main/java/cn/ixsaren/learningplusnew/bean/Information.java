/*
 * Keeps one news item as a mutable bean: id, title, name, body content, category name, creation
 * date text and a thumbnail string. There is no explicit constructor, so every value comes through
 * a setter, and unset fields read 0 or null.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A news item (legacy findDynamicList).
 */
public class Information {
    private int id;
    /**
     * totPage is repeated on each item rather than held by a wrapper. Nothing keeps it the same
     * across the items of one page.
     */
    private int totPage;
    private String title;
    private String name;
    private String content;
    private String category_name;
    /**
     * create_date stays raw text. Sorting or comparing by date needs parsing first, and null must
     * be handled.
     */
    private String create_date;
    private String originalthumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getOriginalthumb() {
        return originalthumb;
    }

    public void setOriginalthumb(String originalthumb) {
        this.originalthumb = originalthumb;
    }
}
