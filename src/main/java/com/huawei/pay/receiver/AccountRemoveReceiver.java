/*
 * Clears an account's local state when an account-removal broadcast arrives. onReceive hands the
 * intent to a pool thread, which runs processReceive, then handleReceive, then
 * handleAccountRemove. That path acts only for ACTION_REMOVE_ACCOUNT: it waits briefly for the
 * account manager to stop reporting a login, then resets preferences, caches, per-user wallet
 * info, message data, pass data and modules reached through routers. When the intent's user id
 * matches the current account, or there is no current id, clearSPAndResetFlag runs a deeper reset
 * that continues through clearAllAccountData into clearSpMore, clearAccountDatabases and
 * clearAccessTokens. Secure seed clearing, wearable kit cleanup and push turn-off are each
 * submitted to ThreadPoolFactory as separate WalletRunnable tasks.
 */
package com.huawei.pay.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerRoute;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.DBUpdateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.BaseHuaweiCardManagerApi;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.account.FinancialAccessTokenManager;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.pay.logic.account.WalletMyCenterAccessTokenManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.BasePayChangeManagerApi;
import com.huawei.protocol.FinancialApi;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.util.H5DataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.kit.load.model.KitInfo;
import com.huawei.wallet.kit.load.operator.KitQueryOperator;
import com.huawei.wallet.kit.sdk.KitApiManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountReceiveManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.newmessage.NewMessageManagerApi;
import com.huawei.wallet.route.newmessage.NewMessageRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.route.passtableoperator.PassTableOperatorRouteApi;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.util.CacheReservationUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.NonPayCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletDataCleanManager;

public class AccountRemoveReceiver extends BroadcastReceiver {
    public static final String TAG = "AccountRemoveReceiver";

    /**
     * handleAccountRemove compares this with equals against the SafeIntent action. Any other
     * action, or a missing one, skips all cleanup; only the earlier setCheckedUserAccount(false)
     * call still runs.
     */
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    /**
     * clearSpMore writes this status string through WriteStatusToPropertiesUtil when account data
     * is cleared.
     */
    public static final String LOGIN_OUT = "login_out";

    /**
     * Being static synchronized, it locks the class object, so two concurrent calls run one after
     * the other instead of interleaving their resets. It is reached from handleAccountRemove only
     * when the user-id check passes, and it ends by calling clearAllAccountData, so the whole
     * cascade runs under this lock.
     */
    public static synchronized void clearSPAndResetFlag(Context context) {
        LogC.m("AccountRemoveReceiver", "clearSPAndResetFlag|deal account remove ", false);
        // Profile strings are overwritten with empty strings rather than removed, so the keys stay
        // present.
        UserCenterPreferences.getInstance(context).putString("account_name", "");
        UserCenterPreferences.getInstance(context).putString("nick_name", "");

        UserCenterPreferences.getInstance(context).putString("account_icon", "");

        AccountPreferences.y(context).o("account_headurl", "");

        // Gesture use is switched off and its prompt flag and wrong-attempt counter reset, so the
        // next account starts with no gesture state carried over.
        GestureGuideUtil.setGestureEnabled(context, false);
        UserCenterPreferences.getInstance(context).putBoolean("getstrue_password_path_enable", true);

        UserCenterPreferences.getInstance(context).putBoolean("is_prompt_set_gestrue_password", false);
        UserCenterPreferences.getInstance(context).putInt("gestrue_wrong_count", 0);

        // These numeric entries are reset to -1L rather than 0.
        UserCenterPreferences.getInstance(context).putLong("ecash", -1L);
        UserCenterPreferences.getInstance(context).putLong("balance", -1L);

        UserCenterPreferences.getInstance(context).putLong("gifts", -1L);
        UserCenterPreferences.getInstance(context).putLong("hCoinPurchased", -1L);

        UserCenterPreferences.getInstance(context).putString("expireTime", "");
        UserCenterPreferences.getInstance(context).putBoolean("is_accept_pay_agreement", false);

        // Report and recharge-reminder flags go back to their starting values: counter 0,
        // first-time reminder true, no-remind false.
        UserCenterPreferences.getInstance(context).putInt("is_install_active_report", 0);
        UserCenterPreferences.getInstance(context).putBoolean("hcoin_center_bank_card_recharge_remind_first", true);
        UserCenterPreferences.getInstance(context).putBoolean("hcoin_center_bank_card_recharge_no_remind", false);

        // Keys passed to q here get no replacement value, unlike the put calls above, which store
        // an explicit one.
        UserCenterPreferences.getInstance(context).q("finger_remain_error_time");
        UserCenterPreferences.getInstance(context).q("sp_medicare_card_have_clear_acctinfo");

        // The cached head bitmap is nulled on the shared account info before removeAccountData is
        // called.
        AccountManager.getInstance().getAccountInfo().setHeadBitmap(null);
        AccountManager.getInstance().removeAccountData(context);

        AccountPreferences.y(context).o("user_id", "");

        AccountPreferences.y(context).o("last_user_id", "");

        // The same push-token and serial-number keys are also passed to q in handleAccountRemove.
        // Both paths act on them, so neither relies on the other having run.
        NFCPreferences.y(context).q("nfc_uploaded_pushtoken");

        NFCPreferences.y(context).q("nfc_uploaded_pushtoken_908");
        NFCPreferences.y(context).q("nfc_uploaded_pushtoken_upgrade");
        NFCPreferences.y(context).q("nfc_pushtoken_reuploaded");

        NFCPreferences.y(context).q("sn_uploaded");

        // Runs last, after the account-level keys above have been handled.
        clearAllAccountData(context);
    }

