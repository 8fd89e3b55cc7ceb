/*
 * Gatekeeper screen that verifies the pay password before opening the blue account web view. The
 * launch intent carries an onboarding portal URL and a card ref id. With a URL, the user first
 * chooses delete or continue in a dialog; without one, the SDK state is checked at once. A new SDK
 * gets a PIN set up on the pool thread before verification, and a registered SDK goes straight to
 * verification. Successful verification opens the web view and closes this screen.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.bankcard.privatra.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import unnamed.BindCardUrlProvider;
import unnamed.ContinueClickListener;
import unnamed.DeleteCardClickListener;
import unnamed.DismissLoadingTask;
import unnamed.ErrorDialogClickListener;
import unnamed.SetupPinResultTask;
import unnamed.SetupPinTask;
import unnamed.ShowLoadingTask;

public class BlueAccountVerifyActivity extends BaseActivity implements IPrivaTraCardDetailView {
    protected static final String INTENT_DATA_KEY = "WalletWebViewActivity_intent_data_key";
    private static final String TAG = BlueAccountVerifyActivity.class.getName();
    /**
     * Read once in onCreate. Non-null selects the pending dialog path and is loaded directly after
     * verification; null falls back to the bind-card URL provider.
     */
    private String portalUrl;

    public static void startActivity(Context context, PrivaTraCardInfo cardInfo) {
        Intent intent = new Intent(context, BlueAccountVerifyActivity.class);
        // With CLEAR_TOP, an existing instance of this activity in the task has the activities
        // above it cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // cardInfo must be non-null. Both extras are copied from it as they stand.
        intent.putExtra("onBoardingPortalUrl", cardInfo.getOnBoardingPortalUrl());
        intent.putExtra("cardRefId", cardInfo.getRefId());
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.portalUrl = getPortalUrlFromIntent();
        if (this.portalUrl != null) {
            showPendingDialog();
        } else {
            checkSdkState();
        }
    }

    private void showPendingDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        // Outside touches do not cancel the dialog, so the user must pick delete or continue.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowingOnClick(false);
        dialog.setMessage("Your account is still in processing, please continue to finish the remaining steps or delete card.");
        dialog.setNegativeButton(this.mContext.getResources().getString(R.string.shield_dialog_del), new DeleteCardClickListener(this));
        dialog.setPositiveButton(this.mContext.getResources().getString(R.string.bankcard_bind_continue), new ContinueClickListener(this));
        dialog.show();
    }

    private void onDeleteCardClick(DialogInterface dialog, int which) {
        // The card is looked up again by the ref id from the intent. The presenter receives this
        // activity as its IPrivaTraCardDetailView.
        new PrivaTraCardDetailPresenter(this).deleteCard(getCardFromIntent());
    }

    private void onContinueClick(DialogInterface dialog, int which) {
        checkSdkState();
    }

    private void checkSdkState() {
        // Only the new and registered SDK states lead anywhere. In any other state this method
        // starts nothing.
        if (PrivaTraSdkOperator.getInstance(this).isSdkStateNew()) {
            LogC.i(TAG, "PrivaTra setupPin started", false);
            setupPinInBackground();
        } else if (PrivaTraSdkOperator.getInstance(this).isSdkStateRegistered()) {
            verifyBeforeUnlock();
        }
    }

    private void setupPinInBackground() {
        // Progress is shown before the task is queued. onSetupPinResult cancels it on either
        // outcome.
        showProgress(getString(R.string.loading));
        ThreadPoolManager.getInstance().execute(new SetupPinTask(this));
    }

    private void runSetupPin() {
        // This is a blocking SDK call made with the application context. Its result is passed back
        // through runOnUiThread so the UI work happens on the main thread.
        boolean success = PrivaTraSdkOperator.getInstance(getApplicationContext()).setupPin();
        runOnUiThread(new SetupPinResultTask(this, success));
    }

    private void onSetupPinResult(boolean success) {
        cancelProgress();
        if (success) {
            verifyBeforeUnlock();
        } else {
            // On failure a single-button system-error dialog replaces the verification step.
            BankCardUtil.showSingleButtonDialog(this, null, getString(R.string.nfc_account_system_error), getString(R.string.hwpay_about_know), new ErrorDialogClickListener(this));
        }
    }

    private void onErrorDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    private void verifyBeforeUnlock() {
        LogC.i(TAG, "PrivaTra verifyBeforeUnlock started", false);
        showVerifyPayPass(AccountManager.getInstance().getAccountId(), "", true, false, 0);
    }

    @Override
    public void onPayPassVerifySuccess(String state, int verifyType) {
        LogC.i(TAG, "PrivaTra onPayPassVerifySuccess started", false);
        // The base handling runs first, before this class builds the web view data and navigates
        // away.
        super.onPayPassVerifySuccess(state, verifyType);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setTitle(getResources().getString(R.string.blue_add_account));
        intentData.setFlagComeFrom(getClass().getName());
        intentData.setCanGoBack(true);
        // A known portal URL is loaded directly. Otherwise the web view receives
        // BindCardUrlProvider to obtain its URL.
        if (this.portalUrl != null) {
            intentData.setUrl(this.portalUrl);
        } else {
            intentData.setGetUrlInterface(BindCardUrlProvider.INSTANCE);
        }
        BlueAccountWebViewActivity.startActivity(this, intentData);
        // Finishing removes this screen from the back stack, so going back from the web view does
        // not return here.
        finish();
    }

    private static String queryBindCardUrl() {
        // Static, with no activity at hand, so it reaches the SDK through the application from
        // BaseCommonContext.
        return PrivaTraSdkOperator.getInstance(BaseCommonContext.getApplication()).getBindCardUrl();
    }

    private String getPortalUrlFromIntent() {
        return new SafeIntent(getIntent()).getStringExtra("onBoardingPortalUrl");
    }

    private PrivaTraCardInfo getCardFromIntent() {
        // The card is resolved from the ref id on each call instead of being kept from launch.
        return PrivaTraCardManager.getCardById(new SafeIntent(getIntent()).getStringExtra("cardRefId"));
    }

    @Override
    public void onPayPassVerifyFail(String payPassState, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogC.i(TAG, "BlueAccountVerifyActivity onPayPassVerifyFail started", false);
        super.onPayPassVerifyFail(payPassState, verifyPwdOrQuizResponse);
        // A failed verification closes the screen after the base handling.
        finish();
    }

    private void showProgressMessage(String text) {
        showProgress(text);
    }

    @Override
    public void showLoading(String message) {
        // Posted to the UI thread so the loading indicator can be requested from any thread.
        UIUtil.runOnUIThread(new ShowLoadingTask(this, message));
    }

    @Override
    public void dismissLoading() {
        // Dismissal is posted to the UI thread as well, so it stays in order with showLoading
        // requests.
        UIUtil.runOnUIThread(new DismissLoadingTask(this));
    }

    @Override
    public void showDeleteCardErrorDialog(String message) {
        // Passes no click listener, unlike the setup-PIN error dialog.
        BankCardUtil.showSingleButtonDialog(this, null, message, getString(R.string.hwpay_about_know), null);
    }

    @Override
    public void finishPage() {
        finish();
    }

    // Entry points for the listener and task classes to reach private members.
    public static String callQueryBindCardUrl() {
        // Needs no activity instance, matching the static queryBindCardUrl it wraps.
        return queryBindCardUrl();
    }

    public static void callOnDeleteCardClick(BlueAccountVerifyActivity activity, DialogInterface dialog, int which) {
        activity.onDeleteCardClick(dialog, which);
    }

    public static void callOnErrorDialogOk(BlueAccountVerifyActivity activity, DialogInterface dialog, int which) {
        activity.onErrorDialogOk(dialog, which);
    }

    public static void callOnSetupPinResult(BlueAccountVerifyActivity activity, boolean success) {
        activity.onSetupPinResult(success);
    }

    public static void callOnContinueClick(BlueAccountVerifyActivity activity, DialogInterface dialog, int which) {
        activity.onContinueClick(dialog, which);
    }

    public static void callRunSetupPin(BlueAccountVerifyActivity activity) {
        activity.runSetupPin();
    }

    public static void callShowProgressMessage(BlueAccountVerifyActivity activity, String text) {
        activity.showProgressMessage(text);
    }
}
