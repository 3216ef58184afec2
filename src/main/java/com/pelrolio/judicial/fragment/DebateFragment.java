/*
 * Shows a paged list of debate arguments inside a pull-to-refresh layout. initViewsAndEvents
 * builds the list and then starts the first load. A pull-down resets pageNum to 1 and a pull-up
 * increments it, and both go through loadData, which posts the page request and merges the parsed
 * items into dataList, the list the adapter displays. Page 1 replaces the contents and later pages
 * append to them. Tapping an item opens the detail screen when a user id is present, and routes to
 * login otherwise.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.DebateDetailActivity;
import com.pelrolio.judicial.adapter.DebateHomeRecyclerViewAdapter;
import com.pelrolio.judicial.entity.DebateListEntity;
import com.pelrolio.judicial.entity.RequestDebateListEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

//辩论
public class DebateFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    /**
     * Factory used instead of the constructor; the given name is stored through setName before the
     * fragment is returned.
     */
    public static DebateFragment getInstance(String name) {
        DebateFragment fragment = new DebateFragment();
        fragment.setName(name);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_debate;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first: initData checks refresh, and every loadData callback calls
        // methods on refresh and rvAdapter.
        initView();
        initData();
    }

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private DebateHomeRecyclerViewAdapter rvAdapter;
    /**
     * This same list instance is handed to the adapter, so the screen updates by mutating it and
     * calling notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    ArrayList<DebateListEntity.ArgumentListBean> dataList = new ArrayList<>();

    private void initView() {
        refresh = view.findViewById(R.id.debate_home_refresh);
        recyclerView = view.findViewById(R.id.debate_home_recycler);
        // Registers one listener for both gestures, so pull-down reaches onRefresh and pull-up
        // reaches onLoadmore.
        refresh.setOnRefreshLoadmoreListener(this);
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //模拟条目之间的分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.thinking_divider));//背景
        recyclerView.addItemDecoration(dividerItemDecoration);
        rvAdapter = new DebateHomeRecyclerViewAdapter(dataList);
        rvAdapter.setContext(mContext);
        recyclerView.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(R.id.thinking_rv_item_parent, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // A null or empty user id counts as logged out.
                if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                    Bundle bundle = new Bundle();
                    // position indexes dataList directly because the adapter renders exactly that
                    // list.
                    bundle.putString(DebateDetailActivity.DEBATE_ID, dataList.get(position).getId());
                    readyGo(DebateDetailActivity.class, bundle);
                } else {
                    UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);

                }
            }
        });
    }

    private void initData() {
        // When offline, the network-error view is shown; tapping it reloads only if a connection
        // exists by then, otherwise the tap does nothing.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refresh != null) {
                // A zero delay still queues the load on the view's message queue, so it runs after
                // the current setup call returns instead of inside it.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // true shows the loading overlay for the first load; gesture-driven loads
                        // pass false because the refresh header already shows progress.
                        loadData(true);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData(true);
                    }
                }
            });
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.debate_home_refresh);
    }

    @Override
    public void showError(String msg) {
        // Retry reloads with the overlay at the current pageNum, so a failed request for page 3
        // asks for page 3 again.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * pageNum is 1-based and is sent as-is with pageSize, 10 items per request.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request, so after page 1 is shown a pull-up asks for page 2.
        pageNum++;
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes onSuccess clear dataList before adding, so a refresh replaces the
        // list instead of duplicating it.
        pageNum = 1;
        loadData(false);
    }

    private void loadData(boolean isLoading) {
        if (isLoading) {
            showLoading("", true);
        }
        RequestDebateListEntity entity = new RequestDebateListEntity();
        // The request object is serialised with Gson and sent as the single "data" parameter.
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        // The TypeToken carries the full generic response type so the reply can be parsed into
        // BaseResultEntity of DebateListEntity.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/argument/anon/list")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<DebateListEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<DebateListEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<DebateListEntity> result) {
                hideLoading();
                // Both checks run, so whichever gesture started the request has its indicator
                // stopped; a first load started by initData finishes neither.
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                if (CommonUtils.isSuccess(result.getCode())) {
                    List<DebateListEntity.ArgumentListBean> data = result.getData().getArgumentList();
                    if (data != null && data.size() > 0) {
                        // Example: page 1 with 10 items replaces the list with those 10; page 2
                        // with 10 more appends to make 20.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(data);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-data error view; an empty later page
                        // leaves the list unchanged.
                        if (pageNum == 1) {
                            showError("暂无数据");
                        }
                    }
                } else {
                    // A reply whose code is not a success shows the generic friendly message, with
                    // retry available.
                    showError(mContext.getString(com.pelrolio.judicial.R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Same cleanup as onSuccess: hide the overlay, stop any active indicator, then
                // show the retryable error.
                hideLoading();
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                // Mirrors onError for requests that failed without a server code.
                hideLoading();
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
