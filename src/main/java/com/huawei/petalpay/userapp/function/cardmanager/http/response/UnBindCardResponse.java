/*
 * Holds the reply from unBindCard: accountNoLastFour, bank code and name, card type, and a
 * cardInfo string paired with cardInfoSign. It is plain storage with no checks, so unset fields
 * are null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnBindCardResponse extends BaseResponse {
    private String accountNoLastFour;
    private String bankCode;
    private String bankName;
    /**
     * cardInfo and cardInfoSign are stored as separate strings, and nothing in this class checks
     * one against the other. Any use that relies on the pair must read both from the same reply.
     */
    private String cardInfo;
    private String cardInfoSign;
    private String cardType;

    public UnBindCardResponse() {
    }

    public String getAccountNoLastFour() {
        return this.accountNoLastFour;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCardInfoSign() {
        return this.cardInfoSign;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setAccountNoLastFour(String value) {
        this.accountNoLastFour = value;
    }

    public void setBankCode(String value) {
        this.bankCode = value;
    }

    public void setBankName(String value) {
        this.bankName = value;
    }

    public void setCardInfo(String value) {
        this.cardInfo = value;
    }

    public void setCardInfoSign(String value) {
        this.cardInfoSign = value;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
