package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import cn.ixsaren.learningplusnew.activity.CircleDetailsActivity;
import cn.ixsaren.learningplusnew.activity.CircleListActivity;
import cn.ixsaren.learningplusnew.activity.StudentListActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.activity.studentlist.SideBar;
import cn.ixsaren.learningplusnew.activity.studentlist.User;
import cn.ixsaren.learningplusnew.update.activity.TopicDetailActivity_;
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

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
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

    @Test
    public void membersAreSortedByInitialAndALetterOfTheSideBarJumpsToItsNames() throws Exception {
        CircleDetailsActivity detail = circle("产品经理圈(5)");
        waitFor("the member count", () -> shows(detail, "5成员"));
        RuntimeEnvironment.setQualifiers("w360dp-h220dp");
        click(detail.findViewById(R.id.study_count));
        StudentListActivity members = follow(StudentListActivity.class);
        ListView names = members.findViewById(R.id.listView);
        waitFor("the members", () -> names.getCount() == 5);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < names.getCount(); i++) {
            order.append(((User) names.getItemAtPosition(i)).getName()).append(' ');
        }
        assertEquals("Anna 陈静 李四 王五 张三 ", order.toString());
        assertEquals(0, names.getFirstVisiblePosition());
        SideBar bar = members.findViewById(R.id.side_bar);
        float letterL = bar.getHeight() * (11 + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, letterL, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, letterL, 0));
        idle();
        assertEquals(2, names.getFirstVisiblePosition());
        assertTrue(shows(members, "李四"));
    }

    @Test
    public void aTopicShowsItsRepliesAndTheUserRepliesLikesAndCollects() throws Exception {
        CircleDetailsActivity detail = circle("产品经理圈(5)");
        clickText(detail.findViewById(R.id.magic_indicator1), "话题");
        waitFor("the circle's topics", () -> shows(detail, "新版需求评审流程"));
        tapItem(detail, "新版需求评审流程");
        TopicDetailActivity_ topic = follow(TopicDetailActivity_.class);
        waitFor("the topic and its replies", () -> shows(topic, "评审改为两轮") && shows(topic, "评审时间能否提前？"));
        TextView likes = topic.findViewById(R.id.hit_num_tv);
        assertEquals("1", likes.getText().toString());

        click(topic.findViewById(R.id.add_topic));
        click(topic.findViewById(R.id.bt_send_reply));
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) topic.findViewById(R.id.et_topic_reply)).setText("下周开始执行");
        click(topic.findViewById(R.id.bt_send_reply));
        waitFor("the new reply", () -> shows(topic, "下周开始执行"));

        click(topic.findViewById(R.id.like_ll));
        waitFor("the like", () -> "2".equals(likes.getText().toString()));
        click(topic.findViewById(R.id.collect_ll));
        waitFor("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(topic("501").getJSONArray("collected_by").contains("1"));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Starts the server and the app, and logs in from the launcher to the home screen. */
    private Activity home() throws Exception {
        server = startServer();
        return loginToHome(server, "zhangsan", "123456");
    }

    /** From the launcher through login to the circle list (the home tab's navigation entry). */
    private Activity circles() throws Exception {
        Activity home = home();
        waitFor("the navigation grid", () -> shows(home, "圈子"));
        tapItem(home, "圈子");
        Activity list = follow(CircleListActivity.class);
        waitFor("the circles", () -> shows(list, "摄影爱好者"));
        return list;
    }

    /** Opens the detail of the circle whose row shows the words. */
    private CircleDetailsActivity circle(String row) throws Exception {
        tapItem(circles(), row);
        return follow(CircleDetailsActivity.class);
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
        return byId("groups", id);
    }

    private JSONObject topic(String id) throws Exception {
        return byId("topics", id);
    }

    private JSONObject byId(String key, String id) throws Exception {
        for (Object o : state().getJSONArray(key)) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
