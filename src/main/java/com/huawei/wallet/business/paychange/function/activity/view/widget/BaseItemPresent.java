package com.huawei.wallet.business.paychange.function.activity.view.widget;

/**
 * presenter that binds an item
 *
 * @param <VD> VD
 */
public interface BaseItemPresent<VD> {
    /**
     * bind item
     * @param obj obj
     */
    void bindItem(VD obj);
}
