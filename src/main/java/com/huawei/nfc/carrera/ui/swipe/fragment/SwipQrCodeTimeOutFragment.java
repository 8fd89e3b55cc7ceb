/*
 * Timeout screen whose text can be replaced by a custom message, which must be set before the view
 * is created.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * SwipQrCodeTimeOutFragment
 */
public class SwipQrCodeTimeOutFragment extends SwipPaymentCodeTimeOutFragment {
    public String message;

    public void setTimeOutText(String message) {
        this.message = message;
    }

    @Override
    public void bindText(TextView textView) {
        super.bindText(textView);
        // With a null or empty message, the parent's default timeout text stays; otherwise it is
        // replaced and an accessibility event is sent for the new text.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
            textView.sendAccessibilityEvent(128);
        }
    }

}
