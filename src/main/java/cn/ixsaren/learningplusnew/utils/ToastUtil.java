/*
 * Shows toasts from any thread by posting to a main-looper handler. A single shared Toast is
 * reused, so each new message replaces the one on screen instead of queueing. Creation and reuse
 * happen under synObj.
 */
package cn.ixsaren.learningplusnew.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;

public class ToastUtil {
    /**
     * Bound to the main looper so that callers on background threads can post toast work.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and then only updated with setText and setDuration.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // Null or empty text is dropped; the int overload has no such check.
        if (msg == null) return;
        if (msg.equals("")) return;
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        // Built on the application object so the toast does not hold any activity.
                        toast = Toast.makeText(MyApplication.app, msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(MyApplication.app, msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and keeps the Toast, so the next message reuses it.
     */
    public static void cancel() {
        if (toast != null)
            toast.cancel();
    }
}
