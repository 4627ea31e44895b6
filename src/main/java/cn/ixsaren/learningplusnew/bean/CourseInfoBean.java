/*
 * Holds the reply for one course's info. On top of what ResultBean carries, it adds title,
 * picture, type, status and text fields, and integer markers for start, end, favourite,
 * registration type and sign count. It also holds a sign flag, the last studied class hour and the
 * lecturer. The two nested static classes give the shape of those last two objects, and each
 * accessor stores or returns its value with no checks. Unset objects read null and unset numbers
 * read 0, so lastHour and lecturer must be tested before use.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/info.
 */
public class CourseInfoBean extends ResultBean {
    private String title;
    private String picture;
    private String c_type;
    private String status;
    private String condition;
    private String fl_on;
    private String pg_on;
    private String introduction;
    /**
     * start and end are ints, unlike the string dates of the exam and survey items, so the two
     * kinds cannot be mixed without conversion.
     */
    private int start;
    private int end;
    /**
     * is_fav is an int while is_sign below is a boolean, so is_fav has to be tested as a number,
     * with 0 when unset.
     */
    private int is_fav;
    private int registerType;
    private int sign_num;
    private boolean is_sign;
    private LastHourBean lastHour;
    private LecturerBean lecturer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getFl_on() {
        return fl_on;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public String getPg_on() {
        return pg_on;
    }

    public void setPg_on(String pg_on) {
        this.pg_on = pg_on;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getSign_num() {
        return sign_num;
    }

    public void setSign_num(int sign_num) {
        this.sign_num = sign_num;
    }

    /**
     * isIs_sign follows the JavaBeans boolean form, "is" plus the capitalised field name, so bean
     * introspection sees the property as is_sign.
     */
    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public LastHourBean getLastHour() {
        return lastHour;
    }

    public void setLastHour(LastHourBean lastHour) {
        this.lastHour = lastHour;
    }

    public LecturerBean getLecturer() {
        return lecturer;
    }

    public void setLecturer(LecturerBean lecturer) {
        this.lecturer = lecturer;
    }

    /**
     * The class hour studied last.
     */
    public static class LastHourBean {
        /**
         * videoUrl is null until set, so it must be checked before its address is read, and id
         * reads 0 when unset.
         */
        private int id;
        private VideoUrl videoUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public VideoUrl getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(VideoUrl videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Keeps the lecturer's full name, level name, photo and remark as strings, each null until
     * set.
     */
    public static class LecturerBean {
        private String full_name;
        private String l_level_name;
        private String photo;
        private String remark;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getL_level_name() {
            return l_level_name;
        }

        public void setL_level_name(String l_level_name) {
            this.l_level_name = l_level_name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
