package com.huawei.wallet.passcommon.business.bluetooth;

/**
 * RKE Challenge Callback
 */
public interface RKEChallengeCallback {
    /**
     * on Challenge
     *
     * @param cipherInfo cipherInfo
     * @param masterKeyStatus masterKeyStatus
     */
    void onChallenge(String cipherInfo, String masterKeyStatus);
}
