/*
 * Declares one call that loads a bill's detail from a device id and order number.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

public interface IFinanceBillDetail {
    void loadBillDetail(String deviceId, String orderNo);
}
