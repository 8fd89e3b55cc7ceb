/*
 * Reports auto-recharge cancellation: failure with an int error code, or success.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface CancelAutoRechargeCallBack {
    void onAutoRechargeCancelFailed(int errorCode);

    void onAutoRechargeCancelled();
}
