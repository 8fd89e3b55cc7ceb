/*
 * Listener told when a dialog closes, and when a QR code opens with a Bundle and a
 * PaymentAccoutInfo.
 */
package com.huawei.protocol.listener;

import android.os.Bundle;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.model.PaymentAccoutInfo;

public interface PayChangeQrCodeOpenListener {
    void onDialogClosed(HwDialogInterface hwDialogInterface);

    void onQrCodeOpen(Bundle bundle, PaymentAccoutInfo paymentAccoutInfo);
}
