/*
 * Holds the parsed reply of the limit query: current fixed, temporary, total and valid limits,
 * minimum and maximum fixed and temporary values, an adjustment unit, pending temporary
 * application values, activation limits and a hotline. LimitServiceImpl.limitQuery returns it
 * either filled from the server or, when no account is logged in, newly built with only returnCode
 * set, so every field here stays null or zero. Most amounts are strings that callers must parse
 * before comparing or doing arithmetic. Three amounts are ints that read as zero when absent.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.response;

import com.google.gson.annotations.Expose;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardLimitQueryResponse extends HuaweiCardBaseResponse {
    @Expose
    private String adjustmentUnit;
    @Expose
    private String applyTempExpireDate;
    @Expose
    private String applyTempLimit;
    /**
     * This is an int, unlike the string limits, so a missing value reads as 0 instead of null and
     * cannot be told apart from a real zero.
     */
    @Expose
    private int cashInstalmentLimit;
    @Expose
    private String curFixedLimit;
    @Expose
    private String customHotLine;
    private int deFreezeAmount;
    /**
     * The minimum and maximum fixed and temporary values are strings like the other amounts, so
     * null means the server sent none, and ordering them needs parsing first.
     */
    @Expose
    private String maxFixedLimit;
    @Expose
    private String maxTempLimit;
    @Expose
    private String minFixedLimit;
    @Expose
    private String minTempLimit;
    /**
     * The offline and online activation values, along with the offline expiry date, are kept as
     * raw text; nothing in this class parses or validates them.
     */
    @Expose
    private String offlineActiveExpireDate;
    @Expose
    private String offlineActiveLimit;
    @Expose
    private String onlineActiveLimit;
    private int reducementLimit;
    @Expose
    private String tempExpireDate;
    @Expose
    private String tempLimit;
    /**
     * tempValidDay is stored as a string, so any day arithmetic on it needs parsing first.
     */
    @Expose
    private String tempValidDay;
    /**
     * totalLimit and validLimit are separate strings; this class does not derive one from the
     * other or from the fixed and temporary values.
     */
    @Expose
    private String totalLimit;
    @Expose
    private String validLimit;

    public String getAdjustmentUnit() {
        return this.adjustmentUnit;
    }

    public String getApplyTempExpireDate() {
        return this.applyTempExpireDate;
    }

    public String getApplyTempLimit() {
        return this.applyTempLimit;
    }

    public int getCashInstalmentLimit() {
        return this.cashInstalmentLimit;
    }

    public String getCurFixedLimit() {
        return this.curFixedLimit;
    }

    public String getCustomHotLine() {
        return this.customHotLine;
    }

    public int getDeFreezeAmount() {
        return this.deFreezeAmount;
    }

    public String getMaxFixedLimit() {
        return this.maxFixedLimit;
    }

    public String getMaxTempLimit() {
        return this.maxTempLimit;
    }

    public String getMinFixedLimit() {
        return this.minFixedLimit;
    }

    public String getMinTempLimit() {
        return this.minTempLimit;
    }

    public String getOfflineActiveExpireDate() {
        return this.offlineActiveExpireDate;
    }

    public String getOfflineActiveLimit() {
        return this.offlineActiveLimit;
    }

    public String getOnlineActiveLimit() {
        return this.onlineActiveLimit;
    }

    public int getReducementLimit() {
        return this.reducementLimit;
    }

    public String getTempExpireDate() {
        return this.tempExpireDate;
    }

    public String getTempLimit() {
        return this.tempLimit;
    }

    public String getTempValidDay() {
        return this.tempValidDay;
    }

    public String getTotalLimit() {
        return this.totalLimit;
    }

    public String getValidLimit() {
        return this.validLimit;
    }

    public void setAdjustmentUnit(String adjustmentUnit) {
        this.adjustmentUnit = adjustmentUnit;
    }

    public void setApplyTempExpireDate(String applyTempExpireDate) {
        this.applyTempExpireDate = applyTempExpireDate;
    }

    public void setApplyTempLimit(String applyTempLimit) {
        this.applyTempLimit = applyTempLimit;
    }

    public void setCashInstalmentLimit(int cashInstalmentLimit) {
        this.cashInstalmentLimit = cashInstalmentLimit;
    }

    public void setCurFixedLimit(String curFixedLimit) {
        this.curFixedLimit = curFixedLimit;
    }

    public void setCustomHotLine(String customHotLine) {
        this.customHotLine = customHotLine;
    }

    public void setDeFreezeAmount(int deFreezeAmount) {
        this.deFreezeAmount = deFreezeAmount;
    }

    public void setMaxFixedLimit(String maxFixedLimit) {
        this.maxFixedLimit = maxFixedLimit;
    }

    public void setMaxTempLimit(String maxTempLimit) {
        this.maxTempLimit = maxTempLimit;
    }

    public void setMinFixedLimit(String minFixedLimit) {
        this.minFixedLimit = minFixedLimit;
    }

    public void setMinTempLimit(String minTempLimit) {
        this.minTempLimit = minTempLimit;
    }

    public void setOfflineActiveExpireDate(String offlineActiveExpireDate) {
        this.offlineActiveExpireDate = offlineActiveExpireDate;
    }

    public void setOfflineActiveLimit(String offlineActiveLimit) {
        this.offlineActiveLimit = offlineActiveLimit;
    }

    public void setOnlineActiveLimit(String onlineActiveLimit) {
        this.onlineActiveLimit = onlineActiveLimit;
    }

    public void setReducementLimit(int reducementLimit) {
        this.reducementLimit = reducementLimit;
    }

    public void setTempExpireDate(String tempExpireDate) {
        this.tempExpireDate = tempExpireDate;
    }

    public void setTempLimit(String tempLimit) {
        this.tempLimit = tempLimit;
    }

    public void setTempValidDay(String tempValidDay) {
        this.tempValidDay = tempValidDay;
    }

    public void setTotalLimit(String totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setValidLimit(String validLimit) {
        this.validLimit = validLimit;
    }
}
