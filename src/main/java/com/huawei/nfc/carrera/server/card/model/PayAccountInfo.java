/*
 * Holds three account flags: registered, has a card, and allowed to bind a card. They are plain
 * booleans with getters and setters and no other logic.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayAccountInfo {
    /**
     * These fields are package-private, so classes in this package can read or set them directly;
     * each starts as false until set.
     */
    boolean allowBindCardFlag;
    boolean hasCardFlag;
    boolean registerFlag;

    public boolean isAllowBindCardFlag() {
        return this.allowBindCardFlag;
    }

    public boolean isHasCardFlag() {
        return this.hasCardFlag;
    }

    public boolean isRegisterFlag() {
        return this.registerFlag;
    }

    public void setAllowBindCardFlag(boolean allowBindCardFlag) {
        this.allowBindCardFlag = allowBindCardFlag;
    }

    public void setHasCardFlag(boolean hasCardFlag) {
        this.hasCardFlag = hasCardFlag;
    }

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }
}
