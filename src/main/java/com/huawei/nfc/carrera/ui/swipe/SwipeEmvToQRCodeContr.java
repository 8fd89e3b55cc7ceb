/*
 * Contract for a view that can dismiss the QR code it shows.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface SwipeEmvToQRCodeContr {
    void dismissQRCode();
}
