package com.huawei.pay.ui.widget;

import android.content.Context;

/**
 * The prompt to enroll a fingerprint in the system settings (the NFC screens' dialog) under the
 * name and calls the settings screens use.
 */
public class FingerPrintRecordTipDialog extends com.huawei.nfc.carrera.ui.auth.FingerPrintRecordTipDialog {
    public FingerPrintRecordTipDialog(Context context) {
        super(context);
    }

    public void showTip(Context context) {
        showTipDialog(context);
    }

    public void showDialog(Context context) {
        showTipDialog(context);
    }
}
