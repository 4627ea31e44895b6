package cn.ixsaren.learningplusnew;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.update.activity.TrainWelcomeActivityNew;
import stubserver.LearningServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: grants the permissions the user would
 * accept, starts the activities the app asks for, lets time pass and waits for server replies.
 */
public class AppDriver {

    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static LearningServer startServer() throws IOException {
        return new LearningServer(0, new File(LearningServer.DEFAULT_DATA)).start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity the way a tap on the app's icon does. */
    public static Activity launch() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        return show(Robolectric.buildActivity(TrainWelcomeActivityNew.class));
    }

    static Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread's clock. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the condition holds, running main-thread work meanwhile (server replies). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            pass(50);
        }
    }

    /** Whether a shown TextView (visible, laid out with a non-zero size) under the activity's window holds the words. */
    public static boolean shows(Activity activity, String words) {
        return find(activity.getWindow().getDecorView(), words) != null;
    }

    public static void dump(View v, String indent) {
        String extra = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static TextView find(View v, String words) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), words);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and shows it. */
    public static <T extends Activity> T follow(Class<T> cls) throws Exception {
        ActivityController<T> started = started(cls);
        show(started);
        return started.get();
    }

    /** Waits for the app to start an activity of the given class: its controller, not yet shown. */
    static <T extends Activity> ActivityController<T> started(Class<T> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]);
    }

    /** From a fresh start to the login screen: the welcome screen's timer leaves after 3 s. */
    public static Activity toLogin() throws Exception {
        launch();
        pass(3000);
        return follow(cn.ixsaren.learningplusnew.activity.LoginActivity.class);
    }

    /** Fills the login form and submits it. */
    public static void submitLogin(Activity login, String site, String name, String password) {
        ((EditText) login.findViewById(R.id.et_login_website)).setText(site);
        ((EditText) login.findViewById(R.id.actv_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        click(login.findViewById(R.id.btn_login_submit));
    }

    /** From a fresh start through the login screen to the home screen. */
    public static Activity loginToHome(LearningServer server, String name, String password) throws Exception {
        submitLogin(toLogin(), server.site(), name, password);
        return follow(cn.ixsaren.learningplusnew.update.activity.HomeActivity.class);
    }

    /** Taps the shown view whose text contains the words, under the given root. */
    public static void clickText(View root, String words) {
        TextView v = find(root, words);
        if (v == null) {
            throw new AssertionError("nothing shows " + words);
        }
        click(v);
    }

    /**
     * A tap on a shown view (visible up to the window, laid out with a non-zero size); ButterKnife's
     * debounce is re-armed through the main looper, so it is idled.
     */
    public static void click(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("the user cannot tap a view that is not shown: " + v);
        }
        v.performClick();
        idle();
    }

    /** Draws the activity's window into a PNG (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, File dir) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File out = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Runs the next service of the class the app started, as the system does: created, then given its start. */
    public static <T extends android.app.Service> T runNextService(Class<T> cls) {
        Intent start;
        do {
            start = shadowOf(app()).getNextStartedService();
        } while (!cls.getName().equals(start.getComponent().getClassName()));
        return Robolectric.buildService(cls, start).create().startCommand(0, 1).get();
    }

    /** The view's bounds in its window. */
    public static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The words of the shown TextViews under the view, run together as they read. */
    public static String shownText(View v) {
        if (find(v, "") == null) {
            return "";
        }
        String own = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        StringBuilder words = new StringBuilder(own);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            words.append(shownText(((ViewGroup) v).getChildAt(i)));
        }
        return words.toString();
    }

    /** Whether the tab indicator (a MagicIndicator) draws its line beneath the title that shows the words. */
    public static boolean underlined(View tabs, String title) {
        View line = tabs;
        while (!(line instanceof IPagerIndicator)) {
            line = ((ViewGroup) line).getChildAt(((ViewGroup) line).getChildCount() - 1);
        }
        float[] drawn = new float[2];
        line.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = left;
                drawn[1] = right;
            }
        });
        TextView t = find(tabs, title);
        return drawn[1] > drawn[0] && drawn[0] >= t.getLeft() && drawn[1] <= t.getRight();
    }
}
