/*
 * Supplies a fixed list of fragments as pages through AndroidX FragmentPagerAdapter. The count
 * equals the list size, or zero for a null list.
 */
package com.huawei.wallet.transportationcard.function.coupon.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选择优惠券 适配器
 */
public class SelectCouponPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public SelectCouponPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position wraps modulo the size. For example, position 5 with 2 fragments returns
        // fragments.get(1).
        return fragments == null ? null : fragments.get(position % fragments.size());
    }
}
