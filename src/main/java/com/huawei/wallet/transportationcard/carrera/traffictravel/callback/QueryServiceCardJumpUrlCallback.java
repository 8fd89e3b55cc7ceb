/*
 * Hands back a queried jump URL as a single string.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface QueryServiceCardJumpUrlCallback {
    void onJumpUrlQueried(String str);
}
