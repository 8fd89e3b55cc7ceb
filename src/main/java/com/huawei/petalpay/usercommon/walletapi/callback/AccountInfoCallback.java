package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * account info call back
 *
 */
public interface AccountInfoCallback {
    /**
     * return mobile number
     *
     * @param mobileNumber mobileNumber
     */
    void returnMobile(String mobileNumber);
}
