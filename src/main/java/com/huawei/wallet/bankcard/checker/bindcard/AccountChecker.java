/*
 * Checks whether the current account may bind a card. start launches a background user-info fetch
 * and a default account login. A regular account calls success. A child or tourist account, or a
 * login error, sends -3 and then calls fail from a tip dialog. Login error 101 starts a
 * clear-local-cards path: a confirm dialog, an ESE init, deletion of local cards, and a second
 * login before success. A failed deletion or an unexpected ESE result shows the confirm dialog
 * again in retry wording. The progressDialog and startTime fields are shared across these steps.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.UnionApkUtil;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

public class AccountChecker extends BaseChecker {
    public static final String TAG = "AccountChecker";

    /**
     * Shared by initEse and startClearCard. The previous instance is passed to
     * DialogUtils.showProgressDialog and the returned one is stored back. onInitEseResult and
     * onClearCardResult dismiss it.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Recreated on each requestUserInfo call. It is filled only later, from onUserInfoResult.
     */
    public UnionPayAuthInfo authInfo;

    /**
     * Set in milliseconds by showDialogOnUi just before the clean dialog shows.
     * reportBindCardResult subtracts it from the current time: shown at 1000 and answered at 4500
     * gives a duration of 3500.
     */
    public long startTime;

    public AccountChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    /**
     * Start checker.
     *
     * @param callback Callback
     */
    @Override
    public void start(Callback callback) {
        super.start(callback);
        // The user-info request runs alongside the login. Its result only fills authInfo and never
        // calls success or fail, so it does not decide this check.
        requestUserInfo();
        NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // The child test comes before the tourist test, so an account matching both gets
                // the child message. In both cases the callback first receives -3 through
                // notifyError, and fail runs later from the tip dialog's callback.
                if (AccountComonUtil.isChildAccount()) {
                    notifyError("child account.");
                    SecureKeyboardUtil.showTipDialog(activity, ResourceUtil.getStringByName("wallet_child_account_not_support"), this::onChildAccountConfirmed);
                } else if (AccountComonUtil.isTouristAccount()) {
                    notifyError("young account.");
                    SecureKeyboardUtil.showTipDialog(activity, ResourceUtil.getStringByName(
                            "wallet_young_account_not_support"), this::onYoungAccountConfirmed);
                } else {
                    // Only an account that is neither child nor tourist reaches success here.
                    success();
                }
            }

            @Override
            public void onLoginError(int errorCode) {
                // Every login error is logged and sent as -3 before a follow-up is chosen.
                BaseHianalyticsUtil.reportLogImmediately(TAG, "Check HWAccount failed, errorCode " + errorCode);
                notifyError("onLoginError");
                // 101 opens the clear-local-cards dialog, 102 shows the restart-phone tip, and any
                // other code, such as 7, shows the server-error tip. Both tips end in fail with
                // the code in the message.
                if (errorCode == 101) {
                    showCleanCardDialogFor(AccountChecker.this, false);
                    HiReportServerUtil.reportTrackEvent(getContextOf(AccountChecker.this), activity.getClass().getSimpleName(), "next_step", "show_cleanLocalBankCard", null, null, null);
                } else if (errorCode == 102) {
                    SecureKeyboardUtil.showTipDialog(activity, activity.getString(
                            R.string.bankcard_add_card_restart_phone),
                            dialogEvent -> onCheckFailedRetry(errorCode, dialogEvent));
                } else {
                    SecureKeyboardUtil.showTipDialog(activity, activity.getString(
                            R.string.bankcard_pos_server_error),
                            dialogEvent -> onCheckFailedRestart(errorCode, dialogEvent));
                }
            }

            // Both tip callbacks ignore the dialog event and fail with the same text.
            private void onCheckFailedRetry(int errorCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
                fail("Check HWAccount failed, errorCode " + errorCode);
            }

            private void onCheckFailedRestart(int errorCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
                fail("Check HWAccount failed, errorCode " + errorCode);
            }

            private void onChildAccountConfirmed(SecureKeyboardUtil.DialogEvent dialogEvent) {
                fail("child account.");
            }

            private void onYoungAccountConfirmed(SecureKeyboardUtil.DialogEvent dialogEvent) {
                fail("young account.");
            }
        });
    }

    @Override
    public int getConditionFlag() {
        return TYPE_ACCOUNT;
    }

    //初始化ESE并检查ESE和SSD状态
    private void initEse() {
        // Returns before showing a progress dialog when no BankCardOperateLogic instance is
        // available.
        final BankCardOperateLogic bankCardOperateLogic = BankCardOperateLogic.getOrCreateInstance(context);
        if (bankCardOperateLogic == null) {
            return;
        }

        progressDialog = DialogUtils.showProgressDialog(activity, progressDialog,
                activity.getString(R.string.CS_waiting_progress_message));

        LogC.m(TAG, "Start to init ESE.", false);
        // The scene prefix is set before initEse and initCupCardOperator and is reset right after
        // initCupCardOperator is called. The outcome arrives at onInitEseResult.
        bankCardOperateLogic.setScenePrefix("1001");
        bankCardOperateLogic.initEse();

        LogC.m(TAG, "Start to check ESE and SSD status.", false);
        bankCardOperateLogic.initCupCardOperator(this::onInitEseResult);
        bankCardOperateLogic.resetScene();
    }

    private boolean showSeConflictDialog() {
        // When isTouristChina is true, nothing is shown and false is returned, letting
        // showCleanCardDialog show its own confirm dialog. Otherwise the conflict dialog is shown
        // and true is returned, which bypasses clearing.
        if (AccountComonUtil.isTouristChina(context)) {
            return false;
        }

        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        View contextView = LayoutInflater.from(activity).inflate(R.layout.nfc_se_conflict_tips_layout, null);
        TextView text1 = (TextView) contextView.findViewById(R.id.conflict_tips_dian_1_text);
        TextView text2 = (TextView) contextView.findViewById(R.id.conflict_tips_dian_2_text);
        Button okButton = (Button) contextView.findViewById(R.id.conflict_tips_ok);

        text1.setText(R.string.bankcard_not_allowed_add_card_reason);
        // Fills the suggestion template with the two tip strings, numbered "1" and "2".
        // Locale.ROOT keeps the formatting locale-neutral.
        text2.setText(String.format(Locale.ROOT, activity.getString(
                R.string.bankcard_not_allowed_add_card_suggestion), "1", activity
                .getString(R.string.bankcard_not_allowed_add_card_tip1), "2", activity
                .getString(R.string.bankcard_not_allowed_add_card_tip2)));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.m(TAG, "accountLogoutCancelButton onClick", false);

                dialog.dismiss();

                // A tap on OK dismisses first and then fails, so this dialog never leads on to
                // initEse or card deletion.
                fail("ShowClearOverSeaCardDialog user click");
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        dialog.setCustomContentView(contextView);
        dialog.setTitle(R.string.bankcard_not_allowed_add_card_title);
        dialog.setShowingOnClick(true);
        // The dialog closes only through its OK button or Back, and both end the check with fail().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialogInterface -> fail("ShowClearOverSeaCardDialog user back"));
        dialog.show();

        return true;
    }

    private void reportBindCardResult(String flag) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // Math.subtractExact throws ArithmeticException on long overflow instead of wrapping.
        params.put("duration", "" + Math.subtractExact(System.currentTimeMillis(), startTime));
        params.put("isRealNameFlag", "" + UnionPayQuickPassAuthUtil.isAccountRealNameFlag());

        // The flag passed in tells an agreed removal apart from a cancelled one in the same
        // report.
        ConvergenceBindCardReportUtils.fillCardParams(checkInfo.getCardBiInfo(),
                activity.getClass().getSimpleName(), flag, "", "", 1, 0, params);
    }

    private void showCleanCardDialog(boolean isRetry) {
        if (showSeConflictDialog()) {
            return;
        }

        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // isRetry changes only the message. true is passed after a failed deletion or an
        // unexpected ESE code; false is passed on the first showing from login error 101.
        if (isRetry) {
            dialog.setMessage(R.string.nfc_retry_clean);
        } else {
            dialog.setMessage(R.string.nfc_remove_all_bankcard_tip);
        }

        // Back and Cancel both report "canceled" and call fail. OK reports "agreed" and starts
        // initEse.
        dialog.setOnKeyListener(this::onCleanDialogKey);
        dialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, this::onCleanDialogCancel);
        dialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, this::onCleanDialogConfirm);

        // runOnUiThread runs the lambda at once when already on the UI thread and posts it
        // otherwise. startTime is stamped inside it, right before show.
        activity.runOnUiThread(() -> showDialogOnUi(dialog));
    }

    /**
     * Static accessors that let the anonymous login callback in start reach this checker's private
     * method and its context.
     */
    public static void showCleanCardDialogFor(AccountChecker accountChecker, boolean isRetry) {
        accountChecker.showCleanCardDialog(isRetry);
    }

    public static Context getContextOf(AccountChecker accountChecker) {
        return accountChecker.context;
    }

    private void startClearCard() {
        progressDialog = DialogUtils.showProgressDialog(activity, progressDialog,
                activity.getString(R.string.nfc_cleaning));

        LogC.k(TAG, "start clear card");
        // The deletion result goes through dispatchClearCardResult, which moves it onto the UI
        // thread before onClearCardResult dismisses and shows dialogs.
        Router.getCardLostManager(context).deleteLocalCards(this::dispatchClearCardResult, "HandSetAccountRemove");
    }

    private void onClearCardResult(boolean result) {
        LogC.k(TAG, "getClearCardResult isSuccess " + result);
        DialogUtils.dismissProgressDialog(progressDialog);
        // After a successful deletion the account login runs again. Only its success shows the
        // done toast and calls success; a login error fails from a server-error tip. A failed
        // deletion re-shows the clean dialog, so the user can retry until deletion works or they
        // cancel.
        if (result) {
            NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    new FakeToastHelper(activity).showToast(activity.getString(R.string.nfc_clean_done), 1);

                    success();
                }

                @Override
                public void onLoginError(int errorCode) {
                    SecureKeyboardUtil.showTipDialog(activity, activity.getString(R.string.bankcard_pos_server_error),
                            dialogEvent -> onReCheckFailed(errorCode, dialogEvent));
                }

                private void onReCheckFailed(int errorCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
                    fail("reCheck HWAccount failed, errorCode " + errorCode);
                }
            });
        } else {
            showCleanCardDialog(true);
        }
    }

    private void requestUserInfo() {
        authInfo = new UnionPayAuthInfo();
        // The result is delivered to onUserInfoResult.
        ThreadPoolFactory.executeByType(10010, "AccountChecker", "getUserInfo",
                new GetUserInfoRunnaleTask(activityRef.get(), this::onUserInfoResult));
    }

    private void onInitEseResult(int resultCode) {
        // The progress dialog is dismissed for every result code before branching. Any non-zero
        // code is also reported as failed.
        DialogUtils.dismissProgressDialog(progressDialog);

        if (resultCode != 0) {
            HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "user_ok", "failed", "" + resultCode, null, null);
        }

        // Only 0 proceeds to card deletion. -5, 100002 and -3 each show their own dialog that ends
        // in fail. Any other code, e.g. 7, re-shows the clean dialog in retry wording instead of
        // failing.
        switch (resultCode) {
            case -5:
                UnionApkUtil.showUpTsmDialogWithCallback(activity, obj -> onUnionApkDismissed(resultCode, obj));
                break;
            case 0:
                startClearCard();
                HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "user_ok", "success", "" + resultCode, null, null);
                break;
            case 100002:
                SecureKeyboardUtil.showTipDialog(activity, activity.getString(R.string.nfc_query_cplc_erro),
                        dialogEvent -> onQueryCplcErrorDismissed(resultCode, dialogEvent));
                break;
            case -3:
                SecureKeyboardUtil.showTipDialog(activity, activity.getString(R.string.error_no_network_failed),
                        dialogEvent -> onNetworkErrorDismissed(resultCode, dialogEvent));
                break;
            default:
                showCleanCardDialog(true);
        }
    }

    private void onNetworkErrorDismissed(int resultCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }

    private void onQueryCplcErrorDismissed(int resultCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }

    private void onUnionApkDismissed(int resultCode, Object p1) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }

    private boolean onCleanDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the release of Back, so one press triggers a single cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            dialog.dismiss();
            reportBindCardResult("remove_all_bank_card_canceled");
            HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "user_cancel", null, null, null, null);
            HiServerEventUtil.reportSceneEvent(context, 10001L);
            fail("showCleanLocalBankCardDialog user back");
        }

        // Returning true for every key consumes all key events, so the dialog is never cancelled
        // by a key without going through the branch above.
        return true;
    }

    @HAInstrumented
    private void onCleanDialogCancel(DialogInterface dialog, int which) {
        // Same reporting and failure as the Back key path, with a different fail message.
        dialog.dismiss();
        reportBindCardResult("remove_all_bank_card_canceled");
        HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "user_cancel", null, null, null, null);
        HiServerEventUtil.reportSceneEvent(context, 10001L);
        fail("showCleanLocalBankCardDialog user cancel");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    private void onCleanDialogConfirm(DialogInterface dialog, int which) {
        // The dialog is dismissed and the agreement reported before initEse shows its progress
        // dialog.
        dialog.dismiss();
        reportBindCardResult("remove_all_bank_card_agreed");
        initEse();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    private void showDialogOnUi(HwDialogInterface cleanDialog) {
        startTime = System.currentTimeMillis();
        cleanDialog.show();
    }

    private void dispatchClearCardResult(boolean result) {
        // deleteLocalCards may report from a worker thread. onClearCardResult dismisses and shows
        // dialogs, so it is run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClearCardResult(result);
            }
        });
    }

    private void onUserInfoResult(int resultCode, GetUserInfoResponse response) {
        LogC.m(TAG, "getUserInfo result code " + resultCode, false);

        // Requires code 0 and both a non-empty name and a non-empty email. Otherwise authInfo
        // keeps the empty instance created by requestUserInfo. The email is stored through
        // setIdCard.
        if (resultCode == 0 && (!TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getEmail()))) {
            authInfo.setName(response.getName());
            authInfo.setIdCard(response.getEmail());
        }
    }
}
