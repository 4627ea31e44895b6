/*
 * Drives the app's download and offline-study features end to end under Robolectric, against the
 * test server from ServerTest, with each test starting from the login screen. setUp wipes the
 * app's download folder and fakes mounted storage with free space on Wi-Fi. Tests then reach
 * lessons through openCourse, download and downloadedInMyDownloads, and check results through the
 * download manager's records, the saved files, the visible rows and the server's own API. The
 * static helpers find rows, dialog buttons and tab fragments in the view tree, switch the faked
 * network and compare file heads byte for byte.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.ixsaren.learningplusnew.activity.CompletedVideoActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.DownloadDirManagerActivity;
import cn.ixsaren.learningplusnew.activity.DownloadVideoActivityNew;
import cn.ixsaren.learningplusnew.activity.MyDownloadActivity;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.activity.TrainDownloadSettingActivity;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.download.DownLoadService;
import cn.ixsaren.learningplusnew.fragment.LectureCourseFragment;
import cn.ixsaren.learningplusnew.fragment.MineFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;
import io.vov.vitamio.widget.VideoView;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads and offline study, each job from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadTest extends ServerTest {
    /**
     * Home screen after login; openCourse logs in only while it is null, and JUnit builds a new
     * test instance for each test, so every test logs in at most once.
     */
    private Activity home;

    /**
     * Runs before each test so that no test sees files, manager state, storage stats or network
     * type left by another.
     */
    @Before
    public void setUp() throws Exception {
        // A fresh device: no download manager, no downloaded files (the app's folders are fixed for the process).
        DownLoadManager.setInstance(null);
        if (new File(AppConstant.ROOT_PATH).exists()) {
            // Paths are sorted in reverse so deeper entries come before their parent directories,
            // because File.delete fails on a directory that still has children.
            Files.walk(new File(AppConstant.ROOT_PATH).toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        // The device: external storage mounted, with free space, on Wi-Fi.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File("/"), Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 50000 free and 50000 available at the root; tests that
        // force a failure re-register 0 free, then restore these figures.
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void aLessonDownloadedFromTheCourseDetailArrivesWithItsHeadProtected() throws Exception {
        // Row 0 of the study tab's list is the course whose title is passed, and the method waits
        // until its lesson appears.
        CourseDetailActivity detail = openCourse(0, "企业文化概论", "第一课 企业的使命");
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        waitFor("the task added", () -> "已添加进任务列表".equals(ShadowToast.getTextOfLatestToast()));
        File file = fileOf("1001");
        waitFor("the lesson's file", file::exists);
        waitFor("the row shown as downloaded", () -> rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // Even when complete, the file on disk starts with this marker text rather than the media
        // head; the offline-play test shows the head put back while playing.
        assertTrue(head(file).startsWith("this video can not to play!"));
    }

    @Test
    public void aLessonDownloadedFromAPathsCurriculum() throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's paths", () -> shows(home, "新员工成长路径"));
        click(rowOf(home, "新员工成长路径"));
        PathDetailsActivityNew path;
        synchronized (server) {
            // As the comment in the paused-download test notes, holding the server's monitor keeps
            // the server from sending while the new activity is followed.
            path = follow(PathDetailsActivityNew.class);
            pass(100);
        }
        PathDetailsActivityNew detail = path;
        waitFor("the stages", () -> shows(detail, "第二阶段 认识公司"));
        // The detail may open its first stage by itself; only when the course count has not shown
        // within 3 s is the stage opened by a tap.
        if (!showsSoon(detail, "00/02 课时")) {
            click(rowOf(detail, "第二阶段 认识公司").findViewById(R.id.open_img));
        }
        waitFor("the stage's courses", () -> shows(detail, "00/02 课时"));
        click(rowOf(detail, "00/02 课时").findViewById(R.id.main_ll));
        // A second tap on the course row is given only when its lessons have not appeared within 3
        // s of the first.
        if (!showsSoon(detail, "第一课 企业的使命")) {
            click(rowOf(detail, "00/02 课时").findViewById(R.id.main_ll));
        }
        waitFor("the course's lessons", () -> shows(detail, "第一课 企业的使命"));
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        waitFor("the lesson's file", () -> fileOf("1001").exists());
        assertTrue(head(fileOf("1001")).startsWith("this video can not to play!"));
        // The manager records where the download came from, "PATH" when started from a path's
        // curriculum.
        assertEquals("PATH", DownLoadManager.getInstance().getDownLoadInfo("1001").getCourseType());
    }

    @Test
    public void aDownloadedLessonPlaysOfflineFromMyDownloadsWithItsHeadRestored() throws Exception {
        MyDownloadActivity downloads = downloadedInMyDownloads();
        File file = fileOf("1001");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes the app see the device as
        // offline before the lesson is opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the shadow player a 90000 ms duration for the file's path, with no preparation
        // delay, so playback of the downloaded file can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.swipe_content));
        CourseDetailActivity player = follow(CourseDetailActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) player.findViewById(R.id.vov)).getFakeSurfaceHolder();
        // The surface is faked, so its callbacks are invoked by hand; without surfaceCreated the
        // video view never starts playing.
        for (SurfaceHolder.Callback c : surface.getCallbacks()) {
            c.surfaceCreated(surface);
        }
        waitFor("the lesson playing", () -> ((VideoView) player.findViewById(R.id.vov)).isPlaying());
        // Compared in ISO-8859-1 so each byte maps to one character; the marker at the start of
        // the file has been replaced by the head given here.
        assertTrue("the head restored for playing", head(file).startsWith("\0\0\0\030ftypisom"));
    }

    @Test
    public void myDownloadsFromTheMineTabDeleteALessonWithItsFile() throws Exception {
        MyDownloadActivity downloads = downloadedInMyDownloads();
        File file = fileOf("1001");
        // Entering edit mode and deleting with nothing selected must raise the dialog found below,
        // which is then dismissed.
        click(downloads.findViewById(R.id.right_tv));
        click(downloads.findViewById(R.id.bt_check_delete));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有选择要删除的视频"));
        answer("确定");
        click(downloads.findViewById(R.id.right_tv));
        // The second round deletes through the row's own delete button and confirms, after which
        // the file is gone and the empty-list text shows.
        click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.btn_delete));
        answer("确定");
        assertFalse(file.exists());
        assertTrue(shows(downloads, "还没有缓存内容哦..."));
    }

    @Test
    public void aFailedDownloadShowsInMyDownloadsAndResumesOnATap() throws Exception {
        CourseDetailActivity detail = openCourse(0, "企业文化概论", "第一课 企业的使命");
        // With no free blocks the download fails; the test waits for download state 3, which it
        // takes as the failure.
        ShadowStatFs.registerStats("/", 100000, 0, 0);
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        waitFor("the failed download", () -> DownLoadManager.getInstance().getDownLoadInfo("1001") != null
                && DownLoadManager.getInstance().getDownLoadInfo("1001").getDownloadState() == 3);
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        detail.finish();
        // Reuses the home logged in by openCourse; the study tab's right icon opens My downloads.
        click(tab(home, LectureCourseFragment.class).findViewById(R.id.right_icon));
        MyDownloadActivity downloads = follow(MyDownloadActivity.class);
        waitFor("the failed lesson", () -> shows(downloads, "第一课 企业的使命") && shows(downloads, "下载失败"));
        // Tapping a failed row restarts it; the finished row shows the course it came from.
        click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.swipe_content));
        waitFor("the lesson finished", () -> fileOf("1001").exists() && shows(downloads, "来自：《企业文化概论》课程"));
    }

    @Test
    public void aDownloadPausedInMyDownloadsResumesAndFinishes() throws Exception {
        CourseDetailActivity detail = openCourse(0, "企业文化概论", "第一课 企业的使命");
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        waitFor("the first bytes", () -> DownLoadManager.getInstance().getDownLoadInfo("1001") != null
                && DownLoadManager.getInstance().getDownLoadInfo("1001").getDownloadSize() > 0);
        MyDownloadActivity downloads;
        // The server is held until the pause is seen, so the size read next is the size at the
        // pause.
        synchronized (server) {
            // meanwhile the server sends no more of the file
            detail.finish();
            click(tab(home, LectureCourseFragment.class).findViewById(R.id.right_icon));
            downloads = follow(MyDownloadActivity.class);
            waitFor("the lesson downloading", () -> shows(downloads, "正在缓存..."));
            click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.swipe_content));
            waitFor("the lesson paused", () -> shows(downloads, "已暂停"));
        }
        long paused = DownLoadManager.getInstance().getDownLoadInfo("1001").getDownloadSize();
        // Sleeping and passing time give a paused download the chance to grow; the size must stay
        // the same and no file may yet exist at the save path.
        Thread.sleep(500);
        pass(100);
        assertEquals(paused, DownLoadManager.getInstance().getDownLoadInfo("1001").getDownloadSize());
        assertTrue(shows(downloads, "已暂停") && !fileOf("1001").exists());
        click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.swipe_content));
        waitFor("the lesson finished", () -> fileOf("1001").exists() && shows(downloads, "来自：《企业文化概论》课程"));
        // 90 s × 24000 bit/s ÷ 8 = 270000 bytes of media, leaving 148 bytes for the boxes.
        assertEquals("the whole lesson: 90 s at 24 kbps and its boxes", 270148, fileOf("1001").length());
    }

    @Test
    public void studyOfADownloadedLessonIsSentWhenMyDownloadsResumes() throws Exception {
        MyDownloadActivity downloads = downloadedInMyDownloads();
        click(rowOf(downloads, "第一课 企业的使命").findViewById(R.id.swipe_content));
        CourseDetailActivity player = follow(CourseDetailActivity.class);
        // A minute of play, then leaving through the back button, stores one offline record for
        // user "1" while the file keeps its marker.
        pass(60000);
        click(player.findViewById(R.id.mback));
        OfflineStudyStatusDao offline = new OfflineStudyStatusDao(app());
        assertEquals("recorded offline", 1, offline.getAllDatas("1").size());
        assertTrue(head(fileOf("1001")).startsWith("this video can not to play!"));
        // Resuming My downloads by hand is what uploads the record; the wait ends once the store
        // for user "1" is empty.
        new Instrumentation().callActivityOnResume(downloads);
        waitFor("the record sent", () -> offline.getAllDatas("1").isEmpty());
        // Only the entry with id 1001 is checked: its last study date must start with today's date
        // in yyyy-MM-dd.
        for (Object o : api("/study/hours/recent").getJSONArray("hours")) {
            if (((JSONObject) o).getIntValue("id") == 1001) {
                assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((JSONObject) o).getString("last_study_date").substring(0, 10));
            }
        }
    }

    @Test
    public void studyRecordedOfflineIsSentWhenHomeResumesAndShowsInTheCourseAndThePath() throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        View study = tab(home, LectureCourseFragment.class);
        View courses = study.findViewById(R.id.recommended_list_recycler);
        waitFor("the course's progress", () -> find(courses, "企业文化概论") != null
                && "50".equals(((TextView) rowOf(courses, "企业文化概论").findViewById(R.id.progress_tv)).getText().toString()));
        OfflineStudyStatusDao offline = new OfflineStudyStatusDao(app());
        // Seeds two minutes of offline study: one lesson under the course with status "C" and one
        // under a path with status "I".
        offline.initOfflineStudyStatus(played(1005, 101, 101, "TRAIN_101", 5005, "C"), "1");
        offline.initOfflineStudyStatus(played(1001, 201, 101, "PATH_201", 5001, "I"), "1");
        // Pausing and then resuming home is the step that sends the stored records.
        new Instrumentation().callActivityOnPause(home);
        new Instrumentation().callActivityOnResume(home);
        waitFor("the records sent", () -> offline.getAllDatas("1").isEmpty());
        ((MyLRecyclerView) study.findViewById(R.id.recyclerView)).forceToRefresh();
        // After a forced refresh the progress is 33, the integer part of 100 ÷ 3.
        waitFor("the progress with the lesson studied offline: one of three",
                () -> "33".equals(((TextView) rowOf(courses, "企业文化概论").findViewById(R.id.progress_tv)).getText().toString()));
        JSONObject path = api("/way/my/list").getJSONArray("list").getJSONObject(0);
        // The path's last-studied lesson becomes 1001, the lesson seeded under "PATH_201".
        assertEquals(1001, path.getJSONObject("last").getIntValue("last_lh_id"));
    }

    /** A minute of a lesson played offline, as the players' mFinish leave it for upload (object: the course or the path). */
    static TrainVideo played(int hourId, int objectId, int courseId, String typeId, int cwId, String status) {
        // The hour id, object id, type id, course id and courseware id come from the arguments;
        // last and played time are both set to 60.
        TrainVideo v = new TrainVideo();
        v.setId(hourId);
        v.setObject_id(objectId);
        v.setTypeId(typeId);
        v.setC_id(String.valueOf(courseId));
        v.setCw_id(cwId);
        v.setUa_status(status);
        v.setLast_time(60);
        v.setD_time(60);
        return v;
    }

    @Test
    public void aFailedDownloadResumesOnWifiButOnMobileOnlyWhenTheSettingAllows() throws Exception {
        CourseDetailActivity detail = openCourse(0, "企业文化概论", "第一课 企业的使命");
        Intent started;
        // Takes started-service intents until it reaches the download service; at least one must
        // have been started by the course detail, and the service is then created by hand.
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (!DownLoadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(DownLoadService.class, started).create();
        ShadowStatFs.registerStats("/", 100000, 0, 0);
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        waitFor("the failed download", () -> DownLoadManager.getInstance().getDownLoadInfo("1001") != null
                && DownLoadManager.getInstance().getDownLoadInfo("1001").getDownloadState() == 3);
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        // On mobile, with the mobile setting left at its default, a failed download must not
        // resume even after a second of waiting.
        network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(1000);
        pass(1000);
        assertFalse(fileOf("1001").exists());
        // Back on Wi-Fi the failed download resumes without a tap and its file appears.
        network(ConnectivityManager.TYPE_WIFI);
        waitFor("the lesson's file", () -> fileOf("1001").exists());
    }

    @Test
    public void cacheSettingsAllowMobileDownloadsAndTheChosenVolumeTakesTheNextDownload() throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        Activity settings = show(Robolectric.buildActivity(TrainDownloadSettingActivity.class));
        click(settings.findViewById(R.id.rl_mobile_play));
        // Confirming the dialog stores true under "rule_enableMobilePlay", read back with false as
        // the default.
        answer("开启");
        assertTrue(SharedPrefUtils.readBooleanFromSP(app(), "rule_enableMobilePlay", false));
        click(settings.findViewById(R.id.rl_download_dir));
        Activity dirs = follow(DownloadDirManagerActivity.class);
        // The phone-storage volume is listed and checked; its stored path must equal the default
        // save dir, and the next download's path must begin with it.
        assertTrue(shows(dirs, "手机存储:") && ((CheckBox) dirs.findViewById(R.id.cb_disk)).isChecked());
        String chosen = SharedPrefUtils.readStringFromSP(app(), "train_download_dir");
        assertEquals(StorageUtils.getDefaultSaveDir(app()), chosen);
        assertTrue(download(0, "企业文化概论", "第一课 企业的使命", "1001").getPath().startsWith(chosen));
    }

    @Test
    public void theOlderCacheManagerOpensACoursesVideosToPlayAndDelete() throws Exception {
        File file = download(0, "企业文化概论", "第一课 企业的使命", "1001");
        Activity cache = show(Robolectric.buildActivity(DownloadVideoActivityNew.class));
        waitFor("the course of the download", () -> shows(cache, "企业文化概论"));
        // The storage line's parent shows both labels, each followed by text that contains no
        // full-width colon.
        assertTrue(shownText((View) cache.findViewById(R.id.tv_all_Storage).getParent()).matches("总共空间：[^：]+可用空间：[^：]+"));
        shadowOf((ListView) cache.findViewById(R.id.video_listview)).performItemClick(0);
        Activity videos = follow(CompletedVideoActivity.class);
        ListView list = videos.findViewById(R.id.lv_com_video);
        assertTrue(shows(videos, "第一课 企业的使命"));
        shadowOf(list).performItemClick(0);
        CourseDetailActivity player = follow(CourseDetailActivity.class);
        // Opening a video from the older list passes its save path in the "bundle" extra, which
        // must equal the file the download produced.
        assertEquals(file.getPath(), player.getIntent().getBundleExtra("bundle").getString("savePath"));
        // This tap enters selection mode; the next item click selects the video for the delete
        // button, and after confirming, the file is deleted and the list activity finishes.
        click(videos.findViewById(R.id.tight_text_layout));
        shadowOf(list).performItemClick(0);
        click(videos.findViewById(R.id.bt_com_check_delete));
        answer("确定");
        assertFalse(file.exists());
        assertTrue(videos.isFinishing());
    }

    /** Logs in (once), opens the study tab and the course at the row, and waits for its lessons. */
    CourseDetailActivity openCourse(int row, String course, String lesson) throws Exception {
        // Later calls reuse the home already logged in, so several courses can be opened in one
        // test.
        if (home == null) {
            home = loginToHome(server, "zhangsan", "123456");
        }
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's courses", () -> shows(home, course));
        // Taps the list's child at the given index, which must already be laid out when the course
        // title shows.
        click(((RecyclerView) home.findViewById(R.id.recommended_list_recycler)).getChildAt(row));
        CourseDetailActivity detail;
        // The server is held while the detail activity is followed.
        synchronized (server) {
            detail = follow(CourseDetailActivity.class);
        }
        waitFor("the lessons", () -> shows(detail, lesson));
        return detail;
    }

    /** Downloads the lesson from the course detail, waits for its file and leaves the course. */
    File download(int row, String course, String lesson, String hourId) throws Exception {
        CourseDetailActivity detail = openCourse(row, course, lesson);
        click(rowOf(detail, lesson).findViewById(R.id.iv_download));
        // The wait ends only when a file exists at the download's save path, which in these tests
        // appears once the download has finished.
        waitFor("the file of " + lesson, () -> fileOf(hourId).exists());
        detail.finish();
        return fileOf(hourId);
    }

    /** Downloads the course's first lesson and opens My downloads from the mine tab, where it shows finished. */
    MyDownloadActivity downloadedInMyDownloads() throws Exception {
        download(0, "企业文化概论", "第一课 企业的使命", "1001");
        // The mine tab's download entry opens My downloads; it is reached after download has
        // finished the course detail.
        click(home.findViewById(R.id.train_rb_circle));
        click(tab(home, MineFragment.class).findViewById(R.id.download_ll));
        MyDownloadActivity downloads = follow(MyDownloadActivity.class);
        // Waits for both the lesson title and the course label, which show once the row is
        // finished.
        waitFor("the lesson", () -> shows(downloads, "第一课 企业的使命") && shows(downloads, "来自：《企业文化概论》课程"));
        return downloads;
    }

    /** The server's reply to the user's own request (with the device's session) of path under /app. */
    JSONObject api(String path) throws java.io.IOException {
        // The query names user zhangsan and sends this device's code as uuid.
        URL url = new URL("http://" + server.site() + "/app" + path + "?username=zhangsan&uuid=" + CommonUtil.getDeviceCode(app()));
        try (InputStream in = url.openStream()) {
            // The "\A" delimiter makes the scanner return the whole stream as one token, which is
            // parsed as a single JSON object.
            return JSON.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Reads the whole file as ISO-8859-1 so that every byte becomes exactly one character and
     * prefixes can be compared byte for byte.
     */
    static String head(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Where the lesson's download is saved. */
    static File fileOf(String hourId) {
        // Checks for a manager record first, so a download not yet registered does not dereference
        // a null record.
        return DownLoadManager.getInstance().getDownLoadInfo(hourId) == null ? new File("")
                : new File(DownLoadManager.getInstance().getDownLoadInfo(hourId).getSavePath());
    }

    /** Whether the words show within 3 s: the detail opens its first stage and course by itself when it learns the last study in time. */
    static boolean showsSoon(Activity a, String words) throws InterruptedException {
        // Each round sleeps 20 ms and passes 50; after the 3000 ms deadline the words are checked
        // once more for the result.
        for (long end = System.currentTimeMillis() + 3000; !shows(a, words) && System.currentTimeMillis() < end; pass(50)) {
            Thread.sleep(20);
        }
        return shows(a, words);
    }

    /** The list row that shows the words. */
    static View rowOf(Activity a, String words) {
        // Searches the activity's whole decor view, so dialogs and other windows are not covered.
        return rowOf(a.getWindow().getDecorView(), words);
    }

    static View rowOf(View root, String words) {
        // The words must be showing inside a RecyclerView item; the climb stops at the view whose
        // parent is the RecyclerView.
        View v = find(root, words);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The device's network becomes the given type, and the system tells the app. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The new network is reported as connected and available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is handled before the method returns.
        idle();
    }

    /** Taps the latest dialog's button of exactly that text. */
    static void answer(String button) {
        // Only the latest dialog is searched, so a test must open the dialog before answering it.
        click(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null when none matches.
     */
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
        // Searches only the support fragment manager's current fragments; the first instance of
        // the class wins.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no such tab fragment is present.
        throw new AssertionError("no tab " + cls.getSimpleName());
    }
}
