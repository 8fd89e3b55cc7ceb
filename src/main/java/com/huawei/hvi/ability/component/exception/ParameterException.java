package com.huawei.hvi.ability.component.exception;

/**
 * 方法入参错误时的异常定义
 */
public class ParameterException extends Exception {
    /**
     * Error code; it stays 0 when the exception is built without one.
     */
    private int code;

    /**
     * 构造
     */
    public ParameterException() {
        super("Parameter is not valid ");
    }

    /**
     * 构造
     *
     * @param detailMessage 错误信息
     */
    public ParameterException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 构造
     *
     * @param code 错误码
     */
    public ParameterException(int code) {
        // Chains to the no-arg constructor, so the code-only form still carries the default
        // message.
        this();
        this.code = code;
    }

    /**
     * 构造
     *
     * @param code 错误码
     * @param detailMessage 错误信息
     */
    public ParameterException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
