/*
 * Opens the roaming screen for SN0001 as the main device, with four devices bound to one user, and
 * waits until the device list has two laid-out rows. One test checks that pressing roaming copies
 * the second SSID of SN0001 to the devices still checked, and leaves unchecked ones alone. The
 * other test takes SN0003 offline on the server and expects it named in a NetDeviceDialog, with
 * its SSID left unchanged. Results are verified through ssid(), which reads the wireless settings
 * the server keeps for each device.
 */
package com.talvatia.smarthome.activity.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Roaming, opened from a device card's menu: one SSID of the main device goes to the chosen devices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough for the SSID rows and the device list
public class DeviceRoamingActivityTest {

    private CloudServer server;
    /**
     * The activity built in open(); both tests and clickDevice() work on it.
     */
    private DeviceRoamingActivity screen;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1",
                "--device", "SN0001:TR-100:0", "--device", "SN0002:TR-100:0", "--device", "SN0003:TR-200:0",
                "--device", "SN0004:TR-200:0:0",
                "--bind", "SN0001:13800000001", "--bind", "SN0002:13800000001", "--bind", "SN0003:13800000001",
                "--bind", "SN0004:13800000001");
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        // as DeviceListFragment's "roamingDevice" item starts it for the card's device
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRoamingActivity.class);
        intent.putExtra("sn", "SN0001");
        // Extras as the device list passes them: Protcol 0 and an empty CompanyId.
        intent.putExtra("Protcol", 0);
        intent.putExtra("CompanyId", "");
        screen = Robolectric.buildActivity(DeviceRoamingActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and the laid-out child count to reach 2; clickDevice()
        // can only find rows that exist as views.
        Cloud.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Scans the visible rows, matches the serial number shown in week_tv, and clicks that row's
     * layout_week; a serial number with no row does nothing.
     */
    private void clickDevice(String sn) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (sn.equals(((TextView) row.findViewById(R.id.week_tv)).getText().toString())) {
                row.findViewById(R.id.layout_week).performClick();
            }
        }
    }

    /** The SSID name the cloud keeps for that band; null while the device's radios are as they came. */
    private String ssid(String sn, int type) {
        // The array key is spelled "Wrieless" as stored; band type 1 maps to index 0 and type 2 to
        // index 1.
        JsonArray ssids = server.state().device(sn).settings("wireless").getAsJsonArray("Wrieless");
        // A device with no stored array yields null instead of throwing.
        return ssids == null ? null : ssids.get(type - 1).getAsJsonObject().get("SsidName").getAsString();
    }

    @Test
    public void theChosen5gSsidGoesToTheDevicesLeftChecked() throws Exception {
        LinearLayout ssids = screen.findViewById(R.id.ll_contain);
        // The main device offers two SSID rows.
        assertEquals(2, ssids.getChildCount());
        // Select-all first, then SN0003 is clicked off, so SN0002 is the only device left checked.
        screen.findViewById(R.id.cb_all).performClick();
        // Lets the select-all change settle on the main looper before a single row is toggled.
        shadowOf(Looper.getMainLooper()).idle();
        clickDevice("SN0003");
        // Checks the second SSID row, which matches band type 2 in ssid().
        ssids.getChildAt(1).findViewById(R.id.cb_select).performClick();
        screen.findViewById(R.id.tv_roaming).performClick();
        // The push finishes asynchronously; the test waits for a showing dialog that has a confirm
        // button.
        Cloud.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm) != null);

        // SN0002, left checked, now has the main device's band-2 SSID.
        assertEquals(ssid("SN0001", 2), ssid("SN0002", 2));
        // SN0003, unchecked, keeps a different band-2 SSID.
        assertNotEquals(ssid("SN0001", 2), ssid("SN0003", 2));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        // Confirming the result dialog closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDeviceGoneOfflineIsNamedInTheFailureDialog() throws Exception {
        // Marks SN0003 offline directly in the server's state, after the list has already loaded.
        server.state().device("SN0003").online = 0;
        clickDevice("SN0003");
        screen.findViewById(R.id.tv_roaming).performClick();
        Cloud.await(() -> ShadowDialog.getLatestDialog() instanceof NetDeviceDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure dialog lists the device as "serial number: offline".
        assertEquals("SN0003: offline", ((TextView) dialog.findViewById(R.id.barcode_et)).getText().toString());
        // The offline device did not receive the main device's band-1 SSID.
        assertNotEquals(ssid("SN0001", 1), ssid("SN0003", 1));
    }
}
