package com.huawei.wallet.dcep.base.model;

/**
 * Event that carries an integer code and an optional payload of any type.
 */
public class MessageEvent {

    public int what;
    public Object obj;

    public MessageEvent(int what) {
        this.what = what;
    }

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    /**
     * Leaves what at 0 and obj at null.
     */
    public MessageEvent() {

    }

    /**
     * 支持所有类型数据
     */
    public Object getObj() {
        return obj;
    }

    /**
     * 标识MessageEvent标志的数据
     */
    public int getWhat() {
        return what;
    }

    /**
     * 支持所有类型数据
     */
    public void setObj(Object object) {
        this.obj = object;
    }

    /**
     * 设置MessageEvent标志的数据
     */
    public void setWhat(int what) {
        this.what = what;
    }

    /**
     * Returns the same value as getWhat, since both read the what field.
     */
    public int getType() {
        return what;
    }
}
