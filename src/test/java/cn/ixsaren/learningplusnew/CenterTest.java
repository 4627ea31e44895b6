/*
 * Exercises the mine tab and the older personal screens against the LearningServer `server`. Tests
 * log in, then reach a screen either from a view of MineFragment or by starting an older activity
 * directly with an extra named bundle, act on it, and check both what the screen shows and what
 * the server stored. Server data is read and changed through the private state object taken by
 * reflection, which is the live object the server keeps. The tall 360x1200dp screen lets more rows
 * be laid out, since find and shows see only laid-out views.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.activity.AboutActivity;
import cn.ixsaren.learningplusnew.activity.ArchivesActivity;
import cn.ixsaren.learningplusnew.activity.ChangePassWordActivity;
import cn.ixsaren.learningplusnew.activity.FeedbackActivity;
import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.activity.MyCollectionActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.MyAnswerActivity;
import cn.ixsaren.learningplusnew.activity.RecentStudyListActivity;
import cn.ixsaren.learningplusnew.activity.UserInfoActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeSettingActivity;
import cn.ixsaren.learningplusnew.activity.TrainPersonalInformationActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.update.activity.MyHistoryActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainIntegralLevelRuleActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainIntegralRuleActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainMyIntegralActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainSwitchThemeActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainWelcomeActivityNew;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.update.activity.UserCollectActivity;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CenterTest extends ServerTest {
    /** The server's state, read as the platform's administrator would. */
    private JSONObject state() throws Exception {
        // Reflection returns the object itself, not a copy, so changes made through it alter what
        // the server answers later, as the tests at 461 and 595 rely on.
        java.lang.reflect.Field f = LearningServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    private JSONObject user(String id) throws Exception {
        // Takes the first user whose id equals the given one; get throws when there is none.
        return (JSONObject) state().getJSONArray("users").stream().filter(u -> id.equals(((JSONObject) u).getString("id"))).findFirst().get();
    }

    /** Logs in and taps the given view of the mine tab; returns the screen it opens. */
    private <T extends Activity> T fromMine(String name, String password, int viewId, Class<T> screen) throws Exception {
        Activity home = loginToHome(server, name, password);
        // train_rb_circle opens the mine tab, and mine looks the view up in that fragment.
        click(home.findViewById(R.id.train_rb_circle));
        click(mine(home, viewId));
        return follow(screen);
    }

    /** Taps the list row that shows the words. */
    private void clickRow(Activity a, String words) {
        // The words must be shown inside an AdapterView or RecyclerView row; the loop climbs to
        // the view whose parent is the list.
        android.view.View v = find(a.getWindow().getDecorView(), words);
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            // The position comes from the list so the click reports the row's real position and
            // adapter id, as a real tap would.
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            // idle runs after the item click so the screen's handler has acted before the test
            // reads the result.
            idle();
        } else {
            // RecyclerView rows have no item click, so the row view itself is tapped.
            click(v);
        }
    }

    /** A view of the mine tab (other tabs use some of the same ids). */
    private android.view.View mine(Activity home, int id) {
        // Returns from the first MineFragment found; the id is looked up in its view only.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.ixsaren.learningplusnew.fragment.MineFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** Taps the view whose whole text is the words (a dialog's button, not its message). */
    private static boolean clickExactly(android.view.View v, String words) {
        // Depth-first: a TextView whose whole text equals the words is tapped and the search stops
        // at that first match.
        if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) {
            click(v);
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                // A hit in any child stops the walk at once so only one view is tapped.
                if (clickExactly(((android.view.ViewGroup) v).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The id must name a TextView on the activity.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoWithNoNameCachedAsksTheServer() throws Exception {
        Activity login = toLogin();
        // ll_remember_lastaccount is tapped before login, so the account is kept.
        click(login.findViewById(R.id.ll_remember_lastaccount));
        submitLogin(login, server.site(), "zhaoliu", "zl2026");
        Activity home = follow(HomeActivity.class);
        // The full name is set on the server only after login, so the screen can get it only from
        // a later /user/info request.
        user("3").put("full_name", "赵六");
        click(home.findViewById(R.id.train_rb_circle));
        click(mine(home, R.id.img));
        Activity info = follow(UserInfoActivity.class);
        waitFor("the name from /user/info", () -> "赵六".equals(text(info, R.id.tv_user_name)));
        assertEquals("zhaoliu@example.com", text(info, R.id.tv_user_email));
        assertEquals("13800000006", text(info, R.id.tv_user_phone));
        assertEquals("男", text(info, R.id.tv_user_sex));
    }

    @Test
    public void archiveShowsTheFiguresCountedByTheServer() throws Exception {
        Activity a = fromMine("zhangsan", "123456", R.id.archives_layout, ArchivesActivity.class);
        // The study time is the last figure filled, so once it shows the others have loaded too.
        waitFor("the archive figures", () -> "2小时0分".equals(text(a, R.id.course_study_time_str)));
        assertEquals("2", text(a, R.id.course_num));
        assertEquals("1", text(a, R.id.course_complete_num));
        assertEquals("1", text(a, R.id.doc_num));
        // The exam count is compared with the server's own list of this user's exams, so it
        // follows the data.
        assertEquals(String.valueOf(user("1").getJSONArray("exams").size()), text(a, R.id.exam_num));
    }

    @Test
    public void recentStudyOpensTheLessonsCourse() throws Exception {
        RecentStudyListActivity a = fromMine("zhangsan", "123456", R.id.student_ll, RecentStudyListActivity.class);
        waitFor("the recent lessons", () -> shows(a, "第三课 倾听"));
        clickRow(a, "第三课 倾听");
        // nextStarted gives the first start after the row tap, which must be the course detail.
        Intent i = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("102", i.getStringExtra("id"));
        // chapterId carries the lesson, so the detail opens at it rather than at the course's
        // start.
        assertEquals("1002", i.getStringExtra("chapterId"));
    }

    @Test
    public void myQuestionsListsTheUsersQuestions() throws Exception {
        MyAnswerActivity a = fromMine("zhangsan", "123456", R.id.questionnaire_ll, MyAnswerActivity.class);
        waitFor("the questions", () -> shows(a, "企业使命怎么理解") && shows(a, "倾听的技巧"));
        // The reply count is shown on its question's row.
        assertTrue(shows(a, "2人回复"));
    }

    @Test
    public void myCollectionsListCoursesPathsAndTopicsAndUncollectRemovesThem() throws Exception {
        MyCollectionActivity a = fromMine("zhangsan", "123456", R.id.collection_ll, MyCollectionActivity.class);
        // The pager's pages are courses, paths and topics at indexes 0, 1 and 2.
        android.support.v4.view.ViewPager pages = a.findViewById(R.id.view_pager);
        waitFor("the collected courses", () -> shows(a, "企业文化概论") && shows(a, "高效沟通技巧"));
        uncollect(a, "高效沟通技巧");
        pages.setCurrentItem(1);
        waitFor("the collected paths", () -> shows(a, "新员工成长路径") && shows(a, "销售精英路径"));
        // Path rows show stages and courses, separated by two spaces as the screen formats them.
        assertTrue("新员工成长路径's stages and courses", shows(a, "2个阶段  2门课程"));
        uncollect(a, "销售精英路径");
        pages.setCurrentItem(2);
        waitFor("the collected topics", () -> shows(a, "如何写好用户故事") && shows(a, "秋日拍摄技巧"));
        uncollect(a, "秋日拍摄技巧");
        // 高效沟通技巧 is course 102, so after its removal only 101 and 201 remain, in their stored
        // order.
        assertEquals(java.util.Arrays.asList("101", "201"), user("1").getJSONArray("collectCourses").stream()
                .map(o -> ((JSONObject) o).getString("id")).collect(java.util.stream.Collectors.toList()));
        // Uncollecting a topic removes the user id 1 from that topic's collected_by list rather
        // than from the user.
        assertFalse(((JSONObject) state().getJSONArray("topics").stream().filter(t -> "504".equals(((JSONObject) t).getString("id")))
                .findFirst().get()).getJSONArray("collected_by").contains("1"));
    }

    /** Taps the delete button of the row showing the words and waits for the row to go. */
    private void uncollect(Activity a, String words) throws Exception {
        // Climbs from the text to the first ancestor that holds a btnDelete, which is the row.
        android.view.View row = find(a.getWindow().getDecorView(), words);
        while (row.findViewById(R.id.btnDelete) == null) {
            row = (android.view.View) row.getParent();
        }
        click(row.findViewById(R.id.btnDelete));
        // Waits for the row to vanish, which happens only after the server answers.
        waitFor(words + " removed", () -> !shows(a, words));
    }

    @Test
    public void settingsKeepTheMobilePlaySwitchAndClearTheCache() throws Exception {
        // A 4096-byte file in the cache folder makes the size read about 4KB before clearing.
        java.io.File cached = new java.io.File(app().getCacheDir(), "img_cache.jpg");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        HomeSettingActivity a = fromMine("zhangsan", "123456", R.id.setting_iv, HomeSettingActivity.class);
        waitFor("the user's header", () -> "张三".equals(text(a, R.id.tv_user_name)));
        // Department, course count and study hours are joined with spaces so one assertion covers
        // the header.
        assertEquals("人力资源部 2 2.0", text(a, R.id.tv_user_dpet) + " " + text(a, R.id.tv_course_count_num) + " " + text(a, R.id.tv_learn_total_time_num));
        // The pattern allows a decimal part, since the file size is rounded by the screen.
        assertTrue(text(a, R.id.tv_cache_size).matches("4(\\.\\d+)?KB"));
        click(a.findViewById(R.id.rl_wifi));
        // clickExactly picks the button whose whole text is 开启, not a message containing it.
        clickExactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启");
        assertTrue(SharedPrefUtils.readBooleanFromSP(a, "rule_enableMobilePlay", false));
        // The switch is kept both in shared preferences and in MyApplication's static flag.
        assertTrue(MyApplication.isMobilePlay);
        click(a.findViewById(R.id.rl_clear_cache));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After clearing, the size reads 0K and the file planted above is gone.
        assertEquals("0K", text(a, R.id.tv_cache_size));
        assertFalse(cached.exists());
        click(a.findViewById(R.id.rl_change_password));
        // follow consumes the change-password start so the About start is the next one read.
        follow(ChangePassWordActivity.class);
        click(a.findViewById(R.id.rl_about));
        Activity about = follow(AboutActivity.class);
        // About shows the app name with V1.0.
        assertEquals(a.getString(R.string.app_name) + " V1.0", text(about, R.id.about_text_));
        click(about.findViewById(R.id.btn_check_update));
        // With the server's current release the check finds nothing newer.
        waitFor("the check's answer", () -> ShadowToast.showedToast("当前是最新版本"));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        HomeSettingActivity settings = fromMine("zhangsan", "123456", R.id.setting_iv, HomeSettingActivity.class);
        click(settings.findViewById(R.id.rl_feedback));
        Activity a = follow(FeedbackActivity.class);
        // The send button must end left of the window's right edge.
        assertTrue("提交 clear of the right edge", bounds(a.findViewById(R.id.bt_feedback_sent)).right < bounds(a.getWindow().getDecorView()).right);
        click(a.findViewById(R.id.bt_feedback_sent));
        // An empty text is refused on the device with a toast, with no request sent.
        assertEquals("你没有填写意见哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_set_feedback_input)).setText("视频能否倍速播放");
        click(a.findViewById(R.id.bt_feedback_sent));
        // Exactly one stored entry shows the refused empty send stored nothing.
        waitFor("the feedback stored", () -> state().getJSONArray("feedbacks").size() == 1);
        JSONObject fb = state().getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("视频能否倍速播放", fb.getString("content"));
        // create_by holds the id of the logged-in user, 1 for zhangsan.
        assertEquals("1", fb.getString("create_by"));
        waitFor("the thanks", () -> ShadowToast.showedToast("反馈已提交，感谢您的宝贵意见，我们会尽快给您答复。"));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        UserInfoActivity info = fromMine("zhangsan", "123456", R.id.img, UserInfoActivity.class);
        click(info.findViewById(R.id.rl_change_password));
        Activity a = follow(ChangePassWordActivity.class);
        ((EditText) a.findViewById(R.id.et_old_password)).setText("654321");
        ((EditText) a.findViewById(R.id.et_new_password)).setText("newpass1");
        ((EditText) a.findViewById(R.id.et_copy_new_password)).setText("newpass2");
        click(a.findViewById(R.id.tv_to_change));
        // Mismatched new passwords are caught on the device: the toast shows at once, with no
        // wait.
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_copy_new_password)).setText("newpass1");
        click(a.findViewById(R.id.tv_to_change));
        // A wrong old password is caught by the server, so this toast needs a wait.
        waitFor("the server's refusal", () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_old_password)).setText("123456");
        click(a.findViewById(R.id.tv_to_change));
        // A successful change sends the user back to the login screen.
        Activity login = follow(LoginActivity.class);
        assertEquals("newpass1", user("1").getString("password"));
        // Remember was not ticked at this login, so no password is kept in preferences.
        assertEquals("not remembered, so not kept", "", SharedPrefUtils.readStringFromSP(login, "my_last_password"));
        // The old password would now fail; the new one leads to the home screen.
        submitLogin(login, server.site(), "zhangsan", "newpass1");
        follow(HomeActivity.class);
    }

    @Test
    public void aForcedUpdateIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        // The release at index 1 is cloned and its appUrl pointed at the server's download, then
        // set as app so the server offers it as the current version.
        JSONObject release = state().getJSONArray("releases").getJSONObject(1).clone();
        state().put("app", release.fluentPut("appUrl", "http://" + server.site() + "/app/download/learningPlus-2.0.apk"));
        Activity home = loginToHome(server, "zhangsan", "123456");
        // The update dialog appears on its own after login, with no tap.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "发现新版本 V2.0"));
        dialog.onBackPressed();
        // Back does not dismiss the dialog, so a forced update cannot be skipped.
        assertTrue("a forced update cannot be cancelled", dialog.isShowing());
        // Mounted storage lets the download be saved.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // AppConstant keeps the storage folder of the first test that loaded it; the device's stays the same.
        java.io.File storage = new java.io.File(AppConstant.ROOT_PATH).getParentFile();
        storage.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        clickExactly(dialog.getWindow().getDecorView(), "现在更新");
        // runNextService runs the download service started by the tap.
        runNextService(cn.ixsaren.learningplusnew.service.LoadResourceService.class);
        waitFor("the installer", () -> {
            // peek leaves the intent in the queue so nextStarted below reads it.
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        java.io.File apk = new java.io.File(AppConstant.FILE_PATH + home.getString(R.string.app_name) + ".apk");
        // The installer gets the file through FileProvider with the package name as authority, not
        // a file URI.
        assertEquals(android.support.v4.content.FileProvider.getUriForFile(home, home.getPackageName(), apk), install.getData());
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
            // An AndroidManifest.xml entry shows the downloaded file is a whole archive.
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The download leaves one notification.
        assertEquals(1, shadowOf(nm).size());
        click(home.findViewById(R.id.train_rb_circle));
        click(mine(home, R.id.setting_iv));
        click(follow(HomeSettingActivity.class).findViewById(R.id.rl_about));
        Activity about = follow(AboutActivity.class);
        click(about.findViewById(R.id.about_text_));
        // About shows its own new dialog for the same version, so the check is repeated there.
        waitFor("About's update dialog", () -> ShadowDialog.getLatestDialog() != dialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 V2.0") != null);
    }

    /** Logs in, then starts an older screen as its host does, with the bundle its callers put. */
    private <T extends Activity> T older(Class<T> screen, android.os.Bundle bundle) throws Exception {
        // Login comes first so the screen has a session, then the activity is built directly as
        // its host does.
        loginToHome(server, "zhangsan", "123456");
        Intent i = new Intent(app(), screen);
        if (bundle != null) {
            // Without a bundle no extra is added, which these screens accept.
            i.putExtra("bundle", bundle);
        }
        return (T) show(org.robolectric.Robolectric.buildActivity(screen, i));
    }

    @Test
    public void olderCollectionsUncollectADocumentAndHistoryLists() throws Exception {
        UserCollectActivity a = older(UserCollectActivity.class, null);
        waitFor("the collected topics", () -> shows(a, "如何写好用户故事") && shows(a, "秋日拍摄技巧"));
        click(a.findViewById(R.id.rbtn_share));
        // rbtn_share switches to the collected documents.
        waitFor("the collected documents", () -> shows(a, "年度培训计划"));
        clickRow(a, "年度培训计划");
        android.os.Bundle b = nextStarted().getBundleExtra("bundle");
        // The document opens as a validate.jsp page that carries the user, employee and object
        // ids.
        assertTrue(b.getString("url").endsWith("/learn/common/pages/validate.jsp?user_id=1&emp_id=E0001&mod=viewdoc&object_id=d504"));
        android.view.View row = find(a.getWindow().getDecorView(), "年度培训计划");
        // Climbs from the title to the row that holds the collect icon.
        while (row.findViewById(R.id.iv_sharefile_collect) == null) {
            row = (android.view.View) row.getParent();
        }
        click(row.findViewById(R.id.iv_sharefile_collect));
        waitFor("the document uncollected", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The user's document collections end empty once the server has removed this one.
        assertEquals("[]", user("1").getJSONArray("doc_collects").toJSONString());
        // The history screen is started with no extras.
        Activity history = show(org.robolectric.Robolectric.buildActivity(MyHistoryActivity.class));
        waitFor("the history", () -> shows(history, "企业文化概论") && shows(history, "高效沟通技巧"));
    }

    @Test
    public void theBrowserLoadsTheDocumentPageAndItsScriptOpensTheAuthorsPageAndCloses() throws Exception {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("url", "http://" + server.site() + "/app/learn/common/pages/validate.jsp?user_id=1&emp_id=E0001&mod=viewdoc&object_id=d502");
        b.putString("title", "文档");
        TrainWebBrowserActivity a = older(TrainWebBrowserActivity.class, b);
        android.webkit.WebView web = ((cn.ixsaren.learningplusnew.view.MyWebview) a.findViewById(R.id.content_mywebview)).getWebView();
        // Robolectric's WebView does not fetch pages, so only the URL asked for is checked here.
        waitFor("the page asked for", () -> b.getString("url").equals(shadowOf(web).getLastLoadedUrl()));
        // The page is fetched over HTTP directly to check the server serves the document.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(b.getString("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("接口开发规范"));
        }
        // The page script calls the interface registered as close; here it is called from Java the
        // same way.
        TrainWebBrowserActivity.CloseForJS js = (TrainWebBrowserActivity.CloseForJS) shadowOf(web).getJavascriptInterface("close");
        // ICON with a user id opens that user's page.
        js.close("ICON", "1");
        idle();
        TrainPersonalInformationActivity person = follow(TrainPersonalInformationActivity.class);
        assertEquals("1", person.getIntent().getBundleExtra("bundle").getString("userId"));
        // back with no id finishes the browser.
        js.close("back", "");
        pass(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aUsersPageShowsTheirFiguresCoursesAndCircles() throws Exception {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("userId", "1");
        TrainPersonalInformationActivity a = older(TrainPersonalInformationActivity.class, b);
        waitFor("the profile and courses", () -> "张三".equals(text(a, R.id.tv_train_user_name)) && shows(a, "企业文化概论"));
        // shownText of the parent shows the name is the only text shown there.
        assertEquals("张三", shownText((android.view.View) a.findViewById(R.id.tv_train_user_name).getParent()));
        // Course count and hours come from the server's figures for user 1.
        assertEquals("2", text(a, R.id.tv_train_classes_count));
        assertEquals("2.0h", text(a, R.id.tv_train_classes_time));
        click(a.findViewById(R.id.rb_train_circle));
        // LegacyHomeTest.logos checks the circles' logos have loaded.
        waitFor("the circles and their logos", () -> shows(a, "产品经理圈") && LegacyHomeTest.logos(a, R.id.riv_hot_circle));
        // A circle the user has not joined is not listed.
        assertFalse(shows(a, "摄影爱好者"));
    }

    @Test
    public void pointsShowTheLevelAndRecordsAndTheRulesOpen() throws Exception {
        TrainMyIntegralActivity a = older(TrainMyIntegralActivity.class, null);
        waitFor("the points", () -> shows(a, "每日登录") && shows(a, "完成课程"));
        assertEquals("学者", text(a, R.id.tv_current_level_name));
        assertEquals("学霸", text(a, R.id.tv_next_level_name));
        // The parent's shown text joins the next level and the points still needed.
        assertEquals("下一等级：学霸，距离下一等级还差160分", shownText((android.view.View) a.findViewById(R.id.tv_next_level_need).getParent()));
        click(a.findViewById(R.id.tv_integral_rule));
        Activity rules = follow(TrainIntegralRuleActivity.class);
        // The rules list shows both point gains and losses.
        waitFor("the rules", () -> shows(rules, "每天上限1次") && shows(rules, "考试作弊") && shows(rules, "每次减50分"));
        click(a.findViewById(R.id.tv_level_rule));
        Activity levels = follow(TrainIntegralLevelRuleActivity.class);
        waitFor("the levels", () -> shows(levels, "学徒") && shows(levels, "学霸"));
    }

    @Test
    public void aThemeIsUnpackedFromItsZipSavedAndTheAppRestarts() throws Exception {
        // The zip is named train_ plus the colour and holds, under a folder of that colour, one
        // PNG per name in ImgResourceUtil.themeImgs.
        java.io.File zip = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/train_#ed4145.zip");
        zip.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            // One 8x8 bitmap is compressed into every entry, so each theme image is a small valid
            // PNG.
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.parseColor("#ed4145"));
            for (String img : ImgResourceUtil.themeImgs) {
                out.putNextEntry(new java.util.zip.ZipEntry("#ed4145/" + img));
                red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        TrainSwitchThemeActivity a = older(TrainSwitchThemeActivity.class, null);
        android.widget.GridView colours = a.findViewById(R.id.gv_color);
        // Position 2 has no zip, so the dialog names the file it looked for, train_#1565C0.zip.
        colours.performItemClick(colours.getChildAt(2), 2, 2);
        idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未找到train_#1565C0.zip压缩文件"));
        // Position 1 matches the prepared zip; its dialog's 确定 unpacks it.
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        idle();
        clickExactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The images are unpacked under IMAGE_THEME_PATH in a folder named by the colour.
        assertTrue(new java.io.File(AppConstant.IMAGE_THEME_PATH + "/#ed4145/navigation_selected.png").exists());
        assertTrue(ImgResourceUtil.checkThemeFile("#ed4145"));
        // The colour is kept in preferences as train_color.
        assertEquals("#ed4145", SharedPrefUtils.readStringFromSP(a, "train_color"));
        // Applying a theme restarts the app at its welcome screen.
        follow(TrainWelcomeActivityNew.class);
    }
}
