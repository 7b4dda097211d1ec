package com.talvatia.smarthome.activity.autocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cut-off schedule, opened from a schedule row of the client control screen, is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class AutoCutNetWorkActivityTest {

    private static final String MAC = "AA:BB:CC:00:11:22";
    private CloudServer server;
    private AutoCutNetWorkActivity screen;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:TR-100:0", "--bind", "SN0001:13800000001");
        UserPrefs.putString2("sn", "SN0001");
        ConnectWirelessData.TimeBean night = new ConnectWirelessData.TimeBean();
        night.setName("Night");
        night.setCycle(65);
        night.setStartHour(22);
        night.setStartMinute(30);
        night.setEndHour(6);
        night.setEndMinute(15);
        night.setSwitch(1);
        ArrayList<ConnectWirelessData.TimeBean> times = new ArrayList<>();
        times.add(night);
        // the extras DeviceClientControlActivity's row click passes through ActivityLauncher
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoCutNetWorkActivity.class);
        intent.putExtra("Mac", MAC);
        intent.putExtra("Cycle", 65);
        intent.putExtra("Time", times);
        intent.putExtra("Pos", 0);
        screen = Robolectric.buildActivity(AutoCutNetWorkActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theEditedScheduleIsSavedAndReturned() throws Exception {
        assertEquals("Night", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("22:30", ((EditText) screen.findViewById(R.id.et_start_time)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_saturday)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_monday)).isChecked());

        screen.findViewById(R.id.rl_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertEquals("00:00", ((EditText) screen.findViewById(R.id.et_start_time)).getText().toString());
        screen.findViewById(R.id.cb_monday).performClick();
        screen.findViewById(R.id.actionbar_right).performClick();
        Cloud.await(screen::isFinishing);

        JsonObject saved = server.state().device("SN0001").settings("cutoff").getAsJsonArray(MAC).get(0).getAsJsonObject();
        assertEquals(67, saved.get("Cycle").getAsInt());
        assertEquals(0, saved.get("StartHour").getAsInt());
        assertEquals(6, saved.get("EndHour").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<?> returned = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("Time");
        assertEquals(67, ((ConnectWirelessData.TimeBean) returned.get(0)).getCycle());
    }

    @Test
    public void aScheduleWithoutANameIsRefused() {
        ((EditText) screen.findViewById(R.id.et_name)).setText("");
        screen.findViewById(R.id.actionbar_right).performClick();
        assertEquals(screen.getString(R.string.cut_network_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(server.state().device("SN0001").settings("cutoff").has(MAC));
    }
}
