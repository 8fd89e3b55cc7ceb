/*
 * Abstract base for requests that carry a client password, holding the password payload and its
 * type label as serialized fields.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public abstract class BasePayPassRequest extends BaseRequest {
    @SerializedName("clientPass")
    private String clientPass;
    @SerializedName("clientPassType")
    private String clientPassType;

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    /**
     * Both fields are derived from the same passwordType code, so they stay consistent. Neither
     * has its own setter, and the raw password is not stored; only what
     * FingerUtil.buildSignDataByCode returns is kept.
     */
    public void setClientPass(String password, int passwordType) {
        this.clientPassType = FingerUtil.getTypeByCode(passwordType);
        this.clientPass = FingerUtil.buildSignDataByCode(password, passwordType);
    }
}
