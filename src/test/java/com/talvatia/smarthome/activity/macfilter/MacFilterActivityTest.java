/*
 * Seeds the device's macFilter settings with two addresses and a client list that names the second
 * one tv, opens the screen directly and waits for two rows. Releasing row 0 must store a list
 * holding only the second address and leave tv as the one row. Releasing that row too must store
 * an empty list, hide the list and show the no-data view.
 */
package com.talvatia.smarthome.activity.macfilter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.BlackMenuNodelinkActivityTest;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The blocked-devices screen (nothing opens it; started directly): load, then release one device. */
@RunWith(RobolectricTestRunner.class)
public class MacFilterActivityTest {

    private CloudServer server;

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void releasingADeviceSavesTheRestOfTheListAndTheLastShowsNoData() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:R1:0", "--bind", "SN0001:13800000001");
        server.state().device("SN0001").settings.put("macFilter", JsonParser.parseString(
                "{MacFilterSwitch:2,Mac:['AA:BB:CC:00:00:01','AA:BB:CC:00:00:02']}").getAsJsonObject());
        // Only the second address has a client entry, so only its row gets a host name.
        server.state().device("SN0001").settings.put("clients", JsonParser.parseString(
                "{ClientList:[{StaticMac:'AA:BB:CC:00:00:02',HostName:'tv'}]}").getAsJsonObject());
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("key_company_id", "");
        MacFilterActivity screen = Robolectric.buildActivity(MacFilterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
        BlackMenuNodelinkActivityTest.layout(list);
        // Row 1 holds the second address, named through the client entry whose StaticMac matches
        // it.
        assertEquals("tv", ((TextView) list.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_forbidden).performClick();
        Cloud.await(() -> list.getAdapter().getItemCount() == 1);
        // Laid out again because the rows were rebuilt after the release.
        BlackMenuNodelinkActivityTest.layout(list);
        assertEquals("tv", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        // The stored Mac array, in Gson's JSON form, keeps only the address that was not released.
        assertEquals("[\"AA:BB:CC:00:00:02\"]", server.state().device("SN0001").settings("macFilter").get("Mac").toString());

        list.getChildAt(0).findViewById(R.id.tv_forbidden).performClick();
        // After the last release the no-data view takes the place of an empty list.
        Cloud.await(() -> screen.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("[]", server.state().device("SN0001").settings("macFilter").get("Mac").toString());
    }
}
