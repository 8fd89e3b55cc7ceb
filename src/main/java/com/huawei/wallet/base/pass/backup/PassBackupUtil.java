/*
 * Manages the key factor behind wallet pass backups: it creates or retrieves that factor, protects
 * it with either an eID-based cipher or a password-derived AES key, stores the protected form on a
 * cloud server and imports the plain form into the trusted application through WalletTaManager.
 * produceKeyFactor is the entry point: it asks the server for an existing protected factor, then
 * either decrypts and re-imports it (produceFromServer) or generates and uploads a fresh one
 * (produceNewKeyFactor), and finally records a "mode_timestamp" flag through
 * setWalletPassBackupFlag. That flag is kept as user-level and device-level service parameters,
 * and each server reply is accepted only when its nonce matches the request and RSASign verifies
 * its signature. Failures are logged, reported through PassUtil.passHiAnalyticsFail and returned
 * as null or false rather than thrown.
 */
package com.huawei.wallet.base.pass.backup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.hicloud.server.HiCloudTaskServer;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.crypto.AES;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no fields of its own; the state it works on lives in
 * the server-side flag, in UserCenterPreferences and inside the TA.
 */
public class PassBackupUtil {
    public static final String APDU_PREFIX = "84F2";
    public static final String BACK_UP_STATE = "002B02F300";
    /**
     * Same value as the literal "1" that decryptTaFactor passes to eidEncrypt to select
     * decryption.
     */
    public static final String DECRYPT_TYPE = "1";
    /**
     * Follows the same "mode_suffix" shape as the flags written by produceKeyFactor, so
     * isKeyFactorChanged reads its mode as "0".
     */
    public static final String DEFAULT_BACKUP_FALG = "0_empty";
    /**
     * Same value as the literal "0" that produceNewKeyFactor passes to eidEncrypt to select
     * encryption.
     */
    public static final String ENCRYPT_TYPE = "0";
    public static final String LOCAL_WALLET_PASS_BACKKEY_CONFIGURED = "localWalletPassBackupKeyConfigured";
    public static final String RESTORE_STATE = "002B02F400";
    public static final String RUN_STATE = "002B02A500";
    /**
     * Serves both as the parameter name sent to the server and as the UserCenterPreferences key
     * under which the device-level flag is cached.
     */
    public static final String WALLET_PASS_BACKUP_FLAG = "walletPassBackupFlag";

    /**
     * Handles both directions: encryptType "0" encrypts and "1" decrypts, as the callers in this
     * class use it, so decryptTaFactor also goes through this method.
     */
    public static String encryptKeyFactorByEid(Context mContext, String keyFactor, String encryptType) {
        return Router.getPassBackupByEidApi(mContext).eidEncrypt(mContext, keyFactor, encryptType);
    }

