/*
 * Generic carrier for the outcome of a TSM parameter task: a result code meant to be compared
 * against the constants below, a message, a payload of the caller's type T, and a separate status
 * code and error description. Every field is public and also has a getter and setter, so callers
 * can fill and read it either way. Nothing links the fields to one another or checks that a code
 * is one of the constants. A new instance has resultCode 0, which equals CODE_SUCCESS, until a
 * caller sets it.
 */
package com.huawei.nfc.carrera.logic.tsm.requester.response;

/**
 * TSM parameter sub-module task result.
 */
public class TSMParamRequestTaskResult<T> {
    /**
     * Task executed successfully.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * Task executed unsuccessfully.
     */
    public static final int CODE_FAILURE = -1;

    /**
     * Network error.
     */
    public static final int CODE_NETWORK_ERROR = -2;

    /**
     * Unknown error
     */
    public static final int CODE_UNKNOWN_ERROR = -99;

    /**
     * Execution timeout.
     */
    public static final int CODE_TIMEOUT = -3;

    /**
     * Card error.
     */
    public static final int CODE_CARD_ERROR = 12001;

    /**
     * Business error.
     */
    public static final int CODE_BUSINESS_ERROR = 10099;

    /**
     * Operation has been cancelled.
     */
    public static final int CODE_CANCELLED = -4;

    /**
     * Result code.
     */
    public int resultCode;

    public String resultMessage;

    /**
     * Payload of the task in the caller's chosen type; it stays null unless set.
     */
    public T resultData;

    /**
     * Kept apart from resultCode; nothing here maps one onto the other, and it also defaults to 0.
     */
    public int statusCode;

    public String errorDescription;

    //getter methods
    public T getResultData() {
        return resultData;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    //setter methods
    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
