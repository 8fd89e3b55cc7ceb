/*
 * Outcome of the space or card-limit check run before a card is opened. CheckOpenCardConditionTask
 * fills it in two ways: synchronously from the space check, which sets pending to true, or from
 * the card-can-open callback, which sets pending to false. In both cases a returnCode of 0 lets
 * the open flow continue.
 */
package com.huawei.wallet.transportationcard.function.activities.resopnse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class NXPSpaceOrConfigurationResponse extends CardServerBaseResponse {
    public String detail;

    public String message;

    public boolean supported;

    public boolean pending;

    /**
     * Raw status from the check, kept alongside the returnCode derived from it.
     */
    public int status;

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isPending() {
        return pending;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getStatus() {
        return status;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
