package com.huawei.nfc.carrera.logic.appletcardinfo.result;

/**
 * The outcome of an applet read: result code 0 with the data, or a non-zero code with a message.
 */
public class AppletCardResult<T> {
    private T data;
    private int resultCode;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.resultCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public String getErrorMsg() {
        return message;
    }
}
