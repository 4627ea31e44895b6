/*
 * Supplies the element type for the inherited list reply: each ListBean holds a String id, name
 * and picture, two date strings and three int counts.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/collect/way.
 */
public class WayBean extends ListResultBean<WayBean.ListBean> {

    public static class ListBean {
        /**
         * A String id, so it is compared with equals, and an unset id is null rather than 0.
         */
        private String id;
        private String name;
        private String picture;
        /**
         * start_date and end_date are stored unparsed, so comparing them as strings only orders
         * them correctly if both use the same fixed-width format.
         */
        private String start_date;
        private String end_date;
        /**
         * studyNum, jdnum and cnum are ints that read 0 when never set, so an absent count and a
         * real zero look the same.
         */
        private int studyNum;
        private int jdnum;
        private int cnum;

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
    }
}
