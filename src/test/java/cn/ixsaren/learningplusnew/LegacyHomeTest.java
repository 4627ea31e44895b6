package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.activity.TrainCaptureActivity;
import cn.ixsaren.learningplusnew.activity.TrainSignUpActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyCourseActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyShareActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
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
public class LegacyHomeTest {
    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in from the launcher, then starts the older main screen as its manifest entry lets the host do. */
    private Activity openOldHome() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        return show(Robolectric.buildActivity(TrainingHomeActivity.class));
    }

    /** The home feed's first answer only consumes the update check, as the code has it: the user pulls to refresh. */
    private void pullFeed(Activity home) throws Exception {
        ((PullToRefreshBase<?>) home.findViewById(R.id.refresh_scrollview)).setRefreshing();
        waitFor("the home feed", () -> shows(home, "企业文化概论"));
    }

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

    /** Types the words into a shown search box and presses Enter. */
    static void search(View root, String words) {
        for (View v : all(root, R.id.search_edit)) {
            if (v.isShown()) {
                ((EditText) v).setText(words);
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                idle();
                return;
            }
        }
        throw new AssertionError("no search box shown");
    }

    @Test
    public void tabsSwitchBackAsksBeforeLeavingAndTheDownloadServiceStarts() throws Exception {
        Activity home = openOldHome();
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(BackDownloadService.class.getName()));
        ViewPager pager = home.findViewById(R.id.train_home_viewPager);
        int[] tabs = {R.id.train_rb_mystudy, R.id.train_rb_lesson_center, R.id.train_rb_circle,
                R.id.train_rb_knowledge_share, R.id.train_rb_home};
        for (int i = 0; i < tabs.length; i++) {
            click(home.findViewById(tabs[i]));
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
        home.onBackPressed();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(dialog.findViewById(R.id.cancel_btn));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeFeedShowsItsSectionsAndEachMoreOpensItsSearchableTab() throws Exception {
        Activity home = openOldHome();
        pullFeed(home);
        assertTrue(shows(home, "讲师：王老师"));
        assertTrue(shows(home, "新员工如何快速融入团队"));
        assertTrue(shows(home, "员工手册"));
        assertTrue(shows(home, "新人圈"));
        assertTrue(shows(home, "年度学习之星评选开始"));
        assertEquals(4, all(home.getWindow().getDecorView(), R.id.iv_hot_more).size());
        int[] expect = {1, 2, 3, 4};
        String[] rows = {"项目管理基础", "沟通中的倾听技巧", "接口开发规范", "沟通圈"};
        RadioGroup subTabs = home.findViewById(R.id.train_home_group);
        ViewPager subPager = (ViewPager) all(home.getWindow().getDecorView(), R.id.train_home_viewPager).get(1);
        for (int i = 0; i < 4; i++) {
            click(all(home.getWindow().getDecorView(), R.id.iv_hot_more).get(i));
            String row = rows[i];
            waitFor("the sub-tab of " + row, () -> shows(home, row));
            assertTrue(((RadioButton) subTabs.getChildAt(expect[i])).isChecked());
            assertEquals(expect[i], subPager.getCurrentItem());
            click(subTabs.getChildAt(0));
        }
        click(home.findViewById(R.id.train_sign));
        assertEquals(TrainCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.findViewById(R.id.tv_signup));
        assertEquals(TrainSignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myStudyShowsTheFiguresMyCoursesMySharesAndItsWebPages() throws Exception {
        Activity home = openOldHome();
        click(home.findViewById(R.id.train_rb_mystudy));
        waitFor("the figures", () -> shows(home, "张三") && shows(home, "2.0h"));
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_train_classes_count)).getText().toString());
        AdapterView<?> entries = home.findViewById(R.id.lv_mystudy);
        entries.performItemClick(null, 0, 0);
        Activity courses = follow(TrainMyCourseActivity.class);
        waitFor("my courses", () -> shows(courses, "企业文化概论") && shows(courses, "高效沟通技巧"));
        assertFalse(shows(courses, "项目管理基础"));
        entries.performItemClick(null, 7, 7);
        Activity shares = follow(TrainMyShareActivity.class);
        waitFor("my shares", () -> shows(shares, "员工手册"));
        assertFalse(shows(shares, "消防安全须知"));
        entries.performItemClick(null, 1, 1);
        Activity page = follow(TrainWebBrowserActivity.class);
        String url = shadowOf((WebView) ((MyWebview) page.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.site() + "/app/learn/common/pages/validate.jsp?user_id=1&"));
        assertTrue(url, url.contains("mod=myques"));
        assertTrue(fetch(url).contains("myques"));
    }

    @Test
    public void courseTabSearchesCirclesTabListsAndShareCentrePostsThePlatformsPage() throws Exception {
        Activity home = openOldHome();
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the course centre", () -> shows(home, "项目管理基础") && shows(home, "高效沟通技巧"));
        search(home.getWindow().getDecorView(), "沟通");
        waitFor("the courses filtered", () -> !shows(home, "项目管理基础") && shows(home, "高效沟通技巧"));
        click(home.findViewById(R.id.train_rb_circle));
        waitFor("the circles", () -> shows(home, "新人圈") && shows(home, "沟通圈"));
        click(home.findViewById(R.id.train_rb_knowledge_share));
        WebView web = ((PullToRefreshBase<WebView>) home.findViewById(R.id.share_pullwebview)).getRefreshableView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("mod=KBMS") && url.contains("user_id=1"));
        String page = fetch(url);
        String link = "http://" + server.site() + page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Activity list = follow(TrainWebBrowserActivity.class);
        String listUrl = shadowOf((WebView) ((MyWebview) list.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        assertEquals(link, listUrl);
        assertTrue(fetch(listUrl).contains("消防安全须知"));
    }

    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(readAll(in), "UTF-8");
        }
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void olderWelcomeGoesHomeWhenLoggedInWithASiteAndToLoginOtherwise() throws Exception {
        show(Robolectric.buildActivity(WelcomeActivity.class));
        pass(3000);
        follow(LoginActivity.class);
        loginToHome(server, "zhangsan", "123456");
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        show(Robolectric.buildActivity(WelcomeActivity.class));
        pass(3000);
        follow(HomeActivity.class);
    }

    @Test
    public void everyHomeEntryNamesAnActivityOfThisApp() throws Exception {
        for (String name : MyData.targetUrl.values()) {
            assertNotNull(name, app().getPackageManager().getActivityInfo(new ComponentName(app(), name), 0));
            assertNotNull(Class.forName(name));
        }
    }
}
