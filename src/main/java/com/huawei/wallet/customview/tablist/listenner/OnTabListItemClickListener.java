package com.huawei.wallet.customview.tablist.listenner;

import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;

/**
 * List Item Click
 */
public interface OnTabListItemClickListener {
    /**
     * Process List Item Click
     *
     * @param position List Click Position
     * @param itemBean List Bean
     */
    void onTabListItemClick(int position, ColumnTabListItemBean itemBean);
}
