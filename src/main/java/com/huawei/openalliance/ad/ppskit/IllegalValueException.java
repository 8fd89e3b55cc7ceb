package com.huawei.openalliance.ad.ppskit;

/**
 * Thrown for a stored or received value that maps to no known constant.
 */
public class IllegalValueException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IllegalValueException(String message) {
        super(message);
    }
}
