/*
 * Holds the inputs for a coin transfer: who receives it, both parties' nicknames, the amount, a
 * transfer type, a bind ID and a free-text remark. coinTransfer passes the object unchanged to the
 * REST request for the "coin.trade.transfer" endpoint. The class does no validation, so fields
 * left unset stay null (or 0 for amount) when the request is sent.
 */
package com.huawei.wallet.business.paychange.function.transfer.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinTransferRequest extends CommonBaseRequest {

    private String remitteeUserId;
    private String remitteeNickName;
    private String payerNickName;
    /**
     * A plain int with no range check here, so zero or negative values are sent exactly as set.
     */
    private int amount;
    /**
     * Free-form text; this class defines no allowed values for it.
     */
    private String transferType;
    private String bindId;
    private String remark;

    public String getRemitteeUserId() {
        return remitteeUserId;
    }

    public void setRemitteeUserId(String remitteeUserId) {
        this.remitteeUserId = remitteeUserId;
    }

    public String getRemitteeNickName() {
        return remitteeNickName;
    }

    public void setRemitteeNickName(String remitteeNickName) {
        this.remitteeNickName = remitteeNickName;
    }

    public String getPayerNickName() {
        return payerNickName;
    }

    public void setPayerNickName(String payerNickName) {
        this.payerNickName = payerNickName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
