/*
 * Connects the wallet's pass storage to a CloudSync client for the "huaweipay" app and its
 * "paycard" data, acting as one shared instance per process. A sync request goes through
 * checkControl or syncBackup, which check platform support, the backup key mode and the local key
 * directories, then arm a shared countdown that ends in an account check and startSyncThread.
 * During a sync the methods here list local ids, delete passes, package local passes for upload
 * with their hashes, and record the guids and unstructured-file ids the server returns. Incoming
 * add and update records are sorted by an upload status, pushed into the recover, restore and
 * decrypt lists held by HiCloudUtil, and can stop the sync with SyncAplicationException after a
 * dialog or a retry flag. Most methods create the CloudSync lazily, startSyncThread replaces it,
 * and the "current_sync_state" preference stops a finished countdown from starting a second sync
 * while one is marked running.
 */
package com.huawei.wallet.base.hicloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.android.hicloud.sync.bean.QueryResult;
import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.logic.CloudSync;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.base.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.hicloud.model.RecoverPassData;
import com.huawei.wallet.base.hicloud.model.RestoreWriteCardInfo;
import com.huawei.wallet.base.hicloud.ui.HiCloudShowStateDialog;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.backup.PassBackupFactory;
import com.huawei.wallet.base.pass.backup.PassBackupFlagObject;
import com.huawei.wallet.base.pass.backup.PassBackupUtil;
import com.huawei.wallet.base.pass.logic.PassDataAdapter;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassAegisAESManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.util.PassVerifyUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HiCloudManager {
    /**
     * syncScheduled and delayTime are static, so every caller shares one countdown. delayLock
     * guards the updates of delayTime and the check-and-set of syncScheduled.
     */
    private static final Object syncLock = new Object();
    /**
     * Published through double-checked locking in getInstance; volatile makes a fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile HiCloudManager instance = null;
    /**
     * True from the moment syncBackup hands syncRunnable to the pool until that countdown passes
     * below zero, so repeated requests only reset delayTime instead of queueing more runnables.
     */
    private static boolean syncScheduled = false;
    private static int delayTime = 0;
    private static final byte[] delayLock = new byte[0];
    /**
     * Created on the first registerBroadcast and reused afterwards; unRegisterBroadcast leaves the
     * field set.
     */
    private HiCloudNetworkChangeReceiver networkReceiver;
    /**
     * Package-visible and created on demand by most methods; resetCloudSync sets it back to null
     * and startSyncThread always swaps in a new instance.
     */
    CloudSync cloudSync = null;
    /**
     * Usually the application context, set in the constructor; checkVersion refills it if it is
     * null.
     */
    Context context = null;
    // Counts the delay down once per second, then starts a sync unless one is already running.
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with delayTime 2: it is cut to 1, 0 and -1 with a one-second sleep after
            // each, so the sync step runs about three seconds later; a delay of 0 still waits one
            // second. When the loop ends delayTime stays at -1.
            while (HiCloudManager.delayTime >= 0) {
                try {
                    synchronized (HiCloudManager.delayLock) {
                        // Only the decrement holds the lock; the sleep runs outside it so
                        // syncBackup can write a new delay in the meantime.
                        HiCloudManager.delayTime--;
                    }
                    Thread.sleep(1000L);
                    LogC.i("HiCloudManager", "[hicloud]delayedStaticTime-->" + HiCloudManager.delayTime, false);
                    // Read once without the lock for the fast path, then again under the lock
                    // below.
                    if (HiCloudManager.delayTime < 0) {
                        synchronized (HiCloudManager.delayLock) {
                            // If syncBackup raised delayTime after the sleep, the countdown goes
                            // on with the new value instead of starting a sync now.
                            if (HiCloudManager.delayTime >= 0) {
                                continue;
                            }
                            // Cleared under the same lock that syncBackup uses for its
                            // check-and-set, and before any of the checks below, so a later
                            // request can schedule a fresh countdown even when this one ends
                            // without syncing.
                            HiCloudManager.syncScheduled = false;
                        }
                        LogC.i("HiCloudManager", "[hicloud]syncRunnable show dialog", false);
                        // Proceeds only while "current_sync_state" is false; startSyncThread sets
                        // it to true and endSync sets it back, so a sync marked running is not
                        // started twice.
                        if (!UserCenterPreferences.getInstance(HiCloudManager.this.context).getValue("current_sync_state", false)) {
                            LogC.i("HiCloudManager", "[hicloud]syncRunnable syncState true", false);
                            // Stops here when there is no backup flag or no encrypted pass
                            // directory, leaving nothing to sync.
                            if (!HiCloudManager.this.checkBackupReady()) {
                                LogC.i("HiCloudManager", "[hicloud]syncRunnable model get is fail", false);
                                return;
                            }
                            AccountLoginCallback accountLoginCallback = new AccountLoginCallback() {
                                @Override
                                public void onLoginSuccess(AccountInfo accountInfo) {
                                    LogC.i("HiCloudManager", "syncRunnable accountId = null login success", false);
                                    HiCloudManager.this.startSyncThread();
                                }

                                @Override
                                public void onLoginError(int i) {
                                    LogC.i("HiCloudManager", "syncRunnable accountId = null login failed", false);
                                }
                            };
                            // The sync thread starts only from onLoginSuccess; on a login error
                            // nothing more happens and a new request has to arm another countdown.
                            PassAccountUtil.syncAccountByUserId(HiCloudManager.this.context, accountLoginCallback);
                        }
                        // One countdown leads to at most one sync attempt, whichever branch was
                        // taken.
                        return;
                    }
                } catch (InterruptedException e) {
                    LogC.e("HiCloudManager", "[hicloud]syncRunnable InterruptedException ", false);
                }
            }
        }
    };

    /**
     * The context argument is used only on the first call, as a fallback in the constructor; later
     * calls return the existing instance and ignore it.
     */
    public static HiCloudManager getInstance(Context context) {
        if (instance == null) {
            synchronized (syncLock) {
                if (instance == null) {
                    instance = new HiCloudManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prefers the process-wide application context and keeps the caller's context only when
     * PayCommonContext has none.
     */
    private HiCloudManager(Context context) {
        this.context = PayCommonContext.getInstance().getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Reads the shared countdown without the lock, so it may be one step stale; after a countdown
     * finishes it returns -1.
     */
    public int getDelayTime() {
        return delayTime;
    }

    /**
     * Creates the CloudSync client if needed, asks it for the switch state of "huaweipay" and
     * stores the answer in the "switch_state" preference before returning it.
     */
    public boolean checkSyncState() {
        if (this.cloudSync == null) {
            LogC.i("HiCloudManager", "[hicloud]checkSyncState syncData cloudSync is  null", false);
            this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        }
        boolean switchState = this.cloudSync.switchState("huaweipay");
        UserCenterPreferences.getInstance(this.context).setValue("switch_state", switchState);
        LogC.i("HiCloudManager", "[hicloud]checkSyncState switchState=" + switchState, false);
        return switchState;
    }

    /**
     * The state-0 dialog is started only when HiCloudUtil.isShowDialogMaxCount returns true;
     * otherwise it just logs.
     */
    public void jumpSyncApp() {
        if (HiCloudUtil.isShowDialogMaxCount(this.context)) {
            Intent intent = new Intent(this.context, HiCloudShowStateDialog.class);
            intent.putExtra("dialog_state", 0);
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            return;
        }
        LogC.i("HiCloudManager", "[hicloud]sync checkSyncState dialog max count", false);
    }

    /**
     * Returns true only when the client reports a matching version; on a mismatch it may show the
     * state-7 dialog and returns false. Passing z as true shows that dialog even when
     * HiCloudUtil.isUpdateSyncDialogMaxCount returns false.
     */
    public boolean checkVersion(boolean z) {
        LogC.i("HiCloudManager", "[hicloud]checkVersion enter", false);
        if (this.context == null) {
            this.context = PayCommonContext.getInstance().getApplicationContext();
        }
        if (this.context == null) {
            LogC.i("HiCloudManager", "[hicloud]checkVersion context is empty", false);
            return false;
        }
        if (this.cloudSync == null) {
            LogC.i("HiCloudManager", "[hicloud]checkVersion syncData cloudSync is  null", false);
            this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        }
        // Only element 1 of the returned array is read; element 0 is not used here.
        if (!this.cloudSync.isSyncSwitchOnAndVersionMatch("huaweipay", 105)[1]) {
            LogC.i("HiCloudManager", "[hicloud]cloudSync version  is  false", false);
            if (HiCloudUtil.isUpdateSyncDialogMaxCount(this.context) || z) {
                Intent intent = new Intent(this.context, HiCloudShowStateDialog.class);
                intent.putExtra("dialog_state", 7);
                intent.addFlags(268435456);
                this.context.startActivity(intent);
            } else {
                LogC.i("HiCloudManager", "[hicloud]sync checkSyncState dialog max count", false);
            }
            return false;
        }
        return true;
    }

    /**
     * Only writes two log lines; the argument is ignored, so callers here that pass 10000 or 0
     * (endSync, the network receiver, the eid callback) start nothing through it.
     */
    public void syncData(int i) {
        LogC.i("HiCloudManager", "[hicloud]syncData enter", false);
        LogC.i("HiCloudManager", "[hicloud]syncData shielding demand", false);
    }

    /**
     * Runs on the thread pool because the support query and the backup-key work behind syncBackup
     * are kept off the calling thread.
     */
    public void checkControl(final int i) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int passGroupSupportVersion = new IPassManagerImpl().passGroupSupportVersion(HiCloudManager.this.context, "hicloud_backup");
                // A support value of 0 is the only case that goes on to syncBackup with the
                // caller's delay.
                if (passGroupSupportVersion == 0) {
                    HiCloudManager.this.syncBackup(i);
                } else if (HiCloudUtil.isRunningForeground(HiCloudManager.this.context)) {
                    if (passGroupSupportVersion == 1 || passGroupSupportVersion == 3 || passGroupSupportVersion == -1) {
                        ToastManager.show(HiCloudManager.this.context, HiCloudManager.this.context.getResources().getString(R.string.wb_hicloud_support_rom));
                    } else if (passGroupSupportVersion == 2) {
                        ToastManager.show(HiCloudManager.this.context, HiCloudManager.this.context.getResources().getString(R.string.wb_hicloud_support_version));
                    } else {
                        LogC.i("HiCloudManager", "[hicloud]syncData supportVersion is " + passGroupSupportVersion, false);
                    }
                }
            }
        });
    }

    /**
     * Reads the backup flag through the application context rather than this.context. Example: a
     * flag of -1 or an empty encrypted directory gives false and is logged.
     */
    private boolean checkBackupReady() {
        int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        String encryptDir = PassUtil.getEncryptDir();
        boolean z = backupFlag == -1 || TextUtils.isEmpty(encryptDir);
        if (z) {
            LogC.i("HiCloudManager", "[hicloud]syncRunnable model get is fail model=" + backupFlag, false);
        }
        return !z;
    }

    /**
     * Zero returns 0 at once without creating a client; other codes are mapped by
     * CloudSync.parseException.
     */
    public int parseException(int i) {
        if (i == 0) {
            return 0;
        }
        if (this.cloudSync == null) {
            this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        }
        return this.cloudSync.parseException(i);
    }

    /**
     * Creates the client as a side effect, but the result comes from the static
     * CloudSync.hasPermission for the given package.
     */
    public boolean checkPermission(String str) {
        LogC.i("HiCloudManager", "[hicloud]checkPermission packageName=" + str, false);
        if (this.cloudSync == null) {
            this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        }
        return CloudSync.hasPermission(this.context, str);
    }

    /**
     * The next method that needs a client builds a new one; downUnstructFile called right after
     * this only builds it and does not download.
     */
    public void resetCloudSync() {
        this.cloudSync = null;
    }

    private void startSyncThread() {
        LogC.i("HiCloudManager", "[hicloud]sync enter", false);
        // Each start drops the previous client and creates a new one with a fresh SyncProcesImp.
        this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        new Thread("SyncByHiCloudThread") {
            @Override
            public void run() {
                // Gives this thread its own Looper before syncData is called, so the client can
                // work with a message queue on it.
                Looper.prepare();
                // A result of 1 leads to the upgrade toast; any other result marks the sync as
                // running in "current_sync_state".
                if (HiCloudManager.this.cloudSync.syncData("huaweipay", "paycard", 1, 15, 105) == 1) {
                    // The toast is posted to the UI thread through UIUtil rather than shown from
                    // this worker thread.
                    UIUtil.runOnUIThread(this::showUpgradeToast);
                } else {
                    UserCenterPreferences.getInstance(HiCloudManager.this.context).setValue("current_sync_state", true);
                }
                // Blocks this thread in the message loop, keeping it alive until its Looper is
                // quit.
                Looper.loop();
            }

            private void showUpgradeToast() {
                ToastManager.show(HiCloudManager.this.context, HiCloudManager.this.context.getResources().getString(R.string.wb_hicloud_please_upgrade_the_cloud_service_version));
            }
        }.start();
    }

    /**
     * str must not be null because equals is called on it; the client is created first if it is
     * missing.
     */
    public void endSync(String str) {
        LogC.i("HiCloudManager", "[hicloud]endSync enter", false);
        ArrayList arrayList = new ArrayList();
        arrayList.add("paycard");
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(str);
        if (this.cloudSync == null) {
            LogC.i("HiCloudManager", "[hicloud]endSync cloudSync is null", false);
            this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
        }
        // "-1" only reaches syncData, which logs, and leaves "current_sync_state" as it is.
        if (str.equals("-1")) {
            syncData(0);
        } else {
            LogC.i("HiCloudManager", "[hicloud]endSync cloudSync endSync", false);
            // Ends the sync with one-element lists: the data type "paycard" and the given str,
            // then marks no sync as running.
            this.cloudSync.endSync("huaweipay", arrayList, arrayList2);
            UserCenterPreferences.getInstance(this.context).setValue("current_sync_state", false);
        }
    }

    /**
     * list must not be null since its size is logged. With no client, this only creates one and
     * the given files are not requested.
     */
    public void downUnstructFile(List<UnstructData> list) {
        LogC.i("HiCloudManager", "downUnstructFile enter unstructArry=" + list.size(), false);
        CloudSync cloudSync = this.cloudSync;
        if (cloudSync != null) {
            cloudSync.downUnstructFile("huaweipay", "paycard", list, 105);
            return;
        }
        LogC.i("HiCloudManager", "[hicloud]downUnstructFile cloudSync is null", false);
        this.cloudSync = new CloudSync(this.context, "huaweipay", new SyncProcesImp());
    }

    /**
     * Builds the id list the sync uses to compare local and cloud data, joining pass type and pass
     * id with "*".
     */
    public List<LocalId> getLocalListId() {
        boolean z;
        ArrayList arrayList = new ArrayList();
        List<PassDBInfo> queryPassMainTableSimple = PassOperateManager.getInstance(this.context).queryPassMainTableSimple("hiCloudDelete", "0");
        File[] filePackageByPath = PassFileManager.getInstance(this.context).getFilePackageByPath(PassUtil.getEncryptDir());
        if (queryPassMainTableSimple == null) {
            queryPassMainTableSimple = new ArrayList<>();
        }
        // Files win only when the encrypted directory holds more pass files than there are table
        // rows whose "hiCloudDelete" column is "0"; with equal counts the table is used.
        if (filePackageByPath.length > queryPassMainTableSimple.size()) {
            z = true;
            LogC.i("HiCloudManager", "[hicloud]getLocalListId isLocalFile is true size=" + filePackageByPath.length + ";passDBInfoList.size()=" + queryPassMainTableSimple.size(), false);
            for (int i = 0; i < filePackageByPath.length; i++) {
                // Example: "typeA_123.hwpass" becomes "typeA_123" and then id "typeA*123"; the
                // split is at the first "_", so "a_b_c" gives "a*b_c". File-based ids are always
                // sent as dirty.
                String replace = filePackageByPath[i].getName().replace(".hwpass", "");
                // Names with no "_" give no id and are left out.
                if (replace.contains("_")) {
                    String substring = replace.substring(0, replace.indexOf("_"));
                    String substring2 = replace.substring(replace.indexOf("_") + 1, replace.length());
                    LocalId localId = new LocalId();
                    localId.setDirty(1);
                    localId.setHaveFile(1);
                    localId.setId(substring + "*" + substring2);
                    arrayList.add(localId);
                }
            }
        } else {
            z = false;
        }
        // From the table each row keeps its own dirty value instead of the fixed 1 used for files.
        if (!z) {
            LogC.i("HiCloudManager", "[hicloud]getLocalListId isDataBase is true", false);
            if (!queryPassMainTableSimple.isEmpty()) {
                for (PassDBInfo passDBInfo : queryPassMainTableSimple) {
                    LocalId localId2 = new LocalId();
                    localId2.setDirty(passDBInfo.getDirty());
                    localId2.setHaveFile(1);
                    localId2.setId(passDBInfo.getPassTypeIdentifier() + "*" + passDBInfo.getOrganizationPassId());
                    arrayList.add(localId2);
                }
            }
        }
        // Files waiting to be downloaded are added as clean ids with a file, on top of the file or
        // table list, so they are reported as present.
        ArrayList downFileList = HiCloudUtil.getUnstuctData().getDownFileList();
        if (downFileList != null && downFileList.size() > 0) {
            LogC.i("HiCloudManager", "[hicloud]getLocalListId downFileList size=" + downFileList.size(), false);
            for (int i2 = 0; i2 < downFileList.size(); i2++) {
                LocalId localId3 = new LocalId();
                localId3.setDirty(0);
                localId3.setHaveFile(1);
                localId3.setId(((UnstructData) downFileList.get(i2)).getId());
                arrayList.add(localId3);
            }
        }
        return arrayList;
    }

    /**
     * Returns the main-table rows whose "dirty" column equals "1".
     */
    public List<PassDBInfo> queryNoDirtyPassData() {
        return PassOperateManager.getInstance(this.context).queryPassMainTableSimple("dirty", "1");
    }

    /**
     * Returns the ids to report as deleted: a copy of the input with only the non-white-card ids
     * whose file deletion failed removed.
     */
    public List<String> deletePassData(List<String> list) {
        LogC.i("HiCloudManager", "[hicloud]deletePassData enter", false);
        ArrayList arrayList = new ArrayList();
        // Ids that cannot be parsed or have no table row stay in the result as they were given.
        arrayList.addAll(list);
        for (String str : list) {
            PassDBInfo passTypeAndPassId2 = HiCloudUtil.getPassTypeAndPassId(str);
            if (passTypeAndPassId2 != null) {
                List<PassDBInfo> queryPassMainTableData = PassOperateManager.getInstance(this.context).queryPassMainTableData(passTypeAndPassId2.getPassTypeIdentifier(), passTypeAndPassId2.getOrganizationPassId());
                if (queryPassMainTableData != null && !queryPassMainTableData.isEmpty()) {
                    PassDBInfo passDBInfo = queryPassMainTableData.get(0);
                    // White cards are marked deleted in the table and removed through
                    // WhiteCardManager, and their id is always kept in the result; other passes go
                    // through HiCloudFileManager.deletePass.
                    if (!PassFactoryManager.isWhiteCard(this.context, passDBInfo.getPassTypeIdentifier())) {
                        if (!new HiCloudFileManager().deletePass(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                            LogC.i("HiCloudManager", "[hicloud]deletePassData remove", false);
                            // list.remove(Object) drops the first equal entry, so a duplicate id
                            // given twice is removed only once per failure.
                            arrayList.remove(str);
                        }
                    } else {
                        new PassFactoryManager().updatePassDBByDelete(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), 1);
                        new WhiteCardManager().deleteWhiteCard(this.context, passDBInfo);
                    }
                }
            } else {
                LogC.i("HiCloudManager", "[hicloud]deletePassData localId is null,localId=" + str, false);
            }
        }
        return arrayList;
    }

    /**
     * Turns the requested local ids into upload results, one per pass whose upload file could be
     * written; ids that cannot be parsed are skipped without a log line.
     */
    public List<QueryResult> queryData(List<String> list) {
        LogC.i("HiCloudManager", "[hicloud]queryData enter", false);
        ArrayList arrayList = new ArrayList();
        HiCloudFileManager hiCloudFileManager = new HiCloudFileManager();
        for (String str : list) {
            PassDBInfo passTypeAndPassId = HiCloudUtil.getPassTypeAndPassId(str);
            if (passTypeAndPassId != null) {
                // HiCloudUtil.isLoadByPassType decides per pass type and id whether the pass may
                // be uploaded at all.
                if (HiCloudUtil.isLoadByPassType(this.context, passTypeAndPassId.getPassTypeIdentifier(), passTypeAndPassId.getOrganizationPassId())) {
                    List<PassDBInfo> queryPassMainTableData = PassOperateManager.getInstance(this.context).queryPassMainTableData(passTypeAndPassId.getPassTypeIdentifier(), passTypeAndPassId.getOrganizationPassId());
                    if (queryPassMainTableData != null && !queryPassMainTableData.isEmpty()) {
                        PassDBInfo passDBInfo = queryPassMainTableData.get(0);
                        // A pass with no guid yet is sent with an empty unstructured uuid and its
                        // dirty value is left as it is.
                        if (passDBInfo != null && TextUtils.isEmpty(passDBInfo.getGuid())) {
                            if (hiCloudFileManager.saveUploadPassToDir(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                                arrayList.add(setQueryResult(str, "", passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()));
                            }
                        } else if (passDBInfo != null) {
                            // A pass that already has a guid reuses its stored unstructured uuid
                            // and is marked clean after its file is written.
                            if (hiCloudFileManager.saveUploadPassToDir(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                                arrayList.add(setQueryResult(str, passDBInfo.getUnstructUuid(), passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()));
                                passDBInfo.setDirty(0);
                                // The row is encrypted through PassDataAdapter before it is
                                // written back.
                                PassOperateManager.getInstance(this.context).updatePassInfo(new PassDataAdapter().encryptPassDBInfo(passDBInfo));
                            }
                        } else {
                            LogC.i("HiCloudManager", "[hicloud]queryData passDBInfo is null", false);
                        }
                    } else {
                        LogC.i("HiCloudManager", "[hicloud]queryData passDBInfoList size=0", false);
                    }
                } else {
                    LogC.i("HiCloudManager", "[hicloud]queryData localId isLoadByPassType is  false by passType=" + passTypeAndPassId.getPassTypeIdentifier(), false);
                }
            }
        }
        return arrayList;
    }

    /**
     * Packs one pass into a QueryResult: a single file entry whose hash is the SHA-256 of the
     * upload file, plus a RestoreWriteCardInfo serialised to JSON as the record data.
     */
    private QueryResult setQueryResult(String str, String str2, String str3, String str4) {
        LogC.i("HiCloudManager", "[hicloud]setQueryResult enter", false);
        QueryResult queryResult = new QueryResult();
        queryResult.setId(str);
        queryResult.setUnstruct_uuuid(str2);
        UnstructData unstructData = new UnstructData();
        unstructData.setId(str);
        // The upload name is always "type_id.hwpass", while the hashed path below uses
        // PassUtil.getFileName, so the two names can differ.
        unstructData.setName(str3 + "_" + str4 + ".hwpass");
        String fileToSHA256 = PassVerifyUtil.fileToSHA256(HiCloudUtil.getUploadDir(this.context) + "/" + PassUtil.getFileName(str3, str4) + ".hwpass");
        unstructData.setHash(fileToSHA256);
        RestoreWriteCardInfo restoreWriteCardInfo = new RestoreWriteCardInfo();
        restoreWriteCardInfo.setRestoreId(str);
        restoreWriteCardInfo.setExpandPass(isExpandPass(str3, str4));
        restoreWriteCardInfo.setRestoreName(str3 + "_" + str4 + ".hwpass");
        // The preference is keyed by the pass id (str4) and read as a string with an empty
        // default.
        String value = UserCenterPreferences.getInstance(this.context).getValue(str4, "");
        restoreWriteCardInfo.setHash(fileToSHA256);
        restoreWriteCardInfo.setDeviceLibraryIdentifier(WhiteCardManager.getDeviceid(this.context));
        restoreWriteCardInfo.setSecretMode(PassFactoryManager.getBackupFlag(this.context));
        // A non-empty value other than "6D00" is attached only for passes that are not expand
        // passes; isExpandPass is evaluated again here.
        if (!TextUtils.isEmpty(value) && !value.equals("6D00")) {
            if (!isExpandPass(str3, str4)) {
                LogC.i("HiCloudManager", "[hicloud]setQueryResult passBackupWhite passType=" + str3, false);
                restoreWriteCardInfo.setRestoreWhiteCardData(value);
                // The value is removed after it is attached, so it goes into one upload only.
                UserCenterPreferences.getInstance(this.context).remove(str4);
            }
        } else if (value.equals("6D00")) {
            LogC.i("HiCloudManager", "[hicloud]setQueryResult passBackupWhite 6D00 passType=" + str3, false);
            restoreWriteCardInfo.setBackupNo(true);
            saveWhiteCardByCap(restoreWriteCardInfo);
        }
        String encodeToJson = PassUtil.encodeToJson(restoreWriteCardInfo);
        unstructData.setUnstruct_uuid(str2);
        ArrayList arrayList = new ArrayList();
        arrayList.add(unstructData);
        queryResult.setFileList(arrayList);
        queryResult.setData(encodeToJson);
        return queryResult;
    }

    /**
     * For each record the client confirms, the local row found by its luid is marked clean and
     * gets the server guid and unstructured uuid, written back encrypted.
     */
    public void dealUpdateSyncResult(List<SyncData> list) {
        LogC.i("HiCloudManager", "[hicloud]dealUpdateSyncResult enter", false);
        for (SyncData syncData : list) {
            String luid = syncData.getLuid();
            PassDBInfo passTypeAndPassId = HiCloudUtil.getPassTypeAndPassId(luid);
            if (passTypeAndPassId != null) {
                List<PassDBInfo> queryPassMainTableData = PassOperateManager.getInstance(this.context).queryPassMainTableData(passTypeAndPassId.getPassTypeIdentifier(), passTypeAndPassId.getOrganizationPassId());
                if (queryPassMainTableData != null && !queryPassMainTableData.isEmpty()) {
                    PassDBInfo passDBInfo = queryPassMainTableData.get(0);
                    if (passDBInfo != null) {
                        passDBInfo.setDirty(0);
                        passDBInfo.setGuid(syncData.getGuid());
                        passDBInfo.setUnstructUuid(syncData.getUnstruct_uuid());
                        PassOperateManager.getInstance(this.context).updatePassInfo(new PassDataAdapter().encryptPassDBInfo(passDBInfo));
                    } else {
                        LogC.i("HiCloudManager", "[hicloud]dealUpdateSyncResult passDBInfo is null", false);
                    }
                } else {
                    LogC.i("HiCloudManager", "[hicloud]dealUpdateSyncResult passDBInfoList size=0", false);
                }
            } else {
                LogC.i("HiCloudManager", "[hicloud]dealUpdateSyncResult localId is null,localId=" + luid, false);
            }
        }
    }

    /**
     * Handles records the cloud reports as added: existing passes are edited in place, new ones
     * are queued for recovery, and the returned UpdateResults are the records acknowledged to the
     * client.
     */
    public List<UpdateResult> dealHicloudAddData(List<SyncData> list) throws SyncAplicationException {
        LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData enter", false);
        ArrayList arrayList = new ArrayList();
        // The three lists come from HiCloudUtil, get new entries in the loop and are handed back
        // through updateRecoverData at the end.
        List<PassDBInfo> recoverPass = HiCloudUtil.getRecoverPass();
        List<RestoreWriteCardInfo> restoreWriteCardInfo = HiCloudUtil.getRestoreWriteCardInfo();
        List<RestoreWriteCardInfo> dncryptPassByMode = HiCloudUtil.getDncryptPassByMode();
        boolean z = false;
        for (SyncData syncData : list) {
            // The record data is the JSON written by setQueryResult; its restore id serves both as
            // the local lookup key and as the acknowledged id.
            RestoreWriteCardInfo restoreWriteCardInfo2 = PassUtil.jsonToObject(syncData.getData(), RestoreWriteCardInfo.class);
            String restoreId = restoreWriteCardInfo2.getRestoreId();
            PassDBInfo passTypeAndPassId = HiCloudUtil.getPassTypeAndPassId(restoreId);
            if (passTypeAndPassId != null) {
                List<PassDBInfo> queryPassMainTableData = PassOperateManager.getInstance(this.context).queryPassMainTableData(passTypeAndPassId.getPassTypeIdentifier(), passTypeAndPassId.getOrganizationPassId());
                if (queryPassMainTableData != null && !queryPassMainTableData.isEmpty()) {
                    PassDBInfo passDBInfo = queryPassMainTableData.get(0);
                    // An existing row is taken only when it has no guid or already holds the same
                    // guid as the record; a row bound to a different guid is skipped and the
                    // record is not acknowledged.
                    if (passDBInfo != null && (TextUtils.isEmpty(passDBInfo.getGuid()) || !TextUtils.isEmpty(passDBInfo.getGuid()) && passDBInfo.getGuid().equals(syncData.getGuid()))) {
                        LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData edit", false);
                        passDBInfo.setGuid(syncData.getGuid());
                        passDBInfo.setUnstructUuid(syncData.getUnstruct_uuid());
                        passTypeAndPassId.setUnstructUuid(syncData.getUnstruct_uuid());
                        // The edited row is handed to HiCloudOperatorManager instead of being
                        // written here.
                        HiCloudOperatorManager.getInstance(this.context).dealAddDataToOperator(passDBInfo);
                        UpdateResult updateResult = new UpdateResult();
                        updateResult.setId(restoreId);
                        updateResult.setGuid(syncData.getGuid());
                        arrayList.add(updateResult);
                    }
                } else {
                    // No local row: the parsed id becomes a new clean recovery entry with the
                    // server guid and uuid.
                    LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData add", false);
                    passTypeAndPassId.setDirty(0);
                    passTypeAndPassId.setGuid(syncData.getGuid());
                    passTypeAndPassId.setUnstructUuid(syncData.getUnstruct_uuid());
                    recoverPass.add(passTypeAndPassId);
                    UpdateResult updateResult = new UpdateResult();
                    updateResult.setId(restoreId);
                    updateResult.setGuid(syncData.getGuid());
                    UnstructData unstructData = new UnstructData();
                    unstructData.setId(restoreWriteCardInfo2.getRestoreId());
                    unstructData.setName(restoreWriteCardInfo2.getRestoreName());
                    unstructData.setUnstruct_uuid(syncData.getUnstruct_uuid());
                    unstructData.setHash(restoreWriteCardInfo2.getHash());
                    List arrayList2 = new ArrayList();
                    arrayList2.add(unstructData);
                    // The upload status decides the outcome: 0 downloads, and for white cards 4
                    // and 2 can stop the sync while 3 is acknowledged without a download.
                    int isUpLoadByPassType = HiCloudUtil.isUpLoadByPassType(this.context, passTypeAndPassId.getPassTypeIdentifier(), passTypeAndPassId.getOrganizationPassId(), restoreWriteCardInfo2.getRestoreWhiteCardData(), restoreWriteCardInfo2.isExpandPass());
                    LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData uploadStatus=" + isUpLoadByPassType + ";passType=" + passTypeAndPassId.getPassTypeIdentifier(), false);
                    // Status 0 attaches the one-file download list, queues the record for
                    // decryption and, for white cards, for writing back to the card as well.
                    if (isUpLoadByPassType == 0) {
                        updateResult.setDownFileList((ArrayList) arrayList2);
                        dncryptPassByMode.add(restoreWriteCardInfo2);
                        if (PassFactoryManager.isWhiteCard(this.context, passTypeAndPassId.getPassTypeIdentifier())) {
                            restoreWriteCardInfo.add(restoreWriteCardInfo2);
                        }
                        arrayList.add(updateResult);
                    } else if (PassFactoryManager.isWhiteCard(this.context, passTypeAndPassId.getPassTypeIdentifier()) && isUpLoadByPassType == 4) {
                        clearWhiteCardByOtherAccount(passTypeAndPassId.getPassTypeIdentifier());
                        // Throwing here skips updateRecoverData, so the lists are not handed back
                        // to HiCloudUtil for this call.
                        throw new SyncAplicationException(-3, "have multiple white cards, stop syncing");
                    } else if (PassFactoryManager.isWhiteCard(this.context, passTypeAndPassId.getPassTypeIdentifier()) && isUpLoadByPassType == 2) {
                        LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData isWhiteCard passType=" + passTypeAndPassId.getPassTypeIdentifier(), false);
                        // Status 2 aborts with -2 after a dialog unless the "hicloud_throw_away"
                        // preference already contains this pass type, in which case the record is
                        // just acknowledged.
                        if (!UserCenterPreferences.getInstance(this.context).getValue("hicloud_throw_away", "").contains(passTypeAndPassId.getPassTypeIdentifier())) {
                            jumpShowDialog(passTypeAndPassId.getPassTypeIdentifier());
                            throw new SyncAplicationException(-2, "have multiple white cards, stop syncing");
                        }
                        arrayList.add(updateResult);
                    } else if (PassFactoryManager.isWhiteCard(this.context, passTypeAndPassId.getPassTypeIdentifier()) && isUpLoadByPassType == 3) {
                        arrayList.add(updateResult);
                    } else {
                        // Any other status on any pass, and status 2, 3 or 4 on a pass that is not
                        // a white card, is logged and not acknowledged.
                        LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData isUpLoadByPassType is false passType=" + passTypeAndPassId.getPassTypeIdentifier(), false);
                    }
                    // Set for every record that reached the new-pass branch, acknowledged or not,
                    // so the lists are handed back whenever at least one new pass was seen.
                    z = true;
                }
            } else {
                LogC.i("HiCloudManager", "[hicloud]dealHicloudAddData localIdPassDBInfo is null", false);
            }
        }
        updateRecoverData(z, recoverPass, restoreWriteCardInfo, dncryptPassByMode);
        return arrayList;
    }

    /**
     * In the foreground this opens the state-15 dialog with a tip built from the pass type; in the
     * background it only sets "sync_throw_tip" so retrySync can start the sync later.
     */
    private void jumpShowDialog(String str) {
        LogC.i("HiCloudManager", "[hicloud]jumpShowDialog enter", false);
        if (HiCloudUtil.isRunningForeground(this.context)) {
            LogC.i("HiCloudManager", "[hicloud]jumpShowDialog is running foregroud", false);
            Intent intent = new Intent(this.context, HiCloudShowStateDialog.class);
            intent.putExtra("dialog_state", 15);
            intent.putExtra("title", getContentTip(str));
            intent.putExtra("passType", str);
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            return;
        }
        UserCenterPreferences.getInstance(this.context).setValue("sync_throw_tip", true);
    }

    /**
     * The pass type argument is not used; only the state-16 dialog or the "sync_throw_tip" flag
     * results.
     */
    private void clearWhiteCardByOtherAccount(String str) {
        LogC.i("HiCloudManager", "[hicloud]clearWhiteCardByOtherAccount enter", false);
        if (HiCloudUtil.isRunningForeground(this.context)) {
            LogC.i("HiCloudManager", "[hicloud]clearWhiteCardByOtherAccount is running foregroud", false);
            Intent intent = new Intent(this.context, HiCloudShowStateDialog.class);
            intent.putExtra("dialog_state", 16);
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            return;
        }
        UserCenterPreferences.getInstance(this.context).setValue("sync_throw_tip", true);
    }

    /**
     * With z false nothing is handed back, even if the lists are not empty; the two restore lists
     * are passed on only when they have entries.
     */
    private void updateRecoverData(boolean z, List<PassDBInfo> list, List<RestoreWriteCardInfo> list2, List<RestoreWriteCardInfo> list3) {
        if (z) {
            HiCloudUtil.updateRecoverPass(list);
            if (!list2.isEmpty()) {
                HiCloudUtil.updateRestoreWriteCardInfo(list2);
            }
            if (!list3.isEmpty()) {
                HiCloudUtil.updateDncryptPassByMode(list3);
            }
        }
    }

    /**
     * Handles records the cloud reports as changed: each is matched to a local pass by guid,
     * queued for recovery and normally acknowledged.
     */
    public List<UpdateResult> dealHicloudUpdateData(List<SyncData> list) throws SyncAplicationException {
        LogC.i("HiCloudManager", "[hicloud]dealHicloudUpdateData enter", false);
        ArrayList arrayList = new ArrayList();
        List<PassDBInfo> recoverPass = HiCloudUtil.getRecoverPass();
        List<RestoreWriteCardInfo> restoreWriteCardInfo = HiCloudUtil.getRestoreWriteCardInfo();
        List<RestoreWriteCardInfo> dncryptPassByMode = HiCloudUtil.getDncryptPassByMode();
        boolean z = false;
        for (SyncData syncData : list) {
            String guid = syncData.getGuid();
            // Records whose guid matches no row are logged and left out of the result.
            List<PassDBInfo> queryPassMainTableDataForGuid = HiCloudOperatorManager.getInstance(this.context).queryPassMainTableDataForGuid(guid);
            if (queryPassMainTableDataForGuid != null && !queryPassMainTableDataForGuid.isEmpty()) {
                PassDBInfo passDBInfo = queryPassMainTableDataForGuid.get(0);
                RestoreWriteCardInfo restoreWriteCardInfo2 = PassUtil.jsonToObject(syncData.getData(), RestoreWriteCardInfo.class);
                String restoreId = restoreWriteCardInfo2.getRestoreId();
                if (passDBInfo != null) {
                    // A fresh PassDBInfo carries only type, id, clean flag, guid and uuid into the
                    // recovery list, leaving the stored row untouched here.
                    PassDBInfo passDBInfo2 = new PassDBInfo();
                    passDBInfo2.setPassTypeIdentifier(passDBInfo.getPassTypeIdentifier());
                    passDBInfo2.setOrganizationPassId(passDBInfo.getOrganizationPassId());
                    passDBInfo2.setDirty(0);
                    passDBInfo2.setGuid(syncData.getGuid());
                    passDBInfo2.setUnstructUuid(syncData.getUnstruct_uuid());
                    recoverPass.add(passDBInfo2);
                    UpdateResult updateResult = new UpdateResult();
                    updateResult.setId(restoreId);
                    updateResult.setGuid(syncData.getGuid());
                    UnstructData unstructData = new UnstructData();
                    unstructData.setName(restoreWriteCardInfo2.getRestoreName());
                    unstructData.setId(restoreWriteCardInfo2.getRestoreId());
                    unstructData.setUnstruct_uuid(syncData.getUnstruct_uuid());
                    unstructData.setHash(restoreWriteCardInfo2.getHash());
                    List arrayList2 = new ArrayList();
                    arrayList2.add(unstructData);
                    // This call passes the record's device library identifier as the fourth
                    // argument, where dealHicloudAddData passes the white-card data.
                    int isUpLoadByPassType = HiCloudUtil.isUpLoadByPassType(this.context, passDBInfo2.getPassTypeIdentifier(), passDBInfo2.getOrganizationPassId(), restoreWriteCardInfo2.getDeviceLibraryIdentifier(), restoreWriteCardInfo2.isExpandPass());
                    LogC.i("HiCloudManager", "[hicloud]dealHicloudUpdateData uploadStatus=" + isUpLoadByPassType + ";passType=" + passDBInfo2.getPassTypeIdentifier(), false);
                    if (isUpLoadByPassType == 0) {
                        updateResult.setDownFileList((ArrayList) arrayList2);
                        dncryptPassByMode.add(restoreWriteCardInfo2);
                        if (PassFactoryManager.isWhiteCard(this.context, passDBInfo2.getPassTypeIdentifier())) {
                            restoreWriteCardInfo.add(restoreWriteCardInfo2);
                        }
                    } else if (PassFactoryManager.isWhiteCard(this.context, passDBInfo2.getPassTypeIdentifier()) && isUpLoadByPassType == 4) {
                        clearWhiteCardByOtherAccount(passDBInfo2.getPassTypeIdentifier());
                        throw new SyncAplicationException(-3, "have multiple white cards, stop syncing");
                    } else if (PassFactoryManager.isWhiteCard(this.context, passDBInfo2.getPassTypeIdentifier()) && isUpLoadByPassType == 2) {
                        LogC.i("HiCloudManager", "[hicloud]dealHicloudUpdateData isWhiteCard passType=" + passDBInfo2.getPassTypeIdentifier(), false);
                        // As in the add path, status 2 on a white card aborts with -2 after a
                        // dialog unless "hicloud_throw_away" already holds the pass type.
                        if (!UserCenterPreferences.getInstance(this.context).getValue("hicloud_throw_away", "").contains(passDBInfo2.getPassTypeIdentifier())) {
                            jumpShowDialog(passDBInfo2.getPassTypeIdentifier());
                            throw new SyncAplicationException(-2, "have multiple white cards, stop syncing");
                        }
                    } else if (PassFactoryManager.isWhiteCard(this.context, passDBInfo2.getPassTypeIdentifier()) && isUpLoadByPassType == 3) {
                        // Acknowledged by the add below, without a download.
                    }
                    // Unlike the add path, every matched record that did not throw is
                    // acknowledged, including unknown statuses; only status 0 carries a download
                    // list.
                    arrayList.add(updateResult);
                    z = true;
                }
            } else {
                LogC.i("HiCloudManager", "[hicloud]dealHicloudUpdateData passDBInfoList is size=0", false);
            }
        }
        // The same hand-back as updateRecoverData, applied when at least one record matched.
        if (z) {
            HiCloudUtil.updateRecoverPass(recoverPass);
            if (!restoreWriteCardInfo.isEmpty()) {
                HiCloudUtil.updateRestoreWriteCardInfo(restoreWriteCardInfo);
            }
            if (!dncryptPassByMode.isEmpty()) {
                HiCloudUtil.updateDncryptPassByMode(dncryptPassByMode);
            }
        }
        return arrayList;
    }

    /**
     * Listens for connectivity broadcasts; the receiver object is created once and reused on later
     * registrations.
     */
    public void registerBroadcast() {
        LogC.i("HiCloudManager", "[hicloud]registerBroadcast enter", false);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.networkReceiver == null) {
            this.networkReceiver = new HiCloudNetworkChangeReceiver();
        }
        this.context.registerReceiver(this.networkReceiver, intentFilter);
    }

    /**
     * The field is kept after unregistering, so a later registerBroadcast registers the same
     * receiver object again.
     */
    private void unRegisterBroadcast() {
        LogC.i("HiCloudManager", "[hicloud]unRegisterBroadcast enter", false);
        HiCloudNetworkChangeReceiver hiCloudNetworkChangeReceiver = this.networkReceiver;
        if (hiCloudNetworkChangeReceiver != null) {
            this.context.unregisterReceiver(hiCloudNetworkChangeReceiver);
        }
    }

    class HiCloudNetworkChangeReceiver extends BroadcastReceiver {
        private HiCloudNetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i("HiCloudManager", "[hicloud]HiCloudNetworkChangeReceiver onReceive", false);
            HiCloudManager.this.unRegisterBroadcast();
            HiCloudManager.this.syncData(10000);
        }
    }

    /**
     * Only logs; the three arguments are not used.
     */
    public void passBackupWhiteCardByStart(String str, String str2, String str3) {
        LogC.i("HiCloudManager", "[hicloud]passBackupWhiteCardByStart enter", false);
        LogC.i("HiCloudManager", "[hicloud]passBackupWhiteCardByStart shielding demand", false);
    }

    /**
     * Returns true only when the backup key is set and the pass data needs no move to another key
     * directory; when a move is needed it starts one on the pool, calls HiCloudUtil.sleepSync and
     * returns false.
     */
    public boolean delayLoadData() {
        LogC.i("HiCloudManager", "delayLoadData enter", false);
        if (!PassBackupFactory.setBackupKey(this.context)) {
            LogC.i("HiCloudManager", "[hicloud]delayLoadData setBackupKey is false", false);
            return false;
        }
        // Both key indexes default to -1 when they were never stored.
        int value = UserCenterPreferences.getInstance(this.context).getValue("firstSecretKey", -1);
        int value2 = UserCenterPreferences.getInstance(this.context).getValue("currentSecretKey", -1);
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        // When the old encrypted directory fails the isChangeSecretKey check, it is moved with
        // mode 0 and key -1.
        if (!passFactoryManager.isChangeSecretKey(PassUtil.getOldEncryptDir())) {
            LogC.i("HiCloudManager", "[hicloud]delayLoadData isChangeSecretKey old data", false);
            ThreadPoolManager.getInstance().execute(new ChangePassBySecretKeyRunnable(0, -1));
            HiCloudUtil.sleepSync(this.context);
            return false;
        } else if (value == -1 || value2 == -1 || passFactoryManager.isChangeSecretKey(HiCloudUtil.getSecretKeyEncryptDir(value)) || HiCloudUtil.getSecretKeyEncryptDir(value).equals(HiCloudUtil.getSecretKeyEncryptDir(value2))) {
            return true;
        } else {
            LogC.i("HiCloudManager", "[hicloud]delayLoadData isChangeSecretKey new data", false);
            // Mode 1 moves the data of the first key's directory.
            ThreadPoolManager.getInstance().execute(new ChangePassBySecretKeyRunnable(1, value));
            HiCloudUtil.sleepSync(this.context);
            return false;
        }
    }

    /**
     * Starts the backup-key check; only a successful key check that also passes delayLoadData and
     * freeMemory arms the countdown with i milliseconds.
     */
    public void syncBackup(final int i) {
        LogC.i("HiCloudManager", "[hicloud]syncBackup enter", false);
        // Passes an empty string and this.context; the callback methods below report the outcome.
        new PassFactoryManager().syncBackupKeyCallBack(this.context, "", new SyncBackupKeyCallBack() {
            @Override
            public void syncBackupKeySuccess() {
                // A false result means a key directory move was started or the key is not set, so
                // this request ends without a countdown.
                if (HiCloudManager.this.delayLoadData()) {
                    // When HiCloudUtil.freeMemory returns false, nothing is scheduled.
                    if (!HiCloudUtil.freeMemory(HiCloudManager.this.context)) {
                        LogC.i("HiCloudManager", "[hicloud]syncData freeMemory", false);
                        return;
                    }
                    int i2 = i;
                    synchronized (HiCloudManager.delayLock) {
                        if (i2 > 0) {
                            // The argument is in milliseconds and is cut to whole seconds: 10000 gives
                            // 10, 1500 gives 1, and zero or negative gives 0. delayTime is written
                            // before the check below, so a countdown that is already running picks up
                            // the new value.
                            HiCloudManager.delayTime = i2 / 1000;
                        } else {
                            HiCloudManager.delayTime = 0;
                        }
                    }
                    // The check-and-set of syncScheduled happens under the lock that syncRunnable
                    // uses to clear it, so at most one countdown runnable is handed to the pool.
                    synchronized (HiCloudManager.delayLock) {
                        if (!HiCloudManager.syncScheduled) {
                            LogC.i("HiCloudManager", "[hicloud]delayedStatic is syncRunnable", false);
                            HiCloudManager.syncScheduled = true;
                            ThreadPoolManager.getInstance().execute(HiCloudManager.this.syncRunnable);
                        } else {
                            LogC.i("HiCloudManager", "[hicloud]delayedStatic is not zero", false);
                        }
                    }
                }
            }

            @Override
            public void syncBackupKeyFail() {
                LogC.i("HiCloudManager", "[hicloud]syncBackup syncBackupKeyFail", false);
                if (HiCloudUtil.isRunningForeground(HiCloudManager.this.context)) {
                    ToastManager.show(HiCloudManager.this.context, HiCloudManager.this.context.getResources().getString(R.string.wb_pass_operation_failed_to_synchronize));
                } else {
                    LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyFail isRunningForeground is false", false);
                }
            }

            @Override
            public void syncBackupKeyByDefault() {
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByDefault", false);
                if (HiCloudUtil.isRunningForeground(HiCloudManager.this.context)) {
                    Intent intent = new Intent(HiCloudManager.this.context, HiCloudShowStateDialog.class);
                    intent.putExtra("dialog_state", 10);
                    intent.addFlags(268435456);
                    HiCloudManager.this.context.startActivity(intent);
                    return;
                }
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByDefault isRunningForeground is false", false);
            }

            @Override
            public void syncBackupKeyByEid() {
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByEid", false);
                HiCloudManager.getInstance(HiCloudManager.this.context).syncData(10000);
            }

            @Override
            public void syncBackupKeyByPwdToActivity() {
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByPwdToActivity", false);
                if (HiCloudUtil.isRunningForeground(HiCloudManager.this.context)) {
                    Intent intent = new Intent(HiCloudManager.this.context, HiCloudShowStateDialog.class);
                    intent.putExtra("dialog_state", 9);
                    intent.addFlags(268435456);
                    HiCloudManager.this.context.startActivity(intent);
                    return;
                }
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByPwdToActivity isRunningForeground is false", false);
            }

            @Override
            public void syncBackupKeyByPwd() {
                LogC.i("HiCloudManager", "[hicloud]syncData syncBackupKeyByPwd", false);
            }
        });
    }

    /**
     * With the sync switch on, the key check is done by PassFactoryManager with the given context;
     * with it off, the local backup flag is read on the pool instead.
     */
    public void showSecretKey(Context context, SyncBackupKeyCallBack syncBackupKeyCallBack) {
        LogC.i("HiCloudManager", "[hicloud]showSecretKey enter", false);
        if (checkSyncState()) {
            LogC.i("HiCloudManager", "[hicloud]showSecretKey checkSyncState is true", false);
            new PassFactoryManager().syncBackupKeyCallBack(context, "", syncBackupKeyCallBack);
            return;
        }
        LogC.i("HiCloudManager", "[hicloud]showSecretKey checkSyncState is false", false);
        ThreadPoolManager.getInstance().execute(new WalletPassBackupFlagRunnable(syncBackupKeyCallBack, context));
    }

    /**
     * Reads the local backup flag and maps its prefix to one callback; success and the
     * pwd-to-activity callback are never called from here.
     */
    static class WalletPassBackupFlagRunnable implements Runnable {
        private SyncBackupKeyCallBack callback;
        private Context context;

        public WalletPassBackupFlagRunnable(SyncBackupKeyCallBack syncBackupKeyCallBack, Context context) {
            this.callback = syncBackupKeyCallBack;
            this.context = context;
        }

        @Override
        public void run() {
            // A null flag object ends in syncBackupKeyFail.
            PassBackupFlagObject walletPassBackupFlag = PassBackupUtil.getWalletPassBackupFlag(this.context);
            if (walletPassBackupFlag == null) {
                LogC.i("HiCloudManager", "[hicloud]showSecretKey isKeyFactorChanged passBackupFlagObject is null", false);
                this.callback.syncBackupKeyFail();
                return;
            }
            // An empty flag is replaced with "0_empty", so it takes the default branch and the
            // empty check below does not fire for it.
            if (TextUtils.isEmpty(walletPassBackupFlag.getLocalWalletPassBackupFlag())) {
                walletPassBackupFlag.setLocalWalletPassBackupFlag("0_empty");
            }
            String localWalletPassBackupFlag = walletPassBackupFlag.getLocalWalletPassBackupFlag();
            if (TextUtils.isEmpty(localWalletPassBackupFlag)) {
                LogC.i("HiCloudManager", "[hicloud]showSecretKey flag is null", false);
                this.callback.syncBackupKeyFail();
            } else if (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("0_")) {
                LogC.i("HiCloudManager", "[hicloud]showSecretKey flag is normal", false);
                this.callback.syncBackupKeyByDefault();
            } else if (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("1_")) {
                LogC.i("HiCloudManager", " [hicloud]showSecretKey flag is eid", false);
                this.callback.syncBackupKeyByEid();
            } else if (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("2_")) {
                LogC.i("HiCloudManager", "[hicloud]showSecretKey flag is pwd", false);
                this.callback.syncBackupKeyByPwd();
            }
        }
    }

    /**
     * Runs one key-directory move on the pool with the mode and key index chosen by delayLoadData.
     */
    static class ChangePassBySecretKeyRunnable implements Runnable {
        private int mode;
        private int secretKey;

        private ChangePassBySecretKeyRunnable(int mode, int secretKey) {
            this.mode = mode;
            this.secretKey = secretKey;
        }

        @Override
        public void run() {
            // The directory comes from the same key index that is passed as the last argument.
            new PassFactoryManager().changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(this.secretKey), true, this.mode, this.secretKey);
        }
    }

    /**
     * Turns each backup-key outcome into a Handler message: 1021 for failure, 1022 with obj 0
     * default, 1 eid, 2 pwd, 3 pwd-to-activity.
     */
    public void showSecretKeyByMine(Context context, final Handler handler) {
        // getInstance returns the shared instance, so this is the same object unless called before
        // it existed.
        getInstance(context).showSecretKey(context, new SyncBackupKeyCallBack() {
            @Override
            public void syncBackupKeySuccess() {
                // On success the local flag is read again on the pool to decide the obj value.
                HiCloudManager.this.getWalletPassBackupFlagBySuccess(context, handler);
            }

            @Override
            public void syncBackupKeyFail() {
                // Failure carries no payload, so sendEmptyMessage is enough.
                handler.sendEmptyMessage(1021);
            }

            @Override
            public void syncBackupKeyByDefault() {
                Message message = new Message();
                message.what = 1022;
                message.obj = 0;
                handler.sendMessage(message);
            }

            @Override
            public void syncBackupKeyByEid() {
                Message message = new Message();
                message.what = 1022;
                message.obj = 1;
                handler.sendMessage(message);
            }

            @Override
            public void syncBackupKeyByPwdToActivity() {
                Message message = new Message();
                message.what = 1022;
                message.obj = 3;
                handler.sendMessage(message);
            }

            @Override
            public void syncBackupKeyByPwd() {
                Message message = new Message();
                message.what = 1022;
                message.obj = 2;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Queues WalletPassRunnable, so the reply reaches the handler later from a pool thread.
     */
    public void getWalletPassBackupFlagBySuccess(Context context, Handler handler) {
        ThreadPoolManager.getInstance().execute(new WalletPassRunnable(handler, context));
    }

    /**
     * Reads the local backup flag and always sends one message to the handler.
     */
    static class WalletPassRunnable implements Runnable {
        Context context;
        Handler handler;

        public WalletPassRunnable(Handler handler, Context context) {
            this.handler = handler;
            this.context = context;
        }

        @Override
        public void run() {
            PassBackupFlagObject walletPassBackupFlag = PassBackupUtil.getWalletPassBackupFlag(this.context);
            if (walletPassBackupFlag == null) {
                LogC.i("HiCloudManager", "[hicloud]WalletPassRunnable passBackupFlagObject is empty", false);
                this.handler.sendEmptyMessage(1021);
                return;
            }
            String localWalletPassBackupFlag = walletPassBackupFlag.getLocalWalletPassBackupFlag();
            Message message = new Message();
            message.what = 1022;
            // An empty flag counts as the default mode 0, like a "0_" prefix.
            if (TextUtils.isEmpty(localWalletPassBackupFlag) || (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("0_"))) {
                message.obj = 0;
            } else if (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("1_")) {
                message.obj = 1;
            } else if (!TextUtils.isEmpty(localWalletPassBackupFlag) && localWalletPassBackupFlag.startsWith("2_")) {
                message.obj = 2;
            }
            // A flag with an unknown prefix still sends 1022, with obj left null.
            this.handler.sendMessage(message);
        }
    }

    /**
     * Static, so it needs no instance; it reads the pass data through IPassManagerImpl and asks
     * WhiteCardUtils.
     */
    public static boolean isExpandPass(String str, String str2) {
        LogC.i("HiCloudManager", "[hicloud]isExpandPass enter passType=" + str, false);
        if (WhiteCardUtils.isExpandPass(new IPassManagerImpl().getPassData(str, str2))) {
            LogC.i("HiCloudManager", "[hicloud]isExpandPass true", false);
            return true;
        }
        return false;
    }

    /**
     * Starts a sync only when "sync_throw_tip" was set by a background abort; the flag is not
     * cleared here.
     */
    public void retrySync() {
        if (UserCenterPreferences.getInstance(this.context).getValue("sync_throw_tip", false)) {
            LogC.i("HiCloudManager", "[hicloud]retrySync synv", false);
            HiCloudUtil.startSync(this.context, "");
        }
    }

    /**
     * Only logs; the context and int are not used.
     */
    public void checkDeviceStatus(Context context, int i) {
        LogC.i("HiCloudManager", "[hicloud]checkDeviceStatus enter", false);
    }

    /**
     * Appends one record to the encrypted list in "white_update_by_cap": decrypt with the AES key,
     * parse, add, re-serialise with Gson, encrypt again and store.
     */
    public void saveWhiteCardByCap(RestoreWriteCardInfo restoreWriteCardInfo) {
        String value = UserCenterPreferences.getInstance(this.context).getValue("white_update_by_cap", "");
        PassAegisAESManager passAegisAESManager = new PassAegisAESManager();
        RecoverPassData recoverPassData = PassUtil.jsonToObject(passAegisAESManager.descryptAegisPersistent(value, passAegisAESManager.getAesKey()), RecoverPassData.class);
        recoverPassData.getRestoreWriteCardInfos().add(restoreWriteCardInfo);
        String encryptAegisPersistent = passAegisAESManager.encryptAegisPersistent(new Gson().toJson(recoverPassData), passAegisAESManager.getAesKey());
        UserCenterPreferences.getInstance(this.context).setValue("white_update_by_cap", encryptAegisPersistent);
    }

    /**
     * Four known pass types map to their display names and any other type gives an empty name; the
     * name is then filled into both placeholders of the tip string.
     */
    private String getContentTip(String str) {
        String string;
        if ("hwpass.shanmu.wallet.pass.opencard".equals(str)) {
            string = this.context.getString(R.string.wb_passtype_lililiwai);
        } else {
            string = "hwpass.ac.xiangyunmen".equals(str) ? this.context.getString(R.string.wb_passtype_xiangyunmen) : "hwpass.household.sekey".equals(str) ? this.context.getString(R.string.wb_passtype_se_key) : "hwpass.dijier.dijier.pass.hotel".equals(str) ? this.context.getString(R.string.wb_passtype_hotel) : "";
        }
        return this.context.getString(R.string.wb_hicloud_content_tip, string, string);
    }
}
