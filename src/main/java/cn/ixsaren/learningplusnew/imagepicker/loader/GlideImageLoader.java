/*
 * Loads an image into an ImageView with Glide. It shows a default drawable while loading and on
 * failure, and fits the image to the view's centre without animation.
 */
package cn.ixsaren.learningplusnew.imagepicker.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide加载器
 */
 public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Context mContext, String path, ImageView imageView, int w, int h) {
        // 本地图片转换成Uri字符串
        String imagePath = path;
        // Paths not starting with "http" are treated as local files and turned into URI strings;
        // remote URLs pass through unchanged.
        if(!imagePath.startsWith("http")&&!imagePath.startsWith("https")){
            // From API 24 on, a FileProvider content URI is built with the package name as its
            // authority; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                //是否为7.0及以上
                Uri uri = FileProvider.getUriForFile(mContext, mContext
                                .getPackageName(),
                        new File(imagePath));
                imagePath = uri.toString();
            } else {
                imagePath = Uri.fromFile(new File(imagePath)).toString();
            }
        }
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.default_image);
        options.error(R.drawable.default_image);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(imagePath).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
