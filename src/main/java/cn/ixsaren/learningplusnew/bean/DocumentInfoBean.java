/*
 * Wraps the reply for one document: on top of ResultBean it carries a single DocBean. That DocBean
 * holds the document's id, name, type, picture, description, author name, creation date, starting
 * URL and topic id. It also holds read, praise and collect counts, a comment grade and a collected
 * flag. The outer bean only stores and returns that object, so doc is null until set and must be
 * checked before its fields are read.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /document/info.
 */
public class DocumentInfoBean extends ResultBean {
    private DocBean doc;

    public DocBean getDoc() {
        return doc;
    }

    public void setDoc(DocBean doc) {
        this.doc = doc;
    }

    public static class DocBean {
        /**
         * id and topic_id are strings here, unlike the int ids of CourseDetial and HotCircle, so
         * matching across them needs conversion.
         */
        private String id;
        private String name;
        private String type;
        private String pic;
        private String descr;
        private String create_by_name;
        private String create_date;
        private String starting_url;
        private String topic_id;
        /**
         * The three counts are ints that default to 0, so an unset count cannot be told apart from
         * a real zero.
         */
        private int read_count;
        private int praise_count;
        private int collect_count;
        /**
         * commentGrade is a double with no rounding or range check here, and it reads 0.0 when
         * unset.
         */
        private double commentGrade;
        private boolean collected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getCreate_by_name() {
            return create_by_name;
        }

        public void setCreate_by_name(String create_by_name) {
            this.create_by_name = create_by_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public double getCommentGrade() {
            return commentGrade;
        }

        public void setCommentGrade(double commentGrade) {
            this.commentGrade = commentGrade;
        }

        /**
         * isCollected follows the JavaBeans boolean form, so introspection names the property
         * collected.
         */
        public boolean isCollected() {
            return collected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }
    }
}
