package cn.ixsaren.learningplusnew.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

public class ImageUtil {

    /** Decodes an image file; null if the path is empty, missing or not an image. */
    public static Drawable getDrawableByImgFile(Resources res, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }
}
