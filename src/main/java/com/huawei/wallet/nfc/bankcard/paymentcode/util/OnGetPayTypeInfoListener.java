/*
 * Callback interface that receives one pay type information object at a time.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import com.huawei.pay.model.PayTypeInfo;

public interface OnGetPayTypeInfoListener {
    void onGetPayTypeInfo(PayTypeInfo payTypeInfo);
}
