/*
 * Holds one page of course entries, shared by several list and search replies. It extends
 * ListResultBean with the nested ListBean as its element type. Each entry carries ids, descriptive
 * and state strings, raw dates and four int values, through accessors only. Because the entry type
 * is shared, a field added here appears in every one of those replies, and it reads null or 0
 * wherever a reply omits it.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/list, /study/mycourse/more, /lecturer/course/list and the course search.
 */
public class CourseBean extends ListResultBean<CourseBean.ListBean> {

    /**
     * Static nested entry with no constructor logic; it is filled only through its setters.
     */
    public static class ListBean {
        /**
         * id and c_id are two separate string ids stored side by side, and nothing here links or
         * derives one from the other.
         */
        private String id;
        private String c_id;
        private String name;
        private String picture;
        private String c_type;
        /**
         * c_status and status are independent strings, so updating one leaves the other unchanged.
         */
        private String c_status;
        private String status;
        /**
         * progress is a String rather than a number, so numeric comparisons need parsing, and null
         * means it was not set.
         */
        private String progress;
        /**
         * start_date and end_date stay as raw text, with no ordering or format check.
         */
        private String start_date;
        private String end_date;
        /**
         * lh_count, study_num and sign_num are plain counters that read 0 when absent.
         */
        private int lh_count;
        private int study_num;
        private int sign_num;
        /**
         * reg_type is an int code with no value range or meaning defined in this class.
         */
        private int reg_type;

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

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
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

        public int getSign_num() {
            return sign_num;
        }

        public void setSign_num(int sign_num) {
            this.sign_num = sign_num;
        }

        public int getReg_type() {
            return reg_type;
        }

        public void setReg_type(int reg_type) {
            this.reg_type = reg_type;
        }
    }
}
