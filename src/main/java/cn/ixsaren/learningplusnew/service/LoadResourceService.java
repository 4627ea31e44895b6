/*
 * Runs background downloads in a started, unbound service. It handles two kinds: resource
 * downloads keyed by URL and modeCode, and one app-update APK download shown in an ongoing custom
 * notification. onCreate registers a receiver for the "Install_Action" broadcast, builds the
 * notification and its layout, and fixes the APK path as AppConstant.FILE_PATH plus the app name.
 * onStartCommand routes each intent to startDownLoad or updateVersion, whose callbacks rewrite the
 * notification's progress and click intent and, on success, hand the file to
 * CommonUtil.installFile.
 */
package cn.ixsaren.learningplusnew.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.callback.HttpCallBack;
import cn.ixsaren.learningplusnew.receiver.NotificationBroadcastReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadResourceService extends Service{
	private static final String TAG = "LoadResourceService";
	/**
	 * URLs of resource downloads still running; the service stops itself once the last one reports
	 * success. A URL started twice appears twice and needs two successes to leave the list, since
	 * remove drops only the first match.
	 */
	List<String> tasks = new ArrayList<String>();
	NotificationManager manager = null;
	Notification notification = null;
	/**
	 * Notification id shared by every notify and cancel call, so each progress update replaces the
	 * same notification instead of adding another.
	 */
	int update_id = 110;
	private NotificationBroadcastReceiver notificationBroadcastReceiver;
	private String filePath;
	private File appfile;
	private String fileName;
	/**
	 * Set while an update download runs; onStartCommand ignores further update requests until
	 * onError or onSuccess clears it.
	 */
	private boolean isUpdating;
	/**
	 * Sent as the "isSuccess" extra of the click broadcast, so the receiver can tell a finished
	 * download from one still running.
	 */
	private boolean isSuccess = false;
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter("Install_Action");
		notificationBroadcastReceiver = new NotificationBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		this.registerReceiver(notificationBroadcastReceiver, intentFilter);
		
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// canClose is false, so the notification is an ongoing event with lights but no sound.
		notification = buildNotification(this, update_id, false);
		notification.contentView = new RemoteViews(getPackageName(),R.layout.download_notify_layout);
		fileName = getString(R.string.app_name) + ".apk";
		// Picks the layout's icon by the running package name, using the same list and order as
		// buildNotification; any unlisted package gets the default launcher icon.
		if (getPackageName().equals("cn.ixsaren.learningplus.moen")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_moen);
		}else if(getPackageName().equals("cn.ixsaren.learningplus.gome")){
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_gome);
		}else if(getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")){
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_zhengda);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_xinfeng);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.abc")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_abc);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_fenglvshang);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_yyjl);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher_chj);
		}else{
			notification.contentView.setImageViewResource(R.id.content_view_image, R.drawable.ic_launcher);
		}
		// Depends on fileName from above, so these two steps must stay in this order;
		// updateVersion deletes and downloads to this same path.
		filePath = AppConstant.FILE_PATH + fileName;
		
		LogerUtil.d(TAG,"filePath="+filePath);
		
		Intent intentClick = new Intent("Install_Action");
		intentClick.putExtra("filePath", filePath);
		intentClick.putExtra("isSuccess", isSuccess);
		// Request code 0 with FLAG_UPDATE_CURRENT makes later getBroadcast calls for the same
		// action replace these extras, which is how onStart and onSuccess refresh filePath and
		// isSuccess on the one pending intent.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this,0, intentClick,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent can arrive when the system restarts the service; it then starts nothing.
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String modeCode = intent.getStringExtra("modeCode");
			// A resource download needs both url and modeCode non-empty; otherwise the intent is
			// treated as an update request if it carries "update_info".
			if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(modeCode)) {
				startDownLoad(url,modeCode);
			}else if (intent.getSerializableExtra("update_info") != null) {
				if (!isUpdating) {
					String update_url = intent.getStringExtra("update_info");
					//更新应用程序
					updateVersion(update_url);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The URL is added before the request so tasks is non-empty while it runs; only onSuccess is
	 * overridden, so only a success removes the entry.
	 */
	private void startDownLoad(final String url, final String modeCode) {
		tasks.add(url);
		NetUtil.downLoadResource(url, modeCode, new HttpCallBack(){
			@Override
			public void onSuccess() {
				tasks.remove(url);
				if(tasks.isEmpty()){
					stopSelf();
				}
			}
		});
		
	}

	/**
	 * Starts the single APK download: it sets isUpdating, removes any earlier file at filePath so
	 * the download writes a fresh file, and wires callbacks that drive the notification.
	 */
	private void updateVersion(String url) {
		isUpdating = true;
		appfile = new File(filePath);
		if(appfile.exists()){
			appfile.delete();
		}
		
		HttpCallBack callBack = new HttpCallBack(){

			@Override
			public void progress(int progress) {
				notification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.app_name)+" 正在下载... "+progress+"%");
				notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
				if (progress==100) {
					isSuccess = true;
					notification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.app_name)+"下载完成[点击安装]");
					notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				}
				manager.notify(update_id, notification);
				
			}

			@Override
			public void onStart() {
				isSuccess = false;
				Intent intentClick = new Intent("Install_Action");
				intentClick.putExtra("filePath", filePath);
				intentClick.putExtra("isSuccess", isSuccess);
				PendingIntent contentIntent = PendingIntent.getBroadcast(LoadResourceService.this,0, intentClick,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				
				notification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.app_name)+" 正在下载... 0%");
				notification.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
				manager.notify(update_id, notification);
				ToastUtils.showToast(LoadResourceService.this, "开始下载...");
			}

			@Override
			public void onError(String msg) {
				isUpdating = false;
				ToastUtils.showToast(LoadResourceService.this, msg);
				manager.cancel(update_id);
				stopSelf();
			}

			@Override
			public void onSuccess() {
				isUpdating = false;
				LogerUtil.d(TAG,"onSuccess");
				MyApplication.isDownloadNow = false;
				notification.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.app_name)+"下载完成[点击安装]");
				notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				manager.notify(update_id, notification);
				isSuccess = true;
				Intent intentClick = new Intent("Install_Action");
				intentClick.putExtra("filePath", filePath);
				intentClick.putExtra("isSuccess", isSuccess);
				PendingIntent contentIntent = PendingIntent.getBroadcast(LoadResourceService.this,0, intentClick,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				LogerUtil.d(TAG,"onSuccess_new_2");
				CommonUtil.installFile(LoadResourceService.this, filePath);
			}
			
		};
		// Writes into AppConstant.FILE_PATH under fileName, the same location as filePath, which
		// the callbacks pass on for install.
		NetUtil.downLoad(url, AppConstant.FILE_PATH, fileName, callBack);
	}
	
	/**
	 * canClose false makes the notification ongoing with no sound; true adds the default sound and
	 * leaves it dismissible. Both get a green LED blinking 300 ms on and 1000 ms off.
	 */
	public Notification buildNotification(Context context, int id, boolean canClose){
		NotificationCompat.Builder mBuirder = new NotificationCompat.Builder(context);
		if (getPackageName().equals("cn.ixsaren.learningplus.moen")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_moen);
		}else if(getPackageName().equals("cn.ixsaren.learningplus.gome")){
			mBuirder.setSmallIcon(R.drawable.ic_launcher_gome);
		}else if(getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")){
			mBuirder.setSmallIcon(R.drawable.ic_launcher_zhengda);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_xinfeng);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.abc")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_abc);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_fenglvshang);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_yyjl);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
			mBuirder.setSmallIcon(R.drawable.ic_launcher_chj);
		}else{
			mBuirder.setSmallIcon(R.drawable.ic_launcher);
		}
		mBuirder.setContentTitle(getString(R.string.app_name));
		mBuirder.setWhen(System.currentTimeMillis());
		
		Notification n = mBuirder.build();
		if(canClose){
			n.defaults |= Notification.DEFAULT_SOUND;
		}
		n.defaults |= Notification.DEFAULT_LIGHTS;
		n.ledARGB = Color.GREEN;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		if (!canClose) {
			n.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		return n;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; skipping it would leak the receiver when the
		// service ends.
		unregisterReceiver(notificationBroadcastReceiver);
	}
	
}
