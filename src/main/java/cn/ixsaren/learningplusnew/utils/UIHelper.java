package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.ActiveDetailsActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.LectureDetailsActivity;
import cn.ixsaren.learningplusnew.activity.LiveListActivity;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.update.activity.LibraryDetailActivity;

/**
 * Opens screens with the extras each one reads. Ids may be numbers or strings; they are passed
 * as strings.
 */
public class UIHelper {

    public static void jumpToActivity(Context context, Class<?> cls) {
        jumpToActivity(context, cls, null);
    }

    /** The bundle goes in the "bundle" extra (read with getBundleExtra("bundle")). */
    public static void jumpToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        start(context, intent);
    }

    /**
     * The bundle's entries become the intent's own extras (read with getStringExtra etc.), and the
     * whole bundle is also put in the "bundle" extra for screens that read it that way.
     */
    public static void jumpWithParam(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra("bundle", bundle);
        }
        start(context, intent);
    }

    /** Course detail: extras id, cid, courseName, pictureUrl. */
    public static void jumpToCourseDetailActivity(String pictureUrl, Context context, Object id, Object cId,
                                                  String courseName) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("id", str(id));
        intent.putExtra("cid", str(cId));
        intent.putExtra("courseName", courseName);
        intent.putExtra("pictureUrl", pictureUrl);
        start(context, intent);
    }

    /**
     * Course detail opened at a given hour: extras id, cid, type (e.g. CourseDetailActivity.TYPE_R
     * for recent study) and courseName; chapterId is the hour to start playing.
     */
    public static void jumpToCourseDetailActivity(Context context, Object id, Object cId, String type,
                                                  String courseName, Object chapterId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("id", str(id));
        intent.putExtra("cid", str(cId));
        intent.putExtra("type", type);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterId", str(chapterId));
        start(context, intent);
    }

    /** Learning path detail: extra class_id, plus bundle {class_id, pictureUrl, pathName, is_Download}. */
    public static void jumpToPathActivity(Context context, Object pathId, String pictureUrl, String pathName,
                                          boolean isDownload) {
        Intent intent = new Intent(context, PathDetailsActivityNew.class);
        intent.putExtra("class_id", str(pathId));
        Bundle bundle = new Bundle();
        bundle.putString("class_id", str(pathId));
        bundle.putString("pictureUrl", pictureUrl);
        bundle.putString("pathName", pathName);
        bundle.putBoolean("is_Download", isDownload);
        intent.putExtra("bundle", bundle);
        start(context, intent);
    }

    /** Event detail: extra id. */
    public static void jumpToActiveActivity(Context context, Object id) {
        jumpWithId(context, ActiveDetailsActivity.class, id);
    }

    /** Lecturer detail: extra id. */
    public static void jumpToLectureActivity(Context context, Object id) {
        jumpWithId(context, LectureDetailsActivity.class, id);
    }

    /** Document detail: extra id. */
    public static void jumpToLibraryDetailActivity(Context context, Object id) {
        jumpWithId(context, LibraryDetailActivity.class, id);
    }

    /** Course list of one kind (CourseListActivity.HOT, RED, MY ...): extra type. */
    public static void jumpToCourseListActivity(Context context, String type) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /** Live course list (LiveListActivity.LIVE ...): extra type. */
    public static void jumpToLiveListActivity(Context context, String type) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    private static void jumpWithId(Context context, Class<?> cls, Object id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("id", str(id));
        start(context, intent);
    }

    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** Starts the screen with the app's slide-in animation; outside an activity as a new task. */
    private static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
