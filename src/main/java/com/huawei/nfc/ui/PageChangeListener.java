package com.huawei.nfc.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the selected action bar tab in step with the swiped page.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final NFCTabActivity activity;

    public PageChangeListener(NFCTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.actionBar != null && position < activity.actionBar.getTabCount()) {
            activity.actionBar.setSelectedNavigationItem(position);
        }
    }
}
