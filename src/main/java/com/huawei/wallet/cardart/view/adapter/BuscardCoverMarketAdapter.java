/*
 * Pages through a list of fragments supplied by the caller, one page per fragment in list order.
 */
package com.huawei.wallet.cardart.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BuscardCoverMarketAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so the caller's later edits to the list change the pages; a null list
     * means no pages, with getCount returning 0 and getItem returning null.
     */
    private ArrayList<Fragment> fragments;

    public BuscardCoverMarketAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int i) {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList.get(i);
        }
        return null;
    }
}
