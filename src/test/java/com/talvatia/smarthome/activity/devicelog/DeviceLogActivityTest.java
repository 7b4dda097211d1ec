/*
 * Tests the crash-log screen from end to end. A crash file is written into the app's log
 * directory, the screen is opened through the login form's hidden dialog, and the logged exception
 * is expected to arrive at a second stub server. The setup binds that log server on the fixed
 * upload port before starting the main cloud. The teardown stops both servers.
 */
package com.talvatia.smarthome.activity.devicelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.customesetting.CustomSetActivityTest;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
import com.talvatia.smarthome.base.wss.common.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Crash logs, opened through the login form's hidden password dialog; the upload goes to port 52030. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogActivityTest {

    private CloudServer server;
    private CloudServer logServer;

    @Before
    public void open() throws Exception {
        // The login screen is opened on the real path, so the permissions it may ask for are
        // granted beforehand to keep it from stopping at a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // CrashUploader sends to server_ip on the fixed port 52030; bound first, so that the cloud's own
        // ports (any free ones) can't take it, and again while another socket still holds it
        long deadline = System.currentTimeMillis() + 60_000;
        // Binding is retried every 500 ms for up to 60 s while the port is busy; after the
        // deadline the last BindException is thrown.
        while (true) {
            logServer = new CloudServer();
            // Turns off request logging for the second server.
            logServer.log = false;
            try {
                logServer.start(52030);
                break;
            } catch (java.net.BindException busy) {
                // The server that failed to bind is stopped before a new one is tried.
                logServer.stop();
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        // The main cloud is started only after port 52030 is held, so that it can't take that
        // port.
        server = Cloud.start();
    }

    @After
    public void close() {
        server.stop();
        logServer.stop();
    }

    @Test
    public void listsTheCrashLogsAndUploadsOne() throws Exception {
        File log = new File(StorageUtils.getLogDir(), "crash-1.log");
        // The second line of the file is the exception line that the upload is expected to report
        // as CrashReason.
        Files.write(log.toPath(), "model=x\njava.lang.IllegalStateException: boom\n\tat a.b.C.d(C.java:1)\n"
                .getBytes(StandardCharsets.UTF_8));
        Activity login = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
        // CustomSetActivityTest.openHidden enters the given code into the login form's hidden
        // password dialog and returns the DeviceLogActivity it opens.
        Activity logs = CustomSetActivityTest.openHidden(login, "<device-log-code>", DeviceLogActivity.class);
        RecyclerView list = logs.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Manual layout creates the rows so that child 0, the only log, can be read and tapped.
        list.layout(0, 0, 1000, 1000);
        assertEquals("crash-1.log", ((TextView) list.getChildAt(0).findViewById(R.id.tv_log_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_upload).performClick();
        String done = logs.getString(R.string.log_upload_success_str);
        Cloud.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("java.lang.IllegalStateException: boom",
                logServer.state().records("crash_logs").get(0).get("CrashReason").getAsString());
    }
}
