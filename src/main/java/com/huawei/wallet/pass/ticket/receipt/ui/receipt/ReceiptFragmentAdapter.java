/*
 * Serves a list of fragments to a ViewPager: the page count is the list size, and page n is
 * element n. The list is stored by reference, so later changes to it show through.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ReceiptFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public ReceiptFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
