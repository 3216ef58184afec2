/*
 * Shows a recommendation screen made of a banner carousel and a menu list, both filled from data
 * that a presenter loads for the id passed in the fragment arguments. The first time the fragment
 * becomes visible, it binds its views, sizes the banner area from the screen width and starts a
 * load. Pull-to-refresh reloads without clearing the cache, and the error screens offer a retry.
 * The presenter reports back through getData, showError and cancleRefresh. A banner tap branches
 * on that banner's type string and opens a web page, a collection page, a routed player or login
 * screen, or a member page.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.MyCookieStore;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.CollectionWebViewActivity;
import com.pelrolio.judicial.activity.JsWebViewActivity;
import com.pelrolio.judicial.adapter.RecommendfragmentFuctionListAdapter;
import com.pelrolio.judicial.entity.BannerJumpEntity;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;
import com.pelrolio.judicial.presenter.ReCommendFragmentPresenter;
import com.pelrolio.judicial.presenter.impl.RecommendFragmentPresenterImpl;
import com.pelrolio.judicial.view.RecommendFragmentView;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.StringEmptyUtils;
import com.pelrolio.library.widgets.WrapHeightListView;
import com.pelrolio.library.widgets.XSwipeRefreshLayout;
import com.pelrolio.library.widgets.banner.ADInfo;
import com.pelrolio.library.widgets.banner.ImageCycleView;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @item 推荐Fragment
 */
public class RecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecommendFragmentView {
    /**
     * Holds the last non-empty banner list received. The click listener indexes into it by
     * carousel position, so it has to match what initBanner last handed to the carousel. It is
     * replaced only when a response carries at least one banner.
     */
    private List<RecommendFragmentEntity.BannerBean> banners;
    /**
     * Created lazily in initData and then reused for every later load and retry.
     */
    private ReCommendFragmentPresenter presenter;
    private ImageCycleView banner;
    private WrapHeightListView functionList;
    private ScrollView scrollView;
    private LinearLayout bannerBg;
    private XSwipeRefreshLayout refreshLayout;
    /**
     * Read from the arguments in initView and passed to every loadData call.
     */
    private int requestId;

