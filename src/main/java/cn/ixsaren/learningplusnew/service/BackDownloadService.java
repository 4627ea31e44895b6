/*
 * Long-running service that watches connectivity changes and resumes downloads when a usable
 * network appears. onCreate registers a NetReceiver for connectivity broadcasts and makes this
 * service its callback, and onDestroy unregisters it, so the receiver lives exactly as long as the
 * service. setNetState resumes tasks through TrainDownloadUtil on state 1, and on state 2 only if
 * the user has allowed mobile data. onStartCommand matches a set of download actions by string,
 * and the stop action ends the service.
 */
package cn.ixsaren.learningplusnew.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.TrainDownloadUtil;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;

import java.util.ArrayList;

public class BackDownloadService extends Service implements NetReceiver.CheckNetWorkState {

    private static final String TAG = "BackDownloadService";
    /**
     * Singleton fetched in onCreate; the same instance is shared with every other caller of
     * ThreadPoolManager.getInstance().
     */
    private ThreadPoolManager threadPoolManager;
    private NetReceiver mNetReceiver;
    public static final String PAUSE_ALL = "pause_all";
    /**
     * Last state passed to setNetState; starting at -1 means the first real report always counts
     * as a change.
     */
    private int oldState = -1;

    public BackDownloadService() {
    }

    @Override
    public void onCreate() {
        threadPoolManager = ThreadPoolManager.getInstance();// 获取单例对象
        //注册监听网络变化的receiver
        mNetReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered at runtime, so the receiver fires only while the service exists; the matching
        // unregisterReceiver in onDestroy must stay paired with this call.
        registerReceiver(mNetReceiver, mFilter);
        mNetReceiver.setCheckNetWorkStateListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogerUtil.d(TAG, "BackDownloadService----onStartCommand");
        // A START_STICKY service can be restarted with a null intent, so each use of the intent is
        // guarded.
        if (intent != null) {
            LogerUtil.i(TAG, intent.getAction());
        }
        startForeground(0, null);
        // Actions are compared as exact strings; an empty or unknown action falls through and
        // nothing happens.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("cn.ixsaren.learningplus.download.resume_all_tasks")) {
                //恢复所有任务
                LogerUtil.i(TAG, "恢复所有任务");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.auto_resume_tasks")) {
                //自动恢复下载失败的任务
                LogerUtil.i(TAG, "自动恢复下载失败的任务");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.pause_all_tasks")) {
                //暂停所有任务
                LogerUtil.i(TAG, "暂停所有任务");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.remove_all_tasks")) {
                //删除所有任务
                LogerUtil.i(TAG, "删除所有任务");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.download_task")) {
                //添加下载任务
                LogerUtil.i(TAG, "添加下载任务");
                String userKey = intent.getStringExtra("userKey");
                String definition = intent.getStringExtra("definition");
                String uu = intent.getStringExtra("uu");
                String vu = intent.getStringExtra("vu");
                String title = intent.getStringExtra("title");

            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.resume_task")) {
                //恢复任务
                LogerUtil.i(TAG, "恢复任务");
                String vuid = intent.getStringExtra("vuid");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.pause_task")) {
                //暂停任务
                LogerUtil.i(TAG, "暂停任务");
                String vuid = intent.getStringExtra("vuid");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.retry_task")) {
                //重试任务
                LogerUtil.i(TAG, "重试任务");
                String vuid = intent.getStringExtra("vuid");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.remove_task")) {
                //删除任务
                LogerUtil.i(TAG, "删除任务");
                final ArrayList<String> vuids = intent.getStringArrayListExtra("vuids");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.remove_one_task")) {
                //删除单独任务
                LogerUtil.i(TAG, "删除单独任务");
                String vuid = intent.getStringExtra("vuid");
            } else if (intent.getAction().equals("cn.ixsaren.learningplus.download.stop")) {
                //停止下载服务
                LogerUtil.i(TAG, "停止下载服务");
                // Stopping leads to onDestroy, which unregisters the network receiver.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void setNetState(int state) {
        LogerUtil.d(TAG, "当前网络状态：" + TrainNetUtils.getNetWorkType(this));
        // Only changes are acted on: a repeated report of the same state does nothing, so one
        // connectivity change yields at most one resume.
        if (oldState != state) {
            switch (state) {
                case 1:
                    LogerUtil.d(TAG, "WIFI下由服务恢复所有下载");
                    TrainDownloadUtil.autoResumTasks(this);
                    break;
                case 2:
                    // The preference defaults to false, so on state 2 nothing resumes until
                    // rule_enableMobilePlay has been set to true.
                    boolean user_allow = SharedPrefUtils.readBooleanFromSP(this,
                            "rule_enableMobilePlay", false);
                    LogerUtil.d(TAG, user_allow + "");
                    if (user_allow) {
                        LogerUtil.d(TAG, "mobile下由服务恢复所有下载");
                        TrainDownloadUtil.autoResumTasks(this);
                    }
                    break;
            }
            LogerUtil.d(TAG, "已发送：" + state);
            // Updated after the switch even when no case matched, so a sequence 1, 0, 1 triggers
            // two resumes.
            oldState = state;
        }
    }


}
