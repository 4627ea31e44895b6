package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.update.activity.TrainNewClassDetailActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainNewMyClassActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** Training classes: the class screens, joined to the host by their manifest entries, after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClassTest {
    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in from the launcher, then starts the class list as the host does (it takes no extras). */
    private Activity myClasses() throws Exception {
        loginToHome(server, "zhangsan", "123456");
        while (nextStarted() != null) {
            // what the new home started is not followed here
        }
        return show(Robolectric.buildActivity(TrainNewMyClassActivity.class));
    }

    /** The row of a list (its AdapterView's child) that shows the words. */
    static View row(View root, String words) {
        View v = find(root, words);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row that shows the words. */
    static void tapRow(View root, String words) {
        View r = row(root, words);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /** The platform's legacy reply to user 1 (zhangsan). */
    private JSONObject ask(String action, String query) throws Exception {
        return JSON.parseObject(LegacyHomeTest.fetch("http://" + server.site() + "/app/appws/user/" + action
                + ".action?user_id=1&" + query));
    }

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
        click(list.findViewById(R.id.rbt_one));
        waitFor("the unsigned classes", () -> shows(list, "沟通技巧训练营") && shows(list, "财务知识入门班")
                && !shows(list, "管理者进阶班"));
        click(row(list.getWindow().getDecorView(), "财务知识入门班").findViewById(R.id.rl_class_collect));
        waitFor("the favourite", () -> app().getString(R.string.train_has_collect).equals(ShadowToast.getTextOfLatestToast()));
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
        Activity detail = follow(TrainNewClassDetailActivity.class);
        TextView signUp = detail.findViewById(R.id.tv_bottom);
        waitFor("the sign-up button", () -> signUp.isShown() && "立即报名".contentEquals(signUp.getText()));
        click(signUp);
        TextView signIn = detail.findViewById(R.id.tv_bottom_right);
        waitFor("signed up", () -> signIn.isShown() && signIn.getText().toString().endsWith("签到"));
        assertNotNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 3));
        click(signIn);
        waitFor("signed in", () -> signIn.getText().toString().endsWith("已签到"));
        click(detail.findViewById(R.id.tv_bottom_left));
        click(DownloadTest.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("dropped out", () -> "退出报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(signUp.isShown());
        assertNull(byId(ask("myClass", "cls.curPage=1").getJSONArray("classlist"), 3));
    }
}
