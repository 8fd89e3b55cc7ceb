/*
 * Checked exception carrying no message or cause; only a no-argument constructor.
 */
package com.huawei.nfc.carrera.logic.exception;

public class WalletException extends Exception {
    public WalletException() {
    }
}
