/*
 * Adds to its base callback one method that delivers a single string result.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.wallet.passcommon.business.accesscard.logic.callback.BaseCallback;

public interface QueryDicItemCallback extends BaseCallback {
    void onDicItemResult(String str);
}
