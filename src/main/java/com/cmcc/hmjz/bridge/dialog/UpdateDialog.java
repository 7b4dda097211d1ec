/*
 * The caller builds the dialog with an activity and the version bean, sets a listener and shows
 * it; the views exist only once onCreate has run, and onCreate then tells the listener. Update now
 * disables itself, shows progress at 0 and asks the listener to download; the caller then drives
 * updateProgress, or onError on failure, which re-enables the button for a retry. Later and Ignore
 * dismiss the dialog before telling the listener.
 */
package com.cmcc.hmjz.bridge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltanex.hmzj.R;
import com.vector.update_app.UpdateAppBean;

/**
 * Offers a new app version: its number and change log, "Update now" (then the download progress),
 * "Later" and "Ignore this version". A forced update (constraint) has neither of the last two and
 * can't be dismissed.
 */
public class UpdateDialog extends Dialog {
    private final UpdateAppBean updateApp;
    /**
     * May be null; every use checks it, and the checks are made at click time.
     */
    private VersionListerner listener;
    /**
     * These three stay null until onCreate, which is what updateProgress and onError test.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    private Button okButton;

    public interface VersionListerner {
        /** The dialog is being shown for the first time. */
        void onCreate();

        void startDownload();

        void onClickCancel();

        void onClickIgnore();
    }

    public UpdateDialog(Activity activity, UpdateAppBean updateApp) {
        super(activity);
        this.updateApp = updateApp;
    }

    public void setListener(VersionListerner listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        boolean constraint = updateApp.isConstraint();
        // The back key can't close a forced update, and a touch outside never closes any update.
        setCancelable(!constraint);
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.tv_update_title)).setText(
                getContext().getString(R.string.app_update_title, updateApp.getNewVersion()));
        TextView logText = findViewById(R.id.tv_update_log);
        logText.setText(updateApp.getUpdateLog());
        // The log view is hidden when the log is null or empty.
        logText.setVisibility(TextUtils.isEmpty(updateApp.getUpdateLog()) ? View.GONE : View.VISIBLE);
        progressBar = findViewById(R.id.pb_update);
        progressText = findViewById(R.id.tv_update_progress);
        okButton = findViewById(R.id.btn_update_ok);
        Button cancelButton = findViewById(R.id.btn_update_cancel);
        Button ignoreButton = findViewById(R.id.btn_update_ignore);
        cancelButton.setVisibility(constraint ? View.GONE : View.VISIBLE);
        ignoreButton.setVisibility(constraint ? View.GONE : View.VISIBLE);

        okButton.setOnClickListener(v -> {
            // Disabled so that a second tap can't start a second download; only onError enables it
            // again.
            okButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // Also replaces any failure text left by an earlier onError.
            updateProgress(0);
            if (listener != null) {
                listener.startDownload();
            }
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        });
        ignoreButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickIgnore();
            }
        });

        // Runs after all the views are bound, so the listener may call updateProgress from here.
        if (listener != null) {
            listener.onCreate();
        }
    }

    /** progress in percent, 0..100. */
    public void updateProgress(int progress) {
        // Before onCreate nothing is bound, so the call is ignored.
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressText.setText(getContext().getString(R.string.app_update_progress, progress));
    }

    /** The download failed: says so and lets the user start it again. */
    public void onError() {
        if (okButton == null) {
            return;
        }
        // The bar is hidden, but the text stays visible to show the failure message.
        progressBar.setVisibility(View.GONE);
        progressText.setText(R.string.app_update_failed);
        okButton.setEnabled(true);
    }
}
