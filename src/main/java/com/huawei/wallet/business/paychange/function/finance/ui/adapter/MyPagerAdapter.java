/*
 * Serves a fixed list of fragments to a view pager, one page for each entry in list order. The
 * constructor uses the given list as it is, so the page count follows that list's size.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description:Fragment分页适配器
 * @Package:com.huawei.wallet.business.paychange.function.finance.ui.adapter
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new LinkedList<Fragment>();

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the stored instance. FragmentPagerAdapter calls this only for a position it has no
     * fragment for yet.
     */
    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }
}
