/*
 * Fragment that shows a class introduction as HTML in a WebView. initViewsAndEvents finds the
 * WebView in the layout, and onEventComming later fills it when an introduction event arrives.
 * isBindEventBusHere returns true to opt in to event-bus binding. The three visibility callbacks
 * do nothing, so the content changes only through events.
 */
package com.pelrolio.mediacomponent.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.Constants;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.HtmlUtils;
import com.pelrolio.mediacomponent.R;

public class LsxyClassIntroduceFragment extends BaseFragment {
    private WebView mWebView;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The parent container is the view handed to the base class for loading states.
        return view.findViewById(R.id.lsxy_classes_parent);
    }

    @Override
    protected void initViewsAndEvents() {
        mWebView = (WebView) view.findViewById(R.id.introduce_webview);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_lsxy_class_introduce;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // A null event is ignored rather than switched on.
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            // class introduction html
            case Constants.EVENT_LSXY_CLASSES_INTRODUCE:
                // The event data must be a String here, or the cast throws.
                String introduceHtml = (String) eventCenter.getData();
                // Null or empty HTML is skipped, so any page already loaded stays visible.
                if (!TextUtils.isEmpty(introduceHtml)) {
                    // The HTML is wrapped by HtmlUtils.getHtmlData before loading, with no base
                    // URL.
                    mWebView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(introduceHtml), "text/html", "UTF-8", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
