package com.soltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.hmjz.bridge.common.AnalyticsModule;
import com.cmcc.hmjz.bridge.common.AppUpdate;
import com.cmcc.hmjz.bridge.dialog.UpdateDialog;
import com.cmcc.hmjz.bridge.common.LocalDeviceSearchModule;
import com.cmcc.hmjz.bridge.common.LocalDeviceServiceModule;
import com.cmcc.hmjz.bridge.common.SNSystemInfoModule;
import com.cmcc.hmjz.bridge.ipc.reactlive.LiveVideoView;
import com.cmcc.hmjz.bridge.ipc.reactlive.LiveVideoViewManager;
import com.dortatra.module.BuzTestModule;
import com.dortatra.module.MultiBundleHelperModule;
import com.dortatra.module.SWDeviceInfoModule;
import com.facebook.react.BundleManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.soltanex.activity.ActivityLifecycleCallback;
import com.soltanex.activity.BuzActivity;
import com.soltanex.activity.ExistsBuzActivity;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.devicestub.LocalDevice;
import com.talvatia.smarthome.Cloud;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import net.dortatra.sz.p2p.P2PManager;
import net.dortatra.sz.player.SWMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The React Native host's part, done by hand: JavaScript is the caller of the bridge modules and React Native
 * can't run here. The example takes the packages from MainApplication's ReactNativeHost, has the stand-in create
 * their native modules into a ReactApplicationContext with a current activity, and calls module methods as the JS
 * would, with a Promise that records what it gets; events emitted to JS are read from
 * RCTDeviceEventEmitter.EMITTED. Each test below is one job of the bridge modules.
 *
 * Run it with: mvn -B test -Dtest=RnHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class RnHostExample {

    /** What JS would get back from a native method. */
    public static class RecordingPromise implements Promise {
        /**
         * These fields are volatile because a module may settle the promise on a worker thread
         * while the test thread polls settled in await.
         */
        public volatile boolean settled;
        public volatile Object value;
        public volatile String code;
        public volatile String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
            // settled is written after value, so a volatile read that sees it true also sees the
            // value.
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            // As in resolve, settled is written last so the code and message are visible once
            // settled reads true.
            settled = true;
        }

        /** The resolved value as a map (the modules resolve WritableMaps). */
        public Map<String, Object> map() {
            // Throws if the promise was rejected or resolved with something other than a
            // WritableMap, since value is then null or of another type.
            return ((WritableMap) value).toHashMap();
        }
    }

    protected MainApplication app;
    protected ReactInstanceManager instanceManager;
    protected ReactContext reactContext;
    protected Activity hostActivity;

    /** A new process: the shared module instances of the previous run are gone. */
    static void freshProcess() throws Exception {
        com.talvatia.smarthome.Cloud.forgetFileProviderRoots();
        for (String name : new String[]{"AnalyticsModule", "AppUpdate", "LocalDeviceSearchModule",
                "LocalDeviceServiceModule"}) {
            // Each of these module classes holds a static mInstance. Nulling it by reflection
            // leaves no module object from an earlier test in that field.
            Field field = Class.forName("com.cmcc.hmjz.bridge.common." + name).getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ActivityLifecycleCallback pages = ActivityLifecycleCallback.getInstance();
        // The lifecycle callback is a singleton, so its count and its private isForeground flag
        // are put back to zero and false, the values a new process starts with.
        pages.count = 0;
        Field foreground = ActivityLifecycleCallback.class.getDeclaredField("isForeground");
        foreground.setAccessible(true);
        foreground.set(pages, false);
    }

    @Before
    public void startHost() throws Exception {
        freshProcess();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        instanceManager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        // getCurrentReactContext is read right after this call, so the setup relies on the context
        // existing once createReactContextInBackground returns.
        instanceManager.createReactContextInBackground();
        reactContext = instanceManager.getCurrentReactContext();
        // A bare Activity is the page that called the module. The openBuz tests check whether it
        // gets finished.
        hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes hostActivity the context's current activity, which modules read as
        // the calling page.
        reactContext.onHostResume(hostActivity);
        // EMITTED is static, so it is cleared both before and after each test to keep events from
        // different tests apart.
        RCTDeviceEventEmitter.EMITTED.clear();
    }

    @After
    public void stopHost() {
        RCTDeviceEventEmitter.EMITTED.clear();
    }

    /** The native module of that class, as MainApplication's packages created it. */
    protected <T extends NativeModule> T module(Class<T> type) {
        T module = reactContext.getNativeModule(type);
        // A null lookup means no package of MainApplication's host registered that class, and the
        // failure message names the class.
        assertNotNull(type.getSimpleName() + " is registered by a package", module);
        return module;
    }

    /** The events emitted to JS under that name, oldest first. */
    protected static List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Holds EMITTED's lock while iterating, because modules may emit from other threads while
        // the test reads.
        synchronized (RCTDeviceEventEmitter.EMITTED) {
            for (RCTDeviceEventEmitter.Event event : RCTDeviceEventEmitter.EMITTED) {
                if (event.eventName.equals(name)) {
                    // Every event with a matching name is assumed to carry a WritableMap; any
                    // other payload fails the cast.
                    found.add(((WritableMap) event.data).toHashMap());
                }
            }
        }
        return found;
    }

    protected static void await(RecordingPromise promise) throws InterruptedException {
        // Returns once the promise is resolved or rejected, and the outcome is then read from its
        // fields.
        Cloud.await(() -> promise.settled);
    }

    /** Runs the page that the last startActivity asked for, as the system would. */
    protected ActivityController<? extends Activity> startedPage() {
        // getNextStartedActivity takes the intent off the queue, so each call runs the next queued
        // page only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a page was started", intent);
        // Only two classes are told apart: any intent not aimed at BuzActivity is built as
        // ExistsBuzActivity.
        Class<? extends Activity> page = intent.getComponent().getClassName().equals(BuzActivity.class.getName())
                ? BuzActivity.class : ExistsBuzActivity.class;
        // The page is brought up to resumed and visible, as the system would bring up a newly
        // started page.
        return Robolectric.buildActivity(page, intent).setup();
    }

    private RecordingPromise openBuz(int buzId, int buzIndex, String bundleName, boolean closeCurrent) {
        RecordingPromise promise = new RecordingPromise();
        // Positional arguments as JS would pass them. The bundle path is "bundles/" plus buzId,
        // and the tag is "tag" plus buzId, so buzId 2006 gives "tag2006", which BuzTestModule
        // later logs. The JSON string is what getBuzParams answers with.
        module(MultiBundleHelperModule.class).openBuz(1, buzId, "p1", buzIndex, bundleName, "index.bundle",
                "bundles/" + buzId, 1, null, closeCurrent, "tag" + buzId, "{\"sn\":\"SN1\"}", promise);
        return promise;
    }

    // ---- MultiBundleHelper -------------------------------------------------------------------------------------

    @Test
    public void openBuzOpensTheRoutePageAndClosesTheCaller() {
        RecordingPromise promise = openBuz(2001, 1, "DeviceHome", true);

        assertEquals(true, promise.map().get("result"));
        // With closeCurrent true, the current activity, hostActivity, is finished.
        assertTrue("isCloseCurrent finishes the calling page", hostActivity.isFinishing());
        Intent intent = shadowOf(app).peekNextStartedActivity();
        // The intent is only peeked here, so startedPage below can still take and run it.
        assertEquals("not loaded yet: a loading container", BuzActivity.class.getName(),
                intent.getComponent().getClassName());
        Activity page = startedPage().get();
        // The buzId passed to openBuz reaches the page through its intent.
        assertEquals(2001, ((BuzActivity) page).getBuzId());
    }

    @Test
    public void openBuzV2OpensALoadedRouteInTheExistingContainer() {
        WritableMap route = Arguments.createMap();
        route.putInt("buzId", 1000);
        route.putInt("buzIndex", 0);
        // This route is built as a map, the shape JS would send. With checkJSLoaded false the test
        // expects the existing container class rather than a loading BuzActivity.
        route.putInt("type", 2);
        route.putString("bundleName", "Main");
        route.putString("fileUrl", "/data/main.bundle");
        route.putBoolean("checkJSLoaded", false);
        route.putBoolean("isCloseCurrent", false);
        RecordingPromise promise = new RecordingPromise();

        module(MultiBundleHelperModule.class).openBuz_V2(route, promise);

        assertEquals(true, promise.map().get("result"));
        // isCloseCurrent is false, so the calling page stays open.
        assertFalse(hostActivity.isFinishing());
        Activity page = startedPage().get();
        assertTrue(page instanceof ExistsBuzActivity);
    }

    @Test
    public void getBuzParamsAnswersFromTheCurrentPageAndRejectsElsewhere() {
        RecordingPromise outside = new RecordingPromise();
        module(MultiBundleHelperModule.class).getBuzParams("any", outside);
        // With no page opened through openBuz, getBuzParams rejects with code "-1".
        assertEquals("-1", outside.code);

        openBuz(2002, 1, "Params", false);
        // Running the opened page makes it current, so the next getBuzParams resolves with the
        // JSON string openBuz passed.
        startedPage();
        RecordingPromise inside = new RecordingPromise();
        module(MultiBundleHelperModule.class).getBuzParams("any", inside);
        assertEquals("{\"sn\":\"SN1\"}", inside.value);
    }

    @Test
    public void closeBuzByIndexAndExceptIndexCloseTheMatchingPages() {
        MultiBundleHelperModule helper = module(MultiBundleHelperModule.class);
        // Three pages are opened with buzIndex 1, 2 and 3 and held as first, second and third.
        openBuz(2003, 1, "A", false);
        Activity first = startedPage().get();
        openBuz(2004, 2, "B", false);
        Activity second = startedPage().get();
        openBuz(2005, 3, "C", false);
        Activity third = startedPage().get();

        helper.closeBuzByBuzIndex(2, new RecordingPromise());
        // Closing by index works through the main looper, so the looper is idled before checking.
        // Only the page with buzIndex 2 finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // This keeps buzIndex 3 and finishes the rest, which leaves only first to change, since
        // second is already finishing.
        helper.closeBuzExceptBuzIndex(3, new RecordingPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertFalse(third.isFinishing());

        helper.closeBuz();
        // This is checked without idling the looper, so closeBuz finishes the current page at
        // once.
        assertTrue("closeBuz finishes the current page", third.isFinishing());
    }

    @Test
    public void preLoadNetBuzLoadsTheBundleServedOverHttpAndMarksItLoaded() throws Exception {
        CloudServer server = Cloud.start();
        try {
            // A bundle record with a minimal script body. The URL below points at the server's
            // /bundles/ path, where the test expects it to be served.
            server.state().records("bundle").add(bundleRecord("home.bundle", "__d(function(){})"));
            RecordingPromise promise = new RecordingPromise();
            module(MultiBundleHelperModule.class).preLoadNetBuz(3001, "p1", "Home", "home.bundle",
                    "http://127.0.0.1:" + server.getHttpPort() + "/bundles/home.bundle", 1, null, false, promise);
            // Loading over HTTP happens off the test thread, so the test waits for the promise to
            // settle.
            await(promise);

            assertEquals(true, promise.map().get("result"));
            com.soltanex.RnBundle bundle = new com.soltanex.RnBundle();
            bundle.buzId = 3001;
            // Asked with an RnBundle that carries only buzId 3001, so the test relies on loaded
            // state being found by buzId.
            assertTrue(BundleManager.getInstance().isLoaded(bundle));
        } finally {
            server.stop();
        }
    }

    @Test
    public void preLoadAssertBuzReadsAFileAndRefusesAMissingOne() throws Exception {
        File file = new File(app.getFilesDir(), "local.bundle");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 into the app's files directory, then passed by path with script
            // type FILE.
            out.write("__d(function(){})".getBytes("UTF-8"));
        }
        MultiBundleHelperModule helper = module(MultiBundleHelperModule.class);
        RecordingPromise fromFile = new RecordingPromise();
        helper.preLoadBuz(com.facebook.react.AsyncReactActivity.ScriptType.FILE, 3002, "p1", "Local", "local.bundle",
                file.getPath(), 1, null, false, fromFile);
        await(fromFile);
        assertEquals(true, fromFile.map().get("result"));

        RecordingPromise missing = new RecordingPromise();
        helper.preLoadAssertBuz(3003, "p1", "Gone", "gone.bundle", "bundles/gone.bundle", missing);
        await(missing);
        // A missing asset still resolves rather than rejects, with result false and code -1 in the
        // map.
        assertEquals(false, missing.map().get("result"));
        assertEquals(-1, missing.map().get("code"));
    }

    private static com.google.gson.JsonObject bundleRecord(String name, String content) {
        com.google.gson.JsonObject record = new com.google.gson.JsonObject();
        record.addProperty("name", name);
        record.addProperty("content", content);
        return record;
    }

    @Test
    public void appInfoStartTimePageLoadAndPush() {
        MultiBundleHelperModule helper = module(MultiBundleHelperModule.class);
        RecordingPromise info = new RecordingPromise();
        helper.appInfo(info);
        // The version name expected from the app's build configuration.
        assertEquals("1.0.5.9", info.map().get("versionName"));
        assertEquals(app.getPackageName(), info.map().get("packageName"));

        RecordingPromise start = new RecordingPromise();
        helper.getAppStartTime(start);
        // The start time is resolved as a decimal string of a positive number.
        assertTrue(Long.parseLong((String) start.value) > 0);

        RecordingPromise loaded = new RecordingPromise();
        helper.onRNPageLoadComplete(loaded);
        assertEquals("success", loaded.value);
        // After onRNPageLoadComplete, AppContext holds this same React context.
        assertEquals(reactContext, com.cmcc.hmjz.AppContext.getReactContext());

        // CALLS is static and shared across tests, so it is cleared to count exactly the one call
        // initTPNS makes.
        XGPushManager.CALLS.clear();
        RecordingPromise push = new RecordingPromise();
        helper.initTPNS(push);
        assertEquals(true, push.value);
        assertEquals(1, XGPushManager.CALLS.size());
    }

    @Test
    public void changeDevModeSwitchesTheMarkerFolders() {
        // The same format string is filled with "OPEN" and "CLOSE" to name the two marker folders.
        File open = new File(String.format(ScriptLoadUtil.MULTI_DEBUG_TAG_FILE, "OPEN"));
        File close = new File(String.format(ScriptLoadUtil.MULTI_DEBUG_TAG_FILE, "CLOSE"));
        MultiBundleHelperModule helper = module(MultiBundleHelperModule.class);

        helper.changeDevMode(true, new RecordingPromise());
        assertTrue(open.isDirectory());
        assertFalse(close.exists());

        helper.changeDevMode(false, new RecordingPromise());
        // Each switch leaves only its own folder: true keeps the OPEN folder, false keeps the
        // CLOSE one and deletes the other.
        assertTrue(close.isDirectory());
        assertFalse(open.exists());
    }

    // ---- BuzTestModule, SWDeviceInfo ---------------------------------------------------------------------------

    @Test
    public void buzTestModuleLogsTheCurrentPageTagAndTheParams() {
        openBuz(2006, 1, "T", false);
        // The page is run so BuzTestModule finds a current page whose tag it can log.
        startedPage();
        BuzTestModule test = module(BuzTestModule.class);
        test.testA();
        WritableMap params = Arguments.createMap();
        params.putString("k", "v");
        test.test(params);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HMZJ")) {
            logged.add(item.msg);
        }
        // testA logs the current page's tag, so buzId 2006 gives "tag:tag2006". test(params) logs
        // last, and its message starts with "params".
        assertTrue(logged.contains("tag:tag2006"));
        assertTrue(logged.get(logged.size() - 1).startsWith("params"));
    }

    @Test
    public void isNativeBarExistsAnswersFromTheWindowAndRejectsWithoutPage() {
        RecordingPromise onPage = new RecordingPromise();
        module(SWDeviceInfoModule.class).isNativeBarExists(onPage);
        // While hostActivity is the current page, the answer for its window is false.
        assertEquals(false, onPage.value);

        // After onHostDestroy the module finds no page, and the call below rejects with "-1".
        reactContext.onHostDestroy();
        RecordingPromise noPage = new RecordingPromise();
        module(SWDeviceInfoModule.class).isNativeBarExists(noPage);
        assertEquals("-1", noPage.code);
    }

    // ---- ActivityLifecycleCallback -----------------------------------------------------------------------------

    @Test
    public void pagesReportOpenFocusBlurCloseAndTheAppState() {
        openBuz(2007, 1, "Life", false);
        ActivityController<? extends Activity> page = startedPage();
        // After setup, one page is taken through pause, stop and destroy, so every lifecycle step
        // from create to destroy happens exactly once.
        page.pause().stop().destroy();

        List<Object> statuses = new ArrayList<>();
        for (Map<String, Object> event : events("nativePageStatus")) {
            statuses.add(event.get("status"));
        }
        // Six statuses are expected in this order across that lifecycle. appActive depends on
        // freshProcess having left the count at zero and the foreground flag false.
        assertEquals(java.util.Arrays.asList("open", "appActive", "focus", "blur", "appBackground", "close"),
                statuses);
        // The first event carries the buzId the page was opened with.
        assertEquals(2007, events("nativePageStatus").get(0).get("buzId"));
    }

    // ---- AnalyticsModule ---------------------------------------------------------------------------------------

    @Test
    public void analyticsEventsReachUmengAndWebtrends() {
        // Both recorders are static and shared, so they are cleared before the three calls.
        MobclickAgent.CALLS.clear();
        WebtrendsDataCollector.CALLS.clear();
        WritableMap properties = Arguments.createMap();
        properties.putString("sn", "SN1");
        AnalyticsModule analytics = module(AnalyticsModule.class);

        analytics.onUmengEvent("open_device", properties);
        analytics.onWebtrendsCustomEvent("device", "open", properties);
        analytics.onWebtrendsButtonClick("home", "btn1", "Open", properties);

        assertEquals("[open_device {sn=SN1}]", MobclickAgent.CALLS.toString());
        // Each recorded call is a string of method name and arguments, with the properties map
        // printed as {sn=SN1}. The Umeng call records no method name.
        assertEquals("[onCustomEvent device open {sn=SN1}, onButtonClick home btn1 Open {sn=SN1}]",
                WebtrendsDataCollector.CALLS.toString());
    }

    // ---- SNSystemInfo ------------------------------------------------------------------------------------------

    @Test
    public void loadAppInfoAnswersTheSystemAndAppVersion() {
        RecordingPromise promise = new RecordingPromise();
        module(SNSystemInfoModule.class).loadAppInfo(promise);
        Map<String, Object> info = promise.map();
        // OSCode is the SDK level of the Robolectric runtime.
        assertEquals(android.os.Build.VERSION.SDK_INT, info.get("OSCode"));
        assertNotNull(info.get("appVersion"));
        assertNotNull(info.get("SERIAL"));
        // No rejection happened, so code is still null.
        assertNull(promise.code);
    }

    /**
     * Runs a module's dealloc. The JDK's DatagramSocket.disconnect waits while the module's listener is blocked in
     * receive, so the listener is woken with empty datagrams until dealloc is through.
     */
    protected static void release(Runnable dealloc, int udpPort) throws Exception {
        // dealloc runs on its own thread so the test thread can keep waking the listener while
        // dealloc waits.
        Thread thread = new Thread(dealloc);
        thread.start();
        try (java.net.DatagramSocket socket = new java.net.DatagramSocket()) {
            // Up to 40 rounds of one datagram and a 50 ms join, so about two seconds at most. It
            // returns whether or not dealloc has finished.
            for (int i = 0; i < 40 && thread.isAlive(); i++) {
                // An empty datagram sent to the module's own UDP port on loopback, which is enough
                // to return the listener from receive.
                socket.send(new java.net.DatagramPacket(new byte[0], 0,
                        java.net.InetAddress.getByName("127.0.0.1"), udpPort));
                thread.join(50);
            }
        }
    }

    // ---- AppUpdate (update endpoint of the cloud stand-in) ---------------------------------------------------

    private CloudServer publishRelease(int model) throws Exception {
        CloudServer server = Cloud.start();
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("packageName", app.getPackageName());
        release.addProperty("versionName", "1.0.6.0");
        release.addProperty("versionCode", 338);
        // The two update tests publish model 2 and model 0. With 2 the dialog is expected to have
        // no cancel button, and with 0 cancel and ignore are both offered.
        release.addProperty("model", model);
        release.addProperty("record", "Fixes");
        // The APK body is a plain string, so the downloaded file can be compared byte for byte.
        release.addProperty("apk", "APK-BYTES");
        server.state().records("appRelease").add(release);
        return server;
    }

    /** The app's next run: a new AppUpdate module, with the same page current. */
    private void restartAppUpdate() throws Exception {
        // Clearing mInstance first makes getInstance build a new AppUpdate for this context, and
        // hostActivity is made its current page again.
        freshProcess();
        com.facebook.react.bridge.ReactApplicationContext context = new com.facebook.react.bridge.ReactApplicationContext(app);
        context.onHostResume(hostActivity);
        appUpdate = AppUpdate.getInstance(context);
    }

    /**
     * Null at the start of each test, since JUnit builds a new test object per test. Once
     * restartAppUpdate sets it, checkUpdate uses it instead of the registered module.
     */
    private AppUpdate appUpdate;

    private RecordingPromise checkUpdate(CloudServer server, boolean checkIgnore) throws Exception {
        RecordingPromise promise = new RecordingPromise();
        (appUpdate != null ? appUpdate : module(AppUpdate.class)).appCheckUpdate(checkIgnore, false,
                "http://127.0.0.1:" + server.getHttpPort() + "/app/update", promise);
        await(promise);
        return promise;
    }

    @Test
    public void appCheckUpdateShowsTheDialogDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        CloudServer server = publishRelease(2);
        try {
            // true means an update was found and the dialog shown.
            assertEquals(true, checkUpdate(server, false).value);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
            assertEquals("forced: no cancel", android.view.View.GONE,
                    dialog.findViewById(com.soltanex.R.id.btn_update_cancel).getVisibility());

            dialog.findViewById(com.soltanex.R.id.btn_update_ok).performClick();
            // The APK download is asynchronous, so the test waits for the install intent to be
            // queued.
            Cloud.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("content", install.getData().getScheme());
            // The APK is handed over as a content URI through the app's file provider authority.
            assertEquals("com.soltanex.fileProvider", install.getData().getAuthority());
            // The download is expected as the only file under the cache's update directory.
            File apk = new File(app.getCacheDir(), "update").listFiles()[0];
            assertEquals("APK-BYTES", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void appCheckUpdateHonoursIgnoreAndTheReminderWindow() throws Exception {
        CloudServer server = publishRelease(0);
        try {
            // The sequence goes like this. The first check in a run shows the dialog (true). After
            // cancel, a second check in the same run answers false, and so does a new run within
            // the reminder window. Moving lastRemindTime back shows it again (true). After ignore,
            // a new run answers false for that version.
            assertEquals(true, checkUpdate(server, true).value);
            org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(com.soltanex.R.id.btn_update_cancel).performClick();
            assertEquals("shown once per run", false, checkUpdate(server, true).value);

            restartAppUpdate();
            assertEquals("reminded within 7 days", false, checkUpdate(server, true).value);
            // A value of 1 is one millisecond after the epoch, far outside the 7-day reminder
            // window.
            app.getSharedPreferences("share", 0).edit().putLong("lastRemindTime", 1).commit();
            restartAppUpdate();
            assertEquals(true, checkUpdate(server, true).value);
            org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(com.soltanex.R.id.btn_update_ignore).performClick();
            restartAppUpdate();
            assertEquals("ignored version", false, checkUpdate(server, true).value);
        } finally {
            server.stop();
        }
    }

    // ---- LiveVideoView, IPCTalkManager (camera/P2P SDK stand-in; talk audio to the cloud stand-in's /talk) -------

    /** The camera view as a React root makes it for a JS <LiveVideoView playerTag playUrl/>, on the page. */
    protected LiveVideoView cameraView(String playerTag, String playUrl) {
        LiveVideoViewManager manager = cameraManager();
        // The view is created with a ThemedReactContext tied to hostActivity, as a React root
        // would create it for that page.
        LiveVideoView view = manager.createView(new com.facebook.react.uimanager.ThemedReactContext(
                (com.facebook.react.bridge.ReactApplicationContext) reactContext, hostActivity));
        WritableMap props = Arguments.createMap();
        props.putString("playerTag", playerTag);
        props.putString("playUrl", playUrl);
        manager.updateProperties(view, props);
        // Attaching the view to the page at 320 by 180 makes it laid out and attached before the
        // surface is supplied.
        hostActivity.setContentView(view, new android.view.ViewGroup.LayoutParams(320, 180));
        shadowOf(Looper.getMainLooper()).idle();
        // No hardware renderer draws here: the host hands the view the surface the window would give it.
        android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(false);
        view.setSurfaceTexture(surface);
        // The listener is called directly with the same size, the callback a real TextureView
        // makes once its surface is ready.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 180);
        return view;
    }

    protected LiveVideoViewManager cameraManager() {
        for (com.facebook.react.uimanager.ViewManager manager : instanceManager.getOrCreateViewManagers(
                (com.facebook.react.bridge.ReactApplicationContext) reactContext)) {
            // Found by the name the manager reports, the same name JS uses for the component.
            if (manager.getName().equals("LiveVideoView")) {
                return (LiveVideoViewManager) manager;
            }
        }
        throw new AssertionError("LiveVideoView is registered by a package");
    }

    /** A command JS sends to the view, with its arguments. */
    protected void command(LiveVideoView view, String command, Object... args) {
        com.facebook.react.bridge.WritableArray array = Arguments.createArray();
        for (Object arg : args) {
            // Only Integer and String arguments are handled, and any other type fails the String
            // cast.
            if (arg instanceof Integer) {
                array.pushInt((Integer) arg);
            } else {
                array.pushString((String) arg);
            }
        }
        cameraManager().receiveCommand(view, command, array);
    }

    @Test
    public void cameraViewPlaysPausesSeeksAndStopsThroughThePlayer() {
        SWMediaPlayer.CALLS.clear();
        LiveVideoView view = cameraView("cam1", "rtmp://127.0.0.1/live/SN1");
        command(view, "start");
        command(view, "pause");
        command(view, "play");
        command(view, "seekTo", 5000);
        command(view, "stop");
        // The first four calls come from start, and the rest follow the commands in order.
        assertEquals(java.util.Arrays.asList("setSurface", "setCache 100 100 100", "setIsSync true", "start rtmp://127.0.0.1/live/SN1",
                "pause", "play", "seek 5000", "stop"), SWMediaPlayer.CALLS);

        SWMediaPlayer.CALLS.clear();
        // Replacing the content view detaches the camera view, and the player is then expected to
        // receive stop followed by release.
        hostActivity.setContentView(new android.view.View(hostActivity));
        assertEquals("leaving the page releases the player", java.util.Arrays.asList("stop", "release"),
                SWMediaPlayer.CALLS);
    }

    @Test
    public void cameraViewTakesAScreenshotAndRecords() throws Exception {
        SWMediaPlayer.CALLS.clear();
        LiveVideoView view = cameraView("cam1", "rtmp://127.0.0.1/live/SN1");
        File shot = new File(app.getFilesDir(), "shots/s1.jpg");
        command(view, "screenShot", shot.getPath());
        // A non-empty file at the given path shows that the screenshot was written.
        assertTrue(shot.length() > 0);

        // Starting a recording emits screenCutPath with a snapshot path and a thumbnail under a
        // thumb folder. The recording path is the snapshot path with ".jpg" changed to ".mp4".
        command(view, "record", "SN1", "pwd", "r1.mp4");
        Map<String, Object> cut = events("screenCutPath").get(0);
        assertEquals("cam1", cut.get("playerTag"));
        assertTrue(new File((String) cut.get("path")).length() > 0);
        assertTrue(new File((String) cut.get("thumbnail")).getPath().contains("/thumb/"));
        assertTrue(new File((String) cut.get("thumbnail")).length() > 0);
        assertEquals("startVideoRecord " + ((String) cut.get("path")).replace(".jpg", ".mp4"),
                SWMediaPlayer.CALLS.get(SWMediaPlayer.CALLS.size() - 1));
        // An empty file name ends the recording.
        command(view, "record", "SN1", "pwd", "");
        assertTrue(SWMediaPlayer.CALLS.contains("stopVideoRecord"));
    }

    @Test
    public void cameraTalkSendsTheMicrophoneToTheCameraByUrlAndByP2P() throws Exception {
        CloudServer server = Cloud.start();
        try {
            LiveVideoView view = cameraView("cam1", "rtmp://127.0.0.1/live/SN1");
            command(view, "startTalk", "http://127.0.0.1:" + server.getHttpPort() + "/talk?tag=cam1");
            // the talk task marks itself running once it records: a stop before that is lost, as on a device
            android.media.AudioRecord mic = ((SWMediaPlayer) org.robolectric.util.ReflectionHelpers.getField(view, "mMediaPlayer")).getAudioRecord();
            Cloud.await(() -> mic.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING);
            // The 300 ms pause lets the talk task capture audio before the stop, because the
            // upload is expected to hold more than zero bytes.
            Thread.sleep(300);
            command(view, "stopTalk");
            // The server records one talk upload after the stop, tagged with the tag from the URL.
            Cloud.await(() -> !server.state().records("talk").isEmpty());
            assertEquals("cam1", server.state().records("talk").get(0).get("tag").getAsString());
            assertTrue(server.state().records("talk").get(0).get("bytes").getAsLong() > 0);

            P2PManager.CALLS.clear();
            command(view, "startTalkV2", "SN1", "pwd", 1);
            // The test waits for more than one call, so at least one data send follows
            // startIntercom.
            Cloud.await(() -> P2PManager.CALLS.size() > 1);
            command(view, "stopTalkV2");
            assertEquals("startIntercom SN1 1", P2PManager.CALLS.get(0));
            // The first call opens the intercom for SN1 on channel 1, and each later call sends
            // data on channel 1.
            assertTrue(P2PManager.CALLS.get(1).startsWith("sendIntercomData 1 "));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cameraTalkReportsARefusedUploadAndAMissingMicrophone() throws Exception {
        LiveVideoView view = cameraView("cam2", "rtmp://127.0.0.1/live/SN2");
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            // The port is taken from a socket that is closed right away, so nothing listens there
            // and the upload is refused.
            closedPort = socket.getLocalPort();
        }
        command(view, "startTalk", "http://127.0.0.1:" + closedPort + "/talk");
        Cloud.await(() -> !events("onTalk").isEmpty());
        command(view, "stopTalk");
        // A refused upload is reported to JS as an onTalk event "error" carrying the view's
        // playerTag.
        assertEquals("error", events("onTalk").get(0).get("event"));
        assertEquals("cam2", events("onTalk").get(0).get("playerTag"));

        RCTDeviceEventEmitter.EMITTED.clear();
        // Emptying the requested permissions makes the microphone check fail. The noMic event is
        // asserted without waiting, so it is emitted synchronously.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions
                = new String[0];
        command(view, "startTalkV2", "SN2", "pwd", 1);
        assertEquals("noMic", events("onTalk").get(0).get("event"));
    }

    // ---- SNLocalDeviceService, SNLocalDeviceSearch (a device stand-in on 127.0.0.1) -----------------------------

    @Test
    public void localDeviceServiceFindsTheDeviceAndRunsATcpSession() throws Exception {
        LocalDevice device = new LocalDevice("Cam1", "/status");
        LocalDevice other = new LocalDevice("Cam3", "/status");
        LocalDeviceServiceModule service = module(LocalDeviceServiceModule.class);
        try {
            int port = device.startTcp();
            service.initUdpManager();
            // a second page initialises the service too: the listener keeps reporting
            service.initUdpManager();
            // Each announcement to UDP port 4005 produces one udpData event, so two are expected
            // after two announcements.
            device.announce(4005);
            Cloud.await(() -> !events("udpData").isEmpty());
            device.announce(4005);
            Cloud.await(() -> events("udpData").size() == 2);
            Map<String, Object> found = events("udpData").get(0);
            assertEquals("Cam1", found.get("devicename"));
            // The announcement carries the device's name and its TCP port.
            assertEquals(port, found.get("port"));

            service.establishTcpConnection((String) found.get("host"), port);
            RecordingPromise check = new RecordingPromise();
            service.checkTcpConnection("127.0.0.1", check);
            // "1" means connected to that host, and after disconnect the same check rejects with
            // "-1".
            assertEquals("1", check.value);
            RecordingPromise ok = new RecordingPromise();
            // The SessionId header matches the id argument. A 200 reply resolves with "200", while
            // the 404 below rejects with code "404".
            service.sendTCPData("GET /status HTTP/1.1\r\nSessionId:1001\r\n\r\n", 1001, ok);
            await(ok);
            assertEquals("200", ok.value);
            RecordingPromise missing = new RecordingPromise();
            service.sendTCPData("GET /nothing HTTP/1.1\r\nSessionId:1002\r\n\r\n", 1002, missing);
            await(missing);
            assertEquals("404", missing.code);
            // a 404 for an id the service doesn't track leaves the connection read
            RecordingPromise untracked = new RecordingPromise();
            service.sendTCPData("GET /nothing HTTP/1.1\r\nSessionId:1000\r\n\r\n", 1000, untracked);
            await(untracked);
            // Id 1000 is rejected with "400", and the next request with a tracked id still gets
            // its 200.
            assertEquals("400", untracked.code);
            RecordingPromise after = new RecordingPromise();
            service.sendTCPData("GET /status HTTP/1.1\r\nSessionId:1005\r\n\r\n", 1005, after);
            await(after);
            assertEquals("200", after.value);

            // connecting to another device while connected: its replies reach JS
            service.establishTcpConnection("127.0.0.1", other.startTcp());
            RecordingPromise next = new RecordingPromise();
            service.sendTCPData("GET /status HTTP/1.1\r\nSessionId:1004\r\n\r\n", 1004, next);
            await(next);
            assertEquals("200", next.value);

            service.disconnectTcpConnection();
            RecordingPromise gone = new RecordingPromise();
            service.checkTcpConnection("127.0.0.1", gone);
            assertEquals("-1", gone.code);
        } finally {
            // The service listens on UDP 4005, so that is the port release wakes.
            release(service::dealloc, 4005);
            device.stop();
            other.stop();
        }
    }

    @Test
    public void localDeviceServiceTimesOutAnUnansweredSendAndRefusesAClosedPort() throws Exception {
        LocalDevice device = new LocalDevice("Cam2");
        LocalDeviceServiceModule service = module(LocalDeviceServiceModule.class);
        try {
            int port = device.startTcp();
            service.initUdpManager();
            service.establishTcpConnection("127.0.0.1", port);
            RecordingPromise unanswered = new RecordingPromise();
            // The request has no blank line ending its headers and gets no reply, so the send ends
            // by rejecting with "502".
            service.sendTCPData("GET /status HTTP/1.1\r\nSessionId:1003\r\n", 1003, unanswered);
            await(unanswered);
            assertEquals("502", unanswered.code);

            service.disconnectTcpConnection();
            // A port held by a socket that doesn't listen: connecting to it is refused, and no
            // other server of this JVM can take it meanwhile.
            try (java.net.Socket holder = new java.net.Socket()) {
                holder.bind(new java.net.InetSocketAddress("127.0.0.1", 0));
                // The connection attempt is made while the holder still owns the port, so nothing
                // else can take it first.
                service.establishTcpConnection("127.0.0.1", holder.getLocalPort());
            }
            RecordingPromise refused = new RecordingPromise();
            service.checkTcpConnection("127.0.0.1", refused);
            assertEquals("-1", refused.code);
            RecordingPromise unsent = new RecordingPromise();
            service.sendTCPData("GET /status HTTP/1.1\r\nSessionId:1006\r\n\r\n", 1006, unsent);
            await(unsent);
            // With no connection, sending rejects with "-1" instead of waiting.
            assertEquals("-1", unsent.code);
        } finally {
            release(service::dealloc, 4005);
            device.stop();
        }
    }

    @Test
    public void localDeviceSearchSendsTheSearchAndReportsTheAnswer() throws Exception {
        // The broadcast address is read from the "share" preferences, so pointing it at loopback
        // sends the search to the local device.
        app.getSharedPreferences("share", 0).edit().putString("udp_broadcast_ip", "127.0.0.1").commit();
        LocalDevice device = new LocalDevice("Router1");
        LocalDeviceSearchModule search = module(LocalDeviceSearchModule.class);
        try {
            device.startUdp(9588);
            search.initUdpManager();
            search.sendBroadcastData("{\"cmd\":\"search\"}");
            Cloud.await(() -> !events("ReceivedUdpData").isEmpty());

            // The device received exactly the one search payload, unchanged.
            assertEquals("[{\"cmd\":\"search\"}]", device.received.toString());
            assertTrue(((String) events("ReceivedUdpData").get(0).get("data")).contains("Router1"));
        } finally {
            // The search module's listener is on UDP 7321, so that port is woken during dealloc.
            release(search::dealloc, 7321);
            device.stop();
        }
    }
}
