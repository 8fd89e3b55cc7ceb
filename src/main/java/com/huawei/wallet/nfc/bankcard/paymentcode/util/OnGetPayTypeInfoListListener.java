/*
 * Callback interface that receives a whole list of pay type information objects.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import com.huawei.pay.model.PayTypeInfo;

import java.util.List;

public interface OnGetPayTypeInfoListListener {
    void onGetPayTypeInfoList(List<PayTypeInfo> list);
}
