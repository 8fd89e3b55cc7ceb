package com.huawei.wallet.customview.tablist.listenner;

/**
 * TAB Column List Title Click Listener
 */
public interface OnTabListTitleClickListener {

    /**
     * ViewPager Click Title Select Process
     *
     * @param tabSize  TAB Count
     * @param position TOP Title Position
     */
    void onTabListTitleClick(int tabSize, int position);
}
