/*
 * Describes one withdrawal: the bound card, currency, withdrawal id and status, and a remark, each
 * with a getter and setter. getDefaultCard and getBindCard both read the same bindCard field. The
 * class is marked @RequiresApi for Android O.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * ZeroQuotaWithDrawalInfo
 *
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ZeroQuotaWithDrawalInfo {
    private int amount;
    private String currentAmount;
    private String passWd;
    private String passWdType;
    public static final String TAG = "ZeroQuotaWithDrawalInfo";

    /**
     * Public, so it can also be replaced directly without setBindCard; either way both card
     * getters see the new object.
     */
    public BindCardInfo bindCard;

    public String currency;

    /**
     * 转账id
     */
    public String withdrawalId;

    /**
     * 转账状态
     */
    public int withdrawalStatus;

    public String remark;

    public String getRemark() {
        return remark;
    }

    public String getCurrency() {
        return currency;
    }

    public String getWithdrawalId() {
        return withdrawalId;
    }

    public int getWithdrawalStatus() {
        return withdrawalStatus;
    }

    public BindCardInfo getBindCard() {
        return bindCard;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setWithdrawalId(String withdrawalId) {
        this.withdrawalId = withdrawalId;
    }

    public void setWithdrawalStatus(int withdrawalStatus) {
        this.withdrawalStatus = withdrawalStatus;
    }

    public void setBindCard(BindCardInfo bindCard) {
        this.bindCard = bindCard;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Returns the same object as getBindCard.
     */
    public BindCardInfo getDefaultCard() {
        return bindCard;
    }

    public String getPassWd() {
        return passWd;
    }

    public String getPassWdType() {
        return passWdType;
    }
}
