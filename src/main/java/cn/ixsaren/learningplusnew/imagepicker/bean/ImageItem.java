package cn.ixsaren.learningplusnew.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked (or shown) image: its path (a local file or a URL), the path of its compressed copy
 * made for upload, and whether the original is sent as is. Two items with the same path are equal.
 */
public class ImageItem implements Serializable {

    public String path;
    private String compressPath;
    private boolean isOrigin;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
