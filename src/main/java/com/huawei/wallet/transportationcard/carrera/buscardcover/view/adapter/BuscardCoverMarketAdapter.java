/*
 * Pages through a list of fragments held as given: each position returns the fragment at that
 * index. A null list gives zero pages, and getItem then returns null.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BuscardCoverMarketAdapter extends FragmentPagerAdapter {
    /**
     * The list is not copied, so the caller's later changes show up in getCount and getItem.
     */
    ArrayList<Fragment> fragments;

    public BuscardCoverMarketAdapter(FragmentManager fm, ArrayList<Fragment> fragments2) {
        super(fm);
        this.fragments = fragments2;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }
}
