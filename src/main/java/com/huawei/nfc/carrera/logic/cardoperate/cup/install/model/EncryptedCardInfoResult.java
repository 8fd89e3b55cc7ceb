/*
 * Pairs an encrypted card info string with an integer result code; both are unchecked mutable
 * fields that default to null and 0.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install.model;

public class EncryptedCardInfoResult {
    public String encryptedCardInfo;
    public int resultCode;

    public String getEncryptedCardInfo() {
        return this.encryptedCardInfo;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setEncryptedCardInfo(String encryptedCardInfo) {
        this.encryptedCardInfo = encryptedCardInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
