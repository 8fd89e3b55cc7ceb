/*
 * Drives the deregistration page. It asks the user to confirm, checks eligibility through
 * DeregisterPresenter, runs the inherited identity verification, and opens the result or "not
 * allowed" page. Presenter callbacks arrive on pool threads and are moved to the main thread,
 * either by posting codes to LocalHandler or through runOnUiThread. handleDeregisterMessage then
 * performs the navigation. The status string kept in the DeregisterAccountConstant singleton
 * survives between restarts. It is set to "allow_unregister_status" when verification starts, read
 * back in onRestart, and reset in onDestroy. The verification flow calls verifyByCodeType or
 * verifyByRequestNo, which forward to the presenter's password or OTP request.
 */
package com.huawei.petalpay.userapp.function.deregister.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.deregister.common.DeregisterAccountConstant;
import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.userapp.function.deregister.presenter.DeregisterPresenter;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterAccountView;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.userapp.function.verify.ui.DealVerificationResultActivity;
import com.huawei.petalpay.userapp.function.verify.ui.inter.VerifyResultCall;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeregisterAccountActivity extends DealVerificationResultActivity implements IDeregisterAccountView {

    /**
     * Message codes that handleDeregisterMessage switches on. The two REQUEST_ codes below only
     * choose between the success and failure bundles in jumpToResultPage.
     */
    private static final int MSG_GO_DEREGISTER = 0;
    private static final int MSG_VERIFY_CANCEL = 1;
    private static final int MSG_DEAL_VERIFY_FAILED = 2;
    private static final int MSG_VERIFY_ACCOUNT = 100;
    private static final int MSG_NOT_ALLOW_UN_REGISTER_REASONS = 101;
    private static final int MSG_ERROR_MESSAGE = -99;
    private static final int REQUEST_DEREGISTER_CODE = 76;
    private static final int REQUEST_DEREGISTER_FAILED_CODE = 77;

    /**
     * This value is the request code of the confirmation dialog. The alert callbacks act only when
     * they receive this code.
     */
    private static final int BI_CANCEL_BTN = 1000;

    /**
     * The handler is built while the activity is constructed on the main thread, so it uses that
     * thread's looper and its messages run on the UI thread.
     */
    private final LocalHandler handler = new LocalHandler(this);
    private static final String TAG = "DeregisterAccountActivity";
    // 注销结果 reason: 认证失败原因
    private String failReason;
    /**
     * This value selects, on a confirm click, whether eligibility is checked first. onRestart
     * refreshes it from the shared singleton.
     */
    private String unregisterStatus = "not_allowed_unregister";

    // 注销成功时是否返回调起页面
    private boolean returnToInvokePage = false;
    /**
     * True while the confirmation dialog is open. onRestart uses it so that returning to the page
     * during the dialog does not close it.
     */
    private boolean tipDialogShowing = false;
    /**
     * Created and registered in addPresenters. The verify* methods and the confirm handler call it
     * directly, so they rely on addPresenters having run.
     */
    private DeregisterPresenter presenter2;
    private ArrayList<DeregisterReason> reasons;

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_deregister_account;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogPetalPay.info(TAG, "init -> unregisterStatus : " + unregisterStatus, false);
        // Publishes the starting status to the singleton. onDestroy writes the same value back, so
        // each new instance begins from the not-allowed state.
        DeregisterAccountConstant.getInstance().setAccountId(unregisterStatus);
        showDeregisterConfirmDialog();
    }

    private void showDeregisterConfirmDialog() {
        DevOpsBiUtil.report("Wallet_PetalPay_014", "Wallet_PetalPay_014001");
        String des = getString(R.string.petalpay_deregister_account_request_des_step8);
        showDialogTip(BI_CANCEL_BTN, getString(R.string.petalpay_deregister_account_confirm_balance_step8),
                des, getString(R.string.petalpay_deregister_account_sure),
                getString(R.string.petalpay_deregister_account_cancel), false);
        // Set after the dialog is shown and cleared in every alert callback.
        tipDialogShowing = true;
    }

    private void handleNewIntent(Intent intent) {
        LogPetalPay.info(TAG, "onNewIntent", false);
        SafeIntent safeIntent = new SafeIntent(intent);

        int what = MSG_VERIFY_CANCEL;
        // Only a relaunch with FLAG_ACTIVITY_CLEAR_TOP and the extra is_allow_unregister set to
        // "allow_unregister" starts verification. Any other new intent is treated as a cancel,
        // which finishes the page.
        if ((safeIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle != null && "allow_unregister".equals(bundle.getString(
                    "is_allow_unregister"))) {
                LogPetalPay.info(TAG, "Start Deregister.", false);
                what = MSG_VERIFY_ACCOUNT;
            }
        }
        handler.sendEmptyMessage(what);
    }

    // 认证成功回调
    @Override
    public void onVerifySuccess(String verifyMode, String resultDesc) {
        // showLoadingProgress posts to the UI thread. MSG_GO_DEREGISTER later hides this progress
        // before opening the success page.
        showLoadingProgress(getContext().getResources().getString(R.string.petalpay_deregister_check_loading_progress));
        handler.sendEmptyMessage(MSG_GO_DEREGISTER);
    }

    @Override
    public void onVerifyCancel(String resultCode, String resultDesc) {
        handler.sendEmptyMessage(MSG_VERIFY_CANCEL);
    }

    @Override
    public void onVerifyFailed(String resultCode, String resultDesc) {
        // The message is stored for jumpToResultPage, which puts it in the failure bundle under
        // "reason".
        this.failReason = resultDesc;
        handler.sendEmptyMessage(MSG_DEAL_VERIFY_FAILED);
    }

    @Override
    public void showSuccess() {
        // Called from the presenter's pool thread, so the verification start goes through the
        // handler.
        handler.sendEmptyMessage(MSG_VERIFY_ACCOUNT);
    }

    @Override
    public void showMessage(String resultCode, String resultDesc) {
        LogPetalPay.info(TAG, "handleDeregisterError Deregister failed  "+ resultCode, false);
        // An empty or blank description is replaced by the generic system error text, so the error
        // handling always has a message to show.
        String message = StringUtil.isEmpty(resultDesc, true) ? getContext().getResources().getString(
                R.string.petalpay_common_system_error) : resultDesc;
        // handleErrorResult runs on the UI thread because it may open dialogs or finish the page.
        runOnUiThread(()->handleErrorResult(resultCode, message));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @Override
    public void showReasons(ArrayList<DeregisterReason> reasonList) {
        // The list is stored before the message is posted, so the handler finds it already set
        // when MSG_NOT_ALLOW_UN_REGISTER_REASONS runs.
        this.reasons = reasonList;
        handler.sendEmptyMessage(MSG_NOT_ALLOW_UN_REGISTER_REASONS);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
        // The null check keeps a single presenter instance if addPresenters runs again.
        if (presenter2 == null) {
            presenter2 = new DeregisterPresenter();
        }
        addToPresenters(presenter2);
    }

    @Override
    public boolean verifyByCodeType(String inputCode, int verifyCodeType, VerifyResultCall<String> verifyResultCall) {
        // The call returns true at once. The outcome arrives later through verifyResultCall on the
        // presenter's worker thread.
        presenter2.deregisterWithPassword(inputCode, verifyCodeType, verifyResultCall);
        return true;
    }

    @Override
    public boolean verifyByRequestNo(String receiptNo, String verifyCode, VerifyResultCall<String> verifyResultCall) {
        presenter2.deregisterWithOtp(receiptNo, verifyCode, verifyResultCall);
        return true;
    }

    public static class LocalHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued.
         * Such messages are then dropped.
         */
        private final WeakReference<DeregisterAccountActivity> activityRef;

        public LocalHandler(DeregisterAccountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeregisterAccountActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "UserAppControlActivity is null.", false);
                return;
            }
            activity.handleDeregisterMessage(msg);
        }
    }

    private void handleErrorResult(String resultcode, String displayMsg){
        // A non-empty result code is handed to CheckVerifyAccountUtil to handle. Only a blank code
        // falls back to a toast and closing the page.
        if (!StringUtil.isEmpty(resultcode, true)){
            CheckVerifyAccountUtil.dealVerifyAccount(this, resultcode,
                    displayMsg, true);
        }else{
            // The toast is queued through the handler, while finish() runs immediately.
            // MSG_ERROR_MESSAGE still shows the toast when it is handled.
            sendErrorMessage(displayMsg);
            finish();
        }
    }

    public void sendErrorMessage(String resultDesc) {
        Message msg = new Message();
        msg.what = MSG_ERROR_MESSAGE;
        msg.obj = resultDesc;
        handler.sendMessage(msg);
    }

    private void jumpToDealNotAllowedReasons(ArrayList<DeregisterReason> reasons) {
        LogPetalPay.info(TAG, "jumpToDealNotAllowedReasons Start.", false);
        Bundle bundle = new Bundle();
        // The target page receives the reasons as a parcelable list under the key "reason".
        bundle.putParcelableArrayList("reason", reasons);
        JumpPageCommonUtil.jumpToDeregisterNotAllowed(this, bundle);
    }

    // start: alertDialog回掉
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        tipDialogShowing = false;
        if (requestCode == BI_CANCEL_BTN) {
            reportClickForBiz("action_deregister_sure_action_btn");
            LogPetalPay.info(TAG, "DeregisterAccount Start", false);
            // With the initial status, the eligibility check runs first. Any other status skips
            // the check and goes straight to verification.
            if (TextUtils.equals("not_allowed_unregister", unregisterStatus)) {
                showProgress(getString(R.string.petalpay_deregister_check_loading_progress));
                presenter2.queryDeregisterConditions();
            } else {
                handler.sendEmptyMessage(MSG_VERIFY_ACCOUNT);
            }
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        tipDialogShowing = false;
        if (requestCode == BI_CANCEL_BTN) {
            reportClickForBiz("action_deregister_cancel_btn");
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_014", "Wallet_PetalPay_014002");
            finish();
        }

    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        tipDialogShowing = false;
        if (requestCode == BI_CANCEL_BTN) {
            finish();
        }
    }
    // end: alertDialog回掉

    private void jumpToResultPage(int resultCode) {
        String resultType;
        Bundle bundle = new Bundle();
        // Success carries the returnToInvokePage flag. Failure carries failReason, which is null
        // if onVerifyFailed was never called.
        if (resultCode == REQUEST_DEREGISTER_CODE) {
            resultType = "success";
            bundle.putString("result", resultType);
            bundle.putBoolean("deregister_return_invoke_page", returnToInvokePage);
            LogPetalPay.info(TAG, "DeregisterAccount Success", false);
        } else {
            resultType = "failed";
            bundle.putString("result", resultType);
            bundle.putString("reason", failReason);
            LogPetalPay.info(TAG, "DeregisterAccount Failed", false);
        }
        JumpPageCommonUtil.jumpToDeregisterResult((DeregisterAccountActivity) getContext(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 使用透明页面
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        setBizReportEvent("action_deregister_open_page_enter", "action_deregister_close_page_leave");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(TAG,  "onDestroy set DeregisterStatus.", false);
        // Resets the shared status so that a later instance, or a restart check, does not see
        // "allow_unregister_status" left over from this run.
        DeregisterAccountConstant.getInstance().setAccountId("not_allowed_unregister");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reads the shared status because MSG_VERIFY_ACCOUNT changes it while another page is in
        // front.
        unregisterStatus = DeregisterAccountConstant.getInstance().getAccountId();
        LogPetalPay.info(TAG,  "onRestart status : " + unregisterStatus + "|isShowTipDialog:" + tipDialogShowing, false);
        if (tipDialogShowing) {
            return;
        }
        // While verification is running, coming back to this page keeps it open.
        if (TextUtils.equals(unregisterStatus, "allow_unregister_status")) {
            return;
        }
        // Otherwise the page closes on restart unless the verification service still reports its
        // dialog as showing for this activity.
        if (!VerifyAccountServiceModel.getInstance().isDialogShowing(this)) {
            LogPetalPay.info(TAG,  "isDialogShowing false", false);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult child resultCode : " + resultCode + ",requestCode" + requestCode,
                false);
        // 子页面返回以下结果码时关闭当前页面
        if (resultCode == 1001) {
            finish();
        }

        if (resultCode == 2002) {
            finish();
        }

        if (resultCode == 5) {
            finish();
        }
    }

    private void handleDeregisterMessage(Message msg) {
        LogPetalPay.info(TAG, "Deregister handleMessage = " + msg.what, false);
        switch (msg.what) {
            // Verification succeeded. The progress is cleared, a card refresh broadcast is sent,
            // and the success result page opens.
            case MSG_GO_DEREGISTER:
                hideLoading();
                PetalPayCardUtil.sendRefreshCombinationCardBroadcast(this);
                jumpToResultPage(REQUEST_DEREGISTER_CODE);
                break;
            case MSG_VERIFY_CANCEL:
                finish();
                break;
            case MSG_DEAL_VERIFY_FAILED:
                jumpToResultPage(REQUEST_DEREGISTER_FAILED_CODE);
                break;
            case MSG_VERIFY_ACCOUNT:
                // The status is set before verification starts, so onRestart keeps the page open
                // while the verification pages are in front.
                DeregisterAccountConstant.getInstance().setAccountId("allow_unregister_status");
                boolean replaceFragment = startVerifyAccount("message_flag_deregister");
                // If verification cannot start, the user sees the system error toast and the page
                // closes.
                if (!replaceFragment) {
                    sendErrorMessage(getContext().getResources().getString(R.string.petalpay_error_system_error));
                    finish();
                }
                break;
            case MSG_ERROR_MESSAGE:
                // The message object is the description put there by sendErrorMessage.
                String message = msg.obj.toString();
                ToastManager.show(getContext(), message);
                finish();
                break;
            case MSG_NOT_ALLOW_UN_REGISTER_REASONS:
                jumpToDealNotAllowedReasons(reasons);
                break;
            default:
                LogPetalPay.info(TAG, " Deregister handleMessage default.", false);
        }
    }

    /**
     * May be called from any thread. The progress is always shown on the UI thread.
     */
    public void showLoadingProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(message);
            }
        });
    }
};
