package com.huawei.wallet.business.financialoversea.zapper.view.inter;

/**
 * Reports the end of a check: either completed, or failed with two strings.
 */
public interface CheckDicDefaultCallback {
    void onCheckComplete();

    void onCheckError(String str, String str2);
}
