/*
 * Delivers the pay type list on success, or else a String code and message.
 */
package com.huawei.protocol;

import com.huawei.pay.model.PayTypeInfo;

import java.util.List;

public interface QueryPayTypeCallBack {

    void onSuccess(List<PayTypeInfo> payTypeInfoList);

    void onFail(String resultCode, String resultMsg);
}
