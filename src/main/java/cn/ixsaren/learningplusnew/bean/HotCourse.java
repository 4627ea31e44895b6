/*
 * Keeps one course as a mutable bean: each private field has a plain getter and setter, with no
 * logic, no checks and no link between fields. Creation goes through either the empty constructor
 * or a four-value one, and everything else arrives through setters. Fields never set keep Java
 * defaults: 0 for int and long, null for String. A stored 0 therefore reads the same as a value
 * that was never supplied.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A course of the legacy API; also the per-course row of the download lists
 * (typeId, counts and sizes of added/deleted videos).
 */
public class HotCourse {
    /**
     * object_id is the only id the short constructor fills. c_id, class_id and room_id stay 0
     * until their setters run.
     */
    private int object_id;
    private int c_id;
    private int class_id;
    private int room_id;
    private int hours;
    private int hout_count;
    /**
     * is_start and is_end are ints, not booleans, and their setters accept any int. Code reading
     * them has to decide what values other than the ones it expects mean.
     */
    private int is_start;
    private int is_end;
    private int completed_num;
    /**
     * completed_percent is not clamped. A setter call with 150 or -5 is stored as it is.
     */
    private int completed_percent;
    /**
     * leftCount, addVideoNum, delVideoNum and totPage are independent ints. No method recomputes
     * one from another, so whoever fills them must keep them consistent.
     */
    private int leftCount;
    private int addVideoNum;
    private int delVideoNum;
    private int totPage;
    /**
     * The sizes are long while the counts are int. A sum past Integer.MAX_VALUE (2,147,483,647)
     * still fits here without wrapping negative.
     */
    private long addTotalSize;
    private long delTotalSize;
    private String name;
    private String picture;
    private String lecturer_name;
    private String introduction;
    /**
     * study_num is a String even though it reads as a count. Callers must parse it and cope with
     * null or non-numeric text.
     */
    private String study_num;
    private String type;
    private String c_type;
    private String c_status;
    /**
     * totTime is kept as text, and nothing here derives it from hours or any other field.
     */
    private String totTime;
    private String typeId;

    /**
     * Leaves every field at its default, so each value has to be set afterwards.
     */
    public HotCourse() {
    }

    /**
     * Sets only these four fields; every count, flag and size stays 0 and the other Strings stay
     * null. The last three parameters are Strings in the order picture, lecturer_name, name, so
     * swapping them still compiles but stores the wrong values.
     */
    public HotCourse(int object_id, String picture, String lecturer_name, String name) {
        this.object_id = object_id;
        this.picture = picture;
        this.lecturer_name = lecturer_name;
        this.name = name;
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

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getHout_count() {
        return hout_count;
    }

    public void setHout_count(int hout_count) {
        this.hout_count = hout_count;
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

    public int getCompleted_num() {
        return completed_num;
    }

    public void setCompleted_num(int completed_num) {
        this.completed_num = completed_num;
    }

    public int getCompleted_percent() {
        return completed_percent;
    }

    public void setCompleted_percent(int completed_percent) {
        this.completed_percent = completed_percent;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getAddVideoNum() {
        return addVideoNum;
    }

    public void setAddVideoNum(int addVideoNum) {
        this.addVideoNum = addVideoNum;
    }

    public int getDelVideoNum() {
        return delVideoNum;
    }

    public void setDelVideoNum(int delVideoNum) {
        this.delVideoNum = delVideoNum;
    }

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    public long getAddTotalSize() {
        return addTotalSize;
    }

    public void setAddTotalSize(long addTotalSize) {
        this.addTotalSize = addTotalSize;
    }

    public long getDelTotalSize() {
        return delTotalSize;
    }

    public void setDelTotalSize(long delTotalSize) {
        this.delTotalSize = delTotalSize;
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

    public String getLecturer_name() {
        return lecturer_name;
    }

    public void setLecturer_name(String lecturer_name) {
        this.lecturer_name = lecturer_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStudy_num() {
        return study_num;
    }

    public void setStudy_num(String study_num) {
        this.study_num = study_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTotTime() {
        return totTime;
    }

    public void setTotTime(String totTime) {
        this.totTime = totTime;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Stores any String, null included. Nothing checks it against the course's type or c_type.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
