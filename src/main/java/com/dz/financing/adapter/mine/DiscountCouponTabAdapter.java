/*
 * Serves a fixed list of fragments as ViewPager pages. Each page's tab title comes from the same
 * index of a parallel title list.
 */
package com.dz.financing.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的奖券：红包、加息券两个标签页
 */
public class DiscountCouponTabAdapter extends FragmentPagerAdapter {

    private List<String> mListTitles;
    private List<Fragment> mListFragments;

    public DiscountCouponTabAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mListTitles = titles;
        this.mListFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so the title list must be at least as
        // long as the fragment list.
        return mListTitles.get(position);
    }
}
