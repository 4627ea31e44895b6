/*
 * Callback handed the item list once CompressImage finishes a compression pass.
 */
package cn.ixsaren.learningplusnew.utils;

import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface CompressImageListener {
    public void compressImageItemList(ArrayList<ImageItem> compressImages);
}
