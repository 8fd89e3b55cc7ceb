/*
 * Singleton that drives the biometric security flow with the wallet TA. It gets a nonce from the
 * TA, resetting the TA and retrying once if needed, and adds it to request bodies. It splits a TA
 * sign result JSON into its "result" data and its "signResult" signature, and reads fpList and
 * fpID out of set-params JSON, reshaping them with BiometricFormatUtil. On a server response that
 * carries both a nonce and a sign, it stores the fingerprint list and id in the account's
 * WalletInfo and then hands the signed ids to its BiometricSaveController. The private constructor
 * creates that controller once, and every later call reuses it.
 */
package com.huawei.pay.logic.biometric;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.biometric.utils.BiometricFormatUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometricSecurityEnhanceManager {
    public static final int BIOMETRIC_TYPE_FACE = 2;

    public static final int BIOMETRIC_TYPE_FINGER = 1;

    public static final int BIOMETRIC_TYPE_NONE = 0;

    public static final int BIOMETRIC_TYPE_OTHER = 3;

    public static final int INVALID_TYPE = -1;

    /**
     * TA environment types: getTaEnvType returns 0 or 1, and getTaEnvTypeFallback returns 2, or 3,
     * which has no constant here.
     */
    public static final int TA_TYPE_PRODUCT = 0;

    public static final int TA_TYPE_RESERVED = 2;

    public static final int TA_TYPE_TEST = 1;

    public static final String TAG = BiometricSecurityEnhanceManager.class.getSimpleName();

    /**
     * Created once by the private constructor; clearBiometricIds and enhancedUpdateTa both
     * delegate to it.
     */
    public BiometricSaveController saveController = null;

    /**
     * Holder whose INSTANCE is built when this nested class is first used; getInstance and
     * instance both return that same object.
     */
    public static class Create {
        public static BiometricSecurityEnhanceManager INSTANCE = new BiometricSecurityEnhanceManager();

        public static BiometricSecurityEnhanceManager getInstance() {
            return INSTANCE;
        }
    }

    private BiometricSecurityEnhanceManager() {
        this.saveController = new BiometricSaveController();
    }

    public static BiometricSecurityEnhanceManager getInstance() {
        return Create.getInstance();
    }

    public static BiometricSecurityEnhanceManager instance() {
        return getInstance();
    }

    /** Adds the nonce to a request body, when there is one. */
    public void injectNonce(JSONObject json, String nonce) throws JSONException {
        if (json != null && !TextUtils.isEmpty(nonce)) {
            json.put("nonce", nonce);
        }
    }

    /**
     * Resets the TA; getNonce calls this when the first nonce comes back empty, then asks again. A
     * TA system error or a NullPointerException is only logged.
     */
    public void clearSecurityEnhanceRandom() {
        LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager clearSecurityEnhanceRandom", false);
        try {
            WalletTaManager.getOrInitInstance(PayCommonContext.getInstance().getContext()).resetTa();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG,
                "Biometri1qr-r+ 03cSecurityEnhanceManager clearSecurityEnhanceRandom WalletTaSystemErrorException",
                false);
        } catch (NullPointerException e2) {
            LogC.infoWithFlag(TAG, "BiometricSecurityEnhanceManager clear NullPointerException", false);
        }
    }

    public void clearBiometricIds(Context context) {
        this.saveController.clearAllBiometricIds(context);
    }

    /**
     * Uses the TA manager's getUserId3 value as the nonce. Returns null on a TA system error or a
     * NullPointerException.
     */
    public final String createNonce() {
        LogC.infoWithFlag(TAG, "BiometricSecurityEnhanceManager createNonce", false);
        try {
            return WalletTaManager.getOrInitInstance(PayCommonContext.getInstance().getContext()).getUserId3();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSecurityEnhanceManager createNonce WalletTaException.WalletTaSystemErrorException", false);
            return null;
        } catch (NullPointerException e2) {
            LogC.infoWithFlag(TAG, "BiometricSecurityEnhanceManager createNonce NullPointerException", false);
            return null;
        }
    }

    /**
     * Both values must be non-null. setBiometricId then also requires a non-null current account
     * id before anything reaches the TA.
     */
    public void enhancedUpdateTa(Context context, String signFpID, String signResult) {
        if (null == signFpID || null == signResult) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSecurityEnhanceManager enhancedUpdateTa null == biometricIds || null == taSignResult", false);
        } else {
            this.saveController.setBiometricId(context, signFpID, signResult);
        }
    }

    public String getBiometricTaFormat(String setParamsJson) {
        String fpList = getFpListFromSetParams(setParamsJson);
        return getRevertBiometricListToTaFormat(fpList, getFpIdFromSetParams(setParamsJson));
    }

    /**
     * Reads the ENVIRONMENT system property, defaulting to "product": "product" gives 0 and any
     * other value gives 1. getTaEnvTypeFallback applies the same test but returns 2 and 3; the
     * controller chooses between the two methods with a region check.
     */
    public int getTaEnvType() {
        if (WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product").equals("product")) {
            return 0;
        }
        return 1;
    }

    public String getFpIdFromSetParams(String setParamsJson) {
        return getResultFromJsonStr(setParamsJson, "fpID");
    }

    public String getFpListFromSetParams(String setParamsJson) {
        return getResultFromJsonStr(setParamsJson, "fpList");
    }

    /**
     * Retries createNonce once after resetting the TA when the first result is null or empty. The
     * second result is returned as is, so callers can still receive null.
     */
    public String getNonce() {
        LogC.infoWithFlag(TAG, "BiometricSecurityEnhanceManager get nonce", false);
        String nonce = createNonce();
        if (TextUtils.isEmpty(nonce)) {
            clearSecurityEnhanceRandom();
            return createNonce();
        }
        return nonce;
    }

    public int getTaEnvTypeFallback() {
        if (WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product").equals("product")) {
            return 2;
        }
        return 3;
    }

    /**
     * Returns the "result" member of the sign result JSON. It returns "" when the input is empty,
     * is not JSON, or lacks that key, because getString throws and the catch keeps the default.
     */
    public String getResult(String signResult) {
        String result = "";
        if (TextUtils.isEmpty(signResult)) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getResult null == taSignResult", false);
            return "";
        }
        try {
            result = new JSONObject(signResult).getString("result");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getResult FACE_TAG JSONException", false);
        }
        return result;
    }

    /**
     * Returns the string under key, or null when the input is empty, the key is absent or the JSON
     * does not parse. For example, {"fpID":"7"} gives "7" for "fpID" and null for "fpList".
     */
    public String getResultFromJsonStr(String setParamsJson, String key) {
        String setParams = null;
        if (TextUtils.isEmpty(setParamsJson)) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getResultFromJsonStr null == setParamsJson ",
                false);
            return null;
        }
        try {
            JSONObject setParamsObj = new JSONObject(setParamsJson);
            if (setParamsObj.has(key)) {
                setParams = setParamsObj.getString(key);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getBiometriclistFromSetParams JSONException ",
                false);
        }
        return setParams;
    }

    /**
     * fpList takes precedence whenever it is non-null, even if empty. fpId is used only when
     * fpList is null and fpId is non-empty; otherwise the result is null. getBiometricListForTa
     * applies the same order to an array list.
     */
    public String getRevertBiometricListToTaFormat(String fpList, String fpId) {
        if (fpList != null) {
            return BiometricFormatUtil.toCommaList(fpList);
        }
        if (!TextUtils.isEmpty(fpId)) {
            return BiometricFormatUtil.ensureFpPrefix(fpId);
        }
        LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getRevertBiometricListToTaForamt null ", false);
        return null;
    }

    public String getBiometricListForTa(String[] fpList, String fpId) {
        if (fpList != null) {
            return BiometricFormatUtil.toJsonArrayString(fpList);
        }
        if (!TextUtils.isEmpty(fpId)) {
            return BiometricFormatUtil.toFpString(fpId);
        }
        LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getRevertBiometricListToTaForamt null", false);
        return null;
    }

    /**
     * Same as getResult, but for the "signResult" member.
     */
    public String getSignResult(String signResult) {
        String result = "";
        if (TextUtils.isEmpty(signResult)) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getSignResult null == taSignResult", false);
            return "";
        }
        try {
            result = new JSONObject(signResult).getString("signResult");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager getResult FACE_TAG JSONException", false);
        }
        return result;
    }

    /**
     * Does nothing unless the response has both a non-empty nonce and a non-empty sign; response
     * must not be null. The account's wallet info is updated first, whether or not the TA update
     * that follows goes ahead.
     */
    public void setConsumerInfo(SecurityEnhanceRequestResponseBase response) {
        if (!TextUtils.isEmpty(response.getNonce()) && !TextUtils.isEmpty(response.getSign())) {
            Context context = PayCommonContext.getInstance().getContext();
            String signFpId = response.getSignFpId();
            String[] fpList = BiometricFormatUtil.parseBiometricList(response.getFpList());
            String fpId = BiometricFormatUtil.passThrough(response.getFpId());
            getInstance().updateWalletTaInfo(response.getClientId(), fpList, fpId);
            getInstance().enhancedUpdateTa(context, signFpId, response.getSignResult());
            LogC.infoWithFlag(TAG, "setConsumerInfo updateBiometricDataIfNeed", false);
        }
    }

    /**
     * requestParams must be non-null whenever nonce is non-empty; only the nonce's length is
     * logged, never its value.
     */
    public void updateJsonNonce(JSONObject requestParams, String nonce) throws JSONException {
        if (!TextUtils.isEmpty(nonce)) {
            requestParams.put("nonce", nonce);
            LogC.infoWithFlag(TAG,
                "BiometricSecurityEnhanceManager updateJsonNonce length " + (nonce == null ? 0 : nonce.length()),
                false);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "SecurityEnhanceRequestParamsBase updateJsonNonce null", false);
    }

    /**
     * Looks up the account's WalletInfo and sets the fingerprint list and id on it. If the account
     * has no wallet info, or that info lacks a security or fingerprint object, nothing is stored
     * and the call only logs.
     */
    public void updateWalletTaInfo(String accountID, String[] fpList, String fpId) {
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountID);
        if (walletInfo == null || walletInfo.securityObj == null || walletInfo.securityObj.fgerPri == null) {
            LogC.errorWithFlagRaw(TAG, "BiometricSecurityEnhanceManager updateUpdateWalletTaInfo null happen", false);
            return;
        }
        walletInfo.securityObj.fgerPri.setFpList(fpList);
        walletInfo.securityObj.fgerPri.setFpId(fpId);
    }

    /**
     * saveEnhanceResponse and saveEnhanceInfo add nothing beyond setConsumerInfo;
     * updateTaFingerprints likewise only forwards to enhancedUpdateTa.
     */
    public void saveEnhanceResponse(SecurityEnhanceRequestResponseBase response) {
        setConsumerInfo(response);
    }

    public void saveEnhanceInfo(SecurityEnhanceRequestResponseBase response) {
        setConsumerInfo(response);
    }

    public void updateTaFingerprints(Context context, String signFpId, String signResult) {
        enhancedUpdateTa(context, signFpId, signResult);
    }

    /**
     * Called when the main window goes: a TA update left marked as running (an unchecked error
     * skipped the reset) must not block the next start's updates. Stored ids and the TA stay.
     */
    public void release() {
        LogC.infoWithFlag(TAG, "BiometricSecurityEnhanceManager release", false);
        BiometricSaveController.isBiometricUpdating = false;
    }

    /** The signed data ("result") of a TA sign result; "" when there is none. */
    public String getSignData(String signResult) {
        return getResult(signResult);
    }

    /** The signature ("signResult") of a TA sign result; "" when there is none. */
    public String getSignature(String signResult) {
        return getSignResult(signResult);
    }

    /** The signature of a TA sign result, as getSignature. */
    public String extractSignature(String signResult) {
        return getSignature(signResult);
    }

    /** The signed data (the key the signature covers) of a TA sign result, as getSignData. */
    public String extractSignKey(String signResult) {
        return getSignData(signResult);
    }
}
