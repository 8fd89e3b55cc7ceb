/*
 * Runs the checks that come before deleting a transit card from the cloud, and ends in a dialog or
 * in the removal confirmation screen. startOperate screens out cards that carry a notice or have
 * status 2, then runs checkCardAndDelete on a pool thread. A Beijing card whose CPLC matches this
 * device's secure element first goes through a per-day and total deletion count check driven by a
 * remote config. Otherwise the chain moves on to the balance limit check and then the auto-refund
 * query. The refund result decides whether the confirmation activity opens with or without account
 * collection, or an error dialog appears. The fields cardBalance and autoRefundOrders carry state
 * from the refund request to the confirmation intent.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QuerySnbNewOrderTask;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardDialogUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCloudCardOperator extends CardManagerBaseOperator {
    public static final String TAG = "DeleteCloudCardOperator";
    /**
     * Parsed card balance, set by buildAutoRefundOrderRequest and read in onAutoRefundChecked to
     * tell a zero balance apart. If parsing fails it keeps its earlier value, which is 0 on a
     * fresh operator.
     */
    public int cardBalance = 0;
    /**
     * Refund orders returned by the last auto-refund query. They are cleared at the start of every
     * check so a stale list never reaches the confirmation intent.
     */
    public List<SAAutoRefundOrder> autoRefundOrders;
    /**
     * Created lazily on the first checkAutoRefund call and reused by later calls on this operator.
     */
    public AutoRefundCheckManager autoRefundCheckManager;

    public DeleteCloudCardOperator(Context context, TrafficCardListItem trafficCacrdItem) {
        super(context, trafficCacrdItem);
    }

    /**
     * Fills the refund query from the card item plus device data. As a side effect it updates
     * cardBalance, which onAutoRefundChecked relies on later.
     */
    public final SAQueryAutoRefundOrderRequest buildAutoRefundOrderRequest(TrafficCardListItem trafficCardListItem) {
        try {
            // A non-numeric balance such as "12.5" throws here, and the request is still built
            // with the previous cardBalance.
            this.cardBalance = Integer.parseInt(trafficCardListItem.getBalance());
        } catch (NumberFormatException e) {
            LogC.e(TAG, "checkAutoRefund NumberFormatException");
        }
        SAQueryAutoRefundOrderRequest saAutoRefundOrder = new SAQueryAutoRefundOrderRequest();
        saAutoRefundOrder.setIssuerId(trafficCardListItem.getIssuerId());
        saAutoRefundOrder.setAid(trafficCardListItem.getAid());
        saAutoRefundOrder.setBalance(this.cardBalance);
        saAutoRefundOrder.setSupportAutoRefundCheck(trafficCardListItem.isSupportAutoRefundCheck());
        saAutoRefundOrder.setCplc(trafficCardListItem.getCplc());
        saAutoRefundOrder.setProductModel(ProductConfigUtil.getProductModel());
        saAutoRefundOrder.setSystemVersion(PhoneDeviceUtil.getSystemVersion());
        saAutoRefundOrder.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
        saAutoRefundOrder.setCardNumber(trafficCardListItem.getCardNumber());
        return saAutoRefundOrder;
    }

    /**
     * Last step of the check chain. It sends the query asynchronously, and onAutoRefundChecked
     * receives the result, so nothing after this call may assume the orders are known.
     */
    public final void checkAutoRefund(TrafficCardListItem trafficCardListItem) {
        this.autoRefundOrders = null;
        LogC.info(TAG, "checkAutoRefund begin", false);
        if (this.autoRefundCheckManager == null) {
            this.autoRefundCheckManager = new AutoRefundCheckManager(this.context);
        }
        // Building the request here also refreshes cardBalance before the callback can read it.
        this.autoRefundCheckManager.checkAutoRefund(buildAutoRefundOrderRequest(trafficCardListItem),
                (list, errorCode, error, map) -> onAutoRefundChecked(trafficCardListItem, list, errorCode, error, map));
    }

    /**
     * The limit comes from the first "cardDeleteAmountLimit" issuer extra only. With no extra the
     * check is skipped. The limit must parse as an integer, so a value such as "50.5" throws, and
     * the chain then ends with a failure dialog.
     */
    public final void checkBalanceLimit(final TrafficCardListItem trafficItem) {
        // Stays 0 unless the stored limit parses; it is copied to a final local so the UI lambda
        // can capture it.
        int i = 0;
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> cardDeleteAmountLimitInfo = WalletCardInfoDBManager
                .getInstance(this.context).queryIssuerExtras(trafficItem.getIssuerId(), "cardDeleteAmountLimit");
        // With no limit configured for this issuer, the flow goes straight to the refund check.
        if (ListUtils.isEmpty(cardDeleteAmountLimitInfo)) {
            checkAutoRefund(trafficItem);
            return;
        }
        try {
            i = Integer.parseInt(cardDeleteAmountLimitInfo.get(0).getValue());
            // The balance string is normalised by MoneyUtil.formatFenString before it is parsed as
            // a double, so the comparison uses the formatted amount.
            double balance = Double.parseDouble(MoneyUtil.formatFenString(trafficItem.getBalance()));
            LogC.debug(TAG, "checkBalanceLimit, begin");
            final int cardDeleteAmountLimit = i;
            // The comparison is inclusive: if the formatted balance is "50.00" and the limit is
            // "50", then 50.0 >= 50 and the amount limit dialog is shown instead of continuing.
            if (balance >= ((double) i)) {
                UIUtil.runOnUiThread(() -> showBalanceLimitDialog(cardDeleteAmountLimit));
            } else {
                checkAutoRefund(trafficItem);
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "checkBalanceLimit, NumberFormatException");
            UIUtil.runOnUiThread(() -> showRequestFailedDialog());
        }
    }

    /**
     * Compares the stored deletion counts against the thresholds in the config JSON (keys perDay,
     * total, perDayThreshold and totalThreshold). It then either shows the warning dialog or moves
     * on to the balance limit. removeTimesData is the stored yyyyMMdd date and removeTimes is the
     * count for that date.
     */
    public final void checkBjDeleteCardTimes(final TrafficCardListItem trafficCardListItem, String deleteCardTimesData,
            int today, int removeTimesData, int removeTimes) {
        try {
            // The running total of deletions, kept apart from the per-day entry and defaulting to
            // 0.
            int removeTimeTotal = NFCPreferences.getInstance(this.context).getInt("bj_delete_card_times_total", 0);
            JSONObject obj = new JSONObject(deleteCardTimesData);
            int perDayLimit = Integer.parseInt(JsonUtil.getString(obj, "perDay"));
            int totalLimit = Integer.parseInt(JsonUtil.getString(obj, "total"));
            int perDayTemplate = Integer.parseInt(JsonUtil.getString(obj, "perDayThreshold"));
            int totalTemplate = Integer.parseInt(JsonUtil.getString(obj, "totalThreshold"));
            LogC.info(TAG, "checkBjDeleteCardTimes removeTimesData: " + removeTimesData + ",removeTimes: " + removeTimes
                    + ",removeTimeTotal: " + removeTimeTotal, false);
            // Warn when this deletion reaches today's threshold or the total threshold
            if ((today == removeTimesData && perDayTemplate <= removeTimes + 1) || totalTemplate <= removeTimeTotal + 1) {
                UIUtil.runOnUiThread(() -> showDeleteTimesLimitDialog(trafficCardListItem, today, removeTimesData,
                        removeTimeTotal, perDayLimit, totalLimit, removeTimes));
            } else {
                checkBalanceLimit(trafficCardListItem);
            }
        } catch (JSONException e) {
            LogC.warn(TAG, "checkBjDeleteCardTimes JSONException", false);
            // Malformed JSON or a non-numeric field skips the count warning rather than blocking
            // deletion, so the flow continues with the balance limit.
            checkBalanceLimit(trafficCardListItem);
        } catch (Exception e2) {
            LogC.warn(TAG, "checkBjDeleteCardTimes Exception", false);
            checkBalanceLimit(trafficCardListItem);
        }
    }

    /**
     * Used when the card does not support the auto-refund check. It decides, by issuer or by SNB
     * order state, whether the confirmation screen should collect an account.
     */
    public final void checkOldCardRefund(final TrafficCardListItem trafficCardListItem) {
        final String issuerId = trafficCardListItem.getIssuerId();
        BaseHianalyticsUtil.reportEvent("need_update_account", 2, "issuerID: " + issuerId);
        // The issuers in this list skip the order query and open confirmation without account
        // collection.
        if (Arrays.asList(new String[]{"t_sh_01", "t_szds_shenzhen", "90000025", "t_kw_nanchang", "t_kw_changsha"})
                .contains(issuerId)) {
            UIUtil.runOnUiThread(() -> goToRemoveConfirmActivity(trafficCardListItem, false));
            return;
        }
        LogC.info(TAG, "checkOldCardRefund,begin to check refund order to confirm whether need collect alipay account , issuerID: " + issuerId, false);
        queryValidRefundOrderOperate(trafficCardListItem);
    }

    /**
     * Reads the stored per-day deletion record and today's date. If a record exists, it fetches
     * the deletion count config on a pool thread before running checkBjDeleteCardTimes.
     */
    public final void getDeleteCardTimesAndCheck(final TrafficCardListItem trafficCardListItem) {
        String deleteCardTimesData = NFCPreferences.getInstance(this.context).getString("bj_delete_card_times_day", "");
        Calendar instance = Calendar.getInstance();
        // Today's date as yyyyMMdd
        final int today = (((instance.get(Calendar.YEAR) * 10000) + ((instance.get(Calendar.MONTH) + 1) * 100)) + instance.get(Calendar.DAY_OF_MONTH)) + 0;
        // Both stay 0 when the preference is empty or has no "-" separator, and that leads
        // straight to the balance limit check.
        int removeTimesData = 0;
        int removeTimes = 0;
        try {
            // Stored as "<date>-<times>"
            if (!TextUtils.isEmpty(deleteCardTimesData)) {
                String[] deleteCardTimesDataSplit = deleteCardTimesData.split("-");
                if (deleteCardTimesDataSplit.length > 1) {
                    removeTimesData = Integer.parseInt(deleteCardTimesDataSplit[0]);
                    removeTimes = Integer.parseInt(deleteCardTimesDataSplit[1]);
                }
            }
            // The values are copied to final locals because the dictionary callback lambda
            // captures them.
            if (removeTimesData != 0) {
                final int savedRemoveTimesData = removeTimesData;
                final int savedRemoveTimes = removeTimes;
                // On success onDeleteCardTimesConfigQueried receives the config as its message
                // string; on any error code it falls back to checkBalanceLimit.
                QueryDicsItemTask queryDicsItemTask = new QueryDicsItemTask(this.context, "transport_card_general_config",
                        "bj_delete_card_times",
                        (errorCode, errorMsg) -> onDeleteCardTimesConfigQueried(trafficCardListItem, today, savedRemoveTimesData, savedRemoveTimes, errorCode, errorMsg));
                ThreadPoolFactory.execute(10010, TAG, "getDeleteCardTimesAndCheck", queryDicsItemTask);
                return;
            }
            LogC.info(TAG, "checkBjDeleteCardTimes and not delete card times.", false);
            checkBalanceLimit(trafficCardListItem);
        } catch (NumberFormatException e2) {
            // A stored date or count that is not a number ends the flow here with only a log
            // entry.
            LogC.e(TAG, "checkBjDeleteCardTimes, NumberFormatException");
        }
    }

    public final void showRequestFailedDialog() {
        dismissProgress();
        DeleteCardDialogUtil.showFailedDialog(this.context, this.context.getResources().getString(R.string.nfc_transfer_result_failed_des));
    }

    /**
     * Closes the progress indicator before the error dialog, which receives the issuer id along
     * with the server message.
     */
    public final void showRefundCheckErrorDialog(String error, TrafficCardListItem trafficCardListItem) {
        dismissProgress();
        DeleteCardDialogUtil.showErrorDialog(this.context, error, trafficCardListItem.getIssuerId());
    }

    public final void showRefundOrderErrorDialog(String error, TrafficCardListItem trafficCardListItem) {
        dismissProgress();
        DeleteCardDialogUtil.showErrorDialog(this.context, error, trafficCardListItem.getIssuerId());
    }

    /**
     * Callback of the auto-refund query. Error code 0 branches on refund support and on the orders
     * returned. Codes 2, 26213002/26213023 and 26213003/26213004 map to three different dialogs,
     * and any other code opens confirmation with account collection.
     */
    public final void onAutoRefundChecked(final TrafficCardListItem trafficCardListItem, List refunderOders, int errorCode,
            final String error, Map map) {
        // Stored before branching so that goToRemoveConfirmActivity can attach whatever list came
        // back, even an empty one.
        this.autoRefundOrders = refunderOders;
        if (errorCode == 0) {
            // Cards without auto-refund support ignore the returned list and take the older refund
            // path.
            if (!trafficCardListItem.isSupportAutoRefundCheck()) {
                checkOldCardRefund(trafficCardListItem);
            } else if (refunderOders == null || refunderOders.isEmpty()) {
                // An empty order list with zero balance needs no refund account; any non-zero
                // balance does.
                if (this.cardBalance == 0) {
                    LogC.info(TAG, "balance is zero", false);
                    UIUtil.runOnUiThread(() -> goToRemoveConfirmActivity(trafficCardListItem, false));
                    return;
                }
                LogC.info(TAG, "goIntoCollectingAccounts", false);
                UIUtil.runOnUiThread(() -> goToRemoveConfirmActivity(trafficCardListItem, true));
            } else {
                LogC.info(TAG, "refunderOders is exsited", false);
                startRemoveConfirm(trafficCardListItem, false);
            }
        } else if (errorCode == 2) {
            UIUtil.runOnUiThread(() -> showRequestFailedDialog());
        } else if (errorCode == 26213002 || errorCode == 26213023) {
            UIUtil.runOnUiThread(() -> showRefundCheckErrorDialog(error, trafficCardListItem));
        } else if (errorCode == 26213003 || errorCode == 26213004) {
            UIUtil.runOnUiThread(() -> showRefundOrderErrorDialog(error, trafficCardListItem));
        } else {
            LogC.info(TAG, "goIntoCollectingAccounts", false);
            UIUtil.runOnUiThread(() -> goToRemoveConfirmActivity(trafficCardListItem, true));
        }
    }

    public final void showBalanceLimitDialog(int cardDeleteAmountLimit) {
        dismissProgress();
        DeleteCardDialogUtil.showAmountLimitDialog(this.context, cardDeleteAmountLimit);
    }

    /**
     * Fires when the user accepts the deletion count warning, and resumes the chain at the balance
     * limit check.
     */
    @HAInstrumented
    public final void onDeleteTimesLimitConfirm(TrafficCardListItem trafficCardListItem, DialogInterface dialog, int which) {
        checkBalanceLimit(trafficCardListItem);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Shows the deletion count warning. Its positive button continues the chain, so closing it any
     * other way ends the flow.
     */
    public final void showDeleteTimesLimitDialog(final TrafficCardListItem trafficCardListItem, int today,
            int removeTimesData, int removeTimeTotal, int perDayLimit, int totalLimit, int removeTimes) {
        dismissProgress();
        DialogInterface.OnClickListener shutDownNoHide =
                (dialog, which) -> onDeleteTimesLimitConfirm(trafficCardListItem, dialog, which);
        // Deletions recorded on another day do not count for today
        if (today != removeTimesData) {
            removeTimes = 0;
        }
        DeleteCardDialogUtil.showDeleteTimesDialog(this.context, shutDownNoHide, removeTimes, removeTimeTotal, perDayLimit, totalLimit);
    }

    /**
     * Opens the removal confirmation screen with the card data and any refund orders. It launches
     * only when the context is an Activity, using request code 102 so the result returns to that
     * activity.
     */
    public final void goToRemoveConfirmActivity(TrafficCardListItem trafficCardListItem, boolean isCollectAccount) {
        dismissProgress();
        Intent intent = new Intent(this.context, RemoveBusCardConfirmActivity.class);
        intent.putExtra("cplc", trafficCardListItem.getCplc());
        // The card number comes from getCardNo, or else from getCardNumber, and is written under
        // both "cardNo" and "cardNO". If both are empty, neither key is set.
        if (!StringUtil.isEmpty(trafficCardListItem.getCardNo())) {
            intent.putExtra("cardNo", trafficCardListItem.getCardNo());
            intent.putExtra("cardNO", trafficCardListItem.getCardNo());
        } else if (!StringUtil.isEmpty(trafficCardListItem.getCardNumber())) {
            intent.putExtra("cardNo", trafficCardListItem.getCardNumber());
            intent.putExtra("cardNO", trafficCardListItem.getCardNumber());
        }
        intent.putExtra("issuerId", trafficCardListItem.getIssuerId());
        intent.putExtra("traffic_card_name", trafficCardListItem.getCardName());
        // The balance goes out in its MoneyUtil-formatted form, not the raw string used for
        // cardBalance.
        intent.putExtra("balance", MoneyUtil.formatFenString(trafficCardListItem.getBalance()));
        intent.putExtra("isSupportAutoRefundCheck", trafficCardListItem.isSupportAutoRefundCheck());
        intent.putExtra("isCloudDelete", true);
        // A list is attached whenever the last refund query returned one, including an empty list.
        if (this.autoRefundOrders != null) {
            LogC.debug(TAG, "isCollectAccount = " + isCollectAccount + ", mAutoRefundOrders is exist");
            intent.putExtra("refundOder", (Serializable) this.autoRefundOrders);
        }
        if (this.context instanceof Activity) {
            SafeStartTransActivityUtil.startActivityForResult((Activity) this.context, intent, 102);
        }
    }

    /**
     * Callback of the deletion count config query. Only code 0 carries config JSON in retinfo; any
     * failure skips the count check.
     */
    public final void onDeleteCardTimesConfigQueried(final TrafficCardListItem trafficCardListItem, int today,
            int removeTimesData, int removeTimes, int errCode, String retinfo) {
        if (errCode == 0) {
            checkBjDeleteCardTimes(trafficCardListItem, retinfo, today, removeTimesData, removeTimes);
        } else {
            checkBalanceLimit(trafficCardListItem);
        }
    }

    /**
     * Download button of the not-supported dialog. It starts a DownloadCardOperator for the same
     * card, and the click is reported to the instrumentation in both branches.
     */
    @HAInstrumented
    public final void onDownloadClick(TrafficCardListItem trafficCardListItem, DialogInterface paramDialogInterface, int paramInt) {
        // A repeated click inside the double-click window is ignored, so a second download does
        // not start.
        if (WalletDoubleClickUtil.isDoubleClick(paramInt)) {
            LogC.debug(TAG, "isDoubleClicked: true, notSupportCloudDeleteDialog's downloadBtn");
            ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
            return;
        }
        NfcHianalyticsUtil.reportClickEvent(this.context, "CLICK_EVENT_INCLOUDCARD_DOWNLOAD", trafficCardListItem.getIssuerId());
        showLoading();
        trafficCardListItem.runOperator(new DownloadCardOperator(this.context, trafficCardListItem));
        ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
    }

    /**
     * Shown for cards with status 2, where the only way forward is downloading the card.
     */
    public final void showNotSupportCloudDeleteDialog(String message, final TrafficCardListItem trafficCardListItem) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.transportation_download,
                (paramDialogInterface, paramInt) -> onDownloadClick(trafficCardListItem, paramDialogInterface, paramInt));
        // A null listener lets the negative button just close the dialog.
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        // The dialog closes only through its buttons, so the user must choose download or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Blocks deletion while the card carries a notice. It is not cancelable, so only the positive
     * button closes it.
     */
    public final void showNoticeDialog(String error) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setCancelable(false);
        dialog.setMessage(error);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new CardManagerBaseOperator.PositiveButtonOnClickListener());
        dialog.show();
    }

    /**
     * Runs on a pool thread, because it reads the CPLC from the secure element.
     */
    public final void checkCardAndDelete() {
        // Only a Beijing card whose CPLC equals this device's CPLC goes through the deletion count
        // check. A null CPLC sends every card to the balance limit.
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        // Beijing card on this device's own secure element needs the deletion count check
        if ("t_hg_beijing_mot".equals(this.trafficCardItem.getIssuerId()) && cplc != null
                && cplc.equals(this.trafficCardItem.getCplc())) {
            getDeleteCardTimesAndCheck(this.trafficCardItem);
        } else {
            checkBalanceLimit(this.trafficCardItem);
        }
    }

    /**
     * Falls back to checking for a new SNB order. When an order exists, confirmation opens without
     * account collection; when none exists, it collects one.
     */
    public final void queryValidRefundOrderOperate(TrafficCardListItem trafficCardListItem) {
        // With neither Wi-Fi nor mobile data, the order cannot be checked, so deletion stops with
        // the failure dialog.
        if (!NetworkUtil.isWifiConnected(this.context) && !NetworkUtil.isMobileConnected(this.context)) {
            LogC.info(TAG, "queryValidRefundOrderOperate no network", false);
            dismissProgress();
            DeleteCardDialogUtil.showFailedDialog(this.context, this.context.getResources().getString(R.string.nfc_transfer_result_failed_des));
        } else if (new QuerySnbNewOrderTask(this.context, trafficCardListItem).hasSnbNewOrder()) {
            LogC.info(TAG, "has snb new order: true", false);
            BaseHianalyticsUtil.reportEvent("need_update_account", 2, "has snb new order: true");
            startRemoveConfirm(trafficCardListItem, false);
        } else {
            LogC.info(TAG, "has snb new order: false", false);
            BaseHianalyticsUtil.reportEvent("need_update_account", 2, "has snb new order: false");
            startRemoveConfirm(trafficCardListItem, true);
        }
    }

    /**
     * Posts the dialog to the UI thread because callers may run on a worker thread.
     */
    public final void postNotSupportCloudDeleteDialog(final String message, final TrafficCardListItem trafficCardListItem) {
        UIUtil.runOnUiThread(() -> showNotSupportCloudDeleteDialog(message, trafficCardListItem));
    }

    public final void postNoticeDialog(final String noticeInfo) {
        UIUtil.runOnUiThread(() -> showNoticeDialog(noticeInfo));
    }

    /**
     * Wraps goToRemoveConfirmActivity so that callers on worker threads can open the screen.
     */
    public final void startRemoveConfirm(TrafficCardListItem trafficCardListItem, boolean isCollectAccount) {
        UIUtil.runOnUiThread(() -> goToRemoveConfirmActivity(trafficCardListItem, isCollectAccount));
    }

    /**
     * Entry point. The loading indicator shown here stays up through the background checks, and
     * each dialog or the activity launch dismisses it.
     */
    @Override
    public void startOperate() {
        showLoading();
        // A notice takes priority over the status check, so a card with both shows only the
        // notice.
        if (this.trafficCardItem.hasNotice()) {
            dismissProgress();
            postNoticeDialog(this.trafficCardItem.getNoticeInfo());
        } else if (2 == this.trafficCardItem.getCardStatus()) {
            dismissProgress();
            postNotSupportCloudDeleteDialog(this.context.getString(R.string.transportation_not_support_cloud_delete), this.trafficCardItem);
        } else {
            // The remaining checks run on the thread pool, and every UI step is posted back with
            // UIUtil.runOnUiThread.
            WalletRunnable deleteCardQuickFlowTask = () -> checkCardAndDelete();
            ThreadPoolFactory.execute(10010, TAG, "startOperate", deleteCardQuickFlowTask);
        }
    }
}
