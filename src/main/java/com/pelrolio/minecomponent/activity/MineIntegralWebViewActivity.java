/*
 * Shows one of two rule pages in a WebView, chosen by the integer "type" intent extra. A value of
 * 1 loads the check-in rules page and 2 loads the lottery description page, each with its own
 * title and under the same base address. initViewsAndEvents binds the WebView before
 * setWebViewData picks the page.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.minecomponent.R;

public class MineIntegralWebViewActivity extends BaseActivity {
    private String RULES_URL = "clockRules.html"; //打卡规则
    private String LUCK_URL = "draw.html "; // 抽奖说明
    private WebView webview;
    @Override
    protected void getBundleExtras(Bundle extaras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_integral_webview;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        setWebViewData();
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initView() {
        // This must run before setWebViewData, because loadUrl uses the webview field.
        webview = (WebView) findViewById(R.id.integral_webview);
    }

    private void setWebViewData() {
        // The value defaults to 0 when the extra is missing; 0 and any value other than 1 or 2
        // load nothing and set no title.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setTitle("打卡规则");
            loadUrl("http://cms.example//site/hd/resources/app/" + RULES_URL);
        } else if (type == 2) {
            setTitle("抽奖说明");
            loadUrl("http://cms.example//site/hd/resources/app/" + LUCK_URL);
        }
    }

    private void loadUrl(String url) {
        // Settings are applied on every load, just before the URL, enabling file access and the
        // built-in zoom controls.
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webview.loadUrl(url);
        // Hardware layering is switched on after the load has been started.
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
