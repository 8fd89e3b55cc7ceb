/*
 * Confirms a coin loan with an SMS one-time code and sends the user to the matching result page.
 * onCreate reads account number, amount and bank id from the intent and turns off the next button.
 * sendSmsCode fetches a code on a pool thread, saves its code id per bank and turns the button on.
 * verifySmsCode shows progress, starts a 5 s countdown and runs confirmLoan on a pool thread,
 * where lock-guarded flags decide whether the reply or the countdown wins. A successful reply
 * starts TimeOutUtil polling, whose status handleQueryResult turns into a result page, and
 * onDestroy stops both timers.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanConfirmResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class CoinLoanActiveCardActivity extends CoinLoanVerifySmsCodeActivity {
    /**
     * Intent extra keys read by initData. MONEY_NUM_KEY is also passed on to the result page.
     */
    public static final String ACCOUNT_NO_KEY = "accountNo";
    /**
     * Matches the 5000 ms countdown started in verifySmsCode.
     */
    public static final long CONFIRM_TIMEOUT = 5000L;
    public static final String ENABLED_FLAG = "1";
    public static final String MONEY_NUM_KEY = "MoneyNum";
    public static final String SCENE_ID = "1033315";
    public static final String TAG = "CoinLoanActiveCardActivity";
    /**
     * accountNo, moneyNum and bankId come from the launching intent and stay null when it has no
     * extras.
     */
    public String accountNo;
    public String bankId;
    public LocalCountDown countDown;
    public String logPrefix = "";
    /**
     * mConfirmRet and mIsTimeOut are only touched while holding the activity's monitor. For a
     * given attempt, whichever of confirmLoan and the countdown's onFinish takes the lock first
     * decides the outcome.
     */
    public boolean mConfirmRet = false;
    public boolean mIsTimeOut = false;
    public String moneyNum;
    /**
     * Polls the trade result after the confirm call; kept so that onDestroy can stop it.
     */
    public TimeOutUtil tradeResultPoller;

    /**
     * Treats the confirmation as timed out when no response has arrived before the countdown ends.
     */
    public class LocalCountDown extends CountDownTimer {
        public LocalCountDown(long j, long j2) {
            super(j, j2);
        }

        @Override
        public void onTick(long j) {
        }

        @Override
        public void onFinish() {
            LogPayChange.logWarn(CoinLoanActiveCardActivity.TAG, "LocalCountDown onFinish", false);
            // If confirmLoan has already claimed the attempt, the reply wins and nothing happens
            // here. Otherwise the flag set below makes confirmLoan drop its late reply.
            synchronized (CoinLoanActiveCardActivity.this) {
                if (CoinLoanActiveCardActivity.this.mConfirmRet) {
                    return;
                }
                CoinLoanActiveCardActivity.this.mIsTimeOut = true;
            }
            // Runs on the timer callback but hides progress through runOnUiThread, then opens the
            // result page in the TimeOut state.
            CoinLoanActiveCardActivity.this.hideProgressOnUiThread();
            CoinLoanActiveCardActivity.this.startResultActivity("TimeOut");
        }
    }

    @Override
    public int getButtonName() {
        return R.string.nfc_next_step;
    }

    @Override
    public void sendSmsCode() {
        LogPayChange.logWarn(TAG, this.logPrefix + "Start to request active sms code.", false);
        // With no network only a toast is shown. Otherwise the code request runs on a pool thread,
        // because fetchSmsCode waits on the server call.
        if (!NetworkUtil.isNetworkConnected(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.no_network));
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getSmsCode", new Runnable() {
            public void run() {
                CoinLoanActiveCardActivity.this.fetchSmsCode();
            }
        });
    }

    @Override
    public int getTitleId() {
        return R.string.paychange_loan_comfirm_sure;
    }

    @Override
    public void onOtherClick(int i) {
        super.onOtherClick(i);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public boolean needSmsVerify() {
        // With no extras at all the SMS step is forced; otherwise the parent decides.
        if (new SafeIntent(getIntent()).getExtras() == null) {
            return true;
        }
        return super.needSmsVerify();
    }

    @Override
    public void setNextButtonEnabled(boolean z) {
        super.setNextButtonEnabled(z);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogPayChange.logWarn(TAG, this.logPrefix + "Quit CoinLoanActiveCardActivity on backPressed.", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a prefix that is already set has its parent-page marker swapped for "ActiveCard";
        // an empty one stays empty.
        if (!TextUtils.isEmpty(this.logPrefix)) {
            this.logPrefix = this.logPrefix.replace("CoinLoanVerifySmsCode", "ActiveCard");
        }
        LogPayChange.logWarn(TAG, this.logPrefix + "Start CoinLoanActiveCardActivity.", false);
        initData();
        // The next button stays off until fetchSmsCode succeeds and turns it on.
        setNextButtonEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Stopping the poller's queued query and the countdown keeps either from opening a result
        // page after this page is gone.
        cancelTimeout();
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogPayChange.logWarn(TAG, this.logPrefix + "Quit CoinLoanActiveCardActivity on Home Return ArrowClick.", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void verifySmsCode(String str) {
        LogPayChange.logWarn(TAG, "verifySmsCode", false);
        showProgress(getString(R.string.paychange_loan_loan_comfirm_loadding));
        // Both flags are reset under the lock before the countdown starts, so an earlier attempt's
        // outcome cannot carry over.
        synchronized (this) {
            this.mIsTimeOut = false;
            this.mConfirmRet = false;
        }
        // If the reply arrives after 3 s, confirmLoan gets there before the 5 s end, claims the
        // attempt and cancels the timer. If it arrives after 6 s, onFinish has already set
        // mIsTimeOut, and the reply is only logged.
        this.countDown = new LocalCountDown(5000L, 1000L);
        this.countDown.start();
        // Copied into a final local so the anonymous runnable can capture it.
        final String str2 = str;
        ThreadPoolFactory.executeByType(10010, TAG, "coinLoanConfirm", new WalletRunnable() {
            public void run() {
                CoinLoanActiveCardActivity.this.confirmLoan(str2);
            }
        });
    }

    private void initData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.accountNo = extras.getString(ACCOUNT_NO_KEY);
            this.moneyNum = extras.getString(MONEY_NUM_KEY);
            this.bankId = extras.getString("bankId");
        }
    }

    public final void confirmLoan(String str) {
        CoinLoanConfirmRequest coinLoanConfirmRequest = new CoinLoanConfirmRequest();
        coinLoanConfirmRequest.setBankId(this.bankId);
        coinLoanConfirmRequest.setTransactionId(this.transactionId);
        OtpInfo otpInfo = new OtpInfo();
        // Pairs the typed code with the code id that fetchSmsCode saved for this bank; if none was
        // saved, the default empty string is sent.
        otpInfo.setCodeId(MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "paychange_loan_codeid", ""));
        otpInfo.setOtpValue(str);
        coinLoanConfirmRequest.setOtpInfo(otpInfo);
        coinLoanConfirmRequest.setRiskInfo(new PayChangeRiskInfo(this, "", "", ""));
        // Server call made on the pool thread; its reply may be null.
        CoinLoanConfirmResponse confirmLoan = new CoinLoanServiceImpl(this.mContext).confirmLoan(coinLoanConfirmRequest);
        boolean inTime;
        // Checked and set under the same lock as onFinish, so a reply that arrives after the
        // countdown has ended is dropped.
        synchronized (this) {
            inTime = !this.mIsTimeOut;
            if (inTime) {
                this.mConfirmRet = true;
            }
        }
        if (inTime) {
            // Stops the timer. Should onFinish still run, mConfirmRet already makes it return
            // without effect.
            runOnUiThread(new Runnable() {
                public void run() {
                    CoinLoanActiveCardActivity.this.cancelCountDown();
                }
            });
            // A null reply or any nonzero returnCode goes to the failure page.
            if (confirmLoan == null || confirmLoan.returnCode != 0) {
                handleConfirmFailure(confirmLoan);
                return;
            }
            LogPayChange.logWarn(TAG, "success", false);
            String transactionId = confirmLoan.getTransactionId();
            // A transaction id is needed to poll the final trade state; without one the user sees
            // the TimeOut page.
            if (!TextUtils.isEmpty(transactionId)) {
                queryTradeResult(transactionId);
            } else {
                hideProgressOnUiThread();
                startResultActivity("TimeOut");
            }
            // Reported as success once the confirm call itself succeeds, whatever the later trade
            // result is.
            PayChangeBiReportUtil.reportOpenBi(this.mContext, TAG, this.bankId, "success", "action_paychange_loanborrow_verify_smscode");
            return;
        }
        LogPayChange.logWarn(TAG, "the confirm is over 5s", false);
    }

    public final void queryTradeResult(String str) {
        LogPayChange.logWarn(TAG, "start queryTradeResult", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        this.tradeResultPoller = timeOutUtil;
        timeOutUtil.setSceneId(this.bankId);
        // The callback passes its four strings unchanged to handleQueryResult.
        timeOutUtil.startWithNewCallBack(this, str, new TimeNewOutCallBack() {
            public final void resultCallBack(String str, String str2, String str3, String str4) {
                CoinLoanActiveCardActivity.this.handleQueryResult(str, str2, str3, str4);
            }
        });
    }

    public final void handleQueryResult(String str, String str2, String str3, String str4) {
        String str5;
        // Every outcome, including an unknown status, first hides progress and cancels the
        // countdown.
        hideProgressOnUiThread();
        runOnUiThread(new Runnable() {
            public void run() {
                CoinLoanActiveCardActivity.this.cancelCountDown();
            }
        });
        // Status comparisons ignore case, so "success" matches as well as "SUCCESS".
        if ("SUCCESS".equalsIgnoreCase(str)) {
            try {
                // The third string is parsed as a confirm response only to read its manual-check
                // flag. Malformed JSON counts as having no flag.
                str5 = new Gson().fromJson(str3, CoinLoanConfirmResponse.class).getIsManunalCheck();
            } catch (JsonSyntaxException unused) {
                LogPayChange.logDebug(TAG, "fromJson is exception", false);
                str5 = "";
            }
            if (!TextUtils.isEmpty(str5)) {
                // A flag of "1" shows Processing. Any other non-empty value, an empty flag or a
                // parse failure shows Processed.
                if ("1".equals(str5)) {
                    startResultActivity("Processing");
                } else {
                    startResultActivity("Processed");
                }
            } else {
                LogPayChange.logDebug(TAG, "isManualCheck is null", false);
                startResultActivity("Processed");
            }
        } else if ("FAIL".equalsIgnoreCase(str)) {
            LogPayChange.logDebug(TAG, "query result fail", false);
            // The three strings fill the same MultiResultInfo slots that handleConfirmFailure
            // fills with error message, error code and cause message.
            PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, getString(getTitleId()), getString(R.string.paychange_loan_comfirm_failed1), str3, str2, str4, "", this.bankId));
        } else if ("PROCESS".equalsIgnoreCase(str)) {
            LogPayChange.logDebug(TAG, "query result timeout", false);
            // A trade still processing at the end of polling is shown as TimeOut.
            startResultActivity("TimeOut");
        } else {
            // Any other status is only logged. No result page opens, so the user stays here with
            // the progress hidden.
            LogPayChange.logWarn(TAG, "status is" + str, false);
        }
    }

    public final void startResultActivity(String str) {
        // The result page gets ShowType (TimeOut, Processing or Processed) and AccountNo in a
        // bundle, plus MoneyNum and bankId as separate extras.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putString("AccountNo", this.accountNo);
        bundle.putString("ShowType", str);
        safeIntent.putExtra(MONEY_NUM_KEY, this.moneyNum);
        safeIntent.putExtra("bankId", this.bankId);
        safeIntent.putExtras(bundle);
        safeIntent.setClass(this, CoinLoanConfirmSuccessActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    /**
     * Runs on the pool thread started by sendSmsCode and waits on the code request.
     */
    public final void fetchSmsCode() {
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(this.bankId);
        getCodeRequest.setCodeType(CoinConstants.OtpType.LOAN_APPLY);
        GetCodeResponse applyOtpCode = new CommonServiceImp(this.mContext).applyOtpCode(getCodeRequest);
        // A null reply becomes a -99 response, so a single success check follows.
        if (applyOtpCode == null) {
            LogPayChange.logWarn(TAG, "coinLoan Get verify fail.", false);
            applyOtpCode = new GetCodeResponse();
            applyOtpCode.setReturnCode(-99);
        }
        if (applyOtpCode.getReturnCode() == 0) {
            // The code id is kept in memory and also stored per bank, which is where confirmLoan
            // later reads it.
            this.pendingSmsCode = applyOtpCode.getCodeId();
            MutilPayChangeSPUtil.getInstance(this).putString(this.bankId, "paychange_loan_codeid", this.pendingSmsCode);
            runOnUiThread(new Runnable() {
                public void run() {
                    CoinLoanActiveCardActivity.this.enableSmsInputOnUi();
                }
            });
            PayChangeBiReportUtil.reportOpenBi(this.mContext, TAG, this.bankId, "success", "action_paychange_loanborrow_get_smscode");
        } else {
            LogPayChange.logDebug(TAG, "coinLoan Get verify fail.", false);
            ToastManager.showToastText(this, applyOtpCode.getErrorCodeMsg(""));
            PayChangeBiReportUtil.reportOpenBi(this.mContext, TAG, this.bankId, "fail", "action_paychange_loanborrow_get_smscode");
        }
        // Called on both success and failure, so the parent learns the init step has finished
        // either way.
        onInitFinished();
    }

    public final void enableSmsInputOnUi() {
        setNextButtonEnabled(true);
    }

    public final void handleConfirmFailure(@Nullable CoinLoanConfirmResponse coinLoanConfirmResponse) {
        // A null reply becomes a response with result code -99, so the failure page can still be
        // built.
        if (coinLoanConfirmResponse == null) {
            coinLoanConfirmResponse = new CoinLoanConfirmResponse();
            coinLoanConfirmResponse.setResultCode(-99);
        }
        LogPayChange.logDebug(TAG, "verifySmsCode error" + coinLoanConfirmResponse.getErrorCode(), false);
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, getString(getTitleId()), getString(R.string.paychange_loan_comfirm_failed1), coinLoanConfirmResponse.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)), coinLoanConfirmResponse.getErrorCode(), coinLoanConfirmResponse.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "", this.bankId));
        PayChangeBiReportUtil.reportOpenBi(this.mContext, TAG, this.bankId, "fail", "action_paychange_loanborrow_verify_smscode");
        // Progress is hidden through the UI thread after the failure page has been started.
        hideProgressOnUiThread();
    }

    /**
     * Drops the pending trade-result query, so no further poll starts once the page is gone.
     */
    public final void cancelTimeout() {
        TimeOutUtil poller = this.tradeResultPoller;
        if (poller != null) {
            poller.handler.removeMessages(TimeOutUtil.MSG_QUERY);
        }
    }

    public final void cancelCountDown() {
        // Null until verifySmsCode first runs; the check covers calls from onDestroy before any
        // attempt.
        CountDownTimer localCountDown = this.countDown;
        if (localCountDown != null) {
            localCountDown.cancel();
        }
    }

    /**
     * Can be called from pool and timer threads, because the dismissal is posted to the UI thread.
     */
    private void hideProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                CoinLoanActiveCardActivity.this.cancelProgress();
            }
        });
    }
}
