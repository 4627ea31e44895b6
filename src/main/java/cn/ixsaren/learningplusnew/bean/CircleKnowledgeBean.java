/*
 * Carries one page of group documents. It extends ListResultBean with the nested ListBean as its
 * type argument. Each entry holds a name, author name, date, read count, an id string and a URL,
 * all through plain accessors.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /group/document/list.
 */
public class CircleKnowledgeBean extends ListResultBean<CircleKnowledgeBean.ListBean> {

    public static class ListBean {
        private String name;
        private String create_by_name;
        private String create_date;
        /**
         * Int counter that reads 0 when unset.
         */
        private int read_count;
        /**
         * Kept as an opaque string and passed on unchanged; this class never parses it.
         */
        private String en_id;
        /**
         * Stored as given; nothing here checks or resolves the URL.
         */
        private String starting_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreate_by_name() {
            return create_by_name;
        }

        public void setCreate_by_name(String create_by_name) {
            this.create_by_name = create_by_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public String getEn_id() {
            return en_id;
        }

        public void setEn_id(String en_id) {
            this.en_id = en_id;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}
