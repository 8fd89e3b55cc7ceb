/*
 * Static helpers that turn a promotion or dormant traffic card into a usable one, in two flows.
 * The activity-card flow runs its guard checks on the caller's thread and asks
 * TransStopServiceManager for stop-service text. It then syncs issuer info on a worker thread and
 * either downloads the card directly or checks open-card conditions and opens
 * BindBusCardAddActivity. The quiet-card flow writes status 2 into the card's TA entry through
 * ServiceSecurityOperator, deletes the promo item, reports the card status and can show
 * ShowBindBusResultActivity. An optional AddSwipeGiftCardListener is signalled through
 * completeListener on exits such as a missing item, no network, NFC off or a finished open-card
 * check. A progress dialog is created only when no listener is given.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.callback.AddSwipeGiftCardListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.PromoCardHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class PickUpCardUtil {
    public static final String TAG = "PickUpCardUtil";

    /**
     * Fully qualified class name compared with the caller's runtime class in doPickUpQuietCard;
     * only a match reports the promo activation event.
     */
    public static final String SWIPE_ACTIVITY_NAME = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    /**
     * Entry point of the activity-card flow; str is the channel passed on to
     * BindBusCardAddActivity. The guards are tested in order and only the first that matches acts.
     * A repeat click on the same issuer id within 1000 ms, or a destroyed activity, only logs and
     * does not complete the listener.
     */
    public static void pickUpActivityCard(final Activity activity, final String str, final TrafficCardListItem trafficCardListItem, final AddSwipeGiftCardListener addSwipeGiftCardListener) {
        if (trafficCardListItem == null) {
            LogC.error(TAG, "pickUpActivityCard, cardListItem is null");
            // A null item ends the flow but still completes the listener, so a caller waiting on
            // it gets its callback.
            completeListener(addSwipeGiftCardListener);
        } else if (WalletDoubleClickUtil.isRepeatStringClickWithin(trafficCardListItem.getIssueId(), 1000L)) {
            LogC.info(TAG, "pickUpActivityCard, click twice");
        } else if (isActivityDestroyed(activity)) {
            LogC.error(TAG, "pickUpActivityCard, activity is destroyed");
        } else if (!NetworkUtil.isNetworkConnected(activity)) {
            completeListener(addSwipeGiftCardListener);
            // The listener is completed before the no-network toast, so the caller is released
            // even though nothing is activated.
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
        } else if (!NfcUtil.isNfcOpened(activity)) {
            completeListener(addSwipeGiftCardListener);
            ActivateCardManageHandler activateCardManageHandler = new ActivateCardManageHandler(activity);
            // Builds a response with a fixed error code and passes it to
            // ActivateCardManageHandler, the same handler handleOpenCardResponse uses for failed
            // open-card checks.
            activateCardManageHandler.handleMessage(activateCardManageHandler.obtainMessage(0, new CheckOpenCardConditionResponse(11330007)));
        } else if (CardOperateLogic.getInstance(activity).isIssueTrafficCardTaskRunning()) {
            // While another traffic card issue task runs, only a message dialog appears; the
            // plural resource is formatted with quantity 1 and argument 1. The listener is not
            // completed here.
            HwDialogUtil.showMessageDialog(activity, activity.getResources().getQuantityString(com.huawei.nfc.R.plurals.nfc_bind_bus_card_tip_text, 1, 1), activity.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
            LogC.info(TAG, "pickUpActivityCard, IssueTrafficCard task is running");
        } else {
            // Queries stop-service text for this issuer; the callback passes that text to
            // handleActivityCardStopServiceResult together with the original arguments.
            new TransStopServiceManager().queryContentFor1(trafficCardListItem.getIssueId(),
                    spannableString -> handleActivityCardStopServiceResult(activity, str, trafficCardListItem, addSwipeGiftCardListener, spannableString));
        }
    }

    /**
     * Empty or null text lets activation continue in the background. Otherwise the text is shown
     * in a notice dialog posted to the UI thread, and the flow stops without completing the
     * listener.
     */
    public static void handleActivityCardStopServiceResult(Activity activity, String str, TrafficCardListItem trafficCardListItem, AddSwipeGiftCardListener addSwipeGiftCardListener, SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            activateCardInBackground(activity, str, trafficCardListItem, addSwipeGiftCardListener);
        } else {
            UIUtil.runOnUiThread(() -> showStopServiceDialog(activity, spannableString));
        }
    }

    public static void showStopServiceDialog(Activity activity, SpannableString spannableString) {
        HwDialogUtil.showSpannableNoticeDialog(activity, spannableString);
    }

    /**
     * Decides how progress is shown before activateActivityCard runs on the thread pool. Without a
     * listener, a dialog that ignores outside touches but can be cancelled is created and shown on
     * the calling thread, and later steps dismiss it. With a listener, no dialog is made and null
     * is passed, so every later dismissProgressDialog call does nothing.
     */
    public static void activateCardInBackground(final Activity activity, final String str, final TrafficCardListItem trafficCardListItem, final AddSwipeGiftCardListener addSwipeGiftCardListener) {
        WalletRunnable walletRunnable;
        if (addSwipeGiftCardListener == null) {
            final HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            showProgressDialog(progressDialog, activity.getString(R.string.nfc_loading), true, null);
            walletRunnable = new WalletRunnable() {
                @Override
                public void run() {
                    PickUpCardUtil.activateActivityCard(trafficCardListItem, activity, addSwipeGiftCardListener, progressDialog, str);
                }
            };
        } else {
            walletRunnable = new WalletRunnable() {
                @Override
                public void run() {
                    PickUpCardUtil.activateActivityCard(trafficCardListItem, activity, addSwipeGiftCardListener, null, str);
                }
            };
        }
        // Submits the chosen runnable to ThreadPoolFactory with pool type 10010 and this tag and
        // task name, so the server sync in activateActivityCard does not run on the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "doActivateCard", walletRunnable);
    }

    /**
     * Click handler for the already-joined dialog: it dismisses the dialog, deletes the promo item
     * stored for this issuer id and then forwards the click to the analytics instrumentation.
     */
    @HAInstrumented
    public static void onJoinedDialogClick(TrafficCardListItem trafficCardListItem, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        PromoCardOperate.deletePromoItem(trafficCardListItem.getIssueId());
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Shows the already-joined message with str as the button label; any click goes to
     * onJoinedDialogClick with the same item.
     */
    public static void showJoinedActivityDialog(final Activity activity, final String str, final TrafficCardListItem trafficCardListItem) {
        HwDialogUtil.showFinishingMessageDialog(activity, activity.getString(R.string.transportation_had_join_this_activity), str,
                (dialog, which) -> onJoinedDialogClick(trafficCardListItem, dialog, which));
    }

    /**
     * Runs on the worker thread. If the item carries activity card info but its free card id is
     * not found in the traffic list, the flow ends here: the listener is completed, the dialog
     * dismissed and the already-joined dialog posted to the UI thread. An item without activity
     * card info skips this check.
     */
    public static void activateActivityCard(final TrafficCardListItem trafficCardListItem, final Activity activity, final AddSwipeGiftCardListener addSwipeGiftCardListener, final HwProgressDialogInterface hwProgressDialogInterface, final String str) {
        if (trafficCardListItem.getActivityCardInfo() != null && !ActivitiesCardUtil.hasFreeCardInTrafficList(activity, trafficCardListItem.getActivityCardInfo().getFreeCardId())) {
            completeListener(addSwipeGiftCardListener);
            dismissProgressDialog(hwProgressDialogInterface);
            final String string = activity.getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
            UIUtil.runOnUiThread(() -> showJoinedActivityDialog(activity, string, trafficCardListItem));
            LogC.info(TAG, "pickUpActivityCardEx, no activity card");
            return;
        }
        // Issuer info is synced from the server before the database is read in onIssuerInfoSynced.
        // The flow continues only from that callback; onProductInfoSynced does nothing.
        LogicApiFactory.createCardInfoManagerApi(activity).syncInfosFromServer(new SyncInfosFromServerCallback() {
            @Override
            public void onIssuerInfoSynced(List<IssuerInfoItem> list) {
                // The activity may have closed during the sync, so the flow stops after dismissing
                // any progress dialog; the listener is not completed on this path.
                if (PickUpCardUtil.isActivityDestroyed(activity)) {
                    LogC.errorDefault(PickUpCardUtil.getLogTag(), "pickUpActivityCardEx, activity has destroyed.");
                    PickUpCardUtil.dismissProgressDialog(hwProgressDialogInterface);
                    return;
                }
                IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(activity).getIssuerInfo(trafficCardListItem.getIssueId());
                // Zero-open-card support together with activity card info skips the condition
                // check. The listener is completed and the item is given a DownloadCardOperator,
                // which receives the progress dialog.
                if (CheckVersionAndModelUtil.isSupportZeroOpenCard(activity, issuerInfo) && trafficCardListItem.getActivityCardInfo() != null) {
                    LogC.info(PickUpCardUtil.getLogTag(), "isSupportZeroOpenCard is true.");
                    PickUpCardUtil.completeListener(addSwipeGiftCardListener);
                    trafficCardListItem.operate(new DownloadCardOperator(activity, trafficCardListItem, hwProgressDialogInterface));
                    return;
                }
                // Otherwise the open-card conditions for this issuer are checked, and the response
                // continues in continueAfterSync.
                ActivityManageOperate.checkOpendCardConditionTask(activity, trafficCardListItem.getIssueId(),
                        checkOpenCardConditionResponse -> continueAfterSync(activity, str, trafficCardListItem, hwProgressDialogInterface, addSwipeGiftCardListener, checkOpenCardConditionResponse));
            }

            @Override
            public void onProductInfoSynced(List<CardProductInfoItem> list) {
            }
        });
    }

    /**
     * The response is handled first: that dismisses the dialog and either reports the failure or
     * opens BindBusCardAddActivity. The listener is completed only afterwards.
     */
    private static void continueAfterSync(Activity activity, String str, TrafficCardListItem trafficCardListItem, HwProgressDialogInterface hwProgressDialogInterface, AddSwipeGiftCardListener addSwipeGiftCardListener, CheckOpenCardConditionResponse checkOpenCardConditionResponse) {
        handleOpenCardResponse(activity, str, trafficCardListItem, checkOpenCardConditionResponse, hwProgressDialogInterface);
        completeListener(addSwipeGiftCardListener);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Promo card without prepayment. Only NFC is checked: there is no network, double-click or
     * stop-service guard. A response with return code 0 is built so handleOpenCardResponse goes
     * straight to BindBusCardAddActivity with the double-click-swipe channel and no progress
     * dialog.
     */
    public static void pickUpNoPrePayPromoCard(Activity activity, TrafficCardListItem trafficCardListItem, AddSwipeGiftCardListener addSwipeGiftCardListener) {
        if (!NfcUtil.isNfcOpened(activity)) {
            LogC.error(TAG, "pickUpNoPrePayPromoActive, not enabled NFC.");
            completeListener(addSwipeGiftCardListener);
            ActivateCardManageHandler activateCardManageHandler = new ActivateCardManageHandler(activity);
            activateCardManageHandler.handleMessage(activateCardManageHandler.obtainMessage(0, new CheckOpenCardConditionResponse(11330007)));
            return;
        }
        LogC.info(TAG, "pickUpNoPrePayPromoActive, SwipeActivity jump to BindBusCardAddActivity");
        handleOpenCardResponse(activity, "from_view_double_click_swipe", trafficCardListItem, new CheckOpenCardConditionResponse(0), null);
        completeListener(addSwipeGiftCardListener);
    }

    /**
     * Entry point of the quiet-card flow from the UI; str is the issuer id. Guard order: destroyed
     * activity, empty id, no network (toast), then a repeat click on the same id within 1000 ms.
     * Unlike pickUpActivityCard, the network is checked before the double click here.
     */
    public static void pickUpQuietCard(final Activity activity, final String str) {
        if (isActivityDestroyed(activity)) {
            LogC.error(TAG, "pickUpQuietCard, activity is destroyed");
        } else if (TextUtils.isEmpty(str)) {
            return;
        } else {
            if (!NetworkUtil.isNetworkConnected(activity)) {
                ToastManager.showToastText(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            } else if (WalletDoubleClickUtil.isRepeatStringClickWithin(str, 1000L)) {
                LogC.info(TAG, "pickUpQuietCard, click twice");
            } else {
                new TransStopServiceManager().queryContentFor1(str,
                        spannableString -> handleStopServiceResult(activity, str, spannableString));
            }
        }
    }

    /**
     * Empty text runs doPickUpQuietCard with the result page requested, and its boolean result is
     * discarded. Otherwise the text goes to a notice dialog on the UI thread.
     */
    public static void handleStopServiceResult(Activity activity, String str, SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            doPickUpQuietCard(activity, str, true);
        } else {
            UIUtil.runOnUiThread(() -> showErrorDialog(activity, spannableString));
        }
    }

    public static void showErrorDialog(Activity activity, SpannableString spannableString) {
        HwDialogUtil.showSpannableNoticeDialog(activity, spannableString);
    }

    /**
     * Background variant with no activity. It returns false on the UI thread, for an empty issuer
     * id, or when the application context reports no network. Otherwise it returns
     * doPickUpQuietCard's result and shows no page.
     */
    public static boolean pickUpQuietCardAuto(String str) {
        if (UIUtil.isOnUiThread()) {
            LogC.info(TAG, "pickUpQuietCardAuto, current thread is UIThread, do nothing");
            return false;
        } else if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "pickUpQuietCardAuto, issuerId is empty");
            return false;
        } else if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            LogC.info(TAG, "pickUpQuietCardAuto, network not available");
            return false;
        } else {
            return doPickUpQuietCard(null, str, false);
        }
    }

    // Marks the quiet card as available in the TA, reports its status and, if requested, shows the result page.
    public static boolean doPickUpQuietCard(final Activity activity, final String str, boolean z) {
        // Each precondition failure returns false before any state changes: an empty id, no issuer
        // record or no AID, or no TA entry for that AID.
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "doPickUpQuietCard, issuerId is empty");
            return false;
        }
        // Uses the application context rather than the activity, which is null when called from
        // pickUpQuietCardAuto.
        Context context = BaseCommonContext.getContext();
        IssuerInfoItem issuerInfo = Router.getCardInfoManager(context).getIssuerInfo(str);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getAid())) {
            return false;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfo.getAid());
        if (taCardInfo == null) {
            return false;
        }
        // Status 2 is set on the TA card info before ServiceSecurityOperator applies it. If that
        // update fails, the method returns false and neither the promo item nor the status report
        // is touched.
        taCardInfo.setCardStatus(2);
        boolean updateTaToAvailableWithTaInfo = new ServiceSecurityOperator(context, taCardInfo).updateTaToAvailableWithTaInfo();
        LogC.info(TAG, "traffic_service_security_919_updateActivityCardTaStatus, isUpdateSuccess is " + updateTaToAvailableWithTaInfo);
        if (!updateTaToAvailableWithTaInfo) {
            return false;
        }
        PromoCardOperate.deletePromoItem(str);
        // Runs the report on the current thread by calling run() directly. It passes the AID, "0",
        // the product id, the card number BusCardNumUtil reads for this AID with argument 2, the
        // issuer id and the card type.
        new ReportCardStatusTask(context, issuerInfo.getAid(), "0", null, issuerInfo.getProductId(), BusCardNumUtil.getCardNum(context, issuerInfo.getAid(), 2), issuerInfo.getIssuerId(), issuerInfo.getCardType(), null).run();
        // Only the UI flow asks for the result page. The activation event is reported only when
        // the caller's class name equals SWIPE_ACTIVITY_NAME, and the page is started on the UI
        // thread.
        if (z) {
            if (TextUtils.equals(SWIPE_ACTIVITY_NAME, activity.getClass().getName())) {
                PromoCardHianalyticsUtil.reportEvent(context, "promo_card_active_event_id", str, String.valueOf(2));
            }
            UIUtil.runOnUiThread(() -> showBindBusResultFromItem(activity, issuerInfo, str));
        }
        LogC.info(TAG, "doPickUpQuietCard success");
        return true;
    }

    /**
     * Accepts null, so flows started without a listener can call it on any exit.
     */
    public static void completeListener(AddSwipeGiftCardListener addSwipeGiftCardListener) {
        if (addSwipeGiftCardListener != null) {
            addSwipeGiftCardListener.onSwipeGiftCardAdded();
        }
    }

    public static void showBindBusResultFromItem(Activity activity, IssuerInfoItem issuerInfoItem, String str) {
        showBindBusResult(activity, issuerInfoItem.getAid(), str);
    }

    /**
     * A null, finishing or destroyed activity all count as unusable, so callers skip UI work in
     * all three cases.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Does nothing for null or for a dialog that is not showing, so every exit path can call it
     * whether or not a dialog was created.
     */
    public static void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
    }

    /**
     * Does nothing for null or for a dialog already on screen, so message, cancelability and
     * cancel listener are set only just before it is shown.
     */
    public static void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (hwProgressDialogInterface != null && !hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.setMessage(message);
            hwProgressDialogInterface.setCancelable(cancelable);
            hwProgressDialogInterface.setOnCancelListener(onCancelListener);
            hwProgressDialogInterface.show();
        }
    }

    /**
     * str is the card AID and str2 the issuer id. The extras make ShowBindBusResultActivity show
     * the bind-success text for a quiet card being activated, with retry off. After starting it,
     * CommonUtil.openSwipeActivity is called.
     */
    public static void showBindBusResult(Activity activity, String str, String str2) {
        if (isActivityDestroyed(activity)) {
            LogC.error(TAG, "pickUpQuietCard, activity is destroyed");
            return;
        }
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putString("fail_desc", activity.getString(R.string.nfc_bind_bus_card_success));
        safeBundle.putInt("opr_type", 0);
        safeBundle.putString("issuerId", str2);
        safeBundle.putString("card_aid", str);
        safeBundle.putBoolean("need_retry", false);
        safeBundle.putBoolean("open_card", true);
        safeBundle.putBoolean("quietCardToActivated", true);
        Intent intent = new SafeIntent(new Intent(activity, ShowBindBusResultActivity.class));
        intent.putExtras(safeBundle.getBundle());
        SafeStartTransActivityUtil.startActivity(activity, intent);
        CommonUtil.openSwipeActivity();
    }

    public static void jumpToBindBusCardAddActivity(Activity activity, String str, TrafficCardListItem trafficCardListItem) {
        jumpToBindBusCardAddActivityWithIntent(null, activity, str, trafficCardListItem);
    }

    /**
     * Fills the given intent or a new empty one. setClass replaces any component already set, so
     * callers can add extras but not change the target. The request id is the current time in
     * milliseconds, and traffic_card_name carries the item's background URL, not a name.
     */
    public static void jumpToBindBusCardAddActivityWithIntent(SafeIntent safeIntent, Activity activity, String str, TrafficCardListItem trafficCardListItem) {
        long currentTimeMillis = System.currentTimeMillis();
        String issueId = trafficCardListItem.getIssueId();
        String backgroundUrl = trafficCardListItem.getBackgroundUrl();
        if (safeIntent == null) {
            safeIntent = new SafeIntent(new Intent());
        }
        safeIntent.setClass(activity, BindBusCardAddActivity.class);
        safeIntent.putExtra("channel", str);
        safeIntent.putExtra("traffic_card_issuerId", issueId);
        safeIntent.putExtra("traffic_card_name", backgroundUrl);
        safeIntent.putExtra("traffic_card_request_id", currentTimeMillis);
        // hasAutoBindCard is added only for issuers that support auto binding. It is true only for
        // the double-click-swipe channel, for example false for from_view_oobe.
        if (IssuerInfoUtils.isSupportAutoBindCard(BaseCommonContext.getContext(), issueId)) {
            safeIntent.putExtra("hasAutoBindCard", "from_view_double_click_swipe".equals(str));
        }
        // Activity card info adds free card id, activity code and gift type; plain cards carry
        // none of these extras.
        if (trafficCardListItem.getActivityCardInfo() != null) {
            LogTransUtil.logWarn(TAG, "jumpToBindBusCardAddActivity, add activity card info.");
            safeIntent.putExtra("freeCardId", trafficCardListItem.getActivityCardInfo().getFreeCardId());
            safeIntent.putExtra("activityCode", trafficCardListItem.getActivityCardInfo().getActivityCode());
            safeIntent.putExtra("gift", trafficCardListItem.getActivityCardInfo().getGiftType());
        }
        // The OOBE channel also gets from_type 8; an empty or null channel is sent as
        // from_view_home in fromView, while channel keeps the raw value.
        if (TextUtils.equals(str, "from_view_oobe")) {
            safeIntent.putExtra("from_type", 8);
        }
        safeIntent.putExtra("fromView", TextUtils.isEmpty(str) ? "from_view_home" : str);
        safeIntent.putExtra("key_enterance", 12);
        safeIntent.putExtra("start_from_wallet", true);
        SafeStartTransActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * The progress dialog is dismissed on both outcomes. Any non-zero return code goes to
     * ActivateCardManageHandler instead of opening BindBusCardAddActivity.
     */
    public static void handleOpenCardResponse(final Activity activity, final String str, final TrafficCardListItem trafficCardListItem, CheckOpenCardConditionResponse checkOpenCardConditionResponse, HwProgressDialogInterface hwProgressDialogInterface) {
        dismissProgressDialog(hwProgressDialogInterface);
        if (checkOpenCardConditionResponse.getReturnCode() != 0) {
            ActivateCardManageHandler activateCardManageHandler = new ActivateCardManageHandler(activity);
            activateCardManageHandler.handleMessage(activateCardManageHandler.obtainMessage(0, checkOpenCardConditionResponse));
            return;
        }
        jumpToBindBusCardAddActivity(activity, str, trafficCardListItem);
    }

    /**
     * Same result as pickUpQuietCardAuto, including its false cases.
     */
    public static boolean activateCard(String issuerId) {
        return pickUpQuietCardAuto(issuerId);
    }

    /**
     * Same behaviour as pickUpQuietCard; issuerId is its str.
     */
    public static void pickUpCard(Activity activity, String issuerId) {
        pickUpQuietCard(activity, issuerId);
    }
}
