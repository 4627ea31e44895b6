package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.fragment.CourseListHotFragment;
import cn.ixsaren.learningplusnew.fragment.CourseListNewFragment;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** Course lists, categories, tags, live and my courses, and search (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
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
    public void theNavGridsCourseEntryListsHotCoursesAndPagesOnScroll() throws Exception {
        CourseListActivity list = openCourseList();
        RecyclerView hot = listOf(fragment(list, CourseListHotFragment.class));
        waitFor("the most studied courses first", () -> rows(hot) == 10 && item(hot, "企业文化概论") != null);
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        idle();
        hot.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> rows(hot) == 12);
        click(list.findViewById(R.id.new_rb));
        RecyclerView newest = listOf(fragment(list, CourseListNewFragment.class));
        waitFor("the newest course first", () -> newest.getChildCount() > 1 && find(newest.getChildAt(1), "直播：年度目标分解") != null);
    }

    // ---- helpers ----

    private CourseListActivity openCourseList() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        RecyclerView nav = home.findViewById(R.id.nav_recycler);
        waitFor("the navigation grid", () -> item(nav, "学习路径") != null);
        click(item(nav, "课程"));
        return follow(CourseListActivity.class);
    }

    /** The fragment of the given class that the activity shows. */
    private static Fragment fragment(Activity activity, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView listOf(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The list's row (a child of the list) that shows the words, or null. */
    static View item(ViewGroup list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), words) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The rows of data the list holds (its adapter's count less the refresh header, placeholder and footer). */
    private static int rows(RecyclerView list) {
        return ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }
}
