/*
 * Holds the settings and flags for one card-binding check as public fields with plain getters and
 * setters, so callers can write the same state either way. BindProcessCheckManagerUtil fills one
 * of these for each scene and wraps it in a BindProcessCheckInfo.
 */
package com.huawei.wallet.bankcard.checker.model;

import com.huawei.wallet.base.bi.CardBiInfo;

public class BindCardCheckInfo {
    /**
     * checkDone and checkPending both start false, and nothing here stops them from being true
     * together.
     */
    public boolean checkDone = false;

    public boolean checkPending = false;

    /**
     * Starts as a new CardBiInfo, so getCardBiInfo returns non-null unless setCardBiInfo or
     * setBiInfo is given null.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * needCheckNfc and needOpenCard have no initializer, so they also start false, like the flags
     * that are initialized explicitly.
     */
    public boolean needCheckNfc;

    public boolean needOpenCard;

    public boolean needSetPwd = false;

    public boolean needSms = false;

    public boolean needVerify = false;

    /**
     * Defaults to 2, and the card-scene builder raises it to 3. The setter accepts any value,
     * including zero or a negative number, without a check.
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

    /**
     * The fields from here down default to 0 or false. They have setters but no getters, so they
     * are read through their public names.
     */
    public int checkType;
    public boolean checkFlag;
    public boolean mustCheck;
    public boolean showCheckUi;
    public boolean needTip;
    public boolean guardianAuth;
    public boolean needCheckLogin;
    public boolean needCheckNetwork;
    public boolean needCheckApk;
    public boolean needCheckPayPass;

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setMustCheck(boolean mustCheck) {
        this.mustCheck = mustCheck;
    }

    public void setShowCheckUi(boolean showCheckUi) {
        this.showCheckUi = showCheckUi;
    }

    public void setNeedTip(boolean needTip) {
        this.needTip = needTip;
    }

    public void setGuardianAuth(boolean guardianAuth) {
        this.guardianAuth = guardianAuth;
    }

    public void setNeedCheckLogin(boolean needCheckLogin) {
        this.needCheckLogin = needCheckLogin;
    }

    public void setNeedCheckNetwork(boolean needCheckNetwork) {
        this.needCheckNetwork = needCheckNetwork;
    }

    public void setNeedCheckApk(boolean needCheckApk) {
        this.needCheckApk = needCheckApk;
    }

    public void setNeedCheckPayPass(boolean needCheckPayPass) {
        this.needCheckPayPass = needCheckPayPass;
    }

    /**
     * Alias of setCardBiInfo, so both methods write the same field.
     */
    public void setBiInfo(CardBiInfo biInfo) {
        setCardBiInfo(biInfo);
    }
}
