/*
 * Request that carries a bill id and period, start and end dates, an instalment number, period and
 * amount, and a ClientPassInfo. As with the other requests here, the constructors only forward to
 * HuaweiCardBaseRequest, and each field is filled through its setter.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardRepayInstalmentConfirmRequest extends HuaweiCardBaseRequest {
    private String billId;

    private String billPeriod;

    /**
     * Stored by reference, so later changes to the object show up in this request.
     */
    private ClientPassInfo clientPassInfo;

    /**
     * endDate and startDate are plain Strings; no format or order between them is checked here.
     */
    private String endDate;

    /**
     * A primitive long, so a request whose setter was never called reports 0, not null, and that 0
     * cannot be told apart from an amount explicitly set to 0.
     */
    private long instalmentAmt;

    /**
     * instalmentNo and instalmentPeriod are Strings, so nothing here checks that they are numeric.
     */
    private String instalmentNo;

    private String instalmentPeriod;

    private String startDate;

    public HCardRepayInstalmentConfirmRequest(String serviceType) {
        super(serviceType);
    }

    public HCardRepayInstalmentConfirmRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public HCardRepayInstalmentConfirmRequest(String serviceType, int source, String cardNo, String model,
                                              String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getBillId() {
        return billId;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getInstalmentAmt() {
        return instalmentAmt;
    }

    public String getInstalmentNo() {
        return instalmentNo;
    }

    public String getInstalmentPeriod() {
        return instalmentPeriod;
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

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Takes a primitive long, so passing a null Long here throws a NullPointerException when Java
     * unboxes it.
     */
    public void setInstalmentAmt(long instalmentAmt) {
        this.instalmentAmt = instalmentAmt;
    }

    public void setInstalmentNo(String instalmentNo) {
        this.instalmentNo = instalmentNo;
    }

    public void setInstalmentPeriod(String instalmentPeriod) {
        this.instalmentPeriod = instalmentPeriod;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
