package cn.ixsaren.learningplusnew.bean;

/**
 * A storage volume (internal or SD card) the downloads can be saved to.
 */
public class StorageInfo {
    public String path;
    /** Volume state as Environment.MEDIA_* (e.g. "mounted"). */
    public String state;
    public boolean isRemoveable;

    public StorageInfo(String path) {
        this.path = path;
    }

    public boolean isMounted() {
        return "mounted".equals(state);
    }
}
