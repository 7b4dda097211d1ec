/*
 * A dialog anchored to the bottom of the screen lets the user pick an hour and a minute on two
 * wheel pickers, and passes the choice to a subclass through onConfirm. The constructor builds
 * zero-padded labels ("00" to "23" and "00" to "59"), inflates the layout, and wires both buttons
 * and both pickers to this instance. Each time the dialog is shown, the pickers are refilled and
 * reset to position 0, so every opening starts at "00":"00". onItemSelected keeps selectedHour and
 * selectedMinute in step with the wheels. onClick passes them on confirm, then dismisses for
 * either button.
 */
package com.talvatia.smarthome.activity.autocut.timelimit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    WheelPicker hourPicker, minutePicker;
    String selectedHour, selectedMinute;

    public TimeLimitDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    private TimeLimitDialog(Context context, int theme) {
        super(context, theme);
        // Single digits get a leading zero, so every label is two characters; for example h = 7
        // gives "07" and h = 12 gives "12".
        for (int h = 0; h < 24; h++) {
            if (h < 10) {
                hours.add("0" + h);
            } else {
                hours.add(String.valueOf(h));
            }
        }
        for (int m = 0; m < 60; m++) {
            if (m < 10) {
                minutes.add("0" + m);
            } else {
                minutes.add(String.valueOf(m));
            }
        }
        setContentView(R.layout.dialog_time_limit);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);//底部显示
        win.setWindowAnimations(R.style.CustomDialog);//添加动画
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_comfirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        hourPicker = (WheelPicker) findViewById(R.id.wp_hour);
        minutePicker = (WheelPicker) findViewById(R.id.wp_minuter);

        hourPicker.setOnItemSelectedListener(this);
        minutePicker.setOnItemSelectedListener(this);

        // Data and position are set on every show, not once, so reopening the same dialog instance
        // discards the earlier choice; the selected strings are set by hand to match position 0,
        // so onConfirm gets "00" values even if no wheel is moved.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                hourPicker.setData(hours);
                minutePicker.setData(minutes);

                hourPicker.setCurSelectedPosition(0);
                minutePicker.setCurSelectedPosition(0);

                selectedHour = "00";
                selectedMinute = "00";
            }
        });
    }


    @Override
    public void onClick(View v) {
        // onConfirm runs before dismiss; cancel has no action of its own and just falls through to
        // dismiss.
        if (v.getId() == R.id.tv_comfirm) {
            onConfirm(selectedHour, selectedMinute);
        } else if (v.getId() == R.id.tv_cancel) {
        }
        dismiss();
    }

    public abstract void onConfirm(String hour, String minute);

    @Override
    public final void onItemSelected(WheelPicker parent, int position) {
        // Both wheels share this listener, so the picker's view id decides which field changes; a
        // position outside the list is ignored and keeps the previous value.
        int vid = parent.getId();
        if (vid == R.id.wp_hour) {
            if (hours != null && hours.size() > 0) {
                if (position >= 0 && position < hours.size()) {
                    selectedHour = hours.get(position);
                }
            }
        }
        if (vid == R.id.wp_minuter) {
            if (minutes != null && minutes.size() > 0) {
                if (position >= 0 && position < minutes.size()) {
                    selectedMinute = minutes.get(position);
                }
            }
        }
    }
}
