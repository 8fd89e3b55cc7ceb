package com.huawei.wallet.idcard.logic.cardinfo;

/**
 * Receives whether this device may open eID.
 */
public interface QuerySupportedEidCardCallback {
    void onQueryResult(boolean isSupport);
}
