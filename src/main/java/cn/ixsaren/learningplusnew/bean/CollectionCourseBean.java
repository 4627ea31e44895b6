/*
 * Holds one page of collected courses for the collection reply. It extends ListResultBean with the
 * nested ListBean as its element type. Each entry has descriptive strings, raw date strings, two
 * int counters and two string ids. There is no logic; defaults are null for strings and 0 for
 * ints.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/collect/course.
 */
public class CollectionCourseBean extends ListResultBean<CollectionCourseBean.ListBean> {

    /**
     * Static nested entry built empty and filled field by field through its setters.
     */
    public static class ListBean {
        private String name;
        private String picture;
        /**
         * c_type and status are free strings with no allowed set checked here.
         */
        private String c_type;
        private String status;
        /**
         * start_date and end_date stay as text; nothing here compares them or checks their order.
         */
        private String start_date;
        private String end_date;
        /**
         * lh_count and study_num are plain ints that read 0 when absent.
         */
        private int lh_count;
        private int study_num;
        /**
         * id and c_id are two separate string ids kept side by side. They must not be swapped,
         * since nothing here relates them.
         */
        private String id;
        private String c_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getLh_count() {
            return lh_count;
        }

        public void setLh_count(int lh_count) {
            this.lh_count = lh_count;
        }

        public int getStudy_num() {
            return study_num;
        }

        public void setStudy_num(int study_num) {
            this.study_num = study_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }
    }
}
