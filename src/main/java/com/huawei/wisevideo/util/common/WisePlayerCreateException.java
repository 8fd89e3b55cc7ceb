/*
 * Unchecked exception, so throwing methods need not declare it; it can be built with or without a
 * message.
 */
package com.huawei.wisevideo.util.common;

public class WisePlayerCreateException extends RuntimeException {
    public WisePlayerCreateException(String detailMessage) {
        super(detailMessage);
    }

    public WisePlayerCreateException() {
    }
}
