/*
 * Adds a loading bar to a WebView. The constructor puts a horizontal ProgressBar, 3 dp high,
 * inside the WebView and installs a WebChromeClient. That client shows the bar and sets its
 * progress while a page loads, and hides it once loading reaches 100.
 */
package com.talvatia.smarthome.base.wss.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge that follows page loading and hides when
 * a page is done.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // A maximum of 100 matches the 0 to 100 progress values the WebView reports.
        progressBar.setMax(100);
        addView(progressBar);
        // This client drives the bar, so a later setWebChromeClient call from a screen would
        // replace it and stop the bar updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 or more the bar is hidden; any lower value shows it again, so a new page
                // load brings it back.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
