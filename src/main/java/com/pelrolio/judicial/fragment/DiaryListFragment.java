/*
 * Shows the full list of lawyers who have internship diaries, refreshed only by pulling down.
 * Setup waits for onFirstUserVisible, which finds the views, builds the list and fetches the data.
 * Every fetch asks for the whole list and replaces datas. Tapping a lawyer opens DiaryListActivity
 * with that lawyer's id and a title built from the name. A failed fetch only stops the refresh
 * indicator.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.DiaryListActivity;
import com.pelrolio.judicial.adapter.DiaryRecyclerViewAdapter;
import com.pelrolio.judicial.entity.DiaryListEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

//实习日记
public class DiaryListFragment extends BaseFragment implements OnRefreshListener {

    public static DiaryListFragment getInstance(String name) {
        DiaryListFragment fragment = new DiaryListFragment();
        fragment.setName(name);
        return fragment;
    }

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private ArrayList<DiaryListEntity> datas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private DiaryRecyclerViewAdapter adapter;

    /**
     * Left empty because the views are built in onFirstUserVisible instead, so the fields stay
     * null until the fragment is first shown.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.diary_refresh);
        // Load more is off because the request has no paging parameters and each reply is the
        // complete list.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.diary_rv);
        linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //模拟条目之间的分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_bg));//背景
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new DiaryRecyclerViewAdapter(datas);
        adapter.setContext(mContext);
        recyclerView.setAdapter(adapter);
        // position indexes datas directly because the adapter renders that same list instance.
        adapter.setOnItemClickListener(R.id.diary_item_parent, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString(DiaryListActivity.LAWYER_ID, datas.get(position).getId());
                // The title appends a suffix meaning "'s internship diary" to the lawyer's name,
                // for example a name X becomes X的实习日记.
                bundle.putString(DiaryListActivity.LAWYER_NAME, datas.get(position).getName() + "的实习日记");
                readyGo(DiaryListActivity.class, bundle);

            }
        });
        // The first fetch runs without a loading overlay; only the pull-down header shows
        // progress, and only for later refreshes.
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_diary_list;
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

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh repeats the same full request, since there is no page state to reset.
        initData();
    }

    /**
     * 绑定数据
     */
    private void initData() {
        // The request sends no parameters, and the reply body is parsed as a plain list of
        // DiaryListEntity.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/apprentice/lawyer/anon/lawyer/list")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<DiaryListEntity>>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<DiaryListEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<DiaryListEntity>> result) {
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                // On a non-success code the current items stay on screen and no message is shown.
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<DiaryListEntity> data = result.getData();
                    //全量刷新
                    datas.clear();
                    // datas was already cleared, so a successful reply with null or empty data
                    // leaves the list empty.
                    if (data != null && data.size() > 0) {
                        datas.addAll(data);
                    }
                    // Called even when nothing was added, so a cleared list is redrawn as empty.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors only stop the refresh indicator; the items shown before stay unchanged.
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
            }

            @Override
            public void onFailure(String message) {
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
            }
        });

    }
}
