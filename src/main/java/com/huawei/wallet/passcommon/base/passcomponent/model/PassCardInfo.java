/*
 * Describes one pass card, including its identifiers, type and version strings, validity times,
 * download location, an NFC query result and a list of HmsCardOpenRecord entries. It also carries
 * an int status that is meant to take one of the class constants. Times and versions are kept as
 * raw strings, and no accessor parses or validates them.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import java.util.ArrayList;
import java.util.List;

public class PassCardInfo {
    /**
     * ADD_TO_DEVICE (0), DELETE_FROM_ACCOUNT (1) and DELETE_FROM_DEVICE (2) are the status values;
     * PASS_CARD_INFO_STATUS_INIT_VALUE (-1) lies outside that range.
     */
    public static final int ADD_TO_DEVICE = 0;
    public static final int DELETE_FROM_ACCOUNT = 1;
    public static final int DELETE_FROM_DEVICE = 2;
    public static final int PASS_CARD_INFO_STATUS_INIT_VALUE = -1;
    private String appletDataVersion;
    private String cardName;
    private String downLoadURL;
    private String endTime;
    /**
     * Starts as an empty list, so getNfcCardDataList returns non-null unless setNfcCardDataList
     * was passed null.
     */
    private List<HmsCardOpenRecord> hmsCardOpenRecordList = new ArrayList();
    private String passNumber;
    private String passToken;
    private String passType;
    private String passVersion;
    /**
     * Defaults to the string "0", not null, so a card whose NFC result was never queried still
     * reports "0".
     */
    private String queryNfcResult = "0";
    private String srcPassType;
    private String startTime;
    /**
     * Starts at 0, which equals ADD_TO_DEVICE, not PASS_CARD_INFO_STATUS_INIT_VALUE; a fresh
     * object therefore reads as the add-to-device status.
     */
    private int status = 0;

    public String getAppletDataVersion() {
        return this.appletDataVersion;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Exposes the hmsCardOpenRecordList field under a different name and returns the live list, so
     * adding to the result changes this card.
     */
    public List<HmsCardOpenRecord> getNfcCardDataList() {
        return this.hmsCardOpenRecordList;
    }

    public String getPassDownLoadURL() {
        return this.downLoadURL;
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

    public String getPassVersion() {
        return this.passVersion;
    }

    public String getQueryNfcResult() {
        return this.queryNfcResult;
    }

    public String getSrcPassType() {
        return this.srcPassType;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAppletDataVersion(String appletDataVersion) {
        this.appletDataVersion = appletDataVersion;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Replaces the list reference outright rather than copying entries; passing null discards the
     * empty default.
     */
    public void setNfcCardDataList(List<HmsCardOpenRecord> nfcCardDataList) {
        this.hmsCardOpenRecordList = nfcCardDataList;
    }

    /**
     * Writes the downLoadURL field despite the method name.
     */
    public void setPassDownLoadURL(String passDownLoadURL) {
        this.downLoadURL = passDownLoadURL;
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

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setQueryNfcResult(String queryNfcResult) {
        this.queryNfcResult = queryNfcResult;
    }

    public void setSrcPassType(String srcPassType) {
        this.srcPassType = srcPassType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
