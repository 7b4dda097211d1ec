/*
 * Builds one centered dialog from a single layout that serves three modes chosen by the mode
 * field. Mode 2, the constructor default, is a counter with plus and minus icons bounded by
 * minCount and maxCount; mode 1 is a free-text input; any other value shows fixed content text.
 * Icon clicks and typed text follow the same range rules and then call updateButtons() to grey out
 * an icon at a bound. A left or right button click reports the current mode's value as a string to
 * its callback, hides the keyboard in the two input modes, and closes the dialog.
 */
package com.talvatia.smarthome.base.wss.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.KeyboardUtils;

/**
 * 多模式弹窗
 */
public final class MultiModeDialog implements View.OnClickListener {
    TextView cancelView;
    ScrollView contentScroll;
    LinearLayout contextLayout;
    public TextView bottomTitle;
    public LinearLayout bottomLayout;
    LinearLayout contentLayout;
    View buttonLine;
    public Button rightButton;
    Button leftButton;
    public LinearLayout countView;
    ImageView plusView;
    public EditText countEdit;
    ImageView minusView;
    public EditText inputEdit;
    public TextView contentView;
    public TextView titleView;
    public LinearLayout centerLayout;
    LinearLayout dialogLayout;
    public Dialog dialog;
    private Context context;
    public OnResultListener rightCallback;
    private OnResultListener leftCallback;
    public int mode;
    /**
     * Inclusive upper bound; together with minCount it limits the plus and minus steps and the
     * clamp in countWatcher.
     */
    public int maxCount = 10000;
    public int minCount = 0;
    public String title;

    public MultiModeDialog(Context context) {
        this.context = context;
        // Starts in counter mode; callers change mode after construction and before any button is
        // clicked.
        mode = 2;
        View contentView = View.inflate(context, R.layout.dialog_app, null);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        contentScroll = contentView.findViewById(R.id.sLayout_content);
        contextLayout = contentView.findViewById(R.id.ll_context);
        bottomTitle = contentView.findViewById(R.id.tv_bottom_title);
        bottomLayout = contentView.findViewById(R.id.ll_bottom);
        contentLayout = contentView.findViewById(R.id.ll_content_layout);
        buttonLine = contentView.findViewById(R.id.btn_line);
        rightButton = contentView.findViewById(R.id.btn_right);
        leftButton = contentView.findViewById(R.id.btn_left);
        countView = contentView.findViewById(R.id.ll_count_view);
        plusView = contentView.findViewById(R.id.iv_plus);
        countEdit = contentView.findViewById(R.id.edt_count);
        minusView = contentView.findViewById(R.id.iv_minus);
        inputEdit = contentView.findViewById(R.id.edt_input);
        this.contentView = contentView.findViewById(R.id.tv_content);
        titleView = contentView.findViewById(R.id.tv_title);
        centerLayout = contentView.findViewById(R.id.ll_center);
        dialogLayout = contentView.findViewById(R.id.dialog_layout);
        dialog = new Dialog(this.context, R.style.DialogStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        // Touches outside the dialog do not close it, so only the cancel view and the buttons
        // close it.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Call after setting title; a null or empty title leaves the text already in the layout.
     */
    public final void updateTitle() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            onButtonClick(leftCallback);
        } else if (v.getId() == R.id.btn_right) {
            onButtonClick(rightCallback);
        } else if (v.getId() == R.id.iv_minus) {
            // Minus does nothing at minCount; otherwise, for example, with a minimum of 0 the text
            // "3" becomes "2". The icons are refreshed either way.
            int count = getCount();
            if (getCount() > minCount) {
                count--;
                countEdit.setText(String.valueOf(count));
            }
            updateButtons(count);
        } else if (v.getId() == R.id.iv_plus) {
            // Plus stops at maxCount; for example, with 10000 and text "10000" the value stays and
            // only the icons are refreshed.
            int count = getCount();
            if (count < maxCount) {
                count++;
                countEdit.setText(String.valueOf(count));
            }
            updateButtons(count);
        } else if (v.getId() == R.id.tv_cancel) {
            dismissDialog();
        }
    }

    /**
     * Clamps the typed count to the allowed range.
     */
    public TextWatcher countWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Blank or whitespace-only text skips the clamp and only greys the minus icon;
            // getCount() reads such text as 0.
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                // The watcher removes itself before calling setText so the clamp's own edit does
                // not re-enter afterTextChanged, then adds itself back. Example: with maxCount
                // 10000, typing "12000" turns the text into "10000".
                countEdit.removeTextChangedListener(countWatcher);
                int count = Integer.parseInt(editable.toString());
                if (count < minCount) {
                    count = minCount;
                    countEdit.setText(String.valueOf(count));
                } else if (count > maxCount) {
                    count = maxCount;
                    countEdit.setText(String.valueOf(count));
                }
                // setText resets the cursor, so it is moved back to the end of the text.
                countEdit.setSelection(countEdit.getText().length());
                countEdit.addTextChangedListener(countWatcher);
                // Reads the field back instead of using count, so the icons match the text as it
                // now stands.
                updateButtons(Integer.parseInt(countEdit.getText().toString().trim()));
            } else {
                minusView.setImageResource(R.drawable.input_minus_disabled);
            }
        }
    };

    /**
     * update button states.
     */
    public final void updateButtons(int count) {
        // These are exact equality checks: an icon greys out only when the count sits exactly on a
        // bound.
        if (count == minCount) {
            minusView.setImageResource(R.drawable.input_minus_disabled);
        } else {
            minusView.setImageResource(R.drawable.input_minus_default);
        }
        if (count == maxCount) {
            plusView.setImageResource(R.drawable.input_add_disabled);
        } else {
            plusView.setImageResource(R.drawable.input_add_default);
        }
    }

    private void onButtonClick(OnResultListener callback) {
        // In counter mode the count is reported only if it is at least minCount, and an empty
        // field reports "0". The keyboard is hidden and the dialog closes either way.
        if (mode == 2) {
            if (getCount() >= minCount) {
                if (callback != null) {
                    callback.onResult(String.valueOf(getCount()));
                }
            }
            KeyboardUtils.hideKeyboard(countEdit);
        } else if (mode == 1) {
            if (callback != null) {
                callback.onResult(inputEdit.getText().toString().trim());
            }
            KeyboardUtils.hideKeyboard(inputEdit);
        } else {
            // Any mode other than 1 or 2 reports the content text untrimmed, and no keyboard is
            // hidden.
            if (callback != null) {
                callback.onResult(contentView.getText().toString());
            }
        }
        // Every button click closes the dialog, even when no callback ran.
        dismissDialog();
    }

    private int getCount() {
        String countStr = countEdit.getText().toString().trim();
        // Empty or blank text counts as 0.
        return !TextUtils.isEmpty(countStr) ? Integer.parseInt(countStr) : 0;
    }

    /**
     * Receives the dialog's result as a string: the count, the trimmed input, or the content text,
     * depending on mode.
     */
    public interface OnResultListener {
        void onResult(String result);
    }
}
