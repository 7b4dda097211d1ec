/*
 * Finds a device on the local Wi-Fi by UDP broadcast, then lets the user bind it with a password.
 * loadData and the start button check GPS and call startDeviceSearch, which installs a Handler
 * and, once location permission is granted, broadcasts the network's BSSID to the subnet's .255
 * address through UdpDiscoverer. A JSON reply handled by the handler stores the device serial and
 * address in shared NetConstants and preferences, reveals the password form, drops the old
 * PacketBuilder session and starts CoreService. The login button then calls the presenter's
 * bindFace, answered by onBindSuccess or showErrorMessage; onDestroy asks the presenter to unbind.
 */
package com.talvatia.smarthome.activity.faceinit;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.DeviceContainActivity;
import com.talvatia.smarthome.activity.faceinit.mvp.FaceInitContract;
import com.talvatia.smarthome.activity.faceinit.mvp.FaceInitPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.udp.UdpDiscoverer;
import com.talvatia.smarthome.base.wss.common.net.mina.CoreService;
import com.talvatia.smarthome.base.wss.common.net.mina.NetConstants;
import com.talvatia.smarthome.base.wss.common.net.mina.PacketBuilder;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.base.wss.common.utils.ToastUtils;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceInitActivity extends ActionBarActivity implements View.OnClickListener, FaceInitContract.FaceInitView {

    TextView receiveInfoView,sendInfoView;
    EditText passwordInput;

    LinearLayout layoutPassword,layoutFindDevice;
    Handler handler;
    String deviceSn;
    String mac;
    /**
     * Accumulates every discovered serial, one per line, shown in sendInfoView.
     */
    String logText="";

    //设置状态栏颜色
    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_login) {//登录
            String strPwd = passwordInput.getText().toString().trim();
            // trim() makes a whitespace-only password count as empty, so it is rejected before
            // bindFace is called.
            if (strPwd == null || strPwd.length() == 0) {
                DialogUtils.showShortToast(FaceInitActivity.this, getString(R.string.please_input_password));
                return;
            }
            LogUtils.logError(deviceSn);
            ((FaceInitPresenter) presenter).bindFace(deviceSn, strPwd);
        }else if (view.getId()==R.id.start){//扫描
            WifiHelper wifiHelper = new WifiHelper(this);
            if (WifiHelper.isGpsEnabled(this)) {
                startDeviceSearch();
            } else {
                DialogUtils.showShortToast(this, getString(R.string.gps_is_not_open));
            }
        }
    }

    @Override
    public void onBindSuccess() {
        // Reached after a successful bindFace; sets the shared lastCode to 1 before opening
        // DeviceContainActivity.
        Intent intent = new Intent(FaceInitActivity.this, DeviceContainActivity.class);
        ErrorMessages.lastCode = 1;
        startActivity(intent);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showUnbindError(String msg) {
        DialogUtils.showShortToast(FaceInitActivity.this,msg);
    }

    @Override
    public void onUnbindSuccess() {
        ToastUtils.showToast(FaceInitActivity.this,FaceInitActivity.this.getString(R.string.device_unconnect));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_init;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

        receiveInfoView=findViewById(R.id.receive_information);
        sendInfoView=findViewById(R.id.send_information);
        passwordInput=findViewById(R.id.et_password);
        layoutPassword=findViewById(R.id.layout_password);
        layoutFindDevice=findViewById(R.id.ll_find_device);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);

        // The same GPS gate as the start button runs once when the screen loads, so searching
        // starts without a tap when GPS is on.
        WifiHelper wifiHelper = new WifiHelper(this);
        if (WifiHelper.isGpsEnabled(this)) {
            startDeviceSearch();
        }else {
            DialogUtils.showShortToast(this, getString(R.string.gps_is_not_open));
        }

    }

    private void startDeviceSearch() {

        // Passed to UdpDiscoverer below; Handler() binds to this thread's looper, so handleMessage
        // can update views. Codes 0x111 and 0x333 only show toasts; 0x222 carries a JSON reply.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0x111) {
                    DialogUtils.showShortToast(FaceInitActivity.this, getString(R.string.unconnetc_device));
                } else if (msg.what == 0x222) {
                    String obj;
                    obj = msg.obj.toString();

                    // An empty reply string is ignored without any message.
                    if (obj != null && obj.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);

                            // The reply's ipaddr is kept in the shared NetConstants.ivKey and its
                            // deviceSn in the field, the sn preference and the log text.
                            if (jsonObject.has("ipaddr")) {
                                NetConstants.ivKey = jsonObject.getString("ipaddr");
                            }

                            if (jsonObject.has("deviceSn")) {
                                deviceSn = jsonObject.getString("deviceSn");
                                logText =logText+deviceSn+"\n";
                                UserPrefs.putString("sn", deviceSn);
                                sendInfoView.setText(logText);
                            }

                            // The password form is shown even when the reply had no deviceSn, in
                            // which case the earlier serial stays in use.
                            layoutPassword.setVisibility(View.VISIBLE);
                            layoutFindDevice.setVisibility(View.GONE);

                            //receive info
                            WifiHelper wifiHelper2 = new WifiHelper(FaceInitActivity.this);
                            String ssid = wifiHelper2.getConfiguredSsid(FaceInitActivity.this);
                            receiveInfoView.setText(ssid);

                            // appKey takes the current deviceSn, which is null if no reply so far
                            // has carried one.
                            NetConstants.appKey = deviceSn;

                            // Any open session is closed after flushing and the reference cleared
                            // before CoreService is started.
                            if (PacketBuilder.getInstance() != null) {
                                PacketBuilder packetBuilder = PacketBuilder.getInstance();
                                if (packetBuilder.session != null) {
                                    packetBuilder.session.closeOnFlush();
                                }
                                PacketBuilder.getInstance().session = null;
                            }

                            Intent intent_core = new Intent(FaceInitActivity.this, CoreService.class);
                            startService(intent_core);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtils.showLongToast(FaceInitActivity.this, FaceInitActivity.this.getString(R.string.send_fail) + ":" + e.getLocalizedMessage());
                        }
                    }
                } else if (msg.what == 0x333) {
                    DialogUtils.showShortToast(FaceInitActivity.this, getString(R.string.device_no_port_running));
                }
            }
        };

        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        // The consumer receives the permission result as a Boolean; a denial shows
                        // the location permission dialog instead of searching.
                        if ((boolean) o) {
                            WifiHelper wifiHelper = new WifiHelper(FaceInitActivity.this);
                            String ssid = wifiHelper.getCurrentSsid();
                            // The BSSID of the current network is sent to the device; if it cannot
                            // be found the search stops with the can_not_get_mac toast.
                            mac = WifiHelper.getBssidBySsid(FaceInitActivity.this, ssid);
                            if (mac != null && mac.length() > 0) {
                                WifiHelper wifiHelper1 = new WifiHelper(FaceInitActivity.this);
                                String gatewayAddr = WifiHelper.getGatewayAddress(FaceInitActivity.this);
                                String[] split = gatewayAddr.split("\\.");

                                if (split != null && split.length == 4) {
                                    String ip = split[0] + "." + split[1] + "." + split[2] + ".255";
                                    // The payload is a JSON object with the single key BssidMac.
                                    Map map = new HashMap();
                                    map.put("BssidMac", mac);
                                    String bssidMac = JsonUtils.toJson(map);

                                    UdpDiscoverer discoverer = new UdpDiscoverer(bssidMac, handler, ip);
                                    discoverer.start();
                                } else {
                                    DialogUtils.showShortToast(FaceInitActivity.this, getString(R.string.unconnetc_device));
                                }
                            } else {
                                LogUtils.logError("ddd");
                                DialogUtils.showShortToast(FaceInitActivity.this, getString(R.string.can_not_get_mac));
                            }

                        } else {
                            PermissionUtils.showPermissionDialog(FaceInitActivity.this, getString(R.string.location_str));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen asks the presenter to unbind whenever one exists, whether or not a
        // bind succeeded.
        if(presenter!=null){
            ((FaceInitPresenter)presenter).unbindFace();
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return new FaceInitPresenter();
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }
}
