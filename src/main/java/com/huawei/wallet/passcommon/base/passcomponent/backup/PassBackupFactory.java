/*
 * Encrypts and decrypts pass content through WalletTaManager and makes sure a pass backup key has
 * been provisioned to it first. setBackupKey reads the pass public key, asks HiCloudTaskServer for
 * a backup key, converts that key from Base64 to hex and stores it with
 * PassBackupUtil.setBackupKeyToTa. The preference localWalletPassBackupKeyConfigured records
 * success, and backupKeyLock serializes all callers. encryptPass and decryptPass cut their input
 * into fixed-size slices and join the per-slice results. A TA error matching taErrorCodeKeyMissing
 * clears the preference and re-runs provisioning on a pool thread, and every crypto entry point
 * returns null when isInShieldCard is true.
 */
package com.huawei.wallet.passcommon.base.passcomponent.backup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.HiCloudTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PassBackupFactory {
    /**
     * Used only as the monitor for setBackupKey, so that the check of the configured flag, the
     * provisioning and the setting of the flag happen one caller at a time.
     */
    public static final byte[] backupKeyLock = new byte[0];
    /**
     * Slice size for decryptPass. It is 32 characters more than encryptChunkSize, so slicing the
     * ciphertext lines up with the encrypted slices only while each slice's output has exactly
     * this length; the two sizes must change together.
     */
    public static final int decryptChunkSize = 40992;
    public static final int defaultChunkLength = 20;
    /**
     * encryptPass sends at most this many characters of plain content to each TA encryptData call.
     */
    public static final int encryptChunkSize = 40960;
    public static final int flagByteLength = 8;
    /**
     * decryptPass turns these 8 bytes into a 16-character hex marker; content starting with that
     * marker carries its own disper factor.
     */
    public static final byte[] flagPrefixBytes = {121, 120, 119, 118, 121, 120, 119, 118};
    public static final String logTag = "PassBackupFactory";
    /**
     * The only error code for which setBackupKeyByException schedules the backup key to be
     * provisioned again.
     */
    public static final long taErrorCodeKeyMissing = 4294901768L;

    /**
     * Returns true at once if the preference already marks the key as configured. Otherwise it
     * fetches the TA pass public key, requests a backup key bound to it, converts it from Base64
     * to hex, stores it in the TA and only then sets the preference. Every failure returns false
     * and leaves the preference unset, so the next call tries again.
     */
    public static boolean setBackupKey(final Context context) {
        String backupKeyHex;
        synchronized (backupKeyLock) {
            LogC.info(logTag, "setBackupKey enter", false);
            // The flag is read inside the lock so that two threads cannot both pass the check and
            // provision the key twice.
            if (UserCenterPreferences.getInstance(context).getBoolean("localWalletPassBackupKeyConfigured", false)) {
                return true;
            }
            LogC.info(logTag, "setBackupKey begin", false);
            try {
                RSAUtils.RsaResponse backupRequest = RSAUtils.parseRsaResponse(WalletTaManager.getInstance(context).getPassPublicKey(1));
                // The server request needs both the public key and the access id; if either is
                // empty, provisioning stops and the failure is reported.
                if (TextUtils.isEmpty(backupRequest.getPublicKey()) || TextUtils.isEmpty(backupRequest.getAccessId())) {
                    PassUtil.reportFailure("Wallet_071045", 3038, "Pass data get pass backup fail", "passPublicKey is null");
                    return false;
                }
                GetPassBackUpKeyReponse backUpKeyReponse = new HiCloudTaskServer(context).getPassBackUpKey(backupRequest);
                if (backUpKeyReponse == null) {
                    LogC.error(logTag, "setBackupKey fail, can't get backupKey from wallet server！", false);
                    PassUtil.reportFailure("Wallet_071045", 3038, "Pass data get pass backup fail", "response is empty");
                    return false;
                }
                String backupKey = backUpKeyReponse.getBackupKey();
                if (TextUtils.isEmpty(backupKey)) {
                    LogC.error(logTag, "setBackupKey fail, can't get backupKey from wallet server, returnCode: " + backUpKeyReponse.getReturnCode(), false);
                    PassUtil.reportFailure("Wallet_071045", 3038, "Pass data get pass backup fail", "setBackupKey fail, can't get backupKey from wallet server, returnCode: " + backUpKeyReponse.getReturnCode());
                    return false;
                }
                // Base64 decoding may throw on malformed server data; unlike the other failures
                // here, this one is only logged and not reported.
                try {
                    byte[] backupKeyEncode = Base64Util.decode(backupKey);
                    backupKeyHex = HexByteHelper.byteArrayToHex(backupKeyEncode);
                } catch (Exception e) {
                    LogC.error(logTag, "setBackupKey convert Base64 to Hex failed, errorMsg: Exception", false);
                    return false;
                }
                // setBackupKeyToTa logs and reports its own failures, so this method only has to
                // return false.
                if (!PassBackupUtil.setBackupKeyToTa(context, backupKeyHex)) {
                    return false;
                }
                // Set only after the TA has accepted the key; retrySetBackupKey clears it again to
                // force a full new run.
                UserCenterPreferences.getInstance(context).putBoolean("localWalletPassBackupKeyConfigured", true);
                return true;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.error(logTag, "WalletTaSystemErrorException", false);
                PassUtil.reportFailure("Wallet_071045", 3038, "Pass data get pass backup fail", "WalletTaException.WalletTaSystemErrorException");
                return false;
            }
        }
    }

    /**
     * Called by PassBackupUtil.setBackupKeyToTa for one particular TA rejection code; returns
     * false and reports the failure if the TA call itself fails.
     */
    public static boolean clearPassDisperFactor(Context context) {
        try {
            WalletTaManager.getInstance(context).clearPassDisperFactor();
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(logTag, "clearPassDisperFactor ta function fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException", false);
            PassUtil.reportFailure("Wallet_071049", 3041, "Pass clear pass disper factor fail", "clearPassDisperFactor ta function fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException");
            return false;
        }
    }

    /**
     * Error codes other than taErrorCodeKeyMissing are ignored. A match hands the retry to
     * ThreadPoolFactory, so the failing caller, which is already returning null, does not wait for
     * the server request.
     */
    public static void setBackupKeyByException(final Context context, long errCode) {
        LogC.info(logTag, "setBackupKeyByException enter", false);
        // This TA error code triggers a background retry of setting the backup key
        if (errCode == taErrorCodeKeyMissing) {
            ThreadPoolFactory.execute(10010, logTag, "setBackupKeyByException", () -> retrySetBackupKey(context));
        }
    }

    /**
     * Returns null in shield mode or on any TA error. Otherwise it returns the joined TA output of
     * each 40960-character slice: for example, 100000 characters become three slices (40960, 40960
     * and 18080) and three encryptData calls. An empty passContent gives no slices and an empty
     * string.
     */
    public String encryptPass(Context context, String passContent, int securityLevel, String fixedDisperFactorHex) {
        LogC.info(logTag, "encryptPass begin", false);
        if (isInShieldCard(context)) {
            LogC.info(logTag, "encryptPass isInShieldCard", false);
            ReportUtil.builder("encryptPass").setLogDesc("isInShieldCard").report();
            return null;
        }
        // Provisioning makes a server request, so it only runs off the main thread; on the main
        // thread the TA's current key is used as it is. Its boolean result is ignored, and a
        // missing key shows up later as a TA error.
        if (PhoneDeviceUtil.isPassBackupSupported() && Thread.currentThread().getId() != context.getMainLooper().getThread().getId()) {
            setBackupKey(context);
        }
        // The account's seId goes with every slice, so all slices are encrypted for the same
        // account.
        String seId = AccountManager.getInstance().getSeId();
        List<String> dataList = PassBackupUtil.splitBySize(passContent, encryptChunkSize);
        StringBuilder result = new StringBuilder();
        try {
            for (String value : dataList) {
                // Output is appended in slice order, which decryptPass relies on when it slices
                // the joined ciphertext again.
                result.append(WalletTaManager.getInstance(context).encryptData(seId, value, fixedDisperFactorHex, 0, securityLevel));
            }
            LogC.info(logTag, "encryptPass end", false);
            return result.toString();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(logTag, "encryptPass fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException", false);
            // A key-missing error only schedules provisioning in the background; this call still
            // returns null and must be retried by the caller.
            setBackupKeyByException(context, e.getErrorCode());
            PassUtil.reportFailure("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptPass fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException");
            return null;
        }
    }

    /**
     * Returns null in shield mode, when flagged input is too short, or on TA or encoding errors.
     * Otherwise each 40992-character slice of the ciphertext goes to the TA encryptWithKey call
     * with the chosen disper factor, and the outputs are joined in order.
     */
    public String decryptPass(Context context, String passContentEncrypt, int endDevice, String fixedDisperFactorHex) {
        LogC.info(logTag, "decryptPass begin", false);
        if (isInShieldCard(context)) {
            LogC.info(logTag, "decryptPass isInShieldCard", false);
            ReportUtil.builder("decryptPass").setLogDesc("isInShieldCard").report();
            return null;
        }
        String seId = AccountManager.getInstance().getSeId();
        String contentEncrypt = passContentEncrypt;
        // The prefix has 8 bytes, so flagString has 16 hex characters.
        String flagString = HexByteHelper.byteArrayToHex(flagPrefixBytes);
        String flag = fixedDisperFactorHex;
        // Content starting with the flag prefix carries its own 16-character disper factor after it
        if (passContentEncrypt.startsWith(flagString)) {
            // With a 16-character flagString, expectLength is 32: characters 16 to 31 become the
            // disper factor and everything from character 32 on is ciphertext. Shorter input
            // returns null here instead of letting substring throw.
            int expectLength = flagString.length() + 16;
            if (passContentEncrypt.length() < expectLength) {
                LogC.warn(logTag, "new flag err len");
                return null;
            }
            flag = passContentEncrypt.substring(flagString.length(), flagString.length() + 16);
            contentEncrypt = passContentEncrypt.substring(expectLength, passContentEncrypt.length());
        }
        List<String> dataList = PassBackupUtil.splitBySize(contentEncrypt, decryptChunkSize);
        StringBuilder result = new StringBuilder();
        try {
            for (String data : dataList) {
                // When neither the input nor the caller supplies a factor, the TA default is
                // fetched for the first slice. After that flag is no longer empty, so later slices
                // reuse it; both branches then make the same call.
                if (TextUtils.isEmpty(flag)) {
                    flag = WalletTaManager.getDefaultDisperFactor();
                    result.append(WalletTaManager.getInstance(context).encryptWithKey(seId, data, flag, 0, endDevice));
                } else {
                    result.append(WalletTaManager.getInstance(context).encryptWithKey(seId, data, flag, 0, endDevice));
                }
            }
            LogC.info(logTag, "decryptPass end", false);
            return result.toString();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(logTag, "decryptPass fail, errCode: " + e.getErrorCode() + ", errMsg: WalletTaSystemErrorException", false);
            setBackupKeyByException(context, e.getErrorCode());
            PassUtil.reportFailure("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptPass fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException");
            return null;
        } catch (UnsupportedEncodingException e) {
            LogC.error(logTag, "decryptPass fail, errMsg: UnsupportedEncodingException", false);
            PassUtil.reportFailure("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptPass fail,errMsg:UnsupportedEncodingException");
            return null;
        }
    }

    /**
     * Encrypts the whole dir string in one encryptData call without slicing. On a TA error it
     * logs, may schedule the key to be provisioned again, and returns null.
     */
    public static String encryptDir(Context context, String seId, String dir, int enrypydeviceid, String fixedDisperFactor) {
        LogC.info(logTag, "encryptDir begin", false);
        String encryptDir = null;
        if (isInShieldCard(context)) {
            LogC.info(logTag, "encryptDir isInShieldCard", false);
            ReportUtil.builder("encryptDir").setLogDesc("isInShieldCard").report();
            return null;
        }
        try {
            encryptDir = WalletTaManager.getInstance(context).encryptData(seId, dir, fixedDisperFactor, 0, enrypydeviceid);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(logTag, "encryptPass fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException", false);
            setBackupKeyByException(context, e.getErrorCode());
            PassUtil.reportFailure("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptDir fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException");
        }
        LogC.info(logTag, "encryptDir end", false);
        return encryptDir;
    }

    /**
     * True only when the stored preference is exactly "false"; a missing value (read as empty) or
     * any other string counts as not shielded. encryptPass, decryptPass and encryptDir all return
     * null while this is true.
     */
    public static boolean isInShieldCard(Context context) {
        if ("false".equals(UserCenterPreferences.getInstance(context).getString("is_shield_card_by_rom_and_version", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Pass files can be decrypted, and so loaded, only where the card is not shielded (see
     * isInShieldCard; encryptPass gives null there).
     */
    public static boolean isPassDataLoadSupported(Context context) {
        return !isInShieldCard(context);
    }

    /**
     * The configured flag must be cleared first, or setBackupKey would return true at once without
     * contacting the server. It runs on the pool thread started by setBackupKeyByException.
     */
    public static void retrySetBackupKey(Context context) {
        LogC.info(logTag, "setBackupKeyByException setBackupKey", false);
        UserCenterPreferences.getInstance(context).putBoolean("localWalletPassBackupKeyConfigured", false);
        setBackupKey(context);
    }
}
