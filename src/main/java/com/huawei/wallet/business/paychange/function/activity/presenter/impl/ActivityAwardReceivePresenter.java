/*
 * Drives claiming an activity award into a bank-backed change account. It branches on the account
 * status, may open an account first, may check an SMS one-time password, then polls the trade and
 * opens a success or failure page. Network calls run on ThreadPoolFactory workers: the bank list,
 * account creation, award receipt, account query and OTP request. Dialogs, fragments and progress
 * reach the UI thread through runOnUiThread or the main-looper LocalHandler. Mutable fields such
 * as mTradeType, mTransactionId, mBankId, mAward and mAccountStatus carry state across these
 * thread hops, so each later step reads what an earlier step stored. mActivity is re-read from the
 * view at several entry points, and the ...OnUi helpers return early when it is null.
 */
package com.huawei.wallet.business.paychange.function.activity.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.presenter.ActivityPresenterInterface;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardReceiveRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MergeRedReceiveSuccessFragment;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Several interface callbacks are used here as internal steps, so read their bodies rather than
 * their names. showLoading fetches the bank list and hideLoading creates the account.
 * hideReceiveProgress queries the account, onReceiveError receives the award, and onReceiveSuccess
 * opens the failure result page.
 */
public class ActivityAwardReceivePresenter implements ActivityPresenterInterface.ActivityAwardReceiveInterface, SpanUtil.TextClickListener {
    public static final String LOG_TAG = "ActivityAwardReceivePresenter:";
    /**
     * mTradeType holds one of these two values. It is set just before handleTradeResponse and read
     * again when the trade poll finishes, where it picks the BI scene, the failure title and the
     * step taken after success.
     */
    public static final String TRADE_TYPE_OPEN = "open";
    public static final String TRADE_TYPE_RECEIVE = "receive";
    /**
     * Award being claimed, stored by showAward once its checks pass. queryActivityAccount and
     * jumpToMergeRedPackageResult read it later and stop when it is null.
     */
    public ActivityAward mAward;
    /**
     * Bank id taken from the view's getBankId6 in showAward. It is sent on account creation,
     * matched in findBankLicense and passed to the failure result page.
     */
    public String mBankId;
    /**
     * License URL found by queryBankList, or an empty string when no bank matches. onClick opens
     * it on the license agreement page.
     */
    public String mBankLicense;
    public final Context mContext;
    /**
     * The view cast to BaseActivity, or null when the view is some other type.
     */
    public BaseActivity mActivity;
    /**
     * A fresh one-count latch is made for each queryAccountStatus call. It is counted down either
     * at once or by the support query callback.
     */
    public CountDownLatch mCountDownLatch;
    /**
     * Replaced in requestOtpCode by a list holding a single re_account entry, which is then handed
     * to the OTP dialog.
     */
    public List<FieldInfo> mFieldInfos;
    /**
     * Created on the first license dialog and reused afterwards. The confirm and cancel handlers
     * dismiss this same instance.
     */
    public HwDialogInterface mHwDialogInterface;
    /**
     * Trade number from a successful trade response. It is used as trxNo for the OTP request, and
     * to poll the trade when no auth is needed.
     */
    public String mTransactionId;
    public String mTradeType;
    /**
     * True only after the support query's main-data callback saw return code -4.
     * queryAccountStatus uses it to pick the server-busy dialog after a failed wait.
     */
    public boolean mIsServerOverload;
    /**
     * mMobileNo and mOtpType come from the trade response when SMS auth is required.
     * requestOtpCode sends them and puts them in the OTP dialog bundle.
     */
    public String mMobileNo;
    public CoinConstants.OtpType mOtpType;
    /**
     * Status string first read in showAward and overwritten by queryActivityAccount. The latest
     * value goes into the success fragment's bundle.
     */
    public String mAccountStatus;
    public final ActivityView.AwardReceiveViewInterface mAwardReceiveViewInterface;
    /**
     * Built on the main looper, so messages posted from worker threads are handled on the UI
     * thread.
     */
    public final Handler mHandler = new LocalHandler(this);

    /**
     * Forwards every message to the presenter's handleMessage, and keeps a strong reference to the
     * presenter.
     */
    public static class LocalHandler extends Handler {
        public final ActivityAwardReceivePresenter presenter;

        public LocalHandler(ActivityAwardReceivePresenter presenter) {
            super(Looper.getMainLooper());
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            presenter.handleMessage(msg);
        }
    }

    /**
     * SHOW_OTP_CODE_WHAT and SHOW_LICENSE_DIALOG_WHAT are posted to mHandler. handleMessage
     * compares msg.what against the same numbers, 3000 and 1002, written out as literals.
     */
    public static final int SHOW_OTP_CODE_WHAT = 3000;
    public static final String RECEIVE_RED_PACKAGE_SUCCESS_TAG = "receiveRedPackageSuccess";
    /**
     * Same value as the initial capacity used for the mFieldInfos lists.
     */
    public static final int DEFAULT_FIELD_COUNT = 3;
    public static final int SHOW_LICENSE_DIALOG_WHAT = 1002;

    /**
     * mActivity is resolved once here. Several entry points resolve it again before use.
     */
    public ActivityAwardReceivePresenter(ActivityView.AwardReceiveViewInterface awardReceiveViewInterface, Context context) {
        mFieldInfos = new ArrayList(3);
        mIsServerOverload = false;
        mAwardReceiveViewInterface = awardReceiveViewInterface;
        mContext = context;
        mActivity = getActivity();
    }

