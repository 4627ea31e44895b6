/*
 * Reports network state from ConnectivityManager's active network. Every query goes through
 * activeInfo using the application context; getNetWorkType maps the network type to the three
 * codes, and the Wi-Fi and mobile checks compare against it. isMobileOpen reads the mobile data
 * switch by reflection, with a connection-based fallback.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

/**
 * Network state. Types: 0 none, 1 Wi-Fi, 2 mobile.
 */
public class TrainNetUtils {

    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; callers treat that as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 1 on Wi-Fi, 2 on a mobile network, 0 when not connected (other transports count as 0). */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                // Other transports such as Ethernet map to 0, so isNetworkConnected can be true
                // while this returns 0.
                return NETWORK_NONE;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetWorkType(context) == NETWORK_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getNetWorkType(context) == NETWORK_MOBILE;
    }

    /**
     * Whether mobile data is switched on (ConnectivityManager.getMobileDataEnabled, a hidden
     * method; arg are its arguments, normally null). Falls back to "a mobile network is
     * connected" when it cannot be read.
     */
    public static boolean isMobileOpen(Context context, Object[] arg) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?>[] argsClass = null;
            if (arg != null) {
                argsClass = new Class<?>[arg.length];
                for (int i = 0; i < arg.length; i++) {
                    // Parameter types come from the arguments' runtime classes; a null element
                    // throws here and goes to the fallback below.
                    argsClass[i] = arg[i].getClass();
                }
            }
            // With arg null, getMethod finds the no-argument form.
            Method method = ConnectivityManager.class.getMethod("getMobileDataEnabled", argsClass);
            return (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {
            // Any failure, including the method not existing on this platform, falls back to
            // whether a mobile network is connected.
            return isMobileConnected(context);
        }
    }
}
