/*
 * Tests the connected-client list for the device that DeviceContainActivityTest.startCloud
 * creates. The server is started before each test and stopped after it, while the static open and
 * row helpers build the list and read row views. Those helpers are also used by the client control
 * test, to reach its screen from a row. The tests block a client, open client control and check
 * the empty view for an offline device.
 */
package com.talvatia.smarthome.activity.devicelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.activity.deviceclient.DeviceClientControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connected-client list, opened from the device screen's client button. */
@RunWith(RobolectricTestRunner.class)
public class ConnectClientListActivityTest {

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

    /** Opens the list and waits for the given number of rows; the rows laid out. */
    public static RecyclerView open(ConnectClientListActivity[] screen, int rows) throws Exception {
        // The activity is returned through the array so that the caller gets both it and the
        // laid-out RecyclerView.
        screen[0] = Robolectric.buildActivity(ConnectClientListActivity.class).setup().get();
        RecyclerView list = screen[0].findViewById(R.id.recyclerView);
        // Waits until the cloud reply has filled the adapter with the expected number of rows.
        Cloud.await(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        // Manual measure and layout create the view holders that row() reads; a 3000-pixel height
        // leaves room for every row.
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Returns the view with the given id in the row at that adapter position; the row must be laid
     * out, or the holder is null.
     */
    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void blockingAClientSendsItsMacOnceAndDropsItFromTheList() throws Exception {
        ConnectClientListActivity[] screen = new ConnectClientListActivity[1];
        RecyclerView list = open(screen, 2);
        row(list, 0, R.id.tv_forbidden).performClick();
        // A second tap on the same row must not add the MAC again; the stored list below holds it
        // once.
        row(list, 0, R.id.tv_forbidden).performClick();
        Cloud.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[\"AA:00:00:00:00:01\"]", device.settings("macFilter").get("Mac").toString());
        // The block also sets MacFilterSwitch to 2 in the device's macFilter settings.
        assertEquals(2, device.settings("macFilter").get("MacFilterSwitch").getAsInt());
    }

    @Test
    public void clientControlOpensWithTheExtrasItReads() throws Exception {
        ConnectClientListActivity[] screen = new ConnectClientListActivity[1];
        RecyclerView list = open(screen, 2);
        row(list, 1, R.id.tv_condition_care).performClick();
        Intent intent = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(DeviceClientControlActivity.class.getName(), intent.getComponent().getClassName());
        // The second row is the client AA:00:00:00:00:02; it is sent with NetSwitch 1 and an empty
        // cut-off list, because no rules are stored for it.
        assertEquals("AA:00:00:00:00:02", intent.getStringExtra("Mac"));
        assertEquals(1, intent.getIntExtra("NetSwitch", -1));
        assertEquals(0, ((java.util.List<?>) intent.getSerializableExtra("Time")).size());
    }

    @Test
    public void offlineDeviceShowsTheEmptyView() throws Exception {
        // Marking the device offline on the server makes the list show ll_nodata instead of rows.
        device.online = 0;
        ConnectClientListActivity screen = Robolectric.buildActivity(ConnectClientListActivity.class).setup().get();
        Cloud.await(() -> screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }
}
