package cn.ixsaren.learningplusnew;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app keeps on external storage, all under one app folder.
 */
public class AppConstant {

    /** Name of the app folder on external storage. */
    private static final String APP_DIR = "learningPlus";

    /** Relative app folder, "/learningPlus/"; callers prepend a storage root. */
    private static final String APP_DIR_PATH = File.separator + APP_DIR + File.separator;

    /** App folder on the external storage root, ending with a separator. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + APP_DIR_PATH;

    /** Downloaded apk and its config.txt; ends with a separator. */
    public static final String FILE_PATH = ROOT_PATH + "download" + File.separator;

    /** Welcome screen images; ends with a separator. */
    public static final String WELCOME_IMG_PATH = ROOT_PATH + "welcome" + File.separator;

    /** Unpacked theme images, one folder per colour; no trailing separator. */
    public static final String IMAGE_THEME_PATH = ROOT_PATH + "theme";

    /**
     * Image cache folder relative to a storage root (CompressImage prepends the root); starts and
     * ends with a separator.
     */
    public static final String IMAGE_CACHE_PATH = APP_DIR_PATH + "imageCache" + File.separator;
}
