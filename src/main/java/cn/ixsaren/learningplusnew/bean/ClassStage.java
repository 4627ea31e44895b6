/*
 * Holds one stage of a class timetable, using int ids and string-valued type and compulsory
 * fields. It is a plain holder with accessors. Compared with the newer stage type, only the id
 * types differ, so converting between the two needs numeric parsing.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * One stage of a class timetable (legacy classJdList). Same data as PathSectionBean.StagesBean
 * of the new API, but with int ids.
 */
public class ClassStage {
    /**
     * Int ids read 0 when unset, which can look like a real id unless callers treat 0 as absent.
     */
    private int c_id;
    private int sec_id;
    /**
     * last_sec_id sits next to sec_id and is set separately; this class never derives one from the
     * other.
     */
    private int last_sec_id;
    private String c_type;
    private String sec_name;
    /**
     * Kept as a String rather than a boolean, so callers compare text values; nothing here limits
     * which values appear.
     */
    private String sec_compulsory;

    public int getC_id() {
        return c_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public int getSec_id() {
        return sec_id;
    }

    public void setSec_id(int sec_id) {
        this.sec_id = sec_id;
    }

    public int getLast_sec_id() {
        return last_sec_id;
    }

    public void setLast_sec_id(int last_sec_id) {
        this.last_sec_id = last_sec_id;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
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
}
