/*
 * Holds one service card as a mutable bean: identifiers, names, pass fields, status, ranking, a
 * last update time and a web service URL. All of these are set and read through plain accessors
 * with no validation, and strings are kept exactly as given. ruleResult starts at -1, while status
 * and ranking start at 0 and the string fields at null.
 */
package com.huawei.wallet.common.servicecard.common.model;

public class ServiceCard {
    private String cardInfo;
    private String cardName;
    private String cardNo;

    /**
     * Stored as given; no date parsing or format check is applied.
     */
    private String lastUpdateTime;

    private String passNumber;

    private String passToken;

    private String passType;

    private float ranking;

    /**
     * Defaults to -1 instead of 0, so a card whose rule result was never set reads -1.
     */
    private int ruleResult = -1;

    private String serviceId;

    private String serviceInfo;

    private String serviceName;

    private int status;

    private String tag;

    private String webServiceURL;

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassToken() {
        return this.passToken;
    }

    public String getPassType() {
        return this.passType;
    }

    public float getRanking() {
        return this.ranking;
    }

    public int getRuleResult() {
        return this.ruleResult;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getServiceInfo() {
        return this.serviceInfo;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTag() {
        return this.tag;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setRanking(float ranking) {
        this.ranking = ranking;
    }

    /**
     * Any int is stored as is, including -1. A later read of -1 can therefore come from either the
     * default or this setter.
     */
    public void setRuleResult(int ruleResult) {
        this.ruleResult = ruleResult;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}
