/*
 * Web page activity: bundle extras are read, the layout is shown, the WebView is configured and
 * the URL is loaded. The page's own title replaces the bar title only when no title came in the
 * extras. Back walks the WebView history before closing the page.
 */
package com.pelrolio.app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.pelrolio.app.R;
import com.pelrolio.app.widgets.ProgressWebView;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;

/**
 * 通用网页：extras "BUNDLE_KEY_URL"，标题取 "BUNDLE_KEY_TITLE"，没有时用网页标题
 */
public class BaseWebActivity extends BaseActivity implements ProgressWebView.ReceivedTitleListener {
    private String url;
    private String title;
    private ProgressWebView webView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("BUNDLE_KEY_URL");
        title = extras.getString("BUNDLE_KEY_TITLE");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_base;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(title);
        webView = findViewById(R.id.web_base_view);
        // Scripts and DOM storage are turned on so that pages relying on them render and run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Page titles arrive later through receivedTitle.
        webView.setReceivedTitleListener(this);
        webView.loadUrl(url);
    }

    @Override
    public void receivedTitle(String pageTitle) {
        // isEmpty covers both null and "", so a blank extra also falls back to the page title.
        if (TextUtils.isEmpty(title)) {
            setTitle(pageTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first; only on the first page does it close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // No view is given as the loading target.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Not bound to the event bus, so the event and network hooks below are left empty.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
