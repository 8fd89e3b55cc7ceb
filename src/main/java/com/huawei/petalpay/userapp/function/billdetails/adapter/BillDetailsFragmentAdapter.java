/*
 * Serves a fixed list of fragments to a view pager by position, with the page count equal to the
 * list size.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 账单Fragment Adapter
 *
 */
public class BillDetailsFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    protected BillDetailsFragmentAdapter() {
        super(null);
    }
}
