/*
 * Displays a web page whose address arrives in the "URL" intent extra, inside the layout's
 * ProgressWebView. start is the entry point that packs the address into that extra. loadData finds
 * the view, loads the address and attaches WebClient. WebClient keeps link clicks inside the same
 * view, cancels any page load that reports an SSL error, and copies each finished page's title
 * into the action bar. The back key steps back through the view's history and closes the activity
 * only when there is no earlier page.
 */
package com.talvatia.smarthome.base.wss.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.widget.ProgressWebView;

public class WebViewActivity extends ActionBarActivity {

    ProgressWebView webView;

    private  final class WebClient extends WebViewClient{
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading through the activity's field and returning true keeps navigation in this
            // view instead of handing the link to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setCenterTitle(view.getTitle());
        }
    }


    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void loadData() {
        webView = (ProgressWebView) findViewById(R.id.pw_view);
        webView.loadUrl(getIntent().getStringExtra("URL"));
        webView.setWebViewClient(new WebClient());
    }

    public static void start(Context context,String url){
        Intent intent = new Intent(context,WebViewActivity.class);
        // The key "URL" must match the one loadData reads, or the page loads with a null address.
        intent.putExtra("URL",url);
        context.startActivity(intent);
    }

    //响应用户返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK)){
            if(webView.canGoBack()){
                webView.goBack();//返回上一页面
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
