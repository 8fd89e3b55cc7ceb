/*
 * Shows the outcome of a prepaid payment on a result screen. The screen is filled from the launch
 * intent: a JSON pay result, the original amount in cents, a trade summary and a currency code.
 * onCreate looks up the views and then calls parseExtra, which closes at once with RESULT_OK when
 * the result cannot be parsed or has no selected payment. Otherwise showPromotion picks one
 * promotion and passes it to a bind method, which may lower finalAmount, and bindAmounts then
 * draws the final figure. The done handler also returns RESULT_OK, so the caller sees the same
 * code whether the screen showed a result or had nothing to show.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.promotion.CashbackInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponBackInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponPayInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.DiscountInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.PromotionResult;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HwPayResultActivity extends BusBaseActivity {
    public static final String LOG_TAG = "HwPayResultActivity";
    public TextView amountUnitView;
    public View promotionView;
    public TextView payAmountView;
    public TextView spNameView;
    public TextView singleTextView;
    public LinearLayout detailDescView;
    public TextView totalAmountView;
    public TextView couponTitleView;
    public TextView couponDiscountView;
    public String tradeSummary;
    public String currency;
    /**
     * Amount before any promotion, in cents, as fed to MoneyUtils.getFormatAmountFromCents and
     * MoneyUtil.fenToYuanString. It is read from the int extra payAmount, so it is 0 when that
     * extra is missing.
     */
    public long originalAmount;
    /**
     * Amount shown as paid. It starts equal to originalAmount and is lowered only by bindDiscount
     * or bindCouponPay; for example, 500 less a coupon of 150 gives 350.
     */
    public long finalAmount;
    /**
     * Parsed pay result kept so showPromotion can read its PromotionResult. Gson returns null for
     * a null string, so this is null when the payResult extra is absent.
     */
    public InnerPayResult innerPayResult;

    /**
     * Calls the base init, then sets every view field that the bind methods write to, so this must
     * run before parseExtra.
     */
    private void initView() {
        super.init();
        amountUnitView = (TextView) findViewById(R.id.ampunt_unit);
        payAmountView = (TextView) findViewById(R.id.pay_amount);
        spNameView = (TextView) findViewById(R.id.sp_name);
        promotionView = findViewById(R.id.hwpay_promotion_view);
        singleTextView = (TextView) findViewById(R.id.single_text);
        detailDescView = (LinearLayout) findViewById(R.id.detail_desc);
        totalAmountView = (TextView) findViewById(R.id.pay_total_amount);
        couponTitleView = (TextView) findViewById(R.id.transportation_coupon_title);
        couponDiscountView = (TextView) findViewById(R.id.coupon_discount);
    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen with the same
     * RESULT_OK used by the early exits in parseExtra.
     */
    public void done(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads finalAmount, so it has to run after the promotion binding that may reduce it; swapping
     * the two calls in parseExtra would show the undiscounted amount.
     */
    public final void bindAmounts() {
        amountUnitView.setText(MoneyUtils.getCurrencySymbol(currency));
        payAmountView.setText(MoneyUtils.getFormatAmountFromCents(finalAmount));
        spNameView.setText(tradeSummary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must come
        // before parseExtra, which writes into those views.
        setContentView(R.layout.activity_hwpay_result);
        initView();
        parseExtra();
    }

    /**
     * Hides the whole promotion area when there is no result, no PromotionResult, or all four
     * lists pass the ListUtils.b check. Otherwise it makes the area visible and lets the chosen
     * bind method fill it, and that method may hide the area again.
     */
    public final void showPromotion() {
        if (innerPayResult == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        PromotionResult promotionResult = innerPayResult.getPromotionResult();
        if (promotionResult == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        List<CashbackInfo> cashbackInfos = promotionResult.getCashbackResult();
        List<DiscountInfo> discountInfos = promotionResult.getDiscountInfo();
        List<CouponBackInfo> couponBackInfos = promotionResult.getCouponBackResult();
        List<CouponPayInfo> couponPayInfos = promotionResult.getCouponPayResult();
        if (ListUtils.b(cashbackInfos) && ListUtils.b(discountInfos) && ListUtils.b(couponBackInfos)
            && ListUtils.b(couponPayInfos)) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        promotionView.setVisibility(View.VISIBLE);
        // Only the first promotion of the highest-priority kind is shown
        if (!ListUtils.b(discountInfos)) {
            // Lists are checked in this order: discount, coupon paid, coupon back, cashback. A
            // result carrying both a discount and a cashback therefore shows only the discount.
            DiscountInfo discount = discountInfos.get(0);
            bindDiscount(discount);
            return;
        }
        if (!ListUtils.b(couponPayInfos)) {
            CouponPayInfo couponPay = couponPayInfos.get(0);
            bindCouponPay(couponPay);
            return;
        }

        if (!ListUtils.b(couponBackInfos)) {
            CouponBackInfo couponBack = couponBackInfos.get(0);
            bindCouponBack(couponBack);
            return;
        }

        if (!ListUtils.b(cashbackInfos)) {
            CashbackInfo cashback = cashbackInfos.get(0);
            bindCashback(cashback);
            return;
        }
    }

    public final void parseExtra() {
        SafeIntent intent = new SafeIntent(getIntent());
        String payResultInnerString = intent.getStringExtra("payResult");
        // The amount arrives as an int and is widened to long; a missing extra yields 0.
        originalAmount = intent.getIntExtra("payAmount", 0);
        tradeSummary = intent.getStringExtra("tradeSummary");
        currency = intent.getStringExtra("currency");
        InnerPayResult payResultInner;
        try {
            // Malformed JSON throws JsonSyntaxException, which the catch below handles by
            // finishing. A null or empty string gives a null result, which the check that follows
            // handles.
            payResultInner = new GsonBuilder().create().fromJson(payResultInnerString, InnerPayResult.class);
            innerPayResult = payResultInner;
            if (payResultInner == null || payResultInner.getSelectPayment() == null) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Reset before showPromotion so that, when neither a discount nor a coupon applies,
            // the shown amount equals the original one.
            finalAmount = originalAmount;
            showPromotion();
            bindAmounts();
        } catch (JsonSyntaxException e) {
            LogC.e(LOG_TAG, "can't get hwpay result ,finish");
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * When status equals PROMO_FAILED, replaces the detail rows with the generic failure text and
     * returns true. Callers then return early, leaving finalAmount at originalAmount.
     * TextUtils.equals accepts null, so a null status simply returns false.
     */
    public final boolean handlePromoFailed(String status) {
        if (TextUtils.equals("PROMO_FAILED", status)) {
            singleTextView.setText(getString(R.string.transportation_promotion_failed_info));
            singleTextView.setVisibility(View.VISIBLE);
            detailDescView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Shows the original total struck through and the coupon as a deduction, and lowers
     * finalAmount by the coupon. For example, original 500 and coupon 150 show 500 converted to
     * yuan and struck through, minus 150 in yuan, and leave finalAmount at 350.
     */
    public final void bindCouponPay(CouponPayInfo couponPay) {
        if (couponPay == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        if (handlePromoFailed(couponPay.getPromotionStatus())) return;
        singleTextView.setVisibility(View.GONE);
        detailDescView.setVisibility(View.VISIBLE);

        long couponAmount = couponPay.getCouponAmount();
        finalAmount = originalAmount - couponAmount;

        totalAmountView.setText(MoneyUtil.formatAmountWithCurrency(MoneyUtil.fenToYuanString(originalAmount), "¥"));
        // Paint.setFlags replaces every flag at once, so anti-aliasing has to be set again beside
        // the strike-through.
        totalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        couponTitleView.setText(R.string.transportation_coupon);
        // The amount is negated so that the row reads as a deduction from the total.
        couponDiscountView.setText(MoneyUtil.formatAmountWithCurrency(MoneyUtil.fenToYuanString(-couponAmount), "¥"));
    }

    /**
     * Works like bindCouponPay, but takes the deduction from getActivityAmt and uses the discount
     * title. For example, 1000 with an activity amount of 200 leaves finalAmount at 800.
     */
    public final void bindDiscount(DiscountInfo discount) {
        if (discount == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        if (handlePromoFailed(discount.getPromotionStatus())) return;
        singleTextView.setVisibility(View.GONE);
        detailDescView.setVisibility(View.VISIBLE);

        long discountAmount = discount.getActivityAmt();
        finalAmount = originalAmount - discountAmount;

        totalAmountView.setText(MoneyUtil.formatAmountWithCurrency(MoneyUtil.fenToYuanString(originalAmount), "¥"));
        totalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        couponTitleView.setText(R.string.transportation_hwpay_discount_money);
        couponDiscountView.setText(MoneyUtil.formatAmountWithCurrency(MoneyUtil.fenToYuanString(-discountAmount), "¥"));
    }

    /**
     * Cashback never changes finalAmount. It shows one line of text taken from the promotionDesc
     * field of the JSON in showMsg. The promotion area is hidden when showMsg or that field is
     * empty, or when the JSON fails to parse.
     */
    public final void bindCashback(CashbackInfo cashback) {
        if (cashback == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        if (handlePromoFailed(cashback.getPromotionStatus())) return;
        if (TextUtils.isEmpty(cashback.getShowMsg())) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        String showMsg = cashback.getShowMsg();
        try {
            String promotionDesc = new JSONObject(showMsg).optString("promotionDesc");
            if (TextUtils.isEmpty(promotionDesc)) {
                promotionView.setVisibility(View.GONE);
                LogC.j(LOG_TAG, "CashBack promotionDesc is null", false);
                return;
            }
            singleTextView.setVisibility(View.VISIBLE);
            detailDescView.setVisibility(View.GONE);

            // The activity amount is turned into a yuan string and searched for in the
            // description. Only its first occurrence is coloured, and only when the description
            // spells it exactly as fenToYuanString renders it.
            String activityAmtString = MoneyUtil.fenToYuanString(cashback.getActivityAmt());
            SpannableString ss = new SpannableString(promotionDesc);
            int index = promotionDesc.indexOf(activityAmtString);
            if (index >= 0) {
                int end = index + activityAmtString.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.red_f34d4f));
                // Exclusive bounds keep the colour from spreading to text inserted at either edge
                // of the span.
                ss.setSpan(colorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                singleTextView.setText(ss);
            } else {
                singleTextView.setText(promotionDesc);
            }
        } catch (JSONException e) {
            LogC.j(LOG_TAG, "promotionDesc occur JSONException", false);
            promotionView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Works like bindCashback, except that the text to highlight comes from the cashierDisplay
     * field of the same JSON rather than from an amount.
     */
    public final void bindCouponBack(CouponBackInfo couponBackInfo) {
        if (couponBackInfo == null) {
            promotionView.setVisibility(View.GONE);
            return;
        }
        if (handlePromoFailed(couponBackInfo.getPromotionStatus())) return;
        if (TextUtils.isEmpty(couponBackInfo.getShowMsg())) {
            promotionView.setVisibility(View.GONE);
            LogC.m(LOG_TAG, "showMsg is null", false);
            return;
        }
        String showMsg = couponBackInfo.getShowMsg();
        try {
            JSONObject json = new JSONObject(showMsg);
            String promotionDesc = json.optString("promotionDesc");
            if (TextUtils.isEmpty(promotionDesc)) {
                promotionView.setVisibility(View.GONE);
                LogC.j(LOG_TAG, "CouponBack promotionDesc is null", false);
                return;
            }
            String cashierDisplay = json.optString("cashierDisplay");
            // optString returns an empty string for a missing key, and indexOf of an empty string
            // is 0. The isEmpty test is therefore what stops a zero-length span at position 0.
            int index = promotionDesc.indexOf(cashierDisplay);
            if (!TextUtils.isEmpty(cashierDisplay) && index >= 0) {
                int end = index + cashierDisplay.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_f34d4f));
                SpannableString ss = new SpannableString(promotionDesc);
                ss.setSpan(colorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                singleTextView.setHighlightColor(getResources().getColor(R.color.red_f34d4f));
                singleTextView.setText(ss);
            } else {
                singleTextView.setText(promotionDesc);
            }
            // The single line is shown only after its text is set successfully; a JSONException
            // leaves the promotion area hidden instead.
            singleTextView.setVisibility(View.VISIBLE);
            detailDescView.setVisibility(View.GONE);
        } catch (JSONException e) {
            LogC.j(LOG_TAG, "promotionDesc occur JSONException", false);
            promotionView.setVisibility(View.GONE);
        }
    }
}
