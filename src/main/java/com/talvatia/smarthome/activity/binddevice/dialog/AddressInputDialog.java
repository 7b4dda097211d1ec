/*
 * Shows a bottom-anchored, full-width dialog with one address field. Confirm hands the typed text
 * to the subclass's onConfirm and then closes the dialog. Cancel just closes it, without calling
 * onConfirm.
 */
package com.talvatia.smarthome.activity.binddevice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.talvatia.smarthome.R;

public abstract class AddressInputDialog extends Dialog {

    public AddressInputDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    private AddressInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view has to be set before the findViewById calls below, otherwise they find
        // no views and the listener setup fails.
        setContentView(R.layout.dialog_input_address);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        EditText addressEt = findViewById(R.id.et_address);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed and untrimmed, so an empty field reaches onConfirm
                // as an empty string; onConfirm runs before dismiss.
                onConfirm(addressEt.getText().toString());
                dismiss();
            }
        });
    }

    public abstract void onConfirm(String address);
}
