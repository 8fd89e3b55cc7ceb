/*
 * Holds the reply to a card-assignment call on top of BaseResponse. It carries a bank code, a card
 * type, a masked account number, a temporary token, an auto-sync flag, a card count and a list of
 * UnionPaySyncCard items. Each getter returns exactly what its setter last stored, with no
 * validation or conversion. Any text field that was never set reads as null, and the flag reads as
 * false.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class AssignApplyResponse extends BaseResponse {

    private String bankCode;
    private String cardType;
    private String accountNoMask;
    private String temporaryToken;
    private boolean autoSyncFlag; // 是否触发可识别银行卡更新判断
    /**
     * The count is kept as text, not as a number, so a caller that compares it or adds to it must
     * first parse it and handle null.
     */
    private String unionPayAccountNum; // 银联可识别银行卡数量
    /**
     * The getter hands back this same list object, not a copy, so changes made through it are seen
     * by every holder of this response.
     */
    private ArrayList<UnionPaySyncCard> unionPaySyncCards;//银联可识别卡

    public boolean isAutoSyncFlag() {
        return autoSyncFlag;
    }

    public void setAutoSyncFlag(boolean autoSyncFlag) {
        this.autoSyncFlag = autoSyncFlag;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public String getUnionPayAccountNum() {
        return unionPayAccountNum;
    }

    public void setUnionPayAccountNum(String unionPayAccountNum) {
        this.unionPayAccountNum = unionPayAccountNum;
    }

    public ArrayList<UnionPaySyncCard> getUnionPaySyncCards() {
        return unionPaySyncCards;
    }

    public void setUnionPaySyncCards(ArrayList<UnionPaySyncCard> unionPaySyncCards) {
        this.unionPaySyncCards = unionPaySyncCards;
    }
}
