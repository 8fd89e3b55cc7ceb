/*
 * Handles the positive button of CommonDialog. It closes the upgrade dialog held by the dismiss
 * listener and opens the wallet's detail page in the app market from the listener's activity. If
 * no market activity resolves, it opens a web page whose address comes from resources instead.
 */
package com.huawei.petalpayprepaysdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpayprepaysdk.pay.PayTaskActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

public class InstallClickListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public InstallClickListener(CommonDialog commonDialog) {
        dialog = commonDialog;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        CommonDialog.DismissListener dismissListener = dialog.dismissListener;
        if (dismissListener != null) {
            // Any DismissListener other than PayTaskActivity.UpgradeDialogListener fails this cast
            // with ClassCastException.
            PayTaskActivity.UpgradeDialogListener listener = (PayTaskActivity.UpgradeDialogListener) dismissListener;
            listener.dialog.dismiss();
            PayUtils.logInfo("PayTaskActivity", "perform install", false);
            PayTaskActivity activity = listener.activity;
            try {
                // 打开应用市场中钱包的详情页
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setPackage("com.huawei.appmarket");
                intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
                // SINGLE_TOP reuses a market activity already on top instead of stacking a new
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("APP_PACKAGENAME", "com.huawei.wallet");
                intent.putExtras(bundle);
                // Request code 5678 is the value the activity's onActivityResult receives when the
                // market returns.
                activity.startActivityForResult(intent, 5678);
            } catch (ActivityNotFoundException e) {
                LogUtil2.logError("PayTaskActivity", "not install app market, jump web page", null, false);
                Uri uri = Uri.parse(activity.getResources().getString(R.string.petalpaysdk_wallet_update_url));
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        }
        // This runs on every click, including when no dismiss listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }
}
