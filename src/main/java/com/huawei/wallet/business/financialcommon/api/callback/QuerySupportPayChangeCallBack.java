/*
 * Delivers a String-to-Boolean map; unboxing get() for an absent key throws NullPointerException.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import java.util.Map;

public interface QuerySupportPayChangeCallBack {
    void onSupportMap(Map<String, Boolean> supportMap);
}
