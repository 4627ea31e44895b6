/*
 * Describes a two-level comment thread: the inherited list holds posts as ListBean, and each post
 * carries child_post_list, a list of ChildPostListBean replies. Replies have no list of their own,
 * so the nesting stops at two levels.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /topic/post/list.
 */
public class TopicCommentsBean extends ListResultBean<TopicCommentsBean.ListBean> {

    public static class ListBean {
        /**
         * All ids here, including user_id, are Strings and need equals for comparison.
         */
        private String id;
        private String user_id;
        private String full_name;
        private String sphoto;
        private String content;
        /**
         * create_date stays as received text; nothing here parses it.
         */
        private String create_date;
        /**
         * This is null until set. getChild_post_list returns the stored list itself, so callers
         * get null for a post whose replies were never set, and any changes they make show in the
         * bean.
         */
        private List<ChildPostListBean> child_post_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public List<ChildPostListBean> getChild_post_list() {
            return child_post_list;
        }

        public void setChild_post_list(List<ChildPostListBean> child_post_list) {
            this.child_post_list = child_post_list;
        }

        /**
         * A reply carries only id, user_id, full_name and content. It has no sphoto or
         * create_date, so code that renders replies cannot read those from it.
         */
        public static class ChildPostListBean {
            private String id;
            private String user_id;
            private String full_name;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
