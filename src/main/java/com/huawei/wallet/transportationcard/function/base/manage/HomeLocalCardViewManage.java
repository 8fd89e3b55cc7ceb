/*
 * Drives the card area of a home screen for one transit card. It binds its views from a supplied
 * root view, then switches between three layouts: a Nol card (separate balance, product and
 * top-up/buy panel), a no-prepay card (credit title and info icon) and an ordinary card. It then
 * fills in the balance, ticket and station status. init must run first because every view field is
 * looked up there; setCardItem then sets isNolCard, which most show and hide methods branch on.
 * Unfinished orders go through the card-operate logic API, into onUnfinishedOrderResult for the
 * home notice or into unfinishedOrderCallback after the buy button. The code that shows the
 * abnormal notice or the unfinished-order notice also hides or checks the other, using
 * remainingDays and abnormalNoticeSuppressed.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardSwipeNotificationUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.task.QueryCardStatusTask;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.transportationcard.function.nol.view.NolCardBuyTicketActivity;
import com.huawei.wallet.transportationcard.function.nol.view.TicketListActivity;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JumpActivityUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

/**
 * this class admin show ui Home card view
 */
public class HomeLocalCardViewManage implements View.OnClickListener {
    public static final String TAG = "HomeLocalCardViewManage";
    public static final String BJ_MOT_CODE = "t_bj_bj_mot";
    public static final String HG_BEIJING_MOT_CODE = "t_hg_beijing_mot";
    public static final String TSH_OCL02005_CODE = "t_tsh_ocl02005";
    public static final String TSH_OCL02004_CODE = "t_tsh_ocl02004";
    public static final String TSH_OCL02002_CODE = "t_tsh_ocl02002";
    public static final String TSH_OCL02001_CODE = "t_tsh_ocl02001";
    public static final String TSH_OCL02003_CODE = "t_tsh_ocl02003";
    /**
     * Age thresholds used by buildInStationStatus: one week is 604,800,000 ms, one day 86,400,000
     * ms and three hours 10,800,000 ms, all compared against the absolute time since the last
     * swipe.
     */
    public static final long WEEK_MILLIS = 7L * 24L * 60L * 60L * 1000L;
    public static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
    public static final long THREE_HOURS_MILLIS = 3L * 60L * 60L * 1000L;
    /**
     * Values stored in inStationLevel, ordered by how long the card has been recorded as in
     * station; getInStationNotice maps each non-zero value to its notice text.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_THREE_HOURS = 1;
    public static final int STATUS_ONE_DAY = 2;
    public static final int STATUS_ONE_WEEK = 3;
    /**
     * showProgressDialog casts this to Activity, so a buy-button click needs init to have been
     * given an Activity context.
     */
    public Context context;
    public View rootView;
    public HwProgressDialogInterface progressDialog;
    public LinearLayout balanceLayout;
    public View balanceButtonGroup;
    public View balanceProgressView;
    public TextView balanceText;
    public TextView balanceTitleText;
    public HwImageView creditInfoIcon;
    public LinearLayout nolInfoLayout;
    public LinearLayout abnormalNoticeLayout;
    public LinearLayout unfinishedNoticeLayout;
    public LinearLayout dubaiBalanceLayout;
    public View balanceLoadProgress;
    public TextView nolBalanceText;
    public HwButton topUpButton;
    public View productLoadProgress;
    public TextView productNameText;
    public TextView productExpiryText;
    public HwButton buyButton;
    /**
     * External listener set through setOrderCallback; onUnfinishedOrderResult hands it each result
     * of queryUnfinishedOrder before updating the notice.
     */
    public QueryAndHandleUnfinishedOrderCallback orderCallback;
    public boolean isNolCard;
    /**
     * openTicketList, queryUnfinishedOrder, the top-up click and getInStationNotice read this
     * directly, so they need setCardItem to have stored a non-null item.
     */
    public TrafficCardListItem cardItem;
    /**
     * Raw balance string from the last updateBalance; it is passed to the buy-ticket screen as is
     * and encrypted before it goes to the recharge screen.
     */
    public String balance;
    /**
     * When true, showBalanceUnavailable and updateBalance leave the text of balanceText alone and
     * only change its content description.
     */
    public boolean balanceUnsupported = false;
    /**
     * Written by buildInStationStatus, reset there on each call, and read by getInStationNotice,
     * so the notice reflects the most recently built status.
     */
    public int inStationLevel;
    /**
     * Filled by the QueryCardStatusTask result: above 30 the abnormal notice is hidden, 0 or less
     * counts as expired, and values from 1 to 30 show a countdown.
     */
    public int remainingDays;
    /**
     * Cached card number; it only changes when refreshAbnormalCardNotice receives a non-empty
     * value, and needsCardStatusQuery stays true while it is empty.
     */
    public String cardNumber;
    /**
     * Set by setAbnormalNoticeVisible. While true, the remaining-days query is skipped and the
     * unfinished-order notice is kept hidden.
     */
    public boolean abnormalNoticeSuppressed = false;
    /**
     * Callback for the buy-button path. The progress dialog shown in onClick stays up until this
     * callback reaches a non-retry result.
     */
    public QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback = new QueryAndHandleUnfinishedOrderCallback() {
        // Reissues the same order query with this callback, so repeated retry results keep polling
        // once a second while the dialog remains shown.
        public final void retryHandleUnfinishedOrder() {
            CardOperateLogicApi cardOpeApi = LogicApiFactory.createCardOperateLogicApi(context);
            cardOpeApi.handleUnfinishedOrderWithFlag(cardItem.getIssueId(), 13, false,
                unfinishedOrderCallback, "");
        }

        @Override
        public void onUnfinishedOrderHandled(int resultCode, int subCode, int flag, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
            LogC.info(TAG, "unfinishedOrderCallback  resultCode=" + resultCode);
            if (29 == resultCode) {
                // retry the order handling after a short delay
                new Handler().postDelayed(this::retryHandleUnfinishedOrder, 1000);
            } else {
                // Dismissed before any dialog or navigation below, so only the retry branch keeps
                // the dialog on screen.
                dismissProgressDialog(progressDialog);
                if (resultCode != 0) {
                    HwDialogUtil.showConfirmDialog(context, context
                        .getString(R.string.transportation_toast_request_server_error));
                } else if (subCode == 10001
                    && orderHandleResultInfo != null
                    && orderHandleResultInfo.getTransferOrder() != null
                    && !TextUtils.isEmpty(orderHandleResultInfo.getTransferOrder().getOrderId())) {
                    openTicketList(200);
                } else if (null != buyButton.getTag()) {
                    openTicketList(100);
                } else {
                    // No known ticket and no unfinished transfer: the buy screen gets the issuer
                    // id, applet AID and last known balance.
                    Intent intent = new Intent(context, NolCardBuyTicketActivity.class);
                    SafeIntent startIntent = new SafeIntent(intent);
                    ActivityUtil.setIntentPackage(startIntent, context.getPackageName());
                    startIntent.putExtra("traffic_card_issuerId", cardItem.getIssueId());
                    startIntent.putExtra("appletAid", cardItem.getCardAid());
                    startIntent.putExtra("card_balance", balance);
                    SafeStartTransActivityUtil.safeStartActivity(context, startIntent);
                }
            }
        }
    };

