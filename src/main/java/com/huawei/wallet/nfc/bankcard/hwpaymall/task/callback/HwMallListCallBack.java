/*
 * Delivers the outcome of a merchant list load: a response code and the merchants parsed for it,
 * which may be null.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.server.card.model.MerInfo;

import java.util.List;

public interface HwMallListCallBack extends BaseCallback {
    void onMallListResult(int responseCode, List<MerInfo> merchantInfoList);
}
