/*
 * Finds transport cards with unfinished orders from the home page's card list and asks the user
 * whether to handle them. queryUnfinishedOrder starts one query per matching card,
 * queryAndHandleOrders counts the answers and collects issuer IDs whose result type is 10001, and
 * when every query has answered and at least one ID was collected, showUnfinishedOrderDialog opens
 * a prompt. The positive button shows a progress dialog and runs checkNfcAndHandleOrders for each
 * collected ID, which toasts the outcome, while the negative button only clears the list. The
 * counters and the ID list are shared by these callbacks, and a checkbox in the prompt stores a
 * preference that stops later queries.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.RetryIssueCardOrRetryRechargeService;
import com.huawei.nfc.carrera.lifecycle.util.ServiceUtils;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound to one activity, which is used for preferences, service checks, dialogs, strings and
 * toasts.
 */
public class HomePageUnfinishedOrderDialogManager {
    private static final String logTag = HomePageUnfinishedOrderDialogManager.class.getSimpleName();

    /**
     * Non-null while the prompt exists; the dismiss listener resets it to null, which lets
     * showUnfinishedOrderDialog build a new prompt next time instead of stacking a second one.
     */
    private HwDialogInterface dialog;

    private Activity activity;

    /**
     * Number of queries started in the current round; compared with callbackCount to know when
     * every card has answered.
     */
    private int queriedOrderCount = 0;

    /**
     * Raised once per query callback whose resultCode is not 29; both counters return to zero only
     * when the prompt is shown, so a round that collects no issuer ID carries its counts into the
     * next call.
     */
    private int callbackCount = 0;

    protected CardOperateLogicApi cardOperateLogicManager;

    /**
     * Created on each positive click and dismissed by the first handle callback whose resultCode
     * is not 29, even when several issuers are pending.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * Filled by query callbacks with result type 10001, read by the positive button and cleared by
     * either button; an issuer that appears on two matching cards is added twice.
     */
    private List<String> retryCardIssuerIds = new ArrayList();

    public HomePageUnfinishedOrderDialogManager(Activity activity) {
        this.activity = activity;
        cardOperateLogicManager = LogicApiFactory.createCardOperateApi(activity);
    }

