/*
 * Receives the supported eID issuer map and whether it held exactly one entry.
 */
package com.huawei.wallet.eidcard.server.logic;

import com.huawei.wallet.idcard.logic.cardinfo.SupportEidCardInfo;

import java.util.Map;

public interface QueryEidCardCallback {
    void onQueryResult(boolean result, Map<String, SupportEidCardInfo> infoMap);
}
