package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.OpenCardFaceView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.BenefitsView;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for opening a transit card. It shows the issue amount, coupons, service fee and
 * swipe-recharge option, then hands off to the pay-method fragment. Monthly cards skip that
 * fragment and request payment directly.
 */
public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public HwButton openCardButton;
    public HwButton cancelButton;
    public boolean isChannelRefreshed;
    public String swipeRechargeAmountText;
    public int issueMoneyAmount;
    public boolean isSwipeRechargeChecked;
    public String couponCode;
    public String activityCode;
    public int defaultRechargeAmount;
    public String couponType;
    public int couponFaceValue;
    public int couponThreshold;
    public List<PayChannel> payChannels;
    public TextView amountRealTextView;
    public String couponSubTitle;
    public boolean supportSwipeRecharge;
    public TextView depositAmountTextView;
    public PayApi payApi;
    public LinearLayout depositLayout;
    public String orderParams;
    public TextView originalAmountTextView;
    public View agreementLayout;
    public int payAmount;
    public CouponPresenter couponPresenter;
    public CheckBox agreementCheckBox;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public HwProgressDialogInterface payProgressDialog;
    public RechargeBtnManage rechargeBtnManage;
    public ServiceCouponInfo serviceCouponInfo;
    public Context context;
    public TextView openCardAmountDesTextView;
    public TextView serviceFeeDescTextView;
    public boolean isIssueMoneyReady;
    public RelativeLayout rechargeNoticeLayout;
    public HwAdvancedCardView couponCardView;
    public TextView couponTagTextView;
    public TextView rechargeMoneyDesTextView;
    public RelativeLayout serviceFeeLayout;
    public LinearLayout retryLayout;
    public TextView couponAmountTextView;
    public ImageView couponNextStepImageView;
    public boolean supportCustomAmount;
    public HuaweiPayViewManager payViewManager;
    public int rechargeAmount;
    public IssueMoney issueMoney;
    public SelectPayMethodFragment payMethodFragment;
    public int maxRechargeAmount;
    public String issuerId;
    public List<View> views;
    public OpenCardFaceView cardFaceView;
    public IssuerInfoItem issuerInfo;
    public FrameLayout privilegeLayout;
    public BenefitsView benefitsView;
    public IssuerCollectRealName issuerCollectRealName;
    public String issueMode;
    public AmountDetailView amountDetailView;
    public TransStopServiceManager stopServiceManager;
    public HianalyticsSceneInfo sceneInfo;
    public TextView noticeContentTextView;
    public String cardName;
    public CurrencyBean currencyBean;
    public String fromView;
    public String aid;
    public RateData rateData;
    public int customAmountMin;
    public BindBusCardProgressFragment progressFragment;
    public RealNameFragment realNameFragment;
    public LinearLayout couponLayout;
    public TextView couponInfoTextView;
    public int customAmountMax;
    public FrameLayout unclaimedCouponLayout;
    public HwAdvancedCardView swipeRechargeLayout;
    public MultiLanguageTextView swipeRechargeTag;
    public TextView swipeRechargeTextView;
    public TextView swipeRechargeDescTextView;
    public Switch swipeRechargeSwitch;
    public HwButton prePayOpenCardButton;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean hasCoupon = false;
    public Commission commission = new Commission();
    public boolean isMonthlyCard = false;
    /**
     * -1 means the monthly amount is not yet known.
     */
    public int monthlyPayAmount = -1;
    public int monthlyStdAmount = -1;
    /**
     * Set when the pay-method fragment's add is committed, before the add has actually run.
     */
    public boolean payFragmentAdded = false;
    public boolean canRecharge = true;
    public boolean isCollectRealNameSwitch = false;
    /**
     * Query type for issue money, chosen from issueMode in init().
     */
    public String issueQueryType = "1";
    public ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<>();
    public boolean isAgreementChecked = false;
    public boolean isPayStarted = false;
    public boolean agreementAccepted = false;
    public boolean isNoPrePayCard = false;

    /**
     * Builds the amount-detail popup from the current on-screen texts each time it opens, so it
     * reflects the latest amount and fee.
     */
    public class MyOnPopListener implements AmountDetailView.OnPopListener {
        private MyOnPopListener() {
        }

        @Override
        public void onPop() {
            AmountDetailView.PopDate popData = new AmountDetailView.PopDate();
            popData.title = BindBusCardAddActivity.getAmountTextView(BindBusCardAddActivity.this).getText();
            popData.cardIssuerId = issuerId;
            popData.issuerInfo = issuerInfo;
            popData.commission = commission;
            popData.commissionLabel = commission.formatFee(
                    BindBusCardAddActivity.getCurrencyBean(BindBusCardAddActivity.this).getCurrencySymbol());
            popData.commissionText = ((TextView) BindBusCardAddActivity.getServiceFeeView(BindBusCardAddActivity.this)
                    .findViewById(R.id.service_fee_label)).getText();
            BindBusCardAddActivity.getAmountDetailView(BindBusCardAddActivity.this).bindData(popData);
        }
    }

    /**
     * No payment is attempted without a merchant order in the bundle. The result is always handled
     * on the UI thread, whatever thread calls this.
     */
    public final void requestInnerPay(SupportPaymentType type, String payType) {
        Bundle bundle = payViewManager.buildPayBundle(type, payType, orderParams);
        if (new SafeBundle(bundle).i0("merchantOrder").isEmpty()) {
            LogC.info(TAG, "payBundle mercOrderString is empty!");
            return;
        }
        InnerPayResult result = payApi.pay(bundle);
        runOnUiThread(() -> handlePayResult(result, payType));
    }

    /**
     * Coupon-use events are reported only when a coupon was applied. LinkedHashMap keeps the keys
     * in insertion order.
     */
    public final void reportCouponUse(int resultCode, TrafficOrder order) {
        if (!hasCoupon) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operateType", "use");
        map.put("resultCode", String.valueOf(resultCode));
        map.put("couponType", couponType);
        map.put("issuerId", issuerId);
        map.put("couponFaceValue", String.valueOf(couponFaceValue));
        map.put("orderNumber", BusCardCommonUtil.getOrderNumber(order));
        map.put("activityCode", activityCode);
        map.put("activityName", BindBusCardAddActivity.class.getSimpleName());
        NfcHianalyticsUtil.reportCouponEvent(context, map);
    }

    /**
     * Forwarded only while the progress fragment exists and is attached.
     */
    public final void notifyProgressFragmentConfigChanged(Configuration configuration) {
        if (progressFragment != null && progressFragment.isAdded()) {
            progressFragment.onConfigurationChanged(configuration);
        }
    }

    /**
     * Touching outside does not close the dialog, so the user must agree or cancel. Cancel only
     * dismisses it.
     */
    public final void showConfirmDialog(View view, HwDialogInterface dialog) {
        dialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure,
                (dialogInterface, which) -> onAgreeProtocolClick(dialogInterface, which));
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a struck-through original price only when the payable amount differs from the standard
     * amount. Amounts are in fen: with issue money 1000 and standard 2000, the struck-through text
     * is the currency symbol plus the formatted 20 yuan. Monthly cards also get a "/month" suffix.
     */
    public final void refreshOriginalAmount() {
        int stdAmount;
        if (!isMonthlyCard && issueMoney != null) {
            issueMoneyAmount = issueMoney.getIssueMoney();
            stdAmount = issueMoney.getIssueStdMoney();
            // A negative issue amount is treated as "not set", so the standard amount is charged
            // instead and no struck-through price appears.
            if (issueMoneyAmount < 0) {
                issueMoneyAmount = stdAmount;
            }
        } else {
            stdAmount = -1;
        }
        int amount = issueMoneyAmount;
        // Monthly amounts are used only once both are known. Until then each stays at -1 and the
        // non-monthly values apply.
        if (isMonthlyCard && monthlyPayAmount != -1 && monthlyStdAmount != -1) {
            amount = monthlyPayAmount;
            stdAmount = monthlyStdAmount;
        }
        if (Math.abs(amount - stdAmount) > 0) {
            originalAmountTextView.setVisibility(View.VISIBLE);
            String amountText = currencyBean.getCurrencySymbol()
                    + MoneyUtils.formatAmount(MoneyUtil.fenToYuan((long) stdAmount));
            String text = isMonthlyCard ? amountText + "/" + getString(R.string.wb_month) : amountText;
            originalAmountTextView.setText(text);
            // strike-through, anti-aliased
            originalAmountTextView.getPaint().setFlags(17);
        } else {
            originalAmountTextView.setVisibility(View.GONE);
        }
    }

    public final void onNoPrePayOperateFail(NoPrePayOpenBaseOperator.OperatorResult result) {
        hideProgressDialog(payProgressDialog);
        QueryErrorUtil.showQueryError(TAG, result.errorCode, this);
    }

    /**
     * The return code is converted to an int and routed through the same onPayBack path as other
     * payment results.
     */
    public final void handlePayApiResult(PayResult result) {
        onPayBack(TransportNumberUtil.toInt(result.getReturnCode()), null, null);
    }

    /**
     * Only the first call builds paymentInfo and the fragment; later calls push new amounts into
     * the existing fragment. Without issue money there is nothing to price, so nothing happens.
     * Monthly cards never reach the pay-method page.
     */
    public void requestShOrder(boolean useCoupon, int couponMoney, int couponPayAmount) {
        if (issueMoney == null) {
            LogC.info(TAG, "requestShOrder...issue money is null");
            return;
        }
        boolean couponUsable = canUseCoupon(useCoupon);
        if (isMonthlyCard) {
            applyServiceCoupon();
            // Monthly cards go straight to payment with request type 18, without the pay-method
            // fragment.
            onPayRequested(18, couponUsable);
            return;
        }
        setTitle(R.string.huaweipay_channel_title);
        hideCardContent();
        if (payMethodFragment == null) {
            // The two pre-amounts use different conditions. The general one takes the coupon price
            // only when the coupon is usable. The Huawei Pay one takes it whenever an Huawei Pay
            // coupon exists.
            paymentInfo.setPremount(couponUsable ? couponPayAmount : payAmount);
            paymentInfo.setHwPayPreAmount(hasHwpayCoupon() ? couponPayAmount : payAmount);
            paymentInfo.setPreOrderType(1);
            paymentInfo.setmAid(aid);
            paymentInfo.setIssuerId(issuerId);
            paymentInfo.setCouponMoney(couponMoney);
            paymentInfo.setHaveCoupon(couponUsable);
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            if (issueMoney != null) {
                paymentInfo.setPreOriginalAmount(issueMoney.getPayMoney());
            }
            paymentInfo.setRateData(rateData);
            paymentInfo.setCouponSubTitle(couponSubTitle);
            paymentInfo.setSwipeRechargeChecked(isSwipeRechargeChecked);
            paymentInfo.setSupportSwipeRecharge(supportSwipeRecharge);
            paymentInfo.setOpenCard(true);
            payMethodFragment = SelectPayMethodFragment.newInstance(paymentInfo, false);
            payMethodFragment.setAmountRange(customAmountMin, customAmountMax);
            payMethodFragment.setPayViewManager(payViewManager, this);
        }
        if (isSwipeRechargeChecked) {
            // Tip scene "3" marks that swipe recharge is selected, and "0" the plain open-card
            // case. It is set on every call so toggling the switch is reflected.
            paymentInfo.setPayPageTipScene("3");
        } else {
            paymentInfo.setPayPageTipScene("0");
        }
        if (payChannels != null) {
            paymentInfo.setPayChannelList(payChannels);
        }
        // Resets the started flag so a new payment can begin from this page.
        isPayStarted = false;
        // Coupon and channel refresh happen only once per channel load, so repeated calls do not
        // re-query.
        if (!isChannelRefreshed) {
            applyServiceCoupon();
            updatePayChannel(couponUsable);
        }
        if (issuerCollectRealName != null && isCollectRealNameSwitch && realNameFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(realNameFragment).commitAllowingStateLoss();
        }
        setNavBarColor(0);
        // A committed add runs asynchronously, so isAdded() can still be false right after commit.
        // The payFragmentAdded flag stops a second add of the same fragment.
        // commitAllowingStateLoss lets this run even after the activity state was saved.
        if (!payFragmentAdded && !payMethodFragment.isAdded()) {
            payFragmentAdded = true;
            payMethodFragment.setTrafficPaymentInfo(paymentInfo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bind_container, payMethodFragment, "select_fragment_bind")
                    .commitAllowingStateLoss();
        } else {
            // Existing fragment: amounts, coupon subtitle and pay types are refreshed in place
            // before it is shown again.
            paymentInfo.setServiceFee(commission.getFeeAsInt());
            paymentInfo.setPremount(couponUsable ? couponPayAmount : payAmount);
            paymentInfo.setHwPayPreAmount(hasHwpayCoupon() ? couponPayAmount : payAmount);
            LogC.info(TAG, "setPay uuid=" + issueMoney.getUuid());
            payMethodFragment.updatePayAmount(!couponUsable ? payAmount : couponPayAmount, couponMoney, couponUsable,
                    issueMoney.getPayMoney());
            paymentInfo.setCouponSubTitle(couponSubTitle);
            payMethodFragment.refreshCouponSubTitle();
            paymentInfo.setSwipeRechargeChecked(isSwipeRechargeChecked);
            paymentInfo.setSupportSwipeRecharge(supportSwipeRecharge);
            payMethodFragment.setOriginalPayTypes(payTypeInfos);
            payMethodFragment.setTrafficPaymentInfo(paymentInfo);
            payMethodFragment.refreshPayInfo();
            setNavBarColor(0);
            getSupportFragmentManager().beginTransaction().show(payMethodFragment).commitAllowingStateLoss();
        }
        hideCardViewIfShown();
    }

    /**
     * With custom amounts and swipe recharge on, the swipe amount is used only if it exceeds the
     * current amount; otherwise the default applies. For example, current 5000 with swipe "10000"
     * gives 10000, and swipe "3000" gives the default. The default money selection always runs
     * afterwards.
     */
    public final void refreshRechargeAmount() {
        if (supportCustomAmount) {
            if (isSwipeRechargeChecked) {
                int swipeAmount = TransportNumberUtil.toInt(swipeRechargeAmountText);
                rechargeAmount = swipeAmount <= rechargeAmount ? defaultRechargeAmount : swipeAmount;
            } else {
                rechargeAmount = defaultRechargeAmount;
            }
            if (rechargeBtnManage != null) {
                rechargeBtnManage.updateCustAmtConfig(currencyBean.getCurrencySymbol(), true,
                        String.valueOf(rechargeAmount), String.valueOf(maxRechargeAmount));
            }
        }
        selectDefaultRechargeMoney();
    }

    /**
     * Order matters here. Views are looked up before listeners and queries use them, and the
     * currency must be known before any amount text is built.
     */
    @Override
    public void init() {
        super.init();
        EventBus.f().v(this);
        sceneInfo = null;
        cardFaceView = (OpenCardFaceView) findViewById(R.id.open_card_face_view);
        cardFaceView.flipCardIfRtl();
        // The currency symbol is needed by paymentInfo, the recharge buttons and every formatted
        // amount below.
        currencyBean = TransportCommonUtil.getCurrencyBean(this, issuerId);
        paymentInfo.setCurrencySymbol(currencyBean.getCurrencySymbol());
        initRechargeBtnManage();
        couponPresenter = new CouponPresenter(new CouponView(), issuerId);
        unclaimedCouponPresenter = new UnclaimedCouponPresenter(context, new UnclaimedCouponView());
        originalAmountTextView = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_orginal);
        amountRealTextView = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_real);
        depositLayout = (LinearLayout) findViewById(R.id.add_buscard_deposit_part);
        depositAmountTextView = (TextView) findViewById(R.id.add_busecard_deposit_fee_amount);
        findViewById(R.id.swipeRechargeIntroIv).setOnClickListener(this);
        swipeRechargeLayout = (HwAdvancedCardView) findViewById(R.id.swipe_recharge_layout);
        swipeRechargeTextView = (TextView) findViewById(R.id.swipe_recharge_tv);
        swipeRechargeDescTextView = (TextView) findViewById(R.id.swipe_recharge_desc_tv);
        swipeRechargeTag = (MultiLanguageTextView) findViewById(R.id.swipe_recharge_tag);
        if (ElderModeUtil.isElderMode()) {
            UiUtil.setPadding(swipeRechargeTag, 0, 4, 0, 4);
        }
        swipeRechargeSwitch = (Switch) findViewById(R.id.swipe_recharge_switch);
        swipeRechargeSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> handleCheckChanged(buttonView, isChecked));
        prePayOpenCardButton = (HwButton) findViewById(R.id.bt_pre_pay_openCard);
        openCardButton = (HwButton) findViewById(R.id.nfc_add_bus_card_btn_open);
        cancelButton = (HwButton) findViewById(R.id.nfc_add_bus_card_btn_cancel);
        // Issuers with an open-card amount show that row. Otherwise, for no-prepay cards, issue
        // mode "0" outside the bind page gets open and cancel buttons, and every other case gets
        // the single prepay button.
        if (IssuerInfoUtils.isSupportOpenCardAmount(this, issuerId)) {
            findViewById(R.id.add_buscard_activity_open_card_amount_ll).setVisibility(View.VISIBLE);
        } else if (isNoPrePayCard) {
            findViewById(R.id.agreement_container_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.bus_card_amount_ha).setVisibility(View.GONE);
            findViewById(R.id.amountDetailView).setVisibility(View.GONE);
            if ("0".equals(issueMode) && !"from_view_bind_bus_card_page".equals(fromView)) {
                prePayOpenCardButton.setVisibility(View.GONE);
                openCardButton.setVisibility(View.VISIBLE);
                openCardButton.setOnClickListener(this);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(this);
                findViewById(R.id.nfc_add_bus_card_btn_space).setVisibility(View.VISIBLE);
            } else {
                prePayOpenCardButton.setOnClickListener(this);
                prePayOpenCardButton.setVisibility(View.VISIBLE);
                openCardButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                findViewById(R.id.nfc_add_bus_card_btn_space).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.add_buscard_activity_servicefee_part).setVisibility(View.GONE);
        openCardAmountDesTextView = (TextView) findViewById(R.id.add_buscard_activity_open_card_amount_des);
        openCardAmountDesTextView.setOnClickListener(this);
        serviceFeeDescTextView = (TextView) findViewById(R.id.card_service_fee_desc);
        retryLayout = (LinearLayout) findViewById(R.id.buscard_rety_rl);
        findViewById(R.id.nfc_retry).setOnClickListener(this);
        rechargeMoneyDesTextView = (TextView) findViewById(R.id.add_buscard_activity_chose_recharge_money_des);
        amountDetailView = (AmountDetailView) findViewById(R.id.amountDetailView);
        amountDetailView.setOnPopListener(new MyOnPopListener());
        getConfirmButton().setOnClickListener(this);
        stopServiceManager.queryStatus(issuerId, isShow -> setPayingState(isShow));
        rechargeNoticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        rechargeNoticeLayout.setOnClickListener(this);
        couponLayout = (LinearLayout) findViewById(R.id.add_buscard_activity_coupon_layout);
        couponCardView = (HwAdvancedCardView) findViewById(R.id.bus_card_coupon_ha);
        couponLayout.setOnClickListener(this);
        couponAmountTextView = (TextView) findViewById(R.id.add_buscard_activity_coupon_amount);
        couponInfoTextView = (TextView) findViewById(R.id.couponInfoTv);
        unclaimedCouponLayout = (FrameLayout) findViewById(R.id.buscard_unclaimed_coupon_layout);
        couponTagTextView = (TextView) findViewById(R.id.couponTagTv);
        couponNextStepImageView = (ImageView) findViewById(R.id.coupon_next_step);
        cardFaceView.setCardName(OpenCardAndRechargeUtils.getCardName(context, issuerInfo, cardName));
        cardFaceView.setCardDetailClickListener(this);
        privilegeLayout = (FrameLayout) findViewById(R.id.privilege_ha);
        benefitsView = (BenefitsView) findViewById(R.id.benefits_View);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);
        // For no-prepay cards the agreement starts checked if it was accepted before; otherwise
        // the per-issuer saved state is used.
        if (isNoPrePayCard) {
            if (agreementAccepted) {
                isAgreementChecked = true;
            } else {
                isAgreementChecked = NoPrePayCardUtil.isAgreementChecked(issuerId);
            }
        }
        // The box is checked before the listener is attached, so restoring the initial state does
        // not fire onCheckedChanged.
        agreementCheckBox.setChecked(isAgreementChecked);
        agreementCheckBox.setOnCheckedChangeListener(this);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            originalAmountTextView.setTextColor(Color.GRAY);
        }
        initAgreementView();
        serviceFeeLayout = (RelativeLayout) findViewById(R.id.service_fee_view);
        noticeContentTextView = (TextView) rechargeNoticeLayout.findViewById(R.id.tv_notice_content);
        queryServiceFeeAsync();
        payViewManager = new HuaweiPayViewManager(this, issuerId);
        queryIssuerExtraAsync();
        restoreCard();
        queryPayBenefits2();
        queryPayBenefits();
        // The loading dialog can be cancelled by the user, which cancels the issue-money query.
        // The pay progress dialog shown below cannot be.
        showProgressDialog(progressDialog, getLoadingText(), true, dialog -> onQueryIssueMoneyCancel(dialog));
        queryActivities("0|1|2|11", true);
        Router.getInstance(this).prepare();
        WXPayManager.getInstance().setIsRequest(false);
        showProgressDialog(payProgressDialog, getLoadingText(), true, null);
        // Issue mode "0" or "1" queries with type "4", mode "3" with type "6", and any other mode
        // with type "1".
        if (!TextUtils.equals(issueMode, "0") && !TextUtils.equals(issueMode, "1")) {
            if (TextUtils.equals(issueMode, "3")) {
                issueQueryType = "6";
            } else if (isNoPrePayCard && "0".equals(issueMode)) {
                issueQueryType = "4";
            } else {
                issueQueryType = "1";
            }
        } else {
            issueQueryType = "4";
        }
        // No-prepay cards have no issue money to fetch, so they are marked ready at once.
        if (isNoPrePayCard) {
            isIssueMoneyReady = true;
        } else {
            trafficCardManager.queryIssueMoney(issuerId, issueQueryType, this);
        }
        cardInfoManager.queryTrafficCardInfo(issuerId, 1, this);
        cardInfoManager.queryCardNotice(issuerId, "2", this);
        initViewsAndQueryOrders();
        adjustNoticeLayout();
        views = new ArrayList<>();
        views.add(getConfirmButton());
        views.add(amountDetailView.getArrowLayout());
        loadSwipeRechargeConfig();
        // Monthly cards cannot be recharged here. The confirm button starts disabled, and the
        // original price is recomputed now that the monthly flag is set.
        if (IssuerInfoUtils.isMonthlyCard(this, issuerId)) {
            isMonthlyCard = true;
            canRecharge = false;
            OpenCardAndRechargeUtils.setBtnEnable(getConfirmButton(), false);
            refreshOriginalAmount();
        }
        setCouponVisibilityListener((state1, state2) -> updateCouponLayoutVisibility(state1, state2));
    }

    public boolean isThirdInvokeToPay() {
        return GPSSwitchManager.getInstance(getApplicationContext()).isThirdInvokeToPay();
    }

    /**
     * An unaccepted agreement that is on screen blocks opening and shows the agreement dialog
     * instead.
     */
    public final void checkAndStartOpenCard(String version) {
        if (!isAgreementChecked && agreementLayout.getVisibility() == View.VISIBLE) {
            showAgreementDialog();
            return;
        }
        // The coupon counts only when the pay amount reaches its threshold. With a threshold of
        // 1000, a pay amount of 999 does not qualify.
        boolean couponUsable = hasCoupon && payAmount >= couponThreshold;
        boolean hasPayType = PayChannelUtil.hasAvailablePayType(
                PayChannelUtil.getSwipeRechargePayTypes(payTypeInfos, context, issuerId), couponUsable,
                serviceCouponInfo);
        // Swipe recharge needs at least one pay type that supports it. Without one, the user is
        // told it is unsupported and opening does not start.
        if (supportSwipeRecharge && isSwipeRechargeChecked) {
            if (hasPayType) {
                startOpenCard(version);
            } else {
                showNotSupportSwipeDialog();
            }
        } else {
            startOpenCard(version);
        }
    }

    /**
     * Resets every coupon field together so no stale code or activity is reused. INVISIBLE keeps
     * the layout space, and the displayed amount is then recomputed without the coupon.
     */
    public final void clearCoupon() {
        hasCoupon = false;
        couponType = null;
        couponSubTitle = null;
        activityCode = null;
        couponCode = null;
        serviceCouponInfo = null;
        couponAmountTextView.setVisibility(View.INVISIBLE);
        couponInfoTextView.setVisibility(View.INVISIBLE);
        amountDetailView.setCoupon("");
        refreshAmountDisplay();
    }

    public final void hidePayProgressDialog() {
        hideProgressDialog(payProgressDialog);
    }
}
