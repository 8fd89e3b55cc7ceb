/*
 * Callback that delivers the integer result code of a campus code request.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface OnRequestCampusCodeListener {
    void onCampusCodeResult(int resultCode);
}
