/*
 * Shows a list of class packages for one lawId passed in the launch bundle, loaded with a single
 * POST request once the views are set up. If the network is down at start, a network-error view is
 * shown, and its click retries only once a connection exists. A successful response fills the
 * adapter or shows the empty view. A failed one shows an error view whose click calls initData
 * again. Tapping a row records an analytics count event for its phase and opens the player route
 * with that row's teacher and phase ids.
 */
package com.pelrolio.mediacomponent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.LsxyClassesPacageListAdapter;
import com.pelrolio.mediacomponent.entity.LsxyClassPacageListEntity;
import com.pelrolio.mediacomponent.entity.RequestLsxyClassPacageListEntity;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

@RouteNode(path = "/LsxyClassesPacageList", desc = "律师学院课包列表页")
public class LsxyClassesPacageListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView lv;
    /**
     * Required for loading: initData does nothing while this is null or empty, so the list stays
     * blank.
     */
    private String lawId;
    /**
     * Used as the screen title in initViewsAndEvents, and read from the same bundle as lawId.
     */
    private String title;
    private LsxyClassesPacageListAdapter adapter;
    private LinearLayout nothing;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        if (null != bundle) {
            lawId = bundle.getString("lawId");
            title = bundle.getString("title");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_lsxy_classes_list;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return this.findViewById(R.id.lsxy_classes_list_parent);
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.lsxy_classes_refreshLayout);
        // Pull-to-refresh and auto load-more are both off, so the list is filled only through
        // initData; the finishRefresh calls in the callbacks just close any running refresh state.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadmore(false);

        lv = (ListView) findViewById(R.id.lsxy_classes_list);
        nothing = (LinearLayout) findViewById(R.id.ll_nothing);
        adapter = new LsxyClassesPacageListAdapter(mContext);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from the adapter's current list by the clicked position, so the
                // adapter must still hold the data that is on screen.
                List<LsxyClassPacageListEntity.PhaseListBean> list = adapter.getList();
                // The event id is the prefix plus the phase id; for example, phase 12 gives
                // ptkb_12.
                CountEvent cEvent = new CountEvent("ptkb_" + list.get(position).getPhaseId());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                Bundle bundle=new Bundle();
                // class_type is always 1 from this screen; the player route receives it together
                // with the row's teacher and phase ids.
                bundle.putString("class_type", "1");
                bundle.putString("teacherId",list.get(position).getTeacherId());
                bundle.putString("phaseId",list.get(position).getPhaseId());
                UIRouter.getInstance().openUri(mContext,"DDComp://media/LsxyPlayerNew",bundle);
            }
        });
        if (NetUtils.isNetworkConnected(mContext)) {
            initData();
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the device is still offline, the click does nothing and the network-error
                    // view stays.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        showLoading("", true);
                        initData();
                    }
                }
            });
        }
    }

    /**
     * 获取列表数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(lawId)) {
            RequestLsxyClassPacageListEntity requestLsxyClassPacageListEntity = new RequestLsxyClassPacageListEntity(lawId);
            // The request entity built from lawId is serialized to JSON and sent as the single
            // form field data, and the response is parsed into BaseResultEntity of
            // LsxyClassPacageListEntity.
            HttpClient client = new HttpClient.Builder()
                    .tag(TAG_LOG)
                    .url("api/other/freeclass/anon/phase/list")
                    .params("data", GsonUtils.getJson(requestLsxyClassPacageListEntity))
                    .bodyType(3, new TypeToken<BaseResultEntity<LsxyClassPacageListEntity>>() {
                    }.getType())
                    .build();

            client.post(mContext, new OnResultListener<BaseResultEntity<LsxyClassPacageListEntity>>() {
                @Override
                public void onSuccess(BaseResultEntity<LsxyClassPacageListEntity> data) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    hideLoading();
                    // The empty view is hidden first and shown again only when the response, its
                    // data or its phase list is null or empty.
                    nothing.setVisibility(View.GONE);
                    if (null != data && null != data.getData()) {
                        if (data.getData().getPhaseList() != null && data.getData().getPhaseList().size() > 0) {
                            List<LsxyClassPacageListEntity.PhaseListBean> list = data.getData().getPhaseList();
                            // Only a non-empty phase list reaches the adapter, passed as returned
                            // by the server.
                            adapter.addData(list);
                        } else {
                            nothing.setVisibility(View.VISIBLE);
                        }
                    } else {
                        nothing.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String json) {
                    hideLoading();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    // Server error codes and transport failures show the same friendly message;
                    // the raw JSON or failure text goes only to the log.
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                    Log.e("onError: ", "" + json);
                }

                @Override
                public void onFailure(String msg) {
                    hideLoading();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                    Log.e("onFailure: ", "" + msg);
                }
            });

        }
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

    /**
     * Overrides the base error display so that its retry click reruns initData with the same
     * lawId; onError and onFailure both end here.
     */
    @Override
    public void showError(String error) {
        toggleShowError(true, error, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }
}
