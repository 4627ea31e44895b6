package cn.ixsaren.learningplusnew.download;

import android.text.TextUtils;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

import java.io.File;

/**
 * Folders of the offline videos. A finished video is saved as
 * getFileDefaultPath() + "/(" + hourId + ")" + md5(title); it is downloaded into getTempDirPath()
 * first. Played-back videos have their first bytes swapped out (TrainFileUtils.encryVideo), and
 * the original bytes are kept in encryPath under md5(title).
 */
public class DownLoadFileHelper {

    /** Saved video headers; no trailing separator. */
    public static final String encryPath = AppConstant.ROOT_PATH + ".encry";

    /**
     * Finished videos: the folder chosen in DownloadDirManagerActivity ("train_download_dir"), or
     * ROOT_PATH + "video" before any choice; no trailing separator. Created if missing.
     */
    public static String getFileDefaultPath() {
        String chosen = SharedPrefUtils.readStringFromSP(MyApplication.context, "train_download_dir");
        return mkdirs(TextUtils.isEmpty(chosen) ? AppConstant.ROOT_PATH + "video" : chosen.replaceAll("/+$", ""));
    }

    /** Videos being downloaded; on the same volume as getFileDefaultPath so they can be renamed into it. */
    public static String getTempDirPath() {
        return mkdirs(getFileDefaultPath() + File.separator + ".temp");
    }

    /**
     * Removes the characters a file name may not contain (\ / : * ? " < > | and control
     * characters); letters, digits, ")" and the like stay.
     */
    public static String filterIDChars(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
