/*
 * Supplies the element type for the inherited list reply: each ListBean is one topic with text
 * fields, two int markers and a String id.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/collect/topic.
 */
public class TopicBean extends ListResultBean<TopicBean.ListBean> {

    public static class ListBean {
        private String title;
        private String full_name;
        private String sphoto;
        private String object_name;
        /**
         * is_elite and is_stick are ints, not booleans, so callers test them by value and read 0
         * when unset.
         */
        private int is_elite;
        private int is_stick;
        /**
         * A String id, unlike the int ids of most other beans here, so matches must use equals; ==
         * compares references and can fail for equal text.
         */
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
