/*
 * Callbacks a view model uses to show or hide a progress indicator and a dialog.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

public interface ActivityOperator {
    void showProgress();

    void dismissProgress();

    void showDialog(String str, String str2, boolean z);

    void dismissDialog();
}
