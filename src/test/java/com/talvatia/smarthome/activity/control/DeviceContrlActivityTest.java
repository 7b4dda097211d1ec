/*
 * Exercises DeviceContrlActivity, the "more functions" screen. It opens the device screen with
 * DeviceContainActivityTest's seeded server and card intent, taps its more button and builds the
 * screen from the intent that tap starts, so the extras are the ones real use passes. Options sit
 * in two RecyclerViews: rv_set holds the settings cards by position and recyclerView holds the
 * restart action. The helpers lay out a list so its view holders exist, then click or read a card.
 * Tests that change the server before the screen loads call open() again so a new screen reads the
 * changed state.
 */
package com.talvatia.smarthome.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivity;
import com.talvatia.smarthome.activity.device.DeviceContainActivityTest;
import com.talvatia.smarthome.activity.limit.TimeLimitListActivity;
import com.talvatia.smarthome.activity.newinstall_select.InstallSelectActivity;
import com.talvatia.smarthome.activity.repair.ChangeRepairWayActivity;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.activity.wifiset.WifiSetActivity;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.tool.UserPrefs;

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
    public void start() throws Exception {
        // Reuses the device test's setup: bound devices, their clients and the preferences the
        // screens read.
        server = DeviceContainActivityTest.startCloud();
        screen = open();
    }

    private DeviceContrlActivity open() throws Exception {
        DeviceContainActivity device = Robolectric.buildActivity(DeviceContainActivity.class,
                DeviceContainActivityTest.cardIntent(server.state().device(DeviceContainActivityTest.SN))).setup().get();
        // Waits for the device screen to finish loading (score shows 100) before tapping more, so
        // the intent is built after that load.
        Cloud.await(() -> ((TextView) device.findViewById(R.id.tv_score)).getText().toString().equals("100"));
        device.findViewById(R.id.tv_more_fuc).performClick();
        return Robolectric.buildActivity(DeviceContrlActivity.class, shadowOf(device).getNextStartedActivity()).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private android.view.View item(int list, int position) {
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; the given bounds decide how many rows get
        // bound.
        RecyclerView grid = screen.findViewById(list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // Positions are adapter positions. In rv_set the tests rely on 0 upgrade, 1 LED, 2 parent
        // control, 3 Wi-Fi, 4 repair and 5 install selection.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView card(int list, int position) {
        return item(list, position).findViewById(R.id.tv_control);
    }

    private void click(int list, int position) {
        // The click listener sits on the cardview child, not on the item root.
        item(list, position).findViewById(R.id.cardview).performClick();
    }

    @Test
    public void gridOptionsOpenWhatTheirLabelsSay() {
        // Each label is checked before its click, so a reordered grid fails here rather than as a
        // wrong started screen.
        assertEquals(screen.getString(R.string.parent_control), card(R.id.rv_set, 2).getText().toString());
        click(R.id.rv_set, 2);
        assertEquals(TimeLimitListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.wifi_set), card(R.id.rv_set, 3).getText().toString());
        click(R.id.rv_set, 3);
        assertEquals(WifiSetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private void confirm() {
        // Always acts on the newest dialog, so it must be called only after the expected dialog
        // has opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
    }

    private String started() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void upgradeOptionOffersTheCloudsVersionAndStartsIt() throws Exception {
        // The target version is set after the screen has opened and is still offered, so the
        // screen asks the server for it when the card is clicked.
        device().settings("firmware").addProperty("TargetVersionCode", "2.0");
        assertEquals(screen.getString(R.string.device_upgrade), card(R.id.rv_set, 0).getText().toString());
        click(R.id.rv_set, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        confirm();
        // The offer arrives asynchronously after the server answers; requiring a RemindDialog
        // other than ask keeps the first dialog from satisfying the wait.
        Cloud.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof RemindDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_message)).getText().toString().contains("2.0"));
        confirm();
        // Starting the upgrade sets the server's FireVersion to the target, 2.0.
        Cloud.await(() -> "2.0".equals(device().settings("info").get("FireVersion").getAsString()));
    }

    @Test
    public void ledOptionStartsFromTheLedStateTheCloudReports() throws Exception {
        // Led is set before reopening so the new screen loads it; led is read directly from the
        // screen.
        device().settings("info").addProperty("Led", 1);
        screen = open();
        Cloud.await(() -> screen.led == 1);
        assertEquals(screen.getString(R.string.led_open_close), card(R.id.rv_set, 1).getText().toString());
        click(R.id.rv_set, 1);
        // Starting from 1, the toggle sends 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.toggle_led).performClick();
        Cloud.await(() -> device().settings("info").get("Led").getAsInt() == 0);
    }

    @Test
    public void repairOrderGoesToTheLookedUpAddressAndAnOpenOrderLeadsToTheRepairList() throws Exception {
        // The stored region names, street and phone are what the screen uses to look up a district
        // id from the server.
        UserPrefs.putString("key_province", "北京市");
        UserPrefs.putString("key_city", "市辖区");
        UserPrefs.putString("key_district", "东城区");
        UserPrefs.putString("cur_address", "1 Main St");
        UserPrefs.savePhoneNumber("13800000001");
        screen = open();
        // districtId is resolved asynchronously from the stored names, and ordering repair before
        // it resolves would take the branch for an unknown address.
        Cloud.await(() -> "110101".equals(screen.districtId));
        assertEquals(screen.getString(R.string.repair_device), card(R.id.rv_set, 4).getText().toString());
        click(R.id.rv_set, 4);
        confirm();
        // Exactly one order must be created, and its address carries the looked-up city as
        // RegionLv2 and the stored street as Info.
        Cloud.await(() -> server.state().records("repairOrders").size() == 1);
        JsonObject address = server.state().records("repairOrders").get(0).getAsJsonObject("Address");
        assertEquals("110100", address.getAsJsonObject("RegionLv2").get("Id").getAsString());
        assertEquals("1 Main St", address.get("Info").getAsString());
        // A second repair request while an order is open ends in the device_repaired reminder, and
        // confirming it opens the repair list.
        click(R.id.rv_set, 4);
        Dialog ask = ShadowDialog.getLatestDialog();
        confirm();
        Cloud.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof RemindDialog);
        assertEquals(screen.getString(R.string.device_repaired), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_message)).getText().toString());
        confirm();
        assertEquals(RepairListActivity.class.getName(), started());
    }

    @Test
    public void repairWithoutAKnownAddressOpensTheRepairWayScreen() {
        // With no stored region, confirming repair opens the repair-way screen, which receives the
        // serial.
        click(R.id.rv_set, 4);
        confirm();
        Intent way = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeRepairWayActivity.class.getName(), way.getComponent().getClassName());
        assertEquals(DeviceContainActivityTest.SN, way.getStringExtra("Sn"));
    }

    @Test
    public void plcDeviceOffersInstallSelectionWhichOpensItsScreen() throws Exception {
        // With this did value the device gets the install-selection card at position 5.
        device().did = 0x00012000;
        screen = open();
        assertEquals(screen.getString(R.string.install_select), card(R.id.rv_set, 5).getText().toString());
        click(R.id.rv_set, 5);
        assertEquals(InstallSelectActivity.class.getName(), started());
    }

    private CloudState.Device device() {
        return server.state().device(DeviceContainActivityTest.SN);
    }

    @Test
    public void restartRunsAfterConfirming() throws Exception {
        // Restart is position 0 of the separate recyclerView list; once the server handles it, a
        // Restarts key appears in the device's info.
        click(R.id.recyclerView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        Cloud.await(() -> server.state().device(DeviceContainActivityTest.SN).settings("info").has("Restarts"));
    }
}
