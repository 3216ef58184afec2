/*
 * Pages a fixed list of fragments by position; a null slot yields a new blank Fragment, so the
 * list may hold nulls and getCount still counts them.
 */
package com.pelrolio.judicial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部菜单对应的页面，未注册的组件页面（null）显示为空白页
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A null slot gets a fresh blank Fragment each time the pager asks for that position.
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
