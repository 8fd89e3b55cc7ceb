/*
 * Returns a card info list on success, or a String code and message on failure.
 */
package com.huawei.protocol;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface QRCodeBankListCallBack {

    void onSuccess(List<BaseCardInfo> list);

    void onFail(String resultCode, String resultMsg);
}
