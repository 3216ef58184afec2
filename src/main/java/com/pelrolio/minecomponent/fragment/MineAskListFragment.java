/*
 * Shows a paged list of the user's questions, either open or closed as chosen by the type
 * argument, with pull-to-refresh and load-more. The factory stores the type in the arguments; when
 * the fragment first becomes visible it reads the type, builds the views and starts the first
 * load. loadData picks an endpoint from the type and posts a request carrying the page number and
 * page size. Its callbacks stop the refresh indicators, then replace the list on page 1 or append
 * to it, or show the empty or error view. The adapter and the click handler share dataList, so a
 * row position indexes it directly.
 */
package com.pelrolio.minecomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.activity.MineAskDetailActivity;
import com.pelrolio.minecomponent.adapter.MyAskRecyclerViewAdapter;
import com.pelrolio.minecomponent.entity.MyAskFragmentEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 描述：我的问答列表、
 **/
public class MineAskListFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    /**
     * Only TYPE_ING selects the open-question endpoint; any other value, including TYPE_CLOSE or
     * null, selects the closed list.
     */
    public static String TYPE_ING = "type_ing";
    public static String TYPE_CLOSE = "type_close";
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MyAskRecyclerViewAdapter rvAdapter;
    private LinearLayout empty;


    private String type;

    /**
     * Pages are 1-based and both values go into the URL path, so page 3 requests ".../3/10".
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * This same list instance is handed to the adapter, so changing it and then notifying the
     * adapter updates the rows.
     */
    ArrayList<MyAskFragmentEntity> dataList = new ArrayList<>();

    /**
     * The type travels in the arguments bundle so it can be read back in onFirstUserVisible.
     */
    public static MineAskListFragment getInstance(String title, String type) {
        MineAskListFragment mWorkWithFragment = new MineAskListFragment();
        mWorkWithFragment.setName(title);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        mWorkWithFragment.setArguments(bundle);
        return mWorkWithFragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // The type must be read before initData, because loadData chooses its endpoint from it.
        type = getArguments().getString("type");

        initView();
        initData();
    }

    private void initView() {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.mine_ask_list_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.mine_ask_list_recycler);
        empty = (LinearLayout) view.findViewById(R.id.empty_data);
        refresh.setOnRefreshLoadmoreListener(this);
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rvAdapter = new MyAskRecyclerViewAdapter(dataList);
        rvAdapter.setContext(mContext);
        recyclerView.setAdapter(rvAdapter);
        // The listener is attached to the row's root view, and the position indexes dataList
        // because the adapter holds that same list.
        rvAdapter.setOnItemClickListener(R.id.my_ask_rv_parent, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).getId());
                readyGo(MineAskDetailActivity.class, bundle);
            }
        });
    }

    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refresh != null) {
                // A zero delay queues the first load as a later message on the refresh view's
                // thread instead of running it inline.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 0);
            }
        } else {
            // When offline, the network-error view is shown, and its click reloads only if a
            // connection has come back; otherwise the click does nothing.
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
    public void showError(String errorMsg) {
        // Retrying from the error view passes true, so the loading overlay is shown again.
        toggleShowError(true, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_fragment_ask_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.mine_ask_list_refresh);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, so loadData asks for the next page and its
        // result is appended.
        ++pageNum;
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 makes a successful response replace the whole list.
        this.pageNum = 1;
        // False skips the loading overlay, because the refresh header already shows progress.
        loadData(false);
    }

    private void loadData(boolean flag) {
        if (flag)
            showLoading("", true);
        HttpClient client;
        if (TextUtils.equals(type, TYPE_ING)) {
            // This local Type hides the type field inside the block, but the field was already
            // compared on the line above.
            Type type = new TypeToken<BaseResultEntity<ArrayList<MyAskFragmentEntity>>>() {
            }.getType();
            // With pageNum 2 and pageSize 10, the path is "api/ask/askInfo/list/2/10".
            client = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .url("api/ask/askInfo/list/" + pageNum + "/" + pageSize)
                    .bodyType(3, type)
                    .build();
        } else {
            Type type = new TypeToken<BaseResultEntity<ArrayList<MyAskFragmentEntity>>>() {
            }.getType();
            client = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .url("api/ask/askInfo/closeList/" + pageNum + "/" + pageSize)
                    .bodyType(3, type)
                    .build();
        }
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<MyAskFragmentEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<MyAskFragmentEntity>> result) {
                hideLoading();
                // Either a refresh or a load-more may be running, so each indicator is checked and
                // stopped on its own.
                if (refresh.isRefreshing())
                    refresh.finishRefresh();
                if (refresh.isLoading())
                    refresh.finishLoadmore();
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<MyAskFragmentEntity> dataList = result.getData();
                    if (dataList != null && dataList.size() > 0) {
                        empty.setVisibility(View.GONE);
                        // Page 1 clears the old rows first; any later page appends to them.
                        if (pageNum == 1)
                            MineAskListFragment.this.dataList.clear();
                        MineAskListFragment.this.dataList.addAll(dataList);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page leaves the rows already shown in place; the empty
                        // view appears only when page 1 has no data.
                        if (pageNum == 1)
                            empty.setVisibility(View.VISIBLE);
                    }


                } else
                    showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int i, String s) {
                hideLoading();
                if (refresh.isRefreshing())
                    refresh.finishRefresh();
                if (refresh.isLoading())
                    refresh.finishLoadmore();
                // onError and onFailure handle things the same way: they stop every indicator and
                // show the same friendly message.
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String s) {
                hideLoading();
                if (refresh.isRefreshing())
                    refresh.finishRefresh();
                if (refresh.isLoading())
                    refresh.finishLoadmore();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
