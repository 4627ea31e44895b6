/*
 * Holds one course's details as a plain mutable bean: integer ids, a price, descriptive strings,
 * the last video, a teacher list and a video list, each read and written through its own getter
 * and setter. No method checks or derives a value, so any field never set keeps its Java default:
 * 0 for the ints, 0.0 for price, and null for the strings, lastVideo and both lists. The
 * five-argument constructor fills only some fields, and toString prints only some fields for
 * logging.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Course details of the legacy API (getCourseInfo / hotCourse).
 */
public class CourseDetial {
    private int id;
    private int register_id;
    private int room_id;
    private double price;
    /**
     * c_id and class_id are strings while id, register_id and room_id are ints, so the two kinds
     * of id cannot be compared without converting one side.
     */
    private String c_id;
    private String class_id;
    private String type;
    private String name;
    private String title;
    private String last_title;
    private String picture;
    private String introduction;
    private String forPerson;
    private String studyTarget;
    private String condition;
    private String grade;
    /**
     * stu_num is kept as a string, not a number, so it must be parsed before any arithmetic or
     * numeric comparison.
     */
    private String stu_num;
    private String c_status;
    private String order_status;
    private TrainVideo lastVideo;
    /**
     * The list setters store the caller's list reference and the getters return that same
     * reference, so a list changed after setTeachers or setTrainVideoList is changed here too.
     */
    private List<User> teachers;
    private List<TrainVideo> trainVideoList;

    /**
     * Leaves every field at its default, so values must be filled afterwards through the setters.
     */
    public CourseDetial() {
    }

    /**
     * Sets only id, introduction, title, picture and trainVideoList, and the other fields stay 0
     * or null. The second and third arguments are both strings: new CourseDetial(7, intro, title,
     * pic, videos) puts intro into introduction and title into title, and swapping them still
     * compiles but mixes up the two texts.
     */
    public CourseDetial(int id, String introduction, String title, String picture, List<TrainVideo> trainVideoList) {
        this.id = id;
        this.introduction = introduction;
        this.title = title;
        this.picture = picture;
        this.trainVideoList = trainVideoList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRegister_id() {
        return register_id;
    }

    public void setRegister_id(int register_id) {
        this.register_id = register_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLast_title() {
        return last_title;
    }

    public void setLast_title(String last_title) {
        this.last_title = last_title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getForPerson() {
        return forPerson;
    }

    public void setForPerson(String forPerson) {
        this.forPerson = forPerson;
    }

    public String getStudyTarget() {
        return studyTarget;
    }

    public void setStudyTarget(String studyTarget) {
        this.studyTarget = studyTarget;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStu_num() {
        return stu_num;
    }

    public void setStu_num(String stu_num) {
        this.stu_num = stu_num;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public TrainVideo getLastVideo() {
        return lastVideo;
    }

    public void setLastVideo(TrainVideo lastVideo) {
        this.lastVideo = lastVideo;
    }

    public List<User> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<User> teachers) {
        this.teachers = teachers;
    }

    public List<TrainVideo> getTrainVideoList() {
        return trainVideoList;
    }

    public void setTrainVideoList(List<TrainVideo> trainVideoList) {
        this.trainVideoList = trainVideoList;
    }

    /**
     * Prints id, c_id, class_id, room_id, type, name, title, last_title, stu_num, grade and price
     * only. register_id, picture, the longer texts, both statuses, lastVideo and both lists never
     * appear in a logged value.
     */
    @Override
    public String toString() {
        return "CourseDetial [id=" + id + ", c_id=" + c_id + ", class_id=" + class_id + ", room_id=" + room_id
                + ", type=" + type + ", name=" + name + ", title=" + title + ", last_title=" + last_title
                + ", stu_num=" + stu_num + ", grade=" + grade + ", price=" + price + "]";
    }
}
