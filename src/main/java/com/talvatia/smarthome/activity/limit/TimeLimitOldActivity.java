/*
 * Collects one new time switch, with start and stop day, hour and minute, from pickers. It saves
 * the switch by sending the entries passed in from the list screen plus the new one. The same
 * ErrorMessages.lastCode test as the list screen chooses between a direct RequestHelper request
 * and FaceTimeLimitPresenter.saveTimeLimit. On success, either path sets RESULT_OK and finishes,
 * which makes the list screen reload.
 */
package com.talvatia.smarthome.activity.limit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitContract;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitPresenter;
import com.talvatia.smarthome.activity.limit.dialog.RepeatOptionDialog;
import com.talvatia.smarthome.activity.limit.dialog.TimeLimitDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.TimeLimitData;
import com.talvatia.smarthome.model.face.FaceTimeLimitData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.ResponseParser;
import com.talvatia.smarthome.tool.UserPrefs;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The save path casts presenter to FaceTimeLimitPresenter, so createPresenter must keep returning
 * that type.
 */
public class TimeLimitOldActivity extends ActionBarActivity implements FaceTimeLimitContract.TimeLimitView {

    String companyId;
    String sn;
    /**
     * Read from the Version extra, or 0 when it is absent; it goes into the direct save and
     * decides whether the new entry is enabled.
     */
    int version;

    int enable;
    /**
     * Start and stop days both begin at 7, and that value is saved unless a repeat option is
     * chosen; hours and minutes default to 0.
     */
    int startDay = 7;
    int startHour;
    int startMinute;
    int stopDay = 7;
    int stopHour;
    int stopMinute;
    String repeatText;
    String repeatStartText;
    TextView startTimeView;
    TextView repeatView;
    TextView endTimeView;
    TextView repeatStartView;

    String dataKey = "TIME_DATA";
    List<TimeLimitData.DataBean.WifiTimeSwitchBean> wifiTimeSwitches = new ArrayList<>();
    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    int pendingFlag = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_time_limit_lib_old;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadData() {
        setCenterTitleRes(R.string.online_time_limit);

        companyId = UserPrefs.getString("key_company_id", "");
        sn = UserPrefs.getString("sn", "");
        version = getIntent().getIntExtra("Version", 0);

        repeatStartText = getString(R.string.everyday);
        repeatText = getString(R.string.everyday);
        // Unchecked cast of the list from the list screen; it is null if the extra is missing, and
        // the save handler then uses an empty list.
        wifiTimeSwitches = (List<TimeLimitData.DataBean.WifiTimeSwitchBean>) getIntent().getSerializableExtra("Time");

        startTimeView = (TextView) findViewById(R.id.start_tv);
        repeatView = (TextView) findViewById(R.id.repeat_tv);
        endTimeView = (TextView) findViewById(R.id.end_tv);
        repeatStartView = (TextView) findViewById(R.id.repeat_start_tv);

        TextView saveBtn = (TextView) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiTimeSwitches == null){
                    wifiTimeSwitches = new ArrayList<>();
                }
                TimeLimitData.DataBean.WifiTimeSwitchBean bean = new TimeLimitData.DataBean.WifiTimeSwitchBean();
                // Version 0 always saves the entry as enabled; any other version uses the enable
                // field, which starts at 0.
                if (version == 0){
                    bean.setEnable(1);
                }else {
                    bean.setEnable(enable);
                }
                // The index is the next position, so with 3 existing entries the new one gets 3.
                bean.setIndex(wifiTimeSwitches.size());
                bean.setStartDay(startDay);
                bean.setStartHour(startHour);
                bean.setStartMinuter(startMinute);
                bean.setStopDay(stopDay);
                bean.setStopHour(stopHour);
                bean.setStopMinuter(stopMinute);

