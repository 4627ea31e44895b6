/*
 * Types the list reply of course materials by binding ListResultBean's type parameter to the
 * nested NoteBean. Each entry gives a name, type, format and starting URL.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/data.
 */
public class CourseNotesBean extends ListResultBean<CourseNotesBean.NoteBean> {

    /**
     * type and format are free strings with no checks here, so any value set is kept as it is.
     */
    public static class NoteBean {
        private String name;
        private String type;
        private String format;
        private String starting_url;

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

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}
