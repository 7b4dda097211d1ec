package com.talvatia.smarthome.activity.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivity;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.activity.limit.TimeLimitListActivity;
import com.talvatia.smarthome.activity.wifiset.WifiSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "More functions", opened from the device screen's button with the extras it passes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContrlActivityTest {

    private CloudServer server;
    private DeviceContrlActivity screen;

    @Before
    public void open() throws Exception {
        server = DeviceContainActivityTest.startCloud();
        DeviceContainActivity device = Robolectric.buildActivity(DeviceContainActivity.class,
                DeviceContainActivityTest.cardIntent(server.state().device(DeviceContainActivityTest.SN))).setup().get();
        device.findViewById(R.id.tv_more_fuc).performClick();
        screen = Robolectric.buildActivity(DeviceContrlActivity.class, shadowOf(device).getNextStartedActivity()).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private android.view.View item(int list, int position) {
        RecyclerView grid = screen.findViewById(list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView card(int list, int position) {
        return item(list, position).findViewById(R.id.tv_control);
    }

    private void click(int list, int position) {
        item(list, position).findViewById(R.id.cardview).performClick();
    }

    @Test
    public void gridOptionsOpenWhatTheirLabelsSay() {
        assertEquals(screen.getString(R.string.parent_control), card(R.id.rv_set, 2).getText().toString());
        click(R.id.rv_set, 2);
        assertEquals(TimeLimitListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.wifi_set), card(R.id.rv_set, 3).getText().toString());
        click(R.id.rv_set, 3);
        assertEquals(WifiSetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restartRunsAfterConfirming() throws Exception {
        click(R.id.recyclerView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        Cloud.await(() -> server.state().device(DeviceContainActivityTest.SN).settings("info").has("Restarts"));
    }
}
