package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.util.List;

public class TrafficActivityInfo {
    private String[] activityCodes;
    private String activityContent;
    private int errorCode;
    private String extraInfo;
    private String[] issueCardCosts;
    private String[] issueStdAmounts;
    private String ledger;
    private NolAmountInfo nolAmountInfo;
    private String[] payAmounts;
    private List<RateData> rateDataList;
    private String[] rechargeActAmounts;
    private String[] rechargeAmounts;
    private boolean rechargeEnabled;
    private String[] rechargeStdAmounts;
    private int resultCode;
    private String sessionId;
    private String[] uuids;

    public String[] getActivityCodes() {
        return activityCodes;
    }

    public String getActivityContent() {
        return activityContent;
    }

    /** The NOL card's amount info (the same value as getNolAmountInfo). */
    public NolAmountInfo getAmountInfo() {
        return nolAmountInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String[] getIssueCardCosts() {
        return issueCardCosts;
    }

    public String[] getIssueStdAmounts() {
        return issueStdAmounts;
    }

    public String getLedger() {
        return ledger;
    }

    public NolAmountInfo getNolAmountInfo() {
        return nolAmountInfo;
    }

    public String[] getPayAmounts() {
        return payAmounts;
    }

    public List<RateData> getRateDataList() {
        return rateDataList;
    }

    /** The exchange rates (the same list as getRateDataList). */
    public List<RateData> getRateList() {
        return rateDataList;
    }

    public String[] getRechargeActAmounts() {
        return rechargeActAmounts;
    }

    public String[] getRechargeAmounts() {
        return rechargeAmounts;
    }

    public boolean getRechargeEnabled() {
        return rechargeEnabled;
    }

    public boolean isRechargeEnabled() {
        return rechargeEnabled;
    }

    public String[] getRechargeStdAmounts() {
        return rechargeStdAmounts;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The recharge amounts offered, with the amount paid, the uuid and the activity of each. */
    public void setRechargeAmounts(String[] rechargeAmounts, String[] payAmounts, String[] uuids, String[] activityCodes) {
        this.rechargeAmounts = rechargeAmounts;
        this.payAmounts = payAmounts;
        this.uuids = uuids;
        this.activityCodes = activityCodes;
    }

    /**
     * The open-card amounts offered: each one's issue fee, its standard fee, the recharge and what
     * is paid for the recharge.
     */
    public void setIssueAmounts(String[] issueCardCosts, String[] issueStdAmounts, String[] rechargeStdAmounts,
            String[] rechargeActAmounts) {
        this.issueCardCosts = issueCardCosts;
        this.issueStdAmounts = issueStdAmounts;
        this.rechargeStdAmounts = rechargeStdAmounts;
        this.rechargeActAmounts = rechargeActAmounts;
    }

    public void setRateDataList(List<RateData> rateDataList) {
        this.rateDataList = rateDataList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String[] getUuids() {
        return uuids;
    }
}
