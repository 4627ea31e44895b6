/*
 * Adds only the element type to the inherited list reply: each entry carries a single full_name
 * string, which is null until set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /group/member.
 */
public class StudentBean extends ListResultBean<StudentBean.ListBean> {

    public static class ListBean {
        private String full_name;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }
    }
}
