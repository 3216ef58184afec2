/*
 * Shows the user's orders as a two-page swipeable pager with a sliding tab strip. Each page is a
 * MineNewOrderFragment given its tab title and a status code taken from the parallel arrays by
 * index. The launch extra "type" picks the starting page: "success" opens the second page, and
 * anything else, including a missing value, opens the first.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.widgets.XViewPager;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.fragment.MineNewOrderFragment;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;

@RouteNode(desc = "查看订单列表", path = "/newOrderActivity")
public class MineNewOrderActivity extends BaseActivity {

    private String type;
    private static final String[] titles = {"待支付", "已支付"};
    /**
     * Paired with titles by index, so both arrays must keep the same length. For example, index 1
     * gives the fragment title titles[1] and type id "2".
     */
    private static final String[] status = {"0", "2"};
    private SlidingTabLayout tabLayout;
    private XViewPager viewPager;
    private ArrayList<BaseLazyFragment> fragments = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read before initViewsAndEvents, which uses it to choose the first visible page.
        type = extras.getString("type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_order_new;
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
        setTitle("我的订单");
        // Views must be found before initFragments, which sets the adapter and tab strip on them.
        findIds();
        initFragments();
        if(type != null && TextUtils.equals(type, "success")){
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void initFragments() {
        // Clearing first keeps a repeat call from adding a second set of pages to the adapter's
        // list.
        if (fragments.size() != 0) {
            fragments.clear();
        }
        MineNewOrderFragment fragment;
        for (int i = 0; i < titles.length; i++) {
            fragment = new MineNewOrderFragment();
            fragment.setName(titles[i]);
            fragment.setTypeId(status[i]);
            fragments.add(fragment);
        }
        VPFragmentAdapter fragmentAdapter = new VPFragmentAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // An offscreen limit equal to the page count keeps both pages retained rather than
        // recreated on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setEnableScroll(true);
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void findIds() {
        tabLayout = findViewById(R.id.tl_tab_new);
        viewPager = findViewById(R.id.order_container_new);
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
