/*
 * Gives a pager a fixed list of fragments, in list order; a null list means no pages.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TicketCardListPageAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public TicketCardListPageAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // With a null list this returns null; an index outside a non-null list throws from
        // List.get.
        return fragments == null ? null : fragments.get(i);
    }
}
