/*
 * Sets up process-wide state at app start and holds the logged-in user for the rest of the app.
 * onCreate first stores the instance in the static context field and installs a TLS socket
 * factory. It then starts the download service if needed, reads version and screen metrics into
 * static fields and restores the cached user from UserDao. Last, it sets the log switch, picks
 * BUGLY_APP_ID by package name and configures the image picker. The private user field is a lazily
 * filled cache over UserDao. Getters reload it when it is null, and logout clears it together with
 * the stored user. updateUserInfo changes it only after the database update succeeds.
 */
package cn.ixsaren.learningplusnew;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.LoginBean;
import cn.ixsaren.learningplusnew.bean.result.LoginResult;
import cn.ixsaren.learningplusnew.db.UpdateDBUtil;
import cn.ixsaren.learningplusnew.db.dao.UserDao;
import cn.ixsaren.learningplusnew.download.DownLoadService;
import cn.ixsaren.learningplusnew.imagepicker.ImagePicker;
import cn.ixsaren.learningplusnew.imagepicker.loader.GlideImageLoader;
import cn.ixsaren.learningplusnew.imagepicker.view.CropImageView;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.NetUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class MyApplication extends Application {

	public static MyApplication app;
	/**
	 * Assigned first in onCreate and read by static helpers such as getBaseUrl and by CrashHandler
	 * for the employee id; it is null before onCreate runs.
	 */
	public static MyApplication context;

	public static boolean relogin = false;// 重新登录标识
	public static boolean isNeedReLogined = false;// 是否需要重新登录

	/**
	 * Cache of the current user; null means no user is known, which isLogin reports as not logged
	 * in.
	 */
	private User user = null;// 当前用户信息
	public static String version;

	private String deviceCode;// 设备号

	public static boolean isLogin = false;// true 已登录,false 未登录

	// app id
	public static String BUGLY_APP_ID;

	public UserDao userDao;

	public static int errorlogin = 0;

	public static int topColorCount = 2;// 顶部工具条显示数量

	public static float ScreenHeight = 0;// 窗口高度
	public static float ScreenWidth = 0;// 窗口宽度
	public static float ScreenDensity = 0;// 屏幕密度,分辨率

	public static boolean isUpdata = true;// true:进行版本更新检测

	public static boolean isDownloadNow = false;// DownloadService 是否在下载中

	public static boolean isSDKInit = true;// 视频播放SDK是否初始化成功

	public static boolean isMobilePlay = false;// true:可以在移动网络播放视频

	public static boolean isForceUpdate = false;// 是否强制更新

	public static boolean isFreeVersion = false;

	// app id
	public static String BUGLY_APP_ID_MOEN = "YOUR_BUGLY_APP_ID_1";
	public static String BUGLY_APP_ID_GOME_TEST = "YOUR_BUGLY_APP_ID_2";
	public static String BUGLY_APP_ID_GOME = "YOUR_BUGLY_APP_ID_3";
	public static String BUGLY_APP_ID_XUEJIA = "YOUR_BUGLY_APP_ID_4";
	public static String BUGLY_APP_ID_YUCHENG = "YOUR_BUGLY_APP_ID_5";
	public static String BUGLY_APP_ID_ZHENGDA = "YOUR_BUGLY_APP_ID_6";
	public static String BUGLY_APP_ID_XINFENGXIANG = "YOUR_BUGLY_APP_ID_7";

	private static boolean isDebug = true;// 日志开关

	public static final boolean isRepoot = true;// 是否重新构建

	public static String getBaseUrl() {

		StorageUtils.getBaseUrlPreferences(context);
		Log.v("", "");

		return StorageUtils.getBaseUrlPreferences(context);
	}

	@Override
	public void onCreate() {
		context = this;
		// Runs first so that HTTPS connections opened later through HttpsURLConnection use this
		// default socket factory.
		handleSSLHandshake();

		try {
			// The service name is built from the package name, e.g. "cn.ixsaren.learningplusnew"
			// gives "cn.ixsaren.learningplusnew.download.DownLoadService"; any failure is only
			// printed and startup continues.
			boolean bool = CommonUtil.isServiceRunning(this, getPackageName()
					+ ".download.DownLoadService");
			if (!bool) {
				Intent intent = new Intent(this, DownLoadService.class);
				startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String pck = getPackageName();
		// mAppStatus is set to "R" here, so the check further down takes its first branch and
		// logging is switched off.
		CommonUtil.mAppStatus = "R";

		userDao = new UserDao(this);

		version = CommonUtil.getAppVersionName(this);

		ScreenHeight = DensityUtil.getScreenHeight(this);
		ScreenWidth = DensityUtil.getScreenWidth(this);
		ScreenDensity = DensityUtil.getDensity(this);
		// Called before initUser, so the user read next comes from the database after this step
		// has run.
		UpdateDBUtil.updateUserInfoDB(this);
		// 恢复当前用户
		initUser();
		super.onCreate();

		boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(MyApplication.this,
				"rule_enableMobilePlay", false);
		MyApplication.isMobilePlay = mobile_flag;

		if (CommonUtil.mAppStatus.equals("R")) {
			isDebug = false;
			LogerUtil.isLogOn = false;
		} else {
			isDebug = true;
			LogerUtil.isLogOn = true;
		}

		// Several package names share BUGLY_APP_ID_YUCHENG; a package not listed leaves
		// BUGLY_APP_ID unchanged.
		if (pck.equals("cn.ixsaren.learningplus.moen")) {
			BUGLY_APP_ID = BUGLY_APP_ID_MOEN;
		} else if (pck.equals("cn.ixsaren.learningplus.gome.test")) {
			BUGLY_APP_ID = BUGLY_APP_ID_GOME_TEST;
		} else if (pck.equals("cn.ixsaren.learningplus.gome")) {
			BUGLY_APP_ID = BUGLY_APP_ID_GOME;
		} else if (pck.equals("cn.ixsaren.learningplusnew")) {
			BUGLY_APP_ID = BUGLY_APP_ID_YUCHENG;
		} else if (pck.equals("cn.ixsaren.learningplusnew.zhengda")) {
			BUGLY_APP_ID = BUGLY_APP_ID_ZHENGDA;
		} else if (pck.equals("cn.ixsaren.learningplusnew.xingengxiang")) {
			BUGLY_APP_ID = BUGLY_APP_ID_XINFENGXIANG;
		}else if(pck.equals("cn.ixsaren.learningplusnew.abc")){
			BUGLY_APP_ID = BUGLY_APP_ID_YUCHENG;
		}else if(pck.equals("cn.ixsaren.learningplusnew.fenglvshang")){
			BUGLY_APP_ID = BUGLY_APP_ID_YUCHENG;
		}else if(pck.equals("cn.ixsaren.learningplusnew.yyjl")){
			BUGLY_APP_ID = BUGLY_APP_ID_YUCHENG;
		}else if(pck.equals("cn.ixsaren.learningplusnew.chj")){
			BUGLY_APP_ID = BUGLY_APP_ID_YUCHENG;
		}

		initImagePicker();

		// The flag is only read and logged here.
		boolean isUseAssets = SharedPrefUtils.readBooleanFromSP(this,
				"train_use_assets_theme", true);
		LogerUtil.d("MyApp","isUseAssets="+isUseAssets);
	}

	/**
	 * Reconciles the colour stored under "train_color" with the single folder bundled in
	 * assets/theme_color. Example: stored "#FF0000" and asset folder "#FF0000" with its theme file
	 * present returns at once. If the file is missing or the names differ, the assets are copied
	 * again, and the stored colour is overwritten with the asset colour.
	 */
	private void checkTheme(){

        String themeColor = SharedPrefUtils.readStringFromSP(this,"train_color");
        LogerUtil.d("MyApp","themeColor="+themeColor);
        if(!TextUtils.isEmpty(themeColor)){
            String themeColorFromAssets  = getThemeColorFromAssets();
            LogerUtil.d("MyApp","themeColorFromAssets="+themeColorFromAssets);
            if(!TextUtils.isEmpty(themeColorFromAssets)){
                if(themeColor.equals(themeColorFromAssets)){
                    boolean isFileExists = ImgResourceUtil.checkThemeFile(themeColor);
                    LogerUtil.d("MyApp","isFileExists="+isFileExists);
                    if(isFileExists){
                        return;
                    }
                }
                addThemeFromAssets();
            }else {
                boolean isFileExists = ImgResourceUtil.checkThemeFile(themeColor);
                LogerUtil.d("MyApp","isFileExists="+isFileExists);
                if(!isFileExists){
                    LogerUtil.d("MyApp","使用默认颜色值");
                    SharedPrefUtils.writeStringToSP(MyApplication.this,"train_color","");
                }
            }
        }else{
            addThemeFromAssets();
        }
    }

	/**
	 * Copies only when assets/theme_color has exactly one entry and its name starts with "#". Each
	 * file inside goes to IMAGE_THEME_PATH/<colour>/, and the colour is then saved as
	 * "train_color". With zero or several entries, only the target directory and its .nomedia file
	 * are created.
	 */
	public void addThemeFromAssets(){

		try {
			AssetManager am = getResources().getAssets();
			String colors[] = am.list("theme_color");
			int length = colors.length;
			LogerUtil.d("MyApp","length="+length);
			String targetPath = AppConstant.IMAGE_THEME_PATH+ File.separator;
			File targetFileDir = new File(targetPath);
			if(!targetFileDir.exists()){
				targetFileDir.mkdirs();
			}
			// A .nomedia file makes the platform media scanner skip the folder, so the theme
			// images stay out of gallery listings.
			FileUtils.makeNomediaFile(targetFileDir.getAbsolutePath());
			if(length==1){// 只有文件夹为唯一的情况时候
				String colorName = colors[0];
				if(colorName.startsWith("#")){
					LogerUtil.d("MyApp","colorName="+colorName);
					File targetPathFile = new File(targetPath+File.separator+colorName);
					if(!targetPathFile.exists()){
						targetPathFile.mkdirs();
					}
					String images[] = am.list("theme_color"+"/"+colorName);
					String nomediaPath = targetPathFile.getAbsolutePath();
					LogerUtil.d("MyApp","nomediaPath="+nomediaPath);
					FileUtils.makeNomediaFile(nomediaPath);
					for(String imageName:images){
						String imgPath = "theme_color"+"/"+colorName+"/"+imageName;
						LogerUtil.d("MyApp","imagePath="+imgPath);
						InputStream is = am.open(imgPath);
						File targetFile = new File(targetPathFile.getAbsolutePath()+File.separator+imageName);
						FileUtils.save2Local(is, targetFile);
					}
					SharedPrefUtils.writeStringToSP(MyApplication.this,"train_color",colorName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the single entry name under assets/theme_color, or null when there are none or
	 * several or listing fails; unlike addThemeFromAssets, it does not check for a leading "#".
	 */
	public String getThemeColorFromAssets(){
		String color = null;

		AssetManager am = getResources().getAssets();
		try {
			String colors[] = am.list("theme_color");
			if(colors!=null && colors.length==1){// 只有文件夹为唯一的情况时候
				String colorName = colors[0];
				color = colorName;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return color;
	}

	/**
	 * 从缓存中初始化user信息
	 */
	public void initUser() {
		// The result may be null when no current user is stored; the getters below call this
		// whenever the cache is empty.
		user = userDao.getCurrentUser();
	}

	/**
	 * 从本地数据库重新获取顶部用户(非Cache)
	 * 
	 * @return
	 */
	public User getUserNoCache() {

		// Reads straight from the database and leaves the cached user untouched.
		User user = userDao.getTopUser();
		return user;

	}

	/**
	 * 当前用户是否已经登录(获取的是本地数据库内顶部存储的用户)
	 * 
	 * @return
	 */
	public boolean isLoginNoCache() {

		// An empty cache is filled with the top user here, not the current user as initUser uses,
		// and later isLogin calls then report true.
		if (user == null) {
			user = userDao.getTopUser();
		}
		return user != null;

	}

	/**
	 * 获取用户(优先缓存),例如在登录前使用
	 * 
	 * @return
	 */
	public User getUser_2() {
		if (user == null) {
			user = userDao.getCurrentUser();
		}
		return user;
	}
	/**
	 * 当前用户是否已经登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Checks only the cache and never queries the database, so it stays false until something
		// has filled the user field.
		if (user == null) {
			return false;
		} else {
			return true;
		}
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
		Log.v("", "");
	}

	/**
	 * 获取session_id
	 * 
	 * @return
	 */
	public String getSessionId() {
		// Results without a user differ: session id and email give "", while user id and employee
		// id give null.
		if (user == null) {
			initUser();
		}
		if (user != null) {
			return user.getSessionId();
		} else {
			return "";
		}
	}

	/**
	 * 获取账号名
	 * 
	 * @return
	 */
	public String getUserId_2() {
		if (user == null) {
			initUser();
		}
		if (user != null) {
			return user.getUserId();
		} else {
			return null;
		}
	}

	/**
	 * 获取员工ID
	 * 
	 * @return
	 */
	public String getEmpId() {
		if (user == null) {
			initUser();
		}
		if (user != null) {
			return user.getEmp_id();
		} else {
			return null;
		}
	}

	/**
	 * 获取用户邮箱
	 * 
	 * @return
	 */
	public String getUserEmail() {
		if (user == null) {
			initUser();
		}
		if (user != null) {
			return user.getEmail();
		} else {
			return "";
		}
	}

	/**
	 * 登陆
	 * 
	 * @param loginResult
	 * @param userName
	 */
	public void loginUser(LoginResult loginResult, String userName) {
		// The new user is stored only through UserDao; the cached user field is not replaced, so
		// getters keep returning the earlier cached user until it is cleared or reloaded.
		User user = new User();
		user.setEmp_id(loginResult.getEmp_id());
		user.setUserId(loginResult.getUser_id());
		user.setUserName(loginResult.getFull_name());
		if (!TextUtils.isEmpty(loginResult.getAvatarUrl())) {
			user.setAvatarUrl(NetUtil.getUrl(loginResult.getAvatarUrl(),
					!loginResult.getAvatarUrl().startsWith("http")));
		}
		userDao.addLoginUser(user);
	}
	public void loginUser_(LoginBean loginResult, String userName) {
		User user = new User();
		user.setEmp_id(loginResult.getUser().getEmplid());
		user.setUserId(loginResult.getUser().getId());
		user.setUserName(loginResult.getUser().getUsername());
		user.setFullName(loginResult.getUser().getFull_name());
		user.setEmail(loginResult.getUser().getEmail());
		user.setSex(loginResult.getUser().getSex());
		// When HomeActivity.isOld is set, the photo goes through NetUtil.getUrl as in loginUser;
		// otherwise it is stored as received.
		if(HomeActivity.isOld){
			if (!TextUtils.isEmpty(loginResult.getUser().getMphoto())) {
				user.setAvatarUrl(NetUtil.getUrl(loginResult.getUser().getMphoto(),
						!loginResult.getUser().getMphoto().startsWith("http")));
			}
		}else {
			user.setAvatarUrl(loginResult.getUser().getMphoto());
		}
		user.setMobile(loginResult.getUser().getMobile());
		userDao.addLoginUser(user);
	}
	// 根据员工id来更新用户的头像等信息
	public boolean updateUserInfo(Long empId, String userId, String userName,
			String newAvatar, String rank) {
		boolean result = false;
		String EmpId = empId + "";
		// Updates only the user whose employee id matches the cached one: 42L becomes "42" and
		// must equal user.getEmp_id()+"". A null empId becomes the text "null", which is not
		// empty, and with no cached user the method returns false without touching the database.
		if (!TextUtils.isEmpty(EmpId) && user != null
				&& !TextUtils.isEmpty(user.getEmp_id() + "")
				&& EmpId.equals(user.getEmp_id() + "")) {
			result = userDao.updateUserInfo(empId, userId, userName, newAvatar,
					rank);
			// The cache changes only after the database reports success, keeping both in step.
			if (result) {
				user.setAvatarUrl(newAvatar);
				user.setUserId(userId);
				user.setUserName(userName);
				user.setRank(rank);
			}
		}
		return result;
	}
	/**
	 * 注销登录,删除本地保存的用户
	 */
	public void logout() {
		// Clearing the cache first means the next getter calls initUser and sees whatever UserDao
		// holds after deleteUser.
		user = null;
		userDao.deleteUser();
	}

	/**
	 * 获取当前进程名
	 */
	public static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null; null is also returned when no process has the
		// given pid.
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	private int maxImgCount = 9;
	private void initImagePicker() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);                      //显示拍照按钮
		imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
		imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install loads the secondary dex files here, before onCreate or other app code
		// needs their classes.
		MultiDex.install(this);
	}

	/** 使用系统默认校验 * */
	public static void handleSSLHandshake() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Passing null key and trust managers makes the context use the platform's default
			// ones; any exception is ignored and the previous default factory stays in place.
			sc.init(null, null, new SecureRandom());

			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception ignored) {
		}
	}
}
