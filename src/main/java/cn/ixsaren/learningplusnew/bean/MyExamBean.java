/*
 * Describes a page of the user's exams. list and total come from ListResultBean, and each element
 * is the nested ListBean. A row carries the exam name, the name and type of the object it belongs
 * to, and an is_indep value. It also has completion status, start and end dates as text, an int
 * score and a starting_url. All members are plain accessors with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /exam/my.
 */
public class MyExamBean extends ListResultBean<MyExamBean.ListBean> {

    /**
     * Static nested, so rows exist independently of any MyExamBean instance.
     */
    public static class ListBean {
        private String name;
        private String object_name;
        private String object_type;
        /**
         * is_indep and complete_status are Strings. No allowed values are checked here.
         */
        private String is_indep;
        private String complete_status;
        /**
         * The dates stay raw text. Deciding whether an exam is open needs parsing both strings,
         * and null must be handled.
         */
        private String start_date;
        private String end_date;
        /**
         * score reads 0 when unset, which looks the same as a real score of 0.
         */
        private int score;
        /**
         * starting_url is stored as given, with no format check, and may be null.
         */
        private String starting_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getIs_indep() {
            return is_indep;
        }

        public void setIs_indep(String is_indep) {
            this.is_indep = is_indep;
        }

        public String getComplete_status() {
            return complete_status;
        }

        public void setComplete_status(String complete_status) {
            this.complete_status = complete_status;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}
