/*
 * Keeps the pass database in step with the encrypted pass files in the pass storage directory, and
 * turns database rows into IPassData objects for callers. Reads start at queryPassData, which
 * tries the cache and then queryPassDataFromDB; a null result on an empty database starts a
 * background load when storage permission is granted and no load is running. A load
 * (loadPassDataByDir, then doLoadPassData) waits for the account user id and compares the file
 * count with the row count. More files than rows leads to queryPassDataFromFile, which imports
 * every file on the thread pool through insertPassDataToDB. Fewer files than rows leads to
 * syncDataBaseByPassData, which removes rows whose file is gone. The static isLoading flag,
 * LOAD_LOCK and loadSemaphore are shared by every instance.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassBackupFactory;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAccountUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.CarKeySynchronizer;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class PassDataQueryManager {
    public static final String TAG = ("pass_" + PassDataQueryManager.class.getSimpleName());
    public static final String DEVICE_PASS_STYLE = "DevicePassStyle";
    /**
     * The waits in this class pass the literal 20 seconds to await, which matches this value, so
     * the two are kept in step by hand.
     */
    public static final int WAIT_TIMEOUT_SECONDS = 20;
    /**
     * Preference key set to false after each run of loadPassFilesToDB, whether or not the wait for
     * the imports finished in time.
     */
    public static final String FLAG_CHECK_GIFT_CARD_IN_DIR = "flag_check_gift_card_in_dir";
    // Limits how many pass files are imported at the same time
    public static Semaphore loadSemaphore = new Semaphore(ThreadPoolFactory.MAX_THREAD_NUM);
    /**
     * A zero-length array used only as a monitor by doLoadPassData, so that across all instances
     * the file import and its callback run for one load at a time.
     */
    public static final byte[] LOAD_LOCK = new byte[0];
    /**
     * Static and shared by all instances; it is set under the class monitor in
     * queryPassDataFromDB, and setLoading is static synchronized, so it locks the same
     * PassDataQueryManager.class monitor.
     */
    public static boolean isLoading = false;
    public Context context;
    /**
     * Working directory where each pass file is decrypted, renamed and unpacked during import; it
     * is computed once from the context in the constructor.
     */
    public String tempDir;

    public PassDataQueryManager(Context context) {
        this.context = context;
        this.tempDir = PassUtil.getTempDir(this.context);
    }

    /**
     * Called on a pool thread by syncDataBaseByPassData for car key passes whose file is missing;
     * their row is left in place and the pass is asked for from the cloud instead.
     */
    public static void fetchCarKeyPassFromCloud(PassDBInfo passDBInfo) {
        BydCarKeyUtils.getPassInfoFromCloud(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
    }

    /**
     * Sends the message prefixed with TAG under the fixed event id "pass_data_query_manager".
     */
    public static void reportQueryEvent(String message) {
        BaseHianalyticsUtil.reportEvent("pass_data_query_manager", TAG + " : " + message);
    }

    public static synchronized void setLoading(boolean loading) {
        PassDataQueryManager.isLoading = loading;
    }

    /**
     * An empty cached list counts as a miss, so a group with no passes goes to the database on
     * each call; the database result, converted by getIPassDatas, is written back to the cache
     * even when it is empty.
     */
    public List<IPassData> queryPassData(String passTypeGroup) {
        List<IPassData> passDatas = WhiteCardUtils.queryPassDataFromCache(passTypeGroup);
        if (passDatas == null || passDatas.isEmpty()) {
            LogC.info(TAG, "queryPassData, cache is null, queryPassDataFromDB begin, passTypeGroup = " + passTypeGroup);
            passDatas = getIPassDatas(queryPassDataFromDB(passTypeGroup));
            WhiteCardUtils.cachePassDataList(passDatas);
        }
        return passDatas;
    }

    /** Loads all passes from their files into the database and the cache. */
    public void queryPassData() {
        loadPassData();
    }

    /**
     * Queries the main and sub tables filtered on the passTypeGroup column with the manager's sort
     * order. Only a null result triggers the empty-database check; a non-null empty list is
     * returned as it is. When the check starts a load, this method still returns the null at once
     * and does not wait for the load.
     */
    public final List<MainSubTableInfo> queryPassDataFromDB(String passTypeGroup) {
        String sortOrder = PassOperateManager.getInstance(this.context).getSortOrder();
        List<MainSubTableInfo> mainSubTableInfos = PassOperateManager.getInstance(this.context).queryMainSubTable(null, new String[]{"passTypeGroup"}, new String[]{passTypeGroup}, null, sortOrder);
        if (mainSubTableInfos != null) {
            LogC.info(TAG, "mainSubTableInfos size = " + mainSubTableInfos.size() + ", passTypeGroup = " + passTypeGroup);
        } else {
            LogC.infoLog(TAG, "mainSubTableInfos size = 0, passTypeGroup =" + passTypeGroup, false);
            if (PassOperateManager.getInstance(this.context).getPassCount() == 0) {
                boolean hasPermission = WalletPermissionsUtil.hasStoragePermission();
                String message = "queryPassDataFromDB isHasAllFilesAccessPermission|isLoading:" + hasPermission + "|" + isLoading;
                LogC.infoLog(TAG, message, false);
                reportQueryEvent(message);
                boolean startLoad = false;
                // The check and the set happen under one lock, so two threads that both see an
                // empty database start only one load.
                synchronized (PassDataQueryManager.class) {
                    if (hasPermission && !isLoading) {
                        // The flag is set before the load is handed to the pool. setLoading
                        // resets it.
                        isLoading = true;
                        startLoad = true;
                    }
                }
                if (startLoad) {
                    LogC.infoLog(TAG, "mainSubTableInfos loadpass" + passTypeGroup, false);
                    // loadPassData hands the work to the thread pool, so this call returns at
                    // once.
                    loadPassData();
                }
            }
        }
        return mainSubTableInfos;
    }

    /**
     * Blocks the calling thread for up to 20 seconds. When the database query returns null, pass
     * permissions are requested; on grant the import runs on the pool, and on denial the latch is
     * released at once. In both cases the database is queried again afterwards, even after a
     * timeout, so a slow import can yield a partial list.
     */
    public List<IPassData> queryPassDataFromFile(String passTypeGroup) {
        LogC.infoLog(TAG, "queryPassDataFromFile enter", false);
        List<MainSubTableInfo> mainSubTableInfos = queryPassDataFromDB(passTypeGroup);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if (mainSubTableInfos == null) {
            PassPermissionDialogUtill.requestPermissionsForPass(new PermissionsManager.PermissionsResultsCallbackEx() {

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(PassDataQueryManager.TAG, "queryPassDataFromFile.onRequestPermissionsSucess");
                    ThreadPoolFactory.execute(10010, PassDataQueryManager.TAG, "queryPassDataFromFile", new Runnable() {

                        public void run() {
                            try {
                                PassDataQueryManager.this.loadPassFilesToDB();
                            } finally {
                                // Counting down in finally releases the waiting caller even when
                                // the import throws.
                                countDownLatch.countDown();
                            }
                        }
                    });
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(PassDataQueryManager.TAG, "queryPassDataFromFile.onRequestPermissionsFail");
                    countDownLatch.countDown();
                }
            });
        } else {
            // Rows were found, so no import is needed and the await below returns at once.
            countDownLatch.countDown();
        }
        try {
            // await returns false on timeout; that result is only logged and the method goes on to
            // read the database.
            LogC.info(TAG, "queryPassDataFromFile waitResult " + countDownLatch.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            LogC.info(TAG, "queryPassDataFromFile wait is over time");
        }
        // This second query may itself start a background load if the database is still empty.
        return getIPassDatas(queryPassDataFromDB(passTypeGroup));
    }

    /**
     * Imports every pass file in the storage directory, one pool task per file. Each task passes
     * its index to insertPassDataToDB, which builds its temporary names from that index, so
     * parallel tasks do not share temporary files. After waiting up to 20 seconds, the follow-up
     * steps (flag reset, list notification, push token reset, AddPassManager init, switch refresh)
     * run even if some imports are still in progress.
     */
    public final void loadPassFilesToDB() {
        LogC.infoLog(TAG, "[pass]queryPassDataFromFile enter mainSubTableInfos is null", false);
        final File[] files = PassFileManager.getInstance(this.context).listPassFiles(PassUtil.getPassStorageDir());
        final List<String> passTypes = new ArrayList<>();
        LogC.infoLog(TAG, "files size=" + files.length, false);
        // One count per file; with zero files the await returns true immediately and only the
        // follow-up steps run.
        final CountDownLatch countDownLatch = new CountDownLatch(files.length);
        for (int index = 0; index < files.length; index++) {
            try {
                // Blocks the loop once MAX_THREAD_NUM tasks are in flight; each task releases its
                // permit in finally.
                loadSemaphore.acquire();
            } catch (InterruptedException e) {
                LogC.errorLog(TAG, "queryPassDataFromFile acquire InterruptedException", false);
            }
            final int fileIndex = index;
            ThreadPoolFactory.execute(10010, TAG, "queryPassDataFromFile", new Runnable() {

                public void run() {
                    try {
                        // isExist is true, so a file whose name maps to a row that already exists
                        // is skipped and yields null.
                        PassDBInfo passDBInfo = PassDataQueryManager.this.insertPassDataToDB(files[fileIndex], fileIndex, true);
                        // The list is shared by all tasks and guarded by its own monitor; the
                        // contains check keeps each pass type identifier only once.
                        synchronized (passTypes) {
                            if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) && !passTypes.contains(passDBInfo.getPassTypeIdentifier())) {
                                passTypes.add(passDBInfo.getPassTypeIdentifier());
                            }
                        }
                    } finally {
                        countDownLatch.countDown();
                        PassDataQueryManager.loadSemaphore.release();
                    }
                }
            });
        }
        try {
            boolean await = countDownLatch.await(20, TimeUnit.SECONDS);
            UserCenterPreferences.getInstance(this.context).putBoolean(FLAG_CHECK_GIFT_CARD_IN_DIR, false);
            // Copied under the lock because tasks still running after a timeout may keep adding to
            // the list.
            List<String> passTypesSnapshot;
            synchronized (passTypes) {
                passTypesSnapshot = new ArrayList<>(passTypes);
            }
            PassQueryManager.getInstance().updateNotifyListData(this.context, passTypesSnapshot);
            // Resets the stored push token to an empty string and its time to 0.
            UserCenterPreferences.getInstance(this.context).putString("pushToken", "");
            UserCenterPreferences.getInstance(this.context).putLong("pushTokenTime", 0L);
            AddPassManager.getInstance().init();
            IntelligentSwitchCardUtil.refreshIntelligentSwitch(this.context);
            LogC.info(TAG, "waitResult:" + await);
        } catch (InterruptedException e) {
            LogC.error(TAG, "ended");
        }
    }

    /**
     * For each row, looks in the storage directory for a file named PassUtil.getPassFileName(type,
     * id) plus ".hwpass". When it is missing, a car key pass is fetched from the cloud and its row
     * is kept; any other pass gets card-side cleanup, its row deleted and its type's listeners
     * notified.
     */
    public final void syncDataBaseByPassData() {
        LogC.infoLog(TAG, "[pass]syncDataBaseByPassData enter", false);
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryAllPass();
        if (passDBInfos != null) {
            for (final PassDBInfo passDBInfo : passDBInfos) {
                if (passDBInfo != null) {
                    if (!PassFileManager.getInstance(this.context).isExistByPassFile(PassUtil.getPassFileName(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) + ".hwpass", PassUtil.getPassStorageDir())) {
                        LogC.infoLog(TAG, "[pass]syncDataBaseByPassData database and file not sunc,passType is " + passDBInfo.getPassTypeIdentifier(), false);
                        if (BydCarKeyUtils.isCarKeyPass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId())) {
                            ThreadPoolFactory.execute(10060, TAG, "getPassInfoFromCloud", new Runnable() {

                                public void run() {
                                    PassDataQueryManager.fetchCarKeyPassFromCloud(passDBInfo);
                                }
                            });
                            // The scan moves on to the next pass after a car key pass without a
                            // file, so the passes after it are still checked in this call.
                            continue;
                        }
                        // Card-side cleanup runs first, then the row is removed and the notify
                        // data for that pass type is refreshed.
                        handleMissingPassFile(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                        PassOperateManager.getInstance(this.context).deletePass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                        LogC.info(TAG, "updateNotifyData start, passtypeid = " + passDBInfo.getPassTypeIdentifier());
                        new PassQueryManager().updateNotifyData(this.context, passDBInfo.getPassTypeIdentifier());
                    }
                }
            }
        }
    }

    /**
     * A null argument is only logged. Otherwise the flag comes from getThirdRegisterFlag, and the
     * row is rewritten from the copy that PassDataAdapter.copyPassDbInfo returns.
     */
    public void updateThirdRegisterFlag(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(TAG, "updateThirdRegisterFlag passDBInfo is null");
            return;
        }
        passDBInfo.setThirdRegisterFlag(getThirdRegisterFlag(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()));
        PassDataAdapter passDataAdapter = new PassDataAdapter();
        PassOperateManager.getInstance(this.context).updatePassInfo(passDataAdapter.copyPassDbInfo(passDBInfo));
    }

    /**
     * Rows with empty pass data are dropped. Rows whose style is DevicePassStyle go to
     * devicePassDatas and all others go to passDatas, each wrapped with its full MainSubTableInfo.
     */
    public final void addPassData(PassDBInfo passDBInfo, MainSubTableInfo mainSubTableInfo, List<IPassData> passDatas, List<IPassData> devicePassDatas) {
        if (!TextUtils.isEmpty(mainSubTableInfo.getMainInfo().getPassData())) {
            IPassDataImpl iPassDataImpl = new IPassDataImpl();
            iPassDataImpl.setPassDBInfo(mainSubTableInfo);
            if (isDevicePass(passDBInfo)) {
                devicePassDatas.add(iPassDataImpl);
            } else {
                passDatas.add(iPassDataImpl);
            }
        }
    }

    // Links public passes that support NFC to the device passes with the same serial number
    public final void bindDevicePasses(List<IPassData> passDatas, List<IPassData> devicePassDatas) {
        // Nothing can be bound if either list is empty.
        if (passDatas.size() != 0 && devicePassDatas.size() != 0) {
            for (IPassData iPassData : passDatas) {
                // Only passes of type "hwpass.type.other.hmspublic" are considered.
                if (!TextUtils.equals(iPassData.getPassDBInfo().getMainInfo().getPassTypeIdentifier(), "hwpass.type.other.hmspublic")) {
                    continue;
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(iPassData.getPassDBInfo().getMainInfo().getPassData(), PassDataInfo.class);
                // Binding needs the isSupportNFCCard field to equal "1" and a linked device pass
                // with a non-empty serial number.
                if (TextUtils.equals(WhiteCardUtils.getFieldValue(passDataInfo, "isSupportNFCCard"), "1") && hasLinkDevicePass(passDataInfo)) {
                    String serialNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
                    for (IPassData devicePassData : devicePassDatas) {
                        // Each device pass is offered in turn, and the object returned for one
                        // device pass is the input for the next.
                        iPassData = WhiteCardUtils.updateExistDevicePass(serialNumber, devicePassData, iPassData, passDataInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null argument, for data that is not JSON (that row is also reported and
     * deleted), for empty data and for device passes. Only a normal pass with JSON data is wrapped
     * and returned.
     */
    public IPassData getIPassData(MainSubTableInfo mainSubTableInfo) {
        if (mainSubTableInfo == null) {
            return null;
        }
        PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
        if (!PassUtil.isJson(passDBInfo.getPassData())) {
            PassHianalyticsUtil.reportPassJsonCheck(passDBInfo.getPassData());
            LogC.errorLog(TAG, "getIPassData getPassData is not json", false);
            PassOperateManager.getInstance(this.context).deletePass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
            return null;
        } else if (TextUtils.isEmpty(passDBInfo.getPassData())) {
            return null;
        } else {
            if (!isDevicePass(passDBInfo)) {
                IPassDataImpl iPassDataImpl = new IPassDataImpl();
                iPassDataImpl.setPassDBInfo(mainSubTableInfo);
                return iPassDataImpl;
            }
            LogC.error(TAG, "getIPassData pass is DevicePass");
            return null;
        }
    }

    /**
     * Always returns a new list, empty when the input is null or empty. Non-JSON rows are reported
     * and deleted. Device passes are used only to bind public passes and are not in the result.
     */
    public final List<IPassData> getIPassDatas(List<MainSubTableInfo> list) {
        ArrayList passDatas = new ArrayList();
        if (list == null || list.size() <= 0) {
            LogC.errorLog(TAG, "getIPassDatas,mainSubTableInfos is null or mainSubTableInfos.size is <=0 ", false);
        } else {
            ArrayList devicePassDatas = new ArrayList();
            boolean hasInvalidData = false;
            for (MainSubTableInfo mainSubTableInfo : list) {
                if (mainSubTableInfo != null) {
                    PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
                    if (!PassUtil.isJson(passDBInfo.getPassData())) {
                        PassHianalyticsUtil.reportPassJsonCheck(passDBInfo.getPassData());
                        LogC.infoLog(TAG, "getIPassDatas getPassData is not json", false);
                        PassOperateManager.getInstance(this.context).deletePass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                        hasInvalidData = true;
                    } else {
                        addPassData(passDBInfo, mainSubTableInfo, passDatas, devicePassDatas);
                    }
                }
            }
            bindDevicePasses(passDatas, devicePassDatas);
            if (hasInvalidData) {
                // The reload runs in the background and does not change the list returned by this
                // call.
                loadPassData();
            }
        }
        return passDatas;
    }

    /**
     * Returns "1" only when expand info exists for the type, has a package name, and
     * PassDataManager reports a registered monitor for that package, type and id; otherwise it
     * returns "2".
     */
    public String getThirdRegisterFlag(String passType, String passId) {
        LogC.infoLog(TAG, "getThirdRegisterFlag passType=" + passType, false);
        PassTableExpandDBInfo expandDBInfo = new FetchPassTypeIdManager(this.context).queryExpandInfo(passType);
        PassDataManager passDataManager = new PassDataManager(this.context);
        return (expandDBInfo == null || TextUtils.isEmpty(expandDBInfo.getPackageName()) || !passDataManager.isRegisterMonitor(expandDBInfo.getPackageName(), passType, passId)) ? "2" : "1";
    }

    /**
     * With isExist true, a file that isPassIdExist maps to an existing row is skipped and null is
     * returned; with false, the file is always imported. Temporary names end in "0" plus the
     * index, so index 3 gives names ending in 03 and index 12 names ending in 012.
     * savePassInfoToDB parses hwpass.json from the unpacked folder; the PassDataInfo from
     * unzipPassFile only serves as a success check. Temporary files are removed only on the
     * success path.
     */
    public PassDBInfo insertPassDataToDB(File file, int index, boolean isExist) {
        String message;
        String tag = TAG;
        LogC.debug(tag, "insertPassDataToDB file: " + file.getName() + ", i: " + index + ", isExist: " + isExist);
        String cancelDataName = "ContosoCancelData0" + index;
        String unzipDir = this.tempDir + PassUtil.appendPathSeparator(cancelDataName);
        String passFileName = cancelDataName + ".hwpass";
        String zipFileName = cancelDataName + ".zip";
        try {
            // getCanonicalPath can throw IOException, which the catch below turns into a null
            // return.
            String canonicalPath = file.getCanonicalPath();
            // Note the order: the database lookup runs first, even when isExist is false.
            if (!isPassIdExist(file.getName()) || !isExist) {
                PassDataInfo passDataInfo = unzipPassFile(canonicalPath, passFileName, zipFileName, unzipDir);
                if (passDataInfo == null) {
                    message = "insertPassDataToDB passDataInfo is fail";
                    LogC.infoLog(tag, message, false);
                    reportQueryEvent(message);
                    return null;
                }
                PassDBInfo passDBInfo = new PassUtil().savePassInfoToDB(this.context, "", unzipDir, unzipDir + "hwpass.json");
                if (passDBInfo == null) {
                    message = "insertPassDataToDB passDBInfo is fail";
                    LogC.infoLog(tag, message, false);
                    reportQueryEvent(message);
                    return null;
                }
                LogC.infoLog(tag, "insertPassDataToDB passDBInfo is success passType=" + passDBInfo.getPassTypeIdentifier(), false);
                // The row is inserted before updateThirdRegisterFlag, which rewrites the same pass
                // with its flag set.
                PassOperateManager.getInstance(this.context).insertPass(passDBInfo);
                updateThirdRegisterFlag(passDBInfo);
                PassUtil.deleteFile(this.tempDir, passFileName);
                PassUtil.deleteFile(this.tempDir, zipFileName);
                PassFileOperation.deleteDir(unzipDir);
                return passDBInfo;
            }
            message = "insertPassDataToDB isPassIdExist";
            LogC.infoLog(tag, message, false);
            return null;
        } catch (IOException e) {
            LogC.errorLog(TAG, "insertPassDataToDB getCanonicalPath IOException", false);
            return null;
        }
    }

    /**
     * Null-safe; the literal compared here equals DEVICE_PASS_STYLE.
     */
    public final boolean isDevicePass(PassDBInfo passDBInfo) {
        return passDBInfo != null && "DevicePassStyle".equals(passDBInfo.getPassStyleIdentifier());
    }

    // Compares the number of pass files with the number of passes in the database
    public final boolean checkPassFileCount(int passCount, String dir) {
        File[] files = PassFileManager.getInstance(this.context).listPassFiles(dir);
        if (files.length > passCount) {
            LogC.infoLog(TAG, "isLoadPassData enter", false);
            return true;
        } else if (files.length < passCount) {
            if (WalletPermissionsUtil.hasStoragePermission()) {
                LogC.infoLog(TAG, "isLoadPassData", false);
                syncDataBaseByPassData();
            } else {
                LogC.infoLog(TAG, "isLoadPassData no storage permission", false);
            }
        }
        return false;
    }

    /**
     * With zero rows, pass permissions are requested first and the caller waits up to 20 seconds;
     * both callback branches run the same count check. With rows present, the check runs directly.
     * On timeout the result stays false.
     */
    public boolean isLoadPassData(final String dir) {
        final int passCount = PassOperateManager.getInstance(this.context).getPassCount();
        // A one-element array lets the anonymous callback write the result that this method
        // returns.
        final boolean[] result = new boolean[1];
        if (passCount == 0) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            PassPermissionDialogUtill.requestPermissionsForPass(new PermissionsManager.PermissionsResultsCallbackEx() {

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(PassDataQueryManager.TAG, "isLoadPassData.onRequestPermissionsSucess");
                    result[0] = PassDataQueryManager.this.checkPassFileCount(passCount, dir);
                    countDownLatch.countDown();
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(PassDataQueryManager.TAG, "isLoadPassData.onRequestPermissionsFail");
                    result[0] = PassDataQueryManager.this.checkPassFileCount(passCount, dir);
                    countDownLatch.countDown();
                }
            });
            try {
                LogC.info(TAG, "isLoadPassData waitResult " + countDownLatch.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                LogC.info(TAG, "isLoadPassData wait is over time");
            }
        } else {
            result[0] = checkPassFileCount(passCount, dir);
        }
        return result[0];
    }

    /**
     * A name without the ".hwpass" suffix gives false, so insertPassDataToDB imports it. A base
     * name without "_" gives true, so such files are skipped. Otherwise the type is the text
     * before the first underscore and the id is the rest: "a_12_3.hwpass" gives type "a" and id
     * "12_3". The result is true only when the main table has a row for that pair.
     */
    public final boolean isPassIdExist(String fileName) {
        String message;
        if (!fileName.endsWith(".hwpass")) {
            LogC.infoLog(TAG, "isPassIdExist pass suffix is error", false);
            return false;
        }
        // replace removes every occurrence of ".hwpass" in the name, not only the suffix.
        String baseName = fileName.replace(".hwpass", "");
        if (!baseName.contains("_")) {
            return true;
        }
        String passType = baseName.substring(0, baseName.indexOf("_"));
        String passId = baseName.substring(baseName.indexOf("_") + 1, baseName.length());
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableByPassTypeAndId(passType, passId);
        if (passDBInfos != null && passDBInfos.size() != 0) {
            return true;
        }
        message = "isPassIdExist is not exist";
        LogC.infoLog(TAG, message, false);
        return false;
    }

    /**
     * True only when the info, its linked device pass and that pass's serial number are all
     * present and non-empty.
     */
    public final boolean hasLinkDevicePass(PassDataInfo passDataInfo) {
        return (passDataInfo == null || passDataInfo.getLinkDevicePass() == null || TextUtils.isEmpty(passDataInfo.getLinkDevicePass().getSerialNumber())) ? false : true;
    }

    public void loadPassData() {
        loadPassDataByDir(null);
    }

    /**
     * Runs on the pool and waits for the account user id. On success it clears the
     * "need_load_pass_data_at_finish_swipe" preference, loads with an empty group and then syncs
     * car keys; the callback is then invoked inside doLoadPassData. On failure the callback is
     * invoked here, so it fires once per call in both cases.
     */
    public void loadPassDataByDir(final PassDataLoadCallback passDataLoadCallback) {
        ThreadPoolFactory.execute(10060, TAG, "loadPassData", new WalletRunnable() {

            @Override
            public void run() {
                if (PassAccountUtil.waitForAccountUserId(PassDataQueryManager.this.context)) {
                    LogC.info(PassDataQueryManager.TAG, "loadPassDataByDir asycIsUserIdExist");
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("need_load_pass_data_at_finish_swipe", false);
                    PassDataQueryManager.this.doLoadPassData("", passDataLoadCallback);
                    CarKeySynchronizer.syncFromPassManager();
                    return;
                }
                LogC.info(PassDataQueryManager.TAG, "loadPassDataByDir failed");
                if (passDataLoadCallback != null) {
                    LogC.info(PassDataQueryManager.TAG, "loadPassDataByDir onFinish");
                    passDataLoadCallback.onFinish();
                }
            }
        });
    }

    /**
     * isLoadPassData runs before LOAD_LOCK is taken, so its permission wait does not hold the
     * lock; the import and the callback run inside it. The callback fires whether or not an import
     * was needed.
     */
    public final void doLoadPassData(String passTypeGroup, PassDataLoadCallback passDataLoadCallback) {
        boolean needLoad = isLoadPassData(PassUtil.getPassStorageDir());
        synchronized (LOAD_LOCK) {
            if (needLoad) {
                LogC.infoLog(TAG, "loadPassData isLoading", false);
                if (PhoneDeviceUtil.isSupportBackup()) {
                    // The backup key is set before the import on devices that support backup.
                    PassBackupFactory.setBackupKey(this.context);
                }
                queryPassDataFromFile(passTypeGroup);
            }
            if (passDataLoadCallback != null) {
                LogC.infoLog(TAG, "loadPassData onfinish", false);
                passDataLoadCallback.onFinish();
            }
        }
    }

    /**
     * Same flow as loadPassDataByDir but for the "license_idcard" group, with no callback and no
     * car key sync, and the preference is left unchanged. The group only affects the database
     * queries, since the import reads every file.
     */
    public void loadIdCardPassData() {
        ThreadPoolFactory.execute(10060, TAG, "loadPassData", new WalletRunnable() {

            @Override
            public void run() {
                if (PassAccountUtil.waitForAccountUserId(PassDataQueryManager.this.context)) {
                    LogC.info(PassDataQueryManager.TAG, "loadPassDataByDir asycIsUserIdExist");
                    PassDataQueryManager.this.doLoadPassData("license_idcard", null);
                }
            }
        });
    }

    /**
     * Handles two independent cases. For pass types matched by the first StandardCardOperator
     * check, a missing TA card info returns from the whole method, which skips the second check.
     * Otherwise the card is marked with status 0 when the AFL file reports it as the last one. Its
     * applet and TA entry and its linked passes are then deleted, and the BLE agent is released.
     * Types matched by the second check only get their BLE agent released, so a type matching both
     * checks has it released twice.
     */
    public final void handleMissingPassFile(String passType, String passId) {
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
        if (StandardCardOperator.isHongqiPass(passType)) {
            TACardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passType, passId);
            if (taCardInfo == null) {
                return;
            }
            LogC.infoLog(TAG, "the fabrikam pass file is missing, need to delete and refresh", false);
            if (new AFLFile(this.context, taCardInfo.getAid(), passType).isLastOne()) {
                LogC.infoLog(TAG, "deleteFabrikamPass is the last one", false);
                taCardInfo.setCardStatus(0);
                WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo);
            }
            deleteWhiteCardOperator.deleteMainCardAppletAndTa(passType, passId, "USER_OPERATION_DELETE_CARD");
            deleteWhiteCardOperator.deleteLinkedPass(passType, passId, false, null);
            deleteWhiteCardOperator.releaseBleAgent(passType);
        }
        if (StandardCardOperator.isHongqiBleAwake(passType)) {
            LogC.infoLog(TAG, "the ble pass file is missing, need to refresh", false);
            deleteWhiteCardOperator.releaseBleAgent(passType);
        }
    }

    // Decrypts the pass file, renames it to a zip archive and unzips it to read hwpass.json
    public PassDataInfo unzipPassFile(String filePath, String passFileName, String zipFileName, String unzipDir) {
        String message;
        PassFileOperation passFileOperation = new PassFileOperation();
        String exceptionMessage = "";
        if (!passFileOperation.decryptPassFile(filePath, this.tempDir, passFileName)) {
            LogC.infoLog(TAG, " insertPassDataToDB decryptPassFileResult is fail", false);
            message = "insertPassDataToDB decryptPassFileResult is fail";
        } else {
            // Removes any zip left in tempDir under the same name by an earlier import with the
            // same index before the rename.
            PassFileOperation.deleteFile(this.tempDir + "/" + zipFileName);
            if (!PassFileOperation.renameFile(this.tempDir + passFileName, this.tempDir + zipFileName)) {
                LogC.infoLog(TAG, " insertPassDataToDB renameFile is fail", false);
                message = "insertPassDataToDB renameFile is fail";
            } else {
                List unzipFiles = null;
                try {
                    unzipFiles = ZipUtil.E(this.tempDir + zipFileName, unzipDir, true);
                } catch (SecurityCommonException e) {
                    exceptionMessage = e.getMessage();
                    reportQueryEvent("insertPassDataToDB zip is SecurityCommonException: " + exceptionMessage);
                    LogC.infoLog(TAG, "insertPassDataToDB zip is SecurityCommonException: " + exceptionMessage, false);
                }
                // After the exception, unzipFiles is still null, so this check also covers the
                // exception case.
                if (unzipFiles == null || unzipFiles.size() == 0) {
                    LogC.infoLog(TAG, "insertPassDataToDB unZipPassCancel is fail", false);
                    return null;
                }
                return PassUtil.fromJson(PassFileManager.getInstance(this.context).readFile(unzipDir + "hwpass.json"), PassDataInfo.class);
            }
        }
        reportQueryEvent(message);
        return null;
    }

    /**
     * Same as loadPassData: it schedules the load on the pool and returns at once.
     */
    public void loadPassDataAsync() {
        loadPassData();
    }

    /**
     * Like loadPassData, with a callback that receives onFinish once, whether or not the account
     * wait succeeds.
     */
    public void loadPassData(PassDataLoadCallback passDataLoadCallback) {
        loadPassDataByDir(passDataLoadCallback);
    }
}
