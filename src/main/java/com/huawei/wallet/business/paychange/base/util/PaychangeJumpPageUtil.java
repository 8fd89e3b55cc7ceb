/*
 * Navigation helpers for the pay-change account screens: each method gathers values (a bankId,
 * account data looked up by bankId in MultiPayChangeAccountManage, cached loan sign info) into a
 * SafeIntent or a web-view descriptor and starts the target page. Some pages are started plainly
 * and others for a result under one of the request codes below, so the calling activity's
 * onActivityResult must match those codes. A few flows hand data through the AccountDataSave
 * singleton instead of the intent, and jumpToMergeOpenAccount clears that store. Names, mobiles
 * and balances are passed through CommonAegisAESManager.aegisE before they go into extras. The
 * static helpers are called directly, and the rest through the getInstance() singleton.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeMonthlyTradeActivity;
import com.huawei.wallet.business.paychange.function.account.cancellation.view.CancelAccountActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardResultActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardDetailActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListActivity;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.eid.ui.EidOcrActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.AccountInformationUpdateActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeAddressManageActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeBankDetailActivity;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.FaceDetectActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.RebindMobileActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.RebindMobileResultActivity;
import com.huawei.wallet.business.paychange.function.account.unfreeze.view.UnfreezeAccountActivity;
import com.huawei.wallet.business.paychange.function.account.upgrade.ui.PayChangeUpgradeActivity;
import com.huawei.wallet.business.paychange.function.card.tool.PayChangeCardManager;
import com.huawei.wallet.business.paychange.function.convergence.ui.activity.ConvergenceBankInformationActivity;
import com.huawei.wallet.business.paychange.function.convergence.ui.activity.ConvergenceManageActivity;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.FundDetailActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.loansign.view.LoanSignIntroduceActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanBorrowActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.AddPetalPayCardActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.BankAccountHomeActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.MultiBankAccountListActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeHomeActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeRedPacketActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentCreditManageActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentNavActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithdrawActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroThirdAppDownloadActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no instance fields, so every instance method works only from its arguments and from shared
 * singletons; getInstance() exists only to give callers one object to call through.
 */
