/*
 * Carries the result of a password authentication back to the H5 page. It holds a client pass with
 * its type, an AES key, an RSA index and a success flag, on top of the inherited transaction id
 * and return code.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 密码鉴权结果
 */
@KeepNotProguard
public class HcAuthByPassRes extends HcardJsResponse {
    private String aesKey;
    private String clientPass;
    private String clientPassType;
    /**
     * Gson writes this under the lowercase key huaweirsaIndex; because it is a primitive int, an
     * index that was never set is sent as 0.
     */
    @SerializedName("huaweirsaIndex")
    private int huaweiRsaIndex;
    /**
     * Sent as isSuccess and changed only through setSuccess, apart from the inherited returnCode,
     * so the two values are set one by one.
     */
    @SerializedName("isSuccess")
    private boolean success;

    public HcAuthByPassRes(String transactionId) {
        super(transactionId);
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getClientPass() {
        return clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public int getHuaweiRsaIndex() {
        return huaweiRsaIndex;
    }

    public void setHuaweiRsaIndex(int huaweiRsaIndex) {
        this.huaweiRsaIndex = huaweiRsaIndex;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
