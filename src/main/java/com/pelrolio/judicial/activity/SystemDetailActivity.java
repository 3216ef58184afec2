/*
 * Shows one system message fetched by the id passed in the extras under SYSTEM_BUNDLE_ID. After
 * setup it posts the id as JSON to the message endpoint. A successful reply fills the title and
 * date, then either opens the message's detail link in the WebView with JavaScript on, or renders
 * the message content as HTML. A failed reply, error or failure hides the loading state and shows
 * an error view whose click sends the request again.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.MessageEntity;
import com.pelrolio.judicial.entity.RequestSystemDetailEntity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.HtmlUtils;

/**
 * 系统消息详情：按 SYSTEM_BUNDLE_ID 取消息，有详情链接时打开链接，否则显示正文
 */
public class SystemDetailActivity extends BaseActivity {
    /**
     * Null when the activity starts without extras.
     */
    private String messageId;
    private WebView mWebView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            messageId = extras.getString("SYSTEM_BUNDLE_ID");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_system_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("消息详情");
        mWebView = (WebView) findViewById(R.id.system_detail_webview);
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing
        // URLs to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The first request is queued on the WebView, so it runs on the UI thread after this setup
        // has finished.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        // Shown before each request; every callback below hides it first.
        showLoading("", true);
        // The message id is wrapped in a request entity and sent as JSON under the data parameter;
        // the TypeToken gives the full generic type so the reply is parsed as
        // BaseResultEntity<MessageEntity>.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/systemmessage/anon/get")
                .params("data", GsonUtils.getJson(new RequestSystemDetailEntity(messageId)))
                .bodyType(3, new TypeToken<BaseResultEntity<MessageEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<MessageEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MessageEntity> result) {
                hideLoading();
                // All three must hold: a reply, a success code per CommonUtils.isSuccess, and a
                // data body. Otherwise the server's message is shown, or the generic friendly text
                // when there is no reply.
                if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                    MessageEntity message = result.getData();
                    ((TextView) findViewById(R.id.system_detail_title)).setText(message.getTitle());
                    ((TextView) findViewById(R.id.system_detail_time)).setText(message.getCreateDate());
                    // A non-empty detail link wins over the content, and JavaScript is turned on
                    // only on this path.
                    if (!TextUtils.isEmpty(message.getDetailsLink())) {
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.loadUrl(message.getDetailsLink());
                    } else {
                        // The content is wrapped by HtmlUtils.getHtmlData and loaded as UTF-8 HTML
                        // with no base URL.
                        mWebView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(message.getContent()), "text/html", "UTF-8", null);
                    }
                } else {
                    showError(result != null ? result.getMessage() : getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    public void showError(String msg) {
        // A click on the error view calls loadData, which shows loading again and repeats the same
        // request.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.system_detail_root);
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base class has finished its own teardown.
        mWebView.destroy();
    }
}
