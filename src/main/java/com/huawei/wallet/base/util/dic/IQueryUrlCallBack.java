package com.huawei.wallet.base.util.dic;

/**
 * Told once a dictionary URL query ends.
 */
public interface IQueryUrlCallBack {
    void notify(String result);
}
