/*
 * Runs at logout to decide whether stored PrivaTra card data is cleared, asking the user only when
 * there is something to lose. onCreate checks three things in order: license agreement, PrivaTra
 * support and whether any cards are stored. If the license is not agreed, PrivaTra is unsupported
 * or no cards exist, it clears the data and finishes with RESULT_OK without showing anything.
 * Otherwise a confirmation dialog decides: confirm clears the data and returns RESULT_OK, cancel
 * keeps it and returns RESULT_CANCELED. Every path ends in finishAfterDelete, which sets the
 * result and closes the activity.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class LogoutDeletePrivaTraActivity extends BaseActivity {
    public static final String TAG = "LogoutDeletePrivaTraActivity";

    private void showLogoutDialog() {
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setCancelable(false);
        // Both strings are looked up by resource name. The title is set only when both ids resolve
        // to positive values; otherwise the dialog appears without a title. The app name is passed
        // as a format argument into the title string.
        int titleStr = ResourceUtil.getStringId(getApplicationContext(), "wallet_account_logout_title");
        int appNameStr = ResourceUtil.getStringId(getApplicationContext(), "oem_name");
        if (titleStr > 0 && appNameStr > 0) {
            dialogInterface.setTitle(getString(titleStr, getString(appNameStr)));
        }
        dialogInterface.setMessage(getString(R.string.bankcard_delete_privatra_hint_when_login_out_global));

        dialogInterface.setPositiveButton(getString(com.huawei.pay.R.string.huaweipay_sure),
                (dialog, which) -> onPositiveClick(dialog, which));
        dialogInterface.setNegativeButton(getString(com.huawei.pay.R.string.hwpay_cancel),
                (dialog, which) -> onNegativeClick(dialog, which));
        // With touch-outside and back cancellation both off, the dialog closes only through its
        // two buttons, and each button finishes the activity with a result.
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.setCancelable(false);
        dialogInterface.show();
    }

    /**
     * Maps the outcome onto the activity result: true gives RESULT_OK, false gives
     * RESULT_CANCELED. The activity then finishes.
     */
    public final void finishWithResult(boolean isSuccess) {
        setResult(isSuccess ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void finishAfterDelete(boolean isDelete) {
        if (isDelete) {
            PrivaTraCardManager.clearCardData();
        }
        // Card data is cleared on the current thread before finishing. The finish itself is posted
        // to the UI thread, and runOnUiThread runs it at once when already there.
        runOnUiThread(() -> finishWithResult(isDelete));
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which) {
        finishAfterDelete(true);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int which) {
        finishAfterDelete(false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        boolean agreeLicense = LicenseCommonUtil.isLicenseAgreed();
        if (!agreeLicense) {
            PrivaTraReportUtil.report(TAG, "not agree license, finish LogoutDeletePrivaTraActivity ");
            finishAfterDelete(true);
            return;
        }

        boolean isSupport = SupportBusinessManager.getInstance(getApplicationContext()).isSupportPrivaTra();
        if (!isSupport) {
            PrivaTraReportUtil.report(TAG, "not support privatra, finish LogoutDeletePrivaTraActivity ");
            finishAfterDelete(true);
            return;
        }

        // Only a non-empty card list reaches the dialog; an empty list takes the same silent
        // clear-and-finish exit as the earlier checks.
        if (PrivaTraCardManager.getCardInfos(false).isEmpty()) {
            finishAfterDelete(true);
        } else {
            showLogoutDialog();
        }
    }
}
