/*
 * Shows a paged, vertically scrolling list of thinking items from the anonymous list endpoint,
 * with pull-to-refresh and load-more. initViewsAndEvents builds the views first and then starts
 * the first load. loadData is the one network path shared by the first load, every retry, refresh
 * and load-more. The shared pageNum decides whether a result replaces or extends dataList, which
 * the adapter reads directly. Tapping an item opens its detail screen when a user id is present
 * and the login route otherwise.
 */
package com.pelrolio.judicial.fragment;

import android.graphics.drawable.Drawable;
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
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.ThinkingDetailActivity;
import com.pelrolio.judicial.adapter.ThinkingHomeRecyclerViewAdapter;
import com.pelrolio.judicial.entity.ThinkingHomeListEntity;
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

public class ThinkingFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;

    private ThinkingHomeRecyclerViewAdapter rvAdapter;
    /**
     * The same list instance is handed to the adapter, so loadData mutates it in place and then
     * calls notifyDataSetChanged rather than building a new adapter.
     */
    ArrayList<ThinkingHomeListEntity> dataList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * One-based page index: onRefresh resets it to 1, onLoadmore increments it, and a successful
     * page-1 result clears dataList before adding.
     */
    private int pageNum = 1;

    /**
     * Only the name is set; unlike the summary fragment, no arguments bundle is attached.
     */
    public static ThinkingFragment getInstance(String name) {
        ThinkingFragment fragment = new ThinkingFragment();
        fragment.setName(name);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: initData checks refresh and the load callbacks dereference it, so the
        // views must be bound first.
        initView();
        initData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The refresh layout that holds the list is the view given to the base class as the
        // loading target.
        return view.findViewById(R.id.thinking_home_refresh);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_thinking;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void initView() {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.thinking_home_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.thinking_home_recycler);

        // The fragment itself receives both the pull-down refresh and the pull-up load-more
        // callbacks.
        refresh.setOnRefreshLoadmoreListener(this);

        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager); //线性布局

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.thinking_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Items are bound from dataList by position, which the click handler below also indexes.
        rvAdapter = new ThinkingHomeRecyclerViewAdapter(dataList);
        rvAdapter.setContext(mContext);
        recyclerView.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(R.id.thinking_rv_item_parent, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // A non-empty user id from AppApplication is the only check for opening details;
                // an empty or null id falls through to login.
                if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                    Bundle bundle = new Bundle();
                    // The id is turned into a String by concatenation, so an id of 42 is sent as
                    // "42".
                    bundle.putString(ThinkingDetailActivity.THINKING_ID, dataList.get(position).getId() + "");
                    readyGo(ThinkingDetailActivity.class, bundle);
                } else {
                    // Without a user id, the login component's home route is opened through
                    // UIRouter with no extra bundle.
                    UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
                }

            }
        });
    }

    private void initData() {
        // Connectivity is checked once here; when offline, nothing loads until the retry click
        // finds a connection.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refresh != null) {
                // A zero delay still defers loadData to a later pass of the main-thread queue,
                // after initViewsAndEvents returns; if refresh were null nothing would load.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click while still offline does nothing and leaves the network error view
                    // in place.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData(true);
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // The retry reloads with the loading indicator but keeps pageNum, so it asks again for the
        // page that failed.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances the page before the request, e.g. after page 1 the URL ends in "/10/2".
        pageNum++;
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        // false because the refresh layout already shows its own header or footer animation.
        loadData(false);
    }

    /**
     * Builds the URL from pageSize and pageNum, e.g. "api/ask/askThink/anon/list/10/1", and parses
     * the reply into a list of ThinkingHomeListEntity via the TypeToken.
     */
    private void loadData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoading("", true);
        }
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askThink/anon/list/" + pageSize + "/" + pageNum)
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<ThinkingHomeListEntity>>>() {
                }.getType()).build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<ThinkingHomeListEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<ThinkingHomeListEntity>> result) {
                hideLoading();
                // Each of the three callbacks ends whichever gesture is active, so the refresh
                // header or load-more footer stops whatever the outcome.
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                // A reply can arrive yet carry a non-success code; that case shows the same
                // friendly error as a network failure.
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<ThinkingHomeListEntity> queList = result.getData();
                    if (queList != null && queList.size() > 0) {
                        //判断是否清除原有数据
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(queList);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the empty-data error screen; an empty later
                        // page leaves the current list untouched.
                        if (pageNum == 1) {
                            showError("暂无数据");
                        }
                    }
                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                // A server error reported through onError gets the same handling as onFailure
                // below.
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String msg) {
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
