/*
 * Holds the user's courses as a bare list on top of ResultBean rather than through ListResultBean,
 * so this reply has no total count. Each element is a nested MycoursesBean with name, picture,
 * type and status strings, a progress string, reg_type and two ids. All members are plain
 * accessors with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /study/mycourse.
 */
public class MyCourseBean extends ResultBean {
    /**
     * null until set, not an empty list. Check for null before iterating. The getter hands out the
     * stored list itself.
     */
    private List<MycoursesBean> mycourses;

    public List<MycoursesBean> getMycourses() {
        return mycourses;
    }

    public void setMycourses(List<MycoursesBean> mycourses) {
        this.mycourses = mycourses;
    }

    public static class MycoursesBean {
        private String name;
        private String picture;
        private String c_type;
        private String c_status;
        /**
         * progress is a String. Numeric use needs parsing and handling of null or odd text.
         */
        private String progress;
        /**
         * reg_type is the only int in the row and reads 0 when unset.
         */
        private int reg_type;
        /**
         * id and c_id are separate Strings. Nothing here links them, so callers must pick the one
         * their lookup expects.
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

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public int getReg_type() {
            return reg_type;
        }

        public void setReg_type(int reg_type) {
            this.reg_type = reg_type;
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
