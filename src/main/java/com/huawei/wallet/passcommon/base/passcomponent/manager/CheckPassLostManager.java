/*
 * Restores passes after a device change by comparing the pass list the server returns with the
 * local pass database. checkPassLostByServer asks for permissions first, then runs
 * checkPassLostByServerSync on a pooled thread. That method rewrites server statuses, filters
 * entries, uses needToDownload to decide between refreshing the card name and downloading again,
 * then marks recovery finished. The check runs under a shared monitor, and a one-shot
 * RecoverCallback set beforehand receives the rows for successful downloads.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckPassLostManager {
    /**
     * Tag shared by local logs and analytics reports, so both carry the same
     * "pass_CheckPassLostManager" prefix.
     */
    public static final String LOG = ("pass_" + CheckPassLostManager.class.getSimpleName());
    /**
     * Guards only singleton creation in getInstance; database work uses LOCK_FOR_DB.
     */
    public static final Object LOCK = new Object();
    /**
     * Zero-length array used purely as a monitor, so two sync checks never run at once and never
     * interleave their reads and downloads.
     */
    public static final byte[] LOCK_FOR_DB = new byte[0];
    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile CheckPassLostManager mInstance;
    public Context mContext;
    /**
     * One-shot listener: notifyRecoverCallback clears it after a single call.
     */
    public RecoverCallback mRecoverCallback;

    public interface RecoverCallback {
        void notifyFinish(List<PassDBInfo> list);
    }

    /**
     * Takes the context from the global pay context, so the singleton never holds a caller's
     * Activity.
     */
    public CheckPassLostManager() {
        this.mContext = PayCommonContext.getInstance().getContext();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static CheckPassLostManager getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new CheckPassLostManager();
                }
            }
        }
        return mInstance;
    }

    public static String getLogTag() {
        return LOG;
    }

    /**
     * Sends each message at once under a fixed event key, prefixed with the log tag.
     */
    public static void reportDownloadInfo(String info) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_trustee_download_pass_info", LOG + " : " + info);
    }

    /**
     * Returns right away; the real work happens on a background thread only after the permission
     * request succeeds, and nothing runs when it fails.
     */
    public void checkPassLostByServer() {
        LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer enter", false);
        PassPermissionDialogUtill.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsSucess() {
                LogC.info(CheckPassLostManager.LOG, "checkPassLostByServer.onRequestPermissionsSucess");
                // Hands the blocking network and database work to the thread pool under task type
                // 10060, so the permission callback never blocks.
                ThreadPoolFactory.executeByType(10060, CheckPassLostManager.LOG, "checkPassLostByServerSync", new Runnable() {
                    public void run() {
                        runSyncCheck();
                    }
                });
            }

            // Clears the restore state with code 2 after the check returns, whatever the outcome,
            // because the sync method reports failure only through logs and flags.
            private void runSyncCheck() {
                CheckPassLostManager.this.checkPassLostByServerSync();
                AccessCardUtil.stopRestoreStatus(2);
            }

            public void onRequestPermissionsFail() {
                LogC.error(CheckPassLostManager.LOG, "checkPassLostByServer.onRequestPermissionsFail");
            }
        });
    }

    public final void checkPassLostByServerSync() {
        synchronized (LOCK_FOR_DB) {
            // Local rows are read here only for their count in the logs; the per-pass lookups
            // further down query the table again.
            List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.mContext).queryAllPassMainTable();
            if (passDBInfoList == null) {
                LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passDBInfoList is null", false);
                passDBInfoList = new ArrayList();
            }
            LogC.infoWithFlag(LOG, "checkPassLostByServer mPassDBInfoList.size = " + passDBInfoList.size(), false);
            reportDownloadInfo("checkPassLostByServer mPassDBInfoList.size = " + passDBInfoList.size());
            PassAllHmsCardsResponse passAllHmsCardsResponse = new PassTaskServer(this.mContext).queryAllHmsCards();
            // A null response or a nonzero return code counts as a failed query: recovery is still
            // marked finished, and the callback is left untouched.
            if (passAllHmsCardsResponse == null || passAllHmsCardsResponse.returnCode != 0) {
                LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passAllHmsCardsResponse is false", false);
                reportDownloadInfo("[pass]checkPassLostByServer passAllHmsCardsResponse is false");
                WhiteCardCredentialUtils.notifyRecoverCondition(2);
                BackupRecoveryUtil.setRecoveryStatus(2);
            } else {
                int i2;
                LogC.infoWithFlag(LOG, "checkPassLostByServer  passAllHmsCardsResponse returnCode = " + passAllHmsCardsResponse.returnCode + ", count = " + passAllHmsCardsResponse.getCount(), false);
                reportDownloadInfo("checkPassLostByServer  passAllHmsCardsResponse returnCode = " + passAllHmsCardsResponse.returnCode + ", count = " + passAllHmsCardsResponse.getCount());
                if (passAllHmsCardsResponse.getData() != null) {
                    List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getData();
                    // Statuses are rewritten before the loop so each download below receives the
                    // adjusted status through setRecoverStatus.
                    updatePassStatuses(passCardInfos);
                    List arrayList = new ArrayList();
                    LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passCardInfos size = " + passCardInfos.size(), false);
                    reportDownloadInfo("[pass]checkPassLostByServer passCardInfos size = " + passCardInfos.size());
                    for (i2 = 0; i2 < passCardInfos.size(); i2++) {
                        PassCardInfo passCardInfo = passCardInfos.get(i2);
                        // Skips null entries, entries without a type or number, and hotel types
                        // that shouldRecoverPass rejects.
                        if (!(passCardInfo == null || TextUtils.isEmpty(passCardInfo.getPassType()) || TextUtils.isEmpty(passCardInfo.getPassNumber()) || !shouldRecoverPass(passCardInfo.getPassType()))) {
                            LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passCardInfo passType = " + passCardInfo.getPassType() + ", passNumber = " + PassUtil.maskPassNumber(passCardInfo.getPassNumber()) + ", pass status = " + passCardInfo.getStatus(), false);
                            // The car key type is skipped unless both the payment-support check
                            // and the device check return true.
                            if ("hwpass.stdcarkey.std".equals(passCardInfo.getPassType()) && (!CupServiceInitCheckerBase.isSupportHuaweiPay(this.mContext.getApplicationContext()) || !CommonUtil.isDeviceUnsupported())) {
                                LogC.error(LOG, "[pass][checkPassLostByServer][is std car][not isSupportHuaweiPay]");
                                reportDownloadInfo("[pass][checkPassLostByServer][is std car][not isSupportHuaweiPay]");
                            } else {
                                // Rows are looked up again by type and serial, so each server
                                // entry is matched on its own.
                                List queryPassMainTableByPassTypeAndSerialNumber = PassOperateManager.getInstance(this.mContext).queryPassMainTableByPassTypeAndSerialNumber(passCardInfo.getPassType(), passCardInfo.getPassNumber());
                                // When matching rows exist and need no download, only the card
                                // name is brought in line with the server; otherwise the pass is
                                // downloaded.
                                if (queryPassMainTableByPassTypeAndSerialNumber != null && passCardInfos.size() != 0 && !needToDownload(passCardInfo, queryPassMainTableByPassTypeAndSerialNumber)) {
                                    if (!TextUtils.isEmpty(passCardInfo.getCardName())) {
                                        Iterator it = queryPassMainTableByPassTypeAndSerialNumber.iterator();
                                        while (it.hasNext()) {
                                            PassDBInfo passDBInfo = (PassDBInfo) it.next();
                                            // Compares against the name in the backup store, not
                                            // the database row, so an upload happens only when the
                                            // stored value differs.
                                            if (!TextUtils.equals(PrivatePassBackupUploadManager.getCardValue(passDBInfo.getPassTypeIdentifier(), passDBInfo.organizationPassId, PrivatePassBackupUploadManager.UpdateType.CARD_NAME), passCardInfo.getCardName())) {
                                                passDBInfo.setCardName(passCardInfo.getCardName());
                                                new PrivatePassBackupUploadManager(BaseCommonContext.getContext()).updatePass(passCardInfo.getCardName(), passDBInfo.getPassTypeIdentifier(), passDBInfo.organizationPassId);
                                            }
                                        }
                                    }
                                    LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passDBInfos size = " + queryPassMainTableByPassTypeAndSerialNumber.size(), false);
                                } else {
                                    LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer passDBInfos = null", false);
                                    reportDownloadInfo("[pass]checkPassLostByServer passDBInfos = null");
                                    // A fresh download manager per pass keeps the status, view
                                    // flag and version of one entry out of the next.
                                    DownLoadPassManager downLoadPassManager = new DownLoadPassManager(this.mContext);
                                    downLoadPassManager.setRecoverStatus(passCardInfo.getStatus());
                                    // The access-card recover view is shown only for the super
                                    // access card type.
                                    downLoadPassManager.setShowAcRecoverView(TextUtils.equals(passCardInfo.getPassType(), "hwpass.pass.superaccesscard"));
                                    downLoadPassManager.setPassVersion(passCardInfo.getPassVersion());
                                    boolean downLoadPassDataWithDefaultStatus = downLoadPassManager.downLoadPassDataWithDefaultStatus("", "", passCardInfo.getPassDownLoadURL(), passCardInfo.getPassType(), passCardInfo.getPassNumber(), passCardInfo.getPassToken());
                                    // Only a successful download with a non-null earlier lookup
                                    // adds rows to the callback list, and those are the rows found
                                    // before the download.
                                    if (downLoadPassDataWithDefaultStatus && queryPassMainTableByPassTypeAndSerialNumber != null) {
                                        arrayList.addAll(queryPassMainTableByPassTypeAndSerialNumber);
                                    }
                                    LogC.infoWithFlag(LOG, "[pass]checkPassLostByServer is downLoad,passType is " + passCardInfo.getPassType() + ";passNum is " + PassUtil.maskPassNumber(passCardInfo.getPassNumber()) + ";download result is " + downLoadPassDataWithDefaultStatus + " not recover", false);
                                    reportDownloadInfo("[pass]checkPassLostByServer is downLoad,passType is " + passCardInfo.getPassType() + ";passNum is " + PassUtil.maskPassNumber(passCardInfo.getPassNumber()) + ";download result is " + downLoadPassDataWithDefaultStatus);
                                }
                            }
                        }
                    }
                    UserCenterPreferences.getInstance(this.mContext).putString("save_add_byd_state", "");
                    // Recovery is marked finished even if some downloads failed; the callback list
                    // shows which succeeded.
                    WhiteCardCredentialUtils.notifyRecoverCondition(2);
                    BackupRecoveryUtil.setRecoveryStatus(2);
                    reportDownloadInfo("[pass]checkPassLostByServer successInfos size = " + arrayList.size());
                    notifyRecoverCallback(arrayList);
                } else {
                    // A successful response without data ends recovery in the same way as a
                    // failure, with no callback.
                    LogC.info(LOG, "[pass]checkPassLostByServer getData is null,count is " + passAllHmsCardsResponse.getCount());
                    reportDownloadInfo("[pass]checkPassLostByServer getData is null,count is " + passAllHmsCardsResponse.getCount());
                    WhiteCardCredentialUtils.notifyRecoverCondition(2);
                    BackupRecoveryUtil.setRecoveryStatus(2);
                }
            }
        }
    }

    // Hotel cards are only recovered when their stored status is 0 or -2; every other type is always recovered.
    public final boolean shouldRecoverPass(String passType) {
        // Only the two hotel types read a stored status; every other type returns true at once.
        if (TextUtils.equals("hwpass.type.loyalty.hotel.m1", passType) || TextUtils.equals("hwpass.type.loyalty.hotel", passType)) {
            // The plain hotel type looks up its stored status by group name, while the m1 variant
            // uses the fixed composite-card key below.
            String typeStatus = BackupRecoveryUtil.getPassGroup(passType, this.mContext);
            if (TextUtils.equals("hwpass.type.loyalty.hotel.m1", passType)) {
                typeStatus = "key_hotel_composite_card";
            }
            // A status of 0 or -2 allows recovery; for example, -2 returns true and 5 returns
            // false.
            int passStatusLegacy = new IPassManagerImpl().getPassStatusLegacy(this.mContext, typeStatus);
            if (passStatusLegacy != 0) {
                return passStatusLegacy == -2;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks run in order: no local rows, a null first row, or a super access card missing its TA
     * entry mean a download; otherwise only oversea coupon passes with a server version are
     * compared further.
     */
    public final boolean needToDownload(PassCardInfo passCardInfo, List<PassDBInfo> passDBInfos) {
        List<PassDBInfo> list = passDBInfos;
        String passType = passCardInfo.getPassType();
        if (ListUtils.isEmpty(passDBInfos)) {
            return true;
        }
        PassDBInfo passDBInfo = list.get(0);
        if (passDBInfo == null) {
            return true;
        }
        String organizationPassId = passDBInfo.getOrganizationPassId();
        // The TA lookup uses the organization id of the first row only, even when several rows
        // match.
        if (AccessCardUtil.isSuperAccessType(passType) && WalletTAProxy.getTaInfo(this.mContext, passType, organizationPassId) == null) {
            return true;
        }
        if (!"coupon_offers_oversea".equalsIgnoreCase(PassUtil.getPassTypeGroup(this.mContext, passType))) {
            return false;
        }
        String passVersion = passCardInfo.getPassVersion();
        if (TextUtils.isEmpty(passVersion)) {
            return false;
        }
        String passNumber = passCardInfo.getPassNumber();
        // Example: server version "3" against a row with the same serial at version "2" returns
        // true, and equal versions return false; if no row matches the serial, the result is
        // false.
        for (PassDBInfo passDBInfo2 : list) {
            if (TextUtils.equals(passNumber, passDBInfo2.getSerialNumber())) {
                String passVersion2 = passDBInfo2.getPassVersion();
                if (TextUtils.equals(passVersion, passVersion2)) {
                    return false;
                }
                LogC.info(LOG, "server passVersion is " + passVersion + ", db passVersion is " + passVersion2 + ", not equals, needToDownload");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the check's worker thread, not the main thread, so the listener must switch threads
     * itself for UI work.
     */
    public final void notifyRecoverCallback(List<PassDBInfo> list) {
        LogC.info(LOG, "notifyRecoverCallback.start " + (this.mRecoverCallback == null));
        RecoverCallback recoverCallback = this.mRecoverCallback;
        if (recoverCallback != null) {
            recoverCallback.notifyFinish(list);
            // Cleared after the call, so a later check notifies no one unless setRecoverCallback
            // is called again.
            this.mRecoverCallback = null;
        }
    }

    /**
     * Changes only entries whose status is 0: for example, status 0 with a backup record becomes
     * 2, status 0 without one stays 0, and other statuses are left as they are.
     */
    public void updatePassStatuses(List<PassCardInfo> passCardInfos) {
        for (PassCardInfo passCardInfo : passCardInfos) {
            if (passCardInfo.getStatus() == 0) {
                int i;
                String passType = passCardInfo.getPassType();
                String passNumber = passCardInfo.getPassNumber();
                if (BackupRecoveryUtil.hasBackupRecord(passType, passNumber)) {
                    i = 2;
                } else {
                    i = 0;
                }
                passCardInfo.setStatus(i);
            }
        }
    }

    /**
     * Must be set before the check reaches its end, since the callback is read once, at
     * notifyRecoverCallback.
     */
    public void setRecoverCallback(RecoverCallback recoverCallback) {
        this.mRecoverCallback = recoverCallback;
    }
}
