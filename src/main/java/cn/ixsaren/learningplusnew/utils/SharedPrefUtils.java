package cn.ixsaren.learningplusnew.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Every read and write here goes to the one private preferences file "Setting".
 */
public class SharedPrefUtils {
	private static final String fileName = "Setting";
	//保存搜索历史

	public static JSONArray jsonArray = new JSONArray();



	/**
	 * Read string from shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static String readStringFromSP(Context ctx, String key) {
		SharedPreferences MyPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key yields "", never null.
		return MyPreferences.getString(key, "");
	}

	/**
	 * Read integer from shared preferences.
	 * 
	 * @param ctx
	 * @param name
	 * @param defValue
	 * @return
	 */
	public static int readIntFromSP(Context ctx, String name, int defValue) {
		SharedPreferences MyPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return MyPreferences.getInt(name, defValue);
	}

	/**
	 * Read long type integer from shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static long readLongFromSP(Context ctx, String key, long defaultValue) {
		SharedPreferences MyPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return MyPreferences.getLong(key, defaultValue);
	}

	/**
	 * Read boolean from shared preferences.
	 * 
	 * @param ctx
	 * @param name
	 * @param defValue
	 * @return
	 */
	@SuppressLint("InlinedApi")
	public static boolean readBooleanFromSP(Context ctx, String name, boolean defValue) {
		SharedPreferences MyPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return MyPreferences.getBoolean(name, defValue);
	}

	/**
	 * Write string to shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeStringToSP(Context ctx, String key, String value) {
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		myEditor.putString(key, value);
		// commit() writes synchronously on the calling thread and returns a success flag that is
		// not read here.
		myEditor.commit();
	}

	/**
	 * Write integer to shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeIntToSP(Context ctx, String key, int value) {
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		myEditor.putInt(key, value);
		myEditor.commit();
	}

	/**
	 * Write long type integer to shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeLongToSP(Context ctx, String key, long value) {
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		myEditor.putLong(key, value);
		myEditor.commit();
	}

	/**
	 * Write boolean to shared preferences.
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeBooleanToSP(Context ctx, String key, boolean value) {
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		myEditor.putBoolean(key, value);
		myEditor.commit();
	}

	/**
	 * Each call makes a fresh editor, so each write method commits exactly one key.
	 */
	private static SharedPreferences.Editor getSPEditor(Context ctx) {
		SharedPreferences MyPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return MyPreferences.edit();
	}

	/**
	 * 获取到目前为止最新检测数据的时长
	 */
	public static Long getCheckDataTime(Context ctx) {

		// Returns 0 when no check time has been stored.
		return readLongFromSP(ctx, SharedKey.CHECK_DATA_TIME, 0L);
	}

	/**
	 * setCheckDataTime
	 * 
	 * @param ctx
	 * @param checkTime
	 */
	public static void setCheckDataTime(Context ctx, long checkTime) {
		writeLongToSP(ctx, SharedKey.CHECK_DATA_TIME, checkTime);
	}

	/**
	 * getAppConfigVersion
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getAppConfigVersion(Context ctx) {
		String version = readStringFromSP(ctx, SharedKey.APP_CONFIG_VERSION);
		if (version == null || version.length() == 0) {
			version = "0";
		}
		return version;
	}

	/**
	 * setAppConfigVersion
	 * 
	 * @param ctx
	 * @param value
	 */
	public static void setAppConfigVersion(Context ctx, String value) {
		writeStringToSP(ctx, SharedKey.APP_CONFIG_VERSION, value);
	}

	/**
	 * 获取用户信息版本号
	 */
	public static String getUserInfoVersion(Context ctx) {
		String version = readStringFromSP(ctx, SharedKey.USER_INFO_VERSION);
		if (version == null || version.length() == 0) {
			version = "0";
		}
		return version;
	}

	/**
	 * @param ctx
	 * @param value
	 */
	public static void setUserInfoVersion(Context ctx, String value) {
		writeStringToSP(ctx, SharedKey.USER_INFO_VERSION, value);
	}

	/**
	 * 设置服务器返回的app是否需要升级
	 * @param ctx
	 * @param value
	 */
	public static void setServerAppVersion(Context ctx, int value) {
		writeIntToSP(ctx, SharedKey.SERVER_APP_VERSION, value);
	}

	/**
	 * 获取服务器返回的app是否需要升级
	 * @param ctx
	 * @return
	 */
	public static int getServerAppVersion(Context ctx) {
		// Defaults to 1 when never stored. Per SERVER_APP_VERSION, non-zero means an upgrade is
		// needed, so an unset value reads as "needs upgrade".
		return readIntFromSP(ctx, SharedKey.SERVER_APP_VERSION, 1);
	}

	/**
	 * 将一个String的list保存到SharedPreferences中
	 * @param ctx
	 * @param key
	 * @param stringList
	 */
	public static void writeStringListToSP(Context ctx, String key, List<String> stringList) {
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		// This local array shadows the static jsonArray, so list writes never touch search
		// history.
		JSONArray jsonArray = new JSONArray();
		// stringList must be non-null, or the loop throws NullPointerException.
		for(String str:stringList){
			jsonArray.put(str);
		}
		myEditor.putString(key, jsonArray.toString());
		myEditor.commit();
	}

