/*
 * Security-config request holding client pass data, a small-exemption flag and a per-transaction
 * upper limit.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SecurityConfigRequest extends HuaweiCardBaseRequest {
    private ClientPassInfo clientPassInfo;
    /**
     * Public, so it can be written directly as well as through setSmallExemptionFlag; both routes
     * change the same field.
     */
    public String smallExemptionFlag;
    /**
     * Boxed Long: it stays null until set, rather than defaulting to 0, and is public like the
     * flag above.
     */
    public Long upperLimitPerTrans;

    public SecurityConfigRequest(String str) {
        super(str);
    }

    public SecurityConfigRequest(String str, String str2) {
        super(str, str2);
    }

    public SecurityConfigRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getSmallExemptionFlag() {
        return this.smallExemptionFlag;
    }

    public Long getUpperLimitPerTrans() {
        return this.upperLimitPerTrans;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setSmallExemptionFlag(String smallExemptionFlag) {
        this.smallExemptionFlag = smallExemptionFlag;
    }

    public void setUpperLimitPerTrans(Long upperLimitPerTrans) {
        this.upperLimitPerTrans = upperLimitPerTrans;
    }
}
