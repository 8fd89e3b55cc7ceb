/*
 * Schedules the bank-card module's background start-up work: dictionary refreshes, support
 * queries, SE id sync, safety-lock and pay-code refresh, push-token upload and per-user cache
 * cleanup. loadData and loadDataWithoutLogin return at once and hand their work to the shared
 * thread pool under task type 10020. loadDataAsync runs loadDataAfterLogin with the application
 * context, and that method queues further immediate, fixed-delay or random-delay tasks. loadDics
 * runs about 3 s after loadDataAfterLogin starts and ends with loadSupportInfo, which skips each
 * query whose result key is already stored in preferences. CommonUtil.isDeviceUnsupported()
 * decides several branches, and the non-pay steps run only when it is false.
 */
package com.huawei.wallet.bankcard.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.signcontract.util.SignContractDicUtil;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.base.task.CheckIsSecureElementTask;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.creditcard.util.CreditCardUtilInitializer;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.GetDicDataUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.UpPosApkVersionCheckUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BankCardAsyncDataLoader {
    public static final String TAG = "BankCardAsyncDataLoader";
    /**
     * The dictionary type and the two keys that syncScanKitDic fetches one after another, the code
     * key first and then the policy key.
     */
    public static final String SCANKIT_DIC_TYPE = "scankit";
    public static final String SCAN_MODE_POLICY_KEY = "scan_mode_policy";
    public static final String SCAN_MODE_CODE_KEY = "scan_mode_code";
    /**
     * Top-activity class names for which updatePayCode skips the seed refresh. They are matched by
     * exact string equality against SwipeCardBaseUtil.getTopActivityName.
     */
    public static final List<String> PAYMENT_ACTIVITY_CLASSES = Arrays
        .asList("com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity",
            "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity",
            "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");

    /**
     * Queues loadDataAsync on pool type 10020 and returns immediately; loadDataAsync then switches
     * to the application context of the captured context.
     */
    public static void loadData(Context context) {
        ThreadPoolFactory.executeByType(10020, "BankCardAsyncDataLoader", "load",
            () -> loadDataAsync(context));
    }

    /**
     * Queues loadDataWithoutLoginTasks on the same pool type. Only one of its steps, the
     * combination-list update, checks for a logged-in account.
     */
    public static void loadDataWithoutLogin(Context context) {
        ThreadPoolFactory.executeByType(10020, "BankCardAsyncDataLoader",
            "loadDataWithoutLogin", () -> loadDataWithoutLoginTasks(context));
    }

    /**
     * Runs on the caller's thread but queues most of its work: dictionaries after 3 s, SE id and
     * pay-code refresh after random delays, the safety-lock refresh 2 s later on the location
     * handler, and the push-token report after 10 s. The per-user preference cleanup, the
     * combination-list update call and the CUP card status refresh run synchronously on the
     * calling thread.
     */
    public static void loadDataAfterLogin(Context context) {
        loadSyncDicsAsync(context);

        // Only a logged-in account gets the SE id sync, the safety-lock refresh, the quick-pass
        // card refresh and the combination-list update.
        if (AccountComonUtil.isLoggedIn()) {
            // The random delay from computeRandomDelay keeps these tasks from all starting at the
            // same moment.
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(),
                10020, "BankCardAsyncDataLoader", "synQuerySeId",
                () -> syncSeId(context));
            LogC.infoWithFlag(TAG, "Start to getLockType.", false);
            // Posted on the location handler rather than the pool, 2000 ms after this call.
            WalletHandlerManager.getInstance().getLocationHandler().postDelayed(() -> refreshSafeLockState(context),
                2000L);
            // The card list is refreshed only when the stored auth status equals the string "-1";
            // any other value, including null, skips it.
            if (TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "-1")) {
                ThreadPoolFactory.executeByType(10020, "BankCardAsyncDataLoader",
                    "getUnionPayQuickPassCardList", () -> syncUnionPayQuickPassCards());
            }

            // Runs only when isDeviceUnsupported is true and while
            // flag_combination_banklist_sync_v2 is false or missing. The same flag also gates the
            // update in loadDataWithoutLoginTasks.
            if (CommonUtil.isDeviceUnsupported()
                && !PaymentCodePreferences.getInstance(context).getBooleanValue("flag_combination_banklist_sync_v2", false)) {
                CombinationBankCardListManager.getInstance().updateCombinationBankCardList();
            }
        }

        // Scheduled whether or not an account is logged in; updatePayCode itself skips the refresh
        // when a payment screen is on top.
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(),
            10020, "BankCardAsyncDataLoader", "updatePaycode",
            () -> updatePayCode(context));

        // The secure-element check task is scheduled only when isDeviceUnsupported is true and NFC
        // is off.
        if (CommonUtil.isDeviceUnsupported() && !NfcUtil.isNfcOpened(context)) {
            CheckIsSecureElementTask checkseTask = new CheckIsSecureElementTask(context);
            ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(),
                10020, "BankCardAsyncDataLoader", "CheckIsSecureElementTask",
                checkseTask);
        }

        // Uses a fixed 10 s delay, unlike the random delays above. Once one upload has succeeded,
        // reportTerminal makes no further attempts.
        ThreadPoolFactory.executeDelayed(10000L, 10020,
            "BankCardAsyncDataLoader", "reportTerminal", () -> reportTerminal(context));

        // Removes each NFCPreferences entry whose key contains the current user id as a substring.
        // An empty or null id skips the loop, which would otherwise match every key because every
        // string contains the empty string.
        String userId = AccountManager.getInstance().getUserId2();
        if (!TextUtils.isEmpty(userId)) {
            Map<String, ?> tmpMap = NFCPreferences.getInstance(context).getAll();
            if (tmpMap != null) {
                // 删除键名中包含当前用户ID的缓存
                for (Map.Entry<String, ?> entry : tmpMap.entrySet()) {
                    // This is a substring match: with userId "123", both "list_123" and
                    // "list_41234" are removed. Null keys are skipped.
                    if (entry.getKey() != null && entry.getKey().contains(userId)) {
                        NFCPreferences.getInstance(context).remove(entry.getKey());
                    }
                }
            }
        }

        BankCardCupUtil.refreshCupCardStatus(context, false, null);
    }

    /**
     * Sends each support query only while its result key is not yet stored, so repeated calls
     * query only what is still missing. The pay-change and business queries run on any device, the
     * cloud pay-support query only when isDeviceUnsupported is true, and the two non-pay queries
     * only when it is false.
     */
    public static void loadSupportInfo(Context context) {
        if (!new BaseSharedPreferences("paychange_share_pref").contains("is_support_paychange")) {
            FinancialRouter.getPayChangeManager(context).querySupportPayChange(context, BankCardAsyncDataLoader::handlePayChangeResult);
        }

        if (!OverSeasPreferences.getInstance(context).contains("support_business_for_wallet")) {
            SupportBusinessUtil.getInstance(context).querySupportBusiness(null);
        }

        if (CommonUtil.isDeviceUnsupported() && !NFCPreferences.getInstance(context)
            .contains("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY")) {
            DeviceSuportHuaweiPayInCloud.getInstance(context).queryHuaweiPaySupport(null);
        }

        if (CommonUtil.isDeviceUnsupported()) {
            return;
        }

        if (!NFCPreferences.getInstance(context).contains("nonpayopenversion")) {
            new QuerySupportNonPayBankCardManager(context).queryNonPaySupport(
                BankCardAsyncDataLoader::onNonPayOpenVersionResult);
        }

        if (!NFCPreferences.getInstance(context).contains("updateNonPayCardListFlag")) {
            NonPayOperate
                .updateNonPayCardList(context, errorCode -> onNonPayCardListUpdated(context, errorCode));
        }
    }

    public static void handlePayChangeResult(Map param) {

    }

    public static void onNonPayOpenVersionResult(boolean isSupport) {

    }

    /**
     * Stores updateNonPayCardListFlag only for error code 0. Any other code leaves the key absent,
     * so the next loadSupportInfo run tries the update again.
     */
    public static void onNonPayCardListUpdated(Context context, int errorCode) {
        if (errorCode == 0) {
            NFCPreferences.getInstance(context).putBoolean("updateNonPayCardListFlag", true);
        }
    }

    /**
     * Runs loadDics on the pool after a fixed 3000 ms delay; each call schedules a separate run.
     */
    public static void loadSyncDicsAsync(Context context) {
        ThreadPoolFactory.executeDelayed(3000L, 10020,
            "BankCardAsyncDataLoader", "loadSyncDics", () -> loadDics(context));
    }

    /**
     * Calls the dictionary and version refreshers one after another on the pool thread, then calls
     * loadSupportInfo last so the support queries follow the dictionary refresh.
     */
    public static void loadDics(Context context) {
        GetDicDataUtil.refreshPayCodeEmvBlack(context);
        UPApkInstallOrUpdateUtil.queryUpApkMinVersion(BaseCommonContext.getAppContext());
        ThirdAppBindCardUtil.VersionControl.querySupportVersion();
        BankCardCommonUtil.queryMaxBankCardSize(context);
        PayCodeStateByVersionCodeUtil.fetchUnionPaymentOpenDetail();
        SignContractDicUtil.getSignContractDicSwitch(context);

        GetDicDataUtil.refreshBankCardLimit(context);
        GetDicDataUtil.refreshFpVerifyChangeVersion(context);

        MobilePosUtil.querySupportPosDevice(context, null);
        MobilePosUtil.queryProviderDeviceAsync();
        // Fetches the minimum version codes for two POS service packages and stores them under
        // separate keys, one key per package.
        UpPosApkVersionCheckUtil
            .fetchMinVersionCode(context, "com.unionpay.mobileposservice", "up_pos_apk_versioncode");
        UpPosApkVersionCheckUtil.fetchMinVersionCode(context, "com.fenvetix.pos.cafservice", "lkl_pos_apk_versioncode");

        //ServerConstant中的url为空时,获取默认的url
        if (TextUtils.isEmpty(ServerConstant.getCloudResUrl())) {
            LogC.infoWithFlag(TAG, "couldResUrl is empty", false);
            CfgUrlManager.getInstance(BaseCommonContext.getInstance().getContext()).queryDicDefault();
        }

        Token2OneCardUtils.synsToken2SupportVersion();
        Token2OneCardUtils.synsToken2SupportBank();
        GetDicDataUtil.refreshPowerKitSupportVersion();

        // The non-pay TSM status write and the help dictionary query run only when
        // isDeviceUnsupported is false.
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(TAG, "Start to load nonpay data.", false);
            WriteStatusToPropertiesUtil.getInstance(context).writeUnionCupTsmOnline();
            NonPayUtils.queryHelpDic(context, BankCardAsyncDataLoader::onNonPayHelpUrlEvent);
        }

        loadSupportInfo(context);
    }

    public static void onNonPayHelpUrlEvent(String event, String helpUrl) {
        LogC.infoWithFlag(TAG, "getNonPayHelpUrl event:" + event, false);
    }

    /**
     * The elapsed time covers only the synchronous part of loadDataAfterLogin, because most of its
     * work is queued. The credit-card utilities are initialized after that method returns.
     */
    public static void loadDataAsync(Context context) {
        LogC.infoWithFlag(TAG, "Start to load data async.", false);
        long startTime = System.currentTimeMillis();
        loadDataAfterLogin(context.getApplicationContext());
        LogC.error(TAG, "Finish loading data async and cost " + (System.currentTimeMillis() - startTime), false);
        CreditCardUtilInitializer.initialize();
    }

    public static void syncOnlinePayCheckCallerDic(Context context) {
        GetDicDataUtil.fetchOnlinePayCheckCallerDic(context);
    }

    /**
     * Both fetches are blocking calls, which is why loadDataWithoutLoginTasks runs this from a
     * delayed pool task.
     */
    public static void syncScanKitDic() {
        GetDicUtil.getDicDataSync(SCANKIT_DIC_TYPE, SCAN_MODE_CODE_KEY);
        GetDicUtil.getDicDataSync(SCANKIT_DIC_TYPE, SCAN_MODE_POLICY_KEY);
    }

    public static void loadDataWithoutLoginTasks(Context context) {
        if (!CommonUtil.isDeviceUnsupported()) {
            ThreadPoolFactory.executeByType(10020, "BankCardAsyncDataLoader",
                "syncSupportNoPayAndOnlinePayInfo", QuerySupportNonPayBankCardManager::waitForDicts);
        }

        // The default "" means a missing key also counts as empty, so the caller-check dictionary
        // is fetched until a hash is stored.
        String checkCallerHashSHA = NFCPreferences.getInstance(context)
            .getString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA", "");
        if (TextUtils.isEmpty(checkCallerHashSHA)) {
            ThreadPoolFactory.executeByType(10020, "BankCardAsyncDataLoader",
                "getOnlinePayCheckCallerDic", () -> syncOnlinePayCheckCallerDic(context));
        }

        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(),
            10020, "BankCardAsyncDataLoader", "SCANKIT_DIC_TYPE",
            () -> syncScanKitDic());

        // Requires an accepted local agreement, a logged-in account and the same unset v2 sync
        // flag used in loadDataAfterLogin; unlike there, no device-support condition applies.
        if (WalletAgreementUtil.isLocalAgreementAccepted() && AccountManager.getInstance().isAccountLogin(context)
            && !PaymentCodePreferences.getInstance(context).getBooleanValue("flag_combination_banklist_sync_v2", false)) {
            CombinationBankCardListManager.getInstance().updateCombinationBankCardList();
        }

        // Also called at the end of loadDataAsync, so a start-up that runs both paths calls
        // initialize twice.
        CreditCardUtilInitializer.initialize();
    }

    public static void syncSeId(Context context) {
        UPSeIdManager.getInstance(context).getSeId();
    }

    public static void refreshSafeLockState(Context context) {
        SafeLockManager.getInstance().fetchSafetyLockSetup(context, null);
        UnionRestrictedFeedbackUtil.queryFeedbackSupport(context, false, null);
    }

    public static void syncUnionPayQuickPassCards() {
        UnionPayQuickPassAuthUtil.refreshAuthInfoAndCardList(null);
    }

    /**
     * Skips the seed refresh while any PAYMENT_ACTIVITY_CLASSES screen is in front; otherwise it
     * refreshes the seed, passing "HomePage-Background".
     */
    public static void updatePayCode(Context context) {
        if (PAYMENT_ACTIVITY_CLASSES.contains(SwipeCardBaseUtil.getTopActivityName(context))) {
            LogC.infoWithFlag(TAG, "Payment Activity is on top", false);
        } else {
            LocalOfflinePayCodeManager.getInstance(context).refreshSeed(context, "HomePage-Background");
        }
    }

    /**
     * Tries the push-token upload until one succeeds. The flag stores the upload result, so a
     * false result leaves it false and the next call tries again.
     */
    public static void reportTerminal(Context context) {
        if (!NFCPreferences.getInstance(context).getBoolean("nfc_pushtoken_reuploaded", false)) {
            boolean isUploadSuccess = Router.getNFCPushServiceManager(context).uploadPushToken(null);
            NFCPreferences.getInstance(context).putBoolean("nfc_pushtoken_reuploaded", isUploadSuccess);
            LogC.infoWithFlag(TAG, "reportTerminal isUploadSuccess = " + isUploadSuccess, false);
        }
    }
}
