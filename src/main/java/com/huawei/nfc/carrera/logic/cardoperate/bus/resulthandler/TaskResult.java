/*
 * Holds the outcome of a card task: a result code and sub-code, a message, optional typed data,
 * error info, a retry count, a status and a Bundle of extras. The constructors fill different
 * subsets of these fields. The getters and setters read and replace each field with no checks.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class TaskResult<T> {
    public int code;
    public T data;
    public ErrorInfo errorInfo;
    /**
     * Starts as an empty Bundle, so getExtras returns non-null unless setExtras is given null.
     */
    public Bundle extras = new Bundle();
    public String message;
    public int retryCount;
    /**
     * Only setStatus changes this field; no constructor sets it.
     */
    public int status;
    public int subCode;

    public TaskResult(int code, int subCode, String resultDesc, String transactionId) {
        this.code = code;
        this.subCode = subCode;
        this.message = resultDesc;
    }

    public TaskResult(int code, int subCode, String resultDesc, T data) {
        this.code = code;
        this.subCode = subCode;
        this.message = resultDesc;
        this.data = data;
    }

    /**
     * The sub-code copies the code, so TaskResult(7, "msg") gives code 7 and subCode 7.
     */
    public TaskResult(int code, String message) {
        this.code = code;
        this.subCode = this.code;
        this.message = message;
    }

    public TaskResult(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public TaskResult(T data, String cardState) {
        this.code = 0;
        this.subCode = 0;
        this.message = "SUCCESS";
        this.data = data;
    }

    /**
     * Marks success with code and sub-code 0 and message "SUCCESS", the same values that the
     * two-argument data constructor sets.
     */
    public TaskResult(T data) {
        this.code = 0;
        this.subCode = 0;
        this.message = "SUCCESS";
        this.data = data;
    }

    public TaskResult(int code, int subCode, String message, int retryCount, ErrorInfo errorInfo) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.retryCount = retryCount;
        this.errorInfo = errorInfo;
    }

    /**
     * Leaves code, subCode, retryCount and status at 0, so an empty result carries the same code
     * as a success but has a null message.
     */
    public TaskResult() {
    }

    public int getStatus() {
        return this.status;
    }

    public T getData() {
        return this.data;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSubCode() {
        return this.subCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }
}
