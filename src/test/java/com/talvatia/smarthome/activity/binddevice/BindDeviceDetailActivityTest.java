/*
 * Walks the add-device flow: a scanner opened with pageType 1 takes a typed serial, starts
 * BindDeviceDetailActivity, and that screen asks a local cloud server about devices in different
 * ownership states. typeSerial and remind are the shared steps. The first returns the bind screen
 * once it shows the serial or a toast. The second polls the shown dialogs for the reminder that
 * closes each bind or authorization request. Tests then check the server's own records (owner,
 * address, notices), not only the screen.
 */
package com.talvatia.smarthome.activity.binddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.capture.CaptureActivity;
import com.talvatia.smarthome.activity.device.DeviceContainActivity;
import com.talvatia.smarthome.dialog.AddressSelectDialog;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/**
 * Adding a device: the scanner's manual entry opens the bind screen, which shows what the cloud
 * says of the serial and binds it or asks its owner for authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceDetailActivityTest {

    /**
     * The application context, used to build intents and read strings outside any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    private CloudState.User alice;

    @Before
    public void open() throws Exception {
        // SN0001 has no owner, SN0002 belongs to the second user and SN0003 already belongs to the
        // signed-in user; these match the free, foreign and already-bound cases tested below.
        server = Cloud.start("--user", "13800000001:secret1:Alice", "--user", "13800000002:secret2:Bob",
                "--device", "SN0001:AX3000:0", "--device", "SN0002:AX1800:1", "--device", "SN0003:AX3000:0",
                "--bind", "SN0002:13800000002", "--bind", "SN0003:13800000001");
        alice = server.state().userByPhone("13800000001");
        // Signs in by storing the user id only; no login screen runs.
        UserPrefs.saveUserId(alice.id);
    }

    @After
    public void close() {
        server.stop();
    }

    /** The bind screen for a serial, typed in the scanner opened from the device list's add card. */
    private BindDeviceDetailActivity typeSerial(String sn) throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class).putExtra("pageType", 1)).setup().get();
        capture.findViewById(R.id.tv_input_sn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.barcode_et)).setText(sn);
        // Confirming the manual-entry dialog makes the scanner start the bind screen. Robolectric
        // only records that intent, so the test builds the activity from it itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(BindDeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        BindDeviceDetailActivity bind = Robolectric.buildActivity(BindDeviceDetailActivity.class, next).setup().get();
        // Either outcome ends the wait: the serial appears in the detail field after a successful
        // lookup, and a toast covers not-found and already-bound, so each caller must check which
        // one it got.
        Cloud.await(() -> sn.equals(((TextView) bind.findViewById(R.id.slave_cmei_tv)).getText().toString())
                || ShadowToast.getLatestToast() != null);
        return bind;
    }

    /** The reminder dialog on screen, once it shows. */
    private static Dialog remind() throws Exception {
        // A one-element array lets the lambda hand back its result, because captured locals must
        // be effectively final.
        Dialog[] found = new Dialog[1];
        Cloud.await(() -> {
            // getShownDialogs also returns dialogs that have since closed, so isShowing plus the
            // presence of the confirm button picks the reminder still on screen; when several
            // match, the last one wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_remind_confirm) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aFreeDeviceIsBoundWithTheTypedAddressAndItsScreenOpens() throws Exception {
        BindDeviceDetailActivity bind = typeSerial("SN0001");
        bind.findViewById(R.id.bind_right_now_tv).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.et_address)).setText("12 Garden Road");
        // Binding asks for an address first, and the bind request is sent only after this confirm.
        address.findViewById(R.id.tv_sure).performClick();

        // Confirming the success reminder opens the device screen for the serial and finishes the
        // bind screen.
        remind().findViewById(R.id.tv_remind_confirm).performClick();
        Intent device = shadowOf(bind).getNextStartedActivity();
        assertEquals(DeviceContainActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("SN0001", device.getStringExtra("Sn"));
        assertTrue(bind.isFinishing());
        CloudState.Device bound = server.state().device("SN0001");
        assertEquals(alice.id, bound.owner);
        // The typed address text is stored under the Info key of the device's address.
        assertEquals("12 Garden Road", bound.address.get("Info").getAsString());
    }

    @Test
    public void inAChineseLocaleThePickedRegionIsTheBoundAddress() throws Exception {
        // The default locale is saved and restored in finally so that a failed assertion cannot
        // leave later tests running in Chinese.
        Locale before = Locale.getDefault();
        // In this locale the bind button opens the region picker (AddressSelectDialog) rather than
        // the plain address dialog.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            BindDeviceDetailActivity bind = typeSerial("SN0001");
            bind.findViewById(R.id.bind_right_now_tv).performClick();
            AddressSelectDialog regions = (AddressSelectDialog) ShadowDialog.getLatestDialog();
            // districtId is private and is read by reflection. Waiting until it holds this
            // district means the picker's region lists have loaded, so confirming binds with that
            // region.
            Cloud.await(() -> "110101".equals(ReflectionHelpers.getField(regions, "districtId")));
            regions.findViewById(R.id.tv_comfirm).performClick();
            // Waiting for the reminder means the bind has finished before the server's address is
            // read; the reminder itself is not confirmed.
            remind();
        } finally {
            Locale.setDefault(before);
        }
        JsonObject address = server.state().device("SN0001").address;
        // The picked region's levels are stored separately, each with its own Id: level 1 is
        // 110000 and level 3 is 110101.
        assertEquals("110000", address.getAsJsonObject("RegionLv1").get("Id").getAsString());
        assertEquals("110101", address.getAsJsonObject("RegionLv3").get("Id").getAsString());
    }

    @Test
    public void aDeviceAlreadyBoundToTheUserIsNotOfferedAgain() throws Exception {
        BindDeviceDetailActivity bind = typeSerial("SN0003");
        // A device the user already owns produces this toast, and the bind button is hidden.
        Cloud.await(() -> bind.getString(R.string.device_is_binded_with_me).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bind.findViewById(R.id.bind_right_now_tv).getVisibility());
    }

    @Test
    public void aDeviceOfAnotherUserAsksItsOwnerForAuthorization() throws Exception {
        BindDeviceDetailActivity bind = typeSerial("SN0002");
        TextView button = bind.findViewById(R.id.bind_right_now_tv);
        // For another user's device the bind button is relabelled as an authorization request once
        // the lookup finishes.
        Cloud.await(() -> bind.getString(R.string.applay_authorization).equals(button.getText().toString()));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Dialog sent = remind();
        assertEquals(bind.getString(R.string.auth_success_hint),
                ((TextView) sent.findViewById(R.id.tv_remind_message)).getText().toString());
        // The request is stored as a notice, with the signed-in user as sender and the device's
        // owner as recipient.
        CloudState.Notice asked = server.state().notices.get(0);
        assertEquals(alice.id, asked.senderId);
        assertEquals(server.state().userByPhone("13800000002").id, asked.userId);
        sent.findViewById(R.id.tv_remind_confirm).performClick();
        assertTrue(bind.isFinishing());
        // Ownership stays with the second user, because the request does not transfer the device.
        assertEquals("13800000002", server.state().user(server.state().device("SN0002").owner).phone);
    }

    @Test
    public void anUnknownSerialIsReportedAndABlankOneRefusedBeforeAnyRequest() throws Exception {
        // An unknown serial still opens the bind screen; the not-found toast comes from its
        // lookup.
        typeSerial("NOSUCH");
        Cloud.await(() -> app.getString(R.string.CodeDeviceNotFound).equals(ShadowToast.getTextOfLatestToast()));

        // A fresh scanner is built because the first scanner's entry dialog was already used.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class).putExtra("pageType", 1)).setup().get();
        capture.findViewById(R.id.tv_input_sn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertEquals(app.getString(R.string.sn_no_is_null), ShadowToast.getTextOfLatestToast());
        // A blank serial only shows a toast and leaves the entry dialog open for correction.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
