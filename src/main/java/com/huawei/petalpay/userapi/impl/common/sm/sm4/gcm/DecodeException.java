package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * base DecodeException
 * this DecodeException
 *
 */
public class DecodeException extends Exception {

    /**
     * Fixed serialization version; keep it unless the serialized form must stop matching existing
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * construction
     */
    public DecodeException() {
        // Neither message nor cause is set, so getMessage returns null.
        super();
    }

    /**
     * construction
     * @param message exception message.
     */
    public DecodeException(String message) {
        super(message);
    }

    /**
     * construction
     * @param message exception message.
     * @param cause cause.
     */
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * construction
     * @param cause cause.
     */
    public DecodeException(Throwable cause) {
        super(cause);
    }

}
