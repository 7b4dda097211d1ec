/*
 * Tests DeviceContainActivity, the per-device screen, and provides setup that other screen tests
 * reuse. startCloud seeds a local server with one user who owns two devices, gives SN0001 two
 * clients, versions and an IP, then writes the preferences the screen reads. cardIntent builds the
 * extras the device list's card sends. Each test opens the screen, waits for the client count and
 * the score to load, then drives a button or dialog and checks the changed settings on the
 * server's Device object. Wireless settings live in lists whose entries are told apart by Type,
 * and wireless() reads them.
 */
package com.talvatia.smarthome.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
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

import com.talvatia.smarthome.activity.control.DeviceContrlActivity;
import com.talvatia.smarthome.activity.devicelist.ConnectClientListActivity;
import com.talvatia.smarthome.activity.exchange.DeviceExchangeDialog;
import com.talvatia.smarthome.activity.limit.TimeLimitListActivity;
import com.talvatia.smarthome.activity.msg.NoticeActivity;
import com.talvatia.smarthome.activity.network.NetWork24Activity;
import com.talvatia.smarthome.activity.network.NetWork5Activity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;

/** The device screen (link 0) against the cloud stand-in, opened as the device list's card opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContainActivityTest {

    /**
     * Also used by DeviceContrlActivityTest to reach the same device.
     */
    public static final String SN = "SN0001";
    private CloudServer server;
    private CloudState.Device device;
    private DeviceContainActivity screen;

    /** Two clients, one on each band; the user's device bound; the card's UserPrefs and extras. */
    public static CloudServer startCloud() throws Exception {
        // Both devices are bound to the one user so the exchange test has a second device to pick.
        CloudServer server = Cloud.start("--user", "13800000001:secret1", "--device", SN + ":R100:0",
                "--device", "SN0002:R200:0", "--bind", SN + ":13800000001", "--bind", "SN0002:13800000001");
        CloudState.Device device = server.state().device(SN);
        JsonArray clients = new JsonArray();
        clients.add(client("AA:00:00:00:00:01", 1, "phone"));
        clients.add(client("AA:00:00:00:00:02", 2, "laptop"));
        // These two clients make the device-list label end in "(2)", which setup waits for.
        device.settings("clients").add("ClientList", clients);
        device.settings("info").addProperty("FireVersion", "1.0");
        device.settings("info").addProperty("SoftVersion", "1.0");
        // The screen shows this IP in tv_ip.
        device.settings("status").addProperty("Ip", "192.168.31.1");
        // The user id is written under the user_id key, with no login step.
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        UserPrefs.putString("sn", SN);
        UserPrefs.putString("key_company_id", device.companyId);
        // ErrorMessages.lastCode is static and survives between tests in the same process, so it
        // is reset here.
        ErrorMessages.lastCode = 0;
        return server;
    }

    /**
     * Builds one client entry; RadioId 1 and 2 put the two seeded clients on different bands, and
     * the traffic numbers are fixed for all clients.
     */
    public static JsonObject client(String mac, int radio, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("StaticMac", mac);
        c.addProperty("RadioId", radio);
        c.addProperty("HostName", name);
        c.addProperty("Uptime", 65);
        c.addProperty("TxBPS", 2048);
        c.addProperty("RxBPS", 100);
        c.addProperty("TxBits", 3000L);
        c.addProperty("RxBits", 4000L);
        return c;
    }

    public static Intent cardIntent(CloudState.Device device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceContainActivity.class);
        intent.putExtra("Sn", device.sn);
        intent.putExtra("CompanyId", device.companyId);
        intent.putExtra("Pic", "");
        intent.putExtra("DeviceName", device.nickName);
        // The model fills both the English and the localized type extras.
        intent.putExtra("DeviceTypeEn", device.model);
        intent.putExtra("DeviceType", device.model);
        intent.putExtra("Mac", device.mac);
        intent.putExtra("Did", device.did);
        return intent;
    }

    @Before
    public void open() throws Exception {
        server = startCloud();
        device = server.state().device(SN);
        screen = Robolectric.buildActivity(DeviceContainActivity.class, cardIntent(device)).setup().get();
        // Both conditions are needed: the "(2)" suffix comes from the client load and the score
        // from the status load.
        Cloud.await(() -> text(R.id.tv_device_list).endsWith("(2)") && text(R.id.tv_score).equals("100"));
    }

    @After
    public void close() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsWirelessClientsAndStatus() {
        // The SSID is the fixed prefix plus the MAC with colons removed from index 8 on; for
        // AA:BB:CC:DD:EE:FF that is AABBCCDDEEFF, leaving "EEFF".
        assertEquals("Talvatia-" + device.mac.replace(":", "").substring(8), text(R.id.tv_24_ssid));
        assertTrue(text(R.id.tv_device_fw).endsWith("1.0"));
        assertEquals(screen.getString(R.string.online), text(R.id.tv_device_status));
        assertEquals("192.168.31.1", text(R.id.tv_ip));
    }

    /**
     * Returns the entry of the named list whose Type matches, or throws an AssertionError naming
     * the list and type, never null; the list names are spelled as the server stores them.
     */
    private JsonObject wireless(String list, int type) {
        for (com.google.gson.JsonElement e : device.settings("wireless").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("Type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(list + " " + type);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void fiveGTabSwitchesWifiAndPowerOfThatBandOnlyAndTheReloadShowsThem() throws Exception {
        // After the 5G tab, the same SSID field shows the 5G name, which ends in "-5G".
        screen.findViewById(R.id.tv_5g).performClick();
        assertTrue(text(R.id.tv_24_ssid).endsWith("-5G"));
        screen.findViewById(R.id.toggle_btn).performClick();
        // With the 5G tab selected, the toggle disables the Type 2 entry.
        Cloud.await(() -> wireless("Wrieless", 2).get("Enable").getAsInt() == 0);
        screen.findViewById(R.id.weak_rb).performClick();
        // Choosing the weak option sets that band's Txpower to 50.
        Cloud.await(() -> wireless("Rodio", 2).get("Txpower").getAsInt() == 50);
        // The Type 1 entries keep Enable 1 and Txpower 100, showing that only the selected band
        // changed.
        assertEquals(1, wireless("Wrieless", 1).get("Enable").getAsInt());
        assertEquals(100, wireless("Rodio", 1).get("Txpower").getAsInt());
        RadioGroup power = screen.findViewById(R.id.radioGroup);
        // Strong is checked only on screen; the refresh must restore the 5G band's saved weak
        // value. Switching to 2.4G then shows that band's own strong setting, which corresponds to
        // Txpower 100.
        power.check(R.id.strong_rb);
        screen.onRefresh();
        Cloud.await(() -> power.getCheckedRadioButtonId() == R.id.weak_rb);
        screen.findViewById(R.id.tv_24g).performClick();
        assertEquals(R.id.strong_rb, power.getCheckedRadioButtonId());
    }

    @Test
    public void renameShowsAndKeepsTheNewName() throws Exception {
        // The rename dialog uses the barcode_et and sure_tv ids, like the scanner's entry dialog.
        screen.findViewById(R.id.ll_name).performClick();
        ((EditText) dialog().findViewById(R.id.barcode_et)).setText("Living room");
        click(dialog(), R.id.sure_tv);
        // The new name must reach the server first, then the screen.
        Cloud.await(() -> "Living room".equals(device.nickName));
        Cloud.await(() -> text(R.id.tv_device_name).equals("Living room"));
    }

    @Test
    public void eyeShowsThePassword() {
        screen.findViewById(R.id.iv_24g_eye).performClick();
        // A HideReturnsTransformationMethod leaves the password characters visible.
        assertTrue(((TextView) screen.findViewById(R.id.tv_24_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void rebootRunsOnlyAfterConfirming() throws Exception {
        screen.findViewById(R.id.ll_reboot).performClick();
        // Cancelling first means the Restarts count of 1 also shows that the cancel sent nothing.
        click(dialog(), R.id.tv_remind_cancel);
        screen.findViewById(R.id.ll_reboot).performClick();
        click(dialog(), R.id.tv_remind_confirm);
        Cloud.await(() -> screen.getString(R.string.device_restart_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, device.settings("info").get("Restarts").getAsInt());
    }

    @Test
    public void upgradeAsksThenOffersTheTargetThenStartsIt() throws Exception {
        device.settings("firmware").addProperty("TargetVersionCode", "2.0");
        screen.findViewById(R.id.ll_upgrade_device).performClick();
        Dialog ask = dialog();
        // The first dialog is a plain confirmation labelled sure; the target version appears only
        // after the server is asked.
        assertEquals(screen.getString(R.string.sure), ((TextView) ask.findViewById(R.id.tv_remind_confirm)).getText().toString());
        click(ask, R.id.tv_remind_confirm);
        Cloud.await(() -> dialog() != ask && dialog() instanceof RemindDialog);
        Dialog offer = dialog();
        assertTrue(((TextView) offer.findViewById(R.id.tv_remind_message)).getText().toString().contains("2.0"));
        click(offer, R.id.tv_remind_confirm);
        // A third reminder reports that the upgrade is running, and the server's FireVersion
        // becomes the target.
        Cloud.await(() -> dialog() != offer && dialog() instanceof RemindDialog);
        assertEquals(screen.getString(R.string.device_is_upgrading), ((TextView) dialog().findViewById(R.id.tv_remind_message)).getText().toString());
        assertEquals("2.0", device.settings("info").get("FireVersion").getAsString());
    }

    @Test
    public void ledDialogSwitchesTheLed() throws Exception {
        screen.findViewById(R.id.ll_led_status).performClick();
        click(dialog(), R.id.toggle_led);
        // The seed has no Led key, so the wait ends once the toggle's request is stored, and the
        // value it stores is 1.
        Cloud.await(() -> device.settings("info").has("Led"));
        assertEquals(1, device.settings("info").get("Led").getAsInt());
    }

    @Test
    public void roamingThresholdsOutOfRangeAreRefusedAndValidOnesKept() throws Exception {
        // lowRssi2G holds -75 once loaded, and the dialog prefills its 2.4G field from it.
        Cloud.await(() -> screen.lowRssi2G == -75);
        screen.findViewById(R.id.ll_repair).performClick();
        Dialog roam = dialog();
        assertEquals("-75", ((EditText) roam.findViewById(R.id.et_24g)).getText().toString());
        ((EditText) roam.findViewById(R.id.et_24g)).setText("-95");
        // -95 is outside the 2.4G range, so the g24 message appears and nothing is saved.
        click(roam, R.id.tv_save);
        assertEquals(screen.getString(R.string.g24_shuold_be), ShadowToast.getTextOfLatestToast());
        ((EditText) roam.findViewById(R.id.et_24g)).setText("-60");
        ((EditText) roam.findViewById(R.id.et_5g)).setText("-70");
        // Valid values close the dialog once saved, and the server stores them as LowRssi2_4G and
        // LowRssi5G.
        click(roam, R.id.tv_save);
        Cloud.await(() -> !roam.isShowing());
        assertEquals(-60, device.settings("roamThreshold").get("LowRssi2_4G").getAsInt());
        assertEquals(-70, device.settings("roamThreshold").get("LowRssi5G").getAsInt());
    }

    @Test
    public void roamingBoundsAreInclusiveAndTheShownFiveGFieldIsChecked() throws Exception {
        screen.findViewById(R.id.ll_repair).performClick();
        Dialog roam = dialog();
        ((EditText) roam.findViewById(R.id.et_24g)).setText("-30");
        ((EditText) roam.findViewById(R.id.et_5g)).setText("-91");
        // -91 is below the 5G bound, so the g5 message appears even though the 2.4G value -30 is
        // valid.
        click(roam, R.id.tv_save);
        assertEquals(screen.getString(R.string.g5_shuold_be), ShadowToast.getTextOfLatestToast());
        ((EditText) roam.findViewById(R.id.et_5g)).setText("-90");
        // -90 is accepted, so both ends (-30 for 2.4G and -90 for 5G) lie inside the ranges.
        click(roam, R.id.tv_save);
        Cloud.await(() -> !roam.isShowing());
        assertEquals(-30, device.settings("roamThreshold").get("LowRssi2_4G").getAsInt());
        assertEquals(-90, device.settings("roamThreshold").get("LowRssi5G").getAsInt());
    }

    @Test
    public void emptyFiveGThresholdIsAcceptedWhenTheDeviceHasNoFiveG() throws Exception {
        // A new server is started with empty Rodio and Wrieless lists so the device reports no 5G
        // band, and a new screen is built against it.
        server.stop();
        server = startCloud();
        device = server.state().device(SN);
        JsonObject w = device.settings("wireless");
        w.add("Rodio", new JsonArray());
        w.add("Wrieless", new JsonArray());
        screen = Robolectric.buildActivity(DeviceContainActivity.class, cardIntent(device)).setup().get();
        Cloud.await(() -> text(R.id.tv_score).equals("100"));
        screen.findViewById(R.id.ll_repair).performClick();
        Dialog roam = dialog();
        ((EditText) roam.findViewById(R.id.et_5g)).setText("");
        // A blank 5G field is accepted here, and the 2.4G threshold keeps its prefilled -75.
        click(roam, R.id.tv_save);
        Cloud.await(() -> !roam.isShowing());
        assertEquals(-75, device.settings("roamThreshold").get("LowRssi2_4G").getAsInt());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // The two arrays pair by index: clicking ids[i] must start screens[i]. layout_more opens
        // NetWork24Activity, the same screen as ll_24_wifi.
        int[] ids = {R.id.ll_device_list, R.id.ll_speed_test, R.id.ll_time_control, R.id.rk_msg, R.id.ll_24_wifi,
                R.id.ll_5g_wifi, R.id.layout_more};
        Class<?>[] screens = {ConnectClientListActivity.class, SpeedTestActivity.class, TimeLimitListActivity.class,
                NoticeActivity.class, NetWork24Activity.class, NetWork5Activity.class, NetWork24Activity.class};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        screen.findViewById(R.id.tv_more_fuc).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceContrlActivity.class.getName(), more.getComponent().getClassName());
        // The more intent carries Has5G as true for this two-band device and the loaded version
        // 1.0.
        assertTrue(more.getBooleanExtra("Has5G", false));
        assertEquals("1.0", more.getStringExtra("CurrentVersion"));
    }

    @Test
    public void exchangeDevicePicksAnotherBoundDeviceAndLoadsIt() throws Exception {
        // A distinct company id lets the test see it carried into the preferences after the
        // switch.
        server.state().device("SN0002").companyId = "C2";
        screen.findViewById(R.id.ll_exchange).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // DeviceExchangeDialog is an activity, built from the intent the exchange button started.
        DeviceExchangeDialog exchange = Robolectric.buildActivity(DeviceExchangeDialog.class, pick).setup().get();
        RecyclerView list = exchange.findViewById(R.id.recyclerView);
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Both bound devices are listed; position 1 is SN0002, and clicking it sets the result
        // intent with that device's extras.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_device_item).performClick();
        Intent result = shadowOf(exchange).getResultIntent();
        assertEquals("SN0002", result.getStringExtra("Sn"));
        assertEquals("R200", result.getStringExtra("DeviceTypeEn"));
        // Delivers the picker's result to the device screen as if the picker had finished with
        // RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        // Either change ends the wait, and the assertions below then require both the screen and
        // the preferences to show SN0002.
        Cloud.await(() -> text(R.id.tv_device_sn).equals("SN0002") || "SN0002".equals(UserPrefs.getString("sn", "")));
        assertEquals("SN0002", text(R.id.tv_device_sn));
        assertEquals("R200", text(R.id.tv_device_type_name));
        // The company id preference is replaced with that of the new device.
        assertEquals("C2", UserPrefs.getString("key_company_id", ""));
        assertEquals(server.state().device("SN0002").mac, text(R.id.mac_tv));
    }

    @Test
    public void offlineDeviceShowsOffline() throws Exception {
        // The server reports the device as offline, and a refresh reloads the status label.
        device.online = 0;
        screen.onRefresh();
        Cloud.await(() -> text(R.id.tv_device_status).equals(screen.getString(R.string.offline)));
    }
}