    /**
     * Counter for all cards, kept in the common base preferences and called from clearSpMore.
     */
    public static void clearCardNumCache(Context context) {
        LogC.k("cardCount_AccountRemoveReceiver", "clearCardNumCache");
        BaseSharedPreferences preferences = UserCenterCommonBasePreferences.getInstance(context);
        // The q call is guarded by preferences.b on the same key, so the second log line appears
        // only when that check passes.
        if (preferences.b("allCardNumCount")) {
            LogC.k("cardCount_AccountRemoveReceiver", "clearCardNumCache,remove all card num count");
            preferences.q("allCardNumCount");
        }
    }

    /**
     * Each module is fetched from a router and skipped when the router returns null, so a missing
     * module does not stop the rest of the cleanup.
     */
    public static void clearSpMore(Context context) {
        UserCenterPreferences.getInstance(context).putBoolean("account_servicecountry_ischinese", false);
        // Child mode and account type are reset on the shared AccountManager, so later checks in
        // this process see default values.
        AccountManager.getInstance().resetChildModeAndAccountType();

        WriteStatusToPropertiesUtil.getInstance(context).writeStatusToProperties(LOGIN_OUT);

        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
        if (passCommonRouteApi != null) {
            passCommonRouteApi.clearPassCache();
        }

        PassTableOperatorRouteApi passTableOperatorRouteApi = WalletRouter.getPassTableOperatorRouteApi(context);
        if (passTableOperatorRouteApi != null) {
            // The log text is fixed and is emitted on the branch where the operator is non-null,
            // just before dropPassTables.
            LogC.j(TAG, "clearSpMore PassTableOperatorRouteApi operator = null", false);

            passTableOperatorRouteApi.dropPassTables();
        }
        TransportationCardManagerApi transportationCardManagerApi =
                Router.getTransportationCardManager(context);
        if (transportationCardManagerApi != null) {
            transportationCardManagerApi.clearRideCode(context);
        }
        // Runs even when every router lookup above returned null.
        clearCardNumCache(context);
    }

    /**
     * Clears the three token holders in sequence; none depends on another.
     */
    public static void clearAccessTokens() {
        H5AccessTokenManager.getInstance().clearAccessToken();
        WalletMyCenterAccessTokenManager.getManagerInstance().clearAccessToken();
        FinancialAccessTokenManager.getInstance3().clearAccessToken();
    }

    /**
     * Order is shared preferences and module caches first, then databases and card caches, then
     * in-memory tokens, then the remaining preference keys and the analytics cache.
     */
    public static void clearAllAccountData(Context context) {
        clearSpMore(context);
        clearAccountDatabases(context);
        clearAccessTokens();
        // The two guide-tip counters are passed 0 through l, and "key_is_re_login_jiebei" is
        // passed true through j.
        NFCPreferences.y(context).l("HuaweiPay_Other_Device_Card_Guide_Tips_Show_Again", 0);
        NFCPreferences.y(context).l("HuaweiPay_Other_Device_Card_Guide_Dialog_Tips_Show_Again", 0);
        PaymentCodePreferences.w(context).q("securityLockType");
        PaymentCodePreferences.w(context).q("is_update_safelock_to_ta");
        NFCPreferences.y(context).j("key_is_re_login_jiebei", true);
        FinancialSpUtil.getInstance(context).clearAuthToken();

        WalletHiAnalytics.clearCachedData();
    }

