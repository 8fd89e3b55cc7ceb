/*
 * Runs pay password verification, then fetches a financial token and returns the outcome to its
 * caller. onCreate calls showPayPassCheck, which either opens verification or, when no pay
 * password is set, asks the user to set one. onPayPassVerifySuccess builds clientPassInfo and runs
 * GetFinancialTokenTask on a pool thread; the task's callback posts a GetFinancialTokenEvent back
 * here through EventBus. getTokenCallBack then sets RESULT_SUCCESS with clientPassInfo, or
 * RESULT_FAILED with ERROR_CODE_TOKEN_FAILED, and finishes. The cancel and failure paths set
 * RESULT_FAILED and finish.
 */
package com.huawei.wallet.business.financialcommon.api.token.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.util.FingerUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.FinancialToken;
import com.huawei.wallet.business.financialcommon.api.token.common.GetFinancialTokenEvent;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallbackImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialAuthActivity extends BaseActivity implements View.OnClickListener, ButtonBarLayout.OnItemClickListener {
    public static final String TAG = "FinancialAuthActivity";

    /**
     * Built lazily in showPayPassCheck and passed, encrypted, to the set-password screen.
     */
    public InitParams initParams;

    /**
     * Set in onPayPassVerifySuccess and returned in the success result intent.
     */
    public ClientPassInfo clientPassInfo;

    /**
     * Dialog id for the set-pay-password prompt, matched in the three dialog callbacks.
     */
    public static final int REQUEST_CODE_SET_PAY_PASS = 10112233;

    public static final int REQUEST_CODE_VERIFY_PAY_PASS = 10112234;

    private void showPayPassCheck() {
        LogC.i(TAG, "showPayPass CommonBaseActivity", false);
        // Fresh params are created when they are missing or lack a merchant key, using the package
        // name and the current account's user id.
        if (initParams == null || initParams.getMerchantKey() == null) {
            initParams = InitParams
                    .createForPackage(getApplicationContext().getPackageName());
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            initParams.setMerchantKey(accountInfo.getUserId());
        }
        final String userId = AccountManager.getInstance().getUserId();
        // This stored flag alone picks the path: verify an existing pay password, or prompt the
        // user to set one.
        final boolean isPayPwdSet = NFCPreferences.getInstance(this)
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        if (isPayPwdSet) {
            // Verification is shown only from updateAllFinger's call callback; its cancel ends the
            // screen with RESULT_FAILED.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogC.i(TAG, "showVerifyPayPass", false);
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.i(TAG, "updateAllFinger cancel.", false);
                    setResult(FinancialToken.RESULT_FAILED);
                    finish();
                }
            });
        } else {
            showDialogTip(REQUEST_CODE_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(R.string.go_settings),
                    getResources().getString(R.string.cancel), false);
        }
    }

    /**
     * Runs on the main thread for every GetFinancialTokenEvent posted while this activity is
     * registered, not only for its own task. A null or successful event returns clientPassInfo. A
     * failure returns only ERROR_CODE_TOKEN_FAILED, and the server's code is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenCallBack(GetFinancialTokenEvent getFinancialTokenEvent) {
        if (getFinancialTokenEvent == null || getFinancialTokenEvent.isSuccess()) {
            cancelProgress();
            SafeIntent resultIntent = new SafeIntent(new Intent());
            resultIntent.putExtra(ClientPassInfo.KEY_CLIENT_PASS_INFO, clientPassInfo);
            setResult(FinancialToken.RESULT_SUCCESS, resultIntent);
        } else {
            LogC.e(TAG, "Get Financial Token failed!, ErrorCode is " + getFinancialTokenEvent.getMessage());
            cancelProgress();
            SafeIntent resultIntent = new SafeIntent(new Intent());
            resultIntent.putExtra(FinancialToken.ERROR_CODE, FinancialToken.ERROR_CODE_TOKEN_FAILED);
            setResult(FinancialToken.RESULT_FAILED, resultIntent);
        }
        finish();
    }


    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }


    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogC.i(TAG, "onAlertDialogKeyBack what = " + what, false);
        // Pressing back on the set-password prompt counts as a failure, the same as its negative
        // button.
        switch (what) {
            case REQUEST_CODE_SET_PAY_PASS:
                hideDialogFragment();
                setResult(FinancialToken.RESULT_FAILED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogC.i(TAG, "onAlertDialogNegativeClick what = " + what, false);
        switch (what) {
            case REQUEST_CODE_SET_PAY_PASS:
                hideDialogFragment();
                setResult(FinancialToken.RESULT_FAILED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogC.i(TAG, "onAlertDialogPositiveClick what = " + what, false);
        switch (what) {
            // Positive starts the set-password screen with encrypted initParams and finishes
            // without setting a result, so the caller gets the default canceled result.
            case REQUEST_CODE_SET_PAY_PASS:
                SafeIntent intent = new SafeIntent(new Intent(mContext, GuideSetPayPasswordActivity.class));
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
                SafeStartActivityUtil.startActivityPlain(this, intent);
                hideDialogFragment();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        ViewClickInstrumentation.clickOnView(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d(TAG, "FinancialAuthActivity onCreate", false);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureKeyboard(this);
        showPayPassCheck();
        // Registration lasts until onDestroy, and an event posted after that is not delivered
        // here.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onPause() {
        cancelProgress();
        super.onPause();
    }

    /**
     * 密码验证失败回调。
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyAllFingerResponse) {
        super.onPayPassVerifyFail(errorCode, verifyAllFingerResponse);
        LogC.i(TAG, "Pass verify failed. the errorcode is " + errorCode, false);
        // Only code "-1" sets RESULT_FAILED. Any other code finishes with whatever result was set
        // earlier, by default canceled; errorCode must be non-null.
        if (errorCode.equals("-1")) {
            setResult(FinancialToken.RESULT_FAILED);
        }
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String signData, int signType) {
        super.onPayPassVerifySuccess(signData, signType);
        LogC.i(TAG, "Pass verify success.", false);
        SafeIntent intent = new SafeIntent(getIntent());
        // The caller can pass needShowProgress=false to skip the loading indicator; by default it
        // is shown.
        if (intent.getBooleanExtra("needShowProgress", true)) {
            showProgress(getString(com.huawei.pay.R.string.loading));
        }

        // clientPassInfo is built from the FingerUtil type and sign data for the result intent.
        // The task instead gets the raw signData, with signType as its index, and applies its own
        // prefixes and encryption, so the two carry differently formed credentials.
        clientPassInfo = ClientPassInfo.generateClientPassInfo(FingerUtil.getTypeByCode(signType),
                FingerUtil.buildSignDataByCode(signData, signType));
        // The token request runs off the UI thread, and its outcome comes back only through
        // getTokenCallBack.
        ThreadPoolFactory.executeByType(10010, TAG,
                "GetFinancialTokenTask",
                new GetFinancialTokenTask(this, signData, String.valueOf(signType),
                        new GetFinancialTokenCallbackImpl(this)));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }
}
