/*
 * Drives the login screen. It picks a default server address from the installed package name and
 * restores the last account, plus the password when remember is on. It keeps the submit button
 * enabled only while the server, user and password fields are all non-empty, then posts the
 * credentials to the server's /user/login path. The network listener parses the JSON reply: code
 * 200 saves the server, logs the user in and opens the home screen, while any other code adds to a
 * failure counter held in MyApplication. Every fifth failure locks the inputs for 60 seconds
 * through a countdown timer, and the lock start is saved, so reopening the screen resumes the
 * remaining lock. initData and setListener use views found in initView, so initView must run
 * first.
 */
package cn.ixsaren.learningplusnew.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.result.LoginBean;
import cn.ixsaren.learningplusnew.bean.result.LoginResult;
import cn.ixsaren.learningplusnew.db.UpdateDBUtil;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ExitUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.ResizeRelativeLayout;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;

/**
 * 登录类
 */
public class LoginActivity extends BaseActivity implements ResizeRelativeLayout.OnResizeListener {

	private static final String WEB_SITE_ZHENGDA = "https://portal-a.example";
	private static final String WEB_SITE_XINFENG = "https://portal-b.example";
	private static final String WEB_SITE_ABC = "https://portal-b.example";
	private static final String WEB_SITE_FENGLVSHANG = "https://portal-c.example";
	private static final String WEB_SITE_YYJL ="https://portal-d.example";
	private static final String WEB_SITE_CHJ ="https://portal-e.example";
	private static final String WEB_SITE_MOEN = "https://portal-f.example";

	private static final String WEB_SITE_GOME = "http://portal-g.example";
	private static final String WEB_SITE_GOME_TEST = "http://portal-h.example";
	/**
	 * Address shown in the server field. initView sets it from the saved preference, or else from
	 * the constant matching the package name, and leaves it unchanged when no branch matches.
	 * Being static, the value outlives a single instance of this screen within the process.
	 */
	private static String WEB_SITE;

	private static final String WEB_SITE_YUCHENG_TEST = "https://portal-i.example";

	private static final int errTime = 60;

	protected static final String TAG = "LoginActivity";
	private EditText txtLoginEmail;// 用户名

	public TextView txtErrorMsgView;

	private EditText txtPassword, txtWebSite;// 密码,网校

	private Button btnSubmit, btnOut;

	private ResizeRelativeLayout rootLayout;

	private ImageView imgLogo;

	/**
	 * onResize sends these values to inputHandler as what and arg1; the handler's body is empty,
	 * so they currently cause no change.
	 */
	private static final int MSG_RESIZE = 1;// 页面状态改变
	private static final int INPUT_HIDE = 1;// 键盘隐藏
	private static final int INPUT_SHOW = 2;// 键盘显示

	/**
	 * Measured once in setLayout. onResize compares layout heights against it and against
	 * screenHeight minus statusHeight.
	 */
	private int screenHeight;// 屏幕高度

	private int statusHeight;

	/**
	 * Reason code read from the launching bundle in initData. It defaults to 103, which falls to
	 * the default case and clears the message.
	 */
	private int action;
	private Bundle extra;
	private Handler inputHandler;

	private boolean isfromPushIntercept;

	private ImageView mRememberIv;
	/**
	 * Decides whether submit stores the password. rememberPassword loads it, and toRemember flips
	 * and saves it.
	 */
	private boolean isRemember;
	private ImageView deleteUsrname;
	private ImageView deletePassword;
	private ImageView deleteWebsite;
	private Button scanLoginView;

	private LinearLayout centerLayout;
	private View topEmptyView;
	private Drawable rememberPasswordSelectedDrawable;
	private LinearLayout mRememberLin;

	private LinearLayout mWebSiteView;

	private LinearLayout mUserNameView;

	private LinearLayout mPasswordView;
	private TextView tvRemember;

