/*
 * Edits an existing cut-off schedule for one client and checks what is saved to the stub cloud and
 * what is returned to the caller. Setup starts the stub through the device test's helper and opens
 * the client control screen for SN0001. It then builds this screen from the intent that editing
 * the first schedule row produces, so the screen starts filled with that schedule. A valid save
 * finishes the screen with RESULT_OK and the schedule list. An empty name is refused with a toast
 * and nothing is written.
 */
package com.talvatia.smarthome.activity.autocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.activity.deviceclient.DeviceClientControlActivity;
import com.talvatia.smarthome.activity.deviceclient.DeviceClientControlActivityTest;
import com.talvatia.smarthome.model.ConnectWirelessData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cut-off schedule, opened from a schedule row of the client control screen, is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class AutoCutNetWorkActivityTest {

    /**
     * The client whose schedules are stored in the device's cutoff settings, as an array under
     * this MAC.
     */
    private static final String MAC = "AA:00:00:00:00:01";
    private CloudServer server;
    private AutoCutNetWorkActivity screen;

    @Before
    public void open() throws Exception {
        server = DeviceContainActivityTest.startCloud();
        DeviceClientControlActivity control = DeviceClientControlActivityTest.open(server.state().device("SN0001"));
        screen = Robolectric.buildActivity(AutoCutNetWorkActivity.class, DeviceClientControlActivityTest.editFirstSchedule(control)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theEditedScheduleIsSavedAndReturned() throws Exception {
        assertEquals("night", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("22:00", ((EditText) screen.findViewById(R.id.et_start_time)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_saturday)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_monday)).isChecked());

        screen.findViewById(R.id.rl_start_time).performClick();
        // Lets the time picker dialog finish showing before its confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        // Confirming the picker without moving it sets the start time to 00:00.
        assertEquals("00:00", ((EditText) screen.findViewById(R.id.et_start_time)).getText().toString());
        // Ticking Monday in addition to the loaded Saturday makes the saved Cycle 67.
        screen.findViewById(R.id.cb_monday).performClick();
        screen.findViewById(R.id.actionbar_right).performClick();
        Cloud.await(screen::isFinishing);

        JsonObject saved = server.state().device("SN0001").settings("cutoff").getAsJsonArray(MAC).get(0).getAsJsonObject();
        assertEquals(67, saved.get("Cycle").getAsInt());
        assertEquals(0, saved.get("StartHour").getAsInt());
        // Only the start time was edited, so the end hour stays at the loaded 6.
        assertEquals(6, saved.get("EndHour").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the edited schedules as a serializable list under Time, and its first
        // TimeBean holds the same cycle that was saved.
        List<?> returned = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("Time");
        assertEquals(67, ((ConnectWirelessData.TimeBean) returned.get(0)).getCycle());
    }

    @Test
    public void aScheduleWithoutANameIsRefused() {
        ((EditText) screen.findViewById(R.id.et_name)).setText("");
        screen.findViewById(R.id.actionbar_right).performClick();
        assertEquals(screen.getString(R.string.cut_network_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The stored schedule still has its loaded name, which shows the refused save never
        // reached the server.
        assertEquals("night", server.state().device("SN0001").settings("cutoff").getAsJsonArray(MAC).get(0).getAsJsonObject().get("Name").getAsString());
    }
}
