/*
 * Callback that reports an auto-recharge query as an int and a list of AutoRecharge entries.
 */
package com.huawei.nfc.carrera.server.card.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;

import java.util.List;

public interface QueryAutoRechargeCallBack extends BaseCallback {
    void onAutoRechargeResult(int i, List<AutoRecharge> list);
}
