/*
 * Shows and edits the network settings of one client device. loadData reads the device's MAC,
 * switch states, speeds, limits and time rules from the launching Intent, binds the views and
 * fills the time-rule list; initViews does nothing. Toggles, row checkboxes and the
 * keyboard-hidden listener send requests through ClientPresenter, and its results come back
 * through the ClientView callbacks, which show toasts and store the confirmed net switch. Time
 * rules are edited in AutoCutNetWorkActivity, and an OK result carrying a "Time" list replaces the
 * adapter data.
 */
package com.talvatia.smarthome.activity.deviceclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.autocut.AutoCutNetWorkActivity;
import com.talvatia.smarthome.activity.deviceclient.mvp.ClientPresenter;
import com.talvatia.smarthome.activity.deviceclient.mvp.DeviceClientContract;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.tool.KeyboardWatcher;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class DeviceClientControlActivity extends ActionBarActivity implements View.OnClickListener, DeviceClientContract.ClientView {

    ToggleButton closeToggle, speedLimitToggle;
    EditText uplimitEdit, downlimitEdit;
    RecyclerView timeRecyclerView;
    CheckBox nightCheckBox, launchCheckBox;
    RelativeLayout nightLayout, launchLayout;
    TextView totalRateText, downloadSpeedText, uploadSpeedText, hostText;
    TextView upUnitText, downUnitText, totalUnitText;
    /**
     * Zero means off and any other value on. netSwitch changes only when the presenter confirms
     * through onNetSwitchSet, while limitSwitch is flipped locally in onClick before any request
     * succeeds.
     */
    int netSwitch, limitSwitch;
    long totalRate, uploadSpeed, downloadSpeed;
    /**
     * Holds the one MAC read from the Intent and is passed as the device list in every switch
     * request and editor launch.
     */
    List<String> macList = new ArrayList<>();
    SuperAdapter timeAdapter;
    List<ConnectWirelessData.TimeBean> timeList = new ArrayList<>();
    /**
     * Set to the adapter position of the row last opened for editing.
     */
    int editingPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_client_wifi;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }



    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Views are bound here rather than in initViews, so the click handlers and the keyboard
        // listener depend on loadData having run first.
        closeToggle = findViewById(R.id.tb_close);
        speedLimitToggle = findViewById(R.id.tb_speed_limit);
        uplimitEdit = findViewById(R.id.et_uplimit);
        downlimitEdit = findViewById(R.id.et_downlimt);
        timeRecyclerView = findViewById(R.id.recyclerView);
        nightCheckBox = findViewById(R.id.cb_night);
        nightLayout = findViewById(R.id.rl_night);
        launchCheckBox = findViewById(R.id.cb_launch);
        launchLayout = findViewById(R.id.rl_launch);
        totalRateText = findViewById(R.id.tv_total_rate);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        uploadSpeedText = findViewById(R.id.tv_upload_speed);
        hostText = findViewById(R.id.tv_host);
        upUnitText = findViewById(R.id.tv_up_unit);
        downUnitText = findViewById(R.id.tv_down_unit);
        totalUnitText = findViewById(R.id.tv_total_unit);
        findViewById(R.id.tb_close).setOnClickListener(this);
        findViewById(R.id.tb_speed_limit).setOnClickListener(this);
        findViewById(R.id.rl_auto).setOnClickListener(this);
        setCenterTitleRes(R.string.condition_care);
        String mac = getIntent().getStringExtra("Mac");
        macList.add(mac);
        netSwitch = getIntent().getIntExtra("NetSwitch", 0);
        limitSwitch = getIntent().getIntExtra("LimitSwitch", 0);
        uploadSpeed = getIntent().getLongExtra("UploadSpeed", 0);
        downloadSpeed = getIntent().getLongExtra("DownLoadSpeed", 0);
        // TotalRate arrives as an int extra and is widened into the long field, unlike the two
        // speeds, which are read as long extras.
        totalRate = getIntent().getIntExtra("TotalRate", 0);
        String name = getIntent().getStringExtra("HostName");
        // A null or empty host name falls back to the generic unknown-device string.
        if (name != null && name.length() > 0) {
            hostText.setText(name);
        } else {
            hostText.setText(getString(R.string.unknow_device_str));
        }
        timeList = (List<ConnectWirelessData.TimeBean>) getIntent().getSerializableExtra("Time");

        // Each value is scaled by powers of 1024. For example, 1,572,864 is at least 1,048,576, so
        // it shows 1572864 / 1048576 = 1.5 with unit Mb/s; 2048 shows 2.0 Kb/s; 500 shows 500 b/s.
        // MiscUtils.roundTwoDecimals rounds the scaled value.
        if (uploadSpeed >= 1024 * 1024) {
            upUnitText.setText("Mb/s");
            uploadSpeedText.setText(MiscUtils.roundTwoDecimals(uploadSpeed / (float) (1024 * 1024)) + "");
        } else if (uploadSpeed >= 1024) {
            upUnitText.setText("Kb/s");
            uploadSpeedText.setText(MiscUtils.roundTwoDecimals(uploadSpeed / (float) 1024) + "");
        } else {
            upUnitText.setText("b/s");
            uploadSpeedText.setText(MiscUtils.roundTwoDecimals((double) uploadSpeed) + "");
        }

        // Uses the same thresholds and units as the upload speed.
        if (downloadSpeed >= 1024 * 1024) {
            downUnitText.setText("Mb/s");
            downloadSpeedText.setText(MiscUtils.roundTwoDecimals(downloadSpeed / (float) (1024 * 1024)) + "");
        } else if (downloadSpeed >= 1024) {
            downUnitText.setText("Kb/s");
            downloadSpeedText.setText(MiscUtils.roundTwoDecimals(downloadSpeed / (float) 1024) + "");
        } else {
            downUnitText.setText("b/s");
            downloadSpeedText.setText(MiscUtils.roundTwoDecimals((double) downloadSpeed) + "");
        }


        // Uses the same thresholds and units as the upload speed.
        if (totalRate >= 1024 * 1024) {
            totalUnitText.setText("Mb/s");
            totalRateText.setText(MiscUtils.roundTwoDecimals(totalRate / (float) (1024 * 1024)) + "");
        } else if (totalRate >= 1024) {
            totalUnitText.setText("Kb/s");
            totalRateText.setText(MiscUtils.roundTwoDecimals(totalRate / (float) 1024) + "");
        } else {
            totalUnitText.setText("b/s");
            totalRateText.setText(MiscUtils.roundTwoDecimals((double) totalRate) + "");
        }

        if (netSwitch == 0) {
            closeToggle.setToggleOff();
        } else {
            closeToggle.setToggleOn();
        }

        // When the limit is on, both fields become editable and are prefilled from the UpLimit and
        // DownLimit extras, which default to 0.
        if (limitSwitch == 0) {
            speedLimitToggle.setToggleOff();
        } else {
            speedLimitToggle.setToggleOn();
            downlimitEdit.setFocusable(true);
            uplimitEdit.setFocusable(true);
            downlimitEdit.setFocusableInTouchMode(true);
            uplimitEdit.setFocusableInTouchMode(true);

            long up = getIntent().getLongExtra("UpLimit", 0);
            long down = getIntent().getLongExtra("DownLimit", 0);
            uplimitEdit.setText(String.valueOf(up));
            downlimitEdit.setText(String.valueOf(down));
        }

        // softKeyBoardListener is a field initialised when the activity is constructed, so it is
        // already set when loadData runs.
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setOnSoftKeyBoardChangeListener(softKeyBoardListener);
        timeAdapter = new SuperAdapter(this, timeList, R.layout.layout_limit_time_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Object item) {
                final ConnectWirelessData.TimeBean bean = (ConnectWirelessData.TimeBean) item;
                // The cycle is shown as its shortest base-2 digits, with no leading zeros, and i
                // counts from the rightmost digit, the lowest bit. For example, cycle 5 gives "101", which adds the
                // labels for positions 0 and 2.
                String cycleBinary = toBinaryString(bean.getCycle());
                String cycleStr = "";
                // every set bit of the binary cycle adds the label for its position
                for (int i = 0; i < cycleBinary.length(); i++) {
                    // The substring takes the single character at index length - 1 - i, so for
                    // "101" the index runs 2, 1, 0 as i goes 0, 1, 2, and parsing gives 0 or 1.
                    if (Integer.parseInt(cycleBinary.substring(cycleBinary.length() - 1 - i, cycleBinary.length() - i)) != 0) {
                        String str = AppConfig2.getCycleDay(DeviceClientControlActivity.this, i);
                        cycleStr += str;
                    }
                }
                CheckBox checkBox = holder.findViewById(R.id.cb_time);
                // Only a switch value of 1 shows as checked.
                if (bean.getSwitch() == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                holder.setText(R.id.tv_name, bean.getName());
                // Hours and minutes are joined exactly as the getters return them, and the cycle
                // labels are placed in full-width parentheses.
                holder.setText(R.id.tv_cycle, bean.getStartHour() + ":" + bean.getStartMinute() + "~" + bean.getEndHour() + ":" + bean.getEndMinute() + "（" + cycleStr + "）");
                holder.setOnClickListener(R.id.rl_night, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        // Row edits pass the "Mac" list with request code 101, the advanced
                        // settings entry passes it with code 100.
                        map.put("Mac", macList);
                        map.put("TimeRecycle", bean.getCycle());
                        map.put("Name", bean.getName());
                        map.put("Time", timeList);
                        // layoutPosition is captured when the row is bound, so the editor receives
                        // the position the row had at that time.
                        map.put("Pos", layoutPosition);
                        editingPosition = layoutPosition;
                        ActivityLauncher.launchForResult(DeviceClientControlActivity.this, AutoCutNetWorkActivity.class, map, 101);
                    }
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean in timeList is flipped in memory before the request, and
                        // neither result callback changes it back. The request sends the whole
                        // timeList, not just this row.
                        if (bean.getSwitch() == 1) {
                            bean.setSwitch(0);
                        } else {
                            bean.setSwitch(1);
                        }
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("CompanyId", UserPrefs.getString("key_company_id", ""));
                        hashMap.put("Sn", UserPrefs.getString("sn", ""));
                        hashMap.put("Time", timeList);
                        // Uses the mac string read at the start of loadData rather than macList.
                        hashMap.put("Mac", mac);
                        ((ClientPresenter) presenter).setClientStatus(hashMap);
                    }
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        timeRecyclerView.setLayoutManager(layoutManager);
        timeRecyclerView.setAdapter(timeAdapter);


    }

    /**
     * Turns the int into a decimal string, then into a BigInteger, and prints it in base 2. For
     * example, 6 gives "110" and 0 gives "0", which adds no labels.
     */
    public static String toBinaryString(int num) {
        BigInteger big = new BigInteger(String.valueOf(num));
        return big.toString(2);
    }

    @Override
    public void onClick(View view) {

        // The requested value is the opposite of the last confirmed netSwitch. netSwitch itself is
        // updated only in onNetSwitchSet.
        if (view.getId() == R.id.tb_close) {
            int switchF = 1;
            if (netSwitch == 0) {
                switchF = 1;
            } else {
                switchF = 0;
            }
            ((ClientPresenter) presenter).setNetSwitch(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), switchF, macList);
        } else if (view.getId() == R.id.tb_speed_limit) {//实时网速限制开关
            // Turning the limit on only makes the fields editable and sends nothing; the request
            // with the typed values is sent when the keyboard hides. Turning it off sends zero
            // limits at once.
            if (limitSwitch == 0) {
                limitSwitch = 1;
                uplimitEdit.setFocusable(true);
                downlimitEdit.setFocusable(true);

                uplimitEdit.setFocusableInTouchMode(true);
                downlimitEdit.setFocusableInTouchMode(true);

            } else {
                uplimitEdit.setFocusable(false);
                downlimitEdit.setFocusable(false);

                uplimitEdit.setFocusableInTouchMode(false);
                downlimitEdit.setFocusableInTouchMode(false);
                limitSwitch = 0;
                ((ClientPresenter) presenter).setLimitSwitch(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), 0, 0, 0, macList);
            }

        }
        else if (view.getId() == R.id.rl_auto) {//高级设置
            Map<String, Object> map = new HashMap<>();
            map.put("Mac", macList);
            ActivityLauncher.launchForResult(this, AutoCutNetWorkActivity.class, map, 100);
        }
    }

    private KeyboardWatcher.OnKeyboardHiddenListener softKeyBoardListener = new KeyboardWatcher.OnKeyboardHiddenListener() {
        @Override
        public void onKeyboardHidden() {
            // Sent when the soft keyboard hides after typing, unless the limit is on and a field is
            // empty. While limitSwitch is 1, the current field texts are read as integers.
            // Otherwise zero limits are sent.
            if (limitSwitch == 1) {
                String up = uplimitEdit.getText().toString().trim();
                String down = downlimitEdit.getText().toString().trim();
                if (up.isEmpty() || down.isEmpty()) {
                    return;
                }
                int uplimit = Integer.parseInt(up);
                int downlimit = Integer.parseInt(down);
                ((ClientPresenter) presenter).setLimitSwitch(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), limitSwitch, uplimit, downlimit, macList);
            } else {
                ((ClientPresenter) presenter).setLimitSwitch(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), limitSwitch, 0, 0, macList);
            }
        }
    };

    @Override
    public void showNetSwitchError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    /**
     * Storing the confirmed value makes the next tb_close click request the opposite state.
     */
    @Override
    public void onNetSwitchSet(int switchF) {
        this.netSwitch = switchF;
        if (switchF == 0) {
            closeToggle.setToggleOff();
        } else {
            closeToggle.setToggleOn();
        }
        DialogUtils.showShortToast(this, getString(R.string.setting_success));

    }

    @Override
    public void showLimitSwitchError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    /**
     * Only a toast is shown, because limitSwitch was already changed in onClick.
     */
    @Override
    public void onLimitSwitchSet() {
        DialogUtils.showShortToast(this, getString(R.string.setting_success));

    }

    @Override
    public void showClientStatusError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public void onClientStatusSet() {
        DialogUtils.showShortToast(this, getString(R.string.setting_success));
    }

    @Override
    public void showError(String error) {
        DialogUtils.showShortToast(this, error);
    }

    /**
     * The request code is not checked, so results from both 100 and 101 replace the list.
     * Reassigning the timeList field also changes what the row click handlers send later, because
     * they read the field when clicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                List<ConnectWirelessData.TimeBean> list = (List<ConnectWirelessData.TimeBean>) bundle.getSerializable("Time");
                if (list != null) {
                    timeList = list;
                    timeAdapter.setData(list);
                    timeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every request call casts presenter to ClientPresenter, so this method must keep returning
     * that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new ClientPresenter();
    }
}
