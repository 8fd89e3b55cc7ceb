/*
 * Builds the text shown as tips on the repayment screen. Most builders fill a localized template's
 * placeholder with a phrase and make that phrase a clickable span; the others format bill dates
 * and amounts given in fen. Each instance method reads its Context through a weak reference and
 * returns an empty result once the Context is gone. The clickable spans route to static handlers
 * that open FAQ help pages or a web view for the repayment protocol, whose URL is read from a JSON
 * dictionary. Where the span starts is taken from the first "%" in the unformatted template.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class RepaymentTipsHelper {
    /**
     * Held weakly so the helper does not keep an Activity alive; every builder checks get() for
     * null before using it.
     */
    private WeakReference<Context> contextRef;

    public RepaymentTipsHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public SpannableStringBuilder getUnderMinRepaymentSubTip() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }

        // Only used to find where the placeholder sits. The formatted string below is what gets
        // displayed.
        String repaymentDetail = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1);
        String clickText = context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_2);
        spannableStringBuilder.append(context.getString( R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1, clickText));

        // The span starts at the placeholder's index in the raw template, which matches the
        // inserted text only while nothing before the placeholder changes length when formatted.
        // With template "See %1$s now" and clickText "FAQ", "%" is at 4, so the span covers 4 to
        // 7, exactly "FAQ". The template must contain "%", or start is -1.
        int start = repaymentDetail.indexOf("%");
        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, view -> onOverdueFaqClick(context, view)), start, start + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public SpannableStringBuilder getRepaymentLimitTip() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }

        // The builder is still empty here, so this is 0 and the colour span below covers the whole
        // tip.
        int startIndex = spannableStringBuilder.length();
        String textStart = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_1);
        String clickText = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_2);
        spannableStringBuilder.append(context.getString(R.string.huaweicard_repay_main_tip_interest_warning_1, clickText));

        // Paints the whole tip white before the clickable span is added over the inserted phrase.
        int color = context.getResources().getColor(R.color.white);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(color), startIndex, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = textStart.indexOf("%");
        // Unlike the other spans, this one is given a dark blue colour as a third argument,
        // distinct from the white of the surrounding text.
        spannableStringBuilder.setSpan(new EmuiClickableSpan(
                context, view -> onInterestFaqClick(context, view), context.getResources().getColor(R.color.emui_functional_blue_dark)), start, start + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * The public handlers are reached from the span lambdas and can also be wired to other views.
     * Each one delegates to a private opener that logs the click and starts the destination.
     */
    public static void onInterestFaqClick(Context context, View view) {
        openInterestFaqHelp(context, view);
    }

    public static void onOverdueFaqClick(Context context, View view) {
        openOverdueFaqHelp(context, view);
    }

    public static void onProtocolClick(Context context, View view) {
        openProtocolWebsite(context, view);
    }

    private static void openOverdueFaqHelp(Context context, View view) {
        LogHuaweiCard.debug("RepaymentTipsManager","click the website of Repayment_Overdue_FAQ", false);
        HelpActivityHelper.getInstance().showRepaymentOverdueFaq(context);
    }

    private static void openInterestFaqHelp(Context context, View view) {
        LogHuaweiCard.debug("RepaymentTipsManager","click the website of Repayment_Interest_Amount_FAQ", false);
        HelpActivityHelper.getInstance().showRepaymentInterestFaq(context);
    }

    /**
     * Launches the shared web view for the repayment protocol with sharing off and back navigation
     * on.
     */
    private static void openProtocolWebsite(Context context, View view) {
        LogHuaweiCard.debug("RepaymentTipsManager","jump to the Repayment_Protocol_Website", false);

        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // The title is a single space rather than a page title.
        walletWebViewIntentData.setTitle(" ");
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setCanGoBack(true);
        // Passes the URL as a method reference, so it is looked up when the web view asks for it
        // rather than at launch.
        walletWebViewIntentData.setGetUrlInterface(RepaymentTipsHelper::getProtocolUrl);
        walletWebViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.startWalletWebViewActivity(context, walletWebViewIntentData, false);
    }

    public SpannableStringBuilder getAgreeRepaymentProtocolTip() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }

        String textStart = context.getString(R.string.huaweicard_repay_protocol_agreement_1);
        String clickText = context.getString(R.string.huaweicard_repay_protocol_agreement_2);
        spannableStringBuilder.append(context.getString(R.string.huaweicard_repay_protocol_agreement_1, clickText));

        int start = textStart.indexOf("%");
        spannableStringBuilder.setSpan(new EmuiClickableSpan(
                context, view -> onProtocolClick(context, view)), start, start + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private static String readProtocolUrl() {
        // Looks up the "repayment_protocol" entry under "business_url" in the "huaweicard.dic"
        // dictionary.
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(
                "huaweicard.dic", "business_url", new String[]{"repayment_protocol"});
    }

    public static String getProtocolUrl() {
        return readProtocolUrl();
    }

    public String getSettledBillAmountInfo(String settledDate, String dueAmount, String settledBillAmount) {
        Context context = contextRef.get();
        if (context == null) {
            return "";
        }

        // settledDate must be in yyyyMMdd form. Calendar.MONTH is zero-based, hence the +1: a
        // March date gives 2 and is shown as 3. Day and month are shown without leading zeros, so
        // day "05" becomes "5".
        Calendar calendar = HuaweiCardDateUtil.toCalendar(settledDate, "yyyyMMdd");
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Both amounts arrive as strings in fen and are converted to yuan text with a CNY marker;
        // "12345" fen stands for 123.45 yuan.
        String billAmount = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(dueAmount);
        String settledAmount = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(settledBillAmount);
        return context.getString(R.string.huaweicard_repay_main_tip_settled_bill_info_v2, month, day, billAmount, settledAmount);
    }

    /**
     * Returns "" rather than null when the Context is gone, matching the other plain-text builder.
     */
    public String getUnsettledBillInfoShouldPay(String dueAmount) {
        Context context = contextRef.get();
        if (context == null) {
            return "";
        }

        String billAmount = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(dueAmount);
        return context.getString(R.string.huaweicard_repay_main_tip_unsettled_bill_should_repay, billAmount);
    }

    /**
     * Same placeholder-span scheme as the other builders, but the click action comes from the
     * caller instead of one of this class's static handlers.
     */
    public SpannableStringBuilder getRepaymentGuidance(View.OnClickListener repaymentGuideClickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }

        String textStart = context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_1);
        String clickText = context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_2);
        spannableStringBuilder.append(context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_1, clickText));

        int start = textStart.indexOf("%");
        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, repaymentGuideClickListener), start, start + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
