/*
 * Serializable message record for the clone flow, carrying id and type strings, card counts, time
 * values, version numbers, display flags and a policy url. Every member is a plain getter and
 * setter with no checks, so the counts are never kept consistent with each other and no time value
 * is converted. Unset fields read as null, 0 or false.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BaseDataCloneHMOSMsg implements Serializable {
    /**
     * Fixed so that earlier serialized instances still deserialize; changing it makes them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 4491129740981703598L;
    /**
     * Holds plain text; it is not typed as the CommonMessage bean of the same package.
     */
    private String commonMessage;
    /**
     * An int, while estimatedTime and totalMigrateTime are long, so values above Integer.MAX_VALUE
     * cannot be held here.
     */
    private int estimatedMigrateTime;
    private long estimatedTime;
    private int failNum;
    private int hmosCloneVersion;
    private int hmosWalletVersion;
    private int initResult;
    /**
     * Accessed through isChecked() and setChecked(boolean), whose parameter is named checked.
     */
    private boolean isChecked;
    private String messageId;
    private String msgType;
    /**
     * An int, while needDisplayWalletPolicy is a boolean; this class maps neither to the other.
     */
    private int needDisplayWallet;
    private boolean needDisplayWalletPolicy;
    private boolean needMigrateTransCard;
    private int nextCloneVersion;
    private int nextWalletVersion;
    /**
     * The counts are independent: setting one never updates another. For example, successNum 3 and
     * failNum 2 with total 4 are stored as given.
     */
    private int noSelectCardNum;
    private int notAddCardNum;
    private String privatePolicyUrl;
    private String requestType;
    private String scene;
    private int selectCardNum;
    private String ssid;
    private int successNum;
    private int total;
    private long totalMigrateTime;
    private int totalNum;
    /**
     * A long, like estimatedTime; this class fixes no unit and does no conversion.
     */
    private long waitNextWalletInitTime;

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCommonMessage() {
        return this.commonMessage;
    }

    public void setCommonMessage(String commonMessage) {
        this.commonMessage = commonMessage;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getFailNum() {
        return this.failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public long getEstimatedTime() {
        return this.estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public long getTotalMigrateTime() {
        return this.totalMigrateTime;
    }

    public void setTotalMigrateTime(long totalMigrateTime) {
        this.totalMigrateTime = totalMigrateTime;
    }

    public int getEstimatedMigrateTime() {
        return this.estimatedMigrateTime;
    }

    public void setEstimatedMigrateTime(int estimatedMigrateTime) {
        this.estimatedMigrateTime = estimatedMigrateTime;
    }

    public int getNeedDisplayWallet() {
        return this.needDisplayWallet;
    }

    public void setNeedDisplayWallet(int needDisplayWallet) {
        this.needDisplayWallet = needDisplayWallet;
    }

    public int getSuccessNum() {
        return this.successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSelectCardNum() {
        return this.selectCardNum;
    }

    public void setSelectCardNum(int selectCardNum) {
        this.selectCardNum = selectCardNum;
    }

    public int getNotAddCardNum() {
        return this.notAddCardNum;
    }

    public void setNotAddCardNum(int notAddCardNum) {
        this.notAddCardNum = notAddCardNum;
    }

    public int getNoSelectCardNum() {
        return this.noSelectCardNum;
    }

    public void setNoSelectCardNum(int noSelectCardNum) {
        this.noSelectCardNum = noSelectCardNum;
    }

    public int getNextCloneVersion() {
        return this.nextCloneVersion;
    }

    public void setNextCloneVersion(int nextCloneVersion) {
        this.nextCloneVersion = nextCloneVersion;
    }

    public int getNextWalletVersion() {
        return this.nextWalletVersion;
    }

    public void setNextWalletVersion(int nextWalletVersion) {
        this.nextWalletVersion = nextWalletVersion;
    }

    public long getWaitNextWalletInitTime() {
        return this.waitNextWalletInitTime;
    }

    public void setWaitNextWalletInitTime(long waitNextWalletInitTime) {
        this.waitNextWalletInitTime = waitNextWalletInitTime;
    }

    public boolean isNeedDisplayWalletPolicy() {
        return this.needDisplayWalletPolicy;
    }

    public void setNeedDisplayWalletPolicy(boolean needDisplayWalletPolicy) {
        this.needDisplayWalletPolicy = needDisplayWalletPolicy;
    }

    public boolean isNeedMigrateTransCard() {
        return this.needMigrateTransCard;
    }

    public void setNeedMigrateTransCard(boolean needMigrateTransCard) {
        this.needMigrateTransCard = needMigrateTransCard;
    }

    public int getInitResult() {
        return this.initResult;
    }

    /**
     * Defaults to 0 when never set, so a reader cannot tell an unset value from an explicit 0.
     */
    public void setInitResult(int initResult) {
        this.initResult = initResult;
    }

    public String getPrivatePolicyUrl() {
        return this.privatePolicyUrl;
    }

    public void setPrivatePolicyUrl(String privatePolicyUrl) {
        this.privatePolicyUrl = privatePolicyUrl;
    }

    public int getHmosWalletVersion() {
        return this.hmosWalletVersion;
    }

    public void setHmosWalletVersion(int hmosWalletVersion) {
        this.hmosWalletVersion = hmosWalletVersion;
    }

    public int getHmosCloneVersion() {
        return this.hmosCloneVersion;
    }

    /**
     * Version numbers are raw ints; any comparison between them is left to callers.
     */
    public void setHmosCloneVersion(int hmosCloneVersion) {
        this.hmosCloneVersion = hmosCloneVersion;
    }
}