    /**
     * Returns true only when the top activity of the most recent task has exactly className; a
     * null context, an empty name, a missing ActivityManager or an empty task list all give false.
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return false;
        }
        // Asking for one task returns at most the task currently at the top.
        List<RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                LogC.i(logTag, "HomePageUnfinishedOrderDialogManager isForeground is true", false);
                return true;
            }
        }
        LogC.i(logTag, "HomePageUnfinishedOrderDialogManager isForeground is false", false);
        return false;
    }

    public void queryUnfinishedOrder(List<IWalletCardBaseInfo> cards) {
        String str = logTag;
        NFCPreferences nFCPreferences = NFCPreferences.getInstance(this.activity);
        LogC.i(str, "HomePageUnfinishedOrderDialogManager queryUnfinishedOrder SP_KEY_IS_CANCEL_UNFINISH_ORDER_DIALOG is " + nFCPreferences.getBoolean("is_cancel_unfinished_order_dialog", false), false);
        // The flag is written by the checkbox in the prompt; when it is true no query is started
        // and the counters are left unchanged.
        if (!NFCPreferences.getInstance(this.activity).getBoolean("is_cancel_unfinished_order_dialog", false)) {
            // While the retry service is running, the method returns before the loop, so no card
            // is queried in that call.
            if (ServiceUtils.isServiceRunning(this.activity, RetryIssueCardOrRetryRechargeService.class.getSimpleName())) {
                LogC.i(logTag, "HomePageUnfinishedOrderDialogManager queryUnfinishedOrder RetryIssueCardOrRetryRechargeService is running", false);
                return;
            }
            // Only cards in group 2 with status 2 are queried. A null card object or an empty
            // issuer ID is skipped, and the loop goes on to the next card.
            for (int i = 0; i < cards.size(); i++) {
                UniCardInfo uniCardInfo = (UniCardInfo) cards.get(i).getObject();
                if (uniCardInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(uniCardInfo.getBankIssuerID())) {
                    continue;
                }
                if (2 == uniCardInfo.getCardGroup() && uniCardInfo.getCardStatus() == 2) {
                    // The count is raised before the query starts so that a callback arriving for
                    // this card already compares against a total that includes it.
                    this.queriedOrderCount++;
                    queryAndHandleOrders(uniCardInfo.getBankIssuerID());
                }
            }
        }
    }

    private void queryAndHandleOrders(final String cardIssuerID) {
        // Passes false as the third argument; checkNfcAndHandleOrders makes the same call with
        // true once the user has agreed to handle the orders.
        this.cardOperateLogicManager.queryAndHandleUnfinishedOrders(cardIssuerID, 1, false, new QueryAndHandleUnfinishedOrderCallback() {
            public void onUnfinishedOrderHandled(int resultCode, int resultType, int queryOrderresultType, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
                // A resultCode of 29 is ignored completely and not counted, so the round stays
                // open until a different callback arrives for that query.
                if (resultCode != 29) {
                    HomePageUnfinishedOrderDialogManager.this.callbackCount = HomePageUnfinishedOrderDialogManager.this.callbackCount + 1;
                    if (orderHandleResultInfo != null) {
                        LogC.e(HomePageUnfinishedOrderDialogManager.logTag, "queryUnfinishedOrders queryAndHandleUnfinishedOrderCallback total cnt : " + orderHandleResultInfo.toString());
                    }
                    String str = HomePageUnfinishedOrderDialogManager.logTag;
                    StringBuilder append = new StringBuilder().append("HomePageUnfinishedOrderDialogManager queryUnfinishedOrders queryAndHandleUnfinishedOrderCallback return resultCode : ").append(resultCode).append(" resultType :").append(resultType);
                    LogC.i(str, append.toString());
                    // Only 10001 records the issuer; 10000 and any other result type are counted
                    // but collect nothing.
                    switch (resultType) {
                        case 10000:
                            break;
                        case 10001:
                            HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.add(cardIssuerID);
                            break;
                    }
                    // Example: two matching cards give queriedOrderCount 2; after the first
                    // counted callback the counts are 2 and 1, so nothing happens, and after the
                    // second they match and the prompt opens if either card returned 10001.
                    if (HomePageUnfinishedOrderDialogManager.this.queriedOrderCount == HomePageUnfinishedOrderDialogManager.this.callbackCount && HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.size() > 0) {
                        HomePageUnfinishedOrderDialogManager.this.showUnfinishedOrderDialog();
                        // Resets both counters so that the next queryUnfinishedOrder call starts a
                        // fresh round.
                        HomePageUnfinishedOrderDialogManager.this.queriedOrderCount = 0;
                        HomePageUnfinishedOrderDialogManager.this.callbackCount = 0;
                    }
                }
            }
        }, "Use queryAndHandleUnfinfishedOrders, because need to check pay success but recharge failed order ," + "cardStatus is , card issue is " + cardIssuerID + ", from HomePageUnfinishedOrderDialogManager");
    }

    /**
     * Waits for the NFC auto-open check before it handles the orders of one issuer. ResultCode 29
     * is ignored without closing the progress dialog. Code 0 with 10002 shows the success toast,
     * code 0 with any other result type shows nothing, and every other code shows the retry-later
     * failure toast.
     */
    private void checkNfcAndHandleOrders(final String cardIssuerID) {
        Router.getNFCOpenApi(this.activity).checkNfcAutoOpen(this.activity, new CheckNFCAutoOpenCallback() {
            public void onNfcAutoOpenChecked() {
                HomePageUnfinishedOrderDialogManager.this.cardOperateLogicManager.queryAndHandleUnfinishedOrders(cardIssuerID, 1, true, new QueryAndHandleUnfinishedOrderCallback() {
                    public void onUnfinishedOrderHandled(int resultCode, int resultType, int queryOrderresultType, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
                        if (resultCode != 29) {
                            if (HomePageUnfinishedOrderDialogManager.this.progressDialog != null) {
                                HomePageUnfinishedOrderDialogManager.this.progressDialog.dismiss();
                            }
                            switch (resultCode) {
                                case 0:
                                    if (orderHandleResultInfo != null) {
                                        LogC.e(HomePageUnfinishedOrderDialogManager.logTag, "handleUnfinishedOrders queryAndHandleUnfinishedOrderCallback total cnt : " + orderHandleResultInfo.toString());
                                    }
                                    String str = HomePageUnfinishedOrderDialogManager.logTag;
                                    StringBuilder append = new StringBuilder().append("HomePageUnfinishedOrderDialogManager handleUnfinishedOrders queryAndHandleUnfinishedOrderCallback return resultCode : ").append(resultCode).append(" resultType :").append(resultType);
                                    LogC.i(str, append.toString());
                                    switch (resultType) {
                                        case 10000:
                                            return;
                                        case 10002:
                                            ToastManager.show(HomePageUnfinishedOrderDialogManager.this.activity, HomePageUnfinishedOrderDialogManager.this.activity.getString(R.string.nfc_bus_card_recharge_success));
                                            return;
                                        default:
                                            return;
                                    }
                                default:
                                    ToastManager.show(HomePageUnfinishedOrderDialogManager.this.activity, HomePageUnfinishedOrderDialogManager.this.activity.getString(R.string.transportation_nfc_bus_card_recharge_fail_retry_after));
                                    return;
                            }
                        }
                    }
                }, "Use queryAndHandleUnfinfishedOrders, because need to check pay success but recharge failed order ," + "cardStatus is , card issue is " + cardIssuerID + ", from HomePageUnfinishedOrderDialogManager");
            }
        });
    }

