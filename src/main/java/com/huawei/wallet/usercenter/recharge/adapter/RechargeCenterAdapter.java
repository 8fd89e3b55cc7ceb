/*
 * Feeds a ViewPager one fragment per entry of a list given at construction, in list order; the
 * list is kept by reference, so getCount and getItem follow its current contents.
 */
package com.huawei.wallet.usercenter.recharge.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 充值中心tab页的适配器，实现碎片化管理
 */
public class RechargeCenterAdapter extends FragmentPagerAdapter {
    public static final String logTag = "RechargeCenterAdapter";

    public List<Fragment> fragments;

    public RechargeCenterAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 获取指定位置的碎片
     *
     * @param position 位置
     * @return 指定位置的fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return super.isViewFromObject(view, object);
    }
}
