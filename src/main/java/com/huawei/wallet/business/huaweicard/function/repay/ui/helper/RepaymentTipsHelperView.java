/*
 * Builds the repayment tip texts for the repay screen. Most span builders format a string resource
 * with a link phrase. They find where the placeholder sits in the raw template and attach a
 * clickable span there. Clicking it opens the repayment agreement web page, one of two FAQ pages,
 * or a listener the caller passes in. Two other builders return plain strings for the settled and
 * unsettled bill summaries, with amounts given in fen shown as currency. The screen context is
 * held weakly, and builders that read it return an empty result once it is gone. The tip list
 * builder instead uses the application context from BaseCommonContext and puts an image divider
 * between tips.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUrlToastUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.entity.AutoRepayAssistance;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * repay tips manager
 */
public class RepaymentTipsHelperView {

    public static final String TAG = "RepaymentTipsManager";

    /**
     * Returned by the string builders when the weak context has already been cleared, so callers
     * get text rather than null.
     */
    public static final String EMPTY = "";
    public static final String SPACE = " ";

    /**
     * Serves both as the first-tip index check in buildRepaymentTips and as the left and top
     * origin of the divider drawable bounds.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Dictionary keys looked up under "business_url" in "huaweicard.dic" to get the agreement URL;
     * the second key is used for one specific bank code.
     */
    public static final String PROTOCOL_KEY = "repayment_protocol";
    public static final int SPAN_FLAG_CODE = 4099;
    public static final String PROTOCOL_CGB_KEY = "repayment_protocol_cgb";

    /**
     * Held weakly, so this helper does not keep the screen context reachable; each reader must
     * handle a cleared reference.
     */
    public WeakReference<Context> contextRef;

