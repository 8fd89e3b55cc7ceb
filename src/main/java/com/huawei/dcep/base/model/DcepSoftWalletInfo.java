/*
 * Data holder for a soft wallet: owner user ID, cancel state, prepaid flag, phone number, wallet
 * ID, the maximum balance, and the single, daily and yearly payment limits. Accessors store and
 * return values unchanged with no validation. The amounts are Strings and preRecharge is an int,
 * so unset amounts read back as null while an unset preRecharge reads back as 0. No toString is
 * declared, so logging an instance prints only the default Object form.
 */
package com.huawei.dcep.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 软钱包信息实体类.
 */
@KeepNotProguard
public class DcepSoftWalletInfo {

    /**
     * userId
     */
    private String userId;

    /**
     * 钱包注销状态
     */
    private String walletCancelState;

    /**
     * 是否预付费
     */
    private int preRecharge;

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 钱包编号
     */
    private String walletId;

    /**
     * 钱包最大余额
     */
    private String walletInMaxBal;

    /**
     * 单笔可支付限额
     */
    private String walletSinTranBal;

    /**
     * 当日累计可支付限额
     */
    private String walletDayTranBal;

    /**
     * 当年累计可支付限额
     */
    private String walletYearTranBal;

    public String getWalletCancelState() {
        return walletCancelState;
    }

    public void setWalletCancelState(String walletCancelState) {
        this.walletCancelState = walletCancelState;
    }

    /**
     * Returns 0 when setPreRecharge was never called, because int fields default to zero.
     */
    public int getPreRecharge() {
        return preRecharge;
    }

    public void setPreRecharge(int preRecharge) {
        this.preRecharge = preRecharge;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getWalletInMaxBal() {
        return walletInMaxBal;
    }

    public void setWalletInMaxBal(String walletInMaxBal) {
        this.walletInMaxBal = walletInMaxBal;
    }

    /**
     * The single, daily and yearly limits are independent Strings; this class checks neither that
     * they are numeric nor that single ≤ daily ≤ yearly.
     */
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
}
