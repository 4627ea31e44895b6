package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** The course detail screen and its player (issue 13), each job from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseDetailTest {
    private final LearningServer server = startServer();

    public CourseDetailTest() throws java.io.IOException {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, opens the study tab and taps the course at the given row. */
    private CourseDetailActivity openFromStudyTab(int row, String name) throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's courses", () -> shows(home, name));
        click(((RecyclerView) home.findViewById(R.id.recommended_list_recycler)).getChildAt(row));
        // As on a device, the screen is laid out before the first reply arrives: the server,
        // which answers under its own lock, waits until the detail screen is shown.
        synchronized (server) {
            return follow(CourseDetailActivity.class);
        }
    }

    @Test
    public void theCourseInfoShowsTitleTeacherAndTheUsersState() throws Exception {
        CourseDetailActivity detail = openFromStudyTab(0, "企业文化概论");
        waitFor("the course info", () -> shows(detail, "王老师") && shows(detail, "十年企业文化咨询经验"));
        assertEquals("企业文化概论", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertTrue("signed up, with a lesson studied before", shows(detail, "继续学习") && shows(detail, "取消报名"));
    }
}
