/*
 * Callback that receives a chosen date as year, month and day integers.
 */
package com.huawei.petalpay.usercommon.walletapi.callback;

public interface OnDateSetListener {
    void onDateSet(int year, int month, int day);
}