public final class PaychangeJumpPageUtil {
    /**
     * Request codes for startActivityForResultPlain; the caller's onActivityResult compares
     * against these same numbers, so changing one means changing the receiving check too. Other
     * codes (12201, 666, 30000) are written inline in the methods below.
     */
    public static final int REQUEST_CODE_MERGE_OPEN_ACCOUNT = 2021;
    public static final int REQUEST_CODE_ADD_CARD_RESULT = 1117;
    public static final int REQUEST_CODE_ADD_CARD = 1017;
    public static final int REQUEST_CODE_REPAYMENT_CREDIT_MANAGE = 1115;
    public static final int REQUEST_CODE_TIMEOUT = 1018;
    public static final int REQUEST_CODE_1200 = 1200;
    public static final int REQUEST_CODE_1201 = 1201;
    public static final int REQUEST_CODE_528 = 528;
    public static final int REQUEST_CODE_UPGRADE = 529;
    public static final int REQUEST_CODE_UNFREEZE_ACCOUNT = 52903;
    public static final int REQUEST_CODE_MERGE_RED_PACKET = 5001;
    /**
     * Besides tagging logs and BI reports, this string is the key passed to
     * WalletDoubleClickUtil.isRepeatStringClick, so jumpToFundDetail, jumpToFundExchange,
     * judgeJumpPage and jumpToSignLoanIntroduce share one repeat-click window: a tap handled by
     * one of them can make another return early.
     */
    public static final String TAG = "PaychangeJumpPageUtil";
    /**
     * Prefixed to a hotline number to form a tel: URI; with ACTION_DIAL the system dialer opens
     * with the number filled in and does not place the call, e.g. "12345" becomes "tel:12345".
     */
    public static final String TEL_PREFIX = "tel:";
    /**
     * Volatile so that a thread reading a non-null instance outside the lock in getInstance() sees
     * a fully constructed object.
     */
    public static volatile PaychangeJumpPageUtil instance;
    /**
     * Zero-length array used only as the monitor for getInstance(); it is never read or written.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Posts the page opening to the thread pool (type 10010) so that the synchronous dictionary
     * read in showCmbcAuthWebPage runs off the calling thread; the web view is then launched from
     * that pool thread. The activity is captured as final for the runnable.
     */
    public static void openCmbcAuthWebActivity(final Activity activity) {
        ThreadPoolFactory.executeByType(10010, "PaychangeJumpPageUtil", "openAuthWebActivity",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        PaychangeJumpPageUtil.showCmbcAuthWebPage(activity);
                    }
                });
    }

    /**
     * Same as openCmbcAuthWebActivity but runs showCgbAuthWebPage; both tasks are submitted under
     * the same task name.
     */
    public static void openCgbAuthWebActivity(final Activity activity) {
        ThreadPoolFactory.executeByType(10010, "PaychangeJumpPageUtil", "openAuthWebActivity",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        PaychangeJumpPageUtil.showCgbAuthWebPage(activity);
                    }
                });
    }

    /**
     * Reads the page address from the "paychange.dic" dictionary under its own key with a blocking
     * call, so callers on the main thread should go through openCgbAuthWebActivity. A null or
     * empty address logs, shows the server-error toast and opens nothing.
     */
    public static void showCgbAuthWebPage(Activity activity) {
        String cgbAuthAddress = GetDicUtil.getDicDataSync("paychange.dic", "open_auth_cgb");
        if (TextUtils.isEmpty(cgbAuthAddress)) {
            LogC.errorWithFlagRaw(TAG, "openAuthWebActivity read error", false);
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.bankcard_pos_server_error));
            return;
        }
        // The web view gets the agreements title, a dark-theme background, sharing, back
        // navigation inside the page and a hint before third-party H5 content is opened.
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(activity.getResources().getString(R.string.paychange_agreements_and_authorizations_sure));
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.setUrl(cgbAuthAddress);

        WalletWebViewActivity.launchWalletWebViewWithMode(activity, webViewIntentData, false);
    }


    /**
     * Differs from showCgbAuthWebPage only in the dictionary key it reads; the empty-address
     * handling and the web-view settings are the same, so a change to one page's settings usually
     * needs the same change here.
     */
    public static void showCmbcAuthWebPage(Activity activity) {
        String cmbcAuthAddress = GetDicUtil.getDicDataSync("paychange.dic", "open_auth_cmbc");
        if (TextUtils.isEmpty(cmbcAuthAddress)) {
            LogC.errorWithFlagRaw(TAG, "openAuthWebActivity read error", false);
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.bankcard_pos_server_error));
            return;
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(activity.getResources().getString(R.string.paychange_agreements_and_authorizations_sure));
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.setUrl(cmbcAuthAddress);

        WalletWebViewActivity.launchWalletWebViewWithMode(activity, webViewIntentData, false);
    }

    /**
     * Builds the detail URL from configuration. Only when isOtherPhone() is false are country and
     * language appended and then "&version=" plus the given version; the version is joined with
     * "&", so it relies on appendCountryAndLanguage leaving the URL with a query. On other phones
     * the configured URL is opened unchanged with no version. The page opens with an empty title.
     */
    public static void openPayChangeDetailPage(Activity activity, String privacyBiVersion) {
        String h5Url = CfgUrlProperties.getPayChangeDetailUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            h5Url = WebViewActivityUtil.appendCountryAndLanguage(h5Url);
            h5Url = h5Url + "&version=" + privacyBiVersion;
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, h5Url, "", 0);
    }

    /**
     * Same URL pattern as openPayChangeDetailPage without the version parameter, opened with the
     * license string as title.
     */
    public static void openPayChangeLicense(Activity activity) {
        String serverUrl = CfgUrlProperties.getPaychangeAgreementUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            serverUrl = WebViewActivityUtil.appendCountryAndLanguage(serverUrl);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, serverUrl, activity.getString(R.string.wb_usergreement_paychange_license), 0);
    }

    /**
     * Same pattern with the license-policy URL and title.
     */
    public static void openPayChangeLicensePolicy(Activity activity) {
        String serverUrl = CfgUrlProperties.getPaychangeLicensePolicyUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            serverUrl = WebViewActivityUtil.appendCountryAndLanguage(serverUrl);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, serverUrl, activity.getString(R.string.wb_usergreement_paychange_license_policy), 0);
    }

    /**
     * Same pattern with the open-account license URL and its title.
     */
    public static void openPetalPayLicense(Activity activity) {
        String h5Url = CfgUrlProperties.getPetalPayAgreementUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            h5Url = WebViewActivityUtil.appendCountryAndLanguage(h5Url);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, h5Url, activity.getString(R.string.paychange_petal_open_account_license_new), 0);
    }

    /**
     * Same pattern with the privacy URL and its title; the five agreement openers differ only in
     * which configured URL and which title string they use.
     */
    public static void openPetalPayPrivacy(Activity activity) {
        String h5Url = CfgUrlProperties.getPetalPayPrivacyUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isOtherPhone()) {
            h5Url = WebViewActivityUtil.appendCountryAndLanguage(h5Url);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, h5Url, activity.getString(R.string.paychange_petal_open_account_license_privacy), 0);
    }


    /**
     * The target class is set explicitly, so the action string does not take part in resolving the
     * activity; it travels in the intent alongside the bankId, the dark-theme flag and the title
     * in the bundle for LicenseAgreeActivity to read.
     */
    public static void jumpToBankListLicense(Activity activity, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, LicenseAgreeActivity.class);
        intent.setAction("action.bank.list.web");
        intent.putExtra("payChangeNeedAdapterDarkTheme", true);
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        bundle.putString("titleBundleKey", activity.getResources().getString(R.string.paychange_open_account_bank_tip));
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }


    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops a second creation. Example: two threads both see null, the first to
     * enter the block creates the object, and the second, once inside, finds it set and returns
     * the same one.
     */
    public static PaychangeJumpPageUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PaychangeJumpPageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A blank hotline only logs a warning and returns, so no dialer opens and the caller gets no
     * signal.
     */
    public void callBankHotline(Activity activity, String bankHotline) {
        if (StringUtil.isEmpty(bankHotline, true)) {
            LogPayChange.logWarn(TAG, "bank HotLine isEmpty", false);
            return;
        }

        Uri uri = Uri.parse(TEL_PREFIX + bankHotline);
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL, uri));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * The BI event is reported as "success" before the activity is started, so it records the tap
     * rather than a completed launch. startContextActivity is used because the argument may be any
     * Context.
     */
    public void jumpToCancelAccount(Context context, String bankId) {
        PayChangeBiReportUtil.reportOpenBi(context, TAG, bankId,
                "success", "action_paychange_accountmanage_click_cancel_account");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, CancelAccountActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }


    /**
     * Returns false only when bindCardInfo is null; for any other input it returns true once the
     * start call is made, whatever happens in the target page. The source extra is added only when
     * non-empty. A null requestCode starts the page plainly; a non-null one is unboxed and the
     * page is started for a result.
     */
    public boolean jumpToCardDetail(Activity context, BindCardInfo bindCardInfo, String bankId, String source, Integer requestCode) {
        if (null == bindCardInfo) {
            LogPayChange.logDebug(TAG, "jumpToCardDetail bindCardInfo null, return", false);
            return false;
        }
        SafeIntent intent = buildCardDetailIntent(bindCardInfo, bankId, context);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source", source);
        }
        if (requestCode == null) {
            SafeStartActivityUtil.startActivityPlain(context, intent);
        } else {
            SafeStartActivityUtil.startActivityForResultPlain(context, intent, requestCode);
        }
        return true;
    }

    /**
     * Inverts jumpToCardDetail with no source and no request code, so it reports failure only for
     * a null bindCardInfo.
     */
    public boolean isCardDetailJumpFailed(Activity context, BindCardInfo bindCardInfo, String bankId) {
        return !jumpToCardDetail(context, bindCardInfo, bankId, null, null);
    }

    /**
     * Opens the convergence bank information page for the given bankId from any Context.
     */
    public void jumpToConvergenceBankInfo(Context context, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, ConvergenceBankInformationActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }


    /**
     * Started for a result under REQUEST_CODE_REPAYMENT_CREDIT_MANAGE; the card info object goes
     * into the intent as an extra with the bankId.
     */
    public void jumpToRepaymentCreditManage(Activity context, BindCardInfo bindCardInfo, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(context, RepaymentCreditManageActivity.class);
        intent.putExtra("creditCardInfoBundleKey", bindCardInfo);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityForResultPlain(context, intent, REQUEST_CODE_REPAYMENT_CREDIT_MANAGE);
    }


    /**
     * The account info is turned into JSON with Gson and encrypted before being bundled. When
     * accountInfo is null the key still carries an empty string, so the address page gets ""
     * rather than a missing key.
     */
    public void jumpToAddressManage(Activity activity, String bankId, AccountInfo accountInfo, int requestCode) {
        Intent iIntent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        String accountInfoJson = "";
        if (accountInfo != null) {
            accountInfoJson = CommonAegisAESManager.getInstance().aegisE(new Gson().toJson(accountInfo));
        }
        bundle.putString("key_bundle_account_info", accountInfoJson);
        iIntent.putExtras(bundle);
        iIntent.setClass(activity, PayChangeAddressManageActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, iIntent, requestCode);
    }

    /**
     * The EidInfoBean travels encrypted in the intent, but the front and back photo values are not
     * put in the intent: they are written to the AccountDataSave singleton under two keys for the
     * next page to read. certInfo must be non-null, since both getters are called on it.
     * jumpToMergeOpenAccount clears that store, which drops these values.
     */
    public void jumpToEidOcrWithFront(Activity activity, CertificatePersonalInformation certInfo, EidInfoBean value, int requestCode) {
        String name = CommonAegisAESManager.getInstance().aegisE(new Gson().toJson(value));
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("payChangeBundleNameEid", name);
        AccountDataSave.getInstance().put("bundle_key_front_photo_code", certInfo.getFrontPhotoValue());
        AccountDataSave.getInstance().put("bundle_key_back_photo_code", certInfo.getBackPhotoValue());
        intent.setClass(activity, EidOcrActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Same as jumpToEidOcrWithFront without writing any photo values to AccountDataSave.
     */
    public void jumpToEidOcr(Activity activity, EidInfoBean value, int requestCode) {
        String name = CommonAegisAESManager.getInstance().aegisE(new Gson().toJson(value));
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("payChangeBundleNameEid", name);

        intent.setClass(activity, EidOcrActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Delegates to launchFaceDetect with picBytes true and no transaction id; unlike
     * jumpToFaceDetectPicBytes it sends no bankId.
     */
    @Deprecated
    public void jumpToFaceDetect(Activity activity, int requestCode) {
        launchFaceDetect(activity, null, requestCode, true, null);
    }

    /**
     * Requests the picture bytes only (extra_only_need_pic_byte true) in launch mode 1 and passes
     * the bankId.
     */
    public void jumpToFaceDetectPicBytes(Activity activity, int requestCode, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_only_need_pic_byte", true);
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Same extras as jumpToFaceDetectPicBytes plus extra_switch carrying the caller's flag.
     */
    public void jumpToFaceDetectWithSwitch(Activity activity, int requestCode, String bankId, boolean isSwitchIndexAndHeader) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_only_need_pic_byte", true);
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("bankId", bankId);
        intent.putExtra("extra_switch", isSwitchIndexAndHeader);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Delegates to launchFaceDetect with picBytes false and no asynchronous ids or bankId.
     */
    @Deprecated
    public void jumpToFaceDetect(Activity activity, String transactionId, int requestCode) {
        launchFaceDetect(activity, transactionId, requestCode, false, null);
    }

    /**
     * Uses buildFaceDetectIntent, so the extras match jumpToFaceDetect with a bankId except that
     * no asynchronous ids are sent.
     */
    public void startFaceDetect(Activity activity, String transactionId, int requestCode, String bankId) {
        SafeStartActivityUtil.startActivityForResultPlain(activity, buildFaceDetectIntent(activity, transactionId, bankId), requestCode);
    }

    /**
     * Delegates to launchFaceDetect with picBytes false and the asynchronous ids; no bankId is
     * sent.
     */
    @Deprecated
    public void jumpToFaceDetect(Activity activity, String transactionId, int requestCode, ArrayList<String> asynchronousIds) {
        launchFaceDetect(activity, transactionId, requestCode, false, asynchronousIds);
    }

    /**
     * Builds the same intent as launchFaceDetect with picBytes false and adds the bankId. An empty
     * transaction id or a null id list leaves that extra out, so the face page sees the key as
     * absent.
     */
    public void jumpToFaceDetect(Activity activity, String transactionId, int requestCode, ArrayList<String> asynchronousIds, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        if (!TextUtils.isEmpty(transactionId)) {
            intent.putExtra("extra_transaction_id", transactionId);
        }
        if (asynchronousIds != null) {
            intent.putStringArrayListExtra("extra_asynchronous_id", asynchronousIds);
        }
        intent.putExtra("extra_only_need_pic_byte", false);
        intent.putExtra("bankId", bankId);
        intent.putExtra("extra_launch_mode", 1);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }


    /**
     * Shared by the deprecated overloads. Optional extras are added only when present: an empty
     * transaction id or a null list omits the key. Launch mode is fixed at 1 and no bankId is ever
     * sent from here.
     */
    public final void launchFaceDetect(Activity activity, String transactionId, int requestCode, boolean picBytes, ArrayList<String> asynchronousIds) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        if (!TextUtils.isEmpty(transactionId)) {
            intent.putExtra("extra_transaction_id", transactionId);
        }
        if (asynchronousIds != null) {
            intent.putStringArrayListExtra("extra_asynchronous_id", asynchronousIds);
        }
        intent.putExtra("extra_only_need_pic_byte", picBytes);
        intent.putExtra("extra_launch_mode", 1);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Launch mode 2 with no other extras and no bankId.
     */
    @Deprecated
    public void jumpToFaceDetectLaunchMode2(Activity activity, int requestCode) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_launch_mode", 2);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Launch mode 2 with the bankId; no transaction id or picture-bytes flag is sent.
     */
    public void jumpToFaceDetectLaunchMode2WithBank(Activity activity, int requestCode, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        intent.putExtra("extra_launch_mode", 2);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * The context comes from PayCommonContext, not from a visible Activity, so the page cannot be
     * started for a result here; jumpToFinancialAuth is the variant that returns one. setFlags
     * replaces any flags on the intent with NEW_TASK alone.
     */
    public void jumpToFinancialAuthFromContext() {
        Context context = PayCommonContext.getInstance().getContext();
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, FinancialAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // Start Activity from context must has this flag
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Started for a result under the inline request code 12201, which the caller must check in
     * onActivityResult.
     */
    public void jumpToFinancialAuth(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, FinancialAuthActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 12201);
    }

    /**
     * Returns without navigating when the shared repeat-click window is active, or when activity
     * or mFundInfo is null. The opened state is looked up for the fund's bankId; the balance goes
     * into the bundle only when that state is true, so otherwise FundDetailActivity finds no
     * "fundBalance" key. The same flag is also passed as a boolean.
     */
    public void jumpToFundDetail(Activity activity, MFundInfo mFundInfo, String balance) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG) || null == activity || null == mFundInfo) {
            LogPayChange.logDebug(TAG, "jumpToFundDetailPage fast", false);
            return;
        }
        boolean isPayChangeOpened = PayChangeCommonUtil.isBankAccountOpened(mFundInfo.getBankId());
        LogPayChange.logWarn(TAG, "jumpToFundDetailPage isPayChangeOpened = " + isPayChangeOpened + " bankId = "
                + mFundInfo.getBankId(), false);
        Bundle bundle = new Bundle();
        bundle.putString("fundFundName", mFundInfo.getFundName());
        bundle.putString("fundCompanyName", mFundInfo.getCompanyName());
        bundle.putString("fundAnnualYield", mFundInfo.getAnnualYield());
        bundle.putString("fundMillionYield", mFundInfo.getMillionYield());
        bundle.putString("fundProductId", mFundInfo.getProductId());
        bundle.putString("fundFundId", mFundInfo.getFundId());
        bundle.putString("bankId", mFundInfo.getBankId());
        bundle.putString("fundSaleUrl", mFundInfo.getSaleProtocolUrl());
        bundle.putString("fundContractUrl", mFundInfo.getContractRecruitDescUrl());
        bundle.putString("fundRightUrl", mFundInfo.getInvestorRightsUrl());
        bundle.putString("fundRiskUrl", mFundInfo.getRiskAlterPrivacyPolUrl());
        bundle.putBoolean("payChange_Closed", isPayChangeOpened);
        if (isPayChangeOpened) {
            bundle.putString("fundBalance", balance);
        }
        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(activity, FundDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Returns early on a repeated click or a null activity. The per-bank fund support flag is read
     * from preferences (default false) and sent as its string form, e.g. true becomes "true". The
     * deposit-signed flag is true only when the stored status is exactly "1"; a missing value
     * defaults to "0", which gives false.
     */
    public void jumpToFundExchange(Activity activity, String bankId) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG) || null == activity) {
            LogPayChange.logDebug(TAG, "jumpToFundExchangePage fast", false);
            return;
        }

        LogPayChange.logWarn(TAG, "jumpToFundExchangePage", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PaychangeExchangeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("support",
                String.valueOf(MutilPayChangeSPUtil.getInstance(activity).getBoolean(bankId,
                        "payChange_support_fund", false)));
        bundle.putString("accountTypeBundleKey", MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
        bundle.putString("bankId", bankId);
        bundle.putString("eidName",
                CommonAegisAESManager.getInstance().aegisE(MultiPayChangeAccountManage.getInstance().getAccountName(bankId)));
        bundle.putBoolean("bundle_isSignDeposit",
                ("1").equals(MutilPayChangeSPUtil.getInstance(activity).getString(bankId,
                        "paychange_deposit_sign_status_sp", "0")));
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Reports the BI event before starting the page, so the event is sent even if the start fails.
     */
    public void jumpToAccountInformationUpdate(Context context, String bankId) {
        PayChangeBiReportUtil.reportOpenBi(context, TAG, bankId, "success", "action_paychange_accountmanage_unfreeze_account");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, AccountInformationUpdateActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }


    /**
     * Product id and brief URL default to "" when no sign info is cached for the bank or it has no
     * product info, and the page still opens with those empty values. The account mobile is
     * encrypted before it is added. jumpToLoanSignIntroduceWithInfo builds the same intent.
     */
    public void jumpToLoanSignIntroduce(Activity context, String bankId) {
        LoanSignInfo signInfo = MultiLoanCacheManager.findSignInfo(bankId);

        String productId = "";
        String protocolUrl = "";
        if (null != signInfo) {
            LoanProductInfo productInfo = signInfo.getProductInfo();
            if (null != productInfo) {
                productId = productInfo.getProductId();
                protocolUrl = productInfo.getBriefUrl();
            } else {
                LogPayChange.logDebugPair(TAG, "No Product Info", false);
            }
        } else {
            LogPayChange.logDebugPair(TAG, "No Sign Info", false);
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, LoanSignIntroduceActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("upgradeBundleMobileNo",
                CommonAegisAESManager.getInstance().aegisE(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId)));
        intent.putExtra("paychange_loan_product_id", productId);
        intent.putExtra("paychange_loan_product_briefurl", protocolUrl);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }


    /**
     * Opens the convergence management page for the bank, started plainly with no result.
     */
    public void jumpToConvergenceManage(Activity context, String bankId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        intent.setClass(context, ConvergenceManageActivity.class);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * Returns the intent without starting it so that callers such as jumpToFaceDetectWithAction
     * can add extras first. The transaction id is added only when non-empty; picture bytes are off
     * and the launch mode is 1.
     */
    public final SafeIntent buildFaceDetectIntent(Activity activity, String transactionId, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, FaceDetectActivity.class);
        if (!TextUtils.isEmpty(transactionId)) {
            intent.putExtra("extra_transaction_id", transactionId);
        }
        intent.putExtra("extra_only_need_pic_byte", false);
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("bankId", bankId);
        return intent;
    }


    /**
     * Needs an Activity: a null or non-Activity context only logs and returns. CLEAR_TOP with
     * SINGLE_TOP means that, if MergeHomeActivity is already in the task, the activities above it
     * are finished and the existing instance gets the intent through onNewIntent instead of being
     * recreated.
     */
    public void jumpToMergeHome(Context context) {
        LogPayChange.logWarn(TAG, "jumpToMergeHomePage. ", false);
        if (context == null) {
            LogPayChange.logDebug(TAG, "jumpToMergeHomePage, context is null", false);
            return;
        }

        if (!(context instanceof Activity)) {
            LogPayChange.logDebug(TAG, "jumpToMergeHomePage, context is not activity", false);
            return;
        }

        LogPayChange.logWarn(TAG, "jumpToMergeHomePage. goto", false);

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, MergeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        SafeStartActivityUtil.startActivityPlain((Activity)context, intent);
    }

    /**
     * Builds the card detail intent without starting it; jumpToCardDetail adds the optional source
     * and then decides between a plain start and a start for a result.
     */
    public final SafeIntent buildCardDetailIntent(BindCardInfo bindCardInfo, String bankId, Activity context) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, PayChangeCardDetailActivity.class);
        intent.putExtra("paychange_tag_bindcard_info", bindCardInfo);
        intent.putExtra("bankId", bankId);
        return intent;
    }


    /**
     * Targets the main activity by class name and asks for the PayChange sub-tab. If the main
     * activity is already on top, CLEAR_TOP with REORDER_TO_FRONT reuses it. Otherwise NEW_TASK
     * with CLEAR_TASK discards the current task and starts the main activity in a fresh one. The
     * slide transition is applied right after the start call.
     */
    public void jumpToMainPayChangeTab(Context context) {
        LogPayChange.logWarn(TAG, "jumpToMergeHomePage. ", false);
        if (context == null) {
            LogPayChange.logDebug(TAG, "jumpToMergeHomePage, context is null", false);
            return;
        }

        if (!(context instanceof Activity)) {
            LogPayChange.logDebug(TAG, "jumpToMergeHomePage, context is not activity", false);
            return;
        }

        LogPayChange.logWarn(TAG, "jumpToMergeHomePage. goto", false);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context, "com.huawei.wallet.view.MainActivity");
        intent.putExtra("subTab", "PayChange");
        intent.putExtra("refresh_login", false);
        intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
        if (CommonUtil.isMainActivityOnTop(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        Activity activity = (Activity)context;
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.overridePendingTransition(R.anim.cp3_activity_slide_right_in, R.anim.cp3_activity_slide_left_out);
    }

    /**
     * Order matters here. An account status of "2" opens TimeOutActivity with no extras and
     * returns before the shared store is touched. Otherwise the previous business type is read,
     * the whole AccountDataSave store is cleared and the source is stored, all before the context
     * checks, so even an early return below leaves the store reset. An empty bankId opens the
     * bank-account home instead, and no result comes back to the caller.
     */
    public void jumpToMergeOpenAccount(Context context, String bankId, int requestCode, boolean finishHome, String source) {
        String accountState = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        LogPayChange.logWarn(TAG, "jumpToMergeOpenAccountPage accountState = " + accountState, false);

        if (TextUtils.equals(accountState, "2")) {
            SafeIntent intent = new SafeIntent(new Intent(context, TimeOutActivity.class));
            SafeStartActivityUtil.startContextActivity(context, intent);
            return;
        }

        String businessType = AccountDataSave.getInstance().get("openCardBundleBusiness");
        AccountDataSave.getInstance().clear();
        AccountDataSave.getInstance().put("saveDataBundleKeySource", source);

        // Keeps the red-packet business marker across the clear: it is stored again when the
        // caller is MergeRedPacketActivity or when the previous value already was that class's
        // simple name. Any other business value is lost with the clear.
        if (context instanceof MergeRedPacketActivity ||
                TextUtils.equals(businessType, MergeRedPacketActivity.class.getSimpleName())) {
            AccountDataSave.getInstance().put("openCardBundleBusiness",
                    MergeRedPacketActivity.class.getSimpleName());
        }

        LogPayChange.logWarn(TAG, "jumpToMergeOpenAccountPage, bankId:" + bankId +
                "|isFinishHome:" + finishHome, false);
        if (context == null) {
            LogPayChange.logWarn(TAG, "jumpToMergeOpenAccountPage, context is null", false);
            return;
        }

        if (!(context instanceof Activity)) {
            LogPayChange.logWarn(TAG, "jumpToMergeOpenAccountPage, context is not activity", false);
            return;
        }

        if (StringUtil.isEmpty(bankId, true)) {
            LogPayChange.logWarn(TAG, "jumpToBankHomePage, bankId is empty", false);
            jumpToBankAccountPage(context);
            return;
        }
        // The bankId is kept in two forms: stored encrypted in AccountDataSave and passed plainly
        // in the intent under bankIdBundleKey.
        AccountDataSave.getInstance().putEncrypted("bankId", bankId);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankIdBundleKey", bankId);
        intent.putExtra("finishBackBundleKey", finishHome);
        intent.setClass(context, MergeOpenAccountActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain((Activity) context, intent, requestCode);
    }

    /**
     * Account creation goes through the merge open-account flow, as judgeJumpPage does for the
     * CreateAccountNaviActivity promotion. No bank is chosen, so it ends on the bank-account home.
     */
    public void jumpToCreateAccount(Activity activity) {
        jumpToMergeOpenAccount(activity, "", REQUEST_CODE_MERGE_OPEN_ACCOUNT,
                BankAccountUtil.getInstance().isOpenAccountBackFromMerge(), "");
    }

    /**
     * The BI report carries an empty bankId; sourceType is passed through as an int extra.
     */
    public void jumpToMergeRedPacket(Context context, int sourceType) {
        PayChangeBiReportUtil.reportOpenBi(context, TAG, "",
                "success", "action_merge_homepage_show_redpackage");

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, MergeRedPacketActivity.class);
        intent.putExtra("sourceType", sourceType);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Opens the unfreeze page only when the stored account status is exactly "3"; any other
     * status, including null for an unknown bank, logs and returns.
     */
    public void jumpToUnfreezeAccount(Activity activity, final String bankId) {
        if (!"3".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId))){
            LogPayChange.logWarn(TAG, "paychange account status is ok.", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, UnfreezeAccountActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, REQUEST_CODE_UNFREEZE_ACCOUNT);
    }

    /**
     * A null or non-Activity context returns with nothing logged. eidInfo must be non-null,
     * because startUpgradeActivity reads its bankId; jumpToUpgrade checks for null before calling
     * this.
     */
    public void jumpToMergeUpgrade(Context context, int requestCode, EidInfoBean eidInfo) {
        if (!(context instanceof Activity)) {
            return;
        }

        LogPayChange.logWarn(TAG, "jumpToMergeUpgradePage. requestCode=" + requestCode, false);
        startUpgradeActivity((Activity) context, requestCode, eidInfo);
    }


    /**
     * Checks, in order: a null item, the shared repeat-click window, then the parse of the item's
     * reserved JSON. The parsed type picks the route: "1" opens a web page, "2" opens an activity,
     * "3" follows a deep link, and anything else only logs.
     */
    public void judgeJumpPage(Activity activity, PromotionItem promotionItem) {
        if (null == promotionItem) {
            LogPayChange.logWarn(TAG, "judgeJumpPage Promotion is null", false);
            return;
        }

        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogPayChange.logDebugPair(TAG, "judgeJumpPage fast", false);
            return;
        }
        Extension extension;
        try {
            // Gson returns null for a null or empty reserved string, and malformed JSON is caught
            // and also turned into null, so all three cases reach the web-page branch below.
            extension = new Gson().fromJson(promotionItem.getReserved(), Extension.class);
        } catch (JsonSyntaxException e) {
            extension = null;
            LogPayChange.logWarn(TAG, "judgeJumpPage extension is JsonSyntaxException", false);
        }

        // A missing extension is handled like type "1": the item's forward URL is opened in the
        // operation web view with the brief text as title. Example: reserved {"type":"1"}, "" or
        // invalid JSON all open the forward URL.
        if (null == extension || TextUtils.equals(extension.getType(), "1")) {
            LogPayChange.logWarn(TAG, "judgeJumpPage h5", false);
            openOperationWebPage(activity, promotionItem.getBrief(), promotionItem.getForwordUrl());

        } else if (TextUtils.equals(extension.getType(), "2")) {
            LogPayChange.logWarn(TAG, "judgeJumpPage class", false);
            // This one class name is not started directly; it is routed into the merge
            // open-account flow. Empty source or bankId values fall back to "", and an empty
            // bankId makes jumpToMergeOpenAccount open the bank-account home page instead.
            if (TextUtils.equals(promotionItem.getForwordUrl(),
                    "com.huawei.wallet.business.paychange.function.account.create.ui.CreateAccountNaviActivity")) {
                String sourceId = "";
                String bankId = "";
                if (!TextUtils.isEmpty(extension.getSourceId())) {
                    sourceId = extension.getSourceId();
                }
                if (!StringUtil.isEmpty(extension.getBankId(), true)) {
                    bankId = extension.getBankId();
                }
                getInstance().jumpToMergeOpenAccount(activity, bankId, REQUEST_CODE_MERGE_OPEN_ACCOUNT,
                        BankAccountUtil.getInstance().isOpenAccountBackFromMerge(), sourceId);

            } else {
                try {
                    SafeIntent intent = new SafeIntent(new Intent());
                    // The forward URL is used as a class name inside the wallet package. Only the
                    // non-empty bankId, business and source values are added to the bundle.
                    intent.setComponent(new ComponentName("com.huawei.wallet", promotionItem.getForwordUrl()));
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(extension.getBankId())) {
                        bundle.putString("bankId", extension.getBankId());
                    }
                    if (!TextUtils.isEmpty(extension.getBusiness())) {
                        bundle.putString("saveDataBundleBankType", extension.getBusiness());
                    }
                    if (!TextUtils.isEmpty(extension.getSourceId())) {
                        bundle.putString("saveDataBundleKeySource", extension.getSourceId());
                    }
                    intent.putExtras(bundle);
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                } catch (RuntimeException e) {
                    LogPayChange.logWarn(TAG, "judgeJumpPage class is not find", false);
                }
            }

        } else if (TextUtils.equals(extension.getType(), "3")) {
            jumpDeepLinkWallet(activity, promotionItem.getForwordUrl());

        } else {
            LogPayChange.logWarn(TAG, "other type not match", false);
        }
    }

    /**
     * The three support flags are all sent as false. The change event is posted right after
     * openHwCardLiteWithParam returns, with the account as card id and a fixed marker string in
     * the card-number field, for EventBus subscribers to react to.
     */
    public void openLiteCard(Activity activity, String account) {
        LogPayChange.logWarn(TAG, "start open lite card, bankId = " + account, false);
        Map<String, Boolean> param = new HashMap<>();
        param.put("isSupportLoan", false);
        param.put("isSupportBankFund", false);
        param.put("isSupportPrecharge", false);
        PayChangeLiteUtil.openHwCardLiteWithParam(activity, param);
        EventBus.getDefault().post(new ConvCardChangeEvent()
                .setCardId(account).setCardNumber("paychange_main_page_open_account_start").setChanged(true));
    }


    /**
     * Turns a server-supplied intent URI into an activity start. Clearing the component and the
     * selector after parsing means the URI cannot name a specific class to open. The added
     * BROWSABLE category means only activities that declare that category can receive it. A
     * malformed URI, or one that no installed activity handles, just logs and opens nothing.
     */
    public final void jumpDeepLinkWallet(Activity activity, String reserved) {
        LogPayChange.logWarn(TAG, "jumpDeepLinkWallet", false);
        try {
            Intent baseIntent = Intent.parseUri(reserved, 0);
            baseIntent.addCategory("android.intent.category.BROWSABLE");
            baseIntent.setComponent(null);
            baseIntent.setSelector(null);
            activity.startActivity(baseIntent);
        } catch (URISyntaxException e) {
            LogPayChange.logDebug(TAG, "jumpDeepLinkWallet is error", false);
        } catch (ActivityNotFoundException e) {
            LogPayChange.logDebug(TAG, "jumpDeepLinkWallet activity not found", false);
        }
    }

    /**
     * Before the start, 1 is stored as the last selected tab in PaymentCodePreferences, and the
     * bank-card manager gets setCardEnabled(false) with a reason tag. The target class is picked
     * by isDeviceUnsupported(), and the page is started for a result under the caller's code.
     */
    public void jumpToPaymentCode(Activity activity, int requestCode, String bankId) {
        LogPayChange.logWarn(TAG, "jumpToPaymentCode start", false);
        PaymentCodePreferences.getInstance(activity).putInt("sp_key_last_select_tab", 1);
        Intent intent = new SafeIntent(new Intent());
        String ph =
                CommonUtil.isDeviceUnsupported() ? "com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity" : "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity";
        intent.setComponent(new ComponentName("com.huawei.wallet", ph));

        Bundle bundle = buildPaymentCodeBundle(bankId);
        intent.putExtras(bundle);
        FinancialRouter.getBankCardManager(activity).setCardEnabled(false, "onClickPaychangePaymentCode");
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    @NonNull
    public static Bundle buildPaymentCodeBundle(String bankId) {
        Bundle bundle = new Bundle();
        bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
        bundle.putString("qrcode_jump_source", "CardDetailSwipeActivity");
        PayChangeCardManager cardManager = new PayChangeCardManager();
        BaseCardInfo cardInfo =
                cardManager.findCardByIssuer(cardManager.getPayChangeCards(), bankId);
        bundle.putString("aid", cardInfo == null ? "" : cardInfo.getReferenceId());
        return bundle;
    }

    /**
     * Only logs and hands off to the pay-change manager from FinancialRouter, which does the login
     * and restart for the bank.
     */
    public void jumpLoginAndRestart(Context context, String bankId) {
        LogPayChange.logWarn(TAG, "jumpLoginAndRestart", false);
        FinancialRouter.getPayChangeManager(context).loginAndRestart(context, bankId);
    }

    /**
     * When the product feature is not supported, shows the owner-only dialog, reports a "fail" BI
     * event and returns. Otherwise the payment-code page is started for a result under the inline
     * code 666, and "success" is reported after the start call.
     */
    public void jumpToPaymentCodeWithCheck(Activity activity, String bankId) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            CommonDialogManager manager = new CommonDialogManager();
            manager.showOnlyOwnerDialog(activity, null);
            LogPayChange.logWarn(TAG, "!ProductConfigUtil.isOwner()", false);
            PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                    "fail", "action_paychange_homepage_click_qrcode");
            return;
        }

        jumpToPaymentCode(activity, 666, bankId);
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                "success", "action_paychange_homepage_click_qrcode");
    }

    public void jumpToBankDetail(Activity activity) {
        Intent iIntent = new SafeIntent(new Intent());
        iIntent.setClass(activity, PayChangeBankDetailActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, iIntent);
    }

    /**
     * When canStartDirectly allows it, the page is started plainly with no result. Otherwise only
     * an Activity can start it, for a result under REQUEST_CODE_MERGE_RED_PACKET. Any other
     * context does nothing.
     */
    public void jumpToMergeRedPacketWithCheck(Context context) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, MergeRedPacketActivity.class);
        if (PayChangeCommonUtil.canStartDirectly(context)) {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } else if (context instanceof Activity) {
            SafeStartActivityUtil.startActivityForResultPlain((Activity) context, intent, REQUEST_CODE_MERGE_RED_PACKET);
        }
    }

    /**
     * Plain start of the manage page with the source key and bankId as given; jumpToAccountManager
     * is the variant that fills in the bankId and can ask for a result.
     */
    public void jumpToManagePage(Activity activity, String bankId, String sourceKey) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChangeManageActivity.class);
        intent.putExtra("sourceKey", sourceKey);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public void jumpToRebindMobile(Activity activity, String bankId) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, RebindMobileActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * The log records only whether each id is empty, not its value. An empty bankId is derived
     * from issuerId through getCoinBankId. A requestCode above zero starts the page for a result;
     * zero or a negative value starts it plainly, e.g. 0 gives a plain start.
     */
    public void jumpToAccountManager(Activity activity, String issuerId, String bankId, String source, int requestCode) {
        LogPayChange.logWarn(TAG, "jumpToAccountManagerPage issuerId = " + TextUtils.isEmpty(issuerId) +
                " bankId = " + TextUtils.isEmpty(bankId) + " source = " + source + " requestCode = " + requestCode, false);
        String bankIdTmp = bankId;
        if (TextUtils.isEmpty(bankId)) {
            bankIdTmp = PayChangeCommonUtil.getCoinBankId(issuerId);
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, PayChangeManageActivity.class);
        intent.putExtra("sourceKey", source);
        intent.putExtra("bankId", bankIdTmp);
        if (requestCode > 0) {
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        } else {
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    /**
     * Result page of the mobile rebind, started plainly; the error info is passed as given,
     * including null.
     */
    public void jumpToRebindMobileResult(Activity activity,
                                         boolean isSuccess, String errorInfo) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, RebindMobileResultActivity.class);
        intent.putExtra("key_rebind_mobile_result", isSuccess);
        intent.putExtra("key_rebind_mobile_error_info", errorInfo);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * The bind-card rule is checked only when the bean's activity is a BaseActivity; other
     * activities skip it. A failed rule returns false. A missing card number is filled in the bean
     * itself from the account name for the cardAlias bank, so the caller's bean is changed.
     */
    public boolean jumpToAddCard(PayChangeAddCardBean bean) {
        if (bean.getActivity() instanceof BaseActivity) {
            boolean isSatisfied = BindCardRuleUtil.checkBindCardRule((BaseActivity) bean.getActivity(), bean.getCardAlias());
            if (!isSatisfied) {
                LogPayChange.logDebug(TAG, "showUnSatisfiedBindCardDialog...", false);
                return false;
            }
        }
        if (TextUtils.isEmpty(bean.getCardNumber()) &&
                !TextUtils.isEmpty(bean.getCardAlias())) {
            bean.setCardNumber(MultiPayChangeAccountManage.getInstance()
                    .getAccountName(bean.getCardAlias()));
        }
        Bundle bundle = new Bundle();
        bundle.putString("add_cardType", bean.getCardId());
        bundle.putString("bankId", bean.getCardAlias());
        bundle.putString("eidName",
                CommonAegisAESManager.getInstance().aegisE(bean.getCardNumber()));
        CoinConstants.SignSource theFromSources = bean.getSignSource();
        // The source is sent only when it is set and not UNKNOWN; otherwise the add-card page
        // finds no TheComingSource key.
        if (null != theFromSources && theFromSources != CoinConstants.SignSource.UNKNOWN) {
            bundle.putString("TheComingSource", theFromSources.value);
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(bean.getActivity(), AddPayChangeCardActivity.class);
        intent.putExtras(bundle);
        // The page starts only when both the bank id (cardAlias) and the card number are
        // non-empty, and true is returned only in that case. Example: cardAlias "b1" with an empty
        // number and no stored name for "b1" returns false with nothing started.
        if (!TextUtils.isEmpty(bean.getCardAlias()) && !TextUtils.isEmpty(bean.getCardNumber())) {
            SafeStartActivityUtil.startActivityForResultPlain(bean.getActivity(), intent, REQUEST_CODE_ADD_CARD);
            LogPayChange.logWarn(TAG, "try to open page of addCard...", false);
            return true;
        }
        LogPayChange.logDebug(TAG, "params is illegal...|detail:", false);
        LogPayChange.logInfo(TAG, "                     bankId=" +
                bean.getCardAlias() + ", eid=" + bean.getCardNumber(), false);
        return false;
    }

    /**
     * Both the bankId and the stored account name must be non-empty; otherwise the empty-parameter
     * handler runs, a "fail" BI event is sent and nothing opens. The balance and name are
     * encrypted before going into the intent, the signSource is passed as given, and "success" is
     * reported after the start.
     */
    public void onClickRecharge(Activity activity, String bankId, String signSource) {
        LogPayChange.logWarn(TAG, "onClick Recharge", false);

        String name = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(name)) {
            LogPayChange.logWarn(TAG, "onClick Recharge param empty", false);
            SecureKeyboardUtil.onParamEmpty(activity, PayChangeConstant.PAYCHANGE_BUSINESS);
            PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                    "fail", "action_paychange_homepage_click_recharge");
            return;
        }

        String accountType = MultiPayChangeAccountManage.getInstance().getAccountType(bankId);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("account_type", accountType);
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().aegisE(
                MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId)));
        intent.putExtra("bankId", bankId);
        intent.putExtra("eidName",
                CommonAegisAESManager.getInstance().aegisE(name));
        intent.putExtra("TheComingSource", signSource);

        intent.setClass(activity, RechargeActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                "success", "action_paychange_homepage_click_recharge");
    }

    /**
     * Opens the recharge page for a loan repayment, for a result under reqCode (RechargeActivity
     * answers with its recharge result). The page is opened from the loan sign source, so it
     * queries the account itself; the amount field is filled with the recommended amount, or
     * with the card's minimum when no recommendation is given (passed on as given; RECHARGE_VALUE
     * is read in fen). The recharge page has no use for the loan number.
     */
    public void jumpToLoanRepayRechargePage(Activity activity, String cardMinAmount, String recommendAmount,
        String loanNo, int reqCode) {
        LogPayChange.logWarn(TAG, "jumpToLoanRepayRechargePage", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("source_page", CoinConstants.SignSource.LOAN.value);
        intent.putExtra("TheComingSource", CoinConstants.SignSource.LOAN.value);
        // The recommended amount wins when present. Example: recommend "" and minimum "100" give
        // "100"; when both are empty the extra is left out.
        String rechargeValue = TextUtils.isEmpty(recommendAmount) ? cardMinAmount : recommendAmount;
        if (!TextUtils.isEmpty(rechargeValue)) {
            intent.putExtra(RechargeActivity.RECHARGE_VALUE_KEY, rechargeValue);
        }
        intent.setClass(activity, RechargeActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, reqCode);
    }

    /**
     * Started for a result under REQUEST_CODE_ADD_CARD_RESULT; the success flag, card type and
     * description are passed as given.
     */
    public void jumpToAddCardResult(Activity activity,
                               boolean isSuccess, String cardType, String resultDes) {
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, AddPayChangeCardResultActivity.class);
        intent.putExtra("add_card_type", cardType);
        intent.putExtra("add_card_result", isSuccess);
        intent.putExtra("add_card_result_des", resultDes);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, REQUEST_CODE_ADD_CARD_RESULT);
    }

    /**
     * Needs a card info object with a non-empty bind id; otherwise it logs and returns. The
     * package name and app id come from the card's issuer fields.
     */
    public void jumpToZeroThirdAppDownload(Activity activity, BindCardInfo bindCardInfo, String bankId, boolean fromZeroBuy) {
        if (null == bindCardInfo || TextUtils.isEmpty(bindCardInfo.getBindId())) {
            LogPayChange.logDebug(TAG, "jumpToRechargeGuidePage null", false);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, ZeroThirdAppDownloadActivity.class);
        intent.putExtra("packageName", bindCardInfo.getIssuerAppPkg());
        intent.putExtra("bindId", bindCardInfo.getBindId());
        intent.putExtra("appId", bindCardInfo.getIssuerAppId());
        intent.putExtra("bankId", bankId);
        intent.putExtra("from_zeroBuy", fromZeroBuy);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Unlike jumpToAddCard, this runs no bind-card rule check, does not fill a missing card
     * number, sends the source under "source" rather than TheComingSource, and attaches the card
     * info. It returns nothing, so when the bank id or card number is empty the caller gets no
     * sign that nothing opened.
     */
    public void jumpToAddPetalPayCard(PayChangeAddCardBean bean, BindCardInfo bindCardInfo) {
        if (bindCardInfo == null) {
            LogPayChange.logDebug(TAG, "jumpToAddPetalPayCardPage failed", false);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("add_cardType", bean.getCardId());
        bundle.putString("bankId", bean.getCardAlias());
        bundle.putString("eidName",
                CommonAegisAESManager.getInstance().aegisE(bean.getCardNumber()));
        CoinConstants.SignSource theFromSources = bean.getSignSource();
        if (null != theFromSources && theFromSources != CoinConstants.SignSource.UNKNOWN) {
            bundle.putString("source", theFromSources.value);
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(bean.getActivity(), AddPetalPayCardActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("paychange_tag_petalcard_info", bindCardInfo);
        if (!TextUtils.isEmpty(bean.getCardAlias()) && !TextUtils.isEmpty(bean.getCardNumber())) {
            SafeStartActivityUtil.startActivityForResultPlain(bean.getActivity(), intent, REQUEST_CODE_ADD_CARD);
            LogPayChange.logWarn(TAG, "jumpToAddPetalPayCardPage success", false);
        } else {
            LogPayChange.logDebug(TAG, "jumpToAddPetalPayCardPage failed with bad params", false);
        }
    }


    /**
     * source must be non-null, because its value field is read for the bundle.
     */
    public void jumpToRepaymentNav(Activity activity, String bankId, CoinConstants.SignSource source) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, RepaymentNavActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        bundle.putString("TheComingSource", source.value);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Hands off to the bank-card manager from FinancialRouter; source must be non-null for the
     * same reason as in jumpToRepaymentNav.
     */
    public void jumpToCreditManage(Activity activity, CoinConstants.SignSource source) {
        LogPayChange.logWarn(TAG, "jumpToCreditManageActivity", false);
        FinancialRouter.getBankCardManager(activity).startCreditManage(activity, source.value);
    }

    /**
     * Builds exactly the intent of jumpToLoanSignIntroduce, with the same "" fallbacks when the
     * cached sign info or product info is missing.
     */
    public void jumpToLoanSignIntroduceWithInfo(Activity context, String bankId) {
        LoanSignInfo signInfo = MultiLoanCacheManager.findSignInfo(bankId);

        String productId = "";
        String protocolUrl = "";
        if (null != signInfo) {
            LoanProductInfo productInfo = signInfo.getProductInfo();
            if (null != productInfo) {
                productId = productInfo.getProductId();
                protocolUrl = productInfo.getBriefUrl();
            } else {
                LogPayChange.logDebugPair(TAG, "No Product Info", false);
            }
        } else {
            LogPayChange.logDebugPair(TAG, "No Sign Info", false);
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, LoanSignIntroduceActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("upgradeBundleMobileNo",
                CommonAegisAESManager.getInstance().aegisE(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId)));
        intent.putExtra("paychange_loan_product_id", productId);
        intent.putExtra("paychange_loan_product_briefurl", protocolUrl);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * Opens the bank-account home with no bankId; jumpToMergeOpenAccount falls back to this when
     * its bankId is empty.
     */
    public void jumpToBankAccountPage(Context context) {
        LogPayChange.logWarn(TAG, "jumpToBankAccountPage", false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, BankAccountHomeActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Returns early on the shared repeat-click window or a null argument. Unlike
     * jumpToLoanSignIntroduce, the bankId and product fields come from the given product rather
     * than the cache, the account's opened state is added, and the page is started for a result.
     */
    public void jumpToSignLoanIntroduce(Activity activity, LoanProductInfo loanProductInfo, int requestCode) {
        if(WalletDoubleClickUtil.isRepeatStringClick(TAG) || null == activity || null == loanProductInfo) {
            LogPayChange.logDebug(TAG, "jumpToSignLoanIntroduceActivity error", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, LoanSignIntroduceActivity.class);
        intent.putExtra("bankId", loanProductInfo.getBankId());
        intent.putExtra("upgradeBundleMobileNo", CommonAegisAESManager.getInstance()
                .aegisE(MultiPayChangeAccountManage.getInstance().getAccountMobile(loanProductInfo.getBankId())));
        intent.putExtra("paychange_loan_product_id", loanProductInfo.getProductId());
        intent.putExtra("paychange_loan_product_briefurl", loanProductInfo.getBriefUrl());
        boolean isOpen = PayChangeCommonUtil.isBankAccountOpened(loanProductInfo.getBankId());
        LogPayChange.logWarn(TAG, "jumpToSignLoanIntroduceActivity accountIsOpen = " + isOpen, false);
        intent.putExtra("account_is_open", isOpen);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Same page as jumpToBankAccountPage with the bankId added.
     */
    public void jumpToBankAccountPageWithBank(Context context, String bankId) {
        LogPayChange.logWarn(TAG, "jumpToBankAccountPage", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        intent.setClass(context, BankAccountHomeActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * The target class is set by SwipeCardProcessUtil. NEW_TASK is added to any flags already set
     * rather than replacing them. The card group is sent in its string form, e.g. 2 becomes "2".
     * baseCardInfo must be non-null.
     */
    public void jumpToCardDetailSwipe(Activity activity, BaseCardInfo baseCardInfo) {
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(activity, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", baseCardInfo.getBankIssuerId());
        intent.putExtra("card_group", "" + baseCardInfo.getCardGroup());
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Skipped when MultiBankAccountListActivity is already on top of the stack, so repeated calls
     * do not stack a second copy.
     */
    public void jumpToBankHomePage(Context context) {
        LogPayChange.logWarn(TAG, "jumpToBankHomePage", false);
        if (ZeroVmallUtil.isInTopStack(context, MultiBankAccountListActivity.class.getName())) {
            LogPayChange.logWarn(TAG, "jumpToBankHomePage already in stack top just ignore", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, MultiBankAccountListActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Started for a result under REQUEST_CODE_TIMEOUT with the head and result texts as given.
     */
    public void jumpToTimeOut(Activity context, String head, String result) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, TimeOutActivity.class);
        intent.putExtra("timeoutBundleKeyHead", head);
        intent.putExtra("timeoutBundleKeyResult", result);
        SafeStartActivityUtil.startActivityForResultPlain(context, intent, REQUEST_CODE_TIMEOUT);
    }

    /**
     * Uses the same flag choice as jumpToMainPayChangeTab, but asks for the BankCardCup sub-tab,
     * accepts only a non-null Activity and applies no transition animation.
     */
    public void jumpToBankCardFragment(Activity context) {
        if (null == context) {
            return;
        }
        LogPayChange.logWarn(TAG, "jumpToBankCardFragment", false);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context, "com.huawei.wallet.view.MainActivity");
        intent.putExtra("subTab", "BankCardCup");
        intent.putExtra("refresh_login", false);
        intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
        if (CommonUtil.isMainActivityOnTop(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * Rejects a null eidInfo before jumpToMergeUpgrade, whose startUpgradeActivity would
     * dereference it.
     */
    public void jumpToUpgrade(Activity activity, int requestCode, EidInfoBean eidInfo) {
        if (eidInfo == null) {
            LogPayChange.logDebug(TAG, "jumpToUpgradeActivity", false);
            return;
        }
        jumpToMergeUpgrade(activity, requestCode, eidInfo);
    }


    /**
     * The Context parameter is named activity but may be any Context, since the page is started
     * through startContextActivity. The bill BI event is sent before the start.
     */
    public void jumpToMonthlyTrade(Context activity, String source, String bankId) {
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                "success", "action_paychange_homepage_show_bill");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("source", source);
        intent.putExtra("bankId", bankId);
        intent.setClass(activity, PayChangeMonthlyTradeActivity.class);
        SafeStartActivityUtil.startContextActivity(activity, intent);
    }


    /**
     * isNeedOcr is only logged and does not change the route. Here the payChangeBundleNameEid key
     * carries a Bundle, while the eID OCR methods put an encrypted string under the same key, so
     * the reader must expect the type its caller used. Status "6" shows the upgrading toast
     * instead of opening the page.
     */
    @Deprecated
    public void jumpToUpgradeWithOcr(Activity activity, int requestCode, EidInfoBean eidInfoBean, boolean isNeedOcr, Bundle name) {
        if (eidInfoBean == null) {
            LogPayChange.logDebug(TAG, "jumpToUpgradeActivity isNeedOcr = " + isNeedOcr, false);
            return;
        }
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(eidInfoBean.getBankId());
        if (TextUtils.equals(accountStatus, "6")) {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.paychange_upgrading_tips));
        } else {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, PayChangeUpgradeActivity.class);
            intent.putExtra("payChangeBundleNameEid", name);
            intent.putExtra("upgradeBundleParams", eidInfoBean);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        }
    }

    /**
     * Same intent as startFaceDetect plus an action number of 2, started for a result under the
     * inline code 30000.
     */
    public void jumpToFaceDetectWithAction(Activity activity, String transactionId, String bankId) {
        SafeIntent intent = buildFaceDetectIntent(activity, transactionId, bankId);
        intent.putExtra("extra_action_number", 2);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 30000);
    }

    /**
     * Builds the EidInfoBean from the stored account name and mobile for the bank. The BI event is
     * sent first, so it is reported even when the status check in startUpgradeActivity shows the
     * toast instead of opening the page.
     */
    public void jumpToUpgradeFromHome(Activity context, String bankId) {
        PayChangeBiReportUtil.reportOpenBi(context, TAG, bankId,
                "success", "action_paychange_homepage_click_upgrade");
        String name = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        String phone = MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId);
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(bankId);
        eidInfoBean.setName(name);
        eidInfoBean.setPhone(phone);
        jumpToMergeUpgrade(context, REQUEST_CODE_UPGRADE, eidInfoBean);
    }

    /**
     * The eid value is encrypted before it goes into the intent; started from any Context with no
     * result.
     */
    public void jumpToCardList(Context context, String bankId, String eid) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        intent.putExtra("eidName",
                CommonAegisAESManager.getInstance().aegisE(eid));
        intent.setClass(context, PayChangeCardListActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);

    }


    /**
     * A stored status of "6" shows the upgrading toast and opens nothing. Any other status,
     * including null, starts the upgrade page for a result with the EidInfoBean as an extra.
     */
    public void startUpgradeActivity(Activity activity, int requestCode, EidInfoBean eidInfo) {
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(eidInfo.getBankId());
        if (TextUtils.equals(accountStatus, "6")) {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.paychange_upgrading_tips));
        } else {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, PayChangeUpgradeActivity.class);
            intent.putExtra("upgradeBundleParams", eidInfo);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        }
    }


    /**
     * The cached sign info and the next-plan response go in as parcelables and may be null, in
     * which case the bundle holds a null value under that key. The loan status comes from
     * MultiLoanCacheManager for this bank.
     */
    public void jumpToLoanBorrow(Activity activity, String bankId, CoinLoanRepayNextplanQueryResponse response) {
        String accountState = MultiLoanCacheManager.getSignStatus(activity, bankId);
        Intent intent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putParcelable("LoanSignInfo", MultiLoanCacheManager.findSignInfo(bankId));
        bundle.putString("LoanStatus", accountState);
        bundle.putParcelable("NextplanInfo", response);
        bundle.putString("bankId", bankId);
        intent.putExtras(bundle);
        intent.setClass(activity, CoinLoanBorrowActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }


    /**
     * A null activity returns silently. The JS interfaces are created for an empty URL rather than
     * for the page's own url, so the set is not chosen by the target address. The page is tagged
     * with its business name and watches orientation changes.
     */
    public void openOperationWebPage(Activity activity, String title, String url) {
        if (activity == null) {
            return;
        }
        WalletWebViewIntentData webViewData = new WalletWebViewIntentData();
        webViewData.setUrl(url);
        webViewData.setTitle(title);
        webViewData.setCanGoBack(true);
        webViewData.setBizName("paychange_operation_url");
        webViewData.setNeedMonitorHorizontalOrVertical(true);

        for (BaseJSInterface jsInterface : WalletWebViewActivityUtil.CreateJsInterfacesForUrl("")) {
            webViewData.addJsInterface(jsInterface);
        }

        webViewData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebViewWithMode(activity, webViewData, false);
    }

    /**
     * bankId, the stored account name and the stored balance must all be non-empty; otherwise the
     * empty-parameter handler runs, a "fail" BI event is sent and nothing opens. The balance and
     * name are read from the account manager again when the extras are built, and both are
     * encrypted. "success" is reported after the start.
     */
    public void jumpToWithdraw(Activity activity, String bankId) {
        String bal = MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId);
        String name = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(bal)) {
            LogPayChange.logWarn(TAG, "onClick Withdraws param empty", false);
            SecureKeyboardUtil.onParamEmpty(activity, PayChangeConstant.PAYCHANGE_BUSINESS);
            PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                    "fail", "action_paychange_homepage_click_withdraw");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, WithdrawActivity.class);

        intent.putExtra("account_type", MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
        intent.putExtra("paychange_balance",
                CommonAegisAESManager.getInstance().aegisE(MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId)));
        intent.putExtra("bankId", bankId);
        intent.putExtra("eidName",
                CommonAegisAESManager.getInstance().aegisE(MultiPayChangeAccountManage.getInstance().getAccountName(bankId)));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, bankId,
                "success", "action_paychange_homepage_click_withdraw");
    }
}
