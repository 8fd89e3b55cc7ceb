/*
 * Lets the user pick how to verify a card from the identity-verification methods passed in the
 * launching intent, and hands the choice to an AuthSelectPresenterImpl. init reads walletId,
 * digitalCardId and the idvMethod list, closes the screen if any is missing, then builds the
 * presenter and shows one row per supported method type. Presenter callbacks for success, failure,
 * timeout, errors and the install prompt each go through runOnUiThread to a public final helper
 * that touches the views. The banking app's app-to-app result comes back through onNewIntent and
 * goes to the presenter's dealWithAppOtp.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.oto.exception.HwWalletException;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.inapp.util.IntesaUtil;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.presenter.impl.AuthSelectPresenterImpl;
import com.huawei.wallet.business.bancomat.presenter.inter.IAuthSelectPresenter;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.view.inter.IAuthSelectView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.util.List;

public class BancomatAuthSelectActivity extends BaseWalletActivity implements IAuthSelectView {
    public static final String TAG = "BancomatAuthSelectActivity";
    public static final int DEFAULT_TYPE = 0;
    public IAuthSelectPresenter presenter;

    /**
     * Runs on the UI thread after activation succeeds. showProgress posts a cancel of any visible
     * progress dialog, then the presenter opens the card detail screen before this activity
     * closes.
     */
    private void dismissAndFinish() {
        showProgress();
        this.presenter.showCardDetail();
        finish();
    }

    private void init() {
        LogC.info(TAG, "initView", false);
        setContentView(R.layout.activity_bancomat_authenselect_layout);
        setTitle(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_authentication_methods);
        // With no extras there is nothing to verify, so the activity closes before a presenter
        // exists.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogC.warn(TAG, "bundle is null", false);
            finish();
            return;
        }
        String walletId = bundle.getString("walletId");
        String digitalCardId = bundle.getString("digitalCardId");
        List<IdvMethod> idvMethods = bundle.getParcelableArrayList("idvMethod");
        // All three inputs are required. A null or empty method list would leave no row to choose,
        // so the screen closes instead.
        if (TextUtils.isEmpty(walletId) || TextUtils.isEmpty(digitalCardId) || idvMethods == null || idvMethods.size() <= 0) {
            LogC.warn(TAG, "params error", false);
            finish();
            return;
        }
        // This is the only place the presenter is assigned, so every later click and callback
        // relies on init having passed validation.
        this.presenter = new AuthSelectPresenterImpl(this, walletId, digitalCardId, idvMethods);
        showAuthMethods(idvMethods);
    }

    public final void showAuthMethods(List<IdvMethod> idvMethods) {
        LogC.info(TAG, "initView", false);
        RelativeLayout bankAuthenView = (RelativeLayout) findViewById(R.id.bank_app_authen);
        RelativeLayout otpSmsAuthenView = (RelativeLayout) findViewById(R.id.otp_sms_authen);
        RelativeLayout otpEmailAuthenView = (RelativeLayout) findViewById(R.id.otp_email_authen);
        // Each recognised type makes its row visible. Other types are only logged, and a repeated
        // type just sets the same row visible again.
        for (IdvMethod idvMethod : idvMethods) {
            String typeStr = idvMethod.getType();
            LogC.info(TAG, "type=" + typeStr, false);
            if ("email".equals(typeStr)) {
                otpEmailAuthenView.setVisibility(View.VISIBLE);
            }
            if ("cell_phone".equals(typeStr)) {
                otpSmsAuthenView.setVisibility(View.VISIBLE);
            }
            if ("app_to_app".equals(typeStr)) {
                bankAuthenView.setVisibility(View.VISIBLE);
            }
        }
        // Example: a list holding only "app_to_app" leaves the email row gone, so sms_divider is
        // hidden, and app_divider keeps its layout state because neither OTP row is visible.
        if (otpEmailAuthenView.getVisibility() == View.GONE) {
            findViewById(R.id.sms_divider).setVisibility(View.GONE);
        }
        if (otpSmsAuthenView.getVisibility() == View.VISIBLE || otpEmailAuthenView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.app_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on timeout. The waiting message appears only when no progress dialog is already up, so
     * an existing dialog is kept.
     */
    public final void showWaitingProgressIfIdle() {
        if (!isShowingProgress()) {
            showProgress(getString(com.huawei.nfc.R.string.nfc_waiting_for_active_card));
        }
    }

    /**
     * A loading dialog may appear first. showProgress() then posts its cancel, and showAuthCode
     * posts the error dialog with the code; both posted tasks run after this one on the UI thread.
     */
    public final void showLoadingThenError(String code) {
        if (!isShowingProgress()) {
            showProgress(getString(com.huawei.pay.R.string.loading));
        }
        showProgress();
        showAuthCode(code);
    }

    public final void cancelProgressIfShowing() {
        if (isShowingProgress()) {
            cancelProgress();
        }
    }

    /**
     * error is a string resource id used as the message, and show picks the update label over the
     * install label. Dialog id 0 is the one onAlertDialogPositiveClick acts on.
     */
    public final void showInstallDialog(int error, boolean show) {
        String sure;
        String message = getString(error);
        String title = getString(com.huawei.wallet.business.financialresource.R.string.bankcard_banking_app);
        if (show) {
            sure = getString(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip);
        } else {
            sure = getString(com.huawei.wallet.business.financialresource.R.string.install_dialog_ok);
        }
        showDialogTip(0, title, message, sure, getString(com.huawei.pay.R.string.cancel), false);
    }

    @Override
    public void showAuthCode(String authCode) {
        runOnUiThread(() -> dismissProgressAndShowError(authCode));
    }

    /**
     * Clears progress through the showProgress override, then shows a type-2 error dialog with the
     * given text and a single policy button.
     */
    public final void dismissProgressAndShowError(String authCode) {
        showProgress();
        showErrorMessage(2, authCode, getString(com.huawei.pay.R.string.know_the_policy), "", true);
    }

    @Override
    public void onActiveSuccess() {
        runOnUiThread(() -> dismissAndFinish());
    }

    public final void showToastNow(String toast) {
        showToast(toast);
    }

    @Override
    public void showAuthError(String toast) {
        runOnUiThread(() -> showToastNow(toast));
    }

    @Override
    public void setAuthState(int err, boolean show) {
        runOnUiThread(() -> showInstallDialog(err, show));
    }

    /**
     * Maps a tapped view id to the matching presenter selection. Any other id does nothing.
     */
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.bank_app_authen) {
            this.presenter.selectAppToApp();
        }
        if (id == R.id.otp_sms_authen) {
            this.presenter.selectCellPhone();
        }
        if (id == R.id.otp_email_authen) {
            this.presenter.selectEmail();
        }
    }

    @Override
    public void onActiveTimeout() {
        runOnUiThread(() -> showWaitingProgressIfIdle());
    }

    @Override
    public void onActiveFailure(String errorCode) {
        runOnUiThread(() -> showLoadingThenError(errorCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.debug(TAG, "onActivityResult ;requestCode=" + requestCode + " ;resultCode=" + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogPositiveClick(int who) {
        // Only dialog 0, from showInstallDialog, opens the bank app. If the launch throws, an
        // error dialog replaces it.
        if (who == 0) {
            try {
                IntesaUtil.openBankApp();
            } catch (HwWalletException e) {
                showErrorMessage(2,
                        getString(com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message),
                        getString(com.huawei.nfc.R.string.nfc_ok), "", true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        BancomatReportUtil.reportBackPress(TAG);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent", false);
        super.onNewIntent(intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        // Result handed back by the banking app after app-to-app verification
        if (safeIntent.getBooleanExtra("Yellow", false)) {
            String verifyResult = safeIntent.getStringExtra("verifyResult");
            String cryptoResult = safeIntent.getStringExtra("cryptoOTP");
            // Both extras must be present. A missing one is reported through onActiveFailure with
            // the same text used when the bank app cannot be opened.
            if (verifyResult == null || cryptoResult == null) {
                onActiveFailure(getString(com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message));
            } else {
                this.presenter.dealWithAppOtp(verifyResult, cryptoResult);
            }
        }
    }

    /**
     * Posts a cancel of any visible progress dialog. dismissAndFinish and
     * dismissProgressAndShowError call this to clear progress.
     */
    @Override
    public void showProgress() {
        runOnUiThread(() -> cancelProgressIfShowing());
    }

    public final void showLoadingIfIdle() {
        if (!isShowingProgress()) {
            showProgress(getString(com.huawei.pay.R.string.loading));
        }
    }

    /**
     * Posts showLoadingIfIdle, which shows a loading dialog only when none is visible.
     */
    @Override
    public void hideProgress() {
        runOnUiThread(() -> showLoadingIfIdle());
    }
}
