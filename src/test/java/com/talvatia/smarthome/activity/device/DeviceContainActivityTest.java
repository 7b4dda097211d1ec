package com.talvatia.smarthome.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device screen (link 0) against the cloud stand-in, opened as the device list's card opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContainActivityTest {

    static final String SN = "SN0001";
    private CloudServer server;
    private CloudState.Device device;
    private DeviceContainActivity screen;

    /** Two clients, one on each band; the user's device bound; the card's UserPrefs and extras. */
    static CloudServer startCloud() throws Exception {
        CloudServer server = Cloud.start("--user", "13800000001:secret1", "--device", SN + ":R100:0",
                "--device", "SN0002:R200:0", "--bind", SN + ":13800000001", "--bind", "SN0002:13800000001");
        CloudState.Device device = server.state().device(SN);
        JsonArray clients = new JsonArray();
        clients.add(client("AA:00:00:00:00:01", 1, "phone"));
        clients.add(client("AA:00:00:00:00:02", 2, "laptop"));
        device.settings("clients").add("ClientList", clients);
        device.settings("info").addProperty("FireVersion", "1.0");
        device.settings("info").addProperty("SoftVersion", "1.0");
        UserPrefs.putString2("user_id", server.state().userByPhone("13800000001").id);
        UserPrefs.putString2("sn", SN);
        UserPrefs.putString2("key_company_id", device.companyId);
        ErrorMessages.lastCode = 0;
        return server;
    }

    static JsonObject client(String mac, int radio, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("StaticMac", mac);
        c.addProperty("RadioId", radio);
        c.addProperty("HostName", name);
        c.addProperty("Uptime", 65);
        c.addProperty("TxBPS", 2048);
        c.addProperty("RxBPS", 100);
        c.addProperty("TxBits", 3000L);
        c.addProperty("RxBits", 4000L);
        return c;
    }

    static Intent cardIntent(CloudState.Device device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceContainActivity.class);
        intent.putExtra("Sn", device.sn);
        intent.putExtra("CompanyId", device.companyId);
        intent.putExtra("Pic", "");
        intent.putExtra("DeviceName", device.nickName);
        intent.putExtra("DeviceTypeEn", device.model);
        intent.putExtra("DeviceType", device.model);
        intent.putExtra("Mac", device.mac);
        intent.putExtra("Did", device.did);
        return intent;
    }

    @Before
    public void open() throws Exception {
        server = startCloud();
        device = server.state().device(SN);
        screen = Robolectric.buildActivity(DeviceContainActivity.class, cardIntent(device)).setup().get();
        Cloud.await(() -> text(R.id.tv_device_list).endsWith("(2)") && text(R.id.tv_score).equals("100"));
    }

    @After
    public void close() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsWirelessClientsAndStatus() {
        assertEquals("Talvatia-" + device.mac.replace(":", "").substring(8), text(R.id.tv_24_ssid));
        assertTrue(text(R.id.tv_device_fw).endsWith("1.0"));
        assertEquals(screen.getString(R.string.online), text(R.id.tv_device_status));
    }
}
