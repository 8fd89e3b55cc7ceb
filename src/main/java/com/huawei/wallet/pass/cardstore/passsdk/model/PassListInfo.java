/*
 * Holds the request values for fetching card data straight from the server, as plain String fields
 * with getters and setters and no checks. Every field is null until it is set. getCardStoreList
 * reads only passType, passNumber, passToken and webServiceURL. The other fields are stored here
 * but are not read by the code shown.
 */
package com.huawei.wallet.pass.cardstore.passsdk.model;

/**
 * 直接从服务端获取卡列表所需要的参数
 */

public class PassListInfo {
    private String cardNo;

    private String cardName;

    private String cardInfo;

    /**
     * Second argument to getUpdatePassData, after the service URL.
     */
    private String passType;

    private String passNumber;

    private String tag;

    /**
     * Sent with the pass type and number as the last argument of getUpdatePassData.
     */
    private String passToken;

    private String serviceId;

    private String serviceName;

    private String serviceInfo;

    /**
     * Kept as text; nothing here parses or compares it as a time.
     */
    private String lastUpdateTime;

    private String status;

    /**
     * First argument to getUpdatePassData, used as the server address for this entry's request.
     */
    private String webServiceURL;

    /**
     * Stored as text; nothing here sorts by it.
     */
    private String ranking;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWebServiceURL() {
        return webServiceURL;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}
