/*
 * Shows a grid of training courses for one year and qsId, fetched from the anonymous course-list
 * endpoint. The arguments set by getInstance are read the first time the page becomes visible.
 * That first visit builds the views and runs the first load behind a full loading view.
 * Pull-to-refresh resets pageNum and reloads without that view. Each response closes whichever
 * refresh or load-more indicator is running, then replaces or appends the adapter's list, or shows
 * an error view whose click repeats the full load; tapping a cell routes to a media player with
 * that course's id.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.TrainingGvAdapter;
import com.pelrolio.judicial.entity.RequestTrainingListEntity;
import com.pelrolio.judicial.entity.TrainingListEntity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class TrainingCampListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadmoreListener {
    private SmartRefreshLayout refresh;
    private TrainingGvAdapter adapter;
    private String year;
    private String qsId;
    /**
     * Starts at 0; onRefresh sets it to 1 and onLoadmore increments it. It is not put into the
     * request and only decides whether a response replaces the grid data (1) or appends to it (any
     * other value).
     */
    private int pageNum;

    /**
     * Year and qsId travel in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and they are read back in onFirstUserVisible.
     */
    public static TrainingCampListFragment getInstance(String name, String year, String qsId) {
        TrainingCampListFragment fragment = new TrainingCampListFragment();
        fragment.setName(name);
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("qsId", qsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_training_camp_list;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // The arguments are read here rather than in initViewsAndEvents. initView must run before
        // initListData because the response callbacks use refresh and adapter.
        year = getArguments().getString("year");
        qsId = getArguments().getString("qsId");
        initView();
        initListData(true, year, qsId);
    }

    private void initView() {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.training_refresh);
        GridView gridView = (GridView) view.findViewById(R.id.training_gv);
        refresh.setOnRefreshLoadmoreListener(this);
        // Load-more is switched off, so pull-to-refresh is the only gesture offered on this list.
        refresh.setEnableLoadmore(false);
        adapter = new TrainingGvAdapter(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }


    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.training_refresh);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list directly, so it matches the tapped cell only
        // while the grid shows that same list.
        TrainingListEntity entity = (TrainingListEntity) adapter.getList().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("class_type", "2");
        bundle.putString("course_id", entity.getId());
        UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
    }

    @Override
    public void showError(String errorMsg) {
        // The retry passes loading=true and leaves pageNum unchanged: after a failed pull (pageNum
        // 1) the retry replaces the data, and after a failed first load (pageNum 0) it appends.
        toggleShowError(true, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListData(true, year, qsId);
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        initListData(false, year, qsId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        pageNum++;
        initListData(false, year, qsId);
    }

    /**
     * When loading is true, the base class's loading view covers the refresh layout and every
     * callback hides it again. Refresh calls pass false because the pull header already shows
     * progress.
     */
    private void initListData(final boolean loading, String year, String qsId) {
        if (loading) {
            showLoading("", true);
        }
        RequestTrainingListEntity entity = new RequestTrainingListEntity(year, qsId);
        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/training/course/anon/course/list")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<TrainingListEntity>>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<TrainingListEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<TrainingListEntity>> result) {
                // Each callback closes whichever indicator is running, whatever the outcome, so
                // the header does not stay open after a success, an error or a failure.
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                if (loading) {
                    hideLoading();
                }
                // Example: after a pull (pageNum 1) the list is replaced. On first open (pageNum
                // 0), or with pageNum 2 after a load-more, the results are appended to what the
                // adapter holds.
                if (CommonUtils.isSuccess(result.getCode())) {
                    if (pageNum == 1) {
                        adapter.addDataClear(result.getData());
                    } else {
                        adapter.addData(result.getData());
                    }
                } else {
                    // A non-success code ends on the error view with a retry, the same as a
                    // transport error.
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                if (loading) {
                    hideLoading();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                if (refresh.isRefreshing()) {
                    refresh.finishRefresh();
                }
                if (refresh.isLoading()) {
                    refresh.finishLoadmore();
                }
                if (loading) {
                    hideLoading();
                }
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
