/*
 * Handles logout. If the agreement has not been accepted, it finishes at once with RESULT_OK.
 * Otherwise it fetches the server card list on a worker thread and, when any cards exist, asks the
 * user to confirm removing them. Confirming removes all cards on a worker thread, and a failed
 * removal reopens the dialog until MAX_RETRY_COUNT retries are used up. Cancelling finishes with
 * RESULT_CANCELED; every other ending reports RESULT_OK, including a removal that still fails
 * after the last retry.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.bancomat.manager.SyncCardListManager;
import com.huawei.wallet.business.bancomat.model.bean.AppCardInfo;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

/**
 * bancomat退出登录页面
 */

public class BancomatLogOutActivity extends BaseActivity {

    /**
     * Number of retry dialogs allowed after failed removals, giving at most three removal attempts
     * in all.
     */
    public static final int MAX_RETRY_COUNT = 2;

    public static final String TAG = "BancomatLogOutActivity";

    public List<AppCardInfo> cardList;

    /**
     * Counts the retry dialogs shown so far; onDeleteCardsResult compares it with MAX_RETRY_COUNT.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);

        // 未同意协议时直接结束
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            finishOnUiThread(true);
        } else {
            showProgress(getString(com.huawei.pay.R.string.loading));
            checkCardsInServer();
        }
    }

    public final void checkCardsInServer() {
        ThreadPoolFactory.executeByType(10010, TAG, "checkCardInServer", new WalletRunnable() {
            @Override
            public void run() {
                // cardList is written on the worker thread and read only in onCardsQueried, which
                // runs afterwards on the UI thread.
                cardList = SyncCardListManager.getInstance().queryCardListFromServer();
                runOnUiThread(() -> onCardsQueried());
            }

            private void onCardsQueried() {
                cancelProgress();
                if (ListUtils.isEmpty(cardList)) {
                    LogC.infoWithFlag(TAG, "there is no cards in the server, no need to delete card", false);
                    finishOnUiThread(true);
                } else {
                    showLogoutDialog(getString(R.string.bankcard_remove_cards_when_logout_global), true);
                }
            }
        });
    }


    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must choose a
     * button. The title is set only when showTitle is true and both string resources resolve to
     * positive ids, and it is formatted with the provider name.
     */
    public final void showLogoutDialog(String content, boolean showTitle) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        int titleId = ResourceUtil.getStringResId(getApplicationContext(), "wallet_account_logout_title");
        int providerNameId = ResourceUtil.getStringResId(getApplicationContext(), "oem_name");
        if (showTitle && titleId > 0 && providerNameId > 0) {
            String title = getString(titleId, getString(providerNameId));
            dialog.setTitle(title);
        }

        dialog.setMessage(content);
        dialog.setPositiveButton(getString(com.huawei.pay.R.string.huaweipay_sure), this::onConfirmClicked);
        dialog.setNegativeButton(getString(com.huawei.pay.R.string.hwpay_cancel), this::onCancelClicked);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @HAInstrumented
    public final void onConfirmClicked(DialogInterface dialog, int which) {
        showProgress(getString(com.huawei.nfc.R.string.nfc_delete_card_success));
        ThreadPoolFactory.executeByType(10010, TAG, "syncCardListFromServer", (WalletRunnable) () -> {
            boolean result = SyncCardListManager.getInstance().removeAllCards();
            runOnUiThread(() -> onDeleteCardsResult(result));
        });
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface dialog, int which) {
        finishOnUiThread(false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onDeleteCardsResult(boolean result) {
        cancelProgress();
        // Worked example: the first failure raises retryCount from 0 to 1 and shows the untitled
        // dialog, a second failure raises it to 2 and shows the dialog again, and a third failure
        // finishes with RESULT_OK because 2 is not below 2.
        if (!result && retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            showLogoutDialog(getString(com.huawei.base.R.string.wb_bankcard_retry_delete_global), false);
        } else {
            finishOnUiThread(true);
        }
    }

    /**
     * Wraps finishing in runOnUiThread so worker-thread callbacks can call it directly.
     */
    public final void finishOnUiThread(boolean result) {
        runOnUiThread(() -> setResultAndFinish(result));
    }

    public final void setResultAndFinish(boolean result) {
        setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
