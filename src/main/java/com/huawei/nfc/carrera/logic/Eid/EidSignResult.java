/*
 * Mutable holder for an eID signing outcome, made of an int code and a message; the public fields
 * can also be set directly.
 */
package com.huawei.nfc.carrera.logic.Eid;

/**
 * eid sign result
 */
public class EidSignResult {
    public int signCode;
    public String signMessage;

    public int getSignCode() {
        return signCode;
    }

    public String getSignMessage() {
        return signMessage;
    }

    public void setSignCode(int newSignCode) {
        this.signCode = newSignCode;
    }

    public void setSignMessage(String newSignMessage) {
        this.signMessage = newSignMessage;
    }
}
