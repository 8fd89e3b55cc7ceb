package com.huawei.wallet.business.financialoversea.zapper.view.inter;

/**
 * Reports the end of a check: either failed, or succeeded with two strings.
 */
public interface CheckDicDefaultCallback {
    void onCheckFailed();

    void onCheckSuccess(String exceptSkuCode, String exceptDicDefaultKey);
}
