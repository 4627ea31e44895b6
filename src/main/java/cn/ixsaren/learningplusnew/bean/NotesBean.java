/*
 * Describes a page of the user's notes. list and total come from ListResultBean, and each element
 * is the nested ListBean. A row holds the note content, a ct_name, the creation date text, an id
 * and is_public. All of these are Strings with plain accessors.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/notes/list.
 */
public class NotesBean extends ListResultBean<NotesBean.ListBean> {

    public static class ListBean {
        private String content;
        private String ct_name;
        private String create_date;
        /**
         * id is a String. Compare it with equals.
         */
        private String id;
        /**
         * is_public is a String, not a boolean. Any text, null included, is accepted.
         */
        private String is_public;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCt_name() {
            return ct_name;
        }

        public void setCt_name(String ct_name) {
            this.ct_name = ct_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_public() {
            return is_public;
        }

        public void setIs_public(String is_public) {
            this.is_public = is_public;
        }
    }
}
