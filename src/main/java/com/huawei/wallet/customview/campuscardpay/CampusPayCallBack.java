/*
 * Receives the pay type code of the row a user taps in the campus pay method list.
 */
package com.huawei.wallet.customview.campuscardpay;

public interface CampusPayCallBack {
    void onPayTypeSelected(String payType);
}
