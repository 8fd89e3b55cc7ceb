/*
 * Feeds a pager from a caller-supplied list of fragments. The page count is the list size and each
 * position maps to the fragment at the same index; a null list yields zero pages, and getItem then
 * returns null.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;

import java.util.List;

public class SubCardCarouselAdapter extends HwFragmentPagerAdapter {
    /**
     * 卡片数据
     */
    public List<Fragment> mFragments;

    public SubCardCarouselAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list by reference, so later changes to that list change what the
        // pager finds at each position.
        this.mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments == null) {
            return null;
        }
        return this.mFragments.get(position);
    }
}
