package cn.ixsaren.learningplusnew.imagepicker.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载引擎需要实现的接口
 */
public interface ImageLoader extends Serializable{
    /**
     * 加载图片
     */
    void displayImage(Context context, String path, ImageView imageView, int width, int height);
    /**
     * 清理缓存
     */
    void clearMemoryCache();
}