	/**
	 * 从sharePreference中读出一个String的list
	 * @param context
	 * @param key
	 */
	public static List<String> readStringListToSP(Context context,String key) {
		// The literal must stay equal to fileName, or lists are read from a different file.
		SharedPreferences prefs = context.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		List<String> list=null;
		try {
			// A missing key parses as "[]" and gives an empty list.
			String strJson = prefs.getString(key, "[]");
			JSONArray jsonArray = new JSONArray(strJson);
			// The list is created only after parsing succeeds, so a malformed stored value returns
			// null, not an empty list.
			list=new ArrayList<String>();
			for(int i=0;i<jsonArray.length();i++){
				list.add(jsonArray.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Appends to the static in-memory array, which lives for the process, then writes the whole
	 * array under USER_SEARCH_HISTORY.
	 */
	public static void saveHistorySearch(Context ctx,String zhouqi){
		SharedPreferences.Editor myEditor = getSPEditor(ctx);
		jsonArray.put(zhouqi);

		// Entries are never removed or de-duplicated; repeats are stored again.
		myEditor.putString(SharedKey.USER_SEARCH_HISTORY, jsonArray.toString());
		myEditor.commit();
	}

	/**
	 * These strings are the stored key names. Changing a value leaves data saved under the old
	 * name unreadable.
	 */
	public interface SharedKey {

		/** 最新检测数据的时长 */
		String CHECK_DATA_TIME = "check_data_time";

		/** 本地配置信息版本号 */
		String APP_CONFIG_VERSION = "app_config_version";

		/** 本地用户信息版本号 服务器可以做检测判断 是不是要重新登录了 */
		String USER_INFO_VERSION = "user_info_version";

		/** 上一次登录的账号 */
		String MY_LAST_ACCOUNT = "my_last_account";

		/** 上一次登录的密码 */
		String MY_LAST_PASSWORD = "my_last_password";

		/**
		 * 服务器返回的APP是否需要升级的参数 0不需要 非0 需要
		 */
		String SERVER_APP_VERSION = "server_app_version";

		/**
		 * 用户是否需要重新登录的标示 (application中变量的key)
		 */
		String NEED_TO_RELOGIN = "need_to_relogin";

		/** 需要重新登录的标示2 */
		String NEED_RELOGIN = "need_relogin";

		/**
		 * 用户密码 主要用于接口的身份验证用
		 */

		String MY_PASSWORD = "my_password";

		/** 功能开发版本号 */
		String TRAIN_HOME_FN_VERSION = "train_home_fn_version";

		/** 是否需要登录 */
		String TRAIN_NEED_LOGIN = "train_need_login";

		/**
		 * The stored key is the mixed-case string as written and must be matched exactly.
		 */
		String RULE_ENABLE_MOBILE_DO_KEY = "rule_enableMobilePlay";

		/** 错误提示 * */
		String ERROR_TIME_KEY = "errorTime";

		/** 登录界面默认记住密码 **/
		String IS_REMEMBER_PASWORD = "is_remember_pasword";

		/** 欢迎页展示次数 */
		String TRAIN_WELCOME_IMG_COUNT = "train_welcome_img_count";

		/** APP存储的颜色 */
		String TRAIN_COLOR = "train_color";

		String TRAIN_USE_ASSETS_THEME = "train_use_assets_theme";

		/** 欢迎页版本对比(每次有版本更新还是，显示几次) **/
		String TRAIN_WELCOME_IMG_VERSION = "train_welcome_img_version";

		/** 欢迎页版本对比(每次有版本更新还是，显示间隔秒数) **/
		String TRAIN_WELCOME_IMG_STAY = "train_welcome_img_stay";

		/** 下载的目录 **/
		String TRAIN_DOWNLOAD_DIR = "train_download_dir";

		/** 下载的最大线程数 **/
		String TRAIN_DOWNLOAD_NUMBER = "train_download_number";

		/** 是否退出下载 **/
		String TRAIN_DOWNLOAD_EXIT = "train_download_exit";

		/**是否需要重新登录*/
		String TRAIN_NEED_RELOGIN = "train_need_relogin";

		/** 欢迎页图片路径 **/
		String WELCOME_IMG_PATH = "welcome_img_path";

		String  APP_UMENG_APPKEY = "app_umeng_appkey";

		String  APP_FORCE_UPDATE = "app_force_update";

		String USER_SEARCH_HISTORY = "user_search_history";

		 String USER_DB_UPDATA = "user_db_updata";

		/**
		 * 课程格式“HTML”or“SWF”
		 * **/
		 String COURSE_FLON = "course_flon";


		String USER_WEB_SITE = "user_web_site";

		/** 按顺序，取位置 **/
		String COURSEHOUR_DB_ADD_CWID = "coursehour_db_add_cwid";
		String COURSEHOUR_DB_UPDATA_CWID = "coursehour_db_updata_cwid";
		String COURSEHOUR_DB_ADD_POSITION = "coursehour_db_add_position";
		/** 用户ID  */
		String TRAIN_USER_ID="train_user_id";

		String TRAIN_USER_IP="train_user_ip";
	}

}