    /**
     * Looks up every view under rootView and registers this object as click listener for the
     * credit icon, the unfinished-order notice, the top-up button and the buy button. setCardItem
     * and the display methods use these fields, so this must come first.
     */
    public void init(Context context, View rootView, HwProgressDialogInterface progressDialog) {
        this.context = context;
        this.rootView = rootView;
        this.progressDialog = progressDialog;
        balanceLayout = this.rootView.findViewById(R.id.balanceLL);
        balanceButtonGroup = this.rootView.findViewById(R.id.ll_group_balance_and_button);
        balanceProgressView = this.rootView.findViewById(R.id.balanceTv_progress);
        balanceText = this.rootView.findViewById(R.id.balanceTv);
        balanceTitleText = this.rootView.findViewById(R.id.balanceTitleTv);
        creditInfoIcon = this.rootView.findViewById(R.id.credit_info);
        CardManagerUtils.tintDrawable(creditInfoIcon, R.color.wallet_color_secondary);
        creditInfoIcon.setOnClickListener(this);
        nolInfoLayout = this.rootView.findViewById(R.id.ll_nol_info);
        abnormalNoticeLayout = this.rootView.findViewById(R.id.ll_abnormal_status_notice);
        unfinishedNoticeLayout = this.rootView.findViewById(R.id.ll_unfinished_ticket_notice);
        unfinishedNoticeLayout.setOnClickListener(this);
        dubaiBalanceLayout = this.rootView.findViewById(R.id.ll_balance_dubai);
        balanceLoadProgress = this.rootView.findViewById(R.id.pb_balance_load);
        nolBalanceText = this.rootView.findViewById(R.id.tv_nol_card_balance);
        topUpButton = this.rootView.findViewById(R.id.btn_nol_card_top_up);
        topUpButton.setOnClickListener(this);
        productLoadProgress = this.rootView.findViewById(R.id.pb_product_load);
        productNameText = this.rootView.findViewById(R.id.tv_card_product_name);
        productExpiryText = this.rootView.findViewById(R.id.tv_product_expiry_date);
        buyButton = this.rootView.findViewById(R.id.btn_card_product_buy);
        buyButton.setOnClickListener(this);
    }

