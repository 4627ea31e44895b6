/*
 * Models a response made of an int result code, a message and a list of ResBean entries. Each
 * ResBean may nest one ExamBean, one SurveyBean and a list of HourViewsBean items. All nested
 * types are static, so each can be built on its own without an outer instance. No method validates
 * or derives anything: every accessor reads or writes one field, so nulls, empty lists and zero
 * values pass through unchanged and callers must check them.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

public class PathClassBean {

    /**
     * Defaults to 0 when never set. Nothing here interprets it, so any success check lives with
     * the caller.
     */
    private int resultCode;
    private String message;
    /**
     * May be null as well as empty. getRes returns the stored list itself, so changes made through
     * that list are seen by anyone holding this object.
     */
    private List<ResBean> res;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Plain String that is null when never set, and nothing in this class reads it.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * One entry of res, static so it can be created without a PathClassBean. It holds entry-level
     * data plus optional exam, survey and hour details, and any of those may be null.
     */
    public static class ResBean {

        /**
         * Flags such as fl_on, pg_on and is_compulsory are Strings, not booleans, so callers
         * compare text values.
         */
        private String obj_type;
        private String fl_on;
        private int score;
        private int c_com_num;
        private String condition;
        private String pg_on;
        /**
         * obj_id and examId are ints here while c_id below is a String.
         */
        private int obj_id;
        private int hour_count;
        private String c_id;
        private String is_compulsory;
        private int examId;
        private String name;
        private String picture;
        private int roomId;
        /**
         * A raw String that is never parsed here. ExamBean and SurveyBean each carry their own
         * end_date, and no code here compares the three.
         */
        private String end_date;
        /**
         * allow_num and answer_num are independent ints that default to 0. No method here compares
         * one against the other or limits it.
         */
        private int allow_num;
        private int answer_num;
        /**
         * exam and survey are single nested objects, while hourViews is a list, and all three stay
         * null until set.
         */
        private ExamBean exam;
        /**
         * Typed as Object, like attempts, so any value can be stored. Callers must check its
         * runtime type before casting.
         */
        private Object examPerformance;
        private Object attempts;
        private String study_status;
        /**
         * A boolean named isCheck whose accessors are isCheck() and setCheck(), so the bean
         * property is called check. It defaults to false.
         */
        private boolean isCheck;
        private List<HourViewsBean> hourViews;
        private SurveyBean survey;

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The parameter is named check and the field isCheck, so the assignment needs no this.
         * prefix.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public String getFl_on() {
            return fl_on;
        }

        public void setFl_on(String fl_on) {
            this.fl_on = fl_on;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getC_com_num() {
            return c_com_num;
        }

        public void setC_com_num(int c_com_num) {
            this.c_com_num = c_com_num;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getPg_on() {
            return pg_on;
        }

        public void setPg_on(String pg_on) {
            this.pg_on = pg_on;
        }

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }

        public int getHour_count() {
            return hour_count;
        }

        public void setHour_count(int hour_count) {
            this.hour_count = hour_count;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getIs_compulsory() {
            return is_compulsory;
        }

        public void setIs_compulsory(String is_compulsory) {
            this.is_compulsory = is_compulsory;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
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

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getAllow_num() {
            return allow_num;
        }

        public void setAllow_num(int allow_num) {
            this.allow_num = allow_num;
        }

        public int getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(int answer_num) {
            this.answer_num = answer_num;
        }

        public ExamBean getExam() {
            return exam;
        }

        public void setExam(ExamBean exam) {
            this.exam = exam;
        }

        public Object getExamPerformance() {
            return examPerformance;
        }

        public void setExamPerformance(Object examPerformance) {
            this.examPerformance = examPerformance;
        }

        public Object getAttempts() {
            return attempts;
        }

        public void setAttempts(Object attempts) {
            this.attempts = attempts;
        }

        public String getStudy_status() {
            return study_status;
        }

        public void setStudy_status(String study_status) {
            this.study_status = study_status;
        }

        /**
         * Returns the stored list reference, or null if setHourViews was never called.
         */
        public List<HourViewsBean> getHourViews() {
            return hourViews;
        }

        public void setHourViews(List<HourViewsBean> hourViews) {
            this.hourViews = hourViews;
        }

        /**
         * Exam details for a ResBean. Three status fields are Object-typed, while score and
         * pass_line are ints that default to 0.
         */
        public static class ExamBean {

            private int id;
            private String name;
            /**
             * Dates are raw Strings. Nothing here parses or compares them, so any format handling
             * lies with callers.
             */
            private String start_date;
            private String end_date;
            /**
             * ru_status, ru_wait_status and complete_status are Object, so they may hold any value
             * type or null.
             */
            private Object ru_status;
            private Object ru_wait_status;
            private Object complete_status;
            private String photo;
            /**
             * score and pass_line are stored side by side but never compared here. A pass check,
             * for example score 70 against pass_line 60, must be done by the caller.
             */
            private int score;
            private int pass_line;
            /**
             * HourViewsBean and SurveyBean declare a field of the same name, and each class has
             * its own independent value.
             */
            private String starting_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public Object getRu_status() {
                return ru_status;
            }

            public void setRu_status(Object ru_status) {
                this.ru_status = ru_status;
            }

            public Object getRu_wait_status() {
                return ru_wait_status;
            }

            public void setRu_wait_status(Object ru_wait_status) {
                this.ru_wait_status = ru_wait_status;
            }

            public Object getComplete_status() {
                return complete_status;
            }

            public void setComplete_status(Object complete_status) {
                this.complete_status = complete_status;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getPass_line() {
                return pass_line;
            }

            public void setPass_line(int pass_line) {
                this.pass_line = pass_line;
            }

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }
        }

        /**
         * One hour item. It holds identifiers, playback times, study progress, download
         * bookkeeping (state, total size and downloaded size) and several URL fields, each a plain
         * field with accessors.
         */
        public static class HourViewsBean {

            private String h_type;
            private int object_id;
            /**
             * c_id is an int here but a String in ResBean. Comparing the two needs a conversion
             * such as Integer.parseInt on the String, which throws NumberFormatException for
             * non-numeric text.
             */
            private int c_id;
            private int user_id;
            /**
             * order_number is stored as given. The class does no sorting, so list order is
             * whatever the caller supplies.
             */
            private int order_number;
            /**
             * Object-typed, so it may hold any value type, and callers must check it before
             * casting.
             */
            private Object h5;
            private String starting_url;
            private int cw_id;
            private String init_file;
            /**
             * minute, second, minute_zs and second_zs are four separate ints. Nothing here
             * combines them into one duration, so any total must be computed by the caller.
             */
            private int minute;
            private int second;
            private int minute_zs;
            private int second_zs;
            private int id;
            private String title;
            private String last_study_date;
            /**
             * ua_time and ua_study_num are ints and ua_status is a String. None of them is changed
             * by any method except its own setter.
             */
            private int ua_time;
            private int ua_study_num;
            private String ua_status;
            /**
             * last_time and current_time are longs, unlike ua_time and the minute and second
             * fields, which are ints.
             */
            private long last_time;
            private String c_type;
            private long current_time;
            /**
             * The accessors are isEncry() and setIsEncry(boolean), not setEncry, and callers must
             * use those exact names. The value defaults to false.
             */
            private boolean isEncry;
            /**
             * An int state with no constants or checks here, so any value is accepted. It starts
             * at 0.
             */
            private int downloadState;
            /**
             * totalSize and downloadSize are longs that start at 0. A progress percent, such as
             * downloadSize 25 of totalSize 100 giving 25, must be computed by the caller, and a
             * caller dividing by totalSize must handle 0.
             */
            private long totalSize;
            private long downloadSize;
            /**
             * A long that defaults to 0. No method here sets it from minute or second.
             */
            private long duration;
            private String mp4Url;
            private String m3u8url;

            public String getMp4Url() {
                return mp4Url;
            }

            public void setMp4Url(String mp4Url) {
                this.mp4Url = mp4Url;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            /**
             * Declared among the methods rather than with the other fields. Field order does not
             * change Java behavior, and the field stays null until setVideoUrl is called.
             */
            private VideoUrl videoUrl;

            public VideoUrl getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(VideoUrl videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getM3u8url() {
                return m3u8url;
            }

            public void setM3u8url(String m3u8url) {
                this.m3u8url = m3u8url;
            }

            /**
             * 该个视频已下载的大小
             */
            public long getDownloadSize() {
                return downloadSize;
            }

            public void setDownloadSize(long downloadSize) {
                this.downloadSize = downloadSize;
            }

            /**
             * 该个视频的大小
             */
            public long getTotalSize() {
                return totalSize;
            }

            public void setTotalSize(long totalSize) {
                this.totalSize = totalSize;
            }

            /**
             * 下载的状态
             */
            public int getDownloadState() {
                return downloadState;
            }

            public void setDownloadState(int downloadState) {
                this.downloadState = downloadState;
            }

            public int getMinute_zs() {
                return minute_zs;
            }

            public void setMinute_zs(int minute_zs) {
                this.minute_zs = minute_zs;
            }

            public int getSecond_zs() {
                return second_zs;
            }

            public void setSecond_zs(int second_zs) {
                this.second_zs = second_zs;
            }

            public boolean isEncry() {
                return isEncry;
            }

            /**
             * The parameter is named encry and is assigned straight to isEncry, the same pattern
             * as setCheck in ResBean.
             */
            public void setIsEncry(boolean encry) {
                isEncry = encry;
            }

            public long getCurrent_time() {
                return current_time;
            }

            public void setCurrent_time(long current_time) {
                this.current_time = current_time;
            }

            public String getH_type() {
                return h_type;
            }

            public void setH_type(String h_type) {
                this.h_type = h_type;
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

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getOrder_number() {
                return order_number;
            }

            public void setOrder_number(int order_number) {
                this.order_number = order_number;
            }

            public Object getH5() {
                return h5;
            }

            public void setH5(Object h5) {
                this.h5 = h5;
            }

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }

            public int getCw_id() {
                return cw_id;
            }

            public void setCw_id(int cw_id) {
                this.cw_id = cw_id;
            }

            public String getInit_file() {
                return init_file;
            }

            public void setInit_file(String init_file) {
                this.init_file = init_file;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public int getSecond() {
                return second;
            }

            public void setSecond(int second) {
                this.second = second;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLast_study_date() {
                return last_study_date;
            }

            public void setLast_study_date(String last_study_date) {
                this.last_study_date = last_study_date;
            }

            public int getUa_time() {
                return ua_time;
            }

            public void setUa_time(int ua_time) {
                this.ua_time = ua_time;
            }

            public int getUa_study_num() {
                return ua_study_num;
            }

            public void setUa_study_num(int ua_study_num) {
                this.ua_study_num = ua_study_num;
            }

            public String getUa_status() {
                return ua_status;
            }

            public void setUa_status(String ua_status) {
                this.ua_status = ua_status;
            }

            public long getLast_time() {
                return last_time;
            }

            public void setLast_time(long last_time) {
                this.last_time = last_time;
            }

            public String getC_type() {
                return c_type;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }
        }

        /**
         * The survey accessors sit after the nested classes, apart from the other ResBean
         * accessors. getSurvey returns null when no survey was set.
         */
        public SurveyBean getSurvey() {
            return survey;
        }

        public void setSurvey(SurveyBean survey) {
            this.survey = survey;
        }

        /**
         * Survey details for a ResBean: an int id, a name, date Strings, an Object-typed
         * complete_status and a starting url, each with a plain accessor pair.
         */
        public static class SurveyBean {
            private int id;
            private String name;
            private String start_date;
            private String end_date;
            private Object complete_status;
            private String starting_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public Object getComplete_status() {
                return complete_status;
            }

            public void setComplete_status(Object complete_status) {
                this.complete_status = complete_status;
            }

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }
        }
    }
}
