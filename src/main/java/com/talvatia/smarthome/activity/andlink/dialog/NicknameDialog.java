/*
 * Prompts for a new device nickname and sends it with the stored serial number as a typed request.
 * The reply goes to NicknameCallback, which on a 200 reply calls onNicknameChanged and dismisses
 * the dialog. On failure the dialog stays open, and cancel only dismisses it.
 */
package com.talvatia.smarthome.activity.andlink.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public abstract class NicknameDialog extends Dialog {
    /**
     * Read directly by NicknameCallback for toasts and strings.
     */
    Context context;

    public NicknameDialog(final Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.dialog_change_device_nickname);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置dialog居中显示

        final EditText nameEt = (EditText) window.findViewById(R.id.name_et);

        window.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only input is rejected as empty and
                // surrounding spaces are never sent.
                String nickname = nameEt.getText().toString().trim();
                if (nickname == null || nickname.length() <= 0) {
                    DialogUtils.showShortToast(NicknameDialog.this.context,NicknameDialog.this.context.getString(R.string.name_is_empty));
                    return;
                }
                Map data = new HashMap();
                data.put("Sn", UserPrefs.getString("sn", ""));
                data.put("NickName", nickname);
                // The dialog stays open while the request runs; NicknameCallback closes it only on
                // a 200 reply.
                RequestHelper.sendRequestWithType(NicknameDialog.this.context, NicknameDialog.this.context.getString(R.string.loading), 4194308, data, new NicknameCallback(NicknameDialog.this, nickname));
            }
        });

        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NicknameDialog.this.dismiss();
            }
        });
    }

    /**
     * Receives the trimmed name once the device has accepted it.
     */
    public abstract void onNicknameChanged(String nickname);
}
