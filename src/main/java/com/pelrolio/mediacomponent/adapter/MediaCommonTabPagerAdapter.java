/*
 * Feeds a tabbed ViewPager, where page i shows fragments.get(i) under the title titles.get(i). The
 * page count is fixed at construction and is not derived from either list.
 */
package com.pelrolio.mediacomponent.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrolio.library.base.BaseLazyFragment;

import java.util.List;

/**
 * 带标题的分页：count 页，各页标题与 Fragment 按序对应
 */
public class MediaCommonTabPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final List<String> titles;
    private final List<BaseLazyFragment> fragments;

    /**
     * Both lists must hold at least count entries, or getItem and getPageTitle go out of range.
     * For example, count 3 needs indexes 0 to 2 in both lists.
     */
    public MediaCommonTabPagerAdapter(FragmentManager fm, int count, List<String> titles, List<BaseLazyFragment> fragments, Context context) {
        super(fm);
        this.count = count;
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls this only when the page's fragment is not already held by the
     * FragmentManager, so the listed instance is attached once and then reused.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
