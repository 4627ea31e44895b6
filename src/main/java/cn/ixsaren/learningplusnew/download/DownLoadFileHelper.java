package cn.ixsaren.learningplusnew.download;

import cn.ixsaren.learningplusnew.AppConstant;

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

    /** Finished videos; no trailing separator. Created if missing. */
    public static String getFileDefaultPath() {
        return mkdirs(AppConstant.ROOT_PATH + "video");
    }

    /** Videos being downloaded; on the same volume as getFileDefaultPath so they can be renamed into it. */
    public static String getTempDirPath() {
        return mkdirs(AppConstant.ROOT_PATH + "video" + File.separator + ".temp");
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
