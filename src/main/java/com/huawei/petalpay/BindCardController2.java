/*
 * Bind-card controller used inside checkout: it adds the order summary to the SMS code screen and
 * routes bind results to the PayPresenter. onCreateSmsCodeView inflates an order-info view into
 * the SMS view and fills it from the cache entry keyed by mCacheKey. It shows either the plain
 * order amount or the amount after the promotion discount, with the original struck through.
 * Cancel and failure both close the bind view and report the bind scene to the presenter, while
 * success hands the presenter the bind view before its success processing. BI events are tagged
 * with the checkout progress scene before the base class handles them.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.view.PayPresenter;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;

public class BindCardController2 extends BaseBindCardController {
    private static final String TAG = "PayBindCardController";

    private final PayPresenter mPayPresenter;

    /**
     * Sets the inherited mCacheKey and mBindCardScene, which the SMS view setup and the cancel and
     * fail paths read later.
     */
    public BindCardController2(PayPresenter payPresenter, String cacheKey, int bindCardScene) {
        mPayPresenter = payPresenter;
        mCacheKey = cacheKey;
        mBindCardScene = bindCardScene;
    }

    @Override
    public void onCreateSmsCodeView(SmsCodeView smsCodeView) {
        // The base setup runs first; without an SMS view or cache key the method stops, and no
        // order info is added.
        super.onCreateSmsCodeView(smsCodeView);
        String cacheKey = mCacheKey;
        if (smsCodeView == null || TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("BindCardUtil", "showSmsCodeOrderInfo, but mSmsCodeView or cacheKey is null", false);
            return;
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        View orderInfoView = smsCodeView.inflateCustomView(R.layout.view_sms_code_order_info);
        // 订单信息展示
        TextView orderContentView = (TextView) orderInfoView.findViewById(R.id.order_content);
        TextView orderAmountView = (TextView) orderInfoView.findViewById(R.id.order_amount);
        View couponLayout = orderInfoView.findViewById(R.id.checkout_coupon_layout);
        TextView preCouponAmountView = (TextView) orderInfoView.findViewById(R.id.checkout_pre_coupon_amount);
        TextView couponAmountView = (TextView) orderInfoView.findViewById(R.id.checkout_pay_coupon_amount);
        // The summary is set before the params check, so when the params are missing the content
        // line still shows but both amounts stay unset.
        orderContentView.setText(InnerParamsUtil.getTradeSummary(cacheKey));
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams == null) {
            LogUtil3.logError("BindCardUtil", "petalInnerParams is null", false);
            return;
        }
        // The order amount is read from innerParams.createTime and the currency from statusText;
        // every amount goes through convertDivHundred before formatting.
        long orderAmount = innerParams.createTime;
        String currency = innerParams.statusText;
        String originalAmount = CurrencyUtil2.formatNormalPayText(context,
                AmountConvertUtil2.convertDivHundred(orderAmount), currency);
        long couponAmount = PromotionManager.getDiscountAmount2(cacheKey);
        String currencySymbol = CurrencyUtil2.getCurrencySymbol(currency);
        // With no discount the coupon layout is hidden and the order amount is shown as is.
        // Otherwise the shown amount is order minus discount: createTime 1000 and a discount of
        // 200 give a shown amount built from 800, with the one built from 1000 struck through.
        if (couponAmount == 0L) {
            ViewUtil2.adjustBalanceCurrency(context, originalAmount, currencySymbol, orderAmountView);
            couponLayout.setVisibility(View.GONE);
            return;
        }
        Object[] formatArgs = {CurrencyUtil2.formatNormalPayText(context, AmountConvertUtil2.convertDivHundred(couponAmount), currency)};
        couponAmountView.setText(context.getString(R.string.petalpay_coupon_amount, formatArgs));
        ViewUtil2.adjustBalanceCurrency(context,
                CurrencyUtil2.formatNormalPayText(context, AmountConvertUtil2.convertDivHundred(orderAmount - couponAmount), currency),
                currencySymbol, orderAmountView);
        // 原金额加删除线
        if (preCouponAmountView == null) {
            LogUtil3.logError("UIUtil", "setStrikeThrough but textView is null", false);
        } else {
            String text = preCouponAmountView.getContext().getString(R.string.petalpay_original_amount, originalAmount);
            SpannableString spannableString = new SpannableString(text);
            if (!TextUtils.isEmpty(originalAmount)) {
                StrikethroughSpan span = new StrikethroughSpan();
                // The strike covers the last occurrence of the formatted original amount inside
                // the localized string. For example, text "Was 10.00" with "10.00" gives start 4
                // and end 9; when the amount is not found, the bounds check skips the span.
                int start = text.lastIndexOf(originalAmount);
                int end = originalAmount.length() + start;
                if (start >= 0 && end <= text.length()) {
                    spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            preCouponAmountView.setText(spannableString);
        }
        couponLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel(String errCode) {
        super.onCancel(errCode);
        // Cancel closes the bind view with an OK finish, then tells the presenter the bind for
        // this scene did not complete; onFail follows the same two steps.
        mBindCardView.finishWithOK();
        mPayPresenter.bindCardCancelOrFail(mBindCardScene);
    }

    @Override
    public void onSuccess(int status, PetalBankCard petalBankCard) {
        super.onSuccess(status, petalBankCard);
        // The view is handed over first, so bindCardSucProcess runs with the presenter already
        // holding it.
        mPayPresenter.setBindCardView(mBindCardView);
        mPayPresenter.bindCardSucProcess(status, petalBankCard);
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        super.onFail(errCode, errMsg);
        mBindCardView.finishWithOK();
        mPayPresenter.bindCardCancelOrFail(mBindCardScene);
    }

    @Override
    public void onOperBiEvent(BiEvent biEvent) {
        // The scene id is set before the base class handles the event, so the event carries the
        // checkout scene; onMaintBiEvent does the same.
        biEvent.setSceneId("scene_petal_checkout_all_progress");
        super.onOperBiEvent(biEvent);
    }

    @Override
    public void onMaintBiEvent(BiEvent biEvent) {
        biEvent.setSceneId("scene_petal_checkout_all_progress");
        super.onMaintBiEvent(biEvent);
    }
}
