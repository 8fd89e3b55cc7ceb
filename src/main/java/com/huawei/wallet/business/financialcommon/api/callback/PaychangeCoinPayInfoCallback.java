/*
 * Receives a result delivered as a map from string keys to string values.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import java.util.Map;

public interface PaychangeCoinPayInfoCallback {
    void onResult(Map<String, String> map);
}
