/*
 * Gets one HcDataCheckHelper run's messages, keyed by check name.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import java.util.Map;

@FunctionalInterface
public interface IHcDataCheckCallback {
    void onCheckResult(Map<String, CharSequence> checkResults);
}
