/*
 * Imports wallet passes from encrypted .hwpass package files in a per-account external directory
 * into the local database, and reads them back as IPassData lists. loadPassData first syncs the
 * account, then resolves the encrypted directory on a pool thread under a static lock. There it
 * compares the file count with the main-table rows and either imports every file through
 * queryPassDataFromFile or deletes rows whose files are gone. Each file import runs through
 * insertPassDataToDB: decrypt into fileDir, rename to a zip, unzip, save to the database, set
 * flags, then delete the temporaries. Reads try the WhiteCardUtils cache before the database, and
 * buildPassDataList deletes rows that are not JSON and starts a reload.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.hicloud.SyncProcesImp;
import com.huawei.wallet.base.hicloud.model.RestoreWriteCardInfo;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.callback.ObtainEncryptPathCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.BaseLibUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One instance per caller; fileDir is fixed at construction, while passDBInfos is replaced per
 * import batch and read by worker threads.
 */
public class PassDataQueryManager {
    private static final String logTag = PassDataQueryManager.class.getSimpleName();
    private Context context;
    /**
     * Recovered pass list from cloud restore, handed as beans to savePassInfoToDBAndBitmap by
     * every import task of the current batch.
     */
    private List<PassDBInfo> passDBInfos;
    /**
     * Working directory for the decrypted file, the renamed zip and the unzipped folder that each
     * import creates and removes.
     */
    private String fileDir;
    /**
     * Empty array used only as a monitor, so directory resolution, the load decision and a full
     * import run one at a time across all instances.
     */
    private static final byte[] encryptDirLock = new byte[0];
    /**
     * Static guard shared by all instances: set true before a full import from file and cleared
     * only by buildPassDataList before a reload or by setLoading, so further loads skip importing
     * until then.
     */
    private static boolean isLoading = false;

    /**
     * Lets outside code reset the import guard.
     */
    public static void setLoading(boolean isLoad) {
        isLoading = isLoad;
    }

    public PassDataQueryManager(Context context) {
        this.context = context;
        this.fileDir = PassUtil.getFileDir(context);
    }

