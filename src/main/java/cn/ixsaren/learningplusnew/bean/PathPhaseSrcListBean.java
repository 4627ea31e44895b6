/*
 * Models a response holding an int result code, a message and a list of ListBean entries. Each
 * ListBean is a flat record of identifiers, exam settings, date Strings and status ints, with two
 * Object-typed fields. Every method only reads or writes one field, so defaults (0 and null) and
 * empty lists reach callers unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

public class PathPhaseSrcListBean {

    private int resultCode;
    private String message;
    /**
     * getList returns this stored reference directly. It is null until setList is called, and
     * changes made through it are visible here.
     */
    private List<ListBean> list;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without an outer instance. Unlike PathClassBean.ResBean
     * it has no nested objects, and its c_id is an int while ResBean's c_id is a String.
     */
    public static class ListBean {
        private int id;
        private String obj_name;
        private String obj_type;
        private int c_id;
        private int class_id;
        private int classroom_id;
        /**
         * Kept as one String, and nothing in this class splits or parses it.
         */
        private String com_h_ids;
        private int hour_num;
        /**
         * is_compulsory is a String, whereas is_start and is_end are ints, so each needs its own
         * kind of comparison.
         */
        private String is_compulsory;
        private int obj_id;
        private String picture;
        private String condition;
        /**
         * An int paired with the String isStudyMsg. Its accessors are getIsStudy and setIsStudy,
         * since the field is an int rather than a boolean.
         */
        private int isStudy;
        private String isStudyMsg;
        private int answer_num;
        private int allow_num;
        /**
         * A free String, and no allowed values are checked here.
         */
        private String jf_mode;
        /**
         * pass_line and sum_score are ints that default to 0. Nothing here compares them, so
         * judging, for example, sum_score 80 against pass_line 60 is left to callers.
         */
        private int pass_line;
        private int sum_score;
        private int p_id;
        /**
         * Dates are raw Strings that are never parsed here. is_start and is_end are separate ints
         * and are not derived from these dates.
         */
        private String start_date;
        private String end_date;
        private int is_start;
        private int is_end;
        private Object starting_url;//考试地址
        /**
         * attemptList is Object-typed like starting_url, so callers must check its runtime type
         * before casting. Both default to null.
         */
        private Object attemptList;
        /**
         * A plain String with no link to obj_type in this class, so setting one does not change
         * the other.
         */
        private String ctypeStr;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getObj_name() {
            return obj_name;
        }

        public void setObj_name(String obj_name) {
            this.obj_name = obj_name;
        }

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(int classroom_id) {
            this.classroom_id = classroom_id;
        }

        public String getCom_h_ids() {
            return com_h_ids;
        }

        public void setCom_h_ids(String com_h_ids) {
            this.com_h_ids = com_h_ids;
        }

        public int getHour_num() {
            return hour_num;
        }

        public void setHour_num(int hour_num) {
            this.hour_num = hour_num;
        }

        public String getIs_compulsory() {
            return is_compulsory;
        }

        public void setIs_compulsory(String is_compulsory) {
            this.is_compulsory = is_compulsory;
        }

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(int isStudy) {
            this.isStudy = isStudy;
        }

        public String getIsStudyMsg() {
            return isStudyMsg;
        }

        public void setIsStudyMsg(String isStudyMsg) {
            this.isStudyMsg = isStudyMsg;
        }

        public int getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(int answer_num) {
            this.answer_num = answer_num;
        }

        public int getAllow_num() {
            return allow_num;
        }

        public void setAllow_num(int allow_num) {
            this.allow_num = allow_num;
        }

        public String getJf_mode() {
            return jf_mode;
        }

        public void setJf_mode(String jf_mode) {
            this.jf_mode = jf_mode;
        }

        public int getPass_line() {
            return pass_line;
        }

        public void setPass_line(int pass_line) {
            this.pass_line = pass_line;
        }

        public int getSum_score() {
            return sum_score;
        }

        public void setSum_score(int sum_score) {
            this.sum_score = sum_score;
        }

        public int getP_id() {
            return p_id;
        }

        public void setP_id(int p_id) {
            this.p_id = p_id;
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

        public int getIs_start() {
            return is_start;
        }

        public void setIs_start(int is_start) {
            this.is_start = is_start;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public Object getAttemptList() {
            return attemptList;
        }

        public void setAttemptList(Object attemptList) {
            this.attemptList = attemptList;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Returns Object, so a caller wanting a String must check the type and cast. The value may
         * be null.
         */
        public Object getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(Object starting_url) {
            this.starting_url = starting_url;
        }

        public String getCtypeStr() {
            return ctypeStr;
        }

        public void setCtypeStr(String ctypeStr) {
            this.ctypeStr = ctypeStr;
        }
    }
}
