/*
 * Checked exception for decoding failures, with constructors for a message, a cause or both; the
 * Decoder implementations here declare CodecException instead.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class DecodeException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public DecodeException() {
    }
    
    public DecodeException(final String message) {
        super(message);
    }
    
    public DecodeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DecodeException(final Throwable cause) {
        super(cause);
    }
}
