/*
 * Drives the AndLink black list screen and its add screen against a stub cloud, and checks both
 * what the screens show and what they write back to the access point's properties. Before each
 * test the stub is started through the home screen test's helper, the serial and an empty company
 * id are stored where the screens read them, and the filter is switched on with two entries. Each
 * test stops the server afterwards. Entries are a comma-separated list of MAC/name pairs, and a
 * pair may have no name.
 */
package com.talvatia.smarthome.activity.andlink.blackmenu;

import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.SN;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.ap;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.laidOut;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The black list (from the home screen's protection row) and the add screen its fragments open. */
@RunWith(RobolectricTestRunner.class)
public class BlackMenuActivityTest {

    /**
     * Started fresh for each test in open and stopped in close, so property changes from one test
     * never carry into another.
     */
    private CloudServer server;

    @Before
    public void open() throws Exception {
        server = AndLinkHomeActivityTest.cloud();
        UserPrefs.putString("sn", SN);
        UserPrefs.putString("key_company_id", "");
        ap(server).addProperty("MacFilterEnable", 1);
        // The second entry has no name part; after a delete the screen writes it back as
        // "77:88:99:AA:BB:CC/", with an empty name after the slash.
        ap(server).addProperty("MacFilterEntries", "11:22:33:44:55:66/tv,77:88:99:AA:BB:CC");
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void listsDeletesAndSwitchesTheFilterOff() throws Exception {
        BlackMenuActivity menu = Robolectric.buildActivity(BlackMenuActivity.class).setup().get();
        RecyclerView rv = menu.findViewById(R.id.rv_menu);
        // Waits until the list has laid out both entries, because the load runs asynchronously
        // against the stub.
        Cloud.await(() -> laidOut(rv).getChildCount() == 2);
        assertEquals("tv", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // Deleting "tv" leaves only the unnamed entry, which the screen writes with a trailing
        // slash; the list then shrinks to one row.
        Cloud.await(() -> ap(server).get("MacFilterEntries").getAsString().equals("77:88:99:AA:BB:CC/"));
        Cloud.await(() -> laidOut(rv).getChildCount() == 1);

        menu.findViewById(R.id.actionbar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The action-bar button opens the filter dialog; tapping its switch sets MacFilterEnable
        // to 0, closes the dialog and empties the list.
        click(dialog, R.id.tb_mac);
        Cloud.await(() -> !dialog.isShowing());
        assertEquals(0, ap(server).get("MacFilterEnable").getAsInt());
        Cloud.await(() -> laidOut(rv).getChildCount() == 0);
    }

    @Test
    public void addScreenAddsTheCheckedStationUnderTheGivenPolicy() throws Exception {
        // started as BlackMenuFragment's add button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBlackMenuActivity.class)
                .putExtra("menu_info", "11:22:33:44:55:66/tv").putExtra("MacFilterPolicy", 0);
        AddBlackMenuActivity add = Robolectric.buildActivity(AddBlackMenuActivity.class, intent).setup().get();
        RecyclerView rv = add.findViewById(R.id.rv_add_menu);
        // Only one station is offered, and the saved value below shows it is AA:BB:CC:00:00:01.
        Cloud.await(() -> laidOut(rv).getChildCount() == 1);
        add.findViewById(R.id.ll_save).performClick();
        // Saving before any row is checked only shows a toast and leaves the screen open.
        assertEquals(add.getString(R.string.un_selected_device), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        rv.getChildAt(0).findViewById(R.id.ll_add_menu_item).performClick();
        add.findViewById(R.id.ll_save).performClick();
        Cloud.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new station is appended after the entry passed in menu_info, again with an empty
        // name after the slash.
        assertEquals("11:22:33:44:55:66/tv,AA:BB:CC:00:00:01/", ap(server).get("MacFilterEntries").getAsString());
    }
}
