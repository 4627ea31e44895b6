/*
 * Detects MIUI and Flyme by reading hidden system properties through reflection, checks whether
 * the app may draw over other apps, and opens the vendor permission screen for this app. Each
 * opener builds vendor intents and passes them to tryStart, which starts an intent only if some
 * activity resolves it; when none starts, openAppDetails shows the standard app settings page.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * ROM checks and permission screens for the floating-window permission (MIUI, Flyme).
 */
public class SystemUtils {

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW (hidden constant). */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isMIUI() {
        // Any non-empty MIUI version name counts; getSystemProperty gives "" when the property is
        // absent or cannot be read.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizuFlymeOS() {
        // Falls back to Build.DISPLAY when the property is empty; the match ignores case, so
        // "Flyme 6.1" passes.
        String display = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase(Locale.US).contains("flyme");
    }

    /** Whether the app may show windows over other apps. */
    public static boolean isFloatWindowOpAllowed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the public overlay check is used.
            return Settings.canDrawOverlays(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 to 22 the hidden checkOp is called through reflection with the overlay op.
            try {
                AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                        activity.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // Reflection failures are logged at priority 5 (WARN) and fall through to the
                // default below.
                LogerUtil.e("SystemUtils", e, 5);
            }
        }
        // Below API 19, or when the check fails, permission is assumed granted.
        return true;
    }

    /** MIUI's permission editor for this app; the app's settings page if that is missing. */
    public static void openMiuiPermissionActivity(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        String[] classes = {"com.miui.permcenter.permissions.PermissionsEditorActivity",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"};
        // The same intent is reused with only the class name changed; the first class that
        // resolves and starts ends the search.
        for (String cls : classes) {
            intent.setClassName("com.miui.securitycenter", cls);
            if (tryStart(activity, intent)) {
                return;
            }
        }
        openAppDetails(activity);
    }

    /** Flyme's permission page for this app; the app's settings page if that is missing. */
    public static void gotoMeizuPermission(Activity activity) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        if (!tryStart(activity, intent)) {
            openAppDetails(activity);
        }
    }

    private static void openAppDetails(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The result is ignored: if even the settings page cannot open, nothing happens.
        tryStart(activity, intent);
    }

    private static boolean tryStart(Activity activity, Intent intent) {
        // A null here means no installed activity handles the intent, so it is skipped instead of
        // letting startActivity throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // A start that still throws is logged at WARN and reported as false so the caller's
            // fallback runs.
            LogerUtil.e("SystemUtils", e, 5);
            return false;
        }
    }

    /** android.os.SystemProperties.get, which is hidden; "" if it cannot be read. */
    private static String getSystemProperty(String key) {
        try {
            // Any failure, including a missing class or method, is caught below and yields "".
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
