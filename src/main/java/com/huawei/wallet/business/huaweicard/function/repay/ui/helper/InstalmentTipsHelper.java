/*
 * Builds the spannable texts shown on the instalment screen, each with clickable spans that open
 * an agreement or authorization web page, open the instalment-not-allowed FAQ, or only record a
 * click. The Context is held weakly, so each builder first checks it is still there and returns an
 * empty builder if not. productName, and for CITIC also companyName, must be set before
 * buildAgreementText, because their values are formatted into the text and the product name's
 * length bounds the protocol link. The static jump and click handlers launch the web view or FAQ
 * and then report the click to the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUrlToastUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;

/**
 * 分期提示信息辅助类
 */
public class InstalmentTipsHelper {
    public static final int DEFAULT_MODE = 0;

    public static final String TAG = "InstalmentTipsManager";

    public static final String PROTOCOL_URL_KEY = "instalment_protocol_url";

    public static final String PROTOCOL_URL_CGB_KEY = "instalment_protocol_url_cgb";

    public static final String CITIC_AUTHORIZATION_KEY = "citic_personal_credit_information_processing_authorization";

    public static final String CITIC_TERMS_KEY = "citic_bill_installment_terms";

    /**
     * Held weakly so the helper does not keep a finished screen alive. get() may return null once
     * the Activity is gone.
     */
    public final WeakReference<Context> contextRef;

    public String companyName;

    public String productName;

    public InstalmentTipsHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Each URL getter reads the dictionary synchronously on every call. They are passed as method
     * references so the web view reads the URL only when it loads.
     */
    public static String getCgbProtocolUrl() {
        return GetDicUtil.getDicDataSync("huaweicard.dic", PROTOCOL_URL_CGB_KEY);
    }

    public static String getProtocolUrl() {
        return GetDicUtil.getDicDataSync("huaweicard.dic", PROTOCOL_URL_KEY);
    }

    public static String getAuthorizationUrl() {
        return GetDicUtil.getDicDataSync("huaweicard.dic", "instalment_protocol_processing_authorization");
    }

    @HAInstrumented
    public static void jumpToProtocolWebsite(Context context, String bankId, View widget) {
        LogHuaweiCard.debug(TAG, "jump to the Repayment_Protocol_Website", false);
        final WalletWebViewIntentData data = new WalletWebViewIntentData();
        // 设定webview标题
        data.setTitle(context.getString(R.string.huaweicard_bill_installment_plan_agreement));
        // 设定是否支持webview黑暗模式
        data.setBkgNeedAdapterDarkTheme(true);
        // 设定web页面的分享按钮是否在页面中显示
        data.setShareEnable(false);
        // 设定web页面是否可以返回至上一页面
        data.setCanGoBack(true);
        data.setShowHintWhenOpenThirdH5(true);
        // The cast requires an Activity. buildAgreementText only creates these links after
        // checking that the context is one.
        data.setCustomToastContent(HuaweiCardUrlToastUtil.getGoingToBankPageHint((Activity) context, bankId));
        // CGB uses its own protocol URL key, and every other bank id, including null, uses the
        // default one.
        if (TextUtils.equals(bankId, "CGB")) {
            data.setGetUrlInterface(InstalmentTipsHelper::getCgbProtocolUrl);
        } else {
            data.setGetUrlInterface(InstalmentTipsHelper::getProtocolUrl);
        }
        data.setBizName("huaweicard_business_url");
        WalletWebViewActivity.launchWalletWebViewWithMode(context, data, false);
        // The click is reported after the page is launched, within the same span click.
        ViewClickInstrumentation.clickOnView(widget);
    }

