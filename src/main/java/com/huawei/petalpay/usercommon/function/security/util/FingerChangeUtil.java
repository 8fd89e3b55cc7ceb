/*
 * Compares the fingerprint ids enrolled on the device, read from FingerPrintManagerWrapper, with
 * the id list stored in the account's PetalPaySecurityInfo, and builds a new list to send when
 * they differ. The checks run only when VerifyTypeCheckManager reports status 275, 278 or 279.
 * Server entries of the form "fp:<id>" carry fingerprint ids, and "fp:-1" and "fp:-2" act as
 * markers. fingerChangedFpList and getChangedFingerInfo decide whether a change exists.
 * updateFpids builds the replacement list from the server entries that are not fingerprints, the
 * current local ids and a marker chosen by the state.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FingerChangeUtil {
    private static final String TAG = "FingerChangeUtil";

    /**
     * Returns the list from updateFpids when a change is found, and an empty array otherwise; with
     * no local fingerprints the result is empty even if the server holds entries.
     */
    public static String[] fingerChangedFpList(Context context) {
        int state = VerifyTypeCheckManager.fingerCheckCurrentSetStatus(context);
        if (state == 275 || state == 278 || state == 279) {
            LogPetalPay.info(TAG, "is finger change" + state, false);
            int[] allLocalFingers = FingerPrintManagerWrapper.getAllSupportFpId();
            PetalPaySecurityInfo petalPaySecurityInfo = PetalPayAccountManager.getInstance(context).getSecurityInfo();
            String[] allServerFpIds = new String[0];
            if (petalPaySecurityInfo != null) {
                allServerFpIds = petalPaySecurityInfo.buildIdArray();
            }
            List<String> interactSet = new ArrayList<>();
            if (allLocalFingers == null || allLocalFingers.length == 0) {
                return new String[0];
            }
            //保存为supportFpId表
            if (allServerFpIds.length != 0) {
                saveFpToIds(allServerFpIds, interactSet);
                // When a marker is present, an update happens only if some local id is missing
                // from the server ids; e.g. server ["fp:3","fp:-1"] with local [3,5] updates
                // because 5 is missing. Without a marker the list is rebuilt every time.
                if (interactSet.contains("-1") || interactSet.contains("-2")) {
                    for (int i = 0; i < allLocalFingers.length; i++) {
                        if (!interactSet.contains(allLocalFingers[i] + "")) {
                            return updateFpids(state, context);
                        }
                    }
                } else {
                    return updateFpids(state, context);
                }
            } else {
                // With no server ids, only status 279 asks for a new list; 275 and 278 fall
                // through to the empty result.
                if (state == 279) {
                    return updateFpids(state, context);
                }
                LogPetalPay.info(TAG, "fingerChangedFpids allServerFpIds is null", false);
            }
        } else {
            LogPetalPay.info(TAG, "state " + state, false);
        }

        return new String[0];
    }

    //判断app指纹和服务器指纹是否一致
    public static boolean getChangedFingerInfo(Context pContext) {
        // Returns false for any other state or an empty server list. On status 279 it returns true
        // when the server list has no marker, and otherwise it returns the id comparison from
        // getChangedFingerInfo2.
        int state = VerifyTypeCheckManager.fingerCheckCurrentSetStatus(pContext);
        if (state == 275 || state == 278 || state == 279) {
            LogPetalPay.info(TAG, "finger change" + state, false);
            int[] allLocalFingers = FingerPrintManagerWrapper.getAllSupportFpId();
            PetalPaySecurityInfo petalPaySecurityInfo = PetalPayAccountManager.getInstance(pContext).getSecurityInfo();
            String[] allServerFpIds = new String[0];
            if (petalPaySecurityInfo != null) {
                allServerFpIds = petalPaySecurityInfo.buildIdArray();
            }
            if (petalPaySecurityInfo == null || petalPaySecurityInfo.buildIdArray().length == 0) {
                LogPetalPay.info(TAG, " getChangedFingerInfo allLocalFingers == null || allLocalFingers.length == 0 ", false);
                return false;
            }
            if (isFirstUpload(state, allServerFpIds)) {
                LogPetalPay.info(TAG, " getChangedFingerInfo allServerFpIds == null || allServerFpIds.length == 0 &&"
                        + "  state == Constants.FingerSetStatus.FINGER_RSA_SINGLE_FINGER", false);
                return true;
            }
            return getChangedFingerInfo2(allLocalFingers, allServerFpIds);
        } else {
            LogPetalPay.info(TAG, "state" + state, false);
            return false;
        }
    }

    /**
     * Returns true only when some local id is not among the server ids; a server id with no
     * matching local id does not make it true. Server entries are normalised first: "fp: 7"
     * becomes "7" after the split and trim, entries without "fp:" are compared as they are, and
     * null entries are skipped.
     */
    private static boolean getChangedFingerInfo2(int[] allLocalFingers, String[] allServerFpIds) {
        // 插入或减少指纹返回
        List<String> serverIds = new ArrayList<>();
        for (int i = 0; i < allServerFpIds.length; i++) {
            String id = allServerFpIds[i];
            if (id != null) {
                if (id.contains("fp:")) {
                    String[] split = id.split(":");
                    id = split[1].trim();
                }
                serverIds.add(id);
            }
        }

        // A null local list reports no change.
        if (allLocalFingers == null) {
            return false;
        }
        for (int i = 0; i < allLocalFingers.length; i++) {
            if (!serverIds.contains(allLocalFingers[i] + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "{}" when the wrapper reports no local ids; a JSONException from put is only logged.
     */
    public static String getFplist() {
        int[] allLocalFingers = FingerPrintManagerWrapper.getAllSupportFpId();
        JSONObject object = new JSONObject();
        if (allLocalFingers != null && allLocalFingers.length > 0) {
            for (int i = 0; i < allLocalFingers.length; i++) {
                try {
                    object.put("fp:", allLocalFingers[i]);
                    if (i == (allLocalFingers.length - 1)) {
                        object.put("fp:", -1);
                    }
                } catch (JSONException extenption) {
                    LogPetalPay.info(TAG, "getFplist JSONException happen", false);
                }
            }

        }
        return object.toString();
    }

    /**
     * Returns true only for status 279 when no server entry equals "fp:-1" or "fp:-2"; on that
     * status a null or empty list also returns true.
     */
    private static boolean isFirstUpload(int state, String[] allServerFpIds) {
        if (state == 279) {
            if (allServerFpIds != null && allServerFpIds.length > 0) {
                for (String fpid : allServerFpIds) {
                    if (fpid.equals("fp:-1")
                            || fpid.equals("fp:-2")) {
                        LogPetalPay.info(TAG, " isFirstUpload fpid.equals(FingerInfoController.FP_NORMLA) "
                                + "|| fpid.equals(FingerInfoController.FP_CERTIFICATE ", false);
                        return false;
                    }
                }
            } else {
                LogPetalPay.info(TAG, "isFirstUpload allServerFpIds == null ", false);
            }
            return true;
        } else {
            LogPetalPay.info(TAG, "state != Constants.FingerSetStatus.FINGER_RSA_SINGLE_FINGER ", false);
            return false;
        }
    }

    /**
     * Adds the text after the colon of each "fp:" entry to interactSet without trimming, e.g.
     * "fp:12" adds "12" and "fp:-1" adds "-1"; other entries and null entries are skipped.
     */
    private static void saveFpToIds(String[] allServerFpIds, List<String> interactSet) {
        String[] split;
        for (int j = 0; j < allServerFpIds.length; j++) {
            String id = allServerFpIds[j];
            if (id != null) {
                if (id.contains("fp:")) {
                    split = id.split(":");
                    interactSet.add(split[1]);
                }
            }
        }
    }

    //更新所有指纹id
    public static String[] updateFpids(int state, Context pContext) {
        // Builds the replacement list without checking whether anything changed. It re-reads the
        // local and server ids, keeps the server entries that do not start with "fp:", adds
        // "fp:<id>" for each local id, then adds "fp:-1" for status 278 or 279 and "fp:-2" for any
        // other status. For example, server ["k1","fp:3","fp:-1"], local [3,5] and status 275 give
        // ["k1","fp:3","fp:5","fp:-2"]. With no local ids no marker is added and only the kept
        // server entries are returned.
        int[] allLocalFingers = FingerPrintManagerWrapper.getAllSupportFpId();
        PetalPaySecurityInfo petalPaySecurityInfo = PetalPayAccountManager.getInstance(pContext).getSecurityInfo();
        String[] allServerFpIds = new String[0];
        if (petalPaySecurityInfo != null) {
            allServerFpIds = petalPaySecurityInfo.buildIdArray();
        }
        List<String> upFps = new ArrayList<>();
        if (allServerFpIds.length > 0) {
            for (String serverFp : allServerFpIds) {
                if (!serverFp.startsWith("fp:")) {
                    upFps.add(serverFp);
                }
            }
        }

        if (allLocalFingers != null && allLocalFingers.length > 0) {
            for (int j = 0; j < allLocalFingers.length; j++) {
                upFps.add("fp:" + allLocalFingers[j]);
            }
            // The state argument only picks the marker; callers pass the status they have already
            // read.
            if (state == 278 || state == 279) {
                upFps.add("fp:-1");
            } else {
                upFps.add("fp:-2");
            }
        }
        if (!upFps.isEmpty()) {
            return upFps.toArray(new String[upFps.size()]);
        }
        return new String[0];
    }

}
