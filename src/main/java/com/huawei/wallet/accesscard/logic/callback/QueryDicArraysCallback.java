/*
 * Adds to its base callback one method delivering a single string result.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

public interface QueryDicArraysCallback extends BaseCallback {
    void onDicArraysResult(String str);
}
