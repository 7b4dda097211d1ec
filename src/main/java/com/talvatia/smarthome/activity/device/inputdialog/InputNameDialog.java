/*
 * Abstract dialog with a text field and two buttons: the confirm button trims the field's text,
 * hands it to onNameEntered and closes the dialog, while the scan-code layout only closes it.
 * Subclasses supply onNameEntered. The views are looked up from the dialog's window after
 * setContentView, so that call must come first.
 */
package com.talvatia.smarthome.activity.device.inputdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;

public abstract class InputNameDialog extends Dialog {

	Activity activity;

	public InputNameDialog(Activity activity) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		setContentView(R.layout.layout_input_name);
		Window win = this.getWindow();
		win.setGravity(Gravity.CENTER);
		final EditText barcodeEditText = (EditText) win.findViewById(R.id.barcode_et);
		TextView sureTextView = (TextView) win.findViewById(R.id.sure_tv);
		LinearLayout changeToScanCodeLayout = (LinearLayout) win.findViewById(R.id.change_to_scan_code_layout);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = barcodeEditText.getText().toString().trim();
				onNameEntered(text);
				dismiss();
			}
		});
		changeToScanCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Receives the trimmed text, which may be empty. It is never called when the dialog is closed
	 * through the scan-code layout.
	 */
	public abstract void onNameEntered(String barcode);

}
