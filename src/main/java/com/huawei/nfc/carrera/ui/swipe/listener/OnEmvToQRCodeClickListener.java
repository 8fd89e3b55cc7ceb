/*
 * Callback fired by a click that switches the view from EMV to QR code.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface OnEmvToQRCodeClickListener {
    void onEmvToQrCodeClick();
}
