/*
 * Holds one page of topic entries, used by several list and search replies. It extends
 * ListResultBean with the nested ListBean as its element type. Each entry carries text fields,
 * author details, two int markers and three int counters, with accessors only. Because the same
 * entry type is shared, adding a field here affects every reply that uses it.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /topic/list, /center/topic and the topic search.
 */
public class CircleTopicBean extends ListResultBean<CircleTopicBean.ListBean> {

    public static class ListBean {
        /**
         * String id, so lookups and comparisons must use equals rather than numeric checks.
         */
        private String id;
        private String title;
        /**
         * Holds the body as received, with no trimming, escaping or length limit applied here.
         */
        private String content;
        private String create_date;
        private String full_name;
        /**
         * Image reference kept as an unchecked string, and null when absent.
         */
        private String sphoto;
        /**
         * is_elite and is_stick are ints rather than booleans, so callers test numeric values;
         * both read 0 when unset.
         */
        private int is_elite;
        private int is_stick;
        /**
         * hit_num, post_num and top_num are independent counters with no rule here relating them
         * to one another.
         */
        private int hit_num;
        private int post_num;
        private int top_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getSphoto() {
            return sphoto;
        }

        public void setSphoto(String sphoto) {
            this.sphoto = sphoto;
        }

        public int getIs_elite() {
            return is_elite;
        }

        public void setIs_elite(int is_elite) {
            this.is_elite = is_elite;
        }

        public int getIs_stick() {
            return is_stick;
        }

        public void setIs_stick(int is_stick) {
            this.is_stick = is_stick;
        }

        public int getHit_num() {
            return hit_num;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public int getPost_num() {
            return post_num;
        }

        public void setPost_num(int post_num) {
            this.post_num = post_num;
        }

        public int getTop_num() {
            return top_num;
        }

        public void setTop_num(int top_num) {
            this.top_num = top_num;
        }
    }
}
