/*
 * Fragment that shows a material string as a web page. getInstance stores the name through setName
 * and puts the material into the arguments bundle. initViewsAndEvents reads it back, wraps it with
 * HtmlUtils.getHtmlData and loads it into the WebView. The visibility and event hooks are empty,
 * and the event bus is not bound.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.judicial.R;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.HtmlUtils;

/**
 * 素材再现：以网页形式显示讨论分析的素材
 */
public class ThinkingMaterialFragment extends BaseFragment {

    public static ThinkingMaterialFragment getInstance(String name, String material) {
        ThinkingMaterialFragment fragment = new ThinkingMaterialFragment();
        fragment.setName(name);
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle rather than a field, so the value survives when the system
        // recreates the fragment.
        bundle.putString("material", material);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        WebView webView = (WebView) view.findViewById(R.id.thinking_material_webview);
        // No base URL or history URL is given, and the content is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(getArguments().getString("material")), "text/html", "UTF-8", null);
    }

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
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_thinking_material;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
