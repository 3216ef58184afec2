/*
 * Shows the paged replies for one thinking item, chosen by a thinkingId and requestType carried in
 * the fragment arguments. Setup waits until onFirstUserVisible, which reads the arguments, binds
 * the views and starts the first load. Paging follows the same pattern as the home list: pageNum
 * picks replace or append, and one loadData serves the first load, retry, refresh and load-more.
 * Each row's praise image toggles a like through a second request. The local row changes only
 * after a success reply. A separate view posts an EventBus event that carries the requestType.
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
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.ThinkingSummaryRecyclerViewAdapter;
import com.pelrolio.judicial.entity.ThinkingSummaryRvEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThinkingSummaryFragment extends BaseFragment implements OnRefreshLoadmoreListener, View.OnClickListener{
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private ThinkingSummaryRecyclerViewAdapter rvAdapter;
    /**
     * The adapter holds this same list, so the in-place changes in loadData and setLikeed show up
     * after notifyDataSetChanged.
     */
    private ArrayList<ThinkingSummaryRvEntity> dataList = new ArrayList<>();
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Read from the arguments on first visibility and inserted into every request URL; a null
     * value would be concatenated as the text "null".
     */
    private String thinkingId, requestType;
    private TextView lssus;

    /**
     * The bundle keys "thinkingId" and "requestType" must match the keys read in
     * onFirstUserVisible.
     */
    public static ThinkingSummaryFragment getInstance(String name, String thinkingId, String requestType) {
        ThinkingSummaryFragment fragment = new ThinkingSummaryFragment();
        fragment.setName(name);
        Bundle bundle = new Bundle();
        bundle.putString("thinkingId", thinkingId);
        bundle.putString("requestType", requestType);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected void onFirstUserVisible() {
        // The arguments are read before initView and initData, so the first loadData URL already
        // contains them.
        thinkingId = getArguments().getString("thinkingId");
        requestType = getArguments().getString("requestType");
        initView();
        initData();
    }

    private void initView() {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.thinking_summary_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.thinking_summary_recycler);
        lssus = (TextView) view.findViewById(R.id.thinking_summary_lssue);
        // Clicks on this view go to this fragment's onClick.
        lssus.setOnClickListener(this);

        refresh.setOnRefreshLoadmoreListener(this);

        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager); //线性布局

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.thinking_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        rvAdapter = new ThinkingSummaryRecyclerViewAdapter(dataList);
        rvAdapter.setContext(mContext);
        recyclerView.setAdapter(rvAdapter);

        // Only the praise image inside a row triggers the handler, which toggles that row's like.
        rvAdapter.setOnItemClickListener(R.id.thinking_summary_rv_item_praise_img, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                setLikeed(position);
            }
        });
    }

    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refresh != null) {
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
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData(true);
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    protected View getLoadingTargetView() {
        // The refresh layout is the view the base class is given for loading and error states.
        return view.findViewById(R.id.thinking_summary_refresh);
    }

    /**
     * Left empty; all setup happens in onFirstUserVisible instead.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_thinking_summary;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Page advances before the request, e.g. from 1 to 2, so the URL ends in "/10/2".
        pageNum++;
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        // false because the refresh layout shows its own header or footer animation.
        loadData(false);
    }

    /**
     * URL order is requestType, thinkingId, pageSize, pageNum, e.g.
     * "api/ask/askThink/list/{requestType}/{thinkingId}/10/1".
     */
    private void loadData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoading("", true);
        }
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askThink/list/" + requestType + "/" + thinkingId + "/" + pageSize + "/" + pageNum)
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<ThinkingSummaryRvEntity>>>() {
                }.getType()).build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<ThinkingSummaryRvEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<ThinkingSummaryRvEntity>> result) {
                hideLoading();
                // All three callbacks stop whichever gesture is active, so the header or footer
                // never keeps spinning after a reply.
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<ThinkingSummaryRvEntity> list = result.getData();
                    if (list != null && list.size() > 0) {
                        //判断是否清除原有数据
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // Only an empty first page shows the empty-data screen; an empty later
                        // page changes nothing.
                        if (pageNum == 1) {
                            showError("暂无数据");
                        }
                    }
                } else {
                    // A reply with a non-success code is treated like a network failure.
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

    /**
     * 点赞
     */
    private void setLikeed(final int position) {
        // The row object is captured now, so the callback updates this same object even if
        // dataList changes before the reply.
        final ThinkingSummaryRvEntity item = dataList.get(position);
        String bizId = dataList.get(position).getId();
        // isLike is the state to request: a row liked as "1" sends "0", and any other value, null
        // included, sends "1".
        String isLike = "1";
        if (TextUtils.equals(dataList.get(position).getLiked(), "1")) {
            isLike = "0";
        }
        // A final copy is needed because the anonymous callback below reads it.
        final String likeValue = isLike;
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askThink/like/" + thinkingId + "/" + requestType + "/" + bizId + "/" + isLike)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (CommonUtils.isSuccess(result.getCode())) {
                    // Local state changes only after a success code, to the value that was sent.
                    // Example: liked "0" with likeNums 4 becomes "1" with 5.
                    if (!TextUtils.equals(item.getLiked(), likeValue)) {
                        item.setLiked(likeValue);
                        if (TextUtils.equals(likeValue, "1")) {
                            item.setLikeNums(item.getLikeNums() + 1);
                        } else {
                            item.setLikeNums(item.getLikeNums() - 1);
                        }
                    }
                    // The whole adapter is refreshed even when the row already showed the target
                    // value and nothing changed.
                    rvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the thinking_summary_lssue view is handled; posting needs no event-bus
        // registration, so isBindEventBusHere returning false does not block it.
        if (view.getId() == R.id.thinking_summary_lssue) {
            //发起话题
            EventBus.getDefault().post(new EventCenter<String>(Constants.EVENT_THINKING_SEND, requestType));
        }
    }
}
