package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * Success yields a public key string. Failure yields a String code and a message.
 */
public interface SmsListener {
    /**
     * 返回前端public key
     * @param publicKey String publicKey
     */
    void smsListenerSuccess(String publicKey);

    /**
     * 返回错误情况
     * @param errorCode String errocode
     * @param errorMsg String errormsg
     */
    void smsListenerFail(String errorCode, String errorMsg);
}
