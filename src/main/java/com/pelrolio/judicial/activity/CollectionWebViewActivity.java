/*
 * Shows the detail of a saved item in a WebView and lets a logged-in user toggle whether it is
 * collected. The launching intent supplies a page type and an item id. The type picks one of four
 * loading paths in loadData: three post a JSON request and render the returned HTML content, while
 * the fourth loads a fixed server page by id. On start the activity asks the server for the
 * current collection status, and the shared collectionFlag field then holds the flag the next
 * toggle will send. Load failures show a retry view that reruns loadData.
 */
package com.pelrolio.judicial.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.RequestCollectionEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.PractisingLifeDetailEntity;
import com.pelrolio.judicial.entity.QuestionBankDetailEntity;
import com.pelrolio.judicial.entity.RequestDiaryEntity;
import com.pelrolio.judicial.entity.RequestPractisingLifeDetailEntity;
import com.pelrolio.judicial.entity.RequestQuestionBankDetailEntity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.HtmlUtils;
import com.luojilab.router.facade.annotation.RouteNode;

@RouteNode(path = "/collectionwebView", desc = "首页")
public class CollectionWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in getBundleExtras; callers must put both values as strings.
     */
    public static String PAGE_TYPE = "page_type";
    public static String PAGE_ID = "id";

    private WebView mWebView;
    private String pageType;
    private String pageId;
    /**
     * Flag sent by the next toggle request. "1" pairs with the uncollected icon and "0" with the
     * collected icon, which matches the icon set in initViewsAndEvents before the status query
     * answers.
     */
    private String collectionFlag = "1";

    /**
     * Page address for the GW type. loadData appends the raw pageId, so an id of 42 gives
     * ...sentimentDetail.html?id=42.
     */
    private String SENTIMENT_DETAIL_URL = HttpClient.BASE_URL + "static/lsxy/law/sentimentDetail.html?id=";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values are kept as strings and are later sent in every request body or appended to
        // the GW page address.
        pageType = extras.getString(PAGE_TYPE);
        pageId = extras.getString(PAGE_ID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collection_webview;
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
    protected void initViewsAndEvents() {
        // The right button starts with the uncollected icon so it agrees with the initial
        // collectionFlag of "1" until selectCollection or a toggle changes both.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
        rightBtn.setOnClickListener(this);
        setTitle("详情");
        // initWebView must run before initData, because loadData dereferences mWebView.
        // selectCollection's network call runs alongside the page load and only touches the button
        // and the flag.
        initWebView();
        selectCollection();
        initData();
    }

    private void initWebView() {
        mWebView =  findViewById(R.id.collection_webview);
        // Only the GW type loads a remote page, so only it gets JavaScript, DOM storage and the
        // custom link and back handling. The other types render server-supplied HTML with the
        // default settings.
        if (TextUtils.equals(pageType,CollectionUtil.GW)){//显示舆情新闻详情页
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
            mWebView.getSettings().setBuiltInZoomControls(false);//设置内置的缩放控件。 若为false，则该WebView不可缩放
            mWebView.getSettings().setSupportMultipleWindows(true);//设置在WebView内部是否支持多窗口
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (!url.startsWith("http") && !url.startsWith("https")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return false;
                    }
                    view.loadUrl(url);
                    return true;
                }

            });
            // Replaces the back button's listener for this type only, so it steps back through
            // WebView history first and closes the activity only when there is no earlier page.
            findViewById(R.id.ib_leftbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();//返回上个页面
                    } else {
                        finish();//退出H5界面
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Toggling requires a user id. Without one, only a toast is shown and no request is made.
        if (view.getId() == R.id.ib_rightbtn) {
            if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                showToast("您还没有登录，请登录后使用");
            } else {
                RequestCollectionEntity entity = new RequestCollectionEntity();
                entity.setType(pageType);
                entity.setFlag(collectionFlag);
                entity.setItemId(pageId);
                // Sends the current collectionFlag with the type and item id. The flag and icon
                // change only in success, so a failed request leaves the state as it was and the
                // next tap resends the same flag.
                CollectionUtil.colection(mContext, GsonUtils.getJson(entity), new CollectionUtil.CollectionSelectListener() {
                    @Override
                    public void success(String msg) {
                        // A success after sending "1" switches to the collected icon and arms "0"
                        // for the next tap, and the reverse. For example, three taps on an
                        // uncollected item send "1", then "0", then "1".
                        if (TextUtils.equals(collectionFlag,"1")){
                            rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_collection));
                            collectionFlag = "0";
                        }else{
                            collectionFlag = "1";
                            rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                        }
                        showToast(msg);
                    }

                    @Override
                    public void error(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {

        return findViewById(R.id.collection_webview);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Sends flag "2" to ask for the item's status instead of toggling. This is skipped when no
     * user is logged in, which leaves the uncollected icon and flag "1".
     */
    private void selectCollection() {
        if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
            RequestCollectionEntity entity = new RequestCollectionEntity();
            entity.setType(pageType);
            entity.setFlag("2");
            entity.setItemId(pageId);
            CollectionUtil.colection(mContext, GsonUtils.getJson(entity), new CollectionUtil.CollectionSelectListener() {
                @Override
                public void success(String msg) {
                    // Here the success message carries the status rather than display text: "1" is
                    // treated as collected, and any other value as not collected.
                    if (TextUtils.equals(msg, "1")) {//云端返回已收藏
                        rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_collection));
                        collectionFlag = "0";
                    } else {//云端返回未收藏
                        rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                        collectionFlag = "1";
                    }
                }

                @Override
                public void error(String msg) {
                    // On error, falls back to the uncollected state so that a later tap sends "1".
                    rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.learn_uncollection));
                    collectionFlag = "1";
                }
            });
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initData() {
        // The network check happens once, up front. When offline, the error view's listener
        // retries loadData only if the connection is back; otherwise the tap does nothing.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (null != mWebView) {
                // Posting with zero delay queues loadData on the view's message queue, so it runs
                // after initViewsAndEvents finishes instead of inside it.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();//加载数据
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The retry listener reruns loadData for the same page type, so a failed request is simply
        // issued again with the same id.
        toggleShowError(true, errorMsg, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void loadData() {
       // Chooses the source from pageType. The WT, SX and SXE branches differ only in request
       // entity, endpoint and response type, and a type that matches none of the four branches
       // loads nothing.
       if (TextUtils.equals(pageType,CollectionUtil.WT)){
           // The loading view shown here is hidden in every callback before the result is checked,
           // so it does not stay visible after a response or a failure.
           showLoading("", true);
           RequestQuestionBankDetailEntity entity = new RequestQuestionBankDetailEntity(pageId);
           HttpClient httpClient = new HttpClient.Builder()
                   .tag(TAG_LOG)
                   .url("api/other/question/otherQuestion/anon/get")
                   .params("data", GsonUtils.getJson(entity))
                   .bodyType(3, new TypeToken<BaseResultEntity<QuestionBankDetailEntity>>() {
                   }.getType())
                   .build();
           httpClient.post(mContext, new OnResultListener<BaseResultEntity<QuestionBankDetailEntity>>() {
               @Override
               public void onSuccess(BaseResultEntity<QuestionBankDetailEntity> result) {
                   hideLoading();
                   // A reply counts only when CommonUtils accepts its code. Any other code, an
                   // error callback or a transport failure all show the same friendly message with
                   // a retry.
                   if (CommonUtils.isSuccess(result.getCode())) {
                       QuestionBankDetailEntity entity = result.getData();
                       // The content string is wrapped by HtmlUtils before rendering and loaded as
                       // text/html in UTF-8, with no base URL or history URL.
                       mWebView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(entity.getContent()), "text/html", "UTF-8", null);
                   } else {
                       showError(mContext.getString(R.string.common_error_friendly_msg));
                   }
               }

               @Override
               public void onError(int errorCode, String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }

               @Override
               public void onFailure(String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }
           });
       }else if (TextUtils.equals(pageType,CollectionUtil.SX)){
           showLoading("", true);
           // SX and SXE both parse into PractisingLifeDetailEntity but use different request
           // entities and endpoints.
           RequestDiaryEntity entity = new RequestDiaryEntity(pageId);
           HttpClient httpClient = new HttpClient.Builder()
                   .tag(TAG_LOG)
                   .url("api/other/apprentice/myDiary/anon/diary/details")
                   .params("data", GsonUtils.getJson(entity))
                   .bodyType(3, new TypeToken<BaseResultEntity<PractisingLifeDetailEntity>>() {
                   }.getType())
                   .build();
           httpClient.post(mContext, new OnResultListener<BaseResultEntity<PractisingLifeDetailEntity>>() {
               @Override
               public void onSuccess(BaseResultEntity<PractisingLifeDetailEntity> result) {
                   hideLoading();
                   if (CommonUtils.isSuccess(result.getCode())) {
                       PractisingLifeDetailEntity entity = result.getData();
                       mWebView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(entity.getContent()), "text/html", "UTF-8", null);
                   } else {
                       showError(mContext.getString(R.string.common_error_friendly_msg));
                   }
               }

               @Override
               public void onError(int errorCode, String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }

               @Override
               public void onFailure(String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }
           });
       }else if (TextUtils.equals(pageType,CollectionUtil.SXE)){
           showLoading("", true);
           RequestPractisingLifeDetailEntity entity = new RequestPractisingLifeDetailEntity(pageId);
           HttpClient httpClient = new HttpClient.Builder()
                   .tag(TAG_LOG)
                   .url("api/other/apprentice/myPractising/anon/practising/details")
                   .params("data", GsonUtils.getJson(entity))
                   .bodyType(3, new TypeToken<BaseResultEntity<PractisingLifeDetailEntity>>() {
                   }.getType())
                   .build();
           httpClient.post(mContext, new OnResultListener<BaseResultEntity<PractisingLifeDetailEntity>>() {
               @Override
               public void onSuccess(BaseResultEntity<PractisingLifeDetailEntity> result) {
                   hideLoading();
                   if (CommonUtils.isSuccess(result.getCode())) {
                       PractisingLifeDetailEntity entity = result.getData();
                       mWebView.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(entity.getContent()), "text/html", "UTF-8", null);
                   } else {
                       showError(mContext.getString(R.string.common_error_friendly_msg));
                   }
               }

               @Override
               public void onError(int errorCode, String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }

               @Override
               public void onFailure(String msg) {
                   hideLoading();
                   showError(mContext.getString(R.string.common_error_friendly_msg));
               }
           });
       }else if (TextUtils.equals(pageType,CollectionUtil.GW)){
           // GW loads the remote page directly, without the loading view or the code check used by
           // the other branches, so load problems surface only inside the WebView.
           mWebView.loadUrl(SENTIMENT_DETAIL_URL+pageId);
        }
    }
}
