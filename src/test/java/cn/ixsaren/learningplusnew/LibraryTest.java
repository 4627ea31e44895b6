/*
 * Robolectric tests that log in as zhangsan against the local server from ServerTest and drive the
 * library, news, events and lecturer screens, plus the home tab's sections and the user's shared
 * documents. Each test reaches a screen by tapping a row (usually through fromNav), waits for
 * server-fed text, follows the screen the tap starts, and then checks shown text, the URL a
 * WebView was asked to load, or what the server returns when fetched directly. The home field is
 * set by fromNav, and the events test later reads it to refresh the home list, so fromNav must run
 * first.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.ixsaren.learningplusnew.activity.ActiveDetailsActivity;
import cn.ixsaren.learningplusnew.activity.ActiveListActivity;
import cn.ixsaren.learningplusnew.activity.ArticleListActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.LectureDetailsActivity;
import cn.ixsaren.learningplusnew.activity.LectureListActivity;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyShareActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.update.activity.LibraryDetailActivity;
import cn.ixsaren.learningplusnew.view.MyWebview;
import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The document library, news, events and lecturers, from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LibraryTest extends ServerTest {
    /**
     * Null until fromNav logs in; the events test uses it after fromNav to reach the home tab's
     * 精彩活动 row.
     */
    private Activity home;

    /** Logs in and opens a screen of the home tab's navigation grid by its name. */
    private <T extends Activity> T fromNav(String name, Class<T> cls) throws Exception {
        // Logging in, waiting for the grid and only then tapping matters: the grid's names come
        // from the server, so tapping earlier would find nothing.
        home = loginToHome(server, "zhangsan", "123456");
        waitFor("the navigation grid", () -> shows(home, name));
        tapRow(home, name);
        return follow(cls);
    }

    /**
     * Searches the whole window by rooting the lookup at the decor view.
     */
    static void tapRow(Activity activity, String words) {
        tapRow(activity.getWindow().getDecorView(), words);
    }

    /** Taps the list row (a RecyclerView's item) under root that shows the words. */
    static void tapRow(View root, String words) {
        // Precondition: the words sit inside a RecyclerView item; the loop below climbs from the
        // matched text view to that item, so the click hits the whole row rather than its text.
        View v = find(root, words);
        assertNotNull("nothing shows " + words, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        click(v);
    }

    @Test
    public void libraryListsTheDocumentsOfTheCategoryChosenInItsDrawer() throws Exception {
        // The list starts unfiltered, which is why both a category name and a document of another
        // category show at first.
        LibraryActivity library = fromNav("文库", LibraryActivity.class);
        waitFor("the categories and all documents", () -> shows(library, "技术资料") && shows(library, "员工手册"));
        tapRow(library, "技术资料");
        waitFor("its sub-category", () -> shows(library, "开发手册"));
        tapRow(library, "开发手册");
        // The filter is checked both ways: 接口开发规范 must appear and 员工手册, shown before filtering,
        // must disappear.
        waitFor("the documents of 开发手册", () -> shows(library, "接口开发规范") && !shows(library, "员工手册"));
    }

    /** What the server serves at the url. */
    static String fetch(String url) throws Exception {
        // The "\\A" delimiter matches only the start of input, so the scanner's single token is
        // the whole body; try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            // An empty body yields no token, so hasNext is false and "" is returned instead of a
            // NoSuchElementException.
            return in.hasNext() ? in.next() : "";
        }
    }

    /** The URL the web screen's WebView was asked to load. */
    static String loadedUrl(TrainWebBrowserActivity web) {
        // The shadow of the WebView inside MyWebview records the last URL passed to it to load, so
        // the value can be checked without rendering a page.
        return shadowOf(((MyWebview) web.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the screen
     * lacks it.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void documentDetailTakesRatedCommentsLikeAndCollectAndOpensTheDocument() throws Exception {
        LibraryActivity library = fromNav("文库", LibraryActivity.class);
        waitFor("the documents", () -> shows(library, "员工手册"));
        tapRow(library, "员工手册");
        LibraryDetailActivity detail = follow(LibraryDetailActivity.class);
        // Both the view count and the existing comment come from the server, so waiting for them
        // shows the detail reply has arrived.
        waitFor("the document and its comment", () -> shows(detail, "58人在看") && shows(detail, "条理清楚"));
        assertEquals("文档详情", shownText(detail.findViewById(R.id.title_tv)));

        // Pressing yes with no text must be refused with a toast before any rating or message is
        // set.
        click(detail.findViewById(R.id.comment_img));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.yes));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        View stars = dialog.findViewById(R.id.course_appraise_ratingbar);
        // One ACTION_UP one pixel inside the right edge at mid height stands for a finger lifting
        // on the rightmost star; down and event time are the same instant.
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        ((EditText) dialog.findViewById(R.id.message)).setText("很实用");
        click(dialog.findViewById(R.id.yes));
        waitFor("the new comment and the grade", () -> shows(detail, "很实用") && shows(detail, "4.5分"));

        // Expected counts follow from the server's data: a like raises the count to 8, the first
        // collect raises it to 4, and a second collect tap undoes it back to 3.
        click(detail.findViewById(R.id.like_ll));
        waitFor("one more like", () -> "8".equals(text(detail, R.id.hit_num_tv)));
        click(detail.findViewById(R.id.collect_ll));
        waitFor("collected", () -> "4".equals(text(detail, R.id.collect_num_tv)));
        click(detail.findViewById(R.id.collect_ll));
        waitFor("uncollected", () -> "3".equals(text(detail, R.id.collect_num_tv)));

        click(detail.findViewById(R.id.signin));
        TrainWebBrowserActivity web = follow(TrainWebBrowserActivity.class);
        // The URL carries the document id 501 and the server host, and the page fetched at it must
        // hold the document's text.
        assertEquals("http://" + server.site() + "/app/document/view/501", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("第一章 总则"));
    }

    @Test
    public void newsListsTheArticlesOfTheChosenCategoryAndATapOpensTheArticle() throws Exception {
        ArticleListActivity news = fromNav("资讯", ArticleListActivity.class);
        waitFor("the news categories", () -> shows(news, "培训通知"));
        tapRow(news, "培训通知");
        // The search is rooted at right_recycler, so only a row of that sub-category list can
        // match 全部.
        tapRow(news.findViewById(R.id.right_recycler), "全部");
        waitFor("the news of 培训通知", () -> shows(news, "新课上线：项目管理基础") && !shows(news, "年度学习之星评选开始"));
        tapRow(news, "新课上线：项目管理基础");
        TrainWebBrowserActivity web = follow(TrainWebBrowserActivity.class);
        assertEquals("http://" + server.site() + "/app/dynamic/page/402", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("新课上线"));
    }

    /**
     * The taller screen lets the home list lay out rows far down, such as 精彩活动, which section()
     * needs to find.
     */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void anEventsButtonAndCountFollowRegisteringAndQuitting() throws Exception {
        ActiveListActivity events = fromNav("活动", ActiveListActivity.class);
        waitFor("both events", () -> shows(events, "读书分享会") && shows(events, "秋季运动会"));
        tapRow(events, "读书分享会");
        ActiveDetailsActivity event = follow(ActiveDetailsActivity.class);
        waitFor("not registered", () -> shows(event, "未报名") && shows(event, "上海市浦东新区学习中心"));
        // The same button toggles: its text reads 取消报名 once registered and 立即报名 after quitting.
        click(event.findViewById(R.id.buy_now_btn_text));
        waitFor("registered", () -> shows(event, "已报名") && "取消报名".equals(text(event, R.id.buy_now_btn_text)));
        ((MyLRecyclerView) section(home, "精彩活动").getParent()).forceToRefresh();
        // With this registration the strip's count reads 2人报名.
        waitFor("the home strip's count", () -> find(section(home, "精彩活动"), "2人报名") != null);
        click(event.findViewById(R.id.buy_now_btn_text));
        waitFor("quit", () -> shows(event, "未报名") && "立即报名".equals(text(event, R.id.buy_now_btn_text)));
    }

    /** The next screen the app started: its class and its id extra. */
    static String started() {
        // Returns null when nothing was started. For a start of CourseDetailActivity with id "101"
        // it gives "CourseDetailActivity 101": the greedy ".*\\." removes everything up to the
        // last dot, and a missing id extra appears as "null".
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + i.getStringExtra("id");
    }

    @Test
    public void lecturersOfTheChosenCategoryShowTheirDetailAndCourses() throws Exception {
        LectureListActivity lecturers = fromNav("讲师", LectureListActivity.class);
        waitFor("the lecturer categories", () -> shows(lecturers, "外聘讲师"));
        tapRow(lecturers, "外聘讲师");
        tapRow(lecturers.findViewById(R.id.right_recycler), "全部");
        waitFor("the lecturers of 外聘讲师", () -> shows(lecturers, "赵老师") && !shows(lecturers, "王老师"));
        tapRow(lecturers, "赵老师");
        LectureDetailsActivity lecturer = follow(LectureDetailsActivity.class);
        waitFor("the lecturer and the course", () -> shows(lecturer, "专注职场沟通") && shows(lecturer, "高效沟通技巧")
                && shows(lecturer, "主讲课程 (1门)"));
        tapRow(lecturer, "高效沟通技巧");
        Activity course;
        synchronized (server) { // the detail screen is laid out before its reply, as on a device
            course = follow(CourseDetailActivity.class);
        }
        waitFor("the course's detail", () -> shows(course, "赵老师") && "高效沟通技巧".equals(text(course, R.id.title_tv)));
    }

    /** The home tab's row of the section with this name. */
    static View section(Activity home, String name) {
        // No null check: the name must already be shown, or find's null result throws on
        // getParent.
        View v = find(home.getWindow().getDecorView(), name);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void homeSectionItemsOpenTheirDetailsMoreOpensTheListsAndTheBannerItsLink() throws Exception {
        // A local home, separate from the field, since this test does not go through fromNav.
        Activity home = loginToHome(server, "zhangsan", "123456");
        // 1人报名 shows the activity strip has its counts, meaning the section data has arrived.
        waitFor("the sections", () -> shows(home, "精彩活动") && shows(home, "直播课程") && shows(home, "1人报名"));
        // Each entry holds the section title, an item shown in it, the screen and id its tap
        // starts, and the screen its more link starts, which gets no id.
        String[][] sections = {
                {"热门课程", "企业文化概论", "CourseDetailActivity 101", "CourseListActivity"},
                {"推荐课程", "高效沟通技巧", "CourseDetailActivity 102", "CourseListActivity"},
                {"讲师风采", "赵老师", "LectureDetailsActivity 302", "LectureListActivity"},
                {"直播课程", "年终述职技巧", "CourseDetailActivity 161", "LiveListActivity"},
                {"精彩活动", "读书分享会", "ActiveDetailsActivity 601", "ActiveListActivity"},
                {"培训资讯", "新课上线", "TrainWebBrowserActivity null", "ArticleListActivity"}};
        for (String[] s : sections) {
            View row = section(home, s[0]);
            tapRow(row, s[1]);
            // Peeking leaves the intent queued for started() to take, while keeping it to read its
            // url extra below.
            Intent item = shadowOf(app()).peekNextStartedActivity();
            assertEquals(s[0], s[2], started());
            click(row.findViewById(R.id.more_tv));
            assertEquals(s[0], s[3] + " null", started());
            // The news item passes a url extra instead of an id, which is why its expected id is
            // null.
            if (s[2].startsWith("TrainWeb")) {
                assertEquals("http://" + server.site() + "/app/dynamic/page/402", item.getStringExtra("url"));
            }
        }
        // The ViewPager is the first child of image_cycle_view; stepping back one page without
        // smooth scrolling and idling lays out the page to tap.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.image_cycle_view)).getChildAt(0);
        banner.setCurrentItem(banner.getCurrentItem() - 1, false);
        idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view, so
            // only that page is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                click(banner.getChildAt(i));
            }
        }
        TrainWebBrowserActivity web = follow(TrainWebBrowserActivity.class);
        assertEquals("http://" + server.site() + "/app/dynamic/page/401", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("年度学习之星"));
    }

    @Test
    public void mySharedDocumentsToggleTheirCollectionAndOpen() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        // The shared-documents screen is built directly after login rather than reached through
        // the navigation.
        Activity mine = show(Robolectric.buildActivity(TrainMyShareActivity.class));
        waitFor("my two documents", () -> shows(mine, "员工手册") && shows(mine, "接口开发规范"));
        assertFalse("another user's document", shows(mine, "消防安全须知"));
        View row = find(mine.getWindow().getDecorView(), "员工手册");
        // These rows live in a ListView, not a RecyclerView, so the climb stops at the ListView's
        // child.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_sharefile_collect));
        waitFor("collected", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The server's own record, read with uuid=null, must show the collect count rising to 4.
        assertTrue(fetch("http://" + server.site() + "/app/document/info?id=501&username=zhangsan&uuid=null").contains("\"collect_count\":4"));
        click(row.findViewById(R.id.iv_sharefile_collect));
        waitFor("uncollected", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) row.getParent();
        // Clicks through the list's item-click path, using the row's position and an id of 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        TrainWebBrowserActivity web = follow(TrainWebBrowserActivity.class);
        // The URL is passed as the assertion message so a failure shows what was loaded.
        assertTrue(loadedUrl(web), loadedUrl(web).startsWith("http://" + server.site() + "/app/learn/common/pages/validate.jsp?user_id=1&"));
        assertTrue(fetch(loadedUrl(web)).contains("第一章 总则"));
    }
}
