package cn.ixsaren.learningplusnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import java.io.File;

/**
 * Tap on the apk download notification ("Install_Action", extras filePath and isSuccess): once
 * the download has finished, opens the installer for the file.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"Install_Action".equals(intent.getAction())) {
            return;
        }
        String filePath = intent.getStringExtra("filePath");
        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        LogerUtil.d(TAG, "filePath=" + filePath + ",isSuccess=" + isSuccess);
        if (!isSuccess) {
            ToastUtils.showToast(context, "正在下载，请稍候...");
            return;
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showToast(context, "安装包不存在，请重新下载");
            return;
        }
        // The receiver's context is not an activity, so the installer must start in a new task.
        CommonUtil.installFile(new ContextWrapper(context) {
            @Override
            public void startActivity(Intent i) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(i);
            }
        }, filePath);
    }
}
