/*
 * Shrinks picked images into a cache folder before upload and hands the list back through a
 * listener when one is set. The constructor chooses the folder, creates it with a .nomedia marker
 * that Android media scanners honour, and stores the path and an exists flag in static fields that
 * compressUploadImageDatas reads. Each item still lacking a compress path is decoded, re-encoded
 * until it drops near 200 KB or quality reaches 50, written under its original file name and given
 * that path. The listener then receives the same list on the calling thread.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.imagepicker.bean.ImageItem;

import com.loopj.android.image.BitmapDecoder;
import com.loopj.android.image.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CompressImage {

    private CompressImageListener mCompressImageListener;

    public void setCompressImageListener(CompressImageListener compressImageListener) {
        mCompressImageListener = compressImageListener;
    }

    private static final String TAG = "CompressImage";
    /**
     * Static, so the most recent constructor call decides for all instances; while false, items
     * pass through with no compress path added.
     */
    private static boolean diskCacheEnabled = false;
    private static String diskCachePath;
    private static final String DISK_CACHE_PATH = AppConstant.IMAGE_CACHE_PATH + "trainUpload" + File.separator;

    /**
     * 获取磁盘缓存路径
     *
     * @return diskCachePath
     */
    public static String getDiskCachePath() {
        return diskCachePath;
    }

    public CompressImage(Context context) {
        if (context != null && !CommonUtil.isSDcardExist()) {
            // The app-specific external directory is used only when a context is given and
            // CommonUtil.isSDcardExist() reports false; the internal files directory stands in
            // when that directory is unavailable.
            File externalFilesDir = context.getExternalFilesDir(null);
            diskCachePath = (externalFilesDir != null ? externalFilesDir : context.getFilesDir()).getPath()
                    + DISK_CACHE_PATH;
        } else {
            diskCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + DISK_CACHE_PATH;
        }
        File outFile = new File(diskCachePath);
        // If mkdirs fails, the flag set at the end stays false and compression writes nothing.
        outFile.mkdirs();

        File file = new File(diskCachePath, ".nomedia");

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        diskCacheEnabled = outFile.exists();
    }

    /**
     * 压缩待上传的图片
     *
     * @param compressImages
     */
    public synchronized void compressUploadImageDatas(final ArrayList<ImageItem> compressImages) {
        for (ImageItem mImageItem : compressImages) {
            mImageItem.setIsOrigin(false);
            if (mImageItem.isOrigin() || !TextUtils.isEmpty(mImageItem.getCompressPath())) {
                continue;
            }
            String imagePath = mImageItem.getPath();
            if (diskCacheEnabled) {
                String fileName = FileUtils.getFileName(imagePath);
                // RGB_565 keeps two bytes per pixel and no alpha channel, half the memory of
                // ARGB_8888.
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromFile(imagePath, new BitmapSize(480, 800), Bitmap.Config.RGB_565);
                ByteArrayOutputStream baos = null;
                FileOutputStream fos = null;
                boolean written = false;
                // Cached by bare file name, so an existing file of that name is reused without
                // re-encoding.
                File compressFile = new File(diskCachePath, fileName);
                if (compressFile.exists()) {
                    mImageItem.setCompressPath(compressFile.getAbsolutePath());
                    continue;
                }
                int options = 100;
                try {
                    baos = new ByteArrayOutputStream();
                    // The first pass is lossless PNG; if it already fits, those PNG bytes are what
                    // gets written, whatever the name's extension.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    int oldLength = baos.toByteArray().length;
                    // Integer division keeps the loop going only from 205,824 bytes (201 KB) up;
                    // quality then steps through 90, 80, 70, 60 and 50 as JPEG, five passes at
                    // most, and output still over the limit at 50 is written anyway.
                    while ((baos.toByteArray().length) / 1024 > 200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                        baos.reset();
                        options -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        int length = baos.toByteArray().length;
                        LogerUtil.d(TAG, "size=" + FileUtils.getFileSize(length));
                        //最后质量压缩至50，决定不在继续压缩
                        if (options == 50) {
                            break;
                        }
                    }
                    fos = new FileOutputStream(compressFile);
                    baos.writeTo(fos);
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file; a null bitmap from the decoder also throws
                    // into this branch.
                    compressFile.delete();
                } finally {
                    try {
                        if (baos != null) {
                            baos.close();
                        }
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                            // The compress path is set only when the whole output was written, so
                            // a failed encode leaves the item without one.
                            if (written && compressFile.exists()) {
                                mImageItem.setCompressPath(compressFile.getAbsolutePath());
                            }
                        }
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        // Runs once per call, after every item has been handled.
        if (mCompressImageListener != null) {
            mCompressImageListener.compressImageItemList(compressImages);
        }
    }


}
