/*
 * Starts the stub with a device bound to one user, then saves that user's id and the serial. open
 * builds a band screen from a plain intent, waits for the SSID field to fill as the sign that the
 * settings loaded, and idles the main looper. Save tests change fields and save through
 * actionbar_right on the 2.4G screen or tv_save on the 5G one. They then wait for the success
 * toast, check the stub's wireless settings, and open a fresh screen to see the stored values.
 * Refusal tests read the toast straight after the click, with no wait.
 */
package com.talvatia.smarthome.activity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 2.4G and 5G screens, opened as the device screen opens them, load, save and reload their band's settings. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkBandActivityTest {

    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:TR-100:0", "--bind", "SN0001:13800000001");
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        // the device screen stores its serial under "sn" before it opens the band screens
        UserPrefs.putString("sn", "SN0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T extends Activity> T open(Class<T> band) throws Exception {
        // Each call builds a new screen that loads from the stub again, so reopening shows what
        // was stored.
        T screen = Robolectric.buildActivity(band, new Intent(RuntimeEnvironment.getApplication(), band)).setup().get();
        EditText ssid = screen.findViewById(R.id.et_wifi_ssid);
        // An empty SSID field means the load has not yet filled the form.
        Cloud.await(() -> ssid.length() > 0);
        // Runs work posted during the load before the test changes any field.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void savedSettingsShowOnReloadWithTheChosenBandwidth() throws Exception {
        NetWork24Activity screen = open(NetWork24Activity.class);
        ((EditText) screen.findViewById(R.id.et_wifi_ssid)).setText("Home-24");
        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("goodpass1");
        ((Spinner) screen.findViewById(R.id.spinner_brandwidth)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinner_singal)).setSelection(6);
        screen.findViewById(R.id.tg_hide_wifi).performClick();
        // Runs callbacks posted by the selections and the toggle before save reads them.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.actionbar_right).performClick();
        // Saving runs in the background; the success toast marks it done.
        Cloud.await(() -> screen.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject radio = server.state().device("SN0001").settings("wireless").getAsJsonArray("Rodio").get(0).getAsJsonObject();
        // Bandwidth position 1 on the 2.4G screen is stored as Htmode 3 in Rodio entry 0.
        assertEquals(3, radio.get("Htmode").getAsInt());
        NetWork24Activity again = open(NetWork24Activity.class);
        assertEquals("Home-24", ((EditText) again.findViewById(R.id.et_wifi_ssid)).getText().toString());
        assertEquals("goodpass1", ((EditText) again.findViewById(R.id.et_wifi_pwd)).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_brandwidth)).getSelectedItemPosition());
        assertEquals(6, ((Spinner) again.findViewById(R.id.spinner_singal)).getSelectedItemPosition());
    }

    @Test
    public void anSsidWithASpaceDollarOrQuoteIsRefusedWithTheSsidMessage() throws Exception {
        NetWork24Activity screen = open(NetWork24Activity.class);
        String before = ((EditText) screen.findViewById(R.id.et_wifi_ssid)).getText().toString();
        ((EditText) screen.findViewById(R.id.et_wifi_ssid)).setText("My Home");
        screen.findViewById(R.id.actionbar_right).performClick();
        // A space is reported through the space string, while $ and the quote below are appended
        // as themselves.
        assertEquals(screen.getString(R.string.wireless_input_wrong) + screen.getString(R.string.space),
                ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh screen still shows the SSID from before, so the refused save stored nothing.
        assertEquals(before, open(NetWork24Activity.class).<EditText>findViewById(R.id.et_wifi_ssid).getText().toString());
        ((EditText) screen.findViewById(R.id.et_wifi_ssid)).setText("My$Home");
        screen.findViewById(R.id.actionbar_right).performClick();
        assertEquals(screen.getString(R.string.wireless_input_wrong) + "$", ShadowToast.getTextOfLatestToast());
        // The 5G screen applies the same check and saves through tv_save.
        NetWork5Activity fiveG = open(NetWork5Activity.class);
        ((EditText) fiveG.findViewById(R.id.et_wifi_ssid)).setText("My\"Home");
        fiveG.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.wireless_input_wrong) + "\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyThe5gBandChangesAndShowsOnReload() throws Exception {
        NetWork5Activity screen = open(NetWork5Activity.class);
        ((EditText) screen.findViewById(R.id.et_wifi_ssid)).setText("Home-5G");
        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("fivegpass");
        ((Spinner) screen.findViewById(R.id.spinner_brandwidth)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.spinner_send_power)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_save).performClick();
        Cloud.await(() -> screen.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject radios = server.state().device("SN0001").settings("wireless");
        // Rodio entry 1 belongs to the 5G screen: bandwidth position 0 is stored as Htmode 1 and
        // power position 4 as Txpower 50.
        assertEquals(1, radios.getAsJsonArray("Rodio").get(1).getAsJsonObject().get("Htmode").getAsInt());
        assertEquals(50, radios.getAsJsonArray("Rodio").get(1).getAsJsonObject().get("Txpower").getAsInt());
        // The first Wrieless entry keeps its Talvatia- name, so the 5G save did not rename it.
        assertTrue(radios.getAsJsonArray("Wrieless").get(0).getAsJsonObject().get("SsidName").getAsString().startsWith("Talvatia-"));
        NetWork5Activity again = open(NetWork5Activity.class);
        assertEquals("Home-5G", ((EditText) again.findViewById(R.id.et_wifi_ssid)).getText().toString());
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner_brandwidth)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) again.findViewById(R.id.spinner_send_power)).getSelectedItemPosition());
    }

    @Test
    public void aShortPasswordIsRefused() throws Exception {
        NetWork5Activity screen = open(NetWork5Activity.class);
        ((EditText) screen.findViewById(R.id.et_wifi_pwd)).setText("short");
        screen.findViewById(R.id.tv_save).performClick();
        // A five-character password is refused with the WPA hint, read with no wait after the
        // click.
        assertEquals(screen.getString(R.string.wifi_pwd_hint_wpa), ShadowToast.getTextOfLatestToast());
    }
}
