package com.talvatia.smarthome.activity.faceinit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Router discovery and login on the local network, opened from the device list's "control" entry.
 * Discovery broadcasts to the Wi-Fi gateway's subnet (no setting points it elsewhere) and the login
 * is router-direct, so with no Wi-Fi here the screen reports that it has no router MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceInitActivityTest {

    private CloudServer server;
    private Activity init;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        server = Cloud.start("--user", "13800000001:secret1");
        UserPrefs.saveUserId(server.state().userByPhone("13800000001").id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("pageType", 1);
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.ll_control).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FaceInitActivity.class.getName(), next.getComponent().getClassName());
        init = Robolectric.buildActivity(FaceInitActivity.class, next).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void searchWithoutWifiFindsNoRouter() {
        assertEquals(init.getString(R.string.can_not_get_mac), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRouterPasswordIsRefused() {
        init.findViewById(R.id.tv_login).performClick();
        assertEquals(init.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
    }
}
