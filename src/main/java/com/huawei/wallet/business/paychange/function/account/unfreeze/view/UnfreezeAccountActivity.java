/*
 * Drives the unfreezing of a frozen pay-change account for the bank named by the "bankId" extra,
 * as a chain of steps where each callback starts the next. When the base class's pay password
 * prompt succeeds, the presenter applies for resumption, and its success starts face detection.
 * The face detection result decides whether an extra OTP step is needed or the unfreeze is already
 * done; the OTP path requests a code, shows an OTP dialog through the main-thread handler and
 * reports the outcome. The fields transactionId, codeId and otpType are filled by earlier steps
 * and read by later ones, so the steps must run in this order. Outcomes open a result page after
 * setting unfreezeSuccess, and that flag picks RESULT_SUCCESS or RESULT_FAILURE when the page
 * returns.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.view;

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
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.DialogDismissCallback;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyBack;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.unfreeze.presenter.UnfreezeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户解冻
 */
public class UnfreezeAccountActivity extends CommonBaseActivity
        implements UnfreezeAccountViewInterface, OtpVerifyComplete, OtpVerifyBack, DialogDismissCallback {

    /**
     * 解冻成功
     */
    public static final int RESULT_SUCCESS = 52901;

    /**
     * 取消解冻
     */
    public static final int RESULT_FAILURE = 52902;

    public static final String TAG = "UnfreezeAccountActivity";

    /**
     * Initial capacity of the field list built in showOtpDialog, which holds only one entry.
     */
    public static final int DEFAULT_CAPACITY = 3;

    /**
     * Bound to the main looper, so showOtpDialog runs on the UI thread whichever thread delivers
     * the code callback.
     */
    public final LocalHandler handler = new LocalHandler(this);

    public final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Created in initPresenter during onCreate; later callbacks use it to call applyResume and
     * requestResumeCode.
     */
    public UnfreezeAccountPresenter presenter;

    /**
     * Set from the face detection result before requestResumeCode runs; showOtpDialog reads
     * otpType.value, so it must be non-null by then.
     */
    public CoinConstants.OtpType otpType;

    /**
     * 交易流水号
     */
    public String transactionId;

    /**
     * 银行返回的请求标识码
     */
    public String codeId;

    /**
     * Comes from the launch extras and keys every account lookup, report and result page; it stays
     * null when the intent has no extras.
     */
    public String bankId;

    /**
     * Set by showUnfreezeSuccess and cleared by showFailureDialog, then read when request 11001
     * returns to choose the result code.
     */
    public boolean unfreezeSuccess;

    /**
     * initData must run before initPresenter because the pay password prompt shown by
     * initPresenter leads to calls that use bankId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        LogPayChange.info(TAG, "onCreate", false);
        initData();
        initPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initPresenter() {
        presenter = new UnfreezeAccountPresenter(this);
        showPayPassPrompt();
    }

    /**
     * Reads bankId and cancels when no mobile number is cached for that bank, because the OTP
     * request and dialog both need that number.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());

        if (safeIntent.getExtras() != null) {
            bankId = safeBundle.getString("bankId");
        }
        if (StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId), true)) {
            LogPayChange.info(TAG, "initData has null data", false);
            finishWithCancel();
        }
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public void onBack() {
        LogPayChange.debug(TAG, "onOtpVerifyBack", false);
        finishWithCancel();
    }

    /**
     * Keeps codeId for the OTP dialog bundle and posts MSG_SHOW_OTP_DIALOG rather than building
     * the dialog directly, so the fragment transaction happens on the main thread.
     */
    @Override
    public void onAccountResumeCodeSuccess(String msg, String codeId) {
        LogPayChange.info(TAG, "getAccountResumeCodeSuccess", false);
        this.codeId = codeId;
        Message msg1 = Message.obtain();
        msg1.what = MSG_SHOW_OTP_DIALOG;
        handler.sendMessage(msg1);
    }

    @Override
    public void onAccountResumeCodeFail(GetCodeResponse getCodeResponse) {
        LogPayChange.info(TAG, "getAccountResumeCodeFail", false);
        showFailureDialog(getCodeResponse.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                getCodeResponse.getErrorCode(), getCodeResponse.getCauseCodeMsg(null));
    }

    /**
     * Stores the transaction id that the OTP request and dialog need later, then starts face
     * detection with request code 10010, which onActivityResult handles.
     */
    @Override
    public void onUnfreezeAccountSuccess(String transactionId, String msg) {
        LogPayChange.info(TAG, "unfreezeAccountSuccess", false);
        this.transactionId = transactionId;
        PaychangeJumpPageUtil.getInstance().startFaceDetect(this, transactionId, 10010, bankId);
    }

    @Override
    public void onUnfreezeAccountFail(UnfreezeAccountResponse response) {
        LogPayChange.info(TAG, "unfreezeAccountFail", false);
        showFailureDialog(response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                response.getErrorCode(), response.getCauseCodeMsg(null));
    }

    @Override
    public void onOtpVerifyResumeSuccess() {
        LogPayChange.info(TAG, "otpVerifyResumeSuccess", false);
    }

    @Override
    public void onOtpVerifyResumeFail(int resultCode, String errCode) {
        LogPayChange.info(TAG, "otpVerifyResumeFail", false);
    }

    /**
     * A null response is replaced by one with returnCode -99, so it takes the failure branch
     * instead of throwing. Only returnCode 0 counts as success.
     */
    @Override
    public void onVerifyResponse(OtpVerifyResponse response) {
        LogPayChange.debug(TAG, "onOtpVerifyComplete|OtpVerifyResponse", false);
        String serverErrorMsg = getString(PayChangeConstant.SERVER_ERROR_RES_ID);
        if (response == null) {
            LogPayChange.debug(TAG, "OtpVerifyResponse is null.", false);
            response = new OtpVerifyResponse();
            response.returnCode = -99;
        }
        if (response.getReturnCode() == 0) {
            showUnfreezeSuccess();
        } else {
            showFailureDialog(response.getErrorCodeMsg(serverErrorMsg), response.getErrorCode(),
                    response.getCauseCodeMsg(null));
        }
        // Reported after either branch, using the resultCode rather than the returnCode checked
        // above.
        reportOtpResult(response.getResultCode());
    }

    /**
     * Closing the OTP dialog cancels the whole flow with RESULT_FAILURE.
     */
    @Override
    public void onDialogDismiss() {
        LogPayChange.debug(TAG, "onDialogDismiss", false);
        finishWithCancel();
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode, false);
        // Request 11001 is answered from the unfreezeSuccess flag set before a result page opened,
        // so a failure page returns RESULT_FAILURE and a success page returns RESULT_SUCCESS.
        if (requestCode == 11001) {
            if (unfreezeSuccess) {
                finishWithSuccess();
            } else {
                finishWithCancel();
            }
        }

        SafeIntent safeIntent = new SafeIntent(data);
        // Face detection result: 200 with data carries a JSON description, 205 carries error
        // extras, and any other code closes the screen without setting a result here.
        if (requestCode == 10010) {
            if (200 == resultCode && data != null) {
                String desc = safeIntent.getStringExtra("extra_face_recharge_data");
                if (TextUtils.isEmpty(desc)) {
                    LogPayChange.debug(TAG, "onActivityResult desc is empty", false);
                    finishWithCancel();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(desc);
                        String isNeedAuth = JSONHelper.getString(jsonObject, "isNeedAuth");

                        String otpTypeStr = JSONHelper.getString(jsonObject, "otpType");
                        otpType = CoinConstants.OtpType.formString(otpTypeStr);
                        // An unrecognised OTP type is thrown as a JSONException so that it shares
                        // the parse-failure path and its server-error page.
                        if (otpType == CoinConstants.OtpType.UNKNOWN) {
                            throw new JSONException("Otp type is " + otpTypeStr + " is unknown");
                        }
                        LogPayChange.info(TAG, "isNeedAuth: " + isNeedAuth + "  otpType: " + otpType, false);
                        // Only the exact string "true" triggers the OTP step; a missing or other
                        // value treats the unfreeze as already complete.
                        if ("true".equals(isNeedAuth)) {
                            // 银行卡需要二次OTP认证
                            presenter.requestResumeCode(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId),
                                    bankId, transactionId, otpType);
                        } else {
                            showUnfreezeSuccess();
                        }
                    } catch (JSONException e) {
                        // Shows the generic server error with code "-99", which leaves
                        // unfreezeSuccess false.
                        showFailureDialog(mContext.getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                                String.valueOf(-99),
                                mContext.getString(R.string.bankcard_pos_server_error));
                        LogPayChange.debug(TAG, "JSONException when parse desc", false);
                    }
                }
            } else if (205 == resultCode) {
                // The face detection page supplies the message, code and cause, which are shown as
                // given.
                showFailureDialog(safeIntent.getStringExtra("extra_error_msg"),
                        safeIntent.getStringExtra("extra_error_code"),
                        safeIntent.getStringExtra("extra_error_cause"));
            } else {
                finish();
            }
        }
        // A non-OK result for request 3737 closes the screen without setting a result code here.
        if (requestCode == 3737 && resultCode != Activity.RESULT_OK) {
            finish();
        }
        // Called after every branch, so the base class also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RESULT_FAILURE tells the caller the unfreeze did not finish; it is used for cancels and
     * failures alike.
     */
    public final void finishWithCancel() {
        setResult(RESULT_FAILURE);
        finish();
    }

    public final void finishWithSuccess() {
        setResult(RESULT_SUCCESS);
        finish();
    }

    /**
     * Clears the success flag before opening the failure page, so its later return as request
     * 11001 ends with RESULT_FAILURE. Empty strings pass to the page unchanged.
     */
    public final void showFailureDialog(String errorMsg, String errorCode, String causeCodeMsg) {
        unfreezeSuccess = false;
        String failureTitle = getString(R.string.paychange_unfreeze_fail);
        String head = getString(R.string.paychange_unfreeze_head);
        MultiResultInfo resultInfo = new MultiResultInfo(false, head, failureTitle, errorMsg, errorCode, causeCodeMsg,
                "", bankId);
        PayChangeCommonUtil.startMultiResultPage(this, resultInfo);
    }

    /**
     * Updates the cached account for bankId first, by resetting its lock reason and setting status
     * "0", then posts a card change event for that bank so listeners can refresh, and opens the
     * success page.
     */
    public final void showUnfreezeSuccess() {
        unfreezeSuccess = true;
        MultiPayChangeAccountManage.getInstance().resetBestLockReason(bankId);
        MultiPayChangeAccountManage.getInstance().setAccountStatus(bankId, "0");
        String head = getString(R.string.paychange_unfreeze_head);
        String description = getString(R.string.paychange_unfreeze_successful);
        EventBus.getDefault().post(new ConvCardChangeEvent().setCardId(bankId)
                .setCardNumber("paychange_main_page_refresh_unfreeze_account_success"));
        PayChangeCommonUtil.startResultPageWithState(this, true, head, description, "");
    }

    /**
     * Bundles the transaction id, bank id, OTP type, code id and the cached mobile number, then
     * wires this activity as the dialog's complete, back and dismiss callback.
     */
    public final void showOtpDialog() {
        cancelProgress();

        SafeBundle bundle = new SafeBundle();
        bundle.putString("TransactionIdentity", transactionId);
        bundle.putString("BankIdentity", bankId);
        String otpTypeStr = otpType.value;
        bundle.putString("OneTimePasswordType", otpTypeStr);
        bundle.putString("codeIdentity", codeId);
        String userPhone = MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId);
        bundle.putString("MobileNumber", userPhone);
        PaychangeOtpDialog otpDialog = PaychangeOtpDialog.newInstance(bundle.getBundle());
        otpDialog.setVerifyCompleteCallback(this);
        otpDialog.setVerifyBackCallback(this);
        otpDialog.setDismissCallback(this);
        List<FieldInfo> list = new ArrayList<>(DEFAULT_CAPACITY);
        FieldInfo fieldInfo = new FieldInfo();

        fieldInfo.setKey("re_account");
        Context context = BaseCommonContext.getContext();
        // The one field handed to the dialog is the cached account name under the key
        // "re_account".
        fieldInfo.setValue(PayAccountManager.getCacheAccountName(context));
        list.add(fieldInfo);

        otpDialog.setFieldInfos(list);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of not restoring it.
        transaction.add(otpDialog, "OtpDialog").commitAllowingStateLoss();
    }

    public final void reportOtpResult(int result) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_004",
                "Wallet_paychange_004003");
        sceneInfo.setBankId(bankId);
        // A result of 1 maps to code "0" and "OTP Success"; any other value, such as 0 or -1, maps
        // to "-1" and "OTP Fail".
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, result == 1 ? "0" : "-1",
                result == 1 ? "OTP Success" : "OTP Fail", "",
                result == 1 ? "0" : "-1");
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // For the dialog with request code 101122, the negative button closes the screen without
        // setting a result code here.
        if (requestCode == 101122) {
            finish();
        }
    }

    /**
     * The token and operateType from password verification go straight into the resumption
     * request, whose callbacks continue the flow.
     */
    @Override
    public void onPayPassVerifySuccess(String token, int operateType) {
        LogPayChange.info(TAG, "onPayPassVerifySuccess", false);
        presenter.applyResume(token, operateType);
        super.onPayPassVerifySuccess(token, operateType);
    }

    /**
     * A failed password check cancels the flow before the base class handles the failure.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.info(TAG, "onPayPassVerifyFail", false);
        finishWithCancel();
        super.onPayPassVerifyFail(errorCode, response);
    }

    /**
     * 在主线程处理消息
     */
    public static class LocalHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are pending;
         * handleMessage then drops the message.
         */
        public final WeakReference<UnfreezeAccountActivity> activityRef;

        /**
         * 构造函数
         *
         * @param activity 所属页面
         */
        public LocalHandler(UnfreezeAccountActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            UnfreezeAccountActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.debug(TAG, "PayChangeDetailActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * Only MSG_SHOW_OTP_DIALOG is handled; any other message is ignored.
     */
    private void handlerMsg(Message msg) {
        if (msg.what == MSG_SHOW_OTP_DIALOG) {
            showOtpDialog();
        }
    }
}