	// 网络请求回调
	private DataCallback<LoginResult> callback = new DataCallback<LoginResult>() {
		@Override
		public boolean processData(LoginResult result) {
			// Success path: the server address from the result is saved only when non-empty. The
			// user is logged in under the trimmed username, the shared failure counter resets, and
			// the home screen opens with isNewLogin true and FLAG_ACTIVITY_CLEAR_TOP.
			if (result.requestState == SysProperty.RequestState.Success) {
				String site = result.getWebSite();
				if (!TextUtils.isEmpty(site)) {
					SharedPrefUtils.writeStringToSP(LoginActivity.this, "user_web_site", site);
				}
				result.getColor();
				String color = "";
				if (!TextUtils.isEmpty(color)) {
					SharedPrefUtils.writeStringToSP(LoginActivity.this, "train_color", color);
				}

				appContext.loginUser(result, txtLoginEmail.getText().toString().trim());
				MyApplication.errorlogin = 0;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isNewLogin", true);
				intoActivity(HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				LoginActivity.this.myFinish(false);
			} else if (result.requestState == SysProperty.RequestState.Failure) {
				// The fifth consecutive failure resets the counter to 0, locks input for 60
				// seconds and stores the current epoch millis under errorTime, which initData
				// reads back. Example: failures one to four only toast, and failure five locks.
				MyApplication.errorlogin++;
				if (MyApplication.errorlogin == 5) {
					MyApplication.errorlogin = 0;
					start(60);
					SharedPrefUtils.writeStringToSP(getApplicationContext(), "errorTime",System.currentTimeMillis() + "");
				}
				String msg = result.getMsg();
				ToastUtils.showToastLong(LoginActivity.this, msg);
				// Only this exact server message clears the password field; other messages leave
				// it as typed.
				if (msg.equals("用户名或密码错误.")) {
					txtPassword.setText("");
				}
			}
			return true;
		}
	};


	/**
	 * Listener handed to setPostRequest in submit. processData receives the raw response body, and
	 * onError routes to netError with no failure counting.
	 */
	private NetListener myCallback = new NetListener() {

		@Override
		public void onError() {
			netError();
		}

		@Override
		public boolean processData(String data) {
			// A null body is treated as a wrong server address, so only a toast is shown and the
			// failure counter is left as it was.
			if (data==null){
				ToastUtils.showToast(mActivity,"请输入正确的域名");
			}else {
				// The body is parsed as JSON into LoginBean, and resultCode 200 is the only value
				// treated as success.
				LoginBean result = JSON.parseObject(data, LoginBean.class);
				int resultCode = result.getResultCode();
				if (resultCode == 200) {
						// The address saved here is getBaseUrl(), which submit set from the raw
						// field text, and the stored color preference is emptied.
						SharedPrefUtils.writeStringToSP(LoginActivity.this, "user_web_site", getBaseUrl());
					SharedPrefUtils.writeStringToSP(LoginActivity.this, "train_color", "");
					appContext.loginUser_(result, txtLoginEmail.getText().toString().trim());
					MyApplication.errorlogin = 0;
					// Both application-wide flags are reset before leaving, so the next login
					// starts with no prior failures counted.
					MyApplication.isNeedReLogined = false;
					Bundle bundle = new Bundle();
					bundle.putBoolean("isNewLogin", true);
					intoActivity(HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
					LoginActivity.this.myFinish(false);
				} else {
					// Same lockout rule as in callback. The counter is static in MyApplication, so
					// failures from either listener add to the same count.
					MyApplication.errorlogin++;
					if (MyApplication.errorlogin == 5) {
						MyApplication.errorlogin = 0;
						start(60);
						SharedPrefUtils.writeStringToSP(getApplicationContext(), "errorTime",System.currentTimeMillis()+"");
					}
					if (result.getMessage().equals("用户名或密码错误.")) {
						txtPassword.setText("");
					}
					// The server's code and message go to netError after the optional password
					// clear.
					netError(result.getResultCode(), result.getMessage());
				}
			}
			return false;
		}
	};

	@Override
	protected void setLayout() {
		// On API 19 and above the status bar becomes translucent. The screen and status heights
		// read next feed the keyboard detection in onResize.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_login);

		screenHeight = DensityUtil.getScreenHeight(this);
		statusHeight = DensityUtil.getStatusHeight(this);
	}

	@Override
	protected void initView() {
		txtLoginEmail = (EditText) f(R.id.actv_login_username);
		txtPassword = (EditText) f(R.id.et_login_password);
		txtWebSite = (EditText) f(R.id.et_login_website);
		tvRemember = (TextView) f(R.id.tv_remember);
		// Returning false lets the keyboard's editor action fall through to its default handling.
		txtWebSite.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		btnSubmit = (Button) f(R.id.btn_login_submit);
		btnOut = (Button) f(R.id.btn_login_out);

		txtErrorMsgView = (TextView) f(R.id.tv_login_error_msg);

		rootLayout = (ResizeRelativeLayout) f(R.id.login_root_layout);

		imgLogo = (ImageView) f(R.id.image_logo);

		mRememberIv = (ImageView) f(R.id.iv_remember_lastaccount);
		deleteUsrname = (ImageView) f(R.id.iv_delete_usrname);
		deletePassword = (ImageView) f(R.id.iv_delete_password);
		deleteWebsite = (ImageView) f(R.id.iv_delete_website);

		scanLoginView = (Button) f(R.id.btn_login_scan);

		centerLayout = (LinearLayout) f(R.id.center_container);
		topEmptyView = f(R.id.top_empty_view);
		mRememberLin = (LinearLayout) f(R.id.ll_remember_lastaccount);

		mWebSiteView = (LinearLayout) f(R.id.ll_web_site);
		mUserNameView = (LinearLayout) f(R.id.ll_username);
		mPasswordView = (LinearLayout) f(R.id.ll_password);

		rememberPasswordSelectedDrawable = ImgResourceUtil.getBackGrounDrawable(this, "train_login_remember_password_selected.png", 0);

		// The default green is applied first; some package branches below call it again with their
		// own color, replacing the button background.
		initBtmSubmitTheme("#6DAE40");


		// Branding by package name. Several variants hide the logo and the server field, so their
		// users cannot edit the address, which then comes only from the preference or constant
		// chosen below. One variant instead moves the logo using dimension resources, switches to
		// a white background and gray field rows, and uses a blue button.
		if (getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")) {
			imgLogo.setVisibility(View.INVISIBLE);
			mWebSiteView.setVisibility(View.GONE);
		} else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
			imgLogo.setVisibility(View.INVISIBLE);
		} else if (getPackageName().equals("cn.ixsaren.learningplusnew.abc")) {
			imgLogo.setVisibility(View.INVISIBLE);
			mWebSiteView.setVisibility(View.GONE);
		} else if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
			layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dimen_80dp);
			layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dimen_25dp);
			imgLogo.setLayoutParams(layoutParams);
			imgLogo.setVisibility(View.VISIBLE);
			imgLogo.setImageResource(R.drawable.train_login_top_logo_flsxy);
			rootLayout.setBackgroundColor(Color.WHITE);
			tvRemember.setTextColor(getResources().getColor(R.color.text_black1));
			mWebSiteView.setVisibility(View.GONE);

