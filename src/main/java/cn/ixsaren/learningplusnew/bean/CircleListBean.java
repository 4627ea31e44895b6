/*
 * Holds one page of group summaries for a list reply. It extends ListResultBean with the nested
 * ListBean as its element type. Each entry carries display text, state strings and two int values.
 * No logic is present, so every rule about these values lives with the code that reads them.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /group/list.
 */
public class CircleListBean extends ListResultBean<CircleListBean.ListBean> {

    public static class ListBean {
        /**
         * The group id is a String here, so it has to be compared as text, not as a number.
         */
        private String id;
        private String title;
        private String about;
        private String logo;
        /**
         * status and apply_status are separate strings that are each set independently. Changing
         * one never updates the other.
         */
        private String status;
        private String apply_status;
        /**
         * Free text; no allowed values for the join rule are enforced here.
         */
        private String join_condition;
        /**
         * An int flag rather than a boolean. The meaning of each value is not fixed in this class,
         * and an unset value reads as 0.
         */
        private int isJoin;
        /**
         * Count taken as delivered and 0 when absent; nothing here recounts it.
         */
        private int member_num;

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

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getApply_status() {
            return apply_status;
        }

        public void setApply_status(String apply_status) {
            this.apply_status = apply_status;
        }

        public String getJoin_condition() {
            return join_condition;
        }

        public void setJoin_condition(String join_condition) {
            this.join_condition = join_condition;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }
    }
}
