/*
 * Checked exception for failures in turning a CipherText into text or bytes and back; the handlers
 * rewrap it as CipherException.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class CodecException extends Exception
{
    public CodecException(final String message) {
        super(message);
    }
    
    public CodecException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
