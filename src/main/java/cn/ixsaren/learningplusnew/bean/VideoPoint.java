/*
 * Groups a point's int fields, two strings and its list of VideoQuestions; nothing here computes
 * or checks any of them.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * A question point inside a video (T_CourseVideoExamPoints).
 */
public class VideoPoint {
    private int id;
    private int lh_id;
    /**
     * time_point is a plain int with no unit conversion here; it reads 0 until set.
     */
    private int time_point;
    /**
     * Stored on its own: nothing keeps que_count equal to questionsList.size(). For example,
     * que_count can read 3 while the list holds 2 entries or is null.
     */
    private int que_count;
    private String type;
    private String description;
    private List<VideoQuestions> questionsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLh_id() {
        return lh_id;
    }

    public void setLh_id(int lh_id) {
        this.lh_id = lh_id;
    }

    public int getTime_point() {
        return time_point;
    }

    public void setTime_point(int time_point) {
        this.time_point = time_point;
    }

    public int getQue_count() {
        return que_count;
    }

    public void setQue_count(int que_count) {
        this.que_count = que_count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<VideoQuestions> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<VideoQuestions> questionsList) {
        this.questionsList = questionsList;
    }
}
