/*
 * Checks the port status screen under Robolectric against the cloud stub and device set up by
 * DeviceContainActivityTest's helper. Each test changes the device record in the stub's state
 * before building the activity: one adds a client, the other marks the device offline. Each test
 * then waits for the screen's asynchronous load. The row helper lays a list out so its view
 * holders exist before their texts are read.
 */
package com.talvatia.smarthome.activity.portstatus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Port status (6291505). Nothing in the app starts this screen, so it is started directly for the device in UserPrefs "sn". */
@RunWith(RobolectricTestRunner.class)
public class PortStatusActivityTest {

    private CloudServer server;
    private CloudState.Device device;

    @Before
    public void start() throws Exception {
        server = DeviceContainActivityTest.startCloud();
        device = server.state().device(DeviceContainActivityTest.SN);
    }

    @After
    public void close() {
        server.stop();
    }

    private static TextView row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // Robolectric does not lay views out by itself; without this pass
        // findViewHolderForAdapterPosition would find no holder.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsTheWanPortAndTheLanPortOfAWiredClient() throws Exception {
        // Adds the wired client the test name refers to into the device's ClientList before the
        // screen starts.
        device.settings("clients").getAsJsonArray("ClientList").add(DeviceContainActivityTest.client("AA:00:00:00:00:03", 0, "desktop"));
        PortStatusActivity screen = Robolectric.buildActivity(PortStatusActivity.class).setup().get();
        RecyclerView wan = screen.findViewById(R.id.recyclerView);
        RecyclerView lan = screen.findViewById(R.id.rv_lan);
        // Four LAN rows appear once the load completes; the single WAN row is checked after that.
        Cloud.await(() -> lan.getAdapter().getItemCount() == 4);
        assertEquals(1, wan.getAdapter().getItemCount());
        assertEquals("WAN1", row(wan, 0, R.id.tv_wan).getText().toString());
        assertEquals("LAN2", row(lan, 0, R.id.tv_wan).getText().toString());
        // The first LAN row shows an upload rate of 2.0KB/s and the second 0.0KB/s, with one
        // decimal and a KB/s suffix.
        assertEquals("2.0KB/s", row(lan, 0, R.id.tv_up_rate).getText().toString());
        assertEquals("0.0KB/s", row(lan, 1, R.id.tv_up_rate).getText().toString());
    }

    @Test
    public void offlineDeviceShowsTheHint() throws Exception {
        // With online set to 0 the screen shows the no-data layout and its hint.
        device.online = 0;
        PortStatusActivity screen = Robolectric.buildActivity(PortStatusActivity.class).setup().get();
        TextView hint = screen.findViewById(R.id.tv_no_data_hint);
        Cloud.await(() -> hint.getText().toString().equals(screen.getString(R.string.please_check_network_or_not_support)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nodata).getVisibility());
    }
}
