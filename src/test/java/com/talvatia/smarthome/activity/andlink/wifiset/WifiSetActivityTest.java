/*
 * Exercises the AndLink Wi-Fi settings list against a stub cloud: switching a radio off, saving
 * transmit power, editing an SSID and password through a dialog, and showing or hiding a password.
 * Setup opens the screen once per test and keeps its list in rows after all four rows are laid
 * out. Tests then reach rows by position through row. Rows 0 and 2 act on the 2.4G and 5G radios,
 * and rows 1 and 3 carry a name and a password.
 */
package com.talvatia.smarthome.activity.andlink.wifiset;

import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.SN;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.ap;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.laidOut;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.click;
import static com.talvatia.smarthome.activity.andlink.AndLinkHomeActivityTest.radio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The AndLink Wi-Fi settings, as the home screen's Wi-Fi row opens them. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetActivityTest {

    private CloudServer server;
    /**
     * Set in open once the list has four laid-out rows; row views can be replaced when the list
     * reloads, so tests fetch them again through row instead of keeping them.
     */
    private RecyclerView rows;

    @Before
    public void open() throws Exception {
        server = AndLinkHomeActivityTest.cloud();
        UserPrefs.putString("sn", SN);
        UserPrefs.putString("key_company_id", "");
        WifiSetActivity wifi = Robolectric.buildActivity(WifiSetActivity.class).setup().get();
        rows = wifi.findViewById(R.id.rv_wifi);
        Cloud.await(() -> laidOut(rows).getChildCount() == 4);
    }

    @After
    public void close() {
        server.stop();
    }

    private View row(int i) {
        return rows.getChildAt(i);
    }

    @Test
    public void radioSwitchesOffAndPowerChanges() throws Exception {
        assertEquals("2.4G", ((TextView) row(0).findViewById(R.id.tv_radio_tyoe)).getText().toString());
        row(0).findViewById(R.id.toggle_btn).performClick();
        Cloud.await(() -> radio(server, "2.4G").get("Enable").getAsInt() == 0);
        // Turning the radio off makes the list reload, so the test waits for four rows again
        // before reaching into row 2.
        Cloud.await(() -> laidOut(rows).getChildCount() == 4);
        row(2).findViewById(R.id.iv_save).performClick();
        // Saving row 2 without editing its power writes "30" as the 5G radio's TransmitPower.
        Cloud.await(() -> "30".equals(radio(server, "5G").get("TransmitPower").getAsString()));
    }

    @Test
    public void ssidEditIsSavedAndShownOnReload() throws Exception {
        row(1).findViewById(R.id.rl_modify_ssid).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs pending main-thread work so the dialog is fully set up before its fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) dialog.findViewById(R.id.et_name)).setText("Home_24");
        ((TextView) dialog.findViewById(R.id.et_pwd_ssid_item)).setText("abc<defgh");
        click(dialog, R.id.tv_save);
        // A password containing '<' is refused with a toast whose text ends with a list of
        // characters that includes '<', and the dialog stays open for the retry below.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("`'<>(&#)\\ $"));
        ((TextView) dialog.findViewById(R.id.et_pwd_ssid_item)).setText("newpass123");
        click(dialog, R.id.tv_save);
        Cloud.await(() -> !dialog.isShowing());
        Cloud.await(() -> "Home_24".equals(((TextView) row(1).findViewById(R.id.et_name)).getText().toString()));
        // The new password lands in the first entry of the access point's Configurations array,
        // and the saved name reappears in row 1 after the reload.
        assertEquals("newpass123", ap(server).getAsJsonArray("Configurations").get(0).getAsJsonObject().get("Pwd").getAsString());
    }

    @Test
    public void passwordShowsAndHidesPerRow() {
        TextView pwd = row(1).findViewById(R.id.et_pwd);
        row(1).findViewById(R.id.rl_pwd).performClick();
        // Tapping row 1's password area sets its field to 0x90, the visible-password variation,
        // and leaves row 3 as it was. A second tap sets 0x81, the text class with the password
        // variation, which hides it again.
        assertEquals(0x90, pwd.getInputType());
        assertNotEquals(0x90, ((TextView) row(3).findViewById(R.id.et_pwd)).getInputType());
        row(1).findViewById(R.id.rl_pwd).performClick();
        assertEquals(0x81, pwd.getInputType());
    }
}
