/*
 * Builds the instalment-screen hint texts as SpannableStringBuilders whose link words carry
 * EmuiClickableSpans backed by listener objects. Each builder fills a string resource template
 * with a link word, then finds where that word lands and spans it. The Context is held weakly, so
 * a getter returns an empty builder once the context has been collected. The static on*Click and
 * URL methods forward to private handlers that log and then open the FAQ screen or the protocol
 * web page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;

import unnamed.InstalmentAgreementClickListener;
import unnamed.InstalmentDetailClickListener;
import unnamed.InstalmentProtocolClickListener;
import unnamed.RepaymentProtocolUrlGetter;

public class InstalmentTipsManager {
    private static final String DIC_KEY_INSTALMENT_PROTOCOL_URL = "instalment_protocol_url";
    /**
     * Held weakly so these tip objects do not keep a finished screen in memory.
     */
    private WeakReference<Context> contextRef;

    public InstalmentTipsManager(Context context, Activity activity) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * The whole label is one link: the span runs from 0 to the full length of the appended text.
     */
    public SpannableStringBuilder getHadInstalmentTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if(context == null) {
            return spannable;
        }
        spannable.append(context.getString(R.string.huaweicard_repay_instalment_btn_instalment_detail));
        EmuiClickableSpan instalmentDetail = new EmuiClickableSpan(context, InstalmentDetailClickListener.INSTANCE);
        spannable.setSpan(instalmentDetail, 0, spannable.length(), 33);
        return spannable;
    }

    public SpannableStringBuilder getCannotInstalmentTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if(context == null) {
            return spannable;
        }
        // The template is read twice, once raw to find its placeholder and once formatted with the
        // link word. For example, if raw were "See %1$s." and key "rules", the text becomes "See
        // rules.", indexOf gives 4, and the span covers 4 to 9.
        String raw = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_1);
        String key = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_2);
        String transformed = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_1, key);
        spannable.append(transformed);

        // This is the start of the link word, in spite of the name. It holds only if the first "%"
        // is the placeholder and nothing before it changes length when formatted; with no "%" it
        // is -1 and setSpan throws.
        int keyEnd = raw.indexOf("%");
        InstalmentProtocolClickListener instalmentProtocolClickListener = new InstalmentProtocolClickListener(context);
        EmuiClickableSpan instalmentProtocol = new EmuiClickableSpan(context, instalmentProtocolClickListener);
        spannable.setSpan(instalmentProtocol, keyEnd, keyEnd + key.length(), 33);
        return spannable;
    }

    /**
     * Drops a second tap that comes too quickly, so two FAQ screens are not stacked.
     */
    private static void handleInstalmentNotAllowFaqClick(Context context, View v) {
        LogHuaweiCard.debug("InstalmentTipsManager", "click the website of INSTALMENT_NOT_ALLOW_FAQ", false);
        if(NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("onClick isFastDoubleClick", false);
            return;
        }
        HelpActivityManager.getInstance().openInstalmentNotAllowHelpWebsite(context);
    }

    public SpannableStringBuilder getAgreeInstalmentProtocolTip() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        Context context = contextRef.get();
        if(context == null) {
            return spannable;
        }
        // Uses the same agreement template as the repayment tips, but with the instalment protocol
        // as the link word.
        String raw = context.getString(R.string.huaweicard_repay_protocol_agreement_1);
        String key = context.getString(R.string.huaweicard_repay_protocol_agreement_instalment_protocol);
        String transformed = context.getString(R.string.huaweicard_repay_protocol_agreement_1, key);
        spannable.append(transformed);

        int keyStart = raw.indexOf("%");
        InstalmentAgreementClickListener agreementClickListener = new InstalmentAgreementClickListener(context);
        EmuiClickableSpan agreementClick = new EmuiClickableSpan(context, agreementClickListener);
        spannable.setSpan(agreementClick, keyStart, keyStart + key.length(), 33);
        return spannable;
    }

    /**
     * A single space is set as the title, and RepaymentProtocolUrlGetter.INSTANCE later supplies
     * the URL from the "huaweicard_business_url" dictionary.
     */
    private static void openRepaymentProtocolWebsite(Context context, View v) {
        LogHuaweiCard.debug("InstalmentTipsManager", "jump to the Repayment_Protocol_Website", false);
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();

        webViewIntentData.setTitle(" ");
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        RepaymentProtocolUrlGetter urlGetter = RepaymentProtocolUrlGetter.INSTANCE;
        webViewIntentData.setGetUrlInterface(urlGetter);
        webViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.startWalletWebViewActivity(context, webViewIntentData, false);
    }

    /**
     * Plain dictionary read of the instalment protocol URL key from "huaweicard.dic".
     */
    private static String getInstalmentProtocolUrl() {
        return GetDicsUtil.getDicsData("huaweicard.dic", DIC_KEY_INSTALMENT_PROTOCOL_URL);
    }

    // Click target for spans that need no action.
    private static void doNothing(View v) {
    }

    /**
     * Public static forwards to the private handlers; the View argument fits a click callback's
     * signature, but the handlers never read it.
     */
    public static void onInstalmentNotAllowFaqClick(Context context, View v) {
        handleInstalmentNotAllowFaqClick(context, v);
    }

    public static void onRepaymentProtocolClick(Context context, View v) {
        openRepaymentProtocolWebsite(context, v);
    }

    /**
     * For links that must be clickable but do nothing.
     */
    public static void onEmptyClick(View v) {
        doNothing(v);
    }

    public static String getInstalmentProtocolUrlValue() {
        return getInstalmentProtocolUrl();
    }
}
