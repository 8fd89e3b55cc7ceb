package com.huawei.wallet.accesscard.api;

import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;

/**
 * Delivers an access card result: a success flag, the card info and one more boolean flag.
 */
public interface SuperAccessCardCallback {
    void onAccessCardResult(boolean isSuccess, AccessCardInfo accessCardInfo, boolean flag);
}
