/*
 * Callback carrying an int result code together with the account info of a query.
 */
package com.huawei.protocol;

import com.huawei.pay.model.PaymentAccoutInfo;

/**
 * 查询碰付账号回调
 */
public interface PayChangeAccoutInfoCallBack {
    void onAccountInfoCallBack(int resultCode, PaymentAccoutInfo accountInfo);
}
