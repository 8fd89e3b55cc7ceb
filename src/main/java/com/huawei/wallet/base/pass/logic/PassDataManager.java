/*
 * Manages the lifecycle of passes on the device. It decrypts and imports pass packages, claims NFC
 * white cards or access cards for them, registers update monitors with each pass's web service,
 * and applies the insert, delete and update commands in the server push list. insertPassData and
 * updatePassData hold a static file lock while they decrypt a package and hand it to
 * PassFileManager, then run addConfirmPassData (which can reach claimCard, claimToCard and
 * applyWhiteCard) and monitor registration. Push handling runs updatePushList, then handlePushList
 * with dealOnePushdata per entry, then deletePushAndQueryNext, which calls handlePushList again
 * while the server keeps returning new pushes; entries not yet handled are stored in preferences
 * between runs. loadPassData syncs the account, loads pass data and then chains a push pull,
 * falling back to a one-shot connectivity receiver when offline. isApplicationJump confirms an add
 * and routes the user to the matching result or detail screen.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.CanPassManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerCache;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.manager.QueryPassManager;
import com.huawei.wallet.base.pass.model.PassAddResultInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassPushInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.base.pass.model.ReserveInfo;
import com.huawei.wallet.base.pass.model.overseas.notification.PassPushManager;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;
import com.huawei.wallet.base.pass.ui.PassAddSuccessActivity;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassHianalyticsUtil;
import com.huawei.wallet.base.pass.util.PassTrusteeshipUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.base.whitecard.CapUpgradeManager;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.WhiteCardStoreManager;
import com.huawei.wallet.base.whitecard.logic.operator.AmberPersonalizeDataUpdateOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.RequestWhiteCardInfoOperator;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.beacon.BcBarrierManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.geofence.GeofenceRegister;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PassDataManager {
    /**
     * Group id for driving-licence passes; the same literal is one of the version-checked groups
     * in isPassGroupControllable.
     */
    public static final String DRIVING_PASS_GROUP = "licens_driving";
    private static final String logTag = PassDataManager.class.getSimpleName();
    /**
     * Static, so every PassDataManager instance shares it: insertPassData and updatePassData run
     * one at a time across all instances, including the network calls for card claims and monitor
     * registration made inside the lock.
     */
    private static final byte[] fileLock = new byte[0];
    /**
     * Static lock held by the background task in pushUpdatePull, so two push pulls started from
     * different instances never process the push list at the same time.
     */
    private static final byte[] pushLock = new byte[0];
    private Context context;
    /**
     * Created lazily by registerNetworkReceiver and set back to null on unregister, so each
     * offline wait gets a new receiver.
     */
    private HiCloudNetworkChangeReceiver networkReceiver;
    /**
     * Guards against registering the receiver twice and lets unregisterNetworkReceiver skip the
     * platform call when nothing is registered.
     */
    private boolean receiverRegistered = false;

    /**
     * One-shot connectivity listener used when loadPassData finds no network. Being an inner
     * class, it reaches the owning manager to unregister itself and reload pass data.
     */
    class HiCloudNetworkChangeReceiver extends BroadcastReceiver {
        private HiCloudNetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i(PassDataManager.logTag, "HiCloudNetworkChangeReceiver onReceive", false);
            // Unregistering before the reload means later connectivity broadcasts do not start
            // more reloads; only the first one after registration does any work.
            PassDataManager.this.unregisterNetworkReceiver();
            // onReceive runs on the main thread, so the pass-data load, which touches the database
            // and network, is moved to the thread pool.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PassDataManager.this.loadPassDataWithoutCallback();
                }
            });
        }
    }

    /**
     * Only the context is kept; many methods build a fresh PassDataManager or helper around the
     * same context, so the receiver fields are the only per-instance state.
     */
    public PassDataManager(Context context) {
        this.context = context;
    }

    /**
     * Convenience overload for a new add: card claim enabled, no pass group, oneStepUpdate off.
     */
    public PassAddResultInfo insertPassData(final String fileParam, final String passTokenStr, final String passId, final String path, boolean saveFile) {
        return insertPassData(fileParam, passTokenStr, passId, path, saveFile, true, false);
    }

    /**
     * Forwards with a null pass group, which PassFileManager receives unchanged.
     */
    public PassAddResultInfo insertPassData(final String fileParam, final String passTokenStr, final String passId, final String path, boolean saveFile, boolean claimCard, boolean oneStepUpdate) {
        return insertPassData(fileParam, passTokenStr, passId, path, saveFile, claimCard, null, oneStepUpdate);
    }

    /**
     * Imports a pass package from the directory named by path and confirms it. The result is taken
     * from PassFileManager, then overwritten by the first non-zero code from the card claim or
     * monitor registration, or set to 0 with the stored PassDBInfo on success. For example, if
     * PassFileManager reports -99906, claimCard is forced to false, so addConfirmPassDataContinue
     * skips the claim (updatePass is false here) but the sync, report and monitor steps still run.
     */
    public PassAddResultInfo insertPassData(final String fileParam, final String passTokenStr, final String passId, final String path, boolean saveFile, boolean claimCard, String passGroup, boolean oneStepUpdate) {
        PassAddResultInfo addResultInfo;
        PassDBInfo passDBInfo;
        // The whole import runs under the static lock, from decryption to cleanup, so the working
        // files in passDir are never shared by two runs.
        synchronized (fileLock) {
            String passDir = PassUtil.getFileDir(this.context, path);
            String decryptPath = passDir + PassUtil.getFileSplice("common");
            String encryptFilePath = passDir + "common.hwpass";
            // Only an encrypted .hwpass package is decrypted in place; PassFileManager is then
            // given all three paths (encrypted, zip, decrypted) and picks what it finds.
            if (PassUtil.isEncryptionPackage(encryptFilePath)) {
                PassFileOperation fileOperation = new PassFileOperation();
                fileOperation.decryptPassFile(encryptFilePath, passDir, "common.hwpass");
            }
            String zipFilePath = passDir + "common.zip";
            addResultInfo = PassFileManager.getInstance(this.context).updatePassData(this.context, fileParam, passId, encryptFilePath, zipFilePath, decryptPath, passDir, passGroup, oneStepUpdate);
            // Any other non-zero result returns right away without clearing passDir; only the
            // tolerated -99906 continues, with claiming turned off.
            if (-99906 == addResultInfo.getPassResult()) {
                claimCard = false;
            } else if (addResultInfo.getPassResult() != 0) {
                LogC.e(logTag, "addConfirmPassData passDBInfo is empty", false);
                addResultInfo.setPassResult(addResultInfo.getPassResult());
                return addResultInfo;
            }
            passDBInfo = addResultInfo.getPassDBInfo();
            String aid = StandardCardOperator.getAidByPassType(passDBInfo.getPassTypeIdentifier(), this.context);
            // Device passes and passes for which needClaimCard is false skip addConfirmPassData
            // entirely, so for them no card claim, sync start or pass report happens here.
            if (!OverseaWhiteCardUtils.isDevicePass(passDBInfo) && needClaimCard(passDBInfo, aid, this.context)) {
                int resultClaimCard = addConfirmPassData(passDBInfo, saveFile, claimCard, false);
                // The bind event is reported with the claim result as text whether it succeeded or
                // not, but only when both the type id and the organization pass id are present.
                if (!TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) && !TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
                    PassHianalyticsUtil.onReportAddCardCardBind(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), String.valueOf(resultClaimCard));
                    reportHiAnalytics("pass card add success, serialNumber =" + passDBInfo.getSerialNumber());
                }
                // On a failed confirmation the working directory is cleared, analytics and a log
                // upload are recorded, and the PassDBInfo is still returned so the caller can see
                // which pass failed.
                if (resultClaimCard != 0) {
                    PassUtil.clearPassData(passDir);
                    PassUtil.passHiAnalyticsFail("Wallet_071015", 3012, "Add confirm pass data failed", "" + resultClaimCard);
                    LogUploadOperator logUploadOperator = LogUploadOperator.getInstance(this.context);
                    logUploadOperator.init(getPassGroup(passDBInfo.getPassTypeIdentifier(), this.context), "3012", "Add confirm pass data failed", 14);
                    addResultInfo.setPassDBInfo(passDBInfo);
                    addResultInfo.setPassResult(resultClaimCard);
                    return addResultInfo;
                }
            }
            // Query listeners are notified only for callers that asked for the pass to be saved;
            // updatePushList-driven adds through other paths do their own notifying.
            if (saveFile) {
                PassQueryManager.getInstance().updateNotifyData(this.context, passDBInfo.getPassTypeIdentifier());
            }
            NoticePushOperator noticePushOperator = new NoticePushOperator(this.context);
            noticePushOperator.resolvingPushPass(passDBInfo);
            // Monitor registration runs after the confirm step; a non-zero code from it, such as
            // 91002 when the type has no expand row or 91011 when no push token is available,
            // fails the whole insert.
            int resultRegisterMonitor = registerMonitorByType(passTokenStr, passDBInfo);
            if (resultRegisterMonitor != 0) {
                PassUtil.clearPassData(passDir);
                PassUtil.passHiAnalyticsFail("Wallet_071015", 3012, "Add confirm pass data failed", "" + resultRegisterMonitor);
                LogUploadOperator logUploadOperator = LogUploadOperator.getInstance(this.context);
                logUploadOperator.init(getPassGroup(passDBInfo.getPassTypeIdentifier(), this.context), "3012", "Add confirm pass data failed", 14);
                addResultInfo.setPassDBInfo(passDBInfo);
                addResultInfo.setPassResult(resultRegisterMonitor);
                return addResultInfo;
            }
            // Reached only on success; the decrypted working files are removed before the lock is
            // released.
            PassUtil.clearPassData(passDir);
        }
        addResultInfo.setPassDBInfo(passDBInfo);
        addResultInfo.setPassResult(0);
        return addResultInfo;
    }

    /**
     * Re-imports a changed package for an existing pass type from the type's own directory.
     * Compared with insertPassData it uses the shorter PassFileManager overload, accepts no
     * non-zero import result, registers the geofence and beacon barrier before confirming, always
     * confirms in update mode, and sets the third-party register flag instead of calling
     * registerMonitorByType.
     */
    public PassAddResultInfo updatePassData(String channelType, String passType, String passId) {
        PassAddResultInfo addResultInfo;
        PassDBInfo passDBInfo;
        synchronized (fileLock) {
            String passDir = PassUtil.getFileDir(this.context, passType);
            String decryptPath = passDir + PassUtil.getFileSplice("common");
            String encryptFilePath = passDir + "common.hwpass";
            if (PassUtil.isEncryptionPackage(encryptFilePath)) {
                PassFileOperation fileOperation = new PassFileOperation();
                fileOperation.decryptPassFile(encryptFilePath, passDir, "common.hwpass");
            }
            String zipFilePath = passDir + "common.zip";
            addResultInfo = PassFileManager.getInstance(this.context).updatePassData(this.context, channelType, passId, encryptFilePath, zipFilePath, decryptPath, passDir);
            // Unlike insertPassData, every non-zero import result, including -99906, ends the
            // update here without clearing passDir.
            if (addResultInfo.getPassResult() != 0) {
                LogC.e(logTag, "updatePassData passDBInfo is empty", false);
                addResultInfo.setPassResult(addResultInfo.getPassResult());
                return addResultInfo;
            }
            passDBInfo = addResultInfo.getPassDBInfo();
            // Geofence and barrier are registered before the card step, so they stay registered
            // even when addConfirmPassData fails below.
            GeofenceRegister fenceRegister = GeofenceRegister.getInstance(this.context);
            fenceRegister.addGeofence(passDBInfo);
            BcBarrierManager barrManager = BcBarrierManager.getInstance(this.context);
            barrManager.registerBarrier(passDBInfo);
            // Passing updatePass as true skips the access-card limit check in
            // addConfirmPassDataContinue and always runs claimCard in update mode, where
            // access-card and household/device groups take their update paths.
            int resultClaimCard = addConfirmPassData(passDBInfo, true, true, true);
            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) && !TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
                PassHianalyticsUtil.onReportAddCardCardBind(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), String.valueOf(resultClaimCard));
            }
            if (resultClaimCard != 0) {
                PassUtil.clearPassData(passDir);
                PassUtil.passHiAnalyticsFail("Wallet_071015", 3012, "Add confirm pass data failed", "" + resultClaimCard);
                addResultInfo.setPassDBInfo(passDBInfo);
                addResultInfo.setPassResult(resultClaimCard);
                return addResultInfo;
            }
            // For this pass kind the personalised data is refreshed using the old linked device
            // serial number that PassFileManager put into the result.
            if (passDBInfo != null && OverseaWhiteCardUtils.isAmberHouse(passDBInfo.passTypeIdentifier, passDBInfo.getOrganizationPassId(), this.context)) {
                LogC.e(logTag, "updatePassData isAmberHouse", false);
                AmberPersonalizeDataUpdateOperator amberPersonalizeDataUpdateOperator = new AmberPersonalizeDataUpdateOperator(this.context, addResultInfo.getAmberOldLinkDeviceSN(), passDBInfo);
                amberPersonalizeDataUpdateOperator.startProcessAmberPersonalizedDataUpdate();
            }
            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
                PassQueryManager.getInstance().updateNotifyData(this.context, passDBInfo.getPassTypeIdentifier());
            }
            // Writes the flag ("1" when the type is monitored, "2" otherwise) and persists the
            // encrypted row.
            updateThirdRegisterFlag(passDBInfo);
            PassUtil.clearPassData(passDir);
        }
        addResultInfo.setPassDBInfo(passDBInfo);
        addResultInfo.setPassResult(0);
        return addResultInfo;
    }

    /**
     * First half of the add confirmation. It returns 91003 for a null row, reports the pass type
     * group, and starts a CAP upgrade for NFC-enabled or overseas white-card passes. It then
     * returns 0 without claiming for linked-device passes of this kind and for overseas white
     * cards whose personal data comes from "sp_server"; every other pass continues to
     * addConfirmPassDataContinue.
     */
    public int addConfirmPassData(PassDBInfo passDBInfo, boolean saveFile, boolean claimCard, boolean updatePass) {
        LogC.i(logTag, "addConfirmPassData enter notify is " + saveFile, false);
        if (passDBInfo == null) {
            LogC.i(logTag, "addConfirmPassData passDBInfo is empty", false);
            return 91003;
        }
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
            LogC.i(logTag, "addConfirmPassData passTableExpandDBInfo is null", false);
        } else {
            LogC.i(logTag, "addConfirmPassData passTableExpandDBInfo is not null", false);
            PassHianalyticsUtil.onReportPassTypeGroup(this.context, passDBInfo.getOrganizationName(), passTableExpandDBInfo.getPassTypeGroup());
        }
        // && binds tighter than ||, so an overseas white card triggers the upgrade even when the
        // expand row is missing, while other passes need an expand row whose enableNFC is "1".
        if (passTableExpandDBInfo != null && "1".equals(passTableExpandDBInfo.getEnableNFC()) || OverseaWhiteCardUtils.isOverseaWhiteCard(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), this.context)) {
            CapUpgradeManager capUpgradeManager = new CapUpgradeManager(this.context);
            capUpgradeManager.updateCapByPassType();
        }
        boolean isAmber = false;
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        String passType = passDBInfo.getPassTypeIdentifier();
        String orgPassId = passDBInfo.getOrganizationPassId();
        // The linked-device check is done only when the pass data carries a linked device entry;
        // otherwise isAmber stays false.
        if (passDataInfo.getLinkDevicePass() != null) {
            isAmber = OverseaWhiteCardUtils.isAmberHouse(passType, orgPassId, this.context);
        }
        // Worked case: an overseas white card with source "sp_server" makes the second operand
        // false, so the method falls through and returns 0; the same card with any other source
        // continues to the claim.
        if (!isAmber && (!OverseaWhiteCardUtils.isOverseaWhiteCard(passType, orgPassId, this.context) || !TextUtils.equals("sp_server", OverseaWhiteCardUtils.getPersionalDataSource(passType, orgPassId)))) {
            return addConfirmPassDataContinue(passDBInfo, saveFile, claimCard, updatePass);
        }
        LogC.i(logTag, "oversea white card, should return");
        return 0;
    }

    /**
     * Second half of the add confirmation: an optional card claim, then cloud sync and a pass
     * report. A failed claim rolls the pass back by deleting its encrypted file and database row,
     * notifies listeners so the removal shows, and returns the claim code. Otherwise it returns 0.
     */
    public int addConfirmPassDataContinue(PassDBInfo passDBInfo, boolean saveFile, boolean claimCard, boolean updatePass) {
        // The access-card limit only applies to new adds; updates always go on to claimCard.
        if (!updatePass) {
            String passInfo = passDBInfo.getPassData();
            if (!StringUtil.isEmpty(passInfo, true)) {
                PassDataInfo passDataInfo = new Gson().fromJson(passInfo, PassDataInfo.class);
                if (passDataInfo != null && isOverLimitAccessCard(passDataInfo, this.context)) {
                    LogC.i(logTag, "isM4OverLimitAccessCard is true", false);
                    claimCard = false;
                }
            }
        }
        // Example: a new access card over the limit with claimCard true becomes claimCard false
        // and updatePass false, so the claim is skipped but sync and reporting still run and 0 is
        // returned.
        if (updatePass || claimCard) {
            int claimCardResult = claimCard(passDBInfo, updatePass);
            if (claimCardResult != 0) {
                LogC.i(logTag, "createWhiteCard is result=" + claimCardResult, false);
                PassUtil.passHiAnalyticsFail("Wallet_071016", 3013, "White card apply failed", "" + claimCardResult);
                LogUploadOperator logUploadOperator = LogUploadOperator.getInstance(this.context);
                logUploadOperator.init(getPassGroup(passDBInfo.getPassTypeIdentifier(), this.context), "3013", "White card apply failed", 14);
                // Rollback of the half-added pass: both the encrypted package and the database row
                // are removed before the failure code is returned.
                passDeleteData(passDBInfo);
                PassQueryManager.getInstance().updateNotifyData(this.context, passDBInfo.getPassTypeIdentifier());
                return claimCardResult;
            }
        }
        // Sync is started only after a successful or skipped claim, so a rolled-back pass is never
        // synced.
        HiCloudUtil.startSync(this.context, passDBInfo.getPassTypeIdentifier());
        IPassManagerImpl passManager = new IPassManagerImpl();
        // The stored pass data is fetched again by type and organization id so isNeedPassReport
        // can check whether it is an expand pass.
        boolean isNeedPassReport = isNeedPassReport(passDBInfo, (IPassDataImpl) passManager.getPassData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()));
        if (isNeedPassReport) {
            List<PassDBInfo> PassReportDbInfoList = new ArrayList<>();
            PassReportDbInfoList.add(passDBInfo);
            new PassReportManager(this.context).passReportInfoByPass(PassReportDbInfoList, 1, 0);
        }
        return 0;
    }

    /**
     * Decides whether a newly confirmed pass is reported: only passes with status 1 that are not
     * expand passes, not the base eID type, and not in one of the key, access-card or all-purpose
     * card groups listed here. Group membership is resolved through BackupRecoveryUtil from the
     * type id.
     */
    private boolean isNeedPassReport(PassDBInfo passDBInfo, IPassDataImpl passData) {
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        String passTypeGroup = BackupRecoveryUtil.getPassGroup(passTypeIdentifier, this.context);
        int status = passDBInfo.getStatus();
        boolean isNeedPassReport = true;
        if (status != 1 || WhiteCardUtils.isExpandPass(passData) || passDBInfo.getPassTypeIdentifier().equals("hwpass.eid.cn.base") || TextUtils.equals(passTypeGroup, "key_accesscard") || TextUtils.equals(passTypeGroup, "key_household") || TextUtils.equals(passTypeGroup, "key_device") || TextUtils.equals(passTypeGroup, "key_organization") || TextUtils.equals(passTypeGroup, "card_allpowerful") || TextUtils.equals(passTypeGroup, "key_car") || TextUtils.equals(passTypeGroup, "CarKey_HQ")) {
            isNeedPassReport = false;
        }
        LogC.i(logTag, "isNeedPassReport finish, passTypeId|passTypeGroup|isNeedPassReport = " + passTypeIdentifier + "|" + passTypeGroup + "|" + isNeedPassReport, false);
        return isNeedPassReport;
    }

    /**
     * Registers the pass for server-side updates according to its expand-table reserve data. It
     * returns 91002 when the row, type id or organization id is missing, or when the type has no
     * expand row, and 91011 when a monitored type has no push token even after asking
     * AddPassManager; every other path returns 0, whatever the server answers.
     */
    public int registerMonitorByType(String passTokenStr, PassDBInfo passDBInfo) {
        LogC.i(logTag, "registerMonitorByType enter", false);
        if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
            LogC.i(logTag, "registerMonitorByType passType or passId is empty", false);
            return 91002;
        }
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo != null && isRegisterMonitor(passTableExpandDBInfo.getReserve(), passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, "registerMonitorByType passType=" + passDBInfo.getPassTypeIdentifier(), false);
            // An empty token from the caller falls back to the push token cached in
            // AddPassManager; only when both are empty does registration fail.
            if (TextUtils.isEmpty(passTokenStr)) {
                passTokenStr = AddPassManager.getInstance().getPushToken();
            }
            if (TextUtils.isEmpty(passTokenStr)) {
                LogC.i(logTag, "registerMonitorByType GetPassTokenResponse is error", false);
                return 91011;
            }
            registerMonitor(passDBInfo, passTokenStr);
            // For this gift-card type the trusteeship backup is done right after registration;
            // resultCode 0 is passed so backupTrusteeshipOnSuccess always runs it.
            if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passDBInfo.getPassTypeIdentifier())) {
                LogC.i(logTag, "registerMonitorByType backup trusteeshipPass by giftcards", false);
                backupTrusteeshipOnSuccess(0, passDBInfo);
            }
        } else if (passTableExpandDBInfo == null || isRegisterMonitor(passTableExpandDBInfo.getReserve(), passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, "registerMonitorByType passDataInfo is null", false);
            return 91002;
        } else {
            // With no token the wallet monitor is not registered, but the register flag below is
            // still written as "2" or "1".
            if (passTokenStr != null) {
                PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
                BackupRecoveryUtil.registerWalletMonitor(passDataInfo, passTokenStr, this.context);
                if (passDataInfo == null) {
                    LogC.i(logTag, "registerMonitorByType passDataInfo is null", false);
                } else if ("hwpass.com.huawei.wallet.pass.invoice1".equals(passDBInfo.getPassTypeIdentifier()) && BackupRecoveryUtil.inWalletRegisterWhiteList(passDataInfo.getPassTypeIdentifier(), this.context)) {
                    LogC.i(logTag, "registerMonitorByType uploadTrusteeshipPass", false);
                    new TrusteeshipOperator(this.context).uploadTrusteeshipPass(PassTrusteeshipUtil.getTrusteeshipInfo(passDataInfo));
                }
            }
            updateThirdRegisterFlag(passDBInfo);
        }
        return 0;
    }

    /**
     * Reads the monitor flag from the reserve JSON. The listed pass types are always monitored:
     * with no reserve data the method returns true at once, and otherwise the flag is overwritten
     * with "true". For an unlisted type the result is true only if the reserve data parses and its
     * flag is exactly "true"; a flag of "false", any other value, or unparseable data gives false.
     */
    public boolean isRegisterMonitor(String reserveData, String passType) {
        LogC.i(logTag, "[pass]isRegisterMonitor enter passType=" + passType, false);
        ReserveInfo reserveInfo = PassUtil.jsonToObject(reserveData, ReserveInfo.class);
        if (passType.equals("hwpass.huawei.welink.pass.ecard") || passType.equals("hwpass.eid.cn.base") || passType.equals("hwpass.huawei.membercenter.pass.ticket") || passType.equals("hwpass.ydsh.walmartlcards.walmartlpass.serverno") || passType.equals("hwpass.ydsh.cards.walmartcertificate.serverno") || passType.equals("hwpass.kaiyuan.centuryclub.pass.card") || passType.equals("hwpass.fenvetix.wallet.pass.vipcard") || passType.equals("hwpass.carkey.byd") || passType.equals("hwpass.ihg.wallet.pass.membercard")) {
            if (reserveInfo == null) {
                LogC.i(logTag, "[pass]reserveInfo or isRegisterMonitor is true", false);
                return true;
            }
            reserveInfo.setIsRegisterMonitor("true");
        }
        if (!(reserveInfo == null || TextUtils.isEmpty(reserveInfo.getIsRegisterMonitor()))) {
            if ("true".equals(reserveInfo.getIsRegisterMonitor())) {
                LogC.i(logTag, "[pass]reserveInfo or isRegisterMonitor is true", false);
                return true;
            }
            return false;
        }
        LogC.i(logTag, "[pass]reserveInfo or isRegisterMonitor is empty", false);
        return false;
    }

    /**
     * Calls the pass's web service to register the device for updates. When any of URL, type id,
     * serial number or authorization token is missing, no call is made and only the register flag
     * is written. After a response its register status is saved: an invoice pass with return code
     * 0 is unregistered again at once, and return code 410 deletes the local pass without a
     * deletion report.
     */
    public void registerMonitor(PassDBInfo passDBInfo, String notificationToken) {
        LogC.i(logTag, "registerMonitor enter passType=" + passDBInfo.getPassTypeIdentifier(), false);
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(logTag, "registerMonitor passDataInfo is null", false);
        } else if (TextUtils.isEmpty(passDataInfo.getWebServiceURL()) || TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(passDataInfo.getSerialNumber()) || TextUtils.isEmpty(passDataInfo.getAuthorizationToken())) {
            updateThirdRegisterFlag(passDBInfo);
        } else {
            ConnPassServer connPassServer = new ConnPassServer(this.context);
            PassResponseInfo passResponseInfo = connPassServer.registerMonitor(passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), notificationToken, passDataInfo.getAuthorizationToken(), passDataInfo.getPassVersion());
            // A null response means no status is saved and no follow-up action is taken.
            if (passResponseInfo != null) {
                PassUtil.savePassListenerRegisterStatus(this.context, passDataInfo, passResponseInfo);
                LogC.i(logTag, "registerMonitor is passType=" + passDataInfo.getPassTypeIdentifier() + "; returnCode=" + passResponseInfo.getPassReturnCode(), false);
                if (PassUtil.isInvoice(passDBInfo.passTypeIdentifier) && passResponseInfo.getPassReturnCode() == 0) {
                    unRegisterMonitor(passDataInfo, passDataInfo.getPassTypeIdentifier());
                } else if (passResponseInfo.getPassReturnCode() == 410) {
                    int delRet = new IPassManagerImpl().deletePass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), "NO_REPORT_TYPE");
                    LogC.i(logTag, "registerMonitor delete result is " + delRet, false);
                } else {
                    LogC.i(logTag, "registerMonitor other", false);
                }
            }
        }
    }

    /**
     * Marks whether the pass type is third-party monitored and saves the row. "1" requires an
     * expand row with non-empty reserve data for which isRegisterMonitor is true; otherwise "2",
     * so even a forced type such as the eID base type gets "2" when its reserve is empty. The
     * given PassDBInfo is changed in place before it is encrypted and written.
     */
    public void updateThirdRegisterFlag(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
            PassDataManager passDataManager = new PassDataManager(this.context);
            if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getReserve()) || !passDataManager.isRegisterMonitor(passTableExpandDBInfo.getReserve(), passDBInfo.getPassTypeIdentifier())) {
                passDBInfo.setThirdRegisterFlag("2");
            } else {
                passDBInfo.setThirdRegisterFlag("1");
            }
            PassOperateManager.getInstance(this.context).updatePassInfo(new PassDataAdapter().encryptPassDBInfo(passDBInfo));
        }
    }

    /**
     * Asks the pass's web service to drop the registration, sending an empty last argument.
     * Returns true only on return code 0; a null pass data or null response gives false.
     */
    public boolean unRegisterMonitor(PassDataInfo passDataInfo, String passType) {
        if (passDataInfo == null) {
            return false;
        }
        ConnPassServer connPassServer = new ConnPassServer(this.context);
        PassResponseInfo passResponseInfo = connPassServer.unRegisterMonitor(passDataInfo.getWebServiceURL(), passType, passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), "");
        if (passResponseInfo != null && passResponseInfo.getPassReturnCode() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Entry point of a push pull. Each of the gates (owner user, accepted agreement, both external
     * storage permissions) ends the call with onFinish when it fails. Otherwise it queries the
     * server with the device serial number and the stored updateTag, processes the list
     * synchronously, calls onFinish, and resets the "pass_update_eid_card" flag that loadPassData
     * set. The flag is left untouched when a gate stops the pull.
     */
    public void updatePushList(String passTokenStr, QueryPassLoadCallback callback) {
        LogC.i(logTag, "updatePushList enter", false);
        if (!ProductConfigUtil.isOwner()) {
            LogC.i(logTag, "updatePushList, this is not owner, return.", false);
            if (callback != null) {
                LogC.i(logTag, "updatePushList onfinish", false);
                callback.onFinish();
            }
        } else if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.i(logTag, "updatePushList, this is not accept agreement, return.", false);
            if (callback != null) {
                LogC.i(logTag, "updatePushList onfinish", false);
                callback.onFinish();
            }
        } else if (!BaseLibUtil.isGrantedPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") || !BaseLibUtil.isGrantedPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogC.i(logTag, "updatePushList, this is no external storage permission, return.", false);
            if (callback != null) {
                LogC.i(logTag, "updatePushList onfinish", false);
                callback.onFinish();
            }
        } else {
            PassTaskServer passTaskServer = new PassTaskServer(this.context);
            // An empty updateTag is sent when none has been stored yet; deletePushAndQueryNext
            // saves the tag the server returns.
            String updateTag = UserCenterPreferences.getInstance(this.context).getValue("updateTag", "");
            QueryPassPushResponse queryPassPushResponse = passTaskServer.queryPassPush(PhoneDeviceUtil.getSerialNumber(), updateTag);
            if (queryPassPushResponse == null || queryPassPushResponse.getReturnCode() != 0) {
                LogC.i(logTag, "updatePushList queryPassPushResponse.getReturnCode() is fail", false);
                PassUtil.passHiAnalyticsFail("Wallet_071017", 3014, "Query pass push response failed", "");
            } else {
                handlePushList(PassUtil.convertAll(queryPassPushResponse.getPushList(), PassPushInfo.class), queryPassPushResponse.getUpdateTag(), passTokenStr);
            }
            if (callback != null) {
                LogC.i(logTag, "updatePushList onfinish", false);
                callback.onFinish();
            }
            // Cleared after the pull so later push inserts for eID groups are no longer skipped by
            // dealOnePushdata.
            UserCenterPreferences.getInstance(this.context).setValue("pass_update_eid_card", false);
        }
    }

    /**
     * Merges the server pushes with the entries cached from earlier runs, applies each one, and
     * keeps only the ones that failed. The cache lives encrypted in preference "pass_data_upload".
     * When the server sent nothing, the cached entries are retried and what is left is saved
     * again. When it did send entries, deletePushAndQueryNext acknowledges them to the server.
     */
    private void handlePushList(List<PassPushInfo> pushList, String updateTag, String passTokenStr) {
        List<PassPushInfo> passPushCache = new ArrayList<>();
        List<PassPushInfo> queryPushList = new ArrayList<>();
        String passPushKeyList = UserCenterPreferences.getInstance(this.context).getValue("pass_data_upload", "");
        if (!TextUtils.isEmpty(passPushKeyList)) {
            // The stored value is decrypted and parsed back into a QueryPassPushResponse; a value
            // that does not parse leaves the cache empty.
            QueryPassPushResponse response = PassUtil.jsonToObject(PassAegisAESManager.getInstance().descryptAegisPersistent(passPushKeyList), QueryPassPushResponse.class);
            if (response != null && response.getPushList() != null && response.getPushList().size() > 0) {
                passPushCache = PassUtil.convertAll(response.getPushList(), PassPushInfo.class);
                logPushSerialNumbers(passPushCache, "passPushCache");
            }
        }
        // With an empty server list only cached entries are retried; otherwise
        // PassUtil.addPushCacheList combines the new pushes with the cache and that combined list
        // is processed.
        if (pushList == null || pushList.size() <= 0) {
            queryPushList.addAll(passPushCache);
            PassUtil.reportPassLog("passPushCache= " + buildPushListLog(passPushCache));
            LogC.i(logTag, "passPushCache= " + passPushCache.size(), false);
        } else {
            PassUtil.reportPassLog("pushList=" + buildPushListLog(pushList) + ";passPushCache= " + buildPushListLog(passPushCache));
            passPushCache = PassUtil.addPushCacheList(pushList, passPushCache);
            queryPushList.addAll(passPushCache);
            LogC.i(logTag, "pushList=" + pushList.size() + ";passPushCache= " + passPushCache.size(), false);
        }
        PassUtil.passHiAnalyticsSuccess("Wallet_071018", "Upload push list size", passPushCache.size() + ";" + buildPushListLog(passPushCache));
        // The eID groups are read once per list and passed to every dealOnePushdata call.
        ArrayList<String> passTypeList = PassUtil.getEidPassGroup(this.context);
        List<String> noticeList = new ArrayList<>();
        for (int i = 0; i < queryPushList.size(); i++) {
            PassAddResultInfo resultInfo = dealOnePushdata(queryPushList.get(i), passTypeList, passTokenStr);
            if (resultInfo.isUpdatePassDataSuccess()) {
                LogC.i(logTag, "UploadDataSuccess serialnumber is" + queryPushList.get(i).getSerialNumber(), false);
                // queryPushList was filled from passPushCache, so each element is the same object
                // as its cache entry and this removal drops exactly the handled push.
                passPushCache.remove(queryPushList.get(i));
                // Each changed pass type is collected once, so listeners get a single notification
                // per type.
                if (!(resultInfo.getPassDBInfo() == null || TextUtils.isEmpty(resultInfo.getPassDBInfo().getPassTypeIdentifier()) || noticeList.contains(resultInfo.getPassDBInfo().getPassTypeIdentifier()))) {
                    noticeList.add(resultInfo.getPassDBInfo().getPassTypeIdentifier());
                }
            }
        }
        LogC.i(logTag, "queryPushList passPushCache=" + passPushCache.size(), false);
        PassQueryManager.getInstance().updateNotifyListData(this.context, noticeList);
        PassUtil.reportPassLog("dealQueryPush=" + buildPushListLog(passPushCache));
        // The same emptiness test as above picks the ending: save the retry list locally, or
        // acknowledge to the server and possibly fetch the next page.
        if (pushList == null || pushList.size() <= 0) {
            PassUtil.saveRemainPushList(this.context, passPushCache);
        } else {
            deletePushAndQueryNext(passPushCache, updateTag, passTokenStr);
        }
    }

    /**
     * Builds the report text for a push list, one
     * "{webServiceURL=...,serialNumber=...,authorizationToken=...,passTypeIdentifier=...,type=...},"
     * block per non-null entry, including a trailing comma. A null or empty list gives "".
     */
    private String buildPushListLog(List<PassPushInfo> pushList) {
        StringBuilder sb = new StringBuilder();
        if (pushList != null && pushList.size() > 0) {
            for (int i = 0; i < pushList.size(); i++) {
                PassPushInfo pushInfo = pushList.get(i);
                if (pushInfo != null) {
                    sb.append("{");
                    // the token itself is never written to the report, only whether one is present
                    String entry = "webServiceURL=" + pushInfo.getWebServiceURL() + ",serialNumber=" + pushInfo.getSerialNumber() + ",authorizationToken=" + (TextUtils.isEmpty(pushInfo.getAuthorizationToken()) ? "" : "***") + ",passTypeIdentifier=" + pushInfo.getPassTypeIdentifier() + ",type=" + pushInfo.getType();
                    sb.append(entry + "},");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Logs the serial numbers as "|s1|s2" under the given list name; a null list logs an empty
     * list.
     */
    private void logPushSerialNumbers(List<PassPushInfo> pushInfoList, String pushListName) {
        StringBuilder sb = new StringBuilder();
        if (pushInfoList != null) {
            for (PassPushInfo pushInfo : pushInfoList) {
                sb.append("|");
                sb.append(pushInfo.getSerialNumber());
            }
        }
        LogC.i(logTag, pushListName + "SerialNumberList info  is " + sb.toString(), false);
    }

    /**
     * Acknowledges handled pushes to the server and follows on with any next batch. The local
     * cache is cleared first, then rewritten from the outcome. On a failed delete the whole
     * pending list is saved for retry. On success the entries not acknowledged are saved. A
     * returned push list with a new tag is processed through handlePushList, which reads back the
     * list just saved and merges it; a success without one stores the returned tag as the next
     * updateTag.
     */
    private void deletePushAndQueryNext(List<PassPushInfo> passPushCache, String updateTag, String passTokenStr) {
        boolean isDeleteSuccess;
        UserCenterPreferences.getInstance(this.context).setValue("pass_data_upload", "");
        // Keys are taken only from entries that failed in this round, so the server is told which
        // pushes are still outstanding; see getRemainPassPushList for the NFC filter and the
        // empty-key cutoff.
        List<String> deletePushList = getRemainPassPushList(passPushCache);
        LogC.i(logTag, "PassDataManager isUpdatePassDataSuccess", false);
        PassTaskServer passTaskServer = new PassTaskServer(this.context);
        DeletePassPushResponse deletePassPushResponse = passTaskServer.deletePassPush(PhoneDeviceUtil.getSerialNumber(), updateTag, deletePushList);
        if (deletePassPushResponse == null || deletePassPushResponse.getReturnCode() != 0) {
            isDeleteSuccess = false;
        } else {
            isDeleteSuccess = true;
        }
        if (isDeleteSuccess) {
            // When no keys were sent the whole pending list is kept; otherwise
            // PassUtil.comparePushData derives what remains from the pending list and the sent
            // keys.
            List<PassPushInfo> remainPushList = deletePushList.size() > 0 ? PassUtil.comparePushData(passPushCache, deletePushList) : passPushCache;
            PassUtil.saveRemainPushList(this.context, remainPushList);
            if (deletePassPushResponse.getPushList() != null && deletePassPushResponse.getPushList().size() > 0 && !TextUtils.isEmpty(deletePassPushResponse.getUpdateTag())) {
                LogC.i(logTag, "delete push is true", false);
                List<PassPushInfo> deletedPushList = PassUtil.convertAll(deletePassPushResponse.getPushList(), PassPushInfo.class);
                logPushSerialNumbers(deletedPushList, "deletePassPushResponse");
                PassUtil.passHiAnalyticsFail("Wallet_071019", 2000, "DeletePassPushResponse upload success", "" + deletePassPushResponse.getUpdateTag());
                // Chaining continues only when PassUtil.isPushList accepts the returned list
                // against the sent keys, or when no keys were sent; the new tag travels into the
                // next round instead of being saved here.
                if (PassUtil.isPushList(deletedPushList, deletePushList) || deletePushList.size() == 0) {
                    LogC.i(logTag, "delete push continue query", false);
                    handlePushList(deletedPushList, deletePassPushResponse.getUpdateTag(), passTokenStr);
                }
            } else {
                UserCenterPreferences.getInstance(this.context).setValue("updateTag", deletePassPushResponse.getUpdateTag());
            }
        } else {
            PassUtil.saveRemainPushList(this.context, passPushCache);
        }
    }

    /**
     * Applies one push and reports whether it can be dropped from the cache. True means done or
     * deliberately skipped; false keeps it for retry. The relationship type, an empty type and an
     * unknown type all end with true. An insert that is already stored locally, or an eID insert
     * while "pass_update_eid_card" is set, also ends with true. Only a failed download, a failed
     * delete or a failed update returns false.
     */
    public PassAddResultInfo dealOnePushdata(PassPushInfo passPushInfo, ArrayList<String> eidPassList, String passTokenStr) {
        PassAddResultInfo resultInfo = new PassAddResultInfo();
        boolean isUpdatePassDataSuccess = true;
        if (TextUtils.equals(passPushInfo.getPassTypeIdentifier(), "hwpass.aid.pass.relationship")) {
            LogC.i(logTag, "dealOnePushdata give up this PassPushInfo: hwpass.aid.pass.relationship", false);
            resultInfo.setUpdatePassDataSuccess(true);
            return resultInfo;
        }
        String type = passPushInfo.getType();
        String passType = passPushInfo.getPassTypeIdentifier();
        LogC.i(logTag, "dealOnePushdata enter type # passType : " + type + " # " + passType);
        boolean isEidPush = isEidPush(passPushInfo.getPassTypeIdentifier(), eidPassList);
        if (TextUtils.isEmpty(type)) {
            LogC.i(logTag, "push type is empty ", false);
        } else if (type.equals("insert")) {
            boolean discardedPassdata = UserCenterPreferences.getInstance(this.context).getValue("pass_update_eid_card", false);
            LogC.i(logTag, "discardedPassdata-->" + discardedPassdata, false);
            // Example: a new eID pass arriving during a pull started by loadPassData has the flag
            // set and isEidPush true, so it is skipped and reported as handled.
            if (getLocalPassDataInfo(passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber()) == null && (!discardedPassdata || !isEidPush)) {
                LogC.i(logTag, "dealOnePushdata upload data serialnumber is" + passPushInfo.getSerialNumber(), false);
                String passGroup = BackupRecoveryUtil.getPassGroup(passPushInfo.getPassTypeIdentifier(), this.context);
                // Groups the device cannot show are skipped for good: they are marked handled
                // rather than retried.
                if (TextUtils.isEmpty(passGroup) || !isPassGroupControllable(passGroup)) {
                    LogC.i(logTag, "dealOnePushdata PassAddResultInfo getControl, give up this PassPushInfo", false);
                    resultInfo.setUpdatePassDataSuccess(true);
                    return resultInfo;
                }
                // Access-card, household, device and organization groups also need the access-card
                // service to allow this pass type before anything is downloaded.
                if ("key_accesscard".equals(passGroup) || "key_household".equals(passGroup) || "key_device".equals(passGroup) || "key_organization".equals(passGroup)) {
                    boolean isSupport = Router.getAccessCardHandleApi(this.context).getServiceCardControl(this.context, passGroup, passPushInfo.getPassTypeIdentifier());
                    LogC.i(logTag, "PassAddResultInfo isSupport = " + isSupport, false);
                    if (!isSupport) {
                        LogC.i(logTag, "dealOnePushdata PassAddResultInfo !isSupport, give up this PassPushInfo", false);
                        resultInfo.setUpdatePassDataSuccess(true);
                        return resultInfo;
                    }
                }
                DownLoadPassManager downLoadPassManager = new DownLoadPassManager(this.context);
                // The download stores the pass; a null result means nothing was stored, and the
                // failure is reported while the push stays cached.
                PassDBInfo passDBInfo = downLoadPassManager.downLoadPassDataToNotify(passTokenStr, "", passPushInfo.getWebServiceURL(), passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber(), passPushInfo.getAuthorizationToken(), false);
                if (passDBInfo != null) {
                    LogC.i(logTag, "dealOnePushdata passDBInfo != null" + passPushInfo.getSerialNumber(), false);
                    PassUtil.reportPassLog("insert success,serialNumber is " + passPushInfo.getSerialNumber());
                    resultInfo.setPassDBInfo(passDBInfo);
                    resultInfo.setUpdatePassDataSuccess(true);
                    return resultInfo;
                }
                LogC.i(logTag, "dealOnePushdata passDBInfo == null" + passPushInfo.getSerialNumber(), false);
                PassUtil.reportPassLog("insert fail,serialNumber is " + passPushInfo.getSerialNumber());
                PassUtil.passHiAnalyticsFail("Wallet_071020", 3015, "Deal with pass data failed", "");
                isUpdatePassDataSuccess = false;
            }
        } else if ("delete".equals(type)) {
            // deletePassDataByPush also returns false when no local pass matches the serial
            // number, so such a delete push stays in the cache.
            isUpdatePassDataSuccess = deletePassDataByPush(passPushInfo);
            PassUtil.reportPassLog("delete result is " + isUpdatePassDataSuccess + ",serialNumber is " + passPushInfo.getSerialNumber());
            PassUtil.passHiAnalyticsSuccess("Wallet_071039", "Delete pass data by passType", "" + isUpdatePassDataSuccess);
        } else if ("update".equals(type)) {
            LogC.i(logTag, "push type update ", false);
            isUpdatePassDataSuccess = getUpdatePassList(passPushInfo, passTokenStr);
            PassUtil.reportPassLog("update result is " + isUpdatePassDataSuccess + ",serialNumber is " + passPushInfo.getSerialNumber());
            PassUtil.passHiAnalyticsSuccess("Wallet_071021", "Get update pass list success", "" + isUpdatePassDataSuccess);
        } else {
            LogC.i(logTag, "push type not support ", false);
        }
        resultInfo.setUpdatePassDataSuccess(isUpdatePassDataSuccess);
        return resultInfo;
    }

    /**
     * Decides whether pushes of a group may be applied on this device. "license_driver" is first
     * renamed to "licens_driver". The version-checked groups need passGroupSupportVersion to
     * return 0. "shieldCard" is refused when its support state is 1, 2 or 3, so a state of 0 or 4
     * passes. Any other non-empty group is allowed.
     */
    private boolean isPassGroupControllable(String passGroup) {
        if (TextUtils.isEmpty(passGroup)) {
            LogC.i(logTag, "getControl passGroup is null", false);
            return false;
        }
        if ("license_driver".equals(passGroup)) {
            passGroup = "licens_driver";
        }
        LogC.i(logTag, "getControl passGroup = " + passGroup, false);
        if ("key_household".equals(passGroup) || "key_organization".equals(passGroup) || "key_device".equals(passGroup) || "licens_driver".equals(passGroup) || "licens_driving".equals(passGroup) || "license_passport".equals(passGroup)) {
            return new IPassManagerImpl().passGroupSupportVersion(this.context, passGroup) == 0;
        } else if (!"shieldCard".equals(passGroup)) {
            return true;
        } else {
            int state = PassUtil.isSupportVersionPassGroup(passGroup, this.context);
            LogC.i(logTag, "shieldCard support version is " + state, false);
            return state != 1 && state != 2 && state != 3;
        }
    }

    /**
     * Finds the local pass of the pushed type whose serial number matches and deletes it as a
     * remote deletion. On success its geofence and notification are removed too. Returns false
     * when nothing matches or when the delete fails.
     */
    private boolean deletePassDataByPush(PassPushInfo passPushInfo) {
        String passType = passPushInfo.getPassTypeIdentifier();
        LogC.i(logTag, "deletePassData push type delete type : " + passType, false);
        String passSn = passPushInfo.getSerialNumber();
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<IPassData> passDataListByType = passManager.getPassData(passType);
        String passId = null;
        // Entries whose data does not parse get an empty serial number and are passed over; the
        // first match wins.
        Iterator<IPassData> it = passDataListByType.iterator();
        while (it.hasNext()) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(it.next().getPassData(), PassDataInfo.class);
            String serialNumber = passDataInfo == null ? "" : passDataInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber) && serialNumber.equals(passSn) && passDataInfo != null) {
                passId = passDataInfo.getOrganizationPassId();
                break;
            }
        }
        if (TextUtils.isEmpty(passId)) {
            LogC.i(logTag, "deletePassData no matched pass in this device, so it is OK", false);
            return false;
        }
        LogC.i(logTag, "deletePassData passId matched");
        int resultCode = passManager.deletePass(passType, passId, "REMOTE_DELETE_CARD");
        if (resultCode == 0) {
            // The organization pass id is handed to the geofence removal in its serial-number
            // parameter.
            removeGeofenceByPass(passType, passId);
            LogC.i(logTag, "deletePassData delete pass card by push msg successfully type : " + passType, false);
            new PassPushManager(this.context).cleanNotification(passId);
            return true;
        }
        LogC.e(logTag, "deletePassData delete pass card by push msg failed, return code # passType :" + resultCode + " # " + passType, false);
        return false;
    }

    /**
     * Drops the geofence registered for the pass; the outcome is only logged.
     */
    private void removeGeofenceByPass(String passType, String serialNum) {
        GeofenceRegister fenceRegister = GeofenceRegister.getInstance(this.context);
        boolean res = fenceRegister.removeGeofence(passType, serialNum);
        LogC.i(logTag, "removeGeofence result:" + res);
    }

    /**
     * True when the type's group, looked up from its expand row, is in passTypeList. An empty type
     * id or a type without a group gives false.
     */
    public boolean isEidPush(String passTypeIdentifier, ArrayList<String> passTypeList) {
        LogC.i(logTag, "isEidPush enter passType=" + passTypeIdentifier, false);
        if (!TextUtils.isEmpty(passTypeIdentifier)) {
            String passGroup = getPassGroup(passTypeIdentifier, this.context);
            if (TextUtils.isEmpty(passGroup)) {
                return false;
            }
            for (String group : passTypeList) {
                if (group.equals(passGroup)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the group from the pass type's expand row using this.context. It returns "" rather
     * than null when there is none, so callers can call equals on the result; the static overload
     * below returns null instead.
     */
    public String getPassGroup(String passTypeId, Context context) {
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passTypeId);
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
            return "";
        }
        return passTableExpandDBInfo.getPassTypeGroup();
    }

    /**
     * Prepares an update push and runs it. A missing URL is filled from local data: "" (no local
     * pass or file) returns true so the push is dropped, and the "true" marker returns false so it
     * is retried. A missing token is filled the same way, with "" returning true.
     * getAuthorizationTokenByPassType returns "true" when a local pass has no token, and that
     * value is set as the token here. A null push or an empty type id returns false.
     */
    public boolean getUpdatePassList(PassPushInfo passPushInfo, String passTokenStr) {
        LogC.i(logTag, "getUpdatePassList enter", false);
        if (passPushInfo != null && TextUtils.isEmpty(passPushInfo.getWebServiceURL())) {
            String webServiceURL = getWebServiceURLByPassType(passPushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(webServiceURL)) {
                LogC.i(logTag, "getUpdatePassList webServiceURL is empty", false);
                return true;
            }
            if (webServiceURL.equals("true")) {
                LogC.i(logTag, "getUpdatePassList webServiceURL is exist", false);
                return false;
            }
            LogC.i(logTag, "getUpdatePassList other", false);
            passPushInfo.setWebServiceURL(webServiceURL);
        }
        if (passPushInfo != null && TextUtils.isEmpty(passPushInfo.getAuthorizationToken())) {
            String authorizationToken = getAuthorizationTokenByPassType(passPushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(authorizationToken)) {
                LogC.i(logTag, "getUpdatePassList authorizationToken is empty", false);
                return true;
            }
            passPushInfo.setAuthorizationToken(authorizationToken);
        }
        if (passPushInfo != null && !TextUtils.isEmpty(passPushInfo.getPassTypeIdentifier())) {
            return loadUpdatePassListByPass(passPushInfo, passTokenStr, false);
        }
        LogC.i(logTag, "getUpdatePassList passTypeIdentifier is empty", false);
        return false;
    }

    /**
     * Downloads updates for one pass or a whole pass type. With a serial number, one pass is
     * downloaded using the token stored for that serial. Without one, the server is asked which
     * serial numbers changed since the stored passesUpdateSince, and each one with a local token
     * is downloaded. The incoming flag is returned unchanged when the list query fails.
     */
    public boolean loadUpdatePassListByPass(PassPushInfo passPushInfo, String passTokenStr, boolean isUpdatePassListSuccess) {
        String authorizationToken = "";
        List<PassTableExpandDBInfo> passTableExpandDBInfoList = PassOperateManager.getInstance(this.context).queryPassSubTableData(passPushInfo.getPassTypeIdentifier());
        if (!TextUtils.isEmpty(passPushInfo.getSerialNumber())) {
            LogC.i(logTag, "loadUpdatePassListByPass serialNumber is data", false);
            DownLoadPassManager downLoadPassManager2 = new DownLoadPassManager(this.context);
            // The token passed here comes from the local row with that serial number, not from the
            // push; when none is found an empty token is sent.
            isUpdatePassListSuccess = downLoadPassManager2.downUpdatePassData(passTokenStr, "", passPushInfo.getWebServiceURL(), passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber(), getAuthTokenBySerialNumber(passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber()));
        } else {
            ConnPassServer connPassServer = new ConnPassServer(this.context);
            PassTableExpandDBInfo passTableExpandDBInfo;
            if (passTableExpandDBInfoList != null && passTableExpandDBInfoList.size() > 0) {
                passTableExpandDBInfo = passTableExpandDBInfoList.get(0);
                // Despite the variable name, this value is the stored passesUpdateSince timestamp,
                // sent to the server as the changed-since point.
                authorizationToken = passTableExpandDBInfo.getPassesUpdateSince();
            } else {
                passTableExpandDBInfo = null;
            }
            UpdatePassListResponse updatePassListResponse = connPassServer.getUpdatePassList(passPushInfo.getWebServiceURL(), passPushInfo.getPassTypeIdentifier(), authorizationToken, passPushInfo.getAuthorizationToken(), passPushInfo.getSerialNumber());
            if (updatePassListResponse != null && updatePassListResponse.getReturnCode() == 0) {
                List<String> stringList = updatePassListResponse.getSerialNumbers();
                String lastUpdated;
                // The new timestamp is stored only when an expand row exists; without one,
                // lastUpdated stays "" for the downloads below.
                if (passTableExpandDBInfo != null && !TextUtils.isEmpty(updatePassListResponse.getLastUpdated())) {
                    lastUpdated = updatePassListResponse.getLastUpdated();
                    passTableExpandDBInfo.setPassesUpdateSince(updatePassListResponse.getLastUpdated());
                    PassOperateManager.getInstance(this.context).updateSubPassInfo(passTableExpandDBInfo);
                } else {
                    lastUpdated = "";
                }
                LogC.i(logTag, "getUpdatePassList stringList size=" + stringList.size(), false);
                boolean isSerialNumberUpdateSuccess = true;
                // Each serial number is handled in turn and the flag is overwritten every time, so
                // only the last one decides the result. Example: serials [a, b] where a fails and
                // b succeeds returns true; an empty list returns true.
                for (int i = 0; i < stringList.size(); i++) {
                    LogC.i(logTag, "getUpdatePassList upload data", false);
                    List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passPushInfo.getPassTypeIdentifier());
                    String authToken = getAuthTokenBySerialNumber(passPushInfo.getPassTypeIdentifier(), stringList.get(i));
                    // selectPassDBInfo returns null only for an empty list, so this mainly checks
                    // that at least one row of the type exists.
                    if (!TextUtils.isEmpty(authToken) && selectPassDBInfo(passDBInfoList) != null) {
                        LogC.i(logTag, "getUpdatePassList upload dealWithPassData", false);
                        // The push object is reused for each serial number, so after the loop it
                        // holds the last serial and token.
                        passPushInfo.setSerialNumber(stringList.get(i));
                        passPushInfo.setAuthorizationToken(authToken);
                        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(this.context);
                        isSerialNumberUpdateSuccess = downLoadPassManager.downUpdatePassData(passTokenStr, lastUpdated, passPushInfo.getWebServiceURL(), passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber(), passPushInfo.getAuthorizationToken());
                    } else {
                        LogC.i(logTag, "getUpdatePassList upload passTableExpandDBInfos is empty", false);
                        isSerialNumberUpdateSuccess = true;
                    }
                }
                LogC.i(logTag, "getUpdatePassList isSerialNumberUpdateSuccess=" + isSerialNumberUpdateSuccess, false);
                isUpdatePassListSuccess = isSerialNumberUpdateSuccess;
            } else {
                LogC.i(logTag, "getUpdatePassList updatePassListResponse is fail", false);
            }
        }
        return isUpdatePassListSuccess;
    }

    /**
     * Saves the raw package bytes and imports them with no pass group.
     */
    public PassAddResultInfo addOrUpdateByPass(Context context2, String channelType, byte[] es) {
        return addOrUpdateByPass(context2, channelType, es, null);
    }

    /**
     * Stores the bytes under a directory named by the current time in milliseconds, then imports
     * from that directory with a new-add confirmation and card claim. address is forwarded in
     * insertPassData's passGroup position. Returns null when saving fails, so callers must check
     * for null as well as for a non-zero result.
     */
    public PassAddResultInfo addOrUpdateByPass(Context context2, String channelType, byte[] es, String address) {
        String uuid = String.valueOf(System.currentTimeMillis());
        int savePassResult = PassFileManager.getInstance(context2).savePassFile(es, uuid);
        if (savePassResult != 0) {
            PassUtil.passHiAnalyticsFail("Wallet_071028", 3022, "Save pass file failed", "" + savePassResult);
            return null;
        }
        return insertPassData(channelType, null, "", uuid, true, true, address, false);
    }

    /**
     * Builds a signed pass package for the given pass JSON and returns it as Base64 text. Every
     * failure returns "": empty input, no generated pass id, no user id, package creation failure,
     * no signing response, or an empty zip. The server's signature info, manifest and signature
     * are written into a zip whose bytes are then encoded.
     */
    public String signPassData(String passDataInfo) {
        if (TextUtils.isEmpty(passDataInfo)) {
            LogC.i(logTag, "signPassData passDataInfo is null", false);
            return "";
        }
        ClaimWhiteCardOperator operator = new ClaimWhiteCardOperator(this.context, null);
        String passId = PassUtil.generatePassId();
        if (StringUtil.isEmpty(passId, true)) {
            return "";
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.i(logTag, " addPass userId is null", false);
            return "";
        } else if (!WhiteCardUtils.createPassPackage(this.context, passDataInfo, passId)) {
            LogC.i(logTag, "addPass: isReady false", false);
            return "";
        } else {
            EncryptFileResponse response = operator.signPass(passDataInfo, passId);
            if (response == null) {
                LogC.i(logTag, "sign EncryptFileResponse is null ", false);
                return "";
            }
            LogC.i(logTag, "addPass: checksign success", false);
            String zipFilePath = PassUtil.writeZipFiles(this.context, response.getSignatureinfo(), response.getManifest(), response.getSignature(), passId);
            byte[] commonFiles = PassFileManager.getByteByFile(zipFilePath);
            if (commonFiles == null || commonFiles.length <= 0) {
                LogC.i(logTag, " signPassData : getByteByFile is empty!", false);
                return "";
            }
            String hwcommon = Base64Util.encode(commonFiles);
            return hwcommon;
        }
    }

    /**
     * Confirms an add and opens the matching screen, testing the cases in a fixed order. A white
     * card that still needs claiming opens the NFC white-card activity without confirming here.
     * The beacon member card is confirmed with no screen. The two ticket types are confirmed, then
     * open the add-success screen. The membership types and the silver-card group go to membership
     * handling. Everything else goes to jumpByDefaultPass. Returns 91002 for a null row.
     */
    public PassResponseInfo isApplicationJump(IPassManagerImpl passManager, int jumpType, final PassDBInfo passDBInfo, String passType) {
        if (passDBInfo == null) {
            LogC.i(logTag, "isApplicationJump passDataInfo  is null ", false);
            return PassUtil.createResponseData(91002);
        }
        Intent intent = new Intent();
        // An owner type id, when present, decides the AID, so a sub-pass is checked against its
        // owner's applet.
        String passTypeId = TextUtils.isEmpty(passDBInfo.getOwnerPassTypeIdentifier()) ? passDBInfo.getPassTypeIdentifier() : passDBInfo.getOwnerPassTypeIdentifier();
        String aid = StandardCardOperator.getAidByPassType(passTypeId, this.context);
        // This branch does not call addPassConfirm; the activity receives the manager through the
        // cache id set by startDetailActivity.
        if (WhiteCardStoreManager.isWhiteCard(this.context, passDBInfo) && needClaimCard(passDBInfo, aid, this.context)) {
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
            intent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
            intent.putExtra("key_nfc_add_card_type", 6);
            intent.putExtra("passTypeId", passDBInfo.getPassTypeIdentifier());
            intent.putExtra("issureId", "card_allpowerful");
            startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
            return PassUtil.createResponseData(0);
        }
        if ("hwpass.huawei.beacon.pass.membercard".equals(passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, "beacon membercard add success, and finish current page.", false);
            return finishAddAndRespond(passManager, passDBInfo);
        }
        if (!TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) && ("hwpass.mtime.app.pass.eticket".equals(passDBInfo.getPassTypeIdentifier()) || "hwpass.huawei.membercenter.pass.ticket".equals(passDBInfo.getPassTypeIdentifier()))) {
            // The add is confirmed and the calling activity closed before any navigation; a
            // non-zero result returns without opening a screen.
            int resultCode = passManager.addPassConfirm();
            passManager.closeToActivity(resultCode);
            if (resultCode != 0) {
                return PassUtil.createResponseData(resultCode);
            }
            if ("hwpass.mtime.app.pass.eticket".equals(passDBInfo.getPassTypeIdentifier())) {
                LogC.i(logTag, "begin to jump to PassAddSuccessActivity : from movie ticket APP", false);
                intent.setClass(this.context, PassAddSuccessActivity.class);
                intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
                // Only the eticket type uploads its trusteeship data, and only if the type is on
                // the whitelist.
                uploadWhiteListTrusteeship(passDBInfo);
                startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
                return PassUtil.createResponseData(0);
            }
            if ("hwpass.huawei.membercenter.pass.ticket".equals(passDBInfo.getPassTypeIdentifier())) {
                LogC.i(logTag, "begin to jump to PassAddSuccessActivity : from member center APP", false);
                intent.setClass(this.context, PassAddSuccessActivity.class);
                intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
                startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
                return PassUtil.createResponseData(0);
            }
            LogC.i(logTag, "begin to jump to PassAddSuccessActivity : other", false);
            startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
            return PassUtil.createResponseData(0);
        }
        boolean isWalmartPass = "hwpass.huawei.smkt.pass.walmart".equals(passDBInfo.getPassTypeIdentifier());
        String silverCardName = "card_discountShoppingCard";
        // Membership handling covers the smkt type, the centuryclub card type and the
        // "card_discountShoppingCard" group; all others go to the default path.
        if (!isWalmartPass && !"hwpass.kaiyuan.centuryclub.pass.card".equals(passDBInfo.getPassTypeIdentifier()) && !getPassGroup(passDBInfo.getPassTypeIdentifier(), this.context).equals("card_discountShoppingCard")) {
            return jumpByDefaultPass(passDBInfo, intent, passType, passManager, jumpType);
        }
        LogC.i(logTag, " add membership card and jump", false);
        int resultCode2 = passManager.addPassConfirm();
        passManager.closeToActivity(resultCode2);
        if (resultCode2 != 0) {
            return PassUtil.createResponseData(resultCode2);
        }
        // silverCardName is kept only for the silver-card group and cleared otherwise, so
        // backupSpTrusteeshipPass receives "" for the other membership types.
        if (getPassGroup(passDBInfo.getPassTypeIdentifier(), this.context).equals("card_discountShoppingCard")) {
            BaseHianalyticsUtil.reportLog("key_report_add_silver_card_success", logTag + " : " + passDBInfo.getPassTypeIdentifier());
        } else {
            silverCardName = "";
        }
        PassTrusteeshipUtil.backupSpTrusteeshipPass(this.context, passDBInfo, resultCode2, passType, silverCardName);
        // From the "APP" channel the centuryclub card opens the add-success screen; from other
        // channels it falls through to the membership detail.
        if (passType.equals("APP") && "hwpass.kaiyuan.centuryclub.pass.card".equals(passDBInfo.getPassTypeIdentifier())) {
            intent.setClass(this.context, PassAddSuccessActivity.class);
            intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
            startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
            return PassUtil.createResponseData(0);
        }
        // The smkt type is confirmed and backed up but opens no screen.
        if ("hwpass.huawei.smkt.pass.walmart".equals(passDBInfo.getPassTypeIdentifier())) {
            return PassUtil.createResponseData(0);
        }
        intent.putExtra("PassId", passDBInfo.getOrganizationPassId());
        intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
        intent.setClassName(this.context.getPackageName(), "com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity");
        startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
        return PassUtil.createResponseData(0);
    }

    /**
     * Fallback routing after isApplicationJump's special cases. Certificate types report a bind
     * and finish. The gift-card type is confirmed, backed up and opened in gift-card detail,
     * unless its cardType is "0", which only records the purchase. Passes for which needClaimCard
     * is true are confirmed and open the add-success screen, which always returns 0. All other
     * passes are only confirmed, and that result code is returned.
     */
    private PassResponseInfo jumpByDefaultPass(PassDBInfo passDBInfo, Intent intent, String passType, IPassManagerImpl passManager, int jumpType) {
        PassResponseInfo compensation;
        String aid = IPassManagerImpl.getAID(passDBInfo.getPassTypeIdentifier(), this.context);
        if (isCertificatePassType(passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, " add ydsh certificate", false);
            reportMembershipCardBind(passDBInfo, passType);
            compensation = finishAddAndRespond(passManager, passDBInfo);
        } else if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, " add gift card and jump", false);
            int resultCode = passManager.addPassConfirm();
            passManager.closeToActivity(resultCode);
            // The trusteeship backup runs only when the confirm returned 0.
            backupTrusteeshipOnSuccess(resultCode, passDBInfo);
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
            reportGiftAndSubInfo(passDataInfo);
            PassDataField field = passDataInfo.getFields();
            String cardType = WhiteCardUtils.getValueFromPassCommonFields(field, "cardType");
            // A cardType of "0" is recorded as a purchase and returns the confirm code without
            // opening any screen; other card types open the detail of the parent pass named by
            // "parentPassID".
            if ("0".equals(cardType)) {
                String copywriting = WhiteCardUtils.getValueFromPassCommonFields(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), "title");
                String creditCardAlias = WhiteCardUtils.getValueFromPassCommonFields(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), "name");
                String passSn = passDataInfo.getSerialNumber();
                BaseHianalyticsUtil.reportLog("membership_gift_card_purchase_success_eventid", 2, "gift card purchase success, serialNumber = " + passSn);
                MembershipHiAnalyticsUtil.onReportGiftCardPurchase(passDataInfo.getPassTypeIdentifier(), copywriting, creditCardAlias, resultCode, passSn);
                compensation = PassUtil.createResponseData(resultCode);
            } else if (resultCode != 0) {
                compensation = PassUtil.createResponseData(resultCode);
            } else {
                intent.putExtra("PassId", WhiteCardUtils.getValueFromPassCommonFields(field, "parentPassID"));
                intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
                intent.setClassName(this.context.getPackageName(), "com.huawei.wallet.pass.giftcard.view.detail.GiftCardDetailActivity");
                startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
                compensation = PassUtil.createResponseData(0);
            }
        } else if (needClaimCard(passDBInfo, aid, this.context)) {
            // In this branch the confirm result only closes the activity; 0 is returned whatever
            // it was.
            passManager.closeToActivity(passManager.addPassConfirm());
            intent.setClass(this.context, PassAddSuccessActivity.class);
            intent.putExtra("passType", passDBInfo.getPassTypeIdentifier());
            startDetailActivity(passDBInfo, intent, passType, passManager, jumpType);
            compensation = PassUtil.createResponseData(0);
        } else {
            int addResultCode = passManager.addPassConfirm();
            passManager.closeToActivity(addResultCode);
            if (addResultCode != 0) {
                compensation = PassUtil.createResponseData(addResultCode);
            } else {
                LogC.i(logTag, "add ble pass success", false);
                compensation = PassUtil.createResponseData(0);
            }
        }
        return compensation;
    }

    /**
     * The pass types handled as certificates: confirmed and backed up with no screen of their own.
     */
    private boolean isCertificatePassType(String passType) {
        return "hwpass.ydsh.cards.walmartcertificate.serverno".equals(passType) || "hwpass.fenvetix.wallet.pass.vipcard".equals(passType) || "hwpass.ihg.wallet.pass.membercard".equals(passType) || "hwpass.ybsh.cards.paymentcertificate.serverno".equals(passType);
    }

    /**
     * Opens a result or detail screen for the pass. Any open add-success activity is finished
     * first, so at most one is shown. The manager is stored in IPassManagerCache and only its id
     * travels in the intent, together with jump_type and the PassDBInfo. The intent is limited to
     * this app's package.
     */
    private void startDetailActivity(PassDBInfo passDBInfo, Intent intent, String type, IPassManagerImpl passManager, int jumpType) {
        WalletActivityManager.finishWebActivity(PassAddSuccessActivity.class.getName());
        int managerId = IPassManagerCache.addIPassManager(passManager);
        intent.putExtra("jump_type", jumpType);
        intent.putExtra("cacheId", managerId);
        intent.putExtra("passdata", passDBInfo);
        intent.addFlags(268435456);
        intent.setPackage(this.context.getPackageName());
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    /**
     * Decides whether a card must still be claimed for the pass. A missing row or type id gives
     * true, and the BLE keep-alive group gives false. Non-standard passes, or a standard pass
     * without an AID, give true. For a standard pass with an AID it is true when no user id is
     * found, the TA list is unavailable, or another user's TA holds a standard-card applet.
     * Example: a standard pass whose TA applets all belong to the current user gives false.
     */
    private boolean needClaimCard(PassDBInfo passDBInfo, String aid, Context context2) {
        if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            LogC.e(logTag, "passDBInfo or passTypeId is empty", false);
            return true;
        } else if ("CarKey_BLEKeepAlive".equals(getPassGroup(passDBInfo.getPassTypeIdentifier(), context2))) {
            LogC.i(logTag, "ble pass dont need to claim card", false);
            return false;
        } else if (!StandardCardOperator.isStandardCardPass(passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, "standard card need to claim card", false);
            return true;
        } else if (TextUtils.isEmpty(aid)) {
            LogC.i(logTag, "standard card need to claim card");
            return true;
        } else {
            // The NFC account user id is preferred, and the stored uid is used when it is empty.
            String userId = NFCAccountManager.getAccountUserId();
            if (StringUtil.isEmpty(userId, true)) {
                userId = NFCAccountManager.getInstance().getUid(this.context);
            }
            if (userId == null) {
                LogC.e(logTag, "standard card add pass but userId == null");
                return true;
            }
            List<TACardInfo> list = WalletTaManager.getInstance(this.context).getWhiteCardListExceptUserid(userId);
            if (list == null) {
                return true;
            }
            for (int i = 0; i < list.size(); i++) {
                if (StandardCardOperator.isStandardCardPass(list.get(i).getPassTypeId())) {
                    LogC.i(logTag, "standard card need to claim card, cause the userid is not match", false);
                    return true;
                }
            }
            LogC.i(logTag, "standard card dont need to claim card", false);
            return false;
        }
    }

    /**
     * Backs up the trusteeship pass only after a successful confirm (resultCode 0).
     */
    private void backupTrusteeshipOnSuccess(int resultCode, PassDBInfo passDBInfo) {
        if (resultCode == 0) {
            PassTrusteeshipUtil.backupRealSpTrusteeshipPass(this.context, passDBInfo, resultCode);
        }
    }

    /**
     * Reports whether a bought pass is a gift card (cardType "0") or a sub-card (cardType "1"),
     * scanning the common fields up to the first such entry. A missing pass, missing fields,
     * missing common fields or a null field entry is reported too, with the last case not stopping
     * the scan.
     */
    private void reportGiftAndSubInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.i(logTag, "reportGiftAndSubInfo [market_buy] passDataInfo == null");
            reportHiAnalytics("reportGiftAndSubInfo [market_buy] passDataInfo == null");
            return;
        }
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.i(logTag, "reportGiftAndSubInfo [market_buy] fields == null");
            reportHiAnalytics("reportGiftAndSubInfo [market_buy] fields == null");
            return;
        }
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        if (commonFields == null) {
            LogC.i(logTag, "reportGiftAndSubInfo [market_buy] commonFields == null");
            reportHiAnalytics("reportGiftAndSubInfo [market_buy] commonFields == null");
            return;
        }
        Iterator<PassDataFieldInfo> it = commonFields.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PassDataFieldInfo field = it.next();
            if (field == null) {
                LogC.i(logTag, "reportGiftAndSubInfo [market_buy] passDataFieldInfo == null");
                reportHiAnalytics("reportGiftAndSubInfo [market_buy] passDataFieldInfo == null");
            } else {
                String key = field.getKey();
                String value = field.getValue();
                if ("cardType".equals(key) && "0".equals(value)) {
                    String serialNumber = passDataInfo.getSerialNumber();
                    LogC.i(logTag, "reportGiftAndSubInfo [market_buy] is giftCard SN empty ? : " + TextUtils.isEmpty(serialNumber));
                    reportHiAnalytics("reportGiftAndSubInfo [market_buy] is giftCard :" + serialNumber);
                    break;
                } else if ("cardType".equals(key) && "1".equals(value)) {
                    String serialNumber2 = passDataInfo.getSerialNumber();
                    LogC.i(logTag, "reportGiftAndSubInfo [market_buy] is subCard SN empty ? : " + TextUtils.isEmpty(serialNumber2));
                    reportHiAnalytics("reportGiftAndSubInfo [market_buy] is subCard :" + serialNumber2);
                    break;
                }
            }
        }
    }

    /**
     * Uploads the pass data to the wallet server as a one-element trusteeship list, but only for
     * whitelisted types.
     */
    private void uploadWhiteListTrusteeship(PassDBInfo passDBInfo) {
        if (BackupRecoveryUtil.inWhiteList(passDBInfo.getPassTypeIdentifier(), this.context)) {
            ArrayList<PassDataInfo> backupTrusteeshipInfos = new ArrayList<>();
            backupTrusteeshipInfos.add(new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class));
            BackupRecoveryUtil.uploadTrustshipToWalletServer(backupTrusteeshipInfos, this.context);
        }
    }

    /**
     * Reports a membership bind for the vipcard and membercard types, with the member id read from
     * common field "mainText[0]" and zero values for the two numeric arguments; other types report
     * nothing.
     */
    private void reportMembershipCardBind(PassDBInfo passDBInfo, String passType) {
        if (passDBInfo == null) {
            LogC.i(logTag, "onReportMembershipCardBind passDBInfo is empty", false);
            return;
        }
        if ("hwpass.fenvetix.wallet.pass.vipcard".equals(passDBInfo.getPassTypeIdentifier()) || "hwpass.ihg.wallet.pass.membercard".equals(passDBInfo.getPassTypeIdentifier())) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
            if (passDataInfo != null) {
                String memberId = WhiteCardUtils.getValueFromPassCommonFields(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), "mainText[0]");
                MembershipHiAnalyticsUtil.onReportMembershipCardBind(passDBInfo.getPassTypeIdentifier(), memberId, 0, 0, passType);
            } else {
                LogC.i(logTag, "onReportMembershipCardBind passDataInfo is empty", false);
            }
        }
    }

    /**
     * Confirms the add, closes the calling activity with the result, and on success backs up the
     * trusteeship pass before returning 0.
     */
    private PassResponseInfo finishAddAndRespond(IPassManagerImpl passManager, PassDBInfo passDBInfo) {
        int resultCode = passManager.addPassConfirm();
        passManager.closeToActivity(resultCode);
        if (resultCode != 0) {
            return PassUtil.createResponseData(resultCode);
        }
        PassTrusteeshipUtil.backupRealSpTrusteeshipPass(this.context, passDBInfo, resultCode);
        return PassUtil.createResponseData(0);
    }

    /**
     * Claims or updates the card behind a pass. It validates the ids (91002/91009), requires an
     * expand row with a non-empty enableNFC (91008), and parses the pass data (91002). Four
     * append-field keys then steer the flow. A value of "true" for "isManualNfc" returns 0 so the
     * user claims the card later. In update mode access-card and household/device groups go
     * through their update APIs. Everything else goes to claimToCard.
     */
    public int claimCard(PassDBInfo passDBInfo, boolean isFromUpdate) {
        LogC.i(logTag, "claimCard enter", false);
        int checkPassInfoResult = checkPassInfoValid(passDBInfo);
        if (checkPassInfoResult != 0) {
            return checkPassInfoResult;
        }
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(this.context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getEnableNFC())) {
            return 91008;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(logTag, "claimCard passDataInfo is null", false);
            return 91002;
        }
        PassDataField field = passDataInfo.getFields();
        String isCreateWhiteCard = "true";
        String eseExtendInfo = null;
        String isManual = null;
        String reqEidLicenseCommand = null;
        // When a key appears more than once the last value wins; isCreateWhiteCard stays "true"
        // unless the field overrides it.
        if (!(field == null || passDataInfo.getFields().getAppendFields() == null)) {
            for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getAppendFields()) {
                if (passDataFieldInfo != null) {
                    String key = passDataFieldInfo.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        if ("isCreateWhiteCard".equals(key)) {
                            isCreateWhiteCard = passDataFieldInfo.getValue();
                        } else if ("eSEExtendInfo".equals(key)) {
                            eseExtendInfo = passDataFieldInfo.getValue();
                        } else if ("reqEidLicenseCommand".equals(key)) {
                            reqEidLicenseCommand = passDataFieldInfo.getValue();
                        } else if ("isManualNfc".equals(key)) {
                            isManual = passDataFieldInfo.getValue();
                        }
                    }
                }
            }
        }
        if ("true".equals(isManual)) {
            LogC.i(logTag, "claimCard passDataInfo pause\uff0c need claim card manual", false);
            return 0;
        }
        // Only the presence of the "eSEExtendInfo" field counts: even an empty value makes this
        // "true".
        String esecell = eseExtendInfo == null ? "false" : "true";
        if (isFromUpdate) {
            // The update APIs return 0 here without checking their outcome; other groups in update
            // mode fall through to a normal claim.
            if ("key_accesscard".equals(passTableExpandDBInfo.getPassTypeGroup())) {
                ClaimAccessCardOperator.getInstance().updateAccessCard(this.context, passDataInfo);
                return 0;
            } else if ("key_household".equals(passTableExpandDBInfo.getPassTypeGroup()) || "key_device".equals(passTableExpandDBInfo.getPassTypeGroup())) {
                Router.getAccessCardHandleApi(this.context).updateWhiteCard(this.context, passDataInfo);
                return 0;
            }
        }
        return claimToCard(passTableExpandDBInfo, passDBInfo, passDataInfo, isCreateWhiteCard, esecell, reqEidLicenseCommand);
    }

    /**
     * Returns 0 for a usable row, 91002 for null, and 91009 when either the organization pass id
     * or the type id is empty.
     */
    @Nullable
    private int checkPassInfoValid(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.i(logTag, "claimCard passDBInfo is null", false);
            return 91002;
        } else if (TextUtils.isEmpty(passDBInfo.getOrganizationPassId()) || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            LogC.i(logTag, " passType or passId is null", false);
            return 91009;
        } else {
            return 0;
        }
    }

    /**
     * Claims the card for a pass. Access-card passes are opened through ClaimAccessCardOperator,
     * unless a TA entry for the pass already exists, which returns 0; their enableNFC is not
     * checked. Other passes are claimed only when enableNFC is "1": the phone must support NFC
     * (else 91019), then applyWhiteCard decides. Any other enableNFC value returns 0 without
     * claiming.
     */
    public int claimToCard(PassTableExpandDBInfo passTableExpandDbInfo, PassDBInfo passDBInfo, PassDataInfo passDataInfo, String isCreateWhiteCard, String isEseCell, String reqEidLicenseCommand) {
        LogC.i(logTag, "claimToCard enter", false);
        if ("key_accesscard".equals(passTableExpandDbInfo.getPassTypeGroup())) {
            if (WalletTAProxy.getTAInfo(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) != null) {
                LogC.i(logTag, "accesscard  exit", false);
                return 0;
            }
            LogC.i(logTag, "key_accesscard group, open accesscard", false);
            return ClaimAccessCardOperator.getInstance().claimAccessCard(this.context, passDataInfo, false);
        }
        boolean isPhoneSupportNFC = NFCFragmentUtil.isPhoneSupportNFC(this.context);
        if (!TextUtils.isEmpty(passTableExpandDbInfo.getEnableNFC()) && passTableExpandDbInfo.getEnableNFC().equals("1")) {
            if (!isPhoneSupportNFC) {
                return 91019;
            }
            PassDataField passField = passDataInfo.getFields();
            List<PassDataFieldInfo> listfieldInfo = null;
            if (passField != null) {
                listfieldInfo = passField.getAppendFields();
            }
            // An empty append-field list is turned into null so applyWhiteCard sees "no fields"
            // either way; the boolean says whether a TA entry for this pass already exists.
            return applyWhiteCard(passDBInfo, passDataInfo, isEseCell, listfieldInfo != null && listfieldInfo.size() == 0 ? null : listfieldInfo, WalletTAProxy.getTAInfo(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) != null, isCreateWhiteCard, reqEidLicenseCommand);
        }
        return 0;
    }

    /**
     * Creates, refreshes or removes the white card according to isCreateWhiteCard. For creation,
     * ordinary passes skip when checkHaveApplet finds an applet, and otherwise return the creation
     * result. Boarding passes are created when they have no fields or no TA yet, then get their
     * board info when fields exist. With isCreateWhiteCard not "true", an existing TA is deleted,
     * while no TA returns 0.
     */
    private int applyWhiteCard(PassDBInfo passDBInfo, PassDataInfo passDataInfo, String isEseCell, List<PassDataFieldInfo> listFieldInfo, boolean isExitAccessCard, String isCreateWhiteCard, String reqLicenseCommand) {
        LogC.i(logTag, "whiteCardApply enter", false);
        RequestWhiteCardInfoOperator requestWhiteCardInfoOperator = new RequestWhiteCardInfoOperator(this.context);
        if ("true".equals(isCreateWhiteCard)) {
            if (!"hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
                IPassManagerImpl passManager = new IPassManagerImpl();
                if (checkHaveApplet(passManager.getPassData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()), passManager.getPassData(passDBInfo.getPassTypeIdentifier()), passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                    return 0;
                }
                PassResponseInfo response = WhiteCardUtils.createWhiteCard(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), isEseCell, reqLicenseCommand, passDataInfo.getWalletCardUID());
                LogC.i(logTag, " white card result is" + response.getPassReturnCode(), false);
                return response.getPassReturnCode();
            } else if (listFieldInfo == null || !isExitAccessCard) {
                PassResponseInfo response2 = WhiteCardUtils.createWhiteCard(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), isEseCell, reqLicenseCommand, passDataInfo.getWalletCardUID());
                if (response2.getPassReturnCode() != 0) {
                    LogC.i(logTag, " white card result is" + response2.getPassReturnCode(), false);
                    return response2.getPassReturnCode();
                } else if ("hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier()) && listFieldInfo != null) {
                    return requestWhiteCardInfoOperator.requestBoardWhiteCardInfo(passDBInfo, listFieldInfo, isExitAccessCard);
                } else {
                    return 0;
                }
            } else if (!"hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
                return 0;
            } else {
                return requestWhiteCardInfoOperator.requestBoardWhiteCardInfo(passDBInfo, listFieldInfo, isExitAccessCard);
            }
        } else if (!isExitAccessCard) {
            return 0;
        } else {
            return deleteWhiteCardAndTa(passDBInfo, requestWhiteCardInfoOperator, isExitAccessCard);
        }
    }

    /**
     * True when no new applet needs downloading. For expand pass types, a type-level TA lookup
     * with an empty pass id is used: the type's only pass, or no TA at all, means the applet must
     * be downloaded. Other expand passes count as present, and otherwise the result is whether
     * this pass has a TA entry.
     */
    private boolean checkHaveApplet(IPassData iPassData, List<IPassData> passDataList, String passType, String passId) {
        LogC.i(logTag, "checkHaveApplet enter", false);
        if (PassTypeContants.getAllExpandPass().contains(passType)) {
            TACardInfo tacardInfo = WalletTAProxy.getTAInfo(this.context, passType, "");
            // && binds tighter than ||: a list of exactly one pass returns false even when a TA
            // exists, since that pass is the one being added.
            if (passDataList != null && passDataList.size() == 1 || tacardInfo == null) {
                LogC.i(logTag, "checkHaveApplet first car key, need to download applet", false);
                return false;
            }
            return true;
        }
        if (WhiteCardUtils.isExpandPass(iPassData)) {
            return true;
        }
        return WalletTAProxy.getTAInfo(this.context, passType, passId) != null;
    }

    /**
     * Removes the card when creation is switched off. Boarding passes instead send empty board
     * data. Other passes need a TA entry (92006 when missing), then have their applet deleted
     * (90005 on failure) and then the TA (90006), in that order. The pass report is dropped once
     * both succeed.
     */
    private int deleteWhiteCardAndTa(PassDBInfo passDBInfo, RequestWhiteCardInfoOperator requestWhiteCardInfoOperator, boolean isExitAccessCard) {
        if ("hwpass.umetrip.boardingpass".equals(passDBInfo.getPassTypeIdentifier())) {
            return requestWhiteCardInfoOperator.requestBoardWhiteCardInfo(passDBInfo, requestWhiteCardInfoOperator.emptyWhiteCardDatay(), isExitAccessCard);
        }
        TACardInfo taCardInfo = WalletTAProxy.getTAInfo(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        if (taCardInfo == null) {
            return 92006;
        }
        LogC.i(logTag, "[WhiteCard]deleteAppletAndTa Begin:", false);
        DeleteWhiteCardOperator deletewhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
        boolean isDeleteAppletSuccess = deletewhiteCardOperator.deleteApplet(taCardInfo.getPassTypeId(), taCardInfo.getAid(), "NO_REPORT_TYPE");
        if (!isDeleteAppletSuccess) {
            LogC.i(logTag, "[WhiteCard]deleteAppletAndTa End: Delete Applet Failed.", false);
            return 90005;
        }
        boolean isdeleteTaSuccess = deletewhiteCardOperator.deleteTa(taCardInfo.getAid());
        if (!isdeleteTaSuccess) {
            LogC.i(logTag, "[WhiteCard]deleteAppletAndTa End: Delete TA Failed.", false);
            return 90006;
        }
        LogC.i(logTag, "[WhiteCard]deleteAppletAndTa End.", false);
        PassReportManager passReportManager = new PassReportManager(this.context);
        passReportManager.deleteReportByPass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), 0);
        return 0;
    }

    /**
     * Deletes the pass's encrypted package and then its database row; the row is deleted even when
     * the file removal fails.
     */
    public void passDeleteData(PassDBInfo passDBInfo) {
        LogC.i(logTag, "passDeleteData enter", false);
        boolean isDeleteresult = PassUtil.deletePassData(PassUtil.getEncryptDir(), PassUtil.getFileName(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) + ".hwpass");
        if (!isDeleteresult) {
            LogC.i(logTag, "passDeleteData delete file is fail", false);
        }
        PassOperateManager.getInstance(this.context).delete(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
    }

    /**
     * Collects the push keys to send with the server delete. An entry is included when its type
     * has no expand row, an empty enableNFC, or enableNFC "1", and skipped for other values. The
     * first entry with an empty push key ends the scan. Example: [k1 with NFC "1", an entry with
     * no key, k3] gives [k1].
     */
    public List<String> getRemainPassPushList(List<PassPushInfo> passPushCache) {
        LogC.i(logTag, "getRemainPassPushList enter", false);
        List<String> pushList = new ArrayList<>();
        for (PassPushInfo passPushInfo : passPushCache) {
            PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passPushInfo.getPassTypeIdentifier());
            if (TextUtils.isEmpty(passPushInfo.getPushKey())) {
                LogC.i(logTag, "pushKey is null", false);
                return pushList;
            } else if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getEnableNFC())) {
                pushList.add(passPushInfo.getPushKey());
            } else if (passTableExpandDBInfo.getEnableNFC().equals("1")) {
                pushList.add(passPushInfo.getPushKey());
            }
        }
        return pushList;
    }

    // "true" means the pass is known locally but no usable web service URL was found
    private String getWebServiceURLByPassType(String passTypeIdentifier) {
        // Starts from the "true" marker. A type with local rows returns the selected row's URL or
        // keeps the marker. A type with no rows keeps the marker only if an encrypted file
        // starting with the type id exists. An empty type, or no rows and no file, returns "",
        // which getUpdatePassList treats as nothing to update.
        String webServiceURL = "true";
        if (!TextUtils.isEmpty(passTypeIdentifier)) {
            List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passTypeIdentifier);
            if (passDBInfos != null && passDBInfos.size() > 0) {
                PassDBInfo passDBInfo = selectPassDBInfo(passDBInfos);
                if (passDBInfo == null) {
                    LogC.i(logTag, "getWebServiceURL passDBInfo is empty", false);
                    return "";
                }
                PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getWebServiceURL())) {
                    webServiceURL = passDataInfo.getWebServiceURL();
                } else {
                    LogC.i(logTag, "getWebServiceURL passDataInfo is empty", false);
                }
            } else if (isFileExistByPassType(passTypeIdentifier)) {
                LogC.i(logTag, "getWebServiceURL isFileExistByPassType is exist", false);
            } else {
                webServiceURL = "";
            }
        } else {
            webServiceURL = "";
        }
        LogC.i(logTag, "getWebServiceURL is " + TextUtils.isEmpty(webServiceURL), false);
        return webServiceURL;
    }

    /**
     * Returns the selected local row's token, "true" when local rows exist but the token is
     * missing or the data does not parse, and "" for an empty type or no local rows.
     */
    private String getAuthorizationTokenByPassType(String passTypeIdentifier) {
        String authorizationToken = "";
        if (!TextUtils.isEmpty(passTypeIdentifier)) {
            List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passTypeIdentifier);
            if (passDBInfos != null && passDBInfos.size() > 0) {
                PassDBInfo passDBInfo = selectPassDBInfo(passDBInfos);
                if (passDBInfo == null) {
                    LogC.i(logTag, "getAuthorizationToken passDBInfo is empty", false);
                    return "";
                }
                PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getAuthorizationToken())) {
                    authorizationToken = passDataInfo.getAuthorizationToken();
                } else {
                    LogC.i(logTag, "getAuthorizationToken passDataInfo is empty", false);
                    authorizationToken = "true";
                }
            }
        }
        LogC.i(logTag, "getAuthorizationToken is " + TextUtils.isEmpty(authorizationToken), false);
        return authorizationToken;
    }

    /**
     * Returns the token of the first local pass of the type with exactly this serial number, or ""
     * when either argument is empty or no pass matches.
     */
    private String getAuthTokenBySerialNumber(String passType, String serialNumber) {
        LogC.i(logTag, "isExistSerialNumber enter passType=" + passType, false);
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber)) {
            return "";
        }
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passType);
        if (passDBInfos == null || passDBInfos.size() <= 0) {
            return "";
        }
        for (int i = 0; i < passDBInfos.size(); i++) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfos.get(i).getPassData(), PassDataInfo.class);
            if (passDataInfo != null && serialNumber.equals(passDataInfo.getSerialNumber())) {
                LogC.i(logTag, "isExistSerialNumber serialNumber is exist", false);
                return passDataInfo.getAuthorizationToken();
            }
        }
        return "";
    }

    /**
     * Returns the parsed data of the first local pass of the type with this serial number, or
     * null; dealOnePushdata uses null as "not yet on the device".
     */
    private PassDataInfo getLocalPassDataInfo(String passType, String serialNumber) {
        LogC.i(logTag, "getLocalPassDataInfo enter passType=" + passType, false);
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("passTypeIdentifier", passType);
        if (passDBInfos == null || passDBInfos.size() <= 0) {
            return null;
        }
        for (int i = 0; i < passDBInfos.size(); i++) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfos.get(i).getPassData(), PassDataInfo.class);
            if (passDataInfo != null && TextUtils.equals(passDataInfo.getSerialNumber(), serialNumber)) {
                LogC.i(logTag, "isExistSerialNumber serialNumber is exist", false);
                return passDataInfo;
            }
        }
        return null;
    }

    /**
     * Chooses the row to use for a pass type: the first whose pass data parses, has an
     * organization pass id and whose last "isCreateWhiteCard" append field is "true" (true also
     * when the field is absent). If none qualifies the first row is returned, so only a null or
     * empty list gives null. Example: rows [no org id, valid] return the second row.
     */
    private PassDBInfo selectPassDBInfo(List<PassDBInfo> passDBInfos) {
        String isCreateWhiteCard;
        LogC.i(logTag, "getPassDBInfo enter", false);
        if (passDBInfos == null || passDBInfos.size() == 0) {
            LogC.i(logTag, "getPassDBInfo is null", false);
            return null;
        }
        for (int i = 0; i < passDBInfos.size(); i++) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfos.get(i).getPassData(), PassDataInfo.class);
            if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getAppendFields() == null) {
                isCreateWhiteCard = "true";
            } else {
                isCreateWhiteCard = "true";
                for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getAppendFields()) {
                    if (passDataFieldInfo != null && "isCreateWhiteCard".equals(passDataFieldInfo.getKey())) {
                        isCreateWhiteCard = passDataFieldInfo.getValue();
                    }
                }
            }
            if ("true".equals(isCreateWhiteCard) && passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                return passDBInfos.get(i);
            }
        }
        return passDBInfos.get(0);
    }

    /**
     * Runs a push pull on the thread pool under the static push lock, requesting the push token
     * first. The pull runs in a new manager, and updatePushList calls callback.onFinish when it
     * ends.
     */
    public void pushUpdatePull(final String passTokenStr, final QueryPassLoadCallback callback) {
        LogC.i(logTag, "pushUpdatePull enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PassDataManager.pushLock) {
                    new AddPassManager().getPushToken();
                    new PassDataManager(PassDataManager.this.context).updatePushList(passTokenStr, callback);
                }
            }
        });
    }

    /**
     * Refreshes pass data after syncing the account. The health package build only calls onFinish.
     * Otherwise the eID flag is set so push inserts for eID groups are skipped during this cycle,
     * and after a login success the load runs in the background. Offline, only the connectivity
     * receiver is registered and the callback gets no onLoad or onFinish. Online, onLoad fires,
     * the pass data is loaded, and its completion starts pushUpdatePull, whose updatePushList
     * calls onFinish. A login error is only logged.
     */
    public void loadPassData(final QueryPassLoadCallback callback) {
        if (HealthPackageUtil.isHealthPackage()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        UserCenterPreferences.getInstance(this.context).setValue("pass_update_eid_card", true);
        PassAccountUtil.syncAccountByUserId(this.context, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(PassDataManager.logTag, "[pass]pass accountId = null login success", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetWorkUtil.isActiveNetworkConnected(PassDataManager.this.context)) {
                            LogC.i(PassDataManager.logTag, "[pass]sync network", false);
                            PassDataManager.this.registerNetworkReceiver();
                            return;
                        }
                        QueryPassLoadCallback queryPassLoadCallback = callback;
                        if (queryPassLoadCallback != null) {
                            LogC.i(PassDataManager.logTag, "[pass]loadPassData onload", false);
                            queryPassLoadCallback.onLoad();
                        }
                        PassDataLoadCallback loadCallback = new PassDataLoadCallback() {
                            @Override
                            public void onFinish() {
                                // An empty token is passed on, so registerMonitorByType later
                                // falls back to the cached push token.
                                new PassDataManager(PassDataManager.this.context).pushUpdatePull("", callback);
                            }
                        };
                        PassDataManager.this.loadPassDataWithCallback(loadCallback);
                    }
                });
            }

            @Override
            public void onLoginError(int errCode) {
                LogC.i(PassDataManager.logTag, "pass accountId = null login failed", false);
            }
        });
    }

    /**
     * Builds a subscriber that calls onSuccess for each entry in a delivered list matching both
     * the type and the pass id; duplicate matches call it more than once.
     */
    private static IPassDataCallback createPassDataCallback(final String passType, final String passId, final QueryPassLoadCallback callback) {
        return new IPassDataCallback() {
            @Override
            public void notifyResult(List<IPassData> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        String getPassType = list.get(i).getPassType();
                        String getPassId = list.get(i).getPassId();
                        if (passType.equals(getPassType) && passId.equals(getPassId)) {
                            LogC.i(PassDataManager.logTag, "[pass]queryPassDataByPassId subscribePassData onSuccess", false);
                            QueryPassLoadCallback queryPassLoadCallback = callback;
                            if (queryPassLoadCallback != null) {
                                queryPassLoadCallback.onSuccess();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Reports when a given pass is available. If it is already in the database onSuccess fires at
     * once and null is returned. Otherwise a subscriber for the type's group is registered in the
     * background and a full loadPassData is started with the same callback, which therefore also
     * gets onLoad/onFinish. The subscriber is returned to the caller.
     */
    public IPassDataCallback queryPassDataByPassId(final String passType, final String passId, final QueryPassLoadCallback callback) {
        LogC.i(logTag, "queryPassDataByPassId enter", false);
        if (PassOperateManager.getInstance(this.context).getMainSubTableInfoData(passType, passId) != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogC.i(logTag, "[pass]queryPassDataByPassId onSuccess", false);
            return null;
        }
        final IPassDataCallback passDataCallback = createPassDataCallback(passType, passId, callback);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String groupId = PassDataManager.this.getPassGroup(passType, PassDataManager.this.context);
                List<String> groupList = new ArrayList<>();
                groupList.add(groupId);
                QueryPassManager.getInstance().subscribePassData(groupList, passDataCallback);
            }
        });
        loadPassData(callback);
        return passDataCallback;
    }

    /**
     * Registers the one-shot receiver for connectivity changes; the third argument is the
     * permission a broadcaster must hold. The flag is set before registering, so a second call
     * while waiting does nothing.
     */
    private void registerNetworkReceiver() {
        LogC.i(logTag, "registerBroadcast enter", false);
        if (!this.receiverRegistered) {
            IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (this.networkReceiver == null) {
                this.networkReceiver = new HiCloudNetworkChangeReceiver();
            }
            this.receiverRegistered = true;
            this.context.registerReceiver(this.networkReceiver, mIntentFilter, "android.net.conn.CONNECTIVITY_CHANGE", null);
        }
    }

    /**
     * IllegalArgumentException from the platform is caught and logged, and the state is reset in
     * any case, so the next registerNetworkReceiver creates a new receiver.
     */
    private void unregisterNetworkReceiver() {
        LogC.i(logTag, "unRegisterBroadcast enter", false);
        HiCloudNetworkChangeReceiver hiCloudNetworkChangeReceiver = this.networkReceiver;
        if (hiCloudNetworkChangeReceiver != null && this.receiverRegistered) {
            try {
                this.context.unregisterReceiver(hiCloudNetworkChangeReceiver);
            } catch (IllegalArgumentException e) {
                LogC.e(logTag, "unRegisterBroadcast IllegalArgumentException...", false);
            }
            this.receiverRegistered = false;
            this.networkReceiver = null;
        }
    }

    private void loadPassDataWithoutCallback() {
        loadPassDataWithCallback((PassDataLoadCallback) null);
    }

    /**
     * CAN pass data is initialised first, then the load runs through PassDataQueryManager on the
     * application context; a null callback means nobody is notified on finish.
     */
    private void loadPassDataWithCallback(PassDataLoadCallback callback) {
        CanPassManager.getInstance(this.context).initCanPassData();
        LogC.i(logTag, "MainActivity isLoadPassData enter", false);
        PassDataQueryManager manager = new PassDataQueryManager(this.context.getApplicationContext());
        manager.loadPassData(callback);
    }

    /**
     * True when any file in the encrypted directory has a name starting with the type id. This is
     * a prefix test, so a longer type id that begins with the same text also matches.
     */
    public boolean isFileExistByPassType(String passType) {
        LogC.i(logTag, "isFileExistByPassType enter passType=" + passType, false);
        File[] files = PassFileManager.getInstance(this.context).getFilePackageByPath(PassUtil.getEncryptDir());
        LogC.i(logTag, "isFileExistByPassType files.length is" + files.length, false);
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(passType)) {
                LogC.i(logTag, "isFileExistByPassType file is exists", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the detail of one pass after an apply. With no id list in the response the pass must
     * exist in the manager and is re-inserted into the database from its encrypted package. With a
     * list, only the first id is checked. Only the ecard type then opens the white-card detail
     * activity; other types do nothing after the checks.
     */
    public void jumpOneCardDetail(String passType, String passId, PassResponseInfo passApplyResponseInfo) {
        LogC.i(logTag, "[pass]jumpOneCardDetail enter", false);
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.i(logTag, "[pass]jumpOneCardDetail param is empty", false);
            return;
        }
        if (passApplyResponseInfo.getPassIdList() == null) {
            IPassManagerImpl passManager = new IPassManagerImpl();
            boolean isExist = passManager.isExistPassId(passId, passType);
            if (!isExist) {
                LogC.i(logTag, "[pass]jumpOneCardDetail pass is not exist", false);
                return;
            }
            PassDataQueryManager queryManager = new PassDataQueryManager(this.context);
            queryManager.insertPassDataToDB(new File(PassUtil.getEncryptDir() + "/" + PassUtil.getFileName(passType, passId) + ".hwpass"), 500, true, null, false);
        } else if (passApplyResponseInfo.getPassIdList().size() == 0) {
            LogC.i(logTag, "[pass]jumpOneCardDetail pass list is empty", false);
            return;
        } else if (!passId.equals(passApplyResponseInfo.getPassIdList().get(0).getPassId())) {
            LogC.i(logTag, "[pass]jumpOneCardDetail pass id is not exist", false);
            return;
        }
        if (passType.equals("hwpass.huawei.welink.pass.ecard")) {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity");
            intent.addFlags(268435456);
            intent.putExtra("passTypeId", passType);
            intent.putExtra("passId", passId);
            intent.putExtra("cardType", 14);
            SafeStartActivityUtil.startActivity(this.context, intent);
        }
    }

    /**
     * Sends a report under one fixed key, prefixed with this class's tag.
     */
    private static void reportHiAnalytics(String data) {
        BaseHianalyticsUtil.reportLog("report_key_pass_manager", logTag + " : " + data);
    }

    /**
     * Static variant used where no instance exists; unlike the instance overload it returns null
     * for a missing pass data, expand row or group.
     */
    public static String getPassGroup(PassDataInfo passDataInfo, Context context2) {
        if (passDataInfo != null) {
            PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(context2).getPassTypeIdInfo(passDataInfo.getPassTypeIdentifier());
            if (passTableExpandDBInfo != null && !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
                return passTableExpandDBInfo.getPassTypeGroup();
            }
        }
        return null;
    }

    /**
     * Limits how many copied access cards of the 2K/4K kind can be held. A new access card whose
     * copy type passes the 2K/4K check is refused once three or more TA access cards of that kind
     * exist. Example: three existing cards give a count of 3, so the fourth is not claimed. Other
     * groups, an empty copy type or an unavailable list give false.
     */
    private static boolean isOverLimitAccessCard(PassDataInfo passDataInfo, Context mContext) {
        if ("key_accesscard".equals(getPassGroup(passDataInfo, mContext))) {
            String cardType = getCopyCardType(passDataInfo);
            if (StringUtil.isEmpty(cardType, true)) {
                return false;
            }
            if (!WhiteCardUtils.isMifare2K4KCard(cardType)) {
                return false;
            }
            ArrayList<TACardInfo> list2 = WalletTaManager.getInstance(mContext).getAccessCardList();
            if (list2 == null) {
                return false;
            }
            int count = 0;
            for (TACardInfo it : list2) {
                if (WhiteCardUtils.isMifare2K4KCard(it)) {
                    count++;
                }
            }
            if (count >= 3) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the value of the first "COPYCARDTYPE" common field, or null when there are no common
     * fields or no such key.
     */
    private static String getCopyCardType(PassDataInfo passDataInfo) {
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null) {
            return null;
        }
        for (PassDataFieldInfo data : commonFields) {
            if (data.getKey().equals("COPYCARDTYPE")) {
                return data.getValue();
            }
        }
        return null;
    }
}
