/*
 * Gathers static helpers for app and device information and for a few system actions. The app
 * version name, the version code and a MAC-style identifier are cached in static fields that start
 * at UNKNOWN_* sentinels. The public getters record the passed Context and query the package
 * manager or WiFi only while the sentinel is still in place, so the first good value is kept for
 * the life of the process. The identifier and the device code fall back to values stored in
 * SharedPreferences, creating and storing new ones when nothing usable is found. The remaining
 * methods are uncached wrappers over Build, TelephonyManager, ActivityManager, network interfaces,
 * the clipboard and an install intent.
 */
package cn.ixsaren.learningplusnew.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * 业务相关公共方法
 *
 */
public class CommonUtil {

    /**
     * 未知版本号变量
     */
    public static final String UNKNOWN_VERSION = "versionUnknown";
    /**
     * 未知版本号值
     */
    public static final int UNKNOWN_VERSION_CODE = 0;
    /**
     * 未知MAC地址
     */
    public static final String UNKNOWN_MAC_ADDRESS = "00:00:00:00:00:00";
    /**
     * 上下文
     */
    private static Context mContext = null;
    /**
     * 应用版本号
     */
    private static String mAppVersion = UNKNOWN_VERSION;
    /**
     * 应用VersionCode
     */
    private static int mAppVersionCode = UNKNOWN_VERSION_CODE;
    /**
     * MAC地址
     */
    private static String mMacAddress = UNKNOWN_MAC_ADDRESS;
    /**
     * MAC缓存KEY
     */
    private static String MAK_KEK = "mac_key";
    /**
     * MAC缓存Value
     */
    private static String MAK_VALUE = "mac_value";
    /**
     * 应用状态
     */
    public static String mAppStatus = "D";
    /**
     * 日志打印TAG
     */
    private static String TAG = "CommonUtil";

