/*
 * Base activity that fixes the start-up order of every screen and wraps three background request
 * paths whose results come back on the caller's thread. onCreate calls the subclass hooks in
 * order: setLayout, ButterKnife binding, initView, title colour, setListener, initData, loadData.
 * getDataFromServer runs BaseTask on ThreadPoolManager and BaseHandler hands back a parsed
 * BaseBean. setPostRequest runs BaseTask2 on the same pool and BaseHandler2 hands back the raw
 * response string. setAttachRequest runs AttAchDownloadThread on a per-activity pool of ten
 * threads and AttachHandler hands back the result. All handlers share one progress dialog guarded
 * by a class-wide lock, and the empty-list helpers share the emptyTextView set by addEmptyView.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.bean.CommonBaseBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;
import cn.ixsaren.learningplusnew.update.activity.TrainWelcomeActivityNew;
import cn.ixsaren.learningplusnew.utils.AppStatusManager;
import cn.ixsaren.learningplusnew.utils.ExitUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.LearnProgressDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the four abstract hooks; onClick is an empty default so subclasses only
 * override it when they register this activity as a listener.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Used as the log tag and also sent as the "from" extra by intoActivity.
	 */
	private static final String TAG = "BaseActivity";
	/** Activity 是否已停止 */
	public boolean isStop;
	
	public Activity mActivity;
	protected BaseActivity mContext;
	/** Activity之间进入是否需要动画 默认需要动画 */
	protected boolean isOverridePendingTransition = true;
	private FragmentManager fragmentManager;
	/**
	 * Reassigned from getApplication() in onCreate and again in onResume.
	 */
	public MyApplication appContext = (MyApplication) getApplication();
	/** 加载进度条对话框 */
	private LearnProgressDialog progressBarLayout;
	private int MAX_DOWNLOADING_TASK = 5;


	/**
	 * Built with the no-argument constructor, so it posts to the thread that creates the activity;
	 * message code 5 finishes with the push_left_outz/push_right_inz pair and any other code is
	 * ignored.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5:
					finish();
					overridePendingTransition(R.anim.push_left_outz, R.anim.push_right_inz);
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering here lets ExitUtil.finishAll close this screen; onDestroy removes it again.
		ExitUtil.getInstance().addActivity(this);
		// requestWindowFeature must run before any content view is set, and setLayout sets it
		// later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Starting the welcome screen does not stop the rest of onCreate from running on this
		// instance.
		checkAppStatus();
		mActivity = this;
		fragmentManager = this.getSupportFragmentManager();
		appContext = (MyApplication) this.getApplication();
		mContext = this;
		// 读取上次设置的颜色
		newColor = SharedPrefUtils.readStringFromSP(this, "train_color");
		User user = MyApplication.context.getUser_2();
		if (user!=null){
			userName = user.getUserName();
		}
		// setLayout must install the content view before ButterKnife.bind looks up views, and
		// initView runs after binding so bound fields are ready.
		setLayout();
		ButterKnife.bind(mActivity);
		initView();
		setTitleBarColor();
		setListener();
		initData();
		loadData();
	}
	/**
	 * Colour string for Color.parseColor; null or empty means the layout's own colour is kept.
	 */
	public String newColor;
	/**
	 * Shared pool that runs BaseTask and BaseTask2; attachment requests use mAttAchDownloadPool
	 * instead.
	 */
	public ThreadPoolManager threadPoolManager = ThreadPoolManager
			.getInstance();
	public String userName;
	@Override
	protected void onResume() {
		super.onResume();
		isStop = false;
		// Reset on every resume, so turning transitions off with setOverridePendingTransition
		// lasts only until the next resume.
		isOverridePendingTransition = true;
		appContext = (MyApplication) this.getApplication();
		User user = MyApplication.context.getUser_2();
		if (user != null) {
			userName = user.getUserName();
		}
	}
	/**
	 * A true flag plays the push_right_in/push_right_out pair after finishing, while false uses
	 * the default transition; both call super.finish, so a subclass override of finish is
	 * bypassed.
	 */
	public void myFinish(boolean notWithAnimation) {
		// Dialog and soft keyboard are closed first so neither outlives the window.
		closeProgressDialog();
		KeyboardUtils.hideSoftInput(mActivity);
		if (notWithAnimation) {
			super.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			super.finish();
		}
	}

	@Override
	protected void onStop() {
		isStop = true;
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Last step of onCreate; the default does nothing.
	 */
	public void loadData() {}
	public void setImmergeState() {}

	@Override
	public void onClick(View v) {
	}

	protected abstract void initView();

	protected abstract void setLayout();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * 错误处理
	 *
	 * @param resultCode
	 * @param msg
	 */
	protected void showResultErrorMessage(int resultCode, String msg) {
		// Code 1005 logs out, closes every tracked activity and opens LoginActivity with request
		// code 110 and an "action" of 110, toasting only when the current screen is not
		// LoginActivity; any other code, e.g. (404, "x"), just toasts "x".
		int errorCode = resultCode;
		switch (errorCode) {
			case 1005: {
				appContext.logout();
				Bundle lb = new Bundle();
				lb.putInt("action", 110);
				if(!(mActivity instanceof LoginActivity)){
					// A failure while closing activities is only printed, so the login screen is
					// still opened.
					try {
						ExitUtil.getInstance().finishAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
					intoActivity(LoginActivity.class, 110, lb, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
					ToastUtils.showToast(mActivity,R.string.account_sign_in_another);
				}
			}
			break;
			default:
				ToastUtils.showToast(mActivity,msg);
				break;
		}
	}

	/**
	 * 保存新的intent，供 getIntent() 使用
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls see it; needed because intoActivity
		// reorders existing instances to the front.
		setIntent(intent);
	}

	/**
	 * Shorthand for findViewById on this activity.
	 */
	protected View f(int viewId) {
		return findViewById(viewId);
	}

	/**
	 * Shorthand that attaches a click listener to the given view.
	 */
	protected void s(View id, View.OnClickListener listener) {
		id.setOnClickListener(listener);
	}

	/**
	 * 从服务器获得数据 封装网络请求
	 *
	 * @param reqVo
	 * @param callBack
	 * @param isShowDialog
	 */
	public void getDataFromServer(final RequestVo reqVo,
								  final DataCallback callBack, final boolean isShowDialog, final String index) {
		// Missing request data and result bean are filled with defaults so BaseTask can read both
		// without null checks.
		if (reqVo.requestDataMap == null) {
			reqVo.requestDataMap = new HashMap<String, String>();
		}
		if (reqVo.jsonToBean == null) {
			reqVo.jsonToBean = new CommonBaseBean();
		}
		// Created on the calling thread, so that thread needs a Looper; from the UI thread the
		// callback runs on the UI thread. isShowDialog only controls closing, and the caller opens
		// the dialog with showProgressDialog.
		BaseHandler handler = new BaseHandler(this, callBack, isShowDialog);
		BaseTask taskThread = new BaseTask(this, reqVo, handler, index);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * Same defaults as getDataFromServer, except a default bean gets index as its key.
	 */
	public void setPostRequest(final RequestVo reqVo,
														 final NetListener callBack, final boolean isShowDialog, final String index) {
		if (reqVo.requestDataMap == null) {
			reqVo.requestDataMap = new HashMap<String, String>();
		}
		if (reqVo.jsonToBean == null) {
			CommonBaseBean base = new CommonBaseBean();
			base.setKey(index);
			reqVo.jsonToBean = base;
		}
		BaseHandler2 handler = new BaseHandler2(this, callBack, isShowDialog);
		BaseTask2 taskThread = new BaseTask2(this, reqVo, handler, index);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * Lazily creates one dialog per activity and reshows it if hidden; nothing happens while
	 * finishing, which avoids showing a window for a closing activity.
	 */
	protected void showProgressDialog(boolean showDialog) {
		if (showDialog && !isFinishing()) {
			// The lock is on the class, so it is shared by every activity instance, not just this
			// one.
			synchronized (BaseActivity.class) {
				try {
					if (progressBarLayout == null) {
						progressBarLayout = new LearnProgressDialog(this);
						progressBarLayout.show();
					}
					if (!progressBarLayout.isShowing()) {
						progressBarLayout.show();
					}
				} catch (Exception e) {
					LogerUtil.e(TAG, e, 7);
				}
			}
		}
	}

	/**
	 * Safe to call when no dialog was created; any exception from dismiss is only logged.
	 */
	public void closeProgressDialog() {
		synchronized (BaseActivity.class) {
			try {
				if (progressBarLayout != null && progressBarLayout.isShowing()) {
					progressBarLayout.dismiss();
				}
			} catch (Exception e) {
				LogerUtil.e(TAG, e, 7);
			}
		}
	}

	public void setOverridePendingTransition(
			boolean isOverridePendingTransition) {
		this.isOverridePendingTransition = isOverridePendingTransition;
	}

	/**
	 * Delegates with no bundle, which ends with request code 0, no extra flags and the left-in
	 * animation.
	 */
	public void intoActivity(Class<? extends BaseActivity> clazz) {
		intoActivity(clazz,null);
	}

	/**
	 * Request code 0 with the given flags, no bundle and the left-in animation.
	 */
	public void intoActivity(Class<? extends BaseActivity> clazz, int flags) {
		intoActivity(clazz,0,null,flags,true);
	}

	public void intoActivity(Class<? extends BaseActivity> clazz, Bundle bundle, int flags) {
		intoActivity(clazz,0,bundle,flags,true);
	}

	/**
	 * Passing -1 as flags means only FLAG_ACTIVITY_REORDER_TO_FRONT is added.
	 */
	public void intoActivity(Class<? extends BaseActivity> clazz, Bundle bundle) {
		intoActivity(clazz,0,bundle,-1,true);
	}

	public void intoActivity(Class<? extends BaseActivity> clazz, Bundle bundle, boolean isLeftIn) {
		intoActivity(clazz,0,bundle,-1,isLeftIn);
	}

	/**
	 * Full form: for example intoActivity(X, 0, b, -1, true) puts b under "bundle" (it may be
	 * null), adds only REORDER_TO_FRONT, starts X for result with code 0 and plays
	 * push_left_in/push_left_out.
	 */
	public void intoActivity(Class<? extends BaseActivity> clazz,int action,Bundle bundle,int flags,boolean isLeftIn) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("bundle", bundle);
		intent.putExtra("from", TAG);
		if (flags != -1) {
			intent.addFlags(flags);
		}
		// Always added, so an existing instance of the target is brought forward and receives
		// onNewIntent instead of being created again.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, action);
		// Animations are skipped entirely once isOverridePendingTransition is false.
		if (isOverridePendingTransition) {
			if (isLeftIn) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else {
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
	}

	protected void showFragment(Fragment fragment) {
		// The layout must contain content_frame; the fragment is tagged with its class name and
		// the commit runs asynchronously.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getName()).commit();
	}

	public User getUser_2() {
		return appContext.getUser_2();
	}

	/**************************
	 * 以下是与网络请求相关的方法
	 *****************************/

	public void netError(int errorCode, String msg) {
		showResultErrorMessage(errorCode, msg);
	}

	public void netError() {
		ToastUtils.showToast(mActivity,mActivity.getResources().getString(R.string.requestStateNetworkException));
	}

	/**
	 * 请求网络数据的回调
	 */

	public interface DataCallback<T> {
		boolean processData(T data);
	}

	/**
	 * processData's return value is ignored by BaseHandler2; onError is called only for the
	 * literal response "NET_ERROR".
	 */
	public interface NetListener {
		boolean processData(String data);

		void onError();
	}

	public interface NetAttachListener {
		boolean processAttachData(String bean);

		void onErrorAttach();
	}

	/**
	 * 封装网络请求 工具类 网络请求 处理类
	 *
	 *
	 */
	public class AttachTask implements Runnable {
		private Context context;
		private RequestVo reqVo;
		private AttachHandler handler;
		private String index;
		private String path;
		public AttachTask(Context context, RequestVo reqVo, AttachHandler handler, String index) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.index = index;
			// The constructor makes sure the Download/applog directory exists on external storage.
			this.path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/applog/";
			File path = new File(this.path);
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		public void run() {
			Message msg = Message.obtain();
			BaseBean<?> bean = reqVo.jsonToBean;
			String json = null;
			String key = bean.getKey();
			if (!"UNCACHE".equals(key))
				json = TrainFileUtils.loadLocal(key, index);
			// The network is skipped both when a cached copy exists and when there is no
			// connection.
			if (StringUtils.isEmpty(json) && NetUtil.hasNetwork(context)) {
				if (reqVo.uploadFile != null) {
					json = NetUtil.postFile(reqVo);
				} else {
					// A requsetWay of 0 means GET; any other value means JSON POST.
					switch (reqVo.requsetWay) {
						case 0:
							json = NetUtil.mAttachDownloadGet(reqVo);
							break;
						default:
							json = NetUtil.jsonPost(reqVo);
							break;
					}
					// Only non-empty responses are cached, so an empty reply never replaces a
					// stored copy.
					if (!"UNCACHE".equals(key) && !TextUtils.isEmpty(json)) {// 缓存到本地
						TrainFileUtils.save2Local(json, key, index);
					}
				}
			}
			// Null here means no cache and no network; the handler still receives the message.
			msg.obj=json;
			handler.sendMessage(msg);
		}

	}
	/**
	 * Unlike the cache-first tasks, it fetches from the network whenever one is available and uses
	 * the cached copy only offline; upload responses are never cached.
	 */
	public class BaseTask implements Runnable {
		private Context context;
		private RequestVo reqVo;
		private BaseHandler handler;
		private String index;
		private String path;

		public BaseTask(Context context, RequestVo reqVo, BaseHandler handler,
						String index) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.index = index;
			this.path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Download/applog/";
			File path = new File(this.path);
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		public void run() {
			Message msg = Message.obtain();
			BaseBean<?> bean = reqVo.jsonToBean;
			// The bean goes into the message before parsing; it is the same object, so the handler
			// sees the state set by checkResponse.
			msg.obj = bean;
			String json = null;
			String key = bean.getKey();
			if (!"UNCACHE".equals(key))
				json = TrainFileUtils.loadLocal(key, index);
			if (NetUtil.hasNetwork(context)) {
				if (reqVo.uploadFile != null) {
					json = NetUtil.postFile(reqVo);
				} else {
					json = NetUtil.post(reqVo);
					if (!"UNCACHE".equals(key) && !TextUtils.isEmpty(json)) {// 缓存到本地
						TrainFileUtils.save2Local(json, key, index);
					}
				}
			}
			// checkResponse can be called with null json, when there is no cache and no network.
			bean.checkResponse(json);
			handler.sendMessage(msg);
		}

	}
	/**
	 * Network-only task; error paths are posted to the handler so UI calls run on the handler's
	 * thread, and the raw json is sent only for codes other than 1004.
	 */
	public class BaseTask2 implements Runnable {
		private Context context;
		private RequestVo reqVo;
		private BaseHandler2 handler;
		private String index;
		private String path;
		private int reLoginCount = 0;
		public BaseTask2(Context context, RequestVo reqVo, BaseHandler2 handler,
				String index) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.index = index;
			this.path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Download/applog/";
			File path = new File(this.path);
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		public void run() {
			Message msg = Message.obtain();
			BaseBean<?> jsonToBean = reqVo.jsonToBean;
			String json = null;
			if (StringUtils.isEmpty(json)) {
				if (NetUtil.hasNetwork(context)) {
					if (reqVo.uploadFile != null) {
						json = NetUtil.postFile(reqVo);
					} else {
						switch (reqVo.requsetWay) {
						case 0:
							json = NetUtil.jsonGet(reqVo);
							break;
						default:
							json = NetUtil.jsonPost(reqVo);
							break;
						}
					}
				}
			}
			try {
				// Empty response: reports error 404 on the handler's thread and closes the dialog;
				// no message is sent, so neither processData nor onError is called.
				if (StringUtils.isEmpty(json)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							netError(404, "网络开小差了，未获取到数据。");
							if (handler.isShowDialog) {
								closeProgressDialog();
							}
						}
					});
					return;
				}
				// If "resultCode" or "message" is missing, getInt or getString throws
				// JSONException, which is caught below, and the raw json is still delivered.
				JSONObject mJSONObject = new JSONObject(json);
				if(mJSONObject == null){
					return;
				}
				int resultCode = mJSONObject.getInt("resultCode");
				String message = mJSONObject.getString("message");
				switch (resultCode) {
					case 1004:
						LogerUtil.d("BaseActivity", "MyApplication.isNeedReLogined=" + MyApplication.isNeedReLogined);
						// Locking on MyApplication.class together with isNeedReLogined means only
						// the first task that sees 1004 logs out and opens login; later ones only
						// close the dialog.
						synchronized (MyApplication.class) {
						if(!MyApplication.isNeedReLogined){
							reLoginCount = 0;
							MyApplication.isLogin = false;
							MyApplication.isNeedReLogined = true;
							LogerUtil.d("BaseActivity", "登录过期 跳转登录页面 reLoginCount=" + MyApplication.isNeedReLogined);
							appContext.logout();
							finish();
							Bundle bundle = new Bundle();
							bundle.putInt("action", 109);
							// An empty server message is replaced by a default re-login text
							// before the toast.
							if (StringUtils.isEmpty(message)){
								message = "登录过期,请重新登录";
							}
							com.blankj.utilcode.util.ToastUtils.showShort(message);
							intoActivity(LoginActivity.class, 0, null, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
						}
						}
						// The callback is not invoked for 1004; only the dialog is closed.
						if (handler.isShowDialog) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									closeProgressDialog();
								}
							});
						}
						return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any code other than 1004, e.g. 0 or 500, reaches the callback unchanged as a string.
			msg.obj=json;
			handler.sendMessage(msg);
		}
		
	}

	@SuppressWarnings("rawtypes")
	public class BaseHandler extends Handler {
		private Context context;
		private DataCallback callBack;
		private boolean isShowDialog;

		public <T> BaseHandler(Context context,DataCallback<T> callBack, boolean isShowDialog) {
			this.context = context;
			this.callBack = callBack;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void handleMessage(Message msg) {
			BaseBean<?> bean = (BaseBean<?>)msg.obj;
			boolean result = true;
			if (callBack != null) {
				try {
					@SuppressWarnings("unchecked")
					boolean b = callBack.processData(bean);
					result = b;
				} catch (Exception ex) {
					LogerUtil.e(TAG, ex, 5);
					if (isShowDialog) {
						closeProgressDialog();
					}
				}
			}
			// Runs after the callback whether or not it succeeded, so the dialog is closed even on
			// an exception.
			if (isShowDialog) {
				closeProgressDialog();
			}
			if (result) {
				// 处理显示  Toast的地方
				switch (bean.requestState) {
				case Success:
					break;
				case WrongWebSite:
					ToastUtils.showToast(context,"网校域名不正确");
					break;
				case Failure:
					break;
				case ServerException:
					ToastUtils.showToast(context,"服务器异常");
					break;
				// On LoginActivity the error text is set in place; elsewhere all activities are
				// closed and login opens with code 108. The toast shows in both cases.
				case AccountOverdue:
					appContext.logout();
					Bundle lb = new Bundle();
					lb.putInt("action", 108);
					if(mActivity instanceof LoginActivity){
						LoginActivity mLoginActivity=(LoginActivity)mActivity;
						mLoginActivity.txtErrorMsgView.setText("账号已过期，请重新登录");
					}else{
						try {
							ExitUtil.getInstance().finishAll();
						} catch (Exception e) {
							e.printStackTrace();
						}
						intoActivity(LoginActivity.class, 108, lb, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
					}
					ToastUtils.showToast(context,"您的账号已过期");
					break;
				// Same flow as code 1005 in showResultErrorMessage.
				case AccountSignInAnotherDevice:
					appContext.logout();
					Bundle bundle = new Bundle();
					bundle.putInt("action", 110);
					if(!(mActivity instanceof LoginActivity)){
						try {
							ExitUtil.getInstance().finishAll();
						} catch (Exception e) {
							e.printStackTrace();
						}
						intoActivity(LoginActivity.class, 110, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
						ToastUtils.showToast(context,R.string.account_sign_in_another);
					}
					break;
				case ServerInterfaceError:
					ToastUtils.showToast(context,"");
					LogerUtil.e("dev", TAG+"+bean.info+"+bean.toString(), 6);
					break;
				case NetworkException:
					ToastUtils.showToast(context,getString(R.string.requestStateNetworkException));
					break;
				case NetworkFail:
					ToastUtils.showToast(context,getString(R.string.requestStateNetworkFail));
					break;
				case ResolveAnomalies:
					ToastUtils.showToast(context,"数据解析异常");
					break;
				// Any other state shows the bean's info text, or a generic message when it is
				// empty.
				default:
					if (!TextUtils.isEmpty(bean.info)) {
						ToastUtils.showToast(context,bean.info);
					} else {
						ToastUtils.showToast(context,"未知异常");
					}
					break;
				}
			}
		}
	}


	/**
	 * Delivers raw strings: "NET_ERROR" goes to onError, an empty string to netError(404, ...),
	 * and anything else to processData.
	 */
	public class BaseHandler2 extends Handler {
		private Context context;
		private NetListener callBack;
		private boolean isShowDialog;

		public <T> BaseHandler2(Context context, NetListener callBack, boolean isShowDialog) {
			this.context = context;
			this.callBack = callBack;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void handleMessage(Message msg) {
			String bean = (String) msg.obj;
			if (callBack != null) {
				try {
					if ("NET_ERROR".equals(bean)) {
						callBack.onError();
					} else {
						if (StringUtils.isEmpty(bean)) {
							netError(404, "网络开小差了，未获取到数据。");
							return;
						}
						boolean b = callBack.processData(bean);
					}
				} catch (Exception ex) {
					LogerUtil.e(TAG, ex, 5);
					if (isShowDialog) {
						closeProgressDialog();
					}
				}
			}
			if (isShowDialog) {
				closeProgressDialog();
			}
		}
	}
	/**
	 * Unlike BaseHandler2, there is no empty check, so a null result reaches processAttachData.
	 */
	public class AttachHandler extends Handler {
		private Context context;
		private NetAttachListener callBack;
		private boolean isShowDialog;

		public <T> AttachHandler(Context context, NetAttachListener callBack, boolean isShowDialog) {
			this.context = context;
			this.callBack = callBack;
			this.isShowDialog = isShowDialog;
		}

		@Override
		public void handleMessage(Message msg) {
			String bean = (String) msg.obj;
			if (callBack != null) {
				try {
					if ("NET_ERROR".equals(bean)) {
						callBack.onErrorAttach();
					} else {
						boolean b = callBack.processAttachData(bean);
					}
				} catch (Exception ex) {
					LogerUtil.e(TAG, ex, 5);
					if (isShowDialog) {
						closeProgressDialog();
					}
				}
			}
			if (isShowDialog) {
				closeProgressDialog();
			}
		}
	}
	/**
	 * 设置接口地址
	 * @param base
	 */
	public void setBaseUrl(String base) {
		StorageUtils.setBaseUrlPreferences(mActivity, base);
		Log.v("","");
	}

	/**
	 * 获得接口地址
	 * @return
	 */
	public String getBaseUrl() {
		String url = StorageUtils.getBaseUrlPreferences(mActivity);
		Log.v("","");
		if (!url.startsWith("http")) return "http://" + url + HttpUtil.BASE_PATH;
		return url + HttpUtil.BASE_PATH;
	}
	@Override
	public void onBackPressed() {
		myFinish(true);
	}

	/**
	 * The list's parent must be a ViewGroup; the empty layout is appended to it and its text view
	 * is kept for setEmptyMsg, setEmptyViewVisibility and updataEmptyView, which need this call
	 * first.
	 */
	public void addEmptyView(PullToRefreshListView mListView){
		View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
		ViewGroup parent = (ViewGroup) mListView.getParent();
		parent.addView(emptyView);
		mListView.setEmptyView(emptyView);

	}

	/**
	 * Same as the PullToRefreshListView form; a second call replaces the stored text view.
	 */
	public void addEmptyView(ListView mListView){
		View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
		ViewGroup parent = (ViewGroup) mListView.getParent();
		parent.addView(emptyView);
		mListView.setEmptyView(emptyView);
	}

	private TextView emptyTextView;

	public void setEmptyMsg(String msg){
		emptyTextView.setText(msg);
	}

	public void setEmptyViewVisibility(int visible){
		emptyTextView.setVisibility(visible);
	}

	/**
	 * Only the text view is toggled: a null or empty list shows it and one or more items hide it.
	 */
	public void updataEmptyView(List<?> datas){
		if (datas != null && datas.size() > 0) {
			emptyTextView.setVisibility(View.GONE);
		}else{
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every child must be a RadioButton or the cast throws; the checked one gets selectedColor as
	 * background and normalColor as text, and the others get the reverse.
	 */
	public void updataTopRadioButtonStatus(RadioGroup view,int checkedId,int selectedColor,int normalColor){
		if (view != null&&view.getChildCount()>0){
			 for (int i = 0; i < view.getChildCount(); i++) {
				 RadioButton childAt = (RadioButton) view.getChildAt(i);
				 if (childAt.getId()==checkedId){
					 childAt.setBackgroundColor(selectedColor);
					 childAt.setTextColor(normalColor);
				 }else {
					 childAt.setBackgroundColor(normalColor);
					 childAt.setTextColor(selectedColor);
				 }


			}
		}

	}

	/**
	 * The checked button gets the drawable and selectedColor text; the others get a transparent
	 * background and normalColor text.
	 */
	public void updataSecondRadioButtonStatus(RadioGroup view,int checkedId,int selectedColor,int normalColor,Drawable selectedBgd){
		if (view != null&&view.getChildCount()>0){
			for (int i = 0; i < view.getChildCount(); i++) {
				RadioButton childAt = (RadioButton) view.getChildAt(i);
				if (childAt.getId()==checkedId){
					childAt.setBackgroundDrawable(selectedBgd);
					childAt.setTextColor(selectedColor);
				}else {
					childAt.setBackgroundColor(Color.TRANSPARENT);
					childAt.setTextColor(normalColor);
				}


			}
		}

	}

	@Override
	protected void onDestroy() {
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
		mAttAchDownloadPool.shutdown();
		super.onDestroy();
		ExitUtil.getInstance().remove(this);
	}

	protected ImmersionBar mImmersionBar;

    /**
     * Subclasses call this to turn on ImmersionBar; onDestroy releases it.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

	/**
	 * 按类型显示对应的标题栏
	 */
	public void setMyTitleBar(String name,int mode){

		LinearLayout ll_home_title_bar= (LinearLayout) findViewById(R.id.ll_home_title_bar);
		LinearLayout ll_search_title_bar= (LinearLayout) findViewById(R.id.ll_search_title_bar);
		LinearLayout rl_switch_title_bar= (LinearLayout) findViewById(R.id.rl_switch_title_bar);
		RelativeLayout rl_normal_title_bar= (RelativeLayout) findViewById(R.id.rl_normal_title_bar);
		RelativeLayout rl_webbrowser_title_bar= (RelativeLayout) findViewById(R.id.rl_webbrowser_title_bar);
		TextView tv_normal_title= (TextView) findViewById(R.id.tv_normal_title);
		TextView tv_webbrowser_title= (TextView) findViewById(R.id.tv_webbrowser_title);

		switch (mode){
			case 301:
				ll_search_title_bar.setVisibility(View.VISIBLE);
				break;
			case 302:
				rl_switch_title_bar.setVisibility(View.VISIBLE);
				break;
			case 303:
				rl_normal_title_bar.setVisibility(View.VISIBLE);
				tv_normal_title.setText(name);
				break;
			case 304:
				rl_webbrowser_title_bar.setVisibility(View.VISIBLE);
				tv_webbrowser_title.setText(name);
				break;
		}

	}

	/**
	 * Applies the saved colour to top_nav_layout when present and writes it back to preferences;
	 * Color.parseColor throws IllegalArgumentException for a malformed string.
	 */
	public void setTitleBarColor(){
		if (!TextUtils.isEmpty(newColor)){
			View top_nav_layout = findViewById(R.id.top_nav_layout);
			if (top_nav_layout!=null){
				top_nav_layout.setBackgroundColor(Color.parseColor(newColor));
				SharedPrefUtils.writeStringToSP(mActivity,"train_color",newColor);
			}

		}
	}

	/**
	 * Same as the no-argument form but for a given view; a null view or an empty colour does
	 * nothing.
	 */
	public void setTitleBarColor(View v){
		if (!TextUtils.isEmpty(newColor)&&v!=null){
			v.setBackgroundColor(Color.parseColor(newColor));
			SharedPrefUtils.writeStringToSP(mActivity,"train_color",newColor);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 应用状态为 0 时重新打开欢迎页
	 */
	private void checkAppStatus() {
		// Only status 0 restarts; NEW_TASK with CLEAR_TASK clears the whole task, including this
		// activity, before the welcome screen starts.
		boolean isStartApp = AppStatusManager.getInstance().getAppStatus() == 0;
		if (isStartApp) {
			new AttachDownloadDao(this);
			Intent intent = new Intent(this, TrainWelcomeActivityNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 附件请求，在下载线程池中执行
	 */
	public void setAttachRequest(final RequestVo reqVo, final NetAttachListener callBack, final boolean isShowDialog, final String index) {
		if (reqVo.requestDataMap == null)
			reqVo.requestDataMap = new HashMap<String, String>();
		if (reqVo.jsonToBean == null) {
			CommonBaseBean base = new CommonBaseBean();
			base.setKey(index);
			reqVo.jsonToBean = base;
		}
		AttachHandler handler = new AttachHandler(this, callBack, isShowDialog);
		AttAchDownloadThread taskThread = new AttAchDownloadThread(this, reqVo, handler, index);
		mAttAchDownloadPool.execute(taskThread);

	}
	/**
	 * Created per activity instance and shut down in onDestroy, so at most ten attachment requests
	 * run at once per screen.
	 */
	private final ExecutorService mAttAchDownloadPool = Executors.newFixedThreadPool(10);
	/**
	 * Submitted to an executor, so only run() is used and the Thread itself is never started.
	 */
	class AttAchDownloadThread extends Thread {
		private Context context;
		private RequestVo reqVo;
		private AttachHandler handler;
		private String index;
		private String path;

		public AttAchDownloadThread() {
		}

		public AttAchDownloadThread(Context context, RequestVo reqVo, AttachHandler handler, String index) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;
			this.index = index;
			this.path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/applog/";
			File path = new File(this.path);
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		public void run() {
			// Thread.run does nothing when the thread has no target Runnable, which is the case
			// for both constructors.
			super.run();
			Message msg = Message.obtain();
			BaseBean<?> bean = reqVo.jsonToBean;
			String json = null;
			String key = bean.getKey();
			if (!"UNCACHE".equals(key))
				json = TrainFileUtils.loadLocal(key, index);
			// Network only on a cache miss; a cached copy, even a stale one, is returned as is.
			if (StringUtils.isEmpty(json)) {
				if (NetUtil.hasNetwork(context)) {
					if (reqVo.uploadFile != null) {
						json = NetUtil.postFile(reqVo);
					} else {
						switch (reqVo.requsetWay) {
							case 0:
								json = NetUtil.mAttachDownloadGet(reqVo);
								break;
							default:
								json = NetUtil.jsonPost(reqVo);
								break;
						}
						if (!"UNCACHE".equals(key) && !TextUtils.isEmpty(json)) {// 缓存到本地
							TrainFileUtils.save2Local(json, key, index);
						}


					}

				}
			}
			// Null when there was nothing cached and no network; AttachHandler passes it on
			// unchecked.
			msg.obj = json;
			handler.sendMessage(msg);
		}

	}
}
