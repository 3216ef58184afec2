/*
 * Builds a training-camp screen whose tabs come from the server. On first visibility it binds a
 * sliding tab strip and a pager, then fetches the tab list once. Each returned tab becomes one
 * TrainingCampListFragment page, built from that tab's name, year and qsId. There is no paging
 * here. An empty list, an error code or a failed request shows the error view, and its retry
 * fetches the tab list again.
 */
package com.pelrolio.judicial.fragment;

import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.TrainingTabEntity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class TrainingCampFragment extends BaseFragment {

    private SlidingTabLayout tab;
    private XViewPager vp;

    public static TrainingCampFragment getInstance(String name) {
        TrainingCampFragment fragment = new TrainingCampFragment();
        fragment.setName(name);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // Views are bound first because initData checks tab and initTabData uses both tab and vp.
        initView();
        initData();
    }

    private void initView() {
        tab = (SlidingTabLayout) view.findViewById(R.id.training_tab);
        vp = (XViewPager) view.findViewById(R.id.training_vp);
    }

    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (tab != null) {
                // The zero delay defers the fetch to a later pass of the main-thread queue; a null
                // tab means nothing is fetched.
                tab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTrainingTab();
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retry click while still offline does nothing.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getTrainingTab();
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // The retry fetches the full tab list again, since that list drives the whole screen.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTrainingTab();
            }
        });
    }

    private void getTrainingTab() {
        // The loading view is always shown because this screen has no pull gesture of its own.
        showLoading("", true);

        HttpClient httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/training/course/anon/qs/list")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<TrainingTabEntity>>>() {
                }.getType()).build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<TrainingTabEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<TrainingTabEntity>> result) {
                hideLoading();
                if (CommonUtils.isSuccess(result.getCode())) {
                    ArrayList<TrainingTabEntity> tabData = result.getData();
                    // An empty or null tab list shows the empty-data screen instead of an empty
                    // pager.
                    if (tabData != null && tabData.size() > 0) {
                        initTabData(tabData);
                    } else {
                        showError("暂无数据");
                    }
                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String msg) {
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
     * One page per tab, in the server's order, e.g. 3 entries give 3 pages, each given the entry's
     * name, year and qsId.
     */
    private void initTabData(ArrayList<TrainingTabEntity> tabData) {
        List<BaseLazyFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < tabData.size(); i++) {
            fragmentList.add(TrainingCampListFragment.getInstance(tabData.get(i).getName(),
                    tabData.get(i).getYear(), tabData.get(i).getQsId()));
        }
        vp.setEnableScroll(true); //可左右滑动
        // The limit equals the page count, e.g. 4 for 4 tabs, which asks the pager to keep every
        // page rather than rebuild lists while swiping.
        vp.setOffscreenPageLimit(fragmentList.size());
        // The child fragment manager is used because these pages are nested inside this fragment.
        VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getChildFragmentManager(), fragmentList);

        vp.setAdapter(vpFragmentAdapter);

        // The strip is linked only after setAdapter, because it builds its tabs from the pager's
        // adapter.
        tab.setViewPager(vp);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error states cover a dedicated training_loading view rather than the pager.
        return view.findViewById(R.id.training_loading);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_training_camp;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
