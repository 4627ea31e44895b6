/*
 * Robolectric tests that log in through the launcher against the stub server, open the
 * training-class screens and use them as a user would, then check both what the screens show and
 * what the server's legacy endpoints report. login and myClasses bring up a screen after the
 * login, and openClass builds on them to reach a class's detail from a row or from a cell inside
 * the row. row and tapRow climb from a view that shows some text up to its list row, and click
 * that row the way the list itself would. ask and byId read the legacy JSON for user 1, so each
 * change made in the UI is then checked on the server. Every test uses the server held by
 * ServerTest, and some tests swap one of its legacy answers for a failure.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.activity.AddEvaluationActivity;
import cn.ixsaren.learningplusnew.activity.TrainCaptureActivity;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainMyClassActivity;
import cn.ixsaren.learningplusnew.activity.TrainSignUpActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.activity.TrainingHomeActivity;
import cn.ixsaren.learningplusnew.update.activity.MoreTeaAndStuActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainClassDeatilActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainNewClassDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainNewMyClassActivity;
import cn.ixsaren.learningplusnew.view.MyWebview;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Training classes: the class screens, joined to the host by their manifest entries, after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClassTest extends ServerTest {
    /** Logs in from the launcher, then starts the screen as the host does (these take no extras). */
    private Activity login(Class<? extends Activity> screen) throws Exception {
        // The screen returned by the login is not used: the screen under test is built fresh
        // below.
        loginToHome(server, "zhangsan", "123456");
        // Discards each started intent until nextStarted returns null, so that a later follow only
        // sees the screens that this test opens.
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        // Built without an intent, because these screens read no extras.
        return show(Robolectric.buildActivity(screen));
    }

    private Activity myClasses() throws Exception {
        return login(TrainNewMyClassActivity.class);
    }

    /** The row of a list (its AdapterView's child) that shows the words. */
    static View row(View root, String words) {
        // Fails if no view shows the words, and fails with an exception if no ancestor's parent is
        // an AdapterView, because the climb casts each parent to View.
        View v = find(root, words);
        // Stops at the child of the AdapterView, the view that getPositionForView and
        // performItemClick expect.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row that shows the words. */
    static void tapRow(View root, String words) {
        View r = row(root, words);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        // The position and the adapter's id are passed on, so the list's item listener gets the
        // same arguments as it would from a real tap.
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        // Lets the listener's posted work and any started screen settle before the test goes on.
        idle();
    }

    /** The platform's legacy reply to user 1 (zhangsan). */
    private JSONObject ask(String action, String query) throws Exception {
        return JSON.parseObject(LegacyHomeTest.fetch("http://" + server.site() + "/app/appws/user/" + action
                + ".action?user_id=1&" + query));
    }

    /**
     * A linear search that returns the first entry with that id, or null. Tests use the null
     * result to assert that a class is gone from a list.
     */
    static JSONObject byId(JSONArray items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void myClassesShowTheSignedAndUnsignedTabsAndAFavouriteIsKept() throws Exception {
        Activity list = myClasses();
        waitFor("the signed classes", () -> shows(list, "新员工入职培训班") && shows(list, "管理者进阶班"));
        assertFalse(shows(list, "沟通技巧训练营"));
        // The list opens on the signed tab. rbt_one switches it to the unsigned classes.
        click(list.findViewById(R.id.rbt_one));
        waitFor("the unsigned classes", () -> shows(list, "沟通技巧训练营") && shows(list, "财务知识入门班")
                && !shows(list, "管理者进阶班"));
        // Taps the favourite cell inside that class's own row, not the row itself, so the detail
        // screen does not open.
        click(row(list.getWindow().getDecorView(), "财务知识入门班").findViewById(R.id.rl_class_collect));
        waitFor("the favourite", () -> app().getString(R.string.train_has_collect).equals(ShadowToast.getTextOfLatestToast()));
        // On the server, class 4 must now carry is_fav 1 and jdNum 1 in the first page of the
        // class list.
        JSONObject fav = byId(ask("getClassList", "cls.curPage=1").getJSONArray("classlist"), 4);
        assertEquals(1, fav.getIntValue("is_fav"));
        assertEquals(1, fav.getIntValue("jdNum"));
    }

    @Test
    public void classDetailSignsUpSignsInAndDropsOut() throws Exception {
        Activity list = myClasses();
        click(list.findViewById(R.id.rbt_one));
        waitFor("the unsigned classes", () -> shows(list, "沟通技巧训练营"));
        tapRow(list.getWindow().getDecorView(), "沟通技巧训练营");
        // Tapping an unsigned class's row opens the new class detail screen.
        Activity detail = follow(TrainNewClassDetailActivity.class);
        TextView signUp = detail.findViewById(R.id.tv_bottom);
        waitFor("the sign-up button", () -> signUp.isShown() && "立即报名".contentEquals(signUp.getText()));
        // Checks that the bottom bar lies inside the window, so the button can be reached on this
        // tall qualifier.
        assertTrue("the bar on the screen", bounds(detail.getWindow().getDecorView()).contains(bounds(signUp)));
        click(signUp);
        TextView signIn = detail.findViewById(R.id.tv_bottom_right);
        // After sign-up, the right-hand cell offers sign-in, and its text ends with the sign-in
        // word.
        waitFor("signed up", () -> signIn.isShown() && signIn.getText().toString().endsWith("签到"));
        // The class now appears among the user's classes on the server.
        assertNotNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 3));
        click(signIn);
        waitFor("signed in", () -> signIn.getText().toString().endsWith("已签到"));
        click(detail.findViewById(R.id.tv_bottom_left));
        // The drop-out needs the dialog's confirm button, matched by its exact text.
        click(DownloadTest.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("dropped out", () -> "退出报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bottom bar returns to the single sign-up button, and the server no longer lists
        // class 3.
        assertTrue(signUp.isShown());
        assertNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 3));
    }

    /** From my classes, taps the given cell of the class's row and shows the class detail it opens. */
    private Activity openClass(String name, int cell) throws Exception {
        Activity list = myClasses();
        waitFor("the class " + name, () -> shows(list, name));
        View row = row(list.getWindow().getDecorView(), name);
        // A cell of 0 taps the whole row. Any other value is a view id inside the row, for example
        // rl_class_table, and is clicked directly.
        if (cell == 0) {
            tapRow(list.getWindow().getDecorView(), name);
        } else {
            click(row.findViewById(cell));
        }
        return follow(TrainNewClassDetailActivity.class);
    }

    @Test
    public void detailTabShowsTheClassAndFiveStudentsAndAllStudentsListsEveryOne() throws Exception {
        Activity detail = openClass("新员工入职培训班", 0);
        waitFor("the detail tab", () -> shows(detail, "帮助新员工了解公司制度") && shows(detail, "2.通过结业考试")
                && shows(detail, "孙七"));
        // Only the first five students are on the detail tab, so the sixth name is missing until
        // the all-students screen is opened.
        assertFalse(shows(detail, "周八"));
        click(detail.findViewById(R.id.tv_all_stu));
        Activity all = follow(AllClassStudentActivity.class);
        waitFor("all students", () -> shows(all, "张三") && shows(all, "周八"));
    }

    @Test
    public void anAssignedRegistrationCannotBeLeft() throws Exception {
        Activity detail = openClass("管理者进阶班", 0);
        TextView leave = detail.findViewById(R.id.tv_bottom_left);
        waitFor("the registered bar", leave::isShown);
        click(leave);
        // The refusal is only a toast: the server still lists class 2 afterwards.
        assertEquals("您被指派报名，不可退出。", ShadowToast.getTextOfLatestToast());
        assertNotNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 2));
    }

    @Test
    public void classTableShowsStagesPlaysALessonWithTheTimeSavedAndOpensADocument() throws Exception {
        Activity detail = openClass("新员工入职培训班", R.id.rl_class_table);
        View table = detail.findViewById(R.id.class_course_Explistview);
        waitFor("the first stage", () -> shows(detail, "第一阶段 项目基础") && shows(detail, "项目管理基础")
                && shows(detail, "[考试]入职考试"));
        // The right arrow moves to the next stage. The wait checks that the first stage's course
        // has gone, so the stage really changed.
        click(detail.findViewById(R.id.iv_right_raw));
        waitFor("the second stage", () -> shows(detail, "企业文化概论") && shows(detail, "[调查]培训满意度调查")
                && !shows(detail, "项目管理基础"));
        // Expanding a course in the expandable list is what makes its lessons' rows exist, so find
        // can see them.
        tapRow(table, "企业文化概论");
        waitFor("its lessons", () -> find(table, "企业文化手册") != null);
        tapRow(table, "企业文化手册");
        Activity handbook = follow(TrainWebBrowserActivity.class);
        // The web screen's URL is fetched again here, to prove it serves the handbook's page.
        assertTrue(LegacyHomeTest.fetch(shadowOf((WebView) ((MyWebview) handbook.findViewById(R.id.content_mywebview))
                .getWebView()).getLastLoadedUrl()).contains("<h3>企业文化手册</h3>"));
        click(detail.findViewById(R.id.iv_left_raw));
        waitFor("the first stage again", () -> shows(detail, "项目管理基础"));
        tapRow(table, "项目管理基础");
        waitFor("the lessons", () -> find(table, "项目的生命周期") != null && find(table, "项目计划模板") != null);
        // The next two taps collapse the course and then expand it again, which checks that the
        // group toggles both ways.
        tapRow(table, "项目管理基础");
        waitFor("the course closed", () -> find(table, "项目的生命周期") == null);
        tapRow(table, "项目管理基础");
        waitFor("the course opened again", () -> find(table, "项目的生命周期") != null);
        tapRow(table, "项目的生命周期");
        waitFor("the player", () -> detail.findViewById(R.id.rl_train_player).getVisibility() == View.VISIBLE);
        // Lets 30 s of play pass on the player opened by the lesson tap.
        pass(30000);
        tapRow(table, "项目计划模板");
        Activity page = follow(TrainWebBrowserActivity.class);
        String url = shadowOf((WebView) ((MyWebview) page.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl();
        // A document lesson opens its page with mod=viewcoursedoc and the lesson's object_id in
        // the URL.
        assertTrue(url, url.contains("mod=viewcoursedoc&object_id=plan-template"));
        assertTrue(LegacyHomeTest.fetch(url).contains("项目计划模板"));
        tapRow(table, "项目的生命周期");
        waitFor("the first session saved", () -> "I".equals(ask("getHourStatus", "lh_id=1031").getString("is_complete")));
    }

    @Test
    public void aClassWithoutStagesSaysSoWhenTheNextStageArrowIsTapped() throws Exception {
        Activity list = myClasses();
        click(list.findViewById(R.id.rbt_one));
        waitFor("the unsigned classes", () -> shows(list, "财务知识入门班"));
        click(row(list.getWindow().getDecorView(), "财务知识入门班").findViewById(R.id.rl_class_table));
        Activity detail = follow(TrainNewClassDetailActivity.class);
        // Gives the detail 2 s to load before the arrow is tapped, so the toast answers a loaded
        // class that has no stages.
        pass(2000);
        click(detail.findViewById(R.id.iv_right_raw));
        assertEquals("没有下一个阶段了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluationsFilterByGradeAndTheUsersOwnIsAddedAndDeleted() throws Exception {
        Activity detail = openClass("新员工入职培训班", R.id.rl_class_evaluate);
        waitFor("the evaluations", () -> shows(detail, "课程安排很实用") && shows(detail, "节奏有点快"));
        // The bad-grade filter must hide the good comment and keep the poor one.
        click(detail.findViewById(R.id.rbtn_class_eva_bad));
        waitFor("the poor ones", () -> !shows(detail, "课程安排很实用") && shows(detail, "节奏有点快"));
        waitFor("the registration", () -> detail.findViewById(R.id.ll_two_view_bottom).isShown());
        ((RatingBar) detail.findViewById(R.id.ratingbar_add)).setRating(4);
        Activity edit = follow(AddEvaluationActivity.class);
        click(edit.findViewById(R.id.btn_com_edit));
        // With no stars, the screen shows a dialog and does not finish.
        assertTrue("no stars is refused", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        ((RatingBar) edit.findViewById(R.id.rb_evaluation)).setRating(4);
        ((TextView) edit.findViewById(R.id.et_add_evaluation)).setText("案例很贴近工作");
        click(edit.findViewById(R.id.btn_com_edit));
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver results by itself, so the edit screen's result is handed
        // back to the detail here.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the own evaluation", () -> shows(detail, "案例很贴近工作"));
        // The server stores the 4 stars as the user's own comment's grade.
        assertEquals(4, ask("getClassComment", "class_id=1&curPage=1").getJSONObject("myCommentJson").getIntValue("grade"));
        // A long press on the user's own evaluation asks, in a dialog, before deleting it.
        detail.findViewById(R.id.ll_own_eva).performLongClick();
        idle();
        click(DownloadTest.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("the own evaluation deleted", () -> !detail.findViewById(R.id.ll_own_eva).isShown());
        assertNull(ask("getClassComment", "class_id=1&curPage=1").getJSONObject("myCommentJson"));
    }

    @Test
    public void olderClassDetailShowsItsTabsAndPeopleOpensACourseAndSignsInAndDropsOut() throws Exception {
        Activity list = login(TrainMyClassActivity.class);
        waitFor("the signed classes", () -> shows(list, "新员工入职培训班") && shows(list, "管理者进阶班"));
        tapRow(list.getWindow().getDecorView(), "新员工入职培训班");
        Activity detail = follow(TrainClassDeatilActivity.class);
        waitFor("the courses", () -> shows(detail, "项目管理基础") && shows(detail, "企业文化概论"));
        String[][] tabs = {{"班级学员(6)", "王老师"}, {"培训满意度调查", "课程反馈问卷"}, {"讲师评估", "班主任评估"}, {"入职考试", "结业考试"}};
        int[] ids = {R.id.rbtn_class_detail, R.id.rbtn_class_survey, R.id.rbtn_class_assess, R.id.rbtn_class_exam};
        // Each tab is clicked in turn, and the wait needs both of its expected texts. want is a
        // new local on each pass, so the lambda sees that tab's pair.
        for (int i = 0; i < ids.length; i++) {
            String[] want = tabs[i];
            click(detail.findViewById(ids[i]));
            waitFor(want[0], () -> shows(detail, want[0]) && shows(detail, want[1]));
        }
        click(detail.findViewById(R.id.rbtn_class_detail));
        // The more link is found next to the heading text that carries the student count, inside
        // that heading's parent.
        View more = ((View) find(detail.getWindow().getDecorView(), "班级学员(6)").getParent()).findViewById(R.id.tv_top_more);
        click(more);
        Activity people = follow(MoreTeaAndStuActivity.class);
        waitFor("every student", () -> shows(people, "张三") && shows(people, "周八"));
        // From here on, the server answers the people list with a failure, so the next refresh
        // must end without new data.
        server.onLegacy("getClassPersonList", (req, user) -> LearningServer.legacy(false, "班级已关闭"));
        PullToRefreshBase<?> everyone = people.findViewById(R.id.more_person_listview);
        everyone.setRefreshing();
        // The refresh indicator has to stop even when the reload fails.
        waitFor("the failed reload ended", () -> !everyone.isRefreshing());
        click(detail.findViewById(R.id.rbtn_class_course));
        tapRow(detail.getWindow().getDecorView(), "项目管理基础");
        Activity course = follow(TrainCourseDetailActivity.class);
        waitFor("the course's detail", () -> shows(course, "项目的生命周期"));
        // Sign-in and drop-out use the class detail's bottom bar, which stays behind the course
        // screen that is still open.
        TextView signIn = detail.findViewById(R.id.tv_bottom_right);
        click(signIn);
        waitFor("signed in", () -> signIn.getText().toString().endsWith("已签到"));
        click(detail.findViewById(R.id.tv_bottom_left));
        click(DownloadTest.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("dropped out", () -> "退出报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the drop-out, class 1 is gone from the user's classes.
        assertNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 1));
    }

    @Test
    public void signUpListsTheOpenClassesAndSigningUpMovesOneIntoMyClasses() throws Exception {
        Activity home = login(TrainingHomeActivity.class);
        LegacyHomeTest.waitForFeed(home);
        click(home.findViewById(R.id.tv_signup));
        Activity signUps = follow(TrainSignUpActivity.class);
        View root = signUps.getWindow().getDecorView();
        // The row of a class the user has already joined carries the success label. The assigned
        // class is not listed at all.
        waitFor("the open classes", () -> shows(signUps, "沟通技巧训练营") && find(row(root, "新员工入职培训班"), "报名成功") != null);
        assertFalse(shows(signUps, "管理者进阶班"));
        assertNull(find(row(root, "沟通技巧训练营"), "报名成功"));
        tapRow(root, "沟通技巧训练营");
        Activity detail = follow(TrainClassDeatilActivity.class);
        TextView signUp = detail.findViewById(R.id.tv_bottom);
        // the price turns green once the class's reply is in
        waitFor("the class loaded and its sign-up button", () -> ((TextView) detail.findViewById(R.id.tv_class_price))
                .getCurrentTextColor() == detail.getResources().getColor(R.color.status_bar_green) && signUp.isShown() && "立即报名".contentEquals(signUp.getText()));
        assertTrue("the bar on the screen", bounds(detail.getWindow().getDecorView()).contains(bounds(signUp)));
        click(signUp);
        waitFor("signed up", () -> detail.findViewById(R.id.ll_two_view_bottom).isShown());
        ((PullToRefreshBase<?>) signUps.findViewById(R.id.train_listview)).setRefreshing();
        waitFor("the class signed up", () -> find(row(root, "沟通技巧训练营"), "报名成功") != null);
        assertNotNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 3));
    }

    @Test
    public void aTypedSignInCodeIsHandedBackAWebAddressOpensAndAnEmptyCodeIsRefused() throws Exception {
        Activity home = login(TrainingHomeActivity.class);
        LegacyHomeTest.waitForFeed(home); // the feed and its sign-in button
        click(home.findViewById(R.id.train_sign));
        Activity capture = follow(TrainCaptureActivity.class);
        // With an empty field, confirming only shows a toast, and the screen stays open.
        click(capture.findViewById(R.id.confirm_btn));
        assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
        ((TextView) capture.findViewById(R.id.et_content)).setText("CLASS-101");
        click(capture.findViewById(R.id.confirm_btn));
        // A typed code that is not a web address goes back to the caller under the extra "result",
        // with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("CLASS-101", shadowOf(capture).getResultIntent().getStringExtra("result"));
        click(home.findViewById(R.id.train_sign));
        Activity again = follow(TrainCaptureActivity.class);
        // A code that is an http address on the server opens in the web browser screen instead of
        // being handed back.
        String page = "http://" + server.site() + "/app/learn/common/pages/validate.jsp?user_id=1&mod=regmanage";
        ((TextView) again.findViewById(R.id.et_content)).setText(page);
        click(again.findViewById(R.id.confirm_btn));
        Activity browser = follow(TrainWebBrowserActivity.class);
        assertEquals(page, shadowOf((WebView) ((MyWebview) browser.findViewById(R.id.content_mywebview)).getWebView()).getLastLoadedUrl());
        // The page the browser loaded is the user's own page, checked by fetching it again.
        assertTrue(LegacyHomeTest.fetch(page).contains("张三"));
    }
}