    /**
     * construct
     *
     * @param context Context
     */
    public RepaymentTipsHelperView(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Handed to the web view intent data as a method reference, so the dictionary lookup runs only
     * when that interface is called, not when the intent data is built.
     */
    public static String getCgbProtocolUrl() {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(
                "huaweicard.dic", "business_url", PROTOCOL_CGB_KEY);
    }

    public static String getProtocolUrl() {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(
                "huaweicard.dic", "business_url", PROTOCOL_KEY);
    }

    /**
     * Target of the agreement link in buildProtocolAgreement. The context is cast to Activity for
     * the toast hint, so passing a non-Activity context throws ClassCastException.
     */
    @HAInstrumented
    public static void openProtocolWebsite(Context context, String repayBank, View view) {
        LogHuaweiCard.debug(TAG, "jump to the Repayment_Protocol_Website", false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(context.getString(R.string.huaweicard_repay_repayment_services_agreement));
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.setCustomToastContent(
                HuaweiCardUrlToastUtil.getGoingToBankPageHint((Activity) context, repayBank));
        // TextUtils.equals accepts null, so a null repayBank falls through to the default
        // agreement URL.
        if (TextUtils.equals(repayBank, "CGB")) {
            webViewIntentData.setGetUrlInterface(RepaymentTipsHelperView::getCgbProtocolUrl);
        } else {
            webViewIntentData.setGetUrlInterface(RepaymentTipsHelperView::getProtocolUrl);
        }
        webViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.launchWalletWebViewWithMode(context, webViewIntentData, false);
        // The click is reported to the analytics instrumentation only after the web view has been
        // launched.
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void openInterestFaq(Context context, View view) {
        LogHuaweiCard.debug(TAG, "click the website of Repayment_Interest_Amount_FAQ", false);
        // Target of the link built in buildInterestWarning; the FAQ itself is shown by
        // HelpActivityHelper.
        HelpActivityHelper.getInstance().showRepaymentInterestFaq(context);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void openOverdueFaq(Context context, View view) {
        LogHuaweiCard.debug(TAG, "click the website of Repayment_Overdue_FAQ", false);
        // Target of the link built in buildUnderMinRepaymentDetail.
        HelpActivityHelper.getInstance().showRepaymentOverdueFaq(context);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * build on click span for user agreement
     *
     * @param repayBank repay bank
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildProtocolAgreement(String repayBank) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }
        // The raw template is read unformatted so that the index of "%" gives where the argument
        // starts in the formatted text. For a template "Read %1$s" the index is 5, and the span
        // runs five plus the link phrase's length. This holds only while no text before the
        // placeholder changes length on formatting.
        String template = context.getString(R.string.huaweicard_repay_protocol_agreement_1);
        spannableStringBuilder.append(context.getString(
                R.string.huaweicard_repay_protocol_agreement_1,
                context.getString(R.string.huaweicard_repay_protocol_agreement_2)));
        int startIndex = template.indexOf("%");
        String boldSpan = context.getString(R.string.huaweicard_repay_protocol_agreement_2);
        // The lambda captures repayBank, so the click opens the agreement URL for the bank this
        // text was built for, in the theme colour.
        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, view -> openProtocolWebsite(context, repayBank, view),
                        context.getResources().getColor(R.color.wallet_theme_color)),
                startIndex, startIndex + boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * build repayment Tips
     *
     * @param tipsList tipsList
     * @param width image width
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildRepaymentTips(List<AutoRepayAssistance> tipsList, int width) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < tipsList.size(); i++) {
            // This method reads the application-wide context rather than contextRef, so it still
            // builds text after the screen context has been released.
            Context context = BaseCommonContext.getInstance().getContext();
            // Every tip after the first gets a "\n\r" separator. Its last character is then
            // replaced by a divider image whose width comes from the caller and whose height comes
            // from the hc_error_tag_radius dimension.
            if (i != ZERO_VALUE) {
                ssb.append("\n\r");
                Drawable drawable =
                        ContextCompat.getDrawable(context, R.drawable.detail_function_repay_tips_bg);
                drawable.setBounds(ZERO_VALUE, ZERO_VALUE, width,
                        BaseCommonContext.getInstance()
                                .getContext()
                                .getResources()
                                .getDimensionPixelSize(R.dimen.hc_error_tag_radius));
                // The range from length minus one to length covers only the "\r" just appended, so
                // the image takes that character's place.
                ssb.setSpan(
                        new ImageSpan(drawable), ssb.length() - 1, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            AutoRepayAssistance autoRepayAssistance = tipsList.get(i);
            // A zero third-notice resource means the tip has no link and reads "first: second".
            // Otherwise " third>" is appended and the last third-plus-">" characters become the
            // link. For example, a third text "Details" gives a spanLength of 8, so the span
            // covers the final 8 characters.
            if (autoRepayAssistance.getNoticeTypeThird() == 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(autoRepayAssistance.getTipsManagerFirst()));
                builder.append(":");
                builder.append(" ");
                builder.append(context.getString(autoRepayAssistance.getNoticeTypeSecond()));
                ssb.append(builder.toString());
            } else {
                StringBuilder secondSpan = new StringBuilder();
                secondSpan.append(context.getString(autoRepayAssistance.getNoticeTypeThird()));
                secondSpan.append(">");
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(autoRepayAssistance.getTipsManagerFirst()));
                builder.append(":");
                builder.append(" ");
                builder.append(context.getString(autoRepayAssistance.getNoticeTypeSecond()));
                builder.append(" ");
                builder.append(secondSpan.toString());
                int spanLength = secondSpan.length();
                ssb.append(builder.toString());
                // Without a listener the trailing "third>" text stays in the tip but is not
                // clickable.
                if (autoRepayAssistance.autoTipsManager != null) {
                    ssb.setSpan(
                            new EmuiClickableSpan(context, autoRepayAssistance.getAutoTipsManager()),
                            ssb.length() - spanLength, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * build CopyCard Number Span
     *
     * @param buttonListener View.OnClickListener
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildCopyCardNumberTip(View.OnClickListener buttonListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }
        // Same placeholder-index method as buildProtocolAgreement; the click goes straight to the
        // caller's listener.
        String template = context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_1);
        spannableStringBuilder.append(context.getString(
                R.string.huaweicard_repay_main_tip_copy_card_number_1,
                context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_2)));
        int startIndex = template.indexOf("%");
        String boldSpan = context.getString(R.string.huaweicard_repay_main_tip_copy_card_number_2);

        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, buttonListener),
                startIndex, startIndex + boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * build interest warning text span
     *
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildInterestWarning() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }
        // The builder is still empty here, so length is 0 and the white colour covers the whole
        // formatted text. The clickable span set afterwards colours just the link phrase blue on
        // top of it.
        int length = spannableStringBuilder.length();
        String template = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_1);
        // warning tip and FAQ link(click "Here" to see FAQ)
        spannableStringBuilder.append(context.getString(
                R.string.huaweicard_repay_main_tip_interest_warning_1,
                context.getString(R.string.huaweicard_repay_main_tip_interest_warning_2)));
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.white)), length,
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // make the FAQ link at the placeholder position clickable
        int startIndex = template.indexOf("%");
        String boldSpan = context.getString(R.string.huaweicard_repay_main_tip_interest_warning_2);
        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, view -> openInterestFaq(context, view),
                        context.getResources().getColor(R.color.wallet_functional_blue_dark)),
                startIndex, startIndex + boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * build settled bill info
     *
     * @param billDate    statement date of last bill
     * @param totalAmount total amount of last bill
     * @param minAmount   min amount of last bill
     * @return String
     */
    public String buildSettledBillInfo(String billDate, String totalAmount, String minAmount) {
        Context context = contextRef.get();
        if (context == null) {
            return EMPTY;
        }
        Object[] params = new Object[4];
        // billDate must be in yyyyMMdd form. Calendar.MONTH is zero-based, so a raw value of 2
        // becomes "3".
        Calendar billCalendar = HuaweiCardDateUtil.parseToCalendar(billDate, "yyyyMMdd");
        params[0] = String.valueOf(billCalendar.get(Calendar.MONTH) + 1);
        params[1] = String.valueOf(billCalendar.get(Calendar.DAY_OF_MONTH));
        // Both amounts are strings in fen, formatted as currency. The template takes four
        // arguments in order: month, day, total, minimum.
        params[2] = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(totalAmount);
        params[3] = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(minAmount);
        return context.getString(R.string.huaweicard_repay_main_tip_settled_bill_info_v2, params);
    }

    /**
     * build Span of under min repayment detail
     *
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildUnderMinRepaymentDetail() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableStringBuilder;
        }
        String template =
                context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1);
        spannableStringBuilder.append(context.getString(
                R.string.huaweicard_repay_main_tip_under_min_repayment_detail_1,
                context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_2)));
        int startIndex = template.indexOf("%");
        String boldSpan =
                context.getString(R.string.huaweicard_repay_main_tip_under_min_repayment_detail_2);
        // Unlike the other link builders, no colour argument is passed to this span.
        spannableStringBuilder.setSpan(
                new EmuiClickableSpan(context, view -> openOverdueFaq(context, view)), startIndex,
                startIndex + boldSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * build unsettled bill tip
     *
     * @param dueAmount total statement amount of current bill
     * @return string
     */
    public String buildUnsettledBillTip(String dueAmount) {
        Context context = contextRef.get();
        if (context == null) {
            return EMPTY;
        }
        // dueAmount is in fen and is formatted as currency before being placed in the template.
        String dueAmountStr = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(dueAmount);
        return context.getString(R.string.huaweicard_repay_main_tip_unsettled_bill_should_repay,
                dueAmountStr);
    }
}
