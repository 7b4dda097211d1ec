package com.talvatia.smarthome.activity.wifiset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The WAN mode screen, started as DeviceContrlActivity's case 5 starts it (a plain intent; that grid
 * never shows a sixth item, so it is started directly): static and PPPoE are saved and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSetActivityTest {

    private CloudServer server;

    @Before
    public void start() throws Exception {
        // One user, plus device SN0001 bound to that user's phone, so the screen has a bound
        // device to read and save.
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:TR-100:0", "--bind", "SN0001:13800000001");
        // Both settings are in place before any screen is built, because `open` creates the
        // activity only after this method.
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        UserPrefs.putString("sn", "SN0001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private WifiSetActivity open(int shownLayout) throws Exception {
        WifiSetActivity screen;
        // the cloud answers after the first frame, as over a real network: the spinner's first
        // selection (DHCP) comes before the loaded type
        synchronized (server.state()) {
            screen = Robolectric.buildActivity(WifiSetActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WifiSetActivity.class)).setup().get();
        }
        // Done when the expected mode's layout is visible and the latest dialog has closed. This
        // relies on the screen having shown a dialog while it loaded.
        Cloud.await(() -> screen.findViewById(shownLayout).getVisibility() == View.VISIBLE 
                && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private void save(WifiSetActivity screen) throws Exception {
        // Without the reset, an earlier success toast would satisfy the wait at once, before this
        // save's reply arrives.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_save).performClick();
        Cloud.await(() -> screen.getString(R.string.wifi_set_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staticAndPppoeSettingsShowAgainOnReload() throws Exception {
        // A fresh device reports DHCP, so the first open expects that layout.
        WifiSetActivity screen = open(R.id.ll_dhcp);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // Idling lets the spinner's selection handler show the static fields before they are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_ip)).setText("192.168.5.20");
        ((EditText) screen.findViewById(R.id.et_netmast)).setText("255.255.255.0");
        ((EditText) screen.findViewById(R.id.et_gateway)).setText("192.168.5.1");
        ((EditText) screen.findViewById(R.id.et_dns)).setText("192.168.5.1");
        save(screen);

        // A new activity instance: the static layout and IP can only come from what the cloud
        // saved.
        screen = open(R.id.ll_static);
        assertEquals("192.168.5.20", ((EditText) screen.findViewById(R.id.et_ip)).getText().toString());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_pppoe_account)).setText("user@isp");
        ((EditText) screen.findViewById(R.id.et_pppoe_password)).setText("dialpass");
        ((EditText) screen.findViewById(R.id.et_mtu)).setText("99999999999");
        // A plain click, not `save`: the refusal toast shows without any cloud reply, since
        // 99999999999 is larger than an int can hold (2147483647).
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.pppoe_mtu_isnull), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_mtu)).setText("1492");
        save(screen);

        screen = open(R.id.ll_pppoe);
        // Position 2 is the PPPoE entry chosen before saving.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("user@isp", ((EditText) screen.findViewById(R.id.et_pppoe_account)).getText().toString());
        assertEquals("1492", ((EditText) screen.findViewById(R.id.et_mtu)).getText().toString());
    }
}
