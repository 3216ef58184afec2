/*
 * Builds a three-tab explanation screen under a collapsing toolbar. Two tabs show web pages whose
 * URLs are passed to MediaExplainWebFragment as arguments, and the middle tab is a
 * MediaExplainPlanFragment. initViewsAndEvents hides the base toolbar, looks up the views, fills
 * the ViewPager with a MediaCommonTabPagerAdapter and then links the TabLayout to it. The screen
 * loads nothing itself and reads no bundle extras; clicking the layout's toolbar closes it.
 */
package com.pelrolio.mediacomponent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.MediaCommonTabPagerAdapter;
import com.pelrolio.mediacomponent.fragment.MediaExplainPlanFragment;
import com.pelrolio.mediacomponent.fragment.MediaExplainWebFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaExplainActivity extends BaseActivity implements OnTabSelectListener{

    private CollapsingToolbarLayout collapsingToolbar;
    private TabLayout tabLayout;
    private AppBarLayout appbar;
    private ViewPager viewpager;
    /**
     * Page order here is the tab order, and it must match the title list given to the pager
     * adapter.
     */
    private ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
    /**
     * Page file names that initFragments appends to the shared base path to form each web tab's
     * address.
     */
    private final String urlPlan = "schedule.html";
    private final String urlInfo = "classroomIntroduced.html";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_explain;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The base toolbar is hidden; the title is shown instead by the CollapsingToolbarLayout
        // set up in findIds.
        mToolbar.setVisibility(View.GONE);
        findIds();
        // Order matters: findIds must run first because the next two steps use viewpager and
        // tabLayout, and the adapter must be set before setupWithViewPager so the tabs are built
        // from its pages.
        initFragments();
        paddingViewpager();
    }

    //对齐viewpager
    private void paddingViewpager() {
        // setupWithViewPager creates one tab per adapter page from the adapter's page titles and
        // keeps tab and page selection in step.
        tabLayout.setupWithViewPager(viewpager);
        // Fixed mode spreads the three tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    //初始化fragments
    private void initFragments() {
        //课程安排
        MediaExplainWebFragment mediaExplainClassWebFragment = new MediaExplainWebFragment();
        Bundle bundleClass = new Bundle();
        // EXPLAIN_URL is the argument key for the page address; here it is the base path plus
        // schedule.html.
        bundleClass.putString("EXPLAIN_URL", "http://cms.app.example//site/demo/resources/app/" + urlPlan);
        mediaExplainClassWebFragment.setArguments(bundleClass);
        mediaExplainClassWebFragment.setName("课表安排");
        //上传计划
        MediaExplainPlanFragment mediaExplainPlanFragment = new MediaExplainPlanFragment();
        // The plan tab gets only a name and no arguments.
        mediaExplainPlanFragment.setName("上传计划");
        //免费课堂介绍
        MediaExplainWebFragment mediaExplainInfoWebFragment = new MediaExplainWebFragment();
        mediaExplainInfoWebFragment.setName("免费课堂介绍");
        Bundle bundleInfo = new Bundle();
        bundleInfo.putString("EXPLAIN_URL", "http://cms.app.example//site/demo/resources/app/" + urlInfo);
        mediaExplainInfoWebFragment.setArguments(bundleInfo);
        //添加到fragments中
        fragments.add(mediaExplainClassWebFragment);
        fragments.add(mediaExplainPlanFragment);
        fragments.add(mediaExplainInfoWebFragment);
        // 3 is the page count and matches both the fragments list and the three titles, so adding
        // a tab means changing all three.
        MediaCommonTabPagerAdapter pagerAdapter = new MediaCommonTabPagerAdapter(getSupportFragmentManager(), 3, Arrays.asList("课表安排", "上传计划", "免费课堂介绍"), fragments, mContext);
        viewpager.setAdapter(pagerAdapter);
    }

    private void findIds() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A click anywhere on the toolbar closes the screen.
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        collapsingToolbar.setTitle("免费网络课堂");//设置标题
        // The 00 alpha byte makes the expanded title fully transparent, so the title shows only
        // once the bar collapses, in white.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));  //通过CollapsingToolbarLayout修改字体颜色
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);  //设置收缩后Toolbar上字体的颜色
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }



    @Override
    protected void getBundleExtras(Bundle extras) {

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
}
