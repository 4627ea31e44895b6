/*
 * Static helpers that load images into an ImageView with Glide, plus two blocking helpers that
 * return a cached file path or a decoded Bitmap. Each display method builds a RequestOptions with
 * a placeholder and error drawable, a scale mode (fitCenter, centerCrop or circleCrop) and
 * dontAnimate, then starts an asynchronous load from a URL string, a resource URI or a file URI.
 * Some variants first set the ratio of a RatioImageView, either computed from the placeholder
 * bitmap's size or passed in directly, and plain ImageViews skip that step.
 */
package cn.ixsaren.learningplusnew.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载帮助类
 */

public class ImageLoader {

    /**
     * Scheme prefix that resourceIdToUri puts in front of the package name and resource id.
     */
    public static final String ANDROID_RESOURCE = "android.resource://";

    /**
     * Several of these constants name the same mipmap, so pointing one constant at another
     * drawable only changes the callers that use that constant.
     */
    public static final int IMAGE_LOADING = R.mipmap.default_image;
    public static final int IMAGE_LOADING2 = R.mipmap.default_image2;
    public static final int IMAGE_ERROR = R.mipmap.default_image;
    public static final int IMAGE_HEAD_LOADING = R.mipmap.default_image;
    public static final int IMAGE_HEAD_ERROR = R.mipmap.default_image;
    public static final int IMAGE_HEAD_ERROR_ = R.mipmap.default_image_;
    public static final int IMAGE_STU = R.mipmap.stu;
    public static final int VIP_IMAGE_DEFAULT = R.mipmap.default_image;

