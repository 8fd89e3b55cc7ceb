/*
 * Delivers an auth info string on success, or a no-argument notice when authorization is
 * cancelled.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface GetAlipayAuthInfoCallBack {
    void onAuthCancelled();

    void onAuthInfoReceived(String str);
}
