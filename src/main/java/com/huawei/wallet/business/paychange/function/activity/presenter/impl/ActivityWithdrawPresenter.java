/*
 * Drives the withdrawal flow of a pay-change activity screen, from submitting the withdrawal to
 * showing its final result. onWithdrawResult stores the amount and host activity, refreshes the
 * financial token and submits the withdrawal on a pool thread. handleTradeResponse then either
 * polls the result at once, or fetches an SMS one-time code and shows a dialog whose successful
 * verification starts the same polling. handleQueryResult sends the polled outcome to a success
 * view, a processing page or the failure page built by onWithdrawSuccess. The activity field must
 * be set by onWithdrawResult first, since most later UI steps return early while it is null.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityWithdrawRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the view's withdrawal presenter and as the callback that receives the token
 * refreshed by refreshToken.
 */
public class ActivityWithdrawPresenter implements ActivityPresenterInterface.ActivityWithdrawInterface, GetFinancialTokenCallback{
    public static final String LOG_TAG = "ActivityWithdrawPresenter";
    public static final int SUCCESS_CODE = 0;
    /**
     * Initial list size for the OTP field infos; buildGetCodeRequest adds two entries.
     */
    public static final int FIELD_INFO_CAPACITY = 3;
    /**
     * Multiplier from the entered amount to cents, e.g. "12.34" becomes 1234 in toCentsAmount.
     */
    public static final int CENTS_PER_UNIT = 100;

    /**
     * Host screen; getActivity returns it as the activity only when the view object is itself a
     * BaseActivity.
     */
    public final ActivityView.ActivityWithdrawViewInterface view;
    /**
     * Set from a successful trade response and sent as trxNo in the OTP code request.
     */
    public String transactionId;
    /**
     * otpType and mobileNo are filled only when the trade response asks for SMS auth;
     * buildGetCodeRequest and the dialog bundle read them afterwards.
     */
    public CoinConstants.OtpType otpType;
    public String mobileNo;
    /**
     * Amount as entered by the user; kept as text for the OTP field info and converted to cents
     * only for the withdrawal request.
     */
    public String amount;
    /**
     * Replaced on each buildGetCodeRequest call and later handed to the OTP dialog, so the dialog
     * gets the fields of the latest code request.
     */
    public List<FieldInfo> fieldInfos = new ArrayList<>(FIELD_INFO_CAPACITY);
    /**
     * Null until onWithdrawResult resolves it; most UI steps return early while it is null.
     */
    public BaseActivity activity;
    public final Context context;
    /**
     * Main-looper handler, so message 3000 and posted dialog work run on the UI thread even when
     * sent from pool threads.
     */
    public final Handler messageHandler = new LocalHandler(this);

    public ActivityWithdrawPresenter(ActivityView.ActivityWithdrawViewInterface tradeViewInterface,Context context) {
        this.view = tradeViewInterface;
        this.context = context;
    }

    /**
     * Forwards every message to the presenter's handleLocalMessage.
     */
    public static class LocalHandler extends Handler {
        public final ActivityWithdrawPresenter presenter;

        public LocalHandler(ActivityWithdrawPresenter presenter) {
            // Binding to the main looper rather than the creating thread's looper makes delivery
            // independent of which thread built the presenter.
            super(Looper.getMainLooper());
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            presenter.handleLocalMessage(msg);
        }
    }

