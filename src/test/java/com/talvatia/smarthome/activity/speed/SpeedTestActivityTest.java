package com.talvatia.smarthome.activity.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Environment;
import android.widget.TextView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.speeddetail.SpeedDetailActivity;
import com.talvatia.smarthome.base.wss.common.utils.StoragePaths;
import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.model.SpeedResultData;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * The speed test, opened as the device list opens it: delay by ping to 127.0.0.1, download rate from
 * the stand-in's files, the result stored and its detail opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedTestActivityTest.ReceivedBytes.class)
public class SpeedTestActivityTest {

    /** The phone's traffic counter: the bytes the test's downloads have received so far. */
    @Implements(TrafficStats.class)
    public static class ReceivedBytes {
        /**
         * Ignores the uid and reports the same total as the device-wide counter.
         */
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return getTotalRxBytes();
        }

        @Implementation
        protected static long getTotalRxBytes() {
            // Sums the lengths of files in the download directory whose names start with
            // "GTOA.apk", so the counter grows as downloads are written; for example, two
            // 1000-byte files give 2000.
            long total = 0;
            // listFiles returns null when the directory is missing; that case counts as 0 bytes.
            File[] files = new File(StoragePaths.getDownloadDir()).listFiles((dir, name) -> name.startsWith("GTOA.apk"));
            for (File f : files == null ? new File[0] : files) {
                total += f.length();
            }
            return total;
        }
    }

    private CloudServer server;
    /**
     * Kept so stop() can destroy the activity before the server goes away.
     */
    private ActivityController<SpeedTestActivity> controller;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants storage write access and reports the storage as mounted, so downloads can be
        // written under Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = Cloud.start();
        // Pings go to the local loopback address.
        UserPrefs.putString("ping_host", "127.0.0.1");
        controller = Robolectric.buildActivity(SpeedTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpeedTestActivity.class)).setup();
    }

    @After
    public void stop() {
        // The activity is destroyed before the server is stopped.
        controller.destroy();
        server.stop();
    }

    @Test
    public void aRunMeasuresStoresAndOpensItsDetail() throws Exception {
        SpeedTestActivity screen = controller.get();
        // Baseline row count, so the test checks that exactly one row is added whatever was stored
        // before.
        int stored = new SpeedCacheHolder().getCache().dao.loadAll().size();
        // Waits until the screen has loaded its two test URLs; the next line checks they are
        // served from the local server.
        Cloud.await(() -> screen.testUrls.size() == 2);
        assertTrue(screen.testUrls.get(0).startsWith("http://127.0.0.1:"));
        screen.findViewById(R.id.tv_start_test).performClick();
        TextView start = screen.findViewById(R.id.tv_start_test);
        // The button text turning into re_test_speed marks the end of the run.
        Cloud.await(() -> screen.getString(R.string.re_test_speed).equals(start.getText().toString()));

        List<SpeedResultData> all = new SpeedCacheHolder().getCache().dao.loadAll();
        assertEquals(stored + 1, all.size());
        // Takes the row just past the baseline, which assumes new rows are appended at the end.
        List<SpeedResultData> rows = all.subList(stored, stored + 1);
        assertTrue(rows.get(0).getDelay() >= 0);
        assertTrue(rows.get(0).getDownRate() > 0);
        // The shown rate is exactly String.valueOf of the stored rate.
        assertEquals(String.valueOf(rows.get(0).getDownRate()),
                ((TextView) screen.findViewById(R.id.tv_down)).getText().toString());
        screen.findViewById(R.id.tv_check_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the new row's id as a long extra.
        assertEquals((long) rows.get(0).getId(), detail.getLongExtra("id", 0));
    }

    @Test
    public void aFailedPingShowsFailAndTheStartAgain() throws Exception {
        SpeedTestActivity screen = controller.get();
        Cloud.await(() -> screen.testUrls.size() == 2);
        // Cleared only after the URLs have loaded, so only the ping step fails.
        UserPrefs.putString("ping_host", "");
        TextView start = screen.findViewById(R.id.tv_start_test);
        start.performClick();
        // The start button becoming visible again marks that the failed run has ended.
        Cloud.await(() -> start.getVisibility() == android.view.View.VISIBLE);
        assertEquals("FAIL", ((TextView) screen.findViewById(R.id.tv_delay)).getText().toString());
    }
}
