/*
 * Keeps one legacy classExam record as plain fields with getters and setters and no logic of its
 * own. Counts and ids are ints and pfm_score is a float, while dates, statuses and flags are
 * Strings stored exactly as passed to their setters.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * An exam, homework or survey of the legacy API (classExam[]).
 */
public class TrainExam {
    /**
     * exam_id and p_id are separate int ids; nothing here links or checks them, and both read 0
     * until set.
     */
    private int exam_id;
    private int p_id;
    /**
     * answer_number is an int while answer_number_count is a String, so the two cannot be compared
     * or added without converting one of them.
     */
    private int answer_number;
    private int que_count;
    private int score;
    private int pass_line;
    /**
     * totPage sits on each record rather than on a list, so every record of one page can carry its
     * own copy of the count.
     */
    private int totPage;
    /**
     * A float, unlike score and pass_line, so it keeps a fraction: for example, 87.5 stays 87.5
     * here but would become 87 if cast into an int field.
     */
    private float pfm_score;
    private String name;
    private String type_id;
    private String object_name;
    private String object_type;
    private String photo;
    /**
     * start_date and end_date are unparsed text, so any ordering or range check has to parse them
     * first.
     */
    private String start_date;
    private String end_date;
    private String complete_status;
    private String answer_number_count;
    private String answer_time;
    /**
     * is_review and is_view_score are String flags, not booleans, so callers compare them as text
     * and get null when they were never set.
     */
    private String is_review;
    private String is_view_score;

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public int getAnswer_number() {
        return answer_number;
    }

    public void setAnswer_number(int answer_number) {
        this.answer_number = answer_number;
    }

    public int getQue_count() {
        return que_count;
    }

    public void setQue_count(int que_count) {
        this.que_count = que_count;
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

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    public float getPfm_score() {
        return pfm_score;
    }

    public void setPfm_score(float pfm_score) {
        this.pfm_score = pfm_score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    public String getAnswer_number_count() {
        return answer_number_count;
    }

    public void setAnswer_number_count(String answer_number_count) {
        this.answer_number_count = answer_number_count;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public String getIs_review() {
        return is_review;
    }

    public void setIs_review(String is_review) {
        this.is_review = is_review;
    }

    public String getIs_view_score() {
        return is_view_score;
    }

    public void setIs_view_score(String is_view_score) {
        this.is_view_score = is_view_score;
    }
}
