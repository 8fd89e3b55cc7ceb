/*
 * Static helpers that build URLs for agreement, privacy, help and support-bank pages and open them
 * in the app's web-view activities. Most page openers share one path: take a base URL from
 * CfgUrlProperties, append country and language with appendCountryAndLanguage, then optionally
 * append an agreement version (and branch id) with appendAgreementVersionInfo, and finally start
 * PrivacyAndUserAgreementWebViewActivity. Local variants instead point at an HTML file unzipped
 * from assets into Un7zUtil's unzip directory. Action strings are mapped to a title resource
 * (getActionTitleRes then getHelpTitleRes) and to a URL (getUriForAction then
 * getBalanceOrAccessUri then getHelpUriForAction), with each stage handing unmatched actions to
 * the next. The action strings must be kept identical across these chains.
 */
package com.huawei.pay.ui.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.Un7zUtil;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletSystemInfoDicManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.agreement.AgreementUtils;
import com.huawei.wallet.agreement.AgreementVersionConfigEntity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.OverseasBankCardJsInterface;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.JsAccessWhiteListSpUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivityUtil
{
    public static final String logTag = "WebViewActivityUtil";
    
    /**
     * Asset name handed to Un7zUtil.unzipAsset; the local-path builders also hard-code the same
     * "privacy_policy" folder name in the file paths they check.
     */
    public static final String PRIVACY_POLICY_DIR = "privacy_policy";
    public static final String UNIONPAY_ACTION = "com.huawei.pay.intent.action.UNIONPAY";
    /**
     * Launch-flag value meaning "add no intent flags", passed to the activity start helpers.
     */
    public static final int NO_FLAGS = 0;
    public static final int MODE_FLAG_ONE = 1;
    
    public static void openDiAgreementPage(Activity actvity, String title){

        // The tag is joined with "&" because appendCountryAndLanguage has already opened the query
        // string with "?country=...".
        String urlOnly = appendCountryAndLanguage(CfgUrlProperties.getDiContentUrl(actvity.getApplicationContext()))
                + "&contenttag=di";
        PrivacyAndUserAgreementWebViewActivity.start(actvity, urlOnly, title, NO_FLAGS);
    }

    public static void openPolicyPageL(Activity actvity){
        PrivacyAndUserAgreementWebViewActivity.start(actvity, appendCountryAndLanguage(CfgUrlProperties.getPolicyUrl(actvity.getApplicationContext())));
    }

    public static void openPolicyPageM(Activity actvity)
    {
        PrivacyAndUserAgreementWebViewActivity.start(actvity, appendCountryAndLanguage(CfgUrlProperties.getPolicyNoticeUrl(actvity.getApplicationContext())));
    }

    public static void openPolicyPageQ(Activity actvity)
    {
        PrivacyAndUserAgreementWebViewActivity.start(actvity, appendCountryAndLanguage(CfgUrlProperties.getPolicyStatementUrl(actvity.getApplicationContext())));
    }

    public static void openPolicyPageR(Activity actvity)
    {
        PrivacyAndUserAgreementWebViewActivity.start(actvity, appendCountryAndLanguage(CfgUrlProperties.getPolicyTermsUrl(actvity.getApplicationContext())));
    }

    /**
     * launcher wallet web view
     * @param context activity or application
     * @param url the url to be loaded
     * @param title the title
     */
    public static void openWebViewWithTitle(@NonNull Context context, @NonNull String url,
            @Nullable String title) {
        // Generic web-view launch: the URL is normalised by CommonUtil.formatUrl, back navigation
        // is allowed, sharing is off and a hint is shown before a third-party H5 page opens.
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(CommonUtil.formatUrl(url));
        data.setCanGoBack(true);
        data.setTitle(title);
        data.setShareEnable(false);
        data.setShowHintWhenOpenThirdH5(true);
        WalletWebViewActivity.launchWalletWebView(context, data);
    }

    /**
     * Get data for agreement web pages
     *
     * @param activity activity
     * @param title title
     */
    public static void openAgreementPage(Activity activity, String title){
        // Unlike the policy pages, this URL gets no country, language or version parameters.
        String urlOnly = CfgUrlProperties.getAgreementUrl(activity.getApplicationContext());
        PrivacyAndUserAgreementWebViewActivity.start(activity, urlOnly, title, NO_FLAGS);
    }
    public static void openWebViewNoTitle(Activity activity)
    {
        openWebPageWithTitle(activity, "");
    }

    public static void openWebPageWithTitle(Activity activity, String title)
    {
        openWebPage(activity, false, title);
    }

    public static void openWebPageForResult(Activity activity, boolean flag, int requestCode)
    {
        startWebPageForResult(activity, flag, "", requestCode);
    }

    /**
     * 打开web页，并设置url
     *
     * @param activity 上下文的activity
     * @param flag 是否设置为本地页面
     * @param title 在Browser跳转时候使用的标题
     */
    public static void openWebPage(Activity activity, boolean flag, String title)
    {
        // flag true loads the bundled local terms file; false loads the server user agreement with
        // country, language and version appended.
        String url = "";
        if (flag)
        {
            url = "file:///" + getTermsLocalPath();
        }
        else
        {
            url = appendCountryAndLanguage(CfgUrlProperties.getUserAgreementUrl(activity.getApplicationContext()));
            // Service-agreement devices look up version config type 10371, all others type 104;
            // both append version and branch id.
            if (PhoneDeviceUtil.isServiceAgreementDevice())
            {
                url = appendAgreementVersion(url, 10371);
            } else
            {
                url = appendAgreementVersion(url, 104);
            }
        }

        // Local pages are launched with NEW_TASK | SINGLE_TOP; remote pages with no flags. The
        // flag is also forwarded so the activity knows the page is local.
        PrivacyAndUserAgreementWebViewActivity.startWithLocalFlag(activity,
                url,
                title,
                flag ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0,
                flag);
    }

    /**
     * Same URL logic as openWebPage, but started through startWebViewActivityWithStyle with a
     * request code so the caller gets a result back.
     */
    public static void startWebPageForResult(Activity activity, boolean flag, String title, int requestCode){
        String url = "";
        if (flag)
        {
            url = "file:///" + getTermsLocalPath();
        }
        else
        {
            url = appendCountryAndLanguage(CfgUrlProperties.getUserAgreementUrl(activity.getApplicationContext()));
            if (PhoneDeviceUtil.isServiceAgreementDevice())
            {
                url = appendAgreementVersion(url, 10371);
            } else
            {
                url = appendAgreementVersion(url, 104);
            }
        }

        PrivacyAndUserAgreementWebViewActivity.startWebViewActivityWithStyle(activity,
                url,
                title,
                flag ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0,
                flag,
                requestCode);
    }

    /**
     * 打开web页，并设置version的版本
     *
     * @param activity 上下文的activity
     * @param title 在Browser跳转时候使用的标题
     */
    public static void openPageWithVersionZ(Activity activity, String title)
    {
        String urlOnly = appendCountryAndLanguage(CfgUrlProperties.getVersionedAgreementUrl(activity.getApplicationContext()));

        // needBranchId is false, so only "&version=..." is added; if no config exists for type
        // 10005 and the country, the URL is returned unchanged.
        urlOnly = appendAgreementVersionInfo(urlOnly, 10005, false);

        PrivacyAndUserAgreementWebViewActivity.start(activity,
                urlOnly,
                title,
                NO_FLAGS);
    }

    public static void openPageO(Activity activity){
        // The configured URL is opened exactly as stored, with no query parameters and no title.
        String urlOnly = CfgUrlProperties.getDirectPolicyUrl(activity.getApplicationContext());
        PrivacyAndUserAgreementWebViewActivity.start(activity, urlOnly);
    }

    public static void openPageN(Activity activity){
        String urlOnly = CfgUrlProperties.getDirectAgreementUrl(activity.getApplicationContext());
        PrivacyAndUserAgreementWebViewActivity.start(activity, urlOnly);
    }

    public static void openPayAgreement(Activity context)
    {
        // Chooses the Chinese or English agreement URI from the system-info dictionary according
        // to the context's locale; the title comes from a string resource.
        String uriStr = getPayAgreementUri(Util.isChineseLocale(context));
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(uriStr);
        data.setTitle(context.getString(R.string.huawei_pay_agreement));
        data.setShowBackArrow(true);
        WalletWebViewActivity.launchWalletWebView(context, data);
    }

    /** The "where can it be used" link of the location and notification settings: the default regional page. */
    public static void openWhereCanUsePage(Activity activity){
        openDefaultWebPage(activity);
    }

    /** The personal-information summary of the privacy statement, under the given title. */
    public static void openPrivacySummary(Activity activity, String title){
        PrivacyAndUserAgreementWebViewActivity.start(activity,
                appendCountryAndLanguage(CfgUrlProperties.getPolicyNoticeUrl(activity.getApplicationContext())),
                title, NO_FLAGS);
    }

    /** The privacy statement linked from the overseas permission tip. */
    public static void openLinkPage(Activity activity){
        openPolicyPageL(activity);
    }

    /**
     * Opens the remote privacy statement (flag false) with an empty title.
     */
    public static void openDefaultWebPage(Activity activity){
        openWebPageWithFlag(activity, false);
    }

    public static void openWebPageWithFlag(Activity activity, boolean flag){
        openRegionalWebPage(activity, flag, "");
    }

    public static void openRegionalWebPageForResult(Activity activity, boolean flag, final int requestCode){
        startRegionalWebPageForResult(activity, flag, "", requestCode);
    }

    /**
     * Local mode shows the unzipped privacy statement file; remote mode picks the service privacy
     * URL on service-agreement devices and the regular one otherwise.
     */
    public static void openRegionalWebPage(Activity activity, boolean flag, String title){
        String url = "";
        if (flag)
        {
            url = "file:///" + getPrivacyPolicyLocalPath();
        }
        else
        {
            url = appendCountryAndLanguage(PhoneDeviceUtil.isServiceAgreementDevice()
                    ? CfgUrlProperties.getServicePrivacyStatementUrl(activity.getApplicationContext())
                    : CfgUrlProperties.getPrivacyStatementUrl(activity.getApplicationContext()));
            // Version type follows the same device check as the base URL: 10371 for
            // service-agreement devices, 10005 otherwise.
            if (PhoneDeviceUtil.isServiceAgreementDevice())
            {
                url = appendAgreementVersion(url, 10371);
            }
            else
            {
                url = appendAgreementVersion(url, 10005);
            }

        }
        PrivacyAndUserAgreementWebViewActivity.startWithLocalFlag(activity,
                url,
                title,
                flag ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0,
                flag);
    }

    /**
     * startRegionalWebPage
     *
     * @param activity activity
     * @param flag flag
     * @param title title
     * @param requestCode requestCode
     */
    public static void startRegionalWebPageForResult(Activity activity, boolean flag, String title, int requestCode){
        String url = "";
        if (flag)
        {
            url = "file:///" + getPrivacyPolicyLocalPath();
        }
        else
        {
            // This for-result path always takes getPrivacyStatementUrl as its base, even on
            // service-agreement devices, while the version type still switches on the device
            // check.
            url = appendCountryAndLanguage(CfgUrlProperties.getPrivacyStatementUrl(activity.getApplicationContext()));
            if (PhoneDeviceUtil.isServiceAgreementDevice())
            {
                url = appendAgreementVersion(url, 10371);
            } else
            {
                url = appendAgreementVersion(url, 10005);
            }

        }
        PrivacyAndUserAgreementWebViewActivity.startWebViewActivityWithStyle(activity,
                url,
                title,
                flag ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0,
                flag,
                requestCode);
    }

    /**
     * Shortcut that always includes the branch id.
     */
    public static String appendAgreementVersion(String url, int type)
    {
        return appendAgreementVersionInfo(url, type, true);
    }

    public static String appendAgreementVersionInfo(String url, int type, boolean needBranchId)
    {
        // The config is found by type plus the current license country code, so the same type can
        // yield different versions per country.
        AgreementVersionConfigEntity agreementVersionConfigEntity =
                AgreementUtils.findAgreementVersionConfig(type, LicenseCommonUtil.getCountryCode());

        // A missing config leaves the URL untouched, and the page then opens without version
        // parameters.
        if (agreementVersionConfigEntity == null)
        {
            LogC.info(logTag, "appendAgreementVersionInfo nothing", false);
            return url;
        }
        LogC.info(logTag,
                "appendAgreementVersionInfo version:" + agreementVersionConfigEntity.getVersion() + " ,branchid:"
                        + agreementVersionConfigEntity.getBranchId(),
                false);
        // Both branches only append "&..." pairs, so the URL must already carry a query string.
        // Example: version 3, branch 7 turns "...&language=x" into
        // "...&language=x&version=3&branchid=7".
        if (needBranchId)
        {
            url = url + "&version=" + agreementVersionConfigEntity.getVersion()
                    + "&branchid=" + agreementVersionConfigEntity.getBranchId();
        }
        else
        {
            url = url + "&version=" + agreementVersionConfigEntity.getVersion();
        }
        return url;
    }

    public static String appendCountryAndLanguage(String url)
    {
        url = url + "?country=" + LicenseCommonUtil.getCountryCode()
                + "&language=" + LanguageUtil.getFullLanguage();
        LogC.info(logTag, "appendCountryCodeAndLanguage getFullLanguage():" + LanguageUtil.getFullLanguage(), false);
        return url;
    }

    /**
     * get application context
     *
     * @return application Context
     */
    public static Context getAppContext()
    {
        // Every dictionary and resource lookup in this class goes through this shared base
        // context.
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * get the user guide url
     *
     * @return user guide url
     */
    public static String getGuideUrl()
    {
        WalletSystemInfoDicManager systemInfoManager =
                WalletSystemInfoDicManager.getInstance(getAppContext());
        // The guide URL is read from the key "HwpayGuideUrlNew_cn" whatever the current locale.
        String guide = systemInfoManager.getValue("HwpayGuideUrlNew_cn");
        return guide;
    }

    /**
     * get action title string resource id
     *
     * @param action action to do
     * @return action title string resource id
     */
    public static int getActionTitleRes(String action)
    {
        // Handles the payment-specific actions first and passes everything else to
        // getHelpTitleRes, which returns -1 when nothing matches.
        if ("action_yeepay_support_banklist".equals(action))
        {
            return R.string.huaweipay_cardType_support_title;
        }
        if ("action_hcoin_explain".equals(action))
        {
            return R.string.huaweipay_hcoin_explain;
        }
        if ("action_hcoin_recharge_card_explain".equals(action))
        {
            return R.string.huaweipay_hcion_recharge_card_explain;
        }
        if ("action_account_real_name_explain".equals(action))
        {
            return R.string.account_real_name_explain;
        }
        if ("action_code_scan_payment_explain".equals(action))
        {
            return R.string.title_code_scan_payment;
        }
        if ("com.huawei.webview.action.QRCODE.RESULT".equals(action))
        {
            return R.string.qrcode_result_show_title;
        }
        if ("action_balance_explain".equals(action)){
            return R.string.paytype_balance;
        }
        return getHelpTitleRes(action);
    }

    /**
     * get the huawei pay privacy policy local path
     *
     * @return the huawei pay privacy policy local path
     */
    public static String getPrivacyPolicyLocalPath()
    {
        // The file name carries the language and region, for example
        // "privacy_policy/privacy_statement_en_GB.htm" for language en and region GB.
        String htmlPath = "privacy_policy" + File.separator + "privacy_statement_" + LanguageUtil.getLanguageAndRegion()
                + ".htm";

        Context appContext = getAppContext().getApplicationContext();

        // Unzips the asset bundle only when the localized file is missing, so later calls reuse
        // the files already extracted.
        if (!new File(Un7zUtil.getUnzipDir(appContext) + File.separator + htmlPath).exists())
        {
            Un7zUtil.unzipAsset(appContext, PRIVACY_POLICY_DIR);
        }

        // If the localized file is still absent after unzipping, the en_GB statement is returned;
        // that fallback file's existence is not checked.
        if (!new File(Un7zUtil.getUnzipDir(appContext) + File.separator + htmlPath).exists())
        {
            return Un7zUtil.getUnzipDir(appContext) + File.separator + "privacy_policy" + File.separator
                    + "privacy_statement_en_GB.htm";
        }

        return Un7zUtil.getUnzipDir(appContext) + File.separator + htmlPath;
    }

    /**
     * get wallet terms local path
     *
     * @return wallet terms local path
     */
    public static String getTermsLocalPath()
    {
        String htmlPath = "privacy_policy" + File.separator + "terms_"
                + LanguageUtil.getLanguageAndRegion() + ".htm";

        Context appContext = getAppContext().getApplicationContext();

        // The root is computed once and reused for the existence checks and for the returned
        // paths.
        String rootPath = Un7zUtil.getUnzipDir(appContext) + File.separator;

        // Same unzip-on-miss and en_GB fallback sequence as getPrivacyPolicyLocalPath, but for the
        // terms file.
        if (!new File(rootPath + htmlPath).exists())
        {
            Un7zUtil.unzipAsset(appContext, PRIVACY_POLICY_DIR);
        }

        if (!new File(rootPath + htmlPath).exists())
        {
            return rootPath + "privacy_policy" + File.separator + "terms_en_GB.htm";
        }

        return rootPath + htmlPath;
    }

    /**
     * get help action string resource
     *
     * @param action action to do
     * @return help action string resource
     */
    public static int getHelpTitleRes(String action)
    {
        // Both the support-access action and the receipt-scan action share resource ids with other
        // lookups here.
        if ("com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_ACCESS".equals(action))
        {
            return R.string.input_num_support_access;
        }

        if ("com.huawei.wallet.action.HUAWEI_PAY__ACCESS_INSTRUCTIONS".equals(action))
        {
            return R.string.nfc_accesscard_use_protocol2;
        }

        if ("com.huawei.wallet.action.HUAWEI_PAY_WORKCARD_INSTRUCTIONS".equals(action))
        {
            return R.string.nfc_workcard_use_protocol;
        }

        if ("com.huawei.wallet.action_scan_receipt_qrcode".equals(action))
        {
            return R.string.qrcode_result_show_title;
        }

        if ("com.huawei.wallet.action.HCOIN_HELP".equals(action)
                || "com.huawei.wallet.action.HCOIN_HELP_ALL".equals(action))
        {
            return R.string.huaweipay_hcion_help;
        }

        if ("com.huawei.wallet.action.HCOIN_HELP_CARD".equals(action))
        {
            return R.string.huaweipay_hcion_card_help;
        }

        if ("com.huawei.wallet.action.HCOIN_SUPPORT_APP_DETAILS".equals(action))
        {
            return R.string.hwpay_mbe_card_link_info;
        }

        if ("com.huawei.wallet.action.online.customerservice".equals(action))
        {
            return R.string.hw_purse;
        }
        // -1 marks "no title"; resolveTitle loads a resource only for ids greater than zero.
        return -1;
    }

    /**
     * create js interface list
     *
     * @return js interface list
     */
    public static List<BaseJSInterface> createJsInterfaces()
    {
        // The returned list is newly built on each call and holds a single bank-card interface.
        List<BaseJSInterface> jsInterfaces = new ArrayList<>();
        OverseasBankCardJsInterface interface2 =
                new OverseasBankCardJsInterface();
        jsInterfaces.add(interface2);
        return jsInterfaces;
    }

    /**
     * Pay agreement address
     *
     * @param isChinese bolean value
     * @return pay agreement address
     */
    public static String getPayAgreementUri(boolean isChinese)
    {
        // Both locales read from the system-info dictionary; the result may be null or empty if
        // the key is not configured.
        if (isChinese)
        {
            return WalletSystemInfoDicManager.getInstance(getAppContext()).getValue("PayAgreementUri_cn");
        }
        return WalletSystemInfoDicManager.getInstance(getAppContext()).getValue("PayAgreementUri_en");
    }

    /**
     * get support bank url
     *
     * @return support bank url
     */
    public static String getSupportBankUrl()
    {
        String supportBankUrl = "";

        // Before OOBE finishes, the dedicated OOBE key is used and the empty-value check below is
        // skipped.
        if (!Util.isOobeFinished())
        {
            supportBankUrl = WalletSystemInfoDicManager.getInstance(getAppContext()).getValue("HuaweiPaySupBank_oobe_cn");
        }else
        {
            if (AccountComonUtil.isConvergenceAccount())
            {
                supportBankUrl = WalletSystemInfoDicManager.getInstance(getAppContext()).getValue("HuaweiPaySupBankConvergence");
            }else
            {
                supportBankUrl = WalletSystemInfoDicManager.getInstance(getAppContext()).getValue("HuaweiPaySupBank");
            }
            // An empty URL shows a connection-failed toast and returns "" only for non-convergence
            // accounts; a convergence account keeps going and gets the parameters added to the
            // empty value.
            if (TextUtils.isEmpty(supportBankUrl) && !AccountComonUtil.isConvergenceAccount()) {
                ToastManager.show(BaseCommonContext.getInstance().getContext(), R.string.error_connection_failed);
                return "";
            }
        }
        // Adds country, language and client version code through CommonUtil.addUrlParam.
        supportBankUrl = CommonUtil.addUrlParam(supportBankUrl, "country", LicenseCommonUtil.getCountryCode());
        supportBankUrl = CommonUtil.addUrlParam(supportBankUrl, "language", CommonUtil.getLanguageCode());
        return CommonUtil.addUrlParam(supportBankUrl, "clientVersion", String.valueOf(PackageUtil.getVersionCode(BaseCommonContext.getAppContext())));
    }

    /**
     * get support tab bank Uri
     *
     * @param isChinese boolean value
     * @return support tab bank Uri
     */
    public static String getSupportTabBankUri(boolean isChinese)
    {
        if (isChinese)
        {
            // The suffix "_10205" is part of the key as stored; both locales default to "".
            return getConfigStringOrDefault("SupportTabBankUri_cn_10205", "");
        }
        return getConfigStringOrDefault("SupportTabBankUri_en_10205", "");
    }

    /**
     * The title comes from the action's string resource when one is mapped; a non-empty "title"
     * extra in the bundle overrides it.
     */
    public static String resolveTitle(String action, Bundle extra)
    {
        int titleRes = getActionTitleRes(action);
        String title = "";
        // Ids of 0 or -1 are skipped, so unmapped actions give "" unless the bundle supplies a
        // title.
        if (titleRes > 0)
        {
            title = BaseCommonContext.getInstance().getContext().getString(titleRes);
        }
        if (extra != null)
        {
            String paramTitle = extra.getString("title");
            if (!TextUtils.isEmpty(paramTitle))
            {
                title = paramTitle;
            }
        }
        return title;
    }

    public static String getUriForAction(String action)
    {
        LogC.info(logTag, "setWebViewUri action = " + action, false);
        // Only the support-bank-list action uses the locale flag; the other lookups ignore it.
        boolean isChinese = Util.isChineseLocale(BaseCommonContext.getInstance().getContext());
        if ("action_yeepay_support_banklist".equals(action))
        {
            return getSupportTabBankUri(isChinese);
        }
        if ("com.huawei.nfc.carrera.action.NFC_USER_GUIDE".equals(action))
        {
            return getGuideUrl();
        }
        if ("action_hcoin_explain".equals(action))
        {
            return getConfigStringOrDefault("AccountAndFingerprintUrlNew", "");
        }
        if ("action_hcoin_recharge_card_explain".equals(action))
        {
            return getConfigStringOrDefault("onLinePayUrlNew", "");
        }
        if ("action_account_real_name_explain".equals(action))
        {
            return getConfigStringOrDefault("HcionAndBalanceUrlNew", "");
        }
        if ("action_code_scan_payment_explain".equals(action))
        {
            return getConfigStringOrDefault("codeScanPaymentExplain", "");
        }
        // Unmatched actions pass to the balance/access lookup and then to the help lookup, which
        // ends with "".
        return getBalanceOrAccessUri(action);
    }

    public static String getBalanceOrAccessUri(String action)
    {
        if ("action_balance_explain".equals(action)){
            return getConfigStringOrDefault("BalanceExp_cn", "");
        }
        if ("com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_ACCESS".equals(action))
        {
            // Reads through WalletSystemInfoDicManager, while the two instruction actions below
            // read through SystemInfoUtil.
            return getDicUrl("HuaweiPaySupAccess_cn");
        }
        if ("com.huawei.wallet.action.HUAWEI_PAY__ACCESS_INSTRUCTIONS".equals(action))
        {
            return SystemInfoUtil.getDic("HuaweiPayAccessIns_cn");
        }
        if ("com.huawei.wallet.action.HUAWEI_PAY_WORKCARD_INSTRUCTIONS".equals(action))
        {
            return SystemInfoUtil.getDic("HuaweiPayWorkcardIns_cn");
        }
        return getHelpUriForAction(action);
    }

    public static String getHelpUriForAction(String action){
        Context context = BaseCommonContext.getInstance().getContext();
        if ("com.huawei.wallet.action.HCOIN_HELP".equals(action))
        {
            // Adds "?langType=" plus the context's locale code to the dictionary URL; if the
            // dictionary value is null, the result begins with "null".
            return getDicUrl("HcoinHelp_cn") + "?langType=" + Util.getLocaleCode(context);
        }
        if ("com.huawei.wallet.action.HCOIN_HELP_CARD".equals(action))
        {
            return getDicUrl("HcoinHelpCard_cn") + "?langType=" + Util.getLocaleCode(context);
        }
        if ("com.huawei.wallet.action.HCOIN_HELP_ALL".equals(action))
        {
            return getConfigStringOrDefault("HcoinHelpAll_cn", "") + "?langType=" + Util.getLocaleCode(context);
        }
        if ("com.huawei.wallet.action.HCOIN_SUPPORT_APP_DETAILS".equals(action))
        {
            return getConfigStringOrDefault("HcoinSupportAppDetail_cn", "") + "?langType=" + Util
                    .getLocaleCode(context);
        }
        if ("com.huawei.wallet.action.BUS_CARD_HELP".equals(action))
        {
            return getDicUrl("HelpAndBusCardService");
        }
        if ("com.huawei.wallet.action.BANK_CARD_HELP".equals(action))
        {
            return getDicUrl("HelpAndBankCardService");
        }
        if ("com.huawei.wallet.action.online.customerservice".equals(action))
        {
            return getDicUrl("OnlineCustomerService");
        }

        // Unknown actions and null get an empty URL.
        return "";
    }

    public static String getConfigStringOrDefault(String key, String defaultValue)
    {
        String result = SystemInfoUtil.getDic(key);
        // TextUtils.isEmpty treats null and "" alike, so either one returns the default.
        if (!TextUtils.isEmpty(result))
        {
            return result;
        }
        return defaultValue;
    }

    public static String getDicUrl(String key)
    {
        // Unlike getConfigStringOrDefault, this applies no default and returns whatever the
        // dictionary manager gives.
        return WalletSystemInfoDicManager.getInstance(getAppContext()).getValue(key);
    }

    /**
     * Reads "frontUrl" and "tn" from the intercepted URL and passes them on to the balance payment
     * activity. A null context or an empty URL returns without doing anything.
     */
    public static void handleUnionPayUrl(Activity context, String url) {
        LogC.info(logTag, "WebView shouldOverrideUrlLoading shouldReLoadMethod invokeUnionPay.", true);
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogC.info(logTag, "WebView shouldOverrideUrlLoading shouldReLoadMethod invokeUnionPay url is empty.", true);
            return;
        }
        Uri content = Uri.parse(url);
        String frontUrl = "";
        String tn = "";
        // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs; in
        // that case both values stay "" and the activity is still started.
        try{
            frontUrl = content.getQueryParameter("frontUrl");
            tn = content.getQueryParameter("tn");
        }catch (UnsupportedOperationException e){
            LogC.error(logTag, "WebView shouldOverrideUrlLoading shouldReLoadMethod invokeUnionPay UnsupportedOperationException.", false);
        }

        // encrypt tn
        String encryptTn = ParamsEncryptUtil.encrypt(tn);
        Intent intent = new Intent();
        // Explicit component, so the intent goes only to that activity in the wallet package.
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.ui.balance.UnionPayActivity");
        intent.setAction(UNIONPAY_ACTION);
        intent.putExtra("frontUrl", frontUrl);
        intent.putExtra("tn", encryptTn);
        // A missing target activity is logged, not thrown.
        try
        {
            SafeStartActivityUtil.startActivity(context, intent);
        }catch (ActivityNotFoundException e){
            LogC.error(logTag, "UNIONPAY ActivityNotFoundException ActivityNotFoundException", false);
        }
    }

    /**
     * Returns true for exactly seven actions: five from the list plus the NFC user-guide and
     * bank-card-help checks. A null action gives false.
     */
    public static boolean isGuideAction(String action){
        List<String> guideActions = new ArrayList<>();
        guideActions.add("com.huawei.wallet.action.HCOIN_HELP");
        guideActions.add("com.huawei.wallet.action.HCOIN_HELP_CARD");
        guideActions.add("com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_ACCESS");
        guideActions.add("com.huawei.wallet.action.BUS_CARD_HELP");
        guideActions.add("com.huawei.wallet.action.online.customerservice");
        if (guideActions.contains(action)){
            return true;
        }
        if ("com.huawei.nfc.carrera.action.NFC_USER_GUIDE".equals(action)){
            return true;
        }
        if ("com.huawei.wallet.action.BANK_CARD_HELP".equals(action)){
            return true;
        }
        return false;
    }

    /**
     * Calls WidgetBuilder.isEmui50() but discards its result, and returns false for every action.
     */
    public static boolean checkEmui50Support(String action){
        WidgetBuilder.isEmui50();
        return false;
    }

    public static void openBusinessLicensePage(Activity activity, String title)
    {
        String dynamicBusinessLicenseList = JsAccessWhiteListSpUtil.getWhiteList("JS_bridge_getBusinessLicense");
        // An empty cached whitelist triggers one refresh and one re-read; if it is still empty,
        // nothing is opened.
        if (TextUtils.isEmpty(dynamicBusinessLicenseList))
        {
            JSWhiteListUtil.refreshWhiteList(false, false);
            dynamicBusinessLicenseList = JsAccessWhiteListSpUtil.getWhiteList("JS_bridge_getBusinessLicense");
            if (TextUtils.isEmpty(dynamicBusinessLicenseList))
            {
                LogC.e(logTag, "no js white list cache for JS_bridge_getBusinessLicense");
                return;
            }
        }
        try
        {
            Gson gson = new Gson();
            // The cached value must be a JSON array of strings; malformed JSON is caught below and
            // only logged.
            List<String> businessLicenseWhiteList = gson.fromJson(dynamicBusinessLicenseList, new TypeToken<List<String>>()
            {
            }.getType());
            if (ListUtils.isEmpty(businessLicenseWhiteList))
            {
                LogC.e(logTag, "no js white list cache for JS_bridge_getBusinessLicense");
                return;
            }
            // Only the first whitelist entry is used as the license page URL.
            String url = businessLicenseWhiteList.get(0);
            PrivacyAndUserAgreementWebViewActivity.start(activity, url, title, NO_FLAGS);
        } catch (JsonSyntaxException e)
        {
            LogC.error(logTag, "startBusinessLicenseWebViewActivity JsonSyntaxException", false);
        } catch (Exception e)
        {
            LogC.e(logTag, "startBusinessLicenseWebViewActivity error");
        }
    }

    public static void openBusinessLicensePageAsync(Activity activity, String title)
    {
        // Runs openBusinessLicensePage on a pool thread, so its whitelist refresh and JSON parsing
        // stay off the caller's thread.
        ThreadPoolFactory.execute(10010, logTag, "startBusinessLicenseWebViewActivity", (WalletRunnable) () -> openBusinessLicensePage(activity, title));
    }

    /** The wallet privacy statement, from the server. */
    public static void startWalletPrivacyPolicyPage(Activity activity) {
        openDefaultWebPage(activity);
    }

    public static void startWalletPrivacy(Activity activity) {
        openDefaultWebPage(activity);
    }

    public static void openPrivacyPolicy(Activity activity) {
        openDefaultWebPage(activity);
    }

    /** The privacy statement; local shows the copy unzipped on the device. The mode is not read. */
    public static void openPrivacyWebPage(Activity activity, boolean local, int mode) {
        openRegionalWebPage(activity, local, "");
    }

    /**
     * Plain alias of getConfigStringOrDefault.
     */
    public static String getUrlByKey(String key, String defaultValue) {
        return getConfigStringOrDefault(key, defaultValue);
    }

    /**
     * Same behaviour as getUrlByKey.
     */
    public static String getUrlFromDicByKey(String key, String defaultValue) {
        return getConfigStringOrDefault(key, defaultValue);
    }
}
