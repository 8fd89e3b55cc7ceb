/*
 * Single-method contract for reacting to a click on the search title.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

public interface CoverSearchTitlePresent {
    void onTitleClick();
}
