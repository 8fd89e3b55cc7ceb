/*
 * Deletes transit cards from an Android screen along three paths: an activity card is rolled back
 * on the server with a status-change request, a quiet card is uninstalled through the card-operate
 * logic API, and a cloud card is handed to a DeleteCloudCardOperator. Each entry point first
 * checks that the activity is alive, the input is present, the network is connected and the tap is
 * not a repeat, and the first two paths then ask for confirmation. On confirmation a progress
 * dialog is shown and the asynchronous request is fired; its callback is posted to the UI thread,
 * where the activity is checked again before the dialog is closed and either a follow-up screen is
 * opened or a failure is reported. The trailing public methods are plain aliases that forward to
 * these entry points.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardResultActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DeleteCloudCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * Every member is static and there is no instance state; each progress dialog travels between
 * methods as a parameter or a captured variable rather than a field.
 */
public class DeleteCardUtil {
    public static final String TAG = "DeleteCardUtil";

    /**
     * Forwards to dismissProgressDialog, so a null or hidden dialog is ignored.
     */
    public static void closeProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        dismissProgressDialog(hwProgressDialogInterface);
    }

    /**
     * The checks run in a fixed order and the first failing one ends the call: a dead activity
     * returns after a log line, a null item is logged, no network shows a toast, and a repeat tap
     * is logged. Only when all of them pass is the confirmation dialog shown, and only its
     * positive button starts rollBackCard, which receives from and resultCall unchanged.
     */
    public static void deleteActivityCard(final Activity activity, final TrafficCardListItem trafficCardListItem, final String from,
            final ResultCall<Integer> resultCall) {
        if (isActivityInvalid(activity)) {
            LogC.e(TAG, "deleteActivityCard, activity is destroyed");
            return;
        }
        HwDialogInterface hwDialogInterface;
        if (trafficCardListItem == null) {
            LogC.e(TAG, "deleteActivityCard, cardListItem is null");
        } else if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
        } else if (!WalletDoubleClickUtil.isDoubleClick(trafficCardListItem.getIssuerId(), 1000)) {
            hwDialogInterface = WidgetBuilder.createDialog(activity);
            // Outside-touch cancel is disabled here and back-key cancel below, so the dialog is
            // left only through one of its two buttons.
            hwDialogInterface.setCanceledOnTouchOutside(false);
            hwDialogInterface.setMessage(R.string.transportation_slientcard_activity_card_dialog_content_new);
            hwDialogInterface.setPositiveButton(R.string.transportation_confirm, new DialogInterface.OnClickListener() {
                @HAInstrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The rollback starts before the click is reported to analytics.
                    rollBackCard(activity, trafficCardListItem, from, resultCall);
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                }
            });
            hwDialogInterface.setNegativeButton(R.string.transportation_cancel_free_card_no, new DeleteCardDialogUtil.DialogDismiss());
            hwDialogInterface.setCancelable(false);
            hwDialogInterface.show();
        } else {
            LogC.info(TAG, " deleteActivityCard, click twice");
        }
    }

    /**
     * Unlike the other two paths, no confirmation is asked here. The repeat check uses the card
     * key rather than the issuer id, and the network check comes last, so an offline tap on a
     * valid card shows the toast. When the device is online, the click event is reported before
     * the operator runs.
     */
    public static void deleteCloudCard(Activity activity, TrafficCardListItem trafficCardListItem) {
        LogC.info(TAG, "deleteCloudCard, start");
        if (isActivityInvalid(activity)) {
            LogC.e(TAG, "deleteCloudCard, activity is destroyed");
        } else if (trafficCardListItem == null) {
            LogC.e(TAG, "deleteCloudCard, cardListItem is null");
        } else if (WalletDoubleClickUtil.isDoubleClicked(trafficCardListItem.getCardKey())) {
            LogC.e(TAG, "isDoubleClicked: true, deleteCloudCard");
        } else if (NetworkUtil.isNetworkConnected(activity)) {
            NfcHianalyticsUtil.reportClickEvent(activity, "CLICK_EVENT_INCLOUDCARD_DELETE", trafficCardListItem.getIssuerId());
            trafficCardListItem.executeOperator(new DeleteCloudCardOperator(activity, trafficCardListItem));
        } else {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
        }
    }

    /**
     * Same flow as deleteActivityCard, but it takes the issuer id and name directly. Because the
     * network is checked before the issuer id, an offline call with an empty id shows the
     * no-network toast rather than the empty-id log.
     */
    public static void deleteQuietCard(final Activity activity, final String issuerId, final String cardName, final boolean deleteFlag) {
        if (isActivityInvalid(activity)) {
            LogC.e(TAG, "deleteQuietCard, activity is destroyed");
        } else {
            HwDialogInterface hwDialogInterface;
            if (!NetworkUtil.isNetworkConnected(activity)) {
                ToastManager.showToastText(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            } else if (TextUtils.isEmpty(issuerId)) {
                LogC.e(TAG, "deleteQuietCard, issuerId is null");
            } else if (!WalletDoubleClickUtil.isDoubleClick(issuerId, 1000)) {
                hwDialogInterface = WidgetBuilder.createDialog(activity);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setMessage(R.string.transportation_slientcard_activity_card_dialog_content_new);
                hwDialogInterface.setPositiveButton(R.string.transportation_confirm, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        doDeleteQuietCard(activity, issuerId, cardName, deleteFlag);
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                hwDialogInterface.setNegativeButton(R.string.transportation_cancel_free_card_no, new DeleteCardDialogUtil.DialogDismiss());
                hwDialogInterface.setCancelable(false);
                hwDialogInterface.show();
            } else {
                LogC.info(TAG, " deleteQuietCard, click twice");
            }
        }
    }

    /**
     * Null-safe; the dialog is dismissed only when it is currently showing.
     */
    public static void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
    }

    /**
     * Builds a ChangeActivityCardStatusRequest with the fixed status "13" and the free card id and
     * gift type taken from the item's activity card info. A null item or null info is logged and
     * nothing is shown. The activity is not checked again here; that is left to the caller and to
     * the response handler.
     */
    public static void rollBackCard(final Activity activity, TrafficCardListItem trafficCardListItem, String from,
            final ResultCall<Integer> resultCall) {
        if (trafficCardListItem == null) {
            LogC.e(TAG, "rollBackCard, cardListItem is null");
        } else if (trafficCardListItem.getActivityCardInfo() == null) {
            LogC.e(TAG, "rollBackCard, cardListItem.getActivitycardinfo() is null");
        } else {
            final String issuerId = trafficCardListItem.getIssuerId();
            final String cardName = trafficCardListItem.getCardName();
            String activityCode = trafficCardListItem.getActivityCardInfo().getActivityCode();
            ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
            changeActivityCardStatusRequest.setStatus("13");
            changeActivityCardStatusRequest.setFreeCardId(trafficCardListItem.getActivityCardInfo().getFreeCardId());
            changeActivityCardStatusRequest.setGift(trafficCardListItem.getActivityCardInfo().getGiftType());
            // This dialog instance is captured by the response lambda, so the same dialog is
            // dismissed later in handleRollBackResponse.
            final HwProgressDialogInterface createProgressDialog = WidgetBuilder.createProgressDialog(activity);
            createProgressDialog.setCanceledOnTouchOutside(false);
            // Null or empty from falls back to "from_view_home"; for example, "" becomes
            // "from_view_home", while any non-empty value is passed through unchanged.
            String source = TextUtils.isEmpty(from) ? "from_view_home" : from;
            // The dialog is non-cancelable with no cancel listener, so it stays up until the
            // response handler dismisses it.
            showProgressDialog(createProgressDialog, activity.getString(R.string.nfc_loading), false, null);
            // Issuer id and card name are captured before the call because the response handler
            // needs them to open the removal screen.
            ActivityManageOperate.changeActivityCardStatus(activity,
                    changeActivityCardStatusRequest,
                    source,
                    activityCode,
                    response -> onRollBackResponse(activity, createProgressDialog, issuerId, cardName, resultCall, response));
        }
    }

    /**
     * Performs no guards of its own and expects an alive activity and a non-empty issuer id from
     * deleteQuietCard. It passes fixed reason strings and deleteFlag last to
     * uninstallTrafficCardWithNotice, and routes the result callback to onDeleteQuietCardResult
     * with the dialog created here.
     */
    public static void doDeleteQuietCard(final Activity activity, final String issuerId, String cardName, final boolean deleteFlag) {
        final HwProgressDialogInterface createProgressDialog = WidgetBuilder.createProgressDialog(activity);
        createProgressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog(createProgressDialog, activity.getString(R.string.nfc_loading), false, null);
        LogicApiFactory.createCardOperateLogicApi(activity).uninstallTrafficCardWithNotice(issuerId,
                (resultCode, subResultCode, errorInfo) -> onDeleteQuietCardResult(activity, createProgressDialog, issuerId,
                        resultCode, subResultCode, errorInfo),
                true, null, "InActivateCard", "Delete card because user operating, from card details.", "1", null, null, null, deleteFlag);
    }

    /**
     * Opens the result screen with resultCode 0 and isSilentCard true, using the same request code
     * 102 as startRemoveBusCardActivity.
     */
    public static void startRemoveBusCardResultActivity(Activity activity, String issuerId) {
        SafeIntent safeIntent = new SafeIntent(new Intent(activity, RemoveBusCardResultActivity.class));
        safeIntent.putExtra("issuerId", issuerId);
        safeIntent.putExtra("resultCode", 0);
        safeIntent.putExtra("isSilentCard", true);
        SafeStartTransActivityUtil.startActivityForResult(activity, safeIntent, 102);
    }

    /**
     * Returns true for a null, finishing or destroyed activity. Null is tested first, so
     * isFinishing is never called on null.
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * If the activity is gone, it returns without dismissing the dialog. A non-zero return code is
     * handed to paramsResponse, and resultCall is not invoked. A zero code opens
     * RemoveBusCardActivity first and then calls resultCall.onResult with null.
     */
    public static void handleRollBackResponse(final Activity activity, HwProgressDialogInterface hwProgressDialogInterface,
            ChangeActivityCardStatusResponse changeActivityCardStatusResponse, String issuerId, String cardName, ResultCall<Integer> resultCall) {
        if (isActivityInvalid(activity)) {
            LogC.e(TAG, "rollBackCard, activity is destroyed");
            return;
        }
        dismissProgressDialog(hwProgressDialogInterface);
        if (changeActivityCardStatusResponse.getReturnCode() != 0) {
            ActivityManageOperate.paramsResponse(activity, changeActivityCardStatusResponse.getReturnCode(), false);
            return;
        }
        startRemoveBusCardActivity(activity, issuerId, cardName);
        if (resultCall != null) {
            resultCall.onResult(null);
        }
    }

    /**
     * Posts the handling through UIUtil.runOnUiThread, so the dialog and activity work happen
     * there whichever thread delivers the response.
     */
    public static void onRollBackResponse(final Activity activity, final HwProgressDialogInterface hwProgressDialogInterface,
            final String issuerId, final String cardName, final ResultCall<Integer> resultCall, final ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                DeleteCardUtil.handleRollBackResponse(activity, hwProgressDialogInterface, changeActivityCardStatusResponse, issuerId, cardName, resultCall);
            }
        });
    }

    /**
     * On the UI thread, a dead activity returns early, which also skips the
     * DeleteCardCallbackManager notification. Otherwise the dialog is closed; resultCode 0 opens
     * the result screen, while any other code, for example -1, shows the failure toast. In both of
     * those cases the listeners are then notified with the codes and errorInfo.
     */
    public static void onDeleteQuietCardResult(final Activity activity, final HwProgressDialogInterface hwProgressDialogInterface,
            final String issuerId, final int resultCode, final int subResultCode, final ErrorInfo errorInfo) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                if (DeleteCardUtil.isActivityInvalid(activity)) {
                    LogC.e(DeleteCardUtil.TAG, "deleteQuietCard, activity is destroyed");
                    return;
                }
                DeleteCardUtil.closeProgressDialog(hwProgressDialogInterface);
                LogC.info(DeleteCardUtil.TAG, "doDeleteQuietCard, resultCode:" + resultCode);
                if (resultCode != 0) {
                    ToastManager.showToastText(activity, activity.getString(R.string.withdraw_traffic_card_fail));
                } else {
                    DeleteCardUtil.startRemoveBusCardResultActivity(activity, issuerId);
                }
                DeleteCardCallbackManager.getInstance().notifyDeleteResult(resultCode, subResultCode, errorInfo);
            }
        });
    }

    public static void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String message, boolean cancelable,
            DialogInterface.OnCancelListener onCancelListener) {
        // A null or already-showing dialog is left untouched, so a second call does not replace
        // the message or the listener.
        if (!(hwProgressDialogInterface == null || hwProgressDialogInterface.isShowing())) {
            hwProgressDialogInterface.setMessage(message);
            hwProgressDialogInterface.setCancelable(cancelable);
            hwProgressDialogInterface.setOnCancelListener(onCancelListener);
            hwProgressDialogInterface.show();
        }
    }

    /**
     * Targets RemoveBusCardActivity explicitly by class and by the caller's package name. It
     * starts it single-top with type 3 and the issuer id and card name extras, under request code
     * 102.
     */
    public static void startRemoveBusCardActivity(Activity activity, String issuerId, String cardName) {
        if (activity == null) {
            LogC.e(TAG, "startRemoveBusCardActivity, activity is null.");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, RemoveBusCardActivity.class);
        ActivityUtil.setPackageName(safeIntent, activity.getPackageName());
        // FLAG_ACTIVITY_SINGLE_TOP
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        safeIntent.putExtra("type", 3);
        safeIntent.putExtra("traffic_card_issuerId", issuerId);
        safeIntent.putExtra("traffic_card_name", cardName);
        SafeStartTransActivityUtil.startActivityForResult(activity, safeIntent, 102);
    }

    /**
     * Forwards unchanged to deleteQuietCard, including the confirmation and repeat-tap checks.
     */
    public static void deleteCard(Activity activity, String issuerId, String cardName, boolean deleteFlag) {
        deleteQuietCard(activity, issuerId, cardName, deleteFlag);
    }

    /**
     * Also forwards unchanged to deleteQuietCard.
     */
    public static void startDeleteCard(Activity activity, String issuerId, String cardName, boolean deleteFlag) {
        deleteQuietCard(activity, issuerId, cardName, deleteFlag);
    }

    /**
     * Also forwards unchanged to deleteQuietCard.
     */
    public static void deleteInvalidCard(Activity activity, String issuerId, String cardName, boolean deleteFlag) {
        deleteQuietCard(activity, issuerId, cardName, deleteFlag);
    }

    /**
     * Forwards to deleteCloudCard, which asks for no confirmation despite this method's name.
     */
    public static void showDeleteDialog(Activity activity, TrafficCardListItem trafficCardListItem) {
        deleteCloudCard(activity, trafficCardListItem);
    }

    /**
     * Forwards to startRemoveBusCardResultActivity with the same issuer id.
     */
    public static void showRemoveBusCardResult(Activity activity, String issuerId) {
        startRemoveBusCardResultActivity(activity, issuerId);
    }

    /**
     * Forwards to isActivityInvalid, so it also returns true for a null or finishing activity, not
     * only a destroyed one.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }
}