			initBtmSubmitTheme("#036EB7");

			mPasswordView.setBackgroundColor(getResources().getColor(R.color.gray_login_flsxy));
			mUserNameView.setBackgroundColor(getResources().getColor(R.color.gray_login_flsxy));
		} else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
			initBtmSubmitTheme("#B60C19");

			imgLogo.setVisibility(View.INVISIBLE);
			mWebSiteView.setVisibility(View.GONE);
		}else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
			initBtmSubmitTheme("#9a0628");
			imgLogo.setVisibility(View.INVISIBLE);
			mWebSiteView.setVisibility(View.GONE);
		}


		// A previously saved address takes priority over the per-package default; submit and a
		// successful login both write this preference.
		String urlShare = SharedPrefUtils.readStringFromSP(getApplicationContext(), "user_web_site");
		if (!TextUtils.isEmpty(urlShare)) {
			WEB_SITE = urlShare;
		} else {

			if (getPackageName().equals("cn.ixsaren.learningplusnew")) {
				WEB_SITE = WEB_SITE_YUCHENG_TEST;
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.zhengda")) {
				WEB_SITE = WEB_SITE_ZHENGDA;
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.xingengxiang")) {
				WEB_SITE = WEB_SITE_XINFENG;
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.abc")) {
				WEB_SITE = WEB_SITE_ABC;
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
				WEB_SITE = WEB_SITE_FENGLVSHANG;
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
				WEB_SITE = WEB_SITE_YYJL;
			}else if (getPackageName().equals("cn.ixsaren.learningplusnew.chj")) {
				WEB_SITE = WEB_SITE_CHJ;
			}
		}
		txtWebSite.setText(WEB_SITE);


		// An address stored by StorageUtils in submit overrides the field once more. So the last
		// value typed, even in a failed or rejected attempt, is what the user sees next time.
		String back = StorageUtils.getOldUrlPreferences(mActivity);
		if (!TextUtils.isEmpty(back)){
			txtWebSite.setText(back);
		}


	}

	/**
	 * Builds a two-state background: enabled uses a UIUtil shape in the given color, with the same
	 * value passed for normal and pressed, and disabled uses the drawable resource. The color must
	 * be a string Color.parseColor accepts, such as "#036EB7", or it throws.
	 */
	private void initBtmSubmitTheme(String color) {
		Drawable drawableDisable = getResources().getDrawable(R.drawable.train_login_submit_disable);
		int btmNormalColor = Color.parseColor(color);
		int btmPressedColor = btmNormalColor;
		GradientDrawable drawableNormal = UIUtil.getShapeBg(1, btmNormalColor, btmPressedColor, 10);

		StateListDrawable drawable = new StateListDrawable();
		// 可用
		drawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);

		// 不可用
		drawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
		btnSubmit.setBackgroundDrawable(drawable);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
		// 更新数据库信息
		UpdateDBUtil.updateUserInfoDB(this);
		// Needs the fields and remember icon from initView, since it writes into them.
		rememberPassword();
		// Resumes a lock across restarts. A missing errorTime becomes 0, so the elapsed time is
		// huge and nothing locks. Example: stored 1000000 ms and now 1025000 ms give cha 25
		// seconds, so start(35) locks for the remaining 35 seconds.
		String time = SharedPrefUtils.readStringFromSP(getApplicationContext(), "errorTime");
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		long cha = (System.currentTimeMillis() - Long.valueOf(time)) / 1000;
		if (cha < 60) {
			start(60 - cha);
		}
		// The launcher may pass a bundle under the key "bundle", whose action code chooses the
		// message shown above the form. Without that bundle the message view keeps its layout
		// text.
		extra = getIntent().getBundleExtra("bundle");

		// 用于获取intent的跳转
		if (extra != null) {
			action = extra.getInt("action", 103);
			switch (action) {
				case 100:
				txtErrorMsgView.setText("已绑定本机，请登录。");
				break;

				case 102:
				txtErrorMsgView.setText("当前会话超时，请重新登录");
				break;

				case 106:
				txtErrorMsgView.setText("设备绑定失效，请重新登录");
				break;

				case 107:
				txtErrorMsgView.setText("邮箱或密码已改，请重新登录");
				break;

				case 108:
				txtErrorMsgView.setText("账号已过期，请重新登录");
				break;

				case 109:
				txtErrorMsgView.setText("");
				break;

				case 110:
				txtErrorMsgView.setText(R.string.account_sign_in_another);
				break;
				default:
				txtErrorMsgView.setText("");
				break;
			}
		}

		// onResize posts to this handler, so it must exist before resize callbacks arrive.
		inputHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 键盘状态变化暂不处理
			}
		};
	}

	@Override
	protected void setListener() {
		// Every click listener is this activity, so all taps route through onClick below.
		mRememberLin.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnOut.setOnClickListener(this);
		rootLayout.setOnResizeListener(this);
		deleteUsrname.setOnClickListener(this);
		deletePassword.setOnClickListener(this);
		deleteWebsite.setOnClickListener(this);
		scanLoginView.setOnClickListener(this);

		// Touching any field removes the top spacer to make room for the keyboard. Returning false
		// still lets the field take the touch for focus and cursor placement.
		txtLoginEmail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				isTopEmptyViewShow(false);
				return false;
			}
		});
		txtWebSite.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTopEmptyViewShow(false);
				return false;
			}
		});
		txtPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTopEmptyViewShow(false);
				return false;
			}
		});

		// On focus, each field shows its own clear icon only when it has text and hides the other
		// two; losing focus hides its icon, so the icon normally follows focus.
		txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String trim = txtPassword.getText().toString();

					if (!TextUtils.isEmpty(trim)) {
						deletePassword.setVisibility(View.VISIBLE);
					} else {
						deletePassword.setVisibility(View.INVISIBLE);
					}
					deleteWebsite.setVisibility(View.INVISIBLE);
					deleteUsrname.setVisibility(View.INVISIBLE);
				} else {
					deletePassword.setVisibility(View.INVISIBLE);
				}
			}
		});
		txtLoginEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String trim = txtLoginEmail.getText().toString();

					if (!TextUtils.isEmpty(trim)) {
						deleteUsrname.setVisibility(View.VISIBLE);
					} else {
						deleteUsrname.setVisibility(View.INVISIBLE);
					}
					deleteWebsite.setVisibility(View.INVISIBLE);
					deletePassword.setVisibility(View.INVISIBLE);
				} else {
					deleteUsrname.setVisibility(View.INVISIBLE);
				}
			}
		});

		txtWebSite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String trim = txtWebSite.getText().toString();

					if (!TextUtils.isEmpty(trim)) {
						deleteWebsite.setVisibility(View.VISIBLE);
					} else {
						deleteWebsite.setVisibility(View.INVISIBLE);
					}
					deleteUsrname.setVisibility(View.INVISIBLE);
					deletePassword.setVisibility(View.INVISIBLE);
				} else {
					deleteWebsite.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Keeps the clear icon in step with the text and updates the submit button from its
		// current state. An enabled button is disabled as soon as this field empties. A disabled
		// button is enabled only when this field and the other two are all non-empty. Example:
		// with user and server filled, typing "a" enables submit, and deleting it disables submit
		// again.
		txtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogerUtil.d(TAG, "onTextChanged");
				if (deletePassword.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(s.toString())) {
					deletePassword.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(s.toString()) && deletePassword.getVisibility() == View.VISIBLE) {
					deletePassword.setVisibility(View.INVISIBLE);
				}

				// 设置完成之前的状态来设置完成之后的状态
				if (btnSubmit.isEnabled()) { // 当前按钮可用状态
					if (TextUtils.isEmpty(s.toString())) { // 密码是否为空
						btnSubmit.setEnabled(false); // 设置按钮不可用
					}
				} else {
					if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(txtLoginEmail.getText().toString()) && !TextUtils.isEmpty(txtWebSite.getText().toString())) {
						btnSubmit.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same rule as the password watcher, with password and server as the other two fields
		// checked.
		txtLoginEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (deleteUsrname.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(s.toString())) {
					deleteUsrname.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(s.toString()) && deleteUsrname.getVisibility() == View.VISIBLE) {
					deleteUsrname.setVisibility(View.INVISIBLE);
				}

				// 设置完成之前的状态来设置完成之后的状态
				if (btnSubmit.isEnabled()) { // 当前按钮可用状态
					if (TextUtils.isEmpty(s.toString())) { // 用户名是否为空
						btnSubmit.setEnabled(false); // 设置按钮不可用
					}
				} else {
					if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(txtPassword.getText().toString()) && !TextUtils.isEmpty(txtWebSite.getText().toString())) {
						btnSubmit.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same rule again, with password and username as the other two fields checked.
		txtWebSite.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (deleteWebsite.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(s.toString())) {
					deleteWebsite.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(s.toString()) && deleteWebsite.getVisibility() == View.VISIBLE) {
					deleteWebsite.setVisibility(View.INVISIBLE);
				}

				// 设置完成之前的状态来设置完成之后的状态
				if (btnSubmit.isEnabled()) { // 当前按钮可用状态
					if (TextUtils.isEmpty(s.toString())) { // 网校域名是否为空
						btnSubmit.setEnabled(false); // 设置按钮不可用
					}
				} else {
					if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(txtPassword.getText().toString()) && !TextUtils.isEmpty(txtLoginEmail.getText().toString())) {
						btnSubmit.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Flips the remember flag and its icon, choosing package-specific artwork, and saves the flag
	 * at once. The password itself is written only on submit.
	 */
	private void toRemember() {
		if (isRemember) {
			if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_unselected_flsxy_gray);
			} else {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_unselected);
			}
			isRemember = false;
		} else {
			if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected_flsxy_gray);
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected_yyjl);
			} else {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected);
			}
			isRemember = true;
		}

		SharedPrefUtils.writeBooleanToSP(this, "is_remember_pasword", isRemember);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Each clear icon empties its field through deleteAll, which acts only while that icon
			// is visible.
			case R.id.iv_delete_website:
			deleteAll(deleteWebsite,txtWebSite);
			break;

			case R.id.iv_delete_usrname:
			deleteAll(deleteUsrname,txtLoginEmail);
			break;
			case R.id.iv_delete_password:
			deleteAll(deletePassword,txtPassword);
			break;

			case R.id.ll_remember_lastaccount:
			toRemember();
			break;

			case R.id.btn_login_submit:// 提交按钮
			submit(v);
			break;

			case R.id.btn_login_out:
			out();
			break;

			// The scan button only shows a toast saying the feature is still in progress.
			case R.id.btn_login_scan:
			ToastUtils.showToast(this,"功能开发中，敬请期待...");
			break;


			default:
			break;
		}
	}

	private void deleteAll(ImageView deletePassword, EditText txtPassword) {
		// The visibility check keeps an invisible icon from clearing text. Clearing fires the
		// field's watcher, which can disable submit.
		if (deletePassword.getVisibility() == View.VISIBLE) {
			txtPassword.setText("");
			deletePassword.setVisibility(View.INVISIBLE);
		}
	}

	private void out() {
		// After confirmation the dialog closes, ExitUtil's exit runs, and this screen finishes
		// with true.
		DialogUtils.showMaterialDialog(this, "确认要退出吗？", new MaterialDialog.OnClickListener() {
			@Override
			public void onClick(MaterialDialog dialog, View view) {
				{
					dialog.dismiss();
					ExitUtil.getInstance().exit();
					LoginActivity.this.myFinish(true);
				}
			}
		});
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		LogerUtil.d(TAG, "w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
		// Heights equal to the full screen height are skipped. A shrink of more than 100 dp from
		// the old height counts as the keyboard showing, and a height equal to screen minus status
		// bar counts as hidden. Example: screenHeight 1920, statusHeight 60 and a height going
		// from 1860 to 1100 is a 760 px drop, above 300 px (100 dp at density 3), so INPUT_SHOW is
		// sent. Going back to 1860 sends INPUT_HIDE.
		if (h != screenHeight && oldh != screenHeight) {
			int tmp = -1;
			if (h < oldh && oldh - h > DensityUtil.dip2px(this, 100)) {
				tmp = INPUT_SHOW;
			} else if (h == screenHeight - statusHeight) {
				tmp = INPUT_HIDE;
			}
			if (tmp != -1) {
				Message msg = inputHandler.obtainMessage();
				msg.what = MSG_RESIZE;
				msg.arg1 = tmp;
				inputHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 控制view状态
	 */
	private void disabledView(View v, boolean flag) {
		// For the three input fields it also recolors the text and sets all three clear icons
		// together, so disabling any one field disables every clear icon. start and end call it
		// for each field and the button.
		v.setEnabled(flag);
		if (v.getId() == R.id.et_login_password || v.getId() == R.id.actv_login_username || v.getId() == R.id.et_login_website) {
			if (flag) {
				((EditText) v).setTextColor(getResources().getColor(R.color.text_black1));
				deleteUsrname.setEnabled(true);
				deletePassword.setEnabled(true);
				deleteWebsite.setEnabled(true);
			} else {
				((EditText) v).setTextColor(getResources().getColor(R.color.colorLoginDisabled));
				deleteUsrname.setEnabled(false);
				deletePassword.setEnabled(false);
				deleteWebsite.setEnabled(false);
			}
		}
	}

	/**
	 * 控制登陆view状态
	 */
	private void disabledLoginView(View v, boolean flag) {
		// The flag is inverted: true disables the view and gives submit the in-progress label on
		// gray, while false re-enables it and restores the label and drawable resource.
		v.setEnabled(!flag);
		if (v.getId() == R.id.btn_login_submit) {
			if (flag) {
				((Button) v).setText("正在登录...");
				((Button) v).setBackgroundColor(getResources().getColor(R.color.gray));
			} else {
				((Button) v).setText("登录");
				((Button) v).setBackgroundResource(R.drawable.train_login_submit);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches no child consumes land here; they hide the keyboard and bring the top spacer
		// back.
		KeyboardUtils.hideKeyBoard(this, txtPassword);
		isTopEmptyViewShow(true);
		return super.onTouchEvent(event);
	}

	// 登陆逻辑
	private void submit(View v) {


		// The base URL and the stored old URL are set from the raw field text before any check, so
		// even a locked or incomplete attempt updates them. Only the preference below gets the
		// trimmed lowercase copy.
		setBaseUrl(txtWebSite.getText().toString());
		StorageUtils.setOldUrlPreferences(mActivity, txtWebSite.getText().toString());
		KeyboardUtils.hideKeyBoard(this, txtPassword);
		isTopEmptyViewShow(true);
		// 是否为锁定状态
		if (isLock()) {
			// While locked, the tap only hides the keyboard and restores the spacer.
			return;
		}

		// Checks run in the order server, user, password; each failing check shows one toast and
		// stops. The password is not trimmed, so spaces count as input.
		String userName = txtLoginEmail.getText().toString().trim();
		String webSite = txtWebSite.getText().toString().trim();
		if (TextUtils.isEmpty(webSite)){
			ToastUtils.showToast(getApplicationContext(), "请输入网校域名");
		}else {
			webSite = webSite.toLowerCase();
			SharedPrefUtils.writeStringToSP(LoginActivity.this, "user_web_site", webSite);
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showToast(getApplicationContext(), "请输入用户名");
			} else {
				String pass = txtPassword.getText().toString();
				if (TextUtils.isEmpty(pass)) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码");
				} else {

					// 保存上次数据
					SharedPrefUtils.writeStringToSP(LoginActivity.this, "my_last_account", userName);
					// The password is stored only when remember is on; otherwise an empty string
					// overwrites any earlier saved password.
					SharedPrefUtils.writeStringToSP(LoginActivity.this, "my_last_password", isRemember ? pass : "");

					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("username", userName);
					requestDataMap.put("password", pass);
					// The request body carries username, password and the device code as uuid. The
					// URL is the base URL with /user/login appended.
					String deviceCode = CommonUtil.getDeviceCode(mActivity);
					requestDataMap.put("uuid", deviceCode);
					RequestVo requestVo = new RequestVo();
					requestVo.requestDataMap = requestDataMap;
					requestVo.requestUrl = getBaseUrl()+"/user/login";
					requestVo.context = this;
					requestVo.requsetWay = 1;
					setPostRequest(requestVo, myCallback, true, "");

				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the exit confirmation. The method returns false for every key without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			out();
		}
		return false;
	}

	private void showError(String msg) {
		txtErrorMsgView.setText(msg);
	}

	/**
	 * Epoch millis when the lock ends, or -1 when unlocked; isLock tests only this sentinel.
	 */
	private long sdEndTime = -1;// 解锁时间点
	/**
	 * Current countdown. start cancels and replaces it, and end clears it.
	 */
	private MyCount mc = null;

	/**
	 * 锁定登录并开始倒计时
	 */
	private void start(long sd) {
		long ct = new Date().getTime();
		// Non-positive durations do nothing. For sd seconds the end is now plus sd*1000. Example:
		// sd 60 at now 1000000 gives 1060000 and a 60000 ms timer ticking each second.
		if (sd > 0) {

			sdEndTime = ct + (sd * 1000);

			// Cancelling the running timer first means only the new timer goes on to call end.
			if (mc != null) {
				try {
					mc.cancel();
				} catch (Exception e) {
					LogerUtil.e("error", e, 2);
				}
			}

			mc = new MyCount(sdEndTime - ct, 1000);

			disabledView(txtWebSite, false);
			disabledView(txtLoginEmail, false);
			disabledView(txtPassword, false);

			disabledView(btnSubmit, false);

			mc.start();
		}
	}

	/**
	 * 是否锁定
	 */
	private boolean isLock() {
		return sdEndTime != -1;
	}

	// 结束
	private void end() {
		// Called from the timer's onFinish. It clears the message, resets the sentinel so isLock
		// is false, re-enables the fields and button, and replaces the message background with an
		// empty BitmapDrawable.
		showError("");
		sdEndTime = -1;
		mc = null;
		disabledView(txtWebSite, true);
		disabledView(txtLoginEmail, true);
		disabledView(txtPassword, true);

		disabledView(btnSubmit, true);
		txtErrorMsgView.setBackgroundDrawable(new BitmapDrawable());
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			end();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String s = "您已连续五次登录失败，请检查网校地址，账号，密码是否正确，于5分钟后再次尝试！";

			// Remaining time is shown as minutes and seconds after the fixed text. Example: 59500
			// ms left is 59 whole seconds, giving 0 minutes and "00:59".
			String renmindStr = String.format("%s %02d:%02d", s, (int) (millisUntilFinished / 1000 / 60), (int) (millisUntilFinished / 1000 % 60));

			showError(renmindStr);
		}
	}

	public void isTopEmptyViewShow(boolean flag) {
		// true shows the spacer above the form; false removes it from layout entirely.
		topEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 记住密码
	 */
	public void rememberPassword() {
		// Restores the saved username whenever present. The saved password is restored only when
		// remember is on; otherwise the field is emptied. Package-specific artwork is chosen for
		// the icon.
		String userName = SharedPrefUtils.readStringFromSP(this, "my_last_account");
		String lastPassword = SharedPrefUtils.readStringFromSP(this, "my_last_password");
		SharedPrefUtils.readStringFromSP(this, "user_web_site");

		isRemember = SharedPrefUtils.readBooleanFromSP(this, "is_remember_pasword", false);

		if (!TextUtils.isEmpty(userName)) {
			txtLoginEmail.setText(userName);
		}
		// 不记住
		if (!isRemember) {
			if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_unselected_flsxy_gray);
			} else {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_unselected);
			}
			txtPassword.setText("");
		} else {
			txtPassword.setText(lastPassword);
			if (getPackageName().equals("cn.ixsaren.learningplusnew.fenglvshang")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected_flsxy_gray);
			} else if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected_yyjl);
			} else {
				mRememberIv.setImageResource(R.drawable.train_login_remember_password_selected);
			}
		}

		// Focus goes to the password field last, so its focus listener sets the clear icons to
		// match the restored text.
		txtPassword.requestFocus();
	}

}
