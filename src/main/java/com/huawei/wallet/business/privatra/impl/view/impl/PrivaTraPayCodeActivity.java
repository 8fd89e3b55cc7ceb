/*
 * Shows the payment code screen. It first checks whether this service is supported, then shows
 * PrivaTraPayQRCodeFragment for the requested card or shows a dialog that closes the screen. When
 * a network is connected, it queries support through SupportBusinessManager behind a progress
 * indicator before checking. Offline, it checks what the manager already reports. The screen
 * finishes in onStop, and onDestroy resets the PrivaTraTimeLimitation singleton.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.DialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTimeLimitation;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 支付码页面
 */
public class PrivaTraPayCodeActivity extends PrivaTraBaseActivity {
    public static final String LOG_TAG12 = "PrivaTraPayCodeActivity";

    public static final String EXTRA_CARD_ID = "target_pay_code_card_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatra_payment_code_layout);
        UiUtil.adjustViewPadding(findViewById(R.id.container));
        HwSecureScreen.setSecure(getWindow(), true);
        showHead(com.huawei.wallet.old.R.string.pay_to_merchant);

        // Runs after the layout exists, because the fragment it may add replaces the content of
        // R.id.container.
        querySupportBusiness();
    }

    public static void start(Context context, String cardId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PrivaTraPayCodeActivity.class);
        // An empty card id is not passed; the fragment then gets null from getCardIdExtra, or ""
        // when the intent has no extras at all.
        if (!TextUtils.isEmpty(cardId)) {
            intent.putExtra(EXTRA_CARD_ID, cardId);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public final void checkSupportAndShowCode() {
        // Reached from the offline path and from the query's success branch; an unsupported result
        // shows a notice whose button finishes the activity.
        if (SupportBusinessManager.getInstance(getApplicationContext()).isPrivaTraSupported()) {
            showPayQRCodeFragment();
        } else {
            DialogUtil.showDialogWithMessage(this, null,
                    getString(com.huawei.wallet.old.R.string.wallet_not_opened),
                    getString(com.huawei.wallet.old.R.string.hwpay_about_know), null,
                    this::onNotOpenedDialogOk, null
            );
        }
    }

    private void showPayQRCodeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so a repeated call leaves a single code fragment in the
        // container.
        fragmentTransaction.replace(R.id.container, PrivaTraPayQRCodeFragment.newInstance(getCardIdExtra()));
        fragmentTransaction.commit();
    }

    public final void showErrorDialog() {
        DialogUtil.showDialogWithMessage(this, null,
                getString(com.huawei.base.R.string.wb_error_default_error),
                getString(com.huawei.wallet.old.R.string.hwpay_about_know), null, this::onErrorDialogOk, null);
    }

    public final String getCardIdExtra() {
        Intent intent = getIntent();
        // No extras at all yields an empty string; extras without this key yield null.
        if (intent == null || intent.getExtras() == null) {
            return "";
        }

        return new SafeIntent(intent).getStringExtra(EXTRA_CARD_ID);
    }

    @HAInstrumented
    public final void onNotOpenedDialogOk(final DialogInterface dialog, final int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onErrorDialogOk(final DialogInterface dialog, final int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public static void showErrorDialogFromCallback(PrivaTraPayCodeActivity activity) {
        activity.showErrorDialog();
    }

    public static void checkSupportFromCallback(PrivaTraPayCodeActivity activity) {
        activity.checkSupportAndShowCode();
    }

    @Override
    public boolean isResumeAllowed() {
        return true;
    }

    public final void showProgressOnUi(String msg) {
        super.showProgress(msg);
    }

    public final void querySupportBusiness() {
        // Offline, the query is skipped and the decision uses whatever SupportBusinessManager
        // already reports.
        if (!NetworkUtil.isNetworkConnected(this)) {
            checkSupportAndShowCode();
            return;
        }

        showProgress(getString(com.huawei.pay.R.string.loading));
        SupportBusinessManager.getInstance(getApplicationContext())
                .querySupportBusiness(new IOverSeasCallBack() {
                    @Override
                    public void success(String flag) {
                        // Both outcomes hop to the UI thread before touching the progress
                        // indicator, dialogs or fragments.
                        runOnUiThread(this::handleSuccess);
                    }

                    private void handleSuccess() {
                        PrivaTraPayCodeActivity.this.cancelProgress();
                        // The flag string is ignored; support is re-read from
                        // SupportBusinessManager.
                        checkSupportFromCallback(PrivaTraPayCodeActivity.this);
                    }

                    @Override
                    public void fail(String errorMsg) {
                        LogC.infoWithValue(LOG_TAG12, "querySupportBusiness :" + errorMsg, false);
                        runOnUiThread(this::handleFailure);
                    }

                    public final void handleFailure() {

                        PrivaTraPayCodeActivity.this.cancelProgress();
                        // A failed query shows a generic error whose button closes the screen,
                        // with no fallback to the offline check.
                        showErrorDialogFromCallback(PrivaTraPayCodeActivity.this);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop finishes the activity, so coming back creates it again and repeats the support
        // check.
        finish();
    }

    @Override
    public void onDestroy() {
        // The time limitation is reset before the base class tears down the activity.
        PrivaTraTimeLimitation.getInstance()
                .reset();
        super.onDestroy();
    }

    @Override
    public void showProgress(String msg) {
        // Callers on other threads are redirected through runOnUiThread; showProgressOnUi calls
        // super.showProgress, so the posted call does not re-enter this override.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgress(msg);
        } else {
            runOnUiThread(() -> showProgressOnUi(msg));
        }
    }
}
