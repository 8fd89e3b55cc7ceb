/*
 * Reports whether tap-to-pay is supported, along with the card id concerned.
 */
package com.huawei.protocol;

public interface SupportPayChangeCallBack {
    void onSupportPayChange(boolean flag, String cardId);
}
