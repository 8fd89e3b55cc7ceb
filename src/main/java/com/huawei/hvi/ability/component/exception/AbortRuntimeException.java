package com.huawei.hvi.ability.component.exception;

/**
 * Thrown at a check point once the running request was aborted by its caller.
 */
public class AbortRuntimeException extends RuntimeException {
    public AbortRuntimeException() {
        super("request aborted");
    }
}
