/*
 * Loads the MAC filter list for device SN0001 from a stub cloud, deletes an entry, and turns the
 * filter off from its dialog, checking both the rows shown and the stored settings. Setup seeds a
 * filter that is switched on and holds two MACs, plus a client list that names only the first MAC,
 * then opens the screen. The static helpers rows and layout are also used by the add screen's test
 * to lay out a list and read its rows.
 */
package com.talvatia.smarthome.activity.balckmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The client list's "black list": load, delete an entry, and the MAC-filter switch. */
@RunWith(RobolectricTestRunner.class)
public class BlackMenuNodelinkActivityTest {

    private CloudServer server;
    private BlackMenuNodelinkActivity screen;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:R1:0", "--bind", "SN0001:13800000001");
        // MacFilterSwitch 2 is the loaded on state; the second MAC has no matching client, so its
        // row falls back to the unknown-device name.
        server.state().device("SN0001").settings.put("macFilter", JsonParser.parseString(
                "{MacFilterSwitch:2,Mac:['AA:BB:CC:00:00:01','AA:BB:CC:00:00:02']}").getAsJsonObject());
        server.state().device("SN0001").settings.put("clients", JsonParser.parseString(
                "{ClientList:[{StaticMac:'AA:BB:CC:00:00:01',HostName:'laptop'}]}").getAsJsonObject());
        // the device screen stores the serial and company id before the client list opens this screen
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("key_company_id", "");
        screen = Robolectric.buildActivity(BlackMenuNodelinkActivity.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    /** "name mac" of each row the list shows. */
    static List<String> rows(ViewGroup list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_device_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_mac)).getText());
        }
        return rows;
    }

    /** Lays the list out on a phone-sized area so that its rows exist. */
    public static void layout(ViewGroup list) {
        // Exact specs of 1080 by 4000 pixels give the list a fixed area tall enough that the few
        // rows these tests use are all laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private List<String> shown() throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_menu);
        // Waits until the list is visible and has items, because loading runs against the stub and
        // the list may stay hidden until then.
        Cloud.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        return rows(list);
    }

    @Test
    public void loadsTheListAndDeletesAnEntry() throws Exception {
        List<String> rows = shown();
        assertEquals("laptop Mac：AA:BB:CC:00:00:01", rows.get(0));
        // No client is named for AA:BB:CC:00:00:02, so its row shows the unknown-device string.
        assertEquals(screen.getString(R.string.unknow_device_str) + " Mac：AA:BB:CC:00:00:02", rows.get(1));

        RecyclerView list = screen.findViewById(R.id.rv_menu);
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // Deleting the first row leaves one item on screen and only the second MAC in the stored
        // filter.
        Cloud.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows(list).size());
        assertEquals("[\"AA:BB:CC:00:00:02\"]", server.state().device("SN0001").settings("macFilter").get("Mac").toString());
    }

    @Test
    public void switchDialogStartsFromTheLoadedStateAndTurnsTheFilterOff() throws Exception {
        shown();
        screen.findViewById(R.id.actionbar_right).performClick();
        // the loaded switch (2) shows "on", so a tap asks for "off"
        ShadowDialog.getLatestDialog().findViewById(R.id.tb_mac).performClick();
        JsonObject filter = server.state().device("SN0001").settings("macFilter");
        // Turning the filter off writes MacFilterSwitch 0, shows the no-data view and hides the
        // list.
        Cloud.await(() -> filter.get("MacFilterSwitch").getAsInt() == 0
                && screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_menu).getVisibility());
    }
}
