/*
 * Data holder for one fund as returned in a fund list. It carries identity fields (fund, product
 * and bank ids), display text (name, company, type, description), current yields as strings,
 * several link strings, and the fund's list of daily MFundYieldInfo entries.
 * FundDetailPresenterImpl reads the first MFundInfo of a response and charts its yield list, after
 * checking that the list is neither null nor empty. Every field except that list is a String, and
 * no field has a default. Every accessor stores or returns the value exactly as given.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Has no constructor logic, so a freshly created instance has every field null, including
 * mYieldInfos.
 */
@KeepNotProguard
public class MFundInfo {

    /**
     * 基金代码(内部字段)
     */
    private String fundId;

    /**
     * 基金名称
     */
    private String fundName;

    /**
     * 年化收益
     */
    private String annualYield;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 基金描述
     */
    private String fundDesc;

    /**
     * 基金类型
     */
    private String fundType;

    /**
     * 万元收益
     */
    private String millionYield;

    /**
     * 基金描述页url
     */
    private String pageUrl;

    /**
     * 银行id
     */
    private String bankId;

    /**
     * 协议链接
     */
    private String protocolUrl;

    /**
     * 产品ID
     */
    private String productId;

    /**
     * A link string with no description here; like the other URL fields, it is stored without any
     * checking.
     */
    private String contractRecruitDescUrl;

    /**
     * 投资者权益告知书链接
     */
    private String investorRightsUrl;

    /**
     * 隐私保护政策连接
     */
    private String riskAlterPrivacyPolUrl;

    /**
     * 销售协议链接
     */
    private String saleProtocolUrl;

    /**
     * 收益信息列表
     */
    private List<MFundYieldInfo> mYieldInfos;

    /**
     * Returns the stored list itself; buildYieldChart reads it and treats null or empty as nothing
     * to chart.
     */
    public List<MFundYieldInfo> getmYieldInfos() {
        return mYieldInfos;
    }

    public void setmYieldInfos(List<MFundYieldInfo> mYieldInfos) {
        this.mYieldInfos = mYieldInfos;
    }

    /**
     * The fund-level annual yield as a raw string; the per-day values used for charts come from
     * each MFundYieldInfo instead.
     */
    public String getAnnualYield() {
        return annualYield;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContractRecruitDescUrl() {
        return contractRecruitDescUrl;
    }

    public String getFundDesc() {
        return fundDesc;
    }

    public String getFundId() {
        return fundId;
    }

    public String getFundName() {
        return fundName;
    }

    public String getFundType() {
        return fundType;
    }

    public String getInvestorRightsUrl() {
        return investorRightsUrl;
    }

    /**
     * Fund-level per-million yield as raw text; buildYieldChart does not read it and uses the
     * per-day values instead.
     */
    public String getMillionYield() {
        return millionYield;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getRiskAlterPrivacyPolUrl() {
        return riskAlterPrivacyPolUrl;
    }

    public String getSaleProtocolUrl() {
        return saleProtocolUrl;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContractRecruitDescUrl(String contractRecruitDescUrl) {
        this.contractRecruitDescUrl = contractRecruitDescUrl;
    }

    public void setFundDesc(String fundDesc) {
        this.fundDesc = fundDesc;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setInvestorRightsUrl(String investorRightsUrl) {
        this.investorRightsUrl = investorRightsUrl;
    }

    public void setMillionYield(String millionYield) {
        this.millionYield = millionYield;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setRiskAlterPrivacyPolUrl(String riskAlterPrivacyPolUrl) {
        this.riskAlterPrivacyPolUrl = riskAlterPrivacyPolUrl;
    }

    public void setSaleProtocolUrl(String saleProtocolUrl) {
        this.saleProtocolUrl = saleProtocolUrl;
    }
}
