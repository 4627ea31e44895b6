package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** Learning paths (issue 14): list, detail, curriculum, tasks and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PathTest {
    private LearningServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        home = loginToHome(server, "zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myPathsAndTheCataloguesCategoryListTheirPaths() throws Exception {
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's paths", () -> shows(home, "新员工成长路径"));
        click(home.findViewById(R.id.path_more_tv));
        PathListActivity mine = follow(PathListActivity.class);
        waitFor("my paths", () -> shows(mine, "新员工成长路径"));
        assertFalse(shows(mine, "管理者进阶路径"));

        PathListActivity catalogue = pathsOf("职业发展", "管理者");
        waitFor("the category's paths", () -> shows(catalogue, "管理者进阶路径"));
        assertFalse(shows(catalogue, "新员工成长路径"));
    }

    @Test
    public void aPathIsJoinedSignedCollectedAndQuit() throws Exception {
        Activity detail = openPath("职业发展", "管理者", "管理者进阶路径");
        waitFor("the intro", () -> shows(detail, "面向一线管理者的领导力与项目管理路径"));
        assertFalse(shows(detail, "签到"));

        click(detail.findViewById(R.id.tv_begin_study));
        waitFor("the sign-up", () -> shows(detail, "签到") && mine("ways", "202") != null);
        click(detail.findViewById(R.id.signin));
        waitFor("the sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(mine("ways", "202").getString("sign_date"));

        click(detail.findViewById(R.id.right_icon));
        waitFor("the collect", () -> mine("collectCourses", "202") != null);

        click(detail.findViewById(R.id.cancel_bm));
        waitFor("the quit", () -> "退出学习成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(mine("ways", "202"));
        assertFalse(shows(detail, "签到"));
    }

    /** From the home tab's grid to the paths of a category chosen in the drawer. */
    private PathListActivity pathsOf(String category, String sub) throws Exception {
        click(home.findViewById(R.id.train_rb_home));
        waitFor("the home grid", () -> shows(home, "学习路径"));
        tapRow(home, "学习路径");
        PathListActivity list = follow(PathListActivity.class);
        waitFor("the categories", () -> shows(list, category));
        tapRow(list, category);
        tapRow(list, sub);
        return list;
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
        synchronized (server) {
            T activity = follow(cls);
            pass(100);
            return activity;
        }
    }

    /** The item of the given id in the list key of the user zhangsan on the server, or null. */
    private JSONObject mine(String key, String id) throws Exception {
        Field state = LearningServer.class.getDeclaredField("state");
        state.setAccessible(true);
        synchronized (server) {
            JSONObject user = ((JSONObject) state.get(server)).getJSONArray("users").getJSONObject(0);
            JSONArray items = user.getJSONArray(key);
            for (int i = 0; items != null && i < items.size(); i++) {
                if (id.equals(items.getJSONObject(i).getString("id"))) {
                    return items.getJSONObject(i);
                }
            }
            return null;
        }
    }

    /** Taps the list row that shows the words, as a finger on the row does. */
    static void tapRow(Activity activity, String words) {
        View v = find(activity.getWindow().getDecorView(), words);
        assertNotNull("nothing shows " + words, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        click(v);
    }
}
