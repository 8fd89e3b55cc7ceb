/*
 * Carries a recharge request: limit type, retry count, bind id and a code that is kept only in
 * encrypted form.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * Recharge Request
 *
 */
public class PayChangeRechargeReq extends PayChangeRequest {

    public int limitType;

    public int retryCount;

    public String bindId;

    // stored encrypted; read and written through CommonAegisAESManager
    public String encryptedCode;

    public int getLimitType() {
        return limitType;
    }

    /**
     * PayChange Code
     *
     * @return PayChange Code
     */
    public String getDecryptedCode() {
        // Decrypts on every call, so the plain code is never stored in a field and each read
        // repeats the decryption.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedCode);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setDecryptedCode(String code) {
        // Replaces the stored ciphertext with the encryption of code; no plain copy is kept, so
        // reads must go through getDecryptedCode.
        encryptedCode = CommonAegisAESManager.getInstance().encryptAegisPersistentString(code);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
