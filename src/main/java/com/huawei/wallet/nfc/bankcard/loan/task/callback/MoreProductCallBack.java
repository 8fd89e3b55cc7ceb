/*
 * Defines a callback reporting a product's name, description and selection state.
 */
package com.huawei.wallet.nfc.bankcard.loan.task.callback;

public interface MoreProductCallBack {
    void onProductSelected(String productName, String productDesc, boolean isSelected);
}
