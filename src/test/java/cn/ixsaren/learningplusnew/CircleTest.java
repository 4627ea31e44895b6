package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import cn.ixsaren.learningplusnew.activity.CircleDetailsActivity;
import cn.ixsaren.learningplusnew.activity.CircleListActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Circles, topics, new topics with pictures, the image picker and the photo viewer (issue 15). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class CircleTest {
    private LearningServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void circleListOpensADetailWhoseTabsShowItsTopicsAndDocumentsAndTheUserJoinsAndQuits() throws Exception {
        Activity list = circles();
        assertTrue(shows(list, "产品经理圈(5)"));
        screenshot(list, new File("target/screens"));
        tapItem(list, "摄影爱好者(2)");
        CircleDetailsActivity detail = follow(CircleDetailsActivity.class);
        waitFor("the circle's header and intro", () -> shows(detail, "2成员") && shows(detail, "组长：王五"));
        clickText(detail.findViewById(R.id.magic_indicator1), "话题");
        waitFor("the circle's topics", () -> shows(detail, "秋日拍摄技巧"));
        assertFalse(shows(detail, "本周分享会安排"));
        screenshot(detail, new File("target/screens"));
        clickText(detail.findViewById(R.id.magic_indicator1), "知识分享");
        waitFor("the circle's documents", () -> shows(detail, "拍摄参数速查表"));

        tapItem(detail, "拍摄参数速查表");
        assertEquals("您不是圈子成员,不能查看知识。", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.title_right));
        waitFor("the join", () -> "已加入圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(group("2").getJSONArray("members").contains("1"));

        tapItem(detail, "拍摄参数速查表");
        TrainWebBrowserActivity browser = follow(TrainWebBrowserActivity.class);
        String url = shadowOf(webView(browser.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("http://" + server.site() + "/app/group/doc/703", url);

        click(detail.findViewById(R.id.right_icon));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_tv));
        waitFor("the quit", () -> "已退出圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(group("2").getJSONArray("members").contains("1"));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** From the launcher through login to the circle list (the home tab's navigation entry). */
    private Activity circles() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        waitFor("the navigation grid", () -> shows(home, "圈子"));
        tapItem(home, "圈子");
        Activity list = follow(CircleListActivity.class);
        waitFor("the circles", () -> shows(list, "摄影爱好者"));
        return list;
    }

    /** Taps the innermost list row (RecyclerView or AdapterView) that shows the words. */
    private static void tapItem(Activity activity, String words) {
        View v = row(activity.getWindow().getDecorView(), words);
        assertNotNull("no row shows " + words, v);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> parent = (AdapterView<?>) v.getParent();
            int pos = parent.getPositionForView(v);
            parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        idle();
    }

    private static View row(View v, String words) {
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View r = row(c, words);
            if (r == null && (v instanceof RecyclerView || v instanceof AdapterView) && find(c, words) != null) {
                r = c;
            }
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The server's state (its seeded data as the requests changed it). */
    private JSONObject state() throws Exception {
        Field f = LearningServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    private JSONObject group(String id) throws Exception {
        for (Object o : state().getJSONArray("groups")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
