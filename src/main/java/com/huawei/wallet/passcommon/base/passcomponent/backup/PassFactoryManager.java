/*
 * Moves a user's encrypted pass files from an older directory into a per-user directory and
 * re-encrypts them under the current backup mode. After account sync and a granted permission
 * request, a pool task calls startBackupCheck. That asks isChangeSecretKey whether the old
 * directory still holds files and, if so, has changePassBySecretKey queue one pool task per file.
 * Each task picks the target directory through getPassFilesDir, decrypts the file with the old
 * mode, encrypts it with the mode from the stored flag, writes it with a cipher-and-key header,
 * updates or inserts its database row and deletes the old copy. The mode comes from the preference
 * "walletPassBackupFlag", whose prefix 0_, 1_ or 2_ maps to modes 0, 1 and 2; when the preference
 * is empty it is fetched from PassBackupUtil and stored, with "0_empty" standing in for a blank
 * server flag.
 */
package com.huawei.wallet.passcommon.base.passcomponent.backup;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAccountUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PassFactoryManager {
    public static final String TAG = "PassFactoryManager";

    /**
     * Entry point used by the permission callback in BackUpAccountRunnable; it only forwards to
     * changeSecretKeyIfNeeded, so it runs on whichever thread calls it, here a pool thread of type
     * 10060.
     */
    public static void startBackupCheck(Context context) {
        changeSecretKeyIfNeeded(context);
    }

    /**
     * Every exception is logged and swallowed, so a failed migration never reaches the caller; the
     * old directory path is fetched twice, once for the check and once for the migration itself.
     */
    public static void changeSecretKeyIfNeeded(Context context) {
        try {
            // The instance carries no state; it exists only because isChangeSecretKey and
            // changePassBySecretKey are instance methods.
            PassFactoryManager manager = new PassFactoryManager();
            // Migration runs only when the backup key is set and isChangeSecretKey returns
            // false, which happens for an empty path or a directory that still holds files. The
            // old mode is passed as -1.
            if (PassBackupFactory.setBackupKey(context) && !manager.isChangeSecretKey(PassUtil.getOldEncryptDir())) {
                // syncDb is true here, so each moved file also has its database row updated or
                // inserted.
                manager.changePassBySecretKey(PassUtil.getOldEncryptDir(), true, 0, -1);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "[pass]onRequestPermissionsSucess RuntimeException");
        } catch (Exception e) {
            LogC.e(TAG, "[pass]onRequestPermissionsSucess Exception");
        }
    }

    /**
     * Starts the chain that ends in startBackupCheck: the account is synced by user id and the
     * callback below takes over once login succeeds.
     */
    public void backUpAccount(Context context, boolean z) {
        PassAccountUtil.syncAccountByUserId(context, new BackUpAccountRunnable(context, z));
    }

    /**
     * Account-sync callback: on success it asks for permissions and, only if they are granted,
     * runs the backup check on a pool thread; login or permission failure only logs.
     */
    public static class BackUpAccountRunnable implements AccountLoginCallback {
        /**
         * Kept so the permission callback, which fires later, can hand it to startBackupCheck.
         */
        public Context mContext;

        public BackUpAccountRunnable(Context context, boolean z) {
            mContext = context;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.k(TAG, "[pass]BackUpAccountRunnable accountId = null login success");
            PassPermissionDialogUtill.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {

                private void runBackupCheck() {
                    PassFactoryManager.startBackupCheck(BackUpAccountRunnable.this.mContext);
                }

                @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
                public void onRequestPermissionsFail() {
                    LogC.k(PassFactoryManager.TAG, "BackUpAccountRunnable-onLoginSuccess, onRequestPermissionsFail");
                }

                @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
                public void onRequestPermissionsSucess() {
                    LogC.k(PassFactoryManager.TAG, "BackUpAccountRunnable-onLoginSuccess, onRequestPermissionsSucess");
                    // The check is handed to pool type 10060, so the file scan and per-file
                    // queueing in changeSecretKeyIfNeeded do not run on the thread that delivers
                    // the permission result.
                    ThreadPoolFactory.executeByType(10060, PassFactoryManager.TAG, "BackUpAccountRunnable-onLoginSuccess", new WalletRunnable() {

                        @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                        public void run() {
                            runBackupCheck();
                        }
                    });
                }
            });
        }

        @Override // com.huawei.wallet.logic.account.AccountLoginCallback
        public void onLoginError(int i) {
            // Login failure only logs; no retry is made and no migration starts.
            LogC.m(PassFactoryManager.TAG, "[pass]BackUpAccountRunnable accountId = null login failed", false);
        }
    }

    /**
     * Blocking counterpart of getBackupFlag. When the stored flag is empty, it fetches and stores
     * the flag on the calling thread before mapping, so the result reflects the fetched value.
     * Mapping: empty or a "0_" prefix gives 0, "1_" gives 1, "2_" gives 2, anything else gives -1.
     * For example, a blank server flag is stored as "0_empty" and yields 0, while "3_x" yields -1.
     * A null flag object leaves the flag empty, so 0 is returned.
     */
    public static int syncAcquisitionBackupFlag(Context context) {
        LogC.m(TAG, "[pass]syncAcquisitionBackupFlag enter", false);
        String flag = UserCenterPreferences.getInstance(context).getString("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.m(TAG, "[pass]syncAcquisitionBackupFlag flag is empty", false);
            PassBackupFlagObject flagObject = PassBackupUtil.getWalletPassBackupFlag(context);
            if (flagObject != null) {
                flag = flagObject.getDevServFlag();
                if (TextUtils.isEmpty(flag)) {
                    // "0_empty" keeps the preference non-empty, so later reads skip the fetch
                    // while still mapping to mode 0.
                    flag = "0_empty";
                }
                UserCenterPreferences.getInstance(context).putString("walletPassBackupFlag", flag);
            } else {
                LogC.m(TAG, "[pass]syncAcquisitionBackupFlag passBackupFlagObject is empty", false);
            }
        }
        // This test reduces to a non-empty flag without the "0_" prefix; empty and "0_" flags drop
        // to the else branch and return 0.
        if (!TextUtils.isEmpty(flag) && (TextUtils.isEmpty(flag) || !flag.startsWith("0_"))) {
            if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
                LogC.m(TAG, "[pass]syncAcquisitionBackupFlag passBackupFlagObject is eid", false);
                return 1;
            } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
                return -1;
            } else {
                LogC.m(TAG, "[pass]syncAcquisitionBackupFlag passBackupFlagObject is pwd", false);
                return 2;
            }
        } else {
            LogC.m(TAG, "[pass]syncAcquisitionBackupFlag passBackupFlagObject is default", false);
            return 0;
        }
    }

    // Returns 0 for the default mode, 1 for eID, 2 for password and -1 for an unknown flag.
    // An empty stored flag is fetched in the background and reported as default for now.
    public static int getBackupFlag(Context context) {
        // Devices that PhoneDeviceUtil reports as other phones always get mode 0 without reading
        // the preference.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.m(TAG, "[pass]getBackupFlag is thirdparty phone", false);
            return 0;
        }
        String flag = UserCenterPreferences.getInstance(context).getString("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.m(TAG, "[pass]getBackupFlag flag is empty", false);
            // The fetch runs on pool type 10010, so this call does not wait for it. The stored
            // value only affects later calls, and each call made while the flag is still empty
            // queues another fetch.
            ThreadPoolFactory.executeByType(10010, TAG, "getBackupFlag", new WalletRunnable() {

                @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                public void run() {
                    PassBackupFlagObject flagObject = PassBackupUtil.getWalletPassBackupFlag(context);
                    if (flagObject != null) {
                        String flagValue = flagObject.getDevServFlag();
                        if (TextUtils.isEmpty(flagValue)) {
                            flagValue = "0_empty";
                        }
                        UserCenterPreferences.getInstance(context).putString("walletPassBackupFlag", flagValue);
                    } else {
                        LogC.m(TAG, "[pass]getBackupFlag passBackupFlagObject is empty", false);
                    }
                }
            });
            return 0;
        } else if (!TextUtils.isEmpty(flag) && (TextUtils.isEmpty(flag) || !flag.startsWith("0_"))) {
            if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
                LogC.m(TAG, "[pass]getBackupFlag passBackupFlagObject is eid", false);
                return 1;
            } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
                return -1;
            } else {
                LogC.m(TAG, "[pass]getBackupFlag passBackupFlagObject is pwd", false);
                return 2;
            }
        } else {
            LogC.m(TAG, "[pass]getBackupFlag passBackupFlagObject is default", false);
            return 0;
        }
    }

    /**
     * Same fetch-and-store as in getBackupFlag, but as a named task queued by getMode, using the
     * application context from PayCommonContext; a null flag object leaves the preference
     * untouched.
     */
    public static class LocalWalletBySecretKeyRunnable implements WalletRunnable {
        private LocalWalletBySecretKeyRunnable() {
        }

        @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
        public void run() {
            Context context = PayCommonContext.getInstance().getContext();
            PassBackupFlagObject flagObject = PassBackupUtil.getWalletPassBackupFlag(context);
            if (flagObject != null) {
                String flagValue = flagObject.getDevServFlag();
                if (TextUtils.isEmpty(flagValue)) {
                    flagValue = "0_empty";
                }
                UserCenterPreferences.getInstance(context).putString("walletPassBackupFlag", flagValue);
            }
        }
    }

    /**
     * Builds the external-storage directory for the current user's passes as
     * <storage>/HuaweiWallet/<name>. The name is the hex form of the user id's UTF-8 bytes,
     * encrypted through encryptDir with the given mode and the TA wallet key. For example, user id
     * "12" becomes "3132" before encryption. Without a user id, the bare HuaweiWallet directory is
     * returned.
     */
    public static String getPassFilesDir(int mode) {
        String result = "";
        String storagePath = "";
        try {
            storagePath = Environment.getExternalStorageDirectory().getCanonicalPath();
        } catch (IOException ignored) {
            // falls back to a path relative to the empty storage root
        }
        // If the storage path could not be resolved, this becomes "/HuaweiWallet".
        String passDir = storagePath + "/HuaweiWallet";
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return passDir;
        }
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        try {
            byte[] bytes = userId.getBytes("UTF-8");
            String taKey = WalletTaManager.getWalletKey();
            passDir = passDir + "/" + passFactoryManager.encryptDir(HexByteHelper.byteArrayToHexString(bytes), mode, taKey);
            LogC.m(TAG, "[pass]passFilesDir mode-->" + mode, false);
            if (TextUtils.isEmpty(passDir)) {
                return result;
            }
        } catch (UnsupportedEncodingException ignored) {
            LogC.m(TAG, "[pass]getEncryptDir UnsupportedEncodingException", false);
        }
        result = passDir;
        return result;
    }

    /**
     * PassBackupFactory returns ciphertext as a hex string, which is turned into raw bytes here;
     * an empty array marks failure, and decryptOldPass tests for that by length. Callers in this
     * class pass content that is already hex-encoded.
     */
    public byte[] encryptPass(String content, int mode, String key) {
        LogC.m(TAG, "[pass]encryptPass enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        String encrypted = new PassBackupFactory().encryptPass(context, content, mode, key);
        if (!TextUtils.isEmpty(encrypted)) {
            return HexByteHelper.hexStringToBytes(encrypted);
        }
        LogC.m(TAG, "[pass]encryptPass  is fail", false);
        return new byte[0];
    }

    /**
     * Hex-encodes content's UTF-8 bytes and encrypts them twice. The byte result of encryptPass
     * only serves as a success check, and the returned hex string comes from a second factory call
     * with the same arguments. For example, "ab" is sent as "6162", and an empty content returns
     * "".
     */
    public String encryptPassString(String content, int mode, String key) {
        LogC.m(TAG, "[pass]encryptDir enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        byte[] contentBytes = new byte[0];
        try {
            contentBytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            LogC.m(TAG, "[pass]encryptDir UnsupportedEncodingException", false);
        }
        if (contentBytes.length == 0) {
            LogC.m(TAG, "[pass]encryptDir passContentBytes is empty", false);
            return "";
        } else if (encryptPass(HexByteHelper.byteArrayToHexString(contentBytes), mode, key).length == 0) {
            LogC.m(TAG, "[pass]encryptDir encryptDirBytes is empty", false);
            return "";
        } else {
            return new PassBackupFactory().encryptPass(context, HexByteHelper.byteArrayToHexString(contentBytes), mode, key);
        }
    }

    /**
     * Mirror of encryptPass: the factory's plaintext hex is turned back into bytes, and an empty
     * array marks failure.
     */
    public byte[] decryptPass(String content, int mode, String key) {
        LogC.m(TAG, "[pass]dncryptPass enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        String decrypted = new PassBackupFactory().decryptPass(context, content, mode, key);
        if (!TextUtils.isEmpty(decrypted)) {
            return HexByteHelper.hexStringToBytes(decrypted);
        }
        LogC.m(TAG, "[pass]dncryptPass is fail", false);
        return new byte[0];
    }

    /**
     * Unlike encryptPassString, content goes to the factory unchanged; its UTF-8 bytes are only
     * used to reject an empty input. The decrypted hex is turned into bytes and read as UTF-8
     * text, and any failure gives "".
     */
    public String decryptPassString(String content, int mode, String key) {
        LogC.m(TAG, "[pass]dncryptPassString enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        byte[] contentBytes = new byte[0];
        try {
            contentBytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            LogC.m(TAG, "[pass]dncryptPassString UnsupportedEncodingException", false);
        }
        if (contentBytes.length == 0) {
            LogC.m(TAG, "[pass]dncryptPassString passContentBytes is empty", false);
            return "";
        }
        byte[] decryptedBytes = HexByteHelper.hexStringToBytes(new PassBackupFactory().decryptPass(context, content, mode, key));
        if (decryptedBytes.length == 0) {
            LogC.m(TAG, "[pass]dncryptPassString dncryptPassBytes is empty", false);
            return "";
        }
        String result = "";
        try {
            return new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            LogC.m(TAG, "[pass]dncryptPassString UnsupportedEncodingException", false);
            return result;
        }
    }

    /**
     * Same prefix mapping as getBackupFlag, but without the other-phone shortcut; an empty flag
     * queues LocalWalletBySecretKeyRunnable and still returns 0 for this call.
     */
    public int getMode() {
        LogC.m(TAG, "[pass]getMode enter", false);
        String flag = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString("walletPassBackupFlag", "");
        if (TextUtils.isEmpty(flag)) {
            LogC.m(TAG, "[pass]getMode flag is empty", false);
            ThreadPoolFactory.executeByType(10010, TAG, "getMode", new LocalWalletBySecretKeyRunnable());
        }
        // Empty is tested first, so the empty checks later in this chain never match.
        if (TextUtils.isEmpty(flag) || (!TextUtils.isEmpty(flag) && flag.startsWith("0_"))) {
            LogC.m(TAG, "[pass]getMode passBackupFlagObject is default", false);
            return 0;
        } else if (!TextUtils.isEmpty(flag) && flag.startsWith("1_")) {
            LogC.m(TAG, "[pass]getMode passBackupFlagObject is eid", false);
            return 1;
        } else if (TextUtils.isEmpty(flag) || !flag.startsWith("2_")) {
            return -1;
        } else {
            LogC.m(TAG, "[pass]getMode passBackupFlagObject is pwd", false);
            return 2;
        }
    }

    /**
     * Lists the pass files in filesDir and queues one pool task per file, each re-encrypting that
     * file into the directory for backupFlag. backupFlag is resolved once up front, on the calling
     * thread and possibly with a blocking fetch, and other phones use 0. A result of -1 stops the
     * run before any task is queued. Tasks run independently, so they need not finish in file
     * order.
     */
    public void changePassBySecretKey(String filesDir, boolean syncDb, int requestType, int oldMode) {
        int index = 0;
        LogC.m(TAG, "[pass]changePassBySecretKey enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        File[] files = PassFileManager.getInstance(context).listPassFiles(filesDir);
        LogC.m(TAG, "[pass]changePassBySecretKey files size=" + files.length, false);
        int backupFlag = PhoneDeviceUtil.isOtherPhone() ? 0 : syncAcquisitionBackupFlag(context);
        if (backupFlag == -1) {
            LogC.m(TAG, "[pass]decryptOldPass model is fail", false);
            return;
        }
        while (index < files.length) {
            // Copied into finals because the anonymous task captures them; fileIndex later becomes
            // the base of queryIndex in decryptOldPass.
            final String fileName = files[index].getName();
            final int fileIndex = index;
            ThreadPoolFactory.executeByType(10010, TAG, "changePassBySecretKey", new WalletRunnable() {

                @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                public void run() {
                    decryptOldPassForMode(filesDir, backupFlag, fileName, syncDb, requestType, oldMode, fileIndex);
                }
            });
            index++;
        }
    }

    /**
     * The target directory is resolved from mode when the task runs on the pool thread, so
     * getPassFilesDir reads the account's user id at that moment.
     */
    public final void decryptOldPassForMode(String oldDir, int mode, String fileName, boolean syncDb, int requestType, int oldMode, int index) {
        decryptOldPass(oldDir, getPassFilesDir(mode), fileName, syncDb, requestType, oldMode, index);
    }

    // Re-encrypts a pass file from the old directory with the current backup mode and moves it to the new directory.
    public void decryptOldPass(String oldDir, String newDir, String fileName, boolean syncDb, int requestType, int oldMode, int index) {
        Context context = PayCommonContext.getInstance().getContext();
        // The offset of 100 goes to insertPassDataToDB for a newly inserted row; file index 3
        // sends 103.
        int queryIndex = index + 100;
        // A file already present in the encrypted directory is not processed again; isExistOldFile
        // has already tried to remove its old copy.
        if (isExistOldFile(fileName, oldDir)) {
            LogC.m(TAG, "[pass]decryptOldPass isExistOldFile is true", false);
        } else {
            // The first element serves as the key for both decryption and re-encryption and is
            // written back into the new header; the second is the stored ciphertext, hex-encoded
            // for decryptPass.
            Pair<String, byte[]> fileContent = PassFileOperation.getEncryptIv(oldDir + "/" + fileName);
            String contentHex = HexByteHelper.byteArrayToHexString(fileContent.second);
            String key = fileContent.first;
            byte[] decryptPass = decryptPass(contentHex, oldMode, key);
            if (decryptPass.length > 0) {
                LogC.m(TAG, "[pass]decryptOldPass dncryptPass is success", false);
                // The encryption mode comes from getBackupFlag, read separately from the mode that
                // chose newDir; if the flag is empty at this point, it returns 0 and queues a
                // fetch.
                int backupFlag = getBackupFlag(context);
                byte[] encrypted = backupFlag == -1 ? new byte[0] : encryptPass(HexByteHelper.byteArrayToHexString(decryptPass), backupFlag, key);
                if (backupFlag == -1) {
                    LogC.m(TAG, "[pass]decryptOldPass model is fail", false);
                } else if (encrypted.length == 0) {
                    LogC.m(TAG, "[pass]decryptOldPass encryptPass is fail", false);
                } else if (PassFileOperation.writeFileByteData(newDir, fileName, PassFileOperation.concatBytes(("AES/CBC/PKCS5Padding|" + key + "|").getBytes(StandardCharsets.UTF_8), encrypted))) {
                    LogC.m(TAG, "[pass]decryptOldPass isEncryptPass is success", false);
                    // The database step needs a name shaped like type_id.ext. For
                    // "coupon_12_3.pass", the type is "coupon" (before the first underscore) and
                    // the id is "12_3" (between that underscore and the last dot). Names lacking
                    // either character skip this step but are still moved.
                    if (syncDb && fileName.contains("_") && fileName.contains(".")) {
                        String substring = fileName.substring(0, fileName.indexOf("_"));
                        List<PassDBInfo> passDBInfoList = PassOperateManager.queryPassesByTypeAndId(context, substring, fileName.substring(fileName.indexOf("_") + 1, fileName.lastIndexOf(".")));
                        // With no row yet, the file just written to newDir is parsed and inserted;
                        // otherwise only the first matching row is updated.
                        if (passDBInfoList == null || passDBInfoList.size() <= 0) {
                            LogC.m(TAG, "[pass]decryptOldPass passDBInfoList is null", false);
                            new PassDataQueryManager(context).insertPassDataToDB(new File(newDir + "/" + fileName), queryIndex, false);
                        } else {
                            LogC.m(TAG, "[pass]decryptOldPass passDBInfoList is exist", false);
                            PassOperateManager.updatePassDbInfo(context, passDBInfoList.get(0));
                        }
                    }
                    // The old file is deleted only after a successful write; a failed delete is
                    // logged and leaves the file in oldDir.
                    if (!PassFileOperation.deleteFileInDir(fileName, oldDir)) {
                        LogC.m(TAG, "[pass]decryptOldPass deleteResult delete  pass fail", false);
                    }
                }
            } else {
                LogC.m(TAG, "[pass]decryptOldPass dncryptPass is fail", false);
            }
        }
        LogC.m(TAG, "[pass]decryptOldPass end", false);
    }

    /**
     * An empty directory is deleted and reported as true whether or not the delete succeeds; the
     * File is built before the empty check but only used for that delete.
     */
    public boolean isChangeSecretKey(String filesDir) {
        LogC.m(TAG, "[pass]isChangeSecretKey enter", false);
        File file = new File(filesDir);
        if (TextUtils.isEmpty(filesDir)) {
            LogC.m(TAG, "[pass]isChangeSecretKey filesDir is empty", false);
            return false;
        }
        File[] files = PassFileManager.getInstance(PayCommonContext.getInstance().getContext()).listPassFiles(filesDir);
        if (files.length > 0) {
            LogC.m(TAG, "[pass]isChangeSecretKey filesSize file length=" + files.length, false);
            return false;
        } else if (file.delete()) {
            return true;
        } else {
            LogC.m(TAG, "[pass]isChangeSecretKey deleteResult fail", false);
            return true;
        }
    }

    /**
     * Same call as the factory's encryptPass, returning its hex string unconverted;
     * getPassFilesDir uses it to build the user's directory name.
     */
    public String encryptDir(String content, int mode, String key) {
        LogC.m(TAG, "[pass]encryptDir enter", false);
        return new PassBackupFactory().encryptPass(PayCommonContext.getInstance().getContext(), content, mode, key);
    }

    /**
     * Delegates to the static PassBackupFactory.encryptDir, which also receives a path.
     */
    public String encryptDirByPath(String content, String path, int mode, String key) {
        LogC.m(TAG, "[pass]encryptDir enter", false);
        return PassBackupFactory.encryptDir(PayCommonContext.getInstance().getContext(), content, path, mode, key);
    }

    /**
     * A name with '_' and '.' that passes PassFileManager.isExistByPassFile against PassUtil.getEncryptDirectory() counts as already
     * present. Its copy in dir is deleted, and true is returned even if that delete fails.
     */
    public final boolean isExistOldFile(String fileName, String dir) {
        LogC.m(TAG, "isExistOldFile enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        if (!fileName.contains("_") || !fileName.contains(".") || !PassFileManager.getInstance(context).isExistByPassFile(fileName, PassUtil.getEncryptDirectory())) {
            return false;
        }
        if (!PassFileOperation.deleteFileInDir(fileName, dir)) {
            LogC.m(TAG, "[pass]decryptOldPass oldPassPath delete  pass fail", false);
        }
        // decryptOldPass treats true as already migrated and skips the file.
        return true;
    }
}
