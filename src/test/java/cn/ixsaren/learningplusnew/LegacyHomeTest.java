/*
 * Robolectric tests that drive the older main screen and the older course detail against the stub
 * learning server, checking both what the screens show and what the server stores. Each test logs
 * in through the launcher, opens a screen and waits on shown text, toasts, dialogs or started
 * intents, since the screens load their data asynchronously. Several helpers walk the view tree by
 * id (all, logos, search), tap list rows by their shown text (tapLesson, tapDiscussion,
 * tapInDialog), and talk to the server directly over HTTP (fetch, ask). ask and fetch check server
 * state after a screen action, such as a sign-up, a note, an evaluation or a study record, so a
 * test passes only when both the screen and the stored data agree.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.activity.AddEvaluationActivity;
import cn.ixsaren.learningplusnew.activity.TrainAddNotesEditActivity;
import cn.ixsaren.learningplusnew.activity.TrainCaptureActivity;
import cn.ixsaren.learningplusnew.activity.TrainSignUpActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyCourseActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyShareActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainCourseExamActivity;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.activity.TrainingHomeActivity;
import cn.ixsaren.learningplusnew.activity.WelcomeActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.update.adapter.MyData;
import cn.ixsaren.learningplusnew.service.BackDownloadService;
import cn.ixsaren.learningplusnew.view.MyWebview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older main screen (TrainingHomeActivity), joined to the host by its manifest entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LegacyHomeTest extends ServerTest {
    /** Logs in from the launcher, then starts the older main screen as its manifest entry lets the host do. */
    private Activity openOldHome() throws Exception {
        // The login runs through the newer home, so the intents it started are still queued and
        // must be drained before the older screen is built.
        loginToHome(server, "zhangsan", "123456");
        // Each nextStarted call removes one queued intent, so the empty loop ends once the queue
        // is empty; a later nextStarted or follow then sees only what the older screen starts.
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        // The older screen is built directly rather than reached by a tap, standing in for the
        // host that launches it through its manifest entry.
        return show(Robolectric.buildActivity(TrainingHomeActivity.class));
    }

    /** The home feed fills from its first answer after a start, with no pull. */
    static void waitForFeed(Activity home) throws Exception {
        // The title is one the server's feed holds, so it appears only after the first answer has
        // been bound, not from the layout.
        waitFor("the home feed", () -> shows(home, "企业文化概论"));
    }

    /**
     * Collects views in depth-first pre-order, the root before its children, so for nested views
     * with the same id the outer one comes first; callers rely on that when they pick get(1) as
     * the inner pager. Passing View.NO_ID gathers every view that has no id.
     */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Whether every shown picture of the id holds one the server sent, not the layout's own. */
    static boolean logos(Activity home, int id) {
        // A picture still holding its layout resource, or no picture at all, fails at once; hidden
        // views are skipped in both the check and the count.
        int shown = 0;
        for (View v : all(home.getWindow().getDecorView(), id)) {
            android.graphics.drawable.Drawable d = ((android.widget.ImageView) v).getDrawable();
            // getCreatedFromResId is -1 only for drawables that were not inflated from a resource,
            // so any other value means the layout's own placeholder is still shown.
            if (v.isShown() && (d == null || shadowOf(d).getCreatedFromResId() != -1)) {
                return false;
            }
            shown += v.isShown() ? 1 : 0;
        }
        // Requiring at least one shown view keeps the check from passing vacuously before the list
        // has any rows; for example two shown logos loaded from the server give true, while zero
        // shown views give false.
        return shown > 0;
    }

    /** Types the words into a shown search box and presses Enter. */
    static void search(View root, String words) {
        // Only the first shown box is used, because several tabs inflate their own search_edit and
        // the hidden ones must not be typed into.
        for (View v : all(root, R.id.search_edit)) {
            if (v.isShown()) {
                ((EditText) v).setText(words);
                // Only the key-down event is sent; the box is expected to act on it alone.
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                // Lets the search request's callbacks run before the caller checks the list.
                idle();
                return;
            }
        }
        // Reaching here means no matching box was visible, so a caller searching on the wrong tab
        // fails loudly instead of silently.
        throw new AssertionError("no search box shown");
    }

    @Test
    public void tabsSwitchBackAsksBeforeLeavingAndTheDownloadServiceStarts() throws Exception {
        // The services started while the screen came up are read next, before anything else starts
        // more.
        Activity home = openOldHome();
        List<String> services = new ArrayList<>();
        // getNextStartedService removes each intent as it returns it, so the loop drains the queue
        // and records each service's class name.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(BackDownloadService.class.getName()));
        ViewPager pager = home.findViewById(R.id.train_home_viewPager);
        // Tapped in this order the pager must land on pages 1, 2, 3, 4 and then 0, which (i + 1) %
        // 5 yields for i from 0 to 4: the home tab is page 0 and my-study is page 1.
        int[] tabs = {R.id.train_rb_mystudy, R.id.train_rb_lesson_center, R.id.train_rb_circle,
                R.id.train_rb_knowledge_share, R.id.train_rb_home};
        for (int i = 0; i < tabs.length; i++) {
            click(home.findViewById(tabs[i]));
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
        // Back from the main screen must not finish it outright but raise a confirming dialog.
        home.onBackPressed();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the dialog must leave the screen running.
        click(dialog.findViewById(R.id.cancel_btn));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeFeedShowsItsSectionsAndEachMoreOpensItsSearchableTab() throws Exception {
        Activity home = openOldHome();
        waitForFeed(home);
        assertTrue(shows(home, "讲师：王老师"));
        assertTrue(shows(home, "如何写好用户故事"));
        assertTrue(shows(home, "员工手册"));
        assertTrue(shows(home, "产品经理圈"));
        // The circles' pictures load after their text, so this waits on them separately instead of
        // asserting at once.
        waitFor("the circles' logos", () -> logos(home, R.id.last_circle_pic));
        assertTrue(shows(home, "年度学习之星评选开始"));
        // Four sections on the feed each carry their own more button.
        assertEquals(4, all(home.getWindow().getDecorView(), R.id.iv_hot_more).size());
        // The i-th more button must select sub-tab i + 1 and show its page; sub-tab 0 is the feed
        // itself.
        int[] expect = {1, 2, 3, 4};
        String[] rows = {"项目管理基础", "本周分享会安排", "接口开发规范", "管理层交流"};
        RadioGroup subTabs = home.findViewById(R.id.train_home_group);
        // The first match in pre-order is the outer pager, so get(1) is the pager nested inside
        // the home page.
        ViewPager subPager = (ViewPager) all(home.getWindow().getDecorView(), R.id.train_home_viewPager).get(1);
        for (int i = 0; i < 4; i++) {
            click(all(home.getWindow().getDecorView(), R.id.iv_hot_more).get(i));
            String row = rows[i];
            // row is copied into a fresh local because the lambda needs an effectively final
            // value.
            waitFor("the sub-tab of " + row, () -> shows(home, row));
            assertTrue(((RadioButton) subTabs.getChildAt(expect[i])).isChecked());
            assertEquals(expect[i], subPager.getCurrentItem());
            // Returning to sub-tab 0 puts the feed's more buttons back on screen for the next
            // round.
            click(subTabs.getChildAt(0));
        }
        click(home.findViewById(R.id.train_sign));
        // nextStarted returns the next queued activity intent, so each tap is checked against the
        // one it started.
        assertEquals(TrainCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.findViewById(R.id.tv_signup));
        assertEquals(TrainSignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myStudyShowsTheFiguresMyCoursesMySharesAndItsWebPages() throws Exception {
        Activity home = openOldHome();
        click(home.findViewById(R.id.train_rb_mystudy));
        // Both the user's name and the hours figure must arrive before the figures are read.
        waitFor("the figures", () -> shows(home, "张三") && shows(home, "2.0h"));
        // The name is checked as its parent's shown text, so a label next to it would make the
        // equality fail.
        assertEquals("张三", shownText((View) home.findViewById(R.id.tv_train_user_name).getParent()));
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_train_classes_count)).getText().toString());
        // The user has no photo, so the view must still hold some picture, presumably a default
        // one.
        assertNotNull("a picture for a user without a photo", ((ImageView) home.findViewById(R.id.ri_train_user_pic)).getDrawable());
        AdapterView<?> entries = home.findViewById(R.id.lv_mystudy);
        // Rows are clicked by position only, with a null view, as the adapter view's listener
        // receives position 0 for my courses.
        entries.performItemClick(null, 0, 0);
        Activity courses = follow(TrainMyCourseActivity.class);
        waitFor("my courses", () -> shows(courses, "企业文化概论") && shows(courses, "高效沟通技巧") && shows(courses, "3个章节"));
        // A course in the centre but not joined by this user must not appear among their courses.
        assertFalse(shows(courses, "项目管理基础"));
        ListView mine = ((PullToRefreshBase<ListView>) courses.findViewById(R.id.my_course_listview)).getRefreshableView();
        // getPositionForView maps the row found by its text to its adapter position, which is
        // passed both as position and as id.
        int row = mine.getPositionForView(find(mine, "企业文化概论"));
        mine.performItemClick(mine.getChildAt(row), row, row);
        // The detail receives the course id inside a bundle extra named bundle, under course_id.
        assertEquals(101, follow(TrainCourseDetailActivity.class).getIntent().getBundleExtra("bundle").getLong("course_id"));
        // Entry 7 is my shares, and entry 1 opens a web page, as the following assertions show.
        entries.performItemClick(null, 7, 7);
        Activity shares = follow(TrainMyShareActivity.class);
        waitFor("my shares", () -> shows(shares, "员工手册"));
        // A share that is not the user's own must not be listed.
        assertFalse(shows(shares, "消防安全须知"));
        entries.performItemClick(null, 1, 1);
        Activity page = follow(TrainWebBrowserActivity.class);
        String url = shadowOf((WebView) ((MyWebview) page.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        // The page is loaded through the site's validate page with user 1, and the server must
        // answer that same URL with matching content.
        assertTrue(url, url.startsWith("http://" + server.site() + "/app/learn/common/pages/validate.jsp?user_id=1&"));
        assertTrue(url, url.contains("mod=myques"));
        assertTrue(fetch(url).contains("myques"));
    }

    @Test
    public void courseTabSearchesCirclesTabListsAndShareCentrePostsThePlatformsPage() throws Exception {
        Activity home = openOldHome();
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the course centre", () -> shows(home, "项目管理基础") && shows(home, "高效沟通技巧"));
        // Searching sends the words to the server; the wait below holds until the list shows only
        // the matching course.
        search(home.getWindow().getDecorView(), "沟通");
        waitFor("the courses filtered", () -> !shows(home, "项目管理基础") && shows(home, "高效沟通技巧"));
        // Clearing every shown box, with no Enter pressed, must restore the full list on its own.
        for (View box : all(home.getWindow().getDecorView(), R.id.search_edit)) {
            if (box.isShown()) {
                ((EditText) box).setText("");
            }
        }
        idle();
        assertTrue("the whole list back once the box is cleared", shows(home, "项目管理基础"));
        click(home.findViewById(R.id.train_rb_circle));
        waitFor("the circles and their logos", () -> shows(home, "产品经理圈") && shows(home, "读书会") && logos(home, R.id.riv_hot_circle));
        // The whole row reads as one string: name, description, member count and topic count, with
        // no separators between them.
        assertEquals("产品经理圈需求、评审与用户故事的交流。成员 5话题 3", shownText((View) find(home.getWindow().getDecorView(), "产品经理圈").getParent()));
        click(home.findViewById(R.id.train_rb_knowledge_share));
        // The share centre is a pull-to-refresh web view, and its loaded URL carries the module
        // and the user.
        WebView web = ((PullToRefreshBase<WebView>) home.findViewById(R.id.share_pullwebview)).getRefreshableView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("mod=KBMS") && url.contains("user_id=1"));
        String page = fetch(url);
        // Takes the first href in the fetched page up to the first quote-and-bracket; 6 is the
        // length of href=", and the path is joined to the server's host so it is a full URL.
        String link = "http://" + server.site() + page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">"));
        // Calling the client's override directly plays a tap on that link; the screen must open it
        // in a new browser screen rather than in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Activity list = follow(TrainWebBrowserActivity.class);
        String listUrl = shadowOf((WebView) ((MyWebview) list.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        assertEquals(link, listUrl);
        assertTrue(fetch(listUrl).contains("消防安全须知"));
    }

    /**
     * Reads the whole response and decodes it as UTF-8, so Chinese text in the page compares
     * directly with the expected strings.
     */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(readAll(in), "UTF-8");
        }
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 4096
        // bytes is appended in order.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void olderWelcomeGoesHomeWhenLoggedInWithASiteAndToLoginOtherwise() throws Exception {
        // With no one logged in, the older welcome screen must lead to the login screen once its
        // 3000 ms have passed.
        show(Robolectric.buildActivity(WelcomeActivity.class));
        pass(3000);
        follow(LoginActivity.class);
        loginToHome(server, "zhangsan", "123456");
        // As in openOldHome, the intents started by the newer home are drained so that follow sees
        // only what the welcome screen starts next.
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        // Now logged in, the same welcome screen must lead to the newer home.
        show(Robolectric.buildActivity(WelcomeActivity.class));
        pass(3000);
        follow(HomeActivity.class);
    }

    @Test
    public void everyHomeEntryNamesAnActivityOfThisApp() throws Exception {
        // Each value must be an activity registered for this app and a class that loads, so no
        // entry names a screen that cannot open.
        for (String name : MyData.targetUrl.values()) {
            assertNotNull(name, app().getPackageManager().getActivityInfo(new ComponentName(app(), name), 0));
            assertNotNull(Class.forName(name));
        }
    }

    /** From the older main screen's course tab to the older detail of the named course. */
    private Activity openOldCourse(String name) throws Exception {
        // The course is found through the course centre's search so the tap reaches the detail
        // just as a user would.
        Activity home = openOldHome();
        click(home.findViewById(R.id.train_rb_lesson_center));
        search(home.getWindow().getDecorView(), name);
        // A one-element array lets the lambda pass out the shown list, since a lambda cannot
        // assign to a captured local.
        ListView[] shown = new ListView[1];
        waitFor("the course found", () -> {
            // Several tabs share the train_listview id; the loop keeps the last shown one, which
            // is the course centre's list.
            for (View v : all(home.getWindow().getDecorView(), R.id.train_listview)) {
                if (v.isShown()) {
                    shown[0] = ((PullToRefreshBase<ListView>) v).getRefreshableView();
                }
            }
            return shown[0] != null && find(shown[0], name) != null;
        });
        ListView list = shown[0];
        int row = list.getPositionForView(find(list, name));
        list.performItemClick(list.getChildAt(row), row, row);
        Activity detail = follow(TrainCourseDetailActivity.class);
        // The detail fetches its course after opening, so the name is waited on before any caller
        // reads the screen.
        waitFor("the course's name", () -> shows(detail, name));
        return detail;
    }

    /** Taps the lesson of the given title in the older detail's lesson list. */
    private static void tapLesson(Activity detail, String title) throws Exception {
        ListView lessons = detail.findViewById(R.id.video_listview);
        waitFor("the lessons", () -> find(lessons, title) != null);
        int row = lessons.getPositionForView(find(lessons, title));
        // The lesson's hour id is read from the adapter's item and turned into a string for the
        // lookup below.
        String hour = "" + ((TrainVideo) lessons.getItemAtPosition(row)).getId();
        // The user id is read from the list's click listener by reflection so the lookup uses the
        // same id the listener does.
        String user = ReflectionHelpers.getField(lessons.getOnItemClickListener(), "userId");
        // Clicking before the lesson's status row is stored locally could let the click act on a
        // missing record, so the loop waits for it.
        waitFor("the lesson's status stored", () -> new CourseHourStatusDao(detail).isContainTrainVideo(hour, user));
        lessons.performItemClick(lessons.getChildAt(row), row, row);
        idle();
    }

    /** The device on Wi-Fi, the player's surface ready and the lesson file's length known (the host's part). */
    private void readyToPlay(Activity detail, String courseware) {
        // The URL is built from the courseware id the way the player will ask for it.
        String url = "http://" + server.site() + "/app/media/course/" + courseware + ".mp4";
        // Registers a 60000 ms file with no preparation delay for that URL, so the shadow player
        // can prepare and report a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Marks the active network as connected Wi-Fi, so a player checking the connection type
        // proceeds without asking.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) detail.findViewById(R.id.vov)).getFakeSurfaceHolder();
        // The fake surface holder never fires its callbacks by itself, so each registered callback
        // is told the surface exists.
        for (SurfaceHolder.Callback c : surface.getCallbacks()) {
            c.surfaceCreated(surface);
        }
    }

    /** Asks the platform (the legacy API, as user 1) and returns its JSON reply. */
    private String ask(String action, String form) throws Exception {
        // Each call posts a form to the action's path and reads the reply body.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + server.site()
                + "/app/appws/user/" + action + ".action").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // user_id=1 is always sent first, so callers pass only the fields after it.
        c.getOutputStream().write(("user_id=1&" + form).getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(readAll(in), "UTF-8");
        }
    }

    @Test
    public void olderCourseDetailSignsUpPlaysALessonAndSavesTheStudyTime() throws Exception {
        Activity detail = openOldCourse("项目管理基础");
        // A course not yet joined shows the join button and hides the start button.
        assertTrue("加入学习 without 开始学习", shows(detail, "加入学习") && !detail.findViewById(R.id.tv_begin_study).isShown());
        tapLesson(detail, "项目的生命周期");
        // Tapping a lesson before joining must be refused with the need-signup message.
        assertEquals(app().getString(R.string.course_need_signup), ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.tv_to_join_in));
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must now record the registration for course 103.
        assertTrue(ask("isRegi", "courseTrain.object_id=103").contains("\"status\":\"1\""));
        tapLesson(detail, "项目的生命周期");
        waitFor("the player", () -> detail.findViewById(R.id.rl_train_player).getVisibility() == View.VISIBLE);
        // Plays 30000 ms of the lesson so there is study time to save.
        pass(30000);
        click(detail.findViewById(R.id.back));
        // Leaving the detail must send the study time; the server's status for lesson 1031 then
        // shows I.
        waitFor("the study time saved", () -> ask("getHourStatus", "lh_id=1031").contains("\"is_complete\":\"I\""));
    }

    @Test
    public void aRunningLiveLessonPlaysFromItsLiveLink() throws Exception {
        Activity detail = openOldCourse("直播：年终述职技巧");
        click(detail.findViewById(R.id.tv_to_join_in));
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The live lesson's stream is registered before the lesson is tapped, so the player can
        // prepare it at once.
        readyToPlay(detail, "5161");
        tapLesson(detail, "年终述职直播");
        waitFor("the live stream playing", () -> ((io.vov.vitamio.widget.VideoView) detail.findViewById(R.id.vov)).isPlaying());
    }

    @Test
    public void aPaidCourseAsksForPaymentAndDoesNotSignUp() throws Exception {
        Activity detail = openOldCourse("财务报表精读");
        click(detail.findViewById(R.id.rb_intro));
        // All four parts of the introduction must arrive: the description, the teacher, the price
        // and a grade of 0.
        waitFor("the intro tab", () -> shows(detail, "读懂三张报表") && shows(detail, "钱老师") && shows(detail, "￥ 199.0")
                && shows(detail, "评分：0"));
        // The introduction is sent as markup and must be shown as plain text.
        assertFalse("the introduction's text, not its markup", shows(detail, "<p>"));
        assertEquals("never studied", "开始学习", ((TextView) detail.findViewById(R.id.tv_begin_study)).getText().toString());
        click(detail.findViewById(R.id.tv_to_join_in));
        // A paid course must not sign up on tap but show the need-pay message.
        assertEquals(app().getString(R.string.course_need_pay), ShadowToast.getTextOfLatestToast());
        // Waits 1000 ms so any sign-up request that had been sent would have reached the server
        // before the check.
        pass(1000);
        assertTrue(ask("isRegi", "courseTrain.object_id=104").contains("\"status\":\"0\""));
    }

    @Test
    public void theDownloadedSizeOfACourseAddsUpPastTwoGigabytes() throws Exception {
        // Stores two downloaded lessons of course 104 in the local cache for user 1 before the
        // detail opens.
        for (String hour : new String[]{"1041", "1042"}) {
            DownLoadInfo lesson = new DownLoadInfo();
            lesson.setHourId(hour);
            lesson.setTypeId("TRAIN_104");
            // 1536 MiB each, so the pair is 3072 MiB = 3221225472 bytes, which is past
            // Integer.MAX_VALUE (2147483647); the sum must be held as a long to show 3GB.
            lesson.setTotalSize(1536L * 1024 * 1024);
            new CacheCourseDao(app()).insertCacheCourse(lesson, "1");
        }
        Activity detail = openOldCourse("财务报表精读");
        assertEquals("删除已下载(3GB)", ((TextView) detail.findViewById(R.id.tv_delete_all_download)).getText().toString());
    }

    @Test
    public void aDocumentLessonOpensItsPageAndCountsAsStudiedOnReturn() throws Exception {
        Activity detail = openOldCourse("高效沟通技巧");
        tapLesson(detail, "沟通案例阅读");
        Activity page = follow(TrainWebBrowserActivity.class);
        String url = shadowOf((WebView) ((MyWebview) page.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        // A document lesson opens the document's page in the browser screen, and the server must
        // serve that page.
        assertTrue(url, url.contains("mod=viewcoursedoc&object_id=communication-cases"));
        assertTrue(fetch(url).contains("<h3>沟通案例阅读</h3>"));
        click(page.findViewById(R.id.go_back));
        // The browser screen was started for a result, so its result is handed back to the detail
        // by hand.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // The returned result must mark lesson 1007 as C on the server.
        waitFor("the document counted", () -> ask("getHourStatus", "lh_id=1007").contains("\"is_complete\":\"C\""));
    }

    @Test
    public void courseNotesListTheCoursesNotesAndANewNoteJoinsThem() throws Exception {
        Activity detail = openOldCourse("项目管理基础");
        click(detail.findViewById(R.id.tv_to_join_in)); // only a joined user adds notes
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.rb_notes));
        // Only the course's own notes are shown, not notes of other courses.
        waitFor("the course's notes", () -> shows(detail, "项目范围要在启动时写清楚。"));
        assertFalse(shows(detail, "倾听时先复述对方的要点。"));
        click(detail.findViewById(R.id.et_add_notes));
        Activity edit = follow(TrainAddNotesEditActivity.class);
        click(edit.findViewById(R.id.btn_com_edit));
        // An empty note raises a dialog and keeps the edit screen open.
        assertTrue("an empty note is refused", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_add_notes)).setText("里程碑要有验收标准");
        click(edit.findViewById(R.id.btn_com_edit));
        // A note with text closes the edit screen, whose result is then handed back to the detail.
        assertTrue(edit.isFinishing());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the new note in the list", () -> shows(detail, "里程碑要有验收标准"));
        // The new note must also be stored on the server under course 103.
        assertTrue(ask("notes", "object_id=103").contains("里程碑要有验收标准"));
    }

    @Test
    public void courseEvaluationsShowAndTheUsersOwnIsAddedAndDeleted() throws Exception {
        Activity detail = openOldCourse("企业文化概论");
        click(detail.findViewById(R.id.rb_intro));
        // The grade shown in the introduction is derived from the course's existing evaluations.
        waitFor("the grade its evaluations give", () -> shows(detail, "评分：4.0"));
        click(detail.findViewById(R.id.rb_evaluation));
        waitFor("the course's evaluations", () -> shows(detail, "案例丰富，很实用"));
        ((RatingBar) detail.findViewById(R.id.ratingbar_add)).setRating(4);
        // Setting the inline rating opens the add screen.
        Activity add = follow(AddEvaluationActivity.class);
        click(add.findViewById(R.id.btn_com_edit));
        // The add screen has its own rating bar, which starts unset, so submitting at once must be
        // refused.
        assertFalse("no rating chosen: the screen stays", add.isFinishing());
        ((RatingBar) add.findViewById(R.id.rb_evaluation)).setRating(4);
        ((EditText) add.findViewById(R.id.et_add_evaluation)).setText("讲得很透彻");
        click(add.findViewById(R.id.btn_com_edit));
        // The add screen's result is handed back so the detail reloads its evaluations.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("the user's own evaluation", () -> shows(detail, "讲得很透彻"));
        assertTrue(ask("findCommentLst", "object_id=101").contains("讲得很透彻"));
        // A long press on the user's own evaluation raises a confirming dialog.
        detail.findViewById(R.id.ll_own_eva).performLongClick();
        idle();
        // The dialog's buttons have no ids, so every id-less view is checked and each one reading
        // 确定 is clicked.
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                click(v);
            }
        }
        // The deletion must reach the server and also hide the user's own block.
        waitFor("the evaluation deleted", () -> !ask("findCommentLst", "object_id=101").contains("讲得很透彻")
                && detail.findViewById(R.id.ll_own_eva).getVisibility() == View.GONE);
    }

    @Test
    public void anExamPointPausesTheLessonAsksItsQuestionsAndTheAnswersAreScored() throws Exception {
        Activity detail = openOldCourse("项目管理基础");
        click(detail.findViewById(R.id.tv_to_join_in));
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The courseware is registered and the surface made ready so the lesson can play up to its
        // exam point.
        readyToPlay(detail, "5031");
        // the exam point is stored from the lesson list on a worker thread
        waitFor("the exam point stored", () -> !new CourseVideoExamPointsDao(app()).getVideoPointListByHourId("1031").isEmpty());
        tapLesson(detail, "项目的生命周期");
        // An exam point must pause the lesson and open the exam screen.
        Activity exam = follow(TrainCourseExamActivity.class);
        waitFor("the first question", () -> shows(exam, "项目的第一个阶段是？") && shows(exam, "5分"));
        clickText(exam.getWindow().getDecorView(), "下一题");
        // Moving on with nothing chosen must be refused.
        assertEquals("nothing chosen is refused", "请先答题，再点击下一题！", ShadowToast.getTextOfLatestToast());
        clickText(exam.getWindow().getDecorView(), "A. 启动");
        clickText(exam.getWindow().getDecorView(), "下一题");
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        waitFor("the second question", () -> shows(exam, "哪些属于项目约束？"));
        clickText(exam.getWindow().getDecorView(), "A. 范围");
        // Two choices are marked on the second question, one of them wrong, so the later submit
        // must be judged wrong.
        clickText(exam.getWindow().getDecorView(), "C. 心情");
        // The original submit handler is read from the server by reflection so it can be restored
        // after the refusing one.
        LearningServer.Handler submit = ReflectionHelpers.<Map<String, LearningServer.Handler>>getField(server, "legacyApi").get("submitExam");
        // The replacement handler answers with failure, so the screen must show its failure and
        // keep the answers.
        server.onLegacy("submitExam", (req, user) -> LearningServer.legacy(false, "考试已关闭"));
        clickText(exam.getWindow().getDecorView(), "提交");
        waitFor("the refused submit", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the answers stay to be submitted again", exam.isFinishing());
        // With the original handler back, the same answers are sent again.
        server.onLegacy("submitExam", submit);
        clickText(exam.getWindow().getDecorView(), "提交");
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        waitFor("the answers submitted", exam::isFinishing);
        // The exam screen must finish with result code 6.
        assertEquals(6, shadowOf(exam).getResultCode());
        // The server must record the attempt for point 91 with id 2.
        assertTrue(ask("generatePointAttempt", "videoPointAttempt.point_id=91").contains("\"id\":2"));
        // The newer detail reads the points from the same table and marks them on its progress bar.
        Activity newer = show(Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("id", "103")));
        readyToPlay(newer, "5031");
        waitFor("the newer detail's lessons", () -> shows(newer, "项目的生命周期"));
        click(CourseDetailTest.rowOf(newer, "项目的生命周期"));
        // The point appears as a mark on the player's popup once the lesson starts; the marks list
        // is read by reflection from the mark view.
        waitFor("the point marked", () -> shadowOf(app()).getLatestPopupWindow() != null
                && !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(
                        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.markview), "marks")).isEmpty());
    }

    /** Taps the row of the course's discussion list that shows the words. */
    private static void tapDiscussion(Activity detail, String words) throws Exception {
        ListView list = ((PullToRefreshBase<ListView>) detail.findViewById(R.id.course_discuss_listview)).getRefreshableView();
        waitFor(words, () -> find(list, words) != null);
        int row = list.getPositionForView(find(list, words));
        // getChildAt indexes only visible rows, so the first visible position is subtracted; for
        // example, adapter row 5 with row 3 first visible is child 2.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        idle();
    }

    /** Taps the exact words in the latest dialog (its title may hold them too). */
    private static void tapInDialog(String words) {
        // Only id-less text views are checked, and the first whose text matches exactly is
        // clicked, so a title that merely contains the words is not hit.
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) {
                click(v);
                return;
            }
        }
        // No match means the dialog lacks that choice, so the test fails at the tap rather than
        // later.
        throw new AssertionError("the dialog shows no " + words);
    }

    @Test
    public void courseDiscussionsArePostedRepliedToAndDeleted() throws Exception {
        Activity detail = openOldCourse("项目管理基础");
        click(detail.findViewById(R.id.tv_to_join_in));
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.rb_discuss));
        waitFor("the course's discussion", () -> shows(detail, "里程碑怎么定？"));
        click(detail.findViewById(R.id.tv_input_discuss));
        // The input choice dialog offers a new topic, which this picks.
        tapInDialog("发话题");
        click(detail.findViewById(R.id.bt_send));
        // An empty post must be refused with a toast.
        assertEquals("an empty post is refused", "内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_discuss)).setText("进度怎么跟踪");
        click(detail.findViewById(R.id.bt_send));
        waitFor("the new discussion", () -> shows(detail, "进度怎么跟踪"));
        // Tapping an existing discussion switches the input to a reply to it.
        tapDiscussion(detail, "里程碑怎么定？");
        ((EditText) detail.findViewById(R.id.et_discuss)).setText("先定阶段目标");
        click(detail.findViewById(R.id.bt_send));
        waitFor("the reply", () -> shows(detail, "先定阶段目标"));
        // The reply must be stored on the server for course 103.
        assertTrue(ask("discussion", "object_id=103").contains("先定阶段目标"));
        // Tapping the user's own discussion offers deletion, which is then confirmed.
        tapDiscussion(detail, "进度怎么跟踪");
        tapInDialog("删除");
        tapInDialog("确定");
        waitFor("the discussion deleted", () -> "讨论删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted discussion must also be gone from the server's list.
        assertFalse(ask("discussion", "object_id=103").contains("进度怎么跟踪"));
    }

    @Test
    public void theSeekTestScreenRefusesSeekingPastWhatWasWatched() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        TestActivity screen = (TestActivity) show(Robolectric.buildActivity(TestActivity.class));
        // Plays 5000 ms so some progress counts as watched.
        pass(5000);
        SeekBar bar = screen.seekbarProgress;
        int watched = bar.getProgress();
        assertTrue(watched > 0);
        // The secondary progress marks how far the user has watched, and it must equal the current
        // progress here.
        assertEquals(watched, bar.getSecondaryProgress());
        // One pixel in from the right edge is the far end of the bar, past anything watched.
        float far = bar.getWidth() - 1;
        // A down and an up at that point play a tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, far, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, far, bar.getHeight() / 2f, 0));
        idle();
        assertEquals(app().getString(R.string.train_undo_seek_to), ShadowToast.getTextOfLatestToast());
        // The refused seek must leave the progress where it was and show the undo-seek message.
        assertEquals(watched, bar.getProgress());
    }
}
