package cn.ixsaren.learningplusnew.bean;

/**
 * One sign-up of the legacy API (regists[]): what was signed up for, its dates and the sign-up's
 * status (S/W/F/D, as for class sign-ups); for a class, its id and whether it has started and not yet
 * ended (is_start, is_end: 1), as the class lists give them.
 */
public class TrainSignUp {
    private int id;
    private int is_start;
    private int is_end;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
