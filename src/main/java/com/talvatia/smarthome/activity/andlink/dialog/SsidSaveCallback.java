/*
 * Handles the device's reply to the access point list save from SsidItemDialog. A parsed code of
 * 200 calls onSaved and dismisses the dialog. Every parsed code, including 200, then shows the
 * text ErrorMessages maps it to. Transport errors show a check-network toast, and text replies are
 * shown as they arrive.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;

import java.util.List;

final class SsidSaveCallback implements MessageCallback {
    final SsidItemDialog dialog;
    final List apConfigs;

    SsidSaveCallback(SsidItemDialog dialog, List apConfigs) {
        this.dialog = dialog;
        this.apConfigs = apConfigs;
    }

    @Override
    public final void onBinary(byte[] bytes) {
        if (bytes != null) {
            // The bytes are decoded with the platform default charset; a null body or a null parse
            // result shows nothing and keeps the dialog open.
            OperatorResultData data = JsonUtils.fromJson(new String(bytes), OperatorResultData.class);
            if (data != null) {
                int code = data.getCode();
                if (code == 200) {
                    this.dialog.onSaved();
                    this.dialog.dismiss();
                }

                // On success this runs after dismiss and still works, because it only uses the
                // dialog's stored context.
                DialogUtils.showShortToast(this.dialog.context, ErrorMessages.getErrorMessage(this.dialog.context, code));
            }
        }

    }

    @Override
    public final void onError(String s) {
        DialogUtils.showShortToast(this.dialog.context, this.dialog.context.getString(R.string.check_network_setting));
    }

    @Override
    public final void onText(String s) {
        DialogUtils.showShortToast(this.dialog.context, s);
    }
}
