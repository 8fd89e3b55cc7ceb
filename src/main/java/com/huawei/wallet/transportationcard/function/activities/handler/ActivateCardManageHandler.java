/*
 * Turns the result of an open-card condition check into user-facing dialogs and toasts on the main
 * thread. A sender posts a message with what set to 0 and a CheckOpenCardConditionResponse as obj.
 * handleMessage switches on the response's return code and hands off to helpers for the
 * not-supported, update, conflict, NXP space, NFC, service-stop and existing-card cases. The
 * activity is held only weakly, and each dialog button listener reports its click to the analytics
 * instrumentation after acting.
 */
package com.huawei.wallet.transportationcard.function.activities.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceCallback;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.resopnse.NXPSpaceOrConfigurationResponse;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.lang.ref.WeakReference;

/**
 * Bound to the main looper, so every message is handled on the UI thread whichever thread posted
 * it.
 */
public class ActivateCardManageHandler extends Handler {
    /**
     * 日志TAG
     */
    public static final String TAG = "ActivateCardManageHandler";

    /**
     * A weak reference, so a pending message does not keep a finished activity alive.
     * handleMessage checks it for null before any work.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Used when auto-open is not supported. On the negative button the cancel-tip toast appears
     * only if NFC is still off after the dialog.
     */
    public OpenNFCDialogUtil.OpenNfcDialogCallback nfcDialogCallback = new OpenNFCDialogUtil.OpenNfcDialogCallback() {
        @Override
        public void onPositive() {
            NfcUtil.isNfcSwitchOn(activityRef.get());
        }

        @Override
        public void onNegative() {
            if (!NfcUtil.isNfcOpened(activityRef.get())) {
                ToastManager.showToastWithDuration(activityRef.get(), R.string.nfc_card_list_cancel_tip, 1);
            }
        }
    };

    /**
     * Used when auto-open is supported. Cancel shows the toast only when NFC is off and the
     * checkbox flag is false. The sure and auto-open choices both make the same
     * NfcUtil.isNfcSwitchOn call.
     */
    public OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback nfcThreeCheckBoxCallback = new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
        @Override
        public void onSure() {
            NfcUtil.isNfcSwitchOn(activityRef.get());
        }

        @Override
        public void onCancel(boolean checked) {
            if (!NfcUtil.isNfcOpened(activityRef.get()) && !checked) {
                ToastManager.showToastWithDuration(activityRef.get(), R.string.nfc_card_list_cancel_tip, 1);
            }
        }

