/*
 * Every field is read and written only through its getter and setter, with no checks, so an object
 * filled from one source leaves the fields that source lacks null or 0. toString is the only
 * method with logic.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * The logged-in user as stored in T_Users (UserDao); the legacy beans also use it for
 * teachers and students (about, deptName, levelName, lhnames, totCount, totPage).
 */
public class User {
    /**
     * userId is a String here, so ids compare with equals, and an unset id is null rather than 0.
     */
    private String userId;
    private String userName;
    private String emp_id;
    private String fullName;
    private String email;
    private String mobile;
    private String sex;
    private String avatarUrl;
    private String rank;
    /**
     * sessionId is stored next to the profile fields but is not part of toString.
     */
    private String sessionId;
    private String about;
    private String deptName;
    private String levelName;
    private String lhnames;
    /**
     * state and isActive are longs while totCount and totPage are ints; all of them read 0 until
     * set.
     */
    private long state;
    private long isActive;
    /**
     * totCount and totPage ride on each User object rather than on a list wrapper.
     */
    private int totCount;
    private int totPage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLhnames() {
        return lhnames;
    }

    public void setLhnames(String lhnames) {
        this.lhnames = lhnames;
    }

    public long getState() {
        return state;
    }

    public void setState(long state) {
        this.state = state;
    }

    public long getIsActive() {
        return isActive;
    }

    public void setIsActive(long isActive) {
        this.isActive = isActive;
    }

    public int getTotCount() {
        return totCount;
    }

    public void setTotCount(int totCount) {
        this.totCount = totCount;
    }

    public int getTotPage() {
        return totPage;
    }

    public void setTotPage(int totPage) {
        this.totPage = totPage;
    }

    /**
     * Builds a one-line summary of eleven fields by string concatenation, and null fields print as
     * the word null. For example, a user with only userId "7" set gives "User [userId=7,
     * userName=null, ..., state=0, isActive=0]". sessionId, about, deptName, levelName, lhnames,
     * totCount and totPage are left out, so they never appear in text built from it.
     */
    @Override
    public String toString() {
        return "User [userId=" + userId + ", userName=" + userName + ", emp_id=" + emp_id + ", fullName=" + fullName
                + ", email=" + email + ", mobile=" + mobile + ", sex=" + sex + ", avatarUrl=" + avatarUrl
                + ", rank=" + rank + ", state=" + state + ", isActive=" + isActive + "]";
    }
}
