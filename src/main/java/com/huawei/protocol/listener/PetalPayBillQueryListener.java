/*
 * Callback that delivers bill list data as a String together with an int code.
 */
package com.huawei.protocol.listener;

public interface PetalPayBillQueryListener {
    void getPetalPayBillList(String data, int code);
}
