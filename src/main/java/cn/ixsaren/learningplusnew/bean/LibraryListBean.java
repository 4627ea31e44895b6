/*
 * Describes a page of documents. list and total come from ListResultBean, which itself extends
 * ResultBean, and each list element is the nested ListBean below. ListBean carries one document's
 * display data: name, picture, creator name and creation date. It also has read, download and
 * collect counts, a commentGrade and a String id. All members are plain accessors with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /document/list and the document search.
 */
public class LibraryListBean extends ListResultBean<LibraryListBean.ListBean> {

    /**
     * Static so rows can be created without an outer LibraryListBean instance.
     */
    public static class ListBean {
        private String name;
        private String pic;
        private String create_by_name;
        private String create_date;
        /**
         * The three counts are ints that read 0 when unset. None of them is derived from another.
         */
        private int read_count;
        private int download_count;
        private int collect_count;
        /**
         * commentGrade is a double, unlike the int counts, and no range is enforced. Unset, it
         * reads 0.0.
         */
        private double commentGrade;
        /**
         * id is a String. Compare ids with equals, not ==.
         */
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public int getDownload_count() {
            return download_count;
        }

        public void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public double getCommentGrade() {
            return commentGrade;
        }

        public void setCommentGrade(double commentGrade) {
            this.commentGrade = commentGrade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
