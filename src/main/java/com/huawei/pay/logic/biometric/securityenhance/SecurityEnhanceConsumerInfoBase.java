/*
 * Adds a nonce to ConsumerInfoBase for requests that must be signed. createNonce stores the value
 * returned by the BiometricSecurityEnhanceManager singleton, and updateJsonNonce hands the stored
 * nonce back to that manager to write into an outgoing JSONObject.
 */
package com.huawei.pay.logic.biometric.securityenhance;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用需要签名的ConsumerInfo基类
 */
public class SecurityEnhanceConsumerInfoBase extends ConsumerInfoBase {
    private static final long serialVersionUID = 123414214L;

    public static final String TAG = SecurityEnhanceConsumerInfoBase.class.getSimpleName();

    // 随机数nonce
    public String nonce;

    /**
     * createNonce 直接重新生成
     * 生成nonce
     */
    public void createNonce() {
        // 生成nonce
        LogC.i(TAG, "BiometricSecurityEnhanceManager createNonce ", false);
        // Overwrites any earlier nonce, so call this before updateJsonNonce; otherwise the
        // injected value is whatever setNonce last stored, or null.
        setNonce(BiometricSecurityEnhanceManager.getInstance().getNonce());
    }

    /**
     * 获取nonce
     *
     * @return nonce
     */
    public String getNonce() {
        return nonce;
    }

    /**
     * 设置nonce
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    // 向mJsonObject中注入nonce
    public void updateJsonNonce(JSONObject mJsonObject) throws JSONException {
        LogC.i(TAG, "BiometricSecurityEnhanceManager updateJsonNonce ", false);
        BiometricSecurityEnhanceManager.getInstance().injectNonce(mJsonObject, nonce);
    }
}
