/*
 * Supplies a pager with one fragment page per entry of the list given to the constructor, in list
 * order. The list is kept by reference, not copied.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class MyPagerAdapter extends HwFragmentPagerAdapter {
    public List<Fragment> fragments = new LinkedList();

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
