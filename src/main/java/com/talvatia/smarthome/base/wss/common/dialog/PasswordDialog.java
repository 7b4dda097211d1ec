/*
 * Abstract password prompt. The constructor inflates the dialog layout with the custom style,
 * centers the window, looks up the input, confirm and title views, and wires the confirm button to
 * the subclass's onConfirm. Subclasses read passwordInput inside onConfirm and decide whether to
 * dismiss, because the click itself does not close the dialog.
 */
package com.talvatia.smarthome.base.wss.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.smarthome.R;

public abstract class PasswordDialog extends Dialog {

    private TextView titleView;

    private TextView confirmButton;

    protected EditText passwordInput;


    public PasswordDialog(Context context) {

        this(context, R.style.CustomDialog);
    }


    private PasswordDialog(Context context, int themeResId) {

        super(context, themeResId);

        setContentView(R.layout.dialog_stinger);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        passwordInput = (EditText) window.findViewById(R.id.et_password);
        confirmButton = (TextView) window.findViewById(R.id.tv_confirm);
        titleView = (TextView) window.findViewById(R.id.tv_title);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onConfirm();
            }
        });

        // Clear the entered password whenever the dialog closes
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dm) {

                // A Dialog keeps only one dismiss listener, so a subclass that calls
                // setOnDismissListener replaces this one and the field is then no longer cleared
                // on close.
                passwordInput.setText("");
            }
        });
    }


    public abstract void onConfirm();

}
