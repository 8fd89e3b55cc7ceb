/*
 * Shows the payment-success screen for the PayResultInfo passed in the launching intent, with the
 * trade summary, the amounts and any promotion outcome. initView decodes up to four promotion
 * lists from the promotionResult JSON text and uses only the first entry of each. Discount and
 * cash-coupon entries go through showDiscountInfo and lower remainingAmount, so they change the
 * amount shown as paid. Cashback and coupon-back entries go through initPromotionBackView and only
 * fill the tip banner. Leaving by the done button or by back hands the order to the presenter's
 * sign-result query, and notifySignResult returns a QueryOrderSignRstResponse to the caller and
 * finishes.
 */
package com.huawei.petalpayomni.checkout.pay.payresult;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;
import com.huawei.petalpay.petalomnicheckout.R;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.CashbackInfoListToken;
import com.huawei.petalpayomni.CouponBackInfoListToken;
import com.huawei.petalpayomni.CouponPayInfoListToken;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpayomni.DiscountInfoListToken;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.PayResultInfo;
import com.huawei.petalpayomni.PayResultListener;
import com.huawei.petalpayomni.PayResultPresenter;
import com.huawei.petalpayomni.PayBaseActivity;
import com.huawei.petalpayomni.ViewUtil;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.TransOrderRst;
import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;
import com.huawei.petalpayprepaysdk.entity.promotion.CashbackInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponBackInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponPayInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.DiscountInfo;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends PayBaseActivity implements PayResultListener, DialogClickListener, View.OnClickListener {
    /**
     * Read from the intent in onCreate; initView, onBackPressed and onClick all read orderRst and
     * queryParams from it.
     */
    public PayResultInfo payResultInfo;

    /**
     * Assigned in onCreate only after the first initView, so initView must not use it.
     */
    public PayResultPresenter presenter;

    /**
     * Bound in initView and hidden there; showDiscountInfo and initPromotionBackView reveal it, so
     * those two may only run after initView has bound it.
     */
    public RelativeLayout promotionTipLayout;

    public TextView promotionTipText;

    public LinearLayout discountInfoLayout;
    /**
     * Amount shown as paid. Each initView resets it to the order amount, then every non-failed
     * discount or cash-coupon subtracts from it. Example: order 10000, discount 1500, coupon 500
     * gives 8000.
     */
    public long remainingAmount;

    public final void initView() {
        // onCreate calls initView even after exitPayResult, so this guard is what stops a null
        // dereference when the extra was missing.
        if (payResultInfo == null || payResultInfo.orderRst == null) {
            AnalyticsHelper.log("PayResultActivity", "initView, but payResultInfo is null", false);
            return;
        }

        // Each call inflates a new layout and replaces the content view, which drops any earlier
        // visibility changes; that is why the promotion views are hidden again below and rebuilt
        // from the data.
        View view = LayoutInflater.from(this).inflate(R.layout.omnipay_activity_pay_result, null);
        setContentView(view);
        findViewById(R.id.pay_result_ok).setOnClickListener(this);

        ImageView resultIcon = (ImageView) findViewById(R.id.image_logo);
        TextView resultText = (TextView) findViewById(R.id.pay_result_title);
        // The icon and title are fixed to success; no failure state is drawn here.
        resultIcon.setBackgroundResource(R.drawable.omnipay_pay_success);
        resultText.setText(getString(R.string.omnipay_result_successed));

        TextView tradeSummary = (TextView) findViewById(R.id.pay_summary_name);
        String productNames = payResultInfo.tradeSummary;
        if (!TextUtils.isEmpty(productNames)) {
            tradeSummary.setText(productNames);
            tradeSummary.setVisibility(View.VISIBLE);
        } else {
            AnalyticsHelper.log("PayResultActivity", "initView, but tradeSummary is empty", false);
            tradeSummary.setVisibility(View.GONE);
        }

        TransOrderRst orderRst = payResultInfo.orderRst;
        long orderAmount = orderRst.getOrderAmt();
        // Must be reset before the promotion blocks run, or a rerun after a configuration change
        // would subtract the discounts twice.
        remainingAmount = orderAmount;
        String currency = orderRst.getCurrency();

        // 核销优惠 显示回退信息
        promotionTipLayout = (RelativeLayout) findViewById(R.id.result_promotion_tip_layout);
        promotionTipLayout.setVisibility(View.GONE);
        promotionTipText = (TextView) findViewById(R.id.result_promotion_tip_text);

        // 折扣优惠内容展示
        discountInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_info);
        discountInfoLayout.setVisibility(View.GONE);
        String promotionResult = payResultInfo.promotionResult;
        // Each block below is chosen by a plain substring test on the raw text. The real value is
        // then taken with optString, and a list that fails the isEmpty check is only logged.
        if (!TextUtils.isEmpty(promotionResult)) {
            // 折扣优惠 显示结果
            if (promotionResult.contains("discountInfo")) {
                Logger2.info("PayResultActivity", "initDiscountView", false);
                List<DiscountInfo> discountInfoList = new ArrayList<>();
                if (TextUtils.isEmpty(promotionResult)) {
                    AnalyticsHelper.log("PayUtil", "fromJsonDiscountInfoList, but promotionResult is null", false);
                } else {
                    try {
                        // optString returns the nested value as text, which is sanitized and then
                        // deserialized by Gson with the list type token; on any parse error the
                        // empty list created above is kept.
                        discountInfoList = new GsonBuilder().create().fromJson(JsonSanitizer.sanitize(
                            new JSONObject(promotionResult).optString("discountInfo")),
                            new DiscountInfoListToken().getType());
                    } catch (JsonSyntaxException | JsonIOException | JSONException e) {
                        AnalyticsHelper.log("PayUtil", "fromJsonDiscountInfoList JSONException", false);
                    }
                }
                // Only the first list entry is ever shown; any later entries are ignored.
                if (!AnalyticsHelper.isEmpty(discountInfoList) && discountInfoList.get(0) != null) {
                    TextView discountText = (TextView) findViewById(R.id.ll_discount_des);
                    // The discount block and the coupon-pay block write the same label view, so
                    // when both are present the coupon-pay label set later wins. Both amounts are
                    // still subtracted.
                    discountText.setText(R.string.omnipay_discount_amount);

                    DiscountInfo discountInfo = discountInfoList.get(0);
                    showDiscountInfo(discountInfo.getPromotionStatus(), discountInfo.getActivityAmt(), currency);
                } else {
                    AnalyticsHelper.log("PayResultActivity", "initDiscountView, but discountInfoList is null or the first is null", false);
                }
            }

            // 现金券支付核销优惠
            if (promotionResult.contains("couponPayResult")) {
                Logger2.info("PayResultActivity", "initCouponPayView", false);
                List<CouponPayInfo> couponPayInfoList = new ArrayList<>();
                if (TextUtils.isEmpty(promotionResult)) {
                    AnalyticsHelper.log("PayUtil", "fromJsonCouponPayInfoList, but promotionResult is null", false);
                } else {
                    try {
                        couponPayInfoList = new GsonBuilder().create().fromJson(JsonSanitizer.sanitize(
                            new JSONObject(promotionResult).optString("couponPayResult")),
                            new CouponPayInfoListToken().getType());
                    } catch (JsonSyntaxException | JsonIOException | JSONException e) {
                        AnalyticsHelper.log("PayUtil", "fromJsonCouponPayInfoList JSONException", false);
                    }
                }
                if (!AnalyticsHelper.isEmpty(couponPayInfoList) && couponPayInfoList.get(0) != null) {
                    //初始化优惠视图
                    TextView discountText = (TextView) findViewById(R.id.ll_discount_des);
                    discountText.setText(R.string.omnipay_payresult_coupon_pay);

                    CouponPayInfo couponPayInfo = couponPayInfoList.get(0);
                    showDiscountInfo(couponPayInfo.getPromotionStatus(), couponPayInfo.getCouponAmount(), currency);
                } else {
                    AnalyticsHelper.log("PayResultActivity", "initCouponPayView, but CouponPayInfoList is null or the first is null", false);
                }
            }

            // 返现核销优惠结果
            if (promotionResult.contains("cashbackResult")) {
                Logger2.info("PayResultActivity", "initCashbackView", false);
                List<CashbackInfo> cashbackInfoList = new ArrayList<>();
                if (TextUtils.isEmpty(promotionResult)) {
                    AnalyticsHelper.log("PayUtil", "fromJsonCashbackInfoList, but promotionResult is null", false);
                } else {
                    try {
                        cashbackInfoList = new GsonBuilder().create().fromJson(JsonSanitizer.sanitize(
                            new JSONObject(promotionResult).optString("cashbackResult")),
                            new CashbackInfoListToken().getType());
                    } catch (JsonSyntaxException | JsonIOException | JSONException e) {
                        AnalyticsHelper.log("PayUtil", "fromJsonCashbackInfoList JSONException", false);
                    }
                }
                // Cashback results never touch remainingAmount; they only produce tip text.
                if (!AnalyticsHelper.isEmpty(cashbackInfoList) && cashbackInfoList.get(0) != null) {
                    CashbackInfo cashbackInfo = cashbackInfoList.get(0);
                    initPromotionBackView(cashbackInfo.getPromotionStatus(), cashbackInfo.getShowMsg());
                } else {
                    AnalyticsHelper.log("PayResultActivity", "initCashbackView, but cashbackInfoList is null or the first is null", false);
                }
            }

            // 代金券支付核销优惠结果
            if (promotionResult.contains("couponBackResult")) {
                Logger2.info("PayResultActivity", "initCouponBackView", false);
                List<CouponBackInfo> couponBackInfoList = new ArrayList<>();
                if (TextUtils.isEmpty(promotionResult)) {
                    AnalyticsHelper.log("PayUtil", "fromJsonCouponBackInfo, but promotionResult is null", false);
                } else {
                    try {
                        couponBackInfoList = new GsonBuilder().create().fromJson(JsonSanitizer.sanitize(
                            new JSONObject(promotionResult).optString("couponBackResult")),
                            new CouponBackInfoListToken().getType());
                    } catch (JsonSyntaxException | JsonIOException | JSONException e) {
                        AnalyticsHelper.log("PayUtil", "fromJsonCouponBackInfo JSONException", false);
                    }
                }
                if (!AnalyticsHelper.isEmpty(couponBackInfoList) && couponBackInfoList.get(0) != null) {
                    CouponBackInfo couponBackInfo = couponBackInfoList.get(0);
                    // The coupon-back block runs after the cashback block and writes the same tip
                    // view, so its text replaces the cashback text when both exist.
                    initPromotionBackView(couponBackInfo.getPromotionStatus(), couponBackInfo.getShowMsg());
                } else {
                    AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but couponBackInfoList is null or the first is null", false);
                }
            }
        }

        TextView payAmount = (TextView) findViewById(R.id.pay_amount);
        String symbol = AnalyticsHelper.getCurrencySymbol(currency);
        // Uses remainingAmount after every subtraction above, not the original order amount.
        ViewUtil.setAmountText(this, AnalyticsHelper.formatAmountText(this, AnalyticsHelper.formatAmount(remainingAmount),
            "string_normal", currency), symbol, payAmount);

        TextView productAmount = (TextView) findViewById(R.id.product_amount);
        productAmount.setText(AnalyticsHelper.formatAmountText(this, AnalyticsHelper.formatAmount(orderAmount),
            "string_normal", currency));
        // The original amount is struck through only when some promotion lowered the paid amount.
        // setFlags replaces the paint's flags with exactly these two.
        if (remainingAmount != orderAmount) {
            productAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        AnalyticsHelper.report("OmniCheckout_result_show", "success", "",
            cacheKey);
        AnalyticsHelper.reportPageEvent("page_pay_result", "OmniCheckout_result_show",
            cacheKey, (LinkedHashMap) null);
    }

    /**
     * On "PROMO_FAILED" it shows only the failure tip and keeps the amount. Otherwise it shows the
     * discount row with the amount in the "string_discount" format and subtracts that amount.
     * Example: remaining 10000 and amount 1500 leave 8500.
     */
    public final void showDiscountInfo(String statusCode, long amountStr, String currency) {
        if ("PROMO_FAILED".equals(statusCode)) {
            promotionTipText.setText(getString(R.string.omnipay_promotion_failed_info));
            promotionTipLayout.setVisibility(View.VISIBLE);
        } else {
            LinearLayout layout = findViewById(R.id.ll_discount_view);
            layout.setVisibility(View.VISIBLE);
            discountInfoLayout.setVisibility(View.VISIBLE);

            TextView couponPayAmount = findViewById(R.id.ll_discount_account);
            couponPayAmount.setText(AnalyticsHelper.formatAmountText(this,
                AnalyticsHelper.formatAmount(amountStr), "string_discount", currency));
            remainingAmount = remainingAmount - amountStr;
        }
    }

    /**
     * Colors the characters from startIndex up to, not including, endIndex in red.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored. The indices must lie
     * inside promotionDes or setSpan throws, which the caller ensures by taking them from indexOf.
     */
    public final void setHighlightColorRed(TextView promotionTipText, String promotionDes,
                                      int startIndex, int endIndex) {
        if (promotionTipText == null || TextUtils.isEmpty(promotionDes)) {
            AnalyticsHelper.log("PayResultActivity", "setHighlightColorRed, but promotionTipText or promotionDes is null", false);
            return;
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources()
            .getColor(R.color.color_common_red_100));
        SpannableString spanStr = new SpannableString(promotionDes);
        spanStr.setSpan(colorSpan, startIndex, endIndex, 
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setHighlightColor sets the selection highlight color; the red text itself comes from the
        // span.
        promotionTipText.setHighlightColor(this.getResources()
            .getColor(R.color.color_common_red_100));
        promotionTipText.setText(spanStr);
    }

    /**
     * showMsg is itself a JSON object. Its "promotionDesc" is the full tip text and its
     * "cashierDisplay" is the part to color. A failed status shows the generic failure tip, and an
     * empty showMsg or empty promotionDesc leaves the banner hidden.
     */
    public final void initPromotionBackView(String statusCode, String showMsg) {
        Logger2.info("PayResultActivity", "initPromotionBackView", false);
        if ("PROMO_FAILED".equals(statusCode)) {
            AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but promotionStatus is failed", false);
            promotionTipText.setText(getString(R.string.omnipay_promotion_failed_info));
            promotionTipLayout.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(showMsg)) {
                AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but showMsg is null", false);
                return;
            }

            try {
                JSONObject couponBackObj = new JSONObject(showMsg);
                String promotionDes = couponBackObj.optString("promotionDesc");
                if (TextUtils.isEmpty(promotionDes)) {
                    AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but promotionDesc is null", false);
                    return;
                }

                // get cashier display index
                String cashierDisplay = couponBackObj.optString("cashierDisplay");
                // indexOf returns 0 for an empty cashierDisplay, so the isEmpty check below is
                // what sends that case to plain text.
                int startIndex = promotionDes.indexOf(cashierDisplay);

                // When the display part is missing or is not found in the description, the
                // description is shown uncolored rather than dropped.
                if (TextUtils.isEmpty(cashierDisplay) || startIndex < 0) {
                    AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but cashierDisplay is null", false);
                    promotionTipText.setText(promotionDes);
                    promotionTipLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // Example: promotionDesc "Get 5.00 back" with cashierDisplay "5.00" gives
                // startIndex 4 and endIndex 8, so only "5.00" turns red.
                int endIndex = startIndex + cashierDisplay.length();
                // set highlight color for promotion tip text
                setHighlightColorRed(promotionTipText, promotionDes, startIndex, endIndex);
                promotionTipLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                AnalyticsHelper.log("PayResultActivity", "initCouponBackView, but occur JSONException", false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info("PayResultActivity", "onCreate", false);
        super.onCreate(savedInstanceState);

        Logger2.info("PayResultActivity", "initData", false);
        // Reads the serialized "payResultInfo" extra through a SafeIntent wrapper around the
        // launching intent.
        payResultInfo = IntentUtils.z(new SafeIntent(getIntent()),
            "payResultInfo", PayResultInfo.class);
        if (payResultInfo == null || payResultInfo.orderRst == null) {
            AnalyticsHelper.log("PayResultActivity", "initData, but payResultInfo or orderRst is null", false);
            // exitPayResult finishes the activity, but this method keeps running: initView still
            // runs and returns at its guard, and the presenter is still created.
            exitPayResult("30004", "payResultInfo or orderRst is null");
        }

        initView();
        presenter = new PayResultPresenter(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger2.info("PayResultActivity", "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);

        // need close the old dialog when screen rotation, then to open a new dialog
        dismissProgressDialog();
        reshowAlertDialog();

        // Rebuilds the whole screen and recomputes remainingAmount from payResultInfo, since the
        // content view is replaced.
        initView();
        // adapter the margin of layout for configuration changed
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTopMargin(R.dimen.common_margin_16dp);
        } else {
            setTopMargin(0);
        }
    }

    /**
     * A marginId of 0 means no margin and skips the resource lookup. The cast requires the view's
     * parent to be a LinearLayout.
     */
    public final void setTopMargin(int marginId) {
        LinearLayout layout = findViewById(R.id.ll_pay_result_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        int margin = marginId == 0 ? 0 : getResources().getDimensionPixelSize(marginId);
        params.topMargin = margin;
        layout.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reports the exit events, closes open dialogs and returns the response under "OmniPayResult".
     * RESULT_OK is used even for error responses such as "30004" from exitPayResult, so the caller
     * has to read resultCode to tell them apart.
     */
    public void notifySignResult(QueryOrderSignRstResponse resultObj) {
        Logger2.info("PayResultActivity", "notifySignResult", false);
        AnalyticsHelper.report("OmniCheckout_result_exit", "success", "",
            cacheKey);
        AnalyticsHelper.reportPageEvent("page_pay_result", "OmniCheckout_result_exit",
            cacheKey, (LinkedHashMap) null);
        dismissDialogs();
        Intent intent = new Intent();
        intent.putExtra("OmniPayResult", resultObj);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a response that carries only a result code and description, then leaves through
     * notifySignResult like a normal exit.
     */
    public void exitPayResult(String resultCode, String resultDesc) {
        AnalyticsHelper.log("PayResultActivity", "exitPayResult, errCode is " + resultCode
            + ", errMsg is " + resultDesc, false);
        QueryOrderSignRstResponse response = new QueryOrderSignRstResponse();
        response.setResultCode(resultCode);
        response.setResultDesc(resultDesc);
        notifySignResult(response);
    }

    @Override
    public void onBack(int what) {
        Logger2.info("PayResultActivity", "onBack, what = " + what, false);
        dismissAlertDialog();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; it starts
        // the same sign-result query as the done button.
        presenter.queryOrderSignResult(payResultInfo.orderRst, payResultInfo.queryParams);
    }

    @Override
    public void onPositiveClick(int what) {
        Logger2.info("PayResultActivity", "onPositiveClick, what = " + what, false);
        dismissAlertDialog();
    }

    @Override
    public void onNegativeClick(int what) {
        Logger2.info("PayResultActivity", "onNegativeClick, what = " + what, false);
        dismissAlertDialog();
    }

    @Override
    public void onNeutralClick(int what) {
        Logger2.info("PayResultActivity", "onNeutralClick, what = " + what, false);
        dismissAlertDialog();
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the previous one on the same view are dropped, so the query
        // cannot start twice.
        if (ViewUtil.isFastDoubleClick(v, 500L)) {
            AnalyticsHelper.log("PayResultActivity", "onClick, double click", false);
            return;
        }
        // With no network the query is not started; a one-button prompt with id -1 is shown
        // instead.
        if (!AnalyticsHelper.isNetworkAvailable(this)) {
            AnalyticsHelper.log("BasePayActivity", "showNoNetWorkDialog", false);
            showPromptDialog(AnalyticsHelper.createDialogParam(-1,
                    R.string.omnipay_no_network, R.string.omnipay_confirm));
            return;
        }
        if (v.getId() == R.id.pay_result_ok) {
            AnalyticsHelper.reportPageEvent("page_pay_result",
                "OmniCheckout_result_click_done", cacheKey, (LinkedHashMap) null);
            presenter.queryOrderSignResult(payResultInfo.orderRst, payResultInfo.queryParams);
        }
    }
}
