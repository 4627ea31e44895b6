// Stand-in for AndroidUtilCode (com.blankj.utilcode.util, com.blankj:utilcode:1.22.x): a small working
// replacement written for this project; only the members the app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Shows a short toast from any thread, using the application context. */
    public static void showShort(final CharSequence text) {
        final Application app = currentApplication();
        if (app == null) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else sMainHandler.post(show);
    }

    /** The running Application, from the framework's ActivityThread (not public API). */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
