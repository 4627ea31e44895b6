/*
 * Builds and shows the app's info, confirmation and update dialogs on top of the platform
 * AlertDialog and the app's CustomDialog and MaterialDialog. Short overloads only fill in a
 * default title and button text, then delegate to a full form that creates, configures and shows
 * the dialog in one call. The three update dialogs each take a differently shaped server result.
 * Each can end the app through ExitUtil when the update is forced. The last one reuses an already
 * downloaded apk when its recorded version is current, and sets the static MyApplication update
 * flags before starting a download.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.ixsaren.learningplusnew.AppConstant;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.result.CkUpdateResult;
import cn.ixsaren.learningplusnew.bean.result.TrainUpdataResult;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;

public class DialogUtils {
	protected static final String TAG = "DialogUtils";
	private static AlertDialog.Builder builder;

	/**
	 * 初始化
	 * @param mContext
	 * @return
     */
	public static AlertDialog.Builder getAlertDialogBuilder(final Context mContext) {
		// Each call makes a new builder from the context passed in, so no context is kept after
		// the call.
		return new AlertDialog.Builder(mContext);
	}

	/**
	 * 显示只有确定按钮的提示框
	 * @param message
	 */
	public static void showInfoDialog(final Context context, final String message) {
		// Defaults are title 提示, button 确定 and no listener, so the button only closes the dialog.
		showInfoDialog(context, message, "提示", "确定", null);
	}

	/**
	 * 显示只有确定按钮的提示框
	 * @param message
	 */
	public static void showInfoDialog(final Context context, final String message, String titleStr, String positiveStr, final DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setTitle(titleStr);
		localBuilder.setMessage(message);
		// A null listener is replaced by one that does nothing. The AlertDialog still closes
		// itself after the click, so a caller only needs a listener for extra work.
		localBuilder.setPositiveButton(positiveStr, onClickListener==null?new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}:onClickListener);
		// show() on the builder both creates and displays the dialog, so this method hands back
		// nothing the caller could dismiss later.
		localBuilder.show();
	}

	/**
	 * 显示自定义样式对话框
	 * @param message
	 */
	public static void showCustmerDialog(final Context context, final String message) {
		// Defaults are title 提示, buttons 确定 and 取消, and no positive listener.
		showCustmerDialog(context, message, "提示", "确定", "取消", null);
	}

	/**
	 * 显示自定义样式对话框
	 * @param message
	 */
	public static void showCustmerDialog(final Context context, final String message, String titleStr, String positiveStr, String negativeStr, DialogInterface.OnClickListener onClickListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(titleStr);
		builder.setMessage(message);
		builder.setPositiveButton(positiveStr, onClickListener);
		// The negative button is always given no listener here; only the positive listener comes
		// from the caller.
		builder.setNegativeButton(negativeStr, null);
		CustomDialog ad = builder.create();
		ad.setCanceledOnTouchOutside(true);
		ad.show();
	}

	/**
	 * 显示自定义样式对话框
	 * @param message
	 */
	public static MaterialDialog showMaterialDialog(final Context context, final String message) {
		// Passes null as both the negative text and the listener, unlike the next overload, which
		// supplies 取消 and the caller's listener.
		return showMaterialDialog(context, "提示", message, "确定", null, null);
	}

	/**
	 * 显示自定义样式对话框
	 * @param message
	 */
	public static MaterialDialog showMaterialDialog(final Context context, final String message, MaterialDialog.OnClickListener onClickListener) {
		return showMaterialDialog(context, "提示", message, "确定", "取消", onClickListener);
	}

	/**
	 * 显示自定义样式对话框
	 * @param msg
	 */
	public static MaterialDialog showMaterialDialog(final Context context, final String title, final String msg, String positiveStr, String negativeStr, MaterialDialog.OnClickListener onClickListener) {
		// The dialog is returned after show(), so the caller keeps a handle to dismiss or update
		// it.
		final MaterialDialog loginOutDialog = new MaterialDialog(context);
		loginOutDialog.setTitle(title);
		loginOutDialog.setMessage(msg);

		loginOutDialog.setPositiveButton(positiveStr, onClickListener);
		// The negative button always just dismisses, whatever text it is given.
		loginOutDialog.setNegativeButton(negativeStr, new MaterialDialog.OnClickListener() {
			@Override
			public void onClick(MaterialDialog dialog, View v) {
				dialog.dismiss();
			}
		});
		loginOutDialog.setCanceledOnTouchOutside(true);
		loginOutDialog.show();
		return loginOutDialog;
	}

	/**
	 * 显示自定义样式更新对话框
	 * @param result
	 */
	public static void showUpdateCustmerDialog(final Context context, final CkUpdateResult result) {
		// Nothing is shown unless the status is the string "1" and a data object is present; any
		// other result returns silently.
		if (result.getStatusData() != null && "1".equals(result.getStatusData())) {
			if(result.getDataObject()!=null) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);

				String msg = "新版本更加精彩，是否升级？";
				if (!TextUtils.isEmpty(result.getDataObject().getReadme())) {
					// Escaped \n sequences in the readme become real line breaks before display.
					msg += "\n" + result.getDataObject().getReadme().replace("\\n", "\n");
				}
				SpannableString spannableMsg = new SpannableString(msg);
				// The fixed prompt is exactly 13 characters, so indexes 0 to 13 colour it black
				// and everything after it (the newline and the readme) red. With no readme, the
				// red span runs from 13 to 13 and covers nothing.
				spannableMsg.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableMsg.setSpan(new ForegroundColorSpan(Color.RED), 13, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.setTitle("发现新版本!");
				builder.setMessage(spannableMsg);
				builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!CommonUtil.isSDcardExist()) {
							ToastUtils.showToast(context, "当前为最新版本");
						}
						builder.dismiss();
					}
				});
				// A forced update offers 退出, which ends the app through ExitUtil, instead of 取消,
				// which only closes the dialog.
				if (result.getDataObject().isForceUpdate()) {
					builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							builder.dismiss();
							ExitUtil.getInstance().exit();
						}
					});
				} else {
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder.dismiss();
						}
					});
				}
				CustomDialog ad = builder.create();
				// For a forced update the back key cannot cancel either, so a button must be
				// pressed.
				if (result.getDataObject().isForceUpdate()) {
					ad.setCancelable(false);
				}
				// However the dialog closes, the server's version is stored under
				// server_app_version in shared preferences.
				ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						SharedPrefUtils.writeStringToSP(context, "server_app_version", result.getDataObject().getVersion());
					}
				});
				// Outside touches never close this dialog, forced or not.
				ad.setCanceledOnTouchOutside(false);
				ad.show();
			}
		}
	}

	/**
	 * 显示自定义样式更新对话框
	 * @param appBean
	 */
	public static void showUpdateCustmerDialog(final Context context, final AppBean appBean) {
		appBean.getDownloadURL();
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		String releaseNote = appBean.getReleaseNote();
		// An empty release note falls back to the same default prompt used above.
		if(TextUtils.isEmpty(releaseNote))
			releaseNote = "新版本更加精彩，是否升级？";
		builder.setTitle("发现新版本 V"+appBean.getVersionName());
		builder.setMessage(releaseNote);
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The download is handed to PgyUpdateManager with the bean's URL.
				PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
				builder.dismiss();

			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining clears both MyApplication flags before closing.
				MyApplication.isUpdata=false;
				MyApplication.isDownloadNow = false;
				builder.dismiss();
			}
		});
		CustomDialog ad = builder.create();
		ad.setCanceledOnTouchOutside(true);
		ad.show();
	}

	/**
	 * 显示自定义样式更新对话框
	 * @param appBean
	 */
	public static void showUpdateCustmerDialog(final Context context, final TrainUpdataResult appBean) {
		final String downloadURL = appBean.getAppUrl();
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		String releaseNote = appBean.getUpdateContent();
		// The version string is turned into an int by StringUtils.replaceDot, so it can be
		// compared with the number read from config.txt below.
		final int serverAppVersion = StringUtils.replaceDot(appBean.getAppVersion());
		// An isUpdate of 1 marks a forced update: the dialog cannot be cancelled, and 暂不更新 exits
		// the app.
		final int isUpdate = appBean.getIsUpdate();
		if(TextUtils.isEmpty(releaseNote))
			releaseNote = "新版本更加精彩，是否升级？";
		builder.setTitle("发现新版本 V"+appBean.getAppVersion());
		builder.setMessage(releaseNote);
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(CommonUtil.isSDcardExist()) {
					// A cached apk named after the app, and a config.txt holding its version, both
					// live under AppConstant.FILE_PATH.
					String filePath = AppConstant.FILE_PATH+context.getString(R.string.app_name)+".apk";
					String configPath = AppConstant.FILE_PATH+"config.txt";
					File file = new File(filePath);
					File configFile = new File(configPath);
					LogerUtil.d(TAG,"filePath="+filePath+",configPath="+configPath);
					// Both files must exist for the apk to be reused; if either is missing, a
					// fresh download starts.
					if(file.exists()&&configFile.exists()){
						int versionConfig = FileUtils.getDownloadAppVersionConfig(configFile);
						LogerUtil.d(TAG,"versionConfig="+versionConfig+",serverAppVersion="+serverAppVersion);
						// Example: config holds 5 and the server reports 6, so the stale pair is
						// deleted and the new apk downloaded. If config holds 6 or more, the
						// cached file is installed directly.
						if(versionConfig<serverAppVersion){
							file.delete();
							configFile.delete();
							MyApplication.isUpdata = false;
							MyApplication.isDownloadNow = true;
							UpgradeUtil.startDlownload(context, downloadURL);
						}else{
							CommonUtil.installFile(context, filePath);
						}
					}else{
						MyApplication.isUpdata = false;
						MyApplication.isDownloadNow = true;
						UpgradeUtil.startDlownload(context, downloadURL);
					}
				}else{
					ToastUtils.showToast(context, "SD卡未挂载,下载失败");
				}
				builder.dismiss();
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isUpdate==1) {
					// 退出整个应用程序
					ExitUtil.getInstance().exit();
					builder.dismiss();
				}else {
					MyApplication.isUpdata = false;
					MyApplication.isDownloadNow = false;
					builder.dismiss();
				}
			}
		});
		CustomDialog ad = builder.create();
		// A forced update cannot be closed by the back key; an optional one closes on back or on
		// an outside touch.
		if(isUpdate==1) {
			ad.setCancelable(false);
		}else{
			ad.setCancelable(true);
			ad.setCanceledOnTouchOutside(true);
		}
		ad.show();
	}
}
