/*
 * Mutable holder passed to an hbm listener: an integer code, an integer status and a typed
 * payload, held in public fields with plain getters and setters.
 */
package com.huawei.wallet.base.bundle.hbm;

public class DFHbmResult<T> {

    public int code;

    public int status;

    public T data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(T data) {
        this.data = data;
    }
}
