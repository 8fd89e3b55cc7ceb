/*
 * Decides whether fingerprint or face can be used for payment. It combines device capabilities,
 * the account's security info from PetalPayAccountManager, and certificate checks through
 * HccmWrapper. fingerCheckCurrentSetStatus is the core: it turns the server id list (entries such
 * as "fp:-1", "fp:-2" or "face:<id>") into an integer state code. That code then drives
 * canPayByFingerPrint, fingerCheckSupportCertificate, fingerSupportState and
 * checkDeleteCertificate. The class keeps no state of its own and re-reads the security info on
 * every call. Certificate removal is asynchronous because abandonCertificate posts the call to a
 * thread pool.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;

public class VerifyTypeCheckManager {
    private static final String TAG = "VerifyTypeCheckManager";

    /**
     * abandonCertificat
     */
    public static void abandonCertificate() {
        // Runs on a pool thread, so the caller returns before the certificate is abandoned; the
        // account id is read when the task runs, not when it is posted.
        ThreadPoolManagerUtils.execute("VerifyTypeCheckManager", "abandonCertificate",
            () -> HccmWrapper.abandonCertificatate(HwAccountManagerWrapper.getAccountId()));
    }

    /**
     * Whether the current face can be used for payment
     *
     * @return true face ID can be used for payment. Otherwise, not
     */
    public static boolean canPayByFace() {
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            // Third-party product
            return false;
        }
        if (!HccmWrapper.isSupportPayCertificate()) {
            LogPetalPay.info(TAG, "canPayByFace is not support certificate", false);
            return false;
        }
        // A null or empty enrolled list means no face is set up on the device, so the server list
        // is never consulted.
        int[] faceIds = FaceManagerWrapper
            .getEnrolledFaceIDs(AppContextWrapper.getApplicationContext());
        if (faceIds == null || faceIds.length < 1) {
            LogPetalPay.info(TAG, "canPayByFace faceIds is empty: ", false);
            return false;
        }
        if (!checkCertificate()) {
            LogPetalPay.info(TAG, "canPayByFace certificate is invalid", false);
            return false;
        }
        // Only the first enrolled face id is compared, and a server entry matches if it equals
        // that id once the quote left from the JSON id list is removed.
        String strFaceId = "" + faceIds[0];
        // Both a null result (no security info or an empty id list) and an empty list (no face
        // entries) lead to false.
        ArrayList<String> faceIdList = getFaceIdsSecurityInfo();
        if (faceIdList == null || faceIdList.isEmpty()) {
            LogPetalPay.info(TAG, "canPayByFace faceIdList is null", false);
            return false;
        }
        for (String strSecurityInfo : faceIdList) {
            if (strFaceId.equals(strSecurityInfo.replace("\"", ""))) {
                LogPetalPay.info(TAG, "canPayByFace hasFaceId in server", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the currently used fingerprint can be used for payment
     *
     * @param context Context
     * @return boolean true fingerprint can be used for payment. Otherwise, not
     */
    public static synchronized boolean canPayByFingerPrint(Context context) {
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            // Third-party product
            return false;
        }
        // Returns true only for states 275 and 278; the other codes fingerCheckCurrentSetStatus
        // can return (273, 276 and 277) all give false.
        int state = fingerCheckCurrentSetStatus(context);
        LogPetalPay.info(TAG, "canPayByFingerPrint state  " + state, false);
        return state == 275
            || state == 278;
    }

    /**
     * Checks whether the certificate is valid or not
     *
     * @return true certificate valid, otherwise
     */
    public static boolean checkCertificate() {
        // Stays false when the account has no security info, without asking HccmWrapper.
        boolean checkCertificateResult = false;
        PetalPaySecurityInfo securityinfo = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
            .getSecurityInfo();
        if (null != securityinfo) {
            String cerSn = securityinfo.getCerSn();
            checkCertificateResult = HccmWrapper
                .checkCerificateValidate(HwAccountManagerWrapper.getAccountId(), cerSn);
        }
        return checkCertificateResult;
    }

    /**
     * check DeleteCertificat, and abandonCertificat
     *
     * @param context context
     */
    public static void checkDeleteCertificate(Context context) {
        // The certificate is abandoned in two cases: when needDeleteCertificate holds, or when the
        // fingerprint state is 276 or 277. For example, a new finger set with "fp:-2" on the
        // server and a certificate that fails validation yields 276 and triggers the abandon.
        if (needDeleteCertificate(context)) {
            LogPetalPay.info(TAG, "needDeleteCertificate  true", false);
            abandonCertificate();
        } else {
            int state = fingerCheckCurrentSetStatus(context);
            if (state == 276 || state == 277) {
                LogPetalPay.info(TAG, "checkDeleteCertificate true fingerCheckCurrentSetStatus state ="
                    + state,false);
                abandonCertificate();
            }
        }
    }

    /**
     * Called only with non-null security info whose id array is non-empty. The first branch is
     * taken only when an entry equals "fp:-2" and a new finger has been set.
     */
    private static int fingerCheckChineseCurrentSetStatus(PetalPaySecurityInfo securityinfo) {
        String[] arrId = securityinfo.buildIdArray();
        boolean certInEmm = hasCertFPInServer(arrId);
        // Certificate fingerprint on the server and a new fingerprint set
        if (certInEmm && securityinfo.hasSetNewFinger()) {
            // Certificate not supported, or marked invalid
            if (!HccmWrapper.isSupportPayCertificate() || isCertificateInValidate(securityinfo)) {
                return 276;
            }
            boolean validate = HccmWrapper
                .checkCerificateValidate(HwAccountManagerWrapper.getAccountId(), securityinfo.getCerSn());
            // Even a supported certificate with an acceptable state still yields 276 when
            // HccmWrapper rejects the stored serial number for this account.
            if(!validate){
                return 276;
            }
            // Here arrId already holds "fp:-2", so hasfpListCertificateInServer is true and the
            // outcome rests on isServerFPEffective: 275 if some fp id is still effective,
            // otherwise 277 when face payment works and 273 when it does not.
            if (HccmWrapper.isSupportPayCertificate() && hasfpListCertificateInServer(arrId)
                && isServerFPEffective(arrId)) {
                return 275;
            } else {
                if (canPayByFace()) {
                    // Face can still be used for payment
                    return 277;
                } else {
                    return 273;
                }
            }
        } else {
            // Only the RSA fingerprint on the server
            boolean hasferpInEmm = hasRsaFPInServer(arrId);
            // Reached when there is no "fp:-2" entry or no new finger set: 278 needs an exact
            // "fp:-1" entry plus an effective fp id, and anything else gives 273.
            if (hasferpInEmm && isServerFPEffective(arrId)) {
                return 278;
            } else {
                return 273;
            }
        }
    }

    /**
     * Check the fingerprint password status
     *
     * @param context Context
     * @return the fingerprint state code; 273 when no usable fingerprint or security info exists
     */
    public static int fingerCheckCurrentSetStatus(Context context) {
        // Check whether there is a fingerprint
        if (FingerPrintManagerWrapper.isSupportFingerPrint() && FingerPrintManagerWrapper
            .isHasFingerPrint()) {
            PetalPaySecurityInfo securityinfo = PetalPayAccountManager.getInstance(context)
                .getSecurityInfo();
            // An empty id array gives 273 directly, so the state checks in
            // fingerCheckChineseCurrentSetStatus always see at least one entry.
            if (securityinfo == null || securityinfo.buildIdArray().length <= 0) {
                LogPetalPay.info(TAG, "securityInfo is null", false);
                return 273;
            } else {
                return fingerCheckChineseCurrentSetStatus(securityinfo);
            }
        }
        // A device that lacks fingerprint support or has no enrolled fingerprint always gets 273.
        return 273;
    }

    /**
     * For payment by fingerprint:The Chinese fingerprint service allows payment
     *
     * @param context Context
     * @return boolean true fingerprint can be used for payment. Otherwise, not
     */
    public static boolean fingerCheckSupportCertificate(Context context) {
        return fingerCheckCurrentSetStatus(context) == 275;
    }

    /**
     * Checks the fingerprint status
     *
     * @param context Context
     * @return 530 when payment by certificate is possible, otherwise 531
     */
    public static int fingerSupportState(Context context) {
        int state = fingerCheckCurrentSetStatus(context);
        LogPetalPay.info(TAG, "fingerSupportState currentState = " +
                state,false);
        // State 278 maps to 531 and 275 to 530. Any other state still yields 530 when the system
        // is not below EMUI 9.1 and fingerprint and certificate payment are supported.
        if (state == 278) {
            return 531;
        }
        if (state == 275) {
            return 530;
        }
        if (isOpenCertificate() && FingerPrintManagerWrapper.isSupportFingerPrint()
            && FingerPrintManagerWrapper.isHasFingerPrint() && HccmWrapper
            .isSupportPayCertificate()) {
            return 530;
        }
        return 531;
    }

    /**
     * Returns null when there is no security info or the id list is empty. Otherwise it returns
     * the text after the first colon of each comma-separated "face:" entry, after the last
     * character is dropped. Example: if the list without its last character is
     * "face:12,fp:-1,face:34", the result is ["12","34"]. An entry such as "face:" with nothing
     * after the colon is skipped.
     */
    public static ArrayList getFaceIdsSecurityInfo() {
        ArrayList<String> mlist = new ArrayList<>();
        PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).getSecurityInfo();
        if (securityInfo == null || TextUtils.isEmpty(securityInfo.getIdList())) {
            return null;
        }
        String idList = securityInfo.getIdList();
        // Lists without any "face:" entry return an empty list instead of null.
        if ((idList.length() > 0) && (idList.contains("face:"))) {
            // Drop the last character before splitting the entries
            idList = SafeString.substring(idList, 0, idList.length() - 1);
            String[] arr = idList.split(",");

            for(String i:arr){
                // Entry of the form face:<id>
                if (i.contains("face:")) {
                    String[] faceIdList = i.split(":");
                    if(faceIdList.length > 1){
                        String faceId = faceIdList[1];
                        LogPetalPay.info(TAG, "getFaceIdsSecurityInfo has faceId", false);
                        mlist.add(faceId);
                    }
                }
            }
        }
        return mlist;
    }

    /**
     * True when any entry is exactly "fp:-2"; a null or all-empty array gives false.
     */
    public static boolean hasCertFPInServer(String[] idList) {
        if (idList != null) {
            for (int i = 0; i < idList.length; i++) {
                if (!TextUtils.isEmpty(idList[i])) {
                    if ("fp:-2".equals(idList[i])) {
                        LogPetalPay.info(TAG, "WalletInfoManager hasfpListInServer", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when fingerprint is supported and enrolled, certificate payment is supported, the
     * security info reports a legal new finger, and HccmWrapper accepts its certificate serial
     * number for the current account.
     */
    public static boolean hasEffectNewFingerInServer(Context context) {
        // Check whether there is a fingerprint
        if (FingerPrintManagerWrapper.isSupportFingerPrint() && FingerPrintManagerWrapper
            .isHasFingerPrint() && HccmWrapper.isSupportPayCertificate()) {
            PetalPaySecurityInfo securityinfo = PetalPayAccountManager.getInstance(context)
                .getSecurityInfo();
            if (securityinfo != null && securityinfo.hasLegalNewFinger()) {
                String cerSn = securityinfo.getCerSn();
                boolean isSafe = HccmWrapper
                    .checkCerificateValidate(HwAccountManagerWrapper.getAccountId(), cerSn);
                return isSafe;
            }
        }
        return false;
    }

    /**
     * True when any entry is exactly "fp:-1"; a null array gives false.
     */
    public static boolean hasRsaFPInServer(String[] idList) {
        if (idList != null) {
            for (int i = 0; i < idList.length; i++) {
                if (!TextUtils.isEmpty(idList[i])) {
                    if ("fp:-1".equals(idList[i])) {
                        LogPetalPay.info(TAG, "hasfpListInServer", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True for any entry beginning with "fp:", so both "fp:-1" and "fp:-2" match.
     */
    public static boolean hasfpListCertificateInServer(String[] idList) {
        if (idList != null) {
            for (int i = 0; i < idList.length; i++) {
                if (!TextUtils.isEmpty(idList[i])) {
                    if (idList[i].startsWith("fp:")) {
                        LogPetalPay.info(TAG, " hasfpListCertificateInServer", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null certificate state always counts as valid; otherwise the security info's own
     * illegal-or-revoked check decides.
     */
    public static boolean isCertificateInValidate(PetalPaySecurityInfo info) {
        if (info.getCerState() == null) {
            return false;
        }
        if (info.hasNewFingerIllegalOrRevocation()) {
            return true;
        }
        return false;
    }

    /**
     * True on systems not older than EMUI 9.1.
     */
    public static boolean isOpenCertificate() {
        if(!SystemUtil.isLessThanEMUI91()){
            LogPetalPay.info(TAG, "isOpenCertificate true", false);
            return true;
        }
        LogPetalPay.info(TAG, "isOpenCertificate false", false);
        return false;
    }

    /**
     * Passes the text after the first colon of each entry containing "fp:" to getEffectiveFpId, so
     * "fp:-2" sends "-2". The first answer other than "-1" makes the result true.
     */
    public static boolean isServerFPEffective(String[] idList) {
        if (idList == null || idList.length == 0) {
            return false;
        }
        for (String i : idList) {
            if (!TextUtils.isEmpty(i) && i.contains("fp:")) {
                // Check whether the fingerprint id from the server is still effective on the device
                String effectiveId = FingerPrintManagerWrapper.getEffectiveFpId(i.split(":")[1]);
                if (!"-1".equals(effectiveId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when certificate payment is supported, a new finger has been set, no entry equals
     * "fp:-2", and face payment is not possible.
     */
    public static boolean needDeleteCertificate(Context context) {
        if (HccmWrapper.isSupportPayCertificate()) {
            PetalPaySecurityInfo securityinfo = PetalPayAccountManager.getInstance(context)
                .getSecurityInfo();
            if (securityinfo != null && securityinfo.hasSetNewFinger()
                && !hasCertFPInServer(securityinfo.buildIdArray())
                && !canPayByFace()) {
                return true;
            }
        }
        return false;
    }
}
