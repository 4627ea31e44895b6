/*
 * Holds one page of article entries from a list reply. It extends ListResultBean with the nested
 * ListBean as its type argument, so every element of that reply is one of these plain holders.
 * Neither class has any logic.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /dynamic/list.
 */
public class ArticleListBean extends ListResultBean<ArticleListBean.ListBean> {

    /**
     * Static nested element type, so Entries can be created without an outer ArticleListBean
     * instance. Each field is set and read only through its matching getter and setter.
     */
    public static class ListBean {
        private String title;
        private String category_name;
        /**
         * Kept as text exactly as received; nothing here parses or formats the date.
         */
        private String create_date;
        private String thumb;
        /**
         * Held as an int, so an entry whose count was never set reads as 0 rather than null.
         */
        private int hits;
        private String starting_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}
