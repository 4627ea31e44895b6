/*
 * Robolectric tests of the course detail screen and its video player. Each test logs in from the
 * launcher, opens a course from the study tab or from a home row, and then checks both the screen
 * and the stub server's new API. openAgain and openRow lay the detail out while holding the
 * server's monitor: the server answers under that lock, so the first reply waits until the screen
 * is shown. playTheFirstLesson gets the player ready by registering a 90 s media for the lesson's
 * URL, switching to Wi-Fi and reporting the surface as created, and only then taps the lesson. The
 * field home is set by each login and read by later navigation. The field shown holds the last
 * controller from openAgain, so that a test can rotate the same screen.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.CourseAnswerListActivity;
import cn.ixsaren.learningplusnew.activity.MyDownloadActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.view.MyRatingBar;
import io.vov.vitamio.widget.VideoView;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The course detail screen and its player, each job from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseDetailTest extends ServerTest {
    /**
     * Set by each login. openAgain and the tab clicks read it, so a login must come first.
     */
    private Activity home;
    /** The course detail last opened from the study tab. */
    private ActivityController<CourseDetailActivity> shown;

    /** Logs in, opens the study tab and taps the course at the given row. */
    private CourseDetailActivity openFromStudyTab(int row, String name) throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        RecyclerView courses = home.findViewById(R.id.recommended_list_recycler);
        // The wait needs more children than the row index, so that getChildAt(row) in openAgain
        // returns a laid-out row.
        waitFor("the study tab's courses", () -> shows(home, name) && courses.getChildCount() > row);
        return openAgain(row);
    }

    @Test
    public void theCourseInfoShowsTitleTeacherAndTheUsersState() throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        RecyclerView courses = home.findViewById(R.id.recommended_list_recycler);
        waitFor("the study tab's courses", () -> shows(home, "企业文化概论"));
        // Taps the first course without openAgain, so the server's first reply is not held back.
        click(courses.getChildAt(0));
        // The first reply arrives before the screen is laid out, so before the intro tab has views.
        ActivityController<CourseDetailActivity> opened = Robolectric.buildActivity(CourseDetailActivity.class, nextStarted()).create();
        TextView title = opened.get().findViewById(R.id.title_tv);
        waitFor("the title", () -> "企业文化概论".equals(title.getText().toString()));
        // The rest of the lifecycle runs in order afterwards, and the info must still reach the
        // intro tab.
        CourseDetailActivity detail = opened.start().postCreate(null).resume().visible().get();
        idle();
        waitFor("the course info", () -> shows(detail, "王老师") && shows(detail, "十年企业文化咨询经验"));
        assertTrue("signed up, with a lesson studied before", shows(detail, "继续学习") && shows(detail, "取消报名"));
        // The screen must not show this phrase at all.
        assertFalse("no words the screen does not write", shows(detail, "上次学习到"));
    }

    @Test
    public void theChapterTabListsSectionsAndLessonsWithTheUsersProgress() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        waitFor("the lessons", () -> shows(detail, "认识企业文化") && shows(detail, "第二课 价值观与行为"));
        assertEquals("学习中", stateOf(detail, "第一课 企业的使命"));
        assertEquals("未学习", stateOf(detail, "企业文化手册"));
        assertTrue(shows(detail, "时长 01:30") && shows(detail, "时长 02:00"));
    }

    @Test
    public void aVideoLessonPlaysFromTheServersUrlAndItsStudyIsSavedForTheNextOpen() throws Exception {
        playTheFirstLesson();
        // The lesson resumes at 0:30, where the user left it, and plays to its end (1:30).
        for (int second = 0; second < 120 && !api("/course/hour/list?ctId=101").toString().contains("\"last_time\":90"); second++) {
            Thread.sleep(20);
            pass(1000);
        }
        // Entry 1 of hours is the first video lesson. It resumes at 30 and plays to 90, which adds
        // 60 s: 2700 + 60 = 2760 studied seconds, with status C.
        JSONObject lesson = api("/course/hour/list?ctId=101").getJSONArray("hours").getJSONObject(1);
        assertEquals("C", lesson.getString("ua_status"));
        assertEquals("60 s more studied", 2760, lesson.getIntValue("ua_time"));
        // Opening the course again must read the saved progress and show the lesson as finished.
        CourseDetailActivity again = openAgain(0);
        waitFor("the lesson shown as studied", () -> shows(again, "第一课 企业的使命"));
        assertEquals("已学完", stateOf(again, "第一课 企业的使命"));
    }

    @Test
    public void aDocumentLessonIsSavedOnReturnAndTheCheckHoldsBackTheLessonAfterIt() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(1, "高效沟通技巧");
        waitFor("the lessons", () -> shows(detail, "第三课 倾听"));
        click(rowOf(detail, "第三课 倾听"));
        // The lesson after one that is not yet studied is refused with a toast and does not open.
        waitFor("the check's answer", () -> "请先学完前面的课时".equals(ShadowToast.getTextOfLatestToast()));
        click(rowOf(detail, "沟通案例阅读"));
        Activity web = follow(TrainWebBrowserActivity.class);
        assertEquals("http://" + server.site() + "/app/course/page/hour/1007", shadowOf(webViewOf(web)).getLastLoadedUrl());
        click(web.findViewById(R.id.go_back));
        // Robolectric does not deliver the web screen's result, so it is passed back here. This is
        // what makes the detail save the document lesson.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor("the lesson shown as studied", () -> "已学完".equals(stateOf(detail, "沟通案例阅读")));
        assertTrue(api("/course/hour/list?ctId=102").getJSONArray("hours").getJSONObject(0).getString("ua_status").equals("C"));
    }

    @Test
    public void aFreeCourseIsSignedUpSignedInCollectedAndQuitWhileThePricedOneIsNotSignedUp() throws Exception {
        home = loginToHome(server, "zhangsan", "123456");
        waitFor("the home sections", () -> shows(home, "项目管理基础") && shows(home, "财务报表精读"));
        CourseDetailActivity detail = openRow(home, "项目管理基础");
        waitFor("the sign-up button", () -> shows(detail, "项目管理基础") && detail.findViewById(R.id.sign_up_tv).isShown());
        assertEquals("签到报名", shownText(detail.findViewById(R.id.bottom_layout)));
        click(detail.findViewById(R.id.sign_up_tv));
        waitFor("signed up", () -> detail.findViewById(R.id.cancel_bm).isShown() && !detail.findViewById(R.id.sign_up_tv).isShown());
        assertEquals("取消报名签到", shownText(detail.findViewById(R.id.bottom_layout)));
        // After the sign-up, the server lists 3 courses for the user.
        assertEquals(3, api("/study/mycourse?pageNum=1").getJSONArray("mycourses").size());
        click(detail.findViewById(R.id.signin));
        waitFor("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("/course/info?ctId=103").getIntValue("sign_num"));
        click(detail.findViewById(R.id.right_icon));
        waitFor("collected", () -> "收藏课程成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api("/course/info?ctId=103").getIntValue("is_fav"));
        click(detail.findViewById(R.id.cancel_bm));
        // Quitting the course closes the screen, and the server's status goes back to N.
        waitFor("quit and closed", detail::isFinishing);
        assertEquals("N", api("/course/info?ctId=103").getString("status"));
        CourseDetailActivity priced = openRow(home, "财务报表精读");
        waitFor("the sign-up button", () -> shows(priced, "财务报表精读") && priced.findViewById(R.id.sign_up_tv).isShown());
        click(priced.findViewById(R.id.sign_up_tv));
        // A priced course refuses the sign-up with a toast, and its sign-up button stays.
        waitFor("the refusal", () -> "该课程需要付费".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(priced.findViewById(R.id.sign_up_tv).isShown());
        assertEquals("N", api("/course/info?ctId=104").getString("status"));
        // Clears earlier toasts so that the count below covers only the begin-study tap.
        ShadowToast.reset();
        click(priced.findViewById(R.id.tv_begin_study));
        // 开始学习 asks for the sign-up and the lesson at once: both are refused, each toasted once
        waitFor("both refusals", () -> ShadowToast.shownToastCount() >= 2);
        pass(500);
        // The wait above needs at least two toasts. After another 500 ms, exactly two must have
        // been shown, so a third late one would fail.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("该课程需要付费", ShadowToast.getTextOfLatestToast());
        assertFalse(((VideoView) priced.findViewById(R.id.vov)).isPlaying());
    }

    @Test
    public void theQuestionTabAsksRefusesAnEmptyQuestionRepliesAndListsAllReplies() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        clickText(detail.getWindow().getDecorView(), "问答");
        waitFor("the questions", () -> shows(detail, "使命和愿景怎么区分？") && shows(detail, "查看全部4条回复"));
        // The indicator draws its underline under the tab that was just selected.
        assertTrue(underlined(detail.findViewById(R.id.magic_indicator1), "问答"));
        click(detail.findViewById(R.id.add_topic));
        // An empty question is refused with a toast, before anything is sent.
        send(detail, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        send(detail, "价值观如何落地？");
        waitFor("the new question", () -> shows(detail, "价值观如何落地？"));
        // Tapping a question makes the next send a reply to it, not a new question.
        click(find(detail.getWindow().getDecorView(), "使命和愿景怎么区分？"));
        send(detail, "使命说为什么，愿景说去哪里");
        waitFor("the reply under the question", () -> shows(detail, "使命说为什么，愿景说去哪里"));
        clickText(detail.getWindow().getDecorView(), "查看全部4条回复");
        Activity replies = follow(CourseAnswerListActivity.class);
        waitFor("all replies", () -> shows(replies, "两者要一致才有效。") && shows(replies, "文化是共同的价值观"));
        // Opens the second study-tab course on top. home is still the login's home screen.
        CourseDetailActivity assigned = openAgain(1);
        waitFor("the assigned course's info", () -> shows(assigned, "第三课 倾听"));
        clickText(assigned.getWindow().getDecorView(), "问答");
        View add = assigned.findViewById(R.id.add_topic);
        // On this course, the add button must show without overlapping the title bar.
        assertTrue("the add button shown clear of the title bar", add.isShown()
                && !android.graphics.Rect.intersects(bounds(add), bounds(assigned.findViewById(R.id.toolbar_tpye1))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the labels' text as drawn
    public void theCommentTabRatesAndCommentsWithItsTotals() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        clickText(detail.getWindow().getDecorView(), "评价");
        waitFor("the comments", () -> shows(detail, "案例丰富，很实用") && shows(detail, "全部(2)"));
        // The comment rows show no time label.
        assertFalse(shownText(rowOf(detail, "案例丰富，很实用")).contains("时间"));
        // The average score shown before the new comment is 4.0.
        assertEquals("4.0", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        click(detail.findViewById(R.id.add_topic));
        // The add button opens a rating dialog. Its stars, text and confirm button are filled from
        // here.
        Dialog rating = ShadowDialog.getLatestDialog();
        ((MyRatingBar) rating.findViewById(R.id.course_appraise_ratingbar)).setStar(2);
        ((EditText) rating.findViewById(R.id.message)).setText("节奏有点慢");
        click(rating.findViewById(R.id.yes));
        waitFor("the new comment and totals", () -> shows(detail, "节奏有点慢") && shows(detail, "全部(3)") && shows(detail, "差评(1)"));
        // The new count must still fit its label on one line.
        assertEquals(1, find(detail.getWindow().getDecorView(), "差评(1)").getLineCount());
        click(detail.findViewById(R.id.mback));
        click(home.findViewById(R.id.train_rb_home));
        CourseDetailActivity empty = openRow(home, "项目管理基础");
        clickText(empty.getWindow().getDecorView(), "评价");
        waitFor("the empty page", () -> shows(empty, "暂无数据"));
        View root = empty.getWindow().getDecorView();
        // On a course with no comments, the filters must sit above the empty notice, and the
        // notice must end inside the window.
        Rect filters = bounds(find(root, "全部(0)")), noData = bounds(find(root, "暂无数据"));
        assertTrue("the filters above 暂无数据, both in the window", filters.bottom <= noData.top && noData.bottom <= root.getHeight());
    }

    @Test
    public void theMaterialsExamsAndSurveysTabsListTheirItemsAndOpenTheirPages() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        // Each triple is the tab's label, an item in that tab, and the tail of the page URL the
        // item opens.
        String[][] tabs = {{"笔记资料", "价值观案例集", "data/2102"}, {"考试作业", "文化落地作业", "exam/2202"}, {"问卷", "讲师评估", "survey/2302"}};
        for (String[] tab : tabs) {
            clickText(detail.getWindow().getDecorView(), tab[0]);
            waitFor(tab[0], () -> shows(detail, tab[1]));
            click(rowOf(detail, tab[1]));
            Activity web = follow(TrainWebBrowserActivity.class);
            String url = shadowOf(webViewOf(web)).getLastLoadedUrl();
            assertEquals("http://" + server.site() + "/app/course/page/" + tab[2], url);
            try (InputStream in = new URL(url).openStream()) {
                // Reads the whole page, using the \A delimiter, and checks that it names the item.
                assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(tab[1]));
            }
        }
        // After all three tabs, items of these kinds are still found in the view tree.
        assertTrue(shows(detail, "企业文化随堂测验") && shows(detail, "课程满意度调查") && shows(detail, "企业文化手册"));
    }

    @Test
    public void aLessonDownloadedFromTheChaptersAppearsInMyDownloads() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        waitFor("the lessons", () -> shows(detail, "第一课 企业的使命"));
        // Wi-Fi is set before the tap, so the download starts without any mobile-data prompt.
        onWifi();
        click(rowOf(detail, "第一课 企业的使命").findViewById(R.id.iv_download));
        // DownLoadManager is a shared singleton, so exactly one task means this tap added one.
        waitFor("the download task", () -> DownLoadManager.getInstance().getAllTask().size() == 1);
        click(detail.findViewById(R.id.mback));
        click(home.findViewById(R.id.train_rb_circle));
        click(home.findViewById(R.id.download_ll));
        Activity downloads = follow(MyDownloadActivity.class);
        waitFor("the lesson among the downloads", () -> shows(downloads, "第一课 企业的使命"));
    }

    @Test
    public void thePlayersControllerSeeksBackWithinWhatWasWatchedAndPauses() throws Exception {
        CourseDetailActivity detail = playTheFirstLesson();
        VideoView video = detail.findViewById(R.id.vov);
        waitFor("the lesson playing", video::isPlaying);
        View box = detail.findViewById(R.id.rl_last_study_status);
        assertTrue("the last-study box over the video draws nothing", box.isShown() && box.getBackground() == null);
        pass(10000);
        click(video);
        View controller = shadowOf(app()).getLatestPopupWindow().getContentView();
        SeekBar bar = controller.findViewById(R.id.seekbar_progress);
        // The bar's range is the lesson's 90 s, as registered in playTheFirstLesson.
        assertEquals(90, bar.getMax());
        // x = left padding + track width / 9, which is 10 of 90 seconds. With a 900 px track, that
        // is 100 px past the padding.
        float at10s = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 9f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at10s, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at10s, bar.getHeight() / 2f, 0));
        pass(500);
        // Playback resumed at 30 and ran 10 s to 40, so a seek back to 10 falls within what was
        // watched.
        assertEquals("sought back from 0:40 to 0:10", 10, video.getCurrentPosition() / 1000);
        ImageView playPause = controller.findViewById(R.id.iv_play_or_pause);
        click(playPause);
        assertFalse(video.isPlaying());
        // After a pause, the button shows the play drawable, and the position stays put for the
        // next 5 s.
        assertEquals(R.drawable.btn_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        long paused = video.getCurrentPosition();
        pass(5000);
        assertEquals(paused, video.getCurrentPosition());

        click(video); // the controller hid itself meanwhile
        click(controller.findViewById(R.id.iv_orientation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns (the host's part)
        // Robolectric's configurationChange recreates the activity unless it handles the change
        // itself. assertSame therefore checks that the screen keeps itself, and the player fills
        // the window.
        shown.configurationChange();
        idle();
        assertSame("the same screen, not a new one", detail, shown.get());
        assertEquals("the player fills the screen", detail.getWindow().getDecorView().getHeight(), detail.findViewById(R.id.rl_train_player).getHeight());
        assertFalse(detail.findViewById(R.id.bottom_layout).isShown());
    }

    @Test
    public void anIncomingCallPausesTheLessonAndItsStudySoFarIsSaved() throws Exception {
        CourseDetailActivity detail = playTheFirstLesson();
        VideoView video = detail.findViewById(R.id.vov);
        waitFor("the lesson playing", video::isPlaying);
        pass(10000);
        // The phone rings and the call screen covers the lesson (the host's part).
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        assertFalse(video.isPlaying());
        waitFor("the study saved", () -> api("/course/hour/list?ctId=101").getJSONArray("hours").getJSONObject(1).getIntValue("ua_time") > 2700);
        JSONObject lesson = api("/course/hour/list?ctId=101").getJSONArray("hours").getJSONObject(1);
        // Resumed at 30, played 10 s: last_time 40, and ua_time 2700 + 10 = 2710.
        assertEquals("paused at 0:40", 40, lesson.getIntValue("last_time"));
        assertEquals("10 s more studied", 2710, lesson.getIntValue("ua_time"));
    }

    /** Opens the first course and taps its first video lesson, which resumes at 0:30 of 1:30. */
    private CourseDetailActivity playTheFirstLesson() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        String url = "http://" + server.site() + "/app/media/course/5001.mp4";
        // MediaInfo(90000, 0) gives the URL a 90 000 ms duration with no preparation delay, so the
        // player sees a 1:30 lesson.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        waitFor("the lessons", () -> shows(detail, "第一课 企业的使命"));
        onWifi();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((VideoView) detail.findViewById(R.id.vov)).getFakeSurfaceHolder();
        // The player's holder only gets a surface through these callbacks. Without them the lesson
        // would not start playing.
        for (SurfaceHolder.Callback c : surface.getCallbacks()) {
            c.surfaceCreated(surface); // the window's surface is ready (the host's part)
        }
        click(rowOf(detail, "第一课 企业的使命"));
        return detail;
    }

    /** The device is on Wi-Fi (the host's part). */
    private static void onWifi() {
        // A connected, available TYPE_WIFI network becomes the active one.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void send(CourseDetailActivity detail, String text) {
        // Writes straight into the screen's reply field and fires its editor's SEND action, the
        // way the keyboard's send key would. Which thread or question it goes to depends on what
        // was tapped before.
        detail.et_topic_reply.setText(text);
        detail.et_topic_reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    private CourseDetailActivity openRow(Activity list, String name) throws Exception {
        // Holding the server's monitor keeps its first reply back until follow has shown the
        // detail.
        click(rowOf(list, name));
        synchronized (server) {
            return follow(CourseDetailActivity.class);
        }
    }

    /** The study state shown next to the lesson of that title. */
    private static String stateOf(Activity a, String lesson) {
        // Reads the ua_status text inside the lesson's row.
        return ((TextView) rowOf(a, lesson).findViewById(R.id.ua_status)).getText().toString();
    }

    /** The list row that shows the words. */
    static View rowOf(Activity a, String words) {
        // Like row in ClassTest, but it climbs to the RecyclerView's child. It fails the same way
        // when the words are not shown or no such ancestor exists.
        View v = find(a.getWindow().getDecorView(), words);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Back on the home screen, the study tab's course at the given row opened (again). As on a
     * device, the screen is laid out before the first reply arrives: the server, which answers
     * under its own lock, waits until the detail screen is shown.
     */
    private CourseDetailActivity openAgain(int row) throws Exception {
        // Taps the course row on the home screen from the last login. The lock below holds the
        // server until the screen has been laid out.
        click(((RecyclerView) home.findViewById(R.id.recommended_list_recycler)).getChildAt(row));
        synchronized (server) {
            // Kept in shown, so the rotation test can call configurationChange on this controller.
            shown = started(CourseDetailActivity.class);
            show(shown);
            return shown.get();
        }
    }

    private static WebView webViewOf(Activity web) {
        View v = web.findViewById(R.id.content_mywebview);
        // Takes each first child down from the MyWebview until it reaches a WebView. Any other
        // layout on the way fails the cast to ViewGroup.
        while (!(v instanceof WebView)) {
            v = ((android.view.ViewGroup) v).getChildAt(0);
        }
        return (WebView) v;
    }

    /** What the server answers the logged-in user for a new-API path with its query. */
    private JSONObject api(String pathAndQuery) throws Exception {
        URL url = new URL("http://" + server.site() + "/app" + pathAndQuery + "&username=zhangsan&uuid=null");
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(in, JSONObject.class);
        }
    }
}
