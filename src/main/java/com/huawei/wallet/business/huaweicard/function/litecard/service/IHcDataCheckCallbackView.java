/*
 * Reports one check message together with a success flag.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

@FunctionalInterface
public interface IHcDataCheckCallbackView {
    void onCheckResult(CharSequence message, boolean isSuccess);
}
