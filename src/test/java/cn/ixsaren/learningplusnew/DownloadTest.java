package cn.ixsaren.learningplusnew;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.activity.DownloadDirManagerActivity;
import cn.ixsaren.learningplusnew.activity.MyDownloadActivity;
import cn.ixsaren.learningplusnew.activity.TrainDownloadSettingActivity;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StorageUtils;

import java.io.File;
import cn.ixsaren.learningplusnew.fragment.LectureCourseFragment;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myDownloadsListsAFinishedLessonAndDeletesItWithItsFile() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        DownLoadInfo info = download(1001, 5001, "第一课 企业的使命");
        waitFor("the lesson's file", () -> new File(info.getSavePath()).exists());
        click(home.findViewById(R.id.train_rb_lesson_center));
        click(tab(home, LectureCourseFragment.class).findViewById(R.id.right_icon));
        MyDownloadActivity downloads = follow(MyDownloadActivity.class);
        waitFor("the finished lesson", () -> shows(downloads, "第一课 企业的使命") && shows(downloads, "来自：《企业文化概论》课程"));
        assertTrue(shows(downloads, "45.14KB"));
        click(downloads.findViewById(R.id.right_tv));
        click(downloads.findViewById(R.id.cb_video_downloaded));
        click(downloads.findViewById(R.id.bt_check_delete));
        answer("确定");
        assertTrue(shows(downloads, "还没有缓存内容哦..."));
        assertFalse(new File(info.getSavePath()).exists());
    }

    @Test
    public void cacheSettingsAllowMobileDownloadsAndTheChosenVolumeTakesTheNextDownload() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        Activity settings = show(Robolectric.buildActivity(TrainDownloadSettingActivity.class));
        click(settings.findViewById(R.id.rl_mobile_play));
        answer("开启");
        assertTrue(SharedPrefUtils.readBooleanFromSP(app(), "rule_enableMobilePlay", false));
        click(settings.findViewById(R.id.rl_download_dir));
        Activity dirs = follow(DownloadDirManagerActivity.class);
        assertTrue(shows(dirs, "手机存储:") && ((CheckBox) dirs.findViewById(R.id.cb_disk)).isChecked());
        String chosen = SharedPrefUtils.readStringFromSP(app(), "train_download_dir");
        assertEquals(StorageUtils.getDefaultSaveDir(app()), chosen);
        DownLoadInfo info = download(1005, 5005, "第二课 价值观与行为");
        waitFor("the lesson's file", () -> new File(info.getSavePath()).exists());
        assertTrue(info.getSavePath().startsWith(chosen));
    }

    /** Adds a lesson's download as the course detail's lesson list does (CourseChapterHourAdapter.clickDownloadNew). */
    DownLoadInfo download(int hourId, int cwId, String title) {
        DownLoadInfo info = new DownLoadInfo();
        info.setHourId("" + hourId);
        info.setTypeId("TRAIN_101");
        info.setVideoName(title);
        info.setCourseName("企业文化概论");
        info.setCoursePic("");
        info.setClassId("101");
        info.setcId("101");
        info.setObjectId("101");
        info.setCourseType("TRAIN");
        info.setTotalSize(-1L);
        info.setDownloadUrl("http://" + server.site() + "/app/media/course/" + cwId + ".mp4");
        info.setUa_status("I");
        info.setUserId("1");
        info.setCw_id(cwId);
        info.setSavePath(DownLoadFileHelper.getFileDefaultPath() + "/(" + hourId + ")" + MD5Util.str2Md5(title));
        DownLoadManager.getInstance().setDefaultDir(StorageUtils.getDefaultSaveDir(app()));
        DownLoadManager.getInstance().addTask(info);
        return info;
    }

    /** Taps the latest dialog's button of exactly that text. */
    static void answer(String button) {
        click(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    static View exact(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = exact(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the home screen's tab fragment of the given class. */
    static View tab(Activity home, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }
}
