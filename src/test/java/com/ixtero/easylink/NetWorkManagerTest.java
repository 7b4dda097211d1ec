/*
 * Runs NetWorkManager through Robolectric as an app would, by initialising it with the application
 * and registering a listener. It then changes Wi-Fi state through the shadow ConnectivityManager
 * plus a CONNECTIVITY_ACTION broadcast. The test checks three things: connecting starts
 * HisMainManager and disconnecting stops it, the listener hears each handled broadcast, and after
 * release a further broadcast neither starts HisMainManager nor reaches the listener.
 */
package com.ixtero.easylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** NetWorkManager has no caller in the app: run as its caller would (init, register), with system broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkManagerTest {

    private void wifi(Application app, NetworkInfo.State state) {
        // The detailed state is chosen to agree with the coarse state, so CONNECTED pairs with
        // CONNECTED and anything else with DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager's stored Wi-Fi info and the broadcast extra hold the same object, so code
        // that reads either source sees the same new state.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receivers
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiUpAndDownStartAndStopTheProtocolAndReachTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        NetWorkManager.OnNetChangeListener listener = (context, intent) -> heard.add(intent);
        NetWorkManager.getInstance().init(app);
        NetWorkManager.getInstance().register(listener);

        wifi(app, NetworkInfo.State.CONNECTED);
        assertTrue(HisMainManager.getInstance().isRunning());
        wifi(app, NetworkInfo.State.DISCONNECTED);
        assertFalse(HisMainManager.getInstance().isRunning());
        // One intent is heard for each of the two broadcasts, so the count is 2.
        assertEquals(2, heard.size());

        NetWorkManager.getInstance().release();
        wifi(app, NetworkInfo.State.CONNECTED);
        assertFalse("released: broadcasts no longer handled", HisMainManager.getInstance().isRunning());
        // Still 2 after release, so the third broadcast did not reach the listener either.
        assertEquals(2, heard.size());
    }
}
