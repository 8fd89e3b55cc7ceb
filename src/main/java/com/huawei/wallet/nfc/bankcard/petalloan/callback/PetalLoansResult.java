/*
 * Receives the JSON reply string that PetalLoansJsCallBack builds.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.callback;

public interface PetalLoansResult {
    /**
     *
     * @param result 结果JSON字符串
     */
    void onResult(String result);
}
