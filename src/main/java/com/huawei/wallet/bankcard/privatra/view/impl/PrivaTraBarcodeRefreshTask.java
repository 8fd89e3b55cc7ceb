/*
 * Runnable that the pay code fragment posts on its handler 240000 ms (four minutes) after a
 * barcode is shown. When it runs while the pay code view is visible, it shows that view's refresh
 * overlay with a RefreshViewCallback wrapping this task. The static invoke helpers reach two
 * private paths. One requests a fresh barcode for the view's current card and hides the overlay.
 * The other asks a PrivaTraPayCodeActivity host to verify again and then posts this task once more
 * on the fragment's handler.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import unnamed.RefreshVerifyCallback;
import unnamed.RefreshViewCallback;

public class PrivaTraBarcodeRefreshTask implements Runnable {
    final PrivaTraPayQRCodeFragment this$0;

    PrivaTraBarcodeRefreshTask(PrivaTraPayQRCodeFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        // If the pay code is not on screen (loading, network failure or apply failure is showing),
        // the timer ends here and is not re-posted.
        if (this.this$0.payCodeView.getVisibility() != View.VISIBLE) {
            return;
        }
        // 0 is the value of View.VISIBLE.
        this.this$0.payCodeView.setPrivaTraRefreshView(0, new RefreshViewCallback(this));
    }

    private void onRefreshExpired(View view) {
        FragmentActivity activity = this.this$0.getActivity();
        if (activity instanceof PrivaTraPayCodeActivity) {
            ((PrivaTraPayCodeActivity) activity).showVerifyAfterBarcodeExpired(new RefreshVerifyCallback(this));
        }
        // Reschedules even if the host is not PrivaTraPayCodeActivity and no verification was
        // shown.
        this.this$0.handler.postDelayed(this, 240000L);//240000ms
    }

    private void refreshBarcodeFromCard() {
        PrivaTraPayQRCodeFragment fragment = this.this$0;
        PrivaTraPayQRCodeFragment.invokeRequestBarcode(fragment, fragment.payCodeView.getCardInfo());
        // 8 is the value of View.GONE, so the overlay is hidden as soon as the new request is
        // sent.
        this.this$0.payCodeView.setPrivaTraRefreshView(8, null);
    }

    public static void invokeRefreshBarcodeFromCard(PrivaTraBarcodeRefreshTask task) {
        task.refreshBarcodeFromCard();
    }

    public static void invokeOnRefreshExpired(PrivaTraBarcodeRefreshTask task, View view) {
        task.onRefreshExpired(view);
    }
}