    /**
     * The callback is never invoked when the account sync fails. On success it runs on a pool
     * thread after the load decision, whether or not an import happened, and still inside
     * encryptDirLock.
     */
    public void loadPassData(PassDataLoadCallback callback) {
        AccountLoginCallback listener = new AccountLoginCallback() {
            public void onLoginSuccess(final AccountInfo accountInfo) {
                LogC.i(PassDataQueryManager.logTag, "pass accountId = null login success", false);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        // getAsyncEncryptDir calls back synchronously, so the decision and any
                        // import, which may wait up to 20 seconds, all happen while this lock is
                        // held.
                        synchronized (PassDataQueryManager.encryptDirLock) {
                            PassDataQueryManager.this.getAsyncEncryptDir(new ObtainEncryptPathCallback() {
                                public void encryptPath(String encryptDir) {
                                    // isLoadPassData runs before isLoading is tested, so pruning
                                    // of rows with missing files happens even while an import is
                                    // marked as running; the import itself only starts when
                                    // queryMainSubTableInfos returns null for the group "isLoad".
                                    if (PassDataQueryManager.this.isLoadPassData(encryptDir) && !PassDataQueryManager.isLoading) {
                                        LogC.i(PassDataQueryManager.logTag, "loadPassData isLoading", false);
                                        PassDataQueryManager.isLoading = true;
                                        PassDataQueryManager.this.queryPassDataFromFile("isLoad");
                                    }
                                    if (callback != null) {
                                        LogC.i(PassDataQueryManager.logTag, "loadPassData onfinish", false);
                                        callback.onFinish();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            public void onLoginError(int i) {
                LogC.i(PassDataQueryManager.logTag, "pass accountId = null login failed", false);
            }
        };
        // The listener above is driven by this sync; nothing else in this method does work.
        PassAccountUtil.syncAccountByUserId(this.context, listener);
    }

    public void loadPassData() {
        loadPassData(null);
    }

    /**
     * Cache first; when the cache gives nothing, the database result, possibly empty, is built
     * into IPassData objects and handed to the cache.
     */
    public List<IPassData> queryPassData(String passTypeGroup) {
        LogC.i(logTag, "queryPassData enter", false);
        List<IPassData> iPassDatas = IPassDataImpl.fromAll(WhiteCardUtils.queryPassDataFromCache(passTypeGroup));
        if (iPassDatas == null || iPassDatas.isEmpty()) {
            iPassDatas = buildPassDataList(queryMainSubTableInfos(passTypeGroup));
            WhiteCardUtils.cachePassData(iPassDatas);
        }
        return iPassDatas;
    }

    /**
     * Compares package files in the given directory with main-table rows: 5 files and 3 rows
     * returns true so an import follows; 2 files and 3 rows prunes rows and returns false; equal
     * counts return false. A null row list counts as empty, so any file means true.
     */
    public boolean isLoadPassData(String tempEncryptDir) {
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryAllPassMainTableData();
        if (passDBInfoList == null) {
            LogC.i(logTag, "isLoadPassData passDBInfoList is null", false);
            passDBInfoList = new ArrayList<>();
        }
        File[] fileName = PassFileManager.getInstance(this.context).getFilePackageByPath(tempEncryptDir);
        if (fileName.length > passDBInfoList.size()) {
            LogC.i(logTag, "isLoadPassData enter", false);
            return true;
        }
        // Pruning needs storage write permission; without it the mismatch is only logged and
        // nothing changes.
        if (fileName.length < passDBInfoList.size()) {
            if (BaseLibUtil.isGrantedPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                LogC.i(logTag, "isLoadPassData", false);
                syncDataBaseByPassData();
            } else {
                LogC.i(logTag, "isLoadPassData no storage permission", false);
            }
        }
        return false;
    }

    /**
     * Checks each main-table row for its package file, named from pass type and organization pass
     * id plus ".hwpass", in PassUtil.getEncryptDir(), which is resolved separately from the
     * directory given to isLoadPassData.
     */
    private void syncDataBaseByPassData() {
        LogC.i(logTag, "[pass]syncDataBaseByPassData enter", false);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryAllPassMainTableData();
        if (passDBInfoList != null) {
            for (PassDBInfo passDBInfo : passDBInfoList) {
                if (passDBInfo != null) {
                    String fileName = PassUtil.getFileName(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) + ".hwpass";
                    if (PassFileManager.getInstance(this.context).isExistByPassFile(fileName, PassUtil.getEncryptDir())) {
                        continue;
                    } else {
                        LogC.i(logTag, "[pass]syncDataBaseByPassData database and file not sunc,passType is " + passDBInfo.getPassTypeIdentifier(), false);
                        // Card-side cleanup runs first, then the row is deleted, then notification
                        // data for that pass type is refreshed.
                        handleMissingPassFile(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                        PassOperateManager.getInstance(this.context).delete(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                        LogC.i(logTag, "updateNotifyData start, passtypeid = " + passDBInfo.getPassTypeIdentifier(), false);
                        new PassQueryManager().updateNotifyData(this.context, passDBInfo.getPassTypeIdentifier());
                    }
                }
            }
        }
    }

    /**
     * Two independent checks; a pass type matching both gets refreshMacAddress twice.
     */
    private void handleMissingPassFile(String passTypeIdentifier, String organizationPassId) {
        DeleteWhiteCardOperator operator = new DeleteWhiteCardOperator(this.context, null);
        if (StandardCardOperator.isHongQiPass(passTypeIdentifier)) {
            TACardInfo tMBInfo = WalletTAProxy.getTAInfo(this.context, passTypeIdentifier, organizationPassId);
            // Returning here also skips the BLE check below, so a pass with no TA record gets no
            // cleanup at all.
            if (tMBInfo == null) {
                return;
            }
            LogC.i(logTag, "the hogni pass file is missing, need to delete and refresh", false);
            // When this is the last ADF, the TA card status is set to 0 before the ADF and linked
            // passes are deleted.
            if (new AFLFile(this.context, tMBInfo.getAid(), passTypeIdentifier).isLastADF()) {
                LogC.i(logTag, "deleteHongqiPass is the last one", false);
                tMBInfo.setCardStatus(0);
                WalletTaManager.getInstance(this.context).updateCardInfo(tMBInfo);
            }
            operator.deleteADF(passTypeIdentifier, organizationPassId, "USER_OPERATION_DELETE_CARD");
            operator.deleteLinkedPass(passTypeIdentifier, organizationPassId, false, null);
            operator.refreshMacAddress(passTypeIdentifier);
        }
        if (StandardCardOperator.isBleAwakePass(passTypeIdentifier)) {
            LogC.i(logTag, "the ble pass file is missing, need to refresh", false);
            operator.refreshMacAddress(passTypeIdentifier);
        }
    }

    /**
     * A non-null row list for the group skips the import and goes straight to the final query. A
     * null list triggers a full import: one pool task per file, a latch counted down in finally so
     * failing tasks still count, a wait of up to 20 seconds, then notification and push-token
     * refresh.
     */
    public List<IPassData> queryPassDataFromFile(String passTypeGroup) {
        LogC.i(logTag, "queryPassDataFromFile enter", false);
        List<MainSubTableInfo> mainSubTableInfos = queryMainSubTableInfos(passTypeGroup);
        if (mainSubTableInfos == null) {
            LogC.i(logTag, "queryPassDataFromFile enter mainSubTableInfos is null", false);
            final File[] files = PassFileManager.getInstance(this.context).getFilePackageByPath(PassUtil.getEncryptDir());
            this.passDBInfos = HiCloudUtil.getRecoverPass();
            final List<String> passTypeIds = new ArrayList<>();
            LogC.i(logTag, "files size=" + files.length, false);
            // With zero files the latch starts at 0 and the await returns true at once.
            final CountDownLatch latch = new CountDownLatch(files.length);
            for (int i = 0; i < files.length; i++) {
                // The index gives each parallel task its own temporary file and folder names
                // inside fileDir, so tasks do not overwrite each other.
                final int index = i;
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        try {
                            PassDBInfo passDBInfo = PassDataQueryManager.this.insertPassDataToDB(files[index], index, true, PassDataQueryManager.this.passDBInfos, false);
                            // The shared list is guarded by its own monitor and keeps each type
                            // once: files of types X, X and Y give [X, Y], in the order tasks
                            // finish.
                            synchronized (passTypeIds) {
                                if (!(passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) || passTypeIds.contains(passDBInfo.getPassTypeIdentifier()))) {
                                    passTypeIds.add(passDBInfo.getPassTypeIdentifier());
                                }
                            }
                        } finally {
                            latch.countDown();
                        }
                    }
                });
            }
            try {
                // A timeout is only logged; tasks still running keep inserting, but their types
                // miss the notification list built below.
                Boolean waitResult = Boolean.valueOf(latch.await(20, TimeUnit.SECONDS));
                UserCenterPreferences.getInstance(this.context).setValue("flag_check_gift_card_in_dir", false);
                List<String> notifyPassTypeIds;
                synchronized (passTypeIds) {
                    // Copied under the lock because late tasks may still be adding.
                    notifyPassTypeIds = new ArrayList<>(passTypeIds);
                }
                PassQueryManager.getInstance().updateNotifyListData(this.context, notifyPassTypeIds);
                // The stored token and its time are cleared before getPushToken so a fresh token
                // is requested.
                UserCenterPreferences.getInstance(this.context).setValue("pushToken", "");
                UserCenterPreferences.getInstance(this.context).setValue("pushTokenTime", 0L);
                AddPassManager.getInstance().getPushToken();
                LogC.i(logTag, "waitResult:" + waitResult);
            } catch (InterruptedException e) {
                LogC.e(logTag, "ended");
            }
        }
        return buildPassDataList(queryMainSubTableInfos(passTypeGroup));
    }

    /**
     * Imports only files whose name contains "_" and equals a restore entry's name, with
     * isPassDataLoadLocal false so the existing-id check is bypassed. Tasks are queued without
     * waiting, so rows may appear after this returns.
     */
    public void loadPassDataByHicloud(List<RestoreWriteCardInfo> restoreWriteCardInfos) {
        LogC.i(logTag, "loadPassDataByHicloud enter", false);
        if (restoreWriteCardInfos == null || restoreWriteCardInfos.size() == 0) {
            LogC.i(logTag, "loadPassDataByHicloud is empty", false);
            return;
        }
        final File[] fileArray = PassFileManager.getInstance(this.context).getFilePackageByPath(PassUtil.getEncryptDir());
        this.passDBInfos = HiCloudUtil.getRecoverPass();
        LogC.i(logTag, "files size=" + fileArray.length, false);
        for (int i = 0; i < fileArray.length; i++) {
            String fileName = fileArray[i].getName();
            if (fileName.contains("_")) {
                for (int j = 0; j < restoreWriteCardInfos.size(); j++) {
                    if (restoreWriteCardInfos.get(j).getRestoreName().equals(fileName)) {
                        final boolean decrypt;
                        final int index;
                        // A secret mode different from the current backup flag makes the file get
                        // decrypted with the old secret right here on the calling thread, and the
                        // import is marked so the pass is flagged dirty and synced.
                        if (restoreWriteCardInfos.get(j).getSecretMode() != PassFactoryManager.getBackupFlag(this.context)) {
                            LogC.i(logTag, "loadPassDataByHicloud name=" + restoreWriteCardInfos.get(j).getRestoreName() + " secretMode=" + restoreWriteCardInfos.get(j).getSecretMode() + ";" + PassFactoryManager.getBackupFlag(this.context), false);
                            new PassFactoryManager().decryptPassByOldScret(fileArray[i].getName(), restoreWriteCardInfos.get(j).getSecretMode());
                            index = i;
                            decrypt = true;
                        } else {
                            index = i;
                            decrypt = false;
                        }
                        final int finalI = i;
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            public void run() {
                                PassDataQueryManager.this.insertPassDataToDB(fileArray[index], finalI, false, PassDataQueryManager.this.passDBInfos, decrypt);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns the saved PassDBInfo, or null when the pass already exists for a local load or when
     * any of decrypt, rename, unzip or save fails. Temporary names are a fixed prefix plus index,
     * so index 3 yields a .hwpass, a .zip and an unzip folder all ending in 3. Temporaries are
     * removed only on the success path.
     */
    public PassDBInfo insertPassDataToDB(File file, int index, boolean isPassDataLoadLocal, List<PassDBInfo> beans, boolean isMyPassDecrypt) {
        LogC.i(logTag, "insertPassDataToDB enter", false);
        String fileUUID = "HuaweiCancelData0" + index;
        String unZipPath = this.fileDir + PassUtil.getFileSplice(fileUUID);
        String password = fileUUID + ".hwpass";
        String zipName = fileUUID + ".zip";
        String filePath = "";
        try {
            // If the canonical path cannot be read, filePath stays empty and the decrypt step
            // fails, returning null.
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            // filePath stays empty
        }
        // Cloud restores always process the file; local loads only process files whose pass id is
        // not yet in the database.
        if (!isPassIdExist(file.getName()) || !isPassDataLoadLocal) {
            if (!new PassFileOperation().decryptPassFile(filePath, this.fileDir, password)) {
                LogC.i(logTag, " insertPassDataToDB decryptPassFileResult is fail", false);
                reportHianalyticsLog("insertPassDataToDB decryptPassFileResult is fail");
                return null;
            }
            // Removes any zip left under the target name before the decrypted file is renamed onto
            // it.
            PassFileOperation.deleteFile(this.fileDir + "/" + zipName);
            if (!PassFileOperation.renameFile(this.fileDir + password, this.fileDir + zipName)) {
                LogC.i(logTag, " insertPassDataToDB renameFile is fail", false);
                reportHianalyticsLog("insertPassDataToDB renameFile is fail");
                return null;
            }
            boolean unZipPassCancel = false;
            try {
                unZipPassCancel = ZipUtil.unZip(this.fileDir + zipName, unZipPath, false);
            } catch (SecurityCommonException e2) {
                LogC.i(logTag, "insertPassDataToDB zip is SecurityCommonException", false);
            }
            if (!unZipPassCancel) {
                LogC.i(logTag, "insertPassDataToDB unZipPassCancel is fail", false);
                return null;
            }
            // Parses hwpass.json from the unzipped folder, saving the pass and its images, with
            // the recovered list as beans.
            PassDBInfo passDBInfo = new PassUtil().savePassInfoToDBAndBitmap(this.context, "", unZipPath, unZipPath + "hwpass.json", beans);
            if (passDBInfo == null) {
                LogC.i(logTag, "insertPassDataToDB passDBInfo is fail", false);
                reportHianalyticsLog("insertPassDataToDB passDBInfo is fail");
                return null;
            }
            LogC.i(logTag, "insertPassDataToDB passDBInfo is success passType=" + passDBInfo.getPassTypeIdentifier(), false);
            // The sub table gets the plain info. The dirty and third-register flags are then set
            // and an encrypted copy goes to the main table, while the caller receives passDBInfo,
            // the object passed into encryptPassDBInfo.
            PassOperateManager.getInstance(this.context).editPassInfoSubTable(passDBInfo);
            // Dirty is 1 only for passes re-decrypted with an old secret, and their sync starts
            // immediately.
            passDBInfo.setDirty(isMyPassDecrypt ? 1 : 0);
            if (isMyPassDecrypt) {
                HiCloudUtil.startSync(this.context, passDBInfo.getPassTypeIdentifier());
            }
            passDBInfo.setThirdRegisterFlag(getThirdRegisterFlag(passDBInfo.getPassTypeIdentifier()));
            PassDBInfo passDBInfo2 = new PassDataAdapter().encryptPassDBInfo(passDBInfo);
            PassOperateManager.getInstance(this.context).updatePassInfo(passDBInfo2);
            // White-card passes also queue the restore runnable for the card itself.
            if (PassFactoryManager.isWhiteCard(this.context, passDBInfo.getPassTypeIdentifier())) {
                ThreadPoolManager.getInstance().execute(new SyncProcesImp.PassRestoreWhiteCardRunnable());
            }
            PassUtil.deletePassData(this.fileDir, password);
            PassUtil.deletePassData(this.fileDir, zipName);
            PassFileOperation.deleteDirectory(unZipPath);
            return passDBInfo;
        }
        LogC.i(logTag, "insertPassDataToDB isPassIdExist", false);
        return null;
    }

    /**
     * Rows whose passTypeGroup equals the argument, ordered by pass type, source pass type, pass
     * state descending and organization id. A null result is passed on unchanged, and
     * queryPassDataFromFile imports only on null, not on an empty list.
     */
    private List<MainSubTableInfo> queryMainSubTableInfos(String passTypeGroup) {
        List<MainSubTableInfo> mainSubTableInfos = PassOperateManager.getInstance(this.context).queryMainSubTableData(null, new String[]{"passTypeGroup"}, new String[]{passTypeGroup}, null, " order by pass_cardinfo.passTypeIdentifier, pass_cardinfo.srcPassTypeIdentifier, pass_cardinfo.passState DESC, pass_cardinfo.organizationPassId ");
        if (mainSubTableInfos != null) {
            LogC.i(logTag, "mainSubTableInfos size=" + mainSubTableInfos.size() + ";" + passTypeGroup, false);
        } else {
            LogC.i(logTag, "mainSubTableInfos size =0..." + passTypeGroup, false);
        }
        return mainSubTableInfos;
    }

    /**
     * Never returns null. Rows with non-JSON pass data are deleted, hidden rows (isHide 1) and
     * rows with empty data or the DevicePassStyle style are skipped, and the rest are wrapped.
     */
    private List<IPassData> buildPassDataList(List<MainSubTableInfo> mainSubTableInfos) {
        List<IPassData> iPassDatas = new ArrayList<>();
        if (mainSubTableInfos == null || mainSubTableInfos.size() <= 0) {
            LogC.e(logTag, "getIPassDatas,mainSubTableInfos is null or mainSubTableInfos.size is <=0 ", false);
        } else {
            boolean isReLoadData = false;
            for (MainSubTableInfo mainSubTableInfo : mainSubTableInfos) {
                PassDBInfo passDBInfo = mainSubTableInfo.getmPassDBInfo();
                if (!PassUtil.isJson(passDBInfo.getPassData())) {
                    LogC.i(logTag, "getIPassDatas getPassData is not json", false);
                    isReLoadData = true;
                    PassOperateManager.getInstance(this.context).delete(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                } else if (mainSubTableInfo.getmPassDBInfo().getIsHide() == 1) {
                    LogC.i(logTag, "getIPassDatas hicloudDelete is 1 by passType=" + mainSubTableInfo.getmPassDBInfo().getPassTypeIdentifier(), false);
                } else if (!(TextUtils.isEmpty(mainSubTableInfo.getmPassDBInfo().getPassData()) || isDevicePassStyle(passDBInfo))) {
                    IPassDataImpl iPassData = new IPassDataImpl();
                    iPassData.setPassDBInfo(mainSubTableInfo);
                    iPassDatas.add(iPassData);
                }
            }
            // One reload per call however many rows were bad: the guard is cleared and
            // loadPassData runs asynchronously with no callback, so the list returned here lacks
            // the deleted rows.
            if (isReLoadData) {
                isLoading = false;
                loadPassData();
            }
        }
        return iPassDatas;
    }

    private boolean isDevicePassStyle(PassDBInfo passDBInfo) {
        return passDBInfo != null && "DevicePassStyle".equals(passDBInfo.getPassStyleIdentifier());
    }

    /**
     * Names without the .hwpass suffix count as new. Otherwise the suffix is stripped and the name
     * split at the first "_", so "typeA_12_x.hwpass" queries type "typeA", id "12_x". A name with
     * no "_" counts as existing, so local loads skip it.
     */
    private boolean isPassIdExist(String fileName) {
        if (!fileName.endsWith(".hwpass")) {
            LogC.i(logTag, "isPassIdExist pass suffix is error", false);
            return false;
        }
        String id = fileName.replace(".hwpass", "");
        if (id.contains("_")) {
            String passType = id.substring(0, id.indexOf("_"));
            String passId = id.substring(id.indexOf("_") + 1, id.length());
            List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryPassMainTableData(passType, passId);
            if (passDBInfoList == null || passDBInfoList.size() == 0) {
                LogC.i(logTag, "isPassIdExist is not exist", false);
                return false;
            }
        }
        return true;
    }

    /**
     * "1" only when the expand info for the type has a non-empty reserve and isRegisterMonitor
     * accepts it; every other case, including missing info, gives "2".
     */
    public String getThirdRegisterFlag(String passType) {
        LogC.i(logTag, "getThirdRegisterFlag passType=" + passType, false);
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passType);
        PassDataManager passdataManager = new PassDataManager(this.context);
        if (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getReserve()) || !passdataManager.isRegisterMonitor(passTypeIdInfo.getReserve(), passType)) {
            return "2";
        }
        return "1";
    }

    /**
     * Calls the callback synchronously exactly once on every path, with "" when the user id is
     * empty, the backup flag is -1, encryptDir returns empty, or encoding fails. The user id's
     * UTF-8 bytes are hex-encoded first, so "ab" becomes "6162", then encrypted with the backup
     * flag.
     */
    private void getAsyncEncryptDir(ObtainEncryptPathCallback mObtainEncryptPathCallback) {
        LogC.i(logTag, "[pass]getAsyncEncryptDir enter", false);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.i(logTag, "[pass]getAsyncEncryptDir userId is empty", false);
            mObtainEncryptPathCallback.encryptPath("");
            return;
        }
        String rootDir = "";
        try {
            // If the storage root cannot be resolved, rootDir stays empty and the returned path
            // starts at the wallet folder name.
            rootDir = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (Exception e) {
            // rootDir stays empty
        }
        try {
            byte[] byteData = userId.getBytes("UTF-8");
            int flag = PassFactoryManager.syncAcquisitionBackupFlag(PayCommonContext.getInstance().getApplicationContext());
            if (flag != -1) {
                String encryptDir = new PassFactoryManager().encryptDir(HexByteHelper.byteArrayToHexString(byteData), flag);
                if (!TextUtils.isEmpty(encryptDir)) {
                    mObtainEncryptPathCallback.encryptPath(rootDir + "/HuaweiWallet" + "/" + encryptDir);
                    return;
                }
            }
        } catch (UnsupportedEncodingException e2) {
            LogC.i(logTag, "[pass]getAsyncEncryptDir UnsupportedEncodingException", false);
        }
        mObtainEncryptPathCallback.encryptPath("");
    }

    /**
     * Sends the message, prefixed with the class tag, under a fixed analytics event key.
     */
    private static void reportHianalyticsLog(String message) {
        BaseHianalyticsUtil.reportLog("pass_data_query_manager", logTag + " : " + message);
    }
}
