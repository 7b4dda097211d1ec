/*
 * Shows the given text in a centred dialog whose confirm button only dismisses it; the roaming
 * activity uses it to show the "Data" string of a failed roaming reply.
 */
package com.talvatia.smarthome.activity.roaming;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvatia.smarthome.R;

public final class NetDeviceDialog extends Dialog {
    Activity owner;
    String text;

    public NetDeviceDialog(Activity context, String data) {
        super(context, R.style.CustomDialog);
        owner = context;
        text = data;
        setContentView(R.layout.layout_net_device);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The views are looked up through the window after setContentView has inflated the layout.
        TextView textView = (TextView) window.findViewById(R.id.barcode_et);
        TextView sureView = (TextView) window.findViewById(R.id.sure_tv);
        textView.setText(text);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
