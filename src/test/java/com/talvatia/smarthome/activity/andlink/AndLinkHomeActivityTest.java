/*
 * Drives the AndLink device screen against a local CloudServer seeded with one user, one bound
 * AX3000 device and one station. Each test opens HomeActivity's device list, waits for the
 * device's card, clicks it and builds AndLinkHomeActivity from the intent that click started, so
 * the screen gets the extras the list really sends. Actions on the screen are checked through the
 * server's state: the andlink settings, their radio entries, the device record and stored records.
 */
package com.talvatia.smarthome.activity.andlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.blackmenu.BlackMenuActivity;
import com.talvatia.smarthome.activity.andlink.detail.RouterActivity;
import com.talvatia.smarthome.activity.andlink.detail.RouterActivityOld;
import com.talvatia.smarthome.activity.andlink.wifiset.WifiSetActivity;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.repair.ChangeRepairWayActivity;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The AndLink device's home screen, opened from its card in the device list. */
@RunWith(RobolectricTestRunner.class)
public class AndLinkHomeActivityTest {

    /**
     * Serial used by every seeded record; the card lookup and each settings read key on it.
     */
    public static final String SN = "AL000123";

    private CloudServer server;
    private Activity list;
    private AndLinkHomeActivity home;

    /** The stand-in with one user holding one AndLink device with one station. */
    public static CloudServer cloud() throws Exception {
        // --device gives serial:model:1 and --bind links that serial to the user's phone, so the
        // device belongs to the seeded user.
        CloudServer server = Cloud.start("--user", "13800000001:secret1", "--device", SN + ":AX3000:1",
                "--bind", SN + ":13800000001");
        station(server, "AA:BB:CC:00:00:01");
        // Stores the seeded user's id and phone in the app's settings, as a login would leave
        // them.
        UserPrefs.saveUserId(server.state().userByPhone("13800000001").id);
        UserPrefs.savePhoneNumber("13800000001");
        return server;
    }

    public static void station(CloudServer server, String mac) {
        // Appends one station record; Gson's lenient parseString accepts the single quotes and
        // unquoted keys. Each call adds one more station, which the screen counts only after a
        // refresh.
        server.state().records("stations").add(JsonParser.parseString(
                "{Sn:'" + SN + "',MacAddress:'" + mac + "',Radio:'2.4G',TxRate:'100',RxRate:'50'}").getAsJsonObject());
    }

    /** The device's AP config as the stand-in keeps it. */
    public static JsonObject ap(CloudServer server) {
        return server.state().device(SN).settings("andlink");
    }

