/*
 * Serializable holder for one subsidiary card: parent pass id, order and request serial numbers,
 * creation time, paid and remaining amounts, address and its id, banner list and trade history
 * URL. All of them are exposed through plain getters and setters with no checks.
 */
package com.huawei.wallet.ui.carddisplay;

import java.io.Serializable;
import java.util.List;

public class SwipeMarketSubsidiaryBean implements Serializable {
    /**
     * Fixed serialVersionUID: Java serialization compares it when reading, and a mismatch fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 746717952045616010L;

    /**
     * Starts as "1" rather than null, so a bean that is never given a type still reports "1".
     */
    private String subCardType = "1";
    private String subParentPassId;
    private String subOrderNo;
    private String subReqSerialNumber;
    private String createPassTime;
    private String subPayAmount;
    private String subRemainAmount;
    private String subAddress;
    private String subAddressId;
    /**
     * List is an interface and not Serializable itself, so serializing the bean works only if the
     * assigned list object is serializable, such as an ArrayList; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<String> bannerList;
    private String tradeHistoryUrl;

    /**
     * The accessors use an ID suffix while the field is subParentPassId; the same holds for
     * subAddressId.
     */
    public String getSubParentPassID() {
        return subParentPassId;
    }

    public void setSubParentPassID(String subParentPassId) {
        this.subParentPassId = subParentPassId;
    }

    public String getSubCardType() {
        return subCardType;
    }

    public void setSubCardType(String subCardType) {
        this.subCardType = subCardType;
    }

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public void setSubOrderNo(String subOrderNo) {
        this.subOrderNo = subOrderNo;
    }

    public String getSubReqSerialNumber() {
        return subReqSerialNumber;
    }

    public void setSubReqSerialNumber(String subReqSerialNumber) {
        this.subReqSerialNumber = subReqSerialNumber;
    }

    public String getSubPayAmount() {
        return subPayAmount;
    }

    public void setSubPayAmount(String subPayAmount) {
        this.subPayAmount = subPayAmount;
    }

    public String getSubRemainAmount() {
        return subRemainAmount;
    }

    public void setSubRemainAmount(String subRemainAmount) {
        this.subRemainAmount = subRemainAmount;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getSubAddressID() {
        return subAddressId;
    }

    public void setSubAddressID(String subAddressId) {
        this.subAddressId = subAddressId;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public String getTradeHistoryUrl() {
        return tradeHistoryUrl;
    }

    public void setTradeHistoryUrl(String tradeHistoryUrl) {
        this.tradeHistoryUrl = tradeHistoryUrl;
    }

    public String getCreatePassTime() {
        return createPassTime;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }
}
