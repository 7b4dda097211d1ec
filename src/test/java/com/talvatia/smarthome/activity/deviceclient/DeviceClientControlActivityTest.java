/*
 * Tests the per-client control screen, which is reached the way a user reaches it: the client list
 * is opened and the first row's "condition care" button is tapped. The static open helper first
 * stores a status and a cut-off schedule for MAC in the device's settings, so the screen starts
 * with known values. Each test changes a switch or schedule row and then polls the device's
 * settings on the server. The static helpers open and editFirstSchedule are public so that other
 * tests can reach this screen and its cut-off editor in the same way.
 */
package com.talvatia.smarthome.activity.deviceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.autocut.AutoCutNetWorkActivity;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.activity.devicelist.ConnectClientListActivity;
import com.talvatia.smarthome.activity.devicelist.ConnectClientListActivityTest;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One client's controls, opened from the client list's "condition care" button. */
@RunWith(RobolectricTestRunner.class)
public class DeviceClientControlActivityTest {

    /**
     * The first of the two clients that the client list shows; status and schedule are stored
     * under this key.
     */
    static final String MAC = "AA:00:00:00:00:01";
    private CloudServer server;
    private CloudState.Device device;
    private DeviceClientControlActivity screen;

    @Before
    public void open() throws Exception {
        server = DeviceContainActivityTest.startCloud();
        device = server.state().device(DeviceContainActivityTest.SN);
        screen = open(device);
    }

    /** The first client, with a speed limit and a "night" cut-off rule on Sunday and Saturday, opened from the client list. */
    public static DeviceClientControlActivity open(CloudState.Device device) throws Exception {
        JsonObject status = new JsonObject();
        // NetSwitch and LimitSwitch start at 1, so the switch tests can check that a tap stores 0.
        status.addProperty("NetSwitch", 1);
        status.addProperty("LimitSwitch", 1);
        status.addProperty("UpLimit", 300L);
        status.addProperty("DownLimit", 500L);
        device.settings("clientStatus").add(MAC, status);
        JsonObject night = new JsonObject();
        night.addProperty("Name", "night");
        // Cycle 65 is 64 + 1, which sets bits 0 and 6: Sunday and Saturday.
        night.addProperty("Cycle", 65);
        night.addProperty("StartHour", 22);
        night.addProperty("EndHour", 6);
        night.addProperty("Switch", 1);
        JsonArray time = new JsonArray();
        time.add(night);
        // The cut-off rules are stored per client as an array; this client has only the "night"
        // rule.
        device.settings("cutoff").add(MAC, time);
        // A one-element array lets ConnectClientListActivityTest.open hand back the list activity
        // it builds.
        ConnectClientListActivity[] list = new ConnectClientListActivity[1];
        RecyclerView rows = ConnectClientListActivityTest.open(list, 2);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_condition_care).performClick();
        // The control screen is built from the intent the tap started, so it gets exactly the
        // extras the list sends.
        return Robolectric.buildActivity(DeviceClientControlActivity.class, shadowOf(list[0]).getNextStartedActivity()).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private JsonObject status() {
        // Reads the stored status again on each call, so the awaits below see the server's latest
        // write.
        return device.settings("clientStatus").getAsJsonObject(MAC);
    }

    @Test
    public void internetSwitchTurnsTheClientOff() throws Exception {
        screen.findViewById(R.id.tb_close).performClick();
        Cloud.await(() -> status().get("NetSwitch").getAsInt() == 0);
        // The toast is checked separately because the setting can be stored on the server before
        // the success message appears.
        Cloud.await(() -> screen.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedInternetSwitchKeepsTheClientOn() throws Exception {
        // With the device removed from the server, the switch request is refused with error 513,
        // whose app message is expected in the toast.
        server.state().devices.remove(DeviceContainActivityTest.SN);
        screen.findViewById(R.id.tb_close).performClick();
        Cloud.await(() -> ErrorMessages.getErrorMessage(screen, 513).equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves netSwitch at its opened value of 1.
        assertEquals(1, screen.netSwitch);
    }

    @Test
    public void speedLimitShowsTheSavedValuesAndSwitchesOff() throws Exception {
        assertEquals("300", ((EditText) screen.findViewById(R.id.et_uplimit)).getText().toString());
        assertEquals("500", ((EditText) screen.findViewById(R.id.et_downlimt)).getText().toString());
        screen.findViewById(R.id.tb_speed_limit).performClick();
        Cloud.await(() -> status().get("LimitSwitch").getAsInt() == 0);
        // Switching the limit off also stores an upload limit of 0, instead of keeping the saved
        // 300.
        assertEquals(0, status().get("UpLimit").getAsInt());
    }

    @Test
    public void scheduleSwitchIsSavedForTheClient() throws Exception {
        RecyclerView times = screen.findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out by hand so that row 0 has a view holder to
        // tap.
        times.measure(0, 0);
        times.layout(0, 0, 1000, 2000);
        times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_time).performClick();
        // Tapping the row's checkbox turns the first rule's Switch from 1 to 0.
        Cloud.await(() -> device.settings("cutoff").getAsJsonArray(MAC).get(0).getAsJsonObject().get("Switch").getAsInt() == 0);
    }

    @Test
    public void scheduleRowNamesTheDaysOfItsCycle() {
        // 67 sets bits 0, 1 and 6: Sunday, Monday and Saturday, as the cut-off editor numbers them
        screen.timeList.get(0).setCycle(67);
        RecyclerView times = screen.findViewById(R.id.recyclerView);
        // The adapter must rebind after setCycle so that row 0 shows the new cycle.
        times.getAdapter().notifyDataSetChanged();
        times.measure(0, 0);
        times.layout(0, 0, 1000, 2000);
        TextView cycle = times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cycle);
        String days = screen.getString(R.string.day_short_sun) + " " + screen.getString(R.string.day_short_mon) + " "
                + screen.getString(R.string.day_short_sat) + " ";
        // The day names are each followed by a space and wrapped in full-width parentheses at the
        // end of the cycle text.
        assertTrue(cycle.getText().toString().endsWith("（" + days + "）"));
    }

    /** Taps the first schedule row; returns the editor's intent that the tap started. */
    public static Intent editFirstSchedule(DeviceClientControlActivity screen) {
        RecyclerView times = screen.findViewById(R.id.recyclerView);
        times.measure(0, 0);
        times.layout(0, 0, 1000, 2000);
        // Tapping the row body, rl_night, opens the editor, while the checkbox only toggles the
        // rule.
        times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_night).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void scheduleRowAndAdvancedOpenTheCutOffScreenWithItsExtras() {
        Intent edit = editFirstSchedule(screen);
        assertEquals(AutoCutNetWorkActivity.class.getName(), edit.getComponent().getClassName());
        // The editor takes the client's MAC as the first element of a string list.
        assertEquals(MAC, edit.getStringArrayListExtra("Mac").get(0));
        assertEquals(65, edit.getIntExtra("TimeRecycle", 0));
        assertEquals("night", edit.getStringExtra("Name"));
        assertNotNull(edit.getSerializableExtra("Time"));
        screen.findViewById(R.id.rl_auto).performClick();
        // The advanced entry, rl_auto, opens an editor for the same single client.
        assertEquals(MAC, shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("Mac").get(0));
    }
}