    public static JsonObject radio(CloudServer server, String name) {
        // Linear search of the Radios array by its Radio value, such as "5G"; returns null when no
        // entry has that name.
        for (JsonElement r : ap(server).getAsJsonArray("Radios")) {
            if (r.getAsJsonObject().get("Radio").getAsString().equals(name)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    public static void click(Dialog dialog, int id) {
        // Clicks the view with that id inside the dialog; an id the dialog lacks gives null and
        // performClick then throws.
        dialog.findViewById(id).performClick();
    }

    @Before
    public void open() throws Exception {
        server = cloud();
        // The card list is read from the recyclerView of HomeActivity started with the extra
        // pageType set to 1.
        list = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("pageType", 1)).setup().get();
        // The device list comes from a background reply, so the test waits until the card is laid
        // out.
        Cloud.await(() -> card(SN) != null);
        card(SN).performClick();
        // Takes the intent the card click started instead of building the extras by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        home = (AndLinkHomeActivity) Robolectric.buildActivity(AndLinkHomeActivity.class, intent).setup().get();
        // An address starting with "10." in tv_ip marks that the device's data has loaded; every
        // test below starts from that state.
        Cloud.await(() -> text(R.id.tv_ip).startsWith("10."));
    }

    @After
    public void close() {
        server.stop();
    }

    /** The list laid out now (a frame may not have run yet), to read its rows. */
    public static RecyclerView laidOut(RecyclerView rv) {
        // Exact 1080x1920 specs give the list a size, so it binds and lays out its rows even when
        // no frame has run yet; otherwise getChildCount can be zero.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The device list's card of that serial, or null. */
    private View card(String sn) {
        // Only attached children are scanned, that is rows laid out within the 1920-pixel height.
        RecyclerView rv = laidOut(list.findViewById(R.id.recyclerView));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i).findViewById(R.id.ll_device_item);
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_sn);
            // A row counts only when its ll_device_item is visible, so a hidden item is passed
            // over even if its serial matches.
            if (item.getVisibility() == View.VISIBLE && sn.equals(tv.getText().toString())) {
                return item;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void confirm() {
        // Confirms the most recent dialog, which must contain tv_remind_confirm.
        click(ShadowDialog.getLatestDialog(), R.id.tv_remind_confirm);
    }

    @Test
    public void loadsConfigStationsUplinkAndAddressThenRefreshes() throws Exception {
        // Expected values follow cloud(): one station, on Radio 2.4G, and 2.4G is the band shown
        // first.
        assertEquals(home.getString(R.string.online), text(R.id.tv_device_status));
        assertEquals("1", text(R.id.tv_device_num));
        assertEquals("100Mbps", text(R.id.tv_up_rate));
        assertEquals("2.4G", text(R.id.tv_wifi_name));
        // The second station exists only on the server until onRefresh fetches again, raising the
        // count to 2.
        station(server, "AA:BB:CC:00:00:02");
        home.onRefresh();
        Cloud.await(() -> text(R.id.tv_device_num).equals("2"));
    }

    @Test
    public void offlineDeviceShowsOffline() throws Exception {
        // Setting online to 0 on the server's record makes the next refresh toast CodeDevOffLine
        // and show the offline status.
        server.state().device(SN).online = 0;
        home.onRefresh();
        Cloud.await(() -> home.getString(R.string.CodeDevOffLine).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.offline), text(R.id.tv_device_status));
    }

    @Test
    public void radioOfTheChosenBandSwitchesOff() throws Exception {
        // Choosing the 5G tab first makes the toggle act on that radio alone; the 2.4G entry must
        // still read Enable 1.
        home.findViewById(R.id.tv_5g_andlink).performClick();
        assertEquals("5G", text(R.id.tv_wifi_name));
        home.findViewById(R.id.toggle_btn_andlink).performClick();
        Cloud.await(() -> radio(server, "5G").get("Enable").getAsInt() == 0);
        assertEquals(1, radio(server, "2.4G").get("Enable").getAsInt());
    }

    @Test
    public void weakTransmitPowerIsSaved() throws Exception {
        // The weak button must write TransmitPower 30 to the 2.4G radio only, leaving 5G at 100.
        home.findViewById(R.id.weak_rb_andlink).performClick();
        Cloud.await(() -> "30".equals(radio(server, "2.4G").get("TransmitPower").getAsString()));
        assertEquals("100", radio(server, "5G").get("TransmitPower").getAsString());
    }

    @Test
    public void rebootAfterConfirming() throws Exception {
        // BootTime is reset to 0 so any positive value proves the reboot request reached the
        // server.
        ap(server).addProperty("BootTime", 0L);
        home.findViewById(R.id.ll_restart).performClick();
        confirm();
        Cloud.await(() -> ap(server).get("BootTime").getAsLong() > 0);
    }

    @Test
    public void unbindReturnsToTheListWithoutTheDevice() throws Exception {
        home.findViewById(R.id.tv_unbind).performClick();
        confirm();
        // Finishing with RESULT_OK and no owner on the device record shows the unbind happened;
        // passing that result back to the list must then drop the card.
        Cloud.await(home::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertNull(server.state().device(SN).owner);
        shadowOf(list).receiveResult(home.getIntent(), shadowOf(home).getResultCode(), null);
        Cloud.await(() -> card(SN) == null);
    }

    @Test
    public void repairWithUnknownAddressOpensTheChangeAddressScreen() {
        // No address keys are saved here, as Cloud.start clears the settings, so confirming opens
        // the change-address screen.
        home.findViewById(R.id.ll_repair).performClick();
        confirm();
        assertEquals(ChangeRepairWayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repairIsOrderedOnceThenPointsToTheRepairList() throws Exception {
        // The address is saved first, then the screen is rebuilt from the same intent and its load
        // awaited again before ordering.
        UserPrefs.putString("key_province", "北京市");
        UserPrefs.putString("key_city", "市辖区");
        UserPrefs.putString("key_district", "东城区");
        home = Robolectric.buildActivity(AndLinkHomeActivity.class, home.getIntent()).setup().get();
        Cloud.await(() -> text(R.id.tv_ip).startsWith("10."));
        home.findViewById(R.id.ll_repair).performClick();
        confirm();
        // The first confirm must create exactly one repairOrders record; a second attempt shows
        // the device_repaired message instead, and confirming that opens the repair list.
        Cloud.await(() -> server.state().records("repairOrders").size() == 1);
        home.findViewById(R.id.ll_repair).performClick();
        confirm();
        Cloud.await(() -> home.getString(R.string.device_repaired).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_message)).getText().toString()));
        confirm();
        assertEquals(RepairListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Parallel arrays: rows[i] must open screens[i]; getNextStartedActivity removes each
        // intent, so every pass reads the one its own click started.
        int[] rows = {R.id.ll_wifi_set, R.id.ll_router_detil, R.id.ll_connect_device, R.id.ll_protected};
        Class<?>[] screens = {WifiSetActivity.class, RouterActivityOld.class, RouterActivity.class, BlackMenuActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void speedTestNeedsStoragePermission() throws Exception {
        home.findViewById(R.id.ll_testspeed).performClick();
        // Without storage permission the click shows a dialog and starts no screen of the app.
        Cloud.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(nextScreen());
        // After both storage permissions are granted a second click must reach the speed test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.ll_testspeed).performClick();
        Cloud.await(() -> nextScreen() != null);
        assertEquals(SpeedTestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next screen of the app that was started, passing over the system's permission request. */
    private android.content.Intent nextScreen() {
        android.content.Intent next = shadowOf(home).peekNextStartedActivity();
        // Intents without a component, such as the permission request, are removed so the first
        // explicit screen is returned, or null when none was started.
        while (next != null && next.getComponent() == null) {
            shadowOf(home).getNextStartedActivity();
            next = shadowOf(home).peekNextStartedActivity();
        }
        return next;
    }

    @Test
    public void nicknameDialogRenamesAndRefusesAnEmptyName() throws Exception {
        home.findViewById(R.id.ll_device_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sure with an empty name must toast name_is_empty and keep the dialog open, so it can be
        // filled and sent again.
        click(dialog, R.id.sure_tv);
        assertEquals(home.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.name_et)).setText("Den");
        click(dialog, R.id.sure_tv);
        Cloud.await(() -> !dialog.isShowing());
        assertEquals("Den", text(R.id.tv_device_name));
        // The new name is checked both on the screen and in the server's device record.
        assertEquals("Den", server.state().device(SN).nickName);
    }

    @Test
    public void ledDialogSwitchesTheLedOff() throws Exception {
        home.findViewById(R.id.ll_led).performClick();
        // One click on toggle_led must write LEDOnOff 0 to the device's settings.
        click(ShadowDialog.getLatestDialog(), R.id.toggle_led);
        Cloud.await(() -> ap(server).get("LEDOnOff").getAsInt() == 0);
    }

    @Test
    public void wpsDialogStartsWpsOnTheChosenBand() throws Exception {
        home.findViewById(R.id.ll_wps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sure before choosing a band is refused with a toast; after rl_5g is chosen the dialog
        // closes and WpsRadio holds 5G.
        click(dialog, R.id.tv_sure);
        assertEquals(home.getString(R.string.you_not_select_any_channel), ShadowToast.getTextOfLatestToast());
        click(dialog, R.id.rl_5g);
        click(dialog, R.id.tv_sure);
        Cloud.await(() -> !dialog.isShowing());
        assertEquals("5G", ap(server).get("WpsRadio").getAsString());
    }

    @Test
    public void rssiDialogSavesThresholdsAndRefusesOutOfRange() throws Exception {
        home.findViewById(R.id.ll_sat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_24g)).setText("-20");
        click(dialog, R.id.tv_save);
        assertEquals(home.getString(R.string.g24_shuold_be), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_24g)).setText("-70");
        click(dialog, R.id.toggle_btn);
        click(dialog, R.id.tv_save);
        Cloud.await(() -> !dialog.isShowing());
        assertEquals(-70, ap(server).get("LowRSSI2.4G").getAsInt());
        assertEquals(1, ap(server).get("RoamingSwitch").getAsInt());
    }
}
