package cn.ixsaren.learningplusnew.bean;

/**
 * One sign-up of the legacy API (regists[]): what was signed up for, its dates and the sign-up's
 * status (S/W/F/D, as for class sign-ups).
 */
public class TrainSignUp {
    private String name;
    private String start_date;
    private String end_date;
    private String ru_status;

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

    public String getRu_status() {
        return ru_status;
    }

    public void setRu_status(String ru_status) {
        this.ru_status = ru_status;
    }
}
