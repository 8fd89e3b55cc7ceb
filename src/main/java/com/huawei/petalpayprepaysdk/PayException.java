package com.huawei.petalpayprepaysdk;

/**
 * The message is the error code that PayRequestTask hands to onError.
 */
public class PayException extends Exception {
    /**
     * PayException 构造器
     * @param message 错误信息
     */
    public PayException(String message) {
        super(message);
    }
}
