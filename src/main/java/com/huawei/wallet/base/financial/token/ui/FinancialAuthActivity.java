/*
 * Screen that has the user verify a pay password or fingerprint, then fetches and stores a
 * financial auth token and returns a result code to its caller. onCreate prepares the init params
 * and does one of two things: it starts verification when the pay-password flag in NFCPreferences
 * is set, or it shows a dialog leading to the set-password screen. A successful verification runs
 * GetFinancialTokenTask on the thread pool, and its callback posts a GetFinancialTokenEvent that
 * getTokenCallBack receives on the main thread. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy. Result 10 marks a stored token, and 23 marks a cancelled
 * fingerprint update or a verification error of "-1".
 */
package com.huawei.wallet.base.financial.token.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.base.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.financial.token.common.GetFinancialTokenEvent;
import com.huawei.wallet.base.financial.token.task.GetFinancialTokenTask;
import com.huawei.wallet.base.financial.token.task.callback.GetFinancialTokenCallbackImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialAuthActivity extends BaseActivity implements View.OnClickListener,
        ButtonBarLayout.OnItemClickListener {
    // Dialog id of the "set pay password" prompt
    private static final int REQUEST_CODE_SET_PAY_PASS = 10112233;

    /**
     * Carries the user id into the set-password screen. On a fresh instance the field is null, so
     * onCreate builds it from the package name and the current account's user id.
     */
    private InitParams initParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d("FinancialAuthActivity", "FinancialAuthActivity onCreate", false);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureKeyboard(this);
        if (this.initParams == null || this.initParams.getUserId() == null) {
            this.initParams = InitParams.newInstance(getApplicationContext().getPackageName());
            this.initParams.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        }
        checkPayPassword();
        EventBus.getDefault().register(this);
    }

    private void checkPayPassword() {
        LogC.i("FinancialAuthActivity", "showPayPass CommonBaseActivity", false);
        final String accountId = AccountManager.getInstance().getAccountId();
        // The flag defaults to false, so when no value is stored the set-password dialog is shown
        // instead of verification.
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            // Fingerprint data is refreshed first. Verification opens only from call(), and
            // cancel() ends the screen with result 23.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogC.i("FinancialAuthActivity", "showVerifyPayPass", false);
                    FinancialAuthActivity.this.showVerifyPayPass(accountId, "",
                            true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.i("FinancialAuthActivity", "updateAllFinger cancel.", false);
                    FinancialAuthActivity.this.setResult(23);
                    FinancialAuthActivity.this.finish();
                }
            });
            return;
        }
        // The positive, negative and back actions on this dialog are handled by the onAlertDialog
        // methods, which match it by REQUEST_CODE_SET_PAY_PASS.
        showDialogTip(REQUEST_CODE_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title),
                getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings),
                getResources().getString(R.string.cancel), false);

    }

    @Override
    public void onItemClick(int operateType) {
    }

    /**
     * Starts the token fetch once verification succeeds. verifyType is passed as a decimal string
     * so it matches the keys of GetFinancialTokenTask's type map; for example, 1 becomes "1" and
     * is tagged as a fingerprint.
     */
    @Override
    public void onPayPassVerifySuccess(String verifyData, int verifyType) {
        super.onPayPassVerifySuccess(verifyData, verifyType);
        LogC.i("FinancialAuthActivity", "Pass verify success.", false);
        showProgress(getString(com.huawei.pay.R.string.loading));
        LogC.i("FinancialAuthActivity", "financial token auth start", false);
        // The callback is given this activity as its context, while the task keeps only the
        // application context.
        GetFinancialTokenTask task = new GetFinancialTokenTask(this, verifyData, String.valueOf(verifyType), new GetFinancialTokenCallbackImpl(this));
        LogC.i("FinancialAuthActivity", "financial token auth end", false);
        // The request runs off the main thread. The progress shown above stays until
        // getTokenCallBack or onPause cancels it.
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * EventBus delivers this on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenCallBack(GetFinancialTokenEvent event) {
        // A null event is handled like success. Every path finishes the activity, but only this
        // branch sets result 10.
        if (event == null || event.isSuccess()) {
            cancelProgress();
            setResult(10);
        } else {
            LogC.e("FinancialAuthActivity", "Get Financial Token failed!, ErrorCode is " + event.getToken());
        }
        finish();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.i("FinancialAuthActivity", "Pass verify failed. the errorcode is " + errorCode, false);
        // Only error code "-1" maps to result 23, and other codes finish without setting a result
        // here. errorCode is dereferenced, so it must be non-null.
        if (errorCode.equals("-1")) {
            setResult(23);
        }
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogC.i("FinancialAuthActivity", "onAlertDialogPositiveClick what = " + what, false);
        if (what == REQUEST_CODE_SET_PAY_PASS) {
            SafeIntent intent = new SafeIntent(new Intent(this, GuideSetPayPasswordActivity.class));
            // The init params travel encrypted in the intent to the set-password screen.
            ParamsEncryptUtil.putEncryptedParams(intent, this.initParams);
            startActivity(intent);
            dismissAlertDialog();
            // This screen closes right away, and nothing here resumes verification after the
            // password is set.
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogC.i("FinancialAuthActivity", "onAlertDialogNegativeClick what = " + what, false);
        if (what == REQUEST_CODE_SET_PAY_PASS) {
            // Declining to set a password closes the screen without setting a result code.
            dismissAlertDialog();
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogC.i("FinancialAuthActivity", "onAlertDialogKeyBack what = " + what, false);
        if (what == REQUEST_CODE_SET_PAY_PASS) {
            dismissAlertDialog();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPause() {
        // Hides the loading indicator whenever the screen leaves the foreground, including failure
        // paths where getTokenCallBack does not cancel it.
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events posted after destruction from reaching this activity.
        EventBus.getDefault().unregister(this);
    }
}
