/*
 * Extends ResultBean with two string video addresses, url and m3u8url, each returned unchanged and
 * null until set.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Reply of /course/video/url.
 */
public class CourseUrlBean extends ResultBean {
    private String url;
    private String m3u8url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }
}
