package com.huawei.protocol.model;

/**
 * Plain holder with public fields and matching accessors, so fields can be set either way. Strings
 * other than remark start as null, and numbers start as 0.
 */
public class BillNoticeInfo {
    public String billDate;
    public String billNo;
    public String billType;
    /**
     * Held as a double, so sums of amounts can pick up binary rounding error.
     */
    public double amount;
    public long dueTime;
    public long startTime;
    public long endTime;
    public String status;
    public String currency;
    public long payTime;
    public String noticeTitle;
    /**
     * Starts empty, not null, so getRemark returns non-null until setRemark(null) is called.
     */
    public String remark = "";

    public String getBillType() {
        return billType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public double getAmount() {
        return amount;
    }

    public long getDueTime() {
        return dueTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
