/*
 * Describes one page of activities. ListResultBean holds the rows, each a ListBean with a name,
 * poster path, city, start and end dates, an is_reg value and an id. The getters and setters do no
 * checking or conversion, so the values stay as set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /activity/list.
 */
public class ActiveListBean extends ListResultBean<ActiveListBean.ListBean> {

    public static class ListBean {
        private String name;
        private String poster;
        private String city;
        private String av_start_date;
        private String av_end_date;
        /**
         * An int, so it is 0 when never set.
         */
        private int is_reg;
        /**
         * The id is kept as a String; compare it with equals, not ==.
         */
        private String id;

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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public int getIs_reg() {
            return is_reg;
        }

        public void setIs_reg(int is_reg) {
            this.is_reg = is_reg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
