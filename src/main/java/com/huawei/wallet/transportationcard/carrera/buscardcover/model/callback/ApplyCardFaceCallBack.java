/*
 * Single-method callback that hands one string to notifyLastItem.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

public interface ApplyCardFaceCallBack {
    void notifyLastItem(String str);
}
