/*
 * Holds an integer type code and an optional payload of type T, and both can be set after
 * construction.
 */
package com.huawei.wallet.base.eventbus;

public class DownLoadRefreshEvent<T> {
    private T data;
    private int type;

    public DownLoadRefreshEvent(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0 and data at null until the setters are called.
     */
    public DownLoadRefreshEvent() {
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
