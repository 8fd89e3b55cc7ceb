/*
 * Asks for the status of non-pay cards for one device id, optionally with combination data and
 * limited to a set of card type codes. Until set, deviceId and cardTypes are null and
 * queryCombination is false.
 */
package com.huawei.wallet.nonpay.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.util.Set;

public class NonPayCardStatusQueryRequest extends CardServerBaseRequest {
    public String deviceId;
    public boolean queryCombination;
    public Set<Integer> cardTypes;

    /**
     * Returns the stored Set itself, not a copy, so changes made through it alter this request.
     */
    public Set<Integer> getCardTypes() {
        return this.cardTypes;
    }

    public void setCardTypes(Set<Integer> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public boolean isQueryCombination() {
        return this.queryCombination;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryCombination(boolean queryCombination) {
        this.queryCombination = queryCombination;
    }
}
