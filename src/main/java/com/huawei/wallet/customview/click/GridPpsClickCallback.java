package com.huawei.wallet.customview.click;

/**
 *
 * 宫格PPS入口点击回调
 *
 */
public interface GridPpsClickCallback {
    /**
     * 入口点击事件
     */
    void onGridPpsClick();
}
