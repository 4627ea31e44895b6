/*
 * Describes one home shortcut for a user as a plain bean with unchecked accessors. It holds a
 * title, a function key, a target key, a position, an int icon, and picture and web addresses.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A home shortcut (legacy getFns function[], stored in the home menu table).
 * icon is a local drawable id, picUrl a server picture.
 */
public class HomeMenu {
    /**
     * icon and position both read 0 when unset. Nothing here checks that icon names an existing
     * resource or that positions are unique.
     */
    private int icon;
    private int position;
    /**
     * userId ties the shortcut to one user, and nothing here checks or fills it.
     */
    private String userId;
    private String title;
    private String fn_key;
    private String targetKey;
    private String picUrl;
    private String webUrl;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFn_key() {
        return fn_key;
    }

    public void setFn_key(String fn_key) {
        this.fn_key = fn_key;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
