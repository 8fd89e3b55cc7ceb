/*
 * Gathers the outcome of a card operation: result codes, failure text, operation and entry types,
 * order and card identifiers, and the retry and open-card flags. toBundle flattens all of this
 * into a Bundle. Several setters are aliases: setResult, setReason, setAid and setEntranceType
 * write failDesc, failReason, cardAid and keyEntrance.
 */
package com.huawei.wallet.transportationcard.base.model;

import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class ResultPageInfo {
    public String failDesc;

    public String failReason;

    public int resultCode;

    public int newResultCode;

    public int oprType;

    public int fromType;

    public String orderId;

    public int keyEntrance;

    public String cardAid;

    public boolean needRetry;

    public ErrorInfo errorInfo;

    /**
     * 开卡是否成功标识
     */
    public boolean openCard;
    /**
     * 发卡方ID
     */
    public String issuerId;

    /**
     * resultCode and newResultCode are separate fields; setting one leaves the other unchanged.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Every field is written even when unset: strings as null, numbers as 0 and flags as false. A
     * reader therefore cannot tell an unset value from a real 0 or false. errorInfo is the one
     * exception: when it is null the "key_errorinfo" entry is left out entirely. Readers must use
     * these key strings exactly as spelled here.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_aid", cardAid);
        bundle.putInt("key_enterance", keyEntrance);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putString("order_id", orderId);
        bundle.putInt("from_type", fromType);
        if (errorInfo != null) {
            bundle.putSerializable("key_errorinfo", errorInfo);
        }
        return bundle;
    }

    public String getCardAid() {
        return cardAid;
    }

    public int getKeyEntrance() {
        return keyEntrance;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public int getFromType() {
        return fromType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public int getNewResultCode() {
        return newResultCode;
    }

    public int getOprType() {
        return oprType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public boolean isOpenCard() {
        return openCard;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public void setKeyEntrance(int keyEntrance) {
        this.keyEntrance = keyEntrance;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public void setNewResultCode(int newResultCode) {
        this.newResultCode = newResultCode;
    }

    public void setOpenCard(boolean openCard) {
        this.openCard = openCard;
    }

    public void setOprType(int oprType) {
        this.oprType = oprType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    /**
     * Writes failDesc, not resultCode; use setResultCode to set the numeric result.
     */
    public void setResult(String result) {
        this.failDesc = result;
    }

    public void setReason(String reason) {
        this.failReason = reason;
    }

    /**
     * Alias of setCardAid; both write cardAid.
     */
    public void setAid(String aid) {
        this.cardAid = aid;
    }

    /**
     * Alias of setKeyEntrance; the value goes into the Bundle under "key_enterance".
     */
    public void setEntranceType(int entranceType) {
        this.keyEntrance = entranceType;
    }
}
