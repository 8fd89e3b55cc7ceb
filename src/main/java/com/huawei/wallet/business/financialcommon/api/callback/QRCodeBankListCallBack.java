/*
 * Fail-or-success callback whose success carries a BaseCardInfo list; its onFail matches the one
 * in QRCodeBaseCallBack, but it does not extend that interface.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface QRCodeBankListCallBack {
    void onFail(String errorCode, String errorMessage);

    void onSuccess(List<BaseCardInfo> cardList);
}
