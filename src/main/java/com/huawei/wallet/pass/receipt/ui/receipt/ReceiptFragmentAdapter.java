/*
 * Supplies the pager's pages from the given list, one page per entry in list order. The list is
 * kept by reference rather than copied, so later changes to it appear in getCount and getItem.
 */
package com.huawei.wallet.pass.receipt.ui.receipt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ReceiptFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ReceiptFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }
}
