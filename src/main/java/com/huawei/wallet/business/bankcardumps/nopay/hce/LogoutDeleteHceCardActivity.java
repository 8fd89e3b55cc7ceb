/*
 * Runs at logout to clear HCE cards. onCreate checks the license and then asks the server, on a
 * pool thread, whether any card exists. If one does, a confirm dialog appears, and confirming
 * deletes all cards on a pool thread. A failed delete shows the dialog again until the retry limit
 * is reached. Results return to the UI thread through runOnUiThread, and the activity finishes
 * with OK after a success, when no cards exist, or when retries run out, and with canceled only
 * when the user presses cancel.
 */
package com.huawei.wallet.business.bankcardumps.nopay.hce;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.hce.util.HceReportUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.LicenseCommonUtil;

public class LogoutDeleteHceCardActivity extends BaseActivity {
    /**
     * Limits how often the retry dialog appears: after the second failed retry the activity
     * finishes with OK even though deletion failed.
     */
    public static final int MAX_RETRY_COUNT = 2;
    public int retryCount = 0;

    private void finishOnUiThread(final boolean setResultOK) {
        runOnUiThread(() -> finishWithResult(setResultOK));
    }

    public final void finishWithResult(boolean setResultOK) {
        // -1 and 0 are the platform values of Activity.RESULT_OK and RESULT_CANCELED.
        setResult(setResultOK ? -1 : 0);
        finish();
    }

    private void queryServerCards() {
        // This server call blocks, which is why onCreate runs it through ThreadPoolManager rather
        // than on the UI thread.
        final boolean hasCardInServer = UmpsHceManager.getInstance().hasCardInServer();
        HceReportUtil.logInfo("has card in server : " + hasCardInServer);
        runOnUiThread(() -> onServerCardsChecked(hasCardInServer));
    }

    public final void onServerCardsChecked(boolean hasCardInServer) {
        // Dismisses the loading progress started in onCreate before either showing the dialog or
        // finishing.
        cancelProgress();
        if (hasCardInServer) {
            showConfirmDialog(getString(R.string.bankcard_remove_cards_when_logout_global), true);
        } else {
            finishOnUiThread(true);
        }
    }

    private void showConfirmDialog(String tip, final boolean displayTile) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        // Resources are looked up by name at runtime, and an id of 0 means the name was not found;
        // the title is set only when both ids resolve and displayTile is true.
        int title_id = ResourceUtil.getStringId(getApplicationContext(), "wallet_account_logout_title");
        int OEM_name_id = ResourceUtil.getStringId(getApplicationContext(), "oem_name");
        if (displayTile && title_id > 0 && OEM_name_id > 0) {
            dialog.setTitle(getString(title_id, getString(OEM_name_id)));
        }
        dialog.setMessage(tip);
        // Both buttons route to the instrumented handlers so that dialog clicks are reported
        // through ViewClickInstrumentation.
        dialog.setPositiveButton(getString(R.string.huaweipay_sure), (dialog2, which) -> onConfirmClicked(dialog2, which));
        dialog.setNegativeButton(getString(R.string.hwpay_cancel), (dialog1, which) -> onCancelClicked(dialog1, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void onDeleteCardsResult(boolean isSuccess) {
        cancelProgress();
        // Trace: the first failure raises retryCount from 0 to 1 and shows the retry dialog, and
        // the second raises it to 2. On the third failure 2 <= 2 holds, so the activity finishes,
        // giving three delete attempts in all.
        if (isSuccess || MAX_RETRY_COUNT <= retryCount) {
            finishOnUiThread(true);
        } else {
            retryCount++;
            showConfirmDialog(getString(R.string.wb_bankcard_retry_delete_global), false);
        }
    }

    public final void deleteAllCards() {
        final boolean isSuccess = UmpsHceManager.getInstance().deleteAllHceCards();
        runOnUiThread(() -> onDeleteCardsResult(isSuccess));
    }

    @HAInstrumented
    public final void onConfirmClicked(DialogInterface arg0, int arg1) {
        // Shows progress while deleteAllCards runs on a pool thread; onDeleteCardsResult later
        // cancels it on the UI thread.
        showProgress(getString(R.string.nfc_delete_card_success));
        ThreadPoolManager.getInstance().execute(() -> deleteAllCards());
        ViewClickInstrumentation.clickOnDialog(arg0, arg1);
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface arg0, int arg1) {
        finishOnUiThread(false);
        ViewClickInstrumentation.clickOnDialog(arg0, arg1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        // Without license acceptance, no server query is made and the activity finishes at once
        // with OK.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            HceReportUtil.logInfo("not agree license, finish LogoutDeleteHceCardActivity ");
            finishOnUiThread(true);
            return;
        }
        showProgress(getString(R.string.loading));
        ThreadPoolManager.getInstance().execute(() -> queryServerCards());
    }
}
