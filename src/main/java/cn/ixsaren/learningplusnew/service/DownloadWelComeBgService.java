/*
 * Replaces the welcome-screen images: on a DownloadWelComeBg intent it deletes the image
 * directory, starts one download per URL from the bundle, and stores the server's image version in
 * shared preferences only after every download has reported success. An AtomicInteger counts the
 * downloads still outstanding; each success callback records the saved path through WelcomeImgDao
 * and decrements it, and the callback that brings it to zero writes the version.
 */
package cn.ixsaren.learningplusnew.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.callback.HttpCallBack;
import cn.ixsaren.learningplusnew.db.dao.WelcomeImgDao;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadWelComeBgService extends Service {

    public static final String DownloadWelComeBg = "DownloadWelComeBg";
    private static final String TAG = "DownloadWelComeBgService";
    private WelcomeImgDao welcomeImgDao;
    /**
     * Downloads still outstanding in the current batch; set to the URL count before any download
     * starts, so an early callback cannot reach zero too soon.
     */
    private final AtomicInteger pendingDownloads = new AtomicInteger();
    /**
     * Volatile so that the version set in onStartCommand is visible to whichever thread runs the
     * success callback.
     */
    private volatile int pendingVersion;

    @Override
    public void onCreate() {
        welcomeImgDao = new WelcomeImgDao(this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogerUtil.d(TAG, "DownloadWelComeBgService----onStartCommand");
        if (intent != null) {
            LogerUtil.i(TAG, intent.getAction());
        }
        startForeground(0, null);
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(DownloadWelComeBg)) {
            //下载图片
            //先删除所有图片
            TrainFileUtils.deleteDirectory(AppConstant.WELCOME_IMG_PATH);
            LogerUtil.i(TAG, "下载图片");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                ArrayList<String> urls = bundle.getStringArrayList("urls");
                int serverVersion = bundle.getInt("serverVersion");
                pendingVersion = serverVersion;
                pendingDownloads.set(urls.size());
                for (String url :
                        urls) {
                    LogerUtil.d(TAG, "url=" + url);
                    downloadImg(url);
                }
                // An empty list has no callback to write the version, so it is stored here
                // directly, e.g. zero URLs with serverVersion 5 store 5 at once.
                if (urls.isEmpty()) {
                    SharedPrefUtils.writeIntToSP(this, "train_welcome_img_version", serverVersion);
                }
            }
            stopSelf();
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * 下载图片
     *
     * @param url 下载路径
     */
    private void downloadImg(final String url) {
        NetUtil.downLoadResource(url, new HttpCallBack() {
            @Override
            public void onImgDownSuccess(String savePath) {
                LogerUtil.d(TAG, "savePath=" + savePath);
                welcomeImgDao.updataWelcomeImgSavepath(url, savePath);
                // Only the success callback decrements, so a batch in which any download does not
                // succeed leaves the stored version unchanged.
                if (pendingDownloads.decrementAndGet() == 0) {
                    SharedPrefUtils.writeIntToSP(DownloadWelComeBgService.this, "train_welcome_img_version", pendingVersion);
                }
            }
        });
    }
}
