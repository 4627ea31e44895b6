/*
 * Wraps ToastAlone to show short or long toasts from a string or a resource id. It always uses the
 * application context from MyApplication and returns the Toast that ToastAlone gives back.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.view.ToastAlone;

public class ToastUtils {
	/**
	 * 显示土司,用来提示
	 * 
	 * @param context
	 * @param message 提示内容
	 */
	public static Toast showToast(Context context, String message) {
		// Empty or null text shows nothing and returns null.
		if (TextUtils.isEmpty(message)) {
			return null;
		}
		Toast toast = ToastAlone.showToast(MyApplication.context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		return toast;
	}
	/**
	 * 显示土司,用来提示
	 *
	 * @param context
	 * @param message 提示内容
	 */
	public static Toast showToastLong(Context context, String message) {
		if (TextUtils.isEmpty(message)) {
			return null;
		}
		// Same as showToast but with LENGTH_LONG.
		Toast toast = ToastAlone.showToast(MyApplication.context.getApplicationContext(), message, Toast.LENGTH_LONG);
		return toast;
	}

	/**
	 * Caller chooses the duration, normally Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public static Toast showToast(Context context, String message,int lenth) {
		if (!TextUtils.isEmpty(message)) {
			Toast toast = ToastAlone.showToast(MyApplication.context.getApplicationContext(), message, lenth);
			return toast;
		}
		return null;
	}

	public static Toast showToast(Context context, int resid) {
		// No check on resid; it is passed straight to ToastAlone.
		Toast toast = ToastAlone.showToast(MyApplication.context.getApplicationContext(), resid, Toast.LENGTH_SHORT);
		return toast;
	}
}
