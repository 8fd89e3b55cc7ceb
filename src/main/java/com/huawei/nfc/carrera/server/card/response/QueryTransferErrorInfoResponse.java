/*
 * Holds a card-server reply that describes a failed transfer. It carries the order and sub-order
 * numbers, the transfer id and number, and an error code, type, message and detail. It also
 * carries text and button fields such as reason, suggestion, tips and button type. It extends
 * CardServerBaseResponse and adds only plain getters and setters, with no checks and no derived
 * values. Some fields are public and others private, so some values can be read directly as well
 * as through the getters.
 */
package com.huawei.nfc.carrera.server.card.response;

public class QueryTransferErrorInfoResponse extends CardServerBaseResponse {
    /**
     * TYPE_1 and TYPE_2 name the two values given for errorType, and the initializer of errorType
     * uses the same number as TYPE_2.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public String address;
    public String errorCode;
    public String errorDetail;
    public String errorMessage;
    /**
     * Starts at 2, equal to TYPE_2, so a reply whose errorType is never set reads as TYPE_2 rather
     * than 0.
     */
    public int errorType = 2;
    public String orderNo;
    public String subOrderNo;
    public long timeStamp;
    public String transferId;
    public String transferNo;

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getSubOrderNo() {
        return this.subOrderNo;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public int getErrorType() {
        return this.errorType;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getAddress() {
        return this.address;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    public String getTransferId() {
        return this.transferId;
    }

    public String getTransferNo() {
        return this.transferNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSubOrderNo(String subOrderNo) {
        this.subOrderNo = subOrderNo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Accepts any int and does not check it against TYPE_1 or TYPE_2.
     */
    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    /**
     * The private fields from here down are reached only through their accessors, unlike the
     * public fields above.
     */
    private String errorReason;

    public String getErrorReason() {
        return this.errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
    private String suggest;

    public String getSuggest() {
        return this.suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
    private String reasonDetail;

    public String getReasonDetail() {
        return this.reasonDetail;
    }

    public void setReasonDetail(String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }
    private String tips;

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
    private String suggestNew;

    public String getSuggestNew() {
        return this.suggestNew;
    }

    public void setSuggestNew(String suggestNew) {
        this.suggestNew = suggestNew;
    }
    private String customButton;

    public String getCustomButton() {
        return this.customButton;
    }

    public void setCustomButton(String customButton) {
        this.customButton = customButton;
    }
    private String buttonType;

    public String getButtonType() {
        return this.buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }
    /**
     * Has a getter but no setter in this class, so nothing shown here assigns it and it stays null
     * unless written some other way.
     */
    private String errorSuggest;

    public String getErrorSuggest() {
        return this.errorSuggest;
    }
}
