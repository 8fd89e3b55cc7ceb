/*
 * Receives a card number, passed as a String, from a card number lookup.
 */
package com.huawei.protocol;

public interface HuaweiCardResultCallBack {
    void getCardNum(String cardNum);
}
