/*
 * Carries the result of a bus card transfer as a mutable value object. It holds a transfer type,
 * an integer error code and a TrafficErrorInfo detail. The constructor sets all three together,
 * and each can be read or replaced through the public fields or the matching getters and setters.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;

public class TransferOutEvent {
    public TrafficErrorInfo errorInfo;
    public int errorCode;
    public int transferType;

    public TransferOutEvent(int transferType, int errorCode, TrafficErrorInfo errorInfo) {
        this.transferType = transferType;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public TrafficErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getTransferType() {
        return this.transferType;
    }

    public void setErrorInfo(TrafficErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }
}
