/*
 * Checked exception through which the cryptor framework reports cipher, key and codec failures,
 * usually with the underlying exception as its cause.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class CipherException extends Exception
{
    public CipherException(final String message) {
        super(message);
    }
    
    public CipherException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
