/*
 * Builds the license and agreement tip text shown in a TextView and the dialogs its links open.
 * initNoPermissionTips chooses a localized template from the account, device, child-mode and Petal
 * Pay state, fills it with agreement titles, colors plain phrases, attaches clickable spans, then
 * sets line spacing. Each span's click handler matches the tapped string against the titles it was
 * given and either opens an agreement through AgreementJumpUtil or shows a dialog fragment. The
 * added-services dialog keeps three switch states in static fields shared by createDialog,
 * DialogChangeListener and its confirm button, which saves them under "_temp" preference keys.
 * revisionThemeEnabled and oobeControlFlag are also static, so values set by one call persist into
 * later calls.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.PersonalDialogUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.license.PermissionInstructionView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers for the license and agreement tips text and the related dialogs.
 */
public class LicenseUtil {
    public static final String TAG = "LicenseUtil";

    /**
     * Preference key for the recommendation switch; createDialog reads both this key and this key
     * plus "_temp", while the added-services confirm button writes only the "_temp" variant.
     */
    public static final String PERSONAL_RECOMMENDATION_SWITCH_KEY = "personalRecommendationSwitch";

    /**
     * Preference key for the ad switch, used with the same "_temp" suffix scheme as the
     * recommendation key.
     */
    public static final String PERSONAL_AD_SWITCH_KEY = "switch_personal_ad_key";

    /**
     * Preference key for the notice switch, used with the same "_temp" suffix scheme.
     */
    public static final String WELCOME_CHECKBOX_KEY = "welcome_page_checkbox_status";

    /**
     * Process-wide state of the recommendation switch, loaded by createDialog, changed by
     * DialogChangeListener and saved by the added-services confirm button; it is not tied to any
     * one dialog instance.
     */
    public static boolean personalRecommendationOn;

    /**
     * Process-wide state of the ad switch, handled in the same way as personalRecommendationOn.
     */
    public static boolean personalAdOn;

    /**
     * Process-wide state of the notice switch, handled in the same way as
     * personalRecommendationOn.
     */
    public static boolean welcomeCheckboxOn;

    /**
     * flag set by initColorNoPermissionTips, only logged
     */
    public static boolean oobeControlFlag = false;

    /**
     * revision theme color
     */
    public static boolean revisionThemeEnabled = false;

    /**
     * Sets the line spacing of the tip text according to the current language.
     *
     * @param activity activity object
     * @param tip      tip text view
     */
    public static void initWelcomePage(Activity activity, TextView tip) {
        // The language key is checked for the substring "bo" only; a null or empty key falls to
        // the no-extra-spacing branch.
        String currentLanguage = LanguageUtil.getLanguageKey();
        LogC.info(TAG, "initWelcomePage currentLanguage : " + currentLanguage);
        int lineSpace = activity.getResources().getDimensionPixelSize(R.dimen.margin_s);
        if (TextUtils.isEmpty(currentLanguage) || !currentLanguage.contains("bo")) {
            // Extra spacing of 0 with multiplier 1.0 resets the view to its normal line height,
            // which undoes spacing left over from an earlier call on the same view.
            tip.setLineSpacing(0.0f, 1.0f);
        } else {
            // The margin_s dimension, in pixels, is added between lines while the multiplier stays
            // 1.0.
            tip.setLineSpacing(lineSpace, 1.0f);
        }
    }

    /**
     * InitNoPermissionTips
     *
     * @param activity    activity object
     * @param licenseText license text view
     */
    public static void initNoPermissionTips(Activity activity, TextView licenseText, String switchTitle) {
        // Defaults isCardRecommendCheckbox to false and, through the next overload,
        // withUserAgreementTips to false.
        initNoPermissionTips(activity, licenseText, switchTitle, false);
    }

    /**
     * Initializes the no permission tips.
     *
     * @param activity    activity object
     * @param licenseText license text view
     */
    public static void initNoPermissionTips(Activity activity, TextView licenseText, String switchTitle,
        boolean isCardRecommendCheckbox) {
        // Defaults withUserAgreementTips to false, which selects the template branch that never
        // looks at Petal Pay or the agreement titles.
        initNoPermissionTips(activity, licenseText, switchTitle, isCardRecommendCheckbox, false);
    }

