/*
 * Mutable holder for one flag that tells whether eID signing has happened.
 */
package com.huawei.nfc.carrera.logic.Eid;

/**
 * Eid sign state
 */
public class EidSignState {
    public boolean signed;

    public boolean getSigned() {
        return signed;
    }

    public void setSigned(boolean isSigned) {
        this.signed = isSigned;
    }
}
