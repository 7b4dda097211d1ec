/*
 * Opens the firmware upgrade screen with CurrentVersion V1.0, matching the SoftVersion stored for
 * SN0001. The same button both checks for an upgrade and, once a target is shown, starts the
 * download. offerV2() sets a V2.0 target on the server and waits until the screen shows it. The
 * tests then check a completed download to AppConfig2's device directory, a toast naming the
 * server address when the server is gone, and the newest_version result when no target is set.
 */
package com.talvatia.smarthome.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.wss.common.utils.FtpEventListener;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Firmware upgrade, started directly (no screen starts it) with the CurrentVersion extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class FaceUpgradeActivityTest {

    private CloudServer server;
    private FaceUpgradeActivity upgrade;

    @Before
    public void open() throws Exception {
        // Storage read and write are granted so the firmware file can be saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:AX3000:0", "--bind", "SN0001:13800000001");
        // The device info holds the same version as the CurrentVersion extra.
        server.state().device("SN0001").settings("info").addProperty("SoftVersion", "V1.0");
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceUpgradeActivity.class).putExtra("CurrentVersion", "V1.0");
        upgrade = Robolectric.buildActivity(FaceUpgradeActivity.class, intent).setup().get();
    }

    @After
    public void close() {
        // Stops the FtpEventListener singleton's server when one was created during the test,
        // before stopping the cloud server.
        if (FtpEventListener.getInstance().server != null) {
            FtpEventListener.getInstance().server.stop();
        }
        server.stop();
    }

    /** The cloud offers V2.0 and the check shows it. */
    private void offerV2() throws InterruptedException {
        // The target version must be set on the server before the check is tapped.
        server.state().device("SN0001").settings("firmware").addProperty("TargetVersionCode", "V2.0");
        upgrade.findViewById(R.id.tv_check_upgrade).performClick();
        TextView target = upgrade.findViewById(R.id.tv_target_verison);
        // The check completes asynchronously, so the test waits until the target text shows V2.0.
        Cloud.await(() -> "V2.0".equals(target.getText().toString()));
    }

    @Test
    public void offersTheNewFirmwareAndDownloadsIt() throws Exception {
        offerV2();
        // Once a newer target is shown, the same button reads upgrade_now.
        assertEquals(upgrade.getString(R.string.upgrade_now), ((TextView) upgrade.findViewById(R.id.tv_check_upgrade)).getText());

        upgrade.findViewById(R.id.tv_check_upgrade).performClick();
        // The firmware is written to a file named after the serial number, in AppConfig2's device
        // directory.
        File firmware = new File(AppConfig2.getDeviceName(upgrade), "SN0001");
        // File.length() is 0 while the file is missing, so the wait ends only once bytes have
        // arrived.
        Cloud.await(() -> firmware.length() > 0);
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        offerV2();
        // The server is stopped after the offer, so only the download step fails.
        server.stop();
        upgrade.findViewById(R.id.tv_check_upgrade).performClick();
        // The failure toast has to mention the local server address.
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    @Test
    public void currentFirmwareIsTheNewest() throws Exception {
        // No firmware target is set on the server, so the check reports newest_version.
        upgrade.findViewById(R.id.tv_check_upgrade).performClick();
        TextView result = upgrade.findViewById(R.id.tv_result);
        String newest = upgrade.getString(R.string.newest_version);
        Cloud.await(() -> newest.equals(result.getText().toString()));
    }
}