    /**
     * Called from clearAllAccountData after clearSpMore has already run.
     */
    public static void clearAccountDatabases(Context context) {
        NFCPreferences.y(context).q("account_service_flay_key");
        WalletCardInfoDBManager.getInstance(context).clearAllData();
        WalletCardInfoDBManager.getInstance(context).clearCombinationBankCardInfo();
        DBBankCardManager.getInstance(context).clearCardCache();

        // Card data from the base bank card manager is cleared only when isChinaByContext returns
        // false; in the other case only the card caches above and below are cleared.
        Router.getCardInfoManager(context).clearCardCache();
        if (!AccountComonUtil.isChinaByContext(context)) {
            Router.getBaseBankCardManager(context).clearCardData();
        }

        // saveSpAfterClean is called with true only after clearCachedPrefs and cleanBasicData have
        // returned.
        CacheReservationUtil.clearCachedPrefs(context);
        WalletDataCleanManager.cleanBasicData(context);

        CacheReservationUtil.saveSpAfterClean(context, true);
        // Stored support data and the service country code are replaced with empty strings.
        SupportBusinessUtil.getInstance(context).saveSupportData("");
        AccountPreferences.y(context).o("account_service_country_code", "");

    }

    /**
     * This returns without action when no kit is found for the wear package name. The user id is
     * read from preferences when this is called; the queued task uses the id read when it was queued.
     */
    public static void clearWearKitAccount(Context context) {
        clearWearKitAccount(context, AccountPreferences.y(context).B("user_id", ""));
    }

    /**
     * Works on whatever id the caller passes; clearKitAccountInfo supplies the one it captured
     * before queuing the task.
     */
    private static void clearWearKitAccount(Context context, String userId) {
        KitQueryOperator kitQueryOperatorNet = KitQueryOperator.getInstance();
        final KitInfo kitInfoNet = kitQueryOperatorNet.queryKit("com.huawei.wallet.wear");
        if (kitInfoNet == null) {
            return;
        }
        // clearAccountInfo runs only when getState() equals 1; any other state returns without
        // effect.
        if (kitInfoNet.getState() == 1) {
            KitApiManager kitApiManager = KitApiManager.getInstance(context);
            kitApiManager.clearAccountInfo(userId);
        }
    }