    public static android.net.Uri resourceIdToUri(Context mContext, int resourceId) {
        return android.net.Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + "/" + resourceId);
    }


    //图片加载，fitCenter（）
    public static void displayByUrl(Context mContext, String url, ImageView imageView) {
        // The placeholder shows while loading and the error drawable shows on failure, fitCenter
        // keeps the whole image visible with its aspect ratio, and dontAnimate makes the result
        // replace the placeholder with no crossfade.
        RequestOptions options = new RequestOptions();
        options.placeholder(IMAGE_LOADING);
        options.error(IMAGE_LOADING);
        options.fitCenter();
        options.dontAnimate();
        // Glide.with ties the request to the context's lifecycle, and into() replaces any earlier
        // request on the same view.
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    //图片加载，fitCenter（）
    public static void displayByUrl2(Context mContext, String url, ImageView imageView) {
        // Same steps as the three-argument displayByUrl, but with the IMAGE_LOADING2 drawable.
        RequestOptions options = new RequestOptions();
        options.placeholder(IMAGE_LOADING2);
        options.error(IMAGE_LOADING2);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    //图片加载，fitCenter
    public static void displayByUrl_(Context mContext, String url, ImageView imageView) {
        // Same steps as displayByUrl, using IMAGE_HEAD_ERROR_ for both loading and failure.
        RequestOptions options = new RequestOptions();
        options.placeholder(IMAGE_HEAD_ERROR_);
        options.error(IMAGE_HEAD_ERROR_);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    //图片加载，centerCrop()
    public static void displayByUrl(Context mContext, String url, ImageView imageView,int id) {
        // The ratio is taken from the placeholder resource, so id must name a bitmap drawable that
        // decodeResource can decode; the decoded bitmap is used only for its size.
        if (imageView instanceof RatioImageView) {
            Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            // The float cast avoids integer division: a 300x200 bitmap gives 1.5 here, where int
            // division would give 1.
            float ratio = (float) width / height;

            ((RatioImageView) imageView).setRatio(ratio);
        }
        // centerCrop fills the view and crops whatever overflows, unlike the fitCenter variants.
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    //图片加载，fitCenter
    public static void displayByUrl2(Context mContext, String url, ImageView imageView,int id) {
        // Same ratio step as the four-argument displayByUrl, but the image is fitted rather than
        // cropped.
        if (imageView instanceof RatioImageView) {
            Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            float ratio = (float) width / height;

            ((RatioImageView) imageView).setRatio(ratio);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    /**
     * 图片加载,设置比例
     * @param mContext
     * @param url
     * @param imageView
     * @param id
     */
    public static void displayByUrl(Context mContext, String url, ImageView imageView,int id, int ratio) {
        // Overload resolution picks this centerCrop version for an int ratio such as 2, while 2f
        // selects the fitCenter overload below.
        if (imageView instanceof RatioImageView) {
            ((RatioImageView) imageView).setRatio(ratio);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    /**
     * 图片加载,设置比例
     * @param mContext
     * @param url
     * @param imageView
     * @param id
     */
    public static void displayByUrl(Context mContext, String url, ImageView imageView,int id, float ratio) {
        // The float-ratio overload scales with fitCenter, although the int-ratio overload uses
        // centerCrop.
        if (imageView instanceof RatioImageView) {
            ((RatioImageView) imageView).setRatio(ratio);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    /**
     * 图片加载,设置比例
     * @param mContext
     * @param url
     * @param imageView
     * @param id
     */
    public static void displayBySdyUrl(Context mContext, String url, ImageView imageView,int id, float ratio) {
        // Same steps as the float-ratio displayByUrl overload.
        if (imageView instanceof RatioImageView) {
            ((RatioImageView) imageView).setRatio(ratio);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    //图片加载,圆形，circleCrop
    public static void displayByUrlWithCircleImg(Context mContext, String url, ImageView imageView) {
        // circleCrop clips the image to a circle, and the head drawables serve as placeholder and
        // error image.
        RequestOptions options = new RequestOptions();
        options.placeholder(IMAGE_HEAD_LOADING);
        options.error(IMAGE_HEAD_ERROR);
        options.dontAnimate();
        options.circleCrop();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }


    /**
     * 图片加载,资源
     * 适用数据为资源文件，如drawable文件夹下的png文件
     */
    public static void displayByRes(Context mContext,int resId, ImageView imageView) {

        // The resource goes through resourceIdToUri, so Glide receives an android.resource URI.
        RequestOptions options = new RequestOptions();
        options.placeholder(IMAGE_LOADING);
        options.error(IMAGE_LOADING);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(resourceIdToUri(mContext,resId)).apply(options).into(imageView);
    }

    /**
     * 图片加载,本地路径文件
     */
    public static void displayByLocal(Context mContext,String path, ImageView imageView) {

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher);
        options.error(R.mipmap.ic_launcher);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load("file://"+path).apply(options).into(imageView);
    }

    /**
     * 图片加载,本地路径文件
     */
    public static void displayByLocalCenterCrop(Context mContext,String path, ImageView imageView) {

        // The launcher icon is the placeholder here, but a failure shows IMAGE_ERROR instead.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher);
        options.error(IMAGE_ERROR);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(mContext).load("file://"+path).apply(options).into(imageView);
    }

    //图片从缓存中获取地址
    public static String getImagePathFromCache(Context mContext,String url){

        // downloadOnly fetches the source into Glide's disk cache, and get() blocks the calling
        // thread until it finishes, so call this off the main thread.
        FutureTarget<File> fillTarget = Glide.with(mContext).load(url).downloadOnly(100, 100);
        try {
            File cacheFile = fillTarget.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            // Both failure paths fall through, so the method returns null when the wait is
            // interrupted or the download fails.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据filePath获取bitmap
    public static Bitmap getLoacalBitmap(String url) {
        // url is a file system path; the result stays null when the file is missing or its
        // contents cannot be decoded.
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                // decodeStream returns null rather than throwing when the data is not a decodable
                // image.
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    // Closing in finally releases the stream even if decoding throws.
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void displayByUrl3(Context mContext, String url, ImageView imageView,int id) {
        // Same steps as the ratio-setting displayByUrl2, but it never touches a RatioImageView's
        // ratio.
        RequestOptions options = new RequestOptions();
        options.placeholder(id);
        options.error(id);
        options.fitCenter();
        options.dontAnimate();
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }
}
