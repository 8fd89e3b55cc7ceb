/*
 * Builds the promotion tip shown when adding a card. The tip is a localized sentence that contains
 * the award value and a link phrase, and the link phrase is drawn as a themed, non-underlined
 * clickable span. Clicks are debounced. A "COUPON" award type opens the wallet coupon-list
 * deeplink, and any other type starts PetalPayAssetsActivity. Returns null when no application
 * context is available, so callers must handle a null span.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;

public class BindCardPromotionUtil {
    public static SpannableString buildPromotionSpan(String awardValue, String awardType) {
        final Context context = AppContextWrapper.getApplicationContext();
        if (context == null) {
            LogPetalPay.info("BindCardPromotionUtil", "getBindCardPromotionSpanner, but context is null", false);
            return null;
        }
        String clickStr = context.getString(R.string.petalpay_add_card_promotion_jump_tips);
        // The format string takes the award value and the link phrase as its two arguments.
        String resultStr = context.getString(R.string.petalpay_add_card_promotion_tips, awardValue, clickStr);
        // The clickable span starts at the first occurrence of the link phrase in the finished
        // sentence and, per the setSpan call, runs to the end of resultStr.
        int start = resultStr.indexOf(clickStr);
        SpannableString spannableString = new SpannableString(resultStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@NonNull View widget) {
                // A fast repeated click is logged and ignored, but the analytics click is still
                // recorded before returning.
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogPetalPay.info("BindCardPromotionUtil", "isFastDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(widget);
                    return;
                }
                // Calling equals on the constant means a null awardType does not throw and falls
                // into the assets branch.
                if ("COUPON".equals(awardType)) {
                    LogPetalPay.info("BindCardPromotionUtil", "initPromotionTips, COUPON_AWARD_TYPE", false);
                    String cardCouponUri = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.intent.action.COUPON_LIST";
                    PetalCommonUtil.jumpWalletDeeplink(context, cardCouponUri);
                } else {
                    Intent intent = new Intent(context, PetalPayAssetsActivity.class);
                    SafeStartActivityUtil.startActivity(context, intent);
                }
                // The analytics click is recorded after either branch has run.
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                /*
                 * 该方法为设置点击字符串的属性，重写该方法可以做出各种效果
                 * */
                super.updateDrawState(ds);
                // Uses the application context captured when the span was built to resolve the
                // theme color.
                ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false); //去除下划线
            }
        }, start, resultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
