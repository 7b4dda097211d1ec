/*
 * Edits one scheduled network-cut rule. It reads the rule list, the index of the rule to edit, a
 * weekday mask, a name and MAC addresses from the launching intent. It shows the start and end
 * times as zero-padded text and the mask as seven day checkboxes. The time dialogs and the
 * checkbox listeners update the hour, minute and cycleBits fields. Save writes those fields and
 * the name into the rule, puts it into timeList, and sends the list through the presenter with the
 * stored company id, serial and MACs. When the presenter reports success, the updated list is
 * handed back as the activity result.
 */
package com.talvatia.smarthome.activity.autocut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.autocut.mvp.Contract;
import com.talvatia.smarthome.activity.autocut.mvp.Presenter;
import com.talvatia.smarthome.activity.autocut.timelimit.TimeLimitDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//定时断网
public class AutoCutNetWorkActivity extends ActionBarActivity implements View.OnClickListener, Contract.View2 {

    EditText startTimeInput;
    EditText endTimeInput;
    EditText nameInput;

    /**
     * Filled Sunday to Saturday in loadData, so box index i matches character index 6 - i of
     * cycleBits.
     */
    List<CheckBox> dayBoxes = new ArrayList<>();

    CheckBox sundayBox;
    CheckBox mondayBox;
    CheckBox tuesdayBox;
    CheckBox wednesdayBox;
    CheckBox thursdayBox;
    CheckBox fridayBox;
    CheckBox saturdayBox;

    /**
     * The weekday mask as seven binary characters, with Saturday on the left. The default
     * "0110000" leaves Thursday and Friday checked.
     */
    String cycleBits = "0110000";
    List<String> macList = new ArrayList<>();

    /**
     * Replaced by the intent's "Time" list when one is passed. Save edits it and finishWithResult
     * returns it.
     */
    List<ConnectWirelessData.TimeBean> timeList = new ArrayList<>();
    ConnectWirelessData.TimeBean timeBean;


    /**
     * These stay 0 until loaded from an existing rule or picked in a dialog, so a new rule shows
     * "00:00".
     */
    int startHour;
    int endHour;
    int startMinute;
    int endMinute;
    /**
     * The index in timeList of the rule being edited, taken from the "Pos" extra with a default of
     * 0.
     */
    int position;

