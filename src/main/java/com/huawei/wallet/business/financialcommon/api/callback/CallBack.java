/*
 * Generic one-method callback that hands a single typed value to its receiver.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface CallBack<DataType> {
    void onData(DataType data);
}
