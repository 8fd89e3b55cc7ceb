/*
 * Supports pass backup in three ways: it stores the backup key in the TA, splits long strings into
 * fixed-size slices for chunked TA calls, and reads or writes the wallet pass backup flag in the
 * server's device-level and user-level config. Both flag calls follow the same pattern: build a
 * UserBusinessConfigRequest, fill its common and sign parameters, note its nonce and send it. The
 * reply is accepted only when its return code is 0, its echoed nonce equals the request nonce, and
 * the RSA signature over the reply fields verifies with the user or device public key.
 * PassBackupFactory calls setBackupKeyToTa and splitBySize.
 */
package com.huawei.wallet.passcommon.base.passcomponent.backup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassBackupUtil {
    public static final String apduCommandF3 = "002B02F300";
    public static final String apduCommandF4 = "002B02F400";
    public static final String apduCommandA5 = "002B02A500";
    public static final String apduHeaderPrefix = "84F2";
    /**
     * This is the same preference key that PassBackupFactory writes as a literal, so both places
     * must change together.
     */
    public static final String backupKeyConfiguredKey = "localWalletPassBackupKeyConfigured";
    public static final String emptyDataMarker = "0_empty";
    public static final String flagDisabled = "0";
    public static final String flagEnabled = "1";
    public static final String logTag = "PassBackupUtil";
    /**
     * Serves as the request parameter on reads, as the JSON key on writes, as the key inside the
     * parsed reply maps, and as the preference key for the cached user-side flag.
     */
    public static final String passBackupFlagKey = "walletPassBackupFlag";

    /**
     * Sends the TA env type from BiometricSecurityEnhanceManager and the account's seId along with
     * the hex key. Returns true only when the TA call returns normally; both failure kinds are
     * logged and reported here, so callers only need to check the boolean.
     */
    public static boolean setBackupKeyToTa(Context context, String passBackupKey) {
        try {
            WalletTaManager.getInstance(context).setPassBackupKey(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), AccountManager.getInstance().getSeId(), passBackupKey);
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            // For this one TA error code the disper factor is also cleared before failing. The
            // method still returns false, so the key stays unprovisioned until a later
            // setBackupKey run.
            if (e.getErrorCode() == 4294901764L) {
                PassBackupFactory.clearPassDisperFactor(context);
            }
            LogC.error(logTag, "setBackupKey TA function fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException", false);
            PassUtil.reportFailure("Wallet_071046", 3039, "Pass data set backup by TA fail", "setBackupKey TA function fail, errCode:" + e.getErrorCode() + ", errMsg:WalletTaSystemErrorException");
            return false;
        } catch (UnsupportedEncodingException e) {
            LogC.error(logTag, "setBackupKey TA function fail!", false);
            PassUtil.reportFailure("Wallet_071046", 3039, "Pass data set backup by TA fail", "setBackupKey TA function fail!");
            return false;
        }
    }

    /**
     * Counts slices by rounding the length up to whole slices: length 100 with size 40 gives 2
     * full slices plus a remainder of 20, so 3 slices (40, 40 and 20). Empty input gives an empty
     * list, a splitSize of 0 throws ArithmeticException, and null input throws
     * NullPointerException.
     */
    public static List<String> splitBySize(String inStr, int splitSize) {
        int subStrCount = inStr.length() / splitSize;
        if (inStr.length() % splitSize != 0) {
            subStrCount++;
        }
        return splitByCount(inStr, splitSize, subStrCount);
    }

    /**
     * Slice i runs from i*subLen to (i+1)*subLen through safeSubstring, so the last slice stops at
     * the end of the string. If count asks for more slices than the string covers, the extra
     * entries are empty strings or null.
     */
    public static List<String> splitByCount(String inStr, int subLen, int count) {
        List<String> substrList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            substrList.add(safeSubstring(inStr, i * subLen, (i + 1) * subLen));
        }
        return substrList;
    }

    /**
     * Returns null on a failed or null reply, a nonce mismatch or a bad signature. Otherwise it
     * returns an object holding the flag from each side that has one.
     */
    public static PassBackupFlagObject getWalletPassBackupFlag(Context context) {
        LogC.info(logTag, "getWalletPassBackupFlag enter", false);
        UserBusinessConfigRequest request = new UserBusinessConfigRequest();
        // For this read, devServParas carries only the key name, whereas setWalletPassBackupFlag
        // sends a JSON object in the same field.
        request.setDevServParas(passBackupFlagKey);
        request.fillCommonParams(context);
        request.fillSignParams(context);
        String queryNonce = request.getNonce();
        UserBusinessConfigResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").sendRequest(request, "get.service.para");
        if (response != null && response.returnCode == 0) {
            // The reply echoes the nonce in configValue; a reply whose nonce does not match this
            // request's nonce is rejected.
            if (queryNonce.equals(response.getConfigValue())) {
                // The map for verification mirrors the reply fields: devServParas from configKey
                // and userServParas from businessId, each only when not empty, plus nonce,
                // returnCode and returnDesc.
                Map<String, Object> verifyResponseSignMap = new HashMap<>(16);
                if (!TextUtils.isEmpty(response.getConfigKey())) {
                    verifyResponseSignMap.put("devServParas", response.getConfigKey());
                }
                if (!TextUtils.isEmpty(response.getBusinessId())) {
                    verifyResponseSignMap.put("userServParas", response.getBusinessId());
                }
                verifyResponseSignMap.put("nonce", response.getConfigValue());
                verifyResponseSignMap.put("returnCode", response.getReturnCode());
                verifyResponseSignMap.put("returnDesc", response.getReturnDesc());
                // The signature arrives in configName. A failed check is only logged, not
                // reported.
                if (RSASign.verifySign(IdSignUtil.joinSortedAnyParams(verifyResponseSignMap), response.getConfigName(), WalletCommonCheckAuthManager.getInstance(context).queryUserOrDevicePublicKey())) {
                    PassBackupFlagObject passBackupFlagObject = new PassBackupFlagObject();
                    String backupFlagInfoUserServ = response.getBusinessId();
                    String backupFlagInfoDevServ = response.getConfigKey();
                    // businessId holds the user-side config and configKey the device-side config.
                    // Each is parsed into a map, and the flag is stored as String.valueOf of its
                    // value, so a value that is not a string becomes its text form.
                    if (!TextUtils.isEmpty(backupFlagInfoUserServ)) {
                        Map<String, Object> flagMap = WalletCommonCheckAuthManager.parseConfigMap(backupFlagInfoUserServ);
                        if (flagMap != null && flagMap.containsKey(passBackupFlagKey)) {
                            passBackupFlagObject.setUserServFlag(String.valueOf(flagMap.get(passBackupFlagKey)));
                        }
                    }
                    if (!TextUtils.isEmpty(backupFlagInfoDevServ)) {
                        Map<String, Object> map = WalletCommonCheckAuthManager.parseConfigMap(backupFlagInfoDevServ);
                        if (map != null && map.containsKey(passBackupFlagKey)) {
                            passBackupFlagObject.setDevServFlag(String.valueOf(map.get(passBackupFlagKey)));
                        }
                    }
                    LogC.info(logTag, "getWalletPassBackupFlag end", false);
                    return passBackupFlagObject;
                }
                LogC.error(logTag, "response.verifySign fail", false);
                return null;
            }
            // A nonce mismatch is logged and reported, and the reply is discarded.
            LogC.error(logTag, "request.Nonce =" + queryNonce + "noequal response.Nonce =" + response.getConfigValue(), false);
            PassUtil.reportFailure("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", "walletPassBackupFlag  request.Nonce =" + queryNonce + "noequal response.Nonce =" + response.getConfigValue());
            return null;
        }
        LogC.error(logTag, "UserBusinessConfigGetSync walletPassBackupFlag  failed. query server failed." + (response == null ? "response is null" : "retCode = " + response.returnCode), false);
        PassUtil.reportFailure("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", "walletPassBackupFlag  failed. query server failed." + (response == null ? "response is null" : "retCode = " + response.returnCode));
        return null;
    }

    /**
     * Reports no change when either flag is null or empty. Equal strings are unchanged; different
     * strings compare their prefixes, so "1_a" against "1_b" is unchanged while "1_a" against
     * "0_a" is changed.
     */
    public static boolean isBackupFlagChanged(String flag, String otherFlag) {
        if (!TextUtils.isEmpty(otherFlag) && !TextUtils.isEmpty(flag)) {
            if (flag.equals(otherFlag)) {
                return false;
            }
            // Only the part before the first '_' is compared
            String[] flagParts = flag.split("_");
            // split drops trailing empty strings, so a flag made only of underscores gives an
            // empty array; the length check turns that into an empty prefix.
            String flagValue = flagParts.length > 0 ? flagParts[0] : "";
            String[] otherFlagParts = otherFlag.split("_");
            return !flagValue.equals(otherFlagParts.length > 0 ? otherFlagParts[0] : "");
        }
        return false;
    }

    /**
     * Returns null when start is past the end and shortens an end that is past the length. A start
     * equal to the length gives "", and a negative start still throws
     * StringIndexOutOfBoundsException.
     */
    public static String safeSubstring(String str, int start, int end) {
        if (start > str.length()) {
            return null;
        }
        if (end > str.length()) {
            return str.substring(start, str.length());
        }
        return str.substring(start, end);
    }

    /**
     * Writes the flag as a JSON object keyed by walletPassBackupFlag to the device side, the user
     * side or both. Asking for neither returns false without sending anything. Returns true only
     * after the nonce and signature checks pass.
     */
    public static boolean setWalletPassBackupFlag(Context context, String flag, boolean isInDevServ, boolean isInUserServ) {
        LogC.info(logTag, "setWalletPassBackupFlag enter", false);
        if (!isInDevServ && !isInUserServ) {
            return false;
        }
        UserBusinessConfigRequest request = new UserBusinessConfigRequest();
        Map<String, Object> backupFlagMap = new HashMap<>(16);
        backupFlagMap.put(passBackupFlagKey, flag);
        // The same JSON text goes to both sides when both are requested.
        String backupFlag = ObjectToJson.toJson(backupFlagMap);
        if (isInDevServ) {
            request.setDevServParas(backupFlag);
        }
        if (isInUserServ) {
            request.setUserServParas(backupFlag);
        }
        request.fillCommonParams(context);
        request.fillSignParams(context);
        String queryNonce = request.getNonce();
        UserBusinessConfigResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").sendRequest(request, "set.service.para");
        if (response != null && response.returnCode == 0) {
            if (queryNonce.equals(response.getConfigValue())) {
                Map<String, Object> verifyResponseSignMap = new HashMap<>(16);
                if (!TextUtils.isEmpty(response.getConfigKey())) {
                    verifyResponseSignMap.put("devServParas", response.getConfigKey());
                }
                verifyResponseSignMap.put("nonce", response.getConfigValue());
                if (!TextUtils.isEmpty(response.getBusinessId())) {
                    verifyResponseSignMap.put("userServParas", response.getBusinessId());
                }
                verifyResponseSignMap.put("returnCode", response.getReturnCode());
                verifyResponseSignMap.put("returnDesc", response.getReturnDesc());
                // The signature is verified the same way as in getWalletPassBackupFlag; a failure
                // here is logged but not reported.
                if (RSASign.verifySign(IdSignUtil.joinSortedAnyParams(verifyResponseSignMap), response.getConfigName(), WalletCommonCheckAuthManager.getInstance(context).queryUserOrDevicePublicKey())) {
                    // Only a user-side write is cached locally, and only after verification, so a
                    // device-only write changes no preference.
                    if (isInUserServ) {
                        UserCenterPreferences.getInstance(context).putString(passBackupFlagKey, flag);
                    }
                    return true;
                }
                LogC.error(logTag, "setWalletPassBackupFlag response RSASign.verifySign is false", false);
                return false;
            }
            LogC.error(logTag, "request.Nonce =" + queryNonce + "noequal response.Nonce =" + response.getConfigValue(), false);
            // This write failure is reported under the same event id and description as a failed
            // read.
            PassUtil.reportFailure("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", "setWalletPassBackupFlag  request.Nonce =" + queryNonce + "noequal response.Nonce =" + response.getConfigValue());
            return false;
        }
        LogC.error(logTag, "UserBusinessConfigGetSync walletPassBackupFlag  failed. query server failed. " + (response == null ? "response is null" : "retCode = " + response.returnCode), false);
        PassUtil.reportFailure("Wallet_071056", 3049, "Pass get wallet pass backup flag fail", "setWalletPassBackupFlag  walletPassBackupFlag  failed. query server failed. " + (response == null ? "response is null" : "retCode = " + response.returnCode));
        return false;
    }
}
