package com.huawei.wallet.customview.tablist.listenner;

/**
 * Touch Text View Single Click Notify
 */
public interface OnTabItemSelectListener {
    /**
     * ViewPager Select Change Click Process
     *
     * @param position TOP Title Position
     */
    void onTabItemSelected(int position);
}
