/*
 * Moves the ViewPager to the position the TabLayout reports as selected, the opposite direction to
 * ReceiptOnPageChangeListener.
 */
package com.huawei.wallet.pass.receipt.ui.receipt;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.pass.receipt.ui.customview.receiptfragment.TabLayout;

public class ReceiptOnSelectCallBack implements TabLayout.OnSelectedCallBack {
    private ViewPager viewPager;

    public ReceiptOnSelectCallBack(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void selected(int position) {
        this.viewPager.setCurrentItem(position);
    }
}