                // The list that is sent holds the earlier entries plus this one.
                List<TimeLimitData.DataBean.WifiTimeSwitchBean> sendList = new ArrayList<>(wifiTimeSwitches);
                // Because this is a copy, wifiTimeSwitches is unchanged and a failed save leaves
                // nothing to undo.
                sendList.add(bean);
                // Same lastCode test as the list screen, choosing between a direct request and the
                // presenter.
                if (ErrorMessages.lastCode == 0){
                    Map<String, Object> datas = new HashMap<>();
                    datas.put("CompanyID", companyId);
                    datas.put("Sn", sn);
                    datas.put("WifiTimeSwitch", sendList);
                    // Unlike the list screen's saveTimeLimits, this request also carries Version.
                    datas.put("Version", version);
                    // 3145745: store the time switches on the device
                    RequestHelper.sendRequest(TimeLimitOldActivity.this, getString(R.string.loading), datas, 3145745, new MessageCallback() {
                        @Override
                        public void onBinary(byte[] binaryMessage) {
                            int code = ResponseParser.handleResponse(TimeLimitOldActivity.this, binaryMessage);
                            if (code == 200){
                                // RESULT_OK makes the list screen reload its entries.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onText(String message) {
                            DialogUtils.showShortToast(TimeLimitOldActivity.this, message);
                        }

                        @Override
                        public void onError(String error) {
                            DialogUtils.showShortToast(TimeLimitOldActivity.this, error);
                        }
                    });
                }else {
                    Map<String, Object> datas = new HashMap<>();
                    // The presenter path sends only the list under the key data, without company
                    // ID, serial number or version.
                    datas.put("data", sendList);
                    ((FaceTimeLimitPresenter) presenter).saveTimeLimit(datas);
                }
            }
        });
        // The layout_down row sets the start time and the layout_end row the stop time.
        RelativeLayout layoutDown = (RelativeLayout) findViewById(R.id.layout_down);
        layoutDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimeLimitDialog dialog = new TimeLimitDialog(TimeLimitOldActivity.this){
                    @Override
                    public void onTimeConfirmed(String hour, String minute) {
                        // Integer.parseInt throws on text that is not a number; the view shows the
                        // strings as given, so 08 and 05 are stored as 8 and 5 but shown as 08:05.
                        startHour = Integer.parseInt(hour);
                        startMinute = Integer.parseInt(minute);
                        startTimeView.setText(hour + ":" + minute);
                    }
                };
                dialog.show();
            }
        });

        RelativeLayout layoutStop = (RelativeLayout) findViewById(R.id.layout_end);
        layoutStop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimeLimitDialog dialog = new TimeLimitDialog(TimeLimitOldActivity.this){
                    @Override
                    public void onTimeConfirmed(String hour, String minute) {
                        stopHour = Integer.parseInt(hour);
                        stopMinute = Integer.parseInt(minute);
                        endTimeView.setText(hour + ":" + minute);
                    }
                };
                dialog.show();
            }
        });
        ((RelativeLayout) findViewById(R.id.layout_repeat))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showRepeatDialog(1);
                    }
                });
        ((RelativeLayout) findViewById(R.id.start_repeat_layout))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showRepeatDialog(0);
                    }
                });
    }

    // type 0 picks the start day, any other value the stop day
    private void showRepeatDialog(final int type) {
        new RepeatOptionDialog(this) {
            @Override
            public void onOptionSelected(int day) {
                // The text is only for display; the number day is what gets saved.
                String text = AppConfig2.getWeekName(TimeLimitOldActivity.this, day);
                // The early return keeps a start choice from also changing the stop day.
                if (type == 0) {
                    startDay = day;
                    repeatStartView.setText(text);
                    repeatStartText = text;
                    return;
                }
                stopDay = day;
                repeatView.setText(text);
                repeatText = text;
            }
        }.show();
    }

    @Override
    public void showTimeLimit(FaceTimeLimitData faceTimeLimitData) {

    }

    @Override
    public void showError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Reached after the presenter save succeeds, and ends the same way as a 200 reply on the
     * direct path.
     */
    @Override
    public void onSaveSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows a connection failure but keeps the screen open, so the save can be tried again.
     */
    @Override
    public void onRequestFailed() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    protected BasePresenter createPresenter() {
        return new FaceTimeLimitPresenter();
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }
}
