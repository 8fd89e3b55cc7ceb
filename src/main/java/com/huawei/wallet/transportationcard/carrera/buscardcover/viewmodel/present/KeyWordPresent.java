/*
 * Single-method callback that receives the keyword string that was clicked.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

public interface KeyWordPresent {
    void onKeyWordClicked(String str);
}
