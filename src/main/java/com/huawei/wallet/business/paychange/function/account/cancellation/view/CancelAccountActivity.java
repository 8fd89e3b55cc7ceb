/*
 * Runs the screen that closes a pay-change account for one bank. It checks preconditions, asks for
 * the payment password, and then steps through confirmation dialogs, a face photo capture and a
 * one-time password before it opens a result page. The presenter is built with this view. View
 * callbacks, which may arrive off the main thread, post message codes to LocalHandler so that
 * dialogs open on the main thread. Each dialog type number is tied to its positive-button action
 * in onAlertDialogPositiveClick. Request code 11001 makes the activity finish when the result page
 * or the reason page returns.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.StatusBarUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.activity.PayChangeCancelAccountResultActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.activity.PayChangeNotAllowedCancellationReasonActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.presenter.IPayChangeCancelAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.cancellation.presenter.impl.PayChangeCancelAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroBuyCheckCancelAccount;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Cancel Account Activity
 */
public class CancelAccountActivity extends BaseFriendPermissionActivity implements CancelAccountViewInterface {
    /**
     * Only this failure code closes the activity in onPayPassVerifyFail; any other failure leaves
     * the screen open.
     */
    public static final String PAY_PASS_CANCEL_CODE = "-1";

    public static final String ZERO_VALUE = "0";

    public static final String TAG = "CancelAccountActivity";

    /**
     * Request code for the face-photo capture. Its result is read in onActivityResult, where
     * result 200 carries the photo and result 205 carries an error.
     */
    public static final int REQUEST_CODE_FACE_VERIFY = 30000;

    /**
     * Dialog shown after the password passes; its positive button starts the account status check.
     */
    public static final int DIALOG_CHECK_ACCOUNT_TYPE = 5;

    /**
     * Created with the activity. Because it keeps only a weak reference, messages handled after
     * the activity is collected are logged and dropped.
     */
    public final LocalHandler handler = new LocalHandler(this);

    public final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Replaced each time showOtpDialog runs; its callbacks route verify, back and dismiss events
     * into this activity.
     */
    public PaychangeOtpDialog otpDialog;

    public IPayChangeCancelAccountPresenter presenter;

    /**
     * Stays null until the first OTP submit. Once it is set, handleCancelResult reports to it
     * instead of opening the result page.
     */
    public OtpVerifyResultCallback otpVerifyCallback;

    /**
     * Read from the launch extras in initData and stays null if there are none. It is passed to
     * most lookups and to the pages this screen opens.
     */
    public String bankId;

    /**
     * This field, transactionIdentity and codeIdentity are set together in onOtpCodeReceived and
     * copied into the OTP dialog arguments, so they must be set before MSG_OTP_CODE_RECEIVED is
     * handled.
     */
    public String mobileNumber;

    public String transactionIdentity;

    public String codeIdentity;

    /**
     * Forwarded to the result page only on success; it is false unless the launch extras set it.
     */
    public boolean cancelIsReturnInvokePage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureFlags(this);
        LogPayChange.logWarn(TAG, "onCreate", false);
        StatusBarUtil.getInstance().setImmersiveStatusBar(this);

