/*
 * Plain record for one deposit withdrawal entry: order id, creation time, remark, integer status,
 * amount, bank name, card number and an upper limit on the withdrawable amount. The fields are
 * public and also have getters and setters, so both paths read and change the same values.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import androidx.annotation.RequiresApi;

/**
 * Lint requires callers of this class to run on API level 26 or above.
 */
@RequiresApi(api = 26)
public class ZeroQuotaCardWithdrawInfo {
    public static final String LOG_TAG = "ZeroQuotaCardWithdrawInfo";


    /**
     * 订单号
     */
    public String orderId;

    public long createTime;

    /**
     * 备注
     */
    public String remark;

    /**
     * 状态
     */
    public int status;

    /**
     * 保证金金额
     */
    public long amount;

    public String bankName;

    public String cardNumber;

    /**
     * 可提额上限
     */
    public long maxAmount;

    public String getOrderId() {
        return orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * maxAmount has a getter but no setter here, so it is set by assigning the public field
     * directly.
     */
    public long getMaxAmount() {
        return maxAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
