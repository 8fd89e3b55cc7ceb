/*
 * Adapts a caller-supplied list of fragments into pager pages. The list is kept by reference, not
 * copied. A null list gives zero pages, and getItem then returns null instead of throwing.
 */
package com.huawei.wallet.pass.movie.ui.list.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TicketCardListPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TicketCardListPageAdapter(List<Fragment> fragments1, FragmentManager fm) {
        super(fm);
        fragments = fragments1;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }
}
