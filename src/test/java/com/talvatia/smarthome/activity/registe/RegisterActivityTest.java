/*
 * Tests registration under Robolectric against a local cloud stub that already holds one user.
 * Setup grants the phone-state permission and builds the register screen. One test picks a zone
 * and the last country, registers a new phone number, checks what the stub stored, and logs in
 * from the success dialog. The other registers the existing number and expects the refusal toast.
 * fill types the phone number and password and ticks the agreement box.
 */
package com.talvatia.smarthome.activity.registe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone with a picked zone and country, then logging in from the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private CloudServer server;
    private RegisterActivity screen;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = Cloud.start("--user", "13800000001:secret1");
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private void fill(String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_register_agreement)).setChecked(true);
    }

    @Test
    public void registersWithThePickedZoneAndCountryThenLogsIn() throws Exception {
        screen.findViewById(R.id.zone_tv).performClick();
        Dialog zones = ShadowDialog.getLatestDialog();
        TextView zone = screen.findViewById(R.id.zone_tv);
        // Confirm is tapped again on every poll until the zone text ends with the expected
        // district, so a tap made before the dialog's regions have loaded is simply repeated.
        Cloud.await(() -> {
            zones.findViewById(R.id.tv_comfirm).performClick();
            return zone.getText().toString().endsWith("东城区");
        });
        Spinner countries = screen.findViewById(R.id.country_spinner);
        // Picks the last country; idling the main looper then delivers the spinner's selection
        // callback before the form is sent.
        countries.setSelection(countries.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        fill("13900000002", "newpass1");
        screen.findViewById(R.id.btn_login).performClick();
        // Success shows a new dialog, so the wait ends once the latest dialog is neither the zone
        // dialog nor null.
        Cloud.await(() -> ShadowDialog.getLatestDialog() != zones && ShadowDialog.getLatestDialog() != null);
        CloudState.User user = server.state().userByPhone("13900000002");
        // The stub's new user must carry the picked district as RegionLv3 and the screen's
        // countryName as its country.
        assertEquals("110101", user.address.getAsJsonObject("RegionLv3").get("Id").getAsString());
        assertEquals(screen.countryName, user.country);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        // The login after confirming is asynchronous, so the started-activity queue is peeked
        // until an intent appears.
        Cloud.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefused() throws Exception {
        fill("13800000001", "other12");
        screen.findViewById(R.id.btn_login).performClick();
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast is the code 528 followed by the already-registered text, and no screen
        // is started.
        assertEquals("528" + screen.getString(R.string.CodeRegisterExist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
