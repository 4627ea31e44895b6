/*
 * Types the list reply of course exams by binding ListResultBean's type parameter to the nested
 * ExamWorkBean. Each item gives an exam's name, publish key, completion status, date window and
 * starting URL.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/exam.
 */
public class CourseExamWorkBean extends ListResultBean<CourseExamWorkBean.ExamWorkBean> {

    /**
     * Being static, it can be created without an enclosing CourseExamWorkBean, which any code
     * building items on their own needs.
     */
    public static class ExamWorkBean {
        private String name;
        private String publish_key;
        private String complete_status;
        /**
         * start_date and end_date are plain strings, and nothing here parses them or checks that
         * the start comes before the end.
         */
        private String start_date;
        private String end_date;
        private String starting_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPublish_key() {
            return publish_key;
        }

        public void setPublish_key(String publish_key) {
            this.publish_key = publish_key;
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

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}
