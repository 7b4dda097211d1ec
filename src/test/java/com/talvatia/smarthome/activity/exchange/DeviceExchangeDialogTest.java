/*
 * Starts the cloud stub through DeviceContainActivityTest.startCloud, saves the user id "nobody"
 * and builds the exchange dialog. It then waits for a toast that begins with the device_list
 * string.
 */
package com.talvatia.smarthome.activity.exchange;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The exchange list's error reply (the pick itself: DeviceContainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DeviceExchangeDialogTest {

    private CloudServer server;

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void refusedListIsReported() throws Exception {
        // Assigned here in the test rather than in a @Before, so close depends on this line having
        // run first.
        server = DeviceContainActivityTest.startCloud();
        UserPrefs.putString("user_id", "nobody");
        DeviceExchangeDialog dialog = Robolectric.buildActivity(DeviceExchangeDialog.class).setup().get();
        // The null check comes first because no toast may exist yet; startsWith checks only the
        // opening of the message.
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(dialog.getString(R.string.device_list)));
    }
}
