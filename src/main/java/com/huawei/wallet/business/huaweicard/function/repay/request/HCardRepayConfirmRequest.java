/*
 * Request that gathers bill id, period and status, a bind id, a card number, start and end dates,
 * a repay amount and a ClientPassInfo. Each of these fields is filled through its setter, because
 * the constructors only forward their arguments to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardRepayConfirmRequest extends HuaweiCardBaseRequest {
    private String billId;

    private String billPeriod;

    private String billStatus;

    private String bindId;

    /**
     * Only setCardNo writes this field; the cardNo given to the five-argument constructor goes to
     * HuaweiCardBaseRequest instead, so the two can hold different values.
     */
    private String cardNo;

    /**
     * Stored by reference, so later changes to the object show up in this request.
     */
    private ClientPassInfo clientPassInfo;

    /**
     * startDate and endDate are plain Strings; nothing here checks their format or that the start
     * comes before the end.
     */
    private String endDate;

    /**
     * A boxed Long, so an unset amount is null rather than 0, unlike the primitive instalmentAmt
     * in HCardRepayInstalmentConfirmRequest.
     */
    private Long repayAmt;

    private String startDate;

    public HCardRepayConfirmRequest(String serviceType) {
        super(serviceType);
    }

    public HCardRepayConfirmRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public HCardRepayConfirmRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getBillId() {
        return billId;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getBindId() {
        return bindId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public String getEndDate() {
        return endDate;
    }

    public Long getRepayAmt() {
        return repayAmt;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Accepts null and keeps it, clearing any amount set before.
     */
    public void setRepayAmt(Long repayAmt) {
        this.repayAmt = repayAmt;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
