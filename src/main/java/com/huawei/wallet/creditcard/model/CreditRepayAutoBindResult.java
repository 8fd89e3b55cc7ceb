/*
 * Carries the outcome of an auto-bind: a return code, the issuer entries that were selected, and
 * BI info for the card. It is a plain mutable holder with no checks. Every reference field is null
 * until its setter is called.
 */
package com.huawei.wallet.creditcard.model;

import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class CreditRepayAutoBindResult {

    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int returnCode;

    /**
     * Stored and returned as the same list reference, so changes made by a caller show through the
     * getter.
     */
    private ArrayList<QuickBindIssuerInfo> selectedQuickBindIssuerInfo;

    private CardBiInfo cardBiInfo;

    public CreditRepayAutoBindResult() {
    }

    /**
     * Sets only the code and leaves the issuer list and BI info null.
     */
    public CreditRepayAutoBindResult(int code) {
        this.returnCode = code;
    }

    public CardBiInfo getCardBiInfo() {
        return this.cardBiInfo;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public ArrayList<QuickBindIssuerInfo> getSelectedQuickBindIssuerInfo() {
        return this.selectedQuickBindIssuerInfo;
    }

    public void setCardBiInfo(CardBiInfo cardBiInfo) {
        this.cardBiInfo = cardBiInfo;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSelectedQuickBindIssuerInfo(ArrayList<QuickBindIssuerInfo> selectedQuickBindIssuerInfo) {
        this.selectedQuickBindIssuerInfo = selectedQuickBindIssuerInfo;
    }
}
