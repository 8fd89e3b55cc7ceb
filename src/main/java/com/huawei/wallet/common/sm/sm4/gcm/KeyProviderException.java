package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * Base Exception
 * 
 */
public class KeyProviderException extends Exception
{
    /**
     * Constructor
     * 
     * @param message String
     */
    public KeyProviderException(String message)
    {
        super(message);
    }
    
    /**
     * Constructor
     * 
     * @param message String
     * @param cause Throwable
     */
    public KeyProviderException(String message, Throwable cause)
    {
        // Keeps the underlying exception as the cause, so callers can still see the original
        // failure.
        super(message, cause);
    }
}
