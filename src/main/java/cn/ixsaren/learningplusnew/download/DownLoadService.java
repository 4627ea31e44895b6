/*
 * Background service that listens for connectivity changes and resumes unfinished downloads when
 * the network type changes. onCreate registers a NetReceiver for connectivity broadcasts and sets
 * this service as its callback, and onDestroy unregisters it. setNetState acts only when the
 * reported state differs from the last one it handled.
 */
package cn.ixsaren.learningplusnew.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;

public class DownLoadService extends Service implements
		NetReceiver.CheckNetWorkState {
	private static final String TAG = "DownLoadService";
	private NetReceiver mNetReceiver;
	/**
	 * The last state handled; -1 means none yet, so the first report always counts as a change.
	 */
	private int oldState = -1;
	/**
	 * Static, so the manager fetched from DownLoadManager.getInstance on first need is shared
	 * across service instances.
	 */
	private static DownLoadManager downLoadManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNetReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetReceiver, mFilter);
		mNetReceiver.setCheckNetWorkStateListener(this);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mNetReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setNetState(int netState) {
		LogerUtil.d(TAG, "当前网络状态：" + TrainNetUtils.getNetWorkType(this));
		if (oldState != netState) {
			switch (netState) {
			case 1:
				// WIFI
				LogerUtil.d(TAG, "WIFI下由服务恢复所有下载");
				if (downLoadManager != null) {
					downLoadManager.startAllUncompleteTask();
				} else {
					downLoadManager = DownLoadManager.getInstance();
					downLoadManager.startAllUncompleteTask();
				}
				break;
			case 2:
				// 移动网络
				boolean user_allow = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
				LogerUtil.d(TAG, user_allow+"");
				if (user_allow) {
					// 用户允许在流量下播放或下载视频
					LogerUtil.d(TAG, "mobile下由服务恢复所有下载");
					if (downLoadManager != null) {
						downLoadManager.startAllUncompleteTask();
					} else {
						downLoadManager = DownLoadManager.getInstance();
						downLoadManager.startAllUncompleteTask();
					}
				}
				break;

			default:
				break;
			}
			LogerUtil.d(TAG, "已发送：" + netState);
			// The state is recorded even when nothing was resumed, so enabling mobile downloads
			// later has no effect until the network state changes again.
			oldState = netState;
		}
	}
}
