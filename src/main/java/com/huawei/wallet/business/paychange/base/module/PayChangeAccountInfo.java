/*
 * Holds one account's details as plain strings: number, name, card type, phone, id number, remark,
 * bank name and code, expiry and issue dates, address, email, branch and region. There are no
 * constructors or checks, so every field starts null and keeps any value given. The fields are
 * public as well as having getters and setters, so callers may read or write them either way and
 * see the same value.
 */
package com.huawei.wallet.business.paychange.base.module;

/**
 * Because each field is public, a direct write skips the setter, but the setters do nothing beyond
 * assignment, so both routes give the same result.
 */
public class PayChangeAccountInfo {
    /**
     * Account Number
     */
    public String accountNo;
    /**
     * Account Name
     */
    public String accountName;
    /**
     * Card type
     */
    public String cardType;
    /**
     * Phone number
     */
    public String phone;
    /**
     * Id number
     */
    public String idNumber;
    /**
     * remark has no documented format and is stored and returned exactly as given.
     */
    public String remark;
    /**
     * Bank name
     */
    public String bankName;
    /**
     * Bank code
     */
    public String bankCode;

    /**
     * Account Expired Date
     */
    public String expireDate;

    /**
     * Account Address
     */
    public String address;

    /**
     * Account Email
     */
    public String email;

    /**
     * Account Branch Code
     */
    public String branch;

    /**
     * Account Issue Date
     */
    public String issueDate;

    /**
     * Account Region Code
     */
    public String region;

    /**
     * Dates and the region code stay strings, so nothing here parses, orders or range-checks them.
     */
    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getBankName() {
        return bankName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getBranch() {
        return branch;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getRegion() {
        return region;
    }

    /**
     * None of these setters trims, validates or rejects null, so an empty account number or phone
     * is accepted unchanged.
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
