/*
 * Builds one WiFi time-switch rule and saves it together with the rules passed in through the
 * "Time" extra. The rule holds a start and stop day, a start and stop hour and minute, and an
 * on/off value. The dialogs only write into the fields; the save button reads them all at once.
 * When ErrorMessages.lastCode is 0, saving sends a request through RequestHelper and handles the
 * binary reply inline. Otherwise it calls FaceTimeLimitPresenter.saveTimeLimit, whose results come
 * back through the TimeLimitView callbacks at the bottom. Both success paths set RESULT_OK and
 * finish.
 */
package com.talvatia.smarthome.activity.limit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitContract;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitPresenter;
import com.talvatia.smarthome.activity.limit.dialog.RepeatLimitDialog;
import com.talvatia.smarthome.activity.limit.dialog.RepeatOptionDialog;
import com.talvatia.smarthome.activity.limit.dialog.TimeLimitDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.model.TimeLimitData;
import com.talvatia.smarthome.model.face.FaceTimeLimitData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.ResponseParser;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLimitActivity extends ActionBarActivity implements FaceTimeLimitContract.TimeLimitView {
    /**
     * Read from UserPrefs in loadData, defaulting to an empty string, and sent as CompanyID and Sn
     * only on the direct request path.
     */
    String companyId;
    String sn;

    /**
     * Unset ints stay 0, so saving without picking times sends 00:00 for both ends.
     */
    int startHour;
    int startMinute;
    int stopHour;
    int stopMinute;

    /**
     * Both default to 7 and are replaced by whatever option the RepeatOptionDialog returns.
     */
    int startDay = 7;
    int stopDay = 7;

    /**
     * The on/off value chosen in RepeatLimitDialog; it stays 0 if the user never opens that
     * dialog.
     */
    int openValue;
    /**
     * Taken from the "Version" extra, defaulting to 0. It decides how the enable flag is set and
     * is sent as Version on the direct path.
     */
    int version;

    TextView startTimeView;
    TextView endTimeView;
    TextView repeatView;
    TextView startRepeatView;

    String timeDataKey = "TIME_DATA";
    /**
     * The labels last chosen for the start and end day, both starting as the "everyday" string.
     */
    String startRepeatText;
    String repeatText;
    /**
     * loadData replaces this list with the "Time" extra, which can be null; the save handler
     * recreates it in that case.
     */
    List<TimeLimitData.DataBean.WifiTimeSwitchBean> wifiTimeSwitches = new ArrayList<>();

    TextView openStartView;
    RelativeLayout openLayout;

    @Override
    protected final BasePresenter createPresenter() {
        return new FaceTimeLimitPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_time_limit_lib;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final int getStatusBarColor() {
        // Color resource id. Not R.color.white, so BaseActivity gives a translucent status bar.
        return R.color.app_common_color;
    }

    @Override
    protected final void loadData() {
        setCenterTitle(getString(R.string.online_time_limit));
        companyId = UserPrefs.getString("key_company_id", "");
        sn = UserPrefs.getString("sn", "");

        // A missing extra gives 0, which makes every saved rule enabled.
        version = getIntent().getIntExtra("Version", 0);

        startRepeatText = getString(R.string.everyday);
        repeatText = getString(R.string.everyday);
        // An unchecked cast of the serialized extra; when the extra is absent this yields null,
        // which the save handler handles.
        wifiTimeSwitches = (List<TimeLimitData.DataBean.WifiTimeSwitchBean>) getIntent().getSerializableExtra("Time");

        this.startTimeView = (TextView) findViewById(R.id.start_tv);
        this.repeatView = (TextView) findViewById(R.id.repeat_tv);
        this.endTimeView = (TextView) findViewById(R.id.end_tv);
        this.startRepeatView = (TextView) findViewById(R.id.repeat_start_tv);

        TextView saveView = (TextView) findViewById(R.id.save_btn);
        this.openStartView = (TextView) findViewById(R.id.open_start_tv);
        this.openLayout = (RelativeLayout) findViewById(R.id.open_layout);
        this.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new RepeatLimitDialog(TimeLimitActivity.this, version) {
                    @Override
                    public void onDaySelected(int option) {
                        openValue = option;
                        openStartView.setText(AppConfig2.getOpenStateText(TimeLimitActivity.this, option));
                    }
                }.show();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Covers the case where the activity was started without the "Time" extra.
                if (wifiTimeSwitches == null) {
                    wifiTimeSwitches = new ArrayList<>();
                }

                TimeLimitData.DataBean.WifiTimeSwitchBean object = new TimeLimitData.DataBean.WifiTimeSwitchBean();
                // With version 0 the rule is always saved as enabled (1). Otherwise it uses
                // openValue, which is 0 unless the user picked a value.
                if (version == 0) {
                    object.setEnable(1);
                } else {
                    object.setEnable(openValue);
                }
                // The index equals the number of existing rules, so with 2 rules passed in, the
                // new rule gets index 2, matching its position once appended.
                object.setIndex(wifiTimeSwitches.size());
                object.setStartDay(startDay);
                object.setStartHour(startHour);
                object.setStartMinuter(startMinute);
                object.setStopDay(stopDay);
                object.setStopHour(stopHour);
                object.setStopMinuter(stopMinute);

                // Copies the list before appending, so wifiTimeSwitches is not changed; a failed
                // save followed by a retry still sends only one new rule.
                List<TimeLimitData.DataBean.WifiTimeSwitchBean> sendList = new ArrayList<>(wifiTimeSwitches);
                sendList.add(object);

                // Chooses the save path from ErrorMessages.lastCode: 0 sends the direct request,
                // and any other value goes through the presenter.
                if (ErrorMessages.lastCode == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("CompanyID", companyId);
                    params.put("Sn", sn);
                    // Sends the whole list, old rules plus the new one, under WifiTimeSwitch.
                    params.put("WifiTimeSwitch", sendList);
                    params.put("Version", version);
                    // Passes a loading string and a fixed numeric command; the reply arrives
                    // through one of the three callbacks below.
                    RequestHelper.sendRequest(TimeLimitActivity.this, getString(R.string.loading), params, 3145745, new MessageCallback() {
                        @Override
                        public final void onBinary(byte[] data) {
                            // Only a parsed code of 200 sets RESULT_OK and closes the screen. Any
                            // other code leaves the screen open with handleResponse's toast.
                            if (ResponseParser.handleResponse(TimeLimitActivity.this, data) == 200) {
                                TimeLimitActivity.this.setResult(RESULT_OK);
                                TimeLimitActivity.this.finish();
                            }
                        }

                        @Override
                        public final void onText(String msg) {
                            // A text reply is shown only as a toast and leaves the screen open.
                            DialogUtils.showShortToast(TimeLimitActivity.this, msg);
                        }

                        @Override
                        public final void onError(String msg) {
                            // A failed request also just toasts its message.
                            DialogUtils.showShortToast(TimeLimitActivity.this, msg);
                        }
                    });
                } else {
                    // The presenter path sends a different shape, data.WifiTime, and leaves out
                    // CompanyID, Sn and Version.
                    Map<String, Object> params = new HashMap<>();
                    Map<String, Object> wifiMap = new HashMap<>();
                    wifiMap.put("WifiTime", sendList);
                    params.put("data", wifiMap);
                    ((FaceTimeLimitPresenter) presenter).saveTimeLimit(params);
                }
            }
        });

        RelativeLayout startLayout = (RelativeLayout) findViewById(R.id.layout_down);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new TimeLimitDialog(TimeLimitActivity.this) {
                    @Override
                    public void onTimeConfirmed(String hour, String minute) {
                        // parseInt turns the dialog's strings into numbers, e.g. "08" and "30"
                        // give startHour 8 and startMinute 30, while the label keeps the text as
                        // "08:30"; a non-numeric string would throw.
                        startHour = Integer.parseInt(hour);
                        startMinute = Integer.parseInt(minute);
                        startTimeView.setText(hour + ":" + minute);
                    }
                }.show();
            }
        });

        RelativeLayout endLayout = (RelativeLayout) findViewById(R.id.layout_end);
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new TimeLimitDialog(TimeLimitActivity.this) {
                    @Override
                    public void onTimeConfirmed(String hour, String minute) {
                        // The same parsing as the start time, stored in the stop fields.
                        stopHour = Integer.parseInt(hour);
                        stopMinute = Integer.parseInt(minute);
                        endTimeView.setText(hour + ":" + minute);
                    }
                }.show();
            }
        });

        RelativeLayout repeatLayout = (RelativeLayout) findViewById(R.id.layout_repeat);
        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any non-zero type edits the stop day; 1 is used here.
                showRepeatDialog(1);
            }
        });

        RelativeLayout startRepeatLayout = (RelativeLayout) findViewById(R.id.start_repeat_layout);
        startRepeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Type 0 edits the start day.
                showRepeatDialog(0);
            }
        });
    }

    // repeatType 0 选择开始日期, 其他选择结束日期
    private void showRepeatDialog(final int repeatType) {
        // Looks up the week label for the chosen option with AppConfig2; the option goes into
        // startDay or stopDay and the label into the matching view and text field.
        new RepeatOptionDialog(this) {
            @Override
            public void onOptionSelected(int option) {
                String txt = AppConfig2.getWeekName(TimeLimitActivity.this, option);
                if (repeatType == 0) {
                    startDay = option;
                    startRepeatView.setText(txt);
                    startRepeatText = txt;
                } else {
                    stopDay = option;
                    repeatView.setText(txt);
                    repeatText = txt;
                }
            }
        }.show();
    }

    @Override
    protected final void initViews() {

    }


    @Override
    public void showError(String msg) {
        // Shows presenter errors as a short toast.
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showTimeLimit(FaceTimeLimitData timeLimitData) {
    }

    @Override
    public void showSaveError(String msg) {
        // A save failure from the presenter keeps the screen open and only shows the message.
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void onSaveSuccess() {
        // Gives the same result as a 200 reply on the direct path: the caller receives RESULT_OK
        // and the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFailed() {
        // Shows a fixed not-connected message instead of any server text.
        DialogUtils.showShortToast(this, getString(R.string.unconnetc_device));
    }
}
