package cn.ixsaren.learningplusnew.utils;

import android.util.Log;

/**
 * Log wrapper; isLogOn (set by MyApplication from the build status) turns all output on or off.
 */
public class LogerUtil {

    public static boolean isLogOn = true;

    public static void d(String tag, Object msg) {
        if (isLogOn) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (isLogOn) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (isLogOn) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (isLogOn) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a message or a throwable (with its stack trace) at the given android.util.Log priority
     * (2 VERBOSE ... 7 ASSERT; values outside are clamped).
     */
    public static void e(String tag, Object msg, int priority) {
        if (!isLogOn) return;
        int p = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority));
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(p, tag, text);
    }
}
