/*
 * Holds one usage log entry for a card or pass as a mutable data object and turns it into a
 * content provider row. toContentValues writes sixteen of the fields under column names that
 * partly differ from the field names, such as randomId as random_id and operationType as
 * operation_action. toString prints the same sixteen fields for logging. userId and the private
 * fields declared further down, such as usageType, result and keyName, are held only in memory and
 * are part of neither the row nor the string.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class UsageRecodeInfo
{
    /**
     * The fields are public, so callers can set them directly as well as through the setters;
     * toContentValues reads whatever they hold at call time.
     */
    public String aid;
    /**
     * Stored as a boxed Integer under cardGroupType, but printed by toString under the label
     * cardGroup.
     */
    public int cardGroupType;
    public String cardName;
    public int cardStatus;
    public int cardType;
    public int eventResult;
    public String eventResultDes;
    /**
     * An int, not a boolean, and written to the row unchanged.
     */
    public int isNetwork;
    /**
     * This issueId fills the issue_id column. The private issuerId further down is a separate
     * field that is never written to the row.
     */
    public String issueId;
    /**
     * Kept as a string and stored in log_time as is; nothing here formats or checks it.
     */
    public String logTime;
    public String lockId;
    public String lockName;
    /**
     * Written under the column operation_action, and also the value getRecordType returns.
     */
    public int operationType;
    public String passId;
    public String passTypeId;
    /**
     * Written under random_id, and also the value getRecordId returns.
     */
    public String randomId;
    /**
     * Only reachable through getUserId and setUserId; toContentValues and toString both leave it
     * out.
     */
    public String userId;

    public void setLockName(String paramString)
    {
        this.lockName = paramString;
    }

    public void setOperationType(int paramInt)
    {
        this.operationType = paramInt;
    }

    public void setPassId(String paramString)
    {
        this.passId = paramString;
    }

    public void setPassTypeId(String paramString)
    {
        this.passTypeId = paramString;
    }

    public void setRandomId(String paramString)
    {
        this.randomId = paramString;
    }

    public void setLogTime(String paramString)
    {
        this.logTime = paramString;
    }

    /**
     * Creates a fresh ContentValues from the current public fields on each call. Int fields are
     * boxed, and a null string field is put as a null value.
     */
    public ContentValues toContentValues()
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("passTypeId", this.passTypeId);
        localContentValues.put("passId", this.passId);
        // Column keys mix styles (AID, cardType, random_id), so copy them exactly when adding a
        // field.
        localContentValues.put("AID", this.aid);
        localContentValues.put("random_id", this.randomId);
        localContentValues.put("cardType", Integer.valueOf(this.cardType));
        localContentValues.put("cardGroupType", Integer.valueOf(this.cardGroupType));
        localContentValues.put("cardStatus", Integer.valueOf(this.cardStatus));
        localContentValues.put("isNetwork", Integer.valueOf(this.isNetwork));
        localContentValues.put("cardName", this.cardName);
        localContentValues.put("issue_id", this.issueId);
        localContentValues.put("log_time", this.logTime);
        localContentValues.put("event_result", Integer.valueOf(this.eventResult));
        localContentValues.put("lock_id", this.lockId);
        localContentValues.put("lock_name", this.lockName);
        localContentValues.put("event_result_des", this.eventResultDes);
        // operationType is written under operation_action, not under its own name.
        localContentValues.put("operation_action", Integer.valueOf(this.operationType));
        return localContentValues;
    }

    public String getAid()
    {
        return this.aid;
    }

    public int getCardGroupType()
    {
        return this.cardGroupType;
    }

    public String getCardName()
    {
        return this.cardName;
    }

    public int getCardStatus()
    {
        return this.cardStatus;
    }

    public int getCardType()
    {
        return this.cardType;
    }

    public int getEventResult()
    {
        return this.eventResult;
    }

    public String getEventResultDes()
    {
        return this.eventResultDes;
    }

    public int getIsNetwork()
    {
        return this.isNetwork;
    }

    public String getIssueId()
    {
        return this.issueId;
    }

    public String getLockId()
    {
        return this.lockId;
    }

    public String getLockName()
    {
        return this.lockName;
    }

    public int getOperationType()
    {
        return this.operationType;
    }

    public String getPassId()
    {
        return this.passId;
    }

    public String getPassTypeId()
    {
        return this.passTypeId;
    }

    public String getRandomId()
    {
        return this.randomId;
    }

    public String getLogTime()
    {
        return this.logTime;
    }

    public void setAid(String paramString)
    {
        this.aid = paramString;
    }

    public void setCardGroupType(int paramInt)
    {
        this.cardGroupType = paramInt;
    }

    public void setCardName(String paramString)
    {
        this.cardName = paramString;
    }

    public void setCardStatus(int paramInt)
    {
        this.cardStatus = paramInt;
    }

    public void setCardType(int paramInt)
    {
        this.cardType = paramInt;
    }

    @Override
    public String toString()
    {
        // Some labels in the string differ from field names (cardGroup, time, lockID, randomID),
        // so search logs by these labels. operationType is printed inside quotes even though it is
        // an int.
        return "UsageRecodeInfo{passTypeId='" + this.passTypeId + '\'' + ", passId='" + this.passId + '\'' + ", cardType=" + this.cardType + ", cardGroup=" + this.cardGroupType + ", cardStatus=" + this.cardStatus + ", isNetwork=" + this.isNetwork + ", aid='" + this.aid + '\'' + ", cardName='" + this.cardName + '\'' + ", issueId='" + this.issueId + '\'' + ", time='" + this.logTime + '\'' + ", eventResult=" + this.eventResult + ", lockID='" + this.lockId + '\'' + ", lockName='" + this.lockName + '\'' + ", randomID='" + this.randomId + '\'' + ", eventResultDes='" + this.eventResultDes + '\'' + ", operationType='" + this.operationType + '\'' + '}';
    }

    public void setEventResult(int paramInt)
    {
        this.eventResult = paramInt;
    }

    public void setEventResultDes(String paramString)
    {
        this.eventResultDes = paramString;
    }

    public void setIsNetwork(int paramInt)
    {
        this.isNetwork = paramInt;
    }

    public void setIssueId(String paramString)
    {
        this.issueId = paramString;
    }

    public void setLockId(String paramString)
    {
        this.lockId = paramString;
    }

    /**
     * These private fields are reachable only through the setters below and a few getters (result,
     * recordTime, issuerId, keyName, cn). They are included in neither toContentValues nor
     * toString.
     */
    private int usageType;
    private int result;
    private String recordTime;
    private String issuerId;
    private int type;
    private String transValue;
    private int reportState;
    private String remark;
    private int recordSource;
    private String record;
    private String productId;
    private String keyName;
    private String extraInfo;
    private int commandType;
    private String cn;
    private String classId;
    private String cardNumber;
    private String cardId;
    private int cardCategory;

    public void setUsageType(int usageType) {
        this.usageType = usageType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTransValue(String transValue) {
        this.transValue = transValue;
    }

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRecordSource(int recordSource) {
        this.recordSource = recordSource;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    /** A record's id is its random id (each record gets a fresh one). */
    public String getRecordId() {
        return randomId;
    }

    /** A record's type is its operation (the car-key action for car-key records). */
    public int getRecordType() {
        return operationType;
    }

    /**
     * Returns the private result, not eventResult, which is the value that goes into the row.
     */
    public int getResult() {
        return result;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getCn() {
        return cn;
    }

    /**
     * userId is not stored by toContentValues, so it is lost once the entry is saved as a row.
     */
    public String getUserId()
    {
        return this.userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
