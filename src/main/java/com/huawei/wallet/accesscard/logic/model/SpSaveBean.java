/*
 * Generic serializable holder that pairs an integer status and a payload of any type with a long
 * timestamp, all readable and writable through public fields or getters and setters. Serializing a
 * bean whose non-null data object is not itself serializable throws.
 */
package com.huawei.wallet.accesscard.logic.model;

import java.io.Serializable;

public class SpSaveBean<T> implements Serializable {
    private static final long serialVersionUID = 1;

    public int status;

    public T data;

    public long timestamp;

    public SpSaveBean() {
    }

    public SpSaveBean(int status, T data, long timestamp) {
        this.status = status;
        this.data = data;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(T data) {
        this.data = data;
    }
}
