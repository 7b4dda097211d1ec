/*
 * Tests the device base info screen, which is started directly and loads the details of the device
 * saved under the UserPrefs key "sn" from the stub cloud. One test adds a hardware version to the
 * device's "info" settings and checks every detail field. The other stops the server before
 * opening the screen and expects an error toast.
 */
package com.talvatia.smarthome.activity.devicebaseinfo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Device base info (4194304). Nothing in the app starts this screen, so it is started directly for the device in UserPrefs "sn". */
@RunWith(RobolectricTestRunner.class)
public class DeviceBaseInfoActivityTest {

    private CloudServer server;

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void showsTheStoredDevicesDetails() throws Exception {
        // DeviceContainActivityTest.startCloud starts the cloud with the device
        // DeviceContainActivityTest.SN; the screen finds that device through UserPrefs.
        server = DeviceContainActivityTest.startCloud();
        CloudState.Device device = server.state().device(DeviceContainActivityTest.SN);
        // HardVersion is added to the device's "info" settings before the screen opens, so the
        // first fetch returns it.
        device.settings("info").addProperty("HardVersion", "H2");
        DeviceBaseInfoActivity screen = Robolectric.buildActivity(DeviceBaseInfoActivity.class).setup().get();
        TextView sn = screen.findViewById(R.id.tv_sn);
        // The serial appears only after the cloud reply arrives, so the test waits on it before
        // reading the other fields.
        Cloud.await(() -> sn.getText().toString().equals(DeviceContainActivityTest.SN));
        assertEquals(device.mac, ((TextView) screen.findViewById(R.id.tv_mac_address)).getText().toString());
        assertEquals("H2", ((TextView) screen.findViewById(R.id.tv_hardversion)).getText().toString());
        // The firmware version and device name are the values the device was created with by
        // startCloud, not ones set in this test.
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.tv_fw_version)).getText().toString());
        assertEquals("R100", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void unreachableCloudIsReported() throws Exception {
        server = DeviceContainActivityTest.startCloud();
        // The server is stopped before the screen starts, so its request can't connect.
        server.stop();
        DeviceBaseInfoActivity screen = Robolectric.buildActivity(DeviceBaseInfoActivity.class).setup().get();
        // The error toast starts with the screen's device_base_info_str text; any reason after
        // that prefix is not checked.
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.device_base_info_str)));
    }
}
