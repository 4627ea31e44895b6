/*
 * Carries a user reply. ResultBean supplies the shared reply fields, and this class adds one
 * nested UserBean that is read and written through getUser and setUser.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.bean.ResultBean;

/**
 * Reply of /user/login and /user/info.
 */
public class LoginBean extends ResultBean {
    /**
     * Null until setUser is called, so readers must check it before reaching into the user's
     * fields.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The user's profile as eight String fields with get/set pairs. Values such as sex and mobile
     * are kept as text and are never parsed or validated here.
     */
    public static class UserBean {
        /**
         * id is a String, not a number, so compare it with equals rather than ==.
         */
        private String id;
        private String username;
        private String full_name;
        private String email;
        private String sex;
        private String mphoto;
        private String mobile;
        private String emplid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMphoto() {
            return mphoto;
        }

        public void setMphoto(String mphoto) {
            this.mphoto = mphoto;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmplid() {
            return emplid;
        }

        public void setEmplid(String emplid) {
            this.emplid = emplid;
        }
    }
}
