/*
 * Record of one auto-recharge entry for a card, built from a server JSON object by buildFromJson
 * or filled field by field through setters. Most fields are public and also have accessors. A
 * later group of private fields (threshold, cardNo, aid, cardName and others) can only be reached
 * through whatever accessors each one has. buildFromJson copies a fixed set of keys and leaves
 * everything else at its default, so code that needs the other values must set them itself.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRecharge {
    private String id;
    private String userId;
    private String description;
    public static final String TAG = "AutoRecharge";
    public String issuerId;
    public String spId;
    public String logicCardNo;
    public String payChannel;
    /**
     * minBalance and rechargeAmount are ints, so they cannot hold amounts with a fractional part.
     */
    public int minBalance;
    public int rechargeAmount;
    public String entrustTime;
    public String status;
    public String cancelTime;
    public String cancelMode;
    public String responseCode;
    public String entrustType;
    public String entrustCode;
    public String entrustFinishedTime;
    public String nextDeductionDate;
    public String entrustAppid;
    public String extraInfo;
    public String deductionCycle;
    public int retryCount;
    public int rentContractStatus;
    public String entrustStatus;

    /**
     * Returns null both for null input and when any JSON read throws, so callers never get a
     * partly filled object but must check for null in either case.
     */
    public static AutoRecharge buildFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Keys not read below keep null or 0: id, userId, description, entrustCode, extraInfo,
        // deductionCycle, retryCount, entrustStatus and every private field declared further down.
        AutoRecharge as = new AutoRecharge();
        try {
            as.setIssuerId(JSONHelper.optString(json, "issuerId"));
            as.setSpId(JSONHelper.optString(json, "spId"));
            as.setLogicCardNo(JSONHelper.optString(json, "logicCardNo"));
            as.setPayChannel(JSONHelper.optString(json, "payChannel"));
            as.setMinBalance(JSONHelper.optInt(json, "minBalance"));
            as.setRechargeAmount(JSONHelper.optInt(json, "rechargeAmount"));
            as.setEntrustTime(JSONHelper.optString(json, "entrustTime"));
            as.setStatus(JSONHelper.optString(json, "status"));
            as.setCancelTime(JSONHelper.optString(json, "cancelTime"));
            as.setCancelMode(JSONHelper.optString(json, "cancelMode"));
            as.setResponseCode(JSONHelper.optString(json, "responseCode"));
            as.setEntrustType(JSONHelper.optString(json, "entrustType"));

            as.setEntrustFinishedTime(JSONHelper.optString(json, "entrustFinishedTime"));
            as.setNextDeductionDate(JSONHelper.optString(json, "nextDeductionDate"));
            as.setRentContractStatus(JSONHelper.optInt(json, "rentContractStatus"));
            // Fills the public entrustAppid; the separate private entrustAppId returned by
            // getEntrustAppId is not set here.
            as.setEntrustAppid(JSONHelper.optString(json, "entrustAppid"));
        } catch (JSONException e) {
            LogC.e(TAG, "AutoRecharge buildFromJson JSONException");
            return null;
        }
        return as;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getDeductionCycle() {
        return this.deductionCycle;
    }

    public void setDeductionCycle(String deductionCycle) {
        this.deductionCycle = deductionCycle;
    }

    public String getEntrustTime() {
        return this.entrustTime;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }

    public String getEntrustAppid() {
        return this.entrustAppid;
    }

    public void setEntrustAppid(String entrustAppid) {
        this.entrustAppid = entrustAppid;
    }

    public String getEntrustFinishedTime() {
        return this.entrustFinishedTime;
    }

    public void setEntrustFinishedTime(String entrustFinishedTime) {
        this.entrustFinishedTime = entrustFinishedTime;
    }

    public String getEntrustType() {
        return this.entrustType;
    }

    public void setEntrustType(String entrustType) {
        this.entrustType = entrustType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getEntrustStatus() {
        return this.entrustStatus;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public int getMinBalance() {
        return this.minBalance;
    }

    public void setMinBalance(int minBalance) {
        this.minBalance = minBalance;
    }

    public String getNextDeductionDate() {
        return this.nextDeductionDate;
    }

    public void setNextDeductionDate(String nextDeductionDate) {
        this.nextDeductionDate = nextDeductionDate;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public int getRechargeAmount() {
        return this.rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public int getRentContractStatus() {
        return this.rentContractStatus;
    }

    public void setRentContractStatus(int rentContractStatus) {
        this.rentContractStatus = rentContractStatus;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getSpId() {
        return this.spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEntrustCode() {
        return this.entrustCode;
    }

    public void setEntrustCode(String entrustCode) {
        this.entrustCode = entrustCode;
    }

    public String getCancelMode() {
        return this.cancelMode;
    }

    public void setCancelMode(String cancelMode) {
        this.cancelMode = cancelMode;
    }

    public String getCancelTime() {
        return this.cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time int
     * constants; nothing in this class checks any field against them.
     */
    public interface RentContractStatusType {
        int TYPE_ONE = 1;
        int TYPE_THREE = 3;
        int TYPE_TWO = 2;
    }

    /**
     * Set only through setThreshold and read back through getThresholdAmount; there is no
     * getThreshold.
     */
    private String threshold;

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }
    private String cardNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    /**
     * Has a setter but no getter in this class, so the value cannot be read back through these
     * accessors.
     */
    private String autoRechargeFlag;

    public void setAutoRechargeFlag(String autoRechargeFlag) {
        this.autoRechargeFlag = autoRechargeFlag;
    }
    /**
     * A different field from the public entrustAppid above, since the names differ in case. It has
     * a getter but no setter, and nothing in this class assigns it.
     */
    private String entrustAppId;

    public String getEntrustAppId() {
        return this.entrustAppId;
    }
    /**
     * cardType and balanceDeposit likewise have only getters, and nothing in this class assigns
     * them.
     */
    private String cardType;

    public String getCardType() {
        return this.cardType;
    }
    private String balanceDeposit;

    public String getBalanceDeposit() {
        return this.balanceDeposit;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    /** The balance under which the card is recharged. */
    public String getThresholdAmount() {
        return threshold;
    }

    private String aid;

    /** The card's applet id, set where the record is matched to a local card. */
    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    private String cardName;

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
