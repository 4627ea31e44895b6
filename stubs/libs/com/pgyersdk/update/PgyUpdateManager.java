// Stand-in for the Pgyer SDK update module (com.pgyersdk.update, com.pgyersdk:sdk:3.0.10): a small
// working replacement written for this project; only the members the app calls.
// Pgyer is an app-distribution service. This stand-in has no service behind it: a check always
// answers that no update is available, and nothing is ever downloaded or installed.
package com.pgyersdk.update;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static DownloadFileListener sDownloadFileListener;

    /** There is never an update to download, so the registered download listener hears it failed. */
    public static void downLoadApk(String url) {
        final DownloadFileListener listener = sDownloadFileListener;
        if (listener == null) return;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.downloadFailed();
            }
        });
    }

    /** Nothing is ever downloaded, so there is nothing to install. */
    public static void installApk(Uri uri) {
    }

    public static class Builder {

        private UpdateManagerListener mUpdateManagerListener;
        private DownloadFileListener mDownloadFileListener;

        // The prompt options have no effect: no update is ever offered.
        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            mUpdateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            mDownloadFileListener = listener;
            return this;
        }

        /** Runs the check: the answer, "no update", comes later on the main thread as with the service. */
        public void register() {
            sDownloadFileListener = mDownloadFileListener;
            final UpdateManagerListener listener = mUpdateManagerListener;
            if (listener == null) return;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoUpdateAvailable();
                }
            });
        }
    }
}
