package cn.ixsaren.learningplusnew;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.ixsaren.learningplusnew.activity.LoginActivity;
import stubserver.LearningServer;

import static cn.ixsaren.learningplusnew.AppDriver.*;

/**
 * The start command (see README): starts the server stand-in, starts the app from its launcher and
 * follows the app's own navigation to the first screen that waits for the user, writing a PNG of
 * each screen it reaches to target/screens and printing the activities' names. Not a test: its
 * name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        LearningServer server = startServer();
        File screens = new File("target/screens");
        try {
            Activity welcome = launch();
            System.out.println("screen: " + welcome.getClass().getName() + " -> " + screenshot(welcome, screens));
            pass(3000);
            Activity login = follow(LoginActivity.class);
            System.out.println("screen: " + login.getClass().getName() + " -> " + screenshot(login, screens));
            System.out.println("The login screen waits for the user; the server stand-in's site is " + server.site()
                    + " (users in stubs/server/data.json).");
        } finally {
            server.stop();
        }
    }
}