    /**
     * Start query
     *
     * @param transactionId transactionId
     */
    @SuppressWarnings ("unchecked")
    @Override
    public void withdrawStart(String transactionId) {
        // Without a view there is no bank id for the scene id, so polling is skipped.
        if ( view == null) {
            LogPayChange.logDebug(LOG_TAG, "queryTradeResult",false);
            return;
        }
        LogPayChange.logWarn(LOG_TAG, "start queryTradeResult",false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.setSceneId(view.getBankId6());
        // The lambda receives the final status strings from the timeout utility and routes them
        // through handleQueryResult.
        timeOutUtil.startWithNewCallBack(context, transactionId,
                (result, errorCode, errorCodeMsg, causeCodeMsg) -> handleQueryResult(result, errorCode, errorCodeMsg, causeCodeMsg));

    }

    @SuppressWarnings ("unchecked")
    @Override
    public void withdrawCancel() {
        // Runs requestAccountInfo on a pool thread, since it calls the account service directly
        // and waits for its response.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAccountInfo",() -> requestAccountInfo());
    }

    /**
     * Shows the withdraw failure result
     *
     * @param code code
     * @param msg  msg
     * @param causeCodeMsg causeCodeMsg
     */
    @Override
    public void onWithdrawSuccess(String code, String msg, String causeCodeMsg) {
        // Without a host activity no strings or result page are available, so nothing is shown.
        if (activity == null) {
            return;
        }
        String message = msg;
        LogPayChange.logWarn(LOG_TAG, "request fail " + code + " suggestion is " + message,false);
        // An empty server message falls back to the string mapped from the error code.
        if (TextUtils.isEmpty(message)) {
            int errorIndex = PayChangeErrorCodeUtil.getInstance().mapErrorCode(code);
            message = activity.getString(errorIndex);
        }
        String responceStatus = activity.getString(R.string.paychange_withdraw_result_failure);
        // Codes -1 and -11 override any message with the network-failure text, e.g. code "-1" with
        // msg "timeout" shows card_network_fail; an empty cause gets the system-error text.
        if (String.valueOf(-1).equals(code) || String.valueOf(-11).equals(code)) {
            message = context.getString(R.string.card_network_fail);
            if (TextUtils.isEmpty(causeCodeMsg)) {
                causeCodeMsg = context.getString(R.string.nfc_account_system_error);
            }
        }
        // Code -4 overrides the message with the server-overload text and fills an empty cause the
        // same way.
        if (String.valueOf(-4).equals(code)) {
            message = context.getString(R.string.paychange_claime_award_server_overload_error);
            if (TextUtils.isEmpty(causeCodeMsg)) {
                causeCodeMsg = context.getString(R.string.nfc_account_system_error);
            }
        }
        String title = activity.getString(R.string.paychange_withdraw_head);
        activity.cancelProgress();
        // The result page is built with a false flag and the failure status text, whatever code
        // arrives.
        MultiResultInfo multiResultInfo = new MultiResultInfo(false, title, responceStatus,
                message, code, causeCodeMsg, "red_package_to_result", view.getBankId6());
        PayChangeCommonUtil.startMultiResultPage(activity, multiResultInfo);
    }

    /**
     * onWithdrawResult
     *
     * @param withdrawits   pass
     * @param typeFinger pass type
     * @param amount     amount
     * @param withdrawAccountNo withdraw account number
     */
    @Override
    public void onWithdrawResult(String withdrawits, int typeFinger, String amount,String withdrawAccountNo) {
        // Stored for buildGetCodeRequest, which reads it after the trade response arrives.
        this.amount = amount;
        // Resolved here; the later UI steps depend on this value.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // The token refresh and the withdrawal are queued as separate pool tasks, so neither waits
        // for the other; the refreshed token only lands in preferences via onSuccess.
        refreshToken(activity, withdrawits, typeFinger);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "withdraws", (WalletRunnable) () -> doWithdraw(withdrawAccountNo,typeFinger, withdrawits, amount));
    }

    public final void doWithdraw(String withdrawAccountNo, int passType, String withdrawits, String amount) {
        // Runs on a pool thread; returns without any result page when the view or its context is
        // gone.
        if (view == null || view.getContext() == null) {
            LogPayChange.logDebug(LOG_TAG, "tradeView or getContext is null.",false);
            return;
        }
        ActivityWithdrawRequest request = new ActivityWithdrawRequest();
        request.setBankId(view.getBankId6());
        request.setWithdrawAccountNo(withdrawAccountNo);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);

