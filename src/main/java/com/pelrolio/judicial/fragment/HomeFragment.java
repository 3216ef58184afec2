/*
 * Home screen fragment with a banner carousel, a horizontal strip of shortcut items, a row of
 * category tabs and a vertical list of class phases for the selected tab. The first time the
 * fragment becomes visible, it sizes the banner, wires swipe-refresh and the app bar listener,
 * builds both lists and asks the presenter to load. The presenter answers through getHomeData,
 * showError and cancleRefresh. getHomeData fills the strip from the first function group and
 * builds tabs from the second group. Each tab selection posts a request for that category and
 * hands the phases to the vertical adapter. Item and banner clicks log a JAnalytics count event
 * and then route to the player or a web page.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.JsWebViewActivity;
import com.pelrolio.judicial.adapter.HomeFragmentPacageListRecyclerAdapter;
import com.pelrolio.judicial.adapter.HomeFragmentRecyclerAdapter;
import com.pelrolio.judicial.entity.BannerEntity;
import com.pelrolio.judicial.entity.BannerJumpEntity;
import com.pelrolio.judicial.entity.BannerListEntity;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.judicial.entity.HomeFragmentEntityNew;
import com.pelrolio.judicial.entity.LsxyClassPacageListEntity;
import com.pelrolio.judicial.entity.RequestLsxyClassPacageListEntity;
import com.pelrolio.judicial.presenter.HomeFragmentPresenterNew;
import com.pelrolio.judicial.presenter.impl.HomeFragmentPresenterImplNew;
import com.pelrolio.judicial.view.HomeFragmentViewNew;
import com.pelrolio.judicial.widgets.MyItemDecoration;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.XSwipeRefreshLayout;
import com.pelrolio.library.widgets.banner.ADInfo;
import com.pelrolio.library.widgets.banner.ImageCycleView;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeFragmentViewNew {
    @BindView(R.id.banner_bg)
    LinearLayout bannerBg;
    @BindView(R.id.refresh_layout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.icv_banner)
    ImageCycleView icvBanner;
    Unbinder unbinder;
    @BindView(R.id.recycler_view_hor)
    RecyclerView recyclerViewHor;
    @BindView(R.id.homefragment_hotclass)
    TextView homefragmentHotclass;
    @BindView(R.id.homefragment_tab)
    TabLayout homefragmentTab;
    @BindView(R.id.recycler_view_ptkb)
    RecyclerView recyclerViewPtkb;
    @BindView(R.id.homefragment_title_line)
    View homefragmentTitleLine;
    @BindView(R.id.homefragment_appbar)
    AppBarLayout homefragmentAppbar;


    /**
     * Read by CycleListener, whose click position indexes this entity's carousel list, so it must
     * hold the same list that was passed to initBanner.
     */
    private BannerListEntity bannerListEntity;
    private HomeFragmentPresenterNew homeFragmentPresenter;
    private HomeFragmentRecyclerAdapter recyclerAdapter;
    private HomeFragmentPacageListRecyclerAdapter pacageListRecyclerAdapter;
    private MyLinearLayoutManager linearLayoutManager;

    /**
     * Passed unchanged to every presenter.loadData call, including the error and offline retries.
     */
    private boolean flag = false;
    private ArrayList<HomeFragentFuncionEntity> functionList;
    /**
     * Index of the last tab the user selected, kept across refreshes so that rebuilt tabs reselect
     * the same category.
     */
    private int currentPosition=0;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * Sets the name through setName on the new instance, so callers get a named fragment without
     * passing a Bundle.
     */
    public static HomeFragment getInstance(String name) {
        HomeFragment fragment = new HomeFragment();
        fragment.setName(name);
        return fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void onFirstUserVisible() {
        // The banner keeps a 0.41 height-to-width ratio; for example, a 1080 px wide screen gives
        // (int) 442.8 = 442 px. The banner stays hidden until it is shown elsewhere.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.41));
        bannerBg.setLayoutParams(layoutParams);
        bannerBg.setVisibility(View.GONE);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        refreshLayout.setOnRefreshListener(this);
        setAppBarLayoutListener();
        // The recycler views must have their adapters before loadData, because the presenter
        // callbacks write into those adapters.
        initRecyclerView();
        loadData();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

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

    /**
     * 处理appbarlayout的滑动事件，防止swiperefreshlayout的重加载问题
     */
    private void setAppBarLayoutListener() {
        homefragmentAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Refresh is enabled only
                // then, and only if the phase list cannot scroll further up, so a pull gesture
                // meant to scroll content does not start a reload.
                if (verticalOffset >= 0) {
                    if (!recyclerViewPtkb.canScrollVertically(-1)) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
                // The divider under the title hides once the bar is fully collapsed; for example,
                // with a scroll range of 300, an offset of -300 hides it and -299 shows it again.
                if (Math.abs(verticalOffset) >= homefragmentAppbar.getTotalScrollRange()) {
                    if (homefragmentTitleLine.getVisibility() == View.VISIBLE) {
                        homefragmentTitleLine.setVisibility(View.GONE);
                    }
                } else {
                    if (homefragmentTitleLine.getVisibility() == View.GONE) {
                        homefragmentTitleLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerViewHor.setLayoutManager(layoutManager);
        MyItemDecoration dividerItemDecoration = new MyItemDecoration(mContext, 0);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_recycler_divider));
        recyclerViewHor.addItemDecoration(dividerItemDecoration);
        recyclerAdapter = new HomeFragmentRecyclerAdapter(mContext);
        recyclerViewHor.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClinckListener(new HomeFragmentRecyclerAdapter.OnClickListenerr() {
            @Override
            public void onItemClickListener(View view, int possition) {
                // In this strip the item's jumpUrl is sent as teacherId and its remarks as
                // phaseId, and remarks also names the analytics event.
                HomeFragentFuncionEntity.TwoMenuListBean data = recyclerAdapter.getData().get(possition);
                //统计事件，参数是  ptkb_remarks
                CountEvent cEvent = new CountEvent("ptkb_" + data.getRemarks());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                Bundle bundle = new Bundle();
                bundle.putString("class_type", "1");
                bundle.putString("teacherId", data.getJumpUrl());
                bundle.putString("phaseId", data.getRemarks());
                UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);


            }

            @Override
            public void onLongItemClickListener(View view, int possition) {

            }
        });
        // The vertical phase list is the one whose top position gates swipe-refresh in the app bar
        // listener.
        linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerViewPtkb.setLayoutManager(linearLayoutManager);
        pacageListRecyclerAdapter = new HomeFragmentPacageListRecyclerAdapter(mContext);
        recyclerViewPtkb.setAdapter(pacageListRecyclerAdapter);
        pacageListRecyclerAdapter.setOnItemClinckListener(new HomeFragmentPacageListRecyclerAdapter.OnClickListenerr() {
            @Override
            public void onItemClickListener(View view, int possition) {
                // The event name uses the phase id, e.g. "ptkb_" followed by the id, and
                // class_type "1" is sent just as the horizontal strip sends it.
                LsxyClassPacageListEntity.PhaseListBean phaseListBean = pacageListRecyclerAdapter.getData().get(possition);
                //统计事件，参数是  ptkb_阶段id
                CountEvent cEvent = new CountEvent("ptkb_" + phaseListBean.getPhaseId());
                JAnalyticsInterface.onEvent(mContext, cEvent);
                Bundle bundle = new Bundle();
                bundle.putString("class_type", "1");
                bundle.putString("teacherId", phaseListBean.getTeacherId());
                bundle.putString("phaseId", phaseListBean.getPhaseId());
                UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
            }

            @Override
            public void onLongItemClickListener(View view, int possition) {

            }
        });
    }


    private void loadData() {
        // The presenter is created lazily, once, and reused by refreshes and retries, with this
        // fragment as its view.
        if (homeFragmentPresenter == null) {
            homeFragmentPresenter = new HomeFragmentPresenterImplNew(mContext, this);
        }
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refreshLayout != null) {
                // Posting with a zero delay runs the load on a later pass of the main looper,
                // after the current visibility or refresh callback returns. Nothing is posted if
                // the view is not bound.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeFragmentPresenter.loadData(TAG_LOG, flag);
                    }
                }, 0);
            }
        } else {
            // When offline, an error view with a retry click is shown; the click checks
            // connectivity again and does nothing if the device is still offline.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        homeFragmentPresenter.loadData(TAG_LOG, flag);
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // The error view's retry calls the presenter directly, without the connectivity check that
        // loadData performs.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragmentPresenter.loadData(TAG_LOG, flag);
            }
        });
    }

    @Override//获取页面数据
    public void getHomeData(HomeFragmentEntityNew homeFragmentEntity) {
        // Only the first two function groups are used: group 0 feeds the horizontal strip and
        // group 1 feeds the tabs. An empty or null list leaves the screen as it was.
        functionList = homeFragmentEntity.getFunctionList();
        if (functionList != null && functionList.size() > 0) {
            HomeFragentFuncionEntity homeFragentFuncionEntity = functionList.get(0);
            // A showFlag of "0" hides the title and "1" shows it with the group name. Any other
            // value leaves its visibility unchanged.
            if (TextUtils.equals(homeFragentFuncionEntity.getShowFlag(), "0")) {
                homefragmentHotclass.setVisibility(View.GONE);
            } else if (TextUtils.equals(homeFragentFuncionEntity.getShowFlag(), "1")) {
                homefragmentHotclass.setVisibility(View.VISIBLE);
                //热门考点的标题取后台传过来的name值
                homefragmentHotclass.setText(homeFragentFuncionEntity.getName());
            }

            recyclerAdapter.addData(homeFragentFuncionEntity.getTwoMenuList());

            /**
             * 如果不止一组数据，则保留第二组数据做切换按钮
             */
            if (functionList.size() > 1) {
                HomeFragentFuncionEntity homeFragentFuncionEntity1 = functionList.get(1);
                List<HomeFragentFuncionEntity.TwoMenuListBean> twoMenuList = homeFragentFuncionEntity1.getTwoMenuList();
                initTab(twoMenuList);
            }
        }
    }

    private void initTab(final List<HomeFragentFuncionEntity.TwoMenuListBean> twoMenuList) {
        if (twoMenuList != null && twoMenuList.size() > 0) {
            // Removing the old tabs and listeners first keeps a refresh from duplicating tabs or
            // stacking selection listeners that would each fire a request.
            homefragmentTab.removeAllTabs();
            //清除所有监听事件
            homefragmentTab.clearOnTabSelectedListeners();
            /**
             * 如果有超过4个类别，则选用scrollable类型
             */
            if (twoMenuList.size() > 4) {
                homefragmentTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                homefragmentTab.setTabMode(TabLayout.MODE_FIXED);
            }
            // Adding the first tab to an empty TabLayout selects it automatically. No listener is
            // attached yet, so no request fires here.
            for (int i = 0; i < twoMenuList.size(); i++) {
                homefragmentTab.addTab(homefragmentTab.newTab().setText(twoMenuList.get(i).getName()));
            }

            //设置当前选中哪个，避免下拉刷新后切换按钮和具体数据对应不上

            if (currentPosition!=0 && currentPosition<twoMenuList.size()){
                homefragmentTab.getTabAt(currentPosition).select();
                initListData(twoMenuList.get(currentPosition).getJumpUrl());
            }else {
                initListData(twoMenuList.get(0).getJumpUrl());
            }

            /**
             * 切换按钮监听
             */
            homefragmentTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    currentPosition=position;
                    // The tab's jumpUrl is used as the category id both in the "kbfl_" event name
                    // and as the lawId for the list request.
                    CountEvent cEvent = new CountEvent("kbfl_" + twoMenuList.get(position).getJumpUrl());
                    JAnalyticsInterface.onEvent(mContext, cEvent);
                    initListData(twoMenuList.get(position).getJumpUrl());
                    // Collapsing the app bar brings the newly requested list into view.
                    homefragmentAppbar.setExpanded(false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Each banner becomes an ADInfo from its id, image URL and details link, with an empty fourth
     * value. The carousel is set only if at least one banner exists and the view is still bound.
     */
    private void initBanner(ArrayList<BannerEntity> carouselList) {
        ArrayList<ADInfo> adInfos = new ArrayList<>();
        for (BannerEntity bannerEntity : carouselList) {
            ADInfo adInfo = new ADInfo(bannerEntity.getId(), bannerEntity.getImgUrl(), bannerEntity.getDetailsLink(), "");
            adInfos.add(adInfo);
        }
        if (adInfos.size() > 0 && icvBanner != null) {
            icvBanner.setImageResources(adInfos, new CycleListener());
        }
    }
    /**
     * 轮播图点击
     */
    private class CycleListener implements ImageCycleView.ImageCycleViewListener {
       @Override
        public void onImageClick(ADInfo info, int postion) {
            // Looks up the link from bannerListEntity rather than from info, by the clicked
            // position.
            String detailsLink = bannerListEntity.getCarouselList().get(postion).getDetailsLink();

            // An empty link ends the click without logging an event.
            if (TextUtils.isEmpty(detailsLink)) {
                return;
            }
            //添加统计，点击的是哪一个banner，参数是banner_id
            CountEvent cEvent = new CountEvent("banner_" + bannerListEntity.getCarouselList().get(postion).getId());
            JAnalyticsInterface.onEvent(mContext, cEvent);
            // A link starting with "http" opens in JsWebViewActivity with a fixed title. Any other
            // link is treated as JSON that describes an in-app jump.
            if (detailsLink.startsWith("http")) {
                /**
                 * 跳转链接以http开头时，跳转到详情页。
                 */
                Bundle bundle = new Bundle();
                bundle.putString(JsWebViewActivity.TITLE, "详情");
                bundle.putString(JsWebViewActivity.URL, detailsLink);
                readyGo(JsWebViewActivity.class, bundle);
            } else {
                /**
                 * 只处理type为1的情况，进入课程播放页
                 */
                Gson gson = new Gson();
                // Gson throws JsonSyntaxException when the link text is not valid JSON for
                // BannerJumpEntity.
                BannerJumpEntity bannerJumpEntity = gson.fromJson(detailsLink, BannerJumpEntity.class);
                if (TextUtils.isEmpty(bannerJumpEntity.getType())) {
                    return;
                } else if (bannerJumpEntity.getType().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("teacherId", StringEmptyUtils.isEmptyResuleString(bannerJumpEntity.getTeacherId()));
                    bundle.putString("phaseId",StringEmptyUtils.isEmptyResuleString( bannerJumpEntity.getPhaseId()));
                    UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                } else {
                    return;
                }
            }
        }
    }
    /**
     * 根据标签请求列表数据
     *
     * @param lawId
     */
    private void initListData(String lawId) {
        // The category id is wrapped in a request entity and sent as JSON in the "data" parameter.
        // bodyType 3 with the TypeToken makes HttpClient parse the response as
        // BaseResultEntity<LsxyClassPacageListEntity>, and the call is tagged with TAG_LOG.
        RequestLsxyClassPacageListEntity requestLsxyClassPacageListEntity = new RequestLsxyClassPacageListEntity(lawId);
        final HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/freeclass/anon/phase/list")
                .params("data", GsonUtils.getJson(requestLsxyClassPacageListEntity))
                .bodyType(3,
                        new TypeToken<BaseResultEntity<LsxyClassPacageListEntity>>() {
                        }.getType()).build();
        client.post(mContext, new OnResultListener<BaseResultEntity<LsxyClassPacageListEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<LsxyClassPacageListEntity> result) {
                // A null result or null data is skipped, and the error and failure callbacks are
                // empty, so a failed request leaves the list and screen unchanged without a
                // message.
                if (result != null && result.getData() != null) {
                    LsxyClassPacageListEntity data = result.getData();
                    List<LsxyClassPacageListEntity.PhaseListBean> phaseList = data.getPhaseList();
                    pacageListRecyclerAdapter.addData(phaseList);
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailure(String message) {
            }
        });

    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // A pull reruns the whole home load, which rebuilds the tabs and restores currentPosition
        // through initTab.
        loadData();
    }

    @Override
    public void cancleRefresh() {
        // The presenter calls this when a load finishes, to stop the refresh spinner.
        refreshLayout.setRefreshing(false);
    }

}
