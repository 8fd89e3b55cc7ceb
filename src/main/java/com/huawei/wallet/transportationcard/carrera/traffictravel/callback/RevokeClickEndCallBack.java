/*
 * Signals that handling of a revoke click has ended; no data is passed.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface RevokeClickEndCallBack {
    void onRevokeClickEnd();
}
