/*
 * Callback that receives the String-keyed map of SupportAccessCardInfo entries built by
 * QuerySupportedAccessCardCallbackTask.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.wallet.accesscard.logic.model.SupportAccessCardInfo;

import java.util.Map;

public abstract interface QuerySupportedAccessCardListCallback {
    public abstract void querySupportedAccessCardListCallback(Map<String, SupportAccessCardInfo> supportedCards);
}
