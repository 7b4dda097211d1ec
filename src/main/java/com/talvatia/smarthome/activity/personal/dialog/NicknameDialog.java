/*
 * Shows a centered, full-width nickname input dialog. Its confirm button passes the trimmed text
 * to the subclass's onConfirm and then closes the dialog, while an empty entry raises a toast and
 * keeps the dialog open; cancel just closes it.
 */
package com.talvatia.smarthome.activity.personal.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;

public abstract class NicknameDialog extends Dialog {

    /**
     * Stored for callers, but the confirm handler's toast reads the constructor's final parameter,
     * which shadows this field inside the listener.
     */
    Context context;

    public NicknameDialog(final Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.dialog_change_device_nickname);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);

        final EditText nameEdit = (EditText) window.findViewById(R.id.name_et);

        window.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and
                // takes the toast branch.
                String newName = nameEdit.getText().toString().trim();
                if (newName != null && newName.length () > 0) {
                    onConfirm(newName);
                    NicknameDialog.this.dismiss();
                } else {
                    DialogUtils.showShortToast(context, context.getString(R.string.name_is_empty));
                }
            }
        });

        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NicknameDialog.this.dismiss();
            }
        });
    }

    /**
     * Called only with a non-empty trimmed name, and always before the dialog is dismissed.
     */
    public abstract void onConfirm(String name);

}
