/*
 * Gives PayParams a nonce for signed payment calls. The nonce is filled by createNonce from the
 * BiometricSecurityEnhanceManager singleton, or set directly, and is later passed back to that
 * manager to be placed in the request JSON.
 */
package com.huawei.pay.logic.biometric.securityenhance;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.model.PayParams;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用需要签名的PayParams
 */
public class SecurityEnhancePayParams extends PayParams {
    private static final long serialVersionUID = 141231123L;

    public static final String TAG = SecurityEnhancePayParams.class.getSimpleName();

    // 随机数nonce
    public String nonce;

    /**
     * createNonce 直接重新生成
     * 生成nonce
     */
    public void createNonce() {
        // 生成nonce
        LogC.i(TAG, "BiometricSecurityEnhanceManager createNonce ", false);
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

    /**
     * 向mJsonObject中注入nonce
     *
     * @param mJsonObject 需要注入的json
     */
    public void updateJsonNonce(JSONObject mJsonObject) throws JSONException {
        LogC.i(TAG, "BiometricSecurityEnhanceManager updateJsonNonce ", false);
        // Sends the field as it currently stands, so a nonce that was never created or set reaches
        // injectNonce as null; the manager decides what happens with that.
        BiometricSecurityEnhanceManager.getInstance().injectNonce(mJsonObject, nonce);
    }
}
