/*
 * Holds one electronic-card event for reporting. The constructor stamps it with the current user
 * id from AccountManager, the device model from Build.MODEL and the caller's timestamp. Callers
 * fill the other fields through setters. Several setters are aliases that write the same field, so
 * the last call wins. For example, setEventName sets eventId, and setScene, setBusinessId and
 * setBusinessType all set type.
 */
package com.huawei.wallet.electroniccard.model;

import android.os.Build;

import com.huawei.wallet.logic.account.AccountManager;

public class ElectronicCardBIData {
    public String operation;
    
    public int resultCode;
    
    /**
     * cardType and cardStatus default to empty strings. The other String fields default to null.
     */
    public String cardType = "";
    
    public String cardStatus = "";
    
    public String deviceModel;
    
    public String serialNumber;
    
    public long timestamp;
    
    public String accountId;
    
    public ElectronicCardBIData(long timestamp) {
        // The user id is read once, at construction. If a different user signs in later, this
        // object keeps the old id unless setAccountId is called.
        this.accountId = AccountManager.getInstance().getUserId2();
        this.deviceModel = Build.MODEL;
        this.timestamp = timestamp;
    }
    
    public String getOperation() {
        return this.operation;
    }
    
    public int getResultCode() {
        return this.resultCode;
    }
    
    public String getCardType() {
        return this.cardType;
    }
    
    public String getCardStatus() {
        return this.cardStatus;
    }
    
    public String getDeviceModel() {
        return this.deviceModel;
    }
    
    public String getSerialNumber() {
        return this.serialNumber;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public String getAccountId() {
        return this.accountId;
    }
    
    public void setOperation(String operation) {
        this.operation = operation;
    }
    
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    
    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }
    
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
    
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * eventId, type and result are each written by more than one setter. result is set by
     * setResult(String), setDescription, setMessage and setResultDesc.
     */
    public String eventId;

    public String type;

    public String result;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventId = eventName;
    }

    public String getType() {
        return type;
    }

    /**
     * setScene("a") followed by setBusinessType("b") leaves type as "b".
     */
    public void setScene(String scene) {
        this.type = scene;
    }

    public void setBusinessId(String businessId) {
        this.type = businessId;
    }

    public void setBusinessType(String businessType) {
        this.type = businessType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDescription(String description) {
        this.result = description;
    }

    public void setMessage(String message) {
        this.result = message;
    }

    public void setResultDesc(String resultDesc) {
        this.result = resultDesc;
    }

    /**
     * Returns the same value as getResultCode.
     */
    public int getCode() {
        return resultCode;
    }

    /**
     * This int overload writes resultCode, not the result string. setResult(5) changes the code,
     * while setResult("5") changes the text.
     */
    public void setResult(int code) {
        this.resultCode = code;
    }

    public void setErrorCode(int code) {
        this.resultCode = code;
    }

    /**
     * There is no separate extra field; this returns serialNumber.
     */
    public String getExtra() {
        return serialNumber;
    }
}
