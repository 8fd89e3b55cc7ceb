/*
 * Routes a third-party invoke, made of the launching activity's intent, an action string and a
 * parameter map, to the matching wallet screen. handleThirdInvoke is the entry point: it tries URI
 * scheme routes first, then compares the action string and the intent action in a fixed order, and
 * hands anything unmatched to handleOtherActions and then handlePayActions. Each stage returns
 * true once it has taken the request. Several branches first call
 * showExtendServiceTipDialogIfNeeded and stop there if a dialog was shown. The asynchronous
 * branches (POS provider query, loan whitelist lookup, delayed shield launch) mark the incoming
 * intent with "deal_result_with_self" and close the activity later from their callbacks.
 */
package com.huawei.wallet.bankcard.thirdinvoke.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.OpenIAPBindCardActivity;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.onlinepay.ui.activity.OnlinePayStartActivity;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.unionpay.function.intounion.ui.SchemaUnionPayActivity;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.creditcardapply.ui.activity.QuickSettingActivity;
import com.huawei.wallet.nfc.bankcard.hwpaymall.ui.activity.HwPayMallActivity;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanCallBack;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanListActivity;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanWebviewActivity;
import com.huawei.wallet.nfc.bankcard.loan.util.LoanUtil;
import com.huawei.wallet.nfc.bankcard.onlinepay.ui.ThirdWapPayActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.pos.funicon.activity.PosProviderListActivity;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.server.PosProviderServer;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.activity.QuickPassFundActivity;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.activity.QuickPayCardActivity;
import com.huawei.wallet.nfc.bankcard.shield.ui.MobileShieldActivity;
import com.huawei.wallet.oversea.apply.bankcard.util.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.List;
import java.util.Map;

/**
 * One shared dispatcher, reached through getInstance. Every routing method takes the activity as a
 * parameter, so the instance keeps no activity reference between calls.
 */
public class BankCardThirdInvokeManager {
    public static final String TAG;
    /**
     * Empty array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] LOCK;
    /**
     * The timestamp is fixed when the singleton is built, so every InputCardNum log line written
     * by this process shares one prefix, whatever the number of invokes.
     */
    public final String processTag = "WalletProcess|BindCard|" + System.currentTimeMillis() + "|ThirdInvoke|";
    /**
     * Passed to each LoanUtil that handleLoanDetailJump creates; when called back, it opens
     * LoanWebviewActivity with the given intent and closes the invoking activity.
     */
    public final LoanCallBack loanCallBack = (intent, str, activity) -> startLoanWebview(intent, str, activity);
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile BankCardThirdInvokeManager sInstance;

    static {
        TAG = "BankCardThirdInvokeManager";
        LOCK = new byte[0];
    }

