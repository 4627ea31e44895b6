/*
 * Holds the detail reply for one group as three nested parts: the group itself, its leader, and
 * the viewing user's relation to it. Each part is a static holder reached through a getter on the
 * outer bean, which also carries the fields inherited from ResultBean. There is no logic. Any of
 * the three parts is null until set, so callers must check before reading through it.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /group/info.
 */
public class CircleDetailsBean extends ResultBean {
    private GroupBean group;
    private LeaderBean leader;
    private UserViewBean userView;

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public LeaderBean getLeader() {
        return leader;
    }

    public void setLeader(LeaderBean leader) {
        this.leader = leader;
    }

    public UserViewBean getUserView() {
        return userView;
    }

    public void setUserView(UserViewBean userView) {
        this.userView = userView;
    }

    /**
     * Group facts with accessors only. apply_status and join_condition are free strings with no
     * allowed values enforced here.
     */
    public static class GroupBean {
        private String title;
        private String about;
        private String apply_status;
        private String background_logo;
        /**
         * Kept as the raw text received; no date parsing happens in this class.
         */
        private String create_date;
        private String join_condition;
        /**
         * Plain int count that reads 0 when unset; it is not recomputed from any member list.
         */
        private int member_num;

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

        public String getApply_status() {
            return apply_status;
        }

        public void setApply_status(String apply_status) {
            this.apply_status = apply_status;
        }

        public String getBackground_logo() {
            return background_logo;
        }

        public void setBackground_logo(String background_logo) {
            this.background_logo = background_logo;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getJoin_condition() {
            return join_condition;
        }

        public void setJoin_condition(String join_condition) {
            this.join_condition = join_condition;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }
    }

    /**
     * Holds only the leader's display name; every other detail about the leader is absent from
     * this reply model.
     */
    public static class LeaderBean {
        private String full_name;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }
    }

    /**
     * Relation of the current viewer to the group, kept apart from GroupBean so the group data
     * itself stays the same for every viewer.
     */
    public static class UserViewBean {
        /**
         * Stored as an int rather than a boolean, so callers compare numeric codes. This class
         * does not define what each number means.
         */
        private int isJoin;
        /**
         * Free text with no check against a fixed set of roles.
         */
        private String role;

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
