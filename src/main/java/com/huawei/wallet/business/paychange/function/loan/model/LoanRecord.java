/*
 * Holds one loan's record: amounts, rates, repayment period, dates and status as text, plus the
 * borrower's LoanAccountInfo, with plain getters and setters. No value is parsed or checked, so
 * unset fields read back as null. The class itself is not Serializable, though the nested account
 * info is.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LoanRecord {
    /**
     * Amounts and rates stay strings, leaving number parsing and display format to the code that
     * reads them.
     */
    private String annualRate;

    private String dailyRate;

    /**
     * Kept as a string, not a boolean, so it holds whatever text the source supplies.
     */
    private String isUploadUsage;

    /**
     * A nested object that is null unless set, so callers reading its fields need a null check.
     */
    private LoanAccountInfo loanAccountInfo;

    private String loanAmount;

    private String loanContractUrl;

    private String loanNo;

    private String loanUsage;

    private String remainCapAmount;

    /**
     * Dates are stored as text, with no format enforced here.
     */
    private String repayEndDate;

    private String repayPeroid;

    private String repayStartDate;

    private String repayStatus;

    private String repaymentDay;

    private String repaymentMethod;

    public String getAnnualRate() {
        return this.annualRate;
    }

    public String getDailyRate() {
        return this.dailyRate;
    }

    public String getIsUploadUsage() {
        return this.isUploadUsage;
    }

    public LoanAccountInfo getLoanAccountInfo() {
        return this.loanAccountInfo;
    }

    public String getLoanAmount() {
        return this.loanAmount;
    }

    public String getLoanContractUrl() {
        return this.loanContractUrl;
    }

    public String getLoanNo() {
        return this.loanNo;
    }

    public String getLoanUsage() {
        return this.loanUsage;
    }

    public String getRemainCapAmount() {
        return this.remainCapAmount;
    }

    public String getRepayEndDate() {
        return this.repayEndDate;
    }

    public String getRepayPeroid() {
        return this.repayPeroid;
    }

    public String getRepayStartDate() {
        return this.repayStartDate;
    }

    public String getRepayStatus() {
        return this.repayStatus;
    }

    public String getRepaymentDay() {
        return this.repaymentDay;
    }

    public String getRepaymentMethod() {
        return this.repaymentMethod;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setIsUploadUsage(String isUploadUsage) {
        this.isUploadUsage = isUploadUsage;
    }

    public void setLoanAccountInfo(LoanAccountInfo loanAccountInfo) {
        this.loanAccountInfo = loanAccountInfo;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanContractUrl(String loanContractUrl) {
        this.loanContractUrl = loanContractUrl;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setLoanUsage(String loanUsage) {
        this.loanUsage = loanUsage;
    }

    public void setRemainCapAmount(String remainCapAmount) {
        this.remainCapAmount = remainCapAmount;
    }

    public void setRepayEndDate(String repayEndDate) {
        this.repayEndDate = repayEndDate;
    }

    public void setRepayPeroid(String repayPeroid) {
        this.repayPeroid = repayPeroid;
    }

    public void setRepayStartDate(String repayStartDate) {
        this.repayStartDate = repayStartDate;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public void setRepaymentMethod(String repaymentMethod) {
        this.repaymentMethod = repaymentMethod;
    }
}
