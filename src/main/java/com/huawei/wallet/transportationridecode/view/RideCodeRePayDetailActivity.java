/*
 * Shows one unpaid ride-code consumption record and drives its repayment. The record comes either
 * parcelled in the intent or, when that is missing, from a card id whose unfinished orders are
 * fetched and matched before the view is built. The pay button either hands off to a payment
 * screen (non-zero consume status), sends the user to add a bank card, or rebinds a bank card if
 * needed and then calls repay. A successful repay starts a 30000 ms countdown that queries the
 * card's orders on each tick until the record shows as paid or time runs out, and repay outcomes
 * end in the result screen, which also finishes this activity. The nested callbacks hold the
 * activity weakly and drop results once it is gone or finishing, and a null countDownTimerTool is
 * the shared signal that polling has ended.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.sms.CountDownTimerTool;
import com.huawei.pay.logic.sms.CountTimerCallBack;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.databinding.ActivityRideCodeRePayDetailBinding;
import com.huawei.wallet.transportationridecode.event.UpdateRecordEvent;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeBankInfoCheckUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener for the two buttons wired in initListener; operateLogic,
 * binding and mContext are inherited from the base class.
 */
public class RideCodeRePayDetailActivity extends DataBindingActivity<ActivityRideCodeRePayDetailBinding> implements View.OnClickListener {
    public static final String BANK_CARD_KEY = "bankCard";
    /**
     * Together with COUNT_DOWN_TIME this sets the polling window after a successful repay: 30000
     * ms in total with a query every 5000 ms.
     */
    public static final long COUNT_DOWN_INTERVAL = 5000L;
    public static final long COUNT_DOWN_TIME = 30000L;
    public static final String TAG = "RideCodeRePayDetailActivity";
    public List<BaseCardInfo> bankCardList;
    public CountDownTimerTool countDownTimerTool;
    public RideCodeConsumeRecordItem consumeRecordItem;
    public RideCodeDataOperator dataOperator;
    public HwProgressDialogInterface progressDialog;
    public String refId;
    /**
     * Milliseconds left in the polling window: set to 30000 on repay success, updated on each tick
     * and set to 0 when the countdown finishes.
     */
    public long remainTime;
    /**
     * Read from the consume_status extra with default 0; 0 uses the in-app bank-card path, any
     * other value hands off to the payment screen, and 2 also forwards selectedCardId to the
     * result screen.
     */
    public int rideCodeStatus;
    public HianalyticsSceneInfo sceneInfo;
    public String selectedCardId;
    public String swipeTime;
    /**
     * Sentinel for remainTime; when the unpaid branch of the order query sees it, the record is
     * marked "03" instead of the end-of-window status "99".
     */
    public static final long REMAIN_TIME_UNSET = -1L;
    /**
     * Registered only while the user is adding a bank card and unregistered once a usable new card
     * is found or the activity is destroyed; each card-list refresh is checked for the added card
     * so the repay can continue with it.
     */
    public final CardListInfoListener cardListListener = new CardListInfoListener() {
        @Override
        public void onError(int code) {
            LogC.i(RideCodeRePayDetailActivity.TAG, "refreshError errorCode = " + code);
        }

        @Override
        public void onCardsLoaded(int i, List<UniCardInfo> list) {
            LogC.i(RideCodeRePayDetailActivity.TAG, "refreshCardListInfo type = " + i);
            List<BaseCardInfo> newBankCardList = Router.getBankCardPassengerCodeManager(RideCodeRePayDetailActivity.this.mContext).getPassengerCodeCards(RideCodeRePayDetailActivity.this.mContext);
            // With no cards known before, there is nothing to diff against, so the server is asked
            // for the bank cards and RePayQueryBackCardCallback decides whether to continue.
            if (ListUtils.isEmpty(RideCodeRePayDetailActivity.this.bankCardList)) {
                LogC.w(RideCodeRePayDetailActivity.TAG, "refreshCardListInfo bankCards is empty");
                RideCodeRePayDetailActivity.this.operateLogic.queryBankCards(new RePayQueryBackCardCallback(RideCodeRePayDetailActivity.this));
            } else if (ListUtils.isEmpty(newBankCardList)) {
                LogC.w(RideCodeRePayDetailActivity.TAG, "refreshCardListInfo localBankCardList is empty");
            } else {
                // findNewBankCard compares the old and new lists; null means this refresh brought
                // no new card, so the listener stays registered for the next one.
                BaseCardInfo baseCardInfo = RideCodeUtil.findNewBankCard(RideCodeRePayDetailActivity.this.bankCardList, newBankCardList);
                if (baseCardInfo == null) {
                    LogC.w(RideCodeRePayDetailActivity.TAG, "refreshCardListInfo baseCardInfo is null");
                    return;
                }
                // Unregistered before acting so a later refresh cannot start a second update or
                // payment for the same card.
                Router.getCardListApi(RideCodeRePayDetailActivity.this.getApplicationContext()).unregisterCardListListener(this, RideCodeRePayDetailActivity.BANK_CARD_KEY);
                RideCodeRePayDetailActivity.this.bankCardList = newBankCardList;
                // The new card's ref id replaces refId and getPayCardId maps it to the id the
                // update call needs; with status 0 the card is rebound and the update callback
                // then repays.
                RideCodeRePayDetailActivity.this.refId = RideCommonUtil.getCardRefId(baseCardInfo);
                RideCodeRePayDetailActivity rideCodeRePayDetailActivity = RideCodeRePayDetailActivity.this;
                rideCodeRePayDetailActivity.selectedCardId = RideCommonUtil.getPayCardId(rideCodeRePayDetailActivity.bankCardList, rideCodeRePayDetailActivity.refId);
                if (RideCodeRePayDetailActivity.this.rideCodeStatus == 0) {
                    RideCodeRePayDetailActivity.this.operateLogic.updateBankCard(RideCodeRePayDetailActivity.this.selectedCardId, new RePayUpdateBankCardCallback(RideCodeRePayDetailActivity.this));
                } else {
                    RideCodeRePayDetailActivity.this.goPaymentActivity();
                }
            }
        }
    };
    // Queries the order status on every tick and when the countdown ends, as long as the timer is alive.
    public final CountTimerCallBack countTimerCallBack = new CountTimerCallBack() {
        @Override
        public void onCountDownFinish() {
            LogC.i(RideCodeRePayDetailActivity.TAG, "repay count finished countTime: " + (RideCodeRePayDetailActivity.this.countDownTimerTool != null));
            // remainTime 0 tells the order-query callback the window is over, so an unpaid answer
            // now ends polling with status "99" instead of waiting.
            RideCodeRePayDetailActivity.this.remainTime = 0;
            // A null timer means goRepayResultActivity or onDestroy already ended polling, so no
            // further query is sent.
            if (RideCodeRePayDetailActivity.this.countDownTimerTool != null) {
                RideCodeRePayDetailActivity.this.queryRideCodeOrder();
            }
        }

        @Override
        public void onCountDownTick(long j) {
            // The remaining time is stored before the query so its callback can tell that the
            // window is still open and keep waiting on an unpaid answer.
            RideCodeRePayDetailActivity.this.remainTime = j;
            LogC.i(RideCodeRePayDetailActivity.TAG, "repay count remainTime: " + RideCodeRePayDetailActivity.this.remainTime + ", countTime: " + (RideCodeRePayDetailActivity.this.countDownTimerTool != null));
            if (RideCodeRePayDetailActivity.this.countDownTimerTool != null) {
                RideCodeRePayDetailActivity.this.queryRideCodeOrder();
            }
        }
    };

