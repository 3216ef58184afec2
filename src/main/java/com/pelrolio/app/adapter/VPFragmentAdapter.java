/*
 * Pager adapter backed directly by the caller's list of lazy fragments; page count, page item and
 * page title all index into that one list, so positions map one-to-one onto list indices.
 */
package com.pelrolio.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrolio.library.base.BaseLazyFragment;

import java.util.List;

/**
 * ViewPager 适配器，页标题取各 Fragment 的 name
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list show through here.
     */
    private final List<BaseLazyFragment> fragments;

    public VPFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getName();
    }
}
