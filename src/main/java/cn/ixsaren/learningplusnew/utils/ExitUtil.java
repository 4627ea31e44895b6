/*
 * Keeps one process-wide list of open activities so they can be finished together or by class, and
 * ends the process on exit. Activities enter through addActivity and leave through remove, and
 * getTop returns the last one added. exit finishes each listed activity, then kills the process
 * and calls System.exit even if finishing throws.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ExitUtil {
    private static final String TAG = "ExitUtil";
    // 已打开的Activity
    private List<Activity> list = new ArrayList<Activity>();
    private static ExitUtil instance;
    private ExitUtil() {
    }
    /**
     * Creates the instance on the first call, without any locking.
     */
    public static ExitUtil getInstance() {
        if (null == instance)
            instance = new ExitUtil();
        return instance;
    }

    /**
     * 删除指定activity
     */
    public void remove(Activity activity) {
        list.remove(activity);
    }

    // 添加Activity 到容器中
    public void addActivity(Activity activity) {
        list.add(activity);
    }

    // 获取最上层页面
    public Activity getTop() {
        // Throws IndexOutOfBoundsException when no activity has been added.
        return list.get(list.size() - 1);
    }

    // 结束所有Activity并退出进程
    public void exit() {
        try {
            // The flag is set before and again after finishing, so it is true whether or not
            // finishAll throws.
            MyApplication.isUpdata = true;
            finishAll();
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        } finally {
            MyApplication.isUpdata = true;
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 遍历所有Activity 并finish
     * @throws Exception
     */
    public void finishAll() throws Exception {
        GTool.isExit = true;
        for (Activity activity : list) {
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivity(Class< ? extends BaseActivity> clazz) {
        if(clazz!=null){
            try {
                for (Activity activity : list) {
                    // Matches by exact class name, so subclasses of clazz are not finished; any
                    // exception during the loop is ignored.
                    if(activity.getClass().getName().equals(clazz.getName()))
                        activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }
}