    /**
     * Stores the id under LearnFragment.LEARN_ID so that initView can read it back. Build the
     * fragment through this method, because initView reads getArguments() without a null check.
     */
    public static RecommendFragment getInstance(String name, int id) {
        RecommendFragment sf = new RecommendFragment();
        sf.setName(name);
        Bundle bundle = new Bundle();
        bundle.putInt(LearnFragment.LEARN_ID, id);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * initView must run first because it sets refreshLayout and requestId. initData starts a load
     * only when refreshLayout is non-null, and the load sends requestId.
     */
    @Override
    protected void onFirstUserVisible() {
        initView();
        initData(true);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Gives the base class the refresh layout as the area used for its loading, error and
        // network-error overlays.
        return view.findViewById(R.id.recommend_refresh);
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void initView() {
        refreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.recommend_refresh);
        TextView redBg = (TextView) view.findViewById(R.id.recommend_red_bg);
        bannerBg = (LinearLayout) view.findViewById(R.id.recommend_banner_bg);
        banner = (ImageCycleView) view.findViewById(R.id.recommend_banner);
        functionList = (WrapHeightListView) view.findViewById(R.id.recommend_list);
        scrollView = (ScrollView) view.findViewById(R.id.recommend_scrollview);
        // The banner area is 36% of the screen width tall; a 1080-pixel-wide screen gives 1080 *
        // 0.36 = 388.8, which truncates to 388.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.36));
        bannerBg.setLayoutParams(layoutParams);
        // Reuses the view's existing layout params so they keep the type its parent expects; the
        // height is half the banner ratio, so 1080 wide gives 194.
        ViewGroup.LayoutParams la = redBg.getLayoutParams();
        la.width = mScreenWidth;
        la.height = (int) (mScreenWidth * 0.18);
        redBg.setLayoutParams(la);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        refreshLayout.setOnRefreshListener(this);
        requestId = getArguments().getInt(LearnFragment.LEARN_ID);
    }

    /**
     * The clearCache flag is passed straight to the presenter: it is true on the first show and
     * false on pull-to-refresh.
     */
    private void initData(final boolean clearCache) {
        if (presenter == null) {
            presenter = new RecommendFragmentPresenterImpl(mContext, this);
        }
        if (NetUtils.isNetworkConnected(mContext)) {
            if (refreshLayout != null) {
                // Posting with a zero delay defers the load to a later pass of the UI thread's
                // message queue, after the current work such as initial layout has finished.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(TAG_LOG, clearCache, requestId);
                    }
                }, 0);
            }
        } else {
            // When offline, this shows the network error view; a tap on retry loads again only if
            // a connection is now present, and otherwise does nothing.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(mContext))
                        presenter.loadData(TAG_LOG, clearCache, requestId);
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // Retrying from an error screen always loads with clearCache set to true, whatever the
        // failed load used.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData(TAG_LOG, true, requestId);
            }
        });
    }

    @Override
    public void onRefresh() {
        initData(false);
    }

    @Override
    public void cancleRefresh() {
        // Stops the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void getData(RecommendFragmentEntity recommendFragmentEntity) {
        // If either list is null or empty, the banner or menu already on screen is left unchanged.
        List<RecommendFragmentEntity.BannerBean> newBanners = recommendFragmentEntity.getBanner();
        List<RecommendFragmentEntity.MenuListBean> menuList = recommendFragmentEntity.getMenuList();
        //进行banner数据填充
        if (newBanners != null && newBanners.size() > 0) {
            banners = newBanners;
            initBanner(banners);
        }
        //加载菜单列表
        if (menuList != null && menuList.size() > 0) {
            // A fresh adapter is made on each response, so the menu items replace the earlier ones
            // instead of being added after them.
            RecommendfragmentFuctionListAdapter adapter = new RecommendfragmentFuctionListAdapter(mContext);
            functionList.setAdapter(adapter);
            adapter.addData(menuList);
            scrollView.smoothScrollTo(0, 20);
        }
    }

    /**
     * Wraps each banner as an ADInfo holding its id, image URL, link and an empty fourth value, in
     * list order. Because the order is kept, the carousel position matches the index into banners.
     */
    private void initBanner(List<RecommendFragmentEntity.BannerBean> bannerBeans) {
        ArrayList<ADInfo> infos = new ArrayList<>();
        ADInfo info;
        for (RecommendFragmentEntity.BannerBean b : bannerBeans) {
            info = new ADInfo(b.getId(), b.getImgUrl(), b.getDetailsLink(), "");
            infos.add(info);
        }
        // banner is null until initView has run; an empty list leaves the carousel as it was.
        if (infos.size() > 0 && banner != null) {
            banner.setImageResources(infos, new CycleListener());
        }
    }

    /**
     * Routes a banner tap by the banner's type string. Types that match no branch only record the
     * analytics event.
     */
    private class CycleListener implements ImageCycleView.ImageCycleViewListener {

        @Override
        public void onImageClick(ADInfo info, int postion) {
            // The lookup uses the field banners by position, not the ADInfo passed in, so it
            // depends on banners being the list the carousel was built from.
            String detailsLink = banners.get(postion).getDetailsLink();
            String type = banners.get(postion).getType();
            // An empty or null type ends the handler before any analytics event or navigation.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The event name is "banner_" followed by the banner id; for example, id 7 gives
            // "banner_7". It is recorded even if the branch below then opens nothing.
            CountEvent event = new CountEvent("banner_" + banners.get(postion).getId());
            JAnalyticsInterface.onEvent(mContext, event);
            if (TextUtils.equals(type, "WL")) {
                // Only a link with an "http" prefix opens; "https" links pass too, since they
                // share the prefix.
                if (!TextUtils.isEmpty(detailsLink) && detailsLink.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(JsWebViewActivity.TITLE, "详情");
                    bundle.putString(JsWebViewActivity.URL, detailsLink);
                    RecommendFragment.this.readyGo(JsWebViewActivity.class, bundle);
                }
            } else if (TextUtils.equals(type, CollectionUtil.GW)) {
                if (!TextUtils.isEmpty(detailsLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.GW);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, detailsLink);
                    RecommendFragment.this.readyGo(CollectionWebViewActivity.class, bundle);
                }
            } else if (TextUtils.equals(type, CollectionUtil.WT)) {
                if (!TextUtils.isEmpty(detailsLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.WT);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, detailsLink);
                    RecommendFragment.this.readyGo(CollectionWebViewActivity.class, bundle);
                }
            } else if (TextUtils.equals(type, CollectionUtil.TX)) {
                if (!TextUtils.isEmpty(detailsLink)) {
                    Bundle bundle = new Bundle();
                    // For this type the link is used as the course id, and the player gets
                    // class_type "2".
                    bundle.putString("class_type", "2");
                    bundle.putString("course_id", detailsLink);
                    UIRouter.getInstance()
                            .openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                }
            } else if (TextUtils.equals(type, CollectionUtil.KC)) {
                // For this type the link holds JSON parsed into teacher and phase ids for the
                // player. Any exception in this branch, such as malformed JSON, shows a toast
                // instead of propagating.
                try {
                    if (!TextUtils.isEmpty(detailsLink)) {
                        Gson gson = new Gson();
                        BannerJumpEntity bannerJumpEntity = gson.fromJson(detailsLink, BannerJumpEntity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("class_type", "1");
                        bundle.putString("teacherId", StringEmptyUtils.isEmptyResuleString(bannerJumpEntity.getTeacherId()));
                        bundle.putString("phaseId", StringEmptyUtils.isEmptyResuleString(bannerJumpEntity.getPhaseId()));
                        UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyPlayerNew", bundle);
                    }
                } catch (Exception e) {
                    showToast("配置参数有误");
                }
            }else if (TextUtils.equals(type, CollectionUtil.SX)) {
                if (!TextUtils.isEmpty(detailsLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SX);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, detailsLink);
                    RecommendFragment.this.readyGo(CollectionWebViewActivity.class, bundle);
                }
            }else if (TextUtils.equals(type, CollectionUtil.SXE)) {
                if (!TextUtils.isEmpty(detailsLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SXE);
                    bundle.putString(CollectionWebViewActivity.PAGE_ID, detailsLink);
                    RecommendFragment.this.readyGo(CollectionWebViewActivity.class, bundle);
                }
            }else if (TextUtils.equals(type, "PVIP")) {
                // With an empty user id, the login screen opens; otherwise the member page opens
                // in a routed web view.
                if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                    UIRouter.getInstance()
                            .openUri(mContext, "DDComp://login/loginHome", null);
                } else {
                    // Cookies are attached to the member page URL before the web view is opened
                    // with that same URL.
                    MyCookieStore.addCookieToUrl(mContext, HttpClient.BASE_URL + "static/lsxy/law/member.html");
                    Bundle bundle = new Bundle();
                    bundle.putString("show_toolbar", "2");
                    bundle.putString("url", HttpClient.BASE_URL + "static/lsxy/law/member.html");
                    UIRouter.getInstance()
                            .openUri(mContext, "DDComp://app/JsWebViewActivity", bundle);
                }
            }
        }
    }
}
