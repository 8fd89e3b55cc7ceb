/*
 * Compares the biometric ids named in a server list with the ids the TA holds. When any server id
 * is missing from the TA, it pushes the server's ids into the TA, together with the signed data
 * and signature split out of a sign result. setBiometricId is the entry point: it picks face or
 * fingerprint by tag, reads the TA's ids with getTaBiometricIds, parses the server list with
 * getBiometricIds and hands both to addBiometricId, which consults isTaUpdateNeeded. A list with
 * neither tag clears both types instead. The static isBiometricUpdating flag is shared by all
 * instances and makes addBiometricId skip while an update is marked as running.
 */
package com.huawei.pay.logic.biometric;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class BiometricSaveController {
    public static final String FP_TAG = "fp:";

    public static final String FACE_TAG = "face:";

    /**
     * Set only around the TA update call in addBiometricId, and reset both by the catch there and
     * by the manager's release(); while it is true, addBiometricId returns early.
     */
    public static volatile boolean isBiometricUpdating = false;

    public static final String TAG = BiometricSaveController.class.getSimpleName();

    /**
     * barray holds the server's ids and tarray the TA's. The signed data and signature are parsed
     * before the flag check, so a skipped call still parses them. The TA environment type comes
     * from getTaEnvType (0 or 1) when isChina2 holds, and from getTaEnvTypeFallback (2 or 3)
     * otherwise.
     */
    public final void addBiometricId(Context context, int[] barray, int[] tarray, int biometricType, String signResult) {
        LogC.infoWithFlag(TAG, "BiometricSaveController addBiometricId 1", false);
        String message = BiometricSecurityEnhanceManager.getInstance().getResult(signResult);
        String messageSignature = BiometricSecurityEnhanceManager.getInstance().getSignResult(signResult);
        if (isBiometricUpdating) {
            return;
        }
        try {
            if (isTaUpdateNeeded(barray, tarray)) {
                int tyep = AccountComonUtil.isChina2() ? BiometricSecurityEnhanceManager.getInstance().getTaEnvType()
                        : BiometricSecurityEnhanceManager.getInstance().getTaEnvTypeFallback();
                isBiometricUpdating = true;
                WalletTaManager.getOrInitInstance(context).updateFingerData(tyep, biometricType, barray, message,
                        messageSignature);
                // Reached only when updateFingerData returns normally; the catch below resets the
                // flag for a TA system error.
                isBiometricUpdating = false;
            } else {
                LogC.errorWithFlagRaw(TAG, "BiometricSaveController addBiometricId taBiometriclist not need update ",
                        false);
                return;
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            isBiometricUpdating = false;
            LogC.errorWithFlagRaw(TAG, "BiometricSaveController setBiometricId type " + biometricType
                    + " WalletTaException.WalletTaSystemErrorException", false);
        }
    }

    /**
     * Clears type 1 (fingerprint in setBiometricId) and then type 0 (face); a failure on the first
     * is only logged and does not stop the second.
     */
    public void clearAllBiometricIds(Context context) {
        clearBiometricId(context, 1);
        clearBiometricId(context, 0);
    }

    /**
     * Passes the biometric type to the TA manager's setRetryCount; a TA system error is only
     * logged, so callers get no signal of failure.
     */
    public final void clearBiometricId(Context context, int biometricType) {
        try {
            WalletTaManager.getOrInitInstance(context).setRetryCount(biometricType);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSaveController clearBiometricId WalletTaException.WalletTaSystemErrorException", false);
        }
    }

    /**
     * Keeps the comma-separated entries that contain type and parses the text after the first
     * colon, dropping duplicates and keeping first-seen order. For "fp:3,face:2,fp:5,fp:3" with
     * "fp:", the result is [3, 5]. A non-numeric id ends the loop, and the ids parsed before it
     * are still returned. biometricList must not be null.
     */
    public List<Integer> getBiometricIdList(String biometricList, String type) {
        LogC.infoWithFlag(TAG, "BiometricSaveController getBiometricIdArray ", false);
        String[] strId = biometricList.split(",");
        List<Integer> array = new ArrayList<>();
        try {
            for (String value : strId) {
                if (value.contains(type)) {
                    int intValue = Integer.parseInt(value.split(":")[1]);
                    if (!array.contains(intValue)) {
                        array.add(Integer.valueOf(intValue));
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "getBiometricIdArray NumberFormatException ", false);
        }
        return array;
    }

    /**
     * Unboxes getBiometricIdList into an int array in the same order; an empty list gives a
     * zero-length array.
     */
    public int[] getBiometricIds(String biometricList, String type) {
        List<Integer> array = getBiometricIdList(biometricList, type);
        if (array.size() == 0) {
            return new int[0];
        }
        int[] biometriclist = new int[array.size()];
        for (int intCnt = 0; intCnt < array.size(); intCnt++) {
            biometriclist[intCnt] = array.get(intCnt).intValue();
        }
        return biometriclist;
    }

    /**
     * When the TA reports no ids or a system error, this returns a zero-length array.
     * isTaUpdateNeeded then treats every server id as missing.
     */
    public int[] getTaBiometricIds(Context context, int biometricType) {
        LogC.infoWithFlag(TAG, "BiometricSaveController getTaBiometricIds", false);
        int[] ids = new int[0];
        try {
            return WalletTaManager.getOrInitInstance(context).getFingerIds(biometricType);
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSaveController getTaBiometricIds WalletTaException.WalletTaFingerIdNotExistException", false);
            return ids;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSaveController getTaBiometricIds WalletTaException.WalletTaSystemErrorException", false);
            return ids;
        }
    }

    /**
     * True when at least one server id is absent from the TA ids. For example, server [3, 5]
     * against TA [3] gives true, and against TA [5, 3] gives false. An empty server array gives
     * false, so nothing is pushed.
     */
    public final boolean isTaUpdateNeeded(int[] barray, int[] tarray) {
        boolean isUpdateNeeded = false;
        for (int id : barray) {
            if (!isTaContainServerId(tarray, id)) {
                isUpdateNeeded = true;
            }
        }
        return isUpdateNeeded;
    }

    /**
     * Linear search for id; a null or empty TA array counts as not containing it.
     */
    public final boolean isTaContainServerId(int[] tarray, int id) {
        boolean result = false;
        LogC.infoWithFlag(TAG, "BiometricSaveController addBiometricId isTaContainServerId", false);
        if (null == tarray || tarray.length == 0) {
            LogC.errorWithFlagRaw(TAG, "BiometricSaveController addBiometricId null == taIds || taIds.length == 0 ",
                false);
            return false;
        }
        int length = tarray.length;
        int intCnt = 0;
        while (true) {
            if (intCnt >= length) {
                break;
            } else if (tarray[intCnt] == id) {
                result = true;
                break;
            } else {
                intCnt++;
            }
        }
        LogC.infoWithFlag(TAG, "BiometricSaveController addBiometricId result " + result, false);
        return result;
    }

    /**
     * The id list, the current account id and the sign result must all be non-null, but the
     * account id is only checked and never passed on. Face is tested first, so a list with both
     * "face:" and "fp:" entries updates only face ids, under type 0; fingerprint uses type 1. A
     * list with neither tag clears both types.
     */
    public void setBiometricId(Context context, String biometricIdList, String signResult) {
        LogC.infoWithFlag(TAG, "BiometricSaveController setBiometricId", false);
        String accountId = AccountManager.getInstance().getUserId2();
        if (null == biometricIdList || null == accountId || null == signResult) {
            LogC.errorWithFlagRaw(TAG,
                "BiometricSaveController setBiometricId null == biometricIds || null == accountId || null == signResult",
                false);
            return;
        }
        LogC.infoWithFlag(TAG, "BiometricSaveController setBiometricId signResult not null", false);
        if (biometricIdList.contains(FACE_TAG)) {
            LogC.infoWithFlag(TAG, "BiometricSaveController setBiometricId FACE_TAG", false);
            int[] taIds = getTaBiometricIds(context, 0);
            addBiometricId(context, getBiometricIds(biometricIdList, FACE_TAG), taIds, 0, signResult);
        } else if (biometricIdList.contains(FP_TAG)) {
            LogC.errorWithFlagRaw(TAG, "BiometricSaveController setBiometricId FINGER_TAG", false);
            int[] taIds = getTaBiometricIds(context, 1);
            addBiometricId(context, getBiometricIds(biometricIdList, FP_TAG), taIds, 1, signResult);
        } else {
            clearAllBiometricIds(context);
            LogC.errorWithFlagRaw(TAG, "BiometricSaveController setBiometricId clear", false);
        }
    }
}