    /**
     * Returns false when no card is set; otherwise the answer comes from the issuer lookup.
     */
    public boolean isNolCardSupported() {
        if (cardItem == null) {
            return false;
        }
        return IssuerInfoUtils.isKnownTransportIssuer(cardItem.getIssueId());
    }

    /**
     * True only for a Nol card whose number has not yet been cached by refreshAbnormalCardNotice.
     */
    public boolean needsCardStatusQuery() {
        return isNolCard && TextUtils.isEmpty(cardNumber);
    }

    /**
     * The flag travels as product_show_type; the callers here pass 200 when an unfinished transfer
     * order exists and 100 when the buy button already carries a ticket.
     */
    public final void openTicketList(int flag) {
        Intent intent = new Intent(context, TicketListActivity.class);
        SafeIntent startIntent = new SafeIntent(intent);
        startIntent.setPackage(context.getPackageName());
        startIntent.putExtra("traffic_card_issuerId", cardItem.getIssueId());
        startIntent.putExtra("product_show_type", flag);
        SafeStartTransActivityUtil.safeStartActivity(context, startIntent);
    }

    @HAInstrumented
    public final void openSupportPage(View view) {
        JumpActivityUtil.jumpToBindBusCardSwitch(context);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The external callback runs first whatever the result. The notice is then shown only for
     * subCode 10001 with a non-empty transfer order id. Since && binds tighter than ||, it stays
     * hidden when suppressed, or when remainingDays <= 0 while the abnormal notice is visible.
     * Example: remainingDays 10, not suppressed, order id present: the unfinished notice shows and
     * the abnormal notice hides.
     */
    public final void onUnfinishedOrderResult(int resultCode, int subCode, int flag, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (orderCallback != null) {
            orderCallback.onUnfinishedOrderHandled(resultCode, subCode, flag, orderHandleResultInfo, errorInfo);
        }
        if (10001 != subCode) {
            unfinishedNoticeLayout.setVisibility(View.GONE);
            return;
        }
        if (orderHandleResultInfo != null
            && orderHandleResultInfo.getTransferOrder() != null
            && !TextUtils.isEmpty(orderHandleResultInfo.getTransferOrder().getOrderId())) {
            if (abnormalNoticeSuppressed || remainingDays <= 0 && abnormalNoticeLayout.getVisibility() == View.VISIBLE) {
                unfinishedNoticeLayout.setVisibility(View.GONE);
            } else {
                unfinishedNoticeLayout.setVisibility(View.VISIBLE);
                abnormalNoticeLayout.setVisibility(View.GONE);
            }
        } else {
            unfinishedNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for a Nol card whose item status is 2; setCardItem calls it each time such a card
     * is set or refreshed.
     */
    public void queryUnfinishedOrder() {
        if (isNolCard && cardItem.getStatus() == 2) {
            CardOperateLogicApi cardOpeApi = LogicApiFactory.createCardOperateLogicApi(context);
            String describe = "queryUnfinishedTicketData, show notice, card issue is "
                + cardItem.getIssueId() + ", from HomeFragment";
            LogC.info(TAG, describe);
            cardOpeApi.handleUnfinishedOrderByType(cardItem.getIssueId(),
                13, (resultCode, subCode, flag, result, errorInfo) -> {
                    onUnfinishedOrderResult(resultCode, subCode, flag, result, errorInfo);
                }, describe);
        } else {
            LogC.infoWithFlag(TAG, "queryUnfinishedOrder return not nol or not open success", false);
        }
    }

    /**
     * An empty cardNumber keeps the cached one, so a later call without a number can still query.
     * The remaining-days query runs on a pool thread; the hide path is posted through
     * UIUtil.runOnUiThread like the show path.
     */
    public void refreshAbnormalCardNotice(boolean shouldShow, String cardNumber, Handler handler) {
        if (!TextUtils.isEmpty(cardNumber)) {
            this.cardNumber = cardNumber;
        }
        if (isNolCard && shouldShow && !TextUtils.isEmpty(this.cardNumber)) {
            // A suppressed notice keeps its given text, so no remaining-days query is started.
            if (abnormalNoticeSuppressed) {
                return;
            }
            // The task reports the remaining days back through setRemainingDays, which also
            // carries the handler needed by the expired case.
            QueryCardStatusTask task = new QueryCardStatusTask(context, this.cardNumber, remainDay -> this.setRemainingDays(handler, remainDay));
            ThreadPoolFactory.executeByType(10010, TAG, "setAbnormalCardNoticeVisible", task);
        } else {
            UIUtil.runOnUiThread(this::hideAbnormalNotice);
        }
    }

    public final void hideAbnormalNotice() {
        abnormalNoticeLayout.setVisibility(View.GONE);
    }

    /**
     * May be called from the task's thread; the view changes happen later, inside the Runnable
     * posted by showRemainingDaysNotice.
     */
    public final void setRemainingDays(Handler handler, int days) {
        this.remainingDays = days;
        showRemainingDaysNotice(handler);
    }

    /**
     * The Nol balance text is always replaced, while balanceText is replaced only when
     * balanceUnsupported is false; both content descriptions switch to the query-error string.
     */
    public void showBalanceUnavailable() {
        if(!balanceUnsupported){
            balanceText.setText(context.getResources().getString(R.string.nfc_bus_card_station_status_not_suppprt_1));
        }
        nolBalanceText.setText(context.getResources().getString(R.string.nfc_bus_card_station_status_not_suppprt_1));
        balanceText.setContentDescription(context.getString(R.string.transportation_query_balance_error));
        nolBalanceText.setContentDescription(context.getString(R.string.transportation_query_balance_error));
    }

    /**
     * The null check lets balance updates arrive before init has bound the views.
     */
    public void setBalanceText(String balance, CurrencyBean currency) {
        if (balanceText == null) {
            LogC.infoWithFlag(TAG, " setBalanceWithRMBSymbol balance view is null", false);
            return;
        }
        balanceText.setText(formatBalance(balance, currency));
    }

    public void setOrderCallback(QueryAndHandleUnfinishedOrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    /**
     * Only a true value shows the notice with firstNotice; false clears the flag but leaves the
     * notice's current visibility alone.
     */
    public void setAbnormalNoticeVisible(boolean suppressed, String firstNotice) {
        abnormalNoticeSuppressed = suppressed;
        if (suppressed) {
            showAbnormalNotice(firstNotice);
        }
    }

    /**
     * Each call first restores the ordinary-card defaults (credit icon hidden, balance title,
     * isNolCard false) and then branches, so switching card types leaves no stale state. A null
     * item takes the last branch. A Nol card gets its action buttons disabled when the issuer is
     * not allowed, and then triggers the unfinished-order query.
     */
    public void setCardItem(TrafficCardListItem cardItem) {
        this.cardItem = cardItem;
        creditInfoIcon.setVisibility(View.GONE);
        balanceTitleText.setText(R.string.nfc_bus_card_balance);
        isNolCard = false;
        if (cardItem != null && IssuerInfoUtils.isCardTypeFiveById(context, cardItem.getIssueId())) {
            isNolCard = true;
            if(!TransportCommonUtil.isNolCardAllowed(context,cardItem.getIssueId())){
            disableActionButtons();
            }
            queryUnfinishedOrder();
        } else if(cardItem!=null && IssuerInfoUtils.isNoPrePayCardById(context, cardItem.getIssueId())){
                creditInfoIcon.setVisibility(View.VISIBLE);
                balanceTitleText.setText(R.string.transportation_credit);
                unfinishedNoticeLayout.setVisibility(View.GONE);
        } else {
            unfinishedNoticeLayout.setVisibility(View.GONE);
        }
    }

    /** Redraws the card area for the card it holds: title, icons and the unfinished-order notice. */
    public void refresh() {
        setCardItem(cardItem);
    }

    public void resetInStationLevel() {
        this.inStationLevel = 0;
    }

    public void setBalanceUnsupported(boolean balanceUnsupported) {
        this.balanceUnsupported = balanceUnsupported;
    }

    /**
     * Both balance layouts get the same vertical margin. The Nol info layout gets padding_l plus
     * the safe side distance on the left and right, with no vertical padding.
     */
    public void applyLayoutPadding(Activity activity) {
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.margin_m);
        balanceLayout.setPadding(0, margin, 0, margin);
        dubaiBalanceLayout.setPadding(0, margin, 0, margin);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);
        nolInfoLayout.setPadding(UiUtil.getSafeSideDistance() + padding, 0, padding + UiUtil.getSafeSideDistance(), 0);
    }

    /**
     * Status 8 hides both balance areas for every card type; otherwise the Nol layout and the
     * ordinary balance group are shown alternately according to isNolCard.
     */
    public void updateLayoutForStatus(int status) {
        if (8 == status) {
            balanceButtonGroup.setVisibility(View.GONE);
            dubaiBalanceLayout.setVisibility(View.GONE);
        } else if (isNolCard) {
            balanceButtonGroup.setVisibility(View.GONE);
            dubaiBalanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceButtonGroup.setVisibility(View.VISIBLE);
            dubaiBalanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses the balance part of showLoadingState for the active card type; the Nol product
     * views come back through showTicketInfo instead.
     */
    public void showBalanceState() {
        if (isNolCard) {
            balanceLoadProgress.setVisibility(View.GONE);
            nolBalanceText.setVisibility(View.VISIBLE);
        } else {
            balanceProgressView.setVisibility(View.GONE);
            balanceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ordinary balance text becomes INVISIBLE rather than GONE, so it keeps its space and the
     * layout does not jump when the value arrives.
     */
    public void showLoadingState() {
        abnormalNoticeLayout.setVisibility(View.GONE);
        if (isNolCard) {
            balanceLoadProgress.setVisibility(View.VISIBLE);
            productLoadProgress.setVisibility(View.VISIBLE);
            nolBalanceText.setVisibility(View.GONE);
            productNameText.setVisibility(View.GONE);
            productExpiryText.setVisibility(View.GONE);
        } else {
            balanceProgressView.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips a finishing activity and a dialog already showing. The dialog is made non-cancelable,
     * so only dismissProgressDialog closes it.
     */
    public void showProgressDialog(HwProgressDialogInterface progressDialog, String message) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs on the UI thread. Example: remainingDays 5 picks the plural form for 5 and shows the
     * countdown; 31 hides the notice; 0 or a negative value shows the expired text and notifies
     * the handler, which must then be non-null.
     */
    public final void showRemainingDaysNotice(Handler handler) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView noticeTextView = rootView.findViewById(R.id.tv_abnormal_notice);
                if (remainingDays > 30) {
                    abnormalNoticeLayout.setVisibility(View.GONE);
                } else if (remainingDays <= 0) {
                    showAbnormalNotice(null);
                    // Message 39 with no payload goes to the handler's target, so the owner of
                    // that handler can react to the expired state.
                    handler.obtainMessage(39, null).sendToTarget();
                } else {
                    String noticeStr = context.getResources()
                        .getQuantityString(R.plurals.transportation_nol_card_expire_new_global,
                            remainingDays, remainingDays,
                            context.getResources().getString(R.string.transportation_card_recharge_global));
                    noticeTextView.setText(noticeStr);
                    noticeTextView.setContentDescription(noticeStr);
                    // A visible unfinished-order notice takes precedence over the countdown, so
                    // the abnormal notice is not shown on top of it.
                    if (unfinishedNoticeLayout.getVisibility() == View.GONE) {
                        abnormalNoticeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Nol cards (matched by the type-five check) colour the balance with wallet_color_8 when the
     * formatted text contains a minus sign, and wallet_color_primary otherwise. Other cards prefix
     * the content description with the credit title for no-prepay issuers and the balance title
     * otherwise.
     */
    public void updateBalance(String balance, CurrencyBean currency, String issuerId) {
        this.balance = balance;
        if (IssuerInfoUtils.isCardTypeFiveById(context, issuerId)) {
            String formattedBalance = formatBalance(this.balance, currency);
            nolBalanceText.setTextColor(formattedBalance.contains("-")
                ? context.getResources().getColor(R.color.wallet_color_8)
                : context.getResources().getColor(R.color.wallet_color_primary));
            nolBalanceText.setText(formattedBalance);
            nolBalanceText.setContentDescription(context.getString(R.string.nfc_bus_card_balance) + formattedBalance);
        } else {
            if (!balanceUnsupported){
                setBalanceText(this.balance,currency);
            }
            if (IssuerInfoUtils.isNoPrePayCardById(context, issuerId)) {
                balanceText.setContentDescription(context.getString(R.string.transportation_credit) + formatBalance(this.balance, currency));
            } else {
                balanceText.setContentDescription(context.getString(R.string.nfc_bus_card_balance) + formatBalance(this.balance, currency));
            }
        }
    }

    /**
     * A null or empty status falls back to the expired text; showing this notice always hides the
     * unfinished-order notice.
     */
    public final void showAbnormalNotice(String abnormalStatus) {
        TextView abnormalNoticeText = rootView.findViewById(R.id.tv_abnormal_notice);
        if (TextUtils.isEmpty(abnormalStatus)) {
            abnormalStatus = context.getString(R.string.transportation_nol_card_expired_new_global);
        }
        abnormalNoticeText.setText(abnormalStatus);
        abnormalNoticeText.setContentDescription(abnormalStatus);
        abnormalNoticeLayout.setVisibility(View.VISIBLE);
        unfinishedNoticeLayout.setVisibility(View.GONE);
    }

    /**
     * ticketInfo must be non-null. When its product name maps to a known plan, the buy button is
     * tagged with it. In that case expiredStatus picks the end date with the expiry string, or the
     * start date with the effective string. An unknown plan shows generic product text.
     */
    public void showTicketInfo(NolTrafficTicketInfo ticketInfo, String buyButtonText, boolean expiredStatus) {
        productLoadProgress.setVisibility(View.GONE);
        productNameText.setVisibility(View.VISIBLE);
        productExpiryText.setVisibility(View.VISIBLE);
        buyButton.setText(buyButtonText);
        String ticketPlanName = EnumNolTicketName.getTicketNameByKey(context, ticketInfo.getProductName());
        if (TextUtils.isEmpty(ticketPlanName)) {
            LogC.infoWithFlag(TAG, " NolTrafficTicketInfo is Null or query NolTrafficTicketInfo has Expect", false);
            productNameText.setText(context.getResources().getString(R.string.transportation_nol_card_product_type)
                .toLowerCase(Locale.getDefault()));
            productExpiryText.setText(context.getResources().getString(R.string.transportation_nol_card_product_des));
        } else {
            buyButton.setTag(ticketInfo);
            productNameText.setText(ticketPlanName);
            String expiryText;
            if (expiredStatus) {
                expiryText = String.format(Locale.ROOT, context.getString(R.string.transportation_nol_card_ticket_expiry_date),
                    NolTransferDataUtil.formatDisplayDate(context, ticketInfo.getValidityEndDate()));
            } else {
                expiryText = String.format(Locale.ROOT, context.getString(R.string.transportation_ticket_effective_date),
                    NolTransferDataUtil.formatDisplayDate(context, ticketInfo.getValidityStartDate()));
            }
            productExpiryText.setText(expiryText);
        }
    }

    /**
     * Nol cards are left untouched. For other cards, only the status at index 0 is read, and a
     * null, zero or unrecognised value shows the placeholder "— —".
     */
    public void updateStationStatus(String issuerId, String cardInStatus, String swipeCardTime,
                                    CardDetailPageAdapter detailPageAdapter, View.OnClickListener infoClickListener) {
        if (IssuerInfoUtils.isCardTypeFiveById(context, issuerId)) {
            return;
        }
        Integer number = BusCardCommonUtil.getStationStatusByIndex(cardInStatus, 0);
        // An empty swipe text means the value matched neither the in-station nor the out-station
        // constant.
        if (number == null || number.intValue() == 0 || getSwipeNoticeText(number).isEmpty()) {
            detailPageAdapter.setStatusInfo("— —", infoClickListener, issuerId);
        } else {
            LogC.infoWithFlag(TAG, " updateStationStatus has in out status", false);
            String inStationStatus = buildInStationStatus(number, issuerId, getSwipeNoticeText(number), swipeCardTime);
            detailPageAdapter.setStatusInfo(inStationStatus, infoClickListener, issuerId);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeat click on the same view within 1000 ms is dropped. Next, if the stored
        // supportCountryCd value contains the issuer id as a substring, only the service-name
        // dialog is shown. Every return path records the click exactly once.
        int id = v.getId();
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(id, 1000)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        String countryCode = WalletCardInfoDBManager.getInstance(context).getCardInfoValue("supportCountryCd");
        if (!TextUtils.isEmpty(countryCode) && cardItem != null && countryCode.contains(cardItem.getIssueId())) {
            String message = context.getString(R.string.wallet_service_name,
                FetchAgreementHelper.getLocalizedText(AccountManager.getInstance().getAccountInfo().getServiceCountryCode()));
            HwDialogUtil.showConfirmDialog(context, message);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (id == R.id.btn_card_product_buy) {
            if (cardItem == null) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The dialog is shown before the query starts; unfinishedOrderCallback dismisses it
            // unless the result asks for a retry.
            showProgressDialog(progressDialog, context.getString(R.string.nfc_loading));
            CardOperateLogicApi cardOpeApi = LogicApiFactory.createCardOperateLogicApi(context);
            cardOpeApi.handleUnfinishedOrderWithFlag(cardItem.getIssueId(), 13, false,
                unfinishedOrderCallback, "");
        }
        if (id == R.id.btn_nol_card_top_up) {
            Intent intent = new Intent(context, TransportationCardRechargeActivity.class);
            SafeIntent intent2 = new SafeIntent(intent);
            ActivityUtil.setIntentPackage(intent2, context.getPackageName());
            intent2.putExtra("issuerId", cardItem.getIssueId());
            // The balance is encrypted before it is placed in the recharge intent.
            intent2.putExtra("card_balance", CommonAegisAESManager.getInstance().encryptAegisPersistentString(balance));
            SafeStartTransActivityUtil.safeStartActivity(context, intent2);
        }
        if (id == R.id.credit_info) {
            if (context instanceof Activity) {
                Context applicationContext = BaseCommonContext.getContext();
                String description = applicationContext.getString(R.string.transportation_check_support_cards);
                String tips = NoPrePayCardUtil.getCreditTips(cardItem.getIssueId());
                // The message is the issuer's credit tips followed by the description. The
                // description is also the link text, so that trailing part opens the support page.
                HwDialogUtil.DialogParams params = new HwDialogUtil.DialogParams()
                    .setTitle(applicationContext.getString(R.string.transportation_credit_title))
                    .setMessage(tips + description)
                    .setLinkText(description)
                    .setLinkListener(view -> {
                        openSupportPage(view);
                    })
                    .setPositiveText(applicationContext.getString(R.string.wb_ok))
                    .setPositiveListener(new HwDialogUtil.DialogDismiss());
                HwDialogUtil.showDialogWithParams((Activity) context, params);
            }
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (id == R.id.ll_unfinished_ticket_notice) {
            openTicketList(200);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The button stays visible but is dimmed to 38% opacity and no longer accepts clicks.
     */
    public final void disableButton(HwButton button) {
        if (button == null) {
            return;
        }
        button.setAlpha(0.38f);
        button.setClickable(false);
    }

    public void disableActionButtons() {
        disableButton(topUpButton);
        disableButton(buyButton);
    }

    public void dismissProgressDialog(HwProgressDialogInterface progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null currency formats with "¥"; otherwise the currency's own symbol is used.
     */
    public final String formatBalance(String balance, CurrencyBean currency) {
        return currency == null
            ? TransportMoneyUtil.getInstance().formatMoneyWithSymbol(balance, "¥")
            : TransportMoneyUtil.getInstance().formatMoneyWithSymbol(balance, currency.getCurrencySymbol());
    }

    /**
     * Starts from the product text and resets the level. Only an in-station value adds an age
     * suffix, measured from the cached swipe time. Example: a swipe two days ago gives 172,800,000
     * ms, which is at least a day but under a week, so the one-day text is added and the level
     * becomes STATUS_ONE_DAY. A swipe two hours ago adds nothing.
     */
    public final String buildInStationStatus(Integer dataType, String issuerId, String productNameStr, String swipeCardTime) {
        StringBuilder status = new StringBuilder();
        status.append(productNameStr);
        inStationLevel = 0;
        if (dataType != null && dataType.intValue() == CardStationStatusReader.STATUS_IN_STATION.intValue()) {
            long swipeSuccessTimeMillis = BusCardSwipeNotificationUtil.getAndRefreshSwipeSuccessTimeByCache(context,issuerId,swipeCardTime);
            // A zero swipe time means no recorded swipe, so the bare in-station text is returned
            // and the level stays STATUS_NONE.
            if (swipeSuccessTimeMillis==0) {
                LogC.info(TAG, "issuerId is " + issuerId + "，inStation time is " + swipeSuccessTimeMillis);
                return status.toString();
            }
            // Math.abs below makes a swipe time in the future count by its distance from now as
            // well.
            long difference = System.currentTimeMillis() - swipeSuccessTimeMillis;
            LogC.info(TAG, "start to Calculate time difference :" + Math.abs(difference));
            if (Math.abs(difference) >= WEEK_MILLIS) {
                status.append(context.getResources().getString(com.huawei.base.R.string.transportation_card_status_in_one_week, "1"));
                inStationLevel = STATUS_ONE_WEEK;
            } else if (Math.abs(difference) >= DAY_MILLIS) {
                status.append(context.getResources().getString(com.huawei.base.R.string.transportation_card_status_in_one_day, "1"));
                inStationLevel = STATUS_ONE_DAY;
            } else if (Math.abs(difference) >= THREE_HOURS_MILLIS) {
                status.append(context.getResources().getString(com.huawei.base.R.string.transportation_card_status_in_three_hours, "3"));
                inStationLevel = STATUS_THREE_HOURS;
            }
            // Any timed-out in-station status is reported once per build, so repeated refreshes
            // report again.
            if (inStationLevel != STATUS_NONE) {
                BusCardCommonUtil.reportOperationResult(issuerId, "Transportation_Function_InStatus_Announce",
                    "TrafficCard issuerId is " + issuerId + ",status is in station and time out, from HomeFragment HomeLocalCardInfoManage getCardInStatusContent()");
            }
        }
        return status.toString();
    }

    /**
     * Uses the level from the last buildInStationStatus. It returns an empty string for
     * STATUS_NONE and leaves out the phone sentence when the issuer has no service number.
     */
    public String getInStationNotice() {
        String serviceTel = BusCardUtils.getServiceTel(cardItem.issueId);
        String serviceNumberText = "";
        if (!TextUtils.isEmpty(serviceTel)) {
            serviceNumberText = BaseCommonContext.getContext().getString(R.string.transportation_service_tel, serviceTel);
        }
        String inStatusNotice = "";
        if (getInStationLevel() == STATUS_THREE_HOURS) {
            inStatusNotice = context.getString(R.string.transportation_card_status_in_three_hours_notice_new, "3", serviceNumberText);
        } else if (getInStationLevel() == STATUS_ONE_DAY) {
            inStatusNotice = context.getString(R.string.transportation_card_status_in_one_day_notice_new, "1", serviceNumberText);
        } else if (getInStationLevel() == STATUS_ONE_WEEK) {
            inStatusNotice = context.getString(R.string.transportation_card_status_in_one_week_notice_new, "1", serviceNumberText);
        }
        return inStatusNotice;
    }

    /**
     * Any value other than the in-station or out-station constant, or null, yields an empty
     * string, which updateStationStatus treats as no status.
     */
    public final String getSwipeNoticeText(Integer dataType) {
        String result = "";
        if (dataType != null) {
            if (dataType.intValue() == CardStationStatusReader.STATUS_IN_STATION.intValue()) {
                result = context.getResources().getString(R.string.swipe_card_notice_in);
            }
            if (dataType.intValue() == CardStationStatusReader.STATUS_OUT_STATION.intValue()) {
                result = context.getResources().getString(R.string.swipe_card_notice_out);
            }
        }
        return result;
    }

    public int getInStationLevel() {
        return inStationLevel;
    }

    /**
     * Picks the text view matching the layout chosen by setCardItem.
     */
    public TextView getBalanceView() {
        if (isNolCard) {
            return nolBalanceText;
        }
        return balanceText;
    }

    public void setBalance(String balance, CurrencyBean currency, String issuerId) {
        updateBalance(balance, currency, issuerId);
    }

    public void showBalanceView() {
        showBalanceState();
    }

    public boolean needQueryChipBalance() {
        return needsCardStatusQuery();
    }
}
