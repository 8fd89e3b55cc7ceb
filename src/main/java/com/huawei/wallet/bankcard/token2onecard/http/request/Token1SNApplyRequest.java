/*
 * Bundles the parameters of an apply request built on BlockExpRequest: device and bank
 * identifiers, the card type, two URLs and a risk-info object. It is a plain bean with one getter
 * and one setter per field and no validation, so every value is sent exactly as the caller set it.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.wallet.bankcard.blockexp.BlockExpRequest;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Token1SNApplyRequest extends BlockExpRequest {
    private String androidId;
    private String bankInsId;
    private String bankName;
    /**
     * A primitive int, so it reads 0 when setCardType is never called, while every other field
     * reads null in that case.
     */
    private int cardType;
    private String redirectUrl;
    private String returnUrl;
    private Token2RiskInfo riskInfo;

    public String getAndroidId() {
        return this.androidId;
    }

    public String getBankInsId() {
        return this.bankInsId;
    }

    public String getBankName() {
        return this.bankName;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBankInsId(String bankInsId) {
        this.bankInsId = bankInsId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRiskInfo(Token2RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }
}