    /**
     * Full form: picks the template, formats it, colors and links its phrases, then sets the text
     * and line spacing. isCardRecommendCheckbox skips the plain color and style spans and, on
     * Honor, changes the link color; withUserAgreementTips switches to the templates that list
     * per-service privacy and agreement titles.
     */
    public static void initNoPermissionTips(Activity activity, TextView licenseText, String switchTitle,
        boolean isCardRecommendCheckbox, boolean withUserAgreementTips) {
        // A null activity or view ends the call with the view's text unchanged.
        if (activity == null || licenseText == null) {
            return;
        }

        // A link movement method is needed for the clickable spans added below to receive taps;
        // the clicked color is applied while a link is pressed.
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setClickedColor(
            BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        licenseText.setMovementMethod(method);

        String wbInternet = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_internet);
        LogC.info(TAG, "mOobeControlFlag:" + oobeControlFlag);

        String desc;
        String hwLicenseNote;
        String wbAndPrivatePolicyStatement;
        String sendSms;
        String agree;

        // Resource ids used only by the withUserAgreementTips branch; othera2 is shared by two
        // cases that fill it with different titles.
        int othera = com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new5;
        int othera2 = com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new2;
        int otherb = com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new6;
        int otherb2 = com.huawei.base.R.string.wb_usergreement_and_privacy_tips_child_account;

        // An empty description means no preset permission is declared, and hasPermission below
        // becomes false, which picks the no-permission templates and omits permissionDesc from the
        // color spans.
        String permissionDesc = WalletPermissionsUtil.getInstance().getPresetPermissionDescription(
            BaseCommonContext.getContext());
        hwLicenseNote = BaseCommonContext.getContext().getString(com.huawei.base.R.string.huaweipay_license_note1);
        wbAndPrivatePolicyStatement = BaseCommonContext.getContext().getString(
            com.huawei.base.R.string.huawei_wallet_and_private_policy_statement);
        // The switchTitle argument is overwritten here, so whatever the caller passed is not used;
        // the permission-description string is what reaches the templates and
        // setPayChangeClickSpan.
        switchTitle = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_permission_description);
        sendSms = BaseCommonContext.getContext().getString(
            ResourceUtil.getStringId(activity, "hw_license_desc_2_has_sms"));
        // Uses licese_dialog_agree only when the device is unsupported and the user is offline or
        // not logged in; every other case uses bank_card_agree_and_continue.
        agree = BaseCommonContext.getContext().getString(
            (CommonUtil.isDeviceUnsupported() && (
                !NetworkUtil.isNetworkConnected(activity) || !AccountManager.getInstance()
                    .isAccountLogin(activity))) ? R.string.licese_dialog_agree
                : R.string.bank_card_agree_and_continue);

        // The last argument selects the document: 1 gives the agreement title and 0 the privacy
        // title, the same convention openAgreement uses when a link is tapped.
        String huawei_card_protocol_name = AgreementJumpUtil.getAgreementTitle(activity, "HuaweiCard", 1);
        String huawei_card_privacy_name = AgreementJumpUtil.getAgreementTitle(activity, "HuaweiCard", 0);

        String pay_change_protocol_name = AgreementJumpUtil.getAgreementTitle(activity, "PayChange", 1);
        String pay_change_privacy_name = AgreementJumpUtil.getAgreementTitle(activity, "PayChange", 0);

