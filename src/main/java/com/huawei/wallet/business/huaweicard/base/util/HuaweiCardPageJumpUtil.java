/*
 * Opens every page of the card business: a singleton builds intents and web-view settings and
 * starts the target screen from the caller's activity. Native screens get a SafeIntent with extras
 * and, where the caller needs an answer, a request code that comes back to the caller's
 * onActivityResult. H5 pages get a WalletWebViewIntentData holding the URL, JS bridges, a
 * HwcCommonUrlIntercept for the bank id and a leave-page hint, and WalletWebViewActivity then
 * opens it. The wallet home tab and account pages are reached by explicit component or deep link
 * instead. State shared across calls is the customToast field and the is_from_third extra, which
 * is copied from screen to screen.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.BindCardAddInfo;
import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.model.ResultPageInput;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardJsInterface;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardResultPageActivity;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardShareInterface;
import com.huawei.wallet.business.huaweicard.base.view.HwcCommonUrlIntercept;
import com.huawei.wallet.business.huaweicard.function.card.ui.HuaweiCardAddCardActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.ui.CardCancellationActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.ui.CardLifeCycleActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.ui.CardLostActiveActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.ui.CardLostActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.ui.SendMessgeInfoActivity;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AuthAnalysisActivity;
import com.huawei.wallet.business.huaweicard.function.detail.entity.Extension;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardAgreementActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMsgManagerActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardRenewIdCardActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardSecurityActivity;
import com.huawei.wallet.business.huaweicard.function.detail.view.CarPaymentWebViewActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityActivateActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityApplyActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityApplyActivityNew;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityApplySubmittSuccessActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityManagementActivity;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntitySendMessgeActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.AssessmentStatusActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialCouponDetialActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialCouponDetialNewActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancingRepaymentResultActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.AgreementReadTime;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.service.BindCardLiteByCoinService;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardResultActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardVerifyActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.ReadAgreementActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.ActiveResultActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.ActiveStepActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.BankCardOcrActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.BindCardLoadActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EntityAddressEditActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.FaceDetectActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NewInputInformActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OldUserEntityCardApplyActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OldUserOpenCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardCheckedActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardFailActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardProcessActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardResultActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.SilentCustomInfoConfirmActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.SilentCustomerVerifyActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaUserInfo;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.AutoRepaymentUpgradeActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BindCardAddActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BindCardDetailActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BindCardListActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.CommonResultActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.NewBindCardAddSuccessActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.ProRepayAutoRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayDateModifyActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayInstalmentActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayInstalmentConfirmResultActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayInstalmentManageActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepaySettingActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.servicenotice.manager.NoticeManager;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.OpenSubCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardManagementActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.ui.WithdrawalSuccessPageActivity;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public final class HuaweiCardPageJumpUtil {
    /**
     * Monitor for the double-checked creation in getInstance. An empty array is enough, since only
     * its identity is used for synchronization.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "HuaweiCardPageJumpUtil";

    public static final String ACTION_WALLET_HOME = "com.huawei.wallet.intent.action.WALLET_HOME";

    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    /**
     * Request code for bill pages. jumpToRepay and jumpToRepayInstalment pass the literal 1001,
     * the same value, so callers can match either result against this constant.
     */
    public static final int REQUEST_CODE_BILL = 1001;

    /**
     * Lazily created shared instance. It is volatile so a thread that sees a non-null reference
     * outside the lock also sees a fully built object.
     */
    public static volatile HuaweiCardPageJumpUtil instance;

    /**
     * Last leave-page hint built by buildCustomToast. It is shared by all callers of the singleton
     * and is overwritten on each call that has an activity.
     */
    public String customToast;

    /**
     * Static entry for the user agreement; the URL comes from the wallet config, not from the card
     * dictionary that getUserAgreementUrl reads. When useOriginalUrl is true the configured URL is
     * opened as is; otherwise country and language are appended first.
     */
    public static void openUserAgreementPage(Activity activity) {
        String titleUrl = CfgUrlProperties.getUserAgreementUrl(activity.getApplicationContext());
        String targetUrl = PhoneDeviceUtil.useOriginalUrl() ? titleUrl : WebViewActivityUtil.appendCountryAndLanguage(titleUrl);
        PrivacyAndUserAgreementWebViewActivity.start(activity, targetUrl,
                activity.getString(R.string.wb_user_agreement_short), 0);
    }

    /**
     * Same choice as openUserAgreementPage but from the agreement base URL. The version query is
     * added only on the appended branch, so with useOriginalUrl true appVersion is dropped. The
     * title is empty, so the page header shows no fixed text.
     */
    public static void openUserAgreementPageWithVersion(Activity activity, String appVersion) {
        String titleUrl = CfgUrlProperties.getAgreementBaseUrl(activity.getApplicationContext());
        String targetUrl =
                PhoneDeviceUtil.useOriginalUrl() ? titleUrl
                        : WebViewActivityUtil.appendCountryAndLanguage(titleUrl) + "&version=" + appVersion;
        PrivacyAndUserAgreementWebViewActivity.start(activity, targetUrl, "", 0);
    }

    /**
     * Privacy statement from the wallet config, with the same original-or-localized URL choice as
     * the user agreement page and a short localized title.
     */
    public static void openPrivacyStatementPage(Activity activity) {
        String hiCloudPrivacy = CfgUrlProperties.getPrivacyStatementUrl(activity.getApplicationContext());
        String targetUrl = PhoneDeviceUtil.useOriginalUrl() ? hiCloudPrivacy
                : WebViewActivityUtil.appendCountryAndLanguage(hiCloudPrivacy);
        PrivacyAndUserAgreementWebViewActivity.start(activity, targetUrl,
                activity.getString(R.string.wb_privacy_statement_short), 0);
    }

    /**
     * Opens any URL in the agreement web-view activity with the caller's title. No country or
     * language is appended, so the URL must already be complete.
     */
    public static void openWebPageWithTitle(Activity activity, String title, String url) {
        PrivacyAndUserAgreementWebViewActivity.start(activity, url, title, 0);
    }

    /**
     * Double-checked locking: the first null test avoids the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each creating one.
     */
    public static HuaweiCardPageJumpUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HuaweiCardPageJumpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves a business URL by key from the huaweicard.dic dictionary, group business_url.
     * jumpToBindCardWebPage uses it lazily, so the lookup runs when the web view asks for the URL,
     * not when the page is built.
     */
    public static String getBusinessUrl(String baseUrlType) {
        return HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "business_url", baseUrlType);
    }

    /**
     * Back-press handler for the activation success page. Posting ActiveFinishEvent before
     * finishing lets subscribers to that event close their own screens too, so the whole
     * activation flow unwinds rather than only the web view.
     */
    public static void finishActiveWebView(WalletWebViewActivity walletWebViewActivity) {
        ActiveFinishEvent event = new ActiveFinishEvent();
        EventBus.getDefault().post(event);
        walletWebViewActivity.finish();
    }

    /**
     * Back-press handler for openWebPageWithBackFinish. The body matches finishActiveWebView: it
     * posts ActiveFinishEvent on the default EventBus and then finishes the web view.
     */
    public static void finishActiveWebViewOnBack(WalletWebViewActivity walletWebViewActivity) {
        ActiveFinishEvent event = new ActiveFinishEvent();
        EventBus.getDefault().post(event);
        walletWebViewActivity.finish();
    }

    /**
     * Supplier of the privacy URL from the card information dictionary. It is passed as a method
     * reference, so the value is read when the web view asks for it.
     */
    public static String getPrivacyStatementUrl() {
        return HCardGetUrlPresenterImpl.getCardInformationUrl("privacy_statement_url");
    }

    /**
     * Supplier of the user agreement URL, read lazily like getPrivacyStatementUrl.
     */
    public static String getUserAgreementUrl() {
        return HCardGetUrlPresenterImpl.getCardInformationUrl("user_agreement_url");
    }

    /**
     * The caller's bundle travels as one nested extra under assessmentBundle, not merged into the
     * intent, so the target must read that key to unpack it.
     */
    public void jumpToAssessmentStatus(Activity activity, int reqCode, Bundle bundle) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, AssessmentStatusActivity.class);
        intent.putExtra("assessmentBundle", bundle);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Starts the lost-card activation page for a result through SafeStartActivityUtil, with no
     * extras.
     */
    public void jumpToCardLostActive(Activity activity, int reqCode) {
        SafeStartActivityUtil.startActivityForResult(activity, new SafeIntent(
                new Intent(activity, CardLostActiveActivity.class)), reqCode);
    }

    public void jumpToAuthAnalysis(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AuthAnalysisActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Same page as jumpToCardLostActive plus a linkPetalPay boolean extra, so the page can tell
     * which entry opened it.
     */
    public void jumpToCardLostActiveWithPetal(Activity activity, int reqCode, boolean linkPetalPay) {
        Intent intent = new SafeIntent(new Intent(activity, CardLostActiveActivity.class));
        intent.putExtra("linkPetalPay", linkPetalPay);
        SafeStartActivityUtil.startActivityForResult(activity, intent, reqCode);
    }

    /**
     * The action extra is put only when isAutoSetting is false. The auto-repayment page therefore
     * gets an explicit setting action when the flag is false and none when it is true.
     */
    public void jumpToAutoRepayment(Activity activity, int reqCode, boolean isAutoSetting) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, ProRepayAutoRepaymentActivity.class);
        if (!isAutoSetting) {
            intent.putExtra("action", "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING");
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, reqCode);
    }

    public void jumpToMsgManager(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardMsgManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts the upgrade page for a result with no extras.
     */
    @Deprecated
    public void jumpToAutoRepaymentUpgrade(Activity activity, int reqCode, String info) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AutoRepaymentUpgradeActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, reqCode);
    }

    /**
     * Non-identity check page with CLEAR_TOP, so an existing instance above the caller in the task
     * is reused and the screens above it close. The result comes back under request code 111,
     * shared with jumpToIdentify. A null reward is allowed and simply puts a null parcelable.
     */
    public void jumpToNonIdentity(
            Activity activity, IdentifyInfo info,
            RewardPackage reward, boolean isFromThird, String traxNo) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, NonIdentityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle args = new Bundle();
        args.putString("transactionId", traxNo);
        args.putParcelable("key_info", info);
        args.putParcelable("key_reward_package", reward);
        args.putBoolean("is_from_third", isFromThird);
        intent.putExtras(args);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 111);
    }

    /**
     * Car payment H5 in its own activity, with a JS bridge and URL interceptor bound to bankId.
     * Unlike jumpToCarPaymentWebViewIntent, the third-party hint is always on and the hint text
     * uses bankId directly, not a bank name looked up from the URL.
     */
    public void jumpToCarPaymentWebView(Activity activity, String url, String title, String bankId) {
        WalletWebViewIntentData carPaymentWebData = new WalletWebViewIntentData();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        carPaymentWebData.addJsInterface(jsInterface);
        carPaymentWebData.setTitle(title);
        carPaymentWebData.setShareEnable(false);
        carPaymentWebData.setCanGoBack(true);
        carPaymentWebData.setShowHintWhenOpenThirdH5(true);
        carPaymentWebData.setUrl(url);
        carPaymentWebData.setDicName("huaweicard_business_url");
        carPaymentWebData.setShowBackArrow(true);
        carPaymentWebData.setFlagComeFrom("Huaweicard");
        String customToastContent = buildCustomToast(activity, bankId);
        carPaymentWebData.setCustomToastContent(customToastContent);
        Intent carPaymentWebIntent = new SafeIntent(new Intent(activity, CarPaymentWebViewActivity.class));
        carPaymentWebIntent.putExtra("WalletWebViewActivity_intent_data_key", carPaymentWebData);
        carPaymentWebData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        SafeStartActivityUtil.startActivity(activity, carPaymentWebIntent);
    }

    /**
     * Shortcut for jumpToNonIdentity with no reward package and is_from_third false.
     */
    public void jumpToNonIdentityDefault(Activity activity, IdentifyInfo info, String traxNo) {
        jumpToNonIdentity(activity, info, null, false, traxNo);
    }

    /**
     * Dark-themed H5 page. The third-party hint is shown only when the URL is not a card URL per
     * UrlIssuingBankHelper, and the hint text names the bank resolved from the URL. isFullScreen
     * is passed as the dark-background flag.
     */
    public void openDarkThemeH5Page(Activity activity,
                                    String title, String bankUrl, String bankId, boolean isFullScreen) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        boolean flag = UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(bankUrl);
        webViewIntentData.setShowHintWhenOpenThirdH5(flag);
        String toastContent = buildCustomToast(activity,
                UrlIssuingBankHelper.getInstance().getBankNameByUrl(bankUrl));
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setUrl(bankUrl);
        webViewIntentData.setTitle(title);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setIsDarkBackground(isFullScreen);
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Bank H5 page. With a null bankId the hint text is derived from the URL itself; otherwise it
     * names the bank for bankId. Either way the third-party hint shows only for URLs that
     * UrlIssuingBankHelper reports as not card URLs.
     */
    public void openBankH5Page(Activity activity, String bankUrl, String title, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(title);
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        boolean flag = UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(bankUrl);
        webViewIntentData.setShowHintWhenOpenThirdH5(flag);
        String toastContent = bankId == null ? HuaweiCardUrlToastUtil.getBankPageHintFromUrl(
                activity, bankUrl) : buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setUrl(bankUrl);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Same behaviour as jumpToWebView; both delegate to openLicenseWebPage and so share its
     * double-click guard.
     */
    public void jumpToProtocolPage(Activity activity, String url, String title, String bankId) {
        openLicenseWebPage(activity, url, title, bankId);
    }

    /**
     * Alias of jumpToProtocolPage.
     */
    public void jumpToWebView(Activity activity, String url, String title, String bankId) {
        openLicenseWebPage(activity, url, title, bankId);
    }

    /**
     * Opens a license or protocol H5 page with the card JS bridge, a visible title and a back
     * arrow, using the web view's default start options.
     */
    public void openLicenseWebPage(Activity activity, String url, String title, String bankId) {
        // A second call in group license_double_click_group_item within 850 ms is dropped, so two
        // quick taps on different license links still open only one page.
        if (WalletDoubleClickUtil.isDoubleClick("license_double_click_group_item", 850L)) {
            return;
        }
        WalletWebViewIntentData webData = new WalletWebViewIntentData();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        webData.addJsInterface(jsInterface);
        webData.setShowHintWhenOpenThirdH5(true);
        String customToastContent = buildCustomToast(activity, bankId);
        webData.setCustomToastContent(customToastContent);
        webData.setUrl(url);
        webData.setTitle(title);
        webData.setShowTitle(true);
        webData.setShareEnable(false);
        webData.setShowBackArrow(true);
        webData.setCanGoBack(true);
        webData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebViewWithDefaults(activity, webData);
    }

    /**
     * Opens the open-card form after face authentication. The caller's bundle, when given, is
     * filled in place and reused, so keys already in it survive unless overwritten here.
     */
    public void jumpToOpenCardWithFaceAuth(Activity activity, Bundle bundle, FaceAuthInfo faceAuthInfo,
            Map<String, String> infoMap, ExtraBundleInfo extraBundleInfo) {
        String bankId;
        // A null map cannot supply the transaction or apply keys, so the method logs and opens
        // nothing.
        if (infoMap == null) {
            LogHuaweiCard.error("HuaweiCardPageJumpUtil", "jumpToOpenCardActivity|params map is null...", false);
            return;
        } else {
            // getOrDefault gives an empty bank id only when the key is absent; a key mapped to
            // null still yields null for buildRouteIntent.
            bankId = infoMap.getOrDefault("key_bankid", "");
        }
        LogHuaweiCard.error("HuaweiCardPageJumpUtil", "jumpToOpenCardActivity|" + "try to open OpenCardActivity...|"
                + "bankId: " + bankId, false);
        // The route intent carries the bank id for the target page; the class is set afterwards,
        // so the destination is always OpenCardActivity whatever the route builds.
        Intent intent = BasicRouteUtil.buildRouteIntent(bankId, null);
        intent.setClass(activity, OpenCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle2 = bundle;
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        // Missing map keys become null string extras rather than being skipped, so the target sees
        // the key with a null value.
        bundle2.putString("key_isSelectAuthorize", infoMap.get("key_isSelectAuthorize"));
        bundle2.putString("key_transaction_id", infoMap.get("key_transaction_id"));
        bundle2.putString("key_applytype", infoMap.get("key_applytype"));
        bundle2.putString("key_face_id", infoMap.get("key_face_id"));
        bundle2.putString("key_apply_source", infoMap.get("key_apply_source"));
        // User info is explicitly cleared, so a bundle reused from an earlier user-info launch
        // does not pass stale data along with face-auth data.
        bundle2.putParcelable("key_user_info", null);
        bundle2.putParcelable("key_faceauth_info", faceAuthInfo);
        if (extraBundleInfo != null) {
            bundle2.putParcelable("key_extra_bundle_info", extraBundleInfo);
        }
        intent.putExtras(bundle2);
        activity.startActivity(intent);
    }

    /**
     * OCR page for reading a bank card, with a caller-chosen title, returning its result under
     * reqCode. SINGLE_TOP reuses the page if it is already on top.
     */
    public void jumpToBankCardOcr(Activity activity, String title, int reqCode) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, BankCardOcrActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_bank_ocr_title", title);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Counterpart of jumpToOpenCardWithFaceAuth for the user-info path. infoMap must be non-null
     * here, as it is read without a check. Face-auth info is set to null and no apply source is
     * copied.
     */
    public void jumpToOpenCardWithUserInfo(
            Activity activity, UserInfo userInfo, Bundle bundle, ExtraBundleInfo extraBundleInfo,
            Map<String, String> infoMap) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller's bundle is reused and changed in place when given, just as in the face-auth
        // variant.
        Bundle args = bundle != null ? bundle : new Bundle();
        args.putString("key_isSelectAuthorize", infoMap.get("key_isSelectAuthorize"));
        args.putString("key_transaction_id", infoMap.get("key_transaction_id"));
        args.putString("key_applytype", infoMap.get("key_applytype"));
        args.putString("key_face_id", infoMap.get("key_face_id"));
        args.putParcelable("key_user_info", userInfo);
        args.putParcelable("key_faceauth_info", null);
        if (extraBundleInfo != null) {
            args.putParcelable("key_extra_bundle_info", extraBundleInfo);
        }
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * Opens a web page with the back arrow shown; see openWebPageWithOptions.
     */
    public void openWebPage(Activity activity, String url, String title, String bankId) {
        openWebPageWithOptions(activity, url, title, true, bankId);
    }

    /**
     * Passes on the caller's is_from_third flag so the checked page can send a third-party caller
     * back to the host.
     */
    public final void jumpToOpenCardChecked(Activity activity) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardCheckedActivity.class);
        passFromThirdFlag(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * General H5 page for card features. The hint text names the bank resolved from the URL, file
     * upload source 3 is set, and the back arrow follows showBackArrow.
     */
    public void openWebPageWithOptions(
            Activity activity, String url, String title, boolean showBackArrow, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(title);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        // Titles are compared with localized strings, so the match works only when the caller
        // passes the same resource text in the current locale. For these four pages the
        // overlay-ban and screen-capture options are both set to false.
        if (TextUtils.equals(activity.getString(R.string.huaweicard_security_password), title)
                || TextUtils.equals(activity.getString(R.string.huaweicard_namage_security_information), title)
                || TextUtils.equals(activity.getString(R.string.huaweicard_card_number_custom), title)
                || TextUtils.equals(activity.getString(R.string.huaweicard_merchant), title)) {
            webViewIntentData.setAbleBanOverLay(false);
            webViewIntentData.setAbleScreenCap(false);
        }
        UrlIssuingBankHelper.getInstance().getBankNameByUrl(url);
        boolean flag = UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url);
        webViewIntentData.setShowHintWhenOpenThirdH5(flag);
        String toastContent = HuaweiCardUrlToastUtil.getGoingToBankPageHint(activity,
                UrlIssuingBankHelper.getInstance().getBankNameByUrl(url));
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setUrl(url);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setShowBackArrow(showBackArrow);
        webViewIntentData.setUploadableFileSource(3);
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        // An empty or null title hides the title bar entirely instead of showing a blank header.
        if (TextUtils.isEmpty(title)) {
            webViewIntentData.setShowTitle(false);
        }
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Fail page with the error text. isNeedCloseOtherPage tells it to close the other pages of the
     * flow, and the is_from_third flag is forwarded.
     */
    public final void jumpToOpenCardFail(Activity activity, String errorInfo, boolean isNeedCloseOtherPage) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardFailActivity.class);
        intent.putExtra("key_error_info", errorInfo);
        intent.putExtra("key_is_need_close_other_page", isNeedCloseOtherPage);
        passFromThirdFlag(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * Bind-card guidance page whose URL is resolved lazily from the business dictionary rather
     * than passed in.
     */
    public void jumpToBindCardWebPage(Activity activity, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(activity.getString(R.string.card_open_account_bank_tip1));
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String toastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        String bizType;
        // CGB uses the business URL dictionary and its own key; any other bank id, including null,
        // uses the operation dictionary and the generic key.
        if (TextUtils.equals(bankId, "CGB")) {
            webViewIntentData.setDicName("huaweicard_business_url");
            bizType = "support_bind_card_CGB";
        } else {
            webViewIntentData.setDicName("huaweicard_operation_url");
            bizType = "support_bind_card";
        }
        // bizType is assigned exactly once on each branch, so it is effectively final and can be
        // captured; the URL is looked up when the web view calls the interface.
        IGetUrlInterface getUrlInterface = () -> HuaweiCardPageJumpUtil.getBusinessUrl(bizType);
        webViewIntentData.setGetUrlInterface(getUrlInterface);
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Navigation page of the open-card flow with the channel extra; SINGLE_TOP reuses it if it is
     * already on top.
     */
    public void jumpToOpenCardNavi(Activity activity, String channel) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardNaviActivity.class);
        intent.putExtra("channel", channel);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Activation success page: no back navigation inside the page, no cache (cleared before
     * loading), screen capture disabled and orientation monitoring on.
     */
    public void jumpToCardActivateSuccessPage(Activity activity, String url, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        List<BaseJSInterface> webJsInterfaces = new ArrayList<>();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        webJsInterfaces.add(jsInterface);
        webViewIntentData.addJsInterfaces(webJsInterfaces);
        webViewIntentData.setTitle(activity.getString(R.string.huaweicard_entity_activate_card_success));
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(false);
        webViewIntentData.setLoadNoCache(true);
        webViewIntentData.setNeedClearCache(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String customToastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(customToastContent);
        webViewIntentData.setAbleScreenCap(false);
        webViewIntentData.setUrl(url);
        webViewIntentData.setShowBackArrow(false);
        webViewIntentData.setNeedMonitorHorizontalOrVertical(true);
        webViewIntentData.setBizName("huaweicard_business_url");
        // Leaving by back press posts ActiveFinishEvent, so screens that subscribe to that event
        // close together with this page.
        webViewIntentData.setBackPressedFinishListener(walletWebViewActivity -> {
            HuaweiCardPageJumpUtil.finishActiveWebView(walletWebViewActivity);
        });
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Process page in offline-opening mode; the status string is passed as OPENING_OFFLINE, and
     * jumpToOpenCardResultByStatus passes the constant OPENING_OFFLINE itself.
     */
    public final void jumpToOpenCardProcessOffline(Activity activity, String openingOffline) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardProcessActivity.class);
        intent.putExtra("OPENING_OFFLINE", openingOffline);
        passFromThirdFlag(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * Bank H5 page that allows screen capture and finishes itself on back press.
     */
    public void openWebPageWithBackFinish(Activity activity, String bankUrl, String title, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(title);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String toastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setUrl(bankUrl);
        webViewIntentData.setAbleScreenCap(true);
        webViewIntentData.setDicName("huaweicard_business_url");
        // On back the page posts ActiveFinishEvent and finishes, like the activation success page.
        webViewIntentData.setBackPressedFinishListener(walletWebViewActivity -> {
            HuaweiCardPageJumpUtil.finishActiveWebViewOnBack(walletWebViewActivity);
        });
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Process page without the offline extra; the is_from_third flag is forwarded.
     */
    public final void jumpToOpenCardProcess(Activity activity) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardProcessActivity.class);
        passFromThirdFlag(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * The bound-card entity is passed whole under huaweicard_tag_bindcard_info, so BindCard must
     * be storable as an intent extra.
     */
    public void jumpToBindCardDetail(Activity activity, BindCard entity) {
        LogHuaweiCard.info(TAG, "jumpToBindCardDetailPage", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BindCardDetailActivity.class);
        intent.putExtra("huaweicard_tag_bindcard_info", entity);
        activity.startActivity(intent);
    }

    /**
     * Status-based result routing with fromThirdApp fixed to true; for STATUS_FAIL that value
     * becomes the fail page's close-other-pages flag.
     */
    public void jumpToOpenCardResult(
            Activity activity, @Nullable HCardBasicDetail info, String status, @Nullable String errorInfo) {
        jumpToOpenCardResultByStatus(activity, info, status, errorInfo, true);
    }

    /**
     * The LITE bank id goes to the lite service's card list and reqCode is not used on that
     * branch; any other bank id opens BindCardListActivity for a result.
     */
    public void jumpToBindCardList(Activity activity, String bankId, int reqCode) {
        if (TextUtils.equals("LITE", bankId)) {
            LogHuaweiCard.info(TAG, "jump Lite Bind Card List Activity", false);
            BindCardLiteByCoinService.launchCardList(activity);
        } else {
            LogHuaweiCard.info(TAG, "jump Bind Card List Activity", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity, BindCardListActivity.class);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Routes the apply status to one result screen. Example: "STATUS_FAIL" with fromThirdApp true
     * opens OpenCardFailActivity with errorMsg and key_is_need_close_other_page true.
     */
    public void jumpToOpenCardResultByStatus(Activity activity, @Nullable HCardBasicDetail basicInfo,
            String apStatus, @Nullable String errorMsg, boolean fromThirdApp) {
        // A null or empty status opens nothing, and it also keeps the switch below from receiving
        // null, which would throw.
        if (TextUtils.isEmpty(apStatus)) {
            return;
        }
        // Matching is exact and case-sensitive; any other value, such as lower-case
        // "status_success", is only logged and opens nothing.
        switch (apStatus) {
            case "STATUS_SUCCESS":
                jumpToOpenCardResultSuccess(activity, basicInfo);
                break;
            case "STATUS_PROCESS":
                jumpToOpenCardProcess(activity);
                break;
            case "STATUS_FAIL":
                jumpToOpenCardFail(activity, errorMsg, fromThirdApp);
                break;
            case "OPENING_OFFLINE":
                jumpToOpenCardProcessOffline(activity, apStatus);
                break;
            case "CHECKED":
                jumpToOpenCardChecked(activity);
                break;
            default:
                LogHuaweiCard.info(TAG, "jumpToOpenCardResultPage else", false);
        }
    }

    /**
     * Bind-card loading page. Example: with a null reward the value extra is "" and no parcelable
     * is added; with a reward both its package value and the whole object are passed.
     */
    public void jumpToBindCardLoad(Activity activity, String traxNo, RewardPackage reward) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BindCardLoadActivity.class);
        intent.putExtra("key_traxno", traxNo);
        intent.putExtra("key_reward_package_value", reward == null ? "" : reward.getPackageValue());
        if (reward != null) {
            Bundle args = new Bundle();
            args.putParcelable("key_reward_package", reward);
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }

    /**
     * Success page. The detail and its account-apply info are attached only when present, and the
     * credit limit is sent as text via String.valueOf.
     */
    public final void jumpToOpenCardResultSuccess(Activity activity, HCardBasicDetail info) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardResultActivity.class);
        if (info != null) {
            intent.putExtra("hcard_basic_info", info);
            // The apply info goes both as its credit limit string and as a parcelable in a
            // separate bundle, so the page can use either.
            if (info.getAccountApplyInfo() != null) {
                intent.putExtra("hcard_credit_limit", String.valueOf(info.getAccountApplyInfo().getCreditLimit()));
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_account_apply", info.getAccountApplyInfo());
                intent.putExtras(bundle);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        passFromThirdFlag(activity, intent);
        activity.startActivity(intent);
    }

    /**
     * Loading page for a new or repeated bind. issuerRequestId is put under
     * key_reward_package_value, the same key jumpToBindCardLoad uses for the reward value.
     */
    public void jumpToBindCardLoadNew(Activity activity, String traxNo, boolean isNewBind, String bankId,
            String issuerRequestId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BindCardLoadActivity.class);
        intent.putExtra("key_traxno", traxNo);
        intent.putExtra("key_isnewbind", isNewBind);
        intent.putExtra("key_bankid", bankId);
        intent.putExtra("key_reward_package_value", issuerRequestId);
        activity.startActivity(intent);
    }

    /**
     * Sub-card management page with apply limit, fee URL and tips.
     */
    public void jumpToSubCardManagement(Activity activity, List<SupplementCardInfo> infoList, String subCardLimit,
            String trusteeshipUrl, String subCardTips) {
        SafeIntent subCardIntent = new SafeIntent(null);
        subCardIntent.setClass(activity, SubCardManagementActivity.class);
        subCardIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle args = new Bundle();
        args.putString("key_sub_card_apply_limit", subCardLimit);
        args.putString("key_sub_card_annual_fee_url", trusteeshipUrl);
        args.putString("subcard_tips", subCardTips);
        subCardIntent.putExtras(args);
        // A null list leaves out key_sub_card_list. Otherwise the list is copied into an
        // ArrayList, because the parcelable list extra only accepts that type.
        if (infoList != null) {
            ArrayList<SupplementCardInfo> cards = new ArrayList<>(infoList);
            subCardIntent.putParcelableArrayListExtra("key_sub_card_list", cards);
        }
        SafeStartActivityUtil.startActivity(activity, subCardIntent);
    }

    /**
     * Opens the help page registered as bankcard_cmb_payment_faq via HelpActivityHelper.
     */
    public void showCmbPaymentFaq(Activity activity) {
        HelpActivityHelper.getInstance().openHelpPage(activity, "bankcard_cmb_payment_faq");
    }

    /**
     * Sub-card navigation page with bank id and tip text; SINGLE_TOP reuses it if it is already on
     * top.
     */
    public void jumpToOpenSubCardNavi(Activity activity, String bankId, String subCardTip) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, OpenSubCardNaviActivity.class);
        Bundle args = new Bundle();
        args.putString("subcard_bankid", bankId);
        args.putString("subcard_tips", subCardTip);
        intent.putExtras(args);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Cancellation page; appCardCode is passed under the cardFlag key.
     */
    public void jumpToCardCancellation(Activity activity, String bankId, String appCardCode) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CardCancellationActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("cardFlag", appCardCode);
        activity.startActivity(intent);
    }

    /**
     * Opens the shared financial add-card flow via FinancialRouter. isNewBind is unboxed, so it
     * must be non-null.
     */
    public void jumpToPaychangeAddCard(Activity activity, Boolean isNewBind, BindCard entity, String bankId) {
        Bundle args = new Bundle();
        // Only a rebind of an existing card carries its bind id and card source; a new bind leaves
        // them out.
        if (!isNewBind && entity != null) {
            String acctNo = entity.getBindId();
            String extend = entity.getExtend();
            args.putString("bindId", acctNo);
            args.putString("cardSource", extend);
        }
        String eidName = getEidName(activity, bankId);
        // Without a holder name from TA or preferences nothing opens; the add-card flow is never
        // shown with an empty name.
        if (TextUtils.isEmpty(eidName)) {
            LogHuaweiCard.error(TAG, "jumpToPaychangeAddCard|eidName is empty...", false);
            return;
        }
        args.putString("bankId", bankId);
        // LITE selects the lite sign source; every other bank id is sent with the coin source.
        if ("LITE".equals(bankId)) {
            args.putString("source", CoinConstants.SignSource.LITE.value);
        } else {
            args.putString("source", CoinConstants.SignSource.COIN.value);
        }
        // The holder name is encrypted before it goes into the bundle, so the plain name never
        // travels between screens.
        String encryptEidName = CommonAegisAESManager.getInstance().encrypt(eidName);
        args.putString("eidName", encryptEidName);
        FinancialRouter.with(activity).jumpToAddCard(activity, args);
    }

    /**
     * Opens the add-card page of the bank's card for a pay-change bind card: with a bound card it
     * is rebound (its bind id and card source), otherwise a new card is bound.
     */
    public void openBindCardPage(Activity activity, String bankId, String path, BindCardInfo bindCardInfo) {
        LogHuaweiCard.info(TAG, "openBindCardPage from " + path, false);
        BindCard entity = null;
        // A card counts as bound only if its bind id is non-empty. Example: a BindCardInfo with
        // bind id "" is treated as no card, giving isNewBind true and a null entity.
        if (bindCardInfo != null && !TextUtils.isEmpty(bindCardInfo.getBindId())) {
            entity = new BindCard();
            entity.setBindId(bindCardInfo.getBindId());
            entity.setExtend(bindCardInfo.getCardSource());
        }
        jumpToPaychangeAddCard(activity, entity == null, entity, bankId);
    }

    /**
     * Car payment H5 like jumpToCarPaymentWebView, except that the third-party hint depends on the
     * URL and the hint text names the bank resolved from the URL.
     */
    public void jumpToCarPaymentWebViewIntent(Activity activity, String url, String title, String bankId) {
        WalletWebViewIntentData carPaymentWebData = new WalletWebViewIntentData();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        carPaymentWebData.addJsInterface(jsInterface);
        carPaymentWebData.setTitle(title);
        carPaymentWebData.setShareEnable(false);
        carPaymentWebData.setCanGoBack(true);
        carPaymentWebData.setShowHintWhenOpenThirdH5(UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url));
        carPaymentWebData.setUrl(url);
        carPaymentWebData.setDicName("huaweicard_business_url");
        carPaymentWebData.setShowBackArrow(true);
        carPaymentWebData.setFlagComeFrom("Huaweicard");
        String bankIdStr = UrlIssuingBankHelper.getInstance().getBankNameByUrl(url);
        String customToastContent = buildCustomToast(activity, bankIdStr);
        carPaymentWebData.setCustomToastContent(customToastContent);
        // A plain Intent is used here, whereas jumpToCarPaymentWebView wraps it in SafeIntent;
        // both start through SafeStartActivityUtil.
        Intent carPaymentWebIntent = new Intent(activity, CarPaymentWebViewActivity.class);
        carPaymentWebIntent.putExtra("WalletWebViewActivity_intent_data_key", carPaymentWebData);
        carPaymentWebData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        SafeStartActivityUtil.startActivity(activity, carPaymentWebIntent);
    }

    /**
     * Opens the wallet's finance page through a VIEW deep link that carries a fixed goal and bank
     * id.
     */
    public void jumpToWalletOpenPage(Activity activity) {
        try {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(
                    "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.paychange.openpage&goal=finance&bankId=CGB"));
            SafeStartActivityUtil.startActivity(activity, intent);
        } catch (ActivityNotFoundException error) {
            LogHuaweiCard.error(TAG, "jump failed", false);
        }
    }

    /**
     * Life-cycle page; operateType is passed unchanged as operate_type, and its meaning is decided
     * by the target page.
     */
    public void jumpToCardLifeCycle(Activity activity, int operateType) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CardLifeCycleActivity.class);
        intent.putExtra("operate_type", operateType);
        activity.startActivity(intent);
    }

    /**
     * Privacy statement H5 with the page's own H5 title. The URL is supplied lazily by
     * getPrivacyStatementUrl rather than set directly.
     */
    public void openPrivacyStatementWebPage(Activity activity, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowH5Title(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String customToastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(customToastContent);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setGetUrlInterface(HuaweiCardPageJumpUtil::getPrivacyStatementUrl);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Lost-card page with no extras, started through SafeStartActivityUtil.
     */
    public void jumpToCardLost(Activity activity) {
        Intent intent = new SafeIntent(new Intent(activity, CardLostActivity.class));
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * ID renewal page for a result, with the bank id as an extra.
     */
    public void jumpToRenewIdCard(Activity activity, int requestCode, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardRenewIdCardActivity.class);
        intent.putExtra("bankId", bankId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Success page with no issuer name or last four digits.
     */
    public void jumpToNewBindCardSuccess(Activity activity, boolean unionPayVisible, boolean showChoiceTwo) {
        jumpToNewBindCardAddSuccessPage(activity, unionPayVisible, showChoiceTwo, null, null);
    }

    /**
     * Repayment date change page for a result under requestCode.
     */
    public void jumpToRepayDateModify(Activity context, int requestCode) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, RepayDateModifyActivity.class);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    /**
     * Issuer name and last four digits are added only when non-null, so the success page can tell
     * a missing value from a given one.
     */
    public void jumpToNewBindCardAddSuccessPage(Activity context, boolean unionPayVisible,
            boolean showChoiceTwo, String issuerName, String last4Digit) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, NewBindCardAddSuccessActivity.class);
        intent.putExtra("key_hint_union_pay_flag", unionPayVisible);
        intent.putExtra("key_need_show_auto_repay_flag", showChoiceTwo);
        if (issuerName != null) {
            intent.putExtra("key_issuer_name", issuerName);
        }
        if (last4Digit != null) {
            intent.putExtra("key_last_4_digit", last4Digit);
        }
        context.startActivity(intent);
    }

    /**
     * Instalment management page; SINGLE_TOP reuses it if it is already on top.
     */
    public void jumpToRepayInstalmentManage(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, RepayInstalmentManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Generic result page. result goes under key_bind_card_des and head under key_common_title.
     */
    public void jumpToCommonResult(Activity activity, boolean isSuccess, String result, String head, String content) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CommonResultActivity.class);
        intent.putExtra("key_bind_card_is_success", isSuccess);
        intent.putExtra("key_bind_card_des", result);
        intent.putExtra("key_common_title", head);
        intent.putExtra("key_main_content", content);
        activity.startActivity(intent);
    }

    /**
     * Instalment page on the caller's intent. Its class, flags and extras are overwritten or
     * added, so extras the caller already set are kept.
     */
    public void jumpToRepayInstalment(
            Activity activity, SafeIntent intent, String bankId, List<BillInfo> bills, String offerId) {
        intent.setClass(activity, RepayInstalmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", offerId);
        // Bills go along only with a non-empty bank id and a non-null list; either missing means
        // neither bank id nor bills are added.
        if (!TextUtils.isEmpty(bankId) && bills != null) {
            intent.putExtra("intent_key_bill_bank_id", bankId);
            ArrayList<BillInfo> list = new ArrayList<>(bills);
            intent.putParcelableArrayListExtra("bill", list);
        }
        // 1001 is the same value as REQUEST_CODE_BILL, so the caller matches the result against
        // that constant.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Address edit page for a result; isCompany picks the company form of the address.
     */
    public void jumpToEntityAddressEdit(Activity activity, boolean isCompany, int requestCode) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, EntityAddressEditActivity.class);
        intent.putExtra("key_is_company", isCompany);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the instalment page from a fresh intent, so no caller extras are carried over.
     */
    public void jumpToRepayInstalmentWithBills(Activity activity, String bankId, List<BillInfo> bills, String offerId) {
        SafeIntent intent = new SafeIntent(new Intent());
        jumpToRepayInstalment(activity, intent, bankId, bills, offerId);
    }

    /**
     * config must be non-null. Its face-check flag goes into extra_is_need_show_retry_dialog.
     */
    public void jumpToFaceDetectWithConfig(Activity activity, FaceDetectHelper.LiveParamConfig config) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        // Unlike the fixed-mode variants below, the launch mode and retry count here come from the
        // config. The session id is passed under extra_user_confirm_hint_content.
        intent.putExtra("extra_launch_mode", config.getLiveType());
        intent.putExtra("extra_action_number", config.getRetryCount());
        intent.putExtra("extra_is_need_show_retry_dialog", config.isNeedFaceCheck());
        intent.putExtra("extra_user_confirm_hint_content", config.getSessionId());
        activity.startActivity(intent);
    }

    /**
     * Repayment page on the caller's intent, with the same rule as instalments for attaching
     * bills. The raw flag value is set with setFlags, so any flags the caller set are replaced.
     */
    public void jumpToRepay(
            Activity activity, SafeIntent intent, String bankId, List<BillInfo> bills, String offerId) {
        intent.setClass(activity, RepayActivity.class);
        intent.putExtra("status", offerId);
        intent.setFlags(603979776);
        // Example: bankId "" with a non-empty bill list attaches neither key; the repay page then
        // gets only status and whatever the caller's intent already held.
        if (!TextUtils.isEmpty(bankId) && bills != null) {
            intent.putExtra("intent_key_bill_bank_id", bankId);
            ArrayList<BillInfo> billInfos = new ArrayList<>(bills);
            intent.putParcelableArrayListExtra("bill", billInfos);
        }
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Face detection in launch mode 1 with a chosen retry-dialog flag, and no action count.
     */
    public void jumpToFaceDetect(Activity activity, boolean isNeedShowRetryDialog) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("extra_is_need_show_retry_dialog", isNeedShowRetryDialog);
        activity.startActivity(intent);
    }

    /**
     * Starts the repayment page from a fresh intent, so no caller extras are carried over.
     */
    public void jumpToRepayWithBills(Activity activity, String bankId, List<BillInfo> bills, String offerId) {
        SafeIntent tmpIntent = new SafeIntent(new Intent());
        this.jumpToRepay(activity, tmpIntent, bankId, bills, offerId);
    }

    /**
     * Mode-1 face detection that also passes how many actions to perform.
     */
    public void jumpToFaceDetectWithActionNumber(
            Activity activity, boolean isNeedShowRetryDialog, int actionNumber) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("extra_action_number", actionNumber);
        intent.putExtra("extra_is_need_show_retry_dialog", isNeedShowRetryDialog);
        activity.startActivity(intent);
    }

    /**
     * SUCCESS, in any letter case, opens the instalment confirm page with the parcel; anything
     * else opens the generic result page and sends a failure report.
     */
    public void jumpToInstalmentConfirmResult(
            Activity activity, String bankId, String resultStatus, String resultDesc,
            String head, InstalmentConfirmationParcel instalmentConfirmation) {
        SafeIntent intent = new SafeIntent(null);
        if ("SUCCESS".equalsIgnoreCase(resultStatus)) {
            intent.setClass(activity, RepayInstalmentConfirmResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("resultStatus", resultStatus);
            // resultDesc is passed as errorCode and head as errorMsg. The failure branch uses the
            // same resultDesc under errorCode, so both pages read the code from one key.
            intent.putExtra("errorCode", resultDesc);
            intent.putExtra("errorMsg", head);
            intent.putExtra("instalmentConfirmation", instalmentConfirmation);
            // For the lite bank the confirm page is told the equal-principal option is off; other
            // banks leave the extra unset.
            if (TextUtils.equals("LITE", bankId)) {
                intent.putExtra("intent_equivalent_principal", false);
            }
            activity.startActivity(intent);
        } else {
            // The failure page shows fixed localized header and result texts; the caller's head
            // becomes the detail text.
            intent.putExtra("success", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("head", activity.getString(R.string.huaweicard_repay_instalment));
            intent.putExtra("result", activity.getString(R.string.huaweicard_repay_instalment_tip_confirm_failed));
            intent.putExtra("resultDesc", head);
            intent.putExtra("errorCode", resultDesc);
            intent.setClass(activity, HuaweiCardResultPageActivity.class);
            activity.startActivity(intent);
            // The failure is reported with head in the message and resultDesc as the code, after
            // the result page is started.
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204",
                    "User instalment failed.|" + head, resultDesc, bankId);
        }
    }

    /**
     * Face detection in launch mode 2, with no retry or action extras.
     */
    public void jumpToFaceDetectLiveness(Activity activity) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_launch_mode", 2);
        activity.startActivity(intent);
    }

    /**
     * Repayment settings page; SINGLE_TOP reuses it if it is already on top.
     */
    public void jumpToRepaySetting(Activity activity) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, RepaySettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Finance H5 with the card JS bridge, started with the web view's default options.
     */
    public void openH5PageWithTitle(Activity activity, String bankId, String url, String title) {
        WalletWebViewIntentData financialWebData = new WalletWebViewIntentData();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        financialWebData.addJsInterface(jsInterface);
        financialWebData.setUrl(url);
        // A caller title is shown as a fixed title; with an empty title the page shows the H5
        // document's own title instead.
        if (!TextUtils.isEmpty(title)) {
            financialWebData.setTitle(title);
            financialWebData.setShowTitle(true);
        } else {
            financialWebData.setShowH5Title(true);
        }
        financialWebData.setShareEnable(false);
        financialWebData.setShowBackArrow(true);
        financialWebData.setCanGoBack(true);
        financialWebData.setBkgNeedAdapterDarkTheme(true);
        financialWebData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebViewWithDefaults(activity, financialWebData);
    }

    /**
     * Result page for a ResultPageInput. The answer arrives under request code 65355, the same
     * code jumpToResultPageWithFlag uses.
     */
    public void jumpToResultPage(Activity activity, ResultPageInput resultPageInput) {
        SafeIntent intent = buildResultPageIntent(activity, resultPageInput);
        activity.startActivityForResult(intent, 65355);
    }

    /**
     * Returns the card holder name, preferring the TA copy and then the preference stored for this
     * bank id. It returns "" when neither has a value.
     */
    public final String getEidName(Activity activity, String bankId) {
        String eidName = getTaUserName(activity);
        // getTaUserName returns "" on every failure path, so an empty value here covers TA errors,
        // a removed account and malformed data alike.
        if (TextUtils.isEmpty(eidName)) {
            LogHuaweiCard.error(TAG, "getEidName|eidName in TA is empty...", false);
            eidName = HuaweiCardSPUtil.getInstance(activity).getString(
                    "huawei_card_account_name", "", bankId);
        }
        return eidName;
    }

    /**
     * Opens the wallet main screen on the HuaweiCard sub-tab.
     */
    public void jumpToHuaweiCardHome(Activity activity) {
        jumpToHuaweiCardTabByName(activity, "HuaweiCard");
    }

    /**
     * "Apply next time" on an apply page: leaves the page as a back press does (the zero-quota
     * entrance goes back to the Huawei Card home). A detached fragment's null activity is ignored.
     */
    public void startApplyNext(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }

    /**
     * Result page built from separate fields; it uses request code 65355 like jumpToResultPage.
     */
    public void jumpToResultPageWithFlag(
            Activity activity, boolean isSuccess, String head, String result, String resultDesc, String errorCode) {
        SafeIntent intent = buildResultPageIntentWithFields(activity, isSuccess,
                head, result, resultDesc, errorCode);
        activity.startActivityForResult(intent, 65355);
    }

    /**
     * Reads the holder name from the TA card record, which is JSON. Example: a record whose user
     * info is missing gives "", not null.
     */
    public final String getTaUserName(Context context) {
        try {
            String taJson = WalletTaManager.getInstance(context).getHuaweiCardInfo();
            // The TA record can be empty or hold the literal accountRemove; neither can be parsed,
            // so both give "".
            if (TextUtils.isEmpty(taJson) || TextUtils.equals("accountRemove", taJson)) {
                LogHuaweiCard.warn(TAG, "getHuaweiCardInfo empty or info is accountRemove...", false);
                return "";
            }

            Gson gson = new Gson();
            TaOpenCardInfo taOpenCardInfo = gson.fromJson(taJson, TaOpenCardInfo.class);
            if (taOpenCardInfo == null) {
                LogHuaweiCard.warn(TAG, "userInfo in TA is null...", false);
                return "";
            }
            // Optional handles a missing user info object and a null user name the same way, both
            // giving "".
            return Optional.ofNullable(taOpenCardInfo.getTaUserInfo())
                    .map(TaUserInfo::getUserName)
                    .orElse("");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.error(TAG, "catch WalletTaSystemErrorException while querying object...", false);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
        }
        return "";
    }

    /**
     * Opens the HuaweiCard sub-tab on the caller's intent, so extras the caller added reach the
     * main screen.
     */
    public void jumpToHuaweiCardTab(Activity activity, SafeIntent intent) {
        jumpToWalletHuaweiCardTab(activity, "HuaweiCard", intent);
    }

    /**
     * Builds the result page intent without starting it, so callers can add extras or choose how
     * to start it.
     */
    public SafeIntent buildResultPageIntent(Activity activity, ResultPageInput resultPageInput) {
        SafeIntent intent = new SafeIntent(new Intent());
        // The success flag is true only when getIsSuccess equals "0". Example: "0" gives true,
        // while "1" or null gives false.
        intent.putExtra("success", TextUtils.equals("0", resultPageInput.getIsSuccess()));
        intent.putExtra("head", resultPageInput.getHead());
        intent.putExtra("result", resultPageInput.getResult());
        intent.putExtra("resultDesc", resultPageInput.getResultDesc());
        intent.putExtra("errorCode", resultPageInput.getErrorCode());
        // Unlike buildResultPageIntentWithFields, this one also passes a custom image id.
        intent.putExtra("customImgId", resultPageInput.getCustomImgId());
        intent.setClass(activity, HuaweiCardResultPageActivity.class);
        return intent;
    }

    /**
     * Opens the wallet main screen on the named sub-tab with a fresh intent.
     */
    public void jumpToHuaweiCardTabByName(Activity activity, String tabName) {
        jumpToWalletHuaweiCardTab(activity, tabName, null);
    }

    /**
     * Field-based twin of buildResultPageIntent, taking the success flag directly and without an
     * image id.
     */
    public SafeIntent buildResultPageIntentWithFields(
            Activity activity, boolean isSuccess, String head, String result, String resultDesc, String errorCode) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("success", isSuccess);
        intent.putExtra("head", head);
        intent.putExtra("result", result);
        intent.putExtra("resultDesc", resultDesc);
        intent.putExtra("errorCode", errorCode);
        intent.setClass(activity, HuaweiCardResultPageActivity.class);
        return intent;
    }

    /**
     * When the current screen was opened by a third-party caller, this sends the user to the card
     * home and closes the screen. It returns true only in that case, so the caller can skip its
     * normal back handling.
     */
    public boolean jumpToHostFromThirdInvoke(@Nullable Activity activity, @Nullable String logTag) {
        String tag = StringUtil.isEmpty(logTag) ? TAG : logTag;
        // instanceof is false for null, so a null activity returns false here; the log records
        // whether the activity was null.
        if (!(activity instanceof CommonBaseActivity)) {
            LogHuaweiCard.info(tag, "Not common base activity: " + (activity == null), false);
            return false;
        }
        CommonBaseActivity commonBaseActivity = (CommonBaseActivity) activity;
        SafeIntent currentIntent = new SafeIntent(commonBaseActivity.getIntent());
        // The flag is read from the screen's own intent, where passFromThirdFlag or the first
        // launch put it; its absence counts as not third-party.
        if (!currentIntent.getBooleanExtra("is_from_third", false)) {
            LogHuaweiCard.info(tag, "Not third invoke", false);
            return false;
        }
        // The home intent is built from the screen's bank id, so the card home opens for the same
        // bank.
        Intent hostIntent = BasicRouteUtil.buildRouteIntent(commonBaseActivity.getIntentBankId(), null);
        hostIntent.setClass(commonBaseActivity, HuaweiCardMainActivity.class);
        hostIntent.addFlags(603979776);
        SafeStartActivityUtil.startActivity(commonBaseActivity, hostIntent);
        LogHuaweiCard.info(tag, "Form third invoke", false);
        // Finishing after the start hands the user to the home screen without this screen left
        // behind it.
        commonBaseActivity.finish();
        return true;
    }

    /**
     * Reaches the wallet's main activity by explicit package and class, passing the sub-tab name
     * and refresh_login false.
     */
    public void jumpToWalletHuaweiCardTab(Activity activity, String subTab, SafeIntent intent) {
        // A null intent is replaced with a fresh one; otherwise the caller's intent is changed in
        // place and its extras go along.
        if (intent == null) {
            intent = new SafeIntent(new Intent());
        }
        intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
        intent.putExtra("subTab", subTab);
        intent.putExtra("refresh_login", false);
        intent.setPackage(WALLET_PACKAGE);
        intent.setClassName(WALLET_PACKAGE, "com.huawei.wallet.view.MainActivity");
        // Different raw flag values are used depending on whether the caller runs in the app's own
        // task, so the main screen is started differently from inside the app and from outside it.
        if (CommonUtil.isInAppTask(activity)) {
            intent.setFlags(67239936);
        } else {
            intent.setFlags(268468224);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Security settings page, started with a raw flag value that replaces any others.
     */
    public void jumpToSecurity(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardSecurityActivity.class);
        intent.setFlags(603979776);
        activity.startActivity(intent);
    }

    /**
     * Routes a promotion by the type in its reserved JSON. Example: type "2" opens the notice
     * whose id is the forward URL; type "1" opens the forward URL in a share-enabled web page
     * titled with the brief.
     */
    public void jumpByPromotion(Activity activity, PromotionItem promotion, String bankId) {
        if (promotion == null) {
            LogHuaweiCard.info(TAG, "judgeJumpPage Promotion is null", false);
            return;
        }
        // Malformed JSON leaves extension null, which is then handled as an H5 promotion rather
        // than dropped.
        Extension extension = null;
        try {
            Gson gson = new Gson();
            extension = gson.fromJson(promotion.getReserved(), Extension.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.info(TAG, "judgeJumpPage extension is JsonSyntaxException", false);
        }
        // A missing extension and type "1" both take the H5 path, and the fast-click guard applies
        // only to that path.
        if ((extension == null) || (TextUtils.equals(extension.getType(), "1"))) {
            LogHuaweiCard.info(TAG, "judgeJumpPage h5", false);
            if (NoDoubleClickUtils.isFastClick()) {
                LogHuaweiCard.info(TAG, "judgeJumpPage fast", false);
                return;
            }
            String categoryUrl = promotion.getForwordUrl();
            openShareWebPage(activity, promotion.getBrief(), categoryUrl, bankId);
        } else if (TextUtils.equals(extension.getType(), "2")) {
            LogHuaweiCard.info(TAG, "judgeJumpPage class", false);
            if (activity instanceof FragmentActivity) {
                NoticeManager.redirectToNoticeById((FragmentActivity) activity, promotion.getForwordUrl());
            }
        } else {
            LogHuaweiCard.info(TAG, "judgeJumpPage other", false);
        }
    }

    /**
     * Financial repayment with no extra bundle.
     */
    public void jumpToFinancialRepayment(Activity activity, int requestCode, String bankId) {
        jumpToFinancialRepaymentWithBundle(activity, requestCode, bankId, null);
    }

    /**
     * Silent-customer verify page. The mobile number is encrypted before it is put in the intent.
     */
    public void jumpToSilentCustomerVerify(Activity activity, String strId, String mobile) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, SilentCustomerVerifyActivity.class);
        intent.putExtra("key_strId", strId);
        String encryptMobile = CommonAegisAESManager.getInstance().encrypt(mobile);
        intent.putExtra("key_mobile", encryptMobile);
        activity.startActivity(intent);
    }

    /**
     * Agreement reading page for a result. The lite create data is added only when non-null, and
     * the transaction id is always added.
     */
    public void jumpToReadAgreement(
            Activity activity, LiteCreateData liteCreateData, String traxNo, int reqCode) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, ReadAgreementActivity.class);
        Bundle args = new Bundle();
        if (liteCreateData != null) {
            args.putParcelable("key_lite_create_data", liteCreateData);
        }
        args.putString("USER_TRANSACTIONID", traxNo);
        intent.putExtras(args);
        SafeStartActivityUtil.startActivityForResult(activity, intent, reqCode);
    }

    /**
     * Starts the financial repayment page from a fresh intent.
     */
    public void jumpToFinancialRepaymentWithBundle(Activity activity, int reqCode, String bankId, Bundle bundle) {
        SafeIntent tmpIntent = new SafeIntent(new Intent());
        startFinancialRepayment(activity, tmpIntent, reqCode, bankId, bundle);
    }

    /**
     * Uses the caller's intent, so all its extras go to the confirm page; SINGLE_TOP is set and
     * the caller's flags are replaced.
     */
    public void jumpToSilentCustomInfoConfirm(Activity activity, SafeIntent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, SilentCustomInfoConfirmActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Lite-card verify page with the face id, create data, agreement read times and transaction id
     * in one bundle.
     */
    public void jumpToOpenLiteCardVerify(
            Activity activity, String faceId, LiteCreateData liteCreateData,
            AgreementReadTime agreementReadTime, String transactionId) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, OpenLiteCardVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_face_id", faceId);
        bundle.putParcelable("key_lite_create_data", liteCreateData);
        bundle.putParcelable("key_agreement_read_time", agreementReadTime);
        bundle.putString("USER_TRANSACTIONID", transactionId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Repayment page with a slide-in animation; the result arrives under requestCode.
     */
    public void startFinancialRepayment(Activity activity, SafeIntent intent, int requestCode,
            String partnerId, Bundle bundle) {
        intent.setClass(activity, FinancialRepaymentActivity.class);
        intent.putExtra("bankId", partnerId);
        // The bundle is merged after bankId, so a bankId key inside it replaces partnerId.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        // The transition is overridden right after the start so that it applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Picks the form by apply type. Example: "1" or "3" opens NewInputInformActivity with
     * applyType set; "2" opens OldUserOpenCardActivity without it; anything else is only logged.
     */
    public void jumpToOpenCardByApplyType(Activity activity, SafeIntent intent, String flag) {
        // The flag is set before the type check, so for an illegal type the caller's intent is
        // still changed although nothing starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (TextUtils.equals("1", flag)) {
            intent.putExtra("applyType", flag);
            intent.setClass(activity, NewInputInformActivity.class);
            activity.startActivity(intent);
        } else if (TextUtils.equals("2", flag)) {
            intent.setClass(activity, OldUserOpenCardActivity.class);
            activity.startActivity(intent);
        } else if (TextUtils.equals("3", flag)) {
            intent.putExtra("applyType", flag);
            intent.setClass(activity, NewInputInformActivity.class);
            activity.startActivity(intent);
        } else {
            LogHuaweiCard.info(TAG, "step2 is fail,the applyType is illegal", false);
        }
    }

    /**
     * Message info page with an integer mode flag and the face id.
     */
    public void jumpToSendMessageInfo(Activity activity, int flag, String faceId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, SendMessgeInfoActivity.class);
        intent.putExtra("key_flag", flag);
        intent.putExtra("faceId", faceId);
        activity.startActivity(intent);
    }

    /**
     * isNewStyle picks the new or old coupon detail page; the amount goes under
     * financial_limit_amount in both.
     */
    public void jumpToFinancialCouponDetail(Activity activity, boolean isNewStyle, String interest) {
        SafeIntent intent = new SafeIntent(null);
        Class<?> clazz = isNewStyle ? FinancialCouponDetialNewActivity.class : FinancialCouponDetialActivity.class;
        intent.setClass(activity, clazz);
        intent.putExtra("financial_limit_amount", interest);
        activity.startActivity(intent);
    }

    /**
     * Opens a web page with isFullScreen false, which allows screen capture.
     */
    public void openWebPageDefault(Activity activity, String title, String url, String bankId) {
        openWebPageWithScreenCapOption(activity, title, url, false, bankId);
    }

    /**
     * Card add page with no extras.
     */
    public void jumpToAddCard(Activity activity) {
        LogHuaweiCard.info(TAG, "jumpAddCardActivity", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardAddCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The bundle is nested as one extra under financialResultBundle, not merged into the intent.
     */
    public void jumpToFinancingRepaymentResult(Activity activity, Bundle bundle) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FinancingRepaymentResultActivity.class);
        intent.putExtra("financialResultBundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Web page with no back arrow. The hint text names the bank resolved from the URL, and the
     * hint shows only for URLs that are not card URLs.
     */
    public void openWebPageWithScreenCapOption(
            Activity activity, String title, String url, boolean isFullScreen, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        boolean flag = UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url);
        webViewIntentData.setShowHintWhenOpenThirdH5(flag);
        String bankIdStr = UrlIssuingBankHelper.getInstance().getBankNameByUrl(url);
        String toastContent = HuaweiCardUrlToastUtil.getGoingToBankPageHint(activity, bankIdStr);
        webViewIntentData.setCustomToastContent(toastContent);
        // Screen capture is allowed exactly when isFullScreen is false. Example:
        // openWebPageDefault passes false, so capture is on.
        webViewIntentData.setAbleScreenCap(!isFullScreen);
        webViewIntentData.setUrl(url);
        webViewIntentData.setTitle(title);
        webViewIntentData.setShowBackArrow(false);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Existing-user entity card apply page for a result. cardName goes under key_cardtype and
     * inviteCode under key_spellname.
     */
    public void jumpToOldUserEntityCardApply(Activity activity, int reqCode,
            String transactionId, String cardName, String inviteCode) {
        LogHuaweiCard.info(TAG, "jump old user entity apply", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, OldUserEntityCardApplyActivity.class);
        intent.putExtra("key_transaction_id", transactionId);
        intent.putExtra("key_cardtype", cardName);
        intent.putExtra("key_spellname", inviteCode);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Uses the caller's intent. startDate goes under VALIDITY and expireDate under FLAG.
     */
    public void jumpToEntityActivate(Activity activity, SafeIntent intent,
            String startDate, String expireDate) {
        intent.putExtra("VALIDITY", startDate);
        intent.putExtra("FLAG", expireDate);
        intent.setClass(activity, HCardEntityActivateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * User agreement H5 with the page's own title; the URL is read lazily from the card dictionary
     * through getUserAgreementUrl.
     */
    public void openUserAgreementWebPage(Activity activity, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String toastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowH5Title(true);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setGetUrlInterface(HuaweiCardPageJumpUtil::getUserAgreementUrl);
        webViewIntentData.setDicName("huaweicard_business_url");
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Activation step page. The bundle is nested under intent_active_bundle, and SINGLE_TOP reuses
     * the page if it is on top.
     */
    public void jumpToActiveStep(Activity activity, Bundle bundle) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, ActiveStepActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_active_bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts the entity activate page from a fresh intent.
     */
    public void jumpToEntityActivateDefault(Activity activity, String validity, String flag) {
        SafeIntent intent = new SafeIntent(new Intent());
        jumpToEntityActivate(activity, intent, validity, flag);
    }

    /**
     * Share-enabled H5 page used by promotions. It adds the share bridge bound to bankId and the
     * default bridges.
     */
    public void openShareWebPage(Activity activity, String title, String url, String bankId) {
        // A null activity opens nothing, since the hint text and start both need a context.
        if (activity == null) {
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        HuaweiCardShareInterface shareInterface = new HuaweiCardShareInterface(bankId);
        intentData.addJsInterface(shareInterface);
        intentData.setShowHintWhenOpenThirdH5(UrlIssuingBankHelper.getInstance().isNotHuaweiCardUrl(url));
        String bankIdStr = UrlIssuingBankHelper.getInstance().getBankNameByUrl(url);
        String customToastContent = HuaweiCardUrlToastUtil.getGoingToBankPageHint(activity, bankIdStr);
        intentData.setCustomToastContent(customToastContent);
        intentData.setUrl(url);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setShowBackArrow(true);
        intentData.setDicName("huaweicard_business_url");
        intentData.setNeedMonitorHorizontalOrVertical(true);
        // The default bridge set is requested with an empty key and added after the share bridge.
        intentData.addJsInterfaces(WalletWebViewActivityUtil.getJsInterfaces(""));
        intentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, intentData, false);
    }

    /**
     * Activation result page; the route intent carries the bank id and error message, and the
     * class is set afterwards.
     */
    public void jumpToActiveResult(Activity activity, String bankId, String errorMsg) {
        Intent intent = BasicRouteUtil.buildRouteIntent(bankId, errorMsg);
        intent.setClass(activity, ActiveResultActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Feature 1047 support for this bank, looked up through BankFunctionsetUtil, chooses the new
     * apply page; otherwise the older page opens.
     */
    public void jumpToEntityApply(Activity activity, String bankId) {
        Intent intent = new SafeIntent(new Intent());
        if (BankFunctionsetUtil.getInstance(activity)
                .isFunctionSupported("1047", bankId)) {
            intent.setClass(activity, HCardEntityApplyActivityNew.class);
        } else {
            intent.setClass(activity, HCardEntityApplyActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Withdrawal success page. dateTime goes under withdrawalCurrentAmount, and the bank info is
     * passed whole.
     */
    public void jumpToWithdrawalSuccess(Activity activity, String amountStr, String dateTime, BindCardInfo bankInfo) {
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("withdrawalAmount", amountStr);
        intent.putExtra("withdrawalCurrentAmount", dateTime);
        intent.putExtra("withdrawalBank", bankInfo);
        intent.setClass(activity, WithdrawalSuccessPageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same LITE split as jumpToBindCardList: lite banks use the coin service with no request code,
     * and others open BindCardAddActivity for a result.
     */
    public void jumpToBindCardAdd(Activity activity, String bankId, int reqCode) {
        if (TextUtils.equals("LITE", bankId)) {
            LogHuaweiCard.info(TAG, "jump Lite Add Card Activity", false);
            BindCardLiteByCoinService.launchBindCardAdd(activity);
        } else {
            LogHuaweiCard.info(TAG, "jumpAddCardActivity", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity, BindCardAddActivity.class);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * isFinish is unboxed, so it must be non-null.
     */
    public void jumpToEntityApplySubmitSuccess(Activity activity, Boolean isFinish) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HCardEntityApplySubmittSuccessActivity.class);
        activity.startActivity(intent);
        // The caller finishes only after the start call, so the success page is already launching
        // when the apply page closes.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Add-card with a card to edit: the delete button is shown and loading is off.
     */
    public void jumpToBindCardAddWithCard(Activity activity, String bankId, BindCard extra, int reqCode) {
        BindCardAddInfo info = new BindCardAddInfo();
        info.setActivity(activity);
        info.setBankId(bankId);
        info.setBindCard(extra);
        info.setRequestCode(reqCode);
        info.setLoading(false);
        info.setShowDeleteButton(true);
        jumpToBindCardAddByInfo(info);
    }

    /**
     * Entity card management page with no extras.
     */
    public void jumpToEntityManagement(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HCardEntityManagementActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Like jumpToBindCardAdd, but the non-lite page also gets the caller's check extra; the lite
     * path drops it.
     */
    public void jumpToBindCardAddWithCheck(Activity activity, String bankId, String checkExtra, int reqCode) {
        if (TextUtils.equals("LITE", bankId)) {
            LogHuaweiCard.info(TAG, "jump Lite Add Card Activity", false);
            BindCardLiteByCoinService.launchBindCardAdd(activity);
        } else {
            LogHuaweiCard.info(TAG, "jumpAddCardActivity", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, BindCardAddActivity.class);
            intent.putExtra("paychange_check_extra", checkExtra);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * SMS page for a result. applyName goes under sms_intent_data and spellName under the
     * transaction id key.
     */
    public void jumpToEntitySendMessage(Activity activity, int reqCode, String applyName, String spellName) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HCardEntitySendMessgeActivity.class);
        intent.putExtra("sms_intent_data", applyName);
        intent.putExtra("sms_intent_data_transId", spellName);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Add-card with a caller-chosen loading flag and no explicit delete-button choice.
     */
    public void jumpToBindCardAddWithAuth(Activity activity, String bankId, boolean isLoading, BindCard extra,
            int reqCode) {
        BindCardAddInfo info = new BindCardAddInfo();
        info.setActivity(activity);
        info.setBankId(bankId);
        info.setLoading(isLoading);
        info.setBindCard(extra);
        info.setRequestCode(reqCode);
        jumpToBindCardAddByInfo(info);
    }

    /**
     * Opens the account app's page for clearing real-name data, for a result, and passes this
     * app's client id.
     */
    public void jumpToHmsIdentityPage(Activity activity, int requestCode) {
        LogHuaweiCard.info(TAG, "begin to jump hms identity page...", false);
        try {
            SafeIntent intent = new SafeIntent(new Intent(
                    "android.intent.action.VIEW", Uri.parse("hwid://com.huawei.hwid/cleanRealName")));
            // The intent is pinned to one package: the first one when it is installed, otherwise
            // the fallback package. The link is then resolved only inside that app.
            if (PackageUtil.isAppInstalled(activity, "com.huawei.hms")) {
                intent.setPackage("com.huawei.hms");
            } else {
                intent.setPackage("com.huawei.hwid");
            }
            // The client id comes from the app id in the AGConnect service config; when it is
            // empty a fixed constant is sent instead.
            String clientID = AGConnectServicesConfig.fromContext(BaseCommonContext.getContext())
                    .getString("client/app_id");
            String clientStr = "clientID";
            intent.putExtra(clientStr, TextUtils.isEmpty(clientID) ? "APP_ID_PLACEHOLDER" : clientID);
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
            LogHuaweiCard.info(TAG, "jumped to hms identity page for clearing info...", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "error: jumpToInstallApp IllegalArgumentException", false);
        }
    }

    /**
     * Add-card launcher shared by the info-based methods; only the bank id, activity, bind card,
     * delete-button flag and request code are read.
     */
    public void jumpToBindCardAddByInfo(BindCardAddInfo info) {
        // LITE goes to the lite coin service with only the activity, so the request code and card
        // are not used.
        if (TextUtils.equals("LITE", info.getBankId())) {
            LogHuaweiCard.info(TAG, "jump Lite Add Card Activity", false);
            BindCardLiteByCoinService.launchBindCardAdd(info.getActivity());
        } else {
            LogHuaweiCard.info(TAG, "jumpAddCardActivity", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(info.getActivity(), BindCardAddActivity.class);
            intent.putExtra("bind_card_extra_key", info.getBindCard());
            intent.putExtra("intent_show_delete_button", info.isShowDeleteButton());
            // The card number is always marked for masking on this path.
            intent.putExtra("bind_card_num_need_anonymous", true);
            info.getActivity().startActivityForResult(intent, info.getRequestCode());
        }
    }

    /**
     * Identity check page with CLEAR_TOP, returning its result under request code 111 like
     * jumpToNonIdentity.
     */
    public void jumpToIdentify(
            Activity activity, IdentifyInfo info, RewardPackage rewardPackage, boolean isFromThird, String traxNo) {
        Intent intent = new SafeIntent(null);
        intent.setClass(activity, IdentifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("transactionId", traxNo);
        bundle.putParcelable("key_info", info);
        bundle.putParcelable("key_reward_package", rewardPackage);
        bundle.putBoolean("is_from_third", isFromThird);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 111);
    }

    /**
     * Agreement page for a license mode, with a null bank id.
     */
    public void jumpToAgreement(Activity activity, int type) {
        jumpToHuaweiCardAgreement(activity, type, null);
    }

    /**
     * Shortcut for jumpToIdentify with no reward and is_from_third false.
     */
    public void jumpToIdentifyDefault(Activity activity, IdentifyInfo info, String traxNo) {
        jumpToIdentify(activity, info, null, false, traxNo);
    }

    /**
     * Copies the third-party flag from the current screen to the next, so every screen along the
     * flow can tell whether to return to the host.
     */
    public final void passFromThirdFlag(Activity from, SafeIntent to) {
        // A missing extra counts as false, so a flow not started by a third party stays false at
        // every step.
        boolean fromThird = new SafeIntent(from.getIntent()).getBooleanExtra("is_from_third", false);
        to.putExtra("is_from_third", fromThird);
        LogHuaweiCard.debug(TAG, "Pass isFromThird from "
                + from.getClass().getSimpleName() + " with " + fromThird, false);
    }

    /**
     * Agreement page started with the license mode only.
     */
    public void jumpToHuaweiCardAgreement(Activity activity, int licenseMode, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardAgreementActivity.class);
        intent.putExtra("key_license_mode", licenseMode);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Records the lite bank as current, shows the lite result or fail page and reports the
     * outcome. Example: "STATUS_SUCCESS" reports "0", "STATUS_PROCESS" "3", "STATUS_FAIL" or a
     * null card "2", and any other status "-1".
     */
    public void jumpToLiteCardResult(Activity activity, LiteCardInfo cardInfo, String status,
            @Nullable String errorCodeMsg, String infoJson) {
        // The bank preference is written before any page opens, so it is set even if the launch
        // below fails.
        HuaweiCardSPUtil.getInstance(activity).putString("huawei_card_bank", "LITE");
        String eventResult = "2";
        // A null card means nothing was created, so the fail page opens with an empty title and
        // eventResult stays "2".
        if (cardInfo == null) {
            jumpToLiteOpenFail(activity, errorCodeMsg, "");
        } else {
            try {
                OpenLiteCardResultActivity.launchResultPage(activity, cardInfo, infoJson, status);
            } catch (ActivityNotFoundException e) {
                LogHuaweiCard.error(TAG, "jumpToLiteCardResultPage no activity found", false);
            }
            // status must be non-null once a card is present, because a switch on null throws.
            // STATUS_FAIL breaks out and keeps the preset "2".
            switch (status) {
                case "STATUS_SUCCESS":
                    eventResult = "0";
                    break;
                case "STATUS_PROCESS":
                    eventResult = "3";
                    break;
                case "STATUS_FAIL":
                    break;
                default:
                    LogHuaweiCard.debug(TAG, "jumpToLiteCardResultPage other", false);
                    eventResult = "-1";
                    break;
            }
        }
        // The report is sent on every path, including when the result page could not be started.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        result.put("eventResult", eventResult);
        BusinessBiUtil.reportEvent(
                activity, "action_lite_credit_open_result", "LITE", result);
    }

    /**
     * Opens the wallet main screen on the BankCardCup sub-tab.
     */
    public void jumpToBankCardCup(Activity activity) {
        jumpToHuaweiCardTabByName(activity, "BankCardCup");
    }

    /**
     * Opens the agreement page with authorization enabled.
     */
    public void jumpToAgreementAuthorization(Activity activity, int licenseMode, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, HuaweiCardAgreementActivity.class);
        intent.putExtra("key_license_mode", licenseMode);
        intent.putExtra("key_authorization", true);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Lite fail page: the bank id is fixed to LITE and other pages of the flow are always closed.
     * openFailTile goes under key_error_tile and a fixed localized title under key_open_fail_tile.
     */
    public final void jumpToLiteOpenFail(
            Activity activity, @Nullable String errorInfo, String openFailTile) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, OpenCardFailActivity.class);
        intent.putExtra("key_error_info", errorInfo);
        intent.putExtra("key_error_tile", openFailTile);
        intent.putExtra("key_bank_id", "LITE");
        intent.putExtra("key_is_need_close_other_page", true);
        intent.putExtra("key_open_fail_tile", activity.getString(R.string.huaweicard_lite_open_page_title_new1));
        activity.startActivity(intent);
    }

    /**
     * Opens the account app's real-name info page for a result, with the same package choice as
     * jumpToHmsIdentityPage but no client id.
     */
    public void redirectToHmsRealNamePage(Activity activity, int requestCode) {
        LogHuaweiCard.info(TAG, "redirecting to hms real name page...", false);
        try {
            SafeIntent intent = new SafeIntent(new Intent(
                    "android.intent.action.VIEW", Uri.parse("hwid://com.huawei.hwid/realNameInfo")));
            if (PackageUtil.isAppInstalled(activity, "com.huawei.hms")) {
                intent.setPackage("com.huawei.hms");
                LogHuaweiCard.info(TAG, "HMS installed", false);
            } else {
                LogHuaweiCard.info(TAG, "HMS not installed", false);
                intent.setPackage("com.huawei.hwid");
            }
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "error: redirectToHmsRealNamePage IllegalArgumentException", false);
        }
    }

    /**
     * Bank H5 page loaded without cache and with the cache cleared, with no back arrow. The card
     * bridge is bound to bankId.
     */
    public void openWebPageWithInterceptor(Activity activity, String bankUrl, String bankId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        List<BaseJSInterface> jsInterfaces = new ArrayList<>();
        jsInterfaces.add(new HuaweiCardJsInterface(bankId));
        webViewIntentData.addJsInterfaces(jsInterfaces);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        String toastContent = buildCustomToast(activity, bankId);
        webViewIntentData.setCustomToastContent(toastContent);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setLoadNoCache(true);
        webViewIntentData.setNeedClearCache(true);
        webViewIntentData.setUrl(bankUrl);
        webViewIntentData.setShowBackArrow(false);
        // This page sets the business name rather than the dictionary name, like the activation
        // success page.
        webViewIntentData.setBizName("huaweicard_business_url");
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWebView(activity, webViewIntentData, false);
    }

    /**
     * Car payment page with screen capture disabled. The third-party hint is always shown and its
     * text names the bank for bankId.
     */
    public void openCarPaymentPage(Activity activity, String url, String title, String bankId) {
        WalletWebViewIntentData carPaymentWebData = new WalletWebViewIntentData();
        HuaweiCardJsInterface jsInterface = new HuaweiCardJsInterface(bankId);
        carPaymentWebData.addJsInterface(jsInterface);
        carPaymentWebData.setTitle(title);
        carPaymentWebData.setShareEnable(false);
        carPaymentWebData.setCanGoBack(true);
        carPaymentWebData.setShowHintWhenOpenThirdH5(true);
        String customToastContent = buildCustomToast(activity, bankId);
        carPaymentWebData.setCustomToastContent(customToastContent);
        carPaymentWebData.setUrl(url);
        carPaymentWebData.setDicName("huaweicard_business_url");
        carPaymentWebData.setShowBackArrow(true);
        carPaymentWebData.setAbleScreenCap(false);
        carPaymentWebData.setFlagComeFrom("Huaweicard");
        Intent carPaymentWebIntent = new Intent(activity, CarPaymentWebViewActivity.class);
        carPaymentWebIntent.putExtra("WalletWebViewActivity_intent_data_key", carPaymentWebData);
        carPaymentWebData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        SafeStartActivityUtil.startActivity(activity, carPaymentWebIntent);
    }

    /**
     * Formats the leave-page hint with the bank's display name for bankId and keeps it in
     * customToast.
     */
    public final String buildCustomToast(Activity activity, String bankId) {
        // A null activity cannot load the string, so the field is left as it is. The method then
        // returns the text from the last call that had an activity, or null if there was none.
        if (activity != null) {
            customToast = activity.getString(
                    R.string.going_to_the_page_of_bank,
                    HuaweiCardUiUtil.getBankName(activity, bankId));
        }
        return customToast;
    }
}
