package com.huawei.wallet.idcard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BI data of one eID / CTID opening step, handed between pages as a Parcelable. The timestamp is
 * the start time given at construction; result code, error code and fail code are one value.
 */
public class CtidBIDataForAdd implements Parcelable {
    public static final Creator<CtidBIDataForAdd> CREATOR = new Creator<CtidBIDataForAdd>() {
        @Override
        public CtidBIDataForAdd createFromParcel(Parcel in) {
            return new CtidBIDataForAdd(in);
        }

        @Override
        public CtidBIDataForAdd[] newArray(int size) {
            return new CtidBIDataForAdd[size];
        }
    };

    private final long timestamp;
    private String channel;
    private String cardId;
    private String cardType;
    private String cardCategory;
    private String issuerId;
    private int errorCode;
    private String result;
    private String resultDesc;
    private String installResult;
    private String readResult;
    private String garraDorResult;
    private String verifyResult;
    private String openResultCode;
    private String openResultDesc;
    private String transactionId;
    private String sdkVersion;
    private String from;
    private String externalPackageName;
    private String pageName;
    private String businessType;
    private String sceneCode;
    private String startTimeStr;
    private int eventId;
    private int stage;
    private int operationType;
    private long costTime;
    private long faceStartTime;
    private long faceCostTime;
    private long readCardCostTime;
    private long verifyCostTime;
    private long openCostTime;
    private long totalCostTime;

    public CtidBIDataForAdd(long timestamp) {
        this.timestamp = timestamp;
    }

    protected CtidBIDataForAdd(Parcel in) {
        timestamp = in.readLong();
        String[] texts = in.createStringArray();
        channel = texts[0];
        cardId = texts[1];
        cardType = texts[2];
        cardCategory = texts[3];
        issuerId = texts[4];
        result = texts[5];
        resultDesc = texts[6];
        installResult = texts[7];
        readResult = texts[8];
        garraDorResult = texts[9];
        verifyResult = texts[10];
        openResultCode = texts[11];
        openResultDesc = texts[12];
        transactionId = texts[13];
        sdkVersion = texts[14];
        from = texts[15];
        externalPackageName = texts[16];
        pageName = texts[17];
        businessType = texts[18];
        sceneCode = texts[19];
        startTimeStr = texts[20];
        int[] ints = in.createIntArray();
        errorCode = ints[0];
        eventId = ints[1];
        stage = ints[2];
        operationType = ints[3];
        long[] longs = in.createLongArray();
        costTime = longs[0];
        faceStartTime = longs[1];
        faceCostTime = longs[2];
        readCardCostTime = longs[3];
        verifyCostTime = longs[4];
        openCostTime = longs[5];
        totalCostTime = longs[6];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeStringArray(new String[] {channel, cardId, cardType, cardCategory, issuerId, result, resultDesc,
            installResult, readResult, garraDorResult, verifyResult, openResultCode, openResultDesc, transactionId,
            sdkVersion, from, externalPackageName, pageName, businessType, sceneCode, startTimeStr});
        dest.writeIntArray(new int[] {errorCode, eventId, stage, operationType});
        dest.writeLongArray(new long[] {costTime, faceStartTime, faceCostTime, readCardCostTime, verifyCostTime,
            openCostTime, totalCostTime});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getStartTime() {
        return timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = String.valueOf(cardType);
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = String.valueOf(cardCategory);
    }

    public void setIssureID(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResultCode(int resultCode) {
        this.errorCode = resultCode;
    }

    public void setFailCode(int failCode) {
        this.errorCode = failCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setDescription(String description) {
        this.resultDesc = description;
    }

    public String getInstallResult() {
        return installResult;
    }

    public String getReadResult() {
        return readResult;
    }

    public String getGarraDorResult() {
        return garraDorResult;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public String getOpenResultCode() {
        return openResultCode;
    }

    public String getOpenResultDesc() {
        return openResultDesc;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setExternalPackageName(String externalPackageName) {
        this.externalPackageName = externalPackageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setClassName(String className) {
        this.pageName = className;
    }

    public void setActivityName(String activityName) {
        this.pageName = activityName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setDuration(long duration) {
        this.costTime = duration;
    }

    public void setElapse(long elapse) {
        this.costTime = elapse;
    }

    public long getFaceStartTime() {
        return faceStartTime;
    }

    public void setFaceStartTime(long faceStartTime) {
        this.faceStartTime = faceStartTime;
    }

    public void setFaceCostTime(long faceCostTime) {
        this.faceCostTime = faceCostTime;
    }

    public void setReadCardCostTime(long readCardCostTime) {
        this.readCardCostTime = readCardCostTime;
    }

    public void setVerifyCostTime(long verifyCostTime) {
        this.verifyCostTime = verifyCostTime;
    }

    public void setOpenCostTime(long openCostTime) {
        this.openCostTime = openCostTime;
    }

    public void setTotalCostTime(long totalCostTime) {
        this.totalCostTime = totalCostTime;
    }
}
