/*
 * Mutable holder for the fields of one bill notice. Every field is public, and each can be reached
 * through two accessor sets: named getters and setters, and single-letter ones. Both sets read and
 * write the same fields, so a value written through one set is seen through the other. Nothing is
 * validated or converted; amounts, times and strings are stored exactly as given.
 */
package com.huawei.protocol.model;

public class BillNoticeInfo {
    public String billDate;
    public String billNo;
    public String billType;
    /**
     * Stored as a double, so the amount is a binary floating-point value; it is zero until set.
     */
    public double amount;
    /**
     * The four time fields are plain longs and are zero until set; no unit or time zone is applied
     * here.
     */
    public long dueTime;
    public long startTime;
    public long endTime;
    public String status;
    public String currency;
    public long payTime;
    public String noticeTitle;
    /**
     * Only remark starts non-null; every other String field stays null until it is written.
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

    /**
     * The letter accessors mirror the named ones: n and b use status, v and j use billType, w and
     * k use noticeTitle, s and g use billNo, t and h use currency, and u and i use billDate.
     */
    public void n(String value) {
        this.status = value;
    }

    public String b() {
        return status;
    }

    public void v(String value) {
        this.billType = value;
    }

    public String j() {
        return billType;
    }

    public void w(String value) {
        this.noticeTitle = value;
    }

    public String k() {
        return noticeTitle;
    }

    public void s(String value) {
        this.billNo = value;
    }

    public String g() {
        return billNo;
    }

    public void t(String value) {
        this.currency = value;
    }

    public String h() {
        return currency;
    }

    public void u(String value) {
        this.billDate = value;
    }

    public String i() {
        return billDate;
    }

    /**
     * m writes remark; getRemark is the reader for that field.
     */
    public void m(String value) {
        this.remark = value;
    }

    /**
     * o and c use amount, p and d use dueTime, q and e use endTime, r and f use startTime, and x
     * and l use payTime.
     */
    public void o(double value) {
        this.amount = value;
    }

    public double c() {
        return amount;
    }

    public void p(long value) {
        this.dueTime = value;
    }

    public long d() {
        return dueTime;
    }

    public void q(long value) {
        this.endTime = value;
    }

    public long e() {
        return endTime;
    }

    public void r(long value) {
        this.startTime = value;
    }

    public long f() {
        return startTime;
    }

    public void x(long value) {
        this.payTime = value;
    }

    public long l() {
        return payTime;
    }
}
