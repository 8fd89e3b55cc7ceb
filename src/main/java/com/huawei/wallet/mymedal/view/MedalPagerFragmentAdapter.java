/*
 * Serves a fixed, caller-supplied list of fragments as ViewPager pages. The page index is the list
 * index, and the page count is the list size.
 */
package com.huawei.wallet.mymedal.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MedalPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * Package-private, so only classes in this package can build it. The list is kept by
     * reference, not copied.
     */
    MedalPagerFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
