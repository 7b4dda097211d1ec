/*
 * Presents a bottom sheet with two wheels for hour and minute and reports the chosen pair as
 * two-digit strings. The constructor builds the option lists, inflates the layout and wires the
 * buttons and wheels; each time the dialog is shown the wheels are reloaded and reset to 00:00.
 * Wheel scrolling keeps the hour and minute fields current through onItemSelected, and the confirm
 * button hands those fields to the subclass's onTimeConfirmed.
 */
package com.talvatia.smarthome.activity.limit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.widget.OnItemSelectedListener;
import com.talvatia.smarthome.base.wss.common.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public abstract class TimeLimitDialog extends Dialog implements View.OnClickListener, OnItemSelectedListener {


    WheelPicker hourPicker;
    WheelPicker minutePicker;

    /**
     * Null until the dialog is first shown, then always an entry of hours or minutes respectively.
     */
    String hour;
    String minute;

    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();

    public TimeLimitDialog(Context context) {

        this(context, R.style.CustomDialog);
    }

    private TimeLimitDialog(Context context, int resId) {
        super(context, resId);
        for (int i = 0; i < 24; i++) {
            // Zero-pads single digits: 7 becomes "07", 15 stays "15", so every entry is two
            // characters.
            if (i < 10)
                hours.add("0" + i);
            else
                hours.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                minutes.add("0" + i);
            else
                minutes.add(String.valueOf(i));
        }

        setContentView(R.layout.dialog_time_limit);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.CustomDialog);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView tv_comfirm = findViewById(R.id.tv_comfirm);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_comfirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        hourPicker = findViewById(R.id.wp_hour);
        minutePicker = findViewById(R.id.wp_minuter);
        hourPicker.setOnItemSelectedListener(this);
        minutePicker.setOnItemSelectedListener(this);
        // Resetting on each show rather than once means a reopened dialog starts again at 00:00
        // instead of the last choice.
        setOnShowListener(dialog -> {

            hourPicker.setData(hours);
            minutePicker.setData(minutes);
            hourPicker.setCurSelectedPosition(0);
            minutePicker.setCurSelectedPosition(0);
            hour = "00";
            minute = "00";
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_comfirm) {
            onTimeConfirmed(hour, minute);
        } else if (id == R.id.tv_cancel) {
        }
        // Both confirm and cancel close the dialog; only confirm reports the time.
        dismiss();
    }

    public abstract void onTimeConfirmed(String hour, String minute);

    @Override
    public final void onItemSelected(WheelPicker picker, int position) {
        int viewId = picker.getId();
        if (viewId == R.id.wp_hour) {
            // Positions outside 0 to size minus one are ignored, leaving the previous value.
            if (hours != null && hours.size() > 0 && position >= 0 && position < hours.size()) {
                hour = hours.get(position);
            }
        }
        if (viewId == R.id.wp_minuter) {
            if (minutes != null && minutes.size() > 0 && position >= 0 && position < minutes.size()) {
                minute = minutes.get(position);
            }
        }
    }
}
