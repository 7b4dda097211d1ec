/*
 * Checks two router screens of the AndLink flow against a stub cloud. One is the station list,
 * whose block button adds a client to the MAC filter; the other is the older router detail view.
 * Each test starts the stub through the home screen test's helper, stores the serial and an empty
 * company id, and stops the server afterwards.
 */
package com.talvatia.smarthome.activity.andlink.detail;

import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.SN;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.ap;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest;
import com.talvatia.smarthome.activity.andlink.blackmenu.BlackMenuActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The station list and the router detail, as the AndLink home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private CloudServer server;

    @Before
    public void open() throws Exception {
        server = AndLinkHomeActivityTest.cloud();
        UserPrefs.putString("sn", SN);
        UserPrefs.putString("key_company_id", "");
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void blockingAStationKeepsTheFilterPolicyAndOpensTheBlackList() throws Exception {
        // A non-default policy is set before the screen opens, so the test can tell whether
        // blocking keeps it or overwrites it.
        ap(server).addProperty("MacFilterPolicy", 1);
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        RecyclerView rv = router.findViewById(R.id.recyclerView_devices_andlink);
        // Waits for the row and for the activity's macFilterPolicy field to hold the loaded 1, so
        // the block tap below runs only after the policy has been read.
        Cloud.await(() -> laidOut(rv).getChildCount() == 1 && router.macFilterPolicy == 1);
        assertEquals("Mac：AA:BB:CC:00:00:01", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_mac)).getText().toString());
        // Blocking turns the filter on and writes the bare MAC as the only entry, with no name or
        // slash, while MacFilterPolicy stays at 1.
        rv.getChildAt(0).findViewById(R.id.tv_forbidden).performClick();
        Cloud.await(() -> ap(server).get("MacFilterEnable").getAsInt() == 1);
        assertEquals("AA:BB:CC:00:00:01", ap(server).get("MacFilterEntries").getAsString());
        assertEquals(1, ap(server).get("MacFilterPolicy").getAsInt());
        // The action-bar button only starts BlackMenuActivity; the test checks the started intent
        // and does not run that screen.
        router.findViewById(R.id.actionbar_right).performClick();
        assertEquals(BlackMenuActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routerDetailShowsUplinkAndVersions() throws Exception {
        RouterActivityOld detail = Robolectric.buildActivity(RouterActivityOld.class).setup().get();
        TextView version = detail.findViewById(R.id.tv_hardversion);
        // Only the hardware version is waited on; the uplink and MAC checks that follow assume the
        // same load has filled those fields by then.
        Cloud.await(() -> "HW1.0".equals(version.getText().toString()));
        assertEquals("Ethernet", ((TextView) detail.findViewById(R.id.tv_uplink_type)).getText().toString());
        // The MAC shown is the one the stub holds for the device with serial SN.
        assertEquals(server.state().device(SN).mac, ((TextView) detail.findViewById(R.id.tv_mac)).getText().toString());
    }
}
