/*
 * Request body for a credit-card repayment, which RepaymentServiceImp.repayCreditCard sends as
 * coin.creditcard.repayment and which is answered with a CoinCreditRepayResponse. It carries the
 * credit card's bind id and the debit card's bind id. It also holds the amount, repay type,
 * remark, device id and a ClientPassInfo for client checks. Every field starts null and is filled
 * only through its setter.
 */
package com.huawei.wallet.business.paychange.function.repayment.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinCreditRepayRequest extends PayChangeRequest {

    /** 还款金额 */
    private String amount;

    /** 客户端校验信息 */
    private ClientPassInfo clientPassInfo;

    /** 信用卡的绑卡Id */
    private String creditBindId;

    /** 储蓄卡的绑卡Id */
    private String debitBindId;

    /** 设备Id */
    private String deviceId;

    /** 备注 */
    private String remark;

    /** 还款类型 */
    private String repayType;

    public String getAmount() {
        return amount;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public String getCreditBindId() {
        return creditBindId;
    }

    public String getDebitBindId() {
        return debitBindId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepayType() {
        return repayType;
    }

    /**
     * The amount is stored verbatim with no parsing, rounding or range check, so the caller must
     * format it before setting it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The ClientPassInfo is kept by reference, so the caller's later changes to that object show
     * up in this request.
     */
    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCreditBindId(String creditBindId) {
        this.creditBindId = creditBindId;
    }

    public void setDebitBindId(String debitBindId) {
        this.debitBindId = debitBindId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }
}
