/*
 * Turns repayment amounts and bill data into the hint texts shown on the repayment screen. An
 * instance holds three amount thresholds in cents (minimum, amount due and maximum) that the
 * caller sets first, and then classifies an entered amount into a coloured status line. Other
 * getters fill string templates and place EmuiClickableSpan links over a link word, which is found
 * at the template's first "%". The Context is held weakly, and every getter returns an empty
 * result once it is gone. Static methods forward clicks and URL lookups to private helpers that
 * open the FAQ, the card-binding list or the protocol web page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import unnamed.AgreeRepaymentClickListener;
import unnamed.NoPaymentMethodClickListener;
import unnamed.RepaymentLimitClickListener;
import unnamed.RepaymentProtocolWebsiteGetter;
import unnamed.UnderMinRepaymentClickListener;

public class RepaymentTipsManager {
    private WeakReference<Context> contextRef;
    /**
     * The defaults give no real bounds: min 0, and amount due and maximum at Long.MAX_VALUE, until
     * the setters run.
     */
    private long minAmountCent = 0L;
    private long toPaidAmountCent = Long.MAX_VALUE;
    private long maxAmountCent = Long.MAX_VALUE;

    public RepaymentTipsManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Set all three before asking for settled-bill tips. The checks below are tested in order, so
     * the ranges match their names only when min <= toPaid <= max.
     */
    public void setMinAmountCent(long value) {
        minAmountCent = value;
    }

    public void setToPaidAmountCent(long value) {
        toPaidAmountCent = value;
    }

    public void setMaxAmountCent(long value) {
        maxAmountCent = value;
    }

    /**
     * Walks the thresholds from low to high, and the first match picks the text and colour. For
     * example, with min 1000, toPaid 5000 and max 8000: 3000 gives the partial-payment tip, 5000
     * the equal-to-due tip, 8000 the full-payment tip, and 9000 red text quoting 8000 cents as
     * currency.
     */
    public SpannableStringBuilder getSettledBillAmountTip(long amountCent) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        String tip;
        int color;
        // For zero or negative input, the red colour is set but the text is empty, so the span
        // covers nothing visible.
        if (amountCent <= 0) {
            color = context.getResources().getColor(R.color.emui_functional_red);
            tip = "";
        } else if(amountCent < minAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_warning);
            tip = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment);
        } else if(amountCent == minAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_minimal_payment);
        } else if(amountCent < toPaidAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_partial_payment);
        } else if(amountCent == toPaidAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_equal_should_payment);
        } else if(amountCent < maxAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_larger_than_should_payment);
        } else if(amountCent == maxAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_full_payment);
        } else {
            color = context.getResources().getColor(R.color.emui_functional_red);
            // The cap is formatted as currency with cashFen2YuanWithCNY before it fills the
            // template.
            String maxPayment = String.valueOf(maxAmountCent);
            maxPayment = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(maxPayment);
            tip = context.getString(R.string.huaweicard_repay_main_tip_larger_than_max_payment, maxPayment);
        }
        spannable.append(tip);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The colour span covers the whole tip, from 0 to its end.
        spannable.setSpan(foregroundColorSpan, 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Unsettled bills use only the amount due as the bound: below it is partial, equal is full,
     * and above it is red, quoting the amount due as the cap. Minimum and maximum are ignored.
     */
    public SpannableStringBuilder getUnsettledBillAmountTip(long amountCent) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        String tip;
        int color;
        // Unlike the settled case, empty input here uses the secondary colour, not red.
        if(amountCent <= 0) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = "";
        } else if(amountCent < toPaidAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_partial_payment);
        } else if(amountCent == toPaidAmountCent) {
            color = context.getResources().getColor(R.color.emui_color_secondary);
            tip = context.getString(R.string.huaweicard_repay_main_tip_full_payment);
        } else {
            color = context.getResources().getColor(R.color.emui_functional_red);
            String maxPayment = String.valueOf(toPaidAmountCent);
            maxPayment = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(maxPayment);
            tip = context.getString(R.string.huaweicard_repay_main_tip_larger_than_max_payment, maxPayment);
        }
        spannable.append(tip);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(foregroundColorSpan, 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Same template pattern as the other link tips. The link word goes at the template's first
     * "%", and the span covers key.length() characters from there.
     */
    public SpannableStringBuilder getUnderMinRepaymentSubTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        String raw = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1);
        String key = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_2);
        String transformed = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1, key);
        spannable.append(transformed);

        // If the template has no "%", this is -1 and setSpan throws; the link word must be the
        // first placeholder.
        int keyStart = raw.indexOf("%");
        UnderMinRepaymentClickListener minRepaymentListener = new UnderMinRepaymentClickListener(context);
        EmuiClickableSpan minRepayment = new EmuiClickableSpan(context, minRepaymentListener);
        spannable.setSpan(minRepayment, keyStart, keyStart + key.length(), 33);
        return spannable;
    }

    /**
     * Logs, then opens the overdue FAQ, which needs an Activity context to show anything.
     */
    private static void handleRepaymentOverdueFaqClick(Context context, View v) {
        LogHuaweiCard.debug("RepaymentTipsManager", "click the website of Repayment_Overdue_FAQ", false);
        HelpActivityManager.getInstance().openRepaymentOverdueHelpWebsite(context);
    }

    /**
     * The argument is in cents. It is formatted as currency and put into the limit template, and
     * the whole line is red.
     */
    public SpannableStringBuilder getLargeThanCardLimitTip(long largeThanAmount) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        String key = String.valueOf(largeThanAmount);
        key = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(key);
        String transformed = context.getString(R.string.huaweicard_repay_main_tip_larger_than_payment_limit, key);
        spannable.append(transformed);
        int color = context.getResources().getColor(R.color.emui_functional_red);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(foregroundColorSpan, 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Two spans are laid down: white over all the text, then a link span with its own blue colour
     * over just the link word.
     */
    public SpannableStringBuilder getRepaymentLimitTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        // The builder is still empty, so start is 0.
        int start = spannable.length();
        String raw = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_1);
        String key = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_2);
        String transformed = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_1, key);
        spannable.append(transformed);
        int color = context.getResources().getColor(R.color.white);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        int end = spannable.length();
        spannable.setSpan(foregroundColorSpan, start, end, 33);

        int keyStart = raw.indexOf("%");
        RepaymentLimitClickListener limitClickListener = new RepaymentLimitClickListener(context);
        EmuiClickableSpan limitClick = new EmuiClickableSpan(context, limitClickListener,
                context.getResources().getColor(R.color.emui_functional_blue_dark));
        spannable.setSpan(limitClick, keyStart, keyStart + key.length(), 33);
        return spannable;
    }

    /**
     * Logs, then opens the interest FAQ through the shared help manager.
     */
    private static void handleRepaymentInterestFaqClick(Context context, View v) {
        LogHuaweiCard.debug("RepaymentTipsManager", "click the website of Repayment_Interest_Amount_FAQ", false);
        HelpActivityManager.getInstance().openRepaymentInterestHelpWebsite(context);
    }

    public SpannableStringBuilder getNoPaymentMethodTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        // The link word is found and spanned the same way as in the other link tips.
        String raw = context.getString(R.string.huaweicard_repay_main_tip_no_payment_method_1);
        String key = context.getString(R.string.huaweicard_repay_main_tip_no_payment_method_2);
        String transformed = context.getString(R.string.huaweicard_repay_main_tip_no_payment_method_1, key);
        spannable.append(transformed);

        int keyStart = raw.indexOf("%");
        NoPaymentMethodClickListener paymentClickListener = new NoPaymentMethodClickListener(context);
        EmuiClickableSpan paymentMethodClick = new EmuiClickableSpan(context, paymentClickListener);
        spannable.setSpan(paymentMethodClick, keyStart, keyStart + key.length(), 33);
        return spannable;
    }

    /**
     * Opening the card-binding list needs an Activity, so any other context only logs an error.
     * The empty string and 100 are passed through unchanged.
     */
    private static void jumpToAddCard(Context context, View v) {
        LogHuaweiCard.debug("RepaymentTipsManager", "jump to the Add_Card_Activity", false);
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList(activity, "", 100);
        } else {
            LogHuaweiCard.error("RepaymentTipsManager", "current context isn't activity", false);
        }
    }

    public SpannableStringBuilder getAgreeRepaymentProtocolTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannable;
        }
        // Shares its template with the instalment agreement tip, but uses the repayment protocol
        // link word.
        String raw = context.getString(R.string.huaweicard_repay_protocol_agreement_1);
        String key = context.getString(R.string.huaweicard_repay_protocol_agreement_2);
        String transformed = context.getString(R.string.huaweicard_repay_protocol_agreement_1, key);
        spannable.append(transformed);

        int keyStart = raw.indexOf("%");
        AgreeRepaymentClickListener agreeClickListener = new AgreeRepaymentClickListener(context);
        EmuiClickableSpan agreeRepayment = new EmuiClickableSpan(context, agreeClickListener);
        spannable.setSpan(agreeRepayment, keyStart, keyStart + key.length(), 33);
        return spannable;
    }

    /**
     * The same web-view setup as the instalment manager, except the URL comes from
     * RepaymentProtocolWebsiteGetter.INSTANCE.
     */
    private static void openRepaymentProtocolWebsite(Context context, View v) {
        LogHuaweiCard.debug("RepaymentTipsManager", "jump to the Repayment_Protocol_Website", false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();

        webViewIntentData.setTitle(" ");
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        RepaymentProtocolWebsiteGetter urlGetter = RepaymentProtocolWebsiteGetter.INSTANCE;
        webViewIntentData.setGetUrlInterface(urlGetter);
        webViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.startWalletWebViewActivity(context, webViewIntentData, false);
    }

    /**
     * Looks up "repayment_protocol" under "business_url" in the card dictionary.
     */
    private static String queryRepaymentProtocolUrl() {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(
                "huaweicard.dic",
                "business_url",
                new String[]{"repayment_protocol"});
    }

    /**
     * The date must parse as yyyyMMdd, and both amounts are cent strings formatted as currency.
     */
    public String getSettledBillAmountInfo(String unformattedDate, String paidCent, String repayAmountCent) {
        Context context = contextRef.get();
        if(context == null) {
            return "";
        }
        Calendar calendar = HuaweiCardDateUtil.toCalendar(unformattedDate, "yyyyMMdd");
        // Calendar months count from zero, so a month field of 03 reads back as 2 and is shown as
        // 3.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String paid = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(paidCent);
        String shouldPay = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(repayAmountCent);
        return context.getString(R.string.huaweicard_repay_main_tip_settled_bill_info_v2, month, dayOfMonth, paid, shouldPay);
    }

    /**
     * The argument is a cent string and is replaced by its currency form before filling the
     * template.
     */
    public String getUnsettledBillInfoShouldPay(String shouldPay) {
        Context context = contextRef.get();
        if(context == null) {
            return "";
        }
        shouldPay = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(shouldPay);
        return context.getString(R.string.huaweicard_repay_main_tip_unsettled_bill_should_repay, shouldPay);
    }

    public static String getRepaymentProtocolUrl() {
        return queryRepaymentProtocolUrl();
    }

    /**
     * Public static forwards to the private handlers; the View parameter is accepted but not used.
     */
    public static void onAddCardClick(Context context, View v) {
        jumpToAddCard(context, v);
    }

    public static void onRepaymentOverdueFaqClick(Context context, View v) {
        handleRepaymentOverdueFaqClick(context, v);
    }

    public static void onRepaymentProtocolClick(Context context, View v) {
        openRepaymentProtocolWebsite(context, v);
    }

    public static void onRepaymentInterestFaqClick(Context context, View v) {
        handleRepaymentInterestFaqClick(context, v);
    }
}
