/*
 * Reports whether a pay type is supported and whether it is enabled.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

public interface QuerySupportCallback {
    void onQuerySupportResult(boolean isSupported, boolean isEnabled);
}
