/*
 * Callback reporting whether a selection succeeded, with an error code.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface ISelectSEResultListener {
    void onSelectSEResult(boolean isSuccess, int errorCode);
}
