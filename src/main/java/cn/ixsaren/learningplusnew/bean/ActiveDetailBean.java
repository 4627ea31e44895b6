/*
 * Holds the detail of one activity: a single ActivityBean under activity, next to what ResultBean
 * carries. Each field has a plain getter and setter with no checks or conversion. Dates stay
 * strings that nothing here parses, and any field may be null when it was never set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /activity/info.
 */
public class ActiveDetailBean extends ResultBean {
    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private ActivityBean activity;

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public static class ActivityBean {
        private String name;
        private String poster;
        private String address;
        /**
         * Start and end are separate strings that nothing here parses; formatting or comparing
         * them is up to the caller.
         */
        private String av_start_date;
        private String av_end_date;
        private String details;
        /**
         * The int fields are 0 when never set, so a real 0 cannot be told apart from a missing
         * value.
         */
        private int click_num;
        private int is_reg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAv_start_date() {
            return av_start_date;
        }

        public void setAv_start_date(String av_start_date) {
            this.av_start_date = av_start_date;
        }

        public String getAv_end_date() {
            return av_end_date;
        }

        public void setAv_end_date(String av_end_date) {
            this.av_end_date = av_end_date;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getClick_num() {
            return click_num;
        }

        public void setClick_num(int click_num) {
            this.click_num = click_num;
        }

        public int getIs_reg() {
            return is_reg;
        }

        public void setIs_reg(int is_reg) {
            this.is_reg = is_reg;
        }
    }
}
