/*
 * Backs a ViewPager2 with a caller-supplied list of fragments, serving each page from that list by
 * position and sizing the pager from the list's length.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class RechargePagerAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public RechargePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments2) {
        super(fragmentActivity);
        this.fragments = fragments2;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Returns the list's own instance, so position must lie between 0 and size minus one.
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }
}