        // initData must run first because it creates the presenter and reads bankId, and both
        // later steps use them.
        initData();
        // The zero-buy result comes back later through postZeroBuyResult. The password prompt does
        // not wait for it, because verifyPayPass only queues a message that is handled after
        // onCreate returns.
        checkZeroBuyCancelAccount();
        verifyPayPass();
    }

    private void initData() {
        // An already set presenter is kept, not replaced.
        if (this.presenter == null) {
            this.presenter = new PayChangeCancelAccountPresenter(this);
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without extras, both values keep their defaults, false and null.
        if (safeIntent.getExtras() != null) {
            SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
            this.cancelIsReturnInvokePage = safeBundle.e("cancelIsReturnInvokePage");
            this.bankId = safeBundle.i0("bankId");
        }
        LogPayChange.logWarn(TAG, "initData cancelIsReturnInvokePage = " + this.cancelIsReturnInvokePage, false);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    public final void checkZeroBuyCancelAccount() {
        new ZeroBuyCheckCancelAccount(this.bankId)
                .checkPreCancelAccount(this::postZeroBuyResult);
    }

    public final void postZeroBuyResult(Boolean cancelEnable) {
        // The check may report on any thread, so the result is moved to the UI thread before any
        // dialog is shown.
        UIUtil.runOnUiThread(()-> handleZeroBuyResult(cancelEnable));
    }

    public final void handleZeroBuyResult(Boolean cancelEnable) {
        checkCancelConditions(cancelEnable);
    }

    /**
     * Shows at most one prompt, in priority order. A status of "7" only toasts and stops. A CGB
     * account with both a merged withdraw amount and an invalid date gets dialog 712. A disabled
     * cancel gets dialog 9000. Otherwise, a non-empty, non-"0" activity amount gets the
     * red-package dialog. cancelEnable is unboxed, so it must be non-null whenever the first two
     * cases do not apply.
     */
    public final void checkCancelConditions(Boolean cancelEnable) {
        if (TextUtils.equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId), "7")) {
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.paychange_canceling_tips));
            return;
        }
        String withDrawMoeyMerge = BankAccountUtil.getInstance().getMergePackageConsume(this, "", this.bankId);
        // Both values default to an empty string, which makes the CGB branch below fail its
        // isEmpty checks.
        String invalidDateFormate = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "payChange_invalidDate", "");
        String invalidDate = getResources().getString(R.string.paychange_redpackage_tips1, withDrawMoeyMerge, invalidDateFormate);
        String activityMoeyMerge = BankAccountUtil.getInstance().getMergePackage(this, "", this.bankId);
        if (TextUtils.equals(this.bankId, "CGB") && !TextUtils.isEmpty(withDrawMoeyMerge) && !TextUtils.isEmpty(invalidDateFormate)) {
            // Its positive button asks for the password again through type 712; its negative
            // button closes the screen.
            showDialogTip(712, null, invalidDate, getResources().getString(R.string.paychange_cancel_account_not_allowed_activity_title), getResources().getString(R.string.hwpay_cancel), false);
        } else if (!cancelEnable.booleanValue()) {
            // Type 9000 closes the screen whichever way it is left, because positive, negative and
            // back all finish.
            showDialogTip(9000, null, getResources().getString(R.string.paychange_zero_cancel_account_warning_tips), getResources().getString(R.string.hwpay_about_know), null, false);
        } else if (!TextUtils.isEmpty(activityMoeyMerge) && !"0".equals(activityMoeyMerge)) {
            showRedPackageTips(activityMoeyMerge);
        }
    }

    /**
     * Leaving the OTP dialog by back or by dismissal ends the whole cancellation flow.
     */
    public final void onOtpVerifyBack() {
        LogPayChange.logWarnMessage("CancelAccountActivityonOtpVerifyBack", false);
        finish();
    }

    public final void onOtpDialogDismiss() {
        LogPayChange.logWarnMessage("CancelAccountActivityonDialogDismiss", false);
        finish();
    }

    public final void showOtpDialog() {
        // Any check progress is closed so it does not stay over the dialog.
        if (isShowingProgress()) {
            cancelProgress();
        }
        LogPayChange.logWarnMessage("CancelAccountActivityshowOtpDialog", false);
        // The arguments come from the last onOtpCodeReceived call plus the bank id, and the OTP
        // type is the account-cancel value.
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.W0("TransactionIdentity", this.transactionIdentity);
        safeBundle.W0("BankIdentity", this.bankId);
        safeBundle.W0("OneTimePasswordType", CoinConstants.OtpType.CANCEL_ACCOUNT.value);
        safeBundle.W0("codeIdentity", this.codeIdentity);
        safeBundle.W0("MobileNumber", this.mobileNumber);
        this.otpDialog = PaychangeOtpDialog.newInstance(safeBundle.i());
        this.otpDialog.setOtpInputCompleteCallback(new OtpCodeInputComplete() {
            @Override
            public void submitOtp(String otpCode, String codeId, OtpVerifyResultCallback callback) {
                if (CancelAccountActivity.this.presenter != null) {
                    CancelAccountActivity.this.presenter.setOtpInput(otpCode, codeId);
                    CancelAccountActivity.this.presenter.proceedAfterOtp();
                }
                CancelAccountActivity.this.otpVerifyCallback = callback;
            }

            @Override
            public void onCodeEntered(String errorCode, String causeCode, String errorMsg, String randomStr) {
                LogPayChange.logWarn(CancelAccountActivity.TAG, "onOtpCodeInputComplete", false);
            }
        });
        // Adds a single field keyed re_account that holds the cached account name.
        FieldInfo fieldInfos = new FieldInfo();
        fieldInfos.setKey("re_account");
        fieldInfos.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getContext()));
        List<FieldInfo> fieldInfoList = new ArrayList<>();
        fieldInfoList.add(fieldInfos);
        this.otpDialog.setFieldInfos(fieldInfoList);
        bindOtpDialogCallbacks();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.setTransition(4099);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        transaction.add(this.otpDialog, "OtpDialog").commitAllowingStateLoss();
    }

    public final void bindOtpDialogCallbacks() {
        this.otpDialog.setVerifyCompleteCallback(response -> handleOtpVerifyResponse(response));
        this.otpDialog.setVerifyBackCallback(this::onOtpVerifyBack);
        this.otpDialog.setDismissCallback(this::onOtpDialogDismiss);
    }

    /**
     * A null response is ignored. Otherwise the return code decides success or failure on the
     * result page, with null passed where showGetCodeFailed passes fallback texts.
     */
    public final void handleOtpVerifyResponse(OtpVerifyResponse response) {
        LogPayChange.logWarn(TAG, "onOtpVerifyComplete", false);
        if (response == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "onOtpVerifyComplete errorCode:" + response.getErrorCode() + ", returnCode" + response.getReturnCode(), false);
        jumpToCancelResult(response.getReturnCode(), response.getErrorCode(), response.getErrorCodeMsg(null), response.getCauseCodeMsg(null));
    }

    public final void showRedPackageTips(String activityValue) {
        String redpackageWithdrawMoney = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(activityValue)).replace("\u00a5", "");
        // CMBC gets its own tip text; every other bank id, null included, gets the generic one.
        String redpackageTips = !TextUtils.equals(this.bankId, "CMBC") ? getResources().getString(R.string.paychange_more_bank_redpackage_tips, redpackageWithdrawMoney) : getResources().getString(R.string.paychange_activity_redpackage_tips_new, redpackageWithdrawMoney);
        String positiveText = getResources().getString(R.string.paychange_activity_dialog_withdraw);
        String negativeText = getResources().getString(R.string.hwpay_cancel);
        // Dialog 713 has no positive action here beyond the base class; its negative button closes
        // the screen.
        showDialogTip(713, null, redpackageTips, positiveText, negativeText, false);
    }

    public final void displayLoadingProgress() {
        showProgress(getResources().getString(R.string.paychange_cancel_account_loading_progress));
    }

    /**
     * The progress stays visible until a presenter callback closes it or a dialog replaces it.
     * startLoadReasonNum always runs before startStatusCheck.
     */
    public final void startCancelAccount() {
        showProgress(getString(R.string.paychange_check_cancellation_loading_progress));
        this.presenter.startLoadReasonNum();
        this.presenter.startStatusCheck();
    }

    public final void startCancelCheck() {
        // showPayPassPrompt is inherited; its outcome returns through onPayPassVerifySuccess or
        // onPayPassVerifyFail.
        showPayPassPrompt();
    }

    /**
     * Runs on the main thread via LocalHandler. Code 1001 opens the password prompt, and 1002
     * closes progress and asks for a certificate photo (dialog 3). Code 1003 closes progress and
     * requests an OTP code. Code 1004 opens the OTP dialog, and 1005 asks the user to confirm the
     * account check (dialog 5). Any other code is only logged.
     */
    private void handlerMsg(Message msg) {
        int i = msg.what;
        if (i == 1001) {
            startCancelCheck();
        } else if (i == 1002) {
            if (isShowingProgress()) {
                cancelProgress();
            }
            showDialogTip(3, null, getString(R.string.paychange_upload_certificate_photo_dialog_des), getString(R.string.paychange_upload_certificate_photo_dialog_positive), getString(R.string.cancel), false);
        } else if (i != 1003) {
            if (i == 1004) {
                showOtpDialog();
            } else if (i != 1005) {
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
            } else {
                showDialogTip(5, getString(R.string.paychange_cancel_check_account_tile), getString(R.string.paychange_cancel_check_account_des), getString(R.string.hwpay_about_know), getString(R.string.paychange_cancel_check_account_cancel), false);
            }
        } else {
            if (isShowingProgress()) {
                cancelProgress();
            }
            this.presenter.requestOtpCode(this.bankId, null);
        }
    }

    /**
     * Reached from onActivityResult for request 4. It calls finishPayChangeActivities with
     * MergeHomeActivity's name, then finishes this activity unless it is already invalid.
     */
    public final void goBalanceHome() {
        LogPayChange.logWarn(TAG, "time out go balance home", false);
        PayChangeCommonUtil.getInstance().finishPayChangeActivities(MergeHomeActivity.class.getName());
        if (!PayChangeCommonUtil.isActivityInvalid(this)) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void verifyPayPass() {
        LogPayChange.logWarnMessage("handleCheckPayPass", false);
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_PAY_PASS;
        this.handler.sendMessage(msg);
    }

    @Override
    public void checkCertificatePhoto() {
        LogPayChange.logWarnMessage("handleCheckCerPic", false);
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_CERT_PHOTO;
        this.handler.sendMessage(msg);
    }

    @Override
    public void showCheckResultFailed(String camCancelResult, String errorCode, String errorDesc) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        MultiResultInfo cancelResult = new MultiResultInfo(false, this.mContext.getString(R.string.paychange_menu_item_cancel_acount_title), this.mContext.getString(R.string.paychange_cancel_account_check_result_failed), errorDesc, camCancelResult, errorCode, "", getBankId6());
        PayChangeCommonUtil.startMultiResultPage(this, cancelResult);
    }

    @Override
    public void showCancelLoading() {
        // runOnUiThread runs the progress at once on the UI thread, or posts it when called from
        // another thread.
        runOnUiThread(this::displayLoadingProgress);
    }

    @Override
    public void showCancelGoDialog() {
        boolean isLoanSigned = IsSignEdUtil.isLoanSigned(this, getBankId6());
        String bankName = AccountManageUtil.getBankNameText(this, getBankId6());
        String message = null;
        if (!isLoanSigned) {
            message = getResources().getString(R.string.paychange_cancel_account_is_go_des_new_tips, bankName);
        } else {
            message = getResources().getString(R.string.paychange_cancel_account_loansign_tips, bankName);
        }
        showDialogTip(4, getString(R.string.paychange_cancel_account_is_go_tile), message, getString(R.string.paychange_menu_item_cancel_acount_title), getString(R.string.hwpay_cancel), false);
    }

    @Override
    public void hideProgress() {
        if (isShowingProgress()) {
            cancelProgress();
        }
    }

    @Override
    public void onOtpCodeReceived(String errorCode, String errorCodeMsg, String errorMsg) {
        LogPayChange.logWarnMessage("CancelAccountActivitygetAccountCancelOtpCodeSuccess", false);
        this.mobileNumber = errorCode;
        this.transactionIdentity = errorCodeMsg;
        this.codeIdentity = errorMsg;
        Message msg = Message.obtain();
        msg.what = MSG_OTP_CODE_RECEIVED;
        this.handler.sendMessage(msg);
    }

    @Override
    public void checkOtp() {
        LogPayChange.logWarnMessage("handleCheckOtp", false);
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_OTP;
        this.handler.sendMessage(msg);
    }

    @Override
    public void showGetCodeFailed(GetCodeResponse response) {
        LogPayChange.logWarnMessage("CancelAccountActivityget cancel account otp code failed", false);
        MultiResultInfo getCodeResult = new MultiResultInfo(false, this.mContext.getString(R.string.paychange_menu_item_cancel_acount_title), this.mContext.getString(R.string.paychange_cancel_account_result_failed), response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)), response.getErrorCode(), response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "", getBankId6());
        PayChangeCommonUtil.startMultiResultPage(this, getCodeResult);
    }

    @Override
    public void jumpToNotAllowedReason(Bundle intentBundle) {
        if (isShowingProgress()) {
            cancelProgress();
        }
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.mContext, PayChangeNotAllowedCancellationReasonActivity.class);
        intentBundle.putString("bankId", this.bankId);
        safeIntent.putExtras(intentBundle);
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 11001);
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void handleCancelResult(int returnCode, String errorCodeMsg, String errorMsg, String causeCodeMsg, boolean isFromOtpDialog) {
        LogPayChange.logWarn(TAG, "handleCancelAccountResult errorCode:" + errorCodeMsg + ", returnCode" + returnCode, false);
        if (isShowingProgress()) {
            cancelProgress();
        }
        OtpVerifyResultCallback otpVerifyResultCallback = this.otpVerifyCallback;
        if (otpVerifyResultCallback == null || !isFromOtpDialog) {
            jumpToCancelResult(returnCode, errorCodeMsg, errorMsg, causeCodeMsg);
        } else {
            otpVerifyResultCallback.onResult(returnCode, errorCodeMsg, errorMsg, causeCodeMsg);
        }
    }

    /**
     * A returnCode of 0 means success: the page gets result=success plus cancelIsReturnInvokePage,
     * and the cache for this bank is deleted. Any other code, such as -99 from a failed face
     * check, gets result=failed with the reason, cause and error code.
     */
    public void jumpToCancelResult(int returnCode, String errorCodeMsg, String errorMsg, String causeCodeMsg) {
        Intent safeIntent = new SafeIntent(new Intent());
        Bundle intentBundle = new Bundle();
        if (returnCode == 0) {
            intentBundle.putString("result", "success");
            intentBundle.putBoolean("cancelIsReturnInvokePage", this.cancelIsReturnInvokePage);
            PaychangeInfoCache.getInstance(this).deleteCacheByBankId(this.bankId);
        } else {
            intentBundle.putString("result", "failed");
            intentBundle.putString("reason", errorMsg);
            intentBundle.putString("causeMsg", causeCodeMsg);
            intentBundle.putString("errorCode", errorCodeMsg);
        }
        safeIntent.putExtras(intentBundle);
        safeIntent.setClass(this.mContext, PayChangeCancelAccountResultActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 11001);
    }

    @Override
    public void onPayPassVerifySuccess(String action, int token) {
        LogPayChange.logWarn(TAG, "CancelAccountActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(action, token);
        // The int token is stored as its decimal string, so 123456 becomes "123456", before code
        // 1005 asks the user to confirm the account check.
        this.presenter.setPayPassword(action, String.valueOf(token));
        Message msg = Message.obtain();
        msg.what = MSG_PAY_PASS_VERIFIED;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse result) {
        LogPayChange.logWarn(TAG, "CancelAccountActivity onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, result);
        if (PAY_PASS_CANCEL_CODE.equals(errorCode)) {
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogType) {
        finish();
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogType) {
        super.onAlertDialogNegativeClick(dialogType);
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int handledCount) {
        LogPayChange.logWarn(TAG, "AlertDialogPositiveClick what is " + handledCount, false);
        super.onAlertDialogPositiveClick(handledCount);
        if (handledCount == 3) {
            PaychangeJumpPageUtil.getInstance().jumpToFaceDetectPicBytes(this, REQUEST_CODE_FACE_VERIFY, this.bankId);
        } else if (handledCount == 4) {
            LogPayChange.logWarn(TAG, "payChange cancel account going", false);
            this.presenter.proceedAfterCertificate();
        } else if (handledCount == DIALOG_CHECK_ACCOUNT_TYPE) {
            startCancelAccount();
        } else if (handledCount == 9000) {
            finish();
        } else if (handledCount == 712) {
            verifyPayPass();
        }
    }

    @Override
    public void onActivityResult(int requestId, int resultCode, Intent data) {
        LogPayChange.logWarn(TAG, "onActivityResult requestCode = " + requestId, false);
        if (requestId == 11001) {
            finish();
        } else if (requestId == REQUEST_CODE_FACE_VERIFY) {
            SafeIntent safeIntent = new SafeIntent(data);
            // Result 200 with data hands the photo bytes to the presenter and resumes the cancel.
            // Result 205 with data opens the failed result page with code -99. Any other result,
            // or null data, just closes the screen.
            if (resultCode == 200 && data != null) {
                this.presenter.setCertificatePic(safeIntent.getByteArrayExtra("extra_face_data"));
                this.presenter.startCancelAccount();
            } else if (resultCode != 205 || data == null) {
                finish();
            } else {
                String verifyFaceErrorMsg = safeIntent.getStringExtra("extra_error_msg");
                String verifyFaceErrorCode = safeIntent.getStringExtra("extra_error_code");
                String verifyFaceErrorCause = safeIntent.getStringExtra("extra_error_cause");
                jumpToCancelResult(-99, verifyFaceErrorCode, verifyFaceErrorMsg, verifyFaceErrorCause);
            }
        } else if (requestId != 3737 || resultCode == Activity.RESULT_OK) {
            if (requestId == 4) {
                goBalanceHome();
            }
        } else {
            finish();
        }
        super.onActivityResult(requestId, resultCode, data);
    }

    /**
     * Dispatches messages to the activity on the main thread without holding a strong reference to it.
     */
    public static class LocalHandler extends Handler {
        /**
         * Weak, so that a queued message does not keep a finished activity in memory.
         */
        public final WeakReference<CancelAccountActivity> activityRef;

        public LocalHandler(CancelAccountActivity activity) {
            // The main looper makes handlerMsg run on the main thread, whatever thread sent the
            // message.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CancelAccountActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(CancelAccountActivity.TAG, "CancelAccountActivity is null.", false);
            } else {
                activity.handlerMsg(msg);
            }
        }
    }
}
