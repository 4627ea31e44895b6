/*
 * Holds one response made of a result code, a message, an integer last_sec_id and a list of
 * StagesBean entries, each describing one section. Both levels are plain fields reached only
 * through paired getters and setters with no checks. A caller can read getResultCode or getMessage
 * before walking getStages. A null or empty stage list passes through unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

public class PathSectionBean {


    /**
     * Stored as an int here and in each StagesBean, while StagesBean.sec_id is a String, so
     * matching a section against this value needs a conversion on one side.
     */
    private int last_sec_id;
    private int resultCode;
    private String message;

    private List<StagesBean> stages;

    public int getLast_sec_id() {
        return last_sec_id;
    }

    public void setLast_sec_id(int last_sec_id) {
        this.last_sec_id = last_sec_id;
    }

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

    public List<StagesBean> getStages() {
        return stages;
    }

    public void setStages(List<StagesBean> stages) {
        this.stages = stages;
    }

    /**
     * One section entry: its counts are ints that default to 0 and its text fields default to
     * null. isCheck is the only field given an explicit starting value.
     */
    public static class StagesBean {
        private int pcount;
        private int rcount;
        private String sec_id;
        private String classId;
        private String c_type;
        private String group_sort;
        private String sec_name;
        private String sec_compulsory;
        private int last_sec_id;
        /**
         * Typed as Object, so any reader must check the runtime type and cast the value before
         * using it.
         */
        private Object jdResourceList;
        /**
         * Starts false. Under JavaBean naming, the isCheck and setCheck pair exposes this as a
         * property called check, not isCheck.
         */
        private boolean isCheck = false;

        public int getPcount() {
            return pcount;
        }

        public void setPcount(int pcount) {
            this.pcount = pcount;
        }

        public int getRcount() {
            return rcount;
        }

        public void setRcount(int rcount) {
            this.rcount = rcount;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getSec_id() {
            return sec_id;
        }

        public void setSec_id(String sec_id) {
            this.sec_id = sec_id;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getGroup_sort() {
            return group_sort;
        }

        public void setGroup_sort(String group_sort) {
            this.group_sort = group_sort;
        }

        public String getSec_name() {
            return sec_name;
        }

        public void setSec_name(String sec_name) {
            this.sec_name = sec_name;
        }

        public String getSec_compulsory() {
            return sec_compulsory;
        }

        public void setSec_compulsory(String sec_compulsory) {
            this.sec_compulsory = sec_compulsory;
        }

        public int getLast_sec_id() {
            return last_sec_id;
        }

        public void setLast_sec_id(int last_sec_id) {
            this.last_sec_id = last_sec_id;
        }

        public Object getJdResourceList() {
            return jdResourceList;
        }

        public void setJdResourceList(Object jdResourceList) {
            this.jdResourceList = jdResourceList;
        }
    }
}