        @Override
        public void onAutoOpenUsed() {
            NfcUtil.isNfcSwitchOn(activityRef.get());
        }
    };

    public ActivateCardManageHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Shows the transfer guide, then reports the click. closeActivityOnDialogClick,
     * closeActivityOnTransferClick, closeActivityOnUpdateClick and closeActivityOnRetryClick make
     * the same two calls and differ only in which dialog wires them.
     */
    @HAInstrumented
    public static void closeActivityOnClick(Activity activity, View view) {
        BusCardCommonUtil.showTransferGuide(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Forwards message, title and buttonText in that order to the operate dialog, with a click
     * that runs closeActivityOnClick.
     */
    public static void showCloseDialog(Activity activity, String message, String title, String buttonText) {
        HwDialogUtil.showSimpleMessageAndOperateDialog(activity, message, title, buttonText,
            view -> closeActivityOnClick(activity, view));
    }

    @HAInstrumented
    public static void closeActivityOnDialogClick(Activity activity, View view) {
        BusCardCommonUtil.showTransferGuide(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The parameters are named title and message, but they are forwarded in the same positions as
     * showCloseDialog's message and title. Callers therefore pass the body text first.
     */
    public static void showCloseDialogAlt(Activity activity, String title, String message, String buttonText) {
        HwDialogUtil.showSimpleMessageAndOperateDialog(activity, title, message, buttonText,
            view -> closeActivityOnDialogClick(activity, view));
    }

    /**
     * Shows a finishing dialog with no listener. This and showSimpleDialogAlt have identical
     * bodies, and callers pass the message text first and the ok label second.
     */
    public static void showSimpleDialog(Activity activity, String title, String messageText) {
        HwDialogUtil.showFinishingMessageDialog(activity, title, messageText, null);
    }

    public static void showSimpleDialogAlt(Activity activity, String title, String messageText) {
        HwDialogUtil.showFinishingMessageDialog(activity, title, messageText, null);
    }

    /**
     * Fixed-text conflict dialog, used when there is no issuer item or card name to build a
     * detailed message.
     */
    public static void showConflictCardDialog(Activity activity) {
        HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.nfc_bind_bus_card_fail_conflict));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Drops the message if the activity has been collected or the message is missing. Nothing
        // is retried.
        if (activityRef == null || activityRef.get() == null || msg == null) {
            LogC.info(TAG, "activity is null.");
            return;
        }
        Activity activity = activityRef.get();
        // Only what == 0 is handled; any other what value is ignored silently.
        if (msg.what == 0) {
            if (msg.obj == null) {
                LogC.info(TAG, "msg data is null.");
                return;
            }
            // Read once and shared by the not-supported dialog and, through handleDefaultError,
            // the existing-card dialog.
            String okText = activity.getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
            CheckOpenCardConditionResponse response = (CheckOpenCardConditionResponse) msg.obj;
            int returnCode = response.getReturnCode();
            // A return code of -1 skips the switch and shows the toast text from
            // nfc_remove_card_error_no_network_failed.
            if (returnCode != -1) {
                // Activity.runOnUiThread runs the action at once when called on the UI thread,
                // which this handler always is. The wrapped and unwrapped cases therefore behave
                // the same in timing here.
                switch (returnCode) {
                    // 卡片不支持
                    case 11330001:
                        activity.runOnUiThread(() -> showNotSupportDialog(activity, response, okText));
                        break;
                    // 需要升级钱包或系统
                    case 11330002: {
                        // The issuers-and-flag field carries the update flag that showUpdateDialog
                        // matches against "1", "2" or "3". The card name is used as the text
                        // formatted into the dialog.
                        String updateFlag = response.getIssuersAndFlag();
                        String updateTip = response.getCardName();
                        activity.runOnUiThread(() -> showUpdateTip(activity, updateFlag, updateTip));
                        break;
                    }
                    // This code and 11330006 are only logged; the user sees nothing.
                    case 11330003:
                        LogC.info(TAG, "error for issue entrancestate not support.");
                        break;
                    // 与已有卡片冲突
                    case 11330004:
                        checkConflictCard(activity, response.getIssuerInfoItem(), response.getCardName());
                        break;
                    // NXP空间或配置检查结果
                    case 11330005:
                        handleNxpResponse(activity, response.getNxpResponse());
                        break;
                    case 11330006:
                        LogC.info(TAG, "error for opend card by other.");
                        break;
                    case 11330007:
                        LogC.info(TAG, "error for nfc not open.");
                        activity.runOnUiThread(() -> openNfcSettings(activity));
                        break;
                    case 11330008:
                        LogC.info(TAG, "error for service stop.");
                        // Starts an asynchronous notice query; any dialog appears later from its
                        // callback.
                        showServiceStopDialog(activity, response.getIssuerId());
                        break;
                    default:
                        // Every other code goes to handleDefaultError, which checks 11330009
                        // itself.
                        handleDefaultError(activity, response, okText);
                        break;
                }
            } else {
                ToastManager.showToastText(activity, activity.getString(R.string.nfc_remove_card_error_no_network_failed));
            }
        }
    }

    /**
     * 11330009 opens the existing-card dialog; any other code reaching here shows the server-error
     * toast.
     */
    public final void handleDefaultError(Activity activity, CheckOpenCardConditionResponse response, String okText) {
        // 11330009: 已存在活动卡
        if (response.getReturnCode() != 11330009) {
            ToastManager.showToastText(activity,
                activity.getString(R.string.transportation_toast_request_server_error));
            LogC.info(TAG, "default error.");
        } else {
            LogC.info(TAG, "error for exist activity card.");
            showExistingActivityCardDialog(activity, response.getCardName(), okText);
        }
    }

    /**
     * Picks one of three dialogs. If the item or the card name is missing, it shows the fixed
     * conflict dialog. If transfer is unsupported, it shows a know-it dialog. Otherwise it shows a
     * transfer dialog. For example, a null issuerInfoItem with card name "X" still gets the fixed
     * dialog.
     */
    public final void checkConflictCard(Activity activity, IssuerInfoItem issuerInfoItem, String cardName) {

        if (issuerInfoItem == null || TextUtils.isEmpty(cardName)) {
            activity.runOnUiThread(() -> showConflictCardDialog(activity));
        } else {
            // FunctionUtil.isSupportTransfer decides between the plain notice and the dialog that
            // offers transfer help.
            if (!FunctionUtil.isSupportTransfer(issuerInfoItem, activity)) {
                String message;
                // The local-conflict text is formatted with the issuer name, the card name and the
                // issuer name again.
                message = activity.getString(R.string.transportation_open_card_conflict_with_local,
                    issuerInfoItem.getIssuerName(), cardName, issuerInfoItem.getIssuerName());
                // For issuer id "t_yct_yct" the text is replaced by the local-global variant,
                // which takes only the issuer name.
                if ("t_yct_yct".equals(issuerInfoItem.getIssuerId())) {
                    LogC.info(TAG, "checkConflictCard is lnt_yct");
                    message = activity.getString(R.string.transportation_open_card_conflict_with_local_global,
                        issuerInfoItem.getIssuerName());
                }
                // message is reassigned above, so a final copy is needed before the lambda can
                // capture it.
                final String dialogContent = message;
                activity.runOnUiThread(() -> showKnownDialog(activity, dialogContent));
            } else {
                String issuerName = issuerInfoItem.getIssuerName();
                String message = activity.getString(R.string.transportation_open_card_conflict_with_notice_transfer,
                    issuerName, cardName, issuerName);
                String detail = activity.getResources().getString(R.string.transportation_how_to_transfer);
                activity.runOnUiThread(() -> showTransferDialog(activity, message, detail, issuerInfoItem));
            }
        }
    }

    public static void showKnownDialog(Activity activity, String message) {
        HwDialogUtil.showMessageDialog(activity, message,
            activity.getString(R.string.wb_hicloud_show_dialog_know));
    }

    @HAInstrumented
    public static void closeActivityOnTransferClick(Activity activity, View view) {
        BusCardCommonUtil.showTransferGuide(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The issuer id of item goes in the fourth argument position of the operate dialog, as
     * issuerId does in the NXP and can-open paths.
     */
    public static void showTransferDialog(Activity activity, String message, String title, IssuerInfoItem item) {
        HwDialogUtil.showSimpleMessageAndOperateDialog(activity, message, title, item.getIssuerId(),
            view -> closeActivityOnTransferClick(activity, view));
    }

    /**
     * Formats the local-global conflict text with cardName. okText is passed as the second text.
     */
    public static void showLocalGlobalConflictDialog(Activity activity, String cardName, String okText) {
        HwDialogUtil.showFinishingMessageDialog(activity,
            activity.getString(R.string.transportation_open_card_conflict_with_local_global, cardName), okText, null);
    }

    /**
     * Posts through runOnUiThread so it can be called from the non-UI default-error path as well.
     */
    public final void showExistingActivityCardDialog(Activity activity, String cardName, String messageText) {
        activity.runOnUiThread(() -> showLocalGlobalConflictDialog(activity, cardName, messageText));
    }

    /**
     * Picks the three-option dialog when the device supports auto-open; otherwise it uses the
     * plain open-NFC dialog.
     */
    public final void showOpenNfcDialog(Activity activity) {
        if (AutoNfcOpenUtil.isSupportAutoOpen()) {
            OpenNFCDialogUtil.getInstance(activity).showThreeOpenNFCDialog(activity, nfcThreeCheckBoxCallback);
        } else {
            OpenNFCDialogUtil.getInstance(activity).showOpenNfcDialog(activity, nfcDialogCallback);
        }
    }

    /**
     * Handles the NXP sub-result nested in code 11330005. A null activity or response does
     * nothing.
     */
    public final void handleNxpResponse(Activity activity, NXPSpaceOrConfigurationResponse response) {
        if (activity == null || response == null) {
            return;
        }
        boolean isSensitive;
        int returnCode = response.getStatus();
        String message = response.getMessage();
        // The response's detail field is treated as the issuer id by every branch below.
        String issuerId = response.getDetail();
        // The pending flag is passed on as isPendingActivity to handleCardCanOpenCallback in the
        // 302 branch.
        isSensitive = response.isPending();
        boolean isOpen = response.isSupported();

        // Used only by the 307 branch.
        String dialogTitle = activity.getString(com.huawei.nfc.R.string.nfc_card_list_dialog_title);
        // 308不提示，其余状态按类型弹出对应提示
        if (308 != returnCode) {
            if (301 == returnCode) {
                String detail = activity.getResources().getString(R.string.transportation_how_to_transfer);
                activity.runOnUiThread(() -> showTransferNoticeDialog(activity, message, detail, issuerId));
            } else if (302 == returnCode) {
                // Called directly, because handleCardCanOpenCallback posts its own dialogs to the
                // UI thread.
                handleCardCanOpenCallback(activity, issuerId, message, isSensitive);
            } else if (306 == returnCode) {
                String preemptText = activity.getResources()
                    .getString(R.string.transportation_open_card_with_nxp_no_space);
                String detail = activity.getResources().getString(R.string.transportation_how_to_transfer);
                activity.runOnUiThread(() -> showNoSpaceDialog(activity, preemptText, detail, issuerId));
            } else if (307 == returnCode && !isOpen) {
                String okText = activity.getString(R.string.cs_confirm);
                activity.runOnUiThread(
                    () -> showDialogWithDialogClick(activity, dialogTitle, message, okText));
            }
        }
    }

    public static void showTransferNoticeDialog(Activity activity, String message, String title, String buttonText) {
        HwDialogUtil.showSimpleMessageAndOperateDialog(activity, message, title, buttonText,
            view -> closeActivityOnUpdateClick(activity, view));
    }

    @HAInstrumented
    public static void closeActivityOnUpdateClick(Activity activity, View view) {
        BusCardCommonUtil.showTransferGuide(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    public static void showNoSpaceDialog(Activity activity, String message, String title, String buttonText) {
        HwDialogUtil.showSimpleMessageAndOperateDialog(activity, message, title, buttonText,
            view -> closeActivityOnRetryClick(activity, view));
    }

    @HAInstrumented
    public static void closeActivityOnRetryClick(Activity activity, View view) {
        BusCardCommonUtil.showTransferGuide(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A titled message dialog whose button only reports the click.
     */
    public static void showDialogWithDialogClick(Activity activity, String title, String msg, String okText) {
        HwDialogUtil.showTitledMessageDialog(activity, title, msg, okText,
            (dialog, id) -> onDialogClick(dialog, id));
    }

    @HAInstrumented
    public static void onDialogClick(DialogInterface dialogInterface, int i) {
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * If the issuer is set to force-show in search results, it shows a non-cancelable dialog whose
     * button opens the support-models web view for the issuer. Otherwise it shows a plain
     * not-supported message. The return stops both from appearing.
     */
    public final void showNotSupportDialog(Activity activity, CheckOpenCardConditionResponse response, String okText) {

        if (IssuerInfoUtils.hasForceShowInSearchResult(activity, response.getIssuerId())) {
            HwDialogUtil.showNonCancelableDialog(activity, null,
                activity.getString(R.string.transportation_card_not_support),
                activity.getString(R.string.transportation_card_view_support_models), null,
                (DialogInterface.OnClickListener) (dialogInterface, i) -> {
                    BusCardForceShowUtil.openLinkUrlWebView(activity, "ActivateCardManageHandler",
                        response.getIssuerId());
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                });
            return;
        }
        HwDialogUtil.showMessageDialog(activity,
            activity.getString(R.string.transportation_card_not_support), okText);
    }

    /**
     * Chooses the dialog for NXP status 302. With an empty issuerId, or an issuer that is unknown
     * in the local database or cannot transfer, it shows a simple dialog with messageText. A
     * pending issuer gets the close dialog with messageText. Any other issuer gets the
     * one-union-card text formatted with its name.
     */
    public final void handleCardCanOpenCallback(Activity activity, String issuerId, String messageText,
        boolean isPendingActivity) {
        if (!TextUtils.isEmpty(issuerId)) {
            // The database lookup runs on the calling thread, which from handleMessage is the main
            // thread.
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(activity).getIssuerInfo(issuerId);
            if (issuerInfoItem == null || !FunctionUtil.isSupportTransfer(issuerInfoItem, activity)) {
                String okText = activity.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok);
                activity.runOnUiThread(() -> showSimpleDialog(activity, messageText, okText));
                return;
            }
            if (isPendingActivity) {
                String detail = activity.getResources().getString(R.string.transportation_how_to_transfer);
                activity.runOnUiThread(() -> showCloseDialog(activity, messageText, detail, issuerId));
            } else {
                String issuerName = issuerInfoItem.getIssuerName();
                String onlyOneText = activity.getResources()
                    .getString(R.string.transportation_open_only_one_union_card, issuerName);
                String detail = activity.getResources().getString(R.string.transportation_how_to_transfer);
                activity.runOnUiThread(() -> showCloseDialogAlt(activity, onlyOneText, detail, issuerId));
            }
        } else {
            // An empty issuer id logs a warning and falls back to the same simple dialog text as
            // an unknown issuer.
            LogC.warn(TAG, "checkCardCanOpenCallBack : mIssuerID is null", false);
            String okText = activity.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok);
            activity.runOnUiThread(() -> showSimpleDialogAlt(activity, messageText, okText));
        }
    }

    /**
     * Passes the card name on as the update tip text.
     */
    public final void showUpdateTip(Activity activity, String updateFlag, String appName) {
        showUpdateDialog(activity, updateFlag, appName);
    }

    public final void openNfcSettings(Activity activity) {
        showOpenNfcDialog(activity);
    }

    /**
     * Asks TransStopServiceManager for the notice of issuerId with type "2". The callback shows a
     * spannable notice dialog only when content is non-empty. errorFlag is not read.
     */
    public final void showServiceStopDialog(Activity activity, String issuerId) {
        if (activity == null) {
            return;
        }
        TransStopServiceManager transStopServiceManager = new TransStopServiceManager();
        transStopServiceManager.queryNotice(issuerId, "2", new TransStopServiceCallback() {
            @Override
            public void deliver(boolean errorFlag, SpannableString content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // Uses UIThread because the callback gives no guarantee about which thread it runs
                // on.
                UIThread.runOnUiThread(() -> showSpannableNotice(activity, content));
            }

            private static void showSpannableNotice(Activity activity, SpannableString content) {
                HwDialogUtil.showSpannableNoticeDialog(activity, content);
            }
        });
    }

    /**
     * Starts a self-update of this package when AppDownManager allows it; otherwise
     * AppOpenOrDownHelper opens or downloads instead.
     */
    @HAInstrumented
    public static void onWalletUpdateClick(Activity activity, DialogInterface dialog, int which) {
        if (AppDownManager.getInstance(activity).canSelfUpdate()) {
            AppDownManager.getInstance(activity).startSelfUpdate(activity.getPackageName());
        } else {
            new AppOpenOrDownHelper(activity).openOrDownload();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Has the same body as onRomUpdateClick, so flag "3" and flag "1" both lead to the system
     * update screen.
     */
    @HAInstrumented
    public static void onRomAndWalletUpdateClick(Activity activity, DialogInterface dialog, int which) {
        BaseLibUtil.jumpToSystemUpdate(activity);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onRomUpdateClick(Activity activity, DialogInterface dialog, int which) {
        BaseLibUtil.jumpToSystemUpdate(activity);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Builds the update dialog from updateFlag. An empty flag, as judged by StringUtil.isEmpty
     * with its true option, or a null activity shows nothing.
     */
    public final void showUpdateDialog(Activity activity, String updateFlag, String updateTip) {
        if (StringUtil.isEmpty(updateFlag, true) || activity == null) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // "1" shows the system-update text with the system-update action. "2" shows the
        // wallet-update text with the wallet-update action. "3" shows the combined text and
        // button, which lead to system update.
        if ("1".equals(updateFlag)) {
            dialog.setMessage(activity.getString(com.huawei.nfc.R.string.nfc_bus_card_rom_update_tip, updateTip));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip,
                (dialogInterface, which) -> onRomUpdateClick(activity, dialogInterface, which));
        } else if ("2".equals(updateFlag)) {
            dialog.setMessage(activity.getString(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_tip, updateTip));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip,
                (dialogInterface, which) -> onWalletUpdateClick(activity, dialogInterface, which));
        } else if ("3".equals(updateFlag)) {
            dialog.setMessage(
                activity.getString(com.huawei.nfc.R.string.nfc_bus_card_wallet_and_rom_update_tip, updateTip));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_and_rom_update_button_tip,
                (dialogInterface, which) -> onRomAndWalletUpdateClick(activity, dialogInterface, which));
        } else {
            // Any other non-empty flag only logs here. The code below still adds the cancel button
            // and shows the dialog, with no message or positive button set.
            LogC.info(TAG, "donothing");
        }
        // The cancel button and the disabled outside-touch dismissal apply to every flag that
        // reaches this point.
        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new HwDialogUtil.DialogDismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
