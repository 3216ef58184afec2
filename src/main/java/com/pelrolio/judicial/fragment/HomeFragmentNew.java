/*
 * Shows the home screen: a banner carousel and a list of function entries, with pull-to-refresh.
 * The first time the fragment becomes visible, onFirstUserVisible sizes the banner area and wires
 * the refresh listener, then loadData asks a presenter for home data. The presenter answers
 * through the view callbacks: getHomeData with content, showError on failure and cancleRefresh to
 * stop the spinner. The last banner list is kept in bannerListEntity so a tap on a slide can look
 * up its link by position. View fields are valid only between binding in onCreateView and
 * unbinding in onDestroyView.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.HomefragmentFuctionListAdapter;
import com.pelrolio.judicial.entity.BannerEntity;
import com.pelrolio.judicial.entity.BannerJumpEntity;
import com.pelrolio.judicial.entity.BannerListEntity;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.judicial.entity.HomeFragmentEntityNew;
import com.pelrolio.judicial.presenter.HomeFragmentPresenterNew;
import com.pelrolio.judicial.presenter.impl.HomeFragmentPresenterImplNew;
import com.pelrolio.judicial.view.HomeFragmentViewNew;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.library.widgets.XSwipeRefreshLayout;
import com.pelrolio.library.widgets.banner.ADInfo;
import com.pelrolio.library.widgets.banner.ImageCycleView;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;

/**
 * 描述：新版首页
 */

public class HomeFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeFragmentViewNew {

    /**
     * These four view fields are non-private because HomeFragmentNew_ViewBinding assigns them
     * directly; they hold views only between ButterKnife.bind in onCreateView and unbind in
     * onDestroyView.
     */
    @BindView(R.id.icv_banner)
    ImageCycleView icvBanner;
    @BindView(R.id.refresh_layout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner_bg)
    LinearLayout bannerBg;
    @BindView(R.id.homefragment_funtion_list)
    WrapHeightListView homefragmentFuntionList;

    /**
     * Holds the binding returned in onCreateView; onDestroyView calls unbind on it, and a second
     * unbind on the same binding throws IllegalStateException.
     */
    Unbinder unbinder;
    // 轮播图的数据
    private BannerListEntity bannerListEntity;
    // 首页功能区数据
    private ArrayList<HomeFragentFuncionEntity> functionList;

