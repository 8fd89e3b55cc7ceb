package com.huawei.wallet.base.bi.widget;

/**
 * 带bi的选中类控件接口
 */
public interface WalletCheckedBi {

    /**
     * 是否有监听器
     *
     * @return true 有 false 没有
     */
    boolean hasCheckedListener();
}