    private void showUnfinishedOrderDialog() {
        // A prompt that is still showing is reused as it is, so a second finished round does not
        // open another one.
        if (this.dialog == null) {
            View unfinishedOrderDialogView = LayoutInflater.from(this.activity).inflate(R.layout.unfinished_order_dialog, null);
            this.dialog = WidgetBuilder.createDialog(this.activity);
            this.dialog.setTitle(this.activity.getString(R.string.huaweipay_note));
            this.dialog.setCustomContentView(unfinishedOrderDialogView);
            // Only the buttons or back can close the prompt, and every path to dismissal runs the
            // listener that resets the field.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    HomePageUnfinishedOrderDialogManager.this.dialog = null;
                }
            });
            this.dialog.setNegativeButton(this.activity.getString(R.string.hwpay_cancel), new OnNegativeClickListener());
            // Positive and negative listeners act on the shared issuer list; the checkbox in the
            // inflated layout stores its state through OnCheckedChangeListener.
            this.dialog.setPositiveButton(this.activity.getString(R.string.transportation_handle), new OnPositiveClickListener());
            ((CheckBox) unfinishedOrderDialogView.findViewById(R.id.cb_is_show)).setOnCheckedChangeListener(new OnCheckedChangeListener(this.activity));
            this.dialog.show();
        }
    }

    /**
     * Does nothing when the dialog is null or already showing, so a visible dialog keeps its
     * message and listeners.
     */
    protected void showProgress(HwProgressDialogInterface progress, String msg, boolean cancelable, OnCancelListener cancelListener) {
        if (progress != null && !progress.isShowing()) {
            progress.setMessage(msg);
            progress.setCancelable(cancelable);
            progress.setOnCancelListener(cancelListener);
            progress.show();
        }
    }

    /**
     * Starts handling for every collected issuer unless the retry service is running; in both
     * cases the prompt is dismissed and the list cleared.
     */
    class OnPositiveClickListener implements OnClickListener {
        private OnPositiveClickListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            if (ServiceUtils.isServiceRunning(HomePageUnfinishedOrderDialogManager.this.activity, RetryIssueCardOrRetryRechargeService.class.getSimpleName())) {
                LogC.i(HomePageUnfinishedOrderDialogManager.logTag, "HomePageUnfinishedOrderDialogManager OnPositiveClickListener RetryIssueCardOrRetryRechargeService is running", false);
            } else {
                HomePageUnfinishedOrderDialogManager.this.progressDialog = WidgetBuilder.createProgressDialog(HomePageUnfinishedOrderDialogManager.this.activity);
                HomePageUnfinishedOrderDialogManager.this.progressDialog.setCanceledOnTouchOutside(false);
                // Cancelable with a null cancel listener: back closes the progress dialog, but the
                // handle calls already started keep running and still toast.
                HomePageUnfinishedOrderDialogManager.this.showProgress(HomePageUnfinishedOrderDialogManager.this.progressDialog, HomePageUnfinishedOrderDialogManager.this.activity.getString(R.string.nfc_bus_card_recharge), true, null);
                dialog.dismiss();
                // Each issuer gets its own NFC check and handle call; the ID is passed as a value,
                // so clearing the list afterwards does not affect pending calls.
                for (int i = 0; i < HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.size(); i++) {
                    HomePageUnfinishedOrderDialogManager.this.checkNfcAndHandleOrders(HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.get(i));
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Clearing here keeps IDs from this round out of the next prompt, since
            // queryAndHandleOrders only adds to the list.
            if (HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds != null) {
                HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.clear();
            }
        }
    }

    class OnNegativeClickListener implements OnClickListener {
        private OnNegativeClickListener() {
        }

        /**
         * Closes the prompt and drops the collected IDs, so those orders are offered again only
         * after a later round collects them anew.
         */
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds != null) {
                HomePageUnfinishedOrderDialogManager.this.retryCardIssuerIds.clear();
            }
        }
    }

    /**
     * Static so it keeps only the Context it is given; checking the box makes queryUnfinishedOrder
     * skip every later round, and unchecking it while the prompt is open restores querying.
     */
    static class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        private Context context;

        public OnCheckedChangeListener(Context context) {
            this.context = context;
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            NFCPreferences.getInstance(this.context).putBoolean("is_cancel_unfinished_order_dialog", checked);
        }
    }
}
