/*
 * Bundles one item of type D with an int tag, its position, a total count and a callback whose
 * first type is C, all set through the constructor. The fields are public and can also be read and
 * replaced through the accessors. Every setter except setCallBack returns this, so calls can be
 * chained.
 */
package com.huawei.wallet.oobe.data.bankcard;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;

public class BankCardItemAdapterParam<D, C> {

    /**
     * tag
     */
    public int tag;

    /**
     * position
     */
    public int position;

    /**
     * count
     */
    public int count;

    /**
     * callBack
     */
    public CommonCallBack<C, String> callBack;

    /**
     * data
     */
    public D data;

    /**
     * The size argument is stored as count; no range checks are made on position or count.
     */
    public BankCardItemAdapterParam(D obj, int tag, int position, int size, CommonCallBack<C, String> callBack) {
        data = obj;
        this.tag = tag;
        this.position = position;
        this.count = size;
        this.callBack = callBack;
    }

    public int getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public CommonCallBack<C, String> getCallBack() {
        return callBack;
    }

    public D getData() {
        return data;
    }

    /**
     * Returns the raw BankCardItemAdapterParam type, so a chained call drops the D and C type
     * arguments and later getData calls need a cast.
     */
    public BankCardItemAdapterParam setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public BankCardItemAdapterParam setPosition(int position) {
        this.position = position;
        return this;
    }

    public BankCardItemAdapterParam setCount(int count) {
        this.count = count;
        return this;
    }

    public void setCallBack(CommonCallBack<C, String> callBack) {
        this.callBack = callBack;
    }

    public BankCardItemAdapterParam setData(D data) {
        this.data = data;
        return this;
    }
}