    /**
     * Starts the target and then closes the caller with RESULT_CANCELED. A null activity means
     * nothing is started at all. Used by the delayed shield launch.
     */
    public static void startActivityAndFinish(Activity activity, SafeIntent safeIntent) {
        if (activity != null) {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    /**
     * Retargets the caller's intent to LoanWebviewActivity and starts it from the application
     * context rather than from the activity. Because of that, the launch happens even when
     * activity is null; only the finish depends on it.
     */
    public static void startLoanWebview(Intent intent, String str, Activity activity) {
        intent.setClass(BaseCommonContext.getContext(), LoanWebviewActivity.class);
        SafeStartActivityUtil.startActivityWithContext(BaseCommonContext.getContext(), intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static BankCardThirdInvokeManager getInstance() {
        BankCardThirdInvokeManager bankCardThirdInvokeManager;
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new BankCardThirdInvokeManager();
                }
            }
        }
        if (sInstance != null) {
            bankCardThirdInvokeManager = sInstance;
        } else {
            bankCardThirdInvokeManager = null;
        }
        return bankCardThirdInvokeManager;
    }

    /**
     * Last stage of the dispatch chain. The intent action "onlinepay.startpay" is tested first,
     * then str equal to "thirdpayservice", then the merchant bank card action. With no match it
     * returns false, and that becomes the result of handleThirdInvoke.
     */
    public final boolean handlePayActions(Activity activity, Intent intent, String str) {
        if (TextUtils.equals(intent.getAction(), "com.huawei.wallet.action.onlinepay.startpay")) {
            jumpOnlinePay(activity, intent);
            return true;
        }
        if ("thirdpayservice".equals(str)) {
            jumpWapPay(intent, activity);
            return true;
        }
        if (!"com.huawei.wallet.intent.action.MERCHANTBANKCARD".equals(intent.getAction())) {
            return false;
        }
        dealMerchantOpenBankCard(intent, activity);
        return true;
    }

    /**
     * Shows the extend service dialog when the extend service is not enabled.
     *
     * @return true if the dialog was shown and the invoke should stop here
     */
    public final boolean showExtendServiceTipDialogIfNeeded(Activity activity, String str) {
        if (!ExtendServiceUtil.getInstance(activity.getApplicationContext()).isExtendServiceOpen()) {
            // The flag is written onto the activity's own launching intent, not onto a new intent,
            // before the dialog opens.
            activity.getIntent().putExtra("show_extend_service_dialog", true);
            BasicServiceEnableControlUtil.getInstance().showOpenDialog(activity, "basic_service_thirdinvoke", str);
            LogC.info(TAG, "showExtendServiceTipDialog: true");
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the "useway" extra. "login" finishes with a positive login result, "homeview"
     * opens the main screen, and "gopassview" leads to password setup. Any other value, null
     * included, starts nothing.
     */
    public final void dealMerchantOpenBankCard(Intent intent, Activity activity) {
        final String extraString = SecureCommonUtil.getExtraString(intent, "useway");
        LogC.info(TAG, "dealMerchantOpenBankCard ".concat(String.valueOf(extraString)));
        if (TextUtils.equals(extraString, "login")) {
            ThirdInvokeActivityJumpUtil.finishWithLoginResult(true, activity);
        } else if (TextUtils.equals(extraString, "homeview")) {
            jumpToMainActivity(activity);
        } else if (TextUtils.equals(extraString, "gopassview")) {
            // The same user id goes into both the guide check and the InitParams that are later
            // encrypted into the intent.
            final String userId2 = AccountManager.getInstance().getUserId2();
            InitParams initParams = new InitParams();
            initParams.setUserId(userId2);
            // Only when jumpToGuideSetPwd returns false is the incoming intent itself retargeted
            // to the password settings screen, carrying the encrypted init params.
            if (!SecureUtil.jumpToGuideSetPwd(activity, userId2, initParams)) {
                intent.setClassName(activity, "com.huawei.wallet.ui.setting.security.SettingPayPasswordActivity");
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
                SafeStartActivityUtil.startActivity(activity, intent);
            }
        }
    }

    public final boolean dealPosProviderAction(Intent intent, Activity activity) {
        LogC.infoWithFlag(TAG, "dealPosProviderAction", false);
        // Checks run in order: network first, then region, each showing a toast throttled to one
        // per 2000 ms and ending the route.
        if (!NetworkUtil.isNetworkAvailable(activity.getApplication())) {
            ToastManager.showToastResWithInterval(activity, R.string.huaweipay_net_error_click_refresh, 2000L);
            return true;
        }
        if (!AccountComonUtil.isChina2()) {
            ToastManager.showToastResWithInterval(activity, R.string.bankcard_pos_not_support_tip_global, 2000L);
            return true;
        }
        // Both values come from the URI query. For example, ...?ShortcutSource=x with no
        // MerchantServiceID yields an empty providerId and takes the provider-list branch.
        String source = PosProviderUtil.getQueryParameter(intent.getData(), "ShortcutSource");
        String providerId = PosProviderUtil.getQueryParameter(intent.getData(), "MerchantServiceID");
        LogC.debugWithFlag(TAG, "dealPosProviderAction_source = " + source + " and providerId  = " + providerId, false);
        if (TextUtils.isEmpty(providerId)) {
            LogC.infoWithFlag(TAG, "providerId is null, start PosProviderListActivity", false);
            Intent intent2 = new Intent(activity, (Class<?>) PosProviderListActivity.class);
            intent2.putExtra("ShortcutSource", source);
            SafeStartActivityUtil.startActivity(activity, intent2);
            return true;
        }
        // Only these two vendor ids are gated on the extension service; every other provider id
        // goes straight to the query.
        if (("POS_SVRS_VENDOR_LKL".equals(providerId) || "POS_SVRS_VENDOR_TL".equals(providerId))
                && showExtendServiceTipDialogIfNeeded(activity, "")) {
            return true;
        }
        // Marks the incoming intent before the asynchronous query starts. handlePosProviderResult
        // then closes the activity in every outcome once the query answers.
        intent.putExtra("show_loading_view", true);
        intent.putExtra("deal_result_with_self", true);
        PosProviderServer.getInstance().queryItem(object -> handlePosProviderResult(providerId, activity, source, object));
        return true;
    }

    public boolean handleThirdInvoke(Activity activity, Map<String, String> map, String str) {
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        if (handleSchemeJump(intent, activity)) {
            return true;
        }
        // When both the action string and the intent action are empty there is nothing to compare,
        // so the invoke is declined.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(intent.getAction())) {
            return false;
        }
        // Credit card, loan list and mall are the branches here that first require the extension
        // service to be open.
        if ("com.huawei.bankpay.intent.action.CREDITCARD".equals(str)) {
            if (showExtendServiceTipDialogIfNeeded(activity, "")) {
                return true;
            }
            jumpToApplyCreditCardPage(activity);
            return true;
        }
        if ("com.huawei.bankpay.intent.action.QUICKPAYCARD".equals(str)) {
            jumpToQuickPayCardActivity(activity, intent);
            return true;
        }
        if ("com.huawei.bankpay.intent.action.LOANLIST".equals(str)) {
            if (showExtendServiceTipDialogIfNeeded(activity, "")) {
                return true;
            }
            jumpToLoanListActivity(activity, intent);
            return true;
        }
        if ("com.huawei.pay.intent.action.INPUTCARDNUM".equals(str)) {
            jumpToInputCardNum(activity, map);
            return true;
        }
        // QUICKSET matches on either str or the intent action. When neither matches, the remaining
        // checks run; when one does, control falls to jumpToQuickSettingActivity below.
        if (!"com.huawei.bankpay.intent.action.QUICKSET".equals(str)
                && !"com.huawei.bankpay.intent.action.QUICKSET".equals(intent.getAction())) {
            if ("com.huawei.bankpay.intent.action.SCHEMAHUAWEIPAY".equals(str)) {
                jumpToSchemaUnionPayActivity(activity, intent);
                return true;
            }
            if ("com.huawei.wallet.action.huaweipay_mall".equals(str)) {
                if (showExtendServiceTipDialogIfNeeded(activity, "")) {
                    return true;
                }
                jumpToHwPayMallActivity(activity, intent);
                return true;
            }
            // Whatever this method has not matched goes on down the chain, so its result is
            // returned as is.
            return handleOtherActions(activity, intent, str);
        }
        jumpToQuickSettingActivity(activity, intent);
        return true;
    }

    /**
     * Middle stage of the chain. Some checks read only the intent action, some only str, and some
     * accept either. Its order decides which screen wins when both carry different known actions.
     */
    public final boolean handleOtherActions(Activity activity, Intent intent, String str) {
        if ("com.huawei.pay.intent.action.QUICKPASSFUND".equals(intent.getAction())) {
            jumpToQuickPassFundActivity(activity, intent);
            return true;
        }
        if ("com.huawei.nfc.intent.action.OPENIAPBINDCARDA".equals(intent.getAction())) {
            jumpToBindCardIAP(activity, intent);
            return true;
        }
        // Either source routes to the shield. str decides whether handleToShield records the entry
        // as "H5" or "App".
        if ("com.huawei.wallet.intent.action.SHIELD".equals(intent.getAction()) || "com.huawei.wallet.intent.action.SHIELD".equals(str)) {
            handleToShield(activity, intent, str);
            return true;
        }
        if ("com.huawei.wallet.intent.action.LOANDETAIL".equals(intent.getAction()) || "com.huawei.wallet.intent.action.LOANDETAIL".equals(str)) {
            if (showExtendServiceTipDialogIfNeeded(activity, "")) {
                return true;
            }
            handleLoanDetailJump(activity, intent);
            return true;
        }
        // The PAYMENTCODE action in str returns PayCodeUtil's own result. A false here ends the
        // chain without reaching handlePayActions.
        if (TextUtils.equals(str, "com.huawei.wallet.intent.action.PAYMENTCODE")) {
            return PayCodeUtil.jumpPaymentCodeActivity(activity, intent);
        }
        // This is a separate action name from the one above, compared against the intent action
        // rather than str.
        if (TextUtils.equals(intent.getAction(), "com.huawei.pay.intent.PAYMENTCODE")) {
            jumpPaymentCode(activity);
            return true;
        }
        return handlePayActions(activity, intent, str);
    }

    /**
     * Needs URI data on the intent. Scheme, host and path are compared exactly, so "/mpos/" with a
     * trailing slash or a different host matches neither route and returns false.
     */
    public final boolean handleSchemeJump(Intent intent, Activity activity) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String scheme = data.getScheme();
        String host = data.getHost();
        String path = data.getPath();
        if (TextUtils.equals(scheme, "financeclient") && TextUtils.equals(host, "com.huawei.wallet")
                && TextUtils.equals(path, "/thirdappbind")) {
            LogC.info(TAG, "ThirdAPPList");
            // The original URI is forwarded as the data of an implicit intent for the third-app
            // list action, with no class set.
            SafeStartActivityUtil.startActivity(activity,
                    new SafeIntent(new Intent("com.huawei.wallet.thirdappbindcard.action.THIRDAPPLISTACTIVITY", data)));
            return true;
        }
        if (TextUtils.equals("financeclient", scheme) && TextUtils.equals("com.huawei.wallet", host) && TextUtils.equals("/mpos", path)) {
            return dealPosProviderAction(intent, activity);
        }
        return false;
    }

    /**
     * Records the entry, builds a LoanUtil bound to loanCallBack, and asks the config dictionary
     * for the loan URL whitelist. The rest happens in handleLoanWhitelistResult when the
     * dictionary answers.
     */
    public final void handleLoanDetailJump(Activity activity, Intent intent) {
        LogC.info(TAG, "handleLoanDetailJump");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", LoanWebviewActivity.class.getName(), UrlUtil.getSourceType(activity), UrlUtil.getJumpDescription(activity), false);
        final LoanUtil loanUtil = new LoanUtil(this.loanCallBack, activity);
        CfgUrlManager.getInstance(activity.getApplicationContext()).queryDicItem("bankcard.url.whitelist_address",
                str -> handleLoanWhitelistResult(intent, loanUtil, activity, str));
        intent.putExtra("deal_result_with_self", true);
    }

    /**
     * An empty whitelist result ends the flow by finishing the activity. A non-empty one is passed
     * through to the company query together with the id, the title and the origin, which is "push"
     * or "banner".
     */
    public static void handleLoanWhitelistResult(final Intent intent, final LoanUtil loanUtil, final Activity activity, String str) {
        if (!TextUtils.isEmpty(str)) {
            String loanCompanyId = UrlUtil.getQueryParameter("loanCompanyId", intent.getData());
            String title = UrlUtil.getQueryParameter("title", intent.getData());
            Bundle extras = intent.getExtras();
            // fall back to the bundle when the uri carries no company id
            if (TextUtils.isEmpty(loanCompanyId) && extras != null) {
                loanCompanyId = extras.getString("loanCompanyId");
                // The title is replaced along with the id, even when the URI had one. For example,
                // a URI with only title=A plus a bundle holding loanCompanyId=7 and no title
                // leaves title null.
                title = extras.getString("title");
                LogC.infoWithFlag(TAG, "handleLoandetailJump get loanCompanyId from Bundle", false);
            }
            loanUtil.queryLoanCompanies(loanCompanyId, UrlUtil.isFromPush(activity) ? "push" : "banner", title, str);
            return;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Records the entry, then opens MobileShieldActivity about 500 ms later and finishes the
     * caller. The incoming intent is marked at once, before the delayed launch runs.
     */
    public final void handleToShield(Activity activity, Intent intent, String str) {
        LogC.info(TAG, "handleToShield");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", MobileShieldActivity.class.getName(), "com.huawei.wallet.intent.action.SHIELD".equals(str) ? "H5" : "App", UrlUtil.getJumpDescription(activity), false);
        final SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, MobileShieldActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The launch and the finish both happen inside the delayed task.
        new Handler().postDelayed(() -> startActivityAndFinish(activity, safeIntent), 500L);
        intent.putExtra("deal_result_with_self", true);
    }

    /**
     * Only the "online_pay_external_data" bundle is copied into the new intent. The result comes
     * back to the invoking activity under request code 256.
     */
    public final void jumpOnlinePay(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpOnlinePay");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        intent.putExtra("deal_result_with_self", true);
        safeIntent.putExtra("online_pay_external_data", intent.getBundleExtra("online_pay_external_data"));
        safeIntent.setClass(activity, OnlinePayStartActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, 256);
    }

    public final void jumpPaymentCode(Activity activity) {
        LogC.info(TAG, "jumpPaymentCode");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", PaymentCodeActivity.class.getName(), "App", "跳转至付款页面", false);
        PayCodeUtil payCodeUtil = new PayCodeUtil(activity);
        payCodeUtil.setFromWallet(false);
        // The first argument is true unless the device is reported unsupported. The remaining
        // arguments are fixed entry values for a launch from outside the wallet.
        payCodeUtil.startPaymentCodeActivity(!CommonUtil.isDeviceUnsupported(), "qrcode_paymentcode_opened", "", "ThirdInvokeActivity", "", -99);
    }

    public final void jumpToApplyCreditCardPage(Activity activity) {
        LogC.info(TAG, "jumpToApplyCreditCardPage");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", WalletWebViewActivity.class.getName(), "Push", UrlUtil.getJumpDescription(activity), true);
        // Entry is recorded with source "Push" and the final flag true, unlike most branches here,
        // and the same "Push" source is handed to the apply flow.
        ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(activity, "Push");
    }

    /**
     * Forwards only the "cardInfo" extra. If the incoming intent already carries
     * deal_result_with_self=true, the screen is started for a result under 256; otherwise it is
     * started plainly.
     */
    public final void jumpToBindCardIAP(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToBindCardIAP");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", OpenIAPBindCardActivity.class.getName(), "App", UrlUtil.getJumpDescription(activity), false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("cardInfo", SecureCommonUtil.getExtraString(intent, "cardInfo"));
        safeIntent.setClass(activity, OpenIAPBindCardActivity.class);
        if (intent.getBooleanExtra("deal_result_with_self", false)) {
            SafeStartActivityUtil.startActivityForResult(activity, safeIntent, 256);
        } else {
            SafeStartActivityUtil.startActivity(activity, safeIntent);
        }
    }

    /**
     * The main screen is addressed by class name string with the OTO home action, and
     * "key_third_invoke" marks the launch as coming from a third party.
     */
    public final void jumpToMainActivity(Activity activity) {
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", "com.huawei.wallet.view.MainActivity", UrlUtil.getSourceType(activity), UrlUtil.getJumpDescription(activity), false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(activity, "com.huawei.wallet.view.MainActivity");
        safeIntent.setAction("com.huawei.oto.intent.action.OTO_HOME");
        safeIntent.putExtra("key_third_invoke", true);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    public final void jumpToHwPayMallActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToHwPayMallActivity");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", HwPayMallActivity.class.getName(), "H5", UrlUtil.getJumpDescription(activity), false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, HwPayMallActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * The map must be non-null. The channel defaults to "HUAWEI_PAY" only when the key is absent;
     * a key mapped to null yields null. The channel goes into both the BI info and the entrance
     * record, which uses code 73.
     */
    public void jumpToInputCardNum(Activity activity, Map<String, String> map) {
        LogC.info(TAG, "jumpToInputCardNumActivity");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", InputCardNumActivity.class.getName(), UrlUtil.getSourceType(activity), UrlUtil.getJumpDescription(activity), false);
        safeIntent.setClass(activity, InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        String orDefault = map.getOrDefault("channel", "HUAWEI_PAY");
        cardBiInfo.setThirdInvokeChannel(orDefault);
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 73, orDefault, "");
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "4");
        // Both stamps use the current time, stored once as a long and once as a string under
        // different keys.
        safeIntent.putExtra("card_request_id", System.currentTimeMillis());
        safeIntent.putExtra("key_third_invoke", true);
        safeIntent.putExtra("wallet_process_start_timestamp", String.valueOf(System.currentTimeMillis()));
        LogC.infoWithFlag(TAG, this.processTag + "Jump to InputCardNumActivity.", false);
        String str2 = map.get("thirdFlag");
        // When the convergence check accepts thirdFlag, the input screen starts in a fresh task
        // that clears the existing one.
        if (ConvergenceUtil.isInBindCardWay(activity, map.get("thirdFlag"))) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            safeIntent.setFlags(268468224);
        }
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Starts the loan list flagged as started from push, matching the "Push" entry record.
     */
    public final void jumpToLoanListActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToLoanListActivity");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", LoanListActivity.class.getName(), "Push", UrlUtil.getJumpDescription(activity), true);
        safeIntent.setClass(activity, LoanListActivity.class);
        safeIntent.putExtra("start_from_push", true);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    public final void jumpToQuickPassFundActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToQuickPassFundActivity");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", QuickPassFundActivity.class.getName(), "App", UrlUtil.getJumpDescription(activity), false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, QuickPassFundActivity.class);
        // The fund screen always receives this fixed UnionPay URI, whatever the incoming intent
        // carried.
        safeIntent.putExtra("unionPayURL", "uptsm://tsmservice.unionpay.com/quickpassfund");
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    public final void jumpToQuickPayCardActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToQuickPayCardActivity");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", QuickPayCardActivity.class.getName(), "Push", UrlUtil.getJumpDescription(activity), true);
        safeIntent.setClass(activity, QuickPayCardActivity.class);
        safeIntent.putExtra("start_from_push", true);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Reuses the incoming intent, so its data and extras travel to QuickSettingActivity. It adds
     * the "nfc" query value and sets the SDK account flag to false.
     */
    public final void jumpToQuickSettingActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToQuickSettingActivity");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", QuickSettingActivity.class.getName(), "H5", UrlUtil.getJumpDescription(activity), false);
        intent.putExtra("intent_has_account_in_sdk", false);
        intent.putExtra("nfc", UrlUtil.getQueryParameter("nfc", intent.getData()));
        intent.setClass(activity, QuickSettingActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    public final void jumpToSchemaUnionPayActivity(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToSchemaUnionPayActivity");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", SchemaUnionPayActivity.class.getName(), UrlUtil.getSourceType(activity), UrlUtil.getJumpDescription(activity), false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // Copies the four query values redirect_url, mode, seType and orderInfo from the URI into
        // extras of a fresh intent.
        safeIntent.putExtra("redirect_url", UrlUtil.getQueryParameter("redirect_url", intent.getData()));
        safeIntent.putExtra("mode", UrlUtil.getQueryParameter("mode", intent.getData()));
        safeIntent.putExtra("seType", UrlUtil.getQueryParameter("seType", intent.getData()));
        safeIntent.putExtra("orderInfo", UrlUtil.getQueryParameter("orderInfo", intent.getData()));
        safeIntent.setClass(activity, SchemaUnionPayActivity.class);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Reuses the incoming intent, copying its "params" query value into an extra of the same name
     * before retargeting it.
     */
    public final void jumpWapPay(Intent intent, Activity activity) {
        LogC.info(TAG, "jumpWapPay");
        WalletPublicEntranceCommonUtil.handEntryWithRecord("com.huawei.wallet.ui.balance.ThirdInvokeActivity", ThirdWapPayActivity.class.getName(), UrlUtil.getSourceType(activity), UrlUtil.getJumpDescription(activity), false);
        intent.putExtra("params", UrlUtil.getQueryParameter("params", intent.getData()));
        intent.setClass(activity, ThirdWapPayActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Callback for the POS provider query. A null or non-list answer, or an id that matches no
     * provider, only finishes the activity. A match launches the provider's intent with the
     * shortcut source and then finishes.
     */
    public static void handlePosProviderResult(String str, Activity activity, String str2, Object obj) {
        if (obj != null && (obj instanceof List)) {
            PosProvider provider = PosProviderUtil.getPosProviderById(str, (List) obj);
            LogC.debugWithFlag(TAG, "dealPosProviderAction_posProviderById = ".concat(String.valueOf(provider)), false);
            if (provider == null) {
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            Intent providerIntent = PosProviderUtil.createProviderIntent(provider);
            providerIntent.putExtra("ShortcutSource", str2);
            SafeStartActivityUtil.startActivity(activity, providerIntent);
        }
        // Reached both after a successful launch and when the answer was not a list, so the
        // invoking activity closes in either case.
        if (activity != null) {
            activity.finish();
        }
    }
}
