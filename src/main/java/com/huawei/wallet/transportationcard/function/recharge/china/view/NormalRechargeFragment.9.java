package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessRechargeErrorStringUtil;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.DialogUtil;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfoManager;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.transportationcard.function.taiwanipass.LinePay;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PaymentUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayInfo;
import com.tencent.soter.wxpay.WXPayManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback,
    QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    private static final String SWIPE_RECHARGE = "2";

    /**
     * Message code for the delayed WeChat pay retry.
     */
    private static final int APP_WX_PAY_TIMEOUT_CORE = 103;

    /**
     * 1000 * 5L is 5000 ms, the delay before the order query scheduled after payment.
     */
    private static final long SCHEDULE_INTERVAL = 1000 * 5L;

    public HwDialogInterface confirmDialog;

    public GetRechargeBean rechargeBean;

    public QuickPayConfig quickPayConfig;

    public HwProgressDialogInterface balanceProgressDialog;

    public HwProgressDialogInterface progressDialog18;

    public HwProgressDialogInterface payProgressDialog2;

    public TrafficOrder trafficOrder;

    public MultiCondition customAmountInputCondition;

    /**
     * Decides whether a notice click retries the order or opens the notice.
     */
    public boolean hasUnfinishedOrder = false;

    public HwProgressDialogInterface payProgressDialog;

    public boolean isDialogShowing = false;

    /**
     * Holds the last positive amount passed to showBalanceHint.
     */
    public int balanceAmount;

    public boolean finishFlag = false;

    public boolean isRechargeAgain = false;

    public LinearLayout balanceLayout;

    public TextView balanceRechargeDescView;

    public boolean isGetPayTypeSuccess = false;

    public HianalyticsSceneInfo sceneInfo;

    public final TimeRecord timeRecord = TimeRecord.getInstance();

    public String helpUrl;

    public String swipeRechargeTitle;

    public String cardTypeCode;

    public GetPayTypeRunnable getPayTypeRunnable;

    public List<CardNotice> cardNoticeList;

    public Switch quickPaySwitch;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public ArrayList<ActivitiesItem> activitiesItems = new ArrayList<>();

    public PayApi payApi;

    public String accountDisplayName;

    public boolean isEntrustRecharge;

    public List<PayChannel> payChannelList;

    public OctopusSupportBankInfoManager octopusBankInfoManager;

    public UnclaimedCouponPresenter unclaimedCouponPresenter;

    /**
     * Starts at 1 and becomes 2 when a recharge click has to load pay types first.
     */
    public int rechargeMode = 1;

    public RechargeAmountDetailView amountDetailView;

    public MultiCondition couponSelectCondition;

    public int queryResultCode;

    public boolean isCouponSwitchOff;

    public ImageView iconImage;

    public MultiLanguageTextView channelTextView;

    public boolean isFirstLoad;

    public MultiCondition couponCondition;

    public MultiCondition couponCondition2;

    public MultiCondition benefitsCondition;

    public boolean fromWalletToHealth;

    public final LocalHandler localHandler = new LocalHandler(this);

    public SelectPayMethodFragment selectPayMethodFragment;

    public View balanceProgressView;

    public int payType;

    public boolean benefitsLoaded;

    public boolean isLinePayStarted = false;

    public String cardDisplayName;

    public boolean isCardSelected;

    /**
     * The refresh flag is written only when a coupon is attached to the payment info.
     */
    public final void notifyCouponUsed() {
        if (paymentInfo.getServiceCouponInfo() != null) {
            String message = "handleHWPayResult set use_coupon_create_order refresh flag to true";
            LogC.info("NormalRechargeFragment", message);
            HianalyticsUtil.reportSegmented("Select_Coupon", message);
            TransportPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("use_coupon_create_order", true);
        }
    }

    /**
     * Results are dropped when the activity is gone or finishing. A null bean keeps the previous
     * rechargeBean, but the condition task is still completed.
     */
    @Override
    public void onRechargeMoneyResult(final int resultCode, final GetRechargeBean rechargeMoneyBean) {
        if (getActivity() == null) {
            String message = "queryTrafficCardRechargeMoneyCallback, activity is null autoAcceptCouponTip";
            LogC.info("NormalRechargeFragment", message);
        } else if (getActivity().isFinishing()) {
            String message = "queryTrafficCardRechargeMoneyCallback, activity is finishing";
            LogC.info("NormalRechargeFragment", message);
        } else {
            LogC.info("NormalRechargeFragment", "queryTrafficCardRechargeMoneyCallback");
            this.queryResultCode = resultCode;
            if (rechargeMoneyBean != null) {
                rechargeBean = rechargeMoneyBean;
            }
            customAmountInputCondition.completeTask(4);
        }
    }

    /**
     * A retry is posted only when every guard holds: a card is selected, finishFlag is set, a
     * WeChat request is pending, and issuer, order and API are present. The retry message fires
     * after 300 ms.
     */
    public void scheduleWxPayRetry(final boolean isGetInfRequired) {
        if (isCardSelected && finishFlag && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(
            issuerId) && trafficOrder != null && cardOperateLogicApi != null) {
            String logInfo = "user issuer to set handler";
            LogC.info("NormalRechargeFragment", logInfo);
            localHandler.sendEmptyMessageDelayed(NormalRechargeFragment.APP_WX_PAY_TIMEOUT_CORE, 300L);
        }
    }

    /**
     * The list is cleared first, so a failed or non-zero response leaves no stale activities
     * behind. couponCondition2 is completed before the unclaimed-coupon handling and
     * couponCondition after it.
     */
    public final void handleCouponActivities(final boolean isEntrustedRecharge,
        final QueryActivitiesResponse activitiesResponse) {
        activitiesItems.clear();
        if (activitiesResponse != null && activitiesResponse.getReturnCode() == 0) {
            activitiesItems.addAll(activitiesResponse.getActivities());
        }
        payChannelList = PayChannelUtil.getPayChannelList(activitiesItems, issuerId);
        refreshPayChannelView();
        couponCondition2.completeTask(64);
        if (isEntrustedRecharge) {
            // The prompt is treated as a fresh page only when no unclaimed coupons were handled
            // and the page was not opened from the coupon list.
            final boolean isFreshPage = !unclaimedCouponPresenter.handleUnclaimedCoupons(activitiesItems, "1", issuerId)
                && !getBooleanArgument("start_from_my_coupon");
            showCouponPrompt(isFreshPage);
        } else {
            unclaimedCouponPresenter.refreshUnclaimedCoupons(activitiesItems, "1", issuerId);
        }
        couponCondition.completeTask(64);
    }

    /**
     * Without the logic API the query is skipped silently. The params string is a log description
     * only.
     */
    public final void queryUnfinishedOrders() {
        if (cardOperateLogicApi == null) {
            return;
        }
        String funcParams = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order "
            + ", card issue is " + issuerId + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 17, false, this,
            funcParams);
    }

    /**
     * When the activity is gone or finishing, only an error is logged and no dialog is shown.
     */
    public final void showUnfinishedOrderProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.errorDefault("NormalRechargeFragment", "showDealUnfinishedOrderProgress, activity is finishing");
            return;
        }
        showProgressDialog(payProgressDialog2, getString(R.string.nfc_bus_card_recharge2), false, null);
    }

    public final void onCouponSelected(final ServiceCouponInfo selectedCoupon) {
        handleCouponSelected(selectedCoupon);
    }

    /**
     * Without an activity neither the result nor finish is applied.
     */
    public final void finishWithResult(final int result) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(result);
            activity.finish();
        }
    }

    /**
     * Every exit sends exactly one progress message. It is true only when the switch is on, the
     * issuer and TA card exist, and no entrusted swipe recharge is already active for the card.
     */
    public final void querySwipeRechargeTip() {
        SwipeRechargeSwitch swipeRechargeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, issuerId);
        if (!SwipeRechargeUtil.isSwipeRechargeSwitchOn(swipeRechargeSwitch)) {
            sendProgressMessage(false);
            return;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            sendProgressMessage(false);
            return;
        }
        String cardEncNum = BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 2);
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(issuerInfoItem.getAid());
        if (taCardInfo == null) {
            LogC.error("NormalRechargeFragment", "querySwipeRechargeTip taCardInfo is empty");
            sendProgressMessage(false);
            return;
        }
        isEntrustRecharge = EntrustRechargeUtils.isSameAccount(taCardInfo.getUserId());
        // accountDisplayName is only refreshed for another account's card. For the same account it
        // keeps whatever value it held before.
        if (!isEntrustRecharge) {
            accountDisplayName = queryAnonymousAccount(taCardInfo.getUserId(), issuerInfoItem.getAid(), cardEncNum);
        }
        if (AutoRechargeUtil.checkEntrustedRecharge(SWIPE_RECHARGE, cardEncNum)) {
            sendProgressMessage(false);
            return;
        }
        SwipeRechargeUtil.fillDefaultSwipeRechargeConfig(swipeRechargeSwitch);
        helpUrl = swipeRechargeSwitch.getUrl();
        swipeRechargeTitle = swipeRechargeSwitch.getTitle();
        cardTypeCode = swipeRechargeSwitch.getSubTitle();
        sendProgressMessage(true);
    }

    /**
     * Joins with "|", so "A" and "B" give "A|B". When first is empty, second is returned
     * unchanged.
     */
    public final String concatNonEmpty(final String first, final String second) {
        return !StringUtil.isEmpty(first, true) ? first + "|" + second : second;
    }

    /**
     * Both pay dialogs and progressDialog18 are closed before reporting. Every result arriving
     * here is logged and reported as a cancel, whatever the code.
     */
    @Override
    public void onPayResult(final int resultCode, final String result) {
        dismissPayDialogs();
        dismissProgressDialog(progressDialog18);
        LogC.info("NormalRechargeFragment", "NormalRechargeFragment payCanceled, payCanceled");
        HianalyticsUtil.reportScene(sceneInfo, "Wallet_002003002", -1, String.valueOf(resultCode),
            "NormalRechargeFragment payCanceled" + result, "-2");
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed",
            "NormalRechargeFragment payCanceled, payCanceled, resultCode = " + resultCode + ", resultMessage = "
                + result);
    }

    @Override
    public void onPayReady() {
        applyPayOrder(payType);
    }

    /**
     * The pay-method page is passed only on a non-retry restart while it is visible.
     * isRechargeAgain is assigned after the card query is issued.
     */
    public void restartRechargeCard(final boolean isRetry) {
        String logInfo = "BusCardRechargeActivity,getRechargeCardAgain";
        LogC.info("NormalRechargeFragment", logInfo);
        if (selectPayMethodFragment != null && selectPayMethodFragment.isVisible() && !isRetry) {
            passSelectPayMethod();
        }
        cardOperateLogicApi.queryTrafficCardInfo(issuerId, this);
        isRechargeAgain = isRetry;
        refreshRechargeData();
        updateRechargeState(false);
    }

    /**
     * payType is set to 2 before paying, so a later onPayReady or permission result reapplies the
     * WeChat path. If pay() returns false, the request flag is cleared, and that stops
     * scheduleWxPayRetry, which requires isRequest().
     */
    public final void handleWxPay(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        dismissProgressDialog(payProgressDialog);
        WXPayInfo wxPayInfo = PaymentUtil.getWxPayInfo(order);
        if (wxPayInfo != null) {
            payType = 2;
            timeRecord.setOrderCreateEndTime(System.currentTimeMillis());
            boolean payRes = WXPayManager.getInstance().pay(wxPayInfo, this);
            LogC.info("NormalRechargeFragment", "applyIssueOrderCallback, wxPay start");
            if (!payRes) {
                LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, wxPay is fail");
                WXPayManager.getInstance().setIsRequest(false);
            }
        } else {
            LogC.error("NormalRechargeFragment", "handleWxPay, apply failed for rechargeWxPayInfo is null");
            dismissProgressDialog(payProgressDialog);
            String userTip = getErrorMessage(resultCode, error);
            showTitledMessageDialog(userTip, cardDisplayName);
        }
    }

    /**
     * The progress dialog can be cancelled. This retry passes a different mode to the
     * unfinished-order query than queryUnfinishedOrders does.
     */
    public final void retryRecharge() {
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), true, null);
        String funcParams = "Use queryAndHandleUnfinfishedOrders, because "
            + "retry recharge failed in recharge failed view, now is retrying again, card issue is " + issuerId
            + ", from NormalRechargeFragment";
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, false,
            this, funcParams);
    }

    /**
     * Completes task 128 on all four conditions at once, so none of them is left waiting.
     */
    public final void resetConditions() {
        couponSelectCondition.completeTask(128);
        couponCondition.completeTask(128);
        benefitsCondition.completeTask(128);
        couponCondition2.completeTask(128);
    }

    /**
     * The default -1 covers both a missing extra and an explicit "no coupon", and both reset the
     * coupon state. A payload that is not a ServiceCouponInfo changes nothing.
     */
    public final void onCouponSelectResult(final SafeIntent intent) {
        int selectedPosition = intent.getIntExtra("selectedPosition", -1);
        LogC.info("NormalRechargeFragment", "refreshMoneyBySelectCoupon, selectedPosition is " + selectedPosition);
        if (selectedPosition == -1) {
            String message = "refreshMoneyBySelectCoupon, couponInfo is null.";
            LogC.info("NormalRechargeFragment", message);
            HianalyticsUtil.reportSegmented("", message);
            resetCouponState();
            return;
        }

        Serializable couponInfoSerializable = intent.getSerializableExtra("selectUsableCoupon");
        if (couponInfoSerializable instanceof ServiceCouponInfo) {
            ServiceCouponInfo selectCoupon = (ServiceCouponInfo) couponInfoSerializable;
            HianalyticsUtil.reportSegmented("Select_Coupon",
                "select coupon : " + selectCoupon.getCouponId() + "coupon name : "
                    + selectCoupon.getCouponName());
            handleCouponSelected(selectCoupon);
            // This runs after the coupon is applied, so the quick-pay switch reacts to the new
            // selection.
            showSwipeRechargeNotice();
        }
    }

    /**
     * The handle result's code is read as the balance amount. Zero or negative leaves the layout
     * hidden and the progress dialog untouched.
     */
    public final void showBalanceHint(OrderHandleResultInfo orderHandleResultInfo) {
        if (orderHandleResultInfo == null) {
            return;
        }
        int amount = orderHandleResultInfo.getResultCode();
        if (amount <= 0) {
            return;
        }
        balanceAmount = amount;
        balanceLayout.setVisibility(View.VISIBLE);
        balanceRechargeDescView.setText(
            getString(R.string.nfc_buscard_go_recharge_with_balance_desc, MoneyUtil.formatMoney(amount)));
        dismissProgressDialog(payProgressDialog);
    }

    /**
     * Only the first result is checked, against 0, which is PackageManager.PERMISSION_GRANTED. The
     * request type is reused as the pay type to apply.
     */
    public final void onPermissionResult(final int requestType, final int[] permissionResults) {
        if ((permissionResults != null) && (permissionResults.length > 0) && (0
            == permissionResults[0])) {
            applyPayOrder(requestType);
        }
    }

    /**
     * With an unfinished order the click retries it through runWithCheck. Otherwise only the first
     * notice is opened, and the announce event is reported even when there are no notices.
     */
    public final void onNoticeOrRetryClick() {
        if (hasUnfinishedOrder) {
            String tag = "NormalRechargeFragment: ";
            LogC.info("NormalRechargeFragment", tag + "Click on nfc_retry ");
            NormalRechargeFragment fragment = this;
            Router.getNFCOpenApi(context).runWithCheck(context, () -> fragment.queryUnfinishedOrders2());
        } else {
            String tag = "NormalRechargeFragment: ";
            LogC.info("NormalRechargeFragment", tag + "Click on rl_recharge_notice ");
            if (!ListUtils.isEmpty(cardNoticeList)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cardNoticeList.get(0).getClickUrl());
                map.put("title", cardNoticeList.get(0).getTitle());
                ServiceCardUtil.handleClick(context, map);
            } else {
                LogC.info("NormalRechargeFragment", "NormalRechargeFragment, noticeList is null!");
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                "Transportation_Function_Recharge_RechargeAmountSelect_Announce", issuerId);

        }
    }

    /**
     * Can be called off the UI thread. The activity is checked at call time, not when the posted
     * action runs.
     */
    public final void showErrorOnUi(String content) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            NormalRechargeFragment fragment = this;
            getActivity().runOnUiThread(() -> fragment.showErrorDialogWithButton(content));
        }
    }

    /**
     * With no HW pay channel, choosing a coupon turns quick pay off. isCouponSwitchOff records
     * that this path did it. The dialog is skipped when no close text is configured.
     */
    public final void showSwipeRechargeNotice() {
        if (hasHwPayChannel()) {
            return;
        }
        if ((null != quickPaySwitch) && (quickPaySwitch.isChecked()) && (null != quickPayConfig)) {
            isCouponSwitchOff = true;
            quickPaySwitch.setChecked(false);
            String closeDlgContext = quickPayConfig.getCloseDlgDescCouponNotMatch();
            if (TextUtils.isEmpty(closeDlgContext)) {
                return;
            }
            DialogUtil.showSimpleDialog(getActivity(), "", closeDlgContext,
                getString(R.string.transportation_know_notice), null);
        }
    }

    /**
     * The order is stored before dispatch so later retries and queries see it. No-pay orders
     * return before any polling is scheduled. The order is dereferenced without a check, so it
     * must not be null, and pay types 18 and 19 also need a non-null third-party order.
     */
    public void handlePayOrderResult(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        reportQuickPayStatus();
        sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_002003", issuerId, 0);
        HianalyticsUtil.setEndTime(sceneInfo);
        trafficOrder = order;
        if (order.isNoPayOrder()) {
            handleNoPayOrder(order.getNoPayTip());
            return;
        }
        if (order.getPayType() == 2) {
            handleWxPay(order, resultCode, error);
        } else if (order.getPayType() == 3 || order.getPayType() == 13) {
            handleApplyRechargeOrderResult(resultCode, error);
        } else if (order.getPayType() == 5) {
            handleOrderStatusError(resultCode, error);
        } else if (order.getPayType() == 6) {
            startCoinPay(order);
        } else if (order.getPayType() == 7) {
            dismissProgressDialog(payProgressDialog);
            JDPayManager.getInstance().startJDPay(order, getActivity());
        } else if (8 == order.getPayType()) {
            jumpToLinePay(order, resultCode, error);
        } else if (9 == order.getPayType()) {
            jumpToRtaPay(order, resultCode, error);
        } else if (18 == order.getPayType()) {
            handleThirdPayInfo(order.getThirdPayOrder().getPayInfoString());
        } else if (19 == order.getPayType()) {
            openRouterPage(order.getThirdPayOrder().getPayInfoString());
        } else {
            dismissProgressDialog(payProgressDialog);
            LogC.error("NormalRechargeFragment", "dealPayOrderCallback, not find payType");
        }
        // This check runs even after an unknown pay type. Polling starts only when the order has
        // app orders or a third-party order, first after SCHEDULE_INTERVAL (5 s).
        if (ListUtils.isEmpty(order.getAppOrders()) && order.getThirdPayOrder() == null) {
            LogC.error("NormalRechargeFragment", "applyRechargeOrderCallback, appOrders is null or size is 0");
        } else {
            scheduleOrderQuery(order, SCHEDULE_INTERVAL);
        }
    }

    /**
     * The failure is shown first, then the activity finishes, so this screen does not stay open
     * after the limit error.
     */
    public final void handleBalanceLimitError(final int resultCode, final int logicRetCode, final ErrorInfo error) {
        dismissUnfinishedOrderProgress();
        String errorMessage = getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
        String errorTitle = getString(R.string.nfc_bus_card_balance_reach_limit);
        showRechargeFailure(errorMessage, resultCode, logicRetCode, errorTitle, 0,
            false, false, error, true, false);
        finishActivity();
    }

    /**
     * isLinePayStarted is set only after launch() returns. A missing pay info shows the error
     * dialog instead.
     */
    public final void jumpToLinePay(final TrafficOrder order, final int resultCode, final ErrorInfo error) {
        dismissProgressDialog(payProgressDialog);
        JSONObject payInfo = PaymentUtil.parsePayInfo(order);
        if (payInfo != null) {
            String paymentUrl = JsonUtil.getString(payInfo, "paymentUrl");
            LinePay linePay = new LinePay(getActivity(), paymentUrl);
            linePay.launch();
            isLinePayStarted = true;
        } else {
            String logInfo = "jumpToLinePay, apply failed for line PayInfo is null";
            LogC.error("NormalRechargeFragment", logInfo);
            final String userTip = getErrorMessage(resultCode, error);
            showTitledMessageDialog(userTip, cardDisplayName);
        }
    }

    /**
     * The label is hidden for a null channel or an empty channel code.
     */
    public final void showPayChannelText(PayChannel payChannel) {
        if (payChannel == null || StringUtil.isNullOrEmpty(payChannel.getChannelCode())) {
            channelTextView.setVisibility(View.GONE);
        } else {
            channelTextView.setMultiText(payChannel.getChannelCode());
            channelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Card type three goes through the Octopus bank query first. All other cards open directly.
     */
    public final void routeByIssuerState() {
        boolean isCardTypeThree = IssuerInfoUtils.isCardTypeThreeById(context, issuerId);
        if (isCardTypeThree) {
            queryOctopusBankInfo();
        } else {
            onOpenCardButtonClick();
        }
    }

    /**
     * Outside touches cannot close the dialog, so it ends only through the button or the dismiss
     * listener.
     */
    public final void showRechargeErrorDialog(int rechargeErrorCode) {
        int errorCode = rechargeErrorCode;
        confirmDialog = WidgetBuilder.createDialog(getActivity());
        confirmDialog.setTitle(R.string.nfc_card_list_dialog_title);
        String erroeMsg = ServerAccessRechargeErrorStringUtil.getErrorString(context, issuerId, errorCode,
            getString(R.string.nfc_traffic_recharge_default_msg));
        confirmDialog.setMessage(erroeMsg);
        NormalRechargeFragment fragment = this;
        confirmDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok,
            (dialog, which) -> fragment.onOpenAccountConfirmClick(dialog, which));
        confirmDialog.setOnDismissListener(dialog -> fragment.onOpenAccountDialogDismiss(dialog));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * The pay info travels as message 1001 and is handled on the handler's thread.
     */
    public final void sendPayInfoMessage(final String thirdPayInfo) {
        Message message = localHandler.obtainMessage();
        message.obj = thirdPayInfo;
        message.what = 1001;
        localHandler.sendMessage(message);
    }

    /**
     * The confirm button is disabled before the error shows, so the same request cannot be resent
     * from behind the dialog.
     */
    public final void showErrorDialogWithButton(final String message) {
        OpenCardAndRechargeUtils.setButtonEnable(amountDetailView.getConfirmButton(), false);
        showErrorDialog(message);
    }

    /**
     * Until pay types are loaded, the click fetches them on the pool instead of recharging.
     * rechargeMode is set to 2 before the runnable is queued.
     */
    public final void onClickDoRecharge() {
        if (isGetPayTypeSuccess) {
            onRechargeClick();
        } else {
            NormalRechargeFragment fragment = this;
            showProgressDialog(balanceProgressDialog, getString(R.string.nfc_loading),
                true, (dialog) -> fragment.onGetPayTypeDialogCancel(dialog));
            rechargeMode = 2;
            ThreadPoolFactory.execute(10010, "NormalRechargeFragment", "onClickDoRecharge",
                getPayTypeRunnable);
        }
    }

    /**
     * The progress dialog is always closed first. On success, a missing activity stops everything
     * after the confirm end time is stored, so no result is set and no report is sent.
     */
    public final void handleRechargeResult(final int resultCode, final int logicRetCode, final ErrorInfo error) {
        dismissProgressDialog(progressDialog18);
        if (0 == resultCode) {
            timeRecord.setConfirmEndTime(System.currentTimeMillis());
            if (getActivity() == null) {
                return;
            }
            getActivity().setResult(Activity.RESULT_OK);
            BusCardNotificationUtil.updateNotification(context, issuerId, 1);
            timeRecord.setActivateEndTime(System.currentTimeMillis());
            final HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_recharge_time_consuming",
                issuerId, 0);
            // Each figure is a difference of stored timestamps, for example an activate start of
            // 1000 and an end of 4500 gives total_time_consuming:3500.
            String totalTimeConsuming = "total_time_consuming:"
                + String.valueOf(timeRecord.getActivateEndTime() - timeRecord.getActivateStartTime());
            String applyOrderTimeConsuming = ", applyOrder_time_consuming:"
                + String.valueOf(timeRecord.getPayEndTime() - timeRecord.getPayStartTime());
            // The pay figure runs from the pay end to the confirm start, so it covers the gap
            // between paying and confirming.
            String payTimeConsuming =
                ", pay_time_consuming: " + String.valueOf(timeRecord.getConfirmStartTime() - timeRecord.getPayEndTime());
            String rechargeTimeConsuming =
                ", recharge_time_consuming:" + String.valueOf(timeRecord.getConfirmEndTime() - timeRecord.getConfirmStartTime());
            final String timeCostStr = totalTimeConsuming + applyOrderTimeConsuming + payTimeConsuming
                + rechargeTimeConsuming;
            HianalyticsUtil.reportScene(sceneInfo, "0", 0, null, timeCostStr, "issue success,but recharge fail");
            LogC.infoWithFlag("NormalRechargeFragment", timeCostStr, false);
            startRechargeSuccessActivity();
            // The task moves to the back only after the success activity is started.
            if (fromWalletToHealth) {
                getActivity().moveTaskToBack(true);
            }
        } else {
            handleRechargeError(resultCode, logicRetCode, error);
        }
    }
}
