/*
 * Holds one insurance search result as plain strings: policy details, three tags, an amount and an
 * amount description. Besides the accessors named after each field, a second set of getters reads
 * existing fields under other names. The labels come from the tags, getAmountUnit from amountDesc,
 * and the title, subtitle, image, jump link and report id from policy fields. Setting a policy
 * field therefore also changes what those getters return.
 */
package com.huawei.wallet.search.bean;

public class InsuranceSearchBean {
    //保险名称
    public String insuranceName;

    //保险类型
    public String insuranceType;

    //保单号
    public String policyNo;

    //保险到期日
    public String endDate;

    //保险期限
    public String period;

    //保障额度
    public String coverage;

    //投保日期
    public String startDate;

    //保费
    public String premium;

    //投被保人
    public String insuredName;

    //详情页链接
    public String insuranceUrl;

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPeriod() {
        return period;
    }

    public String getCoverage() {
        return coverage;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPremium() {
        return premium;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }

    /**
     * amountDesc and the three tags have setters under their own names but are read only through
     * getAmountUnit and getLabel1 to getLabel3.
     */
    public String amountDesc;

    public String firstTag;

    public String secondTag;

    public String thirdTag;

    public void setAmountDesc(String amountDesc) {
        this.amountDesc = amountDesc;
    }

    public void setFirstTag(String firstTag) {
        this.firstTag = firstTag;
    }

    public void setSecondTag(String secondTag) {
        this.secondTag = secondTag;
    }

    public void setThirdTag(String thirdTag) {
        this.thirdTag = thirdTag;
    }

    /**
     * getLabel1, getLabel2 and getLabel3 return firstTag, secondTag and thirdTag in that order.
     */
    public String getLabel1() {
        return firstTag;
    }

    public String getLabel2() {
        return secondTag;
    }

    public String getLabel3() {
        return thirdTag;
    }

    public String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * This is the only getter for amountDesc, the field that setAmountDesc fills.
     */
    public String getAmountUnit() {
        return amountDesc;
    }

    // The activity stores the item name in insuredName, its subtitle in premium, its picture in
    // policyNo, its link in endDate and the search page id in insuranceUrl.
    public String getTitle() {
        return insuredName;
    }

    public String getSubtitle() {
        return premium;
    }

    public String getIconUrl() {
        return policyNo;
    }

    /**
     * Returns policyNo, just like getIconUrl, so the two always agree.
     */
    public String getImageUrl() {
        return policyNo;
    }

    /**
     * Gives the same value as getEndDate, so setEndDate also changes the jump link.
     */
    public String getJumpUrl() {
        return endDate;
    }

    /**
     * Gives the same value as getInsuranceUrl, so setInsuranceUrl also changes the report id.
     */
    public String getReportId() {
        return insuranceUrl;
    }
}
