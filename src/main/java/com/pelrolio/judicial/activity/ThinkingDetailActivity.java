/*
 * Shows one item fetched by an id taken from the launching bundle, and lets the user toggle
 * whether it is collected and submit a written reply to it. initViewsAndEvents wires the click
 * handlers, then starts two independent requests: loadData fills the header and builds three tabs,
 * while selectCollection reads the current collection state into collectionFlag. collectionFlag is
 * the flag the collection button sends next, and each successful toggle flips it. An EventCenter
 * event with code EVENT_THINKING_SEND stores a reply type and opens the input panel. The send
 * button then posts the typed text under that type.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.RequestCollectionEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.RequestThinkingSubmitEntity;
import com.pelrolio.judicial.entity.ThinkingDetailEetity;
import com.pelrolio.judicial.fragment.ThinkingMaterialFragment;
import com.pelrolio.judicial.fragment.ThinkingSummaryFragment;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.library.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThinkingDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.thinking_detail_back)
    ImageView thinkingDetailBack;
    @BindView(R.id.thinking_detail_collection)
    ImageView thinkingDetailCollection;
    @BindView(R.id.thinking_detail_title)
    TextView thinkingDetailTitle;
    @BindView(R.id.thinking_detail_photo)
    RoundImageView thinkingDetailPhoto;
    @BindView(R.id.thinking_detail_auther)
    TextView thinkingDetailAuther;
    @BindView(R.id.thinking_detail_content)
    TextView thinkingDetailContent;
    @BindView(R.id.thinking_detail_tab)
    SlidingTabLayout thinkingDetailTab;
    @BindView(R.id.thinking_detail_vp)
    XViewPager thinkingDetailVp;
    @BindView(R.id.thinking_detail_loading)
    LinearLayout thinkingDetailLoading;
    @BindView(R.id.thinking_detail_et_content)
    EditText thinkingDetailEtContent;
    @BindView(R.id.thinking_detail_send)
    TextView thinkingDetailSend;
    @BindView(R.id.thinking_detail_input_parent)
    RelativeLayout thinkingDetailInputParent;
    /**
     * Flag sent with the next collection tap, always "1" or "0". "1" pairs with the not-collected
     * icon; a successful send of "1" switches to the collected icon and sets "0", and the reverse
     * happens for "0".
     */
    private String collectionFlag = "1";
    /**
     * Bundle key the launcher uses for the item id; getBundleExtras reads it into thinkingId.
     */
    public static String THINKING_ID = "thinking_id";
    private String thinkingId;
    /**
     * Reply type taken from the EVENT_THINKING_SEND event; it is appended to the submit URL, and
     * sendMyThinking does nothing while it is null or empty.
     */
    private String thinkingType;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key leaves thinkingId null, and both request URLs would then end in the text
        // "null".
        thinkingId = extras.getString(THINKING_ID);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.thinking_detail_loading);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_thinking_detail;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        setSystemBarTintDrawable(getResources().getDrawable(R.color.title_bg_new));
        // The layout has its own back and collection header, so the base toolbar is hidden.
        mToolbar.setVisibility(View.GONE);
        thinkingDetailBack.setOnClickListener(this);
        thinkingDetailCollection.setOnClickListener(this);
        thinkingDetailInputParent.setOnClickListener(this);
        thinkingDetailSend.setOnClickListener(this);
        // Both calls only start requests, so the detail load and the collection lookup run at the
        // same time and finish in either order.
        initData();
        selectCollection();
    }

    /**
     * Sends flag "2" with this item id and reads the reply as the current state. A result of "1"
     * sets the collected icon and collectionFlag "0", so the next tap sends "0". Any other result,
     * or an error, falls back to the not-collected icon and "1".
     */
    private void selectCollection() {
        RequestCollectionEntity requestCollectionEntity = new RequestCollectionEntity();
        requestCollectionEntity.setType(CollectionUtil.WS);
        requestCollectionEntity.setFlag("2");
        requestCollectionEntity.setItemId(thinkingId);
        CollectionUtil.colection(mContext, GsonUtils.getJson(requestCollectionEntity), new CollectionUtil.CollectionSelectListener() {
            @Override
            public void success(String result) {
                if (TextUtils.equals(result, "1")) {
                    thinkingDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_is_collection));
                    collectionFlag = "0";
                } else {
                    thinkingDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                    collectionFlag = "1";
                }
            }

            @Override
            public void error(String result) {
                thinkingDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                collectionFlag = "1";
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter != null && eventCenter.getEventCode() == Constants.EVENT_THINKING_SEND) {
            // The cast throws ClassCastException if the event carries a non-String payload.
            thinkingType = (String) eventCenter.getData();
            thinkingDetailInputParent.setVisibility(View.VISIBLE);
            // Focusability is enabled before requestFocus so the field can take focus and the soft
            // keyboard opens on it.
            thinkingDetailEtContent.setFocusable(true);
            thinkingDetailEtContent.setFocusableInTouchMode(true);
            //请求获取焦点
            thinkingDetailEtContent.requestFocus();
            showInputMethod();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thinking_detail_back:
                finish();
                break;
            case R.id.thinking_detail_collection:
                RequestCollectionEntity requestCollectionEntity = new RequestCollectionEntity();
                requestCollectionEntity.setType(CollectionUtil.WS);
                // Captured because collectionFlag can change before this response arrives, for
                // example when selectCollection's reply lands late. The success branch therefore
                // flips from the value actually sent. For example, sending "1" and succeeding
                // gives the collected icon and "0". An error leaves both icon and flag unchanged,
                // so a retry sends the same flag.
                final String sentFlag = collectionFlag;
                requestCollectionEntity.setFlag(collectionFlag);
                requestCollectionEntity.setItemId(thinkingId);
                CollectionUtil.colection(mContext, GsonUtils.getJson(requestCollectionEntity), new CollectionUtil.CollectionSelectListener() {
                    @Override
                    public void success(String result) {
                        if (TextUtils.equals(sentFlag, "1")) {
                            thinkingDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_is_collection));
                            collectionFlag = "0";
                        } else {
                            collectionFlag = "1";
                            thinkingDetailCollection.setImageDrawable(getResources().getDrawable(R.mipmap.thinking_collection));
                        }
                        showToast(result);
                    }

                    @Override
                    public void error(String result) {
                        showToast(result);
                    }
                });
                break;
            // A tap on the panel's container closes the panel and keyboard but keeps the typed
            // text in the field.
            case R.id.thinking_detail_input_parent:
                thinkingDetailInputParent.setVisibility(View.GONE);
                hideInputMethod();
                break;
            case R.id.thinking_detail_send:
                String content = thinkingDetailEtContent.getText().toString();
                // Only a zero-length text is rejected, and the panel stays open; text made only of
                // spaces passes and is submitted.
                if (TextUtils.isEmpty(content)) {
                    showToast("你还没有输入内容呢~");
                } else {
                    // The panel closes before the request. The field is cleared only after a
                    // successful submit, so a failed submit keeps the text for another try.
                    thinkingDetailInputParent.setVisibility(View.GONE);
                    hideInputMethod();
                    sendMyThinking(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When online, loadData is posted on the loading view's queue with no delay, so it runs after
     * initViewsAndEvents returns; if that view is null, nothing loads. When offline, the
     * network-error view is shown, and its tap retries only if a connection exists by then.
     */
    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (null != thinkingDetailLoading)
                // ----------- 拟加载真实数据 -----------
                thinkingDetailLoading.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                }, 0);
        } else {
            // 显示网络异常视图
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData();
                    }
                }
            });
        }
    }

    /**
     * The error view's tap calls loadData again, so every failed load can be retried from the
     * screen.
     */
    @Override
    public void showError(String msg) {
        // 显示错误异常视图
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Posts to the get endpoint with the item id appended and parses the reply as
     * BaseResultEntity<ThinkingDetailEetity>. A success code fills title, author, content and
     * photo and builds the tabs. A failing code, onError and onFailure all hide the loading view
     * and show the same friendly error. Each successful load builds the tabs again through
     * initTab.
     */
    private void loadData() {
        showLoading("", true);
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG).url("api/ask/askThink/get/" + thinkingId)
                .bodyType(3, new TypeToken<BaseResultEntity<ThinkingDetailEetity>>() {
                }.getType()).build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ThinkingDetailEetity>>() {
            @Override
            public void onSuccess(BaseResultEntity<ThinkingDetailEetity> data) {
                hideLoading();
                if (CommonUtils.isSuccess(data.getCode())) {
                    ThinkingDetailEetity thinkingDetailEetity = data.getData();
                    thinkingDetailTitle.setText(thinkingDetailEetity.getTitle());
                    thinkingDetailAuther.setText(thinkingDetailEetity.getName());
                    thinkingDetailContent.setText(thinkingDetailEetity.getContent());
                    GlideUtils.imageLoader50(mContext, thinkingDetailEetity.getPhoto(), thinkingDetailPhoto);
                    initTab(thinkingDetailEetity.getMaterial(), thinkingDetailEetity.getSummaryNum(), thinkingDetailEetity.getAnalyNum());
                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * Builds three pages: the material text, then two ThinkingSummaryFragment pages for the same
     * item told apart by "summary" and "analy". Each of those two titles carries its count, so
     * summaryCount "5" gives the title "争议焦点(5)".
     */
    private void initTab(String materialContent, String summaryCount, String analyNum) {
        List<BaseLazyFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ThinkingMaterialFragment.getInstance("素材再现", materialContent));
        fragmentList.add(ThinkingSummaryFragment.getInstance("争议焦点(" + summaryCount + ")", thinkingId, "summary"));
        fragmentList.add(ThinkingSummaryFragment.getInstance("代理意见(" + analyNum + ")", thinkingId, "analy"));
        thinkingDetailVp.setEnableScroll(true);
        // Setting the limit to the page count (three) keeps every page alive while the user
        // switches tabs.
        thinkingDetailVp.setOffscreenPageLimit(fragmentList.size());
        VPFragmentAdapter adapter = new VPFragmentAdapter(getSupportFragmentManager(), fragmentList);
        thinkingDetailVp.setAdapter(adapter);
        // SlidingTabLayout builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        thinkingDetailTab.setViewPager(thinkingDetailVp);
    }

    /**
     * Wraps thinkingId as linkId, together with the text, into JSON sent as the "data" parameter
     * to the submit endpoint for thinkingType. A success code toasts the server's message and
     * clears the field; any other outcome toasts "提交失败". With no type yet stored, it returns
     * silently, and the panel has already closed.
     */
    private void sendMyThinking(String content) {
        if (!TextUtils.isEmpty(thinkingType)) {
            showLoading("正在提交", true);
            RequestThinkingSubmitEntity requestThinkingSubmitEntity = new RequestThinkingSubmitEntity();
            requestThinkingSubmitEntity.setLinkId(thinkingId);
            requestThinkingSubmitEntity.setContent(content);
            HttpClient httpClient = new HttpClient.Builder()
                    .tag(TAG_LOG).url("api/ask/askThink/submit/" + thinkingType)
                    .params("data", GsonUtils.getJson(requestThinkingSubmitEntity))
                    .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                    }.getType()).build();
            httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
                @Override
                public void onSuccess(BaseResultEntity<String> data) {
                    hideLoading();
                    if (CommonUtils.isSuccess(data.getCode())) {
                        showToast(data.getData());
                        if (null != thinkingDetailEtContent) {
                            thinkingDetailEtContent.setText("");
                        }
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    hideLoading();
                    showToast("提交失败");

                }

                @Override
                public void onFailure(String msg) {
                    hideLoading();
                    showToast("提交失败");
                }
            });
        }
    }
}
