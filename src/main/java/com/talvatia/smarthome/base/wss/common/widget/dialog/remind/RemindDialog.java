package com.talvatia.smarthome.base.wss.common.widget.dialog.remind;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.smarthome.R;

/**
 * The app's reminder dialog: a title, a message, a cancel button on the left and a confirm button
 * on the right (type 2 shows the confirm button only). A button with a listener calls it and the
 * listener decides whether to dismiss; a button without one just dismisses the dialog.
 */
public class RemindDialog extends Dialog implements View.OnClickListener {

    /**
     * One button only: confirm.
     */
    private static final int TYPE_CONFIRM_ONLY = 2;

    public ButtonListener confirmListener;
    public ButtonListener cancelListener;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;

    public RemindDialog(Context context) {
        this(context, 0);
    }

    public RemindDialog(Context context, int type) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_remind);
        titleView = findViewById(R.id.tv_remind_title);
        messageView = findViewById(R.id.tv_remind_message);
        confirmView = findViewById(R.id.tv_remind_confirm);
        cancelView = findViewById(R.id.tv_remind_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if (type == TYPE_CONFIRM_ONLY) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.v_remind_divider).setVisibility(View.GONE);
        }
        Window window = getWindow();
        if (window != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    @Override
    public void onClick(View v) {
        ButtonListener listener = v == confirmView ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface ButtonListener {

        void onClick(RemindDialog dialog);
    }
}