    /**
     * 判断sdcard是否存在
     *
     * @return 是否存在sdcard
     */
    public static boolean isSDcardExist() {

        // Only MEDIA_MOUNTED counts, so storage mounted read-only or in any other state reports
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用版本名称
     *
     * @param context 上下文
     * @return 应用版本名称
     */
    public static String getAppVersionName(Context context) {

        // The context goes into a static field because setVersionNameFromPackage reads it from
        // there; it stays referenced after this call returns.
        mContext = context;
        setVersionNameFromPackage();

        return mAppVersion;
    }

    /**
     * 从包信息获取版本号
     */
    private static void setVersionNameFromPackage() {

        // The lookup runs only while mAppVersion is still the sentinel and a context exists; a
        // null context from the caller still overwrites mContext first, so the call then returns
        // the cached name or the sentinel.
        if (isNeedToSetVersionNumber()) {
            try {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        mContext.getPackageName(), 0);

                if (info != null) {
                    // A null or empty versionName leaves the sentinel in place, so the next call
                    // queries the package manager again.
                    if (!StringUtils.isEmpty(info.versionName)) {
                        mAppVersion = info.versionName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including NameNotFoundException, resets to the sentinel so a later
                // call can retry.
                mAppVersion = UNKNOWN_VERSION;
            }
        }
    }

    /**
     * 获取应用VersionCode
     *
     * @param context 上下文
     * @return 应用VersionCode
     */
    public static int getAppVersionCode(Context context) {

        // Shares mContext with the version-name path, so whichever getter ran last decides which
        // context is stored.
        mContext = context;
        setVersionCodeFromPackage();

        return mAppVersionCode;
    }

    /**
     * 从包信息获取VersionCode
     */
    private static void setVersionCodeFromPackage() {

        // Same rule as the name: once a code other than 0 is cached, it is returned without
        // another query.
        if (isNeedToSetVersionCode()) {
            try {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        mContext.getPackageName(), 0);

                if (info != null) {
                    // A package whose real versionCode is 0 matches the sentinel, so for it the
                    // query repeats on every call.
                    mAppVersionCode = info.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAppVersionCode = UNKNOWN_VERSION_CODE;
            }
        }
    }

    /**
     * 判断是否需要设置版本号
     *
     * @return 是否需要设置版本号
     */
    private static boolean isNeedToSetVersionNumber() {
        return UNKNOWN_VERSION.equals(mAppVersion) && mContext != null;
    }

    /**
     * 判断是否需要设置VersionCode
     *
     * @return 是否需要设置VersionCode
     */
    private static boolean isNeedToSetVersionCode() {
        return mAppVersionCode == UNKNOWN_VERSION_CODE && mContext != null;
    }

    /**
     * 获取versionCode
     *
     * @param mContext
     * @return
     */
    public static int getVersionCode(Context mContext) {
        // Uncached counterpart of getAppVersionCode: it queries every time and yields 0 when the
        // package is not found, while a null context throws NullPointerException, which is not
        // caught.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取versionName
     *
     * @param context 上下文
     * @return
     */

    public static String getVerName(Context context) {
        // Uncached; returns the empty string, not UNKNOWN_VERSION, when the package is not found.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取Mac地址
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getLocalMacAddress(Context context) {

        // Starts from the cached value, which is returned as-is unless it still equals
        // UNKNOWN_MAC_ADDRESS and a context is given; the fallbacks then run WiFi first,
        // SharedPreferences second, a generated value last.
        String macKey = mMacAddress;

        if (UNKNOWN_MAC_ADDRESS.equals(mMacAddress) && context != null) {
            try {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();

                if (info != null
                        && !StringUtils.isEmpty(info.getMacAddress())) {
                    // A WiFi-reported address is saved to preferences and to mMacAddress, so later
                    // calls in this process return it without touching WifiManager.
                    setCacheMacAddress(context, info.getMacAddress());
                    macKey = info.getMacAddress();
                    mMacAddress = macKey;
                } else {
                    // 从缓存获取
                    macKey = getCacheMacAddress(context);

                    // A stored value read back is cached in mMacAddress, ending further lookups
                    // for this process.
                    if (!StringUtils.isEmpty(macKey)) {
                        mMacAddress = macKey;
                    } else {
                        // 由当前时间生成随机地址
                        String randomMacKey = StringUtils.substringAndAddPrefix(
                                MD5Util.str2Md516(String.valueOf(System
                                        .currentTimeMillis())), 10, "AP");

                        // 设置缓存
                        if (!StringUtils.isEmpty(randomMacKey)) {
                            // The generated value comes from MD5Util.str2Md516 of the current time
                            // in milliseconds, passed through StringUtils.substringAndAddPrefix
                            // with 10 and "AP". It is saved to preferences but not to mMacAddress,
                            // so the next call asks WiFi again and, if WiFi still reports nothing,
                            // reads this saved value back.
                            setCacheMacAddress(context, randomMacKey);
                            macKey = randomMacKey;
                        } else
                            macKey = mMacAddress;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception returns whatever mMacAddress holds at that moment, which is
                // normally the sentinel.
                macKey = mMacAddress;
            }
        }

        return macKey;
    }

    /**
     * 从偏好获取Mac地址
     *
     * @param context 上下文
     * @return mac地址
     */
    private static String getCacheMacAddress(Context context) {

        // Returns null when the context is null or nothing was saved under MAK_VALUE in the
        // preferences file named MAK_KEK.
        String macKey = null;
        if (null != context) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(MAK_KEK, Context.MODE_PRIVATE);
            macKey = sharedPreferences.getString(MAK_VALUE, null);
        }

        return macKey;
    }

    /**
     * 设置MAC缓存
     *
     * @param context 上下文
     * @param mac     mac地址
     */
    private static void setCacheMacAddress(Context context, String mac) {

        // Null or empty addresses are skipped, so this class never saves an empty value.
        if (context != null && !StringUtils.isEmpty(mac)) {
            SharedPreferences preference = context.getSharedPreferences(MAK_KEK, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(MAK_VALUE, mac);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        }
    }

    /**
     * 判断SIM卡是否存在
     *
     * @param context 上下文
     * @return 是否存在SIM卡
     */
    public static boolean isCheckSimCardAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so an absent card and a card still waiting for its PIN both
        // give false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 获取手机系统SDK版本
     *
     * @return 如22 系统APP_API版本
     */
    public static int getOSVersion() {
        // Numeric API level; getOSVersionSDKINT returns the same value.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本字符串。如4.1.1 系统版本字符串
     *
     * @return
     */
    public static String getOSVersionSDK() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统SDK版本号
     *
     * @return
     */
    public static int getOSVersionSDKINT() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取Android设备唯一识别码
     *
     * @return 设备唯一识别码
     */
    public static String getDeviceCode(Context mContext) {
        // The TelephonyManager is fetched up front but only the branch for API levels below 26
        // uses it.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String mDeviceCode;
        // From API 26 the code comes from the preferences key device_code. When that is empty or
        // equals the placeholder string checked here, ANDROID_ID is read and saved under the same
        // key so later calls reuse it.
        if (Build.VERSION.SDK_INT >= 26) {
            mDeviceCode = SharedPrefUtils.readStringFromSP(mContext, "device_code");
            if ("000000000000000".equals(mDeviceCode) || StringUtils.isEmpty(mDeviceCode)) {
                mDeviceCode = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPrefUtils.writeStringToSP(mContext, "device_code", mDeviceCode);
            }
        } else {
            // Below API 26 a usable telephony device ID is returned directly and never saved. Only
            // when it is null or the placeholder does the stored device_code take over; failing
            // that, a random UUID is created and saved, so one UUID is made at most once while
            // that stored value survives.
            String tmDevice = tm.getDeviceId();
            if ("000000000000000".equals(tmDevice) || null == tmDevice) {
                mDeviceCode = SharedPrefUtils.readStringFromSP(mContext, "device_code");
                if (TextUtils.isEmpty(mDeviceCode)) {
                    mDeviceCode = UUID.randomUUID().toString();
                    SharedPrefUtils.writeStringToSP(mContext, "device_code", mDeviceCode);
                }
            } else {
                mDeviceCode = tmDevice;
            }
        }
        return mDeviceCode;
    }

    /**
     * 获取本机局域网ip地址
     *
     * @return
     */
    public static String getLocalIpAddress(Context context) {
        // Walks the interfaces in enumeration order and returns the host address of the first
        // non-loopback address it meets, which may be IPv4 or IPv6; returns null when there is
        // none or any exception occurs.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf != null) {
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogerUtil.e(TAG, "WifiPreference IpAddress",
                    7);
        }
        return null;
    }



    /**
     * 安装apk
     * 7.0及以上版本通过FileProvider提供文件
     * @param context        上下文
     * @param apkpath apk文件路径
     */
    public static void installFile(Context context, String apkpath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets this start from a context that is not an Activity, such as an Application or
        // Service, which cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本大于等于7.0
            File apkFile = new File(apkpath);
            // The authority is the package name, so getUriForFile throws IllegalArgumentException
            // unless a FileProvider with that authority exposes a path that contains apkpath.
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName(), apkFile);
            // The installer needs this grant to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older releases get a plain file URI; from API 24, handing a file URI to another app
            // in an intent throws FileUriExposedException, hence the branch.
            intent.setDataAndType(Uri.parse("file://" + apkpath), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    /**
     * 获取本应用的包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        // Any exception, including a NullPointerException from a null context, yields the empty
        // string.
        String packageNameString = "";
        try {
            packageNameString = context.getPackageName();
        } catch (Exception ex) {
        }
        return packageNameString;
    }

    /**
     * 判断本应用是否为栈顶应用程序
     *
     * @param context
     * @return
     */
    public static boolean isAppRunningOnTop(Context context) {
        boolean isRunningOnTopFlag = false;
        try {
            String packageClassName = "";
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for the single most recent task only and takes its top activity.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
                    .getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos
                        .get(0);
                ComponentName componentName = runningTaskInfo.topActivity;
                packageClassName = componentName.getClassName();
                // Uses contains, so the match holds when the top activity's class name includes
                // this package name anywhere, not only as a prefix; any exception, e.g. a null
                // topActivity, leaves the result false.
                isRunningOnTopFlag = packageClassName.contains(getPackageName(context));
            }
        } catch (Exception ex) {
        }
        return isRunningOnTopFlag;
    }

    /**
     * 判断应用服务程序是否正在运行中
     *
     * @param context
     * @param packageClassNameString
     * @return
     */
    public static boolean isServiceRunning(Context context,
                                           String packageClassNameString) {
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceLists = manager
                    .getRunningServices(200);
            if (runningServiceLists != null) {
                for (int index = 0; index < runningServiceLists.size(); index++) {
                    if (runningServiceLists.get(index).service.getClassName()
                            .toString().equals(packageClassNameString)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 判断一个进程是否运行
     *
     * @param context    上下文
     * @param proessName 进程名称
     * @return 是否运行
     */
    public static boolean isProessRunning(Context context, String proessName) {

        // Unlike the two checks above, nothing here is caught, so a failing system call throws to
        // the caller; a null process list or no exact name match gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        if (lists != null) {
            for (ActivityManager.RunningAppProcessInfo info : lists) {
                if (info.processName.equals(proessName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置系统剪贴板
     *
     * @param context 上下文
     * @param text    内容
     */
    @SuppressLint("NewApi")
    public static void clipText(Context context, String text) {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces whatever the clipboard held before.
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
    }

}
