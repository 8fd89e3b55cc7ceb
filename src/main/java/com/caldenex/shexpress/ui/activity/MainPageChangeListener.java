package com.caldenex.shexpress.ui.activity;

import androidx.viewpager.widget.ViewPager;

/** Keeps the tab highlight on the page the pager shows. */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ShMainActivity activity;

    MainPageChangeListener(ShMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
