package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.CheckOrderTask;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.SwipeRechargeChangeEvent;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.manage.DuBaiBtnManner;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for adding and opening a transit card. It handles pay-method choice, recharge amount,
 * coupons and swipe recharge, and the reporting of each step. It also takes the results of
 * issuing, recharging and the third-party pay SDKs.
 */
public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback,
        RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback,
        com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback,
        ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {

    public static final String TAG;

    public int couponState;

    public boolean swipeRechargeChecked;

    public String payMode;

    public int couponDiscount;

    public int couponThreshold;

    public String swipeRechargeOrderDesc;

    public int balanceAmount;

    public boolean hasUnavailableCoupon;

    public CouponPresenter couponPresenter;

    public int rechargeAmount;

    public UnclaimedCouponPresenter unclaimedCouponPresenter;

    public TrafficOrder trafficOrder;

    public GetPayTypeRunnable getPayTypeRunnable;

    public View rootView;

    public CouponViewVisibilityListener couponVisibilityListener;

    public RechargeBtnManage rechargeBtnManage;

    public HwProgressDialogInterface bindingDialog;

    public Context context;

    public ArrayList<PromotionInfo> promotionInfos;

    public HwAdvancedCardView cardView;

    public TextView couponDescView;

    public TextView amountLimitView;

    public TextView couponAmountView;

    public String promotionChannel;

    /**
     * Lower bound shown in the custom-amount limit message when the card is blocked.
     */
    public int custAmtMin;

    public IssueMoney issueMoney;

    /**
     * Upper bound shown in the custom-amount limit message when the card is blocked.
     */
    public int custAmtMax;

    public String issuerId;

    public OpenCardFaceView cardFaceView;

    public IssuerInfoItem issuerInfo;

    public String freeCardId;

    public String giftType;

    public AmountDetailView amountDetailView;

    public String activityCode;

    public String cardName;

    public CurrencyBean currencyBean;

    public String fromView;

    public String sourceChannel;

    public String cardId;

    public int bizType;

    public int payType;

    public String h5ActivityCode;

    public LinearLayout couponLayout;

    public TextView couponFullMinusView;

    public FrameLayout flCardFace;

    public Switch swipeRechargeSwitch;

    public boolean isPayRequested = false;

    public boolean isPayCompleted = false;

    /**
     * Tied to the main looper, so messages sent here are handled on the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);

    public boolean couponEnabled = false;

    public Commission commission = new Commission();

    public int getPayTypeScene = 1;

    public boolean isGetPayTypeSuccess = false;

    /**
     * Keeps the NFC state receiver from being registered twice when the open button is pressed
     * again.
     */
    public boolean isReceiverRegistered = false;

    public TimeRecord timeRecord = TimeRecord.getInstance();

    public String channel = "";

    public boolean couponApplicable = true;

    public boolean initialized = true;

    public boolean isAutoBindSkipped = false;

    public boolean isCardBlocked = false;

    public boolean isCustomRecharge = false;

    public boolean isCardBound = false;

    public boolean isNoPrePayCard = false;

    public boolean isActivityCardOpen = false;

    public final void initRechargeBtnManage() {
        // currencyBean and issuerId must be set before this runs. The currency symbol is read at
        // once.
        rechargeBtnManage = new RechargeBtnManage(this,
                (LinearLayout) findViewById(R.id.amounts_layout), currencyBean.getCurrencySymbol(),
                "OpenCard", issuerId);
        rechargeBtnManage.setClickListener(this);
        // Turns off automatic amount selection, so the user's first choice or the pay-method
        // switch sets the amount.
        rechargeBtnManage.setSkipAutoSelect(true);
        rechargeBtnManage.setOnCustAmtTextChangeListener(new OnCustAmtTextChangeListener());
        rechargeBtnManage.setOnCustAmtFocusChangeListener(new OnCustAmtFocusChangedListener());
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        // An empty or "h5Channel" source reports the plain channel. Any other source only adds H5
        // fields when bizType is 11.
        if (StringUtil.isEmpty(sourceChannel, true) || "h5Channel".equals(sourceChannel)) {
            map.put("channel", channel);
        } else if (bizType == 11) {
            LogC.info(TAG, "BindBusCardAddActivity,report H5 success!");
            map.put("activityCode", h5ActivityCode);
            map.put("channel", sourceChannel);
        }
        // Written after the H5 branch, so an open activity card's code replaces any H5 activity
        // code already in the map.
        if (!TextUtils.isEmpty(activityCode) && isActivityCardOpen) {
            map.put("activityCode", activityCode);
        }
        map.put("issue_id", issuerId);
        LogTransUtil.reportToBi(TAG, map);
    }

    public class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener {
        private OnCustAmtTextChangeListener() {
        }

        @Override
        public void onCustAmtTextChange(boolean enabled) {
            BindBusCardAddActivity.applyCustAmtTextChange(BindBusCardAddActivity.this, enabled);
        }
    }

    /**
     * Told the coupon layout and card-face visibilities whenever the coupon entry is shown or
     * hidden.
     */
    public interface CouponViewVisibilityListener {
        void onVisibilityChanged(int couponVisibility, int mCardFaceVisibility);
    }

    /**
     * CheckOrderTask is a shared instance. Each call overwrites the issuer, card, context and
     * callbacks set by any earlier caller.
     */
    public final CheckOrderTask buildCheckOrderTask() {
        CheckOrderTask instance = CheckOrderTask.getInstance();
        instance.setLogicApi(cardOperateLogicApi);
        instance.setIssuerId(issuerId);
        instance.setContext(this);
        instance.setCallback(this);
        instance.setCardNumber(cardId);
        instance.setOrderCallback(trafficOrderCallback);
        return instance;
    }

    /**
     * Moves on to the bind-success page whatever return code the status change gave. The code is
     * only logged.
     */
    public final void onActivityCardStatusChanged(int cardType, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        LogTransUtil.logWarn(TAG, "issueTrafficCardSuccess, set noPrePay activity card status:" + changeActivityCardStatusResponse.getReturnCode());
        jumpToBindSuccess(cardType);
    }

    public final void updateUiOnMainThread() {
        runOnUiThread(BindBusCardAddActivity.this::showPrivilegeSimpleFragment);
    }

    /**
     * 0 counts as success, -2 as a user cancel, and any other code as a failure. 7 is passed as
     * the pay type on every path.
     */
    public final void handleJdPayResult(Intent intent) {
        String stringExtra = new SafeIntent(intent).getStringExtra("jdpay_Result");
        int handleJDPayResult = JDPayManager.getInstance().handleJDPayResult(stringExtra);
        if (handleJDPayResult == 0) {
            afterPaySuccess(7);
        } else if (-2 == handleJDPayResult) {
            onPayCanceled(7);
        } else {
            handlePayFailure(7, handleJDPayResult);
        }
    }

    /**
     * Opens the card only when it is bound and auto bind was not skipped.
     */
    public final void autoBindCardIfAllowed() {
        if (isCardBound && !isAutoBindSkipped) {
            LogTransUtil.logWarn(TAG, "onAllowCardOpening, auto bind card...");
            startOpenCard("noPrePayPromoCardAutoBind");
        }
    }

    /**
     * For no-prepay cards, refills activityCode, freeCardId and giftType from saved promo cards
     * when any of the three is empty. It does nothing if all three are already set.
     */
    public final void reloadNoPrePayPromoData() {
        if (!isNoPrePayCard) {
            return;
        }
        if (!TextUtils.isEmpty(activityCode) && !TextUtils.isEmpty(freeCardId) && !TextUtils.isEmpty(giftType)) {
            return;
        }
        TACardInfo taCardInfo = NoPrePayCardUtil.getTaCardInfo(issuerId);
        if (taCardInfo == null) {
            LogC.info(TAG, "noPrePayPromoCardDataProofreading, taCardInfo is null");
            return;
        }
        // When several saved promo cards match this issuer, findAny may return any one of them.
        Optional<CardListItem> findAny = new PromoCardOperate().loadPromoCardsFromSp().stream()
                .filter(BindBusCardAddActivity.this::isSameIssuer).findAny();
        // Only a gift card item changes the fields. Any other match leaves them as they were.
        if (findAny.isPresent() && (findAny.get() instanceof GiftCardListItem)) {
            GiftCardListItem giftCardListItem = (GiftCardListItem) findAny.get();
            activityCode = giftCardListItem.getActivityCode();
            freeCardId = giftCardListItem.getFreeCardId();
            giftType = giftCardListItem.getGiftType();
            // The activity-card flag stays off when the page was reached from the bind bus card
            // page.
            isActivityCardOpen = (!TextUtils.isEmpty(activityCode) && !"from_view_bind_bus_card_page".equals(fromView));
        }
        LogC.debug(TAG, "noPrePayPromoCardDataProofreading, reload promo card data, activityCode:" + activityCode + ", freeCardId:" + freeCardId + ", gift:" + giftType);
        // Logs whether all three promo fields are now filled.
        LogC.info(TAG, "noPrePayPromoCardDataProofreading, reload promo card data:" + (!TextUtils.isEmpty(activityCode) && !TextUtils.isEmpty(freeCardId) && !TextUtils.isEmpty(giftType)));
    }

    public void setScrollView(View view) {
        rootView = view;
    }

    public final void setCouponVisibilityListener(CouponViewVisibilityListener couponVisibilityListener) {
        this.couponVisibilityListener = couponVisibilityListener;
    }

    public final void updateCouponVisibility() {
        final boolean showCoupon = shouldShowCouponEntry();
        // The listener only hears about changes when couponLayout exists. flCardFace must then be
        // non-null too.
        if (couponLayout != null) {
            couponLayout.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
            if (couponVisibilityListener != null) {
                couponVisibilityListener.onVisibilityChanged(couponLayout.getVisibility(), flCardFace.getVisibility());
            }
        }
        if (unclaimedCouponPresenter != null) {
            unclaimedCouponPresenter.setCouponEntryVisible(showCoupon);
        }
    }

    public final void updateCouponLayoutVisibility(int couponLayoutVisibility, int mUnclaimedCouponLayoutVisibility) {
        LogC.info(TAG, "couponLayoutVisibility：" + couponLayoutVisibility + ", mUnclaimedCouponLayoutVisibility:" + mUnclaimedCouponLayoutVisibility, false);
        // The card holding the coupon rows stays visible while either coupon row is visible.
        if (couponLayoutVisibility == View.VISIBLE || mUnclaimedCouponLayoutVisibility == View.VISIBLE) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSwipeRechargeChange(SwipeRechargeChangeEvent swipeRechargeChangeEvent) {
        if (swipeRechargeChangeEvent == null || swipeRechargeSwitch == null) {
            return;
        }
        // Set before setChecked, which can call the checked-change listener at once, so that
        // callback sees the change as coming from the event.
        isCustomRecharge = true;
        swipeRechargeSwitch.setChecked(swipeRechargeChangeEvent.isRechargeEnabled());
    }

    public final void updateCustAmtLimitState(final boolean isCardBlocked) {
        this.isCardBlocked = isCardBlocked;
        // A blocked amount turns the confirm button off. Clearing the block only turns it back on
        // once the page is initialized and auto bind was not skipped.
        if (isCardBlocked) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), false);
            amountLimitView.setText(getString(R.string.transportation_cust_amt_limit, String.valueOf(custAmtMin), String.valueOf(custAmtMax)));
            amountLimitView.setTextColor(getResources().getColor(R.color.wallet_functional_red));
            rechargeBtnManage.setErrorBackground();
        } else {
            amountLimitView.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
            amountLimitView.setText(getString(R.string.transportation_recharge_amount));
            if (initialized && !isAutoBindSkipped) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            }
        }
    }

    public final void setCouponCount(final int couponCount, final IssueMoney issueMoney) {
        if (issueMoney == null) {
            LogC.info(TAG, "BindBusCardAddActivity setCouponCount, issueMoney is null");
            return;
        }
        updateButtonCoupon(couponCount, issueMoney);
        // The coupon status comes from issueMoney's own count, not from the couponCount argument.
        // 3 means coupons are usable, 2 means only unusable coupons exist, and 1 means there are
        // none.
        final int couponCount2 = issueMoney.getCouponCount();
        final String format = "BindBusCardAddActivity setCouponCount, couponCount is " + couponCount2;
        LogC.info(TAG, format);
        HianalyticsUtil.reportEvent("Select_Coupon", format);
        if (couponCount2 > 0) {
            couponApplicable = true;
            couponPresenter.setCouponStatus(3);
            applyBestCoupon(issueMoney.getBestCoupon());
        } else if (hasUnavailableCoupon) {
            couponPresenter.setCouponStatus(2);
        } else {
            couponPresenter.setCouponStatus(1);
        }
    }

    /**
     * The bizType argument decides between issue-only success and recharge failure. The bizType
     * field is what goes to the result page.
     */
    public final void dealIssueOrderSuccess(TACardInfo taCardInfo, int returnCode, int bizType,
                                            ErrorInfo errorInfo) {
        // With no card info, the result page reports a failed bind and the order is not handled
        // further.
        if (taCardInfo == null) {
            LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                    "taCardInfo is null");
            jumpToResultActivity(getResources()
                            .getString(R.string.nfc_traffic_bind_card_fail), returnCode,
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                    1, issuerId, this.bizType, true, true,
                    false, errorInfo);
            return;
        }

        // Card status 2 means the card was issued. A non-zero bizType then means the recharge part
        // of the order did not go through.
        if (2 == taCardInfo.getCardStatus()) {
            if (0 != bizType) {
                LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                        "issue success,but recharge fail");
                jumpToResultActivity(getString(R.string.nfc_bus_card_recharge_fail_dialog_content),
                        returnCode,
                        getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                        1, issuerId, this.bizType, true, true,
                        true, errorInfo);
            } else {
                finishIssueSuccess(returnCode, errorInfo, false);
            }
        } else {
            LogC.e(TAG, "dealIssueOrderSuccess queryAndHandleUnfinishedOrderCallback, " +
                    "issue Traffic Card fail");
            jumpToResultActivity(getResources().getString(R.string.nfc_traffic_bind_card_fail),
                    returnCode,
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay),
                    1, issuerId, this.bizType, true, true,
                    false, errorInfo);

        }
        // Reached on every path except the null-card-info one.
        reportPageEvent("ShowBindBusResultActivity", "issue_failed");
    }

    public final void showCouponUnavailable() {
        couponApplicable = false;
        couponEnabled = false;
        couponFullMinusView.setVisibility(View.GONE);
        couponDescView.setVisibility(View.GONE);
        couponAmountView.setVisibility(View.VISIBLE);
        couponAmountView.setText(getString(R.string.transportation_not_available));
        couponAmountView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
    }

    public final void initDuBaiButtons() {
        BindBusCardAddActivity bindBusCardAddActivity = this;
        DuBaiBtnManner duBaiBtnManner = new DuBaiBtnManner(context, (LinearLayout) findViewById(R.id.open_card_select_layout));
        duBaiBtnManner.setPaymentChangeListener(payMethod -> bindBusCardAddActivity.onPayMethodChanged(payMethod));
    }

    /**
     * "Online" shows the amount buttons and selects the first one. "Cash" hides them and drops the
     * recharge amount. Any other value only records payMode.
     */
    public final void onPayMethodChanged(String payMethod) {
        payMode = payMethod;
        if (TextUtils.equals(payMethod, "Online")) {
            amountLimitView.setVisibility(View.VISIBLE);
            rechargeBtnManage.setContainerVisibility(View.VISIBLE);
            rechargeBtnManage.selectFirstButton();
        } else if (TextUtils.equals(payMethod, "Cash")) {
            rechargeAmount = 0;
            amountDetailView.setRechargeAmount("");
            rechargeBtnManage.setContainerVisibility(View.GONE);
            amountLimitView.setVisibility(View.GONE);
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), true);
            // Without issueMoney or commission, the cash path stops before the real-pay amount is
            // updated, so the old text remains.
            if (issueMoney == null || commission == null) {
                return;
            }
            // Amounts are in fen. For example, an issue fee of 2000 plus a commission of 100 gives
            // 2100 fen, shown as 21.00.
            amountDetailView.setRealPayMoney(currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuan(issueMoney.getIssueMoney() + commission.getFeeAsInt())));
        }
    }

    public final void refreshOpenCardState() {
        queryUnfinishedIssueOrder();
    }

    public final void submitTrafficOrder() {
        // The confirm start time is taken before the issue call, so the recorded duration includes
        // the whole request.
        timeRecord.setConfirmStartTime(System.currentTimeMillis());
        cardOperateLogicApi.issueTrafficCard(issuerId, trafficOrder, "0", false, this);
    }

    public final void startOpenCard(String activityCradType) {
        LogC.info(TAG, "BindBusCardAddActivity clear and set time");
        // Clears earlier timings so this attempt's issue duration starts from now.
        timeRecord.clear();
        timeRecord.setIssueCardStartTime(System.currentTimeMillis());
        LogC.info(TAG, "BindBusCardAddActivity clear and set time over");
        if (WalletTaManager.getOrInitInstance(this).getTaInfo() == null) {
            LogC.info(TAG, "BindBusCardAddActivity taInit Error can not open card");
            HianalyticsUtil.reportEvent("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
            showTaInitFailedDialog();
            return;
        }

        final TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfo(cardId);
        // Card status 2 means this card is already on the device. The user is told and the page
        // closes.
        if (taCardInfo != null && taCardInfo.getCardStatus() == 2) {
            LogTransUtil.reportError(TAG, "BindBusCardAddActivity onClick, card exist aready");
            ToastManager.show(context, getString(R.string.nfc_bind_bus_card_fail_conflict_detail, cardName));
            finish();
            return;
        }

        if (isCardAlreadyOpened(taCardInfo)) {
            LogC.info(TAG, "BindBusCardAddActivity onClick, card exist aready");
            return;
        }
        onClickOpenCardButton();
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // rechargeType is 1 when there is no recharge amount and 3 otherwise. The int is widened
        // to compare with 0.0.
        linkedHashMap.put("rechargeType", String.valueOf((rechargeAmount <= 0.0) ? 1 : 3));
        linkedHashMap.put("isCustomMoney", String.valueOf(rechargeBtnManage.isCustMoneySelected()));
        linkedHashMap.put("methodSource", activityCradType);
        linkedHashMap.put("mainChannel", mainChannel);
        linkedHashMap.put("subChannel", subChannel);
        if (!TextUtils.isEmpty(activityCode)) {
            linkedHashMap.put("activityCode", activityCode);
        }
        NfcHianalyticsUtil.reportEvent(context, "Transportation_Function_Bind_Card_BindCard_Confirm", issuerId, linkedHashMap);
        LogTransUtil.reportToBi("Transportation_Function_Bind_Card_BindCard_Confirm", linkedHashMap);

    }

    public final void onClickOpenCardButton() {
        LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, " +
                "isGetPayTypeSuccess=" + isGetPayTypeSuccess);
        // Once pay types are loaded, opening continues at once. Otherwise they are fetched first,
        // behind a cancellable progress dialog.
        if (isGetPayTypeSuccess) {
            openRouterWithCallback();
        } else {
            showProgressDialog(bindingDialog, getString(R.string.nfc_loading),
                    true, (dialog) -> onPayTypeDialogCancel(dialog));
            // Marks this pay-type fetch as started by the open button.
            getPayTypeScene = 2;
            boolean hasNFCAutoOpen;
            try {
                hasNFCAutoOpen = checkNfcEnabled();
            } catch (TrafficCardOperateException e) {
                LogC.info(TAG, "check nfc auto open exception");
                hasNFCAutoOpen = false;
            }
            LogC.info(TAG, "BindBusCardAddActivity onClickOpenCardButton, " +
                    "hasNFCAutoOpen=" + hasNFCAutoOpen);
            // While NFC is being turned on, the receiver listens for adapter state changes instead
            // of fetching pay types straight away.
            if (hasNFCAutoOpen) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
                EnableNfcResultReceiver enableNfcResultReceiver = new EnableNfcResultReceiver();
                if (context != null && !isReceiverRegistered) {
                    context.registerReceiver(enableNfcResultReceiver, intentFilter);
                    isReceiverRegistered = true;
                }
                registerReceiverAndDelay(enableNfcResultReceiver);
            } else {
                ThreadPoolFactory.executeByType(10010,
                        TAG, "onClickOpenCardButton", getPayTypeRunnable);
            }
        }
    }

    public final void setCardDetail() {
        if (issuerInfo == null) {
            LogC.info(TAG, "setCardDetail info is null ", false);
            return;
        }
        String cardDetail = issuerInfo.getDescription();
        // A missing or blank description leaves the card face as it was.
        if (StringUtil.isEmpty(cardDetail, true)) {
            LogC.info(TAG, "setCardDetail description is null ", false);
            return;
        }
        cardFaceView.setCardDetail(cardDetail);
    }

    public void updateCouponDisplay() {
        // issueMoney must be non-null here. It is dereferenced before any check.
        final ServiceCouponInfo bestCoupon = issueMoney.getBestCoupon();
        if (couponEnabled && bestCoupon != null) {
            // Type "2" coupons always qualify. Type "0" coupons qualify only while couponState is
            // non-zero.
            if ((couponState != 0 && TextUtils.equals(bestCoupon.getCouponType(), "0"))
                    || TextUtils.equals(bestCoupon.getCouponType(), "2")) {
                // The discount applies only once the balance reaches the threshold. For example, a
                // 1000 threshold with a 200 discount applies to a 1500 balance but not to a 900
                // one.
                if (balanceAmount >= couponThreshold) {
                    couponFullMinusView.setText(getString(R.string.transportation_coupon_full_minus,
                            formatMoney(couponThreshold), formatMoney(couponDiscount)));
                    couponFullMinusView.setVisibility(View.VISIBLE);
                    setMoneyWithCoupon();
                    if (!StringUtil.isEmpty(bestCoupon.getCouponTag(), true)) {
                        couponDescView.setText(bestCoupon.getCouponTag());
                        couponDescView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Below the threshold, the coupon line is cleared and the plain amount is shown.
                amountDetailView.setCoupon("");
            }
            refreshAmountDisplay();
            return;
        }
        amountDetailView.setCoupon("");
        refreshAmountDisplay();
    }

    /**
     * Returns true if any order's amount field equals "2". A null order or a null list gives
     * false.
     */
    public final boolean hasPaidOrder(TrafficOrder trafficOrder) {
        boolean hasPaidOrder = false;
        if (trafficOrder != null) {
            List<QueryOrder> trafficCardOrderList = trafficOrder.getQueryOrderList();
            if (trafficCardOrderList == null) {
                return false;
            }
            for (QueryOrder queryOrder : trafficCardOrderList) {
                if (queryOrder != null && "2".equals(queryOrder.getAmount())) {
                    hasPaidOrder = true;
                }
            }
        }
        return hasPaidOrder;
    }

    public final void sendIssueMessage(String obj) {
        Message message = localHandler.obtainMessage();
        message.obj = obj;
        // Message code 113 carries the issue text to the main-thread handler.
        message.what = 113;
        localHandler.sendMessage(message);
    }

    // Adds the swipe-recharge signing fields to the order when swipe recharge is switched on.
    public final void fillSwipeRechargeSignInfo(int payMethod, ApplyOrderInfo applyOrderInfo) {
        if (!swipeRechargeChecked) {
            return;
        }
        // Pay method 2 adds the user id. Pay method 3 adds an order description, with a default
        // text used and kept when none is set.
        if (payMethod == 2) {
            applyOrderInfo.setUserId(AccountUtil.getUserId(PayAccountManager.getInstance(context)));
        }
        if (payMethod == 3) {
            if (TextUtils.isEmpty(swipeRechargeOrderDesc)) {
                swipeRechargeOrderDesc = getString(R.string.transportation_swiperecharge_unpay_sign_order_desc_default);
            }
            applyOrderInfo.setOrderDesc(swipeRechargeOrderDesc);
        }
        // Order type and swipe flag are set for every pay method once swipe recharge is on.
        applyOrderInfo.setOrderType("2");
        applyOrderInfo.setSwipeRechargeFlag("true");
    }

    @Override
    public void onSelectedCallback(int payType, boolean couponEnabled) {
        LogC.info(TAG, "onSelectedCallback paymethod is:" + payType);
        // Clearing the order and the pay flags means a newly chosen method starts a new order
        // instead of reusing the last one.
        trafficOrder = null;
        WXPayManager.getInstance().setIsRequest(false);
        reportPayMethodConfirm(payType);
        isPayRequested = false;
        isPayCompleted = false;
        this.payType = payType;
        this.couponEnabled = couponEnabled;
        promotionChannel = PayChannelUtil.getPromotionChannel(payType, promotionInfos);
        LocationManager locationManager = (LocationManager) getSystemService("location");
        boolean thirdInvokeToPay = isThirdInvokeToPay();
        // The GPS guide dialog applies only to the three listed issuers. issuerId must be non-null
        // here.
        if (isGpsSwitchDisabled(thirdInvokeToPay, locationManager.isProviderEnabled("gps"))
                && (issuerId.equals("90000029") || issuerId.equals("t_yt_lnt") || issuerId.equals("t_yt_lnt_mot"))) {
            showGpsGuideDialog(thirdInvokeToPay, payType);
        } else {
            onPayMethodSelected(payType);
        }
    }
}
