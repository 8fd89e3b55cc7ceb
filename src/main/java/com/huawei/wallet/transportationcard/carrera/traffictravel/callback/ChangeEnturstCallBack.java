/*
 * Reports an entrust change outcome: failure with an int error code, or success.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface ChangeEnturstCallBack {
    void onChangeEntrustFailed(int errorCode);

    void onChangeEntrustSuccess();
}
