package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.activity.ArchivesActivity;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.MyAnswerActivity;
import cn.ixsaren.learningplusnew.activity.RecentStudyListActivity;
import cn.ixsaren.learningplusnew.activity.UserInfoActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CenterTest {
    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's state, read as the platform's administrator would. */
    private JSONObject state() throws Exception {
        java.lang.reflect.Field f = LearningServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    private JSONObject user(String id) throws Exception {
        return (JSONObject) state().getJSONArray("users").stream().filter(u -> id.equals(((JSONObject) u).getString("id"))).findFirst().get();
    }

    /** Logs in and taps the given view of the mine tab; returns the screen it opens. */
    private <T extends Activity> T fromMine(String name, String password, int viewId, Class<T> screen) throws Exception {
        Activity home = loginToHome(server, name, password);
        click(home.findViewById(R.id.train_rb_circle));
        click(mine(home, viewId));
        return follow(screen);
    }

    /** Taps the list row that shows the words. */
    private void clickRow(Activity a, String words) {
        android.view.View v = find(a.getWindow().getDecorView(), words);
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            idle();
        } else {
            click(v);
        }
    }

    /** A view of the mine tab (other tabs use some of the same ids). */
    private android.view.View mine(Activity home, int id) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.ixsaren.learningplusnew.fragment.MineFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no mine tab");
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoWithNoNameCachedAsksTheServer() throws Exception {
        Activity login = toLogin();
        click(login.findViewById(R.id.ll_remember_lastaccount));
        submitLogin(login, server.site(), "wangwu", "ww2026");
        Activity home = follow(cn.ixsaren.learningplusnew.update.activity.HomeActivity.class);
        user("3").put("full_name", "王五");
        click(home.findViewById(R.id.train_rb_circle));
        click(mine(home, R.id.img));
        Activity info = follow(UserInfoActivity.class);
        waitFor("the name from /user/info", () -> "王五".equals(text(info, R.id.tv_user_name)));
        assertEquals("wangwu@example.com", text(info, R.id.tv_user_email));
        assertEquals("13800000003", text(info, R.id.tv_user_phone));
        assertEquals("男", text(info, R.id.tv_user_sex));
    }

    @Test
    public void archiveShowsTheFiguresCountedByTheServer() throws Exception {
        Activity a = fromMine("zhangsan", "123456", R.id.archives_layout, ArchivesActivity.class);
        waitFor("the archive figures", () -> "2小时0分".equals(text(a, R.id.course_study_time_str)));
        assertEquals("2", text(a, R.id.course_num));
        assertEquals("1", text(a, R.id.course_complete_num));
        assertEquals("2", text(a, R.id.group_num));
        assertEquals("13", text(a, R.id.exam_num));
    }

    @Test
    public void recentStudyOpensTheLessonsCourse() throws Exception {
        RecentStudyListActivity a = fromMine("zhangsan", "123456", R.id.student_ll, RecentStudyListActivity.class);
        waitFor("the recent lessons", () -> shows(a, "第三课 倾听"));
        clickRow(a, "第三课 倾听");
        Intent i = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("102", i.getStringExtra("id"));
        assertEquals("1002", i.getStringExtra("chapterId"));
    }

    @Test
    public void myQuestionsListsTheUsersQuestions() throws Exception {
        MyAnswerActivity a = fromMine("zhangsan", "123456", R.id.questionnaire_ll, MyAnswerActivity.class);
        waitFor("the questions", () -> shows(a, "企业使命怎么理解") && shows(a, "倾听的技巧"));
        assertTrue(shows(a, "2人回复"));
    }
}
