/*
 * Builds and refreshes the order summary on a transport-card payment screen: the product name,
 * merchant, coupon, price rows and the confirm button. The constructor picks a view type from the
 * mode flags and the elder-mode setting, inflates the matching view stubs, and binds the price
 * views to fields, so later calls such as calculateAmount and refreshPriceViews write into
 * whichever layout was set up last. Amounts are integers in cents, turned to text through
 * formatCurrencyString, which converts them with an exchange rate when rate data is present.
 * getProductFullName also records a swipe-recharge state that the tip icon and confirm button read
 * afterwards.
 */
package com.huawei.nfc.carrera.ui.bus.detail;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.BubblePopWindow;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardTicketInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PayInfoManager {
    public static final String TAG = "ProductInfoManager";

    public static final int TYPE_PRODUCT = 1;

    public static final int TYPE_RECHARGE = 2;

    public static final int TYPE_SWIPE_RECHARGE = 3;

    public static final int STATE_NONE = 0;

    public static final int STATE_OPEN = 1;

    public static final int STATE_RECHARGE = 2;

    /**
     * Fixed at construction; onSwipeRechargeChanged reuses it to rebuild the layout, while
     * updatePaymentInfo takes a fresh value for that call only.
     */
    public final boolean isElderOrSwipeMode;

    /**
     * Pixel size of the 6dp dimension, used as the start-side margin of the swipe-recharge tip
     * icon.
     */
    public final int couponMargin;

    public Activity activity;

    public View rootView;

    public TrafficPaymentInfo paymentInfo;

    /**
     * One of the TYPE_ constants, set by initViewByType; it decides which price rows
     * refreshPriceViews fills.
     */
    public int viewType;

    /**
     * Amount due in cents after fees, coupons and deductions; it is also shown on the confirm
     * button.
     */
    public int payAmount;

    /**
     * Becomes true after the first layout setup so later rebuilds skip the view stubs and only
     * look up the inflated views again.
     */
    public boolean viewInflated;

    public RateData rateData;

    /**
     * Holds a STATE_ value; only getProductFullName assigns it, so it keeps its initial STATE_NONE
     * until that method sees a swipe-recharge order type.
     */
    public int isFromSwipeRechargeAndNoPay = 0;

    public LinearLayout rechargeResultLayout;

    public TextView payAmountView;

    public TextView payAmountUnitView;

    public View merchantAmountLayout;

    public TextView merchantAmountView;

    public TextView couponView;

    public View couponLayout;

    public View productPriceView;

    public TextView discountedPriceView;

    public View priceInfoView;

    public TextView originPriceView;

    public LinearLayout productLayout;

    public Button rechargeBtn;

    public BubblePopWindow bubblePopWindow;

    public PayInfoManager(Activity activity, View rootView, TrafficPaymentInfo paymentInfo,
            boolean isElderOrSwipeMode) {
        this.activity = activity;
        this.paymentInfo = paymentInfo;
        this.rootView = rootView;
        this.isElderOrSwipeMode = isElderOrSwipeMode;
        this.couponMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp6);
        this.bubblePopWindow = new BubblePopWindow();
        // The button is looked up before the layout setup because initViewByType ends up calling
        // updateConfirmButton, which writes to it.
        this.rechargeBtn = (Button) this.rootView.findViewById(R.id.huaweipay_recharge);
        initViewByType(isElderOrSwipeMode);
        // Rate data is stored after the layout is built, so any amount text produced during that
        // first setup uses the payment info's own currency symbol.
        setRateData(paymentInfo.getRateData());
    }

    public TextView getPayAmountView() {
        return payAmountView;
    }

    public int getPayAmount() {
        return payAmount;
    }

    /**
     * The symbol comes from the rate data's currency code when rate data exists; otherwise the
     * payment info supplies it directly.
     */
    public final void updateCurrencySymbol() {
        if (rateData != null) {
            payAmountUnitView.setText(MoneyUtils.getCurrencySymbol(rateData.getCurrencyCode()));
        } else {
            payAmountUnitView.setText(paymentInfo.getCurrencySymbol());
        }
    }

    /**
     * Uses the same symbol source as updateCurrencySymbol. In a right-to-left language the symbol
     * follows the number; otherwise it comes first.
     */
    public final String formatAmountWithSymbol(int money) {
        String currencyMark = "";
        if (rateData == null) {
            currencyMark = paymentInfo.getCurrencySymbol();
        } else {
            currencyMark = MoneyUtils.getCurrencySymbol(rateData.getCurrencyCode());
        }
        String moneyText = "";
        if (RtlUtil.isRtlLanguage()) {
            String currencyText = formatCurrencyString(money);
            moneyText = new StringBuilder().append(currencyText).append(currencyMark).toString();
        } else {
            String currencyText = formatCurrencyString(money);
            moneyText = new StringBuilder().append(currencyMark).append(currencyText).toString();
        }
        return moneyText;
    }

    /**
     * Reads the issuer's extra entries stored under the "merchantName" key and uses the value of
     * the first one; it returns null when there are none, which hides the merchant row.
     */
    public final String getMerchantName() {
        String merchantName = null;
        WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager
                .getInstance(activity);
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras = walletCardInfoDBManager
                .getIssuerExtraList(paymentInfo.getIssuerId(), "merchantName");
        if (extras != null && !extras.isEmpty()) {
            merchantName = extras.get(0).getValue();
        }
        return merchantName;
    }

    /**
     * Chooses the display name from the pre-order type, the swipe-recharge flags and pre-mode 14,
     * which gets fixed literal names. In other cases, China service builds the name from the
     * prename plus a suffix, and other regions use a localized resource string.
     */
    public final String getProductFullName() {
        String productName = "";
        int type = paymentInfo.getPreOrderType();
        boolean isSptHwOnline = paymentInfo.isSptonline();
        LogC.info(TAG,
                new StringBuilder().append("SelectPayMethodFragment isSptHwOnline:")
                        .append(isSptHwOnline ? "true" : "false").toString());
        if (TYPE_PRODUCT == type) {
            boolean swipeRechargeChecked = paymentInfo.isSwipeRechargeChecked();
            boolean serviceProvided = paymentInfo.isSupportSwipeRecharge();
            // Swipe recharge counts only when the user checked it and the card supports it;
            // otherwise the open-and-recharge name applies.
            if (swipeRechargeChecked && serviceProvided) {
                if (paymentInfo.getPreMode() == 14) {
                    productName = "上海公共交通卡-随用随充";
                } else {
                    productName = WalletCardInfoManagerUtil.isChinaService(activity)
                            ? new StringBuilder().append(paymentInfo.getPrename())
                                    .append("-随用随充").toString()
                            : activity
                                    .getString(R.string.transportation_swipe_recharge);
                }
            } else if (paymentInfo.getPreMode() == 14) {
                productName = "上海公共交通卡开卡充值";
            } else {
                productName = WalletCardInfoManagerUtil.isChinaService(activity)
                        ? new StringBuilder().append(paymentInfo.getPrename()).append("开卡充值")
                                .toString()
                        : activity
                                .getString(R.string.transportation_open_and_recharge);
            }
        } else if (TYPE_RECHARGE == type) {
            if (paymentInfo.getPreMode() == 14) {
                productName = "上海公共交通卡充值";
            } else {
                productName = WalletCardInfoManagerUtil.isChinaService(activity)
                        ? new StringBuilder().append(paymentInfo.getPrename()).append("充值")
                                .toString()
                        : activity
                                .getString(R.string.nfc_bus_card_trade_details_recharge);
            }
        } else if (TYPE_SWIPE_RECHARGE == type) {
            // A nonzero pre-original amount means a payment is still pending: the state becomes
            // STATE_OPEN with the pending text. A zero amount gives STATE_RECHARGE and the
            // swipe-recharge name. Callers that read isFromSwipeRechargeAndNoPay must run this
            // method first.
            if (paymentInfo.getPreOriginalAmount() != 0) {
                isFromSwipeRechargeAndNoPay = STATE_OPEN;
                productName = activity.getString(
                        R.string.transportation_swipe_recharge_pending_payment);
            } else {
                isFromSwipeRechargeAndNoPay = STATE_RECHARGE;
                if (paymentInfo.getPreMode() == 14) {
                    productName = "上海公共交通卡-随用随充";
                } else {
                    productName = WalletCardInfoManagerUtil.isChinaService(activity)
                            ? new StringBuilder().append(paymentInfo.getPrename())
                                    .append("-随用随充").toString()
                            : activity
                                    .getString(R.string.transportation_swipe_recharge);
                }
            }
        } else {
            // Any unknown order type falls back to the fixed recharge name.
            productName = "上海公共交通卡充值";
        }
        return productName;
    }

    /**
     * Without rate data the cents are turned into yuan and formatted by MoneyUtils. With rate data
     * the result is the converted amount at the minor-unit scale.
     */
    public final String formatCurrencyString(int money) {
        String currencyString = MoneyUtils.formatAmount(MoneyUtils.fenToYuan(money));
        if (rateData == null) {
            return currencyString;
        } else {
            try {
                // money is in cents; keep the fractional part before converting
                BigDecimal amount = BigDecimal.valueOf(money).movePointLeft(2);
                // Example: 1234 cents at rate 0.5 with minor unit "2" gives 6.17, and
                // 1000 cents at rate 1.5 prints "15.00", keeping the trailing zeros of the
                // minor unit.
                String convertMoney = amount.multiply(rateData.getExchangeRate())
                        .setScale(
                                Integer.parseInt(rateData
                                        .getMinorUnit()),
                                RoundingMode.HALF_UP)
                        .toPlainString();
                currencyString = convertMoney;
            } catch (NumberFormatException ex) {
                LogC.error(TAG, "getCurrencyString occur NumberFormatException");
            }
            return currencyString;
        }
    }

    /**
     * Swipe or elder mode passed in wins and gives the swipe-recharge type, which uses the ticket
     * layout. Elder mode active from the setting picks product or recharge by the swipe-recharge
     * check. In every other case the type is product.
     */
    public final int getViewType(boolean isElderOrSwipeMode) {
        if (isElderOrSwipeMode) {
            return TYPE_SWIPE_RECHARGE;
        } else if (ElderModeUtil.isElderModeActive()) {
            if (paymentInfo.isSwipeRechargeChecked()) {
                return TYPE_PRODUCT;
            } else {
                return TYPE_RECHARGE;
            }
        } else {
            return TYPE_PRODUCT;
        }
    }

    public final void initOrderInfoLayout(int visibility) {
        // Stubs are inflated only once. After inflation a ViewStub is removed from the hierarchy,
        // so findViewById returns null for it, which is why the null check is kept.
        if (!viewInflated) {
            ViewStub orderInfoStub = null;
            if (ElderModeUtil.isElderModeActive()) {
                orderInfoStub = (ViewStub) rootView
                        .findViewById(R.id.hwpay_order_info_elder_layout);
            } else {
                orderInfoStub = (ViewStub) rootView
                        .findViewById(R.id.hwpay_order_info_layout);
            }
            if (orderInfoStub != null) {
                orderInfoStub.inflate();
            }
        }
        // These views are looked up on every call, because the inflated layout's views stay in
        // place after the stub is gone.
        rechargeResultLayout = (LinearLayout) rootView
                .findViewById(R.id.recharge_result_rootview);
        rechargeResultLayout.setVisibility(visibility);
        TextView productNameView = (TextView) rootView.findViewById(R.id.b_product_name);
        productNameView.setText(R.string.huaweipay_product_name);
        TextView productFullNameView = (TextView) rootView.findViewById(R.id.b_product_fullname);
        String productFullName = getProductFullName();
        productFullNameView.setText(productFullName);
        View productNameLl = rootView.findViewById(R.id.ll_product_name);
        BarrierfreeUtils.setAccessibilityImportant(productNameLl, true);
        // The row gets one combined accessibility description, label plus name, so a screen reader
        // reads it as one item.
        productNameLl.setContentDescription(
                new StringBuilder().append(productNameView.getText().toString())
                        .append(productFullNameView.getText().toString())
                        .toString());
        initMerchantNameView();
        couponLayout = rootView.findViewById(R.id.ll_b_coupon);
        couponView = (TextView) rootView.findViewById(R.id.b_coupon);
        updateCouponVisibility(paymentInfo.isHaveCoupon());
        productPriceView = rootView.findViewById(R.id.ll_b_pay_amount);
        merchantAmountLayout = rootView.findViewById(R.id.ll_b_meramount);
        merchantAmountView = (TextView) rootView.findViewById(R.id.b_meramount);
        final boolean swipeRechargeSelected = paymentInfo.isSwipeRechargeChecked();
        final boolean serviceProvided = paymentInfo.isSupportSwipeRecharge();
        payAmountView = (TextView) rootView.findViewById(R.id.b_pay_amount);
        payAmountUnitView = (TextView) rootView.findViewById(R.id.b_pay_amount_unit);
        ((TextView) rootView.findViewById(R.id.huaweipay_select_title_txt)).setVisibility(View.VISIBLE);
        // If swipe recharge is checked but the card does not support it, the price rows give way
        // to the service description.
        if (swipeRechargeSelected && !serviceProvided) {
            initSwipeRechargeServiceLayout();
        }
    }

    /**
     * With an empty subtitle the row is shown but its title and subtitle text are left as they
     * were.
     */
    public final void updateCouponVisibility(boolean showCoupon) {
        if (!showCoupon) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(paymentInfo.getCouponSubTitle())) {
            return;
        }
        TextView couponTitle = (TextView) rootView.findViewById(R.id.b_left_text);
        TextView couponSubTitle = (TextView) rootView.findViewById(R.id.couponSubTitleTv);
        couponTitle.setText(
                activity.getString(R.string.transportation_coupon));
        couponSubTitle.setText(paymentInfo.getCouponSubTitle());
    }

    /**
     * Unlike the other layout methods, this one sets viewInflated itself and calls inflate without
     * a null check. It relies on the flag to avoid inflating the stub twice.
     */
    public final void initNolTicketLayout(NolCardTicketInfo nolCardTicketInfo) {
        if (!viewInflated) {
            viewInflated = true;
            ViewStub nolTicketStub = (ViewStub) rootView
                    .findViewById(R.id.hwpay_order_nol_ticket_info_layout);
            nolTicketStub.inflate();
        }
        TextView productName = (TextView) rootView.findViewById(R.id.txt_product_full_name);
        productName.setText(EnumNolTicketName
                .getTicketNameByKey(activity,
                        nolCardTicketInfo.getProductCode().intValue()));
        TextView nolTicketEffectiveDate = (TextView) rootView
                .findViewById(R.id.txt_nol_ticket_zone_effective_time);
        TextView nolTicketExpireDate = (TextView) rootView
                .findViewById(R.id.txt_nol_ticket_zone_expiry_time);
        TextView nolTicketZones = (TextView) rootView
                .findViewById(R.id.txt_nol_ticket_zone_detail);
        nolTicketZones.setText(nolCardTicketInfo.getAvailableZones());
        String effectiveForStr = TimeUtil
                .formatSlashDateForLocale(nolCardTicketInfo.getEffectiveDate(), activity);
        String expiredForStr = TimeUtil
                .formatSlashDateForLocale(nolCardTicketInfo.getExpiryDate(), activity);
        nolTicketEffectiveDate.setText(effectiveForStr);
        nolTicketExpireDate.setText(expiredForStr);
        // The amount fields are rebound to the ticket layout's views, so refreshPriceViews writes
        // there from now on.
        payAmountView = (TextView) rootView.findViewById(R.id.nol_pay_amount);
        payAmountUnitView = (TextView) rootView.findViewById(R.id.nol_pay_amount_unit);

    }

    public final void initProductPriceLayout(int visibility) {
        if (!viewInflated) {
            ViewStub productPriceStub = (ViewStub) rootView
                    .findViewById(R.id.hwpay_order_info_layout_new);
            if (productPriceStub != null) {
                productPriceStub.inflate();
            }
        }
        productPriceView = rootView.findViewById(R.id.product_price_view);
        productPriceView.setVisibility(visibility);
        productLayout = (LinearLayout) rootView.findViewById(R.id.mb_product_ll);
        // In dialog presentation, the visible product block gets a 2px bottom margin and no other
        // margins.
        if (SelectPayMethodFragment.isShowAsDialog() && visibility == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 2);
            productLayout.setLayoutParams(params);
        }
        TextView productFullName = (TextView) rootView.findViewById(R.id.mb_product_fullname);
        ImageView productFullNameTip = (ImageView) rootView
                .findViewById(R.id.mb_product_fullname_tip);

        // getProductFullName runs before updateRechargeTipView below because it sets the
        // swipe-recharge state that the tip logic reads.
        productFullName.setText(getProductFullName());
        BarrierfreeUtils.setAccessibilityImportant(productFullName, true);
        productFullName.setContentDescription(productFullName.getText().toString());
        payAmountView = (TextView) rootView.findViewById(R.id.mb_pay_amount);
        payAmountUnitView = (TextView) rootView.findViewById(R.id.mb_pay_amount_unit);
        ((TextView) rootView.findViewById(R.id.huaweipay_select_title_txt)).setVisibility(View.GONE);
        priceInfoView = rootView.findViewById(R.id.product_price_info_view);
        originPriceView = (TextView) rootView.findViewById(R.id.product_origin_price);
        discountedPriceView = (TextView) rootView.findViewById(R.id.product_discounted_price);
        updateConfirmButton();
        updateRechargeTipView(productFullNameTip);
    }

    /**
     * Needs initOrderInfoLayout to have bound productPriceView and merchantAmountLayout first; it
     * hides both and shows the service row with the deposit amount in its description.
     */
    public final void initSwipeRechargeServiceLayout() {
        productPriceView.setVisibility(View.GONE);
        merchantAmountLayout.setVisibility(View.GONE);
        TextView productName = (TextView) rootView.findViewById(R.id.b_product_name);
        View swipeRechargeServiceRl = rootView
                .findViewById(R.id.swipeRechargeServiceRL);
        swipeRechargeServiceRl.setVisibility(View.VISIBLE);
        productName.setText(R.string.transportation_service_name);
        ((TextView) rootView.findViewById(R.id.serviceDetailTv))
                .setText(R.string.transportation_service_content);
        ((TextView) rootView.findViewById(R.id.serviceContentTv)).setText(
                activity.getString(R.string.transportation_swipe_recharge_open_desc,
                        paymentInfo.getSwipeRechargeDepositYuan()));
        updateConfirmButton();
    }

    /**
     * For the product type, the order layout is set up hidden before the price layout is shown.
     * The price layout's views are bound last, so they receive later updates. For the recharge
     * type the order is reversed. payAmount is assigned after the layout calls, so any text those
     * calls build from payAmount reflects its earlier value until refreshPriceViews runs.
     */
    public final void initViewByType(boolean isElderOrSwipeMode) {
        viewType = getViewType(isElderOrSwipeMode);
        LogC.info(TAG, "viewType=" + viewType);
        if (viewType == TYPE_PRODUCT) {
            initOrderInfoLayout(View.GONE);
            initProductPriceLayout(View.VISIBLE);
            payAmount = paymentInfo.getPremount() + paymentInfo.getServiceFee();
        } else if (viewType == TYPE_RECHARGE) {
            initProductPriceLayout(View.GONE);
            initOrderInfoLayout(View.VISIBLE);
            payAmount = paymentInfo.getPremount() + paymentInfo.getServiceFee();
        } else {
            NolCardTicketInfo nolCardTicketInfo = paymentInfo.getNolCardTicketInfo();
            initNolTicketLayout(nolCardTicketInfo);
            // The ticket type charges the pre-amount without the service fee.
            payAmount = paymentInfo.getPremount();

        }
        viewInflated = true;
    }

    /**
     * Same as calculateAmount with no deduction, so only the coupon amount is subtracted.
     */
    public void refreshAmount(boolean isCouponSelected, int couponAmount) {
        calculateAmount(isCouponSelected, couponAmount, 0);
    }

    /**
     * Picks a base amount, then subtracts either the deduction or the coupon. Example: premount
     * 1000, fee 50, coupon available with couponAmount 200 gives 1050 - 200 = 850. With a
     * pre-original amount of 1200 and deductionAmount 300, the result is 1200 - 300 + 50 = 950.
     * Here the base and the coupon are ignored.
     */
    public void calculateAmount(boolean isCouponAvailable, int couponAmount,
            int deductionAmount) {
        // Only the recharge layout has a coupon row to show or hide.
        if (viewType == TYPE_RECHARGE) {
            updateCouponVisibility(isCouponAvailable);
        }
        if (isCouponAvailable) {
            payAmount = paymentInfo.getPremount() + paymentInfo.getServiceFee();
        } else {
            // The hwpay pre-amount base applies only when no coupon amount is passed, the pay type
            // is "hwpay" and the service coupon source equals "hwpayCouponPlatform". Every
            // other unavailable-coupon case uses the original amount.
            if (couponAmount == 0 && TextUtils.equals(paymentInfo.getPayType(), "hwpay")) {
                if ((paymentInfo.getServiceCouponInfo() != null) &&
                        TextUtils.equals(paymentInfo.getServiceCouponInfo().getCouponSource(), "hwpayCouponPlatform")) {
                    // 如果用户勾选了优惠券不可用，且hwpay场景下，payAmount=优惠金额之前的订单原价
                    payAmount = paymentInfo.getHwPayPreAmount() + paymentInfo.getServiceFee();
                } else {
                    payAmount = paymentInfo.getPreOriginalAmount() + paymentInfo.getServiceFee();
                }
            } else {
                payAmount = paymentInfo.getPreOriginalAmount() + paymentInfo.getServiceFee();
            }
        }
        // A nonzero deduction replaces the whole earlier result, including the coupon branch, so
        // couponAmount has no effect then.
        if (deductionAmount != 0) {
            payAmount = paymentInfo.getPreOriginalAmount() - deductionAmount
                    + paymentInfo.getServiceFee();
        } else {
            payAmount -= couponAmount;
        }
        refreshPriceViews();
    }

    /**
     * The null check keeps this callable at any time, even though the constructor always creates
     * the popup.
     */
    public void dismissTip() {
        if (bubblePopWindow != null) {
            bubblePopWindow.dismiss();
        }
    }

    @HAInstrumented
    public final void showSwipeRechargeTip(View v) {
        String tip = activity.getResources().getString(
                R.string.transportation_swipe_recharge_tip_info,
                paymentInfo.getSwipeRechargeDepositYuan());
        bubblePopWindow.show(activity, v, tip, UiUtil.isRtlLayout());
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The layout is rebuilt before the new rate data is stored, so text made during the rebuild
     * still uses the previous rate data.
     */
    public void updatePaymentInfo(boolean isElderOrSwipeMode, TrafficPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        initViewByType(isElderOrSwipeMode);
        setRateData(paymentInfo.getRateData());
    }

    public void setRateData(RateData rateData) {
        this.rateData = rateData;
    }

    /**
     * Stores the new check state and rebuilds the layout with the constructor's mode flag. The
     * view type may change here, for example between product and recharge in elder mode.
     */
    public void onSwipeRechargeChanged(boolean isSwipeRechargeChecked) {
        if (paymentInfo == null) {
            return;
        }
        paymentInfo.setSwipeRechargeChecked(isSwipeRechargeChecked);
        initViewByType(isElderOrSwipeMode);
    }

    /**
     * The row is hidden when no merchant name is stored. When one is shown, its accessibility
     * description is the label followed by the name.
     */
    public final void initMerchantNameView() {
        View merchantNameLayout = rootView.findViewById(R.id.ll_b_mername);
        String merchantName = getMerchantName();
        if (merchantName != null) {
            merchantNameLayout.setVisibility(View.VISIBLE);
            TextView merchantNameView = (TextView) rootView.findViewById(R.id.b_mername);
            merchantNameView.setText(merchantName);
            BarrierfreeUtils.setAccessibilityImportant(merchantNameLayout, true);
            merchantNameLayout.setContentDescription(
                    new StringBuilder().append(activity.getString(R.string.hwpay_metchant_name))
                            .append(merchantName).toString());
        } else {
            merchantNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the ticket views to the new ticket and resets payAmount to the pre-amount before
     * redrawing the prices.
     */
    public void updateNolTicket(NolCardTicketInfo nolCardTicketInfo) {
        initNolTicketLayout(nolCardTicketInfo);
        payAmount = paymentInfo.getPremount();
        refreshPriceViews();
    }

    /**
     * Writes payAmount into whichever amount views were bound last, then fills the rows that
     * belong to the current view type.
     */
    public void refreshPriceViews() {
        updateCurrencySymbol();
        String priceStr = formatCurrencyString(payAmount);
        payAmountView.setText(priceStr);
        // The description is set on the parent only when it is a LinearLayout, so symbol and
        // amount are read together.
        if (payAmountUnitView.getParent() instanceof LinearLayout) {
            ((LinearLayout) payAmountUnitView.getParent()).setContentDescription(payAmountUnitView
                    .getText()
                    + priceStr);
        }
        if (viewType == TYPE_RECHARGE) {
            merchantAmountView.setText(formatAmountWithSymbol(payAmount));
            couponView.setText(formatAmountWithSymbol(paymentInfo.getCouponMoney()));
        } else if (viewType == TYPE_PRODUCT) {
            // Example: pre-original amount 1200, fee 50 and payAmount 850 give an origin of 1250,
            // shown struck through, and a discount of 1250 - 850 = 400. When payAmount equals the
            // origin, the price-info row is hidden.
            int originAmount = paymentInfo.getPreOriginalAmount() + paymentInfo.getServiceFee();
            if ((payAmount == originAmount)) {
                priceInfoView.setVisibility(View.GONE);
            } else {
                priceInfoView.setVisibility(View.VISIBLE);
                originPriceView.setText(formatAmountWithSymbol(originAmount));
                originPriceView.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                discountedPriceView.setText(formatAmountWithSymbol(originAmount - payAmount));
            }
        }
        updateConfirmButton();
    }

    /**
     * Three texts are possible. If swipe recharge is checked, the unsupported-service case in
     * STATE_RECHARGE shows the sure-open text, and any other checked case shows open-and-pay. If
     * it is not checked, the text includes the formatted payAmount.
     */
    public void updateConfirmButton() {
        boolean swipeRechargeChecked = paymentInfo.isSwipeRechargeChecked();
        boolean serviceProvided = paymentInfo.isSupportSwipeRecharge();
        if (swipeRechargeChecked) {
            if (!serviceProvided && isFromSwipeRechargeAndNoPay == STATE_RECHARGE) {
                rechargeBtn.setText(R.string.nfc_bind_bus_card_sure_open);
            } else {
                rechargeBtn.setText(R.string.transportation_open_and_pay_text);
            }
        } else {
            rechargeBtn.setText(activity.getString(
                    R.string.transportation_card_waiting_pay_amount_global,
                    formatAmountWithSymbol(payAmount)));
        }
    }

    /**
     * STATE_RECHARGE hides the price block and the result layout; this needs rechargeResultLayout
     * to have been bound by initOrderInfoLayout. STATE_NONE hides the tip icon and clears its
     * listener. STATE_OPEN shows the icon with a start-side margin and a click handler that opens
     * the bubble.
     */
    public final void updateRechargeTipView(ImageView rechargeTip) {
        LogC.info(TAG, "updateRechargePayInfo -> isFromSwipeRechargeAndNoPay = "
                + isFromSwipeRechargeAndNoPay);
        if (isFromSwipeRechargeAndNoPay == STATE_RECHARGE) {
            productPriceView.setVisibility(View.GONE);
            rechargeResultLayout.setVisibility(View.GONE);
        } else {
            if (rechargeTip == null) {
                return;
            }
            if (isFromSwipeRechargeAndNoPay == STATE_NONE) {
                rechargeTip.setOnClickListener(null);
                rechargeTip.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rechargeTip.getLayoutParams();
                if (params != null) {
                    // The margin goes on the left in left-to-right layouts and on the right in
                    // right-to-left layouts, so it always separates the icon from the text before
                    // it.
                    params.setMargins(UiUtil.isRtlLayout() ? 0 : couponMargin, 0,
                            UiUtil.isRtlLayout() ? couponMargin : 0, 0);
                    rechargeTip.setLayoutParams(params);
                }
                rechargeTip.setVisibility(View.VISIBLE);
                rechargeTip.setOnClickListener(v -> {
                    this.showSwipeRechargeTip(v);
                });
            }
        }
    }
}
