/*
 * Drives the app from launch through the welcome screen, login and logout against a fresh
 * LearningServer for each test, which ServerTest starts and stops. The clock is moved on with
 * pass, and each screen the app starts is taken with follow, so the checks see the app's timers
 * and redirects as they happen. Covers the welcome delay, a stored welcome picture that cannot be
 * shown, filling the three home tabs from the server, the lock after five wrong passwords, logout
 * from settings and an expired session.
 */
package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsaren.learningplusnew.activity.LoginActivity;
import cn.ixsaren.learningplusnew.bean.TrainWelcomeImg;
import cn.ixsaren.learningplusnew.db.dao.WelcomeImgDao;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeSettingActivity;
import cn.ixsaren.learningplusnew.update.activity.TrainWelcomeActivityNew;

import static cn.ixsaren.learningplusnew.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends ServerTest {
    @Test
    public void firstStartShowsWelcomeThenLogin() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof TrainWelcomeActivityNew);
        // Nothing is started before the welcome delay runs out. 3000 ms of clock then lets the
        // welcome screen hand over to login.
        assertNull(nextStarted());
        pass(3000);
        Activity login = follow(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_login_submit));
        ((EditText) login.findViewById(R.id.actv_login_username)).setText("zhangsan");
        ImageView clear = login.findViewById(R.id.iv_delete_usrname);
        // Typing a username must make the clear icon visible with an image set on it.
        assertTrue("the shown clear icon draws", clear.getVisibility() == View.VISIBLE && clear.getDrawable() != null);
    }

    @Test
    public void aStoredWelcomePictureThatCannotBeShownLeavesForLoginOnce() throws Exception {
        TrainWelcomeImg picture = new TrainWelcomeImg();
        picture.setStay(3);
        // The path names a file that is never written, so the stored picture cannot be loaded.
        picture.setSavePath(new java.io.File(app().getFilesDir(), "welcome-deleted.png").getPath());
        new WelcomeImgDao(app()).insertWelcomeImg(picture);
        launch();
        // 8000 ms covers the 3-second stay with room to spare. The null from nextStarted after
        // follow shows that login was not started a second time.
        pass(8000);
        follow(LoginActivity.class);
        assertNull("login started once", nextStarted());
        // Clears the first picture, so the second launch reads only the one with no path at all.
        new WelcomeImgDao(app()).deleteAllWelcomeImgs();
        picture.setSavePath(null); // neither a saved file nor a bundled picture
        new WelcomeImgDao(app()).insertWelcomeImg(picture);
        launch();
        pass(8000);
        follow(LoginActivity.class);
        assertNull("login started once", nextStarted());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void loginOpensHomeWithItsThreeTabsFilledFromTheServer() throws Exception {
        Activity login = toLogin();
        // server.site() is entered as the site address, so the login request goes to this test's
        // own server.
        submitLogin(login, server.site(), "zhangsan", "123456");
        Activity home = follow(HomeActivity.class);
        // The wait passes only once the banner is visible and both home sections show their
        // titles.
        waitFor("the home tab's banner, menu and sections", () -> shows(home, "学习路径") && shows(home, "热门课程")
                && home.findViewById(R.id.image_cycle_view).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.train_rb_lesson_center));
        waitFor("the study tab's courses", () -> shows(home, "企业文化概论"));
        click(home.findViewById(R.id.train_rb_circle));
        waitFor("the mine tab's figures", () -> shows(home, "课程数：2"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFiveFailuresLockTheForm() throws Exception {
        Activity login = toLogin();
        for (int i = 1; i <= 5; i++) {
            submitLogin(login, server.site(), "zhangsan", "wrong");
            // A copy for each round, because the lambda can only capture an effectively final
            // variable.
            int failures = i;
            // Waits until the server has counted exactly i attempts and the toast shows its
            // message. Resetting the toasts afterwards makes the next round wait for a new toast.
            waitFor("failure " + i, () -> server.loginAttempts() == failures
                    && "用户名或密码错误.".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // After the fifth failure the password field is emptied and the submit button is disabled.
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
        assertFalse(login.findViewById(R.id.btn_login_submit).isEnabled());
        submitLogin(login, server.site(), "zhangsan", "123456");
        pass(1000);
        // Still 5 attempts: a tap on the disabled button sends no request and starts no screen.
        assertEquals("a locked form sends nothing", 5, server.loginAttempts());
        assertNull(nextStarted());
        // After a minute of clock the form accepts the right password again and opens home.
        pass(60000);
        submitLogin(login, server.site(), "zhangsan", "123456");
        follow(HomeActivity.class);
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        click(home.findViewById(R.id.train_rb_circle));
        click(home.findViewById(R.id.setting_iv));
        Activity settings = follow(HomeSettingActivity.class);
        click(settings.findViewById(R.id.tv_login_out));
        // Cancel must close the dialog without logging out, and a second tap on logout must show
        // the dialog again.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(settings.findViewById(R.id.tv_login_out));
        assertTrue("the dialog again after a cancel", ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        follow(LoginActivity.class);
        // Logging out clears the stored user.
        assertNull(MyApplication.context.getUser_2());
    }

    @Test
    public void anExpiredSessionLogsOutToLogin() throws Exception {
        Activity home = loginToHome(server, "zhangsan", "123456");
        // The server now rejects the session. The next request, sent by tapping the study tab,
        // sends the app back to login with a toast and no stored user.
        server.expireSessions();
        click(home.findViewById(R.id.train_rb_lesson_center));
        follow(LoginActivity.class);
        assertEquals("登录过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.context.getUser_2());
    }
}
