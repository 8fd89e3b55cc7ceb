/*
 * Click listener that holds an Activity. On each click it only logs an error when that activity is
 * null, and takes no other action.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.clicklistener;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

public class ReceiptMineAddListener implements View.OnClickListener {
    private Activity activity;

    public ReceiptMineAddListener(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void onClick(View paramView) {
        goToAddReceiptTitle();
    }

    /**
     * With a non-null activity this method does nothing.
     */
    private void goToAddReceiptTitle() {
        if (this.activity == null)
            LogC.e("ReceiptMineAddListener", "goToAddReceiptTitle mContext is null", false);
    }
}
