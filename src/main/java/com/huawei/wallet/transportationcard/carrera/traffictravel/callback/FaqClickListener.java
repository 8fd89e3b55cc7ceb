/*
 * Notifies the implementer that the FAQ entry was clicked; no data is passed.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

public interface FaqClickListener {
    void onFaqClicked();
}
