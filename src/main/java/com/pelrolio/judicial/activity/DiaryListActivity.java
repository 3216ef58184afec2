/*
 * Shows the diary entries of one lawyer, fetched in a single POST, and opens a web page for a
 * tapped entry. getBundleExtras reads the lawyer id and title, and initViewsAndEvents sets up the
 * list with an adapter over the shared dataList, then calls initData. initData posts loadData when
 * a network is present, or shows a retry view when there is none. loadData appends the returned
 * items to dataList and notifies the adapter. Every failure path shows an error view whose tap
 * runs loadData again.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.DiaryDetailRecyclerViewAdapter;
import com.pelrolio.judicial.entity.DiaryDetailEntity;
import com.pelrolio.judicial.entity.RequestDiaryDetailEntity;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class DiaryListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extras keys: callers put the lawyer's display name under "lawyer_name" and the id under
     * "lawyerId".
     */
    public static String LAWYER_NAME = "lawyer_name";
    public static String LAWYER_ID   = "lawyerId";

    @BindView(R.id.diary_detail_back)
    ImageView diaryDetailBack;

    private String title;
    private String id;
    private int pageNum = 1;
    private int pageSize = 10;
    private DiaryDetailRecyclerViewAdapter rvAdapter;

    @BindView(R.id.diary_detail_recycler)
    RecyclerView diaryDetailRecycler;
    @BindView(R.id.diary_detail_refresh)
    SmartRefreshLayout diaryDetailRefresh;

    @BindView(R.id.diary_detail_title)
    TextView diaryDetailTitle;

    /**
     * Shared by the adapter and the click handler; loadData only appends to it, so a successful
     * load adds to whatever is already there.
     */
    ArrayList<DiaryDetailEntity> dataList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_diary_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for a missing key, and a null id is then sent as the
        // request's lawyerId.
        this.id = extras.getString(LAWYER_ID);
        this.title = extras.getString(LAWYER_NAME);
    }

    @Override
    protected void initViewsAndEvents() {
        // The layout carries its own back button and title, so the base toolbar is hidden.
        mToolbar.setVisibility(View.GONE);
        // Both pull-to-refresh and load-more are off, so the list is filled only through loadData.
        diaryDetailRefresh.setEnableRefresh(false);
        diaryDetailRefresh.setEnableLoadmore(false);
        diaryDetailBack.setOnClickListener(this);
        diaryDetailTitle.setText(title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        diaryDetailRecycler.setLayoutManager(linearLayoutManager);
        //添加分割线
        diaryDetailRecycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // The adapter holds the same dataList reference, which is why addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        rvAdapter = new DiaryDetailRecyclerViewAdapter(dataList);
        rvAdapter.setContext(mContext);
        diaryDetailRecycler.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(R.id.item_diary_detail_rv_parent, new BaseRecycleViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // position indexes dataList directly; this is correct because the adapter draws
                // rows from the same list in the same order.
                DiaryDetailEntity diaryDetailEntity = dataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SX);
                bundle.putString(CollectionWebViewActivity.PAGE_ID, diaryDetailEntity.getId());
                readyGo(CollectionWebViewActivity.class, bundle);
            }
        });
        // Runs after the adapter is attached, so loaded data has a list to appear in.
        initData();
    }

    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (diaryDetailRefresh != null) {
                // A zero-delay post queues loadData on the refresh view's message queue, so it
                // runs after initViewsAndEvents returns, not inside it. If the view is null,
                // nothing loads.
                diaryDetailRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry does nothing while the device is still offline.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // The error view's click calls loadData again, which shows loading and repeats the whole
        // request.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.diary_detail_refresh);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_detail_back:
                finish();
                break;
        }
    }

    private void loadData() {
        // Every result callback below calls hideLoading first, so this indicator is always cleared
        // whatever the outcome.
        showLoading("", true);

        RequestDiaryDetailEntity diary = new RequestDiaryDetailEntity();
        // Only the lawyer id is set; it is sent as JSON under the parameter name "data".
        diary.setLawyerId(id);
        HttpClient mHttpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/apprentice/myDiary/anon/diary/list")
                .params("data", GsonUtils.getJson(diary))
                .bodyType(3,
                        new TypeToken<BaseResultEntity<ArrayList<DiaryDetailEntity>>>() {
                        }.getType())
                .build();
        mHttpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<DiaryDetailEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<DiaryDetailEntity>> result) {
                hideLoading();
                String rp = "";
                // There are three outcomes: a success code with items appends them; a success code
                // with a null or empty list shows the empty-state message; any other code shows
                // the friendly error.
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<DiaryDetailEntity> content = result.getData();
                    if (content != null && content.size() > 0) {
                        dataList.addAll(content);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        showError("暂无数据");
                    }
                } else {
                    rp = getString(R.string.common_error_friendly_msg);
                    showError(rp);
                }
            }

            @Override
            public void onError(int code, String message) {
                // onError and onFailure are handled the same way, with the friendly error and a
                // retry.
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
}
