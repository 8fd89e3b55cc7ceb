/*
 * Checked exception that carries only a message string and adds no fields or behavior.
 */
package com.huawei.wallet.eidcard.util;

public class StartThreadException extends Exception {
    public StartThreadException(String message) {
        super(message);
    }
}
