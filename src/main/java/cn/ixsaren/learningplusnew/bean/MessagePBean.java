/*
 * Describes a page of the user's messages. list and total come from ListResultBean, and each
 * element is the nested ListBean. A row holds message id, read state, type, title, content, sender
 * name, photo string and creation date. It also holds a boolean that no message data sets. All
 * members are plain accessors.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /message/my/list.
 */
public class MessagePBean extends ListResultBean<MessagePBean.ListBean> {

    /**
     * check is the local selection state of the row.
     */
    public static class ListBean {
        /**
         * id is an int here, unlike the String ids in several other list rows.
         */
        private int id;
        /**
         * is_read is an int, not a boolean, and setIs_read accepts any int. Readers must decide
         * what values other than the expected ones mean.
         */
        private int is_read;
        private String type;
        private String title;
        private String content;
        private String full_name;
        private String mphoto;
        private String create_date;
        /**
         * check starts false on every new row. Nothing here resets it, so a row object kept across
         * uses keeps its last value.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Only this setter changes check. No other field is updated with it.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