    @HAInstrumented
    public static void jumpToAuthorizationWebsite(Context context, String bankId, View widget) {
        LogHuaweiCard.debug(TAG, "jump to the Repayment_Protocol_Website", false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setTitle(context.getString(R.string.huaweicard_repay_cradit_information_processing_authorization_protocol));
        data.setBkgNeedAdapterDarkTheme(true);
        data.setShareEnable(false);
        data.setCanGoBack(true);
        data.setShowHintWhenOpenThirdH5(true);
        data.setCustomToastContent(HuaweiCardUrlToastUtil.getGoingToBankPageHint((Activity) context, bankId));
        data.setGetUrlInterface(InstalmentTipsHelper::getAuthorizationUrl);
        data.setBizName("huaweicard_business_url");
        WalletWebViewActivity.launchWalletWebViewWithMode(context, data, false);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @HAInstrumented
    public static void onNotAllowFaqClick(Context context, View widget) {
        LogHuaweiCard.debug(TAG, "click the website of INSTALMENT_NOT_ALLOW_FAQ", false);
        // A fast second click is dropped but still reported to the instrumentation, so both paths
        // through this handler record the click.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.print("onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(widget);
            return;
        }
        HelpActivityHelper.getInstance().showInstalmentNotAllowFaq(context);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @HAInstrumented
    public static void onDetailClick(View widget) {
        ViewClickInstrumentation.clickOnView(widget);
    }

    /**
     * 新建协议所需String
     *
     * @param bankId 银行ID
     * @return 协议所需的显示
     */
    public SpannableStringBuilder buildAgreementText(final String bankId) {
        LogHuaweiCard.debug(TAG, "this bankId is " + bankId, false);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        Context context = contextRef.get();
        // A plain Context is not enough because the protocol link casts it to Activity, so an
        // empty builder is returned instead.
        if (!(context instanceof Activity)) {
            return spannableString;
        }
        final String instalmentText = context.getString(R.string.huaweicard_agree_installment_policy);
        final String spanText = context.getString(R.string.huaweicard_agree_installment_policy, productName);
        spannableString.append(spanText);
        // The link starts where the first % placeholder sits in the unformatted template and runs
        // for the product name's length. This matches the name's position after formatting when
        // the name fills that first placeholder. Example: in the template 'Agree %1$s terms', % is
        // at 6, so a product name of length 4 gives a link over characters 6 to 10, which is the
        // inserted name.
        final int start = instalmentText.indexOf("%");
        final int spanLength = productName.length();
        EmuiClickableSpan protocolLink = new EmuiClickableSpan(context, widget -> {
            jumpToProtocolWebsite(context, bankId, widget);
        }, context.getResources().getColor(R.color.wallet_theme_color));
        spannableString.setSpan(protocolLink, start, start + spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (TextUtils.equals(bankId, "CITIC")) {
            final int citicAuthorizationId = R.string.huaweicard_hbm_license_agree_dialog_content;
            final int citicAuthorizationStart = context.getString(citicAuthorizationId).indexOf("%");
            final String citicAuthorizationText = context.getString(citicAuthorizationId, productName, companyName);
            // For CITIC the text is replaced by a template holding both the product and company
            // names. clear drops the earlier text and its span, and the same protocol link is then
            // set again over the product name.
            spannableString.clear();
            spannableString.append(citicAuthorizationText);
            EmuiClickableSpan authorizationLink = new EmuiClickableSpan(context, widget -> {
                jumpToAuthorizationWebsite(context, bankId, widget);
            }, context.getResources().getColor(R.color.wallet_theme_color));
            spannableString.setSpan(protocolLink, citicAuthorizationStart, citicAuthorizationStart + spanLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The authorization link starts one character after the product name and runs to the
            // end of the text. Example: with the placeholder at 0 and a product name of length 4,
            // the protocol link covers 0 to 4 and the authorization link covers 5 to the end.
            int authorizationSpanStart = citicAuthorizationStart + spanLength + 1;
            spannableString.setSpan(authorizationLink, authorizationSpanStart, citicAuthorizationText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getProductName() {
        return productName;
    }

    public SpannableStringBuilder buildNotAllowTipText(boolean ifClose) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        Context context = contextRef.get();
        // Only null is checked here. On click, showFaq itself rejects a non-Activity context and
        // logs a warning.
        if (context == null) {
            return spannableString;
        }
        final String hrefText = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_2);
        String tip;
        String finalTip;
        // ifClose picks which template wraps the link text. Either way, the link covers hrefText
        // starting where that template's first % sits.
        if (ifClose) {
            tip = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_3);
            finalTip = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_3, hrefText);
        } else {
            tip = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_1);
            finalTip = context.getString(R.string.huaweicard_repay_instalment_tip_not_allow_1, hrefText);
        }
        spannableString.append(finalTip);
        int start = tip.indexOf("%");
        spannableString.setSpan(new EmuiClickableSpan(context, widget -> {
            onNotAllowFaqClick(context, widget);
        }, context.getResources().getColor(R.color.wallet_theme_color)), start, start + hrefText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public SpannableStringBuilder buildDetailLinkText() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        Context context = contextRef.get();
        if (context == null) {
            return spannableString;
        }
        spannableString.append(context.getString(R.string.huaweicard_repay_instalment_btn_instalment_detail));
        EmuiClickableSpan instalmentDetailLink = new EmuiClickableSpan(context, widget -> {
            onDetailClick(widget);
        });
        // The whole text is a single link whose click only records the click. Unlike the other
        // spans, this one is built without a colour argument.
        spannableString.setSpan(instalmentDetailLink, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
