/*
 * Starts the stub with one user for each test. openWith lets TalvatiaActivityOpen.open start a
 * screen from a bare host activity, then builds LoginActivity from the intent the host recorded,
 * so the login runs with whatever open put in it. A known phone must lead to HomeActivity; an
 * unknown one must finish the screen with the refusal toast.
 */
package com.talvatia.smarthome.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortatra.talvatia.TalvatiaActivityOpen;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone number that TalvatiaActivityOpen.open hands over logs in by phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = Cloud.start("--user", "13800000001:secret1");
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    private LoginActivity openWith(String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TalvatiaActivityOpen.open(host, phone);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void knownPhoneOpensTheHomeScreen() throws Exception {
        LoginActivity login = openWith("13800000001");
        // peek leaves the intent in place, so the next line can still take it.
        Cloud.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPhoneIsRefused() throws Exception {
        LoginActivity login = openWith("13900000000");
        // The toast is read only once the screen is finishing, after the refusal has arrived.
        Cloud.await(login::isFinishing);
        assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
    }
}
