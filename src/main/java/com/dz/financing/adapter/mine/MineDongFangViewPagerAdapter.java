/*
 * Pages a ViewPager through AccumulatedIncomeFragment instances, one per MineIncomeModel entry,
 * giving each the entry's income and title.
 */
package com.dz.financing.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dz.financing.fragment.mine.AccumulatedIncomeFragment;
import com.dz.financing.model.mine.MineIncomeModel;

import java.util.List;

/**
 * <pre>
 *     desc   : 收益ViewPager的适配器
 * </pre>
 */

public class MineDongFangViewPagerAdapter extends FragmentPagerAdapter {

    private List<MineIncomeModel> mListData;

    public MineDongFangViewPagerAdapter(FragmentManager fm, List<MineIncomeModel> mListData) {
        super(fm);
        this.mListData = mListData;
    }

    @Override
    public Fragment getItem(int position) {
        String title = mListData.get(position).getTitle();
        String income = mListData.get(position).getIncome();
        return AccumulatedIncomeFragment.newInstance(income, title);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }


    /**
     * FragmentPagerAdapter reuses a fragment already held by the FragmentManager without calling
     * getItem, so updateArguments pushes the current entry's data into it. The cast relies on
     * getItem building only AccumulatedIncomeFragment.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AccumulatedIncomeFragment fragment = (AccumulatedIncomeFragment) super.instantiateItem(container, position);
        String title = mListData.get(position).getTitle();
        String income = mListData.get(position).getIncome();
        fragment.updateArguments(income, title);
        return fragment;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed, so instantiateItem
     * runs again and each fragment is refreshed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
