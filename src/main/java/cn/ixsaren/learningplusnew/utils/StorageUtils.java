package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.ixsaren.learningplusnew.bean.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The school site typed on the login screen, and the app's folders (logs, downloads).
 */
public class StorageUtils {

    /** Site as typed on the login screen (no scheme or "/app" added); read by getBaseUrl. */
    private static final String KEY_BASE_URL = "train_base_url";
    /** Last site submitted on the login screen; pre-fills the site field. */
    private static final String KEY_OLD_URL = "train_old_url";

    /** The stored site text, "" if none. */
    public static String getBaseUrlPreferences(Context context) {
        return SharedPrefUtils.readStringFromSP(context, KEY_BASE_URL);
    }

    public static void setBaseUrlPreferences(Context context, String baseUrl) {
        SharedPrefUtils.writeStringToSP(context, KEY_BASE_URL, baseUrl == null ? "" : baseUrl.trim());
    }

    /** The site last submitted on the login screen, "" if none. */
    public static String getOldUrlPreferences(Context context) {
        return SharedPrefUtils.readStringFromSP(context, KEY_OLD_URL);
    }

    public static void setOldUrlPreferences(Context context, String url) {
        SharedPrefUtils.writeStringToSP(context, KEY_OLD_URL, url == null ? "" : url.trim());
    }

    /** Request logs (debug builds); no trailing separator. */
    public static String getAppLogDir(Context context) {
        return getAppDir(context, "log");
    }

    /** Web page logs (debug builds); no trailing separator. */
    public static String getAppWebViewLogDir(Context context) {
        return getAppDir(context, "webviewlog");
    }

    /** Crash and playback error logs; no trailing separator. */
    public static String getAppErrorLogDir(Context context) {
        return getAppDir(context, "errorlog");
    }

    /** The app's own folder on external storage (cache dir without it), created if missing. */
    private static String getAppDir(Context context, String name) {
        File dir = null;
        if (CommonUtil.isSDcardExist()) {
            dir = context.getExternalFilesDir(name);
        }
        if (dir == null) {
            dir = new File(context.getCacheDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Default download folder: the SD card's if there is one, else the phone storage's. */
    public static String getDefaultSaveDir(Context context) {
        return getDefaultSaveDir(context, true);
    }

    /**
     * Download folder "<volume>/Android/data/<package>/preload/". With preferRemovable the first
     * removable volume (SD card) is used when there is one; otherwise the primary external
     * storage, or the app's files dir when that is not mounted.
     */
    public static String getDefaultSaveDir(Context context, boolean preferRemovable) {
        if (preferRemovable) {
            for (StorageInfo info : listAvaliableStorage(context)) {
                if (info.isRemoveable) {
                    return saveDirOf(context, info.path);
                }
            }
        }
        if (CommonUtil.isSDcardExist()) {
            return saveDirOf(context, Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return context.getFilesDir().getAbsolutePath() + "/preload/";
    }

    private static String saveDirOf(Context context, String volumePath) {
        return volumePath + "/Android/data/" + context.getPackageName() + "/preload/";
    }

    /**
     * Mounted storage volumes: the primary external storage first, then SD cards (found through
     * the app's external files dirs, whose root is the volume).
     */
    public static List<StorageInfo> listAvaliableStorage(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        File[] dirs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? context.getExternalFilesDirs(null) : new File[]{context.getExternalFilesDir(null)};
        for (int i = 0; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf("/Android/data/");
            if (end <= 0) {
                continue;
            }
            StorageInfo info = new StorageInfo(path.substring(0, end));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                info.state = Environment.getExternalStorageState(dir);
                info.isRemoveable = Environment.isExternalStorageRemovable(dir);
            } else {
                info.state = Environment.getExternalStorageState();
                info.isRemoveable = i > 0;
            }
            if (info.isMounted()) {
                list.add(info);
            }
        }
        return list;
    }
}
