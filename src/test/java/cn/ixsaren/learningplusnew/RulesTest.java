/*
 * Checks the rules that the app's start and study screens rest on: version numbers compared part
 * by part, the MD5 text of the sign header, how a stored site address becomes the base URL, and
 * that tapping a course on the study tab passes its id to the detail screen. The last test starts
 * its own LearningServer and stops it in a finally block, so a failed check still frees the
 * server.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.SystemUtil;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

/** The rules the start and the study jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        // Parts compare as numbers, so 10 against 9 gives 1, while comparing the strings as text
        // would rank "1.10" below "1.9".
        assertEquals(1, SystemUtil.compareVersion("1.10", "1.9"));
        // A missing part counts as 0: "1.0" against "1.0.1" compares 0 with 1 and gives -1, and
        // "2.0" equals "2.0.0".
        assertEquals(-1, SystemUtil.compareVersion("1.0", "1.0.1"));
        assertEquals(0, SystemUtil.compareVersion("2.0", "2.0.0"));
    }

    @Test
    public void theSignHeaderIsTheLowerCaseMd5OfTheRequestText() {
        // The known MD5 digest of "abc", written as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.str2Md5("abc"));
    }

    @Test
    public void theSiteGetsHttpOnlyWhenItHasNoScheme() throws Exception {
        BaseActivity login = (BaseActivity) toLogin();
        StorageUtils.setBaseUrlPreferences(login, "127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/app", login.getBaseUrl());
        StorageUtils.setBaseUrlPreferences(login, "https://school.example");
        assertEquals("https://school.example/app", login.getBaseUrl());
    }

    /**
     * The tall screen lets the study tab's list lay out enough rows for the course to be found and
     * tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void aCourseOfTheStudyTabOpensItsDetailWithItsIds() throws Exception {
        LearningServer server = startServer();
        try {
            Activity home = loginToHome(server, "zhangsan", "123456");
            click(home.findViewById(R.id.train_rb_lesson_center));
            waitFor("the study tab's courses", () -> shows(home, "高效沟通技巧"));
            RecyclerView courses = home.findViewById(R.id.recommended_list_recycler);
            click(courses.getChildAt(1));
            Intent detail;
            // Skips the recorded starts until the course detail screen's start. A null ends the
            // loop, and the assertNotNull below then fails.
            while ((detail = nextStarted()) != null && !detail.getComponent().getClassName().equals(CourseDetailActivity.class.getName())) {
                // other starts before the tap
            }
            assertNotNull(detail);
            assertEquals("102", detail.getStringExtra("id"));
        } finally {
            server.stop();
        }
    }
}
