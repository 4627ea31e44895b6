/*
 * Describes a page of paths. list and total come from ListResultBean, and each element is the
 * nested ListBean. A row mixes String fields (id, name, picture, progress, two status strings,
 * start and end dates) with int fields (studyNum, jdnum, cnum, reg_type, score). All members are
 * plain accessors with no checks, and nothing computes one field from another.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /way/list and /way/my/list.
 */
public class PathListBean extends ListResultBean<PathListBean.ListBean> {

    /**
     * Static nested, so rows can be built without a PathListBean instance.
     */
    public static class ListBean {
        /**
         * id is a String, while the counters are ints.
         */
        private String id;
        private String name;
        private String picture;
        /**
         * progress is text. Numeric use means parsing it and handling null.
         */
        private String progress;
        /**
         * c_status and ru_status are separate Strings. Neither is derived from the other.
         */
        private String c_status;
        private String ru_status;
        /**
         * Both dates stay raw text. Checking whether today falls between them needs parsing.
         */
        private String start_date;
        private String end_date;
        /**
         * studyNum, jdnum and cnum are independent ints. A setter accepts any value, negatives
         * included.
         */
        private int studyNum;
        private int jdnum;
        private int cnum;
        /**
         * reg_type has the same name and type as in MyCourseBean, but this class does not share
         * any code with it.
         */
        private int reg_type;
        /**
         * score reads 0 when unset.
         */
        private int score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public String getRu_status() {
            return ru_status;
        }

        public void setRu_status(String ru_status) {
            this.ru_status = ru_status;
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

        public int getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }

        public int getJdnum() {
            return jdnum;
        }

        public void setJdnum(int jdnum) {
            this.jdnum = jdnum;
        }

        public int getCnum() {
            return cnum;
        }

        public void setCnum(int cnum) {
            this.cnum = cnum;
        }

        public int getReg_type() {
            return reg_type;
        }

        public void setReg_type(int reg_type) {
            this.reg_type = reg_type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