    @Override
    protected void initViews() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_start_time) {
            // onConfirm parses the picked strings to ints for saving but shows the strings exactly
            // as the dialog gave them.
            new TimeLimitDialog(this) {

                @Override
                public void onConfirm(String hour, String minute) {
                    startHour = Integer.parseInt(hour);
                    startMinute = Integer.parseInt(minute);
                    startTimeInput.setText(hour + ":" + minute);
                }
            }.show();
        } else if(view.getId() == R.id.rl_end_time) {
            new TimeLimitDialog(this) {

                @Override
                public void onConfirm(String hour, String minute) {
                    endHour = Integer.parseInt(hour);
                    endMinute = Integer.parseInt(minute);
                    endTimeInput.setText(hour + ":" + minute);
                }
            }.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_cut_network;
    }

    @Override
    protected void loadData() {

        saturdayBox = findViewById(R.id.cb_saturday);
        fridayBox = findViewById(R.id.cb_friday);
        thursdayBox = findViewById(R.id.cb_thursday);
        wednesdayBox = findViewById(R.id.cb_wednesday);
        tuesdayBox = findViewById(R.id.cb_tuesday);
        mondayBox = findViewById(R.id.cb_monday);
        sundayBox = findViewById(R.id.cb_sunday);

        endTimeInput = findViewById(R.id.et_end_time);
        startTimeInput = findViewById(R.id.et_start_time);
        nameInput = findViewById(R.id.et_name);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);

        setCenterTitleRes(R.string.cut_network);

        // Extras read here: "Mac" MAC list, "TimeRecycle" mask as an int, "Name", "Time" rule list
        // and "Pos" index.
        macList = getIntent().getStringArrayListExtra("Mac");
        int timeReCycle = getIntent().getIntExtra("TimeRecycle", 0);

        String name = getIntent().getStringExtra("Name");
        List<ConnectWirelessData.TimeBean> timeBeans = (List<ConnectWirelessData.TimeBean>)getIntent().getSerializableExtra("Time");
        position = getIntent().getIntExtra("Pos", 0);
        if(timeBeans != null) {
            timeList = timeBeans;
        }

        // A non-empty list means the rule at position is edited in place. Otherwise timeBean stays
        // null and save creates a new one.
        if (timeBeans!= null && timeBeans.size() > 0) {
            timeBean = timeBeans.get(position);
            if (timeBean != null){
                startHour= timeBean.getStartHour();
                endHour  = timeBean.getEndHour();
                startMinute = timeBean.getStartMinute();
                endMinute = timeBean.getEndMinute();
            }
        }

        String shour = "";
        String ehour = "";
        String sminute = "";
        String eminute = "";

        // Pads each value to two digits, e.g. 7 becomes "07" and 15 becomes "15".
        if (startHour < 10) {
            shour = "0" + startHour;
        } else {
            shour = shour + startHour;
        }

        if (startMinute < 10) {
            sminute = "0" + startMinute;
        } else {
            sminute = sminute + startMinute;
        }

        if (endHour < 10) {
            ehour = "0" + endHour;
        } else {
            ehour = ehour + endHour;
        }

        if (endMinute < 10) {
            eminute = "0" + endMinute;
        } else {
            eminute = eminute + endMinute;
        }

        //设置默认时间
        startTimeInput.setText(shour + ":" + sminute);
        endTimeInput.setText(ehour + ":" + eminute);

        if(name != null && name.length() > 0) {
            nameInput.setText(name);
        }

        // Only a positive mask replaces the default. For example, 5 gives "101", which is padded
        // to "0000101", and that checks Sunday and Tuesday.
        if (timeReCycle > 0) {
            cycleBits = new BigInteger(String.valueOf(timeReCycle)).toString(2);
            // one bit per weekday, Sunday in the lowest bit
            while (cycleBits.length() < 7) {
                cycleBits = "0" + cycleBits;
            }
        }
        setRightTextRes(R.string.save);
        getRightLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String inputName = nameInput.getText().toString().trim();

                // Because the text was trimmed, a name of only spaces is rejected with a hint and
                // nothing is sent.
                if (inputName == null || inputName.length() == 0) {
                    DialogUtils.showShortToast(AutoCutNetWorkActivity.this, getString(R.string.cut_network_hint));
                    return;
                }

                if (timeBean == null) {
                    timeBean = new ConnectWirelessData.TimeBean();
                }
                timeBean.setEndHour(endHour);
                timeBean.setEndMinute(endMinute);
                timeBean.setStartHour(startHour);
                timeBean.setStartMinute(startMinute);
                timeBean.setName(inputName);
                timeBean.setSwitch(1);

                // Turns the mask back into an int, e.g. "0000101" becomes 5, stored as the rule's
                // cycle.
                int bInt = Integer.valueOf(cycleBits, 2);

                timeBean.setCycle(bInt);

                // A non-empty list has its entry at position overwritten. An empty list gets the
                // bean appended as its only entry.
                if (timeList != null && timeList.size() > 0) {
                    timeList.set(position, timeBean);
                } else {
                    timeList.add(timeBean);
                }

                // The request body: the whole rule list plus company id, serial and MACs. The
                // stored values default to "" when missing.
                Map<String, Object> payload = new HashMap<>();
                payload.put("Time", timeList);
                payload.put("CompanyId",UserPrefs.getString("key_company_id",""));
                payload.put("Sn", UserPrefs.getString("sn",""));
                payload.put("Mac", macList);

                ((Presenter) presenter).save(payload);

            }
        });

        // This order is what the bit mapping in the loops below relies on.
        dayBoxes.add(sundayBox);
        dayBoxes.add(mondayBox);
        dayBoxes.add(tuesdayBox);
        dayBoxes.add(wednesdayBox);
        dayBoxes.add(thursdayBox);
        dayBoxes.add(fridayBox);
        dayBoxes.add(saturdayBox);

        // Character i drives box 6 - i. With the default "0110000", i = 1 checks Friday and i = 2
        // checks Thursday.
        for (int i = 0; i < cycleBits.length(); i++) {
            if (Integer.parseInt(cycleBits.substring(i, i + 1)) == 0) {
                dayBoxes.get(cycleBits.length() - 1 - i).setChecked(false);
            } else {
                dayBoxes.get(cycleBits.length() - 1 - i).setChecked(true);
            }
        }

        // Listeners are attached after the initial setChecked calls, so loading the state does not
        // write back into cycleBits. Each box flips only its own character at 6 - pos; for
        // example, Monday (pos 1) changes index 5, which is bit value 2.
        for (int i = dayBoxes.size() - 1; i >= 0; i--) {
            CheckBox box = dayBoxes.get(i);
            int pos = i;
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (box.isChecked()) {
                        StringBuilder sb = new StringBuilder(cycleBits);
                        sb.replace(dayBoxes.size() - 1 - pos, dayBoxes.size() - 1 - pos + 1, "1");
                        cycleBits = sb.toString();
                        LogUtils.logError(cycleBits);
                    } else {
                        StringBuilder sb = new StringBuilder(cycleBits);
                        sb.replace(dayBoxes.size() - 1 - pos, dayBoxes.size() - 1 - pos + 1, "0");
                        cycleBits = sb.toString();
                        LogUtils.logError(cycleBits);
                    }
                }
            });
        }

    }

    @Override
    protected boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    /**
     * Called by the presenter after a successful save. Returns the edited list under "Time" with
     * RESULT_OK and closes the screen.
     */
    @Override
    public void finishWithResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Time", (Serializable) timeList);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showError(String error) {
        // Shows the server's error message; the screen stays open so the user can retry.
        DialogUtils.showShortToast(this, error);
    }

    @Override
    public void showToast(String tip) {
        DialogUtils.showShortToast(this, tip);
    }
}
