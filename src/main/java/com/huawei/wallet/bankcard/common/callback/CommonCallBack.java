/*
 * Generic callback passing an int code, a typed result and a typed error.
 */
package com.huawei.wallet.bankcard.common.callback;

public interface CommonCallBack<DataType, ErrorType> {
    void callBack(int i, DataType data, ErrorType error);
}
