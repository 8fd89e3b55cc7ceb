/*
 * Holds the reply to a special delete-app application: a token id, the affected card list, whether
 * special refund is supported, the risk check result and type, B2C info and the card balance. The
 * three string constants hold values for the refund-support and risk-check fields. The class
 * itself never compares anything against them.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.base.model.B2cInfo;
import com.huawei.wallet.transportationcard.base.model.SpecialDeleteCardInfo;

import java.util.ArrayList;

@KeepNotProguard
public class SpecialDeleteAppApplyResponse extends CardServerBaseResponse {
    /**
     * isSupportedSpecialRefund is a String, so checks against this constant need equals rather
     * than ==.
     */
    public static final String SUPPORT_SPECIAL_REFUND = "1";
    /**
     * riskCheckResult is a plain string. Any value other than these two, or null, matches neither
     * constant.
     */
    public static final String RICK_CHECK_FAIL = "FAIL";
    public static final String RISK_CHECK_PASS = "PASS";

    private String tokenId;
    private ArrayList<SpecialDeleteCardInfo> cardList;
    private String isSupportedSpecialRefund;
    private String riskCheckResult;
    private String riskType;
    private B2cInfo b2cInfo;
    /**
     * Kept as the balance string received, not parsed into a number here.
     */
    private String cardBalance;

    public B2cInfo getB2cInfo() {
        return this.b2cInfo;
    }

    public String getCardBalance() {
        return this.cardBalance;
    }

    public ArrayList<SpecialDeleteCardInfo> getCardList() {
        return this.cardList;
    }

    public String getIsSupportedSpecialRefund() {
        return this.isSupportedSpecialRefund;
    }

    public String getRiskCheckResult() {
        return this.riskCheckResult;
    }

    public String getRiskType() {
        return this.riskType;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setB2cInfo(B2cInfo b2cInfo) {
        this.b2cInfo = b2cInfo;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardList(ArrayList<SpecialDeleteCardInfo> cardList) {
        this.cardList = cardList;
    }

    public void setIsSupportedSpecialRefund(String isSupportedSpecialRefund) {
        this.isSupportedSpecialRefund = isSupportedSpecialRefund;
    }

    public void setRiskCheckResult(String riskCheckResult) {
        this.riskCheckResult = riskCheckResult;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
