/*
 * Works out which licence region applies to the user and drives the agreement, privacy and
 * permission texts shown before the wallet is used. The country code comes from the logged-in
 * account's service country when it has one, otherwise from the locally fetched country code, and
 * getLicenseSite maps it onto the CN, AALA or ASPIEGEL site. Tapping an agreement link first
 * refreshes the agreement version config, from a per-country cache or through an async query, and
 * then hands off to HandleAgreementClick. The acceptance state is read and written through
 * WalletAgreementUtil, and many alias methods delegate to the same few checks. The permission
 * instruction dialog is filled in by a listener once the dialog fragment initialises it.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.network.NetworkKit;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.agreement.AgreementTypeContants;
import com.huawei.wallet.agreement.AgreementUtils;
import com.huawei.wallet.agreement.AgreementVersionConfigEntity;
import com.huawei.wallet.agreement.QueryAgreementVersionConfigCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.ui.license.PermissionInstructionView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResetTransferOutUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LicenseCommonUtil {
    public static final String TAG = "LicenseCommonUtil";
    /**
     * One key is shared by every agreement span, so a tap on any agreement link within
     * DOUBLE_CLICK_INTERVAL of another is treated as a repeat and ignored.
     */
    public static final String DOUBLE_CLICK_KEY = "license_double_click_group_item";
    /**
     * Repeat-tap window in milliseconds for WalletDoubleClickUtil.isDoubleClick.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 850;
    public static final String COUNTRY_RU = "RU";
    public static final String KEY_ACCEPT_AGREEMENT = "is_accept_agreement";
    public static final String KEY_ACCEPT_BASIC_AGREEMENT = "is_accept_basic_agreement";
    /**
     * Preference key that stores the country code in effect when the agreement was accepted;
     * saveAcceptAgreementCountry writes it and isAcceptAgreementSiteSameWithSP reads it.
     */
    public static final String KEY_ACCEPT_AGREEMENT_COUNTRY = "is_accept_agreement_country";
    public static final String ACTION_START_LICENSE = "com.huawei.wallet.ui.setting.action.START_LICENSE";
    public static final String THIRD_INVOKE_LICENSE_EVENT_ID_KEY = "third_invoke_license_event_id_key";
    /**
     * Country codes that getLicenseSite maps to the ASPIEGEL site and that isAspiegelSite tests
     * against; "CN" is in neither list.
     */
    public static final List<String> ASPIEGEL_COUNTRIES = Arrays.asList("LV", "LU", "LT", "HR", "RO", "HU", "ME", "VC", "MF", "MK", "VA", "DE", "MC", "MD", "DK", "IE", "AT", "US", "IL", "AX", "IM", "UM", "IS", "IT", "BA", "MT", "PT", "AD", "ES", "YK", "NL", "AL", "JE", "EE", "GB", "XK", "CA", "TR", "NO", "FR", "BG", "FO", "SX", "BE", "FI", "CZ", "CY", "SE", "SJ", "SI", "SK", "SM", "PL", "RS", "PM", "CH", "GR", "LI", "GL", "GI", "GG", "CW");
    /**
     * Country codes that getLicenseSite maps to the AALA site; it checks this list before the
     * ASPIEGEL one, so a code found here wins.
     */
    public static final List<String> AALA_COUNTRIES = Arrays.asList("VU", "LY", "VN", "EC", "LS", "LR", "VI", "DZ", "VG", "MG", "DM", "VE", "MH", "DO", "ML", "UZ", "UY", "MA", "DJ", "MV", "MU", "MX", "MW", "MZ", "MY", "MN", "MM", "MP", "MO", "MR", "MQ", "UG", "MS", "NF", "NG", "UA", "NI", "ET", "ER", "EH", "EG", "NA", "TZ", "NC", "TT", "TW", "NE", "TV", "GD", "GE", "NZ", "GF", "GA", "NU", "NR", "NP", "OM", "FK", "FJ", "FM", "WS", "GY", "GW", "GU", "PN", "GT", "GS", "PH", "GQ", "GP", "WF", "PK", "GN", "PE", "GM", "PF", "PG", "PA", "GH", "HK", "ZA", "HN", "RE", "HM", "HT", "ZM", "ZW", "ID", "AS", "AR", "AQ", "IN", "AW", "QA", "IO", "AU", "IQ", "YE", "AZ", "PW", "AG", "PR", "AE", "PS", "AF", "AI", "YT", "AO", "PY", "AM", "AN", "TG", "BW", "TF", "BV", "BY", "JO", "TD", "TK", "BS", "JM", "TJ", "BR", "TH", "BT", "TO", "TN", "TM", "TL", "BZ", "BF", "SV", "SS", "BH", "ST", "BI", "SY", "BB", "SZ", "BD", "BN", "KI", "BO", "KH", "KG", "BQ", "BJ", "KE", "TC", "BL", "BM", "SD", "KP", "SC", "CX", "SH", "CV", "SG", "CU", "KM", "KN", "KW", "SL", "KY", "SN", "KZ", "SO", "SR", "LA", "CI", "LC", "CG", "LB", "RW", "CF", "CC", "CD", "CR", "LK", "CO", "CM", "SA", "CK", "SB", "CL", "IR", COUNTRY_RU, "JP", "KR");

    /**
     * Fills the permission instruction dialog with one row per preset permission, sets its titles,
     * and leaves the OK button or the back key as the only ways to close it.
     */
    static class PermissionInstructionDialogListener extends CommonAlertDialogListener {
        final Activity activity;
        final int layoutId;

        PermissionInstructionDialogListener(Activity activity, int layoutId) {
            this.activity = activity;
            this.layoutId = layoutId;
        }

        /**
         * Dismisses first and then reports the click to the analytics instrumentation with the
         * same dialog and button index.
         */
        @HAInstrumented
        private static void dismissOnClick(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i) {
            commonBaseDialogFragment.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        // Dismisses the dialog when the back key is released.
        private static boolean dismissOnBackKey(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (i != 4 || 1 != keyEvent.getAction()) {
                return false;
            }
            LogC.info(LicenseCommonUtil.TAG, "showPermissionInstructionDialog key click", false);
            commonBaseDialogFragment.dismiss();
            return true;
        }

        @Override
        public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment commonBaseDialogFragment) {
            // Zeroes both the right and the end margin of the custom dialog's content view, so the
            // content is not inset on either side in left-to-right or right-to-left layouts.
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
            // Inflated without a parent, so the layout params from the layout root are dropped
            // until setCustomContentView attaches the view.
            View inflate = LayoutInflater.from(this.activity).inflate(this.layoutId, null);
            HashMap p = WalletPermissionsUtil.getInstance().buildPresetPermissionMap(LicenseCommonUtil.getContext());
            ArrayList<String> q = WalletPermissionsUtil.getInstance().getPresetPermissionTitles();
            // With no preset permissions or no titles, the method returns before
            // setCustomContentView and before the button, key and cancel settings, so none of
            // these are applied.
            if (p == null || p.isEmpty() || ListUtils.isEmpty(q)) {
                LogC.print(LicenseCommonUtil.TAG, "permission is empty");
                return;
            }
            ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.permission_list);
            // The row count comes from the map, the titles list is read at the same indexes, and
            // each description is looked up in the map by its title.
            int size = p.size();
            for (int i = 0; i < size; i++) {
                // Permission items sit at even positions, separated by divider views.
                int i2 = i + i;
                // A row index at or past the child count yields null, so permissions beyond the
                // rows in the layout are skipped rather than added.
                View childAt = i2 < viewGroup.getChildCount() ? viewGroup.getChildAt(i2) : null;
                if (childAt instanceof PermissionInstructionView) {
                    // Rows start hidden in the layout; only rows that receive a permission are
                    // made visible (0 is View.VISIBLE).
                    childAt.setVisibility(0);
                    PermissionInstructionView permissionInstructionView = (PermissionInstructionView) childAt;
                    permissionInstructionView.setPermTitleText(q.get(i));
                    permissionInstructionView.setPermDescText((String) p.get(q.get(i)));
                    // Steps back from the item to the divider before it. For i = 2 the item is
                    // child 4 and child 3 is shown; for i = 0 the index becomes -1 and no divider
                    // is shown.
                    i2--;
                    if (i2 > -1) {
                        viewGroup.getChildAt(i2).setVisibility(0);
                    }
                }
            }
            // Quotes the app name and appends the permission description text, for example
            // "AppName" followed by the description string.
            String str = "\"" + this.activity.getString(R.string.app_name) + "\"" + this.activity.getString(R.string.wb_permission_description);
            TextView textView = (TextView) inflate.findViewById(R.id.permission_instuction_title);
            textView.setText(str);
            TextView textView2 = (TextView) inflate.findViewById(R.id.permission_instuction_sub_title);
            // The plural form is chosen by the permission count, so 1 and 3 permissions can use
            // different wording; HarmonyOS builds use their own plural resource.
            if (!HarmonyOSBuildUtil.isHarmonyOs()) {
                textView2.setText(this.activity.getResources().getQuantityString(R.plurals.wb_permission_notice_num_and_revoke_global, size, new Object[]{Integer.valueOf(size)}));
            } else {
                textView2.setText(this.activity.getResources().getQuantityString(R.plurals.wb_permission_notice_num_and_revoke_harmony_global, size, new Object[]{Integer.valueOf(size)}));
            }
            hwDialogInterface.setCustomContentView(inflate);
            // In elder mode the dialog is told to use its permission-usage-description
            // presentation.
            if (ElderModeUtil.isElderMode()) {
                hwDialogInterface.dealPermissionUsageDescription(true);
            }
            // Neither back-cancel nor touching outside closes the dialog; only the OK button and
            // the key listener below dismiss it.
            hwDialogInterface.setCancelable(false);
            hwDialogInterface.setCanceledOnTouchOutside(false);
            hwDialogInterface.setPositiveButton(this.activity.getString(R.string.wb_ok), (dialogInterface, which) -> dismissOnClick(commonBaseDialogFragment, dialogInterface, which));
            // The listener returns true only for the handled back-key release, so other keys keep
            // their default handling.
            hwDialogInterface.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> dismissOnBackKey(commonBaseDialogFragment, dialogInterface, keyCode, keyEvent));
        }
    }

    /**
     * Receives the agreement version list from the async query, caches it, and resumes the pending
     * agreement click if the activity is still alive.
     */
    static class AgreementVersionConfigCallback implements QueryAgreementVersionConfigCallback {
        final Activity activity;
        final Context context;
        final HandleAgreementClick handleAgreementClick;

        AgreementVersionConfigCallback(Activity activity, Context context, HandleAgreementClick handleAgreementClick) {
            this.activity = activity;
            this.context = context;
            this.handleAgreementClick = handleAgreementClick;
        }

        @Override
        public void onResult(List<VersionInfo> list) {
            ArrayList<AgreementVersionConfigEntity> arrayList = new ArrayList<>();
            // Every cached entry is stamped with the current app version code, tying the cached
            // config to this build.
            int versionCode = PackageUtil.getVersionCode(this.context);
            for (VersionInfo versionInfo : list) {
                arrayList.add(new AgreementVersionConfigEntity(versionInfo, versionCode));
            }
            // The config is saved before the activity check, so the cache is filled even when the
            // user has left the screen by the time the reply arrives.
            AgreementUtils.saveAgreementVersionConfig(arrayList);
            // A finishing or destroyed activity must not start the agreement page; the click is
            // dropped after caching.
            if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
                LogC.warn(LicenseCommonUtil.TAG, "activity is over", false);
                return;
            }
            // Before acceptance, pooled network connections opened for this query are evicted; a
            // failure there is only logged and the click still proceeds.
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                LogC.info(LicenseCommonUtil.TAG, "queryAgreementVersionConfig not accept agreement, clear connection", false);
                try {
                    NetworkKit.getInstance().evictAllConnections();
                } catch (Exception unused) {
                    LogC.error(LicenseCommonUtil.TAG, "queryAgreementVersionConfig evictAllConnections error");
                }
            }
            // A null handler means the query only refreshes the cache.
            if (this.handleAgreementClick != null) {
                this.handleAgreementClick.handleClick();
            }
        }
    }

    /**
     * Thin wrappers that let the anonymous listeners below call the longer-named methods.
     */
    public static void startAfterQueryVersion(Activity activity, HandleAgreementClick handleAgreementClick) {
        startWalletAgreementOrPrivacyActivityAfterQueryVersion(activity, handleAgreementClick);
    }

    public static void queryVersionConfig(Activity activity, String str, HandleAgreementClick handleAgreementClick) {
        queryAgreementVersionConfig(activity, str, handleAgreementClick);
    }

    public static void showDialog(Activity activity, String str, CommonBaseDialogFragment commonBaseDialogFragment) {
        showDialogFragment(activity, str, commonBaseDialogFragment);
    }

    /**
     * Returns the application context held by BaseCommonContext, not an activity context.
     */
    public static Context getContext() {
        return getAppContext();
    }

    /**
     * The four arguments are formatted into the tips string in order; AALA sites get the HK-worded
     * variant of the same template instead of the global one.
     */
    public static String getAgreementAndPrivacyTips(String str, String str2, String str3, String str4) {
        String string = getContext().getString(R.string.hwpay_overseas_usergreement_and_privacy_tips_global, new Object[]{str, str2, str3, str4});
        if (isAalaSite()) {
            string = getContext().getString(R.string.hwpay_overseas_usergreement_and_privacy_tips_hk_global, new Object[]{str, str2, str3, str4});
        }
        return string;
    }

    /**
     * Resets both the basic and the full acceptance flags and marks the intelligent card switch to
     * be reset.
     */
    @Deprecated
    public static void clearAcceptAgreementFlagFromSp() {
        LogC.print(TAG, "clearAcceptAgreementFlagFromSp");
        WalletAgreementUtil.setAcceptBasicAgreement(false);
        WalletAgreementUtil.setAgreementFlag(false);
        IntelligentSwitchCardUtil.setNeedResetSwitchCard(true);
    }

    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Resolves a theme attribute to a color against the activity's theme, returning 0 when the
     * attribute is not set; the TypedArray is recycled because it is pooled.
     */
    public static int getAttrColor(Activity activity, int i) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]{i});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static CommonBaseDialogFragment createPermissionInstructionDialog(Activity activity, int i, int i2) {
        // Builds the dialog fragment around the listener; the listener inflates the given layout
        // only when the fragment initialises the dialog.
        return new CommonBaseDialogFragment(new PermissionInstructionDialogListener(activity, i));
    }

    /**
     * Maps a country code to its licence site: "CN" gives CN, "JP" gives AALA, "DE" gives
     * ASPIEGEL, and any other code, including null or empty, is logged and falls back to CN.
     */
    public static String getLicenseSite(String str) {
        if ("CN".equals(str)) {
            return "CN";
        }
        if (AALA_COUNTRIES.contains(str)) {
            return "AALA";
        }
        if (ASPIEGEL_COUNTRIES.contains(str)) {
            return "ASPIEGEL";
        }
        LogC.debug(TAG, "getLicenseSite error:" + str, false);
        return "CN";
    }

    public static String getServiceCountryCode() {
        return queryServiceCountryCode(getAppContext());
    }

    /**
     * Prefers the logged-in account's service country and falls back to the fetched country code
     * when that is empty. Non-empty results are upper-cased with Locale.US, so "de" becomes "DE";
     * an empty or null result is returned unchanged.
     */
    public static String queryServiceCountryCode(Context context) {
        String c = AccountManager.getInstance().isLogin(context) ? AccountManager.getInstance().getAccountInfo().getServiceCountryCode() : "";
        if (TextUtils.isEmpty(c)) {
            c = FetchAgreementHelper.getCountryCode();
        }
        return !TextUtils.isEmpty(c) ? c.toUpperCase(Locale.US) : c;
    }

    public static String getLocalCountryCode() {
        return queryLocalCountryCode(getAppContext());
    }

    /**
     * Ignores the account entirely and upper-cases the fetched country code the same way.
     */
    public static String queryLocalCountryCode(Context context) {
        String c = FetchAgreementHelper.getCountryCode();
        return !TextUtils.isEmpty(c) ? c.toUpperCase(Locale.US) : c;
    }

    /**
     * Accepted when the stored agreement flag is set, or otherwise when ResetTransferOutUtil
     * reports a reset transfer-out. Any exception from either check is logged and read as not
     * accepted.
     */
    @Deprecated
    public static boolean isAcceptAgreement() {
        LogC.print(TAG, "isAcceptAgreement");
        try {
            if (WalletAgreementUtil.isAgreementAccepted()) {
                return true;
            }
            return ResetTransferOutUtil.isResetTransferOut();
        } catch (IllegalStateException unused) {
            LogC.error(TAG, "isAcceptAgreement: IllegalStateException");
            return false;
        } catch (Exception unused2) {
            LogC.error(TAG, "isAcceptAgreement: Exception");
            return false;
        }
    }

    @Deprecated
    public static boolean isAcceptAgreementForLicense(Context context) {
        LogC.print(TAG, "isAcceptAgreementForLicense");
        boolean o = isAcceptAgreement();
        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(context);
        // A missing preference reads as 0, which never matches 8.
        int noticeVersion = preferences.getInt("huawei_wallet_notice_version", 0);
        return AccountComonUtil.isSkipNoticeVersion() ? o : o && noticeVersion == 8;
    }

    @Deprecated
    public static boolean isAcceptAgreementForProvider(Context context) {
        LogC.print(TAG, "isAcceptAgreementForProvider");
        try {
            return WalletAgreementUtil.isAgreementAccepted();
        } catch (IllegalStateException unused) {
            LogC.error(TAG, "isAcceptAgreementForProvider: IllegalStateException");
            return false;
        } catch (Exception unused2) {
            LogC.error(TAG, "isAcceptAgreementForProvider: Exception");
            return false;
        }
    }

    /**
     * Compares licence sites, not raw codes: a stored "DE" and a current "FR" both map to ASPIEGEL
     * and return true. An empty stored code returns false before any comparison is made.
     */
    public static boolean isAcceptAgreementSiteSameWithSP() {
        String countryCodeSp = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getString(KEY_ACCEPT_AGREEMENT_COUNTRY, "");
        if (TextUtils.isEmpty(countryCodeSp)) {
            LogC.info(TAG, "isAcceptAgreementSiteSameWithSP countryCodeSP isEmpty", false);
            return false;
        }
        // The current code is the account's service country when logged in with a non-empty one,
        // otherwise the local code; the account code is used as the account returns it.
        String m = (!AccountManager.getInstance().isLogin(getAppContext()) || AccountManager.getInstance().getAccountInfo() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) ? getLocalCountryCode() : AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        String siteSp = getLicenseSite(countryCodeSp);
        // An unknown or empty current code maps to CN, so it matches a stored "CN".
        String siteCurrent = getLicenseSite(m);
        LogC.debug(TAG, "isAcceptAgreementSiteSameWithSP countryCodeSP:" + countryCodeSp + ", countryCodeCurrent:" + m, false);
        LogC.debug(TAG, "isAcceptAgreementSiteSameWithSP countryCodeSiteSP:" + siteSp + ", countryCodeSiteCurrent:" + siteCurrent, false);
        return TextUtils.equals(siteSp, siteCurrent);
    }

    @Deprecated
    public static boolean isAcceptBasicAgreement() {
        LogC.print(TAG, "isAcceptBasicAgreement");
        try {
            return WalletAgreementUtil.isAgreementAccepted();
        } catch (IllegalStateException unused) {
            LogC.error(TAG, "isAcceptBasicAgreement: IllegalStateException");
            return false;
        } catch (Exception unused2) {
            LogC.error(TAG, "isAcceptBasicAgreement: Exception");
            return false;
        }
    }

    @Deprecated
    public static boolean isAcceptFullAgreement() {
        LogC.print(TAG, "isAcceptFullAgreement");
        try {
            return WalletAgreementUtil.isAgreementAccepted();
        } catch (IllegalStateException unused) {
            LogC.error(TAG, "isAcceptFullAgreement: IllegalStateException");
            return false;
        } catch (Exception unused2) {
            LogC.error(TAG, "isAcceptFullAgreement: Exception");
            return false;
        }
    }

    /**
     * Picks the account service country when logged in with a non-empty value, otherwise the local
     * code, and tests it against ASPIEGEL_COUNTRIES; unlike getLicenseSite there is no CN
     * fallback, so unknown codes give false.
     */
    public static boolean isAspiegelSite() {
        String m;
        if (AccountManager.getInstance().isLogin(getAppContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) {
            m = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        } else {
            m = getLocalCountryCode();
        }
        return ASPIEGEL_COUNTRIES.contains(m);
    }

    /**
     * Same country choice as isAspiegelSite, but checks the login state with the given context;
     * true only for an exact "CN".
     */
    public static boolean isChinaSite(Context context) {
        String m = (!AccountManager.getInstance().isLogin(context) || AccountManager.getInstance().getAccountInfo() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) ? getLocalCountryCode() : AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        return "CN".equals(m);
    }

    /**
     * Same country choice as isAspiegelSite, tested against AALA_COUNTRIES instead.
     */
    public static boolean isAalaSite() {
        String m;
        if (AccountManager.getInstance().isLogin(getAppContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) {
            m = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        } else {
            m = getLocalCountryCode();
        }
        return AALA_COUNTRIES.contains(m);
    }

    @Deprecated
    public static boolean isAgreementFlagSet() {
        return WalletAgreementUtil.isAgreementAccepted();
    }

    /**
     * Falls back to queryLocalCountryCode with the given context instead of the application
     * context; true only for an exact "RU".
     */
    public static boolean isRussia(Context context) {
        String m = (!AccountManager.getInstance().isLogin(context) || AccountManager.getInstance().getAccountInfo() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) ? queryLocalCountryCode(context) : AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        return LicenseCommonUtil.COUNTRY_RU.equals(m);
    }

    /**
     * The span text doubles as the page title, and -1 selects the theme color.
     */
    public static void setAgreementSpan(SpannableString spannableString, Activity activity, int i, String str) {
        setAgreementClickSpan(spannableString, activity, i, str, str, -1);
    }

    public static void setAgreementSpanWithColor(SpannableString spannableString, Activity activity, int i, String str, int i2) {
        setAgreementClickSpan(spannableString, activity, i, str, str, i2);
    }

    /**
     * Shows str on the link but passes str2 to HandleAgreementClick as the title of the page it
     * opens.
     */
    public static void setAgreementSpanWithTitle(SpannableString spannableString, Activity activity, int i, String str, String str2) {
        setAgreementClickSpan(spannableString, activity, i, str, str2, -1);
    }

    /**
     * Puts one clickable span over str in the text; i is the agreement id handed to
     * HandleAgreementClick, and str2 is the title it receives.
     */
    public static void setAgreementClickSpan(SpannableString spannableString, Activity activity, int i, String str, String str2, int i2) {
        // One handler per span, created now and reused by every tap on that span.
        final HandleAgreementClick handleAgreementClick = new HandleAgreementClick(activity, i, str2);
        final Activity activity2 = activity;
        // A color of -1 means the theme color is used.
        SpanUtil.setClickSpan(spannableString, i2 == -1 ? getAppContext().getResources().getColor(R.color.wallet_revision_theme_color) : i2, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Taps closer together than DOUBLE_CLICK_INTERVAL on any agreement span are
                // dropped so the page is not opened twice.
                if (WalletDoubleClickUtil.isDoubleClick(LicenseCommonUtil.DOUBLE_CLICK_KEY, LicenseCommonUtil.DOUBLE_CLICK_INTERVAL)) {
                    LogC.info(LicenseCommonUtil.TAG, "double click", false);
                    return;
                }
                // Overseas state is refreshed before the online/offline decision so the version
                // query sees the current region.
                OverSeasManager.refreshOverseasState();
                // The version config is fetched first only when the network is connected and the
                // ROM is EMUI; the handler then runs from the query path.
                if (NetworkUtil.isNetworkConnected(activity2.getApplicationContext()) && RomUtil.isEmuiRom()) {
                    LicenseCommonUtil.startAfterQueryVersion(activity2, handleAgreementClick);
                    return;
                }
                // Otherwise the handler is switched to offline mode and runs at once, without
                // fetching the version config.
                handleAgreementClick.setOffline(true);
                handleAgreementClick.handleClick();
            }
        }, str);
    }

    public static void setAppNameText(Activity activity, TextView textView) {
        // Null activity or view makes these setters do nothing; the text itself comes from the
        // application context.
        if (activity != null && textView != null) {
            textView.setText(getContext().getString(R.string.app_name));
        }
    }

    public static void setSloganText(Activity activity, TextView textView) {
        if (activity != null && textView != null) {
            textView.setText(getContext().getString(R.string.hwpay_overseas_slogan_tips));
        }
    }

    public static void setAgreementAndPrivacyText(Activity activity, TextView textView, String str, boolean z) {
        if (activity != null && textView != null) {
            // LocalLinkMovementMethod makes the spans tappable and tints the pressed link with the
            // license click color.
            LocalLinkMovementMethod movementMethod = LocalLinkMovementMethod.getInstance();
            movementMethod.setPressedColor(getContext().getResources().getColor(R.color.wt_license_click_h5));
            textView.setMovementMethod(movementMethod);
            String string = getContext().getString(R.string.wb_internet);
            String string2 = getContext().getString(R.string.huaweipay_license_note1);
            String string3 = getContext().getString(R.string.huawei_overseas_wallet_and_private_policy_statement);
            // str is the second format argument, between the internet label and the two link
            // texts.
            String tips = getAgreementAndPrivacyTips(string, str, string2, string3);
            SpannableString spannableString = new SpannableString(tips);
            // Colors only the internet label, and only when the theme defines a primary text
            // color; 0 means it is not defined and the span is skipped.
            int color = getAttrColor(activity, android.R.attr.textColorPrimary);
            if (color != 0) {
                SpanUtil.setColorSpan(spannableString, color, string);
            }
            SpanUtil.setTextStyleSpan(spannableString, string, string2, string3);
            // Each link carries its own agreement id, 104 for the license note and 10005 for the
            // privacy statement, and its visible text doubles as the page title.
            LicenseCommonUtil.setAgreementSpan(spannableString, activity, 104, string2);
            LicenseCommonUtil.setAgreementSpan(spannableString, activity, 10005, string3);
            textView.setText(spannableString);
        }
    }

    public static void setPermissionTipText(Activity activity, TextView textView, String str, String str2) {
        if (activity != null && textView != null) {
            LocalLinkMovementMethod movementMethod = LocalLinkMovementMethod.getInstance();
            movementMethod.setPressedColor(getContext().getResources().getColor(R.color.wt_license_click_h5));
            textView.setMovementMethod(movementMethod);
            String string = getContext().getString(R.string.wb_permission_description);
            // The tip is formatted from str, the link text str2 and the permission description, in
            // that order, so both clickable texts must appear in the formatted string.
            String string2 = getContext().getString(R.string.hwpay_overseas_permission_emui11_tip_global, new Object[]{str, str2, string});
            SpannableString spannableString = new SpannableString(string2);
            // Both clickable texts get the theme color; what a tap does is decided in
            // setPermissionSpan by which text was tapped.
            setPermissionSpan(spannableString, getContext().getResources().getColor(R.color.wallet_revision_theme_color), activity, string, str2);
            textView.setText(spannableString);
        }
    }

    /**
     * Only BaseActivity and NFCBaseActivity can host the dialog fragment; any other activity gets
     * a log line and nothing is shown.
     */
    public static void showDialogFragment(Activity activity, String str, CommonBaseDialogFragment commonBaseDialogFragment) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogFragment(commonBaseDialogFragment, str);
        } else if (activity instanceof NFCBaseActivity) {
            ((NFCBaseActivity) activity).showDialogFragment(commonBaseDialogFragment, str);
        } else {
            LogC.info(TAG, "showPermissionInstructionDialog is not FragmentActivity", false);
        }
    }

    /**
     * Chooses the country for the version query: the local code by default, or the account's
     * service country when logged in with one.
     */
    public static void startWalletAgreementOrPrivacyActivityAfterQueryVersion(final Activity activity, final HandleAgreementClick handleAgreementClick) {
        LogC.info(TAG, "startWalletAgreementOrPrivacyActivityAfterQueryVersion start", false);
        Application application = activity.getApplication();
        String m = getLocalCountryCode();
        if (AccountManager.getInstance().isLogin(application)) {
            LogC.info(TAG, "startWalletAgreementOrPrivacyActivityAfterQueryVersion use account", false);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            // Logged in but without a service country, the account login is run again; on success
            // its service country is queried, and on error the local code captured beforehand is
            // used.
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.getServiceCountryCode())) {
                final String localCountryCode = m;
                AccountManager.getInstance().login(application, new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int i) {
                        LogC.info(LicenseCommonUtil.TAG, "startWalletAgreementOrPrivacyActivityAfterQueryVersion onLoginError errorCode:" + i, false);
                        LicenseCommonUtil.queryVersionConfig(activity, localCountryCode, handleAgreementClick);
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo info) {
                        LogC.info(LicenseCommonUtil.TAG, "startWalletAgreementOrPrivacyActivityAfterQueryVersion onLoginSuccess", false);
                        LicenseCommonUtil.queryVersionConfig(activity, info.getServiceCountryCode(), handleAgreementClick);
                    }
                });
                // Returns here because the query continues from the login callback.
                return;
            }
            m = accountInfo.getServiceCountryCode();
        }
        queryAgreementVersionConfig(activity, m, handleAgreementClick);
    }

    /**
     * Puts click spans over str2 and str in the text; the tapped text decides what opens.
     */
    public static void setPermissionSpan(SpannableString spannableString, int i, final Activity activity, final String str, final String str2) {
        SpanUtil.setClickSpan(spannableString, i, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String clickedText) {
                // A null activity turns every tap into a no-op.
                if (activity == null) {
                    return;
                }
                if (str.equals(clickedText)) {
                    Activity current = activity;
                    // Tapping the permission description opens the instruction dialog under the
                    // tag "insturcion".
                    LicenseCommonUtil.showDialog(current, "insturcion", LicenseCommonUtil.createPermissionInstructionDialog(current, R.layout.dialog_overseas_permission_instruction_two, 3));
                } else if (str2.equals(clickedText)) {
                    // Tapping the other text opens the link page through WebViewActivityUtil.
                    WebViewActivityUtil.openLinkPage(activity);
                } else {
                    LogC.info(LicenseCommonUtil.TAG, "unlinked string click", false);
                }
            }
        }, str2, str);
    }

    /**
     * If the agreement config for this country is already cached, the click is handled at once on
     * the calling thread. Otherwise the config for all agreement types is queried asynchronously,
     * and the callback caches it and then handles the click.
     */
    public static void queryAgreementVersionConfig(Activity activity, String str, HandleAgreementClick handleAgreementClick) {
        // The application context is given to the async query and to the callback, so it does not
        // hold a second reference to the activity through its context.
        Context application = activity.getApplication();
        LogC.info(TAG, "queryAgreementVersionConfig start", false);
        if (AgreementUtils.isCountryInConfig(str)) {
            LogC.info(TAG, "use cache", false);
            if (handleAgreementClick != null) {
                handleAgreementClick.handleClick();
                return;
            }
            return;
        }
        LogC.info(TAG, "no cache, query from tsm", false);
        AgreementUtils.queryAgreementVersionConfigAsync(application, AgreementTypeContants.getAgreementTypes(), str, new AgreementVersionConfigCallback(activity, application, handleAgreementClick));
    }

    @Deprecated
    public static void saveAcceptAgreementFlagToSp() {
        LogC.print(TAG, "saveAcceptAgreementFlagToSp");
        // Only the full acceptance flag is written here; the basic variant below writes the same
        // flag.
        WalletAgreementUtil.setAcceptAgreement(true);
    }

    @Deprecated
    public static void saveAcceptBasicAgreementFlagToSp() {
        LogC.print(TAG, "saveAcceptBasicAgreementFlagToSp");
        saveAcceptAgreementFlagToSp();
    }

    @Deprecated
    public static void saveRejectAgreementFlagToSp() {
        LogC.print(TAG, "saveRejectAgreementFlagToSp");
        // Clears the agreement flag only, leaving the basic flag and the switch-card reset that
        // clearAcceptAgreementFlagFromSp also performs.
        WalletAgreementUtil.setAgreementFlag(false);
    }

    @Deprecated
    public static void saveRejectBasicAgreementFlagToSp() {
        LogC.print(TAG, "saveRejectBasicAgreementFlagToSp");
        saveRejectAgreementFlagToSp();
    }

    /**
     * Records which country the agreement was accepted under, which
     * isAcceptAgreementSiteSameWithSP later compares against.
     */
    public static void saveAcceptAgreementCountry() {
        if (AccountManager.getInstance().isLogin(getAppContext()) && AccountManager.getInstance().getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) {
            // With an account service country, the code is stored under both keys, and the reboot
            // flag is not touched.
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString(KEY_ACCEPT_AGREEMENT_COUNTRY, AccountManager.getInstance().getAccountInfo().getServiceCountryCode());
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString("agreement_country_code", AccountManager.getInstance().getAccountInfo().getServiceCountryCode());
        } else {
            // Without one, the local code is stored under the accept key only, and the
            // service-country-change reboot flag is cleared.
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString(KEY_ACCEPT_AGREEMENT_COUNTRY, getLocalCountryCode());
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean("is_srv_country_change_reboot", false);
        }
    }

    @Deprecated
    public static void setAgreementSpans(SpannableString spannableString, int i, Activity activity, String str, String str2) {
        setAgreementSpanWithColor(spannableString, activity, 104, str, i);
        setAgreementSpanWithColor(spannableString, activity, 10005, str2, i);
    }

    // The licence state under the names the callers use; each still reads the stored acceptance.

    public static boolean isLicenseAgreed() { return isAcceptAgreement(); }
    public static boolean isLicenseAgreed(Context context) { return isAcceptAgreementForLicense(context); }
    public static boolean isLicenseAccepted() { return isAcceptAgreement(); }
    public static boolean isLicenseAccepted(Context context) { return isAcceptAgreementForLicense(context); }
    public static boolean o() { return isAcceptAgreement(); }
    public static boolean v(Context context) { return isAcceptAgreementForLicense(context); }
    public static boolean isAgreementAccepted() { return isAcceptAgreement(); }
    public static boolean hasAcceptedAgreement() { return isAcceptAgreement(); }
    public static boolean isAgreed() { return isAcceptAgreement(); }
    public static boolean isAgreementAgreed() { return isAcceptAgreement(); }
    public static boolean isAgreeLicense() { return isAcceptAgreement(); }
    public static boolean hasAgreedLicense() { return isAcceptAgreement(); }
    public static boolean isLicenseValid() { return isAcceptAgreement(); }
    public static void saveAcceptAgreementFlag() { saveAcceptAgreementFlagToSp(); }
    public static void acceptAgreement() { saveAcceptAgreementFlagToSp(); }
    public static void clearAcceptAgreementFlag() { clearAcceptAgreementFlagFromSp(); }

    public static boolean isChinaCountry(Context context) { return isChinaSite(context); }
    public static boolean isChinaCountry() { return isChinaSite(getAppContext()); }
    public static boolean isChina(Context context) { return isChinaSite(context); }
    public static boolean isCnSite(Context context) { return isChinaSite(context); }
    public static boolean isChinaServiceArea(Context context) { return isChinaSite(context); }
    public static boolean isChinaRegion() { return isChinaSite(getAppContext()); }
    public static boolean isChinaRegion(Context context) { return isChinaSite(context); }
    public static boolean isAcceptAgreement(Context context) { return isAcceptAgreement(); }
    /**
     * True for any country other than an exact "CN", including an unknown or empty code.
     */
    public static boolean isOversea() { return !isChinaSite(getAppContext()); }
    public static boolean isInEuCountry() { return isAspiegelSite(); }
    public static boolean isEuArea() { return isAspiegelSite(); }
    public static boolean isEuSite() { return isAspiegelSite(); }
    public static boolean isAspigelOperationCenter() { return isAspiegelSite(); }
    public static boolean isInAalaCountry() { return isAalaSite(); }
    public static boolean isRuCountry(Context context) { return isRussia(context); }
    public static boolean isRuSite(Context context) { return isRussia(context); }

    public static String getCountryCode() { return getServiceCountryCode(); }
    public static String getCountryCode(Context context) { return queryServiceCountryCode(context); }
    public static String getServiceCountryCodeFromRom() { return getLocalCountryCode(); }
    /**
     * Upper-cases with Locale.ROOT and turns null into "", so callers never get null from these
     * two.
     */
    public static String getCountryCodeUpper() { return upper(getLocalCountryCode()); }
    public static String getServiceCountryCodeUpper() { return upper(getServiceCountryCode()); }

    /**
     * Null-safe upper-casing; "ru" becomes "RU", and null becomes "".
     */
    private static String upper(String code) {
        return code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    /**
     * Both span setters forward unchanged to setAgreementSpans.
     */
    public static void setLicenseClickSpan(SpannableString spannableString, int color, Activity activity, String licenseNote,
        String privacyStatement) {
        setAgreementSpans(spannableString, color, activity, licenseNote, privacyStatement);
    }

    public static void setLicenseClickSpans(SpannableString spannableString, int color, Activity activity, String licenseNote,
        String privacyStatement) {
        setAgreementSpans(spannableString, color, activity, licenseNote, privacyStatement);
    }

    // The agreement state under the names callers ask for; each stays false (limited) until the
    // user has accepted.
    public static boolean needCheckLicense() { return !isAcceptAgreement(); }
    /**
     * Uses the stored flag only, so it can stay true while needCheckLicense is false, namely when
     * acceptance comes solely from the reset-transfer fallback.
     */
    public static boolean isLicenseLimited() { return !isAcceptFullAgreement(); }
    public static boolean isNeedShowCard(Context context) { return isAcceptAgreement(); }
    public static boolean isPrivacySettingEnabled(Activity activity) { return isAcceptAgreement(); }

    public static void notifyAgreementChanged() {
        // Only logs the current acceptance state; nothing is notified beyond the log line.
        LogC.info(TAG, "agreement state changed, accepted: " + isAcceptAgreement());
    }

    /**
     * Bancomat cards are offered where the supported businesses include Bancomat; the add-card page
     * then words its texts for them.
     */
    public static boolean isBancomatLicense() {
        return com.huawei.wallet.logic.supportbusiness.SupportBusinessManager.getInstance(getAppContext()).isBancomatSupported();
    }
}
