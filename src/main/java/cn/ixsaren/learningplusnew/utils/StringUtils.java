package cn.ixsaren.learningplusnew.utils;

import java.util.Locale;

public class StringUtils {

    /** true for null, "" or text of white space only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Live streams are played over RTMP/RTSP (or MMS); anything else is on demand. */
    public static boolean isLive(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase(Locale.US);
        return u.startsWith("rtmp://") || u.startsWith("rtsp://") || u.startsWith("mms://");
    }

    /** Version text with the dots removed, as a number ("1.2.3" gives 123); -1 if not a number. */
    public static int replaceDot(String version) {
        if (version == null) {
            return -1;
        }
        try {
            return Integer.parseInt(version.trim().replace(".", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** prefix + the first length chars of str (all of str if shorter); null str gives null. */
    public static String substringAndAddPrefix(String str, int length, String prefix) {
        if (str == null) {
            return null;
        }
        String head = str.length() > length ? str.substring(0, length) : str;
        return prefix == null ? head : prefix + head;
    }
}
