/*
 * Encrypts and decrypts pass backup data through PassBackupFactory using a numeric key mode. It
 * re-encrypts stored pass files when the backup key factor changes, and backs up and restores NFC
 * white-card data. The mode comes from the "walletPassBackupFlag" preference: prefix "0_" gives 0,
 * "1_" gives 1 and "2_" gives 2, while any other non-empty value gives -1. An empty preference is
 * filled from PassBackupUtil, either inline or on ThreadPoolManager. changePassBySecretKey lists a
 * directory and queues one DecryptOldPassRunnable per file. Each task decrypts with the old mode,
 * re-encrypts with the current one, writes to the new directory and deletes the source. The old
 * and new modes are recorded in the "firstSecretKey" and "currentSecretKey" preferences.
 */
package com.huawei.wallet.base.hicloud;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.hicloud.model.RestoreWriteCardInfo;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.backup.KeyfactorEncryptMode;
import com.huawei.wallet.base.pass.backup.PassBackupFactory;
import com.huawei.wallet.base.pass.backup.PassBackupFlagObject;
import com.huawei.wallet.base.pass.backup.PassBackupUtil;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassAccountUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PassFactoryManager {
    /**
     * Used only as the monitor that syncBackupKeyConfig holds while it restores the key factor.
     * Because it is static, the lock is shared by every PassFactoryManager instance, so two
     * restores cannot interleave.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Carries one file's re-encryption job onto the thread pool. dirPath is the source directory
     * and the target directory is derived from newModel. oldModel reaches decryptOldPass in its
     * newModel parameter, which is the mode that parameter decrypts with.
     */
    class DecryptOldPassRunnable implements Runnable {
        private final String fileName;
        private final int index;
        private final boolean isUpdate;
        private final int mode;
        private final File[] files;
        private final String dirPath;
        private final int oldModel;
        private final int newModel;

        DecryptOldPassRunnable(int newModel, boolean isUpdate, String dirPath, int mode, int oldModel, File[] files, int index) {
            this.newModel = newModel;
            this.isUpdate = isUpdate;
            this.dirPath = dirPath;
            this.mode = mode;
            this.oldModel = oldModel;
            this.files = files;
            this.index = index;

            // The name is read from the array when the task is built, so the task keeps the file
            // it was queued for.
            this.fileName = files[index].getName();
        }

        /**
         * Resolves the target directory at run time through
         * HiCloudUtil.getSecretKeyEncryptDir(newModel), then does all the work in decryptOldPass
         * on the pool thread.
         */
        public void run() {
            PassFactoryManager.this.decryptOldPass(dirPath, HiCloudUtil.getSecretKeyEncryptDir(newModel), fileName, isUpdate, mode, oldModel, files[index], index);
        }
    }

    /**
     * The input must already be a hex string, as every caller here converts bytes with
     * byteArrayToHexString first. PassBackupFactory returns the ciphertext as hex, which is turned
     * back into raw bytes. An empty result is reported as a zero-length array, and callers treat
     * that as failure.
     */
    public byte[] encryptPass(String passData, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]encryptPass enter", false);
        String encryptDir = PassBackupFactory.encryptPass(PayCommonContext.getInstance().getApplicationContext(), passData, mode);
        if (!TextUtils.isEmpty(encryptDir)) {
            return HexByteHelper.hexStringToByteArray(encryptDir);
        }
        LogC.i("PassFactoryManager", "[hicloud]encryptPass  is fail", false);
        return new byte[0];
    }

    /**
     * Same encryption as encryptPass, but the hex ciphertext is returned as is, with no byte
     * conversion.
     */
    public String encryptDir(String encryptDir, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]encryptDir enter", false);
        return PassBackupFactory.encryptPass(PayCommonContext.getInstance().getApplicationContext(), encryptDir, mode);
    }

    /**
     * Delegates to PassBackupFactory.encryptDir, which also takes the pass type id, and returns
     * its string unchanged.
     */
    public String encryptDir(String prepareDirData, String passTypeId, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]encryptDir enter", false);
        return PassBackupFactory.encryptDir(PayCommonContext.getInstance().getApplicationContext(), prepareDirData, passTypeId, mode);
    }

    /**
     * Turns text into hex of its UTF-8 bytes before encrypting, e.g. "AB" becomes bytes 0x41 0x42
     * and then "4142". The encryptPass call serves as a success check, and the returned value
     * comes from a second PassBackupFactory.encryptPass call on the same hex input. The result is
     * a hex string that dncryptPassString reverses.
     */
    public String encryptPassString(String passData, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]encryptDir enter", false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        byte[] passContentBytes = new byte[0];
        try {
            passContentBytes = passData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.i("PassFactoryManager", "[hicloud]encryptDir UnsupportedEncodingException", false);
        }
        // An empty passData has zero UTF-8 bytes and ends here with "", so nothing is sent to the
        // encryptor.
        if (passContentBytes.length == 0) {
            LogC.i("PassFactoryManager", "[hicloud]encryptDir passContentBytes is empty", false);
            return "";
        }
        byte[] encryptDirBytes = encryptPass(HexByteHelper.byteArrayToHexString(passContentBytes), mode);
        if (encryptDirBytes.length == 0) {
            LogC.i("PassFactoryManager", "[hicloud]encryptDir encryptDirBytes is empty", false);
            return "";
        }
        return PassBackupFactory.encryptPass(context, HexByteHelper.byteArrayToHexString(passContentBytes), mode);
    }

    /**
     * Reverses encryptPassString. passData is the hex ciphertext itself, and its UTF-8 bytes are
     * computed only to reject empty input. The decryptor returns hex of the plain bytes, which is
     * converted to bytes and decoded as UTF-8. Each failure path returns "".
     */
    public String dncryptPassString(String passData, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]dncryptPassString enter", false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        byte[] passContentBytes = new byte[0];
        try {
            passContentBytes = passData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.i("PassFactoryManager", "[hicloud]dncryptPassString UnsupportedEncodingException", false);
        }
        if (passContentBytes.length == 0) {
            LogC.i("PassFactoryManager", "[hicloud]dncryptPassString passContentBytes is empty", false);
            return "";
        }
        // A decryption result that converts to zero bytes is treated as failure rather than as an
        // empty plaintext.
        byte[] dncryptPassBytes = HexByteHelper.hexStringToByteArray(PassBackupFactory.decryptPass(context, passData, mode));
        if (dncryptPassBytes.length == 0) {
            LogC.i("PassFactoryManager", "[hicloud]dncryptPassString dncryptPassBytes is empty", false);
            return "";
        }
        String dncryptPasss = "";
        try {
            return new String(dncryptPassBytes, "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            LogC.i("PassFactoryManager", "[hicloud]dncryptPassString UnsupportedEncodingException", false);
            return dncryptPasss;
        }
    }

    /**
     * Byte-returning counterpart of dncryptPassString. The input is hex ciphertext, and the output
     * is the raw plain bytes, or an empty array when the decryptor returns an empty string.
     */
    public byte[] dncryptPass(String passData, int mode) {
        LogC.i("PassFactoryManager", "[hicloud]dncryptPass enter", false);
        String passContent = PassBackupFactory.decryptPass(PayCommonContext.getInstance().getApplicationContext(), passData, mode);
        if (!TextUtils.isEmpty(passContent)) {
            return HexByteHelper.hexStringToByteArray(passContent);
        }
        LogC.i("PassFactoryManager", "[hicloud]dncryptPass is fail", false);
        return new byte[0];
    }

    /**
     * Only reads the "localWalletPassBackupKeyConfigured" preference, defaulting to false. It
     * starts no configuration work.
     */
    public boolean ayncBackupKeyConfig(Context context) {
        boolean isKeyConfiged = UserCenterPreferences.getInstance(context).getValue("localWalletPassBackupKeyConfigured", false);
        if (isKeyConfiged) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when setBackupKey fails, when a mode reads as -1, or when
     * restoreKeyFactor fails. It returns true when the key was set, even if sync is off or the key
     * factor is unchanged. When the factor has changed it restores it under the shared lock,
     * records the old and new modes, and may queue a migration of files still held under the old
     * mode's directory.
     */
    public boolean syncBackupKeyConfig(Context context, String keyFactor) {
        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig enter", false);
        if (PassBackupFactory.setBackupKey(context)) {
            if (HiCloudManager.getInstance(context).checkSyncState()) {
                synchronized (EMPTY_BYTES) {
                    if (PassBackupFactory.isKeyFactorChanged(context)) {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig isKeyFactorChanged enter", false);
                        // Must be read before restoreKeyFactor, because the restore can change the
                        // stored flag. The value read here is the mode the existing files were
                        // encrypted with.
                        int oldModel = getBackupFlag(context);
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig getBackupFlag oldModel=" + oldModel, false);
                        if (oldModel == -1) {
                            return false;
                        }
                        boolean isResult = PassBackupFactory.restoreKeyFactor(context, keyFactor);
                        if (!isResult) {
                            LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig restoreKeyFactor is false", false);
                            HiCloudUtil.hicloudHiAnalyticsFail("Wallet_088009", 8801, "hicloud des restore key factor", "");
                            return false;
                        }
                        // Read again after the restore, so a change from "0_..." to "1_..." gives
                        // oldModel 0 and newModel 1.
                        final int newModel = getBackupFlag(context);
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig getBackupFlag currentModel=" + newModel, false);
                        if (newModel == -1) {
                            return false;
                        }
                        final int mode = oldModel;
                        UserCenterPreferences.getInstance(context).setValue("firstSecretKey", mode);
                        final int oldNewModel = newModel;
                        UserCenterPreferences.getInstance(context).setValue("currentSecretKey", oldNewModel);
                        // Migration is queued only when the old mode's directory still holds files
                        // and differs from the new mode's directory. isChangeSecretKey returns
                        // true and deletes the directory when it is empty. Identical directories
                        // mean the files are already in place.
                        if (!(isChangeSecretKey(HiCloudUtil.getSecretKeyEncryptDir(mode)) || HiCloudUtil.getSecretKeyEncryptDir(mode).equals(HiCloudUtil.getSecretKeyEncryptDir(oldNewModel)))) {
                            LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig restoreKeyFactor isChangeSecretKey new data", false);
                            ThreadPoolManager.getInstance().execute(new Runnable() {

                                public void run() {
                                    // isUpdate is false here, so migrated files are only rewritten
                                    // and moved; no database rows are inserted or marked dirty.
                                    PassFactoryManager.this.changePassBySecretKey(HiCloudUtil.getSecretKeyEncryptDir(mode), false, 1, mode);
                                }
                            });
                        }
                    }
                }
            }
            return true;
        }
        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyConfig isBackupKey is false", false);
        return false;
    }

    /**
     * All work runs on the pool, so every callback fires on a pool thread and never on the
     * caller's thread. If the key factor is unchanged it reports success at once. Otherwise the
     * flag from PassBackupUtil picks the path: "1_" restores in mode 1, "0_" restores in mode 0,
     * "2_" hands off to the password screen, and anything else fails.
     */
    public void syncBackupKeyCallBack(final Context context, final String keyFactor, final SyncBackupKeyCallBack callBack) {
        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {

            public void run() {
                if (PassBackupFactory.isKeyFactorChanged(context)) {
                    LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack isKeyFactorChanged is true", false);
                    PassBackupFlagObject passBackupFlagObject = PassBackupUtil.getWalletPassBackupFlag(context);
                    if (passBackupFlagObject == null) {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack isKeyFactorChanged passBackupFlagObject is null", false);
                        callBack.syncBackupKeyFail();
                        return;
                    }
                    if (TextUtils.isEmpty(passBackupFlagObject.getWalletPassBackupFlag())) {
                        // An empty flag is replaced so it takes the default mode-0 branch instead
                        // of failing.
                        passBackupFlagObject.setWalletPassBackupFlag("0_Empty");
                    }
                    String flag = passBackupFlagObject.getWalletPassBackupFlag();
                    if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack flag is eid", false);
                        syncBackupKeyConfig(context, keyFactor, callBack, 1);
                    } else if (!TextUtils.isEmpty(flag) && flag.startsWith("0_")) {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack flag is default", false);
                        syncBackupKeyConfig(context, keyFactor, callBack, 0);
                    } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack fail", false);
                        callBack.syncBackupKeyFail();
                    } else {
                        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack flag is pwd", false);
                        callBack.syncBackupKeyByPwdToActivity();
                    }
                } else {
                    LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack isKeyFactorChanged is false", false);
                    callBack.syncBackupKeySuccess();
                }
            }
        });
    }

    /**
     * The mode only selects which success callback fires after syncBackupKeyConfig returns true: 0
     * calls syncBackupKeyByDefault and 1 calls syncBackupKeyByEid. For any other mode a successful
     * result triggers no callback. A false result always calls syncBackupKeyFail.
     */
    public void syncBackupKeyConfig(Context context, String keyFactor, SyncBackupKeyCallBack callBack, int mode) {
        if (syncBackupKeyConfig(context, keyFactor)) {
            LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack eid syncBackupKey is true model=" + mode, false);
            if (mode == 0) {
                callBack.syncBackupKeyByDefault();
                return;
            } else if (mode == 1) {
                callBack.syncBackupKeyByEid();
                return;
            } else {
                return;
            }
        }
        LogC.i("PassFactoryManager", "[hicloud]syncBackupKeyCallBack eid syncBackupKey is false", false);
        callBack.syncBackupKeyFail();
    }

    /**
     * Delegates the key factor switch to PassBackupFactory. Only on success does it store the two
     * enums' getMode values in the same preferences that syncBackupKeyConfig writes, so both paths
     * leave the same record of old and current mode.
     */
    public boolean changeKeyfactorMode(Context context, KeyfactorEncryptMode oldKeyfactorEncryptMode, KeyfactorEncryptMode newKeyfactorEncryptMode, String oldKeyfactor, String newKeyfactor) {
        LogC.i("PassFactoryManager", "[hicloud]changeKeyfactorMode enter oldMode=" + oldKeyfactorEncryptMode + ";newMode=" + newKeyfactorEncryptMode, false);
        boolean isChangeResult = PassBackupFactory.changeKeyfactorMode(context, oldKeyfactorEncryptMode, newKeyfactorEncryptMode, oldKeyfactor, newKeyfactor);
        if (isChangeResult) {
            UserCenterPreferences.getInstance(context).setValue("firstSecretKey", oldKeyfactorEncryptMode.getMode());
            UserCenterPreferences.getInstance(context).setValue("currentSecretKey", newKeyfactorEncryptMode.getMode());
        }
        LogC.i("PassFactoryManager", "[hicloud]changeKeyfactorMode end isChangeResult=" + isChangeResult, false);
        return isChangeResult;
    }

    /**
     * Moves one pass file from oldPassPath to passPath and re-encrypts it. The file is decrypted
     * with newModel and encrypted with the mode current when this runs. dirposition is the queue
     * index plus 100, e.g. index 3 gives 103. It is passed to insertPassDataToDB when a new row is
     * created.
     */
    public void decryptOldPass(String oldPassPath, String passPath, String passFileName, boolean isUpdate, int mode, int newModel, File passDir, int index) {
        LogC.i("PassFactoryManager", "[hicloud]decryptOldPass enter" + passFileName, false);
        byte[] dncryptPassBytes = new byte[0];
        Context context = PayCommonContext.getInstance().getApplicationContext();
        int dirposition = index + 100;
        // If the target already holds the file, the source copy has been deleted by isExistOldFile
        // and there is nothing to migrate.
        if (isExistOldFile(passFileName, oldPassPath)) {
            LogC.i("PassFactoryManager", "[hicloud]decryptOldPass isExistOldFile is true", false);
            return;
        }
        byte[] passFileBytes = PassFileOperation.readFileData(oldPassPath + "/" + passFileName);
        // Modes 0 and 1 both decrypt with newModel. Any other mode leaves the array empty, so the
        // file is logged as a decryption failure and left in place.
        if (mode == 0) {
            dncryptPassBytes = dncryptPass(HexByteHelper.byteArrayToHexString(passFileBytes), newModel);
        } else if (mode == 1) {
            dncryptPassBytes = dncryptPass(HexByteHelper.byteArrayToHexString(passFileBytes), newModel);
        }
        if (dncryptPassBytes.length > 0) {
            LogC.i("PassFactoryManager", "[hicloud]decryptOldPass dncryptPass is success", false);
            // The encryption mode is read at run time, not at queue time, so a flag change while
            // tasks wait affects the files not yet processed.
            int currentModel = getBackupFlag(context);
            if (currentModel == -1) {
                LogC.i("PassFactoryManager", "[hicloud]decryptOldPass model is fail", false);
                return;
            }
            final byte[] encryptDirBytes = encryptPass(HexByteHelper.byteArrayToHexString(dncryptPassBytes), currentModel);
            boolean isEncryptPass = PassFileOperation.writeFileByteData(passPath, passFileName, encryptDirBytes);
            if (isEncryptPass) {
                LogC.i("PassFactoryManager", "[hicloud]decryptOldPass isEncryptPass is success", false);
                // The file name is split as "<passTypeIdentifier>_<passId>.<suffix>", using the
                // first underscore and the last dot. For example "a_b_c.d.e" gives type "a" and id
                // "b_c.d". Names without both characters skip the database step.
                if (isUpdate && passFileName.contains("_") && passFileName.contains(".")) {
                    String passTypeIdentifier = passFileName.substring(0, passFileName.indexOf("_"));
                    List<PassDBInfo> passDBInfoList = PassOperateManager.queryPassData(context, passTypeIdentifier, passFileName.substring(passFileName.indexOf("_") + 1, passFileName.lastIndexOf(".")));
                    // With no matching row, a new row is built from the freshly written file.
                    // Otherwise the first row is marked dirty with value 1 and saved.
                    if (passDBInfoList == null || passDBInfoList.size() <= 0) {
                        LogC.i("PassFactoryManager", "[hicloud]decryptOldPass passDBInfoList is null", false);
                        new PassDataQueryManager(context).insertPassDataToDB(new File(passPath + "/" + passFileName), dirposition, false, null, true);
                    } else {
                        LogC.i("PassFactoryManager", "[hicloud]decryptOldPass passDBInfoList is exist", false);
                        passDBInfoList.get(0).setDirty(1);
                        PassOperateManager.updatePassInfoDate(context, passDBInfoList.get(0));
                    }
                }
                // The source is deleted only after a successful write, so a failed write leaves
                // the original file on disk.
                boolean deleteResult = PassFileOperation.deleteFile(passFileName, oldPassPath);
                if (!deleteResult) {
                    LogC.i("PassFactoryManager", "[hicloud]decryptOldPass deleteResult delete  pass fail", false);
                }
            }
        } else {
            LogC.i("PassFactoryManager", "[hicloud]decryptOldPass dncryptPass is fail", false);
        }
        LogC.i("PassFactoryManager", "[hicloud]decryptOldPass end", false);
    }

    /**
     * Returns true only when the name contains both "_" and "." and a file of that name already
     * exists in PassUtil.getEncryptDir(). In that case it also deletes the copy in oldPassPath. A
     * failed delete is logged and still counts as true.
     */
    private boolean isExistOldFile(String passFileName, String oldPassPath) {
        LogC.i("PassFactoryManager", "isExistOldFile enter", false);
        if (!passFileName.contains("_") || !passFileName.contains(".")) {
            return false;
        }
        if (!PassFileManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).isExistByPassFile(passFileName, PassUtil.getEncryptDir())) {
            return false;
        }
        boolean deleteResult = PassFileOperation.deleteFile(passFileName, oldPassPath);
        if (!deleteResult) {
            LogC.i("PassFactoryManager", "[hicloud]decryptOldPass oldPassPath delete  pass fail", false);
        }
        return true;
    }

    /**
     * Re-encrypts a file in place inside PassUtil.getEncryptDir(), decrypting with oldModel and
     * encrypting with the current mode. A file that cannot be decrypted is deleted. A failed write
     * leaves the original bytes untouched.
     */
    public void decryptPassByOldScret(String fileName, int oldModel) {
        LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret enter" + fileName, false);
        String dir = PassUtil.getEncryptDir();
        byte[] dncryptPassBytes = dncryptPass(HexByteHelper.byteArrayToHexString(PassFileOperation.readFileData(dir + "/" + fileName)), oldModel);
        if (dncryptPassBytes.length > 0) {
            LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret dncryptPass is success", false);
            int currentModel = getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
            if (currentModel == -1) {
                LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret model is fail", false);
                return;
            }
            boolean isEncryptPass = PassFileOperation.writeFileByteData(dir, fileName, encryptPass(HexByteHelper.byteArrayToHexString(dncryptPassBytes), currentModel));
            if (isEncryptPass) {
                LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret isEncryptPass is success", false);
                return;
            }
            return;
        }
        LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret dncryptPass is fail", false);
        // Undecryptable data is removed rather than kept, so it cannot be read again with the
        // wrong key.
        boolean deleteResult = PassFileOperation.deleteFile(fileName, dir);
        if (!deleteResult) {
            LogC.i("PassFactoryManager", "[hicloud]decryptPassByOldScret deleteResult delete  pass fail", false);
        }
    }

    /**
     * The target mode is fetched with the blocking syncAcquisitionBackupFlag, so it is known
     * before any task is queued, and -1 stops the run with nothing queued. Each file becomes its
     * own pool task, so files are processed in no fixed order.
     */
    public void changePassBySecretKey(final String dirPath, final boolean isUpdate, final int mode, final int oldModel) {
        LogC.i("PassFactoryManager", "[hicloud]changePassBySecretKey enter", false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        final File[] files = PassFileManager.getInstance(context).getFilePackageByPath(dirPath);
        LogC.i("PassFactoryManager", "[hicloud]changePassBySecretKey files size=" + files.length, false);
        final int newModel = syncAcquisitionBackupFlag(context);
        if (newModel == -1) {
            LogC.i("PassFactoryManager", "[hicloud]decryptOldPass model is fail", false);
            return;
        }
        // Reports the run to analytics, including the current flag read again through
        // getBackupFlag.
        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088010", "hicloud des change secret key", "changePassBySecretKey mode=" + mode + "'oldModel=" + oldModel + ";files size=" + files.length + ";new model=" + getBackupFlag(context));
        for (int i = 0; i < files.length; i++) {
            ThreadPoolManager.getInstance().execute(new DecryptOldPassRunnable(newModel, isUpdate, dirPath, mode, oldModel, files, i));
        }
        // Sync starts as soon as the tasks are queued, not after they finish, so it can run while
        // files are still being moved. It is skipped when the directory has no files.
        if (files.length > 0) {
            LogC.i("PassFactoryManager", "[hicloud]changePassBySecretKey startSync", false);
            HiCloudUtil.startSync(context, "");
        }
    }

    /**
     * Returns false for an empty path or a directory that still has files. For an empty directory
     * it deletes the directory and returns true, even if that delete fails. Callers read true as
     * "nothing left to migrate".
     */
    public boolean isChangeSecretKey(String filesDir) {
        LogC.i("PassFactoryManager", "[hicloud]isChangeSecretKey enter", false);
        File file = new File(filesDir);
        if (TextUtils.isEmpty(filesDir)) {
            LogC.i("PassFactoryManager", "[hicloud]isChangeSecretKey filesDir is empty", false);
            return false;
        }
        File[] filePackage = PassFileManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).getFilePackageByPath(filesDir);
        if (filePackage.length > 0) {
            LogC.i("PassFactoryManager", "[hicloud]isChangeSecretKey filesSize file length=" + filePackage.length, false);
            return false;
        } else {
            boolean deleteResult = file.delete();
            if (!deleteResult) {
                LogC.i("PassFactoryManager", "[hicloud]isChangeSecretKey deleteResult fail", false);
            }
            return true;
        }
    }

    /**
     * Restores a white card from a stored restore record. The record is removed only in final
     * cases: no local id, neither row nor file present, or a finished restore. It is kept for a
     * later attempt when the pass file exists without a row, when claimCard fails, when the aid is
     * missing, when decryption fails, or when writing fails.
     */
    public void passRestoreWhiteCard(RestoreWriteCardInfo info) {
        LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard enter name=" + info.getRestoreName(), false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        int isResult = -1;
        PassDataManager passDataManager = new PassDataManager(context);
        PassDBInfo localIdPassDBInfo = HiCloudUtil.getPassTypeAndPassId(info.getRestoreId());
        if (localIdPassDBInfo == null) {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard localIdPassDBInfo is null", false);
            HiCloudUtil.deleteRestoreWriteCardInfo(info);
            return;
        }
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableData(localIdPassDBInfo.getPassTypeIdentifier(), localIdPassDBInfo.getOrganizationPassId());
        if (passDBInfoList == null || passDBInfoList.size() == 0) {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard passDBInfoList passDB is null", false);
            boolean isPassExist = new IPassManagerImpl().isExistPassId(localIdPassDBInfo.getOrganizationPassId(), localIdPassDBInfo.getPassTypeIdentifier());
            if (!isPassExist) {
                LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard passDBInfoList pass file is null", false);
                HiCloudUtil.deleteRestoreWriteCardInfo(info);
                return;
            }
            // A pass file exists without a database row, so the record is kept for a later
            // attempt.
            return;
        }
        isResult = passDataManager.claimCard(passDBInfoList.get(0), false);
        // claimCard must return 0 before anything is written to the card.
        if (isResult != 0) {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is result=" + isResult, false);
            return;
        }
        LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard claimCard is true", false);
        String restoreWhiteCardData = info.getRestoreWhiteCardData();
        if (TextUtils.isEmpty(restoreWhiteCardData)) {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is restoreWhiteCardData is empty", false);
            // With no saved card data, claiming alone completes the restore. The pass is updated
            // with hide value 0, the record is dropped and listeners are notified.
            updatePassDBByHide(context, localIdPassDBInfo.getPassTypeIdentifier(), localIdPassDBInfo.getOrganizationPassId(), 0);
            HiCloudUtil.deleteRestoreWriteCardInfo(info);
            PassQueryManager.getInstance().updateNotifyData(context, localIdPassDBInfo.getPassTypeIdentifier());
            HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088011", "hicloud des restore write card", "name=" + info.getRestoreName() + ";claimCard success");
            return;
        }
        LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard getWhiteCardAid", false);
        PassResponseInfo whiteCardAid = PassUtil.convert(new ClaimWhiteCardOperator(context, null).getWhiteCardAid(passDBInfoList.get(0).getPassTypeIdentifier()), PassResponseInfo.class);
        if (TextUtils.isEmpty(whiteCardAid.getAid())) {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is aid is empty", false);
            HiCloudUtil.hicloudHiAnalyticsFail("Wallet_088013", 8803, "hicloud des restore write card aid fail", "name=" + info.getRestoreName());
        } else if (!TextUtils.isEmpty(restoreWhiteCardData) && restoreWhiteCardData.contains("_")) {
            // The stored data has the form "<hex ciphertext>_<mode>" as built by
            // passBackupWhiteCard, and it is split at the last underscore. For example "9F3A_1"
            // gives ciphertext "9F3A" and mode "1".
            String encryptedWhiteCardData = restoreWhiteCardData.substring(0, restoreWhiteCardData.lastIndexOf("_"));
            String model = restoreWhiteCardData.substring(restoreWhiteCardData.lastIndexOf("_") + 1, restoreWhiteCardData.length());
            // Only a one-character mode is accepted, so "12" is rejected here. A single non-digit
            // such as "x" throws NumberFormatException below, leaves the result empty and is
            // reported as a decryption failure.
            if (model.length() != 1) {
                LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is model is false", false);
                return;
            }
            String dncryptPassBackupWhiteCard = "";
            try {
                dncryptPassBackupWhiteCard = dncryptPassString(encryptedWhiteCardData, Integer.parseInt(model));
            } catch (NumberFormatException e) {
                LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard NumberFormatException", false);
            }
            if (TextUtils.isEmpty(dncryptPassBackupWhiteCard)) {
                LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is dncryptPassBackupWhiteCard is empty", false);
                HiCloudUtil.hicloudHiAnalyticsFail("Wallet_088012", 8802, "hicloud des restore write card dncrypt fail", "model=" + model + ";name=" + info.getRestoreName());
                return;
            }
            boolean restoreWriteCardResult = PassBackupFactory.restoreWhiteCard(context, whiteCardAid.getAid(), dncryptPassBackupWhiteCard);
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is restoreWriteCardResult=" + restoreWriteCardResult, false);
            // The pass is updated with hide value 0, and the record is removed, only after both
            // the card write and the TA update succeed.
            if (restoreWriteCardResult) {
                boolean updateTaResult = new WriteWhiteCardOperator(context, null).updateTaInfo(localIdPassDBInfo.getOrganizationPassId(), whiteCardAid.getAid());
                LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard passType=" + localIdPassDBInfo.getPassTypeIdentifier() + " updateTaResult=" + updateTaResult, false);
                if (updateTaResult) {
                    updatePassDBByHide(context, localIdPassDBInfo.getPassTypeIdentifier(), localIdPassDBInfo.getOrganizationPassId(), 0);
                    HiCloudUtil.deleteRestoreWriteCardInfo(info);
                    PassQueryManager.getInstance().updateNotifyData(context, localIdPassDBInfo.getPassTypeIdentifier());
                    HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088011", "hicloud des restore write card", "name=" + info.getRestoreName() + ";write card success");
                    return;
                }
                return;
            }
        } else {
            LogC.i("PassFactoryManager", "[hicloud]passRestoreWriteCard is passBackupWhiteCard is empty", false);
        }
    }

    /**
     * A pass type counts as a white card only when its expand-table enableNFC value is exactly
     * "1". Empty or null ids return false before the lookup.
     */
    public static boolean isWhiteCard(Context context, String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        PassTableExpandDBInfo enableNFCInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
        if (TextUtils.isEmpty(enableNFCInfo.getEnableNFC()) || !enableNFCInfo.getEnableNFC().equals("1")) {
            return false;
        }
        return true;
    }

    /**
     * Builds the string that passRestoreWhiteCard later parses. Card data is read once more if the
     * first read is empty. A reply equal to "6D00" is not encrypted, so the method returns "".
     * Otherwise the data is encrypted with the current mode and the mode is appended, e.g.
     * ciphertext "9F3A" in mode 1 becomes "9F3A_1".
     */
    public String passBackupWhiteCard(Context context, String passTypeId, String passId) {
        LogC.i("PassFactoryManager", "[hicloud]passBackupWhiteCard enter", false);
        String encryptBackupWhiteCard = "";
        PassTableExpandDBInfo enableNFCInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
        if (TextUtils.isEmpty(enableNFCInfo.getEnableNFC()) || !enableNFCInfo.getEnableNFC().equals("1")) {
            return "";
        }
        LogC.i("PassFactoryManager", "[hicloud]passBackupWhiteCard  passType is support nfc", false);
        String backupWhiteCardString = PassBackupFactory.backupWriteCard(context, passId);
        if (TextUtils.isEmpty(backupWhiteCardString)) {
            backupWhiteCardString = PassBackupFactory.backupWriteCard(context, passId);
            if (TextUtils.isEmpty(backupWhiteCardString)) {
                LogC.i("PassFactoryManager", "[hicloud]passBackupWhiteCard  backupWhiteCardString is empty", false);
                return "";
            }
        }
        if (!backupWhiteCardString.equals("6D00")) {
            int backupFlag = getBackupFlag(context);
            String encryptedWhiteCardData = encryptPassString(backupWhiteCardString, backupFlag);
            if (!TextUtils.isEmpty(encryptedWhiteCardData)) {
                encryptBackupWhiteCard = encryptedWhiteCardData + "_" + backupFlag;
            }
        }
        if (TextUtils.isEmpty(encryptBackupWhiteCard)) {
            LogC.i("PassFactoryManager", "[hicloud]passBackupWhiteCard  encryptBackupWhiteCard is empty", false);
            return "";
        }
        return encryptBackupWhiteCard;
    }

    /**
     * Non-blocking mode lookup. When the preference is empty it returns 0 at once and fills the
     * preference on the pool from PassBackupUtil's local flag, using "0_empty" when that flag is
     * empty. Later calls then read the stored value. A null flag object leaves the preference
     * empty, so the next call queues another fill.
     */
    public static int getBackupFlag(final Context context) {
        LogC.i("PassFactoryManager", "[hicloud]getBackupFlag enter", false);
        String flag = UserCenterPreferences.getInstance(context).getValue("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.i("PassFactoryManager", "[hicloud]getBackupFlag flag is empty", false);
            ThreadPoolManager.getInstance().execute(new Runnable() {

                public void run() {
                    PassBackupFlagObject passBackupFlagObject = PassBackupUtil.getWalletPassBackupFlag(context);
                    if (passBackupFlagObject != null) {
                        String flag = passBackupFlagObject.getLocalWalletPassBackupFlag();
                        if (TextUtils.isEmpty(flag)) {
                            flag = "0_empty";
                        }
                        UserCenterPreferences.getInstance(context).setValue("walletPassBackupFlag", flag);
                        return;
                    }
                    LogC.i("PassFactoryManager", "[hicloud]getBackupFlag passBackupFlagObject is empty", false);
                }
            });
            return 0;
        } else if (TextUtils.isEmpty(flag) || (!TextUtils.isEmpty(flag) && flag.startsWith("0_"))) {
            LogC.i("PassFactoryManager", "[hicloud]getBackupFlag passBackupFlagObject is default", false);
            return 0;
        } else if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
            LogC.i("PassFactoryManager", "[hicloud]getBackupFlag passBackupFlagObject is eid", false);
            return 1;
        } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
            return -1;
        } else {
            LogC.i("PassFactoryManager", "[hicloud]getBackupFlag passBackupFlagObject is pwd", false);
            return 2;
        }
    }

    /**
     * Blocking variant of getBackupFlag that fills an empty preference on the caller's thread
     * before mapping it. If PassBackupUtil returns null the flag stays empty and maps to 0. Use it
     * where the real mode must be known before continuing, as changePassBySecretKey does.
     */
    public static int syncAcquisitionBackupFlag(Context context) {
        LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag enter", false);
        String flag = UserCenterPreferences.getInstance(context).getValue("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag flag is empty", false);
            PassBackupFlagObject passBackupFlagObject = PassBackupUtil.getWalletPassBackupFlag(context);
            if (passBackupFlagObject != null) {
                flag = passBackupFlagObject.getLocalWalletPassBackupFlag();
                if (TextUtils.isEmpty(flag)) {
                    flag = "0_empty";
                }
                UserCenterPreferences.getInstance(context).setValue("walletPassBackupFlag", flag);
            } else {
                LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag passBackupFlagObject is empty", false);
            }
        }
        if (TextUtils.isEmpty(flag) || (!TextUtils.isEmpty(flag) && flag.startsWith("0_"))) {
            LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag passBackupFlagObject is default", false);
            return 0;
        } else if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
            LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag passBackupFlagObject is eid", false);
            return 1;
        } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
            return -1;
        } else {
            LogC.i("PassFactoryManager", "[hicloud]syncAcquisitionBackupFlag passBackupFlagObject is pwd", false);
            return 2;
        }
    }

    /**
     * Same prefix mapping, read through the application context. An empty preference returns 0 at
     * once while LocalWalletBySecretKeyRunnable fills the preference in the background.
     */
    public int getMode() {
        LogC.i("PassFactoryManager", "[hicloud]getMode enter", false);
        Context context = PayCommonContext.getInstance().getApplicationContext();
        String flag = UserCenterPreferences.getInstance(context).getValue("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.i("PassFactoryManager", "[hicloud]getMode flag is empty", false);
            ThreadPoolManager.getInstance().execute(new LocalWalletBySecretKeyRunnable());
        }
        if (TextUtils.isEmpty(flag) || (!TextUtils.isEmpty(flag) && flag.startsWith("0_"))) {
            LogC.i("PassFactoryManager", "[hicloud]getMode passBackupFlagObject is default", false);
            return 0;
        } else if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
            LogC.i("PassFactoryManager", "[hicloud]getMode passBackupFlagObject is eid", false);
            return 1;
        } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
            return -1;
        } else {
            LogC.i("PassFactoryManager", "[hicloud]getMode passBackupFlagObject is pwd", false);
            return 2;
        }
    }

    /**
     * Changes only the first row returned for the type and pass id, setting its delete marker to
     * value and saving it. No rows means nothing is written.
     */
    public void updatePassDBByDelete(Context context, String passTypeIdentifier, String organizationPassId, int value) {
        List<PassDBInfo> passDataList = PassOperateManager.getInstance(context).queryPassMainTableData(passTypeIdentifier, organizationPassId);
        if (passDataList == null || passDataList.size() == 0) {
            LogC.i("PassFactoryManager", "updatePassDBByDelete passDBInfoList is empty", false);
            return;
        }
        passDataList.get(0).setHiCloudDelete(value);
        PassOperateManager.updatePassInfoDate(context, passDataList.get(0));
    }

    /**
     * Sets the hide value on the first matching row only. passRestoreWhiteCard calls it with 0
     * after a finished restore.
     */
    public void updatePassDBByHide(Context context, String passTypeIdentifier, String organizationPassId, int value) {
        List<PassDBInfo> passDataList = PassOperateManager.getInstance(context).queryPassMainTableData(passTypeIdentifier, organizationPassId);
        if (passDataList == null || passDataList.size() == 0) {
            LogC.i("PassFactoryManager", "updatePassDBByDelete passDBInfoList is empty", false);
            return;
        }
        passDataList.get(0).setIsHide(value);
        PassOperateManager.updatePassInfoDate(context, passDataList.get(0));
    }

    /**
     * Account sync runs first, and the key and file work starts only from
     * BackUpAccountRunnable.onLoginSuccess.
     */
    public void changePassBySecret(Context context, boolean needSyncData) {
        PassAccountUtil.syncAccountByUserId(context, new BackUpAccountRunnable(context, needSyncData));
    }

    /**
     * After login, checks on the pool whether files under the old encrypt directory still need
     * migrating. If setBackupKey fails, or that directory is empty, it only triggers a data sync
     * when the key factor changed and needSyncData is set. Otherwise it migrates the directory.
     */
    public static class BackUpAccountRunnable implements AccountLoginCallback {
        private Context context;
        private boolean needSyncData = false;

        public BackUpAccountRunnable(Context context, boolean needSyncData) {
            this.context = context;
            this.needSyncData = needSyncData;
        }

        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.i("PassFactoryManager", "[pass]BackUpAccountRunnable accountId = null login success", false);
            ThreadPoolManager.getInstance().execute(new Runnable() {

                public void run() {
                    try {
                        PassFactoryManager manager = new PassFactoryManager();
                        // Because of short-circuit order, isChangeSecretKey runs, and may delete
                        // the empty old directory, only when setBackupKey succeeded.
                        if (!PassBackupFactory.setBackupKey(BackUpAccountRunnable.this.context) || manager.isChangeSecretKey(PassUtil.getOldEncryptDir())) {
                            if (PassBackupFactory.isKeyFactorChanged(BackUpAccountRunnable.this.context) && BackUpAccountRunnable.this.needSyncData) {
                                HiCloudManager.getInstance(BackUpAccountRunnable.this.context).syncData(0);
                            }
                            return;
                        }
                        // isUpdate is true, so every migrated file is also inserted into or marked
                        // dirty in the database.
                        manager.changePassBySecretKey(PassUtil.getOldEncryptDir(), true, 0, -1);
                    } catch (RuntimeException e) {
                        LogC.e("PassFactoryManager", "[pass]BackUpAccountRunnable RuntimeException", false);
                    } catch (Exception e) {
                        LogC.e("PassFactoryManager", "[pass]BackUpAccountRunnable Exception", false);
                    }
                }
            });
        }

        /**
         * A failed login only logs; no migration or sync is attempted.
         */
        public void onLoginError(int errorCode) {
            LogC.i("PassFactoryManager", "[pass]BackUpAccountRunnable accountId = null login failed", false);
        }
    }

    /**
     * Performs the same background fill as getBackupFlag's anonymous task. A null flag object
     * leaves the preference empty, so the next getMode call queues another fill.
     */
    static class LocalWalletBySecretKeyRunnable implements Runnable {
        private LocalWalletBySecretKeyRunnable() {
        }

        public void run() {
            Context context = PayCommonContext.getInstance().getApplicationContext();
            PassBackupFlagObject passBackupFlagObject = PassBackupUtil.getWalletPassBackupFlag(context);
            if (passBackupFlagObject != null) {
                String flag = passBackupFlagObject.getLocalWalletPassBackupFlag();
                if (TextUtils.isEmpty(flag)) {
                    flag = "0_empty";
                }
                UserCenterPreferences.getInstance(context).setValue("walletPassBackupFlag", flag);
            }
        }
    }
}
