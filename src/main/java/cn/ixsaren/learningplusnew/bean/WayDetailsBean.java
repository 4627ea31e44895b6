/*
 * Extends the inherited list reply with fields of its own: introduction, status and register_type
 * as text, three int values and a list of tactics strings.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /way/info; list holds the people of the path, total their count.
 */
public class WayDetailsBean extends ListResultBean<WayDetailsBean.ListBean> {
    private String introduction;
    private String status;
    private String register_type;
    /**
     * is_fav is an int, not a boolean, so callers test its value and read 0 when unset.
     */
    private int is_fav;
    /**
     * totalscore and passscore are stored side by side; nothing here compares them or checks that
     * passscore is at most totalscore.
     */
    private int totalscore;
    private int passscore;
    /**
     * This is null until setTactics is called, and the getter returns that same list, not a copy.
     */
    private List<String> tactics;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegister_type() {
        return register_type;
    }

    public void setRegister_type(String register_type) {
        this.register_type = register_type;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    public int getPassscore() {
        return passscore;
    }

    public void setPassscore(int passscore) {
        this.passscore = passscore;
    }

    public List<String> getTactics() {
        return tactics;
    }

    public void setTactics(List<String> tactics) {
        this.tactics = tactics;
    }

    /**
     * A list entry holds only full_name and mphoto, both null until set.
     */
    public static class ListBean {
        private String full_name;
        private String mphoto;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getMphoto() {
            return mphoto;
        }

        public void setMphoto(String mphoto) {
            this.mphoto = mphoto;
        }
    }
}
