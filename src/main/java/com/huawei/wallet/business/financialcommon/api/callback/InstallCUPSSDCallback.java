/*
 * Declares the install-result callback, whose single integer is 0 on success, or -3 or -99.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface InstallCUPSSDCallback {
    public static final int ERROR_CODE_3 = -3;
    public static final int ERROR_CODE_99 = -99;
    public static final int SUCCESS_CODE = 0;

    void onInstallResult(int resultCode);
}
