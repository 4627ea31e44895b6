package cn.ixsaren.learningplusnew.utils;

/**
 * Process-wide app status. It is 0 in a fresh process (e.g. restored by the system after being
 * killed); the launcher screen sets 1, and BaseActivity sends status 0 back to the launcher.
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private volatile int appStatus = 0;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
