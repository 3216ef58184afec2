/*
 * Hosts two tabs of the user's questions, open and closed, each a MineAskListFragment built from a
 * title and a type. The fragments go into a swipeable view pager whose offscreen limit equals the
 * page count, so both stay alive. The sliding tab strip is bound to that pager for tab labels and
 * switching. No extras, event bus, network callbacks, loading target or custom transition are
 * used.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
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
import com.pelrolio.minecomponent.fragment.MineAskListFragment;

import java.util.ArrayList;

/**
 * 我的提问：正在提问 / 已关闭 两个列表
 */
public class MineAskListActivity extends BaseActivity {

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_ask_list;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("我的提问");
        // Tab order follows insertion order, with the open list first and the closed list second.
        ArrayList<BaseLazyFragment> fragments = new ArrayList<>();
        fragments.add(MineAskListFragment.getInstance("正在提问", MineAskListFragment.TYPE_ING));
        fragments.add(MineAskListFragment.getInstance("已关闭", MineAskListFragment.TYPE_CLOSE));
        XViewPager viewPager = findViewById(R.id.mine_ask_list_vp);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
        // With the limit at 2, switching tabs does not destroy the other list, so each keeps its
        // loaded state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setEnableScroll(true);
        ((SlidingTabLayout) findViewById(R.id.mine_ask_list_tab)).setViewPager(viewPager);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
