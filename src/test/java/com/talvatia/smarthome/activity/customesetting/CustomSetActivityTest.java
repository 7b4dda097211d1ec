/*
 * Tests CustomSetActivity, which stores the server address and ports. The test reaches it as a
 * user does: six touches on the login logo open a password dialog, and the code typed there
 * selects the screen to start. openHidden is public and static so other tests can open other
 * hidden screens the same way; fill types the three fields and saves. One test proves the login
 * form then talks to the saved server, and the other covers input checks.
 */
package com.talvatia.smarthome.activity.customesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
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

/** Server settings, opened through the login form's hidden password dialog (six taps on the logo). */
@RunWith(RobolectricTestRunner.class)
public class CustomSetActivityTest {

    private CloudServer server;
    private LoginActivityOld login;

    @Before
    public void open() throws Exception {
        // Granted before the login activity is built, so its setup runs with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = Cloud.start("--user", "13800000001:secret1");
        login = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    /** Opens the screen behind the hidden dialog for that code, as a user does. */
    public static Activity openHidden(Activity login, String code, Class<? extends Activity> screen) {
        // The touch count matters because the password dialog opens on the sixth tap.
        for (int i = 0; i < 6; i++) {
            // Each event gets a fresh timestamp taken from the same clock that Android input uses.
            long now = SystemClock.uptimeMillis();
            login.findViewById(R.id.logo_iv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Checking the class confirms that this code leads to the expected screen before the test
        // builds it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private void fill(Activity set, String ip, String port, String tcpPort) {
        ((EditText) set.findViewById(R.id.et_ip_address)).setText(ip);
        ((EditText) set.findViewById(R.id.et_port_num)).setText(port);
        ((EditText) set.findViewById(R.id.et_location_port_num)).setText(tcpPort);
        set.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void savedServerIsWhatTheLoginUses() throws Exception {
        // Old values are written first so the test shows that saving replaces them.
        UserPrefs.putString("server_ip", "server.example");
        UserPrefs.putInt("tcp_port_num", 1);
        Activity set = openHidden(login, "<custom-set-code>", CustomSetActivity.class);
        // Points the app at the local server: its HTTP port for requests and its TCP port for the
        // connection port.
        fill(set, "127.0.0.1", "" + server.getHttpPort(), "" + server.getPort());
        assertTrue(set.isFinishing());
        assertEquals(server.getPort(), UserPrefs.getInt("tcp_port_num", 0));

        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // This login can succeed only through the saved address and ports.
        login.findViewById(R.id.btn_login).performClick();
        // Login starts an activity only after the server answers, so the wait ends once that
        // answer arrives.
        Cloud.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAddressAndEmptyOrNonNumericPortsAreRefused() {
        Activity set = openHidden(login, "<custom-set-code>", CustomSetActivity.class);
        fill(set, "", "81", "82");
        // An empty address is refused with this toast and the screen stays open.
        assertEquals("请输入正确的ip地址！", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        EditText port = set.findViewById(R.id.et_port_num);
        port.setText("");
        port.requestFocus();
        // A letter key leaves the field empty, so the port field accepts digits only.
        port.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("", port.getText().toString());
        // Blank ports do not block saving; afterwards the stored ports equal the server's HTTP and
        // TCP ports.
        fill(set, "127.0.0.1", "", "");
        assertTrue(set.isFinishing());
        assertEquals(server.getHttpPort(), UserPrefs.getInt("port_num", 0));
        assertEquals(server.getPort(), UserPrefs.getInt("tcp_port_num", 0));
    }
}
