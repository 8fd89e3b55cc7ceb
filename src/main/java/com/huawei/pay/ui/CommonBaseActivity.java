/*
 * Runs the shared screen and pay flow for the pay activities: it puts each subclass layout into a
 * common head and body layout, shows progress and alert dialogs, and sends pay and result-query
 * requests. requestPayData picks a PayManager request by requestType, and every reply comes back
 * on the weakly held ActivityHandler, which passes pay replies to handlePayResponse and query
 * replies to handleQueryResponse. A pay that succeeded or ended in doubt leads to result queries
 * through retryPayQuery, capped at 20. A final answer goes to showPayResult, where payCallback may
 * take over before a result activity opens. mInitParams is read from the intent in onCreate and is
 * then read and written by every flow, so onCreate must run before any pay starts.
 */
package com.huawei.pay.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.bean.ParseResult;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.core.ErrorMessages;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.core.task.callback.ResultCallback;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.PayManager;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.request.callback.ResponseHandler;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.ui.recharge.PayResultActivity;
import com.huawei.pay.ui.recharge.PayResultDialogActivity;
import com.huawei.pay.ui.risk.RiskManagerActivity;
import com.huawei.pay.ui.setting.security.ForgotPayPassActivity;
import com.huawei.pay.ui.widget.ToastUtil;
import com.huawei.pay.util.CommonUtils;
import com.huawei.pay.util.LogUtil;
import com.huawei.pay.util.NetUtil;
import com.huawei.pay.util.ResponseParser;
import com.huawei.wallet.analytics.tracker.LifecycleTracker;
import com.huawei.wallet.base.util.ActivityCleaner;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseActivity extends FragmentActivity implements ActivityCallback {

    /**
     * Set only by startPayWithAuth; handleQueryResponse passes it to the query parser.
     */
    boolean needAuth;

    /**
     * Found in onCreate; showHead makes it visible when the window has no action bar style.
     */
    public RelativeLayout parentHeadRelativeLayout;

    /**
     * Read from the intent extra "initParams" in onCreate, or a fresh InitParams when absent, so
     * it is not null after onCreate; the reply handlers write payResponse, pwdVerified and
     * accessToken into it.
     */
    public InitParams mInitParams;

    /**
     * Dialog id that showAlertDialog gives both a confirm and a cancel button and makes
     * cancelable.
     */
    protected final int confirmDialogCode = 1481111;

    /**
     * Set to "4" by startPayWithAuth or to the caller's code by startPayWithCode; showPayResult
     * reads it with Integer.parseInt after a successful pay, so it must hold digits by then.
     */
    String payTypeCode = null;

    /**
     * Message id that WalletGatewayUtil.authWithHandler posts when the key is ready;
     * ActivityHandler compares msg.what with it, so it must differ from the MSG_ values 1 to 6.
     */
    private final int authRequestCode = 20141125;

    /**
     * Message id for a failed key request; ActivityHandler shows the code carried in msg.obj as an
     * error dialog.
     */
    private final int authResponseCode = 20141126;

    /**
     * Passed as the second argument of createPayRequestParams when requestType is 5.
     */
    private String extraParam1 = null;

    /**
     * Passed as the third argument of createPayRequestParams when requestType is 5.
     */
    private String extraParam2 = null;

    /**
     * The application context from onCreate, used for error message lookups.
     */
    public Context mContext;

    /**
     * Holds the last alert fragment made; each show method overwrites it.
     */
    public PayAlertDialogFragment dialogFragment;

    /**
     * Null until onCreate has set the base layout; the setContentView overrides inflate into it
     * once it is found.
     */
    private LinearLayout parentBodyLinearLayout;

    /**
     * The one progress dialog: showProgress reuses it while it is showing, and cancelProgress
     * dismisses it and sets it to null.
     */
    protected AlertDialog progressDialog;

    /**
     * Queries sent in the current round; retryPayQuery stops at 20 and sets it back to 0 only when
     * asked to reset.
     */
    private int retryCount = 0;

    /**
     * Chooses the request in requestPayData: 1 plain pay, 2 pay with payTypeCode, 3 or 4 a result
     * query, 5 pay with the extra params; at -1, the value before any start method, no request is
     * sent.
     */
    int requestType = -1;

    /**
     * When false, onResume skips the lifecycle tracker.
     */
    public boolean reportBiEnabled = true;

    /**
     * Set by the start methods; the pay paths cast it to PayCallback, and while it is null the
     * default dialogs and result screens are used.
     */
    public ResultCallback payCallback;

    /**
     * A Handler built at construction takes the looper of that thread, normally the main one, so
     * every request reply runs there.
     */
    private Handler handler = new ActivityHandler(this);

    /** Handler messages of the pay, query and password requests (PayManager, VerifyPwdOrQuizHelper). */
    static final int MSG_PAY_SUCCESS = 1;

    /**
     * Success and failure both go to handlePayResponse; the parsed result, not msg.what, decides
     * what follows.
     */
    static final int MSG_PAY_FAIL = 2;

    static final int MSG_QUERY_SUCCESS = 3;

    /**
     * Both query messages go to handleQueryResponse, which reads the outcome from the reply.
     */
    static final int MSG_QUERY_FAIL = 4;

    static final int MSG_VERIFY_SUCCESS = 5;

    /**
     * msg.obj carries either a response object with a return code or a value shown through
     * String.valueOf.
     */
    static final int MSG_VERIFY_FAIL = 6;

    /**
     * Hands the results posted by the requests back to the activity, held weakly so a finished
     * screen is not kept alive by a late answer.
     */
    static class ActivityHandler extends Handler {
        /**
         * A weak reference, so a reply that comes after the screen is gone finds null and is
         * dropped.
         */
        private final WeakReference<CommonBaseActivity> activityRef;

        ActivityHandler(CommonBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            CommonBaseActivity activity = activityRef.get();
            // Every branch below touches dialogs or views, so nothing is done for a collected or
            // finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == MSG_PAY_SUCCESS || msg.what == MSG_PAY_FAIL) {
                handlePayResponse(activity, msg.obj);
            } else if (msg.what == MSG_QUERY_SUCCESS || msg.what == MSG_QUERY_FAIL) {
                handleQueryResponse(activity, msg.obj);
            } else if (msg.what == MSG_VERIFY_SUCCESS) {
                // Marks the password verified so a later checkPayPassword skips the server check.
                activity.mInitParams.pwdVerified = true;
                activity.cancelProgress();
                activity.onPayPasswordVerified();
            } else if (msg.what == MSG_VERIFY_FAIL) {
                // A response object gives its return code; anything else is turned into text, so a
                // null obj becomes "null".
                String code = msg.obj instanceof com.huawei.pay.server.payapi.iface.RequestResponseBase
                        ? ((com.huawei.pay.server.payapi.iface.RequestResponseBase) msg.obj).getReturnCode()
                        : String.valueOf(msg.obj);
                activity.cancelProgress();
                activity.showPayError(code, null);
            } else if (msg.what == activity.authRequestCode) {
                // The key is in place now, so the password check goes on.
                activity.checkPayPassword(activity.mInitParams);
            } else if (msg.what == activity.authResponseCode) {
                activity.cancelProgress();
                // The error code comes in msg.obj and its message is looked up from the
                // application context.
                activity.showAlertDialog(1481109, ErrorMessages.getMessage(activity.mContext, String.valueOf(msg.obj)));
            }
        }
    }

    /**
     * Signs in again after the server answered that the authorisation has run out, then repeats
     * the pay request.
     */
    static class ReAuthCallback implements AccountLoginCallback {
        /**
         * Weak for the same reason as in ActivityHandler: sign-in may answer after the screen has
         * finished.
         */
        private final WeakReference<CommonBaseActivity> activityRef;

        /**
         * The parsed pay reply that asked for sign-in, kept so its code and message can be shown
         * if the sign-in fails.
         */
        private final ParseResult result;

        ReAuthCallback(CommonBaseActivity activity, ParseResult result) {
            this.activityRef = new WeakReference<>(activity);
            this.result = result;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            CommonBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Without account info the old access token stays in mInitParams.
                if (accountInfo != null) {
                    activity.mInitParams.accessToken = accountInfo.getAccessToken();
                }
                activity.onAuthSucceeded();
                // Sends again the request chosen by requestType, now with the new token.
                activity.requestPayData();
            }
        }

        @Override
        public void onLoginError(int errorCode) {
            CommonBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onAuthFailed(result.returnCode);
                // Shows the reply's message, or a local one for a known code, through
                // showDialogWithCode.
                activity.showDialogWithCode(1481109, result.returnCode, result.errMsg);
            }
        }
    }

    /**
     * Handles the response of a pay request.
     */
    static void handlePayResponse(CommonBaseActivity activity, Object response) {
        boolean handled = false;
        // The parser reads the reply against mInitParams and the activity and sorts it into
        // success, failed or other cases.
        ParseResult result = ResponseParser.parsePayResponse(response, activity.mInitParams, activity);
        String returnCode = result.returnCode;
        if (result.success) {
            // A successful pay is not shown yet; its result is queried first, without resetting
            // the query count.
            activity.retryPayQuery(false);
        } else if (!"900000".equals(returnCode) && !"900001".equals(returnCode) && !"900002".equals(returnCode)
                && !"900020".equals(returnCode) && !"3".equals(returnCode)) {
            if ("900230".equals(returnCode)) {
                // The message names the remaining attempts from the reply, for example 2 tries
                // left.
                activity.showForgetPasswordDialog(activity.getString(PayStringIds.hwpay_error_pay_pass,
                        Integer.valueOf(result.remainingTimes)));
            } else if ("900231".equals(returnCode)) {
                // The message names the lock time from the reply.
                activity.showPasswordLockedDialog(activity.getString(PayStringIds.hwpay_error_pay_pass_locked,
                        Long.valueOf(result.lockTime)));
            } else if ("80110".equals(returnCode)) {
                activity.cancelProgress();
                // The progress is removed before the risk screen opens with request code 21937.
                activity.startRiskManager();
            } else if (result.failed) {
                // For these two codes the bank card's verify token is emptied, so the next pay
                // does not send it again.
                if (("900010".equals(returnCode) || "600116".equals(returnCode)) && activity.mInitParams != null
                        && activity.mInitParams.bankCard != null) {
                    activity.mInitParams.bankCard.verifyToken = "";
                }
                if (activity.payCallback != null) {
                    activity.cancelProgress();
                    // The callback may claim the error and return true; the cast requires
                    // payCallback to be a PayCallback here.
                    handled = ((PayCallback) activity.payCallback).handlePayError(result.returnCode);
                }
                if (!handled) {
                    // Only an error the callback left unhandled, or one with no callback, gets the
                    // default dialog.
                    activity.showAlertDialog(1481109, ErrorMessages.getMessage(activity.mContext, returnCode));
                }
            } else if ("900200".equals(result.returnCode)) {
                // Signs in again; ReAuthCallback repeats the pay on success or shows the error on
                // failure.
                activity.handleNeedAuth(result.returnCode, new ReAuthCallback(activity, result), false);
            } else {
                // Any other code goes to handlePayError, which notifies the callback and shows the
                // result or a retry dialog.
                activity.handlePayError(result.returnCode);
            }
        } else {
            // these return codes lead to querying the pay result
            activity.retryPayQuery(false);
        }
    }

    /**
     * Handles the response of a pay result query.
     */
    static void handleQueryResponse(CommonBaseActivity activity, Object response) {
        boolean handled = false;
        // needAuth, set by startPayWithAuth, changes how the query reply is read.
        ParseResult result = ResponseParser.parseQueryResponse(activity.needAuth, response, activity.mInitParams,
                activity);
        LogUtil.d("hwpaysdk", String.valueOf(result.returnCode), true);
        // A pending result is queried again, and each such query counts toward the cap of 20.
        if (result.pending) {
            activity.retryPayQuery(false);
        } else if (result.success) {
            // The base onAuthRetry shows the result screen; subclasses may override it.
            activity.onAuthRetry(result.returnCode);
        } else if (result.failed) {
            if (activity.payCallback != null) {
                activity.cancelProgress();
                // The callback sees errorCode, which can differ from returnCode in the parsed
                // result.
                handled = activity.payCallback.handleQueryError(result.errorCode);
            }
            if (!handled) {
                // The message comes from NetUtil for the error code, not from ErrorMessages.
                activity.showAlertDialog(1481109, NetUtil.getErrorMessage(activity, result.errorCode));
            }
        } else {
            // Neither pending, success nor failed: the result is unknown.
            if (activity.payCallback != null) {
                activity.cancelProgress();
                activity.payCallback.onQueryFailed();
            }
            // With network the result screen shows a failed pay; without, dialog 2014062031 offers
            // a new query round.
            if (NetUtil.isNetworkAvailable(activity)) {
                activity.showPayResult(false);
            } else {
                activity.showAlertDialog(2014062031, null);
            }
        }
    }

    @Override
    public void onDialogButtonClick(int nWhichDialog) {
        // Retry of the query dialog: resets the count so a full round of 20 queries runs again.
        if (nWhichDialog == 2014062031) {
            retryPayQuery(true);
        } else if (nWhichDialog == 2014062030) {
            // Retry of the pay dialog sends the request chosen by requestType again.
            requestPayData();
        } else if (1481110 == nWhichDialog) {
            // Shows a tip, then closes the screen with RESULT_CANCELED.
            ToastUtil.show(this, PayStringIds.hwpay_pay_overtime_and_retry_tip, 0);
            setResult(RESULT_CANCELED);
            finish();
        }

        // The forgot-password button of both password dialogs: the wrong password one and the
        // locked one.
        if (2014062033 == nWhichDialog
                || 2014062034 == nWhichDialog) {

            if (CommonUtils.isValidUserId(mInitParams.userId)) {
                Intent forgotIntent = new Intent(CommonBaseActivity.this, ForgotPayPassActivity.class);
                // A fresh InitParams carries only the user, package, app and merchant ids, so no
                // pay data reaches the reset screen.
                InitParams initParams = new InitParams();

                initParams.userId = mInitParams.userId;
                initParams.packageName = getPackageName();
                initParams.appId = "<APP_ID>";
                initParams.merchantId = "<MERCHANT_ID>";

                setInitParamsToIntent(forgotIntent, initParams);

                // Remembered so onActivityResult knows which dialog led to the reset, since the
                // risk screen uses the same request code.
                resetPasswordDialog = nWhichDialog;
                startActivityForResult(forgotIntent, 21937);
            } else {
                ToastUtil.show(this, PayStringIds.hwpay_contact_to_get_pay_pass_back, 0);
            }
        }
        // Called for every dialog id, after the cases above have run.
        onExchangeConfirmed(nWhichDialog);
    }

    /** The payer confirmed the dialog nWhichDialog (its positive button); the base does nothing more. */
    public void onExchangeConfirmed(int nWhichDialog) {
        LogUtil.i("dialog confirmed " + nWhichDialog, false);
    }

    /**
     * Codes 900230 and 900231 get password dialogs and any other code a toast; errMsg is used when
     * not empty, else the message is looked up from the code.
     */
    public void showPayError(String retCode, String errMsg) {
        LogUtil.i("errorCode = " + retCode, false);

        if ("900230".equals(retCode)) {
            showForgetPasswordDialog(TextUtils.isEmpty(errMsg) ? ErrorMessages.getMessage(mContext, retCode) : errMsg);
        } else if ("900231".equals(retCode)) {
            showPasswordLockedDialog(TextUtils.isEmpty(errMsg) ? ErrorMessages.getMessage(mContext, retCode) : errMsg);
        } else {
            ToastUtil.showMessage(this, TextUtils.isEmpty(errMsg) ? ErrorMessages.getMessage(mContext, retCode) : errMsg,
                0);
        }
    }

    /**
     * Hides the fragment and adds the change to the back stack, so Back shows it again;
     * commitAllowingStateLoss lets it run after the state is saved, and executePendingTransactions
     * applies it at once.
     */
    public final void hideFragment(Fragment fragment) {
        try {
            if (!isFinishing()) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(fragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        } catch (IllegalStateException e) {
            // A failing transaction is logged and passed to onShowFragmentError instead of
            // crashing.
            LogUtil.d("hwpaysdk", "showFragment IllegalStateException", false);
            onShowFragmentError();
        }
    }

    /**
     * Ends a failed pay: progress off, callback told, then the result screen or, without network,
     * retry dialog 2014062030.
     */
    final void handlePayError(String retCode) {
        cancelProgress();
        if (payCallback != null) {
            try {
                ((PayCallback) payCallback).onPayError(retCode);
            } catch (ClassCastException exception) {
                LogUtil.i("wrong class:IPayCallBack", false);
            }
        }
        if (NetUtil.isNetworkAvailable(this)) {
            showPayResult(false);
        } else {
            showAlertDialog(2014062030, null);
        }
    }

    /**
     * Uses the key "initParams" that onCreate reads back with getSerializableExtra, so every
     * screen started this way gets the params.
     */
    public static void setInitParamsToIntent(Intent intent, InitParams initParams) {
        intent.putExtra("initParams", initParams);
    }

    /**
     * Adds the fragment under tag, or "Fragment" when tag is empty, and in the same transaction
     * puts it into door_contents_fl; unlike hideFragment, the change is not put on the back stack.
     */
    public void addFragment(Fragment fragment, String tag) {
        try {
            if (!isFinishing()) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, TextUtils.isEmpty(tag) ? "Fragment" : tag);
                ft.replace(PayIdRes.door_contents_fl, fragment);
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        } catch (IllegalStateException e) {
            LogUtil.d("hwpaysdk", "showFragment IllegalStateException", false);
            onShowFragmentError();
        }
    }

    /**
     * requestType 1 sends the request built from mInitParams alone.
     */
    public final void startPay(PayCallback payCallBack) {
        payCallback = payCallBack;
        requestType = 1;
        requestPayData();
    }

    /** The direct pay of startPay(): the pay mode and the channel code the screen chose. */
    public int payMode;

    public String payChannelCode;

    /** Pays through the chosen channel (payChannelCode, payMode) with the screen's payCallback. */
    public void startPay() {
        mInitParams.payMode = payMode;
        // Goes through startPayWithCode, so requestType becomes 5 and both extra params are null.
        startPayWithCode((PayCallback) payCallback, payChannelCode, null, null);
    }

    /**
     * A pay of the screen succeeded: it is reported to the server, the reply reaching handler as
     * 7 (reported) or 8.
     */
    public void onPaySuccess(InitParams initParams, Handler handler) {
        reportPayResult(initParams, handler);
    }

    /** Asks the payer to confirm (dialogId comes back through onDialogButtonClick). */
    public final void showConfirmDialog(int dialogId, String message) {
        // Cancelable, with confirm and cancel buttons; the answer comes back with dialogId.
        dialogFragment = PayAlertDialogFragment.newInstance(dialogId, getString(PayStringIds.huaweipay_note),
                message, getString(PayStringIds.confirm), getString(PayStringIds.cancel), true);
        showFragmentTransactionDialog(dialogFragment);
    }

    /** The screen sends its pay-init request; the base shows the progress meanwhile. */
    protected void sendPayRequest() {
        showProgress(getString(PayStringIds.loading), false, null);
    }

    /** The risk check placed the pay at level; the base only logs it. */
    protected void onRiskLevel(String level) {
        LogUtil.i("risk level " + level, false);
    }

    /**
     * requestType 5 puts the two extra params into the request; payTypeCode is kept so
     * showPayResult can save it as the last channel.
     */
    public final void startPayWithCode(PayCallback payCallBack, String payTypeCode,
            String extraParam1, String extraParam2) {
        payCallback = payCallBack;
        requestType = 5;
        this.payTypeCode = payTypeCode;
        this.extraParam1 = extraParam1;
        this.extraParam2 = extraParam2;
        requestPayData();
    }

    public final void reportPayResult(InitParams initParams, Handler handler) {
        // The progress is not cancelled here; the reply goes to the caller's handler, which has to
        // remove it.
        if (!isShowingProgress()) {
            // The report text is used when the session equals PaySession(packageName, 1); other
            // callers see the loading text. An existing progress dialog is left as it is.
            PaySession payType = new PaySession(mInitParams.packageName, 1);
            if (payType.equals(mInitParams.session)) {
                showProgress(getResources().getString(PayStringIds.huaweipay_report), false, null);
            } else {
                showProgress(getResources().getString(PayStringIds.loading), false, null);
            }
        }

        // Replies come as 7 or 8 to the handler passed in, not to the activity's handler.
        PayManager.getInstance().reportPayResult(PayManager.creatReportParams(initParams), handler, 7, 8);
    }

    /**
     * requestType 2 sends payTypeCode "4" in the request; needAuth is kept for reading the later
     * query replies.
     */
    public final void startPayWithAuth(boolean needAuth, PayCallback payCallBack) {
        payCallback = payCallBack;
        this.needAuth = needAuth;
        requestType = 2;

        payTypeCode = "4";
        requestPayData();
    }

    /**
     * Only code 900200 starts a sign-in, and only then does it return true; other codes do nothing
     * and return false.
     */
    public final boolean handleNeedAuth(String returnCode, AccountLoginCallback authCallbak,
        boolean needRetry) {
        boolean processedNoAuth = false;

        if ("900200".equals(returnCode)) {
            AccountManager.login(this, false, authCallbak);
            processedNoAuth = true;
        }

        return processedNoAuth;
    }

    public void onAuthRetry(String returnCode) {
        // The base shows the result as not using pay data; subclasses override it to act on a
        // successful query.
        showPayResult(false);
    }

    public void onAuthSucceeded() {
        LogUtil.i("get new auth success.", false);
    }

    public void onPayPasswordVerified() {
        LogUtil.i("pay password verify success.", false);
    }

    public void onAuthFailed(String returnCode) {
        LogUtil.i("get new auth fail.", false);
    }

    public final void showForgetPasswordDialog(String message) {
        cancelProgress();
        // Dialog 2014062033, with a forgot-password button and a button to enter the password
        // again; the progress is removed first so it does not cover the dialog.
        dialogFragment = PayAlertDialogFragment.newInstance(
                2014062033,
                getResources().getString(PayStringIds.huaweipay_note),
                message,
                getString(PayStringIds.hwpay_forget_password),
                getString(PayStringIds.hwpay_input_again),
                true);

        showFragmentTransactionDialog(dialogFragment);
    }

    public final void showPasswordLockedDialog(String message) {
        cancelProgress();
        // Dialog 2014062034, with forgot-password and cancel buttons; the cancel path reaches
        // onVerifyAccountFail through onAlertDismissed.
        dialogFragment = PayAlertDialogFragment.newInstance(
                2014062034,
                getResources().getString(PayStringIds.huaweipay_note),
                message,
                getString(PayStringIds.hwpay_forget_password),
                getString(PayStringIds.cancel),
                true);

        showFragmentTransactionDialog(dialogFragment);
    }

    public final void checkPayPassword(InitParams initParams) {
        // Without an SDK key for the app, a key is requested first. With the password already
        // verified in this session, it counts as verified at once. Otherwise it is checked by a pay task
        // that replies on the handler.
        if (MerchantManager.getInstance().isHwSdkKeyEmpty(initParams.appId)) {
            LogUtil.i("sdk key is null", false);
            showProgress(getString(PayStringIds.hwpay_verify_password), false, null);
            startAuthTask(initParams);
        } else {
            if (initParams.pwdVerified) {
                // A progress left by an earlier step is removed before the hook runs.
                if (isShowingProgress()) {
                    cancelProgress();
                    onPayPasswordVerified();
                } else {
                    onPayPasswordVerified();
                }
            } else {
                if (!isShowingProgress()) {
                    showProgress(getString(PayStringIds.hwpay_verify_password), false, null);
                }

                // The check replies on the activity handler as MSG_VERIFY_SUCCESS or
                // MSG_VERIFY_FAIL.
                new VerifyPwdOrQuizHelper(handler, MSG_VERIFY_SUCCESS, MSG_VERIFY_FAIL)
                    .verifyPasswd("", mInitParams.payPassword);
            }
        }
    }

    public final void startAuthTask(InitParams initParams) {
        // The reply comes as authRequestCode, which resumes checkPayPassword, or as
        // authResponseCode with an error code.
        WalletGatewayUtil.authWithHandler(handler, authRequestCode, authResponseCode);
    }

    public final void cancelProgress() {
        // Nothing is done while finishing; setting the field to null makes isShowingProgress
        // false, so the next showProgress makes a new dialog.
        if (this != null && !isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void exitPay(PayResult result) {
        LogUtil.i("exitPay pay over wait for callback ================= " + result, true);
        if (result != null) {
            // A result without a request id takes the one in mInitParams, so the pending entry
            // below can be found.
            if (TextUtils.isEmpty(result.requestId)) {
                result.requestId = mInitParams.requestId;
            }
            Bundle bundle = new Bundle();
            bundle.putString("returnCode", result.returnCode);
            bundle.putString("userName", result.userName);
            bundle.putString("orderID", result.orderId);
            bundle.putString("amount", result.amount);
            bundle.putString("errMsg", result.errMsg);
            bundle.putString("time", result.time);
            bundle.putString("requestId", result.requestId);
            bundle.putString("sign", result.sign);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            // RESULT_OK with the result fields is set only when a result exists; a null result
            // just finishes the screen.
            setResult(RESULT_OK, intent);

            // Tells the shared result holder, then drops the pending request under the same id.
            CommonUtils.resultHolder.notifyResult(result);
            CommonUtils.resultHolder.pendingRequests.remove(result.requestId);
        }

        finish();
    }

    /**
     * Loads the pay channels of the product: onChannelsLoaded when the channel store knows them,
     * onNetError("-1") otherwise (no channel query server is reachable here). Answers on the main
     * thread.
     */
    public void queryPayChannels(InitParams initParams) {
        // Checked on the calling thread; the answer is posted, so the callback always runs later
        // on the handler's thread, even when it is known at once.
        final boolean known = initParams != null
                && com.huawei.pay.logic.store.ChannelConfigStore.instance.getChannelIds(initParams.productId) != null;
        handler.post(() -> {
            if (known) {
                onChannelsLoaded();
            } else {
                onNetError("-1");
            }
        });
    }

    /** The product's pay channels are in the channel store. */
    protected void onChannelsLoaded() {
        LogUtil.i("onChannelsLoaded", false);
    }

    /** The pay channels could not be had. */
    protected void onNetError(String errorCode) {
        LogUtil.i("onNetError " + errorCode, false);
    }

    /** A pay or query error code reached the screen (GameCardPayCallback). */
    public void onErrorCode(int rtnCode) {
        LogUtil.i("onErrorCode " + rtnCode, false);
    }

    /** The pay result arrived; rtnCode 0 when no error code came with it. */
    public void onPayFinish(int rtnCode) {
        LogUtil.i("onPayFinish " + rtnCode, false);
    }

    /** The pay request ended with an error and no result. */
    public void onPayCancel(int rtnCode) {
        LogUtil.i("onPayCancel " + rtnCode, false);
    }

    /** Shows a pay response's message; result screens show it in their own dialog. */
    public void showPayDialog(PayResponse response) {
        showAlertDialog(1481109, response == null ? null : response.errorMsg);
    }

    /**
     * Every dialog passes through here: the progress is removed first, and the id decides the text
     * and buttons.
     */
    public final void showAlertDialog(int nWhichDialog, String szMsg) {
        String szMsgTmp = "";
        String szOKBtn = "";
        String szFailBtn = "";
        boolean blCancelNeed = false;
        cancelProgress();

        // Without network every dialog id shows the network failure text with retry and cancel,
        // whatever szMsg holds.
        if (!NetUtil.isNetworkAvailable(this)) {
            szMsgTmp = getResources().getString(PayStringIds.hwpay_net_query_failed);
            szOKBtn = getResources().getString(PayStringIds.retry);
            szFailBtn = getResources().getString(PayStringIds.cancel);
            blCancelNeed = false;
        } else if (2014062030 == nWhichDialog
            || 2014062031 == nWhichDialog) {
            // With no message the pay and query dialogs get their own retry text and buttons; with
            // a message they show it with one confirm button.
            if (TextUtils.isEmpty(szMsg)) {
                if (2014062030 == nWhichDialog) {
                    szMsgTmp = getResources().getString(PayStringIds.hwpay_pay_retry_tips);
                } else {
                    szMsgTmp = getResources().getString(PayStringIds.hwpay_query_error);
                }
                szOKBtn = getResources().getString(PayStringIds.retry);
                szFailBtn = getResources().getString(PayStringIds.cancel);
                blCancelNeed = false;
            } else {
                szMsgTmp = szMsg;
                szOKBtn = getResources().getString(PayStringIds.confirm);
                blCancelNeed = false;
            }
        } else if (2014062032 == nWhichDialog) {
            szMsgTmp = szMsg;
            szOKBtn = getResources().getString(PayStringIds.know_the_policy);
            blCancelNeed = false;
        } else if (confirmDialogCode == nWhichDialog) {
            szMsgTmp = szMsg;
            szOKBtn = getResources().getString(PayStringIds.confirm);
            szFailBtn = getResources().getString(PayStringIds.cancel);
            blCancelNeed = true;
        } else {
            // Other ids show szMsg with one confirm button and can be cancelled.
            szMsgTmp = szMsg;
            szOKBtn = getResources().getString(PayStringIds.confirm);
            blCancelNeed = true;
        }

        if (TextUtils.isEmpty(szMsgTmp)) {
            // An empty text from any branch falls back to a generic message, so a dialog is never
            // blank.
            szMsgTmp = getString(PayStringIds.returnCode30099des);
        }

        // szFailBtn stays "" for the branches that set no second button.
        dialogFragment = PayAlertDialogFragment.newInstance(nWhichDialog,
            getResources().getString(PayStringIds.huaweipay_note), szMsgTmp, szOKBtn, szFailBtn,
            blCancelNeed);

        showFragmentTransactionDialog(dialogFragment);
    }

    /**
     * Needs onCreate first; before that parentBodyLinearLayout is null.
     */
    public final void setBodyView(View view) {
        parentBodyLinearLayout.removeAllViews();
        parentBodyLinearLayout.addView(view);
        parentBodyLinearLayout.setVisibility(View.VISIBLE);
    }

    public final void clearBodyView() {
        // Safe to call before onCreate: the null body is skipped.
        if (parentBodyLinearLayout != null) {
            parentBodyLinearLayout.removeAllViews();
        }
    }

    protected void onShowFragmentError() {

    }

    public final boolean isShowingProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the activity manager; onDestroy removes it again.
        WalletActivityManager.addActivity(CommonBaseActivity.this);

        if (false == CommonUtils.isActionBarStyle()) {
            // Must come before any content is set, which the platform requires for window
            // features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        mContext = getApplicationContext();

        mInitParams = (InitParams) this.getIntent().getSerializableExtra("initParams");
        if (null == mInitParams) {
            // A screen started without params still gets an empty InitParams, so later reads of
            // mInitParams do not meet null.
            mInitParams = new InitParams();
        }
        // Calls the super method on purpose, since this class's override would put layouts into
        // the body.
        super.setContentView(LayoutIds.huaweipay_base_main_layout);
        parentHeadRelativeLayout = (RelativeLayout) findViewById(PayIdRes.base_main_head_linearlayout);
        // From here on, subclass setContentView calls fill this body instead of the window.
        parentBodyLinearLayout = (LinearLayout) findViewById(PayIdRes.base_main_body_linearlayout);
    }

    public final void showHead(int nResId) {
        // Action bar style sets the action bar title, if there is one; otherwise the own head is
        // made visible and its title set.
        if (CommonUtils.isActionBarStyle()) {
            ActionBar actionBar = getActionBar();
            if (null != actionBar) {
                actionBar.setTitle(nResId);
            }
        } else {
            parentHeadRelativeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(PayIdRes.hwpay_top_title)).setText(nResId);
        }
    }

    /**
     * Same choice as the resource-id version, with a text title.
     */
    public final void showHead(String title) {
        if (CommonUtils.isActionBarStyle()) {
            ActionBar actionBar = getActionBar();
            if (null != actionBar) {
                actionBar.setTitle(title);
            }
        } else {
            parentHeadRelativeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(PayIdRes.hwpay_top_title)).setText(title);
        }
    }

    /**
     * Shows a fragment only when it is already added; a fragment not added is only logged, and
     * null is ignored.
     */
    public final void showFragment(Fragment fragment) {
        try {
            if (!isFinishing()) {
                if (null != fragment) {
                    if (!fragment.isAdded()) {
                        LogUtil.d("hwpaysdk", "is not added", false);
                    } else {
                        FragmentManager fm = this.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.show(fragment);
                        ft.commitAllowingStateLoss();
                        fm.executePendingTransactions();
                    }
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.d("hwpaysdk", "showFragment IllegalStateException", false);
            onShowFragmentError();
        }
    }

    public final void showProgress(String szMsg) {
        showProgress(szMsg, false, null);
    }

    /**
     * A showing dialog is reused: message and cancelable are updated, and the old cancel listener
     * stays when null is passed; otherwise a new dialog is made and shown.
     */
    public final void showProgress(String szMsg, boolean cancelable,
        DialogInterface.OnCancelListener cancelListener) {
        // Nothing is shown while the screen is finishing.
        if (!isFinishing()) {
            if (isShowingProgress()) {
                AlertDialog dialog = progressDialog;
                dialog.setMessage(szMsg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(cancelable);
                if (null != cancelListener) {
                    dialog.setOnCancelListener(cancelListener);
                }
            } else {
                progressDialog = new android.app.ProgressDialog(this);
                AlertDialog dialog = progressDialog;
                dialog.setMessage(szMsg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(cancelable);
                if (null != cancelListener) {
                    dialog.setOnCancelListener(cancelListener);
                }
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the screen from the manager and dismisses the progress, so no dialog outlives
        // the window.
        WalletActivityManager.removeActivity(this);
        ActivityCleaner.clean(this);
        if (progressDialog != null) {
            AlertDialog dialog = progressDialog;
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reportBiEnabled) {
            // The lifecycle tracker is told only while reportBiEnabled is true.
            LifecycleTracker.onResume(this);
        } else {
            LogUtil.debug("StartLifeServiceBaseActivity: need not report BI", false);
        }
    }

    public void startRiskManager() {
        Intent intent = new Intent(CommonBaseActivity.this, RiskManagerActivity.class);
        setInitParamsToIntent(intent, mInitParams);
        // Request code 21937 is the same as the reset screen's; onActivityResult acts only when
        // resetPasswordDialog is set.
        startActivityForResult(intent, 21937);
    }

    public final void requestPayData() {
        // The progress shows before the request, and the reply handlers remove it.
        showProgress(getString(PayStringIds.loading), false, null);

        if (requestType == 1) {
            PayManager.getInstance().pay(PayManager.createPayRequestParams(mInitParams), handler,
                MSG_PAY_SUCCESS, MSG_PAY_FAIL);
        } else if (requestType == 2) {
            PayManager.getInstance().pay(PayManager.createPayRequestParams(mInitParams,
                payTypeCode, null), handler, MSG_PAY_SUCCESS, MSG_PAY_FAIL);
        } else if (requestType == 3 || requestType == 4) {
            PayManager.getInstance().queryPayResult(PayManager.createQueryParams(mInitParams), handler,
                MSG_QUERY_SUCCESS, MSG_QUERY_FAIL);
        } else if (requestType == 5) {
            PayManager.getInstance().pay(PayManager.createPayRequestParams(mInitParams,
                extraParam1, extraParam2), handler, MSG_PAY_SUCCESS, MSG_PAY_FAIL);
        }
    }

    /**
     * Queries the pay result again, at most 20 times before showing the query error dialog.
     */
    public void retryPayQuery(boolean isReset) {
        // Example: a successful pay calls this with false; the count goes 0 to 1 and the query is
        // sent with 1. The 21st call without reset shows the query dialog, and its retry button
        // calls this with true.
        if (isReset) {
            retryCount = 0;
        }
        if (retryCount < 20) {
            retryCount++;
            PayManager.getInstance().queryPayResult(PayManager.createQueryParams(mInitParams, retryCount),
                handler, MSG_QUERY_SUCCESS, MSG_QUERY_FAIL);
        } else {
            PayResponse response = mInitParams.payResponse;
            if (response == null) {
                response = new PayResponse();
            }

            // Stores code 30002 and its message in payResponse, so a later result screen shows the
            // query as failed.
            response.returnCode = "30002";
            response.errMsg = ErrorMessages.getMessage(mContext, response.returnCode);
            mInitParams.payResponse = response;

            showAlertDialog(2014062031, null);
        }
    }

    /**
     * Reads a raw pay-server reply (JSON with "returnCode", or the bare code) for handler: "0" goes
     * to handler.onSuccess; another code to handler.onError, and when the handler does not show it,
     * to the error dialog if showError. Returns whether the reply was a success.
     */
    public final boolean handleServerResponse(String response, ResponseHandler handler, boolean showError) {
        cancelProgress();
        // A null reply is read as "-1"; others are trimmed, so " 0 " counts as success.
        String returnCode = response == null ? "-1" : response.trim();
        // Only text starting with "{" is parsed; a missing "returnCode" or bad JSON gives "-1".
        // Example: {"returnCode":"0"} gives "0".
        if (returnCode.startsWith("{")) {
            try {
                returnCode = new JSONObject(returnCode).optString("returnCode", "-1");
            } catch (JSONException e) {
                LogUtil.d("hwpaysdk", "unreadable reply", false);
                returnCode = "-1";
            }
        }
        if ("0".equals(returnCode)) {
            // The handler gets the original reply text, not the code.
            handler.onSuccess(response);
            return true;
        }
        String message = ErrorMessages.getMessage(mContext, returnCode);
        // The dialog shows only when the handler returns false and showError is true.
        if (!handler.onError(returnCode, message) && showError) {
            showAlertDialog(1481109, message);
        }
        return false;
    }

    /** A recharge reply that finished the recharge: the base shows it as the pay result. */
    protected void showRechargeResult(String response) {
        showPayResult(false);
    }

    public void showPayResult(boolean blUserPayData) {
        cancelProgress();
        // A missing response is replaced by an empty one and stored back, so the result screen
        // always gets one.
        PayResponse payResponse = mInitParams.payResponse;
        if (payResponse == null) {
            payResponse = new PayResponse();
        }

        // Pay type 4 is shown as "2"; otherwise an empty type is filled from mInitParams.payType.
        if (mInitParams.payType == 4) {
            payResponse.payType = "2";
        }

        if (TextUtils.isEmpty(payResponse.payType)) {
            payResponse.payType = "" + mInitParams.payType;
        }

        mInitParams.payResponse = payResponse;

        // The last channel is saved only after code "0" and a set payTypeCode, with the card's
        // bind id or "" without one.
        if ("0".equals(payResponse.returnCode)
                && !TextUtils.isEmpty(payTypeCode)) {
            String cardCode = (mInitParams.bankCard == null || TextUtils.isEmpty(mInitParams.bankCard.bindId)) ? ""
                    : mInitParams.bankCard.bindId;

            MerchantManager.getInstance().saveLastPayChannel(mContext, Integer.parseInt(payTypeCode), cardCode);
        }

        // A callback returning true takes over; with none, or one returning false, a result
        // activity opens.
        if (payCallback != null ? !payCallback.handlePayResult(blUserPayData) : true) {
            Intent intent;
            // Reads session.type without a null check, so mInitParams.session has to be set by the
            // time a result is shown.
            if (mInitParams.session.type == 1) {
                intent = new Intent(CommonBaseActivity.this, PayResultDialogActivity.class);
            } else {
                intent = new Intent(CommonBaseActivity.this, PayResultActivity.class);
            }
            setInitParamsToIntent(intent, mInitParams);
            startActivity(intent);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Before onCreate the body is null and the layout goes to the window itself.
        if (parentBodyLinearLayout != null) {
            parentBodyLinearLayout.removeAllViews();
            LayoutInflater.from(this).inflate(layoutResID, parentBodyLinearLayout);
            parentBodyLinearLayout.setVisibility(View.VISIBLE);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        // Same choice as the layout version, through setBodyView.
        if (parentBodyLinearLayout != null) {
            setBodyView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void onAlertDismissed(int nWhichDialog) {

        // Closing the pay or query retry dialog shows the result as using pay data.
        if (nWhichDialog == 2014062030
            || nWhichDialog == 2014062031) {
            showPayResult(true);
        }
        // The wrong-password and locked dialogs' second button: the password was not put right.
        if (nWhichDialog == 2014062033 || nWhichDialog == 2014062034) {
            onVerifyAccountFail(nWhichDialog);
        }
    }

    /** Which password dialog (2014062033 or 2014062034) sent the payer to reset the password. */
    private int resetPasswordDialog = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21937 && resetPasswordDialog != 0) {
            int dialog = resetPasswordDialog;
            // Cleared before the hooks, so one reset result is handled only once.
            resetPasswordDialog = 0;
            if (resultCode == RESULT_OK) {
                onVerifyAccountSuccess(dialog);
            } else {
                onVerifyAccountCancel(dialog);
            }
        }
    }

    /** The payer's account was checked and the pay password reset (dialog: the password dialog). */
    public void onVerifyAccountSuccess(int dialog) {
        LogUtil.i("verify account success " + dialog, false);
    }

    /**
     * Called for any result other than RESULT_OK from the reset screen.
     */
    public void onVerifyAccountCancel(int dialog) {
        LogUtil.i("verify account cancelled " + dialog, false);
    }

    /** The payer gave up resetting the pay password at the password dialog. */
    public void onVerifyAccountFail(int dialog) {
        LogUtil.i("verify account failed " + dialog, false);
    }

    /** Opens the pay password reset for the payer of initParams, as the forgot-password button. */
    public void startResetPassword(InitParams initParams) {
        // A null params or a user id that fails the check gets a toast instead of the reset
        // screen.
        if (initParams == null || !CommonUtils.isValidUserId(initParams.userId)) {
            ToastUtil.show(this, PayStringIds.hwpay_contact_to_get_pay_pass_back, 0);
            return;
        }
        InitParams resetParams = new InitParams();
        resetParams.userId = initParams.userId;
        resetParams.packageName = getPackageName();
        resetParams.appId = "<APP_ID>";
        resetParams.merchantId = "<MERCHANT_ID>";
        Intent forgotIntent = new Intent(this, ForgotPayPassActivity.class);
        setInitParamsToIntent(forgotIntent, resetParams);
        // resetPasswordDialog is not set, so onActivityResult calls no hook for this screen's
        // result.
        startActivityForResult(forgotIntent, 21937);
    }

    /** The server refused a request of this screen with errorCode; its message is shown. */
    protected void onServerError(String errorCode, String errorInfo) {
        // Goes through showPayError, so codes 900230 and 900231 still open the password dialogs.
        cancelProgress();
        showPayError(errorCode, errorInfo);
    }

    /** A request of this screen found no network. */
    protected void onNetworkError(String info) {
        cancelProgress();
    }

    /** The server wants the pay password checked again before the change. */
    protected void onVerifyPasswordRequired() {
        cancelProgress();
    }

    /** The pay password is locked: the server wants it reset. */
    protected void onResetPasswordRequired() {
        cancelProgress();
    }

    @Override
    public void onAlertCancelled(int nWhichDialog) {
        // Cancelling the pay or query retry dialog leads to the same result screen as dismissing
        // it.
        if (nWhichDialog == 2014062030
            || nWhichDialog == 2014062031) {
            showPayResult(true);
        }
    }

    public final void showDialogWithCode(int nWhichDialog, String retCode, String errMsg) {
        // A known code, or an empty errMsg, uses the local message for retCode; otherwise the
        // server's errMsg is shown.
        showAlertDialog(nWhichDialog,
            (ReturnCodeStatus.isKnownReturnCode(retCode) || TextUtils.isEmpty(errMsg)) ? ErrorMessages
                .getMessage(mContext, retCode) : errMsg);
    }

    public final void showFragmentTransactionDialog(DialogFragment fragment) {
        try {
            if (!isFinishing()) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Added under the tag "alertdialog" without the back stack and committed without
                // waiting, so the dialog shows on the next frame.
                ft.add(fragment, "alertdialog");
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogUtil.d("hwpaysdk", "IllegalStateException", false);
            onShowFragmentError();
        }
    }
}
