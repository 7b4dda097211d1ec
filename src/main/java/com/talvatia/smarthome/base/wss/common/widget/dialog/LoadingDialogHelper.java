/*
 * Shows a modal loading dialog with a spinning ring and a caption, and later closes it. Callers
 * set loadingText and cancelable before show(), because show() reads them when it builds a fresh
 * dialog each time. dismiss() stops the ring and closes the dialog, and uses the showing flag and
 * the dialog reference so that a second call does nothing.
 */
package com.talvatia.smarthome.base.wss.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.widget.LVCircularRing;

/**
 * loading dialog helper.
 */

public final class LoadingDialogHelper {

    private LVCircularRing ringView;
    public String loadingText = "加载中···";
    public boolean cancelable = true;
    private Context context;
    private Dialog dialog;
    public boolean showing;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public final void show() {
        View loadingView = View.inflate(context, R.layout.dialog_loading, null);
        LinearLayout view = loadingView.findViewById(R.id.dialog_view);
        ringView = loadingView.findViewById(R.id.lvcr_loading);
        TextView loadingTv = loadingView.findViewById(R.id.loading_text);
        loadingTv.setText(loadingText);
        dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        // The ring animation starts only after the dialog is on screen, and dismiss() stops it
        // before it closes the dialog.
        ringView.start();
        showing = true;
    }

    public final void dismiss() {
        if (dialog != null && showing) {
            ringView.stop();
            dialog.dismiss();
            dialog = null;
            showing = false;
        }
    }
}
