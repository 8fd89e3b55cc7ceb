/*
 * Entry screen for an online payment. It reads the pay data from the launching intent, logs in,
 * picks a regional presenter and starts payment. It then acts as the presenter's view, forwarding
 * check results back to the presenter and finishing with a result intent. Payment begins only
 * after the login callback, so `presenter` is null until then. Any recreation from saved state
 * ends the screen at once instead of restarting the payment.
 */
package com.huawei.wallet.bankcard.onlinepay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.china.nopay.OnlinePayStartChinaNoPayImpl;
import com.huawei.wallet.bankcard.onlinepay.business.china.pay.OnlinePayStartChinaPayImpl;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl.OnlinePayStartOverSeaImpl;
import com.huawei.wallet.bankcard.onlinepay.presenter.inter.IPresenterOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayResultCallbackUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.CommonUtil;

public class OnlinePayStartActivity extends BaseActivity implements IViewOnlinePayStart {

    public static final String TAG = "OnlinePayStartActivity";

    public static final String KEY_IS_RESTART = "is_restart";

    public IPresenterOnlinePayStart presenter;

    public String payData;

    public Bundle payExtras;

    public long payStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WalletProcessAnalysisUtil.recordProcess("Wallet_110", "start union online pay, OnlinePayStartActivity create");
        LogOnlinePay.logVerboseWithFlag(TAG, "onCreate", false);

