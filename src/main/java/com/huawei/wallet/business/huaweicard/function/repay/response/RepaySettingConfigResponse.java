/*
 * Holds repay-setting configuration on top of the base response: bill day and period, repay day,
 * original and new bill days, effective, modify and next bill dates, and the authentication fields
 * authType, needAuth and mobileNo. Every field except needAuth is a String stored without parsing.
 * Each accessor pair reads and writes one field directly.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaySettingConfigResponse extends HuaweiCardBaseResponse {
    private String authType;
    /**
     * billDay, oriBillDay and newBillDay are three separate fields, and setting one never changes
     * the others.
     */
    private String billDay;
    private String billPeriod;
    private String effectiveDate;
    private String mobileNo;
    private String modifyDate;
    /**
     * Primitive boolean, so it reads false when never set, unlike the nullable Boolean in
     * HCardRepayConfirmResponse; here a missing value cannot be told apart from an explicit false.
     */
    private boolean needAuth;
    private String newBillDay;
    private String nextBillDate;
    private String oriBillDay;
    private String repayDay;

    public String getAuthType() {
        return this.authType;
    }

    public String getBillDay() {
        return this.billDay;
    }

    public String getBillPeriod() {
        return this.billPeriod;
    }

    public String getEffectiveDate() {
        return this.effectiveDate;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public String getNewBillDay() {
        return this.newBillDay;
    }

    public String getNextBillDate() {
        return this.nextBillDate;
    }

    public String getOriBillDay() {
        return this.oriBillDay;
    }

    public String getRepayDay() {
        return this.repayDay;
    }

    /**
     * Named isNeedAuth rather than getNeedAuth, following the JavaBeans convention for primitive
     * boolean properties.
     */
    public boolean isNeedAuth() {
        return this.needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setNewBillDay(String newBillDay) {
        this.newBillDay = newBillDay;
    }

    public void setNextBillDate(String nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public void setOriBillDay(String oriBillDay) {
        this.oriBillDay = oriBillDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }
}
