package com.huawei.hvi.ability.component.exception;

/**
 * A parameter error that carries its own result code for the caller.
 */
public class SpecParameterException extends ParameterException {
    public SpecParameterException(int code, String detailMessage) {
        super(code, detailMessage);
    }
}
