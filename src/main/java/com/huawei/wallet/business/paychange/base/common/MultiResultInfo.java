/*
 * Holds a result: a success flag and a message added to six values passed, in constructor order,
 * to FailResultInfo; both fields are public and settable after construction.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * 带成功标志和消息的结果类
 *
 */


public class MultiResultInfo extends FailResultInfo {

    public boolean success;

    public String message;

    public MultiResultInfo(boolean success, String code, String details, String source, String cause,
                                String type, String timestamp, String message ) {
        super(code, details, source, cause, type, timestamp);
        this.success = success;
        this.message = message;
    }

    /**
     * getBankId reads this same field, so setting a message also replaces the bank id it returns.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Callers hand the bank id as the last constructor argument, so it is held in message.
     */
    public String getBankId() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

}
