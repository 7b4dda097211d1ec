/*
 * Shows toasts through ToastMaker, and a two-button RemindDialog whose buttons report back through
 * ConfirmCallback.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvatia.smarthome.base.wss.common.widget.ToastMaker;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;

public final class DialogUtils {
    public static void showLongToast(Context context, CharSequence text){
        // A null text is shown as an empty toast rather than skipped.
        ToastMaker.makeText(context, text == null ? "" : text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, CharSequence text) {
        // Unlike the long variant, this shows nothing for a null context or for null or empty
        // text.
        if(context == null || TextUtils.isEmpty(text)){
            return;
        }
        ToastMaker.makeText(context, text==null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public static void showConfirmDialog(Context context, String title, String content, String confirm, String cancel, ConfirmCallback callback){
        // A null content shows no dialog and never calls the callback. The callback itself must be
        // non-null, since each button calls it.
        if(content == null){
            return;
        }

        RemindDialog dialog = new RemindDialog(context, 0);
        dialog.setMessage(content);
        dialog.setTitle(title);
        dialog.setConfirmText(confirm);
        dialog.setCancelText(cancel);
        dialog.confirmListener = new RemindDialog.ButtonListener(){

            @Override
            public final void onClick(RemindDialog dialog) {
                // Each button dismisses the dialog before calling back, so the dialog is already
                // closing when onConfirm or onCancel runs.
                dialog.dismiss();
                callback.onConfirm();
            }
        };

        dialog.cancelListener = new RemindDialog.ButtonListener(){

            @Override
            public final void onClick(RemindDialog dialog) {
                dialog.dismiss();
                callback.onCancel();
            }
        };
        dialog.show();
    }

    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

}
