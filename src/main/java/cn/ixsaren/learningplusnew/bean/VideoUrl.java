/*
 * Holds three independent strings, http_mp4, http_m3u8_l and image_url, each null until set.
 * Nothing here chooses between them or checks their form.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * Play addresses of a video and its cover picture.
 */
public class VideoUrl {
    private String http_mp4;
    private String http_m3u8_l;
    private String image_url;

    public String getHttp_mp4() {
        return http_mp4;
    }

    public void setHttp_mp4(String http_mp4) {
        this.http_mp4 = http_mp4;
    }

    public String getHttp_m3u8_l() {
        return http_m3u8_l;
    }

    public void setHttp_m3u8_l(String http_m3u8_l) {
        this.http_m3u8_l = http_m3u8_l;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
