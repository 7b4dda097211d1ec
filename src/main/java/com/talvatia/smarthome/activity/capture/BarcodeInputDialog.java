/*
 * Dialog for typing a device serial by hand instead of scanning it. Confirming a non-empty value
 * first notifies the subclass through onConfirm. Depending on mode, it then either returns the
 * value to the calling activity as a result or opens the bind-detail screen with it, and finally
 * closes both the dialog and the activity. The switch-to-scan row only notifies and closes the
 * dialog, leaving the activity open.
 */
package com.talvatia.smarthome.activity.capture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.binddevice.BindDeviceDetailActivity;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;

public abstract class BarcodeInputDialog extends Dialog {

    Activity activity;
    /**
     * Zero means return the serial as an activity result; any other value means launch
     * BindDeviceDetailActivity with it.
     */
    int mode = 0;

    public BarcodeInputDialog(final Activity activity, int mode) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.mode = mode;
        setContentView(R.layout.dialog_input_barcode);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        final EditText barCodeEt = (EditText) window.findViewById(R.id.barcode_et);
        TextView sureTv = (TextView) window.findViewById(R.id.sure_tv);
        LinearLayout changeToScanLayout = (LinearLayout) window.findViewById(R.id.change_to_scan_code_layout);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcodeNo = barCodeEt.getText().toString().trim();
                // Input is trimmed first, so a whitespace-only entry such as "  " counts as empty:
                // a toast appears and the dialog stays open.
                if (barcodeNo == null || barcodeNo.length() ==0) {
                    DialogUtils.showShortToast(BarcodeInputDialog.this.activity, BarcodeInputDialog.this.activity.getString(R.string.sn_no_is_null));
                    return;
                }
                onConfirm();
                if (BarcodeInputDialog.this.mode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("resultCode", barcodeNo);
                    BarcodeInputDialog.this.activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    Intent intent = new Intent(BarcodeInputDialog.this.activity, BindDeviceDetailActivity.class);
                    intent.putExtra("Sn", barcodeNo);
                    BarcodeInputDialog.this.activity.startActivity(intent);
                }
                dismiss();
                // The hosting activity is finished in both modes, so in mode 0 the result set
                // above is what the caller receives.
                BarcodeInputDialog.this.activity.finish();
            }
        });
        changeToScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });


    }

    public abstract void onConfirm();
}
