/*
 * Runs BlackMenuNodelinkFragment inside a bare FragmentActivity against a local cloud server whose
 * device has a MAC filter with policy 2 and two listed addresses, then drives the fragment's add
 * dialog. Setup waits for both entries to show and taps the add button, so each test begins with
 * the choice dialog open. typeMac takes the manual branch, fills the six octet fields and submits;
 * the picker test takes the confirm branch and checks the intent the fragment starts.
 */
package com.talvatia.smarthome.activity.balckmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.AddNodelinkBlackMenuActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The black-list fragment (no screen hosts it; started here in a plain FragmentActivity): its two
 * ways to add, the MAC input dialog and the pick-connected-clients screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackMenuNodelinkFragmentTest {

    private CloudServer server;
    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:R1:0", "--bind", "SN0001:13800000001");
        // Seeded before the fragment exists, so its first load sees exactly these two entries; the
        // key names must be the ones the fragment reads back.
        server.state().device("SN0001").settings.put("macFilter", JsonParser.parseString(
                "{MacFilterSwitch:2,Mac:['AA:BB:CC:00:00:01','AA:BB:CC:00:00:02']}").getAsJsonObject());
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("key_company_id", "");
        // The preferences above are written before the fragment is attached, because its first
        // load happens during commitNow below.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlackMenuNodelinkFragment()).commitNow();
        list = host.findViewById(R.id.rv_menu);
        // The list loads asynchronously, and tapping add before both rows arrive would race that
        // load.
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
        host.findViewById(R.id.tv_add_black).performClick();
    }

    @After
    public void close() {
        server.stop();
    }

    private Dialog typeMac(String... octets) {
        // In the choice dialog, cancel leads to manual entry and confirm leads to the client
        // picker, so after this click the latest dialog is the octet input dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_cancel).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The ids follow octet order, and octets must hold at least six strings or the loop throws
        // on indexing.
        int[] ids = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) input.findViewById(ids[i])).setText(octets[i]);
        }
        input.findViewById(R.id.tv_add).performClick();
        return input;
    }

    @Test
    public void typedMacJoinsTheList() throws Exception {
        Dialog input = typeMac("aa", "bb", "cc", "00", "00", "03");
        // A count of 3 shows that the list reloaded after the server accepted the new address.
        Cloud.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(false, input.isShowing());
        // Octets are stored as typed and appended after the existing entries, so
        // "aa","bb","cc","00","00","03" becomes "aa:bb:cc:00:00:03" in lowercase.
        assertEquals("[\"AA:BB:CC:00:00:01\",\"AA:BB:CC:00:00:02\",\"aa:bb:cc:00:00:03\"]",
                server.state().device("SN0001").settings("macFilter").get("Mac").toString());
    }

    @Test
    public void anEmptyOctetIsRefused() {
        typeMac("aa", "bb", "", "00", "00", "03");
        assertEquals(host.getString(R.string.mac_error), ShadowToast.getTextOfLatestToast());
        // The server list still has 2 entries, so the blank third octet was refused before
        // anything was sent.
        assertEquals(2, server.state().device("SN0001").settings("macFilter").getAsJsonArray("Mac").size());
    }

    @Test
    public void autoAddOpensThePickerWithTheListAndBlackPolicy() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddNodelinkBlackMenuActivity.class.getName(), intent.getComponent().getClassName());
        // 2 is the seeded MacFilterSwitch value passed on unchanged; the default 0 would show that
        // the extra was missing.
        assertEquals(2, intent.getIntExtra("MacFilterPolicy", 0));
        // The picker receives the current entries in the server's order.
        assertEquals(Arrays.asList("AA:BB:CC:00:00:01", "AA:BB:CC:00:00:02"), intent.getStringArrayListExtra("menu_info"));
    }
}
