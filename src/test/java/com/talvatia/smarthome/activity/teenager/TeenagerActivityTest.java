/*
 * Puts a client list into SN0001's "clients" settings on the server and checks that
 * TeenagerActivity's onRefresh loads it into rows. A client's RadioId is shown as a band label.
 * With no clients stored, the refresh shows the empty view. The activity is built with no intent;
 * the logged-in user id is the only setup it gets.
 */
package com.talvatia.smarthome.activity.teenager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** The connected clients (3145743), started directly (no screen starts it); a pull to refresh loads them. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerActivityTest {

    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:AX3000:0", "--bind", "SN0001:13800000001");
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refreshListsTheClients() throws Exception {
        JsonObject client = new JsonObject();
        client.addProperty("HostName", "phone-1");
        // RadioId 1 is the value that the second assertion expects to be shown as "2.4G".
        client.addProperty("RadioId", 1);
        JsonArray list = new JsonArray();
        list.add(client);
        // Stored before the activity is built, so the first refresh already finds the client.
        server.state().device("SN0001").settings("clients").add("ClientList", list);

        TeenagerActivity teenager = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        // The refresh is called directly instead of through a pull gesture.
        teenager.onRefresh();
        RecyclerView rows = teenager.findViewById(R.id.recyclerView);
        Cloud.await(() -> rows.getAdapter().getItemCount() == 1);
        // measure(0, 0) is unspecified on both axes; the layout then creates the row views, so
        // getChildAt(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("phone-1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("2.4G", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_connect_radio)).getText().toString());
    }

    @Test
    public void noClientsShowsTheEmptyView() throws Exception {
        TeenagerActivity teenager = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        View empty = teenager.findViewById(R.id.ll_nodata);
        // Hides the empty view first, so the wait proves the refresh itself showed it, not the
        // initial layout.
        empty.setVisibility(View.GONE);
        teenager.onRefresh();
        Cloud.await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
