/*
 * Shows the pay types for a transport-card payment, either inline or inside a semi-modal cashier
 * dialog, and turns the user's choice into a method code that it hands to the host activity's
 * PayMethodCallback. Setup runs through onCreate, which reads TrafficPaymentInfo from the
 * arguments, then onCreateView, which builds PayInfoManager and the views and then calls
 * setupPayMethods. setupPayMethods builds the list in order: pre-pay types, swipe-recharge
 * reordering, folding by dictionary strategies, the adapter, a default position chosen from
 * channel coupons, and the hwpay view wiring. Each change of selection or coupon goes back through
 * selectPayType and PayInfoManager to recompute the amount shown. Fold decisions arrive on
 * dictionary callbacks and reach the thread that is waiting through channelFoldResult, guarded by
 * LOCK; the static card fields set by newInstance are shared by every instance.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.adapter.SelectPayMethodAdapter;
import com.huawei.nfc.carrera.ui.bus.model.ChangePayChannelEvent;
import com.huawei.nfc.carrera.ui.bus.model.SwipeRechargeChangeEvent;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayView;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.ui.bus.widget.TransportCashierDialogCustom;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CollapsePayTypeStrategyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;
import com.huawei.wallet.transportationcard.function.recharge.china.CollapsePayTypeStrategyInfo;
import com.huawei.wallet.transportationcard.function.recharge.china.CollapsePayTypeStrategySwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.LastPaychannelInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment to select the pay method.
 */
