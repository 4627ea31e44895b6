package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** Issue 16: the document library, news, events and lecturers, from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LibraryTest {
    private LearningServer server;

    @Before
    public void start() throws Exception {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in and opens a screen of the home tab's navigation grid by its name. */
    private <T extends Activity> T fromNav(String name, Class<T> cls) throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        waitFor("the navigation grid", () -> shows(home, name));
        tapRow(home, name);
        return follow(cls);
    }

    /** Taps the list row (a RecyclerView's item) that shows the words. */
    static void tapRow(Activity activity, String words) {
        View v = find(activity.getWindow().getDecorView(), words);
        assertNotNull("nothing shows " + words, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        click(v);
    }

    @Test
    public void libraryListsTheDocumentsOfTheCategoryChosenInItsDrawer() throws Exception {
        LibraryActivity library = fromNav("文库", LibraryActivity.class);
        waitFor("the categories and all documents", () -> shows(library, "技术资料") && shows(library, "员工手册"));
        tapRow(library, "技术资料");
        waitFor("its sub-category", () -> shows(library, "开发手册"));
        tapRow(library, "开发手册");
        waitFor("the documents of 开发手册", () -> shows(library, "接口开发规范") && !shows(library, "员工手册"));
    }
}
