/*
 * Callback through which a card load reports a result code and the loaded quick-pay cards.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;

import java.util.List;

public interface GetQuickPayCardInfosCallback extends BaseCallback {
    void onResult(int resultCode, List<QuickPayCardInfo> quickPayCardList);
}