        // `onSaveInstanceState` always stores this flag, so a screen rebuilt from saved state
        // finishes immediately rather than running login and payment a second time.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_RESTART)) {
            LogOnlinePay.logVerboseWithFlag(TAG, "restart", false);
            finish();
            return;
        }

        // Set before `initData` because both the login call and `getPresenter` read `mContext`.
        mContext = this;

        if (checkIntentData()) {
            initData();
        } else {
            // No usable pay data: the caller gets `RESULT_OK` with code "100001" and message
            // "params validate".
            finishWithResult(100001, "params validate");
        }
    }

    private void initData() {
        Handler handler = new Handler();
        Runnable showProgressRunnable = new Runnable() {
            @Override
            public void run() {
                OnlinePayStartActivity.this.showProgress(
                        OnlinePayStartActivity.this.getString(R.string.nfc_loading));

            }
        };
        // The loading spinner appears only if login takes longer than 2000 ms; both login
        // callbacks remove the pending runnable and cancel any spinner already shown.
        handler.postDelayed(showProgressRunnable, 2000);
        AccountManager.getInstance().login(mContext, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                handler.removeCallbacks(showProgressRunnable);
                OnlinePayStartActivity.this.cancelProgress();
                LogOnlinePay.logVerbose(TAG, "onLoginSuccess");
                // `presenter` is created only here, so the view callbacks below that use it
                // without a null check must not arrive before login completes.
                presenter = getPresenter();
                int startPayResult = presenter.startPay(payData, payExtras);
                if (startPayResult != 0) {
                    onPayError(100007, " start pay result is " + startPayResult);
                }
            }

            @Override
            public void onLoginError(int loginStatus) {
                // A login error does not stop the flow: payment is started exactly as on success.
                handler.removeCallbacks(showProgressRunnable);
                OnlinePayStartActivity.this.cancelProgress();
                LogOnlinePay.logVerbose(TAG, "onLoginError ,errorCode is " + loginStatus);
                presenter = getPresenter();
                int startPayResult = presenter.startPay(payData, payExtras);
                if (startPayResult != 0) {
                    onPayError(100007, " start pay result is " + startPayResult);
                }
            }
        });
    }

    public final boolean checkIntentData() {
        // The start time is stored while reporting and becomes the request id that `getRequestId`
        // returns for every later report of this payment.
        OnlinePayReportUtil.reportEventNoResult(payStartTime = System.currentTimeMillis(),
                OnlinePayStartActivity.class.getSimpleName(), "online_pay_start_pay", "");
        Intent intent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(intent.getBundleExtra("online_pay_external_data"));
        payExtras = bundle.getBundle();
        // "paydata" wins when both keys exist; with neither key `payData` stays null and the check
        // returns false.
        if (bundle.containsKey("paydata")) {
            payData = bundle.getString("paydata");
        } else if (bundle.containsKey("tn")) {
            payData = bundle.getString("tn");
        }
        boolean result = !TextUtils.isEmpty(payData);
        LogOnlinePay.logVerboseWithFlag(TAG, "checkIntentData result is " + result, false);
        return result;
    }

    public final void finishWithResult(int resultCode, String resultMsg) {
        LogOnlinePay.logVerboseWithFlag(TAG, "payResult", false);
        // Always returns `RESULT_OK`; the failure is carried in the intent, with the numeric code
        // turned to text, for example 100007 becomes "100007".
        setResult(Activity.RESULT_OK, OnlinePayResultCallbackUtil.buildCancelIntent("" + resultCode, resultMsg));
        finish();
    }

    @Override
    public void setProgressVisible(boolean isSuccess) {
        LogOnlinePay.logVerbose(TAG, "payPasswordCheckResult is " + isSuccess);
        // A false value does nothing here; on the wallet-query failure path the presenter
        // separately calls `onPayError`, which finishes the screen.
        if (isSuccess) {
            cancelProgress();
            // The retry passes an empty `Bundle` instead of the original `payExtras`.
            presenter.startPay(payData, new Bundle());
        }
    }

    @Override
    public void setNextButtonEnabled(boolean isSupport) {
        LogOnlinePay.logVerbose(TAG, "showSupportResult is" + isSupport);
        // Nothing happens when unsupported; the presenter is only asked to continue on a positive
        // check.
        if (isSupport) {
            presenter.continueAfterSupport();
        }
    }

    @Override
    public void onInitOrderResult(int resultCode) {
        // The result code is only logged; the available-card check runs for every value.
        LogOnlinePay.logVerbose(TAG, "availableCardCheckResult is" + resultCode);
        presenter.checkAvailableCard();
    }

    @Override
    public void onPayResult(int resultCode, Intent data) {
        LogOnlinePay.logVerbose(TAG, "paySuccess ");
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onPayError(int code, String errorMsg) {
        LogOnlinePay.logDebug(TAG, "payError errorCode is " + code);
        finishWithResult(code, errorMsg);
    }

    @Override
    public IPresenterOnlinePayStart getPresenter() {
        String countryCode = AccountPreferences.getInstance(mContext).getString("account_service_country_code", "");
        // Any non-empty code other than "CN", for example "DE", selects the overseas presenter. An
        // empty or "CN" code selects one of the two China presenters, depending on
        // `isDeviceUnsupported`.
        if (!TextUtils.equals(countryCode, "CN") && !TextUtils.isEmpty(countryCode)) {
            return new OnlinePayStartOverSeaImpl(this, this);
        } else {
            if (CommonUtil.isDeviceUnsupported()) {
                return new OnlinePayStartChinaPayImpl(this, this);
            } else {
                return new OnlinePayStartChinaNoPayImpl(this, this);
            }
        }
    }

    @Override
    public long getRequestId() {
        // `payStartTime` is set in `checkIntentData` during `onCreate`; the current-time fallback
        // gives a fresh value on each call and applies only before that.
        return payStartTime == 0 ? System.currentTimeMillis() : payStartTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogOnlinePay.logVerboseWithFlag(TAG, "onActivityResult. requestCode is " + requestCode + " and resultCode is " + resultCode, false);
        // Results can arrive before login has created the presenter; they are then dropped after
        // logging.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogOnlinePay.logVerbose(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOnlinePay.logVerboseWithFlag(TAG, "onResume", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogOnlinePay.logVerboseWithFlag(TAG, "onPause", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogOnlinePay.logVerboseWithFlag(TAG, "onDestroy", false);
        // Drops the "Wallet_110" process logger that `onCreate` and `startPay` record into.
        WalletProcessAnalysisUtil.removeLogger("Wallet_110");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        LogOnlinePay.logVerboseWithFlag(TAG, "onSaveInstanceState", false);
        // Written before `super` so the flag is part of the saved state that `onCreate` checks.
        savedInstanceState.putBoolean(KEY_IS_RESTART, true);
        super.onSaveInstanceState(savedInstanceState);
    }
}
