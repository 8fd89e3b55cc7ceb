/*
 * Detects when the phone's enrolled fingerprints differ from those the server or the TA recorded
 * for fingerprint payment, and builds the id lists and UI hints that follow. Server ids come from
 * WalletInfoManager as "fp:<id>" strings, local ids from FingerPrintManager.getSupportedFpIds, and
 * TA ids from channel 1 of WalletTaManager. Methods strip or add the "fp:" prefix to compare them.
 * Change checks run only when FingerInfoController reports state 275, 278 or 279. The absence of
 * the marker entries "fp:-1" and "fp:-2" is read as a first upload.
 */
package com.huawei.pay.logic.finger.changerfinger;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddChangeFingerController Controller类
 *
 */
public class AddChangeFingerController {
    public static final String logTag = "AddChangeFingerController";

    /**
     * Returns empty when the state is not usable, when no local finger exists, or when the server
     * has no ids and the state is not 279. A 279 state with no server ids goes straight to
     * buildChangedFpIds.
     */
    public static String[] getChangedFpIds() {
        String userId = AccountManager.getInstance().getUserId();
        int state = FingerInfoController.fingerCheckCurrentSetStatus(userId);
        if (state != 275
                && state != 278
                && state != 279
        ) {
            LogC.info(logTag, "state " + state, false);
            return new String[0];
        }
        LogC.info(logTag, "is finger change" + state, false);
        int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
        String[] allServerFpIds = WalletInfoManager.getInstance().getFingerprintIds(
                AccountManager.getInstance().getUserId());
        List<String> serverFpidList = new ArrayList<String>();
        if (allLocalFingers == null || allLocalFingers.length == 0) {
            return new String[0];
        }
        if (allServerFpIds == null || allServerFpIds.length == 0) {
            if (state == 279) {
                return buildChangedFpIds(state);
            }
            LogC.info(logTag, "fingerChangedFpids allServerFpIds is null", false);
            return new String[0];
        }
        // After stripping prefixes, a list without "-1" or "-2" means no marker was uploaded, so a
        // new list is built.
        addServerFpIds(allServerFpIds, serverFpidList);
        if (!serverFpidList.contains(
                FingerInfoController.normalFpId)
                && !serverFpidList.contains(
                FingerInfoController.certificateFpId)) {
            return buildChangedFpIds(state);
        }
        // Any local id missing from the server list triggers a rebuild; server ids absent locally
        // do not count. Example: server ["fp:-1","fp:3"] and local [3,5] give ["-1","3"]; 5 is
        // missing, so buildChangedFpIds runs.
        for (int i = 0; i < allLocalFingers.length; i++) {
            if (!serverFpidList.contains(
                    "" + allLocalFingers[i])) {
                return buildChangedFpIds(state);
            }
        }
        return new String[0];
    }

    /**
     * Uses the same gate as getChangedFpIds but returns a UI hint. It is unchanged when the state
     * is not 275, 278 or 279 or no local finger exists, the set-password tip on first upload, and
     * otherwise the comparison result.
     */
    public static ChangedFingerInfo getChangedFingerInfo() {
        int state = FingerInfoController.fingerCheckCurrentSetStatus(AccountManager.getInstance().getUserId());
        if (state != 275
                && state != 278
                && state != 279) {
            LogC.info(logTag, "state" + state, false);
            return ChangedFingerInfo.createUnchanged();
        }
        LogC.info(logTag, "finger change" + state, false);
        int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
        String[] allServerFpIds = WalletInfoManager.getInstance().
                getFingerprintIds(AccountManager.getInstance().getUserId());
        if (allLocalFingers == null || allLocalFingers.length == 0) {
            LogC.info(logTag,
                    "AddChangeFingerController getChangedFingerInfo "
                            + "allLocalFingers == null || allLocalFingers.length "
                            + "== 0 ", false);
            return ChangedFingerInfo.createUnchanged();
        }
        if (isFirstUpload(state, allServerFpIds)) {
            LogC.info(logTag, "AddChangeFingerController getChangedFingerInfo "
                    + "allServerFpIds == null || allServerFpIds.length == 0 "
                    + "&&  state == Constants.FingerSetStatus."
                    + "FINGER_RSA_SINGLE_FINGER", false);
            return ChangedFingerInfo.createSetPassTips();
        }
        // A null server list becomes empty, so with local fingers present the comparison reports a
        // change.
        return checkFingerChanged(allLocalFingers, allServerFpIds == null ? new String[0] : allServerFpIds);
    }