public class SelectPayMethodFragment extends BusBaseAppFragment
        implements View.OnClickListener, View.OnTouchListener {
    /**
     * Bundle key under which newInstance stores the TrafficPaymentInfo that onCreate reads back.
     */
    public static final String ARG_TRAFFIC_PAYMENT_INFO = "trafficPaymentInfo";

    /**
     * Saved-state key for swipeRechargePayList, written in onSaveInstanceState and read in
     * restoreState.
     */
    public static final String ARG_SWIPE_RECHARGE_PAY_LIST = "mSwipeRechargePayList";

    /**
     * Saved-state key for the last pay page tip text, so updatePayPageTip can fall back to it
     * after recreation.
     */
    public static final String ARG_PAY_PAGE_TIP_CONTENT_CONFIG = "payPageTipContentConfig";

    /**
     * Dictionary group and item keys used by requestCancelTips to fetch the swipe-recharge cancel
     * hint.
     */
    public static final String TRANSPORT_CARD_SWIPE_RECHARGE_KEY = "transport_card_swipe_recharge";

    public static final String CANCEL_ENABLE_TIPS_KEY = "is_cancel_enable_tips";

    /**
     * Sentinel for payMethodCode meaning no explicit method is chosen; several checks treat it
     * like code 18 when deciding whether to pre-check the hwpay view.
     */
    public static final int PAY_TYPE_UNSET = -99;

    /**
     * Adapter position meaning the standalone hwpay view instead of a list row; being negative, it
     * never collides with a row index.
     */
    public static final int POSITION_HW_PAY = -1;

    /**
     * Returned by the position finders when nothing matches, kept distinct from POSITION_HW_PAY so
     * that "no match" and "hwpay" can be told apart.
     */
    public static final int POSITION_NONE = -2;

    public static final int POSITION_FIRST = 0;

    public static final int POSITION_DEFAULT = POSITION_FIRST;

    public static final String TAG = "SelectPayMethodFragment";

    /**
     * The static fields below are written by newInstance and are shared by every instance, so
     * creating another fragment overwrites the values an earlier one reads.
     */
    public static int preOrderType;

    public static String balance;

    public static String cardAid;

    public static String issuerId;

    public static boolean isShowAsDialog = false;

    /**
     * Pay types that stay visible in soft fold mode; applyCollapseStrategy fills it, adding
     * "hwpay" first once the switch check passes.
     */
    public final ArrayList<String> softHiddenChannels = new ArrayList<>();

    /**
     * Pay types that stay visible when folding for auto recharge; applyAutoRechargeHidden folds
     * every other type.
     */
    public final ArrayList<String> autoRechargeHiddenChannels = new ArrayList<>();

    /**
     * Working list of pay types; sorting, folding and swipe-recharge reordering all act on it
     * before it is handed to the adapter.
     */
    public ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();

    public SelectPayMethodFragment.PayMethodCallback payMethodCallback;

    public ListView channelListView;

    public View contentView;

    public SelectPayMethodAdapter payMethodAdapter;

    public LinearLayout channelSelectLayout;

    public Button rechargeButton;

    public LinearLayout payPageTipLayout;

    public TextView payPageTipText;

    public View customTitleView;

    public HuaweiPayView huaweiPayView;

    public HuaweiPayViewManager huaweiPayViewManager;

    public View.OnClickListener huaweiPayClickListener;

    public PayInfoManager payInfoManager;

    public SelectPayMethodFragment.GetPayResultBack payResultBack;

    public Activity activity;

    public Dialog dialog;

    public HwDialogInterface hwDialog;

    /**
     * Channel groups from the payment info; PayChannelUtil picks one of them by swipe mode and,
     * for coupon choices, by amount.
     */
    public List<PayChannel> payChannelList;

    public String payPageTipContent;

    /**
     * Snapshot supplied by the host through setOriginalPayTypes; restoreOriginalPayTypes clones it
     * back into payTypeList.
     */
    public ArrayList<PayTypeInfo> originalPayTypes;

    /**
     * Coupon channel for this payment; when non-null, the names of its channel infos are the pay
     * types that carry a coupon.
     */
    public PayChannel payChannel;

    public ServiceCouponInfo serviceCouponInfo;

    /**
     * Pay type names separated by '&', used only when the list from the payment info is empty.
     */
    public String prePayTypes = "";

    public TrafficPaymentInfo trafficPaymentInfo = null;

    /**
     * Last status given to setPayStatus; status 8 replaces the countdown with a random 5 to 10
     * second one.
     */
    public int payStatus = -1;

    /**
     * Set when, with swipe recharge checked, the user picks a type without swipe support;
     * toggleSwipeRecharge clears it again when a supporting type is picked.
     */
    public boolean isSwipeRechargeSelected = false;

    /**
     * Explicit method code, PAY_TYPE_UNSET until something sets it; when swipe recharge is
     * supported, checkPayMethodSelected uses it directly.
     */
    public int payMethodCode = PAY_TYPE_UNSET;

    /**
     * Set by updateWechatHidden; removeUnsupportedPayTypes then drops the "wechat" entry.
     */
    public boolean wechatHidden = false;

    /**
     * Pay types configured for swipe recharge, kept across recreation so applySwipeRechargeList
     * can fall back to it when the config lookup returns nothing.
     */
    public List<String> swipeRechargePayList = new ArrayList<>();

    /**
     * Result of getHiddenChannelsByDmp, which can be null as well as empty.
     */
    public ArrayList<String> hardHiddenChannels = new ArrayList<>();
    public int customAmountMin;
    public int customAmountMax;

    public ScrollView channelScrollView;

    public NolCardTicketInfo nolCardTicketInfo;

    /**
     * Set only by setNolCardTicketInfo; it gates both reading the ticket in onCreate and adding
     * the "rtaWallet" entry.
     */
    public boolean hasNolCardInfo;

    /**
     * Tip text chosen by the position finders; refreshSelectionAndPay shows it only when it is
     * non-empty.
     */
    public String tipMessage;

    /**
     * Set when computeDefaultPosition moves the selection, so the async card query in
     * bindBankCardCheck does not override that choice.
     */
    public boolean defaultPositionChanged;

    public boolean haveCoupon;

    /**
     * swipeRechargeChecked means swipe recharge is switched on for this payment;
     * supportSwipeRecharge means the card supports it. Most branches need both.
     */
    public boolean swipeRechargeChecked;

    public boolean supportSwipeRecharge;

    /**
     * Code passed to onPayRequested; checkPayMethodSelected, refreshSelectionAndPay and
     * setupPayMethodAdapter overwrite it.
     */
    public int selectedPayMethod = 2;

    /**
     * Countdown that disables the pay button; initView creates a 22 second one and setPayStatus
     * may replace it.
     */
    public CountDownTime countDownTime;
    /**
     * Tri-state fold result: null while a dictionary request is pending, then true or false as
     * written by notifyChannelFoldDone under LOCK.
     */
    public Boolean channelFoldResult = null;
    /**
     * Set once hwpay payment types load; it is passed to showAllPayMethods and gates
     * restoreOriginalPayTypes.
     */
    public boolean isBankCardChecked = false;
    /**
     * True when "hwpay" is among the swipe-recharge pay types; it then counts as swipe-capable in
     * onHwPayOptionSelected.
     */
    public boolean hwPayInSwipeRecharge = false;

    /**
     * Zero-length array used only as the monitor for the fold hand-off between the dictionary
     * callbacks and the waiting setup thread.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Analytics event id and map key reported when the fold item is tapped.
     */
    public static final String REPORT_EVENT_ID = "02010102";

    public static final String REPORT_KEY_CLICK_OR_SHOW = "clickOrShow";

    /**
     * Builds the fragment with the payment info in its arguments and copies the card fields into
     * the shared statics before onCreate runs.
     */
    public static SelectPayMethodFragment newInstance(
            TrafficPaymentInfo trafficPaymentInfo, boolean isShowAsDialog) {
        SelectPayMethodFragment fragment = new SelectPayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TRAFFIC_PAYMENT_INFO, trafficPaymentInfo);
        fragment.setArguments(bundle);
        // An aid that StringUtil.isEmpty(..., true) treats as empty is stored as null, so the null
        // checks in handleOpenedCard and handleMissingCardInfo treat it as absent; the issuer id
        // gets the same treatment.
        cardAid =
                StringUtil.isEmpty(trafficPaymentInfo.getmAid(), true)
                        ? null
                        : trafficPaymentInfo.getmAid();
        issuerId =
                StringUtil.isEmpty(trafficPaymentInfo.getIssuerId(), true)
                        ? null
                        : trafficPaymentInfo.getIssuerId();
        // Static, so one call to newInstance decides dialog mode for every instance until the next
        // call.
        SelectPayMethodFragment.isShowAsDialog = isShowAsDialog;
        preOrderType = trafficPaymentInfo.getPreOrderType();
        balance = trafficPaymentInfo.getBalance();
        return fragment;
    }

    /**
     * Works in either order: if the view already exists the manager and listener are forwarded
     * now, otherwise setupHwPayView passes them once the view is built.
     */
    public void setHuaweiPayManager(HuaweiPayViewManager huaweiPayFragment, View.OnClickListener onClickListener) {
        this.huaweiPayViewManager = huaweiPayFragment;
        this.huaweiPayClickListener = onClickListener;
        if (huaweiPayView != null) {
            huaweiPayView.setHwPayManagerNListener(
                    this.huaweiPayViewManager, this.huaweiPayClickListener);
        }
    }

    /**
     * payInfoManager is created in onCreateView, so this must be called after the view exists.
     */
    public void setRateData(RateData rateData) {
        payInfoManager.setRateData(rateData);
    }

    /**
     * Get the selected payment method type.
     *
     * @return SupportPaymentType
     */
    public SupportPaymentType getSelectedPaymentType() {
        // huaweiPayView exists only after initView, so callers such as getHwPayCouponAmount check
        // it for null first.
        return huaweiPayView.getSelectedPayment();
    }

    /**
     * Blocks outside-tap and back dismissal and shows the dialog right away, since onCreateDialog
     * returns it already showing.
     */
    private void initDialog() {
        if (hwDialog == null) {
            LogC.errorWithFlag(
                    TAG,
                    "initDialog but hwDialog is null",
                    false);
            return;
        }
        // click outside the window and pressing the return key are disabled.
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
    }

    /*
     * listen to touches on the channel list and clicks on the recharge button
     */
    private void initListener() {
        // Touches on the list go to onTouch; clicks on the pay button go to onClick.
        channelListView.setOnTouchListener(this);
        rechargeButton.setOnClickListener(this);
    }

    /**
     * Returning true for ACTION_MOVE swallows drags before the ListView sees them, so it does not
     * scroll by itself; taps and other actions still pass through.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // consume move events on the channel list
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * initialize view.
     *
     * @param parent parent
     */
    private void initView(View parent) {
        // Looks up every view that later methods use, so this must run before setupPayMethods.
        channelSelectLayout = (LinearLayout) parent.findViewById(R.id.ll_hwpay_channel_select);
        // The black background is applied only inline in dark theme; in dialog mode the dialog
        // keeps its own background.
        if (BaseActionBarUtil.isDarkTheme(activity) && !isShowAsDialog) {
            channelSelectLayout.setBackgroundColor(
                    BaseCommonContext.getContext().getColor(R.color.black_color));
        }
        rechargeButton = (Button) parent.findViewById(R.id.huaweipay_recharge);
        // In landscape the button gets a minimum width of a third of the screen;
        // onConfigurationChanged applies this again on rotation.
        setRechargeButtonMinWidth(rechargeButton);
        channelListView = (ListView) parent.findViewById(R.id.hwpay_channel_select_listview);
        payPageTipLayout = (LinearLayout) parent.findViewById(R.id.ll_pay_page_tip);

        if (activity != null && BaseActionBarUtil.isDarkTheme(activity)) {
            payPageTipLayout.setBackgroundResource(R.drawable.pay_page_tip_bg);
        }

        payPageTipText = (TextView) parent.findViewById(R.id.tv_pay_page_tip_content);
        huaweiPayView = (HuaweiPayView) parent.findViewById(R.id.huawei_pay_view);
        // 22000 ms with 200 ms ticks; passing true lowers totalTime to 20000, so ticks in the
        // first two seconds leave the button text unchanged.
        countDownTime = new SelectPayMethodFragment.CountDownTime(22000, 200, true);
        channelScrollView = (ScrollView) parent.findViewById(R.id.hwpay_channel_select);

        adjustChannelLayout();
    }

    /**
     * adjust layout of channelSelectLayout.
     */
    private void adjustChannelLayout() {
        // Below API 21 the safe-side padding and scrollbar changes are skipped entirely.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        // Zero padding plus the safe-side insets that UiUtil adds, so content avoids screen
        // cut-outs.
        UiUtil.setPaddingWithSafeSide(channelSelectLayout, 0, 0, 0, 0);
        if (isShowAsDialog) {
            channelScrollView.setVerticalScrollBarEnabled(false);
            channelListView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Fills selectedPayMethod and reports whether payment may proceed, checking in order: an
     * explicit code in swipe mode, then the hwpay view, then the selected list row. Example: with
     * the adapter at POSITION_HW_PAY and no explicit code, the result is 18 and true.
     */
    public final boolean checkPayMethodSelected() {
        if (PAY_TYPE_UNSET != payMethodCode && supportSwipeRecharge) {
            selectedPayMethod = payMethodCode;
            return true;
        }

        if (payMethodAdapter.getSelectedPosition() == POSITION_HW_PAY) {
            selectedPayMethod = 18;
            return true;
        }

        PayTypeInfo itemInfo = payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition());

        if (itemInfo == null) {
            LogC.info(TAG, "onClick, getItem is null");
            return false;
        }
        // A version check runs only when a coupon channel exists, because getSelectedChannelValue
        // needs payChannel; it returns false after showing the update dialog.
        if (payChannel != null) {
            if (BusCardCommonUtil.isNeedCheckVersion(getSelectedChannelValue(), activity)) {
                BusCardCommonUtil.showUpdateDialog(activity);
                return false;
            }
        }
        // Maps the selected row's pay type name to its numeric code through PayChannelUtil.
        selectedPayMethod =
                PayChannelUtil.getChannelCode(payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition()).getPayType());
        return true;
    }

    /**
     * 当前支付类型中选中的支付渠道
     *
     * @return selectValue
     */
    public final String getSelectedChannelValue() {
        // Needs payChannel to be non-null. Returns the id of the channel info whose name equals
        // the selected row's pay type, or "" when none matches.
        List<PayChannelInfo> channelList = payChannel.getChannelInfos();
        String result = "";
        for (PayChannelInfo channelInfo : channelList) {
            if (TextUtils.equals(channelInfo.getName(),
                    payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition()).getPayType())) {
                result = channelInfo.getId();
                break;
            }
        }
        return result;
    }

    /**
     * Closes the dialog, then reports the click for analytics.
     */
    @HAInstrumented
    public final void onCloseClick(View view) {
        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Inflates the dialog title that holds the close button and wires it to onCloseClick;
     * onCreateDialog attaches it.
     */
    public final void initDialogTitle() {
        customTitleView =
                LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_channel_select_dialog_title, null);
        ImageView closeView = customTitleView.findViewById(R.id.close_dialog);

        if (customTitleView == null) {
            return;
        }

        closeView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Routes adapter row taps to onPayMethodItemClick.
     */
    public final void bindItemClickListener() {
        payMethodAdapter
                .setOnItemClickListener(
                        this::onPayMethodItemClick);
    }

    /**
     * Handles a tap on the hwpay view (POSITION_HW_PAY) or on a list row. The fold row expands the
     * list and returns without selecting; any other row unchecks the hwpay view, may toggle swipe
     * mode, and then selects its pay type.
     */
    public final void onPayMethodItemClick(int position) {
        PayTypeInfo payTypeInfo;
        // The hwpay view is checked only when hwpay is supported and the view is showing, but the
        // type is set to "hwpay" either way.
        if (position == POSITION_HW_PAY) {
            if (trafficPaymentInfo.isSupportHwPay() && huaweiPayView.getVisibility() == View.VISIBLE) {
                huaweiPayView.setChecked(true);
            }
            payTypeInfo = new PayTypeInfo();
            payTypeInfo.setPayType("hwpay");
        } else {
            payTypeInfo = payMethodAdapter.getItem(position);
            if (payTypeInfo == null) {
                return;
            }
            // the fold item expands the hidden pay types
            if (payTypeInfo.isFoldItem()) {
                BaseHianalyticsUtil.reportEvent(REPORT_EVENT_ID, 2, "01");
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                reportMap.put(REPORT_KEY_CLICK_OR_SHOW, "01");
                WalletReportUtil.report(REPORT_EVENT_ID, reportMap);
                // Shows the folded rows, then reselects whatever row the adapter now has, so the
                // amount is recomputed for it.
                payMethodAdapter.showAllPayMethods(isBankCardChecked);
                updateSelectedPayType();
                // Records that the list is now unfolded, so later fold checks see false.
                channelFoldResult = false;
                return;
            }
            huaweiPayView.setChecked(false);
            toggleSwipeRecharge(payTypeInfo);
        }
        selectPayType(payTypeInfo.getPayType());
    }

    /**
     * Redraws the list after adapter data changes, such as the new hint from showCancelTips.
     */
    public final void notifyAdapterChanged() {
        payMethodAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the update onto the UI thread because it touches views and the adapter.
     */
    public final void updateBankCardState(List<CardListItem> cardList, SelectPayMethodAdapter adapter) {
        UIUtil.runOnUiThread(() -> updateBankCardUi(cardList, adapter));
    }

    /**
     * True when any card in the list has card group 1; false for a null or empty list.
     */
    public final boolean hasBankCard(List<CardListItem> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return false;
        }
        for (CardListItem card : cardList) {
            if (card.getCardGroup() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a qualifying bank card the first row is selected and the hwpay view is unchecked;
     * without one, the hwpay view is checked and selected.
     */
    public final void updateBankCardUi(List<CardListItem> cardList, SelectPayMethodAdapter adapter) {
        boolean bankCardExist = hasBankCard(cardList);
        LogC.infoWithFlag(TAG, "have bankCard " + bankCardExist, false);
        huaweiPayView.setChecked(!bankCardExist);
        adapter.setSelectedPosition(bankCardExist ? POSITION_DEFAULT : POSITION_HW_PAY);
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides whether hwpay starts selected. A coupon channel decides on its own, and selects
     * hwpay only when its first channel info is hwpay; otherwise a bound hwpay bank card selects
     * hwpay; otherwise the payable cards are queried asynchronously.
     */
    public final void bindBankCardCheck(SelectPayMethodAdapter adapter) {
        LogC.infoWithFlag(TAG, "bindBankCardCheck begin", false);
        if (adapter == null) {
            LogC.info(TAG, "payMethodAdapter is null");
            return;
        }
        if (payChannel != null) {
            LogC.info(TAG, "channel coupons exist.");
            if (isHwPayChannelCoupon()) {
                LogC.info(TAG, "hw pay channel coupons exist.");
                adapter.setSelectedPosition(POSITION_HW_PAY);
                huaweiPayView.setChecked(true);
            }
            return;
        }

        if (CommonUtil.hasHwPayBankCard()) {
            LogC.info(TAG, "huaweiPay exist bind bank card.");
            adapter.setSelectedPosition(POSITION_HW_PAY);
            huaweiPayView.setChecked(true);
            return;
        }

        LogC.info(TAG, "bindBankCardCheck queryPayableCardInfoList");
        // Unchecked first so the view does not look selected while the async query is pending.
        huaweiPayView.setChecked(false);
        Router.getCardInfoManager(BaseCommonContext.getContext())
                .queryPayableCardsAsync(
                        new QueryPayableCardCallback() {
                            @Override
                            public void queryPayableCardCallback(List<CardListItem> cardList) {
                                // After async request is returned,
                                //   determine whether the default selection has changed
                                if (defaultPositionChanged) {
                                    LogC.info(TAG, "defaultPositionChange");
                                    return;
                                }

                                // The error callback only logs, so on failure the view stays
                                // unchecked as set above.
                                updateBankCardState(cardList, adapter);
                            }

                            @Override
                            public void queryPayableError(int error) {
                                LogC.errorWithFlag(TAG, "queryPayableError, errorCode :" + error, false);
                            }
                        });
    }

    /**
     * Hands an issuer with a card already opened to the unfinished-order flow. The host activity
     * must implement QueryAndHandleUnfinishedOrderCallback; if it does not, the cast fails and the
     * call is only logged.
     */
    public final void queryUnfinfishedOrders(TACardInfo mTaCardInfo) {
        LogC.info(TAG, "SelectPayMethodFragment card has opened and click pay again");
        String queryMessage =
                "Use queryAndHandleUnfinfishedOrders, because back to the view after open card, "
                        + "card issue is "
                        + issuerId
                        + ", card status is "
                        + mTaCardInfo.getCardStatus()
                        + ", from "
                        + "BindBusCardAddActivity";
        CardOperateLogicApi cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(activity);
        try {
            cardOperateLogicApi.handleUnfinishedOrderWithFlag(
                    issuerId,
                    2,
                    true,
                    (QueryAndHandleUnfinishedOrderCallback) activity,
                    queryMessage);
        } catch (ClassCastException e) {
            LogC.error(TAG, "queryAndHandleUnfinfishedOrders occur ClassCastException");
        }
    }

    /**
     * Returns true only when the aid and issuer are set and the TA store knows the card; the
     * unfinished-order query then runs after the NFC check and onClick stops there instead of
     * paying.
     */
    public final boolean handleOpenedCard() {
        if (cardAid != null && issuerId != null) {
            TACardInfo mTaCardInfo =
                    WalletTaManager.getOrInitInstance(activity).queryCardByWalletId(cardAid);
            LogC.info(TAG, "SelectPayMethodFragment , mAid and mIssuerId is not null");
            if (mTaCardInfo != null) {
                Router.getInstance(getActivity())
                        .checkNfcAndRun(activity, () -> queryUnfinfishedOrders(mTaCardInfo));
                LogC.info(TAG, "SelectPayMethodFragment card has opened success");
            } else {
                LogC.info(TAG, "SelectPayMethodFragment , mTaCardInfo is null");
                return false;
            }
            return true;
        } else {
            LogC.info(TAG, "SelectPayMethodFragment , mAid and mIssuerId is null");
            return false;
        }
    }

    public static boolean isShowAsDialog() {
        return isShowAsDialog;
    }

    /**
     * setCardInfo.
     *
     * @param trafficPaymentInfo trafficPaymentInfo
     */
    public void setTrafficPaymentInfo(TrafficPaymentInfo trafficPaymentInfo) {
        this.trafficPaymentInfo = trafficPaymentInfo;

        // PayInfoManager exists only after onCreateView; before then only the fields below change.
        if (payInfoManager != null) {
            payInfoManager.updatePaymentInfo(hasNolCardInfo, trafficPaymentInfo);
        }

        // The coupon channel and service coupon are re-read from the new info, so the position
        // finders see the new coupons.
        this.payChannel = trafficPaymentInfo.getmPayChannel();
        this.serviceCouponInfo = trafficPaymentInfo.getServiceCouponInfo();
    }

    /**
     * Stores the new amounts on the payment info and redraws them with the current hwpay coupon
     * amount. A null payment info finishes the host activity instead.
     */
    public void setPay(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount) {
        if (trafficPaymentInfo == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        LogC.info(TAG, "setPay");
        trafficPaymentInfo.setPremount(premount);
        trafficPaymentInfo.setPreOriginalAmount(preOriginalAmount);
        trafficPaymentInfo.setCouponMoney(couponMoney);
        trafficPaymentInfo.setHaveCoupon(haveCoupon);
        this.haveCoupon = haveCoupon;
        if (payInfoManager != null) {
            payInfoManager.refreshAmount(haveCoupon, getHwPayCouponAmount());
        }
    }

    /**
     * The range a custom open-card amount may take, as the opening page configured it.
     */
    public void setAmountRange(int minAmount, int maxAmount) {
        this.customAmountMin = minAmount;
        this.customAmountMax = maxAmount;
    }

    /**
     * The flag is set even when PayInfoManager does not exist yet. Note that onCreate then
     * replaces this ticket with the one from the payment info.
     */
    public void setNolCardTicketInfo(NolCardTicketInfo nolCardTicketInfo) {
        this.nolCardTicketInfo = nolCardTicketInfo;
        this.hasNolCardInfo = true;

        if (payInfoManager == null) {
            return;
        }

        payInfoManager.updateNolTicket(nolCardTicketInfo);
    }

    /**
     * Reapplies the landscape button width and the payment info, refreshes the dialog content and
     * dismisses any open tip, since layouts change on rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRechargeButtonMinWidth(rechargeButton);
        if (trafficPaymentInfo != null) {
            setTrafficPaymentInfo(trafficPaymentInfo);
        }

        // dialog is assigned only in onCreateDialog, which is why the dialog-mode check comes
        // first.
        if (isShowAsDialog && dialog.isShowing()) {
            dialog.onContentChanged();
        }

        if (payInfoManager != null) {
            payInfoManager.dismissTip();
        }
    }

    /**
     * Reads the payment info and copies its list, pay types and swipe flags into fields. It
     * returns early with no arguments and finishes the activity when the info cannot be read.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        try {
            trafficPaymentInfo =
                    (TrafficPaymentInfo) args.getSerializable(ARG_TRAFFIC_PAYMENT_INFO);
        } catch (ClassCastException e) {
            LogC.error(TAG, "onCreateView, ClassCastException");
        }

        if (trafficPaymentInfo == null) {
            // activity was set in onAttach, which runs before onCreate.
            activity.finish();
            return;
        }
        // Cleared before refilling, so a reused instance does not duplicate entries.
        payTypeList.clear();
        payResultBack = null;

        // reportData is inherited; it carries the issuer id for later reports.
        reportData.put("issue_id", issuerId);

        this.haveCoupon = trafficPaymentInfo.isHaveCoupon();
        this.payChannelList = trafficPaymentInfo.getPayChannelList();
        payTypeList.addAll(trafficPaymentInfo.getPayTypeList());

        this.prePayTypes = trafficPaymentInfo.getPrePaytypes();

        this.swipeRechargeChecked = trafficPaymentInfo.isSwipeRechargeChecked();
        this.supportSwipeRecharge = trafficPaymentInfo.isSupportSwipeRecharge();

        if (hasNolCardInfo) {
            this.nolCardTicketInfo = trafficPaymentInfo.getNolCardTicketInfo();
        }

        // show as a dialog only in dialog mode.
        setShowsDialog(isShowAsDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "SelectPayMethodFragment: onCreateDialog");
        // The content view inflated here is the one onCreateView reuses, because it inflates only
        // when contentView is still null.
        contentView =
                LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_channel_select_fragment_portrait, null);

        initDialogTitle();
        // The dialog uses the "semi-modality" style with the custom title and content views
        // attached below.
        hwDialog = new TransportCashierDialogCustom(getActivity(), "semi-modality",
                R.style.Cashier_CustomDialogTheme);
        hwDialog.setCustomTitleView(customTitleView);
        hwDialog.setCustomContentView(contentView);
        dialog = (Dialog) hwDialog;

        initDialog();

        return dialog;
    }

    /**
     * Restores state first, creates PayInfoManager on the content view, looks up the views and
     * listeners, then builds the list; setupPayMethods needs all of these to exist.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "SelectPayMethodFragment: onCreateView");
        if (contentView == null) {
            contentView =
                    inflater.inflate(R.layout.hwpay_channel_select_fragment_portrait, null);
        }

        restoreState(savedInstanceState);
        payInfoManager = new PayInfoManager(getActivity(), contentView, trafficPaymentInfo, hasNolCardInfo);
        initView(contentView);
        initListener();
        setupPayMethods();

        // In dialog mode the content already lives inside the dialog, so the superclass view is
        // returned instead of contentView.
        if (isShowAsDialog()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            contentView.setBackgroundResource(R.color.hwpay_channel_select_background_color);
            return contentView;
        }
    }

    public final void restoreState(Bundle bundle) {
        FragmentActivity activity = getActivity();
        // State is restored only when the host is BindBusCardAddActivity, which also gets its
        // title reset.
        if (bundle != null && activity instanceof BindBusCardAddActivity) {
            ((BindBusCardAddActivity) activity).setTitle(R.string.huaweipay_channel_title);
            Serializable serializable = bundle.getSerializable(ARG_SWIPE_RECHARGE_PAY_LIST);
            if (serializable instanceof ArrayList) {
                swipeRechargePayList = (ArrayList<String>) serializable;
            }
            payPageTipContent = bundle.getString(ARG_PAY_PAGE_TIP_CONTENT_CONFIG);
        }
    }

    /*
     * collect the pay channels to hide in hard mode by the DMP tags,
     * local DMP tags are only used when personal recommendation is on
     */
    public final ArrayList<String> getHiddenChannelsByDmp() {
        // Returns null when there are no strategies, unlike an empty list, which means strategies
        // exist but none hides. hwpay and strategies without a channel are never hidden here.
        List<CollapsePayTypeStrategyInfo> strategyList =
                CollapsePayTypeStrategyUtil.getCollapsePayTypeStrategies(issuerId);
        ArrayList<String> resultList = new ArrayList<>();
        if (ListUtils.isEmpty(strategyList)) {
            LogC.info(TAG, "dmp or recommend switch is null");
            return null;
        }
        // A missing preference counts as personal recommendation on.
        boolean recommendFlag =
                UserCenterPreferences.getInstance(activity).getBoolean("personalRecommendationSwitch", true);
        List<String> baseLocationIdsList = trafficPaymentInfo.getBaseLocationIdsFromDMPList();
        for (CollapsePayTypeStrategyInfo bean : strategyList) {
            if (bean == null) {
                continue;
            }
            String mStdPayChanner = bean.getPayChannel();
            // "hwpay" is never folded in hard mode, whatever the strategy says.
            if (TextUtils.isEmpty(mStdPayChanner) || TextUtils.equals(mStdPayChanner, "hwpay")) {
                continue;
            }
            String dmpStr = bean.getPayTypeName();
            // A strategy with no tag list hides its channel unconditionally. A strategy with tags
            // hides it only when local tags exist, recommendation is on, and a tag matches.
            if (TextUtils.isEmpty(dmpStr)) {
                LogC.info(TAG, "dmp is empty,hidden " + bean.getPayChannel());
                resultList.add(bean.getPayChannel());
            } else if (ListUtils.isEmpty(baseLocationIdsList) || !recommendFlag) {
                LogC.info(TAG, "localDmp is empty,not hide " + bean.getPayChannel() + " RecommendFlag:" + recommendFlag);
            } else if (isDmpMatched(bean, baseLocationIdsList)) {
                LogC.info(TAG, "localDmp match dmp,hidden " + bean.getPayChannel());
                resultList.add(bean.getPayChannel());
            } else {
                LogC.info(TAG, "localDmp not match dmp,not hide " + bean.getPayChannel());
            }
        }
        return resultList;
    }

    /**
     * Splits the strategy's tag string on '|' and reports a match when any non-blank tag is among
     * the local ids. Example: "a|b" with local ids [b] gives true. No tags at all also gives true.
     */
    public final boolean isDmpMatched(CollapsePayTypeStrategyInfo bean, List<String> baseLocationIdsList) {
        List<String> dmpList = null;
        if (!StringUtil.isEmpty(bean.getPayTypeName(), true)) {
            dmpList = Arrays.asList(bean.getPayTypeName().split("\\|"));
        }
        if (ListUtils.isEmpty(dmpList)) {
            LogC.info(TAG, "dmpList is null");
            return true;
        } else if (ListUtils.isEmpty(baseLocationIdsList)) {
            LogC.info(TAG, "localDmp is null");
        } else {
            for (String dmp : dmpList) {
                // Blank pieces, such as the one produced by "a||b", are skipped instead of being
                // matched.
                if (!StringUtil.isEmpty(dmp, true) && baseLocationIdsList.contains(dmp)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gives the adapter the channel infos of the default channel for the current swipe mode; if
     * there is no such channel, the adapter keeps its old infos.
     */
    public final void refreshChannelList() {
        PayChannel defaultChannel = PayChannelUtil.getDefaultPayChannel(payChannelList, swipeRechargeChecked);
        if (defaultChannel != null) {
            payMethodAdapter.setPayChannelInfoList(defaultChannel.getChannelInfos());
        }
    }

    /**
     * Decides folding for normal recharge. A single pay type never folds; a non-empty hard list
     * folds at once. Otherwise the soft strategy is fetched, and channelFoldResult is set later by
     * its callback.
     */
    public final void prepareChannelFold() {
        if (payTypeList.size() == 1) {
            channelFoldResult = false;
            return;
        }
        // This can yield null, which ListUtils.isEmpty treats like an empty list, so control falls
        // through to soft mode.
        hardHiddenChannels = getHiddenChannelsByDmp();
        if (!ListUtils.isEmpty(hardHiddenChannels)) {
            channelFoldResult = true;
            return;
        }
        LogC.info(TAG, "hardHiddenPayChannel is empty, go soft fold.");
        // try to get soft mode hidden channel
        requestCollapseStrategy();
    }

    /**
     * The dictionary result arrives through the callback, which passes it to
     * applyCollapseStrategy.
     */
    public final void requestCollapseStrategy() {
        GetDicUtil.getDicDataWithCallback(
                "sysinfor",
                "collapsePayTypeStrategy",
                value -> applyCollapseStrategy(value));
    }

    /**
     * Fills softHiddenChannels from the soft strategy. Every early exit still calls
     * notifyChannelFoldDone(false), so the thread waiting in hideNormalRechargeChannels can
     * resume.
     */
    public final void applyCollapseStrategy(String value) {
        if (StringUtil.isEmpty(value, true)) {
            LogC.error(TAG, "collapsePayTypeStrategy value is null");
            notifyChannelFoldDone(false);
            return;
        }

        CollapsePayTypeStrategySwitch bean = CollapsePayTypeStrategyUtil.createStrategySwitch(value);

        boolean isSwitchOpen = CollapsePayTypeStrategyUtil.isSwitchOn(getActivity(), bean);

        if (!isSwitchOpen) {
            LogC.error(TAG, "getSoftHideChannel,the switch is off");
            notifyChannelFoldDone(false);
            return;
        }

        String stdPayChanner = bean.getStdPayChannel();
        if (StringUtil.isEmpty(stdPayChanner, true)) {
            LogC.error(TAG, "getSoftHideChannel,stdPayChanner is empty");
            notifyChannelFoldDone(false);
            return;
        }
        // hwpay is always kept visible in soft mode, next to the last used channel and the
        // configured standard channels.
        softHiddenChannels.add("hwpay");
        // get the channel the customer lastly used
        String payChannelName = getCachedPayChannel(bean);

        if (payChannelName != null) {
            LogC.error(TAG, "getSoftHideChannel,cachedPayChannel is " + payChannelName);
            softHiddenChannels.add(payChannelName);
        }

        if (!StringUtil.isEmpty(stdPayChanner, true)) {
            LogC.error(TAG, "getSoftHideChannel,stdPayChanner is " + stdPayChanner);
            // Example: a standard channel value of "alipay|wechat" adds both names.
            softHiddenChannels.addAll(Arrays.asList(stdPayChanner.split("\\|")));
        }

        // "hwpay" was just added, so this reports true.
        notifyChannelFoldDone(!softHiddenChannels.isEmpty());
    }

    // when Strategy Info is valid,cachedChannel means the lastCachedPayChannel
    @Nullable
    public final String getCachedPayChannel(CollapsePayTypeStrategySwitch strategySwitch) {
        // The last used channel counts only while it is within the strategy's duration; otherwise
        // it returns null and only the configured channels stay visible.
        String cachedPayChannel = CollapsePayTypeStrategyUtil.getLastPaychannel(getActivity());
        if (StringUtil.isEmpty(cachedPayChannel, true)) {
            return null;
        }
        LastPaychannelInfo lastPaychannelInfo =
                CollapsePayTypeStrategyUtil.parseLastPaychannelInfo(cachedPayChannel);
        if (lastPaychannelInfo != null && isLastChannelValid(lastPaychannelInfo, strategySwitch)) {
            return lastPaychannelInfo.getPayChannel();
        } else {
            return null;
        }
    }

    // 该函数解析上一笔支付渠道是否有效
    public final boolean isLastChannelValid(
            LastPaychannelInfo channelInfo, CollapsePayTypeStrategySwitch strategySwitch) {

        // Whole days since the last use, rounded down. Example: duration 7 and last use 3 days and
        // 20 hours ago gives useTime 3, and 7 - 3 = 4 > 0, so it is valid; at exactly 7 days, 7 -
        // 7 = 0 and it is not.
        int useTime = (int) ((TimeUtil.currentTimeMillis() - channelInfo.getTimestamp()) / (24 * 60 * 60 * 1000L));

        return (strategySwitch.getDuration() - useTime) > 0;
    }

    /**
     * Publishes the fold result and wakes any waiter. Both steps run inside the same synchronized
     * block, so a woken waiter cannot read channelFoldResult before it is set.
     */
    public final void notifyChannelFoldDone(boolean result) {
        synchronized (SelectPayMethodFragment.LOCK) {
            LOCK.notifyAll();
            channelFoldResult = result;
        }
    }

    /**
     * Requests the auto-recharge strategy, then waits at most 2 seconds for the callback. The null
     * check is repeated under the lock in case the callback already finished.
     */
    public final void hideAutoRechargeChannels() {
        requestAutoRechargeStrategy();
        if (channelFoldResult == null) {
            synchronized (LOCK) {
                if (channelFoldResult == null) {
                    try {
                        // wait releases LOCK, so the callback's notifyChannelFoldDone can enter;
                        // after a timeout the result stays null.
                        LOCK.wait(2 * 1000);
                    } catch (InterruptedException e) {
                        LogC.error(TAG, "wait");
                        channelFoldResult = false;
                    }
                }
            }
        }
        // Runs even after a timeout, because it reads only autoRechargeHiddenChannels, which stays
        // empty when no callback has arrived.
        applyAutoRechargeHidden();
    }

    /**
     * Same hand-off as hideAutoRechargeChannels, but for the normal fold; a result that is still
     * null after 2 seconds leaves the list unfolded.
     */
    public final void hideNormalRechargeChannels() {
        prepareChannelFold();
        if (channelFoldResult == null) {
            synchronized (LOCK) {
                if (channelFoldResult == null) {
                    try {
                        LOCK.wait(2 * 1000);
                    } catch (InterruptedException e) {
                        LogC.error(TAG, "wait");
                        channelFoldResult = false;
                    }
                }
            }
        }
        // Called on the setup thread; the fold only takes effect when channelFoldResult became
        // true in time.
        applyChannelVisibility();
    }

    // hidden value 0: shown, 1: folded
    public final void applyChannelVisibility() {
        // Hard mode folds the listed channels and shows the rest; soft mode does the reverse and
        // shows only the listed channels. In both modes a pay type that has a coupon stays shown.
        // Sorting then moves hidden rows to the end.
        if (channelFoldResult != null && channelFoldResult) {
            // Nothing to fold by, so the result is reset to false.
            if (ListUtils.isEmpty(softHiddenChannels) && ListUtils.isEmpty(hardHiddenChannels)) {
                channelFoldResult = false;
                return;
            }

            // The names of the coupon channel's infos, which always stay visible.
            ArrayList<String> couponList = new ArrayList<>();
            if (payChannel != null) {
                for (PayChannelInfo payChannelInfo : payChannel.getChannelInfos()) {
                    couponList.add(payChannelInfo.getName());
                }
            }
            boolean hasCoupon = !couponList.isEmpty();
            // Example: hard list [wechat], coupon on alipay, types [alipay, wechat, union]: alipay
            // 0, wechat 1, union 0, then sorting gives [alipay, union, wechat].
            if (!ListUtils.isEmpty(hardHiddenChannels)) {
                //   当前存在hardHiddenPayChannel时，如果存在优惠券的支付渠道不为空，
                //   则优惠券支付渠道不收敛，优惠券支付渠道之外的支付类型进行收敛，
                //   如果优惠券支付渠道为空，则按照hardHiddenPayChannel的填写进行收敛。
                for (PayTypeInfo payTypeInfo : payTypeList) {
                    String payType = payTypeInfo.getPayType();
                    if (hasCoupon && couponList.contains(payType)) {
                        LogC.error(TAG, "hardHiddenPayChannel,coupon  matched," + payType);
                        payTypeInfo.setHidden(0);
                    } else if (hardHiddenChannels.contains(payType)) {
                        LogC.info(TAG, issuerId + "in hard mode,hide " + payType);
                        payTypeInfo.setHidden(1);
                    } else {
                        payTypeInfo.setHidden(0);
                    }
                }
                sortPayTypes();
                return;
            }
            // soft check-if coupon has soft hardHiddenPayChannel, coupon should shown
            for (PayTypeInfo payTypeInfo : payTypeList) {
                // Example: soft list [hwpay, alipay], no coupon, types [alipay, union]: alipay
                // stays 0 and union becomes 1.
                String payType = payTypeInfo.getPayType();
                if (hasCoupon && couponList.contains(payType)) {
                    payTypeInfo.setHidden(0);
                } else if (softHiddenChannels.contains(payType)) {
                    payTypeInfo.setHidden(0);
                } else {
                    payTypeInfo.setHidden(1);
                    LogC.info(TAG, issuerId + "in soft mode,hide " + payType);
                }
            }
            sortPayTypes();
        }
    }

    /**
     * A single pay type is never folded; the result is set to false without waiting on the
     * dictionary.
     */
    public final void requestAutoRechargeStrategy() {
        if (payTypeList.size() == 1) {
            LogC.info(TAG, "payMethodLists only one, no need deal it");
            channelFoldResult = false;
            return;
        }
        // The strategy arrives through the callback, which passes it to applyAutoRechargeStrategy.
        GetDicUtil.getDicDataWithCallback(
                "sysinfor",
                "collapsePayTypeStrategyInAutoRecharge",
                value -> applyAutoRechargeStrategy(value));
    }

    /**
     * Same steps as applyCollapseStrategy, for the auto-recharge strategy: every failure reports
     * false, and success adds the '|'-separated standard channels.
     */
    public final void applyAutoRechargeStrategy(String value) {
        if (StringUtil.isEmpty(value, true)) {
            LogC.error(TAG, "collapsePayTypeStrategyInAutoRecharge value is null");
            notifyChannelFoldDone(false);
            return;
        }

        CollapsePayTypeStrategySwitch bean = CollapsePayTypeStrategyUtil.createStrategySwitch(value);
        boolean isSwitchOpen = CollapsePayTypeStrategyUtil.isSwitchOn(getActivity(), bean);

        if (!isSwitchOpen) {
            LogC.info(TAG, "getAutoRechargeHideChannel,the switch is off");
            notifyChannelFoldDone(false);
            return;
        }

        String autoRechargeHiddenPayChannel = bean.getStdPayChannel();
        if (StringUtil.isEmpty(autoRechargeHiddenPayChannel, true)) {
            LogC.error(TAG, "getAutoRechargeHideChannel,stdPayChannel is empty");
            notifyChannelFoldDone(false);
            return;
        }

        LogC.info(TAG, "getAutoRechargeHiddenPayChannel,stdPayChannel is " + autoRechargeHiddenPayChannel);
        autoRechargeHiddenChannels.addAll(Arrays.asList(autoRechargeHiddenPayChannel.split("\\|")));

        notifyChannelFoldDone(!autoRechargeHiddenChannels.isEmpty());
    }

    /**
     * Shows only the configured auto-recharge types and folds the rest. If none of the configured
     * types is present, every row is shown, so the list is never fully folded.
     */
    public final void applyAutoRechargeHidden() {
        if (ListUtils.isEmpty(autoRechargeHiddenChannels)) {
            LogC.info(TAG, "autoRechargeHiddenPayChannel is empty.");
            return;
        }
        boolean hasSoftMode = false;
        for (PayTypeInfo payTypeInfo : payTypeList) {
            String payType = payTypeInfo.getPayType();
            if (autoRechargeHiddenChannels.contains(payType)) {
                LogC.info(TAG, "autoRechargeHiddenPayChannel matched, set payType show " + payType);
                payTypeInfo.setHidden(0);
                hasSoftMode = true;
            } else {
                LogC.info(TAG, "autoRechargeHiddenPayChannel matched, set payType hidden " + payType);
                payTypeInfo.setHidden(1);
            }
        }

        if (!hasSoftMode) {
            for (PayTypeInfo payTypeInfo : payTypeList) {
                payTypeInfo.setHidden(0);
            }
        }
        sortPayTypes();
    }

    /**
     * Explicit code used by checkPayMethodSelected when swipe recharge is supported;
     * GetPayResultBack sets it to 18 when hwpay is preselected.
     */
    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    /**
     * Selects hwpay from one of its three click targets. The flags choose how the view is checked:
     * the whole option, only the coupon part, or only the bank card part.
     */
    public final void onHwPayOptionSelected(boolean onPayment, boolean onCoupon, boolean onBankCard) {
        // The adapter keeps the larger hwpay coupon amount, so a coupon loaded late is not lost.
        if (getHwPayCouponAmount() > payMethodAdapter.getHwPayCount()) {
            payMethodAdapter.setHwPayCount(getHwPayCouponAmount());
        }
        // hwpay选中状态调整区，根据返回对话框选项决定是否切换到华为支付支付方式
        if (payMethodAdapter.shouldShowCouponTip(POSITION_HW_PAY)) {
            // When the current row's coupon would be lost, the switch dialog is shown with the
            // current method and the hwpay target, and this method returns without changing the
            // selection.
            String msg =
                    activity.getString(
                            R.string.transportation_current_coupon_change_tip,
                            payMethodAdapter.getPayChannelDesc());
            String positiveBtn = activity.getString(R.string.transportation_confirm);
            String negativeBtn = activity.getString(com.huawei.nfc.R.string.nfc_cancel);
            payMethodAdapter.showSwitchPayTypeDialog(
                    payMethodAdapter.getSelectedPayMethod(),
                    POSITION_HW_PAY,
                    msg,
                    positiveBtn,
                    negativeBtn);
            return;
        }

        if (onPayment) {
            huaweiPayView.setChecked(true);
        } else {
            huaweiPayView.setChecked(onCoupon, onBankCard);
        }
        // The adapter position, the code 18 and the "hwpay" type are set together, so
        // checkPayMethodSelected and the amount agree.
        payMethodAdapter.setSelectedPosition(POSITION_HW_PAY);
        payMethodAdapter.setSelectedPayMethod(18);
        selectPayType("hwpay");
        payMethodCode = 18;
        // When hwpay supports swipe recharge, it is passed to toggleSwipeRecharge as a
        // swipe-capable type, which can leave the non-swipe state.
        if (hwPayInSwipeRecharge) {
            PayTypeInfo huaweiType = new PayTypeInfo("hwpay");
            huaweiType.setSupportSwipeRecharge(true);
            toggleSwipeRecharge(huaweiType);
        }
    }

    /**
     * The fallback is the hwpay view when it is showing and the first row otherwise;
     * resolveDefaultPosition may override it from the coupon channel.
     */
    public final int getSelectedPosition() {
        // 当显示为华为Pay时，下标定为POSITION_HW_PAY
        int defaultPosition = huaweiPayView.getVisibility() == View.VISIBLE ? POSITION_HW_PAY : POSITION_DEFAULT;
        return resolveDefaultPosition(defaultPosition);
    }

    /**
     * With a coupon channel, the selected channel info (or the first one) names the pay type to
     * select. It is looked up as the hwpay view, then in the adapter's list, then in payTypeList;
     * if none matches, the fallback is returned.
     */
    public final int resolveDefaultPosition(int defaultPosition) {
        if (payChannel == null) {
            return defaultPosition;
        }
        List<PayChannelInfo> payChannelInfos = payChannel.getChannelInfos();
        if (ListUtils.isEmpty(payChannelInfos)) {
            return defaultPosition;
        }
        // Example: channel infos [alipay (selected), wechat] give "alipay", which is then looked
        // up by row index.
        String channelIcon = resolveChannelCode(payChannelInfos);
        if (TextUtils.equals("hwpay", channelIcon) && huaweiPayView.getVisibility() == View.VISIBLE) {
            return POSITION_HW_PAY;
        }
        int currentPosition = findPayTypePosition(channelIcon, payMethodAdapter.getPayTypeList());
        if (currentPosition != POSITION_NONE) {
            return currentPosition;
        }
        currentPosition = findPayTypePosition(channelIcon, payTypeList);
        if (currentPosition != POSITION_NONE) {
            return currentPosition;
        }
        return defaultPosition;
    }

    /**
     * Returns the index of the first row whose pay type equals the name, or POSITION_NONE for no
     * match or a null or empty list.
     */
    public final int findPayTypePosition(String channelIcon, List<PayTypeInfo> payTypes) {
        if (ListUtils.isEmpty(payTypes)) {
            return POSITION_NONE;
        }
        for (int i = 0; i < payTypes.size(); i++) {
            if (TextUtils.equals(payTypes.get(i).getPayType(), channelIcon)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Requires a non-empty list, because it falls back to get(0) when no info is marked selected.
     */
    public final String resolveChannelCode(List<PayChannelInfo> payChannelInfos) {
        String channelIcon = "";
        for (PayChannelInfo payChannelInfo : payChannelInfos) {
            if (payChannelInfo.isSelected()) {
                channelIcon = payChannelInfo.getName();
                break;
            }
        }
        if (TextUtils.isEmpty(channelIcon)) {
            channelIcon = payChannelInfos.get(0).getName();
        }
        return channelIcon;
    }

    /**
     * Hides the tip for an empty list. Otherwise it shows the tip configured for this issuer and
     * scene, falling back to the saved text, and hides it when both are empty.
     */
    public final void updatePayPageTip() {
        // 没有支付信息隐藏提示
        if (ListUtils.isEmpty(payTypeList)) {
            payPageTipLayout.setVisibility(View.GONE);
            return;
        }
        String payPageTipScene = trafficPaymentInfo.getPayPageTipScene();
        // A configured tip replaces the saved one, so onSaveInstanceState keeps the latest text.
        String payPageTipContentText = BusCardCommonUtil.getPayPageTitle(activity, issuerId, payPageTipScene);
        // 没有配置时使用缓存的提示内容
        if (TextUtils.isEmpty(payPageTipContentText)) {
            payPageTipContentText = payPageTipContent;
        } else {
            payPageTipContent = payPageTipContentText;
        }

        // Translation runs after caching, so the cached text stays untranslated and is translated
        // again on each call.
        payPageTipContentText = MultiLangOperate.getInstance(activity).getMultiLangValue(payPageTipContentText);
        if (TextUtils.isEmpty(payPageTipContentText)) {
            payPageTipLayout.setVisibility(View.GONE);
        } else {
            payPageTipLayout.setVisibility(View.VISIBLE);
            payPageTipText.setText(payPageTipContentText);
        }
    }

    /**
     * Recomputes the amount for a pay type without the service coupon. When the amount-matched
     * channel offers this type with a description, its discount applies; when that channel also
     * offers hwpay and an hwpay coupon exists, the hwpay amount is used instead.
     */
    public final void updatePayChannelPosition(String payType) {
        PayChannel channel = PayChannelUtil.findPayChannel(payChannelList, swipeRechargeChecked, trafficPaymentInfo.getPreOriginalAmount());
        if (PayChannelUtil.hasChannelInfo(channel, payType)
                && !StringUtil.isEmpty(channel.getChannelDesc(), true)) {
            int hwPayCount = getHwPayCouponAmount();
            int unifPayCount =
                    PayChannelUtil.hasChannelInfo(channel, "hwpay") && hwPayCount != 0
                            ? 0
                            : PayChannelUtil.parseAmountInCents(channel.getChannelDesc());
            // Example: a description that parses to 300 with no hwpay coupon gives
            // calculateAmount(false, 0, 300); with an hwpay coupon of 200 and hwpay in the channel
            // it gives (false, 200, 0).
            payInfoManager.calculateAmount(false, hwPayCount, unifPayCount);
        } else {
            // No channel discount applies, so only the hwpay coupon amount, which is 0 unless the
            // view is checked, is used.
            payInfoManager.refreshAmount(false, getHwPayCouponAmount());
        }
    }

    /**
     * Records the pay type on the payment info and chooses whether the service coupon applies to
     * it, which sets haveCoupon before the amount is redrawn.
     */
    public final void selectPayType(String payType) {
        trafficPaymentInfo.setPayType(payType);
        // A coupon from the hwpay coupon platform is dropped when hwpay itself is chosen.
        if (TextUtils.equals(payType, "hwpay")
                && serviceCouponInfo != null
                && TextUtils.equals(serviceCouponInfo.getCouponSource(), "hwpayCouponPlatform")) {
            haveCoupon = false;
            payInfoManager.refreshAmount(false, getHwPayCouponAmount());
            return;
        }

        // Without a service coupon, any discount comes from the channel.
        if (!trafficPaymentInfo.isHaveCoupon()) {
            updatePayChannelPosition(payType);
            return;
        }

        haveCoupon = true;
        if (payChannel == null) {
            payInfoManager.refreshAmount(true, getHwPayCouponAmount());
            return;
        }

        List<PayChannelInfo> channelList = payChannel.getChannelInfos();
        if (ListUtils.isEmpty(channelList)) {
            payInfoManager.refreshAmount(true, getHwPayCouponAmount());
            return;
        }

        // The coupon stays only if this pay type is one of the coupon channel's infos; otherwise
        // control falls through to the channel discount with haveCoupon false.
        for (PayChannelInfo channelInfo : channelList) {
            if (TextUtils.equals(channelInfo.getName(), payType)) {
                payInfoManager.refreshAmount(true, getHwPayCouponAmount());
                return;
            }
        }
        haveCoupon = false;
        updatePayChannelPosition(payType);
    }

    /**
     * Gives the hwpay coupon amount for the payment type chosen in the checked hwpay view, or 0.
     * Only the first marketing entry is read, and only a "COUPON" entry whose id matches a coupon
     * number counts.
     */
    public final int getHwPayCouponAmount() {
        if (huaweiPayView == null || !huaweiPayView.isChecked() || getSelectedPaymentType() == null) {
            return 0;
        }
        SupportPaymentType selectedPaymentType = getSelectedPaymentType();
        List<RecMktInfo> recMktInfo = selectedPaymentType.getRecMktInfo();
        if (ListUtils.isEmpty(recMktInfo)) {
            return 0;
        }
        RecMktInfo marketingInfo = recMktInfo.get(0);
        String mktId = marketingInfo.getMktId();
        if (TextUtils.isEmpty(mktId)) {
            return 0;
        }
        if (TextUtils.equals(marketingInfo.getMktType(), "COUPON")) {
            List<CouponInfo> couponInfos = selectedPaymentType.getCouponInfo();
            if (ListUtils.isEmpty(couponInfos)) {
                return 0;
            }
            for (CouponInfo couponInfo : couponInfos) {
                if (TextUtils.equals(mktId, couponInfo.getCouponNo())) {
                    // The coupon amount is turned into a string and parsed by TransportNumberUtil,
                    // giving the same integer form as the other amounts compared here.
                    return TransportNumberUtil.parseAmount(String.valueOf(couponInfo.getCouponAmount()));
                }
            }
        }
        return 0;
    }

    /**
     * Redraws the amount from the current coupon flag and hwpay coupon, for callers outside this
     * class.
     */
    public void refreshPayInfo() {
        if (payInfoManager != null) {
            payInfoManager.refreshAmount(haveCoupon, getHwPayCouponAmount());
        }
    }

    /**
     * Inside BindBusCardAddActivity the tip is posted as an event for that activity; anywhere else
     * it is shown as a toast.
     */
    public final void showChannelTip() {
        if (getActivity() instanceof BindBusCardAddActivity) {
            EventBus.getDefault()
                    .post(new ChangePayChannelEvent(tipMessage));
        } else {
            ToastManager.showToastText(getActivity(), tipMessage);
        }
    }

    /**
     * Orders rows shown first, then by configured order; see ListCompare.
     */
    public final void sortPayTypes() {
        payTypeList.sort(new SelectPayMethodFragment.ListCompare());
    }

    /*
     * remove coin pay for child accounts, and wechat when it is hidden
     */
    public final void removeUnsupportedPayTypes() {
        // Removal goes through the iterator so the list can change while it is being walked.
        Iterator<PayTypeInfo> iterator = payTypeList.iterator();
        while (iterator.hasNext()) {
            PayTypeInfo next = iterator.next();
            if (AccountComonUtil.isChildAccount() && "coinpay".equals(next.getPayType())) {
                iterator.remove();
                continue;
            }
            if (wechatHidden && "wechat".equals(next.getPayType())) {
                iterator.remove();
            }
        }
    }

    /**
     * Only acts when swipe recharge is supported. Picking a swipe-capable type while in the
     * non-swipe state turns swipe back on; picking a type without swipe support while swipe is
     * checked turns it off. Each switch posts an event, tells PayInfoManager and rebuilds
     * everything.
     */
    public final void toggleSwipeRecharge(PayTypeInfo payTypeInfo) {
        if (!supportSwipeRecharge) {
            return;
        }
        // The adapter's current method is kept as the explicit code before the state changes.
        payMethodCode = payMethodAdapter.getSelectedPayMethod();

        if (isSwipeRechargeSelected && payTypeInfo.isSupportSwipeRecharge()) {
            isSwipeRechargeSelected = false;
            EventBus.getDefault().post(new SwipeRechargeChangeEvent(
                    true));
            payInfoManager.onSwipeRechargeChanged(true);
            refreshAll();
            return;
        }

        // Leaves swipe mode only when the payment info still has swipe recharge checked, so it
        // never toggles when swipe was never on.
        if (!isSwipeRechargeSelected
                && !payTypeInfo.isSupportSwipeRecharge()
                && trafficPaymentInfo.isSwipeRechargeChecked()) {
            isSwipeRechargeSelected = true;
            EventBus.getDefault().post(new SwipeRechargeChangeEvent(false));
            payInfoManager.onSwipeRechargeChanged(false);
            refreshAll();
        }
    }

    /**
     * Reselects the adapter's current row so the amount matches it. With no row, for example when
     * the hwpay view is selected, the amount is redrawn from the hwpay coupon alone.
     */
    public final void updateSelectedPayType() {
        if (payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition()) != null) {
            PayTypeInfo selectedItem = payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition());
            selectPayType(selectedItem.getPayType());
        } else {
            payInfoManager.refreshAmount(false, getHwPayCouponAmount());
        }
    }

    /**
     * Example: "alipay&wechat" appends two entries in that order.
     */
    public final void addPrePayTypes(String prePaytypes) {
        List<String> split = Arrays.asList(prePaytypes.split("&"));
        for (int i = 0; i < split.size(); i++) {
            payTypeList.add(new PayTypeInfo(split.get(i)));
        }
    }

    /**
     * Builds the list in a fixed order: fallbacks for an empty list, the "rtaWallet" entry,
     * removals, sorting, swipe reordering, folding, then the adapter, tip, amount and hwpay count.
     * Folding sorts again, so it must follow the reordering.
     */
    public final void setupPayMethods() {
        if (trafficPaymentInfo == null) {
            LogC.info(TAG, "selectPayMethod mTrafficPaymentInfo is null");
            return;
        }

        if (payTypeList == null) {
            payTypeList = new ArrayList<>();
        }

        // With pre mode 14 and nothing else, the list falls back to a single wechat entry.
        if (payTypeList.isEmpty() && trafficPaymentInfo.getPreMode() == 14) {
            payTypeList.add(new PayTypeInfo("wechat"));
        }

        // Pre-pay types are used only when nothing else filled the list.
        if (payTypeList.isEmpty() && !TextUtils.isEmpty(prePayTypes)) {
            addPrePayTypes(prePayTypes);
        }

        if (hasNolCardInfo && nolCardTicketInfo != null) {
            payTypeList.add(new PayTypeInfo("rtaWallet"));
        }

        // Removal runs before sorting and folding, so removed types never count toward folding.
        removeUnsupportedPayTypes();
        sortPayTypes();

        // Swipe reordering replaces the sorted order with the swipe group first.
        if (swipeRechargeChecked && supportSwipeRecharge) {
            applySwipeRechargeList(true);
        }

        // 新办卡直接展示支付方式
        if (!trafficPaymentInfo.isOpenCard()) {
            // With swipe recharge checked and supported, no folding happens at all.
            if (!swipeRechargeChecked) {
                LogC.info(TAG, "deal with normal recharge payment hide.");
                hideNormalRechargeChannels();
            } else if (!supportSwipeRecharge) {
                LogC.info(TAG, "deal with swipe recharge payment hide.");
                hideAutoRechargeChannels();
            }
        }

        // Built after folding, so the adapter receives the final hidden flags and order.
        setupPayMethodAdapter();
        updatePayPageTip();
        updateSelectedPayType();
        // The adapter gets the current hwpay coupon amount, which onHwPayOptionSelected only ever
        // raises.
        payMethodAdapter.setHwPayCount(getHwPayCouponAmount());
    }

    /**
     * Creates the adapter for the current list and default channel, picks the starting row and
     * method, wires the hwpay view, then selects the starting position and asks for the cancel
     * hint.
     */
    private void setupPayMethodAdapter() {
        PayChannel channel = PayChannelUtil.getDefaultPayChannel(payChannelList, swipeRechargeChecked);
        // 非刷条模式下移除仅刷条展示的支付方式
        boolean removeCondition =
                !swipeRechargeChecked || !supportSwipeRecharge || isSwipeRechargeSelected;
        // Rows shown only in swipe mode are dropped unless swipe is checked, supported and not
        // left by the user.
        if (removeCondition) {
            payTypeList.removeIf(PayTypeInfo::isOnlySwipeRechargeShow);
        }

        payMethodAdapter =
                new SelectPayMethodAdapter(
                        getActivity(), payTypeList, channel != null ? channel.getChannelInfos() : null);

        payMethodAdapter.setPayChannel(payChannel);
        payMethodAdapter.setSwitchEnabled(supportSwipeRecharge);
        payMethodAdapter.setCardRecharge(hwPayInSwipeRecharge);
        payMethodAdapter.setFilterEnabled(swipeRechargeChecked && supportSwipeRecharge
                && !isSwipeRechargeSelected);

        channelListView.setAdapter(payMethodAdapter);

        // The first guess from the coupon channel; refreshSelectionAndPay may move it after
        // weighing coupons.
        int defaultSelectedPosition = getSelectedPosition();
        payMethodAdapter.setSelectedPosition(defaultSelectedPosition);
        payMethodAdapter.setPayTipText(balance);
        payMethodAdapter.setSelectedPayMethod(payMethodCode);

        PayTypeInfo itemInfo = payMethodAdapter.getItem(defaultSelectedPosition);
        // 设置选中
        if (itemInfo != null) {
            // No row exists when the position is the hwpay view, so selectedPayMethod is left
            // unchanged in that case.
            int payMethodId = PayChannelUtil.getChannelCode(itemInfo.getPayType());
            selectedPayMethod = payMethodId;
        }

        // The hwpay view must be set up before refreshSelectionAndPay, because the position
        // finders read its visibility.
        bindItemClickListener();
        setupHwPayView();

        refreshSelectionAndPay();
        requestCancelTips();
    }

    /**
     * The hint comes from the dictionary; its callback passes the value to showCancelTips.
     */
    public final void requestCancelTips() {
        GetDicUtil.getDicDataWithCallback(
                TRANSPORT_CARD_SWIPE_RECHARGE_KEY,
                CANCEL_ENABLE_TIPS_KEY,
                value -> showCancelTips(value));
    }

    /**
     * Stores the cancel hint on the adapter, falling back to a built-in string when the dictionary
     * value is empty, and redraws on the UI thread.
     */
    public final void showCancelTips(String value) {
        if (payMethodAdapter == null) {
            LogC.error(TAG, "initDicItem mSelectPayMethodAdapter is null");
            return;
        }
        String tips =
                StringUtil.isEmpty(value, true)
                        ? (BaseCommonContext.getContext()
                        .getString(R.string.transportation_swipe_recharge_no_tips))
                        : value;
        payMethodAdapter.setRechargeHint(tips);
        UIUtil.runOnUiThread(() -> notifyAdapterChanged());
    }

    /**
     * Reorders the list into a swipe-capable group with hwpay first, an empty PayTypeInfo entry,
     * then the other types. Configured types that are missing are added as swipe-only rows.
     * Example: types [alipay, hwpay, wechat] with config [hwpay, wechat, union] give [hwpay,
     * wechat, union, empty, alipay].
     */
    public final void applySwipeRechargeList(boolean isInit) {
        List<String> list = SwipeRechargeUtil.getSwipeRechargeAppIds(getActivity(), issuerId);
        String swipeRechargePayTips =
                MultiLangOperate.getInstance(activity)
                        .getMultiLangValue(SwipeRechargeUtil.getSwipeRechargeThinkTips(getActivity(), issuerId));
        String swipeRechargeTips =
                MultiLangOperate.getInstance(activity)
                        .getMultiLangValue(SwipeRechargeUtil.getSwipeRechargeTips(getActivity(), issuerId));
        LogC.info(TAG, "swipeRechargePayList start = " + (list == null));
        // The saved list is used when the config returns nothing; otherwise the config replaces
        // the saved copy.
        if (ListUtils.isEmpty(list)) {
            list = swipeRechargePayList;
        } else {
            swipeRechargePayList.clear();
            swipeRechargePayList.addAll(list);
        }
        LogC.info(TAG, "swipeRechargePayList end = " + (list == null));
        // With neither a config nor a saved list, the order is left unchanged.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // 先复制一份
        ArrayList<PayTypeInfo> copyList = (ArrayList) payTypeList.clone();
        // ArrayList.clone is shallow, so the setters below change the same PayTypeInfo objects the
        // adapter may hold.
        payTypeList.clear();

        List<String> copyPayType = new ArrayList<>();
        // 先把支持刷条支持的icon放前面
        List<PayTypeInfo> swipeList = new ArrayList<>();
        for (PayTypeInfo info : copyList) {
            String payType = info.getPayType();
            copyPayType.add(payType);
            // Every type except hwpay gets the swipe tips text.
            if (!TextUtils.equals(payType, "hwpay")) {
                info.setSwipeRechargeTips(swipeRechargeTips);
            }
            // 如果配置项里存在此支付方式,则放在前面
            if (list.contains(payType)) {
                info.setSupportSwipeRecharge(true);
                // hwpay goes to the front of the swipe group; during setup it also becomes the
                // explicit choice with code 18.
                if (TextUtils.equals(payType, "hwpay")) {
                    hwPayInSwipeRecharge = true;
                    swipeList.add(0, info);
                    // 初始化时默认选择的支付渠道置为华为支付
                    if (isInit) {
                        payMethodCode = 18;
                    }
                } else {
                    swipeList.add(info);
                }
            } else {
                // Types outside the swipe config are marked unsupported and get the "think" tips.
                info.setSupportSwipeRecharge(false);
                info.setSwipeRechargePayTips(swipeRechargePayTips);
                payTypeList.add(info);
            }
        }

        // Config entries not in the list become rows shown only in swipe mode.
        for (String swipePayType : list) {
            if (copyPayType.contains(swipePayType)) {
                continue;
            }
            PayTypeInfo info = new PayTypeInfo(swipePayType);
            info.setOnlySwipeRechargeShow(true);
            info.setSupportSwipeRecharge(true);
            swipeList.add(info);
        }

        // The empty entry is added only when non-swipe types exist, so it always sits between two
        // groups.
        if (!payTypeList.isEmpty()) {
            payTypeList.add(
                    0, new PayTypeInfo());
        }
        payTypeList.addAll(
                0, swipeList);
    }

    /**
     * Clears the explicit choice and swipe-off state. When swipe recharge is checked and hwpay
     * supports it, the choice is reset to code 18 instead.
     */
    public void resetPayState() {
        payMethodCode = PAY_TYPE_UNSET;
        updateSwipeRechargeWithHwPay();
        if (trafficPaymentInfo.isSwipeRechargeChecked() && hwPayInSwipeRecharge) {
            payMethodCode = 18;
        }

        isSwipeRechargeSelected = false;
        if (payMethodAdapter != null) {
            payMethodAdapter.setSelectedPayMethod(payMethodCode);
        }
    }

    /**
     * In swipe mode the hwpay view is hidden and only the callback's adapter is updated. Otherwise
     * the view is shown, and the callback is created on the first call only; later calls rebind
     * the new adapter and coupon.
     */
    public final void setupHwPayView() {
        if (!trafficPaymentInfo.isSupportHwPay()) {
            return;
        }
        if (swipeRechargeChecked) {
            if (payResultBack != null) {
                payResultBack.setPayMethodAdapter(payMethodAdapter);
            }
            huaweiPayView.setVisibility(View.GONE);
        } else {
            updateHwPayViewState();
            // The first call also gives the view the default channel's hwpay info, the service
            // coupon and the manager set by setHuaweiPayManager.
            if (payResultBack == null) {
                payResultBack =
                        new GetPayResultBack(
                                huaweiPayView, payMethodAdapter, originalPayTypes, this);
                PayChannelInfo hwPayChannelInfo = getHwPayChannelInfo(swipeRechargeChecked);
                huaweiPayView.setData(this, payResultBack, hwPayChannelInfo);
                huaweiPayView.setHwPayCouponInfo(serviceCouponInfo);
                huaweiPayView.setHwPayManagerNListener(
                        huaweiPayViewManager, huaweiPayClickListener);
            } else {
                huaweiPayView.setHwPayCouponInfo(serviceCouponInfo);
                payResultBack.setPayMethodAdapter(payMethodAdapter);
                huaweiPayView.setHwPayManagerCallback(huaweiPayViewManager);
            }
        }
    }

    /**
     * Sets hwPayInSwipeRecharge when the first row is hwpay and hwpay is configured for swipe
     * recharge. Only the first row is checked, because applySwipeRechargeList puts hwpay first.
     */
    public final void updateSwipeRechargeWithHwPay() {
        if (ListUtils.isEmpty(payTypeList)) {
            return;
        }

        // The saved list may be empty after recreation, so the config is read again.
        if (ListUtils.isEmpty(swipeRechargePayList)) {
            swipeRechargePayList = SwipeRechargeUtil.getSwipeRechargeAppIds(getActivity(), issuerId);
        }

        if (ListUtils.isEmpty(swipeRechargePayList)) {
            return;
        }

        PayTypeInfo payTypeInfo = payTypeList.get(0);
        if (payTypeInfo != null
                && "hwpay".equalsIgnoreCase(payTypeInfo.getPayType())
                && swipeRechargePayList.contains("hwpay")) {
            hwPayInSwipeRecharge = true;
        }
    }

    /**
     * Only acts when both swipe recharge and hwpay are supported. The view is checked when nothing
     * or hwpay was chosen and the resolved default is the view itself.
     */
    public final void updateHwPayViewState() {
        if (!supportSwipeRecharge || !trafficPaymentInfo.isSupportHwPay()) {
            return;
        }
        huaweiPayView.setVisibility(View.VISIBLE);
        if ((payMethodCode == 18 || payMethodCode == PAY_TYPE_UNSET)
                && getSelectedPosition() == POSITION_HW_PAY) {
            payMethodAdapter.setSelectedPosition(POSITION_HW_PAY);
            huaweiPayView.setChecked(true);
        } else {
            huaweiPayView.setChecked(false);
        }
        payMethodAdapter.setSelectedPayMethod(payMethodCode);
        payMethodAdapter.refreshDisplayList();
    }

    /**
     * Returns the "hwpay" info of the default channel for the given swipe mode, or null when the
     * channel or the info is missing.
     */
    public final PayChannelInfo getHwPayChannelInfo(boolean swipeRechargeChecked) {
        PayChannel channel = PayChannelUtil.getDefaultPayChannel(payChannelList, swipeRechargeChecked);
        if (channel == null) {
            return null;
        }

        List<PayChannelInfo> channelList = channel.getChannelInfos();
        if (ListUtils.isEmpty(channelList)) {
            return null;
        }

        for (PayChannelInfo channelInfo : channelList) {
            if (TextUtils.equals(channelInfo.getName(), "hwpay")) {
                return channelInfo;
            }
        }
        return null;
    }

    /**
     * Chooses the starting selection. It clears the tip and the moved flag, computes the position,
     * sets the view check and method code to match, redraws the amount, and shows any tip that a
     * finder set.
     */
    public final void refreshSelectionAndPay() {
        tipMessage = "";
        defaultPositionChanged = false;
        // computeDefaultPosition may set defaultPositionChanged and tipMessage as side effects.
        payMethodAdapter.setSelectedPosition(computeDefaultPosition());
        if (payMethodAdapter.getSelectedPosition() == POSITION_HW_PAY) {
            selectedPayMethod = 18;
            huaweiPayView.setChecked(true);
        } else if (payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition())
                != null) {
            selectedPayMethod =
                    PayChannelUtil.getChannelCode(payMethodAdapter.getItem(payMethodAdapter.getSelectedPosition()).getPayType());
            huaweiPayView.setChecked(false);
        }
        payMethodAdapter.setSelectedPayMethod(selectedPayMethod);
        // Runs after the method is set, so the amount matches the new selection.
        updateSelectedPayType();

        // The tip is shown only while attached, on the UI thread.
        if (!StringUtil.isEmpty(tipMessage, true) && getActivity() != null) {
            UIUtil.runOnUiThread(() -> showChannelTip());
        }
    }

    /**
     * Takes the finders' result only when it is a real position that differs from the default;
     * otherwise the tip is cleared, so no tip appears when the selection did not move.
     */
    public final int computeDefaultPosition() {
        int defaultPosition = getSelectedPosition();
        LogC.info(TAG, "origin select position is " + defaultPosition);
        int result = findDefaultPosition(defaultPosition);
        if (result != POSITION_NONE && defaultPosition != result) {
            defaultPositionChanged = true;
            LogC.info(TAG, "change default select position is " + result);
            return result;
        }
        tipMessage = "";
        return defaultPosition;
    }

    /**
     * Finds the starting row by precedence: the channel's own icon, then the service coupon, then
     * the plain coupon, then the hwpay coupon. Whenever a service coupon exists,
     * findBestCouponPosition never returns POSITION_NONE, so the later finders are skipped.
     */
    public final int findDefaultPosition(int defaultPosition) {
        PayChannel channel = PayChannelUtil.findPayChannel(payChannelList, swipeRechargeChecked, trafficPaymentInfo.getPreOriginalAmount());
        int channelPosition = findChannelPosition(channel);
        if (channelPosition != POSITION_NONE) {
            return channelPosition;
        }
        int couponPosition = findBestCouponPosition(channel, defaultPosition);
        if (couponPosition != POSITION_NONE) {
            return couponPosition;
        }
        couponPosition = findCouponPosition(channel, defaultPosition);
        if (couponPosition != POSITION_NONE) {
            return couponPosition;
        }
        int hwPayPosition = findHwPayPosition(channel, defaultPosition);
        return hwPayPosition != POSITION_NONE ? hwPayPosition : POSITION_NONE;
    }

    /**
     * With a service coupon, compares the channel discount to the coupon's face value. If the
     * channel gives more and does not offer hwpay, its first pay type is selected with a tip;
     * otherwise the default stays.
     */
    public final int findBestCouponPosition(PayChannel channel, int defaultPosition) {
        if (serviceCouponInfo == null) {
            return POSITION_NONE;
        }
        if (channel == null) {
            return defaultPosition;
        }
        // Example: face value 500 and channel description 800 mean the channel wins; 500 and 300
        // keep the default.
        int faceValue = TransportNumberUtil.parseAmount(serviceCouponInfo.getFaceValue());
        int desc = PayChannelUtil.parseAmountInCents(channel.getChannelDesc());
        if (desc <= faceValue) {
            return defaultPosition;
        }
        if (!PayChannelUtil.hasChannelInfo(channel, "hwpay") && !ListUtils.isEmpty(channel.getChannelInfos())) {
            int position =
                    findPayTypePosition(channel.getChannelInfos().get(0).getName(), payMethodAdapter.getPayTypeList());
            if (position != POSITION_NONE) {
                tipMessage = getString(R.string.transportation_select_best_conpon_tips);
                return position;
            }
        }
        return defaultPosition;
    }

    /**
     * With a coupon, selects whichever of hwpay and the channel gives more than the coupon, and
     * sets the tip before comparing. Example: coupon 200, hwpay 300, channel 250 selects the hwpay
     * view; coupon 400 keeps the default.
     */
    public final int findCouponPosition(PayChannel channel, int defaultPosition) {
        if (!haveCoupon) {
            return POSITION_NONE;
        }
        tipMessage = getString(R.string.transportation_select_best_conpon_tips);
        int hwPayCount = getHwPayCouponAmount();
        // A hidden hwpay view cannot win, so its amount counts as 0.
        if (huaweiPayView.getVisibility() == View.GONE) {
            hwPayCount = 0;
        }
        int couponObj = trafficPaymentInfo.getCouponMoney();
        if (channel == null) {
            return hwPayCount > couponObj ? POSITION_HW_PAY : defaultPosition;
        }
        int unionPayCount = PayChannelUtil.parseAmountInCents(channel.getChannelDesc());
        // 无优惠金额不进行处理
        if (Math.max(hwPayCount, unionPayCount) <= couponObj) {
            return defaultPosition;
        }
        if (hwPayCount > unionPayCount) {
            return POSITION_HW_PAY;
        }
        List<PayChannelInfo> channelInfos = channel.getChannelInfos();
        if (ListUtils.isEmpty(channelInfos)) {
            return defaultPosition;
        }
        // The first channel info with a matching row is selected.
        for (PayChannelInfo payChannelInfo : channelInfos) {
            int couponPosition =
                    findPayTypePosition(payChannelInfo.getName(), payMethodAdapter.getPayTypeList());
            if (couponPosition != POSITION_NONE) {
                return couponPosition;
            }
        }
        return defaultPosition;
    }

    /**
     * Selects the row named by the channel icon, or the hwpay view when the icon is "hwpay" and
     * the view is showing. A tip from the channel tag is set except in the plain case: no coupons
     * and the channel allowed.
     */
    public final int findChannelPosition(PayChannel channel) {
        if (channel == null) {
            return POSITION_NONE;
        }
        String channelIcon = channel.getChannelIcon();
        if (StringUtil.isEmpty(channelIcon, true)) {
            return POSITION_NONE;
        }
        // When the coupon channel does not allow hwpay, the channel tag becomes the tip.
        if (huaweiPayView.getVisibility() == View.VISIBLE
                && "hwpay".equals(channelIcon)) {
            // 支付方式不包含华为支付时，取优惠券描述
            if (!PayChannelUtil.isChannelAllowed(payChannel, "hwpay")) {
                tipMessage = channel.getChannelTag();
            }
            return POSITION_HW_PAY;
        }
        int currentPosition = findPayTypePosition(channelIcon, payMethodAdapter.getPayTypeList());
        if (currentPosition == POSITION_NONE) {
            return POSITION_NONE;
        }
        if (serviceCouponInfo == null
                && getHwPayCouponAmount() == 0
                && PayChannelUtil.isChannelAllowed(payChannel, channelIcon)) {
            return currentPosition;
        }
        tipMessage = channel.getChannelTag();
        return currentPosition;
    }

    /**
     * Compares the hwpay coupon with the channel discount. Example: channel 200 and hwpay 300
     * select the hwpay view; channel 400 selects the channel's first pay type when hwpay is not
     * offered there.
     */
    public final int findHwPayPosition(PayChannel channel, int defaultPosition) {
        int hwPayCount = getHwPayCouponAmount();
        // No coupon and no channel means there is nothing to decide.
        if (hwPayCount == 0 && channel == null) {
            return POSITION_NONE;
        }
        if (channel != null && !StringUtil.isEmpty(channel.getChannelDesc(), true)) {
            int unionPayCount = PayChannelUtil.parseAmountInCents(channel.getChannelDesc());
            if (unionPayCount <= hwPayCount) {
                return POSITION_HW_PAY;
            }
            if (!PayChannelUtil.hasChannelInfo(channel, "hwpay") && !ListUtils.isEmpty(channel.getChannelInfos())) {
                int paytypePosition =
                        findPayTypePosition(channel.getChannelInfos().get(0).getName(), payMethodAdapter.getPayTypeList());
                if (paytypePosition != POSITION_NONE) {
                    return paytypePosition;
                }
            }
            return defaultPosition;
        }
        // Without a channel description, any hwpay coupon selects hwpay.
        if (hwPayCount != 0) {
            return POSITION_HW_PAY;
        } else {
            return defaultPosition;
        }
    }

    /**
     * updateWechatHidden
     *
     * @param aprType        retCode
     * @param paymentRetCode paymentRetCode
     */
    public void updateWechatHidden(int aprType, int paymentRetCode) {
        // Only ever sets the flag; it takes effect on the next removeUnsupportedPayTypes.
        if (18 == aprType || 8 == paymentRetCode) {
            wechatHidden = true;
        }
    }

    /**
     * Kept as given; restoreOriginalPayTypes and the callback created in setupHwPayView work from
     * it.
     */
    public void setOriginalPayTypes(ArrayList<PayTypeInfo> originalPayTypes) {
        this.originalPayTypes = originalPayTypes;
    }

    /**
     * Requires a non-null payChannel; bindBankCardCheck checks this before calling.
     */
    public final boolean isHwPayChannelCoupon() {
        return !ListUtils.isEmpty(payChannel.getChannelInfos())
                && payChannel.getChannelInfos().get(0) != null
                && TextUtils.equals(
                payChannel.getChannelInfos().get(0).getName(), "hwpay");
    }

    public final void restoreOriginalPayTypes() {
        // Restores only when swipe is supported but not checked, hwpay is supported, and hwpay
        // types have loaded.
        if (supportSwipeRecharge && isBankCardChecked && !swipeRechargeChecked && trafficPaymentInfo.isSupportHwPay()) {
            huaweiPayView.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(originalPayTypes)) {
                // payTypeList now refers to a new list, so the adapter is given it below.
                payTypeList = (ArrayList<PayTypeInfo>) originalPayTypes.clone();
            }
            sortPayTypes();
            payMethodAdapter.setPayTypeList(payTypeList);
        }
    }

    /**
     * Order matters: the channel infos first, then the pay types and selection, then the amount
     * and tip for that selection.
     */
    public final void refreshAll() {
        refreshChannelList();
        refreshPayMethods();
        updateSelectedPayType();
        updatePayPageTip();
    }

    public final void refreshPayMethods() {
        // after agree swipe recharge, set swipeRecharge filter
        if (supportSwipeRecharge && trafficPaymentInfo.isSwipeRechargeChecked() != swipeRechargeChecked) {
            // When the swipe setting has changed, the list is rebuilt from the payment info and
            // the adapter is replaced; the rest of the method is skipped.
            swipeRechargeChecked = trafficPaymentInfo.isSwipeRechargeChecked();
            payTypeList.clear();
            payTypeList.addAll(trafficPaymentInfo.getPayTypeList());

            sortPayTypes();
            // Entering swipe mode reorders the list and hides the hwpay view.
            if (swipeRechargeChecked) {
                applySwipeRechargeList(false);
                huaweiPayView.setVisibility(View.GONE);
            }

            setupPayMethodAdapter();
            return;
        }
        /*
         * 重新取原来的顺序列表，做一次排序后，再执行显示收敛后的列表
         */
        restoreOriginalPayTypes();
        // The adapter gets the current coupon channel before the position is resolved.
        payMethodAdapter.setPayChannel(payChannel);
        int selectPos = getSelectedPosition();

        // hwpay is the default with nothing or hwpay chosen, so the bank card check decides
        // whether it stays checked.
        if (selectPos == POSITION_HW_PAY
                && (payMethodAdapter.getSelectedPayMethod() == PAY_TYPE_UNSET
                || payMethodAdapter.getSelectedPayMethod() == 18)) {
            // need check bankcard bind
            bindBankCardCheck(payMethodAdapter);
        } else {
            // A list row is the default, so the hwpay view is unchecked.
            huaweiPayView.setChecked(false);
            payMethodAdapter.setSelectedPosition(selectPos);
        }

        // A new card shows every type, as in setupPayMethods.
        if (!trafficPaymentInfo.isOpenCard()) {
            applyChannelVisibility();
        }
        payMethodAdapter.notifyDataSetChanged();

        // Rewires the hwpay view and recomputes the selection after the list changes.
        setupHwPayView();
        refreshSelectionAndPay();
    }

    /**
     * Example: in landscape at 2400 px wide the minimum becomes 800 px; portrait leaves the width
     * untouched.
     */
    private void setRechargeButtonMinWidth(Button rechargeButton) {
        boolean isLandscape =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            int screenWidth = ScreenUtil.getScreenWidth(getActivity());
            rechargeButton.setMinWidth(screenWidth / 3);
        }
    }

    /**
     * Pays at once when NFC is on or can be switched on. Otherwise it opens the NFC settings with
     * request code 1003, and onActivityResult sends the pay request when they return OK.
     */
    public final void requestPay() {
        if (activity != null && !NfcUtil.isNfcOpened(activity)) {
            if (!NfcUtil.enableNfc(activity)) {
                Intent intent = new Intent();
                intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
                intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
                intent.putExtra("key_enterance", 16);
                ActivityUtil.setIntentPackage(intent, activity.getPackageName());
                SafeStartTransActivityUtil.safeStartActivityForResult(SelectPayMethodFragment.this, intent,
                        1003,
                        "SelectPayMethodFragment: onClick");
            } else {
                payMethodCallback.onPayRequested(selectedPayMethod, haveCoupon);
            }
        } else {
            payMethodCallback.onPayRequested(selectedPayMethod, haveCoupon);
        }
    }

    /**
     * Resumes the payment that requestPay deferred to the NFC settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After NFC settings return OK, the pay callback is invoked with the selected method code.
        if (requestCode == 1003
                && resultCode == Activity.RESULT_OK
                && payMethodCallback != null) {
            LogC.info(TAG, "SelectPayMethodFragment onActivityResult");
            payMethodCallback.onPayRequested(selectedPayMethod, haveCoupon);
        }
    }

    /**
     * Pay button flow: ignore repeat taps within 1200 ms, require a callback and a valid
     * selection, divert to unfinished orders for an opened card, then pay. The three hwpay targets
     * go to onHwPayOptionSelected. Each path reports the click once.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.huaweipay_recharge == view.getId()) {
            // deal intClick event
            if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(),
                    1200L)) {
                LogC.info(TAG, "isDoubleClicked: true");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (payMethodCallback == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!checkPayMethodSelected()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogC.info(TAG,
                    "selectPayMethod:" + selectedPayMethod);
            if (handleOpenedCard()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Runs only when the card is not opened; it may finish the activity for pre order type
            // 1 before requestPay runs.
            handleMissingCardInfo();
            requestPay();
        } else if (R.id.hwpay_view == view.getId()) {
            onHwPayOptionSelected(true, false, false);
        } else if (R.id.hwpay_default_view == view.getId()) {
            onHwPayOptionSelected(false, true, false);
        } else if (R.id.hwpay_bankcard_view == view.getId()) {
            onHwPayOptionSelected(false, false, true);
        } else {
            LogC.info(TAG, "Do nothing");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Acts only when both card fields are null and the fragment is attached; it finishes the host
     * for pre order type 1 and only logs otherwise.
     */
    private void handleMissingCardInfo() {
        if (cardAid == null && issuerId == null && activity != null) {
            LogC.info(TAG,
                    "SelectPayMethodFragment , mAid and mIssuerId is null, but mActivity is not null");
            if (StringUtil.isEmpty(String.valueOf(preOrderType), true)
                    || 1 == preOrderType) {
                LogC.info(TAG,
                        "SelectPayMethodFragment card has opened and click "
                                + "pay again, but mAid or mIssuerId is null");
                activity.finish();
            }
            LogC.info(TAG, "SelectPayMethodFragment , payOrderType is not null or 1");
        }
    }

    /**
     * The host must implement PayMethodCallback. If the cast fails, activity also stays null
     * because its assignment comes after the cast.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            payMethodCallback = (SelectPayMethodFragment.PayMethodCallback) getActivity();
            activity = getActivity();
        } catch (ClassCastException x) {
            LogC.error(TAG, "ClassCastException");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later callbacks do not use a detached activity; the null checks in setPay and
        // requestPay cover this.
        activity = null;
    }

    /**
     * Saves the swipe list and the cached tip text; restoreState reads them back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.info(TAG, "onSaveInstanceState ");
        if (swipeRechargePayList != null && swipeRechargePayList instanceof ArrayList) {
            outState.putSerializable(
                    SelectPayMethodFragment.ARG_SWIPE_RECHARGE_PAY_LIST, (ArrayList) swipeRechargePayList);
        }
        outState.putString(ARG_PAY_PAGE_TIP_CONTENT_CONFIG, payPageTipContent);
    }

    /**
     * Cancelled so no tick touches the button after destruction.
     */
    @Override
    public void onDestroy() {
        if (countDownTime != null) {
            countDownTime.cancel();
            countDownTime = null;
            LogC.info(TAG, "mTime != null");
        }
        super.onDestroy();
        LogC.info(TAG, "onDestroy: ");
    }

    /**
     * Rebuilds everything when the fragment is shown again, since the payment info may have
     * changed while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAll();
        }
    }

    /**
     * payInfoManager exists only after onCreateView.
     */
    public TextView getPayTipTextView() {
        return payInfoManager.getPayAmountView();
    }

    /**
     * Starts the retry countdown. Status 8 replaces the timer with a random one, and issuer
     * "t_sh_01" with status 0 reuses the 22 second timer from initView. Either way the button is
     * disabled until onFinish.
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
        if (issuerId != null) {
            if (this.payStatus == 8) {
                // 5到10秒的随机重试倒计时
                long count = (SecureCommonUtil.getSecureRandom().nextInt(6) + 5) * 1000L;
                // Example: nextInt(6) returns 0 to 5, so 3 gives (3 + 5) * 1000 = 8000 ms, with no
                // two-second cut.
                if (countDownTime != null) {
                    countDownTime.cancel();
                }
                countDownTime =
                        new SelectPayMethodFragment.CountDownTime(count, 200, false);
            }
            if (this.payStatus == 8
                    || "t_sh_01".equals(issuerId) && this.payStatus == 0) {
                if (countDownTime != null) {
                    countDownTime.start();
                    rechargeButton.setEnabled(false);
                    rechargeButton.setTextColor(BaseCommonContext.getContext().getColor(R.color.huaweipay_rechargebalancecolor));
                }
            }
        }
    }

    /**
     * True only during the status 8 countdown, while the button is still disabled.
     */
    public boolean isRetryCountingDown() {
        return payStatus == 8 && rechargeButton != null && !rechargeButton.isEnabled();
    }

    /**
     * Sorts by the hidden flag first, so shown rows (0) come before folded rows (1), then by
     * ascending configured order. Example: (hidden 0, order 5) comes before (hidden 1, order 1).
     */
    public static class ListCompare implements Comparator<PayTypeInfo>, Serializable {
        private static final long serialVersionUID = 1L;

        private ListCompare() {
        }

        @Override
        public int compare(PayTypeInfo o1, PayTypeInfo o2) {
            // 按照传进来的显示类型排序，如果一样再按照配置的优先级
            if (o1.getHidden() != o2.getHidden()) {
                return o1.getHidden() - o2.getHidden();
            }
            // Integer.compare avoids overflow when subtracting extreme order values.
            return Integer.compare(o1.getOrder(), o2.getOrder());
        }
    }

    /**
     * Each default forwards, so a host can override either onPayRequested, to receive the coupon
     * flag, or onSelectedCallback alone.
     */
    public interface PayMethodCallback {
        /**
         * Called when the user confirms the pay method.
         *
         * @param payMethodId paymentType
         * @param isHasCoupon haveCoupon
         */
        default void onPayRequested(int payMethodId, boolean isHasCoupon) {
            onSelectedCallback(payMethodId);
        }

        /**
         * Called with the pay method alone, for callbacks that do not look at the coupon flag.
         *
         * @param payMethodId paymentType
         */
        default void onSelectedCallback(int payMethodId) {
        }
    }

    /**
     * GetPayResultBack.
     */
    public class GetPayResultBack
            implements QueryHwPayPaymentTypeCallback {

        /**
         * The view, the original list and the fragment are fixed when the callback is created; the
         * adapter is swapped through setPayMethodAdapter because setupPayMethodAdapter rebuilds
         * it.
         */
        public final HuaweiPayView huaweiPayView;

        public final ArrayList<PayTypeInfo> originalPayTypes;

        public final SelectPayMethodFragment fragment;

        public SelectPayMethodAdapter payMethodAdapter;

        public GetPayResultBack(
                HuaweiPayView payView,
                SelectPayMethodAdapter adapter,
                ArrayList<PayTypeInfo> originalPayTypes,
                SelectPayMethodFragment fragment) {
            this.huaweiPayView = payView;
            this.payMethodAdapter = adapter;
            this.originalPayTypes = originalPayTypes;
            this.fragment = fragment;
        }

        /**
         * Runs when hwpay payment types arrive. It redraws the amount, hides the view in filter
         * mode, preselects hwpay when nothing else is chosen, and removes the "hwpay" list row
         * because the view replaces it.
         */
        @Override
        public void onPaymentTypesLoaded(
                int resultCode, List<SupportPaymentType> paymentTypes, SwitchLabel switchLabel) {
            // Results arriving after detach or while the activity is finishing are dropped.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                LogC.info(TAG, "payMethodFragment error");
                return;
            }
            // The payment info's current type is reselected, so the amount includes the hwpay
            // coupon that just loaded.
            if (huaweiPayView.getVisibility() == View.VISIBLE || payMethodAdapter == null) {
                // 返回华为支付数据后更新本次的支付类型
                LogC.info(TAG, "GetPayResultBack onResult dealCouponView");
                selectPayType(trafficPaymentInfo.getPayType());
            }
            // Filter mode applies during swipe recharge, where the standalone hwpay view is not
            // shown.
            if (payMethodAdapter.isFilterEnabled()) {
                huaweiPayView.setVisibility(View.GONE);
                return;
            }

            huaweiPayView.setVisibility(View.VISIBLE);

            int defPosition = payMethodAdapter.getSelectedPosition();
            int payMethodCode = payMethodAdapter.getSelectedPayMethod();
            // hwpay is preselected when the first row is selected with no explicit choice, when
            // code 18 was chosen, or when the view is selected; the view is checked only when a
            // coupon channel exists.
            if ((defPosition == POSITION_DEFAULT && payMethodCode == PAY_TYPE_UNSET)
                    || payMethodCode == 18
                    || defPosition == POSITION_HW_PAY) {
                if (payChannel != null) {
                    huaweiPayView.setChecked(true);
                }

                fragment.setPayMethodCode(18);
                payMethodAdapter.setSelectedPayMethod(18);
            }
            // Marks hwpay types as loaded; showAllPayMethods and restoreOriginalPayTypes depend on
            // this.
            isBankCardChecked = true;
            Iterator<PayTypeInfo> iterator = payMethodAdapter.getPayTypeList().iterator();
            int rowIndex = -1;
            while (iterator.hasNext()) {
                PayTypeInfo next = iterator.next();
                rowIndex++;
                // The row is removed from the original list too, so restoreOriginalPayTypes does
                // not bring it back.
                if (TextUtils.equals(next.getPayType(), "hwpay")) {
                    iterator.remove();
                    if (!ListUtils.isEmpty(originalPayTypes)
                            && originalPayTypes.contains(next)) {
                        originalPayTypes.remove(next);
                    }
                    // A selection at or below the removed row is moved back by one to follow it. A
                    // selection on the first row or on the view goes to the hwpay view.
                    if (defPosition != POSITION_DEFAULT && defPosition != POSITION_HW_PAY) {
                        payMethodAdapter.setSelectedPosition(
                                defPosition < rowIndex ? defPosition : defPosition - 1);
                    } else {
                        payMethodAdapter.setSelectedPosition(POSITION_HW_PAY);
                    }
                    // After the row is removed, the bank card check decides whether hwpay stays
                    // checked.
                    bindBankCardCheck(payMethodAdapter);
                    break;
                }

                // With the view selected and a first row that is not hwpay, the check runs and the
                // loop stops, so only the first row is examined in that case.
                if (defPosition == POSITION_HW_PAY) {
                    bindBankCardCheck(payMethodAdapter);
                    break;
                }
            }

            payMethodAdapter.notifyDataSetChanged();
        }

        /**
         * Without payment types the hwpay view is hidden and the list rows remain.
         */
        @Override
        public void onPaymentTypeError(int errorCode, String message) {
            LogC.info(TAG,
                    "get payment list failed, code is " + errorCode + ", message is " + message);
            huaweiPayView.setVisibility(View.GONE);
        }

        public void setPayMethodAdapter(SelectPayMethodAdapter adapter) {
            this.payMethodAdapter = adapter;
        }
    }

    /**
     * CountDownTime.
     */
    public class CountDownTime extends CountDownTimer {

        /**
         * Upper bound for showing the seconds on the button; it is two seconds below the full
         * length when the constructor is asked to subtract them.
         */
        public long totalTime;

        public CountDownTime(
                long millisInFuture, long countDownInterval, boolean subtractTwoSeconds) {
            super(millisInFuture, countDownInterval);
            totalTime = millisInFuture;
            if (subtractTwoSeconds) {
                totalTime -= 2000;
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button, lets PayInfoManager restore its label, and resets the text
            // color that setPayStatus dimmed.
            rechargeButton.setEnabled(true);
            payInfoManager.updateConfirmButton();
            rechargeButton.setTextColor(BaseCommonContext.getContext().getColor(R.color.hw_white));
            LogC.info(TAG, "onFinish: ");
        }

        @Override
        public void onTick(long time) {
            // Shows whole seconds only from totalTime down to 1000 ms. Example: 15400 shows 15,
            // and 21000 on a 22 second timer is skipped.
            if (time >= 1000 && time <= totalTime) {
                rechargeButton.setText(
                        BaseCommonContext.getContext()
                                .getResources()
                                .getString(R.string.huaweipay_pay_ontouch_retry, (int) (time / 1000)));
            }
            LogC.info(TAG, "onTick: ");
        }
    }

    /**
     * Same as newInstance, including the writes to the shared statics.
     */
    public static SelectPayMethodFragment newSelectPayMethodFragment(TrafficPaymentInfo info, boolean isShowAsDialog) {
        return newInstance(info, isShowAsDialog);
    }

    /**
     * These wrappers all forward to setPay; activityCode and couponId are not used.
     */
    public void setPayAmount(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount, String activityCode, String couponId) {
        setPay(premount, couponMoney, haveCoupon, preOriginalAmount);
    }

    public void updateAmount(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount, String activityCode, String couponId) {
        setPay(premount, couponMoney, haveCoupon, preOriginalAmount);
    }

    public void updatePayAmount(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount) {
        setPay(premount, couponMoney, haveCoupon, preOriginalAmount);
    }

    public void updatePayAmounts(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount) {
        setPay(premount, couponMoney, haveCoupon, preOriginalAmount);
    }

    public void refreshPayMethod(int premount, int couponMoney, boolean haveCoupon, int preOriginalAmount) {
        setPay(premount, couponMoney, haveCoupon, preOriginalAmount);
    }

    /**
     * Same as setPayStatus.
     */
    public void startCountDownTimer(int payStatus) {
        setPayStatus(payStatus);
    }

    /** The retry countdown keeps the pay button disabled until it finishes. */
    public boolean isCountingDown() {
        // Unlike isRetryCountingDown, this holds for any countdown, including the issuer-specific
        // one.
        return countDownTime != null && rechargeButton != null && !rechargeButton.isEnabled();
    }

    /**
     * These aliases forward to getSelectedPaymentType and getPayTipTextView, with the same
     * preconditions.
     */
    public SupportPaymentType getSupportPaymentType() {
        return getSelectedPaymentType();
    }

    public TextView getAmountTextView() {
        return getPayTipTextView();
    }

    public TextView getPayAmountView() {
        return getPayTipTextView();
    }

    /**
     * The text view of the pay page tip, unlike the amount views above.
     */
    public TextView getPayTipView() {
        return payPageTipText;
    }

    /**
     * True while the fragment is attached and visible.
     */
    public boolean isShowing() {
        return isAdded() && isVisible();
    }
}
