/*
 * Lets the user change the stored server address, HTTP port and TCP port, and shows a read-only
 * block of the current settings and device details. loadData binds the views, fills the fields
 * from UserPrefs with defaults of 80 and 52000 for the ports, and builds the info text. A tap on
 * save validates the input, writes it to UserPrefs and closes the screen.
 */
package com.talvatia.smarthome.activity.customesetting;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.BaseActivity;
import com.talvatia.smarthome.base.wss.common.utils.ActivityUtils;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.EditTextUtils;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.Locale;

public class CustomSetActivity extends BaseActivity implements View.OnClickListener {

    EditText  ipAddressEdit;

    EditText  portEdit;

    EditText  tcpPortEdit;

    TextView  saveButton;

    TextView  infoText;


    private Animation shakeAnimation;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_app_set;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final void loadData() {
        ipAddressEdit = (EditText)findViewById(R.id.et_ip_address);
        portEdit = (EditText)findViewById(R.id.et_port_num);
        tcpPortEdit = (EditText)findViewById(R.id.et_location_port_num);
        saveButton = (TextView) findViewById(R.id.btn_save);
        infoText = (TextView) findViewById(R.id.tv_info);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // Defaults apply only when nothing is stored, and nothing is written back here.
        ipAddressEdit.setText(UserPrefs.getString("server_ip", "server.example"));
        portEdit.setText(UserPrefs.getInt("port_num", 80) + "");
        tcpPortEdit.setText(UserPrefs.getInt("tcp_port_num", 52000) + "");
        // Puts the cursor after the prefilled text so typing appends to it.
        EditTextUtils.moveCursorToEnd(ipAddressEdit);
        EditTextUtils.moveCursorToEnd(portEdit);

        // The same shake animation is reused for every failed check in onClick.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y);

        StringBuffer sb = new StringBuffer();
        // The info block lists the stored IP and the TCP port, not the HTTP port, and every line
        // ends with a newline.
        sb.append("当前IP地址：" + UserPrefs.getString("server_ip", "server.example") + "\n");
        sb.append("当前端口号：" + UserPrefs.getInt("tcp_port_num", 52000) + "\n");

        String appVersionName = ActivityUtils.getVersionName(this);
        sb.append("当前APP版本名：" + appVersionName + "\n");
        int appVersionCode = ActivityUtils.getVersionCode(this);
        sb.append("当前APP版本号：" + appVersionCode + "\n");
        String phoneOSVersion = Build.VERSION.RELEASE;
        sb.append("手机系统版本号：" + phoneOSVersion + "\n");
        String phoneModel = Build.MODEL;
        sb.append("手机型号：" + phoneModel + "\n");
        String phoneManufacture = Build.BRAND;
        sb.append("手机厂商：" + phoneManufacture + "\n");
        // Screen height and width come from ScreenUtils and are turned into strings the same way
        // as the port fields.
        String phoneHeight = ScreenUtils.getScreenHeight() + "";
        sb.append("手机屏幕高度：" + phoneHeight + "\n");
        String phoneWidth = ScreenUtils.getScreenWidth() + "";
        sb.append("手机屏幕宽度：" + phoneWidth + "\n");
        String phoneLanguage = Locale.getDefault().getLanguage();
        sb.append("手机系统语言：" + phoneLanguage + "\n");

        String currentDateTime = DateTimeUtils.getShortDateToday();
        sb.append("当前日期：" + currentDateTime + "\n");

        infoText.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save){

            String portNum = EditTextUtils.getTextTrimmed(portEdit);
            String tcpPortNum = EditTextUtils.getTextTrimmed(tcpPortEdit);
            String ServerIPString = EditTextUtils.getTextTrimmed(ipAddressEdit);
            // An empty address shows a toast and shakes the field. Nothing is saved and the screen
            // stays open. Any non-empty text is accepted as the address.
            if (ServerIPString == null || ServerIPString.length() <= 0) {
                DialogUtils.showShortToast(this, "请输入正确的ip地址！");
                ipAddressEdit.startAnimation(shakeAnimation);
            }else {
                // The ports are checked before the address is stored, so nothing is saved if a
                // port fails to parse.
                try {
                    // An empty port is allowed and keeps its stored value. The parse result is
                    // thrown away because this is only a check.
                    if (!TextUtils.isEmpty(portNum)) Integer.parseInt(portNum);
                    if (!TextUtils.isEmpty(tcpPortNum)) Integer.parseInt(tcpPortNum);
                } catch (NumberFormatException e) {
                    // Returns before anything is written, so a bad port also keeps the old
                    // address.
                    DialogUtils.showShortToast(this, "请输入正确的端口号！");
                    portEdit.startAnimation(shakeAnimation);
                    return;
                }
                // Stored only after both ports have passed the parse check.
                UserPrefs.putString("server_ip", ServerIPString);
                //端口号
                if (!TextUtils.isEmpty(portNum)) {
                    // Parsed again here. The earlier check means this cannot throw.
                    int portNumInt = Integer.parseInt(portNum);
                    UserPrefs.putInt("port_num", portNumInt);
                }

                if (!TextUtils.isEmpty(tcpPortNum)) {
                    int tcpPortNumInt = Integer.parseInt(tcpPortNum);
                    UserPrefs.putInt("tcp_port_num", tcpPortNumInt);
                }

                // Closes the screen once the values are stored, which returns the user to the
                // previous screen.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
