/*
 * Describes a page of the user's questions. list and total come from ListResultBean, and each
 * element is the nested ListBean. A row has title, content, username, object_type and creation
 * date text, plus an int post_num. All members are plain accessors with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/question.
 */
public class QuestionBean extends ListResultBean<QuestionBean.ListBean> {

    public static class ListBean {
        private String title;
        private String content;
        private String username;
        /**
         * object_type is free text. No allowed values are checked here.
         */
        private String object_type;
        /**
         * create_date is not parsed. Sorting by it as text is only correct if every value uses the
         * same layout.
         */
        private String create_date;
        /**
         * post_num is the row's only number and reads 0 when unset. It is not computed from
         * anything else here.
         */
        private int post_num;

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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getPost_num() {
            return post_num;
        }

        public void setPost_num(int post_num) {
            this.post_num = post_num;
        }
    }
}
