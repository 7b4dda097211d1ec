/*
 * Shows an about page inside a WebView whose URL comes from a presenter. loadData binds the
 * WebView and the progress bar, sets a fixed title and asks the AboutUsPresenter to fetch. The
 * presenter then reports back through showAboutUs, showError or showMessage. showAboutUs sets up
 * the WebView, hooks the title and progress callbacks and loads the URL, or closes the screen when
 * no URL is given.
 */
package com.talvatia.smarthome.activity.aboutus;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.aboutus.contract.AboutUsContract;
import com.talvatia.smarthome.activity.aboutus.contract.AboutUsPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.WebResultData;

public class AboutUsActivity extends ActionBarActivity implements AboutUsContract.View2 {
    WebView webView;
    ProgressBar progressBar;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_aboutus;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }


    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        // Views are looked up here rather than in initViews, and before the fetch below, because
        // showAboutUs dereferences webView when the result comes back.
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        setCenterTitleRes(R.string.about_us);
        ((AboutUsPresenter)presenter).fetchAboutUs();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The cast in loadData relies on this method returning an AboutUsPresenter.
        return new AboutUsPresenter();
    }

    @Override
    public void showAboutUs(WebResultData resultData) {
        // A null result leaves the screen as it is. An empty or null URL closes it instead of
        // loading a blank page, and any exception during setup or loading is printed and
        // swallowed.
        if (resultData != null) {
            url = resultData.getUrl();
            try {
                if (TextUtils.isEmpty(url)) {
                    this.finish();
                    return;
                }
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setLoadWithOverviewMode(true);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's own title is ignored, so the bar keeps the fixed about-us
                        // title.
                        setCenterTitle(getString(R.string.about_us));
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (progressBar != null) {
                            // At 100 the bar is hidden rather than filled, while an intermediate
                            // value such as 40 only moves it.
                            if (newProgress == 100) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setProgress(newProgress);
                            }
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                webView.loadUrl(url);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.showShortToast(this, errorMessage);
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showShortToast(this, message);
    }

}
