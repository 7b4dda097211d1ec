/*
 * Grants the permissions the form may ask for, starts the stub with one user and builds the old
 * login form; login fills phone and password and taps the login button. A wrong password for a
 * known phone and the right password for an unknown phone must both end in the same refusal toast
 * and start no screen. An empty phone must be refused by the form itself.
 */
package com.talvatia.smarthome.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login form refuses what the cloud or its own checks refuse, with the message the code gives. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityOldTest {

    private CloudServer server;
    private LoginActivityOld form;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the form is built, so its setup finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = Cloud.start("--user", "13800000001:secret1");
        form = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    private void login(String phone, String password) {
        ((EditText) form.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void wrongPasswordAndUnknownPhoneAreRefused() throws Exception {
        login("13800000001", "wrong");
        Cloud.await(() -> "账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait cannot pass on the first refusal's toast.
        ShadowToast.reset();
        login("13900000000", "secret1");
        // The same literal text as above, so the message does not tell which field was wrong.
        Cloud.await(() -> "账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        login("", "secret1");
        // Read with no wait right after the click, so the form refuses on the main thread without
        // a request.
        assertEquals(form.getString(R.string.phone_number_is_empty_hint), ShadowToast.getTextOfLatestToast());
    }
}
