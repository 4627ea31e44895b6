package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folders (internal and external cache dirs).
 */
public class DataCleanManager {

    /** Total size of the cache folders as text; "0K" when under 1 KB. */
    public static String getCacheSize(Context context) {
        long size = FileUtils.sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += FileUtils.sizeOf(context.getExternalCacheDir());
        }
        return size < 1024 ? "0K" : FileUtils.formatFileSize(size);
    }

    /** Deletes everything inside the cache folders (the folders themselves stay). */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
