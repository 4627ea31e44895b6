/*
 * Maps the recent-study-hours reply: the inherited resultCode and message, plus a list of
 * HoursBean entries, each a flat set of strings and ints read back through getters.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /study/hours/recent.
 */
public class StudyHoursBean extends ResultBean {
    /**
     * This is null until setHours is called. getHours returns this same list object, so changes
     * made by a caller show in the bean.
     */
    private List<HoursBean> hours;

    public List<HoursBean> getHours() {
        return hours;
    }

    public void setHours(List<HoursBean> hours) {
        this.hours = hours;
    }

    /**
     * Each entry of hours has int fields that start at 0 and strings that start at null, so these
     * getters alone cannot tell an entry missing a value from one whose value is really 0.
     */
    public static class HoursBean {
        private String title;
        private String c_type;
        private String object_name;
        private String object_type;
        private String ua_status;
        /**
         * Kept as the text received; nothing here parses or checks it as a date.
         */
        private String last_study_date;
        private int score;
        private int id;
        /**
         * object_id and c_id are separate ints, with no link kept between them here.
         */
        private int object_id;
        private int c_id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getUa_status() {
            return ua_status;
        }

        public void setUa_status(String ua_status) {
            this.ua_status = ua_status;
        }

        public String getLast_study_date() {
            return last_study_date;
        }

        public void setLast_study_date(String last_study_date) {
            this.last_study_date = last_study_date;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }
    }
}
