/*
 * Boots the app in Robolectric with native graphics and runs its real start-up screens against a
 * local cloud server, started afresh for each test with one user and one device. Each screen is
 * built from the intent its predecessor emitted, so the navigation chain under test is the app's
 * own. Every screen reached is rendered after the main looper settles. The two splash tests differ
 * only in the remembered-login preferences written before the launcher starts, and they expect
 * different next screens.
 */
package com.soltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
import com.talvatia.smarthome.base.Options;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: MainApplication with ModuleInit, then the launcher screen
 * against the cloud stand-in, walking from the splash to the home screen. A PNG of each screen
 * reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret1";

    private MainApplication app;
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The user argument is phone, password and display name joined by colons, matching the
        // constants the login form is later filled with.
        server = Cloud.start("--user", PHONE + ":" + PASSWORD + ":Alice", "--device", "SN0001:AX3000:0");
        // Granted before any activity is built, so permission checks made during start-up already
        // see these permissions as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopCloud() {
        // startCloud starts a new server before every test, so each one is stopped here to free it
        // for the next.
        server.stop();
    }

    @Test
    public void applicationStartsWithTheTalvatiaModule() {
        assertSame(app, MainApplication.getContext());
        // Options keeps the first Application of the process (statics outlive one Robolectric test).
        assertTrue(Options.getInstance() instanceof MainApplication);
        assertNotNull(app.getReactNativeHost());
    }

    @Test
    public void splashWithoutRememberedLoginOpensTheLoginFormWhichLogsIn() throws Exception {
        // Set explicitly because the splash's next screen depends on this flag and preferences can
        // remain from an earlier test.
        UserPrefs.saveRememberPassword(false);
        Activity login = start(splashUntilNext(), "login");
        assertEquals(LoginActivityOld.class, login.getClass());

        ((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login is answered by the local server, so the next activity is queued asynchronously and
        // the test waits until one is there.
        Cloud.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // peekNextStartedActivity only looks at the queued intent, while getNextStartedActivity
        // takes it off the queue.
        Activity home = start(shadowOf(login).getNextStartedActivity(), "home");
        assertEquals(HomeActivity.class, home.getClass());
    }

    @Test
    public void splashWithRememberedLoginOpensTheHomeScreen() throws Exception {
        UserPrefs.saveRememberPassword(true);
        UserPrefs.savePhoneNumber(PHONE);
        UserPrefs.savePassword(PASSWORD);
        Activity home = start(splashUntilNext(), "home-remembered");
        assertEquals(HomeActivity.class, home.getClass());

        ViewPager pages = home.findViewById(R.id.viewpager);
        home.findViewById(R.id.ll_personal).performClick();
        // The personal tab selects page 1 of the ViewPager, and the main tab below selects page 0
        // again.
        assertEquals(1, pages.getCurrentItem());
        shot(home, "home-personal");
        home.findViewById(R.id.ll_main).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    /** Starts the launcher activity and waits out its countdown; returns the next screen's intent. */
    private Intent splashUntilNext() throws Exception {
        // Taken from the package manager, so the splash under test is whichever activity the
        // manifest marks as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher, "splash");
        // The splash moves on only after its countdown, so its next intent is awaited rather than
        // read at once.
        Cloud.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private Activity start(Intent intent, String screen) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate and resume, and makes it
        // visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shot(activity, screen);
        return activity;
    }

    private static void shot(Activity activity, String screen) throws Exception {
        // Pending main-thread work runs first so the picture shows the settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Each side is clamped to at least 1 because createBitmap rejects a zero size, which a
        // decor view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run. mkdirs leaves
        // an existing directory as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
