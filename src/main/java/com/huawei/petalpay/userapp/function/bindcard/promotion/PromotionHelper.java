/*
 * Static helpers for the bind-card promotion flow, built on one merged IBasePromotion list taken
 * from a BankPromotionResult, with coupons first and promotion entries after. That merged list
 * drives the recommended default, membership checks and the selection dialog's list, which gets a
 * trailing no-use entry. buildPromotionBundle and getSelectedPromotion work as a pair: the first
 * writes the chosen item as JSON under a key naming its concrete type, plus the whole result, and
 * the second reads that item back on the dialog side. The display methods show the original amount
 * struck through with the discounted amount beside it, or only the plain amount when the promotion
 * cannot be applied.
 */
package com.huawei.petalpay.userapp.function.bindcard.promotion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.mkt.CouponInfo;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.api.mkt.RecMktInfo;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.usercommon.base.util.SpanUtil;
import com.huawei.petalpay.usercommon.walletapi.util.AmountConvertUtil;
import com.huawei.petalpay.usercommon.walletapi.util.CurrencyUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class PromotionHelper {
    /**
     * A promotion that is neither PromotionInfo nor CouponInfo, including null, adds no selection
     * key. The result key is written only when result is non-null.
     */
    @NonNull
    public static Bundle buildPromotionBundle(IBasePromotion promotionInfo, BankPromotionResult result) {
        Bundle promotionBundle = new Bundle();
        if (promotionInfo instanceof PromotionInfo) {
            promotionBundle.putString("promotion_selected", StringUtil.toJson(promotionInfo));
        } else if (promotionInfo instanceof CouponInfo) {
            promotionBundle.putString("coupon_selected", StringUtil.toJson(promotionInfo));
        }
        if (result != null) {
            String promoNationResultJson = StringUtil.toJson(result);
            promotionBundle.putString("key_promotion_result", promoNationResultJson);
        }
        return promotionBundle;
    }

    /**
     * It returns the merged item whose promotion number equals the mktId of the first RecMktInfo
     * and marks it with setRec(true). With no recommendation, an empty mktId or no match, it falls
     * back to the first merged item. Example: coupons [C1] and promotions [P1, P2] with mktId "P2"
     * return P2 flagged; with mktId "X" they return C1 unflagged. It returns null only when result
     * is null or both lists are empty.
     */
    @Nullable
    public static IBasePromotion selectRecommendedPromotion(BankPromotionResult result) {
        if (result == null) {
            return null;
        }
        List<RecMktInfo> recommendList = result.getRecMktInfo();
        List<IBasePromotion> promotions = mergePromotions(result.getCouponInfo(), result.getPromotionInfo());
        if (CollectionUtil.isEmpty(promotions)) {
            return null;
        }
        RecMktInfo recommendPromotion = null;
        if (!CollectionUtil.isEmpty(recommendList)) {
            recommendPromotion = recommendList.get(0);
        }
        if (recommendPromotion != null && !TextUtils.isEmpty(recommendPromotion.getMktId())) {
            for (int i = 0; i < promotions.size(); i++) {
                IBasePromotion item = promotions.get(i);
                if (item != null && recommendPromotion.getMktId().equals(item.getPromotionNo())) {
                    item.setRec(true);
                    return item;
                }
            }
        }
        return promotions.get(0);
    }

    /**
     * A non-empty promotion string wins. Otherwise the coupon string is parsed as CouponInfo even
     * when that key is absent too, so the outcome then depends on StringUtil.fromJson.
     */
    public static IBasePromotion getSelectedPromotion(@NonNull SafeBundle arguments) {
        String promotion = arguments.getString("promotion_selected");
        String coupon = arguments.getString("coupon_selected");
        IBasePromotion item;
        if (!TextUtils.isEmpty(promotion)) {
            item = StringUtil.fromJson(promotion, PromotionInfo.class);
        } else {
            item = StringUtil.fromJson(coupon, CouponInfo.class);
        }
        return item;
    }

    /**
     * Coupons go before promotion entries, and that order sets the fallback in
     * selectRecommendedPromotion and the row order in the dialog. The returned list is new and
     * mutable, so appendNoUseOption can add to it, but its elements are the caller's objects.
     */
    private static List<IBasePromotion> mergePromotions(List<CouponInfo> couponList, List<PromotionInfo> promotionList) {
        List<IBasePromotion> total = new ArrayList<>();
        if (!CollectionUtil.isEmpty(couponList)) {
            total.addAll(couponList);
        }
        if (!CollectionUtil.isEmpty(promotionList)) {
            total.addAll(promotionList);
        }
        return total;
    }

    public static void showPromotionTitle(IBasePromotion promotion, LinearLayout mktInfoView) {
        if (promotion == null || mktInfoView == null) {
            LogPetalPay.info("PromotionHelper", "mktInfoList is empty or first is null", false);
            return;
        }
        String title = promotion.getPromotionTitle();
        if (TextUtils.isEmpty(title)) {
            LogPetalPay.error("PromotionHelper", "promotionTitle is empty, not show mktInfo view", false);
            return;
        }
        // It expects mktInfoView to contain a TextView with id mkt_info_des. This method only ever
        // makes the container visible, so on the early returns above a container shown earlier
        // stays shown.
        TextView view = mktInfoView.findViewById(R.id.mkt_info_des);
        view.setText(title);
        view.requestLayout();
        mktInfoView.setVisibility(View.VISIBLE);
    }

    public static void showAmount(IBasePromotion promotionInfo, @NonNull TextView orderAmountFl,
        @NonNull TextView currencyLl, long amount) {
        Context context = orderAmountFl.getContext();
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_20sp);
        // Uses the 20sp dimension as the size of the amount text.
        showAmountWithSize(promotionInfo, orderAmountFl, currencyLl, amount, textSize);
    }

    public static void showAmountWithSize(IBasePromotion promotionInfo, @NonNull TextView orderAmountFl,
        @NonNull TextView currencyLl, long amount, int orderValueTextSize) {
        // A zero or negative amount returns before either view is touched, so both keep their
        // previous visibility.
        if (amount <= 0) {
            return;
        }
        String amountRmb = CurrencyUtil.obtainCurrencyAmount(orderAmountFl.getContext(),
            AmountConvertUtil.convertDivHundren(amount), "CNY");
        // Example: amount 1000, promotionAmount 200 and avail4pay true show the struck-through
        // 1000 value and put the 800 value in currencyLl. With promotionAmount 1200, which exceeds
        // amount, orderAmountFl is hidden and only the 1000 value is shown.
        if (isPromotionUnusable(promotionInfo, amount)) {
            orderAmountFl.setVisibility(View.GONE);
            SpanUtil.adjustBalanceCurrency(amountRmb, "¥", currencyLl, orderValueTextSize);
        } else {
            SpanUtil.setStrikeThrough(orderAmountFl, amountRmb);
            orderAmountFl.setVisibility(View.VISIBLE);
            String amountAfterPromotion = CurrencyUtil.obtainCurrencyAmount(orderAmountFl.getContext(),
                AmountConvertUtil.convertDivHundren(amount - promotionInfo.getPromotionAmount()), "CNY");
            SpanUtil.adjustBalanceCurrency(amountAfterPromotion, "¥", currencyLl, orderValueTextSize);
        }
        currencyLl.setVisibility(View.VISIBLE);
    }

    /**
     * A promotion is usable only if it is non-null, has a positive discount no larger than amount,
     * and is flagged available for payment. Failing any one of these returns true.
     */
    public static boolean isPromotionUnusable(IBasePromotion promotionInfo, long amount) {
        return promotionInfo == null || promotionInfo.getPromotionAmount() <= 0
            || promotionInfo.getPromotionAmount() > amount || !promotionInfo.isAvail4pay();
    }

    /**
     * A null promotion counts as contained, so having no selection is always accepted. Otherwise
     * it matches on promotion number alone across both lists and does not compare promotion type.
     */
    public static boolean containsPromotion(BankPromotionResult result, IBasePromotion promotionInfo) {
        if (promotionInfo == null) {
            return true;
        }
        if (result == null) {
            return false;
        }
        List<IBasePromotion> promotionList = mergePromotions(result.getCouponInfo(), result.getPromotionInfo());
        if (CollectionUtil.isEmpty(promotionList)) {
            return false;
        }
        for (IBasePromotion p : promotionList) {
            if (TextUtils.equals(promotionInfo.getPromotionNo(), p.getPromotionNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The no-use option is a CouponInfo built from the localized label and the number "00000000",
     * appended last. It is added only when the merged list has entries, so an empty input stays
     * empty.
     */
    public static List<IBasePromotion> appendNoUseOption(List<CouponInfo> couponList, List<PromotionInfo> promotionList) {
        List<IBasePromotion> merged = mergePromotions(couponList, promotionList);
        if (!CollectionUtil.isEmpty(merged)) {
            CouponInfo emptyCouponInfo = new CouponInfo(
                AppContextWrapper.getApplicationContext().getString(R.string.petalpay_promotion_no_use), "00000000");
            merged.add(emptyCouponInfo);
        }
        return merged;
    }
}