    private BaseActivity getActivity() {
        if (mAwardReceiveViewInterface instanceof BaseActivity) {
            return (BaseActivity) mAwardReceiveViewInterface;
        }
        return null;
    }

    /**
     * Shared outcome handling for account creation and award receipt. Return code 0 stores the
     * trade number, then takes one of three paths. Auth required with first auth type SMS starts
     * the OTP flow. Auth required with any other type, or none, goes to the failure page with
     * empty codes. No auth starts polling the trade. Codes -1, -4 and any other code open the
     * failure page with matching messages. Only these failure paths reach the BI report at the
     * end, because code 0 returns early.
     */
    private void handleTradeResponse(PayChangeTradeResponse response) {
        if (response.getReturnCode() == 0) {
            mTransactionId = response.getTransactionId();
            String isNeedAuth = response.getIsNeedAuth();
            if ("true".equals(isNeedAuth)) {
                List<String> authType = response.getAuthType();
                // The null and empty checks come before get(0). For example, authType
                // ["SMS","PWD"] goes to OTP, while [] or ["PWD"] goes to the failure page.
                if (authType == null || authType.isEmpty()
                        || !"SMS".equals(authType.get(0))) {
                    LogPayChange.info(LOG_TAG, " activity Auth is No", false);
                    // With empty codes, onReceiveSuccess falls back to the text mapped from an
                    // empty code.
                    onReceiveSuccess("", "", "");
                } else {
                    LogPayChange.info(LOG_TAG, " activity Auth is OTP", false);
                    mMobileNo = response.getMobileNo();
                    mOtpType = CoinConstants.OtpType.formString(response.getOtpType());
                    // Posted to the main-looper handler, so getOtpCode and its progress dialog
                    // start on the UI thread even though the trade calls reach here from a worker
                    // thread.
                    this.mHandler.sendEmptyMessage(SHOW_OTP_CODE_WHAT);
                }
            } else {
                LogPayChange.info(LOG_TAG, "activity without Auth.", false);
                showReceiveProgress(mTransactionId);
            }
            return;
        } else if (-1 == response.getReturnCode()) {
            LogPayChange.info(LOG_TAG, "tradeType:" + mTradeType + " no network.", false);
            if (mContext != null) {
                onReceiveSuccess(String.valueOf(response.getReturnCode()), mContext.getString(
                        R.string.card_network_fail), response.getCauseCodeMsg(mContext.getString(R.string.nfc_account_system_error)));
            }
        } else if (-4 == response.getReturnCode()) {
            LogPayChange.info(LOG_TAG, "tradeType:" + mTradeType + " serverOverLoad.", false);
            onReceiveSuccess(String.valueOf(response.getReturnCode()),
                    mContext.getString(R.string.wb_request_control_global),
                    response.getCauseCodeMsg(mContext.getString(R.string.nfc_account_system_error)));
        } else {
            LogPayChange.info(LOG_TAG, "tradeType:" + mTradeType + "  fail.", false);
            onReceiveSuccess(response.getErrorCode(), response.getErrorCodeMsg(null),
                    response.getCauseCodeMsg(mContext.getString(R.string.nfc_account_system_error)));
        }
        // The BI scene follows mTradeType: open reports account creation and anything else reports
        // award receipt. Both report result code -1 here.
        if (TRADE_TYPE_OPEN.equals(mTradeType)) {
            reportCreateAccountBi(String.valueOf(response.getReturnCode()), "create bank account result:"
                    + response.getCauseCodeMsg(null), response.getErrorCode(), "-1");
        } else {
            reportReceiveAwardBi(String.valueOf(response.getReturnCode()), "receiveAward result:"
                    + response.getCauseCodeMsg(null), response.getErrorCode(), "-1");
        }
    }

