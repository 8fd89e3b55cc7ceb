/*
 * Plain mutable holder for two strings, publicKeyX and publicKeyY, read and written through
 * getters and setters with no checks or copying.
 */
package com.huawei.nfc.carrera.logic.ta;

public class SM2PublicKey {
    public String publicKeyX;
    public String publicKeyY;

    public String getPublicKeyX() {
        return this.publicKeyX;
    }

    public String getPublicKeyY() {
        return this.publicKeyY;
    }

    public void setPublicKeyX(String publicKeyX) {
        this.publicKeyX = publicKeyX;
    }

    public void setPublicKeyY(String publicKeyY) {
        this.publicKeyY = publicKeyY;
    }
}
