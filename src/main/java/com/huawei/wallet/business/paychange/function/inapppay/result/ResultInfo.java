/*
 * Holds a result as a code, a message, a description and a success flag. One shared instance is
 * created when the class loads and getInstance returns it.
 */
package com.huawei.wallet.business.paychange.function.inapppay.result;

public class ResultInfo {
    /**
     * Every getInstance caller gets this same object, so a value set by one caller is what the
     * next caller reads. Until set, code is 0, success is false and the strings are null.
     */
    public static final ResultInfo INSTANCE;

    public int code;

    public String description;

    public String message;

    public boolean success;

    static {
        INSTANCE = new ResultInfo();
    }

    public static ResultInfo getInstance() {
        return INSTANCE;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDescription() {
        return this.description;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
