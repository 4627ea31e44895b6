/*
 * Keeps one question as int ids, level and score, text for the question and its correct answer,
 * three String flags and a list of VideoOption choices, all set and read through plain accessors.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * A question of a video point (T_CourseVideoExamQuestions).
 */
public class VideoQuestions {
    private int id;
    /**
     * point_id is an int stored as given; nothing here checks it against any VideoPoint.
     */
    private int point_id;
    private int difficulty_level;
    private int score;
    private String type;
    private String que_text;
    /**
     * correct_text is plain text; nothing here compares it with the options in opt_list.
     */
    private String correct_text;
    /**
     * is_opt_score, is_que_score and is_set_other are Strings rather than booleans, so callers
     * test them as text and get null when unset.
     */
    private String is_opt_score;
    private String is_que_score;
    private String is_set_other;
    /**
     * This is null until setOpt_list is called, and the getter returns the stored list itself, not
     * a copy.
     */
    private List<VideoOption> opt_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQue_text() {
        return que_text;
    }

    public void setQue_text(String que_text) {
        this.que_text = que_text;
    }

    public String getCorrect_text() {
        return correct_text;
    }

    public void setCorrect_text(String correct_text) {
        this.correct_text = correct_text;
    }

    public String getIs_opt_score() {
        return is_opt_score;
    }

    public void setIs_opt_score(String is_opt_score) {
        this.is_opt_score = is_opt_score;
    }

    public String getIs_que_score() {
        return is_que_score;
    }

    public void setIs_que_score(String is_que_score) {
        this.is_que_score = is_que_score;
    }

    public String getIs_set_other() {
        return is_set_other;
    }

    public void setIs_set_other(String is_set_other) {
        this.is_set_other = is_set_other;
    }

    public List<VideoOption> getOpt_list() {
        return opt_list;
    }

    public void setOpt_list(List<VideoOption> opt_list) {
        this.opt_list = opt_list;
    }
}
