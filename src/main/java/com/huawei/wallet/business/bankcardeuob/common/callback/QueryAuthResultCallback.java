/*
 * Callback that receives the outcome code string of an authorization-result query.
 */
package com.huawei.wallet.business.bankcardeuob.common.callback;

public interface QueryAuthResultCallback {
    void onAuthResult(String str);
}
