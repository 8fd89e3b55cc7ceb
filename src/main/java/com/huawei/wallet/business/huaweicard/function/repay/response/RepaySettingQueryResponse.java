/*
 * Holds the server's answer to a query of automatic repayment settings for a card. It is a plain
 * data object: a JSON parser fills it and callers read it through getters. Each value is kept as
 * the raw string the server sent, and no check or conversion is done here. The fields marked
 * @Expose are the ones read from JSON when Gson is set to honour that annotation. The four
 * unmarked fields (bankId, modifyDate, newEffectiveDate, nextBillDate) then stay null unless their
 * setters are called.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询自动还款设置响应
 */
@KeepNotProguard
public class RepaySettingQueryResponse extends HuaweiCardBaseResponse {
    /**
     * The flag values are plain strings, so compare them with equals or TextUtils.equals and not
     * with ==, because a parsed string is a separate object from these constants.
     */
    public static final String REPAY_FLAG_CLOSE = "0";
    public static final String REPAY_FLAG_OPEN = "1";
    /**
     * REPAY_MODE_FULL has the same string "1" as REPAY_FLAG_OPEN, so a test against the wrong
     * field still compiles and can match by accident.
     */
    public static final String REPAY_MODE_FULL = "1";
    public static final String REPAY_MODE_MIN = "2";
    @Expose
    private List<String> allowedBillDays;
    @Expose
    private String autoRepayFlag;
    @Expose
    private String autoRepayModel;
    //该字段无需解析
    private String bankId;
    @Expose
    private String billDay;
    @Expose
    private String billDayPermission;
    @Expose
    private String bindId;
    @Expose
    private String cardNo;
    @Expose
    private String coinAccountNo;
    @Expose
    private String deductAmountModel;
    @Expose
    private String deductCardNo;
    @Expose
    private String deductDayModel;
    @Expose
    private String effectiveDate;
    @Expose
    private String firstSignTime;
    @Expose
    private String fundCode;
    @Expose
    private String issuerName;
    //该字段无需解析
    private String modifyDate;
    //该字段无需解析
    private String newEffectiveDate;
    //该字段无需解析
    private String nextBillDate;
    @Expose
    private String notAllowedReason;
    @Expose
    private String openStatus;
    @Expose
    private String payDayLimit;
    @Expose
    private String productId;
    @Expose
    private String protocolCode;
    @Expose
    private String repayDay;
    @Expose
    private String repayDayModel;
    @Expose
    private String repayPeriod;
    @Expose
    private String smartDuduction;
    @Expose
    private String unActiveBillDay;
    @Expose
    private String unActiveRePayDay;

    /**
     * Returns the stored list itself and not a copy, so a caller that edits it changes this
     * response; the value is null when the key was absent.
     */
    public List<String> getAllowedBillDays() {
        return this.allowedBillDays;
    }

    public String getAutoRepayFlag() {
        return this.autoRepayFlag;
    }

    public String getAutoRepayModel() {
        return this.autoRepayModel;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getBillDay() {
        return this.billDay;
    }

    public String getBillDayPermission() {
        return this.billDayPermission;
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getDeductAmountModel() {
        return this.deductAmountModel;
    }

    public String getDeductCardNo() {
        return this.deductCardNo;
    }

    public String getDeductDayModel() {
        return this.deductDayModel;
    }

    public String getEffectiveDate() {
        return this.effectiveDate;
    }

    public String getFirstSignTime() {
        return this.firstSignTime;
    }

    public String getFundCode() {
        return this.fundCode;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public String getNewEffectiveDate() {
        return this.newEffectiveDate;
    }

    public String getNextBillDate() {
        return this.nextBillDate;
    }

    public String getNotAllowedReason() {
        return this.notAllowedReason;
    }

    public String getOpenStatus() {
        return this.openStatus;
    }

    public String getPayDayLimit() {
        return this.payDayLimit;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProtocolCode() {
        return this.protocolCode;
    }

    public String getRepayDay() {
        return this.repayDay;
    }

    public String getRepayDayModel() {
        return this.repayDayModel;
    }

    public String getRepayPeriod() {
        return this.repayPeriod;
    }

    /**
     * The accessor names keep the field's spelling, and this is also the JSON key the field is
     * read from under default naming.
     */
    public String getSmartDuduction() {
        return this.smartDuduction;
    }

    public String getUnActiveBillDay() {
        return this.unActiveBillDay;
    }

    public String getUnActiveRePayDay() {
        return this.unActiveRePayDay;
    }

    /**
     * Stores the caller's list reference as it is; null is accepted and is later returned by
     * getAllowedBillDays.
     */
    public void setAllowedBillDays(List<String> allowedBillDays) {
        this.allowedBillDays = allowedBillDays;
    }

    public void setAutoRepayFlag(String autoRepayFlag) {
        this.autoRepayFlag = autoRepayFlag;
    }

    public void setAutoRepayModel(String autoRepayModel) {
        this.autoRepayModel = autoRepayModel;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public void setBillDayPermission(String billDayPermission) {
        this.billDayPermission = billDayPermission;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public void setDeductAmountModel(String deductAmountModel) {
        this.deductAmountModel = deductAmountModel;
    }

    public void setDeductCardNo(String deductCardNo) {
        this.deductCardNo = deductCardNo;
    }

    public void setDeductDayModel(String deductDayModel) {
        this.deductDayModel = deductDayModel;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setFirstSignTime(String firstSignTime) {
        this.firstSignTime = firstSignTime;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNewEffectiveDate(String newEffectiveDate) {
        this.newEffectiveDate = newEffectiveDate;
    }

    public void setNextBillDate(String nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public void setNotAllowedReason(String notAllowedReason) {
        this.notAllowedReason = notAllowedReason;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setPayDayLimit(String payDayLimit) {
        this.payDayLimit = payDayLimit;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public void setRepayDayModel(String repayDayModel) {
        this.repayDayModel = repayDayModel;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public void setSmartDuduction(String smartDuduction) {
        this.smartDuduction = smartDuduction;
    }

    public void setUnActiveBillDay(String unActiveBillDay) {
        this.unActiveBillDay = unActiveBillDay;
    }

    public void setUnActiveRePayDay(String unActiveRePayDay) {
        this.unActiveRePayDay = unActiveRePayDay;
    }
}
