package com.huawei.wallet.bankcard.checker.model;

import com.huawei.wallet.base.bi.CardBiInfo;

/**
 * Mutable set of flags for the steps a bind check needs. All fields are public, so the setters are
 * not the only way to change them.
 */
public class BindCardCheckInfo {
    public boolean checkDone = false;

    public boolean checkPending = false;

    /**
     * Starts non-null, but setCardBiInfo accepts null, so getCardBiInfo may return null.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * needCheckNfc and needOpenCard take Java's default of false, the same as the flags that are
     * set explicitly.
     */
    public boolean needCheckNfc;

    public boolean needOpenCard;

    public boolean needSetPwd = false;

    public boolean needSms = false;

    public boolean needVerify = false;

    /**
     * Defaults to 2. buildCardSceneInfo raises it to 3.
     */
    public int maxRetry = 2;

    public CardBiInfo getCardBiInfo() {
        return cardBiInfo;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isNeedCheckNfc() {
        return needCheckNfc;
    }

    public boolean isNeedSetPwd() {
        return needSetPwd;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public boolean isNeedOpenCard() {
        return needOpenCard;
    }

    public boolean isCheckDone() {
        return checkDone;
    }

    public boolean isCheckPending() {
        return checkPending;
    }

    public void setNeedCheckNfc(boolean needCheckNfc) {
        this.needCheckNfc = needCheckNfc;
    }

    public void setCardBiInfo(CardBiInfo cardBiInfo) {
        this.cardBiInfo = cardBiInfo;
    }

    public void setNeedSetPwd(boolean needSetPwd) {
        this.needSetPwd = needSetPwd;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public void setNeedOpenCard(boolean needOpenCard) {
        this.needOpenCard = needOpenCard;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setCheckDone(boolean checkDone) {
        this.checkDone = checkDone;
    }

    public void setCheckPending(boolean checkPending) {
        this.checkPending = checkPending;
    }
}
