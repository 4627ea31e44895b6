/*
 * Wraps one response holding a result code, a message and a single TopicBean describing a topic.
 * Callers get the topic through getTopic, which returns null until setTopic runs, and then read
 * its fields through the nested class's getters. TopicBean keeps title, content, author names and
 * date as Strings, keeps its tallies and is_ markers as ints, and leaves postViews untyped. No
 * accessor validates anything, so values come back exactly as stored.
 */
package cn.ixsaren.learningplusnew.bean;

public class TopicInfoBean {


    /**
     * A single TopicBean, not a list; it stays null until setTopic is called.
     */
    private TopicBean topic;
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Every int counter and is_ field defaults to 0, so an unset value cannot be told apart from
     * an explicit zero.
     */
    public static class TopicBean {

        /**
         * The id is a String here, unlike the int ids in TopicComment, so comparing the two needs
         * a conversion.
         */
        private String id;
        private String title;
        private String content;
        private String object_type;
        private String username;
        private String full_name;
        private String sphoto;
        /**
         * Kept as raw text; nothing in this class parses or checks the date format.
         */
        private String create_date;
        /**
         * The is_ markers are stored as ints rather than booleans, so callers must compare them
         * against a number. The class places no limit on their range.
         */
        private int is_stick;
        private int is_elite;
        private int is_closed;
        private int post_num;
        private int hit_num;
        private int top_num;
        private int collect_num;
        private int is_top;
        private int is_collect;
        /**
         * Typed as Object, so readers must check the runtime type and cast before use.
         */
        private Object postViews;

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

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getIs_stick() {
            return is_stick;
        }

        public void setIs_stick(int is_stick) {
            this.is_stick = is_stick;
        }

        public int getIs_elite() {
            return is_elite;
        }

        public void setIs_elite(int is_elite) {
            this.is_elite = is_elite;
        }

        public int getIs_closed() {
            return is_closed;
        }

        public void setIs_closed(int is_closed) {
            this.is_closed = is_closed;
        }

        public int getPost_num() {
            return post_num;
        }

        public void setPost_num(int post_num) {
            this.post_num = post_num;
        }

        public int getHit_num() {
            return hit_num;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public int getTop_num() {
            return top_num;
        }

        public void setTop_num(int top_num) {
            this.top_num = top_num;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public int getIs_top() {
            return is_top;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public Object getPostViews() {
            return postViews;
        }

        public void setPostViews(Object postViews) {
            this.postViews = postViews;
        }
    }
}
