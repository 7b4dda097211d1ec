/*
 * Handles the device's reply to a nickname change sent from NicknameDialog. A parsed code of 200
 * passes the sent name to onNicknameChanged and closes the dialog. Any other code, a transport
 * error or a text reply shows the same generic failure toast. A null body or a null parse result
 * does nothing.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;

final class NicknameCallback
        implements MessageCallback {
    final NicknameDialog dialog;
    /**
     * The name that was sent, kept so the success path reports the exact value the device
     * accepted.
     */
    final String nickname;

    NicknameCallback(NicknameDialog dialog, String nickname) {
        this.dialog = dialog;
        this.nickname = nickname;
    }

    @Override
    public final void onBinary(byte[] bytes) {
        if (bytes != null) {
            String result = new String(bytes);
            OperatorResultData data = JsonUtils.fromJson(result, OperatorResultData.class);
            if (data != null) {
                int code = data.getCode();
                if (code == 200) {
                    dialog.onNicknameChanged(nickname);
                    // Dismisses only on success, so after a failure the dialog stays open for
                    // another try.
                    dialog.dismiss();
                } else {
                    DialogUtils.showShortToast(dialog.context,dialog.context.getString(R.string.operator_fail));
                }
            }
        }
    }

    @Override
    public final void onError(String text) {
        DialogUtils.showShortToast(dialog.context,dialog.context.getString(R.string.operator_fail));
    }

    @Override
    public final void onText(String text) {
        // A text reply is replaced by the generic failure text; the received message itself is
        // never shown.
        DialogUtils.showShortToast(dialog.context,dialog.context.getString(R.string.operator_fail));
    }
}