    /**
     * Runs on the pool thread started in onReceive, so the sleeps below do not block the broadcast
     * callback itself.
     */
    public static void handleAccountRemove(Context context, Intent intent) {
        LogC.m("AccountRemoveReceiver", "AccountRemoveReceiver onReceive", false);
        // Called before the null and action checks, so it takes effect for every intent, including
        // null ones and ones with other actions.
        AccountManager.getInstance().setCheckedUserAccount(false);
        if (intent != null) {
            // Only the action and extras are read through SafeIntent; the raw intent is what gets
            // passed to the router modules further down.
            SafeIntent safeIntent = new SafeIntent(intent);

            String action = safeIntent.getAction();
            if (ACTION_REMOVE_ACCOUNT.equals(action)) {
                AccountPreferences.y(context).G(false);
                // Poll up to 20 times, 10 ms apart, while the account manager still reports true
                boolean isSync = AccountManager.getInstance().isAccountLogin(context);
                int counter = 0;
                while ((isSync) &&
                        (counter < 20)) {
                    // Trace: if isAccountLogin is true at first and then false after two sleeps,
                    // counter ends at 2 after about 20 ms. If it never turns false, the loop stops
                    // at counter 20 after about 200 ms of sleeping.
                    counter++;
                    LogC.m("AccountRemoveReceiver", "AccountLogoutReceiver counter = " + counter, false);
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        LogC.t("AccountRemoveReceiver", "InterruptedException:", false);
                    }
                    isSync = AccountManager.getInstance().isAccountLogin(context);
                }

                // Checked again after the loop. If the account still reports a login after the
                // last poll, none of the cleanup below runs.
                if (!AccountManager.getInstance().isAccountLogin(context)) {
                    String userId = "";
                    // Without the "userId" extra the id stays empty. Then WalletInfo and the time
                    // keepers are reset under the empty key, and the condition below skips
                    // clearSPAndResetFlag.
                    if (safeIntent.hasExtra("userId")) {
                        userId = safeIntent.getStringExtra("userId");
                    }
                    // Runs before clearSPAndResetFlag, so the user id it captures from preferences
                    // is read before that reset touches the "user_id" key.
                    clearKitAccountInfo();
                    NfcHianalyticsUtil.reportUserLogout(context, userId);
                    IntelligentSwitchCardUtil.saveFirstOpenWallet(true);

                    WalletInfo walletInfoNet = new WalletInfo();
                    // A fresh WalletInfo replaces whatever was stored under this id, and both time
                    // keepers for the id are cleared.
                    WalletInfoManager.getInstance().putWalletInfo(userId, walletInfoNet);
                    WalletInfoManager.clearQuizTimeKeeper(userId);
                    WalletInfoManager.clearPayPwdTimeKeeper(userId);
                    NonPayCommonUtil.resetInitialized();
                    NFCPreferences.y(context).j("paypass", false);

                    LogC.m("AccountRemoveReceiver", "AccountRemoveReceiver clearAccountInfoAfterLogout : remove pushtoken sp data", false);

                    NFCPreferences.y(context).q("nfc_uploaded_pushtoken");

                    NFCPreferences.y(context).q("nfc_uploaded_pushtoken_908");
                    NFCPreferences.y(context).q("nfc_uploaded_pushtoken_upgrade");
                    NFCPreferences.y(context).q("nfc_pushtoken_reuploaded");

                    NFCPreferences.y(context).q("sn_uploaded");


                    // QR-code, first-verify, card-swipe, phone-account-change and health-code keys
                    // are passed to q on every removal, whether or not the user ids match.
                    NFCPreferences.y(context).q("isUsingQrCode");
                    NFCPreferences.y(context).q("isFirstVerify");
                    NFCPreferences.y(context).q("firstVerfyTime");

                    NFCPreferences.y(context).q("key_swipe_card_is_close_unipay_card");
                    NFCPreferences.y(context).q("is_third_phone_account_change");
                    NFCPreferences.y(context).q("acct_first_use_healthcode");


                    DBUpdateUtil.clearDbUpdateStatus();
                    clearNewMessageData(context);
                    // Read before clearSPAndResetFlag, which calls removeAccountData on the same
                    // manager. This keeps the current id available for the comparison below.
                    String oldUserId = AccountManager.getInstance().getAccountInfo().getUserId();
                    clearSeed(context);
                    H5DataManager.getInstance(context).clearCache();
                    // Example: extra "A" and current id "A" runs the deep reset; extra "A" with no
                    // current id also runs it; extra "A" with current id "B" skips it; an empty or
                    // null extra always skips it.
                    if ((!TextUtils.isEmpty(userId))
                            && ((TextUtils.isEmpty(oldUserId)) || (userId.equals(oldUserId)))) {
                        clearSPAndResetFlag(context);
                        // Pass data is cleared only together with the deep reset, while medicare
                        // pass info below is cleared on every removal that reaches this point.
                        ServiceCardManagerRoute.getClearPassApi(context).clearPassData();
                    }
                    BasePayChangeManagerApi basePayChangeManagerApi =
                            Router.getBasePayChangeManager(context);
                    if (basePayChangeManagerApi != null) {
                        // The router modules get the original intent, and each is skipped when its
                        // router returns null.
                        basePayChangeManagerApi.accountRemove(context, intent);
                    }
                    BaseHuaweiCardManagerApi huaweiCardManagerApi = Router.getBaseHuaweiCardManager(context);
                    if (huaweiCardManagerApi != null) {
                        huaweiCardManagerApi.handleCardIntent(context, intent);
                    }
                    PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(context);
                    if (passCommonRouteApi != null) {
                        LogC.k("AccountRemoveReceiver", "clearMedicareCardUserInfo enter");
                        passCommonRouteApi.q();
                    } else {
                        LogC.e("AccountRemoveReceiver", "clearMedicareCardUserInfo not enter passCommonRouteApi is null");
                    }

                    RouterPetalPayManagerApi petalPayManagerApi = Router.getRouterPetalPayManager(context);
                    if (petalPayManagerApi != null) {
                        petalPayManagerApi.removeInfoByLoginOut(context);
                    }
                    CollectedPersonalInfoOperator.getInstance().deleteAllData();
                    // Collected personal data and the financial module are told about the removal
                    // before push is turned off as the final step.
                    ApiManager.getInstance(FinancialApi.class).dealWithAccountRemove();
                    setTurnOffPush2(context);
                }
            }
        } else {
            LogC.t("AccountRemoveReceiver", "AccountRemoveReceiver onReceive intent null.", false);
        }
    }

    /**
     * Called from handleAccountRemove and again by handleReceive on the branch where
     * LicenseCommonUtil.o() is false. That second call runs even when the action did not match.
     */
    public static void clearNewMessageData(Context context) {
        LogC.m("AccountRemoveReceiver", "clearNewMessageData", false);
        NewMessageManagerApi api = NewMessageRouter.getNewMessageManagerApi(context);
        if (api != null) {
            api.clearNewMessages();
        } else {
            LogC.j("AccountRemoveReceiver", "clearNewMessageData, newMessageManagerApi is null", false);
        }
    }

    public static void clearKitAccountInfo() {
        LogC.m("AccountRemoveReceiver", "clearKitAccountInfo enter", false);
        // Returns early, with nothing queued, when LicenseCommonUtil.o() is false or when
        // BundleDFManager.E returns false for the application context.
        if (!LicenseCommonUtil.o()) {
            LogC.m("AccountRemoveReceiver", "clearKitAccountInfo is not accept agreement", false);
            return;
        }
        if (!BundleDFManager.E(BaseCommonContext.a())) {
            LogC.e("AccountRemoveReceiver", "clearKitAccountInfo, preset package");
            return;
        }
        // The context comes from BaseCommonContext rather than from a caller, so this method takes
        // no parameters.
        Context context = BaseCommonContext.c().b();
        final String userId = AccountPreferences.y(context).B("user_id", "");
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                AccountRemoveReceiver.clearWearKitAccount(context, userId);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "clearAccountInfoAfterLogout", task);
    }

    public static void clearSeed(Context context) {
        // Seed clearing runs as its own pool task, so handleAccountRemove does not wait for it.
        ThreadPoolFactory.executeByType(10010, TAG, "clearSeed", new WalletRunnable() {
            @Override
            public void run() {
                try {
                    LogC.m(TAG, "AccountRemoveReceiver clear seed ", false);
                    WalletTaManager.getInstance(context).clearOffPayCodeSeed("", "");
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.m(TAG, "AccountRemoveReceiver clear seed ta error ", false);
                }
            }
        });
    }

    public static void setTurnOffPush2(final Context context) {
        LogC.m("AccountRemoveReceiver", "calling setTurnOffPush()", false);
        ThreadPoolFactory.executeByType(
                10010, TAG, "turnOffPush", new WalletRunnable() {
                    @Override
                    public void run() {
                        // turnOffPush returns a task whose listener only logs the result. The
                        // badge reset and notification cancel run straight after the request,
                        // without waiting for it to complete.
                        HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(task ->
                                LogC.k("AccountRemoveReceiver", "turnOffPush complete : " + task.isSuccessful()));
                        // The badge is set to 0, and every notification this app posted is
                        // cancelled through the system notification service, looked up by the
                        // "notification" name.
                        Util.setWalletBadgeNumber(0);
                        ((NotificationManager) BaseCommonContext.a().getSystemService("notification")).cancelAll();
                    }
                });
    }

    /**
     * Both branches call handleAccountRemove. When LicenseCommonUtil.o() is true,
     * closeIntelligentCardStatus runs first; otherwise clearNewMessageData runs again afterwards,
     * whatever the intent held.
     */
    public final void handleReceive(Context context, Intent intent) {
        if (LicenseCommonUtil.o()) {
            LogC.k("AccountRemoveReceiver", "onReceive, isAcceptAgreement is true");
            IntelligentSwitchCardUtil.closeIntelligentCardStatus(context);
            handleAccountRemove(context, intent);
        } else {
            LogC.k("AccountRemoveReceiver", "onReceive, isAcceptAgreement is false");
            handleAccountRemove(context, intent);
            clearNewMessageData(context);
        }
    }

    /**
     * AccountReceiveManager.p receives the intent before any removal handling starts.
     */
    public final void processReceive(final Intent intent, final Context context) {
        AccountReceiveManager.p(intent);
        handleReceive(context, intent);
    }

    @Override
    @HAInstrumented
    public void onReceive(final Context context, final Intent intent) {
        // The instrumentation hook gets the intent on the broadcast thread before the work is
        // handed off.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        LogC.k("AccountRemoveReceiver", "onReceive, enter");
        // All processing runs in a pool task, so onReceive returns and logs its exit without
        // waiting for the cleanup to finish.
        ThreadPoolFactory.executeByType(10010, TAG, "onReceive", () -> processReceive(intent, context));
        LogC.k("AccountRemoveReceiver", "onReceive, exit");

    }
}
