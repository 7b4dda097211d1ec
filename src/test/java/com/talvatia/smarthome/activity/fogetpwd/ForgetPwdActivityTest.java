/*
 * Starts the cloud stub with one user, saves that user's id and opens the reset screen. enter
 * fills both password fields and taps confirm. Matching entries must change the password stored in
 * the stub and raise a dialog whose confirm finishes the screen. Differing entries must raise a
 * toast and leave the stored password as it was.
 */
package com.talvatia.smarthome.activity.fogetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Resetting the signed-in user's password, as the personal page opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private CloudServer server;
    private ForgetPwdActivity screen;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1");
        // The id is read from the stub's state by phone, not written by hand.
        UserPrefs.saveUserId(server.state().userByPhone("13800000001").id);
        screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private void enter(String password, String again) {
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_sure_new_pwd)).setText(again);
        screen.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void newPasswordIsSavedAndConfirmedClosesTheScreen() throws Exception {
        enter("changed9", "changed9");
        // The save runs in the background, so the test waits for the confirm dialog before it
        // reads the stub.
        Cloud.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm) != null);
        assertEquals("changed9", server.state().userByPhone("13800000001").password);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void differingPasswordsAreRefused() {
        enter("changed9", "changed8");
        // Read straight after the click with no wait, so the refusal happens on the main thread;
        // the next line shows nothing was stored.
        assertEquals(screen.getString(R.string.twice_pwd_is_not_equal), ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", server.state().userByPhone("13800000001").password);
    }
}
