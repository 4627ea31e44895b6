/*
 * Robolectric tests of learning paths run against the local server. setUp first stores a fixed
 * Android ID, then logs in as zhangsan. From there the helpers go from the home grid, through a
 * category and sub-category in the list's drawer, to a path's detail, and then into a stage's
 * tasks or lessons. The tests check what is shown and also ask the server through api(). api()
 * sends the same username and uuid as the app, so the server state it reads is the app's session.
 * followLaidOut holds the server's lock while a detail screen is laid out. One test changes the
 * server's private state by reflection before navigating.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.ixsaren.learningplusnew.activity.PathDetailsActivity;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import cn.ixsaren.learningplusnew.activity.TaskDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.service.AttachDownloadService;
import io.vov.vitamio.widget.VideoView;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Learning paths: list, detail, curriculum, tasks and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PathTest extends ServerTest {
    /** The phone's Android ID; the app reads it through Settings.System, which a phone forwards to Settings.Secure. */
    private static final String ANDROID_ID = "9774d56d682e549c";
    /**
     * Set in setUp before every test; pathsOf and the first test tap through it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // The value is written under Settings.System with the Secure key's name, so the app's
        // System read finds it. The same constant is sent as uuid by fetch below.
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        home = loginToHome(server, "zhangsan", "123456");
    }

    @Test
    public void myPathsAndTheCataloguesCategoryListTheirPaths() throws Exception {
        // Switches home to its study tab, whose path section has a more link to the user's own
        // paths.
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's paths", () -> shows(home, "新员工成长路径"));
        click(home.findViewById(R.id.path_more_tv));
        PathListActivity mine = follow(PathListActivity.class);
        waitFor("my paths", () -> shows(mine, "新员工成长路径"));
        // Only the path the user is on appears in my paths, while the catalogue category lists the
        // other one.
        assertFalse(shows(mine, "管理者进阶路径"));

        PathListActivity catalogue = pathsOf("职业发展", "管理者");
        waitFor("the category's paths", () -> shows(catalogue, "管理者进阶路径"));
        assertFalse(shows(catalogue, "新员工成长路径"));
    }

    @Test
    public void aPathIsJoinedSignedCollectedAndQuit() throws Exception {
        Activity detail = openPath("职业发展", "管理者", "管理者进阶路径");
        waitFor("the intro", () -> shows(detail, "面向一线管理者的领导力与项目管理路径"));
        // The detail shows a teachers' list but no students', and no sign-in before joining.
        assertTrue("its teachers' list", shows(detail, "讲师") && !shows(detail, "学员"));
        assertFalse(shows(detail, "签到"));

        // Joining sets the server's status for path 202 to "S" and brings up the sign-in and the
        // combined cancel and sign-in bar.
        click(detail.findViewById(R.id.tv_begin_study));
        waitFor("the sign-up", () -> shows(detail, "签到") && "S".equals(api("/way/info?classId=202").getString("status")));
        assertEquals("取消报名签到", shownText(detail.findViewById(R.id.bottom_layout)));
        click(detail.findViewById(R.id.signin));
        waitFor("the sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

        // right_icon collects the path; the server's is_fav becomes 1.
        click(detail.findViewById(R.id.right_icon));
        waitFor("the collect", () -> api("/way/info?classId=202").getIntValue("is_fav") == 1);

        // Quitting clears the server's status to "" and removes the sign-in.
        click(detail.findViewById(R.id.cancel_bm));
        waitFor("the quit", () -> "退出学习成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", api("/way/info?classId=202").getString("status"));
        assertFalse(shows(detail, "签到"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the names as drawn
    public void aTaskIsAnsweredWhileTheReviewedOneShowsItsReview() throws Exception {
        PathDetailsActivityNew detail = openPath("职业发展", "新员工", "新员工成长路径");
        TaskDetailActivity task = openTask(detail);
        for (String name : new String[]{"[任务]  入职心得", "[作业]  沟通练习"}) {
            // getEllipsisCount(0) is the number of characters cut from the first line; 0 means the
            // task name is shown in full.
            assertEquals(name + " in full", 0, find(detail.getWindow().getDecorView(), name).getLayout().getEllipsisCount(0));
        }
        // The counts read given/allowed: the task has 0 of 3 answers and the homework 1 of 2.
        assertTrue("answers given of those allowed", shows(detail, "参加次数：0/3") && shows(detail, "参加次数：1/2"));
        // Submitting with neither answer text nor attachment is refused with a toast.
        click(task.findViewById(R.id.tv_upload));
        assertEquals("请填写答案或上传附件", ShadowToast.getTextOfLatestToast());

        ((EditText) task.findViewById(R.id.et_answer_content)).setText("认识了团队和导师。");
        click(task.findViewById(R.id.tv_upload));
        // The task screen finishing marks the submit as done; the server then holds the answer
        // with status C.
        waitFor("the submit", task::isFinishing);
        JSONObject answer = api("/way/work?classId=201&objId=7001").getJSONObject("answer");
        assertEquals("C", answer.getString("status"));
        assertEquals("认识了团队和导师。", answer.getString("content"));

        // The tap goes to the exam_ll part of the row, not the whole row.
        tapRow(detail, "[作业]  沟通练习", R.id.exam_ll);
        TaskDetailActivity reviewed = follow(TaskDetailActivity.class);
        waitFor("the review", () -> shows(reviewed, "记录完整，表达清楚。") && shows(reviewed, "得分：85") && shows(reviewed, "已通过"));
        // A reviewed task offers no submit button.
        assertFalse(reviewed.findViewById(R.id.tv_upload).isShown());

        // A freshly opened detail must count the new answer, giving 1 of 3.
        PathDetailsActivityNew again = openPath("职业发展", "新员工", "新员工成长路径");
        openStage(again, "第二阶段 认识公司");
        waitFor("the answer counted", () -> shows(again, "参加次数：1/3"));
    }

    @Test
    public void aTaskOfAnOrderedStageOpensOnceTheServerAllowsIt() throws Exception {
        // Reads the server's private state field by reflection so a stage rule can be changed
        // before the app asks for it.
        java.lang.reflect.Field f = stubserver.LearningServer.class.getDeclaredField("state");
        f.setAccessible(true);
        JSONObject path = ClassTest.byId(((JSONObject) f.get(server)).getJSONArray("paths"), 201);
        // Marks path 201's second stage (index 1) as ordered; the test passes if openTask still
        // reaches the task.
        path.getJSONArray("stages").getJSONObject(1).put("sec_compulsory", "Y");
        openTask(openPath("职业发展", "新员工", "新员工成长路径"));
    }

    @Test
    public void anAttachmentIsPickedUploadedAndSubmittedWithTheAnswer() throws Exception {
        TaskDetailActivity task = openTask(openPath("职业发展", "新员工", "新员工成长路径"));
        click(task.findViewById(R.id.tv_new_attach));
        // The picked file is written into the app's own files directory, with its UTF-8 bytes kept
        // for the final check.
        File picked = new File(app().getFilesDir(), "第一周总结.txt");
        byte[] bytes = "第一周：认识团队，熟悉流程。".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);
        // The picker hands back the file the user chose.
        shadowOf(task).receiveResult(shadowOf(task).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // A picked file shows as 未上传 until uploaded, then as 已上传.
        waitFor("the picked file", () -> shows(task, "第一周总结.txt") && shows(task, "未上传"));
        click(task.findViewById(R.id.tv_attach_upload));
        waitFor("the upload", () -> shows(task, "已上传"));

        click(task.findViewById(R.id.tv_upload));
        waitFor("the submit", task::isFinishing);
        JSONObject answer = api("/way/work?classId=201&objId=7001").getJSONObject("answer");
        assertEquals("第一周总结.txt", answer.getString("attachName"));
        // The server's download of the stored attachment must return exactly the picked bytes.
        assertArrayEquals(bytes, fetch("/way/download/attach?id=" + answer.getString("attachId")));
    }

    @Test
    public void theTasksAttachmentIsDownloadedByTheService() throws Exception {
        TaskDetailActivity task = openTask(openPath("职业发展", "新员工", "新员工成长路径"));
        click(task.findViewById(R.id.tv_attach_down_status));
        // Runs the AttachDownloadService the tap started, which writes the file under its
        // tagretPath.
        runNextService(AttachDownloadService.class);
        waitFor("the download", () -> shows(task, "已下载"));
        assertEquals("入职心得模板：收获、问题、计划。",
                new String(Files.readAllBytes(new File(AttachDownloadService.tagretPath, "心得模板.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void thePathsCommentsAreListedAndANewOneIsAdded() throws Exception {
        PathDetailsActivityNew detail = openPath("职业发展", "新员工", "新员工成长路径");
        // The 评价 tab is chosen by its text; its indicator must then be underlined.
        clickText(detail.getWindow().getDecorView(), "评价");
        // The counts show 2 comments in all, one of them a bad review.
        waitFor("the comments", () -> shows(detail, "路径安排很清楚") && shows(detail, "全部(2)") && shows(detail, "差评(1)"));
        assertTrue(underlined(detail.findViewById(R.id.magic_indicator1), "评价"));
        click(detail.findViewById(R.id.add_topic));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("阶段划分合理");
        click(dialog.findViewById(R.id.yes));
        // Adding one raises the total from 2 to 3.
        waitFor("the new comment", () -> shows(detail, "阶段划分合理") && shows(detail, "全部(3)"));
    }

    @Test
    public void theOlderPathScreenStartedAsItsEntryJoinsCollectsAndQuits() throws Exception {
        // The extras id and name are the ones the screen is started with here.
        Intent start = new Intent(app(), PathDetailsActivity.class).putExtra("id", "202").putExtra("name", "管理者进阶路径");
        Activity detail;
        // The same hold on the server as followLaidOut, for a screen built here instead of
        // followed.
        synchronized (server) {
            detail = show(Robolectric.buildActivity(PathDetailsActivity.class, start));
            pass(100);
        }
        waitFor("the intro and the sign-up button", () -> shows(detail, "面向一线管理者的领导力与项目管理路径")
                && detail.findViewById(R.id.buy_now_btn).isShown());
        assertEquals("no invented intro or count", "", shownText((View) detail.findViewById(R.id.content_tv).getParent()));
        click(detail.findViewById(R.id.buy_now_btn_text));
        // After signing up, the cancel button shows in place of the sign-up button.
        waitFor("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()) && detail.findViewById(R.id.canle_btn).isShown());
        assertEquals("S", api("/way/info?classId=202").getString("status"));
        assertEquals("取消报名签到", shownText(detail.findViewById(R.id.canle_btn)));
        click(detail.findViewById(R.id.signin));
        waitFor("the sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.right_icon));
        waitFor("the collect", () -> api("/way/info?classId=202").getIntValue("is_fav") == 1);
        click(detail.findViewById(R.id.cancel_bm));
        // This screen's quit toast differs from the newer screen's.
        waitFor("the quit", () -> "取消报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", api("/way/info?classId=202").getString("status"));
        // A new screen reads is_fav 1 from the server, so the same right_icon tap now removes the
        // collect and is_fav returns to 0.
        Activity again;
        synchronized (server) {
            again = show(Robolectric.buildActivity(PathDetailsActivity.class, start));
            pass(100);
        }
        waitFor("the intro again", () -> shows(again, "面向一线管理者的领导力与项目管理路径"));
        click(again.findViewById(R.id.right_icon));
        waitFor("the collect undone", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("/way/info?classId=202").getIntValue("is_fav"));
    }

    @Test
    public void aVideoLessonOfTheCurriculumPlaysFromTheServersUrlAndItsStudyIsSaved() throws Exception {
        PathDetailsActivityNew detail = openPath("职业发展", "新员工", "新员工成长路径");
        String url = "http://" + server.site() + "/app/media/course/5001.mp4";
        // Registers the video URL with ShadowMediaPlayer as 60000 ms long with no preparation
        // delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openLessons(detail, "第一课 企业的使命");
        VideoView video = detail.findViewById(R.id.vov);
        // The fake surface holder's callbacks are told the surface exists, as a real window would.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : surface.getCallbacks()) {
            c.surfaceCreated(surface); // the window's surface is ready (the host's part)
        }
        tapRow(detail, "第一课 企业的使命");
        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移动网络") != null);
        ArrayList<View> buttons = new ArrayList<>();
        // Several views may read 確定-like text; the last 确定 found in the dialog is the one pressed.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(buttons.get(buttons.size() - 1));
        waitFor("the video playing", video::isPlaying);
        // Each round sleeps 20 ms and calls pass(1000), for at most 90 rounds, stopping as soon as
        // the server marks lesson 1001 C.
        for (int second = 0; second < 90 && !lesson(1001).getString("ua_status").equals("C"); second++) {
            Thread.sleep(20);
            pass(1000);
        }
        assertEquals("C", lesson(1001).getString("ua_status"));
        // The saved study time must also be positive.
        assertTrue(lesson(1001).getIntValue("ua_time") > 0);
    }

    @Test
    public void aDocumentLessonOfTheCurriculumOpensItsPageAndIsSavedOnReturn() throws Exception {
        PathDetailsActivityNew detail = openPath("职业发展", "新员工", "新员工成长路径");
        openLessons(detail, "企业文化手册");
        tapRow(detail, "企业文化手册");
        Activity web = follow(TrainWebBrowserActivity.class);
        View page = web.findViewById(R.id.content_mywebview);
        // Descends through first children until reaching the WebView inside the screen's web view
        // wrapper.
        while (!(page instanceof WebView)) {
            page = ((ViewGroup) page).getChildAt(0);
        }
        assertEquals("http://" + server.site() + "/app/course/page/hour/1003", shadowOf((WebView) page).getLastLoadedUrl());
        click(web.findViewById(R.id.go_back));
        // Hands the web screen's result code and intent to the detail's pending request, as
        // returning to it would.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor("the document's study saved", () -> "C".equals(lesson(1003).getString("ua_status")));
    }

    /** Lesson id of the second stage of the path 201 as the server now lists it. */
    private JSONObject lesson(int id) throws Exception {
        // Reads the first course of stage 2012 in path 201; its hourViews are the lessons.
        JSONObject course = api("/way/section/resource?classId=201&secId=2012").getJSONArray("res").getJSONObject(0);
        // get() throws NoSuchElementException when no lesson has that id.
        return (JSONObject) course.getJSONArray("hourViews").stream().filter(h -> ((JSONObject) h).getIntValue("id") == id).findFirst().get();
    }

    /** From the home tab's grid to the paths of a category chosen in the drawer. */
    private PathListActivity pathsOf(String category, String sub) throws Exception {
        // Returns to the home tab first, since a test may have left the study tab selected.
        click(home.findViewById(R.id.train_rb_home));
        waitFor("the home grid", () -> shows(home, "学习路径"));
        tapRow(home, "学习路径");
        PathListActivity list = follow(PathListActivity.class);
        waitFor("the categories", () -> shows(list, category));
        tapRow(list, category);
        // The sub-category is tapped right after the category, so it must be shown by then.
        tapRow(list, sub);
        return list;
    }

    /** Opens the lessons of the course 企业文化概论 in the second stage of the path 201. */
    private static void openLessons(Activity detail, String lesson) throws Exception {
        // Opens the stage, then the course's main_ll part, and waits for the lesson to be listed.
        openStage(detail, "第二阶段 认识公司");
        waitFor("the stage's courses", () -> shows(detail, "企业文化概论"));
        tapRow(detail, "企业文化概论", R.id.main_ll);
        waitFor("the course's lessons", () -> shows(detail, lesson));
    }

    /** Opens the task 入职心得 from the second stage of the path 201. */
    private static TaskDetailActivity openTask(PathDetailsActivityNew detail) throws Exception {
        openStage(detail, "第二阶段 认识公司");
        waitFor("the stage's tasks", () -> shows(detail, "[任务]  入职心得"));
        // exam_ll is the task row's tappable part; the task screen is ready once its text and
        // template file show.
        tapRow(detail, "[任务]  入职心得", R.id.exam_ll);
        TaskDetailActivity task = follow(TaskDetailActivity.class);
        waitFor("the task", () -> shows(task, "写下入职第一周的收获与问题") && shows(task, "心得模板.txt"));
        return task;
    }

    /** Opens the stage's list of courses and tasks by its arrow. */
    private static void openStage(Activity detail, String stage) throws Exception {
        waitFor("the stage " + stage, () -> shows(detail, stage));
        View row = find(detail.getWindow().getDecorView(), stage);
        // Climbs from the stage's title until reaching a view that holds the open arrow.
        while (row.findViewById(R.id.open_img) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.open_img));
    }

    private PathDetailsActivityNew openPath(String category, String sub, String name) throws Exception {
        PathListActivity list = pathsOf(category, sub);
        waitFor("the path " + name, () -> shows(list, name));
        tapRow(list, name);
        return followLaidOut(PathDetailsActivityNew.class);
    }

    /**
     * Shows the next screen of the class and lays it out before the server answers it, as a real
     * network's delay lets it be: the detail's tabs must exist when its first replies arrive.
     */
    private <T extends Activity> T followLaidOut(Class<T> cls) throws Exception {
        // The lock is released when the method returns, after the screen is shown and pass(100)
        // has run.
        synchronized (server) {
            T activity = follow(cls);
            pass(100);
            return activity;
        }
    }

    /** A reply of the server's new API to zhangsan's session. */
    private JSONObject api(String pathAndQuery) throws Exception {
        // The reply body is decoded as UTF-8 before parsing.
        return JSON.parseObject(new String(fetch(pathAndQuery), StandardCharsets.UTF_8));
    }

    private byte[] fetch(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://" + server.site() + "/app" + pathAndQuery + "&username=zhangsan&uuid=" + ANDROID_ID).openStream()) {
            return LegacyHomeTest.readAll(in);
        }
    }

    /** Taps the list row that shows the words, as a finger on the row does. */
    static void tapRow(Activity activity, String words) {
        // Id 0 selects the whole row.
        tapRow(activity, words, 0);
    }

    /** Taps the part of a row (id; 0: the whole row) around the words. */
    static void tapRow(Activity activity, String words, int id) {
        View v = find(activity.getWindow().getDecorView(), words);
        assertNotNull("nothing shows " + words, v);
        // With id 0 it climbs to the RecyclerView's item; otherwise it climbs until a view has
        // that id, which may be the matched view itself.
        while (id == 0 ? !(v.getParent() instanceof RecyclerView) : v.getId() != id) {
            v = (View) v.getParent();
        }
        click(v);
    }
}
