/*
 * Decides, as the main screen starts, whether the signed-in account must see or re-sign the user
 * and privacy agreements, and sends it to the license screen, a change dialog or an app restart.
 * queryLicenseByCountryCodeAfterPermission makes sure the account has a service country code,
 * logging in first if needed. queryLicenseByCode then compares that code with the stored agreement
 * country and the last entered app version to decide whether to run LicenseQueryThread. That
 * thread gets an access token, and queryLicenseFromServer sends the query on a pool thread.
 * checkChildGrowUp2 either hands grow-up cases to ChildGrowUpManager or passes the response to
 * handleLicenseQueryResponse, which reads the static serviceCountryCodeBySP that
 * queryLicenseByCode wrote earlier.
 */
package com.huawei.wallet.logic.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.firstlogin.FirstLoginManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessSpUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.usercenter.agreement.AgreementChanceDialog;
import com.huawei.wallet.usercenter.guide.MainPageDialogEvent;
import com.huawei.wallet.usercenter.guide.RemindServiceChangeManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.CacheReservationUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.RestartSelfService;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.WalletDataCleanManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgreementManager {
    public static final String TAG = "AgreementManager";

    /**
     * Empty notice mask, meaning no agreement needs to be shown again.
     */
    public static final int NO_NOTICE = 0;

    /**
     * Privacy bit of the notice mask; mapAgreeTypeToFlag gives the privacy agreement this same 0x1
     * and the user agreement 0x2, so server and local results can be ORed together.
     */
    public static final int PRIVACY_NOTICE_FLAG = 0x1;

    /**
     * Preference key for the app version code saved after each successful license query;
     * isAppVersionUpdated compares it with the installed version.
     */
    public static final String ENTERED_VERSION_CODE_KEY = "entered_version_code";

    public static final String LOG_TAG = "AgreementManager";

    /**
     * Preference key for the country under which the agreement was accepted; needReSignAgreement
     * compares its license site with the current one.
     */
    public static final String ACCEPT_AGREEMENT_COUNTRY_KEY = "is_accept_agreement_country";

    /**
     * Written by queryLicenseByCode from the "agreement_country_code" preference and read by
     * handleLicenseQueryResponse to detect a country change; it stays null until
     * queryLicenseByCode first runs in the process.
     */
    public static String serviceCountryCodeBySP;

    /**
     * Expects account info to be present, since getAccountInfo2() is dereferenced directly. The
     * server query runs only when needed, and the convenient-card guide, country-change tip and
     * consent steps run whether or not a query started.
     */
    public static void queryLicenseByCode(Activity activity) {
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        serviceCountryCodeBySP = UserCenterPreferences.getInstance(activity)
            .getString("agreement_country_code", "");
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2,
            "queryLicenseByCode begin, serviceCountryCode is "
                + serviceCountryCode + ", serviceCountryCodeBySP is "
                + serviceCountryCodeBySP);
        // TextUtils.equals compares the two codes. Account "FR" against stored "DE" always
        // queries. "DE" against "DE" queries only after an app upgrade or when the account has not
        // accepted yet. A null account code never equals the stored default "", so it also
        // queries.
        if (TextUtils.equals(serviceCountryCode, serviceCountryCodeBySP)) {
            LogC.info(TAG, "account ServiceCountry is not changed");
            if (isAppVersionUpdated(activity) || !WalletAgreementUtil.isCurrentAccountAgreementAccepted()) {
                startLicenseQueryThread(activity);
            }
        } else {
            LogC.info(TAG, "account ServiceCountry is changed");
            startLicenseQueryThread(activity);
        }

        // The guide reads the card-support config, so when that config is not initialised yet, the
        // NFC support check runs first and its callback fills the config before the guide is
        // evaluated.
        if (ConvenientCardManager.getInstance().isInit()) {
            showConvenientCardGuide(activity);
        } else {
            NFCOpenApiImpl.checkHuaweiPaySupport(activity, new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean checkResult) {
                    LogC.info(TAG, "showConvenientCardGuide need init");
                    ConvenientCardManager.getInstance().updateConfig(activity, checkResult);
                    refreshConvenientCardGuide(activity);
                }
            });
        }
        // Overseas accounts only; child accounts get the country-change tip but skip the consent
        // query.
        if (!AccountComonUtil.isChina2()) {
            showServiceCountryChangeTips(activity);
            if (!AccountComonUtil.isChildAccount()) {
                LogC.info(TAG, "check consent");
                ConsentManager.querySupportConsent(activity);
            }
        }
    }

    public static void refreshConvenientCardGuide(final Activity activity) {
        showConvenientCardGuide(activity);
    }

    /**
     * Stops on a null, destroyed or finishing activity, because the later steps start activities
     * from it and finish it.
     */
    public static void queryLicenseByCountryCode(final Activity activity) {
        LogC.info(TAG, "queryLicenseByCountryCode");
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "queryLicenseByCountryCode activity destory", false);
            return;
        }
        refreshAgreementState(activity);
    }

    /**
     * Starts pass recovery and the pass refresh before the license query; the cross-device check
     * is scheduled last.
     */
    public static void refreshAgreementState(final Activity activity) {
        initPassData(activity);
        queryLicenseByCountryCodeAfterPermission(activity);
        CardManageUtil.scheduleCrossDeviceCheck(activity);
    }

    /**
     * Without account info or a service country code, it logs in first, and on success
     * reQueryLicenseByCode runs the same check. A login error is only logged, so no license check
     * happens on that path.
     */
    public static void queryLicenseByCountryCodeAfterPermission(final Activity activity) {
        LogC.infoWithFlag(TAG, "queryLicenseByCountryCodeAfterPermission", false);
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2,
            "queryLicenseByCountryCode begin");
        if (AccountManager.getInstance().getAccountInfo2() != null && !TextUtils
            .isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            queryLicenseByCode(activity);
        } else {
            LogC.infoWithFlag(TAG, "queryLicenseByCountryCode loginHWAccount ", false);
            AccountManager.getInstance().loginHWAccount(activity, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    LogC.errorWithFlag(TAG, "queryLicenseByCountryCode onLoginError, errorCode is "
                        + errorCode + ", and go to checkPersonalizedDialog", false);
                }

                @Override
                public void onLoginSuccess(AccountInfo loginInfo) {
                    reQueryLicenseByCode(activity);
                }
            });
        }
    }

    /**
     * A missing stored value reads as 0, so a first run counts as updated. Example: stored 0
     * against installed 900141000 gives true; once handleLicenseQueryResponse saves 900141000, it
     * gives false until the next upgrade.
     */
    public static boolean isAppVersionUpdated(Activity activity) {
        long appVerCode = PackageUtil.getAppVersionCode(activity);
        int enteredVersionCode = UserCenterPreferences.getInstance(activity)
                .getInt(ENTERED_VERSION_CODE_KEY, 0);
        return enteredVersionCode < appVerCode;
    }

    public static void clearDefaultCardCache(Activity activity) {
        QuerySupportCondition.getInstance(activity).hasStoredValue(activity, "DefaultCardContants");
        // Called by goLicenseNotifyActivity among the cache resets done on a service country
        // change.
        NFCPreferences.getInstance(activity).removeKey("default_card_contants_time");
    }

    /**
     * Error code 0 leads to four outcomes: never signed means the license screen opens and this
     * activity finishes; an empty mask marks the agreement accepted; a changed country goes to
     * goLicenseNotifyActivity; otherwise China gets a change dialog and overseas accounts get the
     * license screen. Any other error code goes to dealLicenseQueryError.
     */
    public static void handleLicenseQueryResponse(LicenseQueryResponse response, Activity activity,
        String countryCode) {
        LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse begin", false);
        if (response.getErrorCode() == 0) {
            List<UserSignatureStatus> userSignatureStatuses = response.getSignatureStatusList();
            List<VersionInfo> versionInfoList = response.getVersionInfoList();
            int appVerCode = PackageUtil.getAppVersionCode(activity);
            // Saved before any branch, so the next launch does not count as an upgrade even if the
            // user is sent off to sign now.
            UserCenterPreferences.getInstance(activity)
                .putInt(ENTERED_VERSION_CODE_KEY, appVerCode);
            // The license screen was already started, so the current activity is closed behind it.
            if (ifNoSignThenResign(activity, userSignatureStatuses)) {
                activity.finish();
                return;
            }

            // The mask also carries the local notice bit, so a stored notice version other than 8
            // gives at least 1 even when the server reports nothing to sign.
            int needUpdate = getAgreeUpdateType(activity, userSignatureStatuses, versionInfoList);
            LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse noticeType:" + needUpdate, false);
            if (needUpdate == 0) {
                LogC.info(LOG_TAG, "Ever signed an agreement!");
                WalletAgreementUtil.setAgreementAccepted(true);
                return;
            } else {
                // Counts as a country change only when a stored country exists; an empty stored
                // code (never recorded) takes the unchanged branch.
                if (!TextUtils.isEmpty(serviceCountryCodeBySP) && (!TextUtils
                    .equals(countryCode, serviceCountryCodeBySP))) {
                    LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse LicenseNotifyActivity",
                        false);
                    BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2,
                        "serviceCountryCode is changed,need to agree license again.");
                    // A return of 1 means the reboot dialog is being shown, so the activity must
                    // stay open to host it; 0 means the license flow started, so the activity is
                    // closed.
                    int retType = goLicenseNotifyActivity(activity);
                    if (retType == 0) {
                        activity.finish();
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse Service location unchanged",
                        false);
                    BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2,
                        "need to agree license again.");
                    if (AccountComonUtil.isChina2()) {
                        LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse isChina = true", false);
                        // Shows the dialog over the current screen with the mask; in basic mode
                        // showAgreementChangeDialog shows nothing.
                        showAgreementChangeDialog(activity, needUpdate);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(activity.getPackageName(),
                            AgreementManagerConstant.LICENSE_ACTIVITY_CLASS);
                        // The extra tells the license screen this is an overseas agreement change
                        // rather than a first signing.
                        intent.putExtra(AgreementManagerConstant.LICENSE_CHANGE_OVERSEA_KEY, true);
                        SafeStartActivityUtil.startActivityPlain(activity, intent);
                        activity.finish();
                    }
                }
            }
        } else {
            // Failed query; re-signing is forced only if the license site has changed.
            dealLicenseQueryError(activity);
        }
    }

    /**
     * Always posts MainPageDialogEvent type 1, carrying false when the guide must not show, so
     * subscribers get a result either way. The guide preference defaults to true.
     */
    public static void showConvenientCardGuide(Activity activity) {
        boolean isShowConvenientCardGuide = UserCenterPreferences.getInstance(activity)
                .getBoolean("IS_CONVENIENT_CARD_GUIDE_SHOW", true);

        boolean isSupportConvenientCard = ConvenientCardManager.getInstance().isCardTypeSupported();
        long appVersionCode = PackageUtil.getAppVersionCode(activity);
        LogC.info(TAG, "showConvenientCardGuide isShowConvenientCardGuide:" + isShowConvenientCardGuide
            + ",isSupportConvenientCard:" + isSupportConvenientCard);
        // The version window is half-open: 900145000 passes, 900150000 fails.
        boolean canShowConvenientCard = isShowConvenientCardGuide && isSupportConvenientCard
            && appVersionCode >= 900140000 && appVersionCode < 900150000;
        EventBus.getDefault()
                .post(new MainPageDialogEvent(1,
                        canShowConvenientCard));
    }

    /**
     * Compares license sites rather than raw codes, so moving between two countries that map to
     * the same site needs no re-sign. With no stored country, the code from
     * FetchCountryCodeHelp.getCountryCodeFromGrs stands in for it.
     */
    public static boolean needReSignAgreement(Context context, String serviceCountryCode) {
        String firstSignCountryCode = UserCenterPreferences
            .getInstance(context).getString(ACCEPT_AGREEMENT_COUNTRY_KEY, "");
        if (TextUtils.isEmpty(firstSignCountryCode)) {
            LogC.infoWithFlag(LOG_TAG, "needReSignAgreement  getCountryCodeFromRom", false);
            firstSignCountryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
        }
        String firstSignCode = LicenseCommonUtil.getLicenseSite(firstSignCountryCode);
        String currentSite = LicenseCommonUtil.getLicenseSite(serviceCountryCode);
        LogC.infoWithFlag(LOG_TAG,
            "needReSignAgreement firstSignCode:" + firstSignCode + ", currentSite:" + currentSite,
            false);
        return !TextUtils.equals(firstSignCode, currentSite);
    }

    /**
     * The reboot flag defaults to true, so the first country change asks for a restart.
     * rebootBySrvCountryCodeChanged sets it false so the next pass goes straight to the license
     * flow, and goLicenseNotifyActivity sets it true again.
     */
    public static Boolean needRebootBySrvCountryCodeChanged(Activity activity) {
        LogC.info(LOG_TAG, "needRebootBySrvCountryCodeChanged, is_srv_country_change_reboot contain:"
            + UserCenterPreferences.getInstance(activity)
                .contains("is_srv_country_change_reboot"));
        return UserCenterPreferences.getInstance(activity)
                .getBoolean("is_srv_country_change_reboot", true)
            && AccountManager.getInstance().getAccountInfo2().getServiceCountryCode() != null
            && UserCenterPreferences.getInstance(activity)
                .getString(ACCEPT_AGREEMENT_COUNTRY_KEY, "") != null;
    }

    public static void rebootBySrvCountryCodeChanged(Activity activity) {
        LogC.info(LOG_TAG, "rebootBySrvCountryCodeChanged reboot start.");
        // Cleared before the wipe and restart so that, when the app comes back,
        // goLicenseNotifyActivity takes the license branch instead of asking to reboot again.
        UserCenterPreferences.getInstance(activity).putBoolean("is_srv_country_change_reboot", false);
        // The CacheReservationUtil calls bracket cleanAllData, one before and one after; keep the
        // wipe between them.
        CacheReservationUtil.clearCachedPrefs(activity);
        WalletDataCleanManager.cleanAllData(activity);
        CacheReservationUtil.saveSpAfterClean(activity, false);
        // The restart service is started before all activities finish and the process is killed,
        // since nothing in this process runs after killWalletProcess.
        Intent intent = new Intent(activity, RestartSelfService.class);
        intent.setFlags(0x10008000);
        intent.putExtra("PackageName", activity.getPackageName());
        intent.putExtra("Delayed", 300);
        activity.startService(intent);
        WalletActivityManager.finishAllActivities();
        LogC.infoWithFlag(LOG_TAG, "rebootBySrvCountryCodeChanged restartSelf pid "
                + android.os.Process.myPid(), false);
        ProcessKillUtil.killWalletProcess("AgreementManager");
    }

    /**
     * Uses the account's current service country, so account info must be loaded;
     * startLicenseActivity adds one more check and skips accounts that already accepted.
     */
    public static void dealLicenseQueryError(Activity activity) {
        LogC.info(LOG_TAG, "dealLicenseQueryError");
        if (activity == null) {
            LogC.error(TAG, "dealLicenseQueryError, activity is null");
            return;
        }
        if (!needReSignAgreement(activity,
            AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            LogC.error(TAG, "dealLicenseQueryError, no needReSignAgreement");
            return;
        }
        startLicenseActivity(activity);
    }

    /**
     * Starts the license screen from a plain Context; a true result tells the caller to finish its
     * activity.
     */
    public static boolean ifNoSignThenResign(Context context,
        List<UserSignatureStatus> userSignatureStatuses) {
        LogC.info(LOG_TAG, "ifNoSignThenResign");
        if (isAgreementNotAccepted(userSignatureStatuses)) {
            LogC.info(LOG_TAG, "User hasn't accepted agreement before!");

            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),
                AgreementManagerConstant.LICENSE_ACTIVITY_CLASS);
            SafeStartActivityUtil.startContextActivity(context, intent);
            return true;
        }

        return false;
    }

    /**
     * A null or empty list counts as never signed, as does a single entry that needs signing at
     * version 0. Two entries both needing signing at version 0 give false and are handled through
     * the update mask instead.
     */
    public static boolean isAgreementNotAccepted(List<UserSignatureStatus> userSignatureStatuses) {
        if (userSignatureStatuses == null || userSignatureStatuses.isEmpty()) {
            return true;
        }
        if ((userSignatureStatuses.size() == 1)
                && (userSignatureStatuses.get(0).isNeedSign()
                        && (userSignatureStatuses.get(0).getSignVersion() == 0))) {
            return true;
        }

        return false;
    }

    public static void startLicenseActivity(Activity activity) {
        if (activity == null) {
            LogC.error(TAG, "startLicenseActivity, activity is null");
            return;
        }
        // An account that has already accepted is never sent back to the license screen here, even
        // when the site changed.
        if (WalletAgreementUtil.isCurrentAccountAgreementAccepted()) {
            LogC.info(TAG, "startLicenseActivity, account agreement accepted");
            return;
        }
        LogC.info(TAG, "startLicenseActivity");
        Intent intent = new Intent();
        intent.setFlags(0x14000000);
        intent.setClassName(activity.getPackageName(), AgreementManagerConstant.LICENSE_ACTIVITY_CLASS);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
    }

    /**
     * Waits 3000 before refreshing passes when storage permission and the business-data flag are
     * both set; otherwise the refresh is queued with no delay. Either way it runs on a pool
     * thread.
     */
    public static void initPassData(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, "initPassData enter", false);
        FirstLoginManager.startRecoverCard(activity);
        int delay = 0;
        if (WalletPermissionsUtil.hasStoragePermission() && PaySettingPreferences.getInstance(activity)
            .getBoolean("wallet_load_business_data_flag", false)) {
            delay = 3000;
        }
        ThreadPoolFactory.executeDelayed(delay, 10060,
            LOG_TAG, "initPassData", new WalletRunnable() {
                @Override
                public void run() {
                    PassOperateUtil.refreshPassData(activity);
                }
            });
    }

    /**
     * ORs the flag of each entry that needs signing, then adds the local notice bit. Example: user
     * agreement 104 needs signing, privacy does not, stored notice version 8 gives 0x2; with
     * stored version 5 it gives 0x3. Unknown types add 0.
     */
    public static int getAgreeUpdateType(Context context, List<UserSignatureStatus> userSignatureStatuses,
        List<VersionInfo> versionInfoList) {
        int agreementIds = 0;
        if (userSignatureStatuses != null && userSignatureStatuses.size() > 0) {
            for (UserSignatureStatus userSignatureStatus : userSignatureStatuses) {
                LogC.infoWithFlag(LOG_TAG, "getAgreeUpdateType AgrType:" + userSignatureStatus.getAgrType()
                    + ", signVer:" + userSignatureStatus.getSignVersion() + ", isNeedSign:"
                    + userSignatureStatus.isNeedSign(), false);
                if (userSignatureStatus.isNeedSign()) {
                    agreementIds |= mapAgreeTypeToFlag(userSignatureStatus.getAgrType());
                }
            }
        }
        return agreementIds | getLocalNotificationType(context);
    }

    /**
     * Any stored notice version other than 8, including a missing one read as 0, sets the privacy
     * bit.
     */
    public static int getLocalNotificationType(Context context) {
        int flag = NO_NOTICE;
        int version = UserCenterPreferences.getInstance(context)
                .getInt("huawei_wallet_notice_version", 0);

        if (version != 8) {
            LogC.infoWithFlag(TAG, "getLocalNotificationType  hwWalletNoticeVersion = " + version, false);
            flag |= PRIVACY_NOTICE_FLAG;
        }
        return flag;
    }

    @Deprecated
    public static int goLicenseNotifyActivity(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, "goLicenseNotifyActivity start ", false);
        if (needRebootBySrvCountryCodeChanged(activity)) {
            // The dialog is posted to the UI thread because this runs from the pool thread that
            // handles the query response.
            UIUtil.runOnUiThread(() -> showRebootDialog(activity));
            return 1;
        }

        // Arms the reboot flag again for the next country change, then resets the cached support,
        // card and analytics data tied to the old country.
        UserCenterPreferences.getInstance(activity).putBoolean("is_srv_country_change_reboot", true);

        PreLoadLocalDataManager.getInstance().clearCache();

        SupportBusinessSpUtil.isWalletSupportEnabled();
        QuerySupportCondition.getInstance(activity).clearCachedSupport(activity);
        clearDefaultCardCache(activity);
        WalletHiAnalytics.clearCachedData();
        // If the account has already accepted, no screen opens but 0 is still returned, so the
        // caller finishes the activity anyway.
        if (!WalletAgreementUtil.isCurrentAccountAgreementAccepted()) {
            LogC.infoWithFlag(LOG_TAG, "start LicenseActivity to sign agreement.", false);
            Intent intent = new Intent();
            intent.setFlags(0x14000000);
            intent.setClassName(activity.getPackageName(),
                AgreementManagerConstant.LICENSE_ACTIVITY_CLASS);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
        return 0;
    }

    /**
     * 104 gives 0x2, 10005 gives 0x1, and any other type 0.
     */
    public static int mapAgreeTypeToFlag(int agreementType) {
        int agreementflag = 0x0;
        if (AgreementManagerConstant.USER_AGREEMENT_TYPE == agreementType) {
            agreementflag = 0x2;
        } else if (AgreementManagerConstant.PRIVACY_AGREEMENT_TYPE == agreementType) {
            agreementflag = 0x1;
        }
        return agreementflag;
    }

    /**
     * Cancel only closes the activity; confirm wipes the data and restarts the app. Both handlers
     * also report the click through ViewClickInstrumentation.
     */
    public static void showRebootDialog(Activity activity) {
        HwDialogUtil.showTwoButtonDialog(activity, activity.getString(R.string.change_service_country_reboot_global),
                activity.getString(R.string.cancel),
                (dialog, which) -> {
                    AgreementManager.onRebootCancelClick(activity, dialog, which);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }, activity.getString(com.huawei.base.R.string.walletbase_confirmation_claim),
                (dialog, which) -> {
                    AgreementManager.onRebootConfirmClick(activity, dialog, which);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
        LogC.infoWithFlag(LOG_TAG, "goLicenseNotifyActivity wait user click", false);
    }

    /**
     * Runs the token lookup, sign-in and query on a pool thread, off the caller's thread.
     */
    public static void startLicenseQueryThread(Activity activity) {
        ThreadPoolFactory.executeByType(10010,
            TAG, "LicenseQueryThread", new LicenseQueryThread(activity));
    }

    public static void showAgreementChangeDialog(Activity activity, int needUpdate) {
        // No dialog in basic mode, when the extended service is off.
        if (!ExtendServiceUtil.getInstance(BaseCommonContext.getAppContext()).isExtendServiceOpen()) {
            LogC.error(TAG, "showAgreementChangeDialog, basic mode");
            return;
        }
        showChangeDialog(activity, needUpdate, false);
    }

    public static void showChangeDialog(Activity activity, int needUpdate, boolean isOpenMainpage) {
        // Posted to the UI thread because callers reach here from pool threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgreementChanceDialog(activity, needUpdate, isOpenMainpage).show();
            }
        });
    }

    public static void showGuestLicenseDialogAsync(Activity activity) {
        ThreadPoolFactory.executeByType(10010,
            TAG, "guestShowLicenseDialog", () -> showGuestLicenseDialog(activity));
    }

    /**
     * Builds the mask without a server query, from the local notice version plus the locally
     * recorded updated agreement types. A non-zero mask opens the change dialog with
     * isOpenMainpage true; zero moves on to the personalized dialog check.
     */
    public static void showGuestLicenseDialog(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, "guestShowLicenseDialog begin", false);
        int needUpdate = getLocalNotificationType(activity);

        List<Integer> needUpdateAgreement =
            new AgreementRecordLocalUtil().findUpdatedAgreementTypes(activity);
        // Example: recorded types [104, 10005] with notice version 8 give 0x3; an unknown type
        // adds no bit.
        if (null != needUpdateAgreement && needUpdateAgreement.size() > 0) {
            for (int nTemp : needUpdateAgreement) {
                if (AgreementManagerConstant.USER_AGREEMENT_TYPE == nTemp) {
                    LogC.infoWithFlag(LOG_TAG, "set user flag", false);
                    needUpdate |= 0x2;

                } else if (AgreementManagerConstant.PRIVACY_AGREEMENT_TYPE == nTemp) {
                    LogC.infoWithFlag(LOG_TAG, "set privacy flag", false);
                    needUpdate |= PRIVACY_NOTICE_FLAG;
                } else {
                    LogC.infoWithFlag(LOG_TAG, "set no find type", false);
                }
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "guestShowLicenseDialog needUpdate is empty", false);
        }

        if (needUpdate != 0) {
            LogC.infoWithFlag(LOG_TAG, "showAgreementChangeDialog showing", false);
            showChangeDialog(activity, needUpdate, true);
        } else {
            PersonalDialogUtil.checkPersonalizedDialogEvent(activity);
        }
    }

    /**
     * The check runs on a pool thread and does nothing unless the activity is MainActivity and the
     * user has not set the "not_remind_flag" preference.
     */
    public static void showServiceCountryChangeTips(final Activity activity) {
        LogC.info(LOG_TAG, "showServiceCountryChangeTips query location enter.");
        ThreadPoolFactory.executeByType(10010,
            TAG, "showServiceCountryChangeTips", new WalletRunnable() {
                @Override
                public void run() {
                    if (!(activity instanceof MainActivity)) {
                        return;
                    }
                    SharedPreferences spfs = activity
                        .getSharedPreferences("service_country_change_sp", Context.MODE_PRIVATE);
                    if (spfs.getBoolean("not_remind_flag", false)) {
                        LogC.info(TAG, "showServiceCountryChangeTips, dialog no need remind again.");
                        return;
                    }
                    LogC.info(TAG, "showServiceCountryChangeTips query location");
                    RemindServiceChangeManager.requestLocationIfSupported(activity);
                }
            });
    }

    public static void doNothing(Activity activity) {
    }

    /**
     * Sends one AgreementInfo for each entry in AGREEMENT_TYPES, all for the account's service
     * country or, when that is empty, FetchAgreementHelper's code. The task gets the countryCode
     * argument, but the response handler gets the request's country, which is compared with
     * serviceCountryCodeBySP.
     */
    public static void queryLicenseFromServer(final Activity activity, final String accessToken,
        String countryCode) {
        final LicenseQueryRequest request = new LicenseQueryRequest();
        String srvCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(srvCountryCode)) {
            srvCountryCode = FetchAgreementHelper.getCountryCode();
        }
        for (int agreementType : AgreementManagerConstant.AGREEMENT_TYPES) {
            AgreementInfo agreementInfo = new AgreementInfo();
            agreementInfo.setCountry(srvCountryCode);
            agreementInfo.setAgrType(agreementType);
            agreementInfo.setReturnCode(999);
            request.addAgreementInfo(agreementInfo);
        }
        final LicenseQueryTask task = new LicenseQueryTask(activity, countryCode);
        request.setAccessToken(accessToken);
        request.setObtainVersion(true);
        // Effectively final copy, so the anonymous runnable can capture it.
        final String finalCountryCode = srvCountryCode;
        ThreadPoolFactory.executeByType(10030,
            TAG, "handleLicenseQuery", new WalletRunnable() {
                @Override
                public void run() {
                    LicenseQueryResponse response = task.processTask(request);
                    LogC.info(TAG, "LicenseQueryTask response.getErrorCode() is "
                        + response.getErrorCode()
                        + ", growUpSignIndication = " + response.getGrowUpSignIndication());
                    dispatchChildGrowUp(response, activity, finalCountryCode);
                }
            });
    }

    public static void dispatchChildGrowUp(LicenseQueryResponse response, Activity activity,
        String countryCode) {
        checkChildGrowUp2(response, activity, countryCode);
    }

    public static void reQueryLicenseByCode(Activity activity) {
        queryLicenseByCode(activity);
    }

    /**
     * Saves "indication&isChild" for reporting; a missing indication is stored as 0, for example
     * "0&false". Normal handling runs for other phones, a missing indication, child accounts, or
     * values other than 1, 2 and 3. For an adult account, 1 or 2 opens the welcome page and 3
     * restarts the app.
     */
    public static void checkChildGrowUp2(LicenseQueryResponse response, Activity activity,
        String countryCode) {
        int growUpSignIndication = 0;
        boolean needShowChildMode = AccountComonUtil.isChildAccount();
        if (response.getGrowUpSignIndication() != null) {
            growUpSignIndication = response.getGrowUpSignIndication().intValue();
        }
        // 儿童成年前静默升级打点
        UserCenterPreferences.getInstance(activity)
            .putString("childGrowUpReportKey", growUpSignIndication + "&" + needShowChildMode);
        LogC.info(LOG_TAG, "checkChildGrowUp() : isChildAccount = " + needShowChildMode);
        if (PhoneDeviceUtil.isOtherPhone()
            || response.getGrowUpSignIndication() == null
            || needShowChildMode) {
            handleLicenseQueryResponse(response, activity, countryCode);
            return;
        }
        if (growUpSignIndication == 1 || growUpSignIndication == 2) {
            ChildGrowUpManager.jumpToWelcomePage(activity);
        } else if (growUpSignIndication == 3) {
            ChildGrowUpManager.rebootApp(activity);
        } else {
            handleLicenseQueryResponse(response, activity, countryCode);
        }
    }

    /**
     * Holds the activity used for the HMS lookup and the later query; the agreement country comes
     * from the overseas config value "GREMENT".
     */
    public static class LicenseQueryThread implements WalletRunnable {
        public Activity activity;

        public LicenseQueryThread(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            final String agreementCountryCode = OverSeasManager.getInstance(activity)
                .getConfigValue("GREMENT");
            // Uses the cached HMS account's token when there is one; otherwise signs in first, and
            // a failed sign-in is only logged, so no query runs.
            if (HmsAccountManager.getInstance(activity).getAuthHuaweiId() != null) {
                String accessToken = HmsAccountManager.getInstance(activity)
                    .getAuthHuaweiId().getAccessToken();
                queryLicenseWithToken(activity, accessToken, agreementCountryCode);
            } else {
                HmsAccountManager.getInstance(activity)
                    .signIn(new HmsAccountManager.SignInCallback() {

                        @Override
                        public void onResult(SignInResult result) {
                            LogC.infoWithFlag(LOG_TAG, "LicenseQueryTask sign in result  ", true);
                            if (result.isSuccess()) {
                                AbstractAuthAccount hwId = result.getAuthHuaweiId();
                                LogC.infoWithFlag(LOG_TAG, "LicenseQueryTask sign in success", false);
                                String accessToken = hwId.getAccessToken();
                                queryLicenseWithToken(activity, accessToken, agreementCountryCode);
                            } else {
                                LogC.infoWithFlag(LOG_TAG, "LicenseQueryTask sign in fail", false);
                            }
                        }
                    });
            }
        }
    }

    public static void queryLicenseWithToken(Activity activity, String accessToken,
        String countryCode) {
        queryLicenseFromServer(activity, accessToken, countryCode);
    }

    public interface PassBackCallBack {
        void onPassInfoReady(List<PassDBInfo> passDBInfoList);
    }

    @HAInstrumented
    public static void onRebootCancelClick(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    @HAInstrumented
    public static void onRebootConfirmClick(Activity activity, DialogInterface dialog, int which) {
        rebootBySrvCountryCodeChanged(activity);
    }
}