        String petal_pay_protocol_name = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 1);
        String petal_pay_privacy_name = AgreementJumpUtil.getAgreementTitle(activity, "PetalPay", 0);

        String petal_protocol_name = AgreementJumpUtil.getAgreementTitle(activity, "PetalLoan", 1);
        String petal_privacy_name = AgreementJumpUtil.getAgreementTitle(activity, "PetalLoan", 0);
        boolean hasPermission = !StringUtil.isEmpty(permissionDesc);
        // get content
        if (withUserAgreementTips) {
            // Check whether petal pay exists
            boolean isPetalPayEnabled = Router.getRouterPetalPayManager(activity).isPetalPayEnabled(activity);
            // Start with the template without Petal Pay; the checks below may replace it, and the
            // last assignment that runs wins.
            desc = BaseCommonContext.getContext().getString(othera, hwLicenseNote,
                pay_change_privacy_name, huawei_card_privacy_name, petal_privacy_name, wbAndPrivatePolicyStatement,
                pay_change_protocol_name, huawei_card_protocol_name, petal_protocol_name);

            if (isPetalPayEnabled) {
                // With Petal Pay enabled, the template that also lists the Petal Pay titles
                // replaces the default.
                desc = BaseCommonContext.getContext().getString(otherb, hwLicenseNote,
                    pay_change_privacy_name, huawei_card_privacy_name, petal_pay_privacy_name,
                    petal_privacy_name, wbAndPrivatePolicyStatement, pay_change_protocol_name,
                    huawei_card_protocol_name, petal_pay_protocol_name, petal_protocol_name);
            }

            // Check whether is child account
            boolean isChildAccount = AccountComonUtil.isChildAccount();
            // The child and third-party checks run after the Petal Pay choice and override it.
            // Example: Petal Pay enabled, not a child account, isOtherPhone true gives othera2
            // filled with the Huawei Card titles instead of otherb.
            if (isPetalPayEnabled && isChildAccount) {
                desc = BaseCommonContext.getContext().getString(othera2, hwLicenseNote, petal_pay_privacy_name,
                    petal_pay_protocol_name, wbAndPrivatePolicyStatement);
            } else if (!isPetalPayEnabled && isChildAccount) {
                // Child account without Petal Pay gets only the license note and the wallet
                // privacy statement, with no service titles.
                desc = BaseCommonContext.getContext().getString(otherb2, hwLicenseNote, wbAndPrivatePolicyStatement);
            } else if (PhoneDeviceUtil.isOtherPhone()) {
                // Same template as the child Petal Pay case, but filled with the Huawei Card
                // titles.
                desc = BaseCommonContext.getContext().getString(othera2, hwLicenseNote, huawei_card_privacy_name,
                    huawei_card_protocol_name, wbAndPrivatePolicyStatement);
            }
        } else {
            // Without agreement tips, the order is: third-party phone first, then child mode, then
            // the regular templates. A third-party phone never reaches the child-mode check.
            if (PhoneDeviceUtil.isOtherPhone()) {
                desc = BaseCommonContext.getContext().getString(
                    ResourceUtil.getStringId(activity, "hw_license_desc_thirdparty_phone"), wbInternet, sendSms,
                    wbAndPrivatePolicyStatement, agree, hwLicenseNote);
            } else if (isChildMode(activity)) {
                // In child mode the permission and no-permission templates are looked up here
                // instead of through the getDesc helpers.
                if (hasPermission) {
                    desc = BaseCommonContext.getContext().getString(
                        ResourceUtil.getStringId(activity, "hw_license_desc_3_has_permission_new"),
                        wbInternet, permissionDesc, hwLicenseNote, wbAndPrivatePolicyStatement, switchTitle);
                } else {
                    desc = BaseCommonContext.getContext().getString(
                        ResourceUtil.getStringId(activity, "hw_license_desc_3_new"), wbInternet,
                        hwLicenseNote, wbAndPrivatePolicyStatement);
                }
            } else {
                if (hasPermission) {
                    // The helpers return an empty string when the resource is not found, which
                    // leaves the view with empty text.
                    desc = getDescWithPermission(activity, wbInternet, permissionDesc,
                        hwLicenseNote, wbAndPrivatePolicyStatement, switchTitle);
                } else {
                    desc = getDescNoPermission(activity, wbInternet, hwLicenseNote,
                        wbAndPrivatePolicyStatement);
                }
            }
        }

        // deal with text color and link
        SpannableString spannableContent = new SpannableString(desc);

        // set the color of internet and send
        if (!isCardRecommendCheckbox) {
            // Plain colored phrases are skipped when isCardRecommendCheckbox is set. A color
            // lookup that returns 0 skips only the color spans; the style spans below are still
            // applied.
            int black = BaseCommonContext.getContext().getResources().getColor(R.color.emui_color_text_primary);
            if (black != 0) {
                if (hasPermission) {
                    SpanUtil
                        .setColorSpans(spannableContent, black, wbInternet, permissionDesc, sendSms, agree);
                } else {
                    SpanUtil.setColorSpans(spannableContent, black, wbInternet, sendSms, agree);
                }
            }
            SpanUtil.setTextStyleSpans(spannableContent, wbInternet);
            // Style spans are requested for all eight service titles whatever template was chosen,
            // so titles missing from the text are still passed to SpanUtil.
            SpanUtil.setTextStyleSpans(spannableContent, huawei_card_protocol_name,
                huawei_card_privacy_name,
                pay_change_privacy_name,
                pay_change_protocol_name,
                petal_pay_protocol_name,
                petal_pay_privacy_name,
                petal_protocol_name,
                petal_privacy_name);
        }

        // Link color, in order of precedence: revision theme first, then Honor with
        // isCardRecommendCheckbox, then the default blue. Example: Honor with the checkbox and
        // revisionThemeEnabled true gives the revision theme color, because that assignment runs
        // last.
        int colors = BaseCommonContext.getContext().getResources().getColor(R.color.wallet_functional_blue_oobe);
        if (WidgetBuilder.isHonor() && isCardRecommendCheckbox) {
            colors = BaseCommonContext.getContext().getResources().getColor(
                com.huawei.base.R.color.wallet_subtab_text_on);
        }
        if (revisionThemeEnabled) {
            // revision theme color
            colors = BaseCommonContext.getContext().getResources().getColor(
                com.huawei.base.R.color.wallet_revision_theme_color);
        }
        int color = colors;

        // All five groups of click spans are attached on every call, whichever template was
        // chosen; each handler compares the tapped string with its own titles only.
        LicenseCommonUtil.setLicenseClickSpans(spannableContent, color, activity, hwLicenseNote,
            wbAndPrivatePolicyStatement);
        // switchTitle here is the permission-description string set above, so tapping it goes to
        // the permission-instruction dialog through handlePayChangeLinkClick.
        setPayChangeClickSpan(spannableContent, color, activity, switchTitle,
            pay_change_privacy_name, pay_change_protocol_name);
        setHuaweiCardClickSpan(spannableContent, color, activity, huawei_card_privacy_name,
            huawei_card_protocol_name);
        setPetalPayClickSpan(spannableContent, color, activity, petal_pay_privacy_name,
            petal_pay_protocol_name);
        setPetalLoanClickSpan(spannableContent, color, activity, petal_privacy_name,
            petal_protocol_name);
        // Only the revision theme links the added-services phrase. The empty second string is
        // carried to the handler, which ignores the tapped string anyway.
        if (revisionThemeEnabled) {
            setAddedServicesClickSpan(spannableContent, color, activity,
                activity.getString(R.string.double_click_added_services), "");
        }
        // The text is set before the line spacing is adjusted, and the spacing is recomputed on
        // every call.
        licenseText.setText(spannableContent);

        // initialize text line spacing
        initWelcomePage(activity, licenseText);
    }

    /**
     * initColorNoPermissionTips
     *
     * @param activity              activity object
     * @param licenseText           license text view
     * @param switchTitle           switch title
     * @param needTipTitle          passed on as isCardRecommendCheckbox
     * @param withUserAgreementTips not used
     * @param isOtherPhoneOn        value stored in oobeControlFlag
     */
    public static void initColorNoPermissionTips(Activity activity, TextView licenseText, String switchTitle,
        boolean needTipTitle, boolean withUserAgreementTips, boolean isOtherPhoneOn) {
        // Stored before delegating, so the log line in initNoPermissionTips prints the new value;
        // withUserAgreementTips is not forwarded.
        oobeControlFlag = isOtherPhoneOn;
        initNoPermissionTips(activity, licenseText, switchTitle, needTipTitle);
    }

    public static void initColorNoPermissionTipsWithUserAgreement(Activity activity, TextView licenseText,
        String switchTitle, boolean needTipTitle, boolean withUserAgreementTips, boolean isOtherPhoneOn,
        boolean isRevisionTheme) {
        // Static and never reset here, so after a call with true, later plain initNoPermissionTips
        // calls keep the revision link color and the added-services link until another call sets
        // it to false.
        revisionThemeEnabled = isRevisionTheme;
        initColorNoPermissionTips(activity, licenseText, switchTitle,
            needTipTitle, withUserAgreementTips, isRevisionTheme);
    }

    /**
     * Dispatches on activity type in the order shown and uses the first match; an activity that
     * matches none only logs, and no dialog is shown.
     */
    public static void showDialogFragment(Activity activity, String tag, CommonBaseDialogFragment dialogFragment) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogFragment(dialogFragment, tag);
        } else if (activity instanceof NFCBaseActivity) {
            ((NFCBaseActivity) activity).showDialogFragment(dialogFragment, tag);
        } else if (activity instanceof FragmentActivity) {
            showDialogFragment((FragmentActivity) activity, tag, dialogFragment);
        } else {
            LogC.infoWithFlag(TAG, "showPermissionInstructionDialog is not FragmentActivity", false);
        }
    }

    /**
     * Does nothing while the activity is finishing. A fragment already registered under the same
     * tag is removed in the same transaction as the add, so at most one dialog is attached under
     * each tag.
     */
    public static void showDialogFragment(FragmentActivity activity, String tag,
        CommonBaseDialogFragment dialogFragment) {
        try {
            if (!activity.isFinishing()) {
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.add(dialogFragment, tag);
                // Committing with state loss lets the dialog show even after the activity has
                // saved its state; an IllegalStateException from the fragment manager is caught
                // and logged instead of crashing.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException exception) {
            LogC.infoWithFlag(TAG, "IllegalStateException", false);
        }
    }

    /**
     * Delegates to createDialog; the view must come from a layout containing the added-services
     * ids that createDialog looks up.
     */
    public static void initDialogView(Activity activity, View view) {
        createDialog(activity, view);
    }

    /**
     * Delegates to checkUserAgreementAndPrivacyStatement with the same arguments in the same
     * order.
     */
    public static void handlePayChangeLinkClick(Activity activity, String permissionDescription,
        String payChangePrivacy, String payChangeAgreement, String linkString) {
        checkUserAgreementAndPrivacyStatement(activity, permissionDescription, payChangePrivacy,
            payChangeAgreement, linkString);
    }

    /**
     * paymentNum follows the same 0 privacy, 1 agreement convention as openAgreement, to which
     * this delegates.
     */
    public static void jumpToAgreement(Activity activity, String agreementType, int paymentNum) {
        openAgreement(activity, agreementType, paymentNum);
    }

    /**
     * Formats the no-permission template by resource name; if getString throws NotFoundException,
     * the error is logged and an empty string is returned.
     */
    public static String getDescNoPermission(Activity activity, String wbInternet, String hwLicenseNote,
        String wbAndPrivatePolicyStatement) {
        String desc = "";
        try {
            desc = BaseCommonContext.getContext().getString(
                ResourceUtil.getStringId(activity, "hw_license_desc_1_new"),
                wbInternet, hwLicenseNote, wbAndPrivatePolicyStatement);
        } catch (Resources.NotFoundException ex) {
            LogC.error(TAG, "getDescNoPermission() : NotFoundException");
        }
        return desc;
    }

    /**
     * Formats the permission template with five arguments in the order the template expects; a
     * NotFoundException is logged and yields an empty string.
     */
    public static String getDescWithPermission(Activity activity, String wbInternet, String permission,
        String hwLicenseNote, String wbAndPrivatePolicyStatement, String wbPermissionDescription) {
        String desc = "";
        try {
            desc = BaseCommonContext.getContext().getString(
                ResourceUtil.getStringId(activity, "hw_license_desc_has_permission_new"), wbInternet,
                permission, hwLicenseNote, wbAndPrivatePolicyStatement, wbPermissionDescription);
        } catch (Resources.NotFoundException ex) {
            LogC.error(TAG, "getDescWithPermission() : NotFoundException");
        }
        return desc;
    }

    /**
     * Whether the child mode is on.
     *
     * @param activity activity object
     * @return true if the child mode is on
     */
    public static boolean isChildMode(Activity activity) {
        // A null activity counts as not in child mode.
        if (activity == null) {
            return false;
        }
        // When logged in, the account preference child_mode_on decides, and only in the China
        // region; outside China a logged-in user is never in child mode here.
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            boolean isChina = LicenseCommonUtil.isChinaCountry(activity);
            boolean isChild = AccountPreferences.getInstance(activity)
                    .getBoolean("child_mode_on", false);
            LogC.info(TAG, "isChildMode() isChina = " + isChina + ", isChildCount = " + isChild);
            return isChina && isChild;
        } else if (activity.getContentResolver() != null) {
            // When logged out, the secure setting childmode_status decides: 1 means child mode,
            // and a missing setting reads as 0. A null content resolver also returns false.
            int isChild = Settings.Secure.getInt(activity.getContentResolver(),
                "childmode_status", 0);
            LogC.info(TAG, "isChildMode() childmode_status = " + isChild);
            if (isChild == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the added-services layout's texts, attaches one shared listener to its three switches,
     * loads their saved states into the static fields, then sets the switches from those fields.
     */
    public static void createDialog(Activity context, View view) {
        LogC.info(TAG, "call createDialog() ");
        TextView title = view.findViewById(R.id.permission_instuction_title);
        title.setText(context.getString(R.string.double_click_open_added_services,
            context.getString(R.string.double_click_added_services)));
        TextView subTitle = view.findViewById(R.id.permission_instuction_sub_title);
        subTitle.setText(context.getString(R.string.double_click_dialog_services));
        TextView deferentPersonalizedTitle = view.findViewById(R.id.preference_view_title);
        deferentPersonalizedTitle
            .setText(ResourceUtil.getStringByName("hw_ad_setting_personalized_title"));
        TextView deferentPersonalizedSubTitle = view.findViewById(R.id.preference_view_sub_title);
        deferentPersonalizedSubTitle.setText(
            ResourceUtil.getFormattedStringOrDefault("hw_personalized_recommendations_subtitle", "", ""));
        TextView adTitle = view.findViewById(R.id.ad_view_title);
        adTitle.setText(ResourceUtil.getStringByName("hw_ad_setting_personalized_ad"));
        TextView adSubTitle = view.findViewById(R.id.ad_view_sub_title);
        adSubTitle.setText(ResourceUtil.getStringByName("hw_personalized_ad_subtitle"));
        TextView noticeTitle = view.findViewById(R.id.notice_view_title);
        noticeTitle.setText(ResourceUtil.getStringByName("hw_other_setting_events_offers_notifications"));
        TextView noticeSubTitle = view.findViewById(R.id.notice_view_sub_title);
        noticeSubTitle.setText(
            ResourceUtil.getStringByName("hw_personal_protection_dialog_interaction_discount_content_global"));

        HwSwitch deferentPersonalizedSwitch = view.findViewById(R.id.preference_view_switch);
        HwSwitch adSwitch = view.findViewById(R.id.ad_view_switch);
        HwSwitch noticeSwitch = view.findViewById(R.id.notice_view_switch);
        DialogChangeListener dialogChangeListener = new DialogChangeListener();
        deferentPersonalizedSwitch.setOnCheckedChangeListener(dialogChangeListener);
        adSwitch.setOnCheckedChangeListener(dialogChangeListener);
        noticeSwitch.setOnCheckedChangeListener(dialogChangeListener);

        // Each switch prefers its "_temp" value, written by the added-services confirm button,
        // over the persisted key; a missing value defaults to true.
        boolean hasPermissionRecommendationTemp = UserCenterPreferences.getInstance(context)
                .contains(PERSONAL_RECOMMENDATION_SWITCH_KEY + "_temp");
        boolean hasPermissionAdTemp = UserCenterPreferences.getInstance(context)
                .contains(PERSONAL_AD_SWITCH_KEY + "_temp");
        boolean hasPermissionCheckTemp = UserCenterPreferences.getInstance(context)
                .contains(WELCOME_CHECKBOX_KEY + "_temp");
        if (hasPermissionRecommendationTemp) {
            LicenseUtil.setPersonalRecommendationOn(UserCenterPreferences.getInstance(context)
                .getBoolean(PERSONAL_RECOMMENDATION_SWITCH_KEY + "_temp", true));
        } else {
            LicenseUtil.setPersonalRecommendationOn(UserCenterPreferences.getInstance(context)
                .getBoolean(PERSONAL_RECOMMENDATION_SWITCH_KEY, true));
        }
        if (hasPermissionAdTemp) {
            LicenseUtil.setPersonalAdOn(UserCenterPreferences.getInstance(context)
                .getBoolean(PERSONAL_AD_SWITCH_KEY + "_temp", true));
        } else {
            // Without a "_temp" value, the ad switch reads its state through PersonalDialogUtil
            // instead of UserCenterPreferences.
            LicenseUtil.setPersonalAdOn(PersonalDialogUtil.getAdSwitch(PERSONAL_AD_SWITCH_KEY, true));
        }
        if (hasPermissionCheckTemp) {
            LicenseUtil.setWelcomeCheckboxOn(UserCenterPreferences.getInstance(context)
                .getBoolean(WELCOME_CHECKBOX_KEY + "_temp", true));
        } else {
            LicenseUtil.setWelcomeCheckboxOn(UserCenterPreferences.getInstance(context)
                .getBoolean(WELCOME_CHECKBOX_KEY, true));
        }

        // The listener is attached before setChecked, so a state change here calls
        // DialogChangeListener, which writes back the value just loaded and reports a click to
        // ViewClickInstrumentation.
        deferentPersonalizedSwitch.setChecked(LicenseUtil.isPersonalRecommendationOn());
        adSwitch.setChecked(LicenseUtil.isPersonalAdOn());
        noticeSwitch.setChecked(LicenseUtil.isWelcomeCheckboxOn());
    }

    /**
     * Routes a tap on a pay-change span. Titles are compared in order, privacy then agreement then
     * permission description, so if two of them are the same string, the first match wins.
     */
    public static void checkUserAgreementAndPrivacyStatement(Activity context,
        String permissionDescription,
        String payChangePrivacy,
        String payChangeAgreement,
        String linkString) {
        if (context == null) {
            return;
        }
        // Whether the tap counts as a repeat is decided from this key and 850 ms; the same key is
        // used by the other link handlers, so they throttle one another.
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
            return;
        }
        // payChangePrivacy is dereferenced with equals, unlike the petal handlers, which use the
        // null-tolerant TextUtils.equals.
        if (payChangePrivacy.equals(linkString)) {
            openAgreement(context, "PayChange", 0);
        } else if (payChangeAgreement.equals(linkString)) {
            openAgreement(context, "PayChange", 1);
        } else if (permissionDescription.equals(linkString)) {
            // Uses LicenseCommonUtil's permission dialog, not the
            // createPermissionInstructionDialog defined in this class.
            LicenseUtil.showDialogFragment(context, "insturcion",
                LicenseCommonUtil.createPermissionInstructionDialog(context,
                    com.huawei.base.R.layout.dialog_permission_used_instruction, 4));
        } else {
            LogC.infoWithFlag(TAG, "unlinked string click", false);
        }
    }

    public static boolean isPersonalRecommendationOn() {
        return personalRecommendationOn;
    }

    /**
     * Stores the value and returns it unchanged, so the call can be used as an expression; the
     * other two setters follow the same pattern.
     */
    public static boolean setPersonalRecommendationOn(boolean isChecked) {
        personalRecommendationOn = isChecked;
        return isChecked;
    }

    public static boolean isPersonalAdOn() {
        return personalAdOn;
    }

    public static boolean setPersonalAdOn(boolean isChecked) {
        personalAdOn = isChecked;
        return isChecked;
    }

    public static boolean isWelcomeCheckboxOn() {
        return welcomeCheckboxOn;
    }

    public static boolean setWelcomeCheckboxOn(boolean isChecked) {
        welcomeCheckboxOn = isChecked;
        return isChecked;
    }

    /**
     * Returns a fragment whose content is built lazily in initDialog, when the fragment creates
     * its dialog; the activity is only stored in the lambdas until then.
     */
    public static CommonBaseDialogFragment createPermissionInstructionDialog(final Activity context,
        final int dialogLayoutId, int dialogId) {
        return new CommonBaseDialogFragment(
            new CommonAlertDialogListener() {
                @Override
                public void initDialog(HwDialogInterface dialog,
                    final CommonBaseDialogFragment dialogFragment) {
                    // Zeroes the right and end margins of a custom dialog's content view when its
                    // parent is a LinearLayout; other parent types are left as they are.
                    if (dialog instanceof HwDialogCustom) {
                        View contentView = ((HwDialogCustom) dialog).getContentView();
                        if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams contentParams =
                                (LinearLayout.LayoutParams) contentView.getLayoutParams();
                            contentParams.rightMargin = 0;
                            contentParams.setMarginEnd(0);
                            contentView.setLayoutParams(contentParams);
                        }
                    }
                    dialog.setShowingOnClick(true);
                    View view = LayoutInflater.from(context).inflate(dialogLayoutId, null);
                    HashMap<String, String> permission = WalletPermissionsUtil.getInstance()
                        .buildPresetPermissionMap(BaseCommonContext.getContext());
                    ArrayList<String> permissionTitle =
                        WalletPermissionsUtil.getInstance().getPresetPermissionTitles();
                    // With no preset permissions or no titles, initDialog returns before setting
                    // the content view, title or buttons, leaving a bare dialog.
                    if (permission == null || permission.isEmpty() || ListUtils.isEmpty(
                        permissionTitle)) {
                        LogC.info(TAG, "permission is empty");
                        return;
                    }
                    ViewGroup viewGroup = view.findViewById(com.huawei.base.R.id.permission_list);
                    // The loop runs once per map entry and indexes the title list with the same i,
                    // so the title list must have at least as many entries as the map.
                    int size = permission.size();
                    for (int i = 0; i < size; i++) {
                        View childAt = null;
                        // Rows sit at even child indexes and separators at odd ones. Example with
                        // 3 permissions: rows at 0, 2 and 4 are shown, and the separators at 1 and
                        // 3 are shown by the i 1 and i 2 passes. Indexes past the child count are
                        // skipped.
                        if (i * 2 < viewGroup.getChildCount()) {
                            childAt = viewGroup.getChildAt(i * 2);
                        }
                        // Only a PermissionInstructionView at an even index is filled; any other
                        // view at that position is skipped along with its preceding separator.
                        if (childAt instanceof PermissionInstructionView) {
                            childAt.setVisibility(View.VISIBLE);
                            ((PermissionInstructionView) childAt)
                                .setPermTitleText(
                                    permissionTitle.get(i));
                            ((PermissionInstructionView) childAt)
                                .setPermDescText(
                                    permission.get(permissionTitle.get(i)));
                            // For i 0 there is no preceding separator, so only i of 1 or more
                            // shows index 2i-1.
                            if (i * 2 - 1 > -1) {
                                viewGroup.getChildAt(2 * i - 1).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The app name is wrapped in double quotes and directly followed by the
                    // permission-description text.
                    String app_name = "\"" + context.getString(com.huawei.base.R.string.app_name) + "\""
                        + context.getString(com.huawei.base.R.string.wb_permission_description);
                    TextView title = view.findViewById(com.huawei.base.R.id.permission_instuction_title);
                    title.setText(app_name);
                    TextView subTitle = view.findViewById(com.huawei.base.R.id.permission_instuction_sub_title);
                    // The plural resource depends on the settings path, and the permission count
                    // picks the quantity form and fills it.
                    int pluralsId = CommonUtil.useAndroidSettingPath(context)
                        ? com.huawei.base.R.plurals.wb_permission_notice_num_and_revoke_global
                        : com.huawei.base.R.plurals.wb_permission_notice_num_and_revoke_harmony_global;
                    subTitle.setText(context.getResources().getQuantityString(pluralsId, size,
                        Integer.valueOf(size)));
                    dialog.setCustomContentView(view);
                    dialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
                    // Neither back nor an outside touch cancels the dialog; the back key is
                    // handled by the key listener below.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setPositiveButton(context.getString(com.huawei.base.R.string.wb_ok),
                        (dialogInterface, which) -> {
                            dialogFragment.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                        });
                    dialog.setOnKeyListener(
                        (dialogInterface, keyCode, event) -> {
                            // Reacts only to the key-up of back, where action 1 is
                            // KeyEvent.ACTION_UP; returning true consumes it so the dialog does
                            // not get a second back event.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                && 1 == event.getAction()) {
                                LogC.infoWithFlag(TAG, "showPermissionInstructionDialog key click", false);
                                dialogFragment.dismiss();
                                return true;
                            }
                            return false;
                        });
                }
            });
    }

    /**
     * Returns a fragment for the added-services dialog; initDialog fills the layout through
     * createDialog, so the states shown come from preferences at that moment.
     */
    public static CommonBaseDialogFragment createAddedServicesDialog(final Activity context,
        final int dialogLayoutId) {
        return new CommonBaseDialogFragment(
            new CommonAlertDialogListener() {
                @Override
                public void initDialog(HwDialogInterface dialog,
                    final CommonBaseDialogFragment dialogFragment) {
                    if (dialog instanceof HwDialogCustom) {
                        View contentView = ((HwDialogCustom) dialog).getContentView();
                        if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams contentParams =
                                (LinearLayout.LayoutParams) contentView.getLayoutParams();
                            contentParams.rightMargin = 0;
                            contentParams.setMarginEnd(0);
                            contentView.setLayoutParams(contentParams);
                        }
                    }
                    dialog.setShowingOnClick(true);
                    View view = LayoutInflater.from(context).inflate(dialogLayoutId, null);
                    LicenseUtil.initDialogView(context, view);
                    dialog.setCustomContentView(view);
                    dialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    // Confirm copies the three static states into the "_temp" keys, where
                    // createDialog will read them next time.
                    dialog.setPositiveButton(R.string.dialog_tip_sure,
                        (dialogInterface, which) -> {
                            UserCenterPreferences
                                .getInstance(context)
                                .putBoolean(PERSONAL_RECOMMENDATION_SWITCH_KEY + "_temp",
                                    LicenseUtil.isPersonalRecommendationOn());
                            UserCenterPreferences.getInstance(context)
                                .putBoolean(PERSONAL_AD_SWITCH_KEY + "_temp", LicenseUtil.isPersonalAdOn());
                            UserCenterPreferences.getInstance(context)
                                .putBoolean(WELCOME_CHECKBOX_KEY + "_temp", LicenseUtil.isWelcomeCheckboxOn());
                            dialogFragment.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                        });
                    // Cancel dismisses without saving. The static fields keep any toggled values,
                    // but the next createDialog reloads them from preferences, so cancelled
                    // changes do not reappear in the dialog.
                    dialog.setNegativeButton(context.getString(com.huawei.base.R.string.nfc_cancel),
                        (dialogInterface, which) -> {
                            dialogFragment.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                        });
                    // Back on key-up dismisses the dialog like cancel, without writing the "_temp"
                    // keys.
                    dialog.setOnKeyListener(
                        (dialogInterface, keyCode, event) -> {
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                && 1 == event.getAction()) {
                                LogC.infoWithFlag(TAG, "showPermissionInstructionDialog key click", false);
                                dialogFragment.dismiss();
                                return true;
                            }
                            return false;
                        });
                }
            });
    }

    /**
     * Maps each switch's view id to its static field; switches with other ids change no state but
     * are still reported to the click instrumentation.
     */
    public static class DialogChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Private, so only this class can create the listener, as createDialog does.
         */
        private DialogChangeListener() {
        }

        @HAInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int view = buttonView.getId();
            if (view == R.id.preference_view_switch) {
                LicenseUtil.setPersonalRecommendationOn(isChecked);
            } else if (view == R.id.ad_view_switch) {
                LicenseUtil.setPersonalAdOn(isChecked);
            } else if (view == R.id.notice_view_switch) {
                LicenseUtil.setWelcomeCheckboxOn(isChecked);
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }

    /**
     * paymentNum is 0 for a privacy document and 1 for an agreement, following the callers in this
     * class.
     */
    public static void openAgreement(Activity activity, String agreementType,
        int paymentNum) {
        AgreementJumpUtil.openAgreement(activity, agreementType, paymentNum);
    }

    /**
     * Routes a tap on a Petal Loan span; throttled by the shared double-click key, and compared
     * with TextUtils.equals, so null titles do not throw.
     */
    public static void onPetalLoanLinkClick(Activity activity, String petalLoanPrivacy,
        String petalLoanProtocol,
        String linkString) {
        if (activity == null) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
            return;
        }
        if (TextUtils.equals(petalLoanPrivacy, linkString)) {
            openAgreement(activity, "PetalLoan", 0);
        } else if (TextUtils.equals(petalLoanProtocol, linkString)) {
            openAgreement(activity, "PetalLoan", 1);
        } else {
            LogC.infoWithFlag(TAG, "unlinked string click", false);
        }
    }

    /**
     * Routes a tap on a Petal Pay span; it has no double-click check of its own, and a string
     * matching neither title is only logged.
     */
    public static void onPetalPayLinkClick(Activity activity, String petalPayPrivacy,
        String petalPayProtocol, String linkString) {
        if (activity == null) {
            return;
        }
        if (TextUtils.equals(petalPayPrivacy, linkString)) {
            openAgreement(activity, "PetalPay", 0);
        } else if (TextUtils.equals(petalPayProtocol, linkString)) {
            openAgreement(activity, "PetalPay", 1);
        } else {
            LogC.infoWithFlag(TAG, "unlinked string click", false);
        }
    }

    /**
     * The tapped string is not read, so any span routed here opens the added-services dialog,
     * subject to the shared double-click check.
     */
    public static void onAddedServicesClick(Activity activity, final String linkString) {
        if (activity == null) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
            return;
        }
        LicenseUtil.showDialogFragment(activity, "service_insturcion",
            createAddedServicesDialog(activity, R.layout.dialog_value_added_services));
    }

    /**
     * Both titles are registered as click targets, and a tap matches them in order, privacy first;
     * the activity captured by the lambda is checked for null on each tap.
     */
    public static void setHuaweiCardClickSpan(SpannableString content, int spanColor, Activity activity,
        String privacyPolicy, String userAgreement) {
        SpanUtil.setClickSpans(content, spanColor, linkString -> {
            if (activity == null) {
                return;
            }
            if (privacyPolicy.equals(linkString)) {
                jumpToAgreement(activity, "HuaweiCard", 0);
            } else if (userAgreement.equals(linkString)) {
                jumpToAgreement(activity, "HuaweiCard", 1);
            } else {
                LogC.infoWithFlag(TAG, "unlinked string click", false);
            }
        }, privacyPolicy, userAgreement);
    }

    /**
     * Registers the permission description and both pay-change titles with one handler, which
     * decides on each tap what the tapped string means.
     */
    public static void setPayChangeClickSpan(SpannableString content, int spanColor, Activity activity,
        String wbPermissionDescription, String personalPrivacySettings, String protocolName) {
        SpanUtil
            .setClickSpans(content, spanColor, linkString -> LicenseUtil.handlePayChangeLinkClick(activity,
                    wbPermissionDescription, personalPrivacySettings, protocolName, linkString),
                wbPermissionDescription, personalPrivacySettings, protocolName);
    }

    /**
     * Registers both Petal Loan titles; on each tap the handler compares the tapped string with
     * them.
     */
    public static void setPetalLoanClickSpan(SpannableString content, int spanColor, Activity activity,
        String petalNewLoanPrivacy, String petalConsumptionLoanProtocol) {
        SpanUtil.setClickSpans(content, spanColor, linkString -> onPetalLoanLinkClick(
                activity, petalNewLoanPrivacy, petalConsumptionLoanProtocol, linkString),
            petalNewLoanPrivacy, petalConsumptionLoanProtocol);
    }

    /**
     * Registers both Petal Pay titles with a handler that compares the tapped string with them.
     */
    public static void setPetalPayClickSpan(SpannableString content, int spanColor, Activity activity,
        String petalPayPrivacy, String petalPayProtocol) {
        SpanUtil
            .setClickSpans(content, spanColor, linkString -> onPetalPayLinkClick(activity, petalPayPrivacy,
                    petalPayProtocol, linkString), petalPayPrivacy,
                petalPayProtocol);
    }

    /**
     * Both strings are registered as targets, but the handler ignores which one was tapped.
     */
    public static void setAddedServicesClickSpan(SpannableString content, int spanColor, Activity activity,
        String addedServicesForeground, String userAgreement) {
        SpanUtil
            .setClickSpans(content, spanColor, linkString -> LicenseUtil.onAddedServicesClick(activity, linkString),
                addedServicesForeground, userAgreement);
    }

    /**
     * Opens the matching web page rather than an agreement through AgreementJumpUtil: the protocol
     * title uses openWebPage, the privacy title uses openRegionalWebPage, and both are throttled
     * by the shared double-click key.
     */
    public static void setWalletAgreementClickSpan(SpannableString content, int spanColor, Activity activity,
        String protocolName, String personalPrivacySettings) {
        SpanUtil.setClickSpans(content, spanColor, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String linkString) {
                if (activity == null) {
                    return;
                }
                if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
                    return;
                }
                if (TextUtils.equals(protocolName, linkString)) {
                    WebViewActivityUtil.openWebPage(activity, true, protocolName);
                } else if (TextUtils.equals(personalPrivacySettings, linkString)) {
                    WebViewActivityUtil.openRegionalWebPage(activity, true, personalPrivacySettings);
                } else {
                    LogC.infoWithFlag(TAG, "unlinked string click", false);
                }
            }
        }, protocolName, personalPrivacySettings);
    }
}
