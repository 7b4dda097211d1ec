/*
 * Checks the screen that adds connected clients to the MAC filter list, opened with the current
 * entries and the filter policy the way the black-list screen passes them. Setup starts a stub
 * with one user bound to device SN0001 and gives the device a filter holding one MAC and two
 * connected clients. It stores the serial and an empty company id, then waits until both clients
 * are offered. Picking one and saving writes it to the filter; saving with nothing picked is
 * refused.
 */
package com.talvatia.smarthome.activity.balckmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Adding connected clients to the black list, opened as the black-list fragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddNodelinkBlackMenuActivityTest {

    private CloudServer server;
    private AddNodelinkBlackMenuActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:R1:0", "--bind", "SN0001:13800000001");
        // The filter already holds AA:BB:CC:00:00:01, which is also passed in menu_info below.
        server.state().device("SN0001").settings.put("macFilter", JsonParser.parseString(
                "{MacFilterSwitch:2,Mac:['AA:BB:CC:00:00:01']}").getAsJsonObject());
        // Neither client is on the filter yet, so both appear as candidates.
        server.state().device("SN0001").settings.put("clients", JsonParser.parseString(
                "{ClientList:[{StaticMac:'AA:BB:CC:00:00:02',HostName:'phone',RadioId:1},"
                        + "{StaticMac:'AA:BB:CC:00:00:03',HostName:'tv',RadioId:2}]}").getAsJsonObject());
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("key_company_id", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNodelinkBlackMenuActivity.class);
        intent.putExtra("menu_info", new ArrayList<>(Arrays.asList("AA:BB:CC:00:00:01")));
        intent.putExtra("MacFilterPolicy", 2);
        screen = Robolectric.buildActivity(AddNodelinkBlackMenuActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv_add_menu);
        // Waits on the adapter count rather than child views, because rows only exist after the
        // list is laid out.
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void pickedClientIsAddedToTheList() throws Exception {
        assertEquals(screen.getString(R.string.add_black_menu), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Lays the list out on a fixed area so that child views exist for both rows.
        BlackMenuNodelinkActivityTest.layout(list);
        assertEquals("tv", ((TextView) list.getChildAt(1).findViewById(R.id.tv_host_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ll_add_menu_item).performClick();
        screen.findViewById(R.id.ll_save).performClick();
        Cloud.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked MAC comes first, followed by the entry passed in menu_info.
        assertEquals("[\"AA:BB:CC:00:00:03\",\"AA:BB:CC:00:00:01\"]",
                server.state().device("SN0001").settings("macFilter").get("Mac").toString());
    }

    @Test
    public void saveWithNothingPickedIsRefused() {
        screen.findViewById(R.id.ll_save).performClick();
        assertEquals(screen.getString(R.string.un_selected_device), ShadowToast.getTextOfLatestToast());
        // With no pick, only the toast appears and the screen stays open.
        assertTrue(!screen.isFinishing());
    }
}
