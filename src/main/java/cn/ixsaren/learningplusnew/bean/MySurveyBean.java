/*
 * Describes a page of the user's surveys. list and total come from ListResultBean, and each
 * element is the nested ListBean. A row has the survey name, the related object's obj_name and
 * obj_type, and a type_des text. It also has completion status, start and end date text and a
 * starting_url. All fields are Strings with plain accessors.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /center/survey.
 */
public class MySurveyBean extends ListResultBean<MySurveyBean.ListBean> {

    public static class ListBean {
        private String name;
        /**
         * obj_name and obj_type are spelled differently from object_name and object_type in
         * MyExamBean. Shared code cannot read both rows by the same accessor names.
         */
        private String obj_name;
        private String obj_type;
        /**
         * type_des is kept as received. No other field is derived from it.
         */
        private String type_des;
        private String complete_status;
        private String start_date;
        /**
         * end_date is text like start_date. Comparisons need parsing first.
         */
        private String end_date;
        /**
         * starting_url is not validated and may be null.
         */
        private String starting_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getObj_name() {
            return obj_name;
        }

        public void setObj_name(String obj_name) {
            this.obj_name = obj_name;
        }

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public String getType_des() {
            return type_des;
        }

        public void setType_des(String type_des) {
            this.type_des = type_des;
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
