/*
 * Records one crash as six strings: emp_id, dn, the app version, and the error type, time and
 * details, each stored and returned unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A crash record (T_ErrorLog).
 */
public class ErrorLog {
    private String emp_id;
    private String dn;
    private String appVersion;
    private String errorType;
    /**
     * errorTime is text, not a timestamp, so sorting or comparing entries needs its format parsed
     * first. No field is checked for null or length here.
     */
    private String errorTime;
    private String errorInfo;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
