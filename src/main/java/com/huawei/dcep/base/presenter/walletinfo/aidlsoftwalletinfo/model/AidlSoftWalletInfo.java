/*
 * Carries the wallet data that an AIDL response returns: identifiers, balance, limits, user
 * details and status, each kept as a String with a plain getter and setter. Nothing here parses,
 * validates or converts a value, so amounts and times reach callers exactly as they were set, and
 * fields never set stay null.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model;

import com.huawei.dcep.base.aidl.model.BaseAidlResponse;

public class AidlSoftWalletInfo extends BaseAidlResponse {
    /**
     * Set and returned unchanged; the presenter in this package sends a value of the same name,
     * read from preferences, in its signed request.
     */
    private String widTk;

    /**
     * 钱包ID
     */
    private String parentWalletId;

    /**
     * 钱包余额
     */
    private String walletBal;

    /**
     * 钱包上限金额
     */
    private String walletInMaxBal;

    /**
     * 钱包单笔限额
     */
    private String walletSinTranBal;

    /**
     * 钱包日累计限额
     */
    private String walletDayTranBal;

    /**
     * 钱包年累计限额
     */
    private String walletYearTranBal;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * Raw text; no format check is applied when it is set.
     */
    private String mobileNo;

    private String walletLevel;

    /**
     * Stored as given; no date format is assumed or enforced.
     */
    private String walletCreateTime;

    /**
     * Kept as raw text; this class gives no meaning to any status value, so callers must compare
     * strings.
     */
    private String walletStatus;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getParentWalletId() {
        return parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    /**
     * Returns the balance as text; a caller needing arithmetic must parse it and handle null when
     * the field was never set.
     */
    public String getWalletBal() {
        return walletBal;
    }

    public void setWalletBal(String walletBal) {
        this.walletBal = walletBal;
    }

    public String getWalletInMaxBal() {
        return walletInMaxBal;
    }

    public void setWalletInMaxBal(String walletInMaxBal) {
        this.walletInMaxBal = walletInMaxBal;
    }

    public String getWalletSinTranBal() {
        return walletSinTranBal;
    }

    public void setWalletSinTranBal(String walletSinTranBal) {
        this.walletSinTranBal = walletSinTranBal;
    }

    public String getWalletDayTranBal() {
        return walletDayTranBal;
    }

    public void setWalletDayTranBal(String walletDayTranBal) {
        this.walletDayTranBal = walletDayTranBal;
    }

    public String getWalletYearTranBal() {
        return walletYearTranBal;
    }

    public void setWalletYearTranBal(String walletYearTranBal) {
        this.walletYearTranBal = walletYearTranBal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getWalletLevel() {
        return walletLevel;
    }

    public void setWalletLevel(String walletLevel) {
        this.walletLevel = walletLevel;
    }

    public String getWalletCreateTime() {
        return walletCreateTime;
    }

    public void setWalletCreateTime(String walletCreateTime) {
        this.walletCreateTime = walletCreateTime;
    }

    public String getWalletStatus() {
        return walletStatus;
    }

    public void setWalletStatus(String walletStatus) {
        this.walletStatus = walletStatus;
    }
}