    /**
     * Builds the server list by dropping nulls, taking and trimming the text after the first colon
     * of "fp:" entries, and keeping other entries whole. The result is changed if any local id is
     * missing. Example: ["fp: 7","9"] against local [7,9] gives ["7","9"], so unchanged.
     */
    public static ChangedFingerInfo checkFingerChanged(int[] allLocalFingers, String[] allServerFpIds) {
        List<String> serverFpidList = new ArrayList<String>();
        String fpid;
        for (int i = 0; i < allServerFpIds.length; i++) {
            fpid = allServerFpIds[i];
            if (fpid == null) {
                continue;
            }
            if (fpid.contains("fp:")) {
                serverFpidList.add(fpid.split(":")[1].trim());
            } else {
                serverFpidList.add(fpid);
            }
        }
        for (int j = 0; j < allLocalFingers.length; j++) {
            if (serverFpidList.contains("" + allLocalFingers[j])) {
                continue;
            } else {
                return ChangedFingerInfo.createChanged();
            }
        }
        return ChangedFingerInfo.createUnchanged();
    }

    /**
     * Each put replaces the single "fp" key, so the result holds only the last value: {"fp":-1}
     * when at least one local finger exists, {} otherwise.
     */
    public static String getFpList() {
        int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
        JSONObject obj = new JSONObject();
        if (allLocalFingers != null && allLocalFingers.length > 0) {
            for (int i = 0; i < allLocalFingers.length; i++) {
                try {
                    obj.put("fp", allLocalFingers[i]);
                    if (i == allLocalFingers.length - 1) {
                        obj.put("fp", -1);
                    }
                } catch (JSONException e) {
                    LogC.info(logTag, "getFplist JSONException happen",
                            false);
                }
            }
        }
        return obj.toString();
    }

    /**
     * 首次设置指纹
     *
     * @param mContext mContext
     * @return 渲染文字
     */
    public static ChangedFingerInfo getFirstSetFingerInfo(Context mContext) {
        // A first local upload, meaning no marker id in TA channel 1, shows the set-password tip;
        // otherwise the changed hint is returned.
        if (isFirstLocalUpload(mContext)) {
            return ChangedFingerInfo.createSetPassTips();
        }
        return ChangedFingerInfo.createChanged();
    }

