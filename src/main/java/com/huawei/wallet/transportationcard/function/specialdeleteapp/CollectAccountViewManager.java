/*
 * Gets an Alipay account from the user, either through Alipay authorization or through manual
 * entry, and returns the result to a CollectingAccountListener. doAlipayAuthAndCollect asks the
 * server for auth info on a worker thread. collectAliPayAccount then runs on the UI thread: with
 * no auth info it opens the input dialog, and otherwise a confirm dialog leads to the Alipay SDK
 * on a worker thread. The SDK result is posted back to MainHandler on the main looper. A success
 * result calls the listener with the auth code, and a failure result falls back to the input
 * dialog. The activity is held weakly and every step re-reads it, and the dialog texts must be
 * filled through initTexts or the setters before the dialogs are shown.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alipay.sdk.app.AuthTask;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.ui.widget.CollectAlipayAccountDialog;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.AlipayAuthResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AuthResultUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Description CollectAccountViewManger, to collect user's account.
 */
public class CollectAccountViewManager {

    public static final String TAG = "CollectAccountViewManager";

    /**
     * The message code that runAlipayAuth uses to post the SDK result; MainHandler ignores every
     * other code.
     */
    public static final int MSG_ALIPAY_AUTH = 101;

    /**
     * Held weakly so this manager does not keep the activity alive; get() can return null once the
     * activity is gone, so each use checks or tolerates it.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Used as the log tag suffix and written into the "desc" field and the description of every
     * report.
     */
    public final String desc;

    /**
     * Bound to the main looper, so results posted from worker threads are handled on the UI
     * thread.
     */
    public final MainHandler mainHandler;

    /**
     * Receives the collected account or auth code; collectAliPayAccount does nothing while this is
     * null.
     */
    public CollectingAccountListener listener;

    /**
     * Optional; invoked from both the input dialog's cancel button and the authorization dialog's
     * cancel button.
     */
    public DialogInterface.OnClickListener cancelListener;

    public String issuerId;

    public String accountTitle;

    /**
     * These three texts are passed unchanged to the authorization dialog in authorizeAccount, with
     * no empty check.
     */
    public String authDialogTitle;

    public String authDialogContent;

    public String authButtonText;

    /**
     * These texts are applied to the input dialog only when non-empty, so empty ones leave that
     * dialog's own defaults in place.
     */
    public String inputHint;

    public String tipContent1;

    public String tipContent2;

    public CollectAccountViewManager(Activity activity,
                                     String actionDesc,
                                     String issuerId) {
        // Starts with no listener, so setListener must be called before collectAliPayAccount or
        // that call just logs and returns.
        this(activity, actionDesc, issuerId, null);
    }

    public CollectAccountViewManager(Activity activity,
                                     String actionDesc,
                                     String issuerId,
                                     CollectingAccountListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.desc = actionDesc;
        this.listener = listener;
        this.issuerId = issuerId;
        this.mainHandler = new MainHandler(this, Looper.getMainLooper());
    }

    /**
     * set Listener of CollectingAccountListener
     *
     * @param listener CollectingAccountListener
     */
    public void setListener(CollectingAccountListener listener) {
        this.listener = listener;
    }

    /**
     * set AuthButtonText
     *
     * @param authButtonText String
     */
    public void setAuthButtonText(String authButtonText) {
        this.authButtonText = authButtonText;
    }

    /**
     * set AuthDialogContent
     *
     * @param authDialogContent String
     */
    public void setAuthDialogContent(String authDialogContent) {
        this.authDialogContent = authDialogContent;
    }

    /**
     * set AuthDialogTitle
     *
     * @param authDialogTitle String
     */
    public void setAuthDialogTitle(String authDialogTitle) {
        this.authDialogTitle = authDialogTitle;
    }

    /**
     * set InputHint
     *
     * @param inputHint String
     */
    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    /**
     * set IssuerId
     *
     * @param issuerId String
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * set TipContent1
     *
     * @param tipContent1 String
     */
    public void setTipContent1(String tipContent1) {
        this.tipContent1 = tipContent1;
    }

