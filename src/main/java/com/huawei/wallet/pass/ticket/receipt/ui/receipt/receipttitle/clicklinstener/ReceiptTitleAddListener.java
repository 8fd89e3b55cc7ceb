/*
 * Click listener that opens AddReceiptActivity from the activity passed in at construction,
 * letting any view start the add-receipt flow.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.clicklinstener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ReceiptTitleAddListener implements View.OnClickListener {
    public Activity activity;

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        goToAddReceiptTitle();
        // Analytics click reporting runs after the navigation attempt, and also when the activity
        // is null.
        ViewClickInstrumentation.clickOnView(view);
    }

    public ReceiptTitleAddListener(Activity activity) {
        this.activity = activity;
    }

    public final void goToAddReceiptTitle() {
        Activity currentActivity = this.activity;
        // With no activity there is nothing to start from, so the click is only logged.
        if (currentActivity == null) {
            LogC.errorWithFlagRaw("ReceiptTitleAddListener", "goToAddReceiptTitle mContext is null", false);
        } else {
            SafeStartActivityUtil.startActivityPlain(currentActivity, new Intent(this.activity, AddReceiptActivity.class));
        }
    }
}
