/*
 * WebView that overlays its own horizontal progress bar and installs a WebChromeClient that drives
 * the bar and forwards page titles. Because that client is set in the constructor, a later
 * setWebChromeClient call would replace it and stop both behaviours.
 */
package com.pelrolio.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView，收到网页标题时回调
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    private ReceivedTitleListener receivedTitleListener;

    public interface ReceivedTitleListener {
        void receivedTitle(String title);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is a child of the WebView itself, spanning its full width at 8 pixels tall.
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again at any lower value, so a new page load brings it
                // back.
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The listener is optional; titles that arrive before one is set are dropped.
                if (receivedTitleListener != null) {
                    receivedTitleListener.receivedTitle(title);
                }
            }
        });
    }

    public void setReceivedTitleListener(ReceivedTitleListener listener) {
        receivedTitleListener = listener;
    }
}
