/*
 * Builds the license and privacy consent text for a TextView and makes the agreement titles inside
 * it clickable. setLicenseTextWithTips picks a format string from several flags: agreement tips,
 * whether the pay feature is enabled, child account, third-party phone, child mode and whether
 * preset permissions exist. It then wraps the result in a SpannableString, colors and styles parts
 * of it, and attaches click spans. The four span setters route a clicked title to the agreement
 * service by key and index. The permission text instead opens the permission instruction dialog
 * built by createPermissionInstructionDialog. All click paths share one double-click key, so a
 * burst of clicks across different spans is filtered together.
 */
package com.huawei.wallet.ui.setting.about;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.business.financialapi.api.IFinancialAgreementService;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.license.PermissionInstructionView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LicenseUtil {
    public static final String LOG_TAG = "LicenseCommonUtil";

    public static final int LICENSE_REQUEST_CODE = 31;

    /**
     * Maps a clicked span text to an agreement index: a match with title0 opens index 0, a match
     * with title1 opens index 1, and anything else is only logged. TextUtils.equals treats two
     * nulls as equal. If title0 and title1 hold the same string, index 0 always wins because
     * title0 is checked first.
     */
    public static void onPetalLoanClick(Activity activity, String title0, String title1, String clickedText) {
        if (activity == null) {
            return;
        }
        // This key is shared by every license span handler in this class, so a click that follows
        // any earlier license click inside the 850 ms window is dropped, even if it lands on a
        // different agreement.
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850)) {
            return;
        }
        if (TextUtils.equals(title0, clickedText)) {
            launchAgreement(activity, "PetalLoan", 0);
        } else if (TextUtils.equals(title1, clickedText)) {
            launchAgreement(activity, "PetalLoan", 1);
        } else {
            LogC.print("LicenseCommonUtil", "unlinked string click", false);
        }
    }

    /**
     * Same routing as onPetalLoanClick, but under the pay agreement key.
     */
    public static void onPetalPayClick(Activity activity, String title0, String title1, String clickedText) {
        if (activity == null) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850)) {
            return;
        }
        if (TextUtils.equals(title0, clickedText)) {
            launchAgreement(activity, "PetalPay", 0);
        } else if (TextUtils.equals(title1, clickedText)) {
            launchAgreement(activity, "PetalPay", 1);
        } else {
            LogC.print("LicenseCommonUtil", "unlinked string click", false);
        }
    }

    /**
     * The same two titles are given to SpanUtil as the texts to mark and captured by the lambda as
     * the texts to compare against. A span's clicked text therefore matches one of them exactly.
     */
    public static void setPetalLoanSpan(SpannableString spannableString, int color, Activity activity, String title0, String title1) {
        SpanUtil.setClickSpan(spannableString, color,
                clickedText -> onPetalLoanClick(activity, title0, title1, clickedText), title0, title1);
    }

    public static void setPetalPaySpan(SpannableString spannableString, int color, Activity activity, String title0, String title1) {
        SpanUtil.setClickSpan(spannableString, color,
                clickedText -> onPetalPayClick(activity, title0, title1, clickedText), title0, title1);
    }

    /**
     * Unlike the lambda-based setters, this listener calls title0.equals and title1.equals
     * directly, so both titles must be non-null when a click arrives. The call then goes through
     * openAgreement, which only forwards to launchAgreement.
     */
    public static void setHuaweiCardSpan(SpannableString spannableString, int color, Activity activity, String title0, String title1) {
        SpanUtil.setClickSpan(spannableString, color, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String clickedText) {
                if (activity == null) {
                    return;
                }
                if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850)) {
                    return;
                }
                if (title0.equals(clickedText)) {
                    LicenseUtil.openAgreement(activity, "HuaweiCard", 0);
                } else if (title1.equals(clickedText)) {
                    LicenseUtil.openAgreement(activity, "HuaweiCard", 1);
                } else {
                    LogC.print("LicenseCommonUtil", "unlinked string click", false);
                }
            }
        }, title0, title1);
    }

    /**
     * Marks three texts: the permission description and both pay-change titles. A click on the
     * permission text does not open an agreement. It shows the permission instruction dialog
     * through showDialogFragment, using the fragment tag exactly as written.
     */
    public static void setPayChangeSpan(SpannableString spannableString, int color, Activity activity, String permissionText, String title0, String title1) {
        SpanUtil.setClickSpan(spannableString, color, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String clickedText) {
                if (activity == null) {
                    return;
                }
                if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850)) {
                    return;
                }
                if (title0.equals(clickedText)) {
                    LicenseUtil.openAgreement(activity, "PayChange", 0);
                } else if (title1.equals(clickedText)) {
                    LicenseUtil.openAgreement(activity, "PayChange", 1);
                } else if (permissionText.equals(clickedText)) {
                    Activity host = activity;
                    LicenseUtil.showDialogFragment(host, "insturcion", LicenseUtil.createPermissionInstructionDialog(host, com.huawei.base.R.layout.dialog_permission_used_instruction));
                } else {
                    LogC.print("LicenseCommonUtil", "unlinked string click", false);
                }
            }
        }, permissionText, title0, title1);
    }

    /**
     * Delegates to isChildMode with no extra logic.
     */
    public static boolean e(Context context) {
        return isChildMode(context);
    }

    /**
     * Basic service mode: the user took the basic service in the license dialog, which leaves the
     * full agreement not accepted (LicenseDialogFragment.agreeBasicAgreement).
     */
    public static boolean isBasicServiceMode(Context context) {
        return !LicenseCommonUtil.isLicenseAgreed(context);
    }

    /**
     * A second alias of isChildMode; all three names return the same result for the same context.
     */
    public static boolean isChildMode2(Context context) {
        return isChildMode(context);
    }

    /**
     * Uses one of two sources, never both. When an account is logged in, the result needs
     * LicenseCommonUtil.isChina and the stored "child_mode_on" preference to be true together; the
     * system setting is not read. When no account is logged in, only the secure setting
     * "childmode_status" counts, and it must equal 1. A missing setting defaults to 0, which gives
     * false. Example: logged in, preference true, isChina false gives false, even if the system
     * setting is 1.
     */
    public static boolean isChildMode(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        if (AccountManager.getInstance().isLogin(context)) {
            boolean isChina = LicenseCommonUtil.isChina(context);
            boolean isChildCount = AccountPreferences.getInstance(context).getBoolean("child_mode_on", Boolean.FALSE);
            LogC.info("LicenseCommonUtil", "isChildMode() isChina = " + isChina + ", isChildCount = " + isChildCount);
            if (isChina && isChildCount) {
                result = true;
            }
            return result;
        }
        int childModeStatus = Settings.Secure.getInt(context.getContentResolver(), "childmode_status", 0);
        LogC.info("LicenseCommonUtil", "isChildMode() childmode_status = " + childModeStatus);
        if (childModeStatus == 1) {
            result = true;
        }
        return result;
    }

    /**
     * Fetches the financial agreement service on every call and passes the key and index through
     * unchanged; openAgreement below is an alias for this method.
     */
    public static void launchAgreement(Activity activity, String str, int i) {
        FinancialServiceModuleUtil.getFinancialAgreementService().openAgreement(activity, str, i);
    }

    public static void openAgreement(Activity activity, String str, int i) {
        launchAgreement(activity, str, i);
    }

    /**
     * Only the two activity base classes used here can host the fragment. Any other activity type,
     * null included, only logs, and the dialog is not shown.
     */
    public static void showDialogFragment(Activity activity, String str, CommonBaseDialogFragment commonBaseDialogFragment) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogFragment(commonBaseDialogFragment, str);
        } else if (activity instanceof NFCBaseActivity) {
            ((NFCBaseActivity) activity).showDialogFragment(commonBaseDialogFragment, str);
        } else {
            LogC.print("LicenseCommonUtil", "showPermissionInstructionDialog is not FragmentActivity", false);
        }
    }

    /**
     * The listener fills in the dialog content only when initDialog runs, so the permission data
     * is read when the dialog is built on screen, not when this factory is called.
     */
    public static CommonBaseDialogFragment createPermissionInstructionDialog(Activity activity, int layoutId) {
        return new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @HAInstrumented
            private static void dismissDialog(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                commonBaseDialogFragment.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }

            private static boolean handleBackKey(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Android defines 4 as KeyEvent.KEYCODE_BACK and 1 as ACTION_UP. Only the release
                // of the back key is consumed: it dismisses both layers and returns true. Every
                // other key returns false and passes through.
                if (keyCode != 4 || 1 != keyEvent.getAction()) {
                    return false;
                }
                LogC.print("LicenseCommonUtil", "showPermissionInstructionDialog key click", false);
                dialogInterface.dismiss();
                commonBaseDialogFragment.dismiss();
                return true;
            }

            @Override
            public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment commonBaseDialogFragment) {
                // When the content view uses LinearLayout params, its right and end margins are
                // cleared so the custom content can reach the right edge.
                if (hwDialogInterface instanceof HwDialogCustom) {
                    View contentView = ((HwDialogCustom) hwDialogInterface).getContentView();
                    if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        layoutParams.rightMargin = 0;
                        layoutParams.setMarginEnd(0);
                        contentView.setLayoutParams(layoutParams);
                    }
                }
                hwDialogInterface.setShowingOnClick(true);
                View inflate = LayoutInflater.from(activity).inflate(layoutId, (ViewGroup) null);
                HashMap permissionMap = WalletPermissionsUtil.getInstance().buildPresetPermissionMap(BaseCommonContext.getContext());
                ArrayList<String> permissionList = WalletPermissionsUtil.getInstance().getPresetPermissionTitles();
                // If either permission source is empty, this returns before the custom content,
                // the cancel flags, the OK button and the key listener are applied. The dialog
                // then appears without any of them.
                if (permissionMap == null || permissionMap.isEmpty() || ListUtils.isEmpty(permissionList)) {
                    LogC.info("LicenseCommonUtil", "permission is empty ");
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.permission_list);
                // The row count comes from the map, but titles come from the list by the same
                // index. Each description is then looked up in the map by that title, so the list
                // and the map must describe the same permissions.
                int size = permissionMap.size();
                // Permission items sit at even child indexes, each preceded by a separator view.
                for (int i = 0; i < size; i++) {
                    int itemIndex = i * 2;
                    // The bounds check makes a layout with fewer rows skip the extra permissions
                    // instead of failing. Children that are not PermissionInstructionView are left
                    // hidden.
                    View childAt = itemIndex < viewGroup.getChildCount() ? viewGroup.getChildAt(itemIndex) : null;
                    if (childAt instanceof PermissionInstructionView) {
                        childAt.setVisibility(0);
                        PermissionInstructionView permissionInstructionView = (PermissionInstructionView) childAt;
                        permissionInstructionView.setPermTitleText(permissionList.get(i));
                        permissionInstructionView.setPermDescText((String) permissionMap.get(permissionList.get(i)));
                        // For size 3, items at child indexes 0, 2 and 4 become visible, along with
                        // separators at 1 and 3. The first item has no separator because its index
                        // minus one is -1.
                        int separatorIndex = itemIndex - 1;
                        if (separatorIndex > -1) {
                            viewGroup.getChildAt(separatorIndex).setVisibility(0);
                        }
                    }
                }
                // The app name is wrapped in ASCII double quotes before the description. For the
                // Uyghur locale "ug", the quotes are dropped and a single space joins the two
                // strings.
                String title = "\"" + activity.getString(com.huawei.base.R.string.app_name) + "\"" + activity.getString(com.huawei.base.R.string.wb_permission_description);
                if ("ug".equals(Locale.getDefault().getLanguage())) {
                    title = activity.getString(com.huawei.base.R.string.app_name) + " " + activity.getString(com.huawei.base.R.string.wb_permission_description);
                }
                ((TextView) inflate.findViewById(com.huawei.base.R.id.permission_instuction_title)).setText(title);
                TextView textView = (TextView) inflate.findViewById(com.huawei.base.R.id.permission_instuction_sub_title);
                // Picks the plural resource by system type. The permission count is used both to
                // select the plural form and as its formatted number.
                int pluralsId = com.huawei.base.R.plurals.wb_permission_notice_num_and_revoke_global;
                if (!CommonUtil.isEmuiSystem(activity)) {
                    pluralsId = com.huawei.base.R.plurals.wb_permission_notice_num_and_revoke_harmony_global;
                }
                textView.setText(activity.getResources().getQuantityString(pluralsId, size, Integer.valueOf(size)));
                hwDialogInterface.setCustomContentView(inflate);
                // Cancel and outside touches are both disabled, so the only ways out are the OK
                // button and a back-key release. Both dismiss the dialog and the fragment.
                hwDialogInterface.setCancelable(false);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setPositiveButton(activity.getString(com.huawei.base.R.string.wb_ok),
                        (dialogInterface, which) -> dismissDialog(commonBaseDialogFragment, dialogInterface, which));
                hwDialogInterface.setOnKeyListener(
                        (dialogInterface, keyCode, keyEvent) -> handleBackKey(commonBaseDialogFragment, dialogInterface, keyCode, keyEvent));
            }
        }, true);
    }

    /**
     * Entry point with defaults: no alternate color and no agreement tips.
     */
    public static void setLicenseText(Activity activity, TextView textView, String str) {
        setLicenseTextWithColor(activity, textView, str, false);
    }

    public static void setLicenseTextWithColor(Activity activity, TextView textView, String str, boolean useHonorColor) {
        setLicenseTextWithTips(activity, textView, str, useHonorColor, false);
    }

    /**
     * Does nothing when the activity or the text view is null. The movement method is what lets
     * the ClickableSpans added below receive taps; without it the titles render but do not react.
     * The pressed color tints a span while it is touched.
     */
    public static void setLicenseTextWithTips(Activity activity, TextView textView, String str, boolean useHonorColor, boolean showAgreementTips) {
        if (activity != null && textView != null) {
            LocalLinkMovementMethod localLinkMovementMethod = new LocalLinkMovementMethod();
            localLinkMovementMethod.setPressedColor(BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
            textView.setMovementMethod(localLinkMovementMethod);
            String internetText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_internet);
            String permissionNames = WalletPermissionsUtil.getInstance().getPresetPermissionDescription(BaseCommonContext.getContext());
            String licenseNote = BaseCommonContext.getContext().getString(com.huawei.base.R.string.huaweipay_license_note1);
            String privacyStatement = BaseCommonContext.getContext().getString(com.huawei.base.R.string.huawei_wallet_and_private_policy_statement);
            String permissionDescription = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_permission_description);
            String licenseDesc = BaseCommonContext.getContext().getString(R.string.hw_license_desc_2_has_sms);
            // On a third-party phone the description text is swapped. That changes both the
            // template argument and the string later searched for color spans.
            if (PhoneDeviceUtil.isThirdPartyPhone()) {
                licenseDesc = BaseCommonContext.getContext().getString(R.string.hw_license_desc_for_3th_phone);
            }
            String agreeText = BaseCommonContext.getContext().getString(R.string.licese_dialog_agree);
            IFinancialAgreementService financialAgreementService = FinancialServiceModuleUtil.getFinancialAgreementService();
            // Both titles of all four agreement groups are fetched up front. Each title serves
            // twice: as a format argument and as the search string for its spans, so a title only
            // becomes clickable where the chosen template contains it verbatim.
            String huaweiCardTitle1 = financialAgreementService.getAgreementContent(activity, "HuaweiCard", 1);
            String huaweiCardTitle0 = financialAgreementService.getAgreementContent(activity, "HuaweiCard", 0);
            String payChangeTitle1 = financialAgreementService.getAgreementContent(activity, "PayChange", 1);
            String payChangeTitle0 = financialAgreementService.getAgreementContent(activity, "PayChange", 0);
            String petalPayTitle1 = financialAgreementService.getAgreementContent(activity, "PetalPay", 1);
            String petalPayTitle0 = financialAgreementService.getAgreementContent(activity, "PetalPay", 0);
            String petalLoanTitle1 = financialAgreementService.getAgreementContent(activity, "PetalLoan", 1);
            String petalLoanTitle0 = financialAgreementService.getAgreementContent(activity, "PetalLoan", 0);
            // Decides between the permission-aware templates and the plain ones, and whether the
            // permission names get a color span.
            boolean hasPermission = !StringUtil.isEmpty(permissionNames);
            String licenseText;
            // With tips on, the eight-argument template is the base. It is replaced by the
            // ten-argument one when the pay feature is enabled, and a child account or third-party
            // phone then overrides that. Example: tips on, pay enabled, no child account,
            // third-party phone gives the four-argument template with the card titles, discarding
            // the ten-argument text.
            if (showAgreementTips) {
                licenseText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new5, licenseNote, payChangeTitle0, huaweiCardTitle0, petalLoanTitle0, privacyStatement, payChangeTitle1, huaweiCardTitle1, petalLoanTitle1);
                boolean petalPaySupported = Router.getRouterPetalPayManager(activity).isPetalPayEnabled(activity);
                if (petalPaySupported) {
                    licenseText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new6, licenseNote, payChangeTitle0, huaweiCardTitle0, petalPayTitle0, petalLoanTitle0, privacyStatement, payChangeTitle1, huaweiCardTitle1, petalPayTitle1, petalLoanTitle1);
                }
                boolean childAccount = AccountComonUtil.isChildAccount();
                // Child-account checks come before the third-party-phone check, so a child account
                // on a third-party phone still gets a child-account template.
                if (petalPaySupported && childAccount) {
                    licenseText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new2, licenseNote, petalPayTitle0, petalPayTitle1, privacyStatement);
                } else if (!petalPaySupported && childAccount) {
                    licenseText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_usergreement_and_privacy_tips_child_account, licenseNote, privacyStatement);
                } else if (PhoneDeviceUtil.isThirdPartyPhone()) {
                    licenseText = BaseCommonContext.getContext().getString(com.huawei.base.R.string.wb_usergreement_and_privacy_tips_new2, licenseNote, huaweiCardTitle0, huaweiCardTitle1, privacyStatement);
                }
            } else if (PhoneDeviceUtil.isThirdPartyPhone()) {
                licenseText = BaseCommonContext.getContext().getString(R.string.hw_license_desc_thirdparty_phone, internetText, licenseDesc, privacyStatement, agreeText, licenseNote);
            } else if (isChildMode(activity)) {
                licenseText = hasPermission ? BaseCommonContext.getContext().getString(R.string.hw_license_desc_3_has_permission_new, internetText, permissionNames, licenseNote, privacyStatement, permissionDescription) : BaseCommonContext.getContext().getString(R.string.hw_license_desc_3_new, internetText, licenseNote, privacyStatement);
            } else {
                licenseText = hasPermission ? BaseCommonContext.getContext().getString(R.string.hw_license_desc_has_permission_new, internetText, permissionNames, licenseNote, privacyStatement, permissionDescription) : BaseCommonContext.getContext().getString(R.string.hw_license_desc_1_new, internetText, licenseNote, privacyStatement);
            }
            SpannableString spannableString = new SpannableString(licenseText);
            int primaryColor = LicenseCommonUtil.getAttrColor(activity, 16842806);
            // A resolved color of 0 is treated as unavailable, and the color spans are skipped
            // entirely; the text keeps its default color for those parts.
            if (primaryColor != 0) {
                if (hasPermission) {
                    SpanUtil.setColorSpan(spannableString, primaryColor, internetText, permissionNames, licenseDesc, agreeText);
                } else {
                    SpanUtil.setColorSpan(spannableString, primaryColor, internetText, licenseDesc, agreeText);
                }
            }
            // Text styles are applied before the click spans. The agreement titles get the same
            // styling as the internet text, whichever template was chosen.
            SpanUtil.setTextStyle(spannableString, internetText);
            SpanUtil.setTextStyle(spannableString, huaweiCardTitle1, huaweiCardTitle0, payChangeTitle0, payChangeTitle1, petalPayTitle1, petalPayTitle0, petalLoanTitle1, petalLoanTitle0);
            int color = BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
            int clickColor = WidgetBuilder.isHonor() && useHonorColor
                    ? BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color) : color;
            // Click spans are set for every agreement group whatever template was picked. Each
            // listener compares taps against the exact title strings captured here, which are the
            // same strings used to find the span ranges.
            LicenseCommonUtil.setLicenseClickSpan(spannableString, clickColor, activity, licenseNote, privacyStatement);
            setPayChangeSpan(spannableString, clickColor, activity, permissionDescription, payChangeTitle0, payChangeTitle1);
            setHuaweiCardSpan(spannableString, clickColor, activity, huaweiCardTitle0, huaweiCardTitle1);
            setPetalPaySpan(spannableString, clickColor, activity, petalPayTitle0, petalPayTitle1);
            setPetalLoanSpan(spannableString, clickColor, activity, petalLoanTitle0, petalLoanTitle1);
            // Assigned last so the view receives the string only after all color, style and click
            // spans have been added.
            textView.setText(spannableString);
        }
    }
}
