/*
 * Describes an image folder by its name, path, cover image and list of images.
 */
package cn.ixsaren.learningplusnew.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件夹信息
 */
 public class ImageFolder implements Serializable {
    public String name; //当前文件夹的名字 eg: 微信
    public String path; //当前文件夹的路径eg: /storage/emulated/0/tencent/MicroMsg/CustomEmotions
    public ImageItem cover;//当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            // Two folders are equal when both path and name match, ignoring case; any argument
            // that is not an ImageFolder falls back to identity comparison.
            return this.path.equalsIgnoreCase(other.path)&&this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
