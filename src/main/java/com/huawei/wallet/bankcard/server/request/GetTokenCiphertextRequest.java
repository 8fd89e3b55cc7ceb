/*
 * Request built on BlockExpRequest rather than CardServerBaseRequest, so it inherits that base's
 * fields and behaviour. It adds an apply channel, a QuickBindIssuerInfo, an old device id, a pan
 * and a Token2RiskInfo. All of these are stored as given and returned unchanged.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.wallet.bankcard.blockexp.BlockExpRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetTokenCiphertextRequest extends BlockExpRequest {
    private String applyChannel;
    private QuickBindIssuerInfo issuerInfo;
    /**
     * Kept apart from any device id on the base class, so a request can carry both.
     */
    private String oldDeviceId;
    /**
     * Plain String with no masking or checks here, so the getter returns exactly what the caller
     * set.
     */
    private String pan;
    private Token2RiskInfo riskInfo;

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public QuickBindIssuerInfo getIssuerInfo() {
        return this.issuerInfo;
    }

    public String getOldDeviceId() {
        return this.oldDeviceId;
    }

    public String getPan() {
        return this.pan;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setIssuerInfo(QuickBindIssuerInfo quickBindIssuerInfo) {
        this.issuerInfo = quickBindIssuerInfo;
    }

    public void setOldDeviceId(String oldDeviceId) {
        this.oldDeviceId = oldDeviceId;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setRiskInfo(Token2RiskInfo token2RiskInfo) {
        this.riskInfo = token2RiskInfo;
    }
}
