/*
 * Holds one page of answers to a course question. It extends ListResultBean with the nested
 * ListBean as its element type, and each answer holds text, an author name and an int id with
 * accessors only.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/question/post/list.
 */
public class CourseAnswerListBean extends ListResultBean<CourseAnswerListBean.ListBean> {

    public static class ListBean {
        private String content;
        private String full_name;
        /**
         * Int id, unlike the String ids in several sibling list types, so it cannot be passed
         * where those expect text.
         */
        private int id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