        // The integer pass type is looked up in FINGER_TYPE_MAP_READONLY before building the
        // client pass info with the entered credential.
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(
                PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passType), withdrawits);
        request.setUserId(userId);
        // Sent as integer cents, e.g. "5.5" becomes 550.
        request.setAmount(toCentsAmount(amount));
        request.setClientPassInfo(clientPassInfo);
        String riskDataJsonStr = PayChangeCommonUtil.getLocationInfo(this.context);
        // Risk info carries the location JSON read for this context.
        PayChangeRiskInfo payChangeRiskInfo = new PayChangeRiskInfo(this.context, "unknow", riskDataJsonStr, "0");
        request.setRiskInfo(payChangeRiskInfo);

        ActivityServiceImpl tradeService = new ActivityServiceImpl(this.context);
        PayChangeTradeResponse response = tradeService.withdraw(request);

        // A null response becomes -99 so handleTradeResponse always gets an object and takes the
        // generic failure branch.
        if (response == null) {
            LogPayChange.logDebug(LOG_TAG, "withdraws ActivityWithdrawResponse is null.",false);
            response = new PayChangeTradeResponse();
            response.returnCode = -99;
        }
        handleTradeResponse(response);
    }

    /**
     * Only a non-zero return code reaches reportTradeResult; the success branch returns before it.
     */
    public final void handleTradeResponse(PayChangeTradeResponse response) {
        if (response.getReturnCode() == SUCCESS_CODE) {
            // 请求成功
            LogPayChange.logWarn(LOG_TAG, "Get bind bankcard success.",false);
            transactionId = response.getTransactionId();
            String isNeedAuth = response.getIsNeedAuth();
            // Auth counts as needed only for the exact string "true"; anything else, including
            // null, goes straight to polling.
            if ("true".equals(isNeedAuth)) {
                List<String> authType = response.getAuthType();
                // Only SMS as the first auth type starts the OTP path; an empty, null or other
                // list shows the failure page.
                if (authType != null && !authType.isEmpty() && "SMS".equals(authType.get(0))) {
                    // OTP验证
                    LogPayChange.logWarn(LOG_TAG, " trade Auth is OTP",false);
                    // otpType and mobileNo must be stored before message 3000 is sent, because
                    // buildGetCodeRequest reads them on a later thread hop.
                    otpType = CoinConstants.OtpType.formString(response.getOtpType());
                    mobileNo = response.getMobileNo();
                    // 在主线程申请验证码
                    messageHandler.sendEmptyMessage(3000);
                } else {
                    // 不支持的验证方式，展示失败结果
                    LogPayChange.logWarn(LOG_TAG, " trade Auth is No",false);
                    onWithdrawSuccess(response.getErrorCode(), response.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
                            response.getCauseCodeMsg(context.getString(R.string.nfc_account_system_error)));
                }
            } else {
                // 直接进行流水查询
                LogPayChange.logWarn(LOG_TAG, "trade success without Auth.",false);
                withdrawStart(transactionId);
            }
            return;
        } else {
            // Code -1 uses the network-failure text, -4 the request-control text, and any other
            // code, -99 included, the server message with no default.
            if (-1 == response.getReturnCode()) {
                LogPayChange.logWarn(LOG_TAG, "trade no network.",false);
                if (context != null) {
                    onWithdrawSuccess(String.valueOf(response.getReturnCode()), context.getString(R.string.card_network_fail),
                            response.getCauseCodeMsg(context.getString(R.string.nfc_account_system_error)));
                }
            } else if (-4 == response.getReturnCode()) {
                LogPayChange.logWarn(LOG_TAG, "trade serverOverLoad.",false);
                onWithdrawSuccess(String.valueOf(response.getReturnCode()),
                        context.getString(R.string.wb_request_control_global),
                        response.getCauseCodeMsg(context.getString(R.string.nfc_account_system_error)));
            } else {
                LogPayChange.logWarn(LOG_TAG, "trade fail.",false);
                onWithdrawSuccess(response.getErrorCode(), response.getErrorCodeMsg(null),
                        response.getCauseCodeMsg(context.getString(R.string.nfc_account_system_error)));
            }
        }
        // Reached only from the failure branches.
        reportTradeResult(response);
    }

    /**
     * Returns null when the view is not an activity, which stops onWithdrawResult before any work.
     */
    public final BaseActivity getActivity() {
        if (view instanceof BaseActivity) {
            return (BaseActivity) view;
        } else {
            return null;
        }
    }

    /**
     * Drops the tip when no activity was captured.
     */
    public final void showTipOnUiThread(final String tip) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showDialogTip(tip));
    }

    /**
     * Only code 3000 does work; it is sent by handleTradeResponse when SMS auth is needed.
     */
    public void handleLocalMessage(Message message) {
        switch (message.what) {
            case 3000:
                requestOtpCode();
                break;
            default:
                break;
        }
    }

    /**
     * Shows progress on the calling UI thread, then moves the network call to the pool; the
     * progress is cancelled later by showOtpDialog or showDialogTip.
     */
    public final void requestOtpCode() {
        if (activity == null) {
            return;
        }
        activity.showProgress(activity.getString(R.string.paychange_obtaining_otp_code));
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getOtpCode", () -> fetchOtpCode());
    }

    public final void fetchOtpCode() {
        LogPayChange.logWarn(LOG_TAG, "Get the apply code.",false);
        CommonServiceImp commonService = new CommonServiceImp(context);
        // buildGetCodeRequest also rebuilds fieldInfos, which showOtpDialog later passes to the
        // dialog.
        GetCodeResponse response = commonService.applyOtpCode(buildGetCodeRequest());
        // A null response becomes -99 and is treated as a generic failure.
        if (response == null) {
            LogPayChange.logWarn(LOG_TAG, "Get apply code fail.",false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == SUCCESS_CODE) {
            LogPayChange.logWarn(LOG_TAG, "Get apply code success.",false);
            if (view != null) {
                // 获取成功，提示框输入验证码
                LogPayChange.logWarn(LOG_TAG, "otp.apply success",false);
                // The transaction and code ids come from this code response, while the mobile
                // number and OTP type come from the earlier trade response.
                SafeBundle bundle = new SafeBundle();
                bundle.W0("TransactionIdentity", response.getTrxNo());
                bundle.W0("codeIdentity", response.getCodeId());
                bundle.W0("MobileNumber", mobileNo);
                bundle.W0("OneTimePasswordType", otpType.value);
                // Posted to the main-looper handler so the fragment transaction runs on the UI
                // thread.
                messageHandler.post(() -> showOtpDialog(bundle));
            }
        } else {
            // Code -4 shows the request-control tip; other failures show the server message or the
            // default server error.
            if (-4 == response.getReturnCode()) {
                LogPayChange.logWarn(LOG_TAG, "otp.apply serverOverLoad",false);
                showTipOnUiThread(context.getString(R.string.wb_request_control_global));
            } else {
                LogPayChange.logWarn(LOG_TAG, "otp.apply fail",false);
                String tip = response.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID));
                showTipOnUiThread(tip);
            }
        }
    }

    public final void showOtpDialog(SafeBundle bundle) {
        // The null check uses a local copy of the field.
        BaseReportFragmentActivity tempActivity = activity;
        if (tempActivity == null) {
            return;
        }
        tempActivity.cancelProgress();
        LogPayChange.logWarn(LOG_TAG, "getVerificationSuccess",false);
        PaychangeOtpDialog tipDialog = PaychangeOtpDialog.newInstance(bundle.i());
        // The dialog reports its verification result back through handleOtpVerifyResult.
        tipDialog.setVerifyCompleteCallback(response -> handleOtpVerifyResult(response));

        tipDialog.setFieldInfos(fieldInfos);
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, at the cost of that transaction not being restored.
            ft.add(tipDialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException nullPointerException) {
            LogPayChange.logWarn(LOG_TAG, "OtpDialog run error",false);
        }
    }

    public final void handleOtpVerifyResult(OtpVerifyResponse response) {
        // A null verify response is ignored, with no page or tip.
        if (response == null) {
            return;
        }
        if (response.getReturnCode() == SUCCESS_CODE) {
            LogPayChange.logWarn(LOG_TAG, "otp verify complete",false);
            // Progress goes to the UI thread while polling starts with the transaction id from the
            // verify response.
            activity.runOnUiThread(() -> showWithdrawProgress());
            withdrawStart(response.getTransactionId());
        } else {
            // Verification failure passes null defaults for message and cause, so an empty message
            // falls back to the mapped error string.
            onWithdrawSuccess(response.getErrorCode(), response.getErrorCodeMsg(null),
                    response.getCauseCodeMsg(null));
        }
    }

    public final void showWithdrawProgress() {
        activity.showProgress(activity.getString(R.string.paychange_withdraw_in_progress));
    }

    public final void showDialogTip(String dialogTip) {
        // Cancels the pending progress before showing a single-button dialog with the tip.
        activity.cancelProgress();
        activity.showDialogTip(0, null, dialogTip,
                activity.getString(R.string.hwpay_about_know), null, false);
    }

    public final void requestAccountInfo() {
        if (view == null) {
            LogPayChange.logDebug(LOG_TAG, "queryAccountInfo",false);
            return;
        }
        // An empty stored token stops the query; the token is written by onSuccess after a
        // refresh.
        String token = FinancialSpUtil.getInstance(context).getStringValue("authenticate_token", "");
        if (TextUtils.isEmpty(token)) {
            LogPayChange.logDebugPair(LOG_TAG, "queryAccountInfo token is empty",false);
            return;
        }
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setBankId(view.getBankId6());
        request.setDeviceId(PhoneDeviceUtil.getUdid(context));
        request.setType("0");
        CommonServiceImp useCase = new CommonServiceImp(context);
        QueryPayChangeAccountResponse response = useCase.queryPayChangeAccount(request);
        // Failures reach neither the view nor the cache; success updates the shared balance for
        // the returned bank id before the view shows it.
        if (response.getReturnCode() == SUCCESS_CODE) {
            MultiPayChangeAccountManage.getInstance().setAccountBalance(response.getBankId(), response.getAccountBalance());
            view.showAccountInfo(response);
        }
    }

    public final void handleQueryResult(String result, String errorCode, String errorCodeMsg, String causeCodeMsg) {
        // Comparison ignores case; any other result string does nothing.
        if ("SUCCESS".equalsIgnoreCase(result)) {
            view.showWithdrawResult( errorCodeMsg);
        } else if ("PROCESS".equalsIgnoreCase(result)) {
            jumpToProcessingPage();
        } else if ("FAIL".equalsIgnoreCase(result)) {
            onWithdrawSuccess(errorCode, errorCodeMsg, causeCodeMsg);
        }
    }

    public final void jumpToProcessingPage() {
        // Shows the timeout page with the in-progress tip instead of a final result.
        Context localActivity = activity;
        if (localActivity == null) {
            return;
        }
        String title = activity.getString(R.string.paychange_withdraw_head);
        String tip = activity.getString(R.string.paychange_withdraw_request_isprocessing);
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(activity, title, tip);
    }

    public final GetCodeRequest buildGetCodeRequest() {
        // A new list on each call, so repeated code requests do not accumulate field infos.
        fieldInfos = new ArrayList<>(FIELD_INFO_CAPACITY);
        FieldInfo amount = new FieldInfo();
        amount.setKey("re_amount");
        amount.setValue(this.amount);
        fieldInfos.add(amount);
        FieldInfo account = new FieldInfo();
        account.setKey("re_account");
        // The account name comes from the cached pay account, not from the withdrawal account
        // number.
        account.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getContext()));
        fieldInfos.add(account);

        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
        getCodeRequest.setTrxNo(transactionId);
        getCodeRequest.setCodeType(otpType);
        getCodeRequest.setMobileNo(mobileNo);
        getCodeRequest.setBankId(view.getBankId6());
        getCodeRequest.setFieldInfos(fieldInfos);
        return getCodeRequest;
    }

    /**
     * Empty input gives 0. BigDecimal keeps the decimal exact and intValue drops any fraction of a
     * cent, e.g. "12.345" gives 1234.5 and then 1234. Non-numeric text makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    public final int toCentsAmount(String avaAmount) {
        if (StringUtil.isEmpty(avaAmount)) {
            return 0;
        }
        BigDecimal bigDecimal = new BigDecimal(avaAmount);
        bigDecimal = bigDecimal.multiply(new BigDecimal(CENTS_PER_UNIT));
        return bigDecimal.intValue();
    }

    public final void refreshToken(Context mContext, String withdrawits, int typeFinger) {
        // The presenter itself is the callback, so the task's result arrives in onSuccess or
        // onFailed.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "refreshToken", new GetFinancialTokenTask(mContext, withdrawits, String.valueOf(typeFinger), this));
    }

    @Override
    public void onFailed(String errorCodeMsg) {
        // A failed refresh is only logged; the withdrawal already queued continues.
        LogPayChange.logDebug(LOG_TAG, "refreshToken|getToken fail ",false);
    }

    @Override
    public void onSuccess(String token) {
        LogPayChange.logWarn(LOG_TAG, "refreshToken|getToken success",false);
        // An empty token is not stored; otherwise it is encrypted before being written under the
        // key requestAccountInfo checks.
        if (!TextUtils.isEmpty(token)) {
            FinancialSpUtil.getInstance(PayCommonContext.getInstance().getContext()).putStringValue("authenticate_token",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(token));
        }
    }


    public final void reportTradeResult(PayChangeTradeResponse response) {
        if (view == null) {
            LogPayChange.logDebug(LOG_TAG, "reportTradeFailBi",false);
            return;
        }
        // Reports the return code under the withdrawal-result event together with the bank id.
        PayChangeBiReportUtil.reportOpenBi(context, LOG_TAG,
                view.getBankId6(), String.valueOf(response.getReturnCode()), "action_paychange_click_activity_cash_withdraw_result");
    }
}
