package com.huawei.wallet.logic.account;

/**
 * 绑定手机回调
 *
 */
public interface AccountBindSecurityPhoneCallback {
    /**
     * 绑定手机成功时的回调
     * @param countryCode 国别码
     */
    void onPhoneBound(String countryCode);

    /**
     * 绑定手机失败的回调
     * @param errorCode 错误码
     */
    void onBindFailed(int errorCode);
}