    /**
     * Returns "base64Cipher:iv", the exact format decryptKeyFactorByPwd splits apart, or null when
     * the key cannot be built or AES returns an empty result.
     */
    public static String encryptKeyFactorByPwd(String keyFactor, String passwd) {
        // The AES key material is the password followed by its reverse; for example "ab" becomes
        // "abba".
        String keyStr = passwd + new StringBuilder(passwd).reverse().toString();
        String byteKey = null;
        try {
            // The key is handed to AES as the hex form of the UTF-8 bytes, so "abba" turns into
            // the hex of bytes 61 62 62 61.
            byteKey = HexByteHelper.byteArrayToHexString(keyStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogC.e(PassBackupUtil.class.getSimpleName(), "encryptKeyFactorByPwd, key format failed!", false);
            return null;
        }
        // A fresh IV is drawn on every call and appended to the output, because decryption cannot
        // recreate it from the password.
        String ivStr = AES.getAesIV();
        String encryptResult = AES.encryptToBase64WithIv(keyFactor, byteKey, ivStr);
        if (!TextUtils.isEmpty(encryptResult)) {
            return encryptResult + ":" + ivStr;
        }
        return null;
    }

    public static String decryptKeyFactorByPwd(String keyFactor, String passwd) {
        // Builds the key exactly as encryptKeyFactorByPwd does; any change to one derivation has
        // to be mirrored in the other, or earlier ciphertexts stop decrypting.
        String keyStr = passwd + new StringBuilder(passwd).reverse().toString();
        String byteKey = null;
        try {
            byteKey = HexByteHelper.byteArrayToHexString(keyStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogC.e(PassBackupUtil.class.getSimpleName(), "decryptKeyFactorByPwd, key format failed!", false);
            return null;
        }
        // Expects exactly one colon, between the cipher text and the IV. For "X:Y" this gives two
        // parts; "X" or "X:" gives a single part, since split drops trailing empty strings, and
        // the method returns null.
        String[] map = keyFactor.split(":");
        if (2 != map.length) {
            LogC.e(PassBackupUtil.class.getSimpleName(), "decryptKeyFactorByPwd failed, the content incorrect format!", false);
            return null;
        }
        return AES.decryptFromBase64WithIv(map[0], byteKey, map[1]);
    }

    /**
     * Reads the backup flag from the server and returns the user-level value and the device-level
     * value together, or null on a transport error, a nonzero return code, a nonce mismatch or a
     * failed signature check.
     */
    public static PassBackupFlagObject getWalletPassBackupFlag(Context context) {
        LogC.i("PassBackupUtil", "getWalletPassBackupFlag enter", false);
        UserBusinessConfigRequest mRequest = new UserBusinessConfigRequest();
        // For this query the user parameter carries only the parameter name, telling the server
        // which value to return.
        mRequest.setUserServParas(WALLET_PASS_BACKUP_FLAG);
        mRequest.createDeviceID(context);
        // The nonce is kept so the reply can be matched to this request before anything in it is
        // used.
        String tempNonce = mRequest.createNonce();
        UserBusinessConfigResponse passResponse = new WiseCloudVirtualCardServer(context, "VirtualCard").queryUserBusinessConfig(mRequest, "get.service.para");
        if (passResponse == null || 0 != passResponse.returnCode) {
            String faileMsg;
            String str = PassBackupUtil.class.getSimpleName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UserBusinessConfigGetSync ");
            stringBuilder.append(WALLET_PASS_BACKUP_FLAG).append(" ");
            stringBuilder.append(" failed. query server failed.");
            if (passResponse == null) {
                faileMsg = "response is null";
            } else {
                faileMsg = "retCode = " + passResponse.returnCode;
            }
            stringBuilder.append(faileMsg);
            LogC.e(str, stringBuilder.toString(), false);
            StringBuilder hAEmInfo = new StringBuilder();
            hAEmInfo.append(WALLET_PASS_BACKUP_FLAG + " ").append(" failed. query server failed.").append(passResponse != null ? "retCode = " + passResponse.returnCode : "response is null");
            PassUtil.passHiAnalyticsFail("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", hAEmInfo.toString());
            return null;
        } else if (tempNonce.equals(passResponse.getNonce())) {
            // Rebuilds the signed content from the reply fields; optional parameters go in only
            // when non-empty, so the joined string matches what the server signed.
            Map<String, Object> map = new HashMap(16);
            if (!TextUtils.isEmpty(passResponse.getDevServParas())) {
                map.put("devServParas", passResponse.getDevServParas());
            }
            if (!TextUtils.isEmpty(passResponse.getUserServParas())) {
                map.put("userServParas", passResponse.getUserServParas());
            }
            map.put("nonce", passResponse.getNonce());
            map.put("returnCode", passResponse.getReturnCode());
            map.put("returnDesc", passResponse.getReturnDesc());
            // IdSignUtil joins the map entries in sorted order, so the order of the put calls
            // above has no effect on the string that is verified.
            if (RSASign.verifySign(IdSignUtil.joinSortedAnyParams(map), passResponse.getSign(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4UGHrPNhx7AVhoRfzWy0yb5hjpns+pMcS12kq82egMduxlf5CAa0BiLXJQfMtlxX0iOami2cexe1gtd2wo19CB4ldqEANhTPXVWvyyh0q8x9rgrCEtfOODTVP81HaAN3QBkBL6PnDZdsDouqAeu1k31Tqpf/rwk25fXr7g822XXFb0HR5SOep0d+53uKrYV5na9Qtefll0qyT9tDqqOTg3LRccR0sGxNzB3FPAsnV/hutMl3OOZHgoLl/OuMaP+Hs3iqtdg572J1d87TeOB1i1Yn1Sl2DqVFfhSO715pBZ8C0E8rCiAsSIDOmNpb6e+liW9Im8UURE1u7F+PKuZOuQIDAQAB")) {
                PassBackupFlagObject backupFlagObject = new PassBackupFlagObject();
                String passUserServParas = passResponse.getUserServParas();
                String passDevServParas = passResponse.getDevServParas();
                if (!TextUtils.isEmpty(passUserServParas)) {
                    // Each parameter string is parsed into a map and only the backup flag entry is
                    // read; if it is missing, that side of the returned object is left unset.
                    Map<String, Object> dMap = WalletCommonCheckAuthManager.stringToMap(passUserServParas);
                    if (dMap != null && dMap.containsKey(WALLET_PASS_BACKUP_FLAG)) {
                        backupFlagObject.setWalletPassBackupFlag(String.valueOf(dMap.get(WALLET_PASS_BACKUP_FLAG)));
                    }
                }
                if (!TextUtils.isEmpty(passDevServParas)) {
                    Map<String, Object> dMap2 = WalletCommonCheckAuthManager.stringToMap(passDevServParas);
                    if (dMap2 != null && dMap2.containsKey(WALLET_PASS_BACKUP_FLAG)) {
                        backupFlagObject.setLocalWalletPassBackupFlag(String.valueOf(dMap2.get(WALLET_PASS_BACKUP_FLAG)));
                    }
                }
                LogC.i("PassBackupUtil", "getWalletPassBackupFlag end", false);
                return backupFlagObject;
            }
            LogC.e(PassBackupUtil.class.getSimpleName(), "response.verifySign fail", false);
            return null;
        } else {
            LogC.e(PassBackupUtil.class.getSimpleName(), "request.Nonce =" + tempNonce + "noequal response.Nonce =" + passResponse.getNonce(), false);
            StringBuilder hAEmInfo2 = new StringBuilder();
            hAEmInfo2.append(WALLET_PASS_BACKUP_FLAG).append("  request.Nonce =").append(tempNonce).append("noequal response.Nonce =").append(passResponse.getNonce());
            PassUtil.passHiAnalyticsFail("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", hAEmInfo2.toString());
            return null;
        }
    }

    /**
     * Writes the flag to the user-level parameters, the device-level parameters or both, chosen by
     * the two booleans; with both false it returns false without contacting the server.
     */
    public static boolean setWalletPassBackupFlag(Context context, String passBackupFlag, boolean isUserFlag, boolean isDevFlag) {
        LogC.i("PassBackupUtil", "setWalletPassBackupFlag enter", false);
        if (!isUserFlag && !isDevFlag) {
            return false;
        }
        UserBusinessConfigRequest mRequest = new UserBusinessConfigRequest();
        Map<String, Object> sMap = new HashMap(16);
        // Both levels get the same JSON body, a single entry that maps the flag name to
        // passBackupFlag.
        sMap.put(WALLET_PASS_BACKUP_FLAG, passBackupFlag);
        String requestParams = ObjectToJson.toJson(sMap);
        if (isUserFlag) {
            mRequest.setUserServParas(requestParams);
        }
        if (isDevFlag) {
            mRequest.setDevServParas(requestParams);
        }
        mRequest.createDeviceID(context);
        String tempNonce = mRequest.createNonce();
        UserBusinessConfigResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryUserBusinessConfig(mRequest, "set.service.para");
        if (response == null || 0 != response.returnCode) {
            String faileMsg;
            String str = PassBackupUtil.class.getSimpleName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UserBusinessConfigGetSync ");
            stringBuilder.append(WALLET_PASS_BACKUP_FLAG).append(" ");
            stringBuilder.append(" failed. query server failed. ");
            if (response == null) {
                faileMsg = "response is null";
            } else {
                faileMsg = "retCode = " + response.returnCode;
            }
            stringBuilder.append(faileMsg);
            LogC.e(str, stringBuilder.toString(), false);
            StringBuilder hAEmInfo = new StringBuilder();
            hAEmInfo.append("setWalletPassBackupFlag  ").append(WALLET_PASS_BACKUP_FLAG + " ").append(" failed. query server failed. ").append(response != null ? "retCode = " + response.returnCode : "response is null");
            PassUtil.passHiAnalyticsFail("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", hAEmInfo.toString());
            return false;
        } else if (tempNonce.equals(response.getNonce())) {
            // Signed fields are assembled as in getWalletPassBackupFlag; the sorted join makes the
            // insertion order here irrelevant.
            Map<String, Object> map = new HashMap(16);
            if (!TextUtils.isEmpty(response.getDevServParas())) {
                map.put("devServParas", response.getDevServParas());
            }
            map.put("nonce", response.getNonce());
            if (!TextUtils.isEmpty(response.getUserServParas())) {
                map.put("userServParas", response.getUserServParas());
            }
            map.put("returnCode", response.getReturnCode());
            map.put("returnDesc", response.getReturnDesc());
            if (RSASign.verifySign(IdSignUtil.joinSortedAnyParams(map), response.getSign(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4UGHrPNhx7AVhoRfzWy0yb5hjpns+pMcS12kq82egMduxlf5CAa0BiLXJQfMtlxX0iOami2cexe1gtd2wo19CB4ldqEANhTPXVWvyyh0q8x9rgrCEtfOODTVP81HaAN3QBkBL6PnDZdsDouqAeu1k31Tqpf/rwk25fXr7g822XXFb0HR5SOep0d+53uKrYV5na9Qtefll0qyT9tDqqOTg3LRccR0sGxNzB3FPAsnV/hutMl3OOZHgoLl/OuMaP+Hs3iqtdg572J1d87TeOB1i1Yn1Sl2DqVFfhSO715pBZ8C0E8rCiAsSIDOmNpb6e+liW9Im8UURE1u7F+PKuZOuQIDAQAB")) {
                // The local cache is updated only after a verified write of the device-level flag,
                // so a failed call never leaves a local value the server lacks.
                if (isDevFlag) {
                    UserCenterPreferences.getInstance(context).setValue(WALLET_PASS_BACKUP_FLAG, passBackupFlag);
                }
                return true;
            }
            LogC.e(PassBackupUtil.class.getSimpleName(), "setWalletPassBackupFlag response RSASign.verifySign is false", false);
            return false;
        } else {
            LogC.e(PassBackupUtil.class.getSimpleName(), "request.Nonce =" + tempNonce + "noequal response.Nonce =" + response.getNonce(), false);
            StringBuilder hAEmInfo2 = new StringBuilder();
            hAEmInfo2.append("setWalletPassBackupFlag  request.Nonce =").append(tempNonce).append("noequal response.Nonce =").append(response.getNonce());
            PassUtil.passHiAnalyticsFail("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", hAEmInfo2.toString());
            return false;
        }
    }

    /**
     * Returns true only when the factor was produced or restored and imported into the TA and the
     * new flag was stored on the server; modes other than "1" and "2" return false right away.
     */
    public static boolean produceKeyFactor(Context context, KeyfactorEncryptMode encryptMode, String oldPwd, String newPwd) {
        LogC.i("PassBackupUtil", "produceKeyFactor enter mode" + encryptMode.getMode(), false);
        String keyFactorDiscKey = null;
        try {
            String modeValueStr = encryptMode.getMode();
            if (modeValueStr.equals("1")) {
                // The mode string is turned into the integer encrypt type the server expects, so
                // "1" asks for the factor stored under type 1.
                keyFactorDiscKey = getTaFactorFromServer(context, 1);
            } else if (modeValueStr.equals("2")) {
                keyFactorDiscKey = getTaFactorFromServer(context, 2);
            } else {
                return false;
            }
            boolean isFailed;
            // An empty result means the server holds no factor for this mode (return code 1), so a
            // new one is generated; any other reply makes produceFromServer decrypt and re-import
            // the existing one.
            if (TextUtils.isEmpty(keyFactorDiscKey)) {
                isFailed = !produceNewKeyFactor(context, encryptMode, newPwd);
            } else {
                isFailed = !produceFromServer(context, encryptMode.getMode(), keyFactorDiscKey, oldPwd, newPwd);
            }
            if (isFailed) {
                PassUtil.passHiAnalyticsFail("Wallet_071057", 3050, "Pass product key factor fail", "");
                return false;
            }
            StringBuilder flag = new StringBuilder();
            // The flag records the mode and the current time in milliseconds, for example
            // "2_<millis>"; isKeyFactorChanged later compares only the part before the underscore.
            flag.append(encryptMode.getMode()).append("_").append(new Date().getTime());
            return setWalletPassBackupFlag(context, flag.toString(), true, true);
        } catch (WalletException e) {
            return false;
        }
    }

    /**
     * Asks the TA to generate a new dispersal factor for the current account, encrypts it under
     * the chosen mode, uploads the cipher text and only then imports the plain factor into the TA.
     */
    private static boolean produceNewKeyFactor(Context context, KeyfactorEncryptMode encryptMode, String pwd) {
        String cardId = AccountManager.getInstance().getAccountId();
        String passDisperFactor = generatePassDisperFactor2(context, cardId);
        if (TextUtils.isEmpty(passDisperFactor)) {
            LogC.e("PassBackupUtil", "produceKeyFactor fail, generatePassDisperFactor null\uff01", false);
            return false;
        }
        String encryptResult = null;
        int encryptAlgorithm = 0;
        // encryptAlgorithm tells the server how the upload is protected: 1 for the eID path, 2 for
        // the password path, matching the types used by getTaFactorFromServer.
        if (encryptMode == KeyfactorEncryptMode.EID) {
            encryptAlgorithm = 1;
            encryptResult = encryptKeyFactorByEid(context, passDisperFactor, "0");
        } else if (encryptMode == KeyfactorEncryptMode.PASSWORD) {
            encryptAlgorithm = 2;
            encryptResult = encryptKeyFactorByPwd(passDisperFactor, pwd);
        }
        // Also reached when encryptMode is neither EID nor PASSWORD, because encryptResult then
        // stays null.
        if (TextUtils.isEmpty(encryptResult)) {
            PassUtil.passHiAnalyticsFail("Wallet_071058", 3051, "Pass product key factor fail", "");
            return false;
        }
        LoadPassTaFactorReponse loadResponse = new HiCloudTaskServer(context).loadPassTaFactorReponse(encryptResult, encryptAlgorithm);
        if (loadResponse == null || loadResponse.returnCode != 0) {
            String failMsg;
            String str = PassBackupUtil.class.getSimpleName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("produceKeyFactor ");
            stringBuilder.append("loadPassTaFactorReponse failed. ");
            if (loadResponse == null) {
                failMsg = "response is null";
            } else {
                failMsg = "retCode = " + loadResponse.returnCode;
            }
            stringBuilder.append(failMsg);
            LogC.e(str, stringBuilder.toString(), false);
            StringBuilder hAEmInfo = new StringBuilder();
            hAEmInfo.append("produceKeyFactor ").append("loadPassTaFactorReponse failed. ").append(loadResponse != null ? "retCode = " + loadResponse.returnCode : "response is null");
            PassUtil.passHiAnalyticsFail("Wallet_071059", 3052, "Pass load pass ta factor fail", hAEmInfo.toString());
            return false;
        }
        // Importing comes last, so the TA is not given a factor the server failed to store.
        return importDisperFactor(context, cardId, encryptMode.getMode(), passDisperFactor);
    }

    /**
     * Reports a change only when both flags are non-empty, differ, and have different mode
     * prefixes. "1_100" against "2_200" gives true; "1_100" against "1_200" gives false because
     * only the timestamps differ.
     */
    public static boolean isKeyFactorChanged(String localBackupkeyFactor, String configurdBackupkeyFactor) {
        if (TextUtils.isEmpty(configurdBackupkeyFactor) || TextUtils.isEmpty(localBackupkeyFactor)) {
            return false;
        }
        if (localBackupkeyFactor.equals(configurdBackupkeyFactor)) {
            return false;
        }
        String localMode;
        String[] localStringList = localBackupkeyFactor.split("_");
        // A string made only of underscores splits into an empty array, so its mode falls back to
        // "". A flag such as "_5" yields an empty first element, which also acts as mode "".
        if (localStringList.length > 0) {
            localMode = localStringList[0];
        } else {
            localMode = "";
        }
        String servecForMode;
        String[] serverStringList = configurdBackupkeyFactor.split("_");
        if (serverStringList.length > 0) {
            servecForMode = serverStringList[0];
        } else {
            servecForMode = "";
        }
        if (localMode.equals(servecForMode)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the plain factor or null; for the eID mode pwd is ignored, and an unrecognised mode
     * gives null after the failure is reported.
     */
    public static String decryptTaFactor(Context context, String modeStr, String taFactor, String pwd) {
        String decryptResult = null;
        LogC.i("PassBackupUtil", "decryptTaFactor begin, mode: " + modeStr, false);
        if (KeyfactorEncryptMode.EID.getMode().equals(modeStr)) {
            decryptResult = encryptKeyFactorByEid(context, taFactor, "1");
        } else if (KeyfactorEncryptMode.PASSWORD.getMode().equals(modeStr)) {
            decryptResult = decryptKeyFactorByPwd(taFactor, pwd);
        }
        if (TextUtils.isEmpty(decryptResult)) {
            PassUtil.passHiAnalyticsFail("Wallet_071060", 3053, "Pass decrypt ta factor fail", "");
            LogC.e(PassBackupUtil.class.getSimpleName(), "decryptTaFactor decryptResult is empty", false);
        }
        return decryptResult;
    }

    /**
     * Decrypts the server copy with oldPwd and imports it into the TA; in password mode with a
     * changed password it first re-encrypts under newPwd and uploads that before the import.
     */
    public static boolean produceFromServer(Context context, String mode, String taFactor, String oldPwd, String newPwd) {
        LogC.i(PassBackupUtil.class.getSimpleName(), "produceFromServer enter", false);
        String passDisperFactor = decryptTaFactor(context, mode, taFactor, oldPwd);
        if (TextUtils.isEmpty(passDisperFactor)) {
            LogC.i(PassBackupUtil.class.getSimpleName(), "produceFromServer taDecryptResult is empty", false);
            return false;
        }
        String cardId = AccountManager.getInstance().getAccountId();
        // oldPwd is dereferenced here in password mode, so callers on that path must pass a
        // non-null value; an unchanged password skips the upload and goes straight to the import.
        if (mode.equals(KeyfactorEncryptMode.PASSWORD.getMode()) && !oldPwd.equals(newPwd)) {
            String newTaFactor = encryptKeyFactorByPwd(passDisperFactor, newPwd);
            // Algorithm 2 is the password type, as in produceNewKeyFactor.
            LoadPassTaFactorReponse loadResponse = new HiCloudTaskServer(context).loadPassTaFactorReponse(newTaFactor, 2);
            if (loadResponse == null || loadResponse.returnCode != 0) {
                String failMsg;
                String str = PassBackupUtil.class.getSimpleName();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("produceKeyFactor ");
                stringBuilder.append("loadPassTaFactorReponse failed. ");
                if (loadResponse == null) {
                    failMsg = "response is null";
                } else {
                    failMsg = "retCode = " + loadResponse.returnCode;
                }
                stringBuilder.append(failMsg);
                LogC.e(str, stringBuilder.toString(), false);
                // Returning before the import keeps the TA from taking a factor whose re-encrypted
                // copy failed to upload.
                return false;
            }
        }
        return importDisperFactor(context, cardId, mode, passDisperFactor);
    }

    /**
     * Wraps the TA call so both checked exceptions become a reported failure and a null return,
     * which produceNewKeyFactor tests with isEmpty.
     */
    private static String generatePassDisperFactor2(Context context, String cardId) {
        try {
            return WalletTaManager.getInstance(context).generatePassDisperFactor(cardId);
        } catch (WalletTaSystemErrorException e) {
            LogC.e("PassBackupUtil", "generatePassDisperFactor fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException", false);
            PassUtil.passHiAnalyticsFail("Wallet_071055", 3048, "Pass get backup generate pass disper factor fail", "setBackupKey TA function fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException");
            return null;
        } catch (UnsupportedEncodingException e2) {
            LogC.e("PassBackupUtil", "generatePassDisperFactor fail", false);
            PassUtil.passHiAnalyticsFail("Wallet_071055", 3048, "Pass get backup generate pass disper factor fail", "generatePassDisperFactor fail");
            return null;
        }
    }

    /**
     * modeStr must parse as an integer; a non-numeric mode is logged and yields null just like a
     * TA error.
     */
    public static String exportPassDisperFactor(Context context, String cardId, String modeStr) {
        try {
            return WalletTaManager.getInstance(context).exportPassDisperFactor(cardId, Integer.parseInt(modeStr));
        } catch (WalletTaSystemErrorException e) {
            LogC.e("PassBackupUtil", "produceKeyFactor fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException", false);
            return null;
        } catch (UnsupportedEncodingException e2) {
            LogC.e("PassBackupUtil", "produceKeyFactor fail", false);
            return null;
        } catch (NumberFormatException e3) {
            LogC.e("PassBackupUtil", "produceKeyFactor NumberFormatException", false);
            return null;
        }
    }

    /**
     * Stores the dispersal factor in the TA as the pass backup key for the current account and the
     * TA environment type returned by BiometricSecurityEnhanceManager.
     */
    public static boolean setBackupKey(Context context, String passDisperFactor) {
        try {
            WalletTaManager.getInstance(context).savePassBackupKey(BiometricSecurityEnhanceManager.instance().getTaEnvType(), AccountManager.getInstance().getAccountId(), passDisperFactor);
            return true;
        } catch (WalletTaSystemErrorException e) {
            // For this single TA error code the stored dispersal factor is also cleared through
            // PassBackupFactory before the failure is reported; other codes only log and report.
            if (e.getCode() == 4294901764L) {
                PassBackupFactory.clearPassDisperFactor(context);
            }
            LogC.e("PassBackupUtil", "setBackupKey TA function fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException", false);
            PassUtil.passHiAnalyticsFail("Wallet_071046", 3039, "Pass data set backup by TA fail", "setBackupKey TA function fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException");
            return false;
        } catch (UnsupportedEncodingException e2) {
            LogC.e("PassBackupUtil", "setBackupKey TA function fail!", false);
            PassUtil.passHiAnalyticsFail("Wallet_071046", 3039, "Pass data set backup by TA fail", "setBackupKey TA function fail!");
            return false;
        }
    }

    /**
     * Three outcomes: a returned factor string, null when the server reports return code 1, or a
     * WalletException when there is no reply or a reply with any other code and no factor.
     */
    public static String getTaFactorFromServer(Context context, int encryptType) throws WalletException {
        // The current time in milliseconds is sent together with the requested encrypt type.
        GetPassTaFactorReponse response = new HiCloudTaskServer(context).getPassTaFactorReponse(String.valueOf(System.currentTimeMillis()), encryptType);
        if (response == null) {
            LogC.e(PassBackupUtil.class.getSimpleName(), "getTaFactorFromServer fail, can't get keyFactor from wallet server!", false);
            PassUtil.passHiAnalyticsFail("Wallet_071047", 3040, "Pass data ta factor from server fail", "getTaFactorFromServer fail, can't get keyFactor from wallet server!");
            throw new WalletException();
        } else if (1 == response.getReturnCode()) {
            LogC.e(PassBackupUtil.class.getSimpleName(), "getTaFactorFromServer empty!", false);
            PassUtil.passHiAnalyticsFail("Wallet_071047", 3040, "Pass data ta factor from server fail", "getTaFactorFromServer empty!");
            return null;
        } else if (!TextUtils.isEmpty(response.getTaFactor())) {
            return response.getTaFactor();
        } else {
            LogC.e(PassBackupUtil.class.getSimpleName(), "getTaFactorFromServer fail, can't get keyFactor from wallet server, returnCode: " + response.getReturnCode() + " returnDesc: " + response.getReturnDesc(), false);
            PassUtil.passHiAnalyticsFail("Wallet_071047", 3040, "Pass data ta factor from server fail", "getTaFactorFromServer fail, can't get keyFactor from wallet server, returnCode: " + response.getReturnCode() + " returnDesc: " + response.getReturnDesc());
            throw new WalletException();
        }
    }

    /**
     * Splits the string into chunks of the given length, with a shorter final chunk for any
     * remainder. For "abcdefg" and length 3 the size is 7/3 = 2, plus 1 for the remainder, giving
     * "abc", "def", "g". A length of zero throws ArithmeticException here.
     */
    public static List<String> getStrList(String inputString, int length) {
        int size = inputString.length() / length;
        if (inputString.length() % length != 0) {
            size++;
        }
        return splitIntoChunks(inputString, length, size);
    }

    /**
     * size is computed by getStrList, so every start offset index * length stays within the string
     * and the null branch of safeSubstring is not reached from this path.
     */
    private static List<String> splitIntoChunks(String inputString, int length, int size) {
        List<String> list = new ArrayList();
        for (int index = 0; index < size; index++) {
            list.add(safeSubstring(inputString, index * length, (index + 1) * length));
        }
        return list;
    }

    /**
     * Clips the end to the string length; in the example above, chunk 2 asks for 6 to 9 and
     * receives substring(6, 7), "g".
     */
    private static String safeSubstring(String inputString, int start, int end) {
        if (start > inputString.length()) {
            return null;
        }
        if (end > inputString.length()) {
            return inputString.substring(start, inputString.length());
        }
        return inputString.substring(start, end);
    }

    /**
     * modeStr is parsed to the integer the TA expects; TA errors, encoding errors and a
     * non-numeric mode are all reported under the same event and return false.
     */
    public static boolean importDisperFactor(Context context, String cardId, String modeStr, String disperFactor) {
        try {
            WalletTaManager.getInstance(context).importPassDisperFactor(cardId, disperFactor, Integer.parseInt(modeStr));
            return true;
        } catch (WalletTaSystemErrorException e) {
            LogC.e("PassBackupUtil", "importDisperFactor ta function fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException", false);
            PassUtil.passHiAnalyticsFail("Wallet_071054", 3047, "Pass get backup impopt dispet fail", "importDisperFactor ta function fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException");
            return false;
        } catch (UnsupportedEncodingException e2) {
            LogC.e("PassBackupUtil", "importDisperFactor ta function fail", false);
            PassUtil.passHiAnalyticsFail("Wallet_071054", 3047, "Pass get backup impopt dispet fail", "importDisperFactor ta function fail");
            return false;
        } catch (NumberFormatException e3) {
            LogC.e("PassBackupUtil", "importDisperFactor ta function NumberFormatException", false);
            PassUtil.passHiAnalyticsFail("Wallet_071054", 3047, "Pass get backup impopt dispet fail", "importDisperFactor ta function fail");
            return false;
        }
    }
}
