/*
 * Serves a fixed list of fragments as pager pages. A null list is treated as zero pages.
 * getItemPosition returns -2, which is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged
 * every page is discarded and fetched again from getItem rather than reused.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.List;

/**
 * EquityPagerAdapter
 *
 */
public class EquityPagerAdapter extends HwFragmentPagerAdapter {
    /**
     * Held as given rather than copied, so changes the caller makes to the list show up after the
     * next notifyDataSetChanged.
     */
    public final List<Fragment> fragments;

    public EquityPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }
}
