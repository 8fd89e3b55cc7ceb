/*
 * Feeds a list of fragments to a pager, one page per list entry in list order; a null list yields
 * zero pages, and getItem then returns null rather than throwing.
 */
package com.huawei.wallet.pass.common.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.List;

public class CardStroeMainPageAdapter extends HwFragmentPagerAdapter {
    /**
     * Held by reference, not copied.
     */
    public List<Fragment> fragments;

    public CardStroeMainPageAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }
}
