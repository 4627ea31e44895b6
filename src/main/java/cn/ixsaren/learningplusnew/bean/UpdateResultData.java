/*
 * Serializable holder for an app update description: download URL, release time, readme, package
 * size, remark, MD5, version string and two int flags. Only isForceUpdate adds logic, turning the
 * forceUpdate int into a boolean; every other accessor reads or writes one field.
 */
package cn.ixsaren.learningplusnew.bean;

import java.io.Serializable;

public class UpdateResultData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String releaseTime;
    private String readme;
    private String pkgSize;
    /**
     * Remark and Md5 are capitalized while their accessors are getRemark and getMd5, so anything
     * that maps by field name sees the capitalized names.
     */
    private String Remark;
    private String Md5;
    private String version;
    private int forceUpdate;
    private int todoRead;

    public int getTodoRead() {
        return todoRead;
    }

    public void setTodoRead(int todoRead) {
        this.todoRead = todoRead;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public String getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(String pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        this.Md5 = md5;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * True only when forceUpdate is exactly 1. A value of 1 gives true, while 0, 2 or -1 give
     * false; getForceUpdate still returns the raw int.
     */
    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }


}
