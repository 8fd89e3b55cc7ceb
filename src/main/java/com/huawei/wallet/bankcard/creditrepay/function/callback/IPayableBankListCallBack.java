/*
 * Single-method callback that hands one result value of type DataType to the listener.
 */
package com.huawei.wallet.bankcard.creditrepay.function.callback;

public abstract interface IPayableBankListCallBack<DataType>
{
    public abstract void callBack(DataType paramDataType);
}
