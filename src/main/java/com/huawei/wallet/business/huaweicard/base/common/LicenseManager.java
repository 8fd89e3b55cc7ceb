/*
 * Builds the open-card protocol texts as SpannableStrings whose link words open agreement pages
 * when tapped, and lists the two agreement titles. A builder formats a resource string, puts it
 * and its link texts into a map under fixed keys ("origin", "paramOne" and so on), and hands the
 * map to buildTwoLinkSpannable or buildFourLinkSpannable. Those find each link text with indexOf
 * and attach an EmuiClickableSpan in the theme color whose listener calls one of the click
 * handlers. Each handler opens a page and then passes the clicked view to
 * ViewClickInstrumentation.clickOnView.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.api.util.AgreementJumpUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.Protocol;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the protocol texts with clickable links
 *
 */
public class LicenseManager {

    /**
     * Construct the protocol text with two or four hyperlinks
     *
     * @param activity activity
     * @param operatorCode code checked for bank function "1017"
     * @param isDialog whether the dialog text is used instead of the checkbox text
     * @return the text with clickable links, or null if the links are not found in it
     */
    @Deprecated
    public static SpannableString buildDeprecatedProtocolText(final Activity activity, String operatorCode, boolean isDialog) {
        // The first two link texts are both format arguments and, later, search keys, so a link is
        // found only if the format string really places them in the text.
        String paramOne = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1);
        String paramTwo = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1);
        // Titles are fetched for agreement index 1 and 0; onAgreementOneClick opens index 0 and
        // onAgreementTwoClick opens index 1.
        String paramThree = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 1);
        String paramFour = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 0);
        String protocol;
        SpannableString spannableString;
        // The four-link text is used only when BankFunctionsetUtil reports function "1017" for
        // this operator code; otherwise the text carries just the two links.
        if (BankFunctionsetUtil.getInstance(activity).hasBankFunction("1017", operatorCode)) {
            if (isDialog) {
                protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_text_new1, paramOne, paramTwo, paramThree, paramFour);
            } else {
                protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_checkbox_text, paramOne, paramTwo, paramThree, paramFour);
            }
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("origin", protocol);
            dataMap.put("paramOne", paramOne);
            dataMap.put("paramTwo", paramTwo);
            // The values are crossed so each agreement title gets the span that opens the same
            // agreement: "paramThree" holds the index-0 title and buildFourLinkSpannable links it
            // to onAgreementOneClick, which opens index 0; "paramFour" holds the index-1 title and
            // opens index 1.
            dataMap.put("paramThree", paramFour);
            dataMap.put("paramFour", paramThree);
            // A null from the builder is returned as is, so callers must handle a null text.
            spannableString = buildFourLinkSpannable(activity, dataMap);
        } else {
            if (isDialog) {
                protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_text_new, paramOne, paramTwo);
            } else {
                protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_checkbox_text_new, paramOne, paramTwo);
            }
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("origin", protocol);
            dataMap.put("paramOne", paramOne);
            dataMap.put("paramTwo", paramTwo);
            spannableString = buildTwoLinkSpannable(activity, dataMap);
        }
        return spannableString;
    }

    /**
     * Construct the protocol text with two hyperlinks
     *
     * @param activity activity
     * @param isDialog whether the dialog text is used instead of the checkbox text
     * @return the text with clickable links, or null if the links are not found in it
     */
    public static SpannableString buildProtocolText(final Activity activity, boolean isDialog) {
        String paramOne = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1);
        String paramTwo = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1);
        String protocol;
        SpannableString spannableString;
        // isDialog only selects which format resource is used; both take the same two link texts,
        // as in the non-"1017" branch of buildDeprecatedProtocolText.
        if (isDialog) {
            protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_dialog_text_new, paramOne, paramTwo);
        } else {
            protocol = activity.getResources().getString(R.string.huaweicard_opencard_protocol_checkbox_text_new, paramOne, paramTwo);
        }
        // buildTwoLinkSpannable needs "origin", "paramOne" and "paramTwo" in the map; a missing
        // key yields a null value that fails on contains.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("origin", protocol);
        dataMap.put("paramOne", paramOne);
        dataMap.put("paramTwo", paramTwo);
        spannableString = buildTwoLinkSpannable(activity, dataMap);
        return spannableString;
    }

    /**
     * Builds the list of the two agreement protocols
     *
     * @return List
     */
    public static List<Protocol> getProtocolList(final Activity activity) {
        // Index 0 is listed first and index 1 second; each Protocol is built from an index and the
        // title fetched for that same index.
        String annex1 = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 0);
        String annex2 = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 1);
        Protocol oneProcol = new Protocol(0, annex1);
        Protocol twoProcol = new Protocol(1, annex2);
        List<Protocol> protocolList = new ArrayList<>();
        protocolList.add(oneProcol);
        protocolList.add(twoProcol);
        return protocolList;
    }

    /**
     * Listener for the first span of the four-link text: opens the user agreement page, then hands
     * the view to ViewClickInstrumentation.
     */
    @HAInstrumented
    public static void onLinkOneClick(final Activity activity, View v) {
        HuaweiCardPageJumpUtil.openUserAgreementPage(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Listener for the second span of the four-link text: opens the privacy statement page.
     */
    @HAInstrumented
    public static void onLinkTwoClick(final Activity activity, View v) {
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Listener for the third span of the four-link text: opens agreement index 0, whose title sits
     * under "paramThree".
     */
    @HAInstrumented
    public static void onAgreementOneClick(final Activity activity, View v) {
        AgreementJumpUtil.openAgreement(activity, "PetalPay", 0);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Listener for the fourth span of the four-link text: opens agreement index 1, whose title
     * sits under "paramFour".
     */
    @HAInstrumented
    public static void onAgreementTwoClick(final Activity activity, View v) {
        AgreementJumpUtil.openAgreement(activity, "PetalPay", 1);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Listener for the first span of the two-link text; it opens the same page as onLinkOneClick.
     */
    @HAInstrumented
    public static void onSimpleLinkOneClick(final Activity activity, View v) {
        HuaweiCardPageJumpUtil.openUserAgreementPage(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Listener for the second span of the two-link text; it opens the privacy statement page.
     */
    @HAInstrumented
    public static void onSimpleLinkTwoClick(final Activity activity, View v) {
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Returns null unless origin contains both the "paramOne" and "paramTwo" texts; the
     * "paramThree" and "paramFour" texts must occur in origin as well, since their positions go to
     * setSpan as found.
     */
    public static SpannableString buildFourLinkSpannable(final Activity activity, Map<String, String> dataMap) {
        if (dataMap.get("origin").contains(dataMap.get("paramOne")) && dataMap.get("origin").contains(dataMap.get("paramTwo"))) {
            // indexOf takes the first occurrence, so a link text that appears twice is linked only
            // once. Example: origin "Read A and B" with paramOne "A" gives startOne 5 and endOne
            // 6, an exclusive end.
            int startOne = dataMap.get("origin").indexOf(dataMap.get("paramOne"));
            int endOne = startOne + dataMap.get("paramOne").length();
            int startTwo = dataMap.get("origin").indexOf(dataMap.get("paramTwo"));
            int endTwo = startTwo + dataMap.get("paramTwo").length();
            int startThree = dataMap.get("origin").indexOf(dataMap.get("paramThree"));
            int endThree = startThree + dataMap.get("paramThree").length();
            int startFour = dataMap.get("origin").indexOf(dataMap.get("paramFour"));
            int endFour = startFour + dataMap.get("paramFour").length();
            SpannableString sp = new SpannableString(dataMap.get("origin"));
            // All four spans use the same theme color; each lambda captures activity so the
            // handler opens pages from it.
            EmuiClickableSpan oneSpan = new EmuiClickableSpan(activity, view -> onLinkOneClick(activity, view), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            EmuiClickableSpan twoSpan = new EmuiClickableSpan(activity, v -> onLinkTwoClick(activity, v), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            EmuiClickableSpan oneAgreement = new EmuiClickableSpan(activity, view -> onAgreementOneClick(activity, view), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            EmuiClickableSpan twoAgreement = new EmuiClickableSpan(activity, v -> onAgreementTwoClick(activity, v), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge of a link outside
            // its span.
            sp.setSpan(oneSpan, startOne, endOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(twoSpan, startTwo, endTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(oneAgreement, startThree, endThree, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(twoAgreement, startFour, endFour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        } else {
            return null;
        }
    }

    /**
     * Two-link variant: returns null unless origin contains both texts, and its spans call the
     * onSimpleLink handlers instead of the onLink ones.
     */
    public static SpannableString buildTwoLinkSpannable(final Activity activity, Map<String, String> dataMap) {
        if (dataMap.get("origin").contains(dataMap.get("paramOne")) && dataMap.get("origin").contains(dataMap.get("paramTwo"))) {
            // Spans are placed by position alone, so the two link texts may appear in either order
            // in origin.
            int startOne = dataMap.get("origin").indexOf(dataMap.get("paramOne"));
            int endOne = startOne + dataMap.get("paramOne").length();
            int startTwo = dataMap.get("origin").indexOf(dataMap.get("paramTwo"));
            int endTwo = startTwo + dataMap.get("paramTwo").length();
            SpannableString sp = new SpannableString(dataMap.get("origin"));
            EmuiClickableSpan oneSpan = new EmuiClickableSpan(activity, view -> onSimpleLinkOneClick(activity, view), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            EmuiClickableSpan twoSpan = new EmuiClickableSpan(activity, v -> onSimpleLinkTwoClick(activity, v), activity.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            sp.setSpan(oneSpan, startOne, endOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(twoSpan, startTwo, endTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        } else {
            return null;
        }
    }
}
