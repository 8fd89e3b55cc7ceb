/*
 * Holds the parameters of one paged bill-detail query as plain mutable fields with getters and
 * setters. Its three constructors pass their arguments straight to the base request.
 * BillCurrentTask reads and rewrites the paging fields between calls to the model, so one instance
 * carries its position from page to page.
 */
package com.huawei.wallet.business.huaweicard.function.bill.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillDetailQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Paging cursor. BillCurrentTask overwrites it with each response's next begin index, so after
     * a multi-page fetch it holds the last cursor used, not the one first set.
     */
    private String beginIndex;

    private String billId;

    private String billPeriod;

    private String billStatus;

    private String endDate;

    /**
     * BillCurrentTask divides by this when checking for a full page. It must be non-zero whenever
     * all pages are fetched and a next index comes back, because int modulo by zero throws
     * ArithmeticException.
     */
    private int pageSize;

    private String startDate;

    public HCardBillDetailQueryRequest(String businessType) {
        super(businessType);
    }

    public HCardBillDetailQueryRequest(String businessType,
                                       String orderId) {
        super(businessType, orderId);
    }

    public HCardBillDetailQueryRequest(String businessType,
                                       int productCatagory,
                                       String productId, String ratePayChannel,
                                       String totalPeriod) {
        super(businessType, productCatagory, productId, ratePayChannel, totalPeriod);
    }

    public String getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

}
