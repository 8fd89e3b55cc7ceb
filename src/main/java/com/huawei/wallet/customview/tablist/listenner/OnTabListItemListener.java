package com.huawei.wallet.customview.tablist.listenner;

import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;

/**
 * List Item Click Listener
 */
public interface OnTabListItemListener {
    /**
     * ViewPager Item Click Process
     *
     * @param position List Item Position
     * @param itemBean Item Bean
     */
    void onTabListItem(int position, ColumnTabListItemBean itemBean);
}
