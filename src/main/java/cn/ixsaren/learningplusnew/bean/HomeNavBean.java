/*
 * Binds ListResultBean's type parameter to the nested ListBean, so each navigation entry carries a
 * function name and picture, both strings that read null when unset.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /home/nav.
 */
public class HomeNavBean extends ListResultBean<HomeNavBean.ListBean> {

    public static class ListBean {
        private String fn_name;
        private String fn_pic;

        public String getFn_name() {
            return fn_name;
        }

        public void setFn_name(String fn_name) {
            this.fn_name = fn_name;
        }

        public String getFn_pic() {
            return fn_pic;
        }

        public void setFn_pic(String fn_pic) {
            this.fn_pic = fn_pic;
        }
    }
}