    /**
     * Packs the receive account type, the amount encrypted by CommonAegisAESManager and the latest
     * account status into a bundle. It then adds the success fragment on the UI thread.
     */
    private void jumpToMergeRedPackageResult() {
        LogPayChange.info(LOG_TAG, "jumpToMergeRedPackageResult", false);
        if (mActivity == null || mAward == null) {
            LogPayChange.info(LOG_TAG, "jumpToMergeRedPackageResult activity or mAward is null", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", mAward.getReceiveAccountType());
        bundle.putString("amount", CommonAegisAESManager.getInstance().encryptAegisPersistentString(mAward.getAmount()));
        bundle.putString("accountStatus", mAccountStatus);
        mActivity.runOnUiThread(() -> showMergeRedReceiveSuccess(bundle));
    }

    /**
     * Callback from QuerySupportPayChangeTask. It only logs and releases the waiting
     * queryAccountStatus; the support flag and error code do not change what follows. A null
     * latch, passed when support data was already set, leaves only the log.
     */
    public static void onSupportPayChangeQueried(CountDownLatch countDownLatch,
                                                 boolean isSupportPayChange, String errorCode) {
        LogPayChange.info(LOG_TAG, "queryAccountStatusFromPayChange support: " + isSupportPayChange, false);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    private void showErrorDialogOnUi(String msg) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> showErrorDialogTip(msg));
    }

    /**
     * The two report helpers share one scene group and differ only in the second scene id, which
     * keeps creation and receipt results apart in BI.
     */
    public static void reportCreateAccountBi(String errorCode, String errorDes, String serviceCode, String resultCode) {
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_025", "Wallet_paychange_025002"), errorCode, errorDes, serviceCode, resultCode);
    }

    public static void reportReceiveAwardBi(String errorCode, String errorDes, String serviceCode, String resultCode) {
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_025", "Wallet_paychange_025003"), errorCode, errorDes, serviceCode, resultCode);
    }

    /**
     * Runs on the UI thread via SHOW_LICENSE_DIALOG_WHAT after queryBankList. It fills the
     * agreement text with the license title and the bank name, and makes the license title a span
     * whose clicks reach onClick. Confirm and cancel are wired to the click handlers further down.
     */
    private void showLicenseDialog() {
        if (mContext == null) {
            return;
        }
        if (mHwDialogInterface == null) {
            mHwDialogInterface = WidgetBuilder.createDialog(mContext);
        }
        // A new content view is inflated on each call and set on the reused dialog instance.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.paychange_activity_license_dialog, mHwDialogInterface.getContentLayout(), false);
        mHwDialogInterface.setCustomContentView(dialogView);
        TextView dialogContent = (HwTextView) dialogView.findViewById(R.id.dialog_content);
        Object[] objArr = new Object[2];
        String licenseTitle = mContext.getResources().getString(R.string.paychange_bank_account_activity_award_open_account_license);
        objArr[0] = licenseTitle;
        objArr[1] = mContext.getResources().getString(R.string.paychange_open_account_cmbc);
        dialogContent.setText(mContext.getString(R.string.paychange_activity_open_account_agree, objArr));
        // applyClickableSpans receives this rendered, trimmed text together with the license title
        // to mark.
        String dialogContentStr = dialogContent.getText().toString().trim();
        BankAccountUtil.getInstance().applyClickableSpans(mContext, dialogContent, this, dialogContentStr, new String[]{licenseTitle});
        TextView dialogNegative = (TextView) dialogView.findViewById(R.id.dialog_negative);
        ((TextView) dialogView.findViewById(R.id.dialog_positive)).setOnClickListener(view ->
                onLicenseConfirmClick(view));
        dialogNegative.setOnClickListener(view ->
                onLicenseCancelClick(view));
        // The dialog is made non-cancelable and ignores outside touches, leaving the confirm and
        // cancel buttons to close it.
        mHwDialogInterface.setCancelable(false);
        mHwDialogInterface.setCanceledOnTouchOutside(false);
        mHwDialogInterface.show();
    }

    /**
     * The ...OnUi helpers let worker threads reach the activity. Each does nothing when mActivity
     * is null.
     */
    private void showProgressOnUi(int id) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> showProgressDialog(id));
    }

    private void showToastOnUi(String toast) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> showToast(toast));
    }

    /**
     * Upper-cases bankId with the English locale before an exact match against each BankInfo id.
     * For example, bankId "abc" matches an entry with id "ABC" but not one with "abc". It returns
     * an empty string when the list is null, bankId is empty or no entry matches.
     */
    public final String findBankLicense(List<BankInfo> bankInfoList, String bankId) {
        if (bankInfoList != null && !TextUtils.isEmpty(bankId)) {
            int size = bankInfoList.size();
            for (int i = 0; i < size; i++) {
                String id = bankId.toUpperCase(Locale.ENGLISH);
                if (bankInfoList.get(i).getBankId().equals(id)) {
                    LogPayChange.info(LOG_TAG, "Have primary users is true", false);
                    return bankInfoList.get(i).getBankLicense();
                }
            }
        }
        return "";
    }

    /**
     * Runs on the UI thread from handleMessage. It shows the obtaining-code progress, then
     * requests the code on a worker thread. That progress is closed later by showOtpDialogOnUi or
     * showErrorDialogTip.
     */
    public final void getOtpCode() {
        if (this.mActivity == null) {
            return;
        }
        this.mActivity.showProgress(this.mActivity.getString(R.string.paychange_obtaining_otp_code));
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getOtpCode", (WalletRunnable) () -> requestOtpCode());
    }

    /**
     * Dispatches the two posted codes: 3000 starts the OTP request and 1002 shows the license
     * dialog. Any other code is only logged.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 3000) {
            getOtpCode();
        } else if (msg.what == 1002) {
            showLicenseDialog();
        } else {
            LogPayChange.info(LOG_TAG, "handleMessage, other=" + msg.what, false);
        }
    }

    /**
     * Checked before posting to the UI thread; showOtpDialogOnUi checks the activity state again
     * when it runs.
     */
    public final void showOtpDialog(final SafeBundle data) {
        BaseActivity baseActivity = this.mActivity;
        if (baseActivity == null) {
            LogPayChange.error(LOG_TAG, "Inti otp dialog failed with null activity", false);
        } else if (baseActivity.isFinishing() || this.mActivity.isDestroyed()) {
            LogPayChange.error(LOG_TAG, "Inti otp dialog failed with bad activity status", false);
        } else {
            this.mActivity.runOnUiThread(() -> showOtpDialogOnUi(data));
        }
    }

    /**
     * Waiting page used when the trade is still processing or the account query fails. The message
     * reads "opening" for an open trade and "wait" for a receive trade.
     */
    public final void jumpToResultPage() {
        if (this.mActivity == null) {
            return;
        }
        this.mActivity.cancelProgress();
        String title = this.mActivity.getString(R.string.paychange_red_package_title);
        String content = TRADE_TYPE_OPEN.equals(this.mTradeType) ? this.mActivity.getString(R.string.paychange_activity_award_opening) : this.mActivity.getString(R.string.paychange_merge_redpackage_success_wait);
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(this.mActivity, title, content);
    }

    /**
     * Runs on a worker thread from hideLoading. It sends the bank id and risk info built from the
     * context, the location and the literal values shown. A null response is replaced by return
     * code -99, so it falls into the generic failure branch.
     */
    public final void createActivityAccount() {
        if (this.mAwardReceiveViewInterface == null || this.mAwardReceiveViewInterface.getContext() == null) {
            LogPayChange.error(LOG_TAG, "view or getContext is null.", false);
            return;
        }
        PayChangeRequest request = new PayChangeRequest();
        String locationInfo = PayChangeCommonUtil.getLocationInfo(this.mContext);
        request.setRiskInfo(new PayChangeRiskInfo(this.mContext, "unknow", locationInfo, "0"));
        request.setBankId(this.mBankId);
        PayChangeTradeResponse response = new ActivityServiceImpl(this.mContext).createActivityAccount(request);
        if (response == null) {
            LogPayChange.error(LOG_TAG, "createActivityAccount PayChangeResponse is null.", false);
            response = new PayChangeTradeResponse();
            response.returnCode = -99;
        }
        // Set after the network call but before handling, because handleTradeResponse and the
        // later poll callback both read it.
        this.mTradeType = "open";
        LogPayChange.info(LOG_TAG, "tradeType:" + this.mTradeType, false);
        handleTradeResponse(response);
    }

    /**
     * Worker-thread half of getOtpCode. It asks for a code tied to the stored trade number, mobile
     * number and OTP type, and sends the cached account name as its single field. On success it
     * passes the code id and trade number on to the OTP dialog. Code -4 shows the overload text
     * and other codes show the server error message, both in an error dialog.
     */
    public final void requestOtpCode() {
        if (this.mAwardReceiveViewInterface == null || this.mAwardReceiveViewInterface.getContext() == null) {
            LogPayChange.error(LOG_TAG, "view or getContext is null.", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "Get the verification code.", false);
        GetCodeResponse transferOtpResponse;
        // A new list is built on every request, so repeated requests never pile up re_account
        // entries.
        this.mFieldInfos = new ArrayList(3);
        FieldInfo transferInfo = new FieldInfo();
        transferInfo.setKey("re_account");
        transferInfo.setValue(PayAccountManager.getCacheAccountName(BaseCommonContext.getAppContext()));
        this.mFieldInfos.add(transferInfo);
        GetCodeRequest transferOtpRequest = new GetCodeRequest();
        transferOtpRequest.setFieldInfos(this.mFieldInfos);
        transferOtpRequest.setDeviceId(PhoneDeviceUtil.getUdid(this.mContext));
        transferOtpRequest.setTrxNo(this.mTransactionId);
        transferOtpRequest.setCodeType(this.mOtpType);
        transferOtpRequest.setMobileNo(this.mMobileNo);
        transferOtpRequest.setBankId(this.mAwardReceiveViewInterface.getBankId6());
        transferOtpResponse = new CommonServiceImp(this.mContext).applyOtpCode(transferOtpRequest);
        // A null response becomes return code -99 and ends in the generic error dialog.
        if (transferOtpResponse == null) {
            LogPayChange.info(LOG_TAG, "Get apply code fail.", false);
            transferOtpResponse = new GetCodeResponse();
            transferOtpResponse.setReturnCode(-99);
        }
        if (transferOtpResponse.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "Get apply code success.", false);
            LogPayChange.info(LOG_TAG, "otp.apply success", false);
            // The bundle carries the mobile number, OTP type, returned trade number and code id
            // under these keys to showOtpDialog.
            SafeBundle bundle = new SafeBundle();
            bundle.W0("MobileNumber", this.mMobileNo);
            bundle.W0("OneTimePasswordType", this.mOtpType.value);
            bundle.W0("TransactionIdentity", transferOtpResponse.getTrxNo());
            bundle.W0("codeIdentity", transferOtpResponse.getCodeId());
            showOtpDialog(bundle);
        } else if (-4 == transferOtpResponse.getReturnCode()) {
            LogPayChange.info(LOG_TAG, "otp.apply serverOverLoad", false);
            showErrorDialogOnUi(mContext.getString(R.string.wb_request_control_global));
        } else {
            LogPayChange.info(LOG_TAG, "otp.apply fail", false);
            showErrorDialogOnUi(transferOtpResponse.getErrorCodeMsg(mContext.getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
    }

    /**
     * Callback from the OTP dialog. On success it shows claiming progress and polls the
     * transaction id the verify response returns. Any other code goes to the failure page. A null
     * response is ignored.
     */
    public final void handleOtpVerifyResponse(OtpVerifyResponse otpVerifyResponse) {
        if (otpVerifyResponse == null) {
            return;
        }
        if (otpVerifyResponse.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "otp verify complete", false);
            showProgressOnUi(R.string.paychange_activity_award_claiming_in_progress);
            showReceiveProgress(otpVerifyResponse.getTransactionId());
        } else {
            onReceiveSuccess(otpVerifyResponse.getErrorCode(), otpVerifyResponse.getErrorCodeMsg(null),
                    otpVerifyResponse.getCauseCodeMsg(mContext.getString(R.string.nfc_account_system_error)));
        }
    }

    /**
     * The activity state is checked again here because it may change between posting and running.
     * Any open progress is closed before the dialog appears.
     */
    public final void showOtpDialogOnUi(SafeBundle data) {
        if (this.mActivity.isFinishing() || this.mActivity.isDestroyed()) {
            LogPayChange.error(LOG_TAG, "Inti otp dialog failed with bad activity status", false);
            return;
        }
        this.mActivity.cancelProgress();
        LogPayChange.info(LOG_TAG, "getCodeSuccess", false);
        // The dialog is built from data.i() and calls handleOtpVerifyResponse when verification
        // finishes.
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(data.i());
        dialog.setVerifyCompleteCallback(otpVerifyResponse -> handleOtpVerifyResponse(otpVerifyResponse));
        dialog.setFieldInfos(mFieldInfos);
        try {
            FragmentTransaction fragment = this.mActivity.getSupportFragmentManager().beginTransaction();
            fragment.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state. A NullPointerException while adding is only logged.
            fragment.add(dialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException e) {
            LogPayChange.info(LOG_TAG, "OtpDialog run error", false);
        }
    }

    /**
     * Called from jumpToMergeRedPackageResult on the UI thread after that method has checked
     * mActivity and mAward. It closes progress and adds the success fragment under
     * RECEIVE_RED_PACKAGE_SUCCESS_TAG.
     */
    public final void showMergeRedReceiveSuccess(Bundle data) {
        this.mActivity.cancelProgress();
        MergeRedReceiveSuccessFragment dialog = MergeRedReceiveSuccessFragment.newInstance(data);
        FragmentTransaction fragment = this.mActivity.getSupportFragmentManager().beginTransaction();
        fragment.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragment.add(dialog, RECEIVE_RED_PACKAGE_SUCCESS_TAG).commitAllowingStateLoss();
    }

    /**
     * Closes any progress first, then shows a single-button tip with the given message.
     */
    public final void showErrorDialogTip(String errorMsg) {
        this.mActivity.cancelProgress();
        this.mActivity.showDialogTip(0, null, errorMsg, this.mActivity.getString(R.string.hwpay_about_know), null, false);
    }

    /**
     * Main-data callback of the support query task. Only a non-null response with return code -4
     * sets the overload flag; any other result, including null, clears it.
     */
    public final void handleAccountStatusResponse(QueryMainDataResponse queryMainDataResponse) {
        LogPayChange.info(LOG_TAG, "queryAccountStatusFromPayChange  fail", false);
        this.mIsServerOverload = queryMainDataResponse != null && queryMainDataResponse.getReturnCode() == -4;
    }

    /**
     * Result page after an award was received on the activity screens. The result page has no
     * bottom-tip line, so bottomTip is only logged.
     */
    public void jumpToResultPage(boolean isSuccess, String title, String result, String desc, String bottomTip) {
        this.mActivity = getActivity();
        if (this.mActivity == null) {
            return;
        }
        // Logs only whether a bottom tip was given, not its text.
        LogPayChange.info(LOG_TAG, "jumpToResultPage success: " + isSuccess + " tip: " + !TextUtils.isEmpty(bottomTip), false);
        PayChangeCommonUtil.startResultPageWithState(this.mActivity, isSuccess, title, result, desc);
    }

    /**
     * An award item picked on an activity screen. The screen's account status and bank are the
     * ones its getAwardId and getBankId6 report, so showAward branches on them.
     */
    public void checkActivityAccountStatus(String accountStatus, String awardId, String bankId) {
        // Only awardId reaches the new award; accountStatus and bankId are just logged. The award
        // carries no receive account type, so showAward's support check sees whatever
        // ActivityAward holds by default.
        LogPayChange.info(LOG_TAG, "checkActivityAccountStatus status: " + accountStatus + " bankId: " + bankId, false);
        ActivityAward award = new ActivityAward();
        award.setAwardId(awardId);
        showAward(award);
    }

    /**
     * The cancel-account dialog was confirmed: opens the cancel-account page of the activity bank.
     */
    public void handleCancelAccountPre() {
        this.mActivity = getActivity();
        if (this.mActivity == null || this.mAwardReceiveViewInterface == null) {
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToCancelAccount(this.mActivity, this.mAwardReceiveViewInterface.getBankId6());
    }

    /**
     * Runs on a worker thread from hideReceiveProgress after an account was opened. It queries the
     * account for the view's bank and stores its status, then goes on to claim the stored award. A
     * null response becomes -99 and takes the failure branch.
     */
    public final void queryActivityAccount() {
        if (this.mAwardReceiveViewInterface == null || this.mAwardReceiveViewInterface.getContext() == null) {
            LogPayChange.error(LOG_TAG, "view or getContext is null.", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "queryActivityAccount", false);
        CommonBaseRequest request = new CommonBaseRequest();
        request.setBankId(this.mAwardReceiveViewInterface.getBankId6());
        ActivityAccountQueryResponse response = new ActivityServiceImpl(this.mContext).queryAccount(request);
        if (response == null) {
            LogPayChange.error(LOG_TAG, "ActivityAccountQueryRequest is null.", false);
            response = new ActivityAccountQueryResponse();
            response.returnCode = -99;
        }
        if (response.returnCode == 0) {
            LogPayChange.info(LOG_TAG, "queryActivityAccount success.", false);
            this.mAccountStatus = response.getAccountStatus();
            LogPayChange.info(LOG_TAG, "mAccountStatus: " + this.mAccountStatus, false);
            // This is how a freshly opened account leads on to the claim: success here starts
            // receiveAward for the same award.
            if (this.mAward != null) {
                onReceiveError(this.mAward.getAwardId());
            } else {
                LogPayChange.info(LOG_TAG, "queryActivityAccount receiveAward mAward is null ", false);
            }
        } else {
            LogPayChange.info(LOG_TAG, "queryActivityAccount fail.", false);
            // mTradeType is still "open" at this point, so the waiting page shows the opening
            // message.
            jumpToResultPage();
        }
    }

    /**
     * Runs on a worker thread from startQueryAccountStatus and blocks it while the support query
     * completes. On success it continues with showAward for the same award.
     */
    public final void queryAccountStatus(ActivityAward award) {
        boolean result;
        LogPayChange.info(LOG_TAG, " queryAccountStatus start ", false);
        this.mCountDownLatch = new CountDownLatch(1);
        // When support data is already set, the latch is released before the query starts, so the
        // wait below returns at once while the query still runs. Otherwise the query's callback
        // releases it.
        if (PayChangeCommonUtil.isSetSupportPayChange(this.mActivity)) {
            this.mCountDownLatch.countDown();
            startSupportPayChangeQuery(this.mActivity, null);
        } else {
            startSupportPayChangeQuery(this.mActivity, this.mCountDownLatch);
        }
        // Waits up to 10 seconds for the support query to count the latch down.
        try {
            result = this.mCountDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogPayChange.info(LOG_TAG, "queryAccountStatus InterruptedException", false);
            result = false;
        }
        // On timeout or interruption, the overload flag picks the server-busy dialog over the
        // generic server error. The flag is set by handleAccountStatusResponse if that callback
        // has already run.
        if (result) {
            showAward(award);
        } else if (this.mIsServerOverload) {
            CommonUtil.showServerBusyDialog(this.mActivity);
        } else {
            this.mActivity.showDialogTip(-99, "",
                    this.mActivity.getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                    this.mActivity.getString(R.string.hwpay_about_know), "", false, false);
        }
        LogPayChange.info(LOG_TAG, " queryAccountStatus end  ", false);
    }

    /**
     * Runs on a worker thread from showLoading. It fetches the bank list, looks up the license for
     * mBankId, then posts the license dialog to the UI thread. A null response becomes -99 with no
     * list.
     */
    public final void queryBankList() {
        BankListRequest request = new BankListRequest();
        request.setDeviceId(PhoneDeviceUtil.getUdid(this.mContext));
        BankListResponse response = new OpenAccountServiceImp(this.mContext).queryBankList(request);
        if (response == null) {
            LogPayChange.error(LOG_TAG, "BankListResponse is null.", false);
            response = new BankListResponse();
            response.returnCode = -99;
        }
        if (response.getBankInfoList() != null) {
            this.mBankLicense = findBankLicense(response.getBankInfoList(), this.mBankId);
        }
        // The dialog is posted even when the list is missing; mBankLicense then keeps its earlier
        // value, which may still be null.
        this.mHandler.sendEmptyMessage(SHOW_LICENSE_DIALOG_WHAT);
    }

    @Override
    public void showReceiveProgress(String tradeId) {
        LogPayChange.info(LOG_TAG, "start queryCreateAccountTradeResult", false);
        // TimeOutUtil polls the trade, and its callback delivers the final status, error code, tip
        // and report message to handleCreateAccountTradeResult.
        new TimeOutUtil().startWithNewCallBack(this.mContext, tradeId, (status, errorCode, tipMsg, msg4Report) -> handleCreateAccountTradeResult(status, errorCode, tipMsg, msg4Report));
    }

    /**
     * Reports BI first, then acts on the status. For example, status "FAIL" with tip "x" on a
     * receive trade reports ("FAIL", "receiveAward result:x", errorCode, "-1") and opens the
     * failure page. SUCCESS on an open trade starts the account query. SUCCESS on a receive trade
     * shows the tip and the success fragment. PROCESS shows the waiting page, and other statuses
     * are only logged.
     */
    public final void handleCreateAccountTradeResult(String status, String errorCode, String tipMsg, String msg4Report) {
        boolean result = "SUCCESS".equalsIgnoreCase(status);
        if (TRADE_TYPE_OPEN.equals(this.mTradeType)) {
            reportCreateAccountBi(result ? "0" : status, result ? "create account success" : "create bank account result:" + tipMsg, errorCode, result ? "0" : "-1");
        } else {
            reportReceiveAwardBi(result ? "0" : status, result ? "receiveAward success" : "receiveAward result:" + tipMsg, errorCode, result ? "0" : "-1");
        }
        if ("SUCCESS".equalsIgnoreCase(status)) {
            if (TRADE_TYPE_OPEN.equals(this.mTradeType)) {
                LogPayChange.info(LOG_TAG, "create account success.", false);
                hideReceiveProgress();
                // After opening, the main page data is refreshed while hideReceiveProgress has
                // already queued the account query that leads to the claim.
                PaychangeCommonServiceModel.getInstance().queryMainPageInfo(BaseCommonContext.getAppContext(), null);
                return;
            }
            LogPayChange.info(LOG_TAG, "receiveAward success.", false);
            this.mAwardReceiveViewInterface.showMessage(tipMsg);
            jumpToMergeRedPackageResult();
        } else if ("PROCESS".equalsIgnoreCase(status)) {
            jumpToResultPage();
        } else if ("FAIL".equalsIgnoreCase(status)) {
            onReceiveSuccess(errorCode, tipMsg, msg4Report);
        } else {
            LogPayChange.info(LOG_TAG, "other error.", false);
        }
    }

    @Override
    public void hideReceiveProgress() {
        // Despite its name, it queues queryActivityAccount on a worker thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryActivityAccount", (WalletRunnable) () -> queryActivityAccount());
    }

    /**
     * Runs on a worker thread from onReceiveError. It sends the award id, risk info and the view's
     * bank id. A null response becomes -99, and the trade is marked as receive before the shared
     * handling.
     */
    public final void receiveAward(String awardId) {
        if (this.mAwardReceiveViewInterface == null || this.mAwardReceiveViewInterface.getContext() == null) {
            LogPayChange.error(LOG_TAG, "view or getContext is null.", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "receiveAward", false);
        ActivityAwardReceiveRequest request = new ActivityAwardReceiveRequest();
        request.setAwardId(awardId);
        String locationInfo = PayChangeCommonUtil.getLocationInfo(this.mContext);
        request.setRiskInfo(new PayChangeRiskInfo(this.mContext, "unknow", locationInfo, "0"));
        request.setBankId(this.mAwardReceiveViewInterface.getBankId6());
        PayChangeTradeResponse response = new ActivityServiceImpl(this.mContext).receiveAward(request);
        if (response == null) {
            LogPayChange.error(LOG_TAG, "PayChangeResponse is null.", false);
            response = new PayChangeTradeResponse();
            response.returnCode = -99;
        }
        this.mTradeType = "receive";
        LogPayChange.info(LOG_TAG, "tradeType:" + this.mTradeType, false);
        handleTradeResponse(response);
    }

    public final void startSupportPayChangeQuery(Activity activity, CountDownLatch countDownLatch) {
        // The task gets the activity, the device-unsupported flag and the cached support data. It
        // reports through two callbacks: one releases the latch and the other records the overload
        // flag.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "querySupportPayChange",
                new QuerySupportPayChangeTask(activity, Boolean.valueOf(CommonUtil.isDeviceUnsupported()),
                        SupportBusinessUtil.getInstance(activity).getCachedSupportData(),
                        (supportPayChange, errorCode) -> onSupportPayChangeQueried(countDownLatch, supportPayChange, errorCode),
                        queryMainDataResponse -> handleAccountStatusResponse(queryMainDataResponse)));
    }

    @Override
    public void onReceiveSuccess(String rtnCode, String rtnMsg, String causeCode) {
        LogPayChange.info(LOG_TAG, "request fail " + rtnCode + " suggestion is " + rtnMsg, false);
        if (this.mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(rtnMsg)) {
            rtnMsg = this.mActivity.getString(PayChangeErrorCodeUtil.getInstance().mapErrorCode(rtnCode));
        }
        String failMsg = this.mActivity.getString(R.string.paychange_activity_award_claime_failure);
        if (TRADE_TYPE_OPEN.equals(this.mTradeType)) {
            failMsg = this.mActivity.getString(R.string.paychange_activity_award_open_failure);
        }
        // Network and overload codes override any message passed in. For example, rtnCode "-4"
        // with rtnMsg "x" ends up showing the overload text, and an empty causeCode becomes the
        // system-error text.
        if (String.valueOf(-1).equals(rtnCode)) {
            rtnMsg = this.mContext.getString(R.string.card_network_fail);
            if (TextUtils.isEmpty(causeCode)) {
                causeCode = this.mContext.getString(R.string.nfc_account_system_error);
            }
        }
        if (String.valueOf(-4).equals(rtnCode)) {
            rtnMsg = this.mContext.getString(R.string.paychange_claime_award_server_overload_error);
            if (TextUtils.isEmpty(causeCode)) {
                causeCode = this.mContext.getString(R.string.nfc_account_system_error);
            }
        }
        String title = this.mActivity.getString(R.string.paychange_activity_award_claiming_title);
        this.mActivity.cancelProgress();
        PayChangeCommonUtil.startMultiResultPage(this.mActivity, new MultiResultInfo(false, title, failMsg, rtnMsg, rtnCode, causeCode, "red_package_to_result", this.mBankId));
    }

    /**
     * Entry point that refreshes mActivity and moves the blocking queryAccountStatus onto a worker
     * thread.
     */
    public void startQueryAccountStatus(ActivityAward award) {
        this.mActivity = getActivity();
        if (this.mActivity == null) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryAccountStatus", () -> queryAccountStatus(award));
    }

    @Override
    public void showLoading() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryBankList", (WalletRunnable) () -> queryBankList());
    }

    @Override
    public void hideLoading() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "createActivityAccount", (WalletRunnable) () -> createActivityAccount());
    }

    /**
     * Only place here that toggles the view's loading state; it does nothing without a view.
     */
    public void updateViewLoadingState(boolean loading) {
        if (this.mAwardReceiveViewInterface != null) {
            this.mAwardReceiveViewInterface.showLoading(loading);
        }
    }

    @Override
    public void onReceiveError(String awardId) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "receiveAward", (WalletRunnable) () -> receiveAward(awardId));
    }

    @Override
    public void onReceiveResult(boolean isSuccess, String statusMsg, String isNeedPwd, String bankId, String tradeType) {
        if (this.mActivity == null) {
            return;
        }
        PayChangeCommonUtil.startResultPage(this.mActivity, statusMsg, isNeedPwd, bankId, tradeType);
    }

    @Override
    public void showAward(ActivityAward award) {
        this.mActivity = getActivity();
        if (this.mActivity == null || this.mAwardReceiveViewInterface == null || award == null) {
            LogPayChange.error(LOG_TAG, "activity or  view  or award is null", false);
            return;
        }
        if (!BankAccountUtil.getInstance().isSupportPayChange(this.mActivity,
                award.getReceiveAccountType())) {
            return;
        }
        // The status comes from the view's getAwardId, and mAccountStatus then drives the branch
        // below.
        this.mAccountStatus = this.mAwardReceiveViewInterface.getAwardId();
        this.mAward = award;
        this.mBankId = this.mAwardReceiveViewInterface.getBankId6();
        LogPayChange.info(LOG_TAG, "bankId: " + this.mBankId + "accountStatus: " + this.mAccountStatus,
                false);
        if ("1".equals(this.mAccountStatus)) {
            String bankName = AccountManageUtil.getBankName(this.mActivity, this.mBankId);
            // Dialog id 10001 with the bank name filled in twice, an open-now button and a cancel
            // button.
            this.mActivity.showDialogTip(10001, "",
                    this.mActivity.getResources().getString(R.string.paychange_merge_redpackage_bank_account_open_tips,
                            bankName, bankName),
                    this.mActivity.getString(R.string.paychange_zero_openaccount_now_btn),
                    this.mActivity.getString(R.string.hwpay_cancel), false);
        } else if ("3".equals(this.mAccountStatus)) {
            showLoading();
        } else if ("0".equals(this.mAccountStatus) || "-1".equals(this.mAccountStatus)) {
            // Shows claiming progress before the worker-thread claim; the failure page or result
            // fragment closes it later.
            showProgressOnUi(R.string.paychange_activity_award_claiming_in_progress);
            LogPayChange.info(LOG_TAG, "receiveAward ", false);
            if (this.mAward != null) {
                onReceiveError(this.mAward.getAwardId());
            } else {
                LogPayChange.info(LOG_TAG, "receiveAward mAward is null ", false);
            }
        } else if ("2".equals(this.mAccountStatus)) {
            // The fixed code comes with an empty message, so onReceiveSuccess uses the text mapped
            // from that code.
            onReceiveSuccess("1016113", "", "");
        } else if ("4".equals(this.mAccountStatus)) {
            // Code "4" builds a suggestion with the bank hotline and a cause naming the bank. It
            // passes the status itself as the return code.
            String releaseSuggest = this.mActivity.getString(R.string.paychange_activity_account_abnormal_receive_result_suggest,
                    MultiPayChangeAccountManage.getInstance().getBankHotLine(this.mAwardReceiveViewInterface.getBankId6()));
            String releaseCase = this.mActivity.getString(R.string.paychange_activity_account_abnormal_receive_result_case,
                    AccountManageUtil.getBankNameText(BaseCommonContext.getAppContext(), this.mAwardReceiveViewInterface.getBankId6()));
            onReceiveSuccess(this.mAccountStatus, releaseSuggest, releaseCase);
        } else {
            LogPayChange.info(LOG_TAG, "receiveAward other branches", false);
            // Other status values still attempt the claim, but without the progress shown in the 0
            // and -1 branch.
            onReceiveError(this.mAward.getAwardId());
        }
    }

    @Override
    public void onAwardReceived(String source, int id, String bankId) {
        this.mActivity = getActivity();
        if (this.mActivity == null) {
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogPayChange.warn(LOG_TAG, "jumpToCreateAccount fast", false);
            return;
        }
        LogPayChange.info(LOG_TAG, "jumpToCreateAccount source = " + source, false);
        if (!NetworkUtil.isNetworkConnected(this.mActivity)) {
            showToastOnUi(this.mActivity.getString(R.string.no_network));
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(this.mActivity, bankId, id, true, source);
    }

    @HAInstrumented
    public final void onLicenseConfirmClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.mHwDialogInterface.dismiss();
        showProgressOnUi(R.string.paychange_activity_award_claiming_in_progress);
        hideLoading();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onLicenseCancelClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.mHwDialogInterface.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onClick(String clickText) {
        String title = clickText.replace("《", "").replace("》", "");
        if (WalletDoubleClickUtil.isRepeatStringClick(title)) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.mContext, LicenseAgreeActivity.class);
        safeIntent.setAction("action.license.url");
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyLicenseUrl", this.mBankLicense);
        bundle.putString("titleBundleKey", title);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startContextActivity(this.mContext, safeIntent);
    }

    /**
     * Resolves the string resource id on the UI thread when called through showProgressOnUi.
     */
    public final void showProgressDialog(int progress) {
        this.mActivity.showProgress(mActivity.getString(progress));
    }

    public final void showToast(String toast) {
        this.mActivity.showToast(toast);
    }
}
