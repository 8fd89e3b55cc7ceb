/*
 * No-argument callback passed to the binding-resource task queued by
 * TrafficCardFaceModel.updateLocalFaceRes.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

public interface GetBindingResCallBack {
    void getBindingResCallBack();
}
