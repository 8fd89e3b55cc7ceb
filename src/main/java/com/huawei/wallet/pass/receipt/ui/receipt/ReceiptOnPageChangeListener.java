/*
 * Forwards pager movement to a custom TabLayout. Partial scroll offsets move the tab indicator and
 * a settled page selects that tab; scroll state changes are ignored.
 */
package com.huawei.wallet.pass.receipt.ui.receipt;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.pass.receipt.ui.customview.receiptfragment.TabLayout;

public class ReceiptOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;

    public ReceiptOnPageChangeListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.tabLayout.selectTab(position, positionOffset);
    }

    public void onPageSelected(int position) {
        this.tabLayout.selectTab(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
