package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.RechargeAmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.ui.bus.widget.HuaweiPayViewManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.recharge.QuickPayConfig;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge screen for a transport card. It acts as the listener for card queries, order creation,
 * payment and recharge results, so those callbacks all land here. The static helpers below give
 * inner and helper classes access to its fields and methods.
 */
public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    public RechargeBtnManage rechargeBtnManage;
    public TextView couponAmountTv;
    public TextView couponFullMinusText;
    public TextView couponDescView;
    public ImageView couponArrowView;
    public View couponBannerView;
    public FrameLayout benefitsContainer;
    public HwProgressDialogInterface payProgressDialog;
    public TrafficCardInfo trafficCardInfo;
    public String bestCouponCardId;
    public CurrencyBean currencyBean;
    public String activityCode;
    public RoundCornersImageView cardImageView;
    public String couponType;
    public int customAmountMin;
    public TextView swipeRechargeTv;
    public String cardTypeCode;
    public ViewGroup contentContainer;
    public MultiLanguageTextView quickPayLabelTv;
    public QuickPayConfig quickPayConfig;
    public RechargeAmountDetailView amountDetailView;
    public int customAmountMax;
    public TextView swipeRechargeDescTv;
    public String retryMoneyType;
    public HuaweiPayViewManager huaweiPayViewManager;
    public ImageView iconImage;
    public View rootView;
    public RelativeLayout couponLayout;
    public Switch quickPaySwitch;
    public RelativeLayout serviceFeeLayout;
    public RelativeLayout swipeRechargeBanner;
    public HwButton openSwipeRechargeBtn;
    public IssueMoney issueMoney;
    public int customAmountDefault;
    public MultiLanguageTextView channelTextView;
    public View payTypeDivideLine;
    public boolean isDialogDismissed;
    public CouponPresenter couponPresenter;
    public TextView emptyMoneyView;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public ServiceCouponInfo serviceCouponInfo;
    public String retryRechargeMoneyYuan;
    public MultiLanguageTextView multiLanguageText;
    public LinearLayout moneyLayout;
    public TextView confirmText;
    public ViewGroup hwpayBannerView;
    public MultiLanguageTextView priceTextView;
    public ImageView cardImage;
    public HwProgressDialogInterface loadingProgressDialog;
    public Commission commission;
    /**
     * Final and created with the fragment, so callers using paymentInfoOf always get the same
     * instance, never null.
     */
    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean hasCoupon = false;
    public boolean couponChecked = false;
    public boolean confirmButtonEnabled = true;
    public boolean isCardSupported = false;
    public boolean isAccountValid = false;
    public boolean isAmountLimitShown = false;
    public boolean isQuickPayDisabled = false;
    public boolean isRetryAuto = false;
    public boolean isCouponSwitchOff = false;

    public static TrafficPaymentInfo paymentInfoOf(NormalRechargeFragment fragment) {
        return fragment.paymentInfo;
    }

    /**
     * Returns the value it stores so a caller can assign and use it in one expression.
     */
    public static String setRetryMoneyType(NormalRechargeFragment fragment, String retryMoneyType) {
        fragment.retryMoneyType = retryMoneyType;
        return retryMoneyType;
    }

    private void loadPendantData() {
        // Pendants are not loaded when the extended service is closed or the account is a child
        // account.
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen() || AccountComonUtil.isChildAccount()) {
            LogC.info("NormalRechargeFragment", "getPendantData no need get, is child account "
                    + AccountComonUtil.isChildAccount());
            return;
        }
        ServiceCardUtil.loadServiceCard(BaseCommonContext.getInstance(), "traffic_market_pendant", new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object response) {
                List pendantList = BusPendentUtil.parsePendantList(BaseCommonContext.getInstance(), response);
                showTrafficPendant(pendantList);
            }

            @Override
            public void onError(String error) {
                LogC.info("NormalRechargeFragment", "getPendantData callError");
                // On failure null is passed, so showTrafficPendant must handle null as well as a
                // parsed list.
                showTrafficPendant(null);
            }
        });
    }

    public static void dismissDialogOf(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static void dismissDialogFor(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String setRetryRechargeMoneyYuan(NormalRechargeFragment fragment, String retryRechargeMoneyYuan) {
        fragment.retryRechargeMoneyYuan = retryRechargeMoneyYuan;
        return retryRechargeMoneyYuan;
    }

    /**
     * A cached detail URL opens the page at once. Without one, a loading dialog is shown before
     * the dictionary lookup, and the fetched URL is passed to sendPayInfoMessage when the callback
     * runs.
     */
    private void loadCardDetail() {
        String cardDetailUrl = NFCPreferences.getInstance(context)
                .getString("cardDetail_url", "");
        if (!TextUtils.isEmpty(cardDetailUrl)) {
            QueryDicUtil.openCardDetail(context, cardDetailUrl, trafficCardInfo);
            return;
        }
        showProgressDialog(loadingProgressDialog, getString(R.string.nfc_loading), false, null);
        GetDicUtil.getDicDataWithCallback("transport_card_general_config", "card_info_url", url -> sendPayInfoMessage(url));
    }

    public static void callQueryCardInfo(NormalRechargeFragment fragment) {
        fragment.queryCardInfo();
    }

    /**
     * Clears every coupon field so no earlier coupon can be applied to the next order. The real
     * pay amount falls back to pay money plus service fee, both in fen. For example, 5000 + 100
     * fen is shown as 51 yuan with the currency symbol. Assumes currencyBean, issueMoney and
     * commission are already set.
     */
    private void resetCouponState() {
        couponChecked = false;
        hasCoupon = false;
        couponType = null;
        bestCouponCardId = null;
        activityCode = null;
        serviceCouponInfo = null;
        couponAmountTv.setVisibility(View.INVISIBLE);
        couponFullMinusText.setVisibility(View.INVISIBLE);
        couponDescView.setVisibility(View.GONE);
        amountDetailView.setCoupon("");
        amountDetailView.setRealPayMoney(currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(issueMoney.getPayMoney() + commission.getFeeAsInt())));
        // The payment list is refreshed with the same total only when the pay view manager exists.
        if (huaweiPayViewManager != null) {
            huaweiPayViewManager.queryPaymentList(issueMoney.getPayMoney() + commission.getFeeAsInt());
        }
    }

    public static void callUpdateRechargeView(NormalRechargeFragment fragment) {
        fragment.updateRechargeView();
    }

    /**
     * Picks the amount to show first. A current amount that has a usable coupon is kept and only
     * its coupon count is updated. Otherwise the first button whose amount has a coupon is
     * clicked. If none has one, the first button is clicked. Requires at least one button, or
     * get(0) throws.
     */
    private void selectDefaultAmount() {
        List<Button> buttonList = rechargeBtnManage.getButtonList();
        if (issueMoney != null && couponPresenter.hasRechargeCouponAvailable(issueMoney)) {
            setCouponCount(0, issueMoney);
        } else {
            for (int i = 0; i < buttonList.size(); i++) {
                IssueMoney money = (IssueMoney) buttonList.get(i).getTag();
                // Scanning stops at the first button with no amount tag, and the code falls
                // through to the first-button default.
                if (money == null) {
                    break;
                }
                if (couponPresenter.hasRechargeCouponAvailable(money)) {
                    // callOnClick runs the same handler as a user tap, so selection state and
                    // totals update the usual way.
                    buttonList.get(i).callOnClick();
                    return;
                }
            }
            buttonList.get(0).callOnClick();
        }
    }

    public static void callHandleRechargeResult(NormalRechargeFragment fragment, int result) {
        fragment.handleRechargeResult(result);
    }

    public static void callResetPayState(NormalRechargeFragment fragment) {
        fragment.resetPayState();
    }

    /**
     * The order may carry no business content, so an empty map is created before the source tag is
     * added.
     */
    private void startCoinPay(TrafficOrder trafficOrder) {
        Map<String, Object> bizContent = trafficOrder.getBizContent();
        if (bizContent == null) {
            bizContent = new HashMap<>();
        }
        bizContent.put("source", "TransportationCard");
        Router.getBasePayChangeManager(context).payByCoin(context, bizContent, new BusRechargeCoinPayResultCallBack(trafficOrder));
        // The progress dialog is shown after the coin payment is started. Its dismissal depends on
        // the result callback.
        showProgressDialog(payProgressDialog, getString(R.string.nfc_loading), false, null);
    }

    /**
     * Loads the card face and sets the service-fee label from the localized product name.
     * Placeholder, fallback and error all use the default card drawable, so a failed or missing
     * image never leaves the view empty. The URL must not be null.
     */
    private void updateProductInfo(CardProductInfoItem cardProductInfoItem) {
        String cardName = IssuerInfoUtils.getLocalizedProductName(cardProductInfoItem);
        amountDetailView.setCardServiceFeeDesc(cardName);
        String productId = cardProductInfoItem.getProductId();
        String coverProductId =
                TrafficCoverProductsUtils.getCoverProductId(context, productId);
        String url =
                CardPicRescManager.getInstance(context).getCardPicUrl(productId, coverProductId);
        RequestOptions requestOptions =
                new RequestOptions().placeholder(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
        // GIF covers must go through Glide's GIF path to animate. A logo provider, when one
        // exists, adds its logo through a transformation.
        if (url.contains(".gif")) {
            TrafficGifLogoProvider trafficGifLogoProvider =
                    Router.getBusCardCoverServer(context).getGifLogoProvider(context, productId);
            if (trafficGifLogoProvider != null) {
                Glide.with(context).asGif().load(url).apply(requestOptions)
                        .transform(new TrafficGifIconTransformation(context, trafficGifLogoProvider)).into(cardImageView);
            } else {
                Glide.with(context).asGif().load(url).apply(requestOptions).into(cardImageView);
            }
        } else {
            WalletImageRequest walletImageRequest = new WalletImageRequest(
                    false, "NormalRechargeFragment_updateProductInfo_res", context, cardImageView)
                    .setUrl(url).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(walletImageRequest);
        }
    }

    public static void callUpdateProductInfo(NormalRechargeFragment fragment, CardProductInfoItem item) {
        fragment.updateProductInfo(item);
    }

    public static String issuerIdOf(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    public static void callUpdateServiceFeeInfo(NormalRechargeFragment fragment, Map map) {
        fragment.updateServiceFeeInfo(map);
    }

    public static boolean retryAutoOf(NormalRechargeFragment fragment) {
        return fragment.isRetryAuto;
    }

    public static CardOperateLogicApi cardOperateApiOf(NormalRechargeFragment fragment) {
        return fragment.cardOperateLogicApi;
    }

    public static void callFinishActivity(NormalRechargeFragment fragment) {
        fragment.finishActivity();
    }

    public static void callRefreshCouponInfo(NormalRechargeFragment fragment) {
        fragment.refreshCouponInfo();
    }

    public static void callShowProgressDialog(NormalRechargeFragment fragment, HwProgressDialogInterface dialog, String message, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        fragment.showProgressDialog(dialog, message, cancelable, listener);
    }

    /**
     * Card support is checked before account validity, so an unsupported card always gets the
     * open-account dialog first. An order is applied for only when both checks pass.
     */
    private void checkAndRecharge(int payType) {
        if (!isCardSupported) {
            showOpenAccountDialog();
            return;
        }
        if (!isAccountValid) {
            OpenCardAndRechargeUtils.showNoticeDialog(context, getString(R.string.transportation_coin_pay_account_err_global));
            return;
        }
        applyPayOrder(payType);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and finishing is then skipped.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The analytics click report is sent after the page is opened.
     */
    @HAInstrumented
    private void onRechargeGuideClick(View view) {
        String title = getResources().getString(R.string.bus_card_QA);
        EntrustRechargeUtils.openWebPage(context, title, quickPayConfig.getUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    public static Context contextOf(NormalRechargeFragment fragment) {
        return fragment.context;
    }

    public static boolean setCouponSwitchOff(NormalRechargeFragment fragment, boolean isCouponSwitchOff) {
        fragment.isCouponSwitchOff = isCouponSwitchOff;
        return isCouponSwitchOff;
    }

    /**
     * Nothing is computed or shown when the commission has no scene. Otherwise the fee is
     * recomputed for the new recharge amount before its text is formatted.
     */
    private void updateServiceFee(IssueMoney issueMoney) {
        if (commission.getScene() == Commission.Scene.SCENE_NONE) {
            return;
        }
        commission.computeFee(0, issueMoney.getRechargeMoney());
        TextView serviceFeeTv = serviceFeeLayout.findViewById(R.id.service_fee_amount);
        serviceFeeTv.setText(commission.formatFee(currencyBean.getCurrencySymbol()));
    }

    public static String issuerIdFor(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    /**
     * Showing the limit disables confirm, marks the limit as shown, turns the hint red and sets
     * the amount buttons' error background. Hiding it restores the normal hint but re-enables
     * confirm only if confirmButtonEnabled allows it.
     */
    private void updateAmountLimitText(boolean show) {
        if (show) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(amountDetailView.getConfirmButton(), false);
            isAmountLimitShown = true;
            // The default-amount variant is used only when the default is neither 0 nor 1. For
            // example, with min 10, max 500 and default 50, the hint includes the plural "50 yuan"
            // text. With default 0 or 1, only min and max are shown.
            if (customAmountDefault != 0 && customAmountDefault != 1) {
                confirmText.setText(getString(R.string.transportation_raylway_cust_amt_limit, String.valueOf(customAmountMin), String.valueOf(customAmountMax), getResources().getQuantityString(R.plurals.readed_card_success_content_yuan, customAmountDefault, customAmountDefault)));
            } else {
                confirmText.setText(getString(R.string.transportation_cust_amt_limit, String.valueOf(customAmountMin), String.valueOf(customAmountMax)));
            }
            confirmText.setTextColor(BaseCommonContext.getInstance().getColor(R.color.wallet_functional_red));
            rechargeBtnManage.setErrorBackground();
        } else {
            confirmText.setTextColor(BaseCommonContext.getInstance().getColor(R.color.emui_color_text_primary));
            confirmText.setText(getString(R.string.nfc_bus_card_recharge_plz_select));
            if (confirmButtonEnabled) {
                OpenCardAndRechargeUtils.setButtonEnableAndAlpha(amountDetailView.getConfirmButton(), true);
            }
        }
        // Forces a redraw after the text and color change.
        confirmText.invalidate();
    }

    private void registerPushRetryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.wallet.ACTION_PUSH_RETRY");
        // Registered on the local broadcast manager with the application context, so only
        // in-process broadcasts of this action reach pushRetryReceiver.
        LocalBroadcastManager.getInstance(BaseCommonContext.getInstance()).registerReceiver(pushRetryReceiver, filter);
    }

    public static void callShowTrafficPendant(NormalRechargeFragment fragment, List list) {
        fragment.showTrafficPendant(list);
    }

    public static Context contextFrom(NormalRechargeFragment fragment) {
        return fragment.context;
    }

    public static void dismissDialogFrom(NormalRechargeFragment fragment, HwProgressDialogInterface dialog) {
        fragment.dismissProgressDialog(dialog);
    }

    public static String issuerIdFrom(NormalRechargeFragment fragment) {
        return fragment.issuerId;
    }

    /**
     * Binds views and listeners. Coupon views must be chosen before the click listener is set, and
     * issuerId must be known before the presenters are built.
     */
    private void initView() {
        swipeRechargeBanner = rootView.findViewById(R.id.swipeRechargeLayout);
        swipeRechargeTv = rootView.findViewById(R.id.swipe_recharge_tv);
        swipeRechargeDescTv = rootView.findViewById(R.id.swipeRechargeDescTv);
        channelTextView = rootView.findViewById(R.id.swipe_recharge_tag);

        rootView.findViewById(R.id.swipeRechargeIntroIv).setOnClickListener(this);
        openSwipeRechargeBtn = rootView.findViewById(R.id.openSwipeRechargeBtn);
        amountDetailView = rootView.findViewById(R.id.amountDetailView);
        amountDetailView.setOnPopListener(new RechargeOnPopListener());
        amountDetailView.setIssuerId(issuerId);
        // Records a per-issuer quick-pay flag each time the view is built.
        NFCPreferences.getInstance(getContext()).putBoolean(
                "transportation_quick_pay_sp_key" + issuerId, true);
        couponLayout = rootView.findViewById(R.id.add_buscard_activity_coupon_layout);
        couponAmountTv = rootView.findViewById(R.id.add_buscard_activity_coupon_amount);

        couponFullMinusText = rootView.findViewById(R.id.couponInfoTv);
        couponDescView = rootView.findViewById(R.id.couponTagTv);

        // In elder mode the standard coupon layout is hidden and every coupon field is rebound to
        // its elder variant, so later updates go to the visible views. couponArrowView is assigned
        // only here and stays null otherwise.
        if (ElderModeUtil.isElderModeActive()) {
            rootView.findViewById(R.id.add_buscard_activity_coupon_layout).setVisibility(View.GONE);
            couponLayout = rootView.findViewById(R.id.add_buscard_activity_coupon_layout_elder);
            couponFullMinusText = rootView.findViewById(R.id.couponInfoTv_elder);
            couponDescView = rootView.findViewById(R.id.couponTagTv_elder);
            couponAmountTv = rootView.findViewById(R.id.add_buscard_activity_coupon_amount_elder);
            couponArrowView = rootView.findViewById(R.id.coupon_next_step_elder);
        }
        // Set after the elder swap so the listener is attached to whichever coupon layout is
        // visible.
        couponLayout.setOnClickListener(this);
        benefitsContainer = rootView.findViewById(R.id.buscard_unclaimed_coupon_layout);
        couponBannerView = rootView.findViewById(R.id.ll_coupon_own_and_unclaimed);
        couponPresenter = new CouponPresenter(new CouponView(), issuerId);
        unclaimedCouponPresenter = new UnclaimedCouponPresenter(context, new UnclaimedCouponView());

        emptyMoneyView = rootView.findViewById(R.id.tvGetPayAmountFail);
        moneyLayout = rootView.findViewById(R.id.llPayAmountLoading);
        confirmText = rootView.findViewById(R.id.buscard_recharge_chose_des);
        amountDetailView.getConfirmButton().setOnClickListener(this);
        amountDetailView.getConfirmButton().setText(getString(R.string.nfc_bus_card_recharge_now));
        emptyMoneyView.setOnClickListener(this);
        adjustLayoutPadding();

        hwpayBannerView = rootView.findViewById(R.id.recharge_quick_pay_layout);
        contentContainer = rootView.findViewById(R.id.llPayMethond);
        iconImage = rootView.findViewById(R.id.iv_pay_method2_arrow);
        payTypeDivideLine = rootView.findViewById(R.id.pay_type_divide_line);
        multiLanguageText = rootView.findViewById(R.id.tv_recharge_quickpay_title);
        cardImage = rootView.findViewById(R.id.iv_recharge_guide);
        cardImage.setOnClickListener(v -> onRechargeGuideClick(v));
        priceTextView = rootView.findViewById(R.id.tv_recharge_quickpay_desc);
        quickPayLabelTv = rootView.findViewById(R.id.tv_recharge_quickpay_label);
        quickPaySwitch = rootView.findViewById(R.id.recharge_quick_pay_switch);
        initBannerViews();
    }

    public static boolean setAccountValid(NormalRechargeFragment fragment, boolean isAccountValid) {
        fragment.isAccountValid = isAccountValid;
        return isAccountValid;
    }
}
