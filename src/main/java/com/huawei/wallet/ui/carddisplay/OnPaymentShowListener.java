/*
 * Single callback handed a ViewGroup when a payment view is shown.
 */
package com.huawei.wallet.ui.carddisplay;

import android.view.ViewGroup;

public interface OnPaymentShowListener {
    void onPaymentShow(ViewGroup viewGroup);
}
