/*
 * Mutable holder for the values used when a card is opened from a third party: the order and user
 * ids, the token, the phone number, the card alias, a result callback and one flag. It has no
 * logic; each accessor reads or writes a single field.
 */
package com.huawei.wallet.business.financialcommon.api.model.task;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;

public class ThirdOpenCardInfo {
    public String cardAlias;
    /**
     * Stored as given; this class never invokes it.
     */
    public CommonCallBack callback;
    public String orderId;
    public String phoneNumber;
    /**
     * Read and written only through getAutoActivate and setAutoActivate; no accessor carries this
     * field's name.
     */
    public boolean successFlag;
    public String token;
    public String userId;

    public CommonCallBack getCallback() {
        return this.callback;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getToken() {
        return this.token;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public boolean getAutoActivate() {
        return this.successFlag;
    }

    public void setCallback(CommonCallBack callback) {
        this.callback = callback;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes successFlag, so getAutoActivate returns this value.
     */
    public void setAutoActivate(boolean autoActivate) {
        this.successFlag = autoActivate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhoneNumber(String tempPhoneNumber) {
        this.phoneNumber = tempPhoneNumber;
    }

    public void setCardAlias(String tempCardAlias) {
        this.cardAlias = tempCardAlias;
    }
}
