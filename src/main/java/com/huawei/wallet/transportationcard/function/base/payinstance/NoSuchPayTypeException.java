/*
 * Unchecked exception thrown by PayInstanceManager when a pay type has no instance.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

public class NoSuchPayTypeException extends RuntimeException {
    public NoSuchPayTypeException(String message) {
        super(message);
    }
}
