package com.huawei.openalliance.ad.ppskit;

/**
 * The answer to a kit call: a result code (-1 for a local failure), a message and the data.
 */
public class ApiResponse<T> {
    private int code;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    /** Same as getCode. */
    public int getResultCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