    /**
     * set TipContent2
     *
     * @param tipContent2 String
     */
    public void setTipContent2(String tipContent2) {
        this.tipContent2 = tipContent2;
    }

    /**
     * set accountTitle
     *
     * @param accountTitle String
     */
    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public final void showToast(@StringRes int msgId) {
        // Shows no toast when the activity has already been released.
        if (this.activityRef.get() != null) {
            ToastManager.showToastText(this.activityRef.get(), this.activityRef.get().getString(msgId));
        }
    }

    public final String getStringOrEmpty(@StringRes int stringId) {
        // Returns "" instead of failing when the activity is gone, so initTexts can run without an
        // activity.
        return this.activityRef.get() == null ? "" : this.activityRef.get().getString(stringId);
    }

    public final String getLogTag() {
        // For example, desc "refund" gives "CollectAccountViewManager_refund", and an empty desc
        // gives the plain TAG.
        return TextUtils.isEmpty(desc) ? TAG : (TAG + "_" + desc);
    }

    /**
     * initTexts before fill text, to init the default text from string.xml
     */
    public void initTexts() {
        // Overwrites the auth-dialog and tip texts, so call it before any setter whose value
        // should be kept. The auth title is cleared to empty.
        this.authDialogTitle = "";
        this.authDialogContent = getStringOrEmpty(R.string.transportation_alipay_refund_desc);
        this.authButtonText = getStringOrEmpty(R.string.transportation_to_alipay_authorize);
        // Fills the tip templates with the numbers 1 and 2 using Locale.ROOT, so digit formatting
        // does not change with the device locale.
        this.tipContent1 = String.format(Locale.ROOT, getStringOrEmpty(R.string.transportation_fill_aliaccount_tip_content_1),1);
        this.tipContent2 = String.format(Locale.ROOT, getStringOrEmpty(R.string.transportation_fill_aliaccount_tip_content_2),2);
    }

