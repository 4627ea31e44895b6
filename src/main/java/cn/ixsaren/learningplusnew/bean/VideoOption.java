/*
 * Holds one option record: id, que_id, opt_text, order_sort, is_other, is_correct and score. It
 * has plain accessors and no validation.
 */
package cn.ixsaren.learningplusnew.bean;

public class VideoOption {

    private int id;
    private int que_id;

    private String opt_text;
    /**
     * Stored as given; this class does no sorting by it.
     */
    private int order_sort;
    /**
     * is_other and is_correct are kept as strings. Nothing here turns them into booleans, so
     * callers must compare the raw values.
     */
    private String is_other;
    private String is_correct;

    private int score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public String getIs_other() {
        return is_other;
    }

    public void setIs_other(String is_other) {
        this.is_other = is_other;
    }

    public String getOpt_text() {
        return opt_text;
    }

    public void setOpt_text(String opt_text) {
        this.opt_text = opt_text;
    }

    public int getOrder_sort() {
        return order_sort;
    }

    public void setOrder_sort(int order_sort) {
        this.order_sort = order_sort;
    }

    public int getQue_id() {
        return que_id;
    }

    public void setQue_id(int que_id) {
        this.que_id = que_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