    /**
     * Interprets each poll answer; as every tick sends a query, several answers can be in flight,
     * and the timer check makes any answer arriving after the result screen opened only close the
     * progress dialog.
     */
    public static class RePayQueryRideCodeOrderCallback implements QueryRideCodeOrderCallback {
        public final WeakReference<RideCodeRePayDetailActivity> activityRef;

        public RePayQueryRideCodeOrderCallback(RideCodeRePayDetailActivity rideCodeRePayDetailActivity) {
            this.activityRef = new WeakReference<>(rideCodeRePayDetailActivity);
        }

        @Override
        public void onOrdersQueried(int i, List<RideCodeConsumeRecordItem> list) {
            RideCodeRePayDetailActivity rideCodeRePayDetailActivity = this.activityRef.get();
            if (rideCodeRePayDetailActivity == null || rideCodeRePayDetailActivity.isFinishing()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "queryRideCodeOrderCallback activity error");
                return;
            }
            LogC.i(RideCodeRePayDetailActivity.TAG, "queryRepayResult queryOrderCallback: " + i + ", countTimer: " + (rideCodeRePayDetailActivity.countDownTimerTool != null));
            if (rideCodeRePayDetailActivity.countDownTimerTool == null) {
                rideCodeRePayDetailActivity.dismissProgressDialog();
            } else if (i != 0) {
                rideCodeRePayDetailActivity.goRepayResultActivity(0);
            } else if (!ListUtils.isEmpty(list) && list.contains(rideCodeRePayDetailActivity.consumeRecordItem)) {
                rideCodeRePayDetailActivity.consumeRecordItem.setStatus("02");
                rideCodeRePayDetailActivity.goRepayResultActivity(0);
            } else {
                LogC.i(RideCodeRePayDetailActivity.TAG, "queryRepayResult not payed remainTime: " + rideCodeRePayDetailActivity.remainTime);
                // Example: a tick stored 15000 and the order is not in the list yet, so this
                // returns and the next tick queries again.
                if (rideCodeRePayDetailActivity.remainTime > 0) {
                    return;
                }
                // Only remainTime of -1 or 0 changes the status; after the finishing tick stored 0
                // the record goes out as "99", and either way the result screen opens with code 0.
                if (rideCodeRePayDetailActivity.remainTime == RideCodeRePayDetailActivity.REMAIN_TIME_UNSET) {
                    rideCodeRePayDetailActivity.consumeRecordItem.setStatus("03");
                } else if (rideCodeRePayDetailActivity.remainTime == 0) {
                    rideCodeRePayDetailActivity.consumeRecordItem.setStatus("99");
                }
                rideCodeRePayDetailActivity.goRepayResultActivity(0);
            }
        }
    }

    /**
     * Handles the server bank-card list fetched when no local cards were known while adding a
     * card; the repay continues only when that list is non-empty and every card passes
     * isAvailable.
     */
    public static class RePayQueryBackCardCallback implements QueryBankCardCallback {
        public final WeakReference<RideCodeRePayDetailActivity> activityRef;

        public RePayQueryBackCardCallback(RideCodeRePayDetailActivity rideCodeRePayDetailActivity) {
            this.activityRef = new WeakReference<>(rideCodeRePayDetailActivity);
        }

        /**
         * An empty ref id is passed so getPayCardId picks from the list by its own rule; status 0
         * rebinds that card and any other status opens the payment screen.
         */
        public static void updateBankCardOrPay(RideCodeRePayDetailActivity rideCodeRePayDetailActivity, List<BaseCardInfo> list) {
            if (rideCodeRePayDetailActivity.rideCodeStatus == 0) {
                rideCodeRePayDetailActivity.operateLogic.updateBankCard(RideCommonUtil.getPayCardId(list, ""), new RePayUpdateBankCardCallback(rideCodeRePayDetailActivity));
            } else {
                rideCodeRePayDetailActivity.goPaymentActivity();
            }
        }

        @Override
        public void onBankCardsQueried(List<BaseCardInfo> list) {
            RideCodeRePayDetailActivity rideCodeRePayDetailActivity = this.activityRef.get();
            if (rideCodeRePayDetailActivity == null || rideCodeRePayDetailActivity.isFinishing()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "queryBankCardCallback activity error");
                return;
            }
            LogC.i(RideCodeRePayDetailActivity.TAG, "queryBackCardCallback:" + list.size());
            // i counts available cards and becomes -1 at the first unavailable one. Example: three
            // cards with the second unavailable give i = -1, which differs from size 3, so nothing
            // happens; an empty list leaves i at 0 and also stops here.
            int i = 0;
            for (BaseCardInfo cardInfo : list) {
                if (!RideCodeBankInfoCheckUtil.isAvailable(cardInfo)) {
                    i = -1;
                    break;
                }
                i++;
            }
            if (i == 0 || list.size() != i) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "queryBackCardCallback: canPaySize " + i);
                return;
            }
            rideCodeRePayDetailActivity.bankCardList = list;
            LogC.i(RideCodeRePayDetailActivity.TAG, "queryBackCardCallback: canPay start canPaySize: " + i);
            // The listener is dropped so later card-list refreshes no longer trigger this path,
            // and the next step is posted to run 1000 ms later.
            Router.getCardListApi(rideCodeRePayDetailActivity.getApplicationContext()).unregisterCardListListener(rideCodeRePayDetailActivity.cardListListener, RideCodeRePayDetailActivity.BANK_CARD_KEY);
            UIUtil.postDelayed(() -> RePayQueryBackCardCallback.updateBankCardOrPay(rideCodeRePayDetailActivity, list), 1000);
            LogC.i(RideCodeRePayDetailActivity.TAG, "queryBackCardCallback: canPay end ");
        }
    }

    /**
     * Receives the outcome of the repay request: code 0 means the request went through and payment
     * is then confirmed by polling; any other code goes straight to the result screen carrying
     * that code.
     */
    public static class RePayRepayCallback implements RideCodeRepayCallback {
        public final WeakReference<RideCodeRePayDetailActivity> activityRef;

        public RePayRepayCallback(RideCodeRePayDetailActivity rideCodeRePayDetailActivity) {
            this.activityRef = new WeakReference<>(rideCodeRePayDetailActivity);
        }

        @Override
        public void onRepayResult(int i, String str, String str2, String str3) {
            RideCodeRePayDetailActivity rideCodeRePayDetailActivity = this.activityRef.get();
            if (rideCodeRePayDetailActivity == null || rideCodeRePayDetailActivity.isFinishing()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "updateRideCodeCallback activity error");
                return;
            }
            LogC.i(RideCodeRePayDetailActivity.TAG, "rideCodeRepayCallback: " + i);
            HianalyticsUtil.reportSceneResult(rideCodeRePayDetailActivity.sceneInfo, i + "", i, "0", "RideCodeRePayDetailActivity repay result: " + i, null);
            if (i == 0) {
                // remainTime is reset to the full window before the timer starts, so an early
                // unpaid answer cannot see a leftover 0 or -1 that would end polling.
                rideCodeRePayDetailActivity.remainTime = 30000;
                // An existing timer is cancelled and started again, so a second successful repay
                // restarts the 30000 ms window rather than running two timers.
                if (rideCodeRePayDetailActivity.countDownTimerTool != null) {
                    rideCodeRePayDetailActivity.countDownTimerTool.cancel();
                } else {
                    rideCodeRePayDetailActivity.countDownTimerTool = new CountDownTimerTool(RideCodeRePayDetailActivity.COUNT_DOWN_TIME, 5000, rideCodeRePayDetailActivity.countTimerCallBack);
                }
                rideCodeRePayDetailActivity.countDownTimerTool.start();
                // The first string from the callback is kept as the swipe time passed to the
                // result screen.
                rideCodeRePayDetailActivity.swipeTime = str;
                return;
            }
            rideCodeRePayDetailActivity.goRepayResultActivity(i);
        }
    }

    /**
     * Builds the record for the card-id entry path: it resolves a card id, looks up its ride-code
     * info and matches one of the unfinished orders; each failure shows the server-error dialog,
     * whose button finishes the activity.
     */
    public static class RepayQueryUnfinishedBusinessCallback implements QueryRideCodeUnfinishedBusinessCallback {
        public String cardIdHint;
        public final WeakReference<RideCodeRePayDetailActivity> activityRef;

        public RepayQueryUnfinishedBusinessCallback(RideCodeRePayDetailActivity rideCodeRePayDetailActivity, String str) {
            this.activityRef = new WeakReference<>(rideCodeRePayDetailActivity);
            this.cardIdHint = str;
        }

        @Override
        public void onUnfinishedBusinessQueried(int i, List<RideCodeConsumeRecordItem> list, List<RideCodeTripInfo> list2) {
            RideCodeRePayDetailActivity rideCodeRePayDetailActivity = this.activityRef.get();
            if (rideCodeRePayDetailActivity == null || rideCodeRePayDetailActivity.isFinishing()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "loadUnfinishedBusinessCallback activity error");
                return;
            }
            LogC.i(RideCodeRePayDetailActivity.TAG, "loadUnfinishedBusinessCallback: " + i);
            if (list.isEmpty()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "loadUnfinishedBusinessCallback orders isEmpty ");
                rideCodeRePayDetailActivity.showServerErrorDialog();
                return;
            }
            // A blank hint is replaced by the first order with a non-blank card id; if no order
            // has one, the blank hint is still used for the lookup.
            if (StringUtil.isEmpty(this.cardIdHint, true)) {
                Iterator<RideCodeConsumeRecordItem> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String cardId = it.next().getCardId();
                    if (!StringUtil.isEmpty(cardId, true)) {
                        this.cardIdHint = cardId;
                        break;
                    }
                }
            }
            RideCodeInfoItem rideCodeInfoItem = rideCodeRePayDetailActivity.dataOperator.queryRideCodeInfo(this.cardIdHint);
            if (rideCodeInfoItem == null) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "loadUnfinishedBusinessCallback fixedRideCode is null ");
                rideCodeRePayDetailActivity.showServerErrorDialog();
                return;
            }
            // matchOrderInfo picks the order belonging to this ride code; on this path refId and
            // rideCodeStatus are never read from the intent, so the status stays 0.
            RideCodeConsumeRecordItem matchedOrder = RideCommonUtil.matchOrderInfo(rideCodeInfoItem, rideCodeRePayDetailActivity.dataOperator, list);
            if (matchedOrder == null) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "loadUnfinishedBusinessCallback matchOrderInfo is null ");
                rideCodeRePayDetailActivity.showServerErrorDialog();
                return;
            }
            rideCodeRePayDetailActivity.consumeRecordItem = matchedOrder;
            // initView runs only here on the card-id path, after the matched order is stored,
            // since it needs consumeRecordItem.
            rideCodeRePayDetailActivity.initView();
        }
    }

    /**
     * Continues after a bank card was rebound to the ride code: on code 0 it recomputes
     * selectedCardId from the current list and refId and starts the repay; a non-zero code is only
     * logged and reported, leaving the user on this screen.
     */
    public static class RePayUpdateBankCardCallback implements RideCodeUpdateCallback {
        public final WeakReference<RideCodeRePayDetailActivity> activityRef;

        public RePayUpdateBankCardCallback(RideCodeRePayDetailActivity rideCodeRePayDetailActivity) {
            this.activityRef = new WeakReference<>(rideCodeRePayDetailActivity);
        }

        @Override
        public void onUpdateResult(int i) {
            RideCodeRePayDetailActivity rideCodeRePayDetailActivity = this.activityRef.get();
            if (rideCodeRePayDetailActivity == null || rideCodeRePayDetailActivity.isFinishing()) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "updateRideCodeCallback activity error");
                return;
            }
            // consumeRecordItem must already be set here, because its order number is read before
            // the result code is checked.
            String orderNo = rideCodeRePayDetailActivity.consumeRecordItem.getOrderNo();
            LogC.i(RideCodeRePayDetailActivity.TAG, "updateBankCardCallback returnCode: " + i);
            BaseHianalyticsUtil.reportLog("ridecode_track", 2, "RideCodeRePayDetailActivity updateBankCard returnCode: " + i + ", isRepay: " + (orderNo != null));
            if (i != 0) {
                return;
            }
            // Without an order number there is nothing to repay, so the flow stops after a
            // successful rebind.
            if (orderNo == null) {
                LogC.i(RideCodeRePayDetailActivity.TAG, "updateBankCardCallback repay start");
                return;
            }
            rideCodeRePayDetailActivity.selectedCardId = RideCommonUtil.getPayCardId(rideCodeRePayDetailActivity.bankCardList, rideCodeRePayDetailActivity.refId);
            rideCodeRePayDetailActivity.startRepay();
        }
    }

    /**
     * Handler for the no-network dialog raised by onClick; it only closes the dialog, so the user
     * stays here and can tap again.
     */
    private static void onDialogDismissClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * No-network handler for the card-id entry path, where nothing has loaded yet, so the screen
     * closes along with the dialog.
     */
    public final void finishOnNetworkErrorDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Closes the screen when the record could not be loaded; the dialog is not dismissed here.
     */
    public final void finishOnServerErrorDialog(DialogInterface dialogInterface, int i) {
        finish();
    }

    /**
     * The listener is registered before the add-card flow opens so the card-list refresh that
     * follows a new card is caught; onDestroy unregisters it if no new card ever arrives.
     */
    public final void goAddNewBankCard() {
        Router.getCardListApi(this.mContext).registerCardListListener(this.cardListListener, BANK_CARD_KEY);
        RideCommonUtil.startAddBankCard(this.mContext, false, "");
    }

    /**
     * Hands the record to the payment screen with is_repay set and refId as it currently stands;
     * this activity is not finished here.
     */
    public final void goPaymentActivity() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        RideCodeUtil.putConsumeRecordExtras(safeIntent, this.consumeRecordItem, this.consumeRecordItem.getCardId());
        safeIntent.setClassName("com.huawei.wallet", RideCodePaymentActivity.class.getName());
        safeIntent.putExtra("refId", this.refId);
        safeIntent.putExtra("is_repay", true);
        SafeStartRideActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * Single exit for repay outcomes: nulling countDownTimerTool after cancelling is what keeps
     * pending ticks and late order answers from querying again or reopening this screen.
     */
    public final void goRepayResultActivity(int i) {
        dismissProgressDialog();
        if (this.countDownTimerTool != null) {
            this.countDownTimerTool.cancel();
            this.countDownTimerTool = null;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet", RideCodeRePayResultActivity.class.getName());
        RideCodeUtil.putConsumeRecordExtras(safeIntent, this.consumeRecordItem, this.consumeRecordItem.getCardId());
        safeIntent.putExtra("error_code", i);
        if (this.rideCodeStatus == 2) {
            safeIntent.putExtra("refId", this.selectedCardId);
        }
        // swipeTime stays null unless a repay request succeeded, for example when the repay call
        // itself returned an error code.
        safeIntent.putExtra("swipe_time", this.swipeTime);
        SafeStartRideActivityUtil.startActivity(this, safeIntent);
        LogC.i(TAG, "goRepayResultActivity end");
        // The home page's record listener re-checks a pending repay when records change.
        EventBus.getDefault().post(new UpdateRecordEvent());
        finish();
    }

    private void initListener() {
        this.binding.newBankUsedView.setOnClickListener(this);
        this.binding.rechargeButton.setOnClickListener(this);
    }

    /**
     * Fallback when the intent carries no record; the card id hint feeds
     * RepayQueryUnfinishedBusinessCallback, which fills consumeRecordItem and builds the view once
     * the orders arrive.
     */
    public final void initParamsFromH5(String str) {
        LogC.i(TAG, "initParamsFromH5 cardId is null ? " + StringUtil.isEmpty(str, true));
        if (!NetworkUtil.isNetworkConnected(this)) {
            RideCodeUtil.showNoNetworkDialog(this, (dialogInterface, i) -> finishOnNetworkErrorDialog(dialogInterface, i));
            return;
        }
        // dataOperator is created only on this path, since only the unfinished-business callback
        // reads it.
        this.dataOperator = new RideCodeDataOperator(this);
        this.operateLogic.queryUnfinishedBusiness(new RepayQueryUnfinishedBusinessCallback(this, str));
    }

    /**
     * Needs consumeRecordItem, otherwise the activity finishes. Besides filling the bound views it
     * creates the repay scene info and loads the local passenger-code bank cards that
     * startRepayFlow chooses from, and it wires the buttons last, after the record and card list
     * are in place.
     */
    private void initView() {
        if (this.consumeRecordItem == null) {
            LogC.e(TAG, "initView failed");
            finish();
            return;
        }
        setLogTag(TAG);
        showHead(getString(R.string.huaweipay_channel_title));
        this.binding.setTimeText(this.consumeRecordItem.getTransTime());
        this.binding.setTransDescription(RideCodeUtil.getTransDescription(this, this.consumeRecordItem));
        this.binding.setTransTypeDescription(RideCodeUtil.getTransTypeDescription(this.consumeRecordItem));
        this.binding.setTransStation(RideCodeUtil.getTransStation(this.consumeRecordItem));
        this.binding.setExceptionDesc(ResourceUtil.getStringByName("transportation_ride_code_repay_exc_desc"));
        this.binding.titleTextView.setText(this.consumeRecordItem.getOperatorName());
        this.binding.moneySymbolView.setText("¥");
        this.binding.moneyTextView.setText(MoneyUtils.formatMoney(this.consumeRecordItem.getTransAmount()));
        this.binding.rechargeButton.setText(getString(ResourceUtil.getStringId(this, "transportation_card_waiting_pay_amount_global"), new Object[]{RideCodeUtil.formatAmount(this.consumeRecordItem.getTransAmount())}));
        this.sceneInfo = HianalyticsUtil.createSceneInfo("RideCode_002003", this.consumeRecordItem.getCardId(), 0);
        this.sceneInfo.setParentSceneId("RideCode_002");
        this.bankCardList = Router.getBankCardPassengerCodeManager(this.mContext).getPassengerCodeCards(this.mContext);
        initListener();
    }

    /**
     * Returns true when the intent carries the record under the "orderNo" key; otherwise it starts
     * the asynchronous card-id path and returns false so initData does not build the view yet.
     */
    private boolean parseParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.consumeRecordItem = (RideCodeConsumeRecordItem) safeIntent.getParcelableExtra("orderNo");
        if (this.consumeRecordItem == null) {
            initParamsFromH5(safeIntent.getStringExtra("card_id"));
            return false;
        }
        this.refId = safeIntent.getStringExtra("refId");
        this.rideCodeStatus = safeIntent.getIntExtra("consume_status", 0);
        LogC.i(TAG, "initParams rideCodeStatus: " + this.rideCodeStatus);
        return true;
    }

    /**
     * Polls orders for the record's own card only; RePayQueryRideCodeOrderCallback then looks for
     * this record in the answer.
     */
    public final void queryRideCodeOrder() {
        this.operateLogic.queryOrders(Collections.singletonList(this.consumeRecordItem.getCardId()), new RePayQueryRideCodeOrderCallback(this));
    }

    public final void reportClickEvent(String str, String str2) {
        RideCommonUtil.reportEvent("RideCode_010", str, this.consumeRecordItem.getCardId(), "0", "RideCodeRePayDetailActivity" + str2, "0");
    }

    public final void showServerErrorDialog() {
        HwDialogUtil.showFinishingMessageDialog(this, ResourceUtil.getStringByName("bankcard_pos_server_error"), ResourceUtil.getStringByName("transportation_know_notice"), (dialogInterface, i) -> finishOnServerErrorDialog(dialogInterface, i));
    }

    /**
     * Without a network nothing is sent; the no-network dialog is shown instead.
     */
    public final void clickUpdateBankCard(String str) {
        LogC.i(TAG, "clickUpdateBankCard start");
        if (NetworkUtil.isNetworkConnected(this.mContext)) {
            if (this.sceneInfo != null) {
                this.sceneInfo.setStartTime(System.currentTimeMillis());
            }
            this.operateLogic.updateBankCard(str, new RePayUpdateBankCardCallback(this));
            return;
        }
        RideCodeUtil.showNoNetworkDialog(this, null);
    }

    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_code_re_pay_detail;
    }

    @Override
    public void initData() {
        if (parseParams()) {
            initView();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1001 rebinds selectedCardId as the last selection or card-list refresh left
        // it, and the update callback then repays.
        if (i == 1001) {
            if (this.sceneInfo != null) {
                this.sceneInfo.setStartTime(System.currentTimeMillis());
            }
            this.operateLogic.updateBankCard(this.selectedCardId, new RePayUpdateBankCardCallback(this));
        }
    }

    @Override
    public void onBindingCreated(ActivityRideCodeRePayDetailBinding activityRideCodeRePayDetailBinding) {
    }

    @Override
    public void onClick(View view) {
        // Double clicks on the same view id are dropped before the network check.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            RideCodeUtil.showNoNetworkDialog(this, (dialogInterface, i) -> onDialogDismissClick(dialogInterface, i));
        } else if (view.getId() == R.id.repay_detail_new_bank_used) {
            reportClickEvent("RideCode_010003", " click add new bank btn ");
            goAddNewBankCard();
        } else if (view.getId() == R.id.repay_detail_recharge) {
            reportClickEvent("RideCode_010002", " click recharge btn ");
            startRepayFlow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the add-card flow was opened but no new card was ever detected.
        Router.getCardListApi(this.mContext).unregisterCardListListener(this.cardListListener, BANK_CARD_KEY);
        // Cancelling and nulling the timer stops further ticks, so no order queries are sent after
        // destruction.
        if (this.countDownTimerTool != null) {
            this.countDownTimerTool.cancel();
            this.countDownTimerTool = null;
        }
    }

    /**
     * One progress dialog is reused across attempts; it stays up while polling and is taken down
     * by goRepayResultActivity or by a late order answer.
     */
    public final void startRepay() {
        if (this.progressDialog == null) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this);
        }
        HwDialogUtil.showProgressDialog(this, this.progressDialog, getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_repay_progress_tip), false, null);
        this.operateLogic.repay(this.consumeRecordItem.getOrderNo(), new RePayRepayCallback(this));
    }

    /**
     * Chooses how to pay: a non-zero consume status goes to the payment screen, no local bank
     * cards goes to add-card, and otherwise selectPayCardId picks a card. Example: with refId "A"
     * a pick of "A" repays at once, while a pick of "B" first rebinds B and the update callback
     * then repays.
     */
    public final void startRepayFlow() {
        // The report reads bankCardList.size() before the emptiness check below, so the list must
        // already be non-null here.
        RideCommonUtil.reportEvent("RideCode_002", "RideCode_002001", this.consumeRecordItem.getCardId(), "0", "RideCodeRePayDetailActivity start repay bankCard: " + this.bankCardList.size(), "0");
        if (this.rideCodeStatus != 0) {
            goPaymentActivity();
        } else if (ListUtils.isEmpty(this.bankCardList)) {
            goAddNewBankCard();
        } else {
            this.selectedCardId = RideCommonUtil.selectPayCardId(this.refId, this.bankCardList);
            if (TextUtils.equals(this.selectedCardId, this.refId)) {
                if (this.sceneInfo != null) {
                    this.sceneInfo.setStartTime(System.currentTimeMillis());
                }
                startRepay();
                return;
            }
            clickUpdateBankCard(this.selectedCardId);
        }
    }
}
