package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.ixsaren.learningplusnew.activity.MyExamListActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Exams, surveys, homework, notes and messages (issue 17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StudyTest {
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
    public void myExamsFilterByCategoryAndStatusAndATapOpensTheExamPage() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        click(home.findViewById(R.id.exam_tv));
        Activity exams = follow(MyExamListActivity.class);
        waitFor("the exam categories", () -> shows(exams, "专业考试"));
        tapRow(exams.findViewById(R.id.left_recycler), "专业考试");
        tapRow(exams.findViewById(R.id.right_recycler), "技能考试");
        waitFor("the exams under way in 技能考试", () -> shows(exams, "沟通技巧测验"));
        assertFalse(shows(exams, "年度合规考试"));
        click(exams.findViewById(R.id.tv_exam_status));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.end_rb));
        waitFor("the ended exams in 技能考试", () -> shows(exams, "年度合规考试") && !shows(exams, "沟通技巧测验"));
        tapRow(exams.findViewById(R.id.recyclerView), "年度合规考试");
        assertPageOpened("年度合规考试");
    }

    /** TrainWebBrowserActivity was started and its WebView loaded a page of this server that names the item. */
    private void assertPageOpened(String name) throws Exception {
        Activity browser = follow(TrainWebBrowserActivity.class);
        WebView web = (WebView) browser.findViewById(R.id.my_webview_content);
        waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.site() + "/app/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(name));
        }
    }

    /** Taps the row (the nearest clickable view around the text) under root that shows the words. */
    private static void tapRow(View root, String words) {
        View v = find(root, words);
        assertNotNull("nothing shows " + words, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }
}
