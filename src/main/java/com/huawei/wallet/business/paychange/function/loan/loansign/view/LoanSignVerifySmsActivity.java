/*
 * Drives the SMS-code step of loan signing. It reads the transaction id, bank id and signing
 * details from the launching intent, then has the presenter request and verify the code and send a
 * sign-confirm request built from the typed code. Presenter callbacks only post a message to
 * messageHandler, whose single switch does the screen updates. The code id, kept in pendingSmsCode
 * and in preferences under the bank id, links the verification step to the confirmation step.
 * Results reach the caller through fixed result codes.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeNewRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignVerifySmsContract;
import com.huawei.wallet.business.paychange.function.loan.loansign.presenter.LoanSignVerifySmsPresenter;
import com.huawei.wallet.business.paychange.function.loan.model.SignReqInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignConfirmResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanVerifySmsCodeActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;

public class LoanSignVerifySmsActivity extends CoinLoanVerifySmsCodeActivity implements LoanSignVerifySmsContract.View {
    /**
     * Message codes for messageHandler; each value selects one case in handleMessage and is posted
     * by one of the presenter callbacks below.
     */
    public static final int MSG_CLEAR_ERROR = 668;

    public static final int MSG_CONFIRM_FAIL = 621;

    public static final int MSG_CONFIRM_SUCCESS = 620;

    public static final int MSG_VERIFY_CODE_FAIL = 667;

    public static final int MSG_VERIFY_CODE_SUCCESS = 666;

    public static final String LOG_TAG = "LoanSignVerifySmsActivity";

    /**
     * Request code passed when opening the apply-result screen.
     */
    public static final int REQUEST_CODE_APPLY_RESULT = 65525;

    /**
     * Result returned to the caller when onActivityResult decides the flow must restart from the
     * first signing step.
     */
    public static final int RESULT_CODE_BACK_TO_FIRST_STEP = 60000;

    /**
     * Result returned when the user leaves with the back key or back gesture.
     */
    public static final int RESULT_CODE_CANCELLED = 59999;

    /**
     * Formatted into the success description on the apply-result screen; in this class it drives
     * no timer.
     */
    public static final int SMS_COUNTDOWN_SECONDS = 10;

    /**
     * Created in initData during onCreate.
     */
    public LoanSignVerifySmsContract.Presenter presenter;

    /**
     * Signing details from the intent; buildConfirmRequest copies its address fields.
     */
    public SignReqInfo signReqInfo;

    // Set from the message handler once the code was verified.
    public boolean verifyPassed;

    /**
     * Transaction id from bundle_trano, sent as the confirm request's transaction id.
     */
    public String transactionId2;

    /**
     * Bank id from bundle_bankid; keys the stored code id and sign status and tags every BI
     * report.
     */
    public String bankId;

    /**
     * Set by showConfirmError for error code 1033308; onActivityResult checks it before returning
     * RESULT_CODE_BACK_TO_FIRST_STEP.
     */
    public boolean needReturnToFirstStep;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted messages run there in the order sent.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Confirmation accepted: close the progress shown by verifySmsCode, record sign
                // status "1" for this bank, then open the result screen.
                case LoanSignVerifySmsActivity.MSG_CONFIRM_SUCCESS:
                    LogPayChange.logWarn(LoanSignVerifySmsActivity.LOG_TAG, "switch SIGNAPPLYCONFIRM_HANDLER_SUCCESS", false);
                    LoanSignVerifySmsActivity.this.cancelProgress();
                    MultiLoanCacheManager.saveSignStatus(LoanSignVerifySmsActivity.this, "1",
                        LoanSignVerifySmsActivity.getBankId(LoanSignVerifySmsActivity.this));
                    LoanSignVerifySmsActivity.goToApplyResult(LoanSignVerifySmsActivity.this);
                    break;
                // Only the progress is closed here; showConfirmError opens the failure page
                // itself.
                case LoanSignVerifySmsActivity.MSG_CONFIRM_FAIL:
                    LogPayChange.logWarn(LoanSignVerifySmsActivity.LOG_TAG, "switch SIGNAPPLYCONFIRM_HANDLER_FAIL", false);
                    LoanSignVerifySmsActivity.this.cancelProgress();
                    break;
                // A null or empty code id becomes ""; the value goes to pendingSmsCode and into
                // preferences under the bank id, so buildConfirmRequest can still find it when
                // pendingSmsCode is empty.
                case LoanSignVerifySmsActivity.MSG_VERIFY_CODE_SUCCESS:
                    String codeID = (String) msg.obj;
                    LoanSignVerifySmsActivity.setCodeId(LoanSignVerifySmsActivity.this, !TextUtils.isEmpty(codeID) ? codeID : "");

                    MutilPayChangeSPUtil.getInstance(LoanSignVerifySmsActivity.this)
                        .putString(LoanSignVerifySmsActivity.getBankId(LoanSignVerifySmsActivity.this), "paychange_loan_codeid",
                            LoanSignVerifySmsActivity.getCodeId(LoanSignVerifySmsActivity.this));
                    LoanSignVerifySmsActivity.setVerifyPassed(LoanSignVerifySmsActivity.this, true);
                    break;
                case LoanSignVerifySmsActivity.MSG_VERIFY_CODE_FAIL:
                    String cause = (String) msg.obj;
                    // Shows the given cause, or the generic server error text when the cause is
                    // null or empty.
                    LoanSignVerifySmsActivity.showErrorMessage(LoanSignVerifySmsActivity.this,
                        TextUtils.isEmpty(cause) ? LoanSignVerifySmsActivity.this.getString(PayChangeConstant.SERVER_ERROR_RES_ID) : cause);
                    break;
                case LoanSignVerifySmsActivity.MSG_CLEAR_ERROR:
                    // An empty error string clears the tip under the code field.
                    LoanSignVerifySmsActivity.getErrorTipLayout(LoanSignVerifySmsActivity.this).setError("");
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        initData();
    }

    /**
     * When the intent has no extras, transactionId2 and bankId stay null rather than "", because
     * the defaults apply only when a bundle exists.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            transactionId2 = bundle.getString("bundle_trano", "");
            bankId = bundle.getString("bundle_bankid", "");
            Serializable object = bundle.getSerializable("bundle_signbean");
            // A missing extra or one of another type leaves signReqInfo null.
            if (object instanceof SignReqInfo) {
                signReqInfo = (SignReqInfo) object;
            }
        }
        presenter = new LoanSignVerifySmsPresenter(this);
    }

    // Static helpers used by the message handler to reach activity state.
    public static String setCodeId(LoanSignVerifySmsActivity activity, String codeId) {
        // Writes the inherited pending code field, which buildConfirmRequest prefers over the
        // stored copy.
        activity.pendingSmsCode = codeId;
        return codeId;
    }

    public static String getBankId(LoanSignVerifySmsActivity activity) {
        return activity.bankId;
    }

    public static String getCodeId(LoanSignVerifySmsActivity activity) {
        return activity.pendingSmsCode;
    }

    public static boolean setVerifyPassed(LoanSignVerifySmsActivity activity, boolean verifyPassed) {
        activity.verifyPassed = verifyPassed;
        return verifyPassed;
    }

    public static void showErrorMessage(LoanSignVerifySmsActivity activity, String message) {
        activity.showErrorTip(message);
    }

    public static void goToApplyResult(LoanSignVerifySmsActivity activity) {
        activity.startApplyResultActivity();
    }

    public static HwErrorTipTextLayout getErrorTipLayout(LoanSignVerifySmsActivity activity) {
        return activity.smsCodeErrorTip;
    }

    /**
     * Opens the result screen with the bank id both as an extra and in the bundle, a success
     * title, and a description formatted with SMS_COUNTDOWN_SECONDS (10).
     */
    public final void startApplyResultActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_apply_applybankname", bankId);
        bundle.putString("bundle_apply_applyresult", getString(R.string.paychange_loan_sign_signconfirm_success));
        bundle.putString("bundle_apply_applyresultdes",
            getString(R.string.paychange_loan_sign_signconfirm_success_time, SMS_COUNTDOWN_SECONDS));
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        intent.setClass(this, LoanSignApplyResultActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_APPLY_RESULT);
    }

    /**
     * Builds OTP info from the code id and the typed code, a fresh SignReqInfo that copies only
     * province, city and district codes, job address and city, and risk info from the current
     * location. Requires signReqInfo to have been set by initData.
     */
    public final CoinLoanSignConfirmRequest buildConfirmRequest(String smsCode) {
        OtpInfo otpInfo = new OtpInfo();
        // Prefer the in-memory code id; when it is null or empty, fall back to the value saved
        // under this bank id, or "" if none was saved.
        otpInfo.setCodeId(
            TextUtils.isEmpty(pendingSmsCode)
                ? MutilPayChangeSPUtil.getInstance(this).getString(bankId, "paychange_loan_codeid", "")
                : pendingSmsCode);
        otpInfo.setOtpValue(smsCode);
        SignReqInfo signReqInfo = new SignReqInfo();
        signReqInfo.setProvinceCode(this.signReqInfo.getProvinceCode());
        signReqInfo.setCityCode(this.signReqInfo.getCityCode());
        signReqInfo.setDistrictCode(this.signReqInfo.getDistrictCode());
        signReqInfo.setJobAddress(this.signReqInfo.getJobAddress());
        signReqInfo.setCity(this.signReqInfo.getCity());

        String areaId = PayChangeCommonUtil.getLocationInfo(this);
        // trim() requires getSubAdminArea2 to return a non-null string.
        String city = WalletHmsLocationManager.getInstance().getSubAdminArea2().trim();
        PayChangeNewRiskInfo riskInfo = new PayChangeNewRiskInfo(this, "unknow", areaId, "0", city);
        CoinLoanSignConfirmRequest request = new CoinLoanSignConfirmRequest();
        request.setRiskInfo(riskInfo);
        request.setOtpInfo(otpInfo);
        request.setSignReqInfo(signReqInfo);
        request.setTransactionId(this.transactionId2);
        return request;
    }

    @Override
    public int getButtonName() {
        return R.string.huaweipay_sure;
    }

    @Override
    public void sendSmsCode() {
        // Skips the request when the presenter was never created.
        if (presenter != null) {
            presenter.requestSmsCode(bankId);
        }
    }

    @Override
    public int getTitleId() {
        return R.string.paychange_loan_sign_signconfirm_title;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showConfirmSuccess(CoinLoanSignConfirmResponse response) {
        // Posts the success message rather than touching views here, so the handler does the UI
        // work; the success BI report is sent right away.
        Message message = Message.obtain();
        message.what = MSG_CONFIRM_SUCCESS;
        messageHandler.sendMessage(message);
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "success", "action_paychange_loansign_loansignconfirm");
    }

    @Override
    public void showSmsCodeResult(boolean isSuccess, String msg) {
        Message message = Message.obtain();
        message.obj = msg;
        if (!isSuccess) {
            message.what = MSG_CLEAR_ERROR;
        } else {
            message.what = MSG_VERIFY_CODE_FAIL;
            PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, msg, "action_paychange_loansign_codeverify");
        }
        messageHandler.sendMessage(message);
    }

    @Override
    public void showConfirmError(CoinLoanSignConfirmResponse msg) {
        Message message = Message.obtain();
        message.what = MSG_CONFIRM_FAIL;
        messageHandler.sendMessage(message);
        // 1033308 is the only error code that sets needReturnToFirstStep.
        if (TextUtils.equals("1033308", msg.getErrorCode())) {
            needReturnToFirstStep = true;
        }
        String content = getString(R.string.paychange_deposit_sign_fail);
        String title = getString(R.string.paychange_loan_sign_signconfirm_title);
        // The failure page shows a fixed sign-fail text together with the response's error code,
        // error message and cause text.
        PayChangeCommonUtil.startMultiResultPage(this,
            new MultiResultInfo(false, title, content,
                msg.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)), msg.getErrorCode(),
                msg.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "", bankId));
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, msg.getErrorCode(), "action_paychange_loansign_loansignconfirm");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 65533 from a child screen is passed straight back to this screen's caller.
        if (65533 == resultCode) {
            setResult(65533);
            finish();
        }
        // Request 11001 ends this screen with RESULT_CODE_BACK_TO_FIRST_STEP unless
        // showConfirmError set needReturnToFirstStep.
        if (11001 == requestCode && !needReturnToFirstStep) {
            LogPayChange.logWarn(LOG_TAG, "return the first step of loanSign!", false);
            setResult(RESULT_CODE_BACK_TO_FIRST_STEP);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Closing with RESULT_CODE_CANCELLED lets the caller tell a user exit apart from a
        // finished flow.
        setResult(RESULT_CODE_CANCELLED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init runs before super.onCreate, so the bank id, the signing details and the presenter
        // already exist while the base class sets up.
        init();
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(LOG_TAG, "Start LoanSignVerifySmsActivity.", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors onBackPressed: cancelled result, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CODE_CANCELLED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showSmsCodeId(String codeId) {
        // Verification succeeded: the code id is handed to the handler for storage, and the
        // success BI report is sent.
        Message message = Message.obtain();
        message.obj = codeId;
        message.what = MSG_VERIFY_CODE_SUCCESS;
        messageHandler.sendMessage(message);
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "success", "action_paychange_loansign_codeverify");
    }

    @Override
    public void verifySmsCode(String smsCode) {
        LogPayChange.logWarn(LOG_TAG, "on click success to applysign confirm ", false);
        CoinLoanSignConfirmRequest confirmRequest = buildConfirmRequest(smsCode);
        confirmRequest.setBankId(bankId);
        // The progress stays up until the handler receives the confirm success or fail message.
        showProgress(getString(R.string.paychange_loadding));
        presenter.confirmSignApply(confirmRequest);
    }
}
