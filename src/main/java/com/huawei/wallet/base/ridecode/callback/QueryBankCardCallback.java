/*
 * Single-method listener that receives queried bank cards as a list of BaseCardInfo.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface QueryBankCardCallback {
    void onBankCardsQueried(List<BaseCardInfo> list);
}
