/*
 * Shows the paged list of system messages. It first clears the unread-message dot, then loads page
 * one behind a loading view, and supports pull-to-refresh and load-more. getListData posts the
 * page number and a page size of 10 as JSON. On success it merges the result into arrayList and
 * hands the whole list to the adapter. On failure it rolls back the page counter and either closes
 * the refresh and load indicators or shows a retry error view. Tapping an item opens
 * SystemDetailActivity with that message's id.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.SystemMessageAdapter;
import com.pelrolio.judicial.entity.MessageEntity;
import com.pelrolio.judicial.entity.RequestMessageEntity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.luojilab.router.facade.annotation.RouteNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @类描述: 消息
 */
@RouteNode(path = "/messageList", desc = "首页")
public class SystemMessageActivity extends BaseActivity implements SystemMessageAdapter.DetailClickListener {

    /**
     * Empty-state view, shown when no messages are loaded.
     */
    @BindView(R.id.ll_null)
    LinearLayout linearLayout;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Also returned as the loading target for showLoading and the error views.
     */
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;


    private SystemMessageAdapter adapter;

    /**
     * The page to request, starting at 1. Load-more advances it before the request and rolls it
     * back if that request fails, and a successful refresh resets it to 1.
     */
    private int page = 1;

    /**
     * Every loaded message in page order. goDetail indexes into it by position.
     */
    private ArrayList<MessageEntity> arrayList = new ArrayList<>();

    /**
     * Become true once a refresh or load-more gesture has happened. They choose whether a failed
     * request only closes the indicators or shows the full error view.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return relativeLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The unread dot is cleared both in the stored preference and, through EventBus, on any
        // screen listening for EVENT_SHOW_MESSAGE_DOT.
        SharePreferencesUtil.putPreferences(MainActivity.SHOW_MESSAGE_DOT, false, mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_SHOW_MESSAGE_DOT, false));
        textViewTitle.setText("消息");
        adapter = new SystemMessageAdapter(mContext, this);
        listView.addHeaderView(new ViewStub(mContext));
        listView.setAdapter(adapter);

        if (NetUtils.isNetworkConnected(mContext)) {
            if (relativeLayout != null) {
                // Posting with zero delay runs the first load after the current setup step has
                // finished on the main thread.
                relativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading("", true);
                        getListData(page);
                    }
                }, 0);
            }
        } else {
            // While offline, an error view is shown. Its retry refetches only once a network is
            // available, and it shows no loading view.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getListData(page);
                    }
                }
            });
        }

        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                // The list is cleared when the page-one result arrives, so it replaces what was
                // shown instead of extending it.
                getListData(1);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isLoad = true;
                // The page counter moves ahead before the request. The error callbacks move it
                // back if this request fails.
                page++;
                getListData(page);
            }
        });

    }

    /**
     * 获取消息列表数据
     *
     * @param p //显示哪一页的数据
     */
    private void getListData(final int p) {
        RequestMessageEntity entity = new RequestMessageEntity();
        entity.setPageNum(p);
        // Each request asks for 10 messages.
        entity.setPageSize(10);

        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/systemmessage/anon/list")
                .params("data", GsonUtils.getJson(entity))
                //解析方式
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<MessageEntity>>>() {
                }.getType()).build();
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<MessageEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<MessageEntity>> result) {
                hideLoading();
                // Both indicators are closed, whichever gesture started the request. The null
                // check covers the case where the layout view is not bound.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadmore();
                    smartRefreshLayout.finishRefresh();
                }
                if (result != null && CommonUtils.isSuccess(result.getCode())) {
                    if (result.getData() != null) {
                        ArrayList<MessageEntity> resultData = result.getData();
                        // An empty page during load-more tells the layout that there is no more
                        // data.
                        if (resultData.size() == 0 && isLoad && smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        }
                        // A page-one result replaces the list and resets the counter. For example,
                        // after pages 1 to 3 have loaded (page is 3), a refresh clears the list
                        // and sets page to 1, so the next load-more asks for page 2.
                        if (p == 1) {
                            arrayList.clear();
                            page = 1;
                        }
                        arrayList.addAll(resultData);
                        if (arrayList.size() == 0) {
                            if (linearLayout != null)
                                linearLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (linearLayout != null)
                                linearLayout.setVisibility(View.GONE);
                        }
                        // The whole accumulated list is passed each time, not just the new page.
                        adapter.addList(arrayList);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // The counter is moved back only if it still equals this request's page. For
                // example, if loading page 3 fails, page goes from 3 to 2, and the next load-more
                // asks for page 3 again. A failed refresh (p is 1) leaves the counter unchanged.
                if (p > 1 && page == p) page--;
                // After a gesture, the indicators are closed as failed. Before any gesture, the
                // loading view is replaced by the error view.
                if (isRefresh || isLoad) {
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadmore(false);
                } else {
                    hideLoading();
                    showError(getString(R.string.common_empty_msg));
                }

            }

            @Override
            public void onFailure(String message) {
                if (p > 1 && page == p) page--;
                if (isRefresh || isLoad) {
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadmore(false);
                } else {
                    hideLoading();
                    showError(getString(R.string.common_empty_msg));
                }
            }
        });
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
    public void showError(String msg) {
        // Retrying shows the loading view and requests the current page again.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("", true);
                getListData(page);
            }
        });
    }

    @Override
    public void goDetail(int position) {
        Bundle bundle = new Bundle();
        // The position indexes arrayList directly, and the message id is passed under
        // "SYSTEM_BUNDLE_ID".
        bundle.putString("SYSTEM_BUNDLE_ID", arrayList.get(position).getMessageId());
        readyGo(SystemDetailActivity.class, bundle);

    }
}