    /**
     * setCancelListener
     *
     * @param cancelListener DialogInterface.OnClickListener
     */
    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public final void showAccountInputDialog() {
        Activity activity = activityRef.get();
        // Without a live activity no dialog is built, and the listener is not notified.
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "[showAccountInputDialog] weakActivity is null.");
            return;
        }
        CollectAlipayAccountDialog inputDialog = new CollectAlipayAccountDialog(activity);
        if (!TextUtils.isEmpty(accountTitle)) {
            inputDialog.setTitle(accountTitle);
        }
        if (!TextUtils.isEmpty(tipContent1)) {
            inputDialog.setTipContent1(tipContent1);
        }
        if (!TextUtils.isEmpty(tipContent2)) {
            inputDialog.setTipContent2(tipContent2);
        }
        if (!TextUtils.isEmpty(inputHint)) {
            // When inputHint is set, it is passed as the dialog's positive button text.
            inputDialog.setPositiveButton(inputHint);
        }
        inputDialog.setCancelListener((dialog, which) -> onInputCancelClick(dialog, which));
        // The confirm callback passes the typed account to onInputAccount, which decides between
        // success and failure.
        inputDialog.setConfirmListener(account -> onInputAccount(account));

        inputDialog.show();
    }

    @HAInstrumented
    public final void onInputCancelClick(DialogInterface dialog, int which) {
        if (this.cancelListener != null) {
            cancelListener.onClick(dialog, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onInputAccount(String account) {
        // With no listener the typed account is dropped after logging.
        if (listener == null) {
            LogTransUtil.logError(getLogTag(), "[inputAlipayAccountDialog] listenerAlipayAccount is null.");
            return;
        }
        // An empty entry becomes onFailed; a non-empty one becomes onSuccess with an empty first
        // argument and the account second.
        if (StringUtil.isEmpty(account)) {
            LogTransUtil.logError(getLogTag(), "[inputAlipayAccountDialog] entered account is empty.");
            listener.onFailed("account is empty.");
        } else {
            LogTransUtil.logWarn(getLogTag(), "[inputAlipayAccountDialog] entered account is correct.");
            listener.onSuccess("", account);
        }
    }

    @HAInstrumented
    public final void onAuthorizeCancelClick(DialogInterface dialog, int which) {
        // The external cancel listener runs before the dialog is dismissed, so it still sees an
        // open dialog.
        if (cancelListener != null) {
            cancelListener.onClick(dialog, which);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onAuthorizeConfirmClick(String authInfo, DialogInterface dialog, int which) {
        // The dialog is dismissed before the SDK flow starts, so it does not stay under the Alipay
        // screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        jumpToAliPayAuth(authInfo);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void jumpToAliPayAuth(String infoStr) {
        LogTransUtil.logWarn(getLogTag(), "jumpToAliPayAuthPage...");
        // The SDK call is handed to the shared thread pool; its outcome comes back only through
        // mainHandler.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToAliPayAuthPage",
                (WalletRunnable) () -> runAlipayAuth(infoStr));
    }

    public final void runAlipayAuth(String infoStr) {
        // Runs on the worker thread. If the activity is gone, no message is posted and the
        // listener is never called.
        if (mainHandler != null && activityRef.get() != null) {
            AuthTask authTask = new AuthTask(activityRef.get());
            // Waits on this thread for the Alipay authorization result, which is then wrapped with
            // AuthResultUtil for MainHandler to read.
            Map<String, String> result = authTask.authV2(infoStr, true);
            AuthResultUtil authResult = new AuthResultUtil(result, true);

            Message msgSend = Message.obtain();
            msgSend.what = MSG_ALIPAY_AUTH;
            msgSend.obj = authResult;
            mainHandler.sendMessage(msgSend);
        } else {
            LogTransUtil.logError(getLogTag(), "[jumpToAliPayAuthPage] mainHandler or weakActivity.get() is null.");
        }
    }

    public final void authorizeAccount(String authInfo) {
        // Without a network, only a toast is shown and nothing is reported or passed to the
        // listener.
        if (!NetworkUtil.isNetworkAvailable(activityRef.get())) {
            showToast(R.string.nfc_remove_card_error_no_network_failed);
            LogTransUtil.logError(getLogTag(), "[autoAuthorizeAccount] no network.");
        } else {
            LogTransUtil.logWarn(getLogTag(), "autoAuthorizeAccount...");
            // The authorization dialog cannot be cancelled by back or outside touch; its cancel
            // button goes to onAuthorizeCancelClick and its confirm button starts the SDK flow.
            HwDialogUtil.showNonCancelableDialog(activityRef.get(), authDialogTitle, authDialogContent
                    , authButtonText, (dialog, which) -> onAuthorizeCancelClick(dialog, which)
                    , (dialog, which) -> onAuthorizeConfirmClick(authInfo, dialog, which));
        }
    }

    /**
     * first method to collect AliPay account. If account is empty, input account. otherwise, to auth.
     * @param authInfo String
     */
    @MainThread
    public void collectAliPayAccount(@Nullable final String authInfo) {
        // Both guards return silently to the caller, so a released activity or a missing listener
        // ends the flow with only a log line.
        if (activityRef.get() == null) {
            LogTransUtil.logError(getLogTag(), "[collectAliPayAccount] weakActivity is null.");
            return;
        }
        if (listener == null) {
            LogTransUtil.logError(getLogTag(), "[collectAliPayAccount] listener is null.");
            return;
        }
        if (StringUtil.isEmpty(authInfo)) {
            // input collect AlipayAccount
            LogTransUtil.logVerbose(getLogTag(), "[collectAliPayAccount] authInfo is empty, to input account.");
            showAccountInputDialog();
            // The INPUT report is sent as soon as the dialog opens, with empty status and code, so
            // it records the input path and not what the user typed.
            reportCollectResult(CollectAccountType.INPUT, "", "");
        } else {
            // auth. after auth, onSuccess account or fail to input.
            authorizeAccount(authInfo);
        }
    }

    /**
     * second method to collect AliPay account. job: 1.try to auth and 2.collect
     * @param issuerId String
     */
    public void doAlipayAuthAndCollect(String issuerId) {
        // The issuer id is stored before the empty check, so an empty value also replaces the
        // previous one and later reports use it.
        this.setIssuerId(issuerId);
        if (StringUtil.isEmpty(issuerId)) {
            LogTransUtil.logError(TAG, "[doAlipayAuthAndCollectAliPayAccount] issuerId is empty.");
            return;
        }
        // The server call runs on a pool thread, so this method returns at once.
        ThreadPoolFactory.executeByType(10010, TAG,
                "doAlipayAuthAndCollectAliPayAccount", () -> doAlipayAuth(issuerId));
    }

    public final void doAlipayAuth(String issuerId) {
        TransportCommonCardServer server =
                new TransportCommonCardServer(activityRef.get(), "TransportationCard");
        ServerAccessBaseRequest request = new ServerAccessBaseRequest();
        request.setIssuerId(issuerId);
        AlipayAuthResponse authResponse = server.doAlipayAuth(request);
        // Only returnCode 0 continues to authorization on the UI thread; every other code opens
        // the input dialog there.
        if (authResponse.returnCode == 0) {
            LogTransUtil.logWarn(TAG, "[doAlipayAuthAndCollectAliPayAccount] success.");
            UIUtil.runOnUiThread(() -> {
                handleAuthResponse(authResponse);
            });
        } else {
            LogTransUtil.logVerbose(TAG,
                    "[doAlipayAuthAndCollectAliPayAccount] failed, errCode:" + authResponse.getReturnCode());
            // auth fail,to input account.
            LogTransUtil.logInfo(TAG,
                    "[doAlipayAuthAndCollectAliPayAccount] failed, errCode:" + authResponse.getReturnCode()
                            + ", " + authResponse.getResultDesc());
            UIUtil.runOnUiThread(this::showAccountInputDialog);
        }
    }

    public final void handleAuthResponse(AlipayAuthResponse authResponse) {
        // Goes back through collectAliPayAccount, so an empty auth info from the server still ends
        // in the input dialog.
        collectAliPayAccount(authResponse.getAuthInfo());
    }

    public final void reportCollectResult(CollectAccountType type, String resultStatus, String authorResultCode) {
        LinkedHashMap<String, String> collectEvent = new LinkedHashMap<>();
        collectEvent.put("desc", desc);
        collectEvent.put("issue_id", issuerId);
        collectEvent.put("scene_result", type.name());
        // Starts as "0" and is changed to "001" only in the failure branch.
        collectEvent.put("sceneResult_flag", "0");
        // Joins status and code with "-"; for the INPUT report both are empty, which gives "-".
        collectEvent.put("event_result", resultStatus + "-" + authorResultCode);
        String eventDesc;
        // An empty status or code is described as input. For example, "9000" and "200" give the
        // success text, while "6001" and "" still count as input because the code is empty.
        if (StringUtil.isEmpty(resultStatus) || StringUtil.isEmpty(authorResultCode)) {
            eventDesc = this.desc + " input collect alipay account";
        } else if ("9000".equals(resultStatus) && "200".equals(authorResultCode)) {
            eventDesc = this.desc + " collect alipay account success.";
        } else {
            collectEvent.put("sceneResult_flag", "001");
            eventDesc = this.desc +
                    " collect alipay account failed, resultStatus:" + resultStatus + ", authorResultCode:" + authorResultCode;
        }
        collectEvent.put("event_result_des", eventDesc);

        // The same map is sent both as an event and as an event log under one event name.
        WalletReportUtil.reportEvent("transport_collect_alipay_account", collectEvent);
        WalletReportUtil.reportEventLog("transport_collect_alipay_account", collectEvent);
    }

    /**
     * Extends WeakHandler, so the handler holds the manager weakly, and onMessage is given the
     * manager as a non-null argument.
     */
    public static class MainHandler extends WeakHandler<CollectAccountViewManager> {

        public MainHandler(CollectAccountViewManager accountViewManager, Looper looper) {
            super(accountViewManager, looper);
        }

        @Override
        public void onMessage(@NonNull CollectAccountViewManager collectAccountViewManager, @NonNull Message msg) {
            if (msg.what == MSG_ALIPAY_AUTH) {
                handleAliPayAuthMsg(collectAccountViewManager, msg);
            }
        }

        public final void handleAliPayAuthMsg(@NonNull CollectAccountViewManager collectAccountViewManager,
                                              @NonNull Message msg) {
            // A message object of any other type is ignored without a log line.
            if (!(msg.obj instanceof AuthResultUtil)) {
                return;
            }
            AuthResultUtil authResult = (AuthResultUtil) msg.obj;
            String resultStatus = authResult.getResultStatus();
            String authorResultCode = authResult.getResultCode();
            // Only status "9000" with code "200" counts as success; any other pair, including
            // nulls, takes the failure path.
            if ("9000".equals(resultStatus) && "200".equals(authorResultCode)) {
                LogTransUtil.logWarn(logTagOf(collectAccountViewManager),
                        "[handleAliPayAuthMsg] auth success.");
                if (getListener(collectAccountViewManager) != null) {
                    // The auth code goes in the first argument and the account is empty, the
                    // reverse of the argument order used by onInputAccount.
                    getListener(collectAccountViewManager).onSuccess(authResult.getAuthCode(), "");
                } else {
                    LogTransUtil.logError(logTagOf(collectAccountViewManager),
                            "[handleAliPayAuthMsg] listenerAlipayAccount is null.");
                }

                reportCollect(collectAccountViewManager, CollectAccountType.AUTH, resultStatus, authorResultCode);
            } else {
                // fail to auth, retry input account.
                LogTransUtil.logVerbose(logTagOf(collectAccountViewManager),
                        "[handleAliPayAuthMsg] alipay auth failed (resultStatus:" + resultStatus + ", authorResultCode:" + authorResultCode + "), to input account.");
                showToastOf(collectAccountViewManager, R.string.transportation_authorization_failed2);
                // After a failed authorization the user is moved to manual entry, and that later
                // entry still reaches the listener through onInputAccount.
                showInputDialogOf(collectAccountViewManager);

                reportCollect(collectAccountViewManager, CollectAccountType.AUTH_FAIL_TO_INPUT, resultStatus, authorResultCode);
            }
        }
    }

    /**
     * These static helpers let the static handler class reach the manager's members through an
     * explicit instance.
     */
    public static String logTagOf(CollectAccountViewManager aliPayAccountManager) {
        return aliPayAccountManager.getLogTag();
    }

    public static void showToastOf(CollectAccountViewManager aliPayAccountManager, int toastResId) {
        aliPayAccountManager.showToast(toastResId);
    }

    public static void showInputDialogOf(CollectAccountViewManager aliPayAccountManager) {
        aliPayAccountManager.showAccountInputDialog();
    }

    public static CollectingAccountListener getListener(CollectAccountViewManager aliPayAccountManager) {
        return aliPayAccountManager.listener;
    }

    public static void reportCollect(CollectAccountViewManager accountFillManager,
                                     CollectAccountType type,
                                     String resultStatus,
                                     String authorResultCode) {
        accountFillManager.reportCollectResult(type, resultStatus, authorResultCode);
    }

    /**
     * Description listener for collectingAccount.
     */
    public interface CollectingAccountListener {
        /**
         * Callers in this class pass either the auth code with an empty account, or an empty first
         * argument with the typed account.
         */
        void onSuccess(String authInfo, String account);

        /**
         * Within this class, only onInputAccount calls this, when the typed account is empty.
         */
        void onFailed(String msg);
    }

    /**
     * The constant's name() is written into the report's "scene_result" field, so renaming a
     * constant changes the reported value.
     */
    public enum CollectAccountType {
        /**
         * AUTH, auth itself.
         */
        AUTH,
        /**
         * INPUT, input account itself.
         */
        INPUT,
        /**
         * AUTH_FAIL_TO_INPUT, if auth fail, to input account.
         */
        AUTH_FAIL_TO_INPUT
    }
}
