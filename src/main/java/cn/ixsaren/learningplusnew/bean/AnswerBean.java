/*
 * Describes one page of questions. Each ListBean carries the question's id, title, content,
 * creation date, asker's full name and photo path, a post_num count and a list of replies as
 * PostViewsBean holding id, content and full name. The getters and setters do no checking, so any
 * field may be null, and post_num 0, when never set.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * Reply of /course/question/list.
 */
public class AnswerBean extends ListResultBean<AnswerBean.ListBean> {

    public static class ListBean {
        private String id;
        private String title;
        private String content;
        private String create_date;
        private String full_name;
        private String sphoto;
        /**
         * post_num is stored on its own; nothing here ties it to postViews.size(), so the two can
         * differ.
         */
        private int post_num;
        /**
         * Null when never set, so callers that walk the replies must check it first.
         */
        private List<PostViewsBean> postViews;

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

        public int getPost_num() {
            return post_num;
        }

        public void setPost_num(int post_num) {
            this.post_num = post_num;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<PostViewsBean> getPostViews() {
            return postViews;
        }

        /**
         * Keeps the given list itself, not a copy, so later changes to that list show here.
         */
        public void setPostViews(List<PostViewsBean> postViews) {
            this.postViews = postViews;
        }

        /**
         * One reply to a question, holding only an id, the content and the replier's full name,
         * with no date or photo.
         */
        public static class PostViewsBean {
            private String id;
            private String content;
            private String full_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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
        }
    }
}