    private HomeFragmentPresenterNew homeFragmentPresenter; //首页数据处理类
    /**
     * Passed as-is to every presenter.loadData call; nothing in this class assigns it, so it stays
     * false.
     */
    private boolean flag = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initViewsAndEvents() {

    }
    @Override
    protected void onFirstUserVisible() {
        //banner 空间长宽
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(mScreenWidth,(int)(mScreenWidth*0.5333333333333333));
        // Banner height is 0.5333… of the screen width, e.g. a 1080 px wide screen gives a 1080 ×
        // 576 px banner area.
        bannerBg.setLayoutParams(layoutParams);

        // The refresh spinner cycles through these four colours.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        refreshLayout.setOnRefreshListener(this);
        // The listener is set before the first load, so a pull during that load already goes
        // through onRefresh.
        loadData();
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
    /**
     * The presenter is created once and reused by every later load and retry. When online, the
     * call is posted to refreshLayout's queue with no delay, so it runs after the current UI work;
     * if refreshLayout is already null, nothing is loaded. When offline, a network-error view is
     * shown instead.
     */
    private void loadData() {
        if (homeFragmentPresenter == null) {
            homeFragmentPresenter = new HomeFragmentPresenterImplNew(mContext, this);
        }
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refreshLayout != null) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeFragmentPresenter.loadData(TAG_LOG, flag);
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry tap only loads when the device is connected at that moment; a tap
                    // while still offline does nothing and leaves the error view up.
                    if (NetUtils.isNetworkConnected(mContext)) {
                        homeFragmentPresenter.loadData(TAG_LOG, flag);
                    }
                }
            });
        }


    }

    @Override
    public void showError(String msg) {
        // Unlike the network-error retry, this retry reloads without checking connectivity.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragmentPresenter.loadData(TAG_LOG, flag);
            }
        });
    }

    /**
     * The banner is replaced only when the response carries one, so a response without a banner
     * keeps the previous banner and its data. functionList is always overwritten, but a null or
     * empty list leaves the adapter already on screen. A non-empty list gets a new adapter each
     * time, so a refresh replaces the entries instead of appending to them.
     */
    @Override
    public void getHomeData(HomeFragmentEntityNew homeFragmentEntity) {
        // 轮播图数据
        BannerListEntity newBannerListEntity = homeFragmentEntity.getBanerList();
        // 首页功能区数据
        functionList= homeFragmentEntity.getFunctionList();

        if (newBannerListEntity != null) {
            bannerListEntity = newBannerListEntity;
            ArrayList<BannerEntity> bannerList = bannerListEntity.getCarouselList();
            initBanner(bannerList);
        }
        if(functionList!=null && functionList.size()>0){
            HomefragmentFuctionListAdapter adapter=new HomefragmentFuctionListAdapter(mContext);
            homefragmentFuntionList.setAdapter(adapter);
            adapter.addData(functionList);
        }

    }

    /**
     * 加载轮播页面
     *
     * @param bannerList
     */
    private void initBanner(ArrayList<BannerEntity> bannerList) {
        // Builds one ADInfo per banner in the same order, so a slide's position equals its index
        // in getCarouselList, which CycleListener depends on.
        ArrayList<ADInfo> infos = new ArrayList<>();
        for (BannerEntity bannerEntity : bannerList) {
            ADInfo info = new ADInfo(bannerEntity.getId(), bannerEntity.getImgUrl(), bannerEntity.getDetailsLink(), "");
            infos.add(info);
        }
        // An empty banner list leaves the carousel as it was.
        if (infos.size() > 0) {
            if (icvBanner != null) {
                icvBanner.setImageResources(infos, new CycleListener());
            }
        }

    }

    /**
     * 轮播点击监听事件
     */
    private class CycleListener implements ImageCycleView.ImageCycleViewListener {

        /**
         * The link is looked up by position in the stored bannerListEntity rather than taken from
         * info. A blank link makes the tap do nothing, not even record the analytics event.
         */
        @Override
        public void onImageClick(ADInfo info, int postion) {


            String url = bannerListEntity.getCarouselList().get(postion).getDetailsLink();
            if (!TextUtils.isEmpty(url)) {
                //添加统计
                CountEvent cEvent = new CountEvent("banner_" + bannerListEntity.getCarouselList().get(postion).getId());
                // Records a count event named after the banner id, e.g. id 12 gives "banner_12".
                JAnalyticsInterface.onEvent(mContext, cEvent);

                // Any link starting with "http" (https too) opens in the web activity with the
                // bottom bar hidden.
                if (url.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    bundle.putString("BUNDLE_KEY_URL", url);
                    readyGo(BaseWebActivity.class, bundle);
                } else {
                    // Any other link is read as JSON. Only type "1" is handled: it opens the
                    // player route with teacherId and phaseId. Other types do nothing.
                    Gson gson = new Gson();
                    BannerJumpEntity bannerJumpEntity = gson.fromJson(url, BannerJumpEntity.class);
                    if (!TextUtils.isEmpty(bannerJumpEntity.getType()) && bannerJumpEntity.getType().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("teacherId", StringEmptyUtils.isEmptyResuleString(bannerJumpEntity.getTeacherId()));
                        bundle.putString("phaseId", StringEmptyUtils.isEmptyResuleString(bannerJumpEntity.getPhaseId()));
                        UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                    }
                }
            }
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // A pull reuses the normal load path; the spinner stops only when the presenter calls
        // cancleRefresh.
        loadData();
    }

    @Override
    public void cancleRefresh() {
        refreshLayout.setRefreshing(false);
    }
    @Override
    protected View getLoadingTargetView() {
        // Hands the refresh layout to the base class as its loading target.
        return refreshLayout;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false keeps this fragment off the event bus, so onEventComming never receives
        // events here.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding happens here, before onFirstUserVisible touches bannerBg and refreshLayout.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding after super nulls the view fields, so later code such as loadData's
        // refreshLayout check sees null.
        unbinder.unbind();
    }

}
