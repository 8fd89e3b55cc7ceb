/*
 * Describes one traffic-card failure for display, pairing numeric error type and code with texts
 * for reason, detail, suggestions, tips, address and buttons, plus a time stamp and a two-stage
 * flag. Instances can be built bare, from the two codes, from display texts only, from error
 * fields with a time stamp, or from a QueryTransferErrorInfoResponse. updateFrom copies one
 * instance onto another. A separate description text sits beside these fields and is handled only
 * by its own accessors.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;

public class TrafficErrorInfo {
    public static final int STAGE_ONE = 1;
    public static final int STAGE_TWO = 2;
    public String address;
    public String buttonType;
    public String customButton;
    public int errorCode;
    public String errorDetail;
    public String errorReason;
    public String errorSuggest;
    public int errorType;
    public String reasonDetail;
    public String suggest;
    public String suggestNew;
    /**
     * A constructor that takes no time stamp keeps this preset value until setTimeStamp or
     * updateFrom replaces it.
     */
    public long timeStamp = 445555000;
    public String tips;
    /**
     * Stays false unless setTwoStage or updateFrom sets it; no constructor changes it.
     */
    public boolean twoStage = false;

    /**
     * Fills only display texts, so errorCode and errorType stay 0 and the time stamp keeps its
     * preset value.
     */
    public TrafficErrorInfo(String suggestNew, String tips, String address, String buttonType, String reasonDetail,
            String suggest) {
        this.suggestNew = suggestNew;
        this.tips = tips;
        this.address = address;
        this.buttonType = buttonType;
        this.reasonDetail = reasonDetail;
        this.suggest = suggest;
    }

    /**
     * The argument order is errorCode then errorType, the reverse of the six-argument constructor
     * below. Passing them in the other order still compiles and silently swaps the two fields.
     */
    public TrafficErrorInfo(int errorCode, int errorType) {
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    /**
     * The response must be non-null, because it is read right away. errorCode comes from the
     * caller, not the response. reasonDetail and suggest are filled from the response's error
     * detail and error suggestion, so each of those pairs holds the same text right after
     * construction.
     */
    public TrafficErrorInfo(QueryTransferErrorInfoResponse response, int errorCode) {
        this.errorType = response.getErrorType();
        this.errorCode = errorCode;
        this.errorReason = response.getErrorReason();
        this.errorDetail = response.getErrorDetail();
        this.errorSuggest = response.getErrorSuggest();
        this.timeStamp = response.getTimeStamp();
        this.suggestNew = response.getSuggestNew();
        this.tips = response.getTips();
        this.address = response.getAddress();
        this.buttonType = response.getButtonType();
        this.reasonDetail = response.getErrorDetail();
        this.suggest = response.getErrorSuggest();
        this.customButton = response.getCustomButton();
    }

    /**
     * Sets only the error fields and the time stamp; every display text stays null.
     */
    public TrafficErrorInfo(int errorType, int errorCode, String errorReason, String errorDetail, String errorSuggest,
            long timeStamp) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.errorDetail = errorDetail;
        this.errorSuggest = errorSuggest;
        this.timeStamp = timeStamp;
    }

    public TrafficErrorInfo() {
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTwoStage(boolean twoStage) {
        this.twoStage = twoStage;
    }

    public String getAddress() {
        return this.address;
    }

    public String getButtonType() {
        return this.buttonType;
    }

    public String getCustomButton() {
        return this.customButton;
    }

    /**
     * The client's own result code for this failure: the int code the constructors take (the
     * server's response code is not kept). ResultButtonManager reports the same value with a
     * button click.
     */
    public int getClientType() {
        return this.errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    public String getErrorReason() {
        return this.errorReason;
    }

    public String getErrorSuggest() {
        return this.errorSuggest;
    }

    public int getErrorType() {
        return this.errorType;
    }

    public String getReasonDetail() {
        return this.reasonDetail;
    }

    public String getSuggest() {
        return this.suggest;
    }

    public String getSuggestNew() {
        return this.suggestNew;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getTips() {
        return this.tips;
    }

    public boolean isTwoStage() {
        return this.twoStage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * A null argument leaves this instance unchanged. Otherwise every field is overwritten, nulls
     * included, except errorDesc, which keeps its own value.
     */
    public void updateFrom(TrafficErrorInfo trafficErrorInfo) {
        if (trafficErrorInfo != null) {
            this.errorType = trafficErrorInfo.getErrorType();
            this.errorCode = trafficErrorInfo.getErrorCode();
            this.errorReason = trafficErrorInfo.getErrorReason();
            this.errorDetail = trafficErrorInfo.getErrorDetail();
            this.errorSuggest = trafficErrorInfo.getErrorSuggest();
            this.timeStamp = trafficErrorInfo.getTimeStamp();
            this.suggestNew = trafficErrorInfo.getSuggestNew();
            this.tips = trafficErrorInfo.getTips();
            this.address = trafficErrorInfo.getAddress();
            this.buttonType = trafficErrorInfo.getButtonType();
            this.reasonDetail = trafficErrorInfo.getReasonDetail();
            this.suggest = trafficErrorInfo.getSuggest();
            this.twoStage = trafficErrorInfo.isTwoStage();
            this.customButton = trafficErrorInfo.getCustomButton();
        }
    }

    public void setCustomButton(String customButton) {
        this.customButton = customButton;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setErrorSuggest(String errorSuggest) {
        this.errorSuggest = errorSuggest;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setReasonDetail(String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setSuggestNew(String suggestNew) {
        this.suggestNew = suggestNew;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TrafficErrorInfo{errorType=");
        stringBuilder.append(this.errorType);
        stringBuilder.append(", errorCode=");
        stringBuilder.append(this.errorCode);
        stringBuilder.append(", errorReason='");
        stringBuilder.append(this.errorReason);
        stringBuilder.append('\'');
        stringBuilder.append(", errorDetail='");
        stringBuilder.append(this.errorDetail);
        stringBuilder.append('\'');
        stringBuilder.append(", errorSuggest='");
        stringBuilder.append(this.errorSuggest);
        stringBuilder.append('\'');
        stringBuilder.append(", suggestNew='");
        stringBuilder.append(this.suggestNew);
        stringBuilder.append('\'');
        stringBuilder.append(", tips='");
        stringBuilder.append(this.tips);
        stringBuilder.append('\'');
        stringBuilder.append(", buttonType='");
        stringBuilder.append(this.buttonType);
        stringBuilder.append('\'');
        stringBuilder.append(", reasonDetail='");
        stringBuilder.append(this.reasonDetail);
        stringBuilder.append('\'');
        stringBuilder.append(", suggest='");
        stringBuilder.append(this.suggest);
        stringBuilder.append('\'');
        stringBuilder.append(", timeStamp=");
        stringBuilder.append(this.timeStamp);
        stringBuilder.append(", isTwoStage=");
        stringBuilder.append(this.twoStage);
        stringBuilder.append(", customButton=");
        stringBuilder.append(this.customButton);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * No constructor sets this field and updateFrom does not copy it. getErrorMessage, getMessage
     * and getErrorDesc all return this same field.
     */
    private String errorDesc;

    public String getErrorMessage() {
        return errorDesc;
    }

    public String getMessage() {
        return errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
