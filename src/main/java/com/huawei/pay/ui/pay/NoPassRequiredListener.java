package com.huawei.pay.ui.pay;

/**
 * Told when a payment may go without the pay password (within the no-pass limit).
 */
public interface NoPassRequiredListener {
    void onNoPassRequired();
}
