/*
 * Carries one report: pass type and number, item ID and an optional operation flag.
 * ReportOperateTask.createReportJson writes each field into the request body and adds operFlag
 * only when it is zero or more.
 */
package com.huawei.wallet.base.servicecarduv;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ServiceCardReportRequest extends BaseLibCardServerBaseRequest {
    /**
     * Sent as given; a null value leaves the itemId key out of the body.
     */
    public String itemId;

    // A negative value means no operation flag is sent
    public int operFlag = -1;
    public String passNumber;
    public String passType;

    public String getItemId() {
        return this.itemId;
    }

    public int getOperFlag() {
        return this.operFlag;
    }

    public void setItemId(String itemId2) {
        this.itemId = itemId2;
    }

    public void setOperFlag(int operFlag) {
        this.operFlag = operFlag;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassNumber(String passNumber2) {
        this.passNumber = passNumber2;
    }

    public void setPassType(String passType2) {
        this.passType = passType2;
    }
}