    /**
     * 获取TA与本地共同的指纹id
     *
     * @param mContext mContext
     * @return 共有的指纹id
     */
    public static String[] getLocalUploadFpIds(Context mContext) {
        // Merges TA channel 1 ids and local ids into "fp:"-prefixed strings without duplicates,
        // adding "fp:-1" when neither marker is in the TA. Example: TA [-2,4] and local [4,6] give
        // ["fp:-2","fp:4","fp:6"]; TA [4] and local [6] give ["fp:4","fp:-1","fp:6"].
        try {
            int[] mFingerIds = WalletTaManager.getInstance(
                    mContext).getBiometricsIds(1);
            List<String> fpids = new ArrayList<String>();
            if (mFingerIds != null && mFingerIds.length > 0) {

                for (int mFingerId : mFingerIds) {
                    fpids.add("fp:" + mFingerId);
                }
                // 证书指纹和普通指纹只能存在一个
                if (!fpids.contains(
                        FingerInfoController.fpNormal)
                        && !fpids.contains(
                        FingerInfoController.fpCertificate)) {
                    // 通道1里面没有证书指纹时，添加普通指纹
                    fpids.add(FingerInfoController.fpNormal);
                }
                int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
                // The TA ids gathered above are dropped when the system reports no local fingers.
                if (allLocalFingers == null || allLocalFingers.length == 0) {
                    LogC.info(logTag, "systemFpids is null", false);
                    return new String[0];
                }
                for (int allLocalFinger : allLocalFingers) {
                    if (!fpids.contains(
                            FingerInfoController.fpPrefix + allLocalFinger)) {
                        fpids.add(
                                FingerInfoController.fpPrefix + allLocalFinger);
                    }
                }

                return fpids.toArray(
                        new String[fpids.size()]);

            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException ex) {
            LogC.warn(logTag,
                    "isFirstLocalUpload isNeedUpdateOfflineCar "
                            + "WalletTaException.WalletTaFingerIdNotExistException",
                    false);
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.warn(logTag,
                    " isFirstLocalUpload NullPointerException FingerPrintManager"
                            + ".getInstance().getAllSupportFpId getSystemFp null ",
                    false);
        }
        // An empty TA list or either TA exception also ends here with an empty array.
        return new String[0];
    }

    /**
     * 通道1, 是否设置过指纹, true表示首次设置指纹
     *
     * @param context context
     * @return 是否设置过指纹
     */
    public static boolean isFirstLocalUpload(Context context) {
        // False only when TA channel 1 holds -1 or -2; an empty list or a TA exception counts as a
        // first upload.
        try {
            int[] ids = WalletTaManager.getInstance(
                    context).getBiometricsIds(1);
            if (ids != null && ids.length > 0) {
                for (int id : ids) {
                    if (
                            (FingerInfoController.normalFpId.equals("" + id))
                                    || (FingerInfoController.certificateFpId.equals("" + id))
                    ) {
                        return false;
                    }
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException ex) {
            LogC.warn(logTag,
                    "isFirstLocalUpload isNeedUpdateOfflineCar "
                            + "WalletTaException.WalletTaFingerIdNotExistException",
                    false);
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.warn(logTag,
                    " isFirstLocalUpload NullPointerException FingerPrintManager"
                            + ".getInstance().getAllSupportFpId getSystemFp null ",
                    false);
        }
        return true;
    }

    /**
     * 判断是否是第一次自动上传
     *
     * @param state state
     * @param allServerFpIds allServerFpIds
     * @return 是否第一次上传
     */
    public static boolean isFirstUpload(int state, String[] allServerFpIds) {
        // Only state 279 can be a first upload. It is one unless the server list holds "fp:-1" or
        // "fp:-2", and a null or empty list counts as a first upload.
        if (state == 279) {
            if (allServerFpIds != null
                    && allServerFpIds.length > 0) {
                for (String fpid : allServerFpIds) {
                    if (fpid.equals(
                            FingerInfoController.fpNormal)
                            || fpid.equals(
                            FingerInfoController.fpCertificate)) {
                        LogC.info(logTag,
                                "AddChangeFingerController "
                                        + "isFirstUpload fpid"
                                        + ".equals(FingerInfoController"
                                        + ".FP_NORMLA) "
                                        + "|| fpid.equals("
                                        + "FingerInfoController.FP_CERTIFICATE ",
                                false);
                        return false;
                    }
                }
            } else {
                LogC.info(logTag,
                        "isFirstUpload allServerFpIds == null ", false);
            }
            return true;
        } else {
            LogC.info(logTag, "state != Constants.FingerSetStatus."
                    + "FINGER_RSA_SINGLE_FINGER ", false);
        }
        return false;
    }

    /**
     * 判断本地是否存在TA中没有的指纹
     *
     * @param context context
     * @return 是否需要更新
     */
    public static synchronized boolean isNeedUpdateOfflineCard(Context context) {
        // True when some local finger id is absent from TA channel 1. Example: TA [1,2] and local
        // [1,3] give true because 3 is missing. A null or empty TA list, no local fingers, or
        // either TA exception gives false.
        try {
            int[] mBiometricsIds = WalletTaManager.getInstance(
                    context).getBiometricsIds(1);
            if (mBiometricsIds == null) {
                LogC.info(logTag, "getBiometricsIds == null", false);
                return false;
            }
            if (mBiometricsIds.length == 0) {
                LogC.info(logTag, "getBiometricsIds == 0", false);
                return false;
            }
            int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
            if (allLocalFingers == null || allLocalFingers.length == 0) {
                LogC.info(logTag, "localFingers == 0", false);
                return false;
            }
            List<Integer> systemFingerList = new ArrayList<Integer>();
            for (int mBiometricsId : mBiometricsIds) {
                systemFingerList.add(mBiometricsId);
            }
            for (int i = 0; i < allLocalFingers.length; i++) {
                if (systemFingerList.contains(allLocalFingers[i])) {
                    continue;
                } else {
                    return true;
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException ex) {
            LogC.warn(logTag,
                    "isNeedUpdateOfflineCar WalletTaException"
                            + ".WalletTaFingerIdNotExistException", false);
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.warn(logTag,
                    "WalletTaException.WalletTaSystemErrorException", false);
            return false;
        }
        return false;
    }

    /**
     * TA中是否存在与本地一致的有效指纹id
     *
     * @param context context
     * @return TA中是否存在有效指纹id
     */
    public static boolean isTaHaveEffectiveFpid(Context context) {
        // The reverse direction of isNeedUpdateOfflineCard: true as soon as one TA id is also a
        // local finger id, and false on empty input or a TA exception.
        try {
            int[] mBiometricsIds = WalletTaManager.getInstance(
                    context).getBiometricsIds(1);
            if (mBiometricsIds == null
                    || mBiometricsIds.length == 0) {
                return false;
            }
            int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
            if (allLocalFingers == null
                    || allLocalFingers.length == 0) {
                return false;
            }
            List<Integer> systemFingerList = new ArrayList<Integer>();
            for (int allLocalFinger : allLocalFingers) {
                systemFingerList.add(allLocalFinger);
            }
            for (int mBiometricsId : mBiometricsIds) {
                if (systemFingerList.contains(mBiometricsId)) {
                    return true;
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException ex) {
            LogC.warn(logTag,
                    "isTAHaveEffctiveFpid isNeedUpdateOfflineCar "
                            + "WalletTaException.WalletTaFingerIdNotExistException",
                    false);
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.warn(logTag,
                    " isTAHaveEffctiveFpid NullPointerException FingerPrintManager"
                            + ".getInstance().getAllSupportFpId getSystemFp null ",
                    false);
        }
        return false;
    }

    /**
     * Appends to the caller's list the untrimmed text after the first colon of each entry
     * containing "fp:"; entries without it are skipped.
     */
    public static void addServerFpIds(String[] allServerFpIds, List<String> serverFpidList) {
        for (int i = 0; i < allServerFpIds.length; i++) {
            if (allServerFpIds[i] != null && allServerFpIds[i]
                    .contains("fp:")) {
                serverFpidList.add(allServerFpIds[i].split(":")[1]);
            }
        }
    }

    /**
     * Re-reads local and server ids instead of reusing the caller's. Keeps server entries lacking
     * the "fp:" prefix, adds every local id with the prefix, then one marker: "fp:-1" for 278 or
     * 279, "fp:-2" otherwise. Example: state 275, server ["abc","fp:1"] and local [2] give
     * ["abc","fp:2","fp:-2"]. With no local fingers, no marker is added.
     */
    public static String[] buildChangedFpIds(int state) {
        int[] allLocalFingers = FingerPrintManager.getInstance().getSupportedFpIds();
        String[] allServerFpIds = WalletInfoManager.getInstance().
                getFingerprintIds(AccountManager.getInstance().getUserId());
        List<String> changedFpidList = new ArrayList<String>();
        if (allServerFpIds != null && allServerFpIds.length > 0) {
            for (String allServerFpId : allServerFpIds) {
                if (!allServerFpId.startsWith(
                        "fp:")) {
                    changedFpidList.add(allServerFpId);
                }
            }
        }
        if (allLocalFingers != null && allLocalFingers.length > 0) {
            for (int i = 0; i < allLocalFingers.length; i++) {
                changedFpidList.add("fp:" + allLocalFingers[i]);
            }
            if (state == 278
                    || state == 279) {
                changedFpidList.add(
                        FingerInfoController.fpNormal);
            } else {
                changedFpidList.add(
                        FingerInfoController.fpCertificate);
            }
        }
        if (!changedFpidList.isEmpty()) {
            return changedFpidList.toArray(new String[changedFpidList.size()]);
        }
        return new String[0];
    }


}
