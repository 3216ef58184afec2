/*
 * Shows a web page whose URL comes from the EXPLAIN_URL fragment argument. The page is loaded only
 * the first time the fragment becomes visible, and later visits keep the page that is already
 * loaded.
 */
package com.pelrolio.mediacomponent.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.mediacomponent.R;

/**
 * 免费课堂说明页：显示参数 EXPLAIN_URL 的网页
 */
public class MediaExplainWebFragment extends BaseFragment {
    private WebView webView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_explain_web;
    }

    @Override
    protected void initViewsAndEvents() {
        webView = (WebView) view.findViewById(R.id.explain_webview);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onFirstUserVisible() {
        // Arguments containing EXPLAIN_URL must be set on the fragment before it first becomes
        // visible.
        webView.loadUrl(getArguments().getString("EXPLAIN_URL"));
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return webView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }
}
