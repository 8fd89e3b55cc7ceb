/*
 * Builds the signed biometric payloads that PetalPayBiometricsManager sends when it turns on
 * biometric payment. biometricsCertInfoBuild fills a certificate payload with the device flash id,
 * a time-based nonce, the enrolled face or fingerprint ids and the account's pay certificate, then
 * signs it through HccmWrapper. fingerRSAInfoBuild fills an RSA payload from fields that buildPwd
 * splits out of the password data. The results of the HCCM steps are reported to DevOps BI under
 * group 020.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmResponseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCertInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.FingerRSAInfo;

import org.json.JSONArray;

/**
 * 安全的通用类
 *
 */
public class PetalPaySecurityUtil {
    private static final String TAG = "PetalPaySecurityUtil";

    /**
     * 构建生物识别证书类
     *
     * @param applicationContext context
     * @param bioType 生物识别类型
     * @return BiometricsCertInfo
     */
    public static BiometricsCertInfo biometricsCertInfoBuild(Context applicationContext, String bioType) {
        BiometricsCertInfo biometricsCertInfo = new BiometricsCertInfo();
        biometricsCertInfo.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
        biometricsCertInfo.setBioType(bioType);
        // The nonce is the current time in milliseconds, written as a decimal string.
        biometricsCertInfo.setNonce(System.currentTimeMillis() + "");
        JSONArray idListArr = new JSONArray();
        // For face, only the first enrolled face id is listed, so ids {7, 9} give ["face:7"]; with
        // no face enrolled the array stays empty.
        if (TextUtils.equals(bioType, "1")) {
            int[] faceIds = FaceManagerWrapper.getEnrolledFaceIDs(applicationContext);
            if (faceIds != null && faceIds.length > 0) {
                idListArr.put(SecurityConstant.FACE_FLAG + faceIds[0]);
            }
        } else {
            // For fingerprint, every supported id gets the fp: prefix and then the FP_CER marker
            // is added, so ids {3, 5} give ["fp:3","fp:5","fp:-2"] and null ids give ["fp:-2"].
            int[] fingerIds = FingerPrintManagerWrapper.getAllSupportFpId();
            if (fingerIds != null) {
                for (int i = 0; i < fingerIds.length; i++) {
                    idListArr.put(SecurityConstant.FP_FLAG + fingerIds[i]);
                }
            }
            idListArr.put(SecurityConstant.FP_CER);
        }
        biometricsCertInfo.setAppId(applicationContext.getPackageName());
        biometricsCertInfo.setIdList(idListArr.toString());
        HccmResponseWrapper hccmResponseWrapper =
                HccmWrapper.queryPayCertificate(HwAccountManagerWrapper.getAccountId());
        String queryPayCertificateRes = hccmResponseWrapper.getReturnCode() + "";
        LogPetalPay.info(TAG, "biometricsCertInfoBuild queryPayCertificate returnCode is "
                + queryPayCertificateRes, false);
        // A failed certificate query does not stop the build: pubKeyCert stays unset and the
        // payload is still signed and returned, with only the BI fail report to record it.
        if (hccmResponseWrapper.hasSuccessContent()) {
            biometricsCertInfo.setPubKeyCert(hccmResponseWrapper.getReturnStr());
            reportBiometrics("Wallet_PetalPay_020006", true, "", "");
        } else {
            reportBiometrics("Wallet_PetalPay_020006", false,
                    hccmResponseWrapper.getReturnCode() + "", hccmResponseWrapper.getReturnStr());
        }
        // The sign data is taken after every other field is set; a signing failure likewise leaves
        // cerSign unset and raises nothing.
        String signData = biometricsCertInfo.createSetSignData();
        HccmResponseWrapper hccmSignResponseWrapper = HccmWrapper.signData(signData);
        LogPetalPay.info(TAG, "biometricsCertInfoBuild signData returnCode is "
                + hccmSignResponseWrapper.getReturnCode(), false);
        if (hccmSignResponseWrapper.hasSuccessContent()) {
            biometricsCertInfo.setCerSign(hccmSignResponseWrapper.getReturnStr());
            reportBiometrics("Wallet_PetalPay_020007", true, "", "");
        } else {
            reportBiometrics("Wallet_PetalPay_020007", false,
                    hccmSignResponseWrapper.getReturnCode() + "", hccmSignResponseWrapper.getReturnStr());
        }
        return biometricsCertInfo;
    }

    /**
     * 拆分secureToken和digest
     *
     * @param pwdData 密码数据
     * @return String[]
     */
    public static String[] buildPwd(String pwdData) {
        // The result always has length six: either the split parts, or six nulls when pwdData is
        // empty or splits into any other count.
        String[] pwds = new String[SecurityConstant.COMMON_LENGTH_SIX];
        if (!TextUtils.isEmpty(pwdData)) {
            // SPLIT_SP is the regex for a literal '|', and String.split drops trailing empty
            // parts, so "a|b|c|d|e|" gives five parts and is rejected.
            String[] pwdArr = pwdData.split(SecurityConstant.SPLIT_SP);
            if (pwdArr.length == SecurityConstant.COMMON_LENGTH_SIX) {
                LogPetalPay.info(TAG, "buildPwd data is validate");
                pwds = pwdArr;
            }
        }
        return pwds;
    }

    /**
     * 构建指纹签名类
     *
     * @param applicationContext context
     * @param pwdData 密码数据
     * @return FingerRSAInfo
     */
    public static FingerRSAInfo fingerRSAInfoBuild(Context applicationContext, String pwdData) {
        FingerRSAInfo fingerRSAInfo = new FingerRSAInfo();
        fingerRSAInfo.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
        // Reads parts 0, 1, 2 and 5 of the split password data and never parts 3 and 4; invalid
        // data leaves all four of these fields null.
        fingerRSAInfo.setDeviceId1(buildPwd(pwdData)[0]);
        fingerRSAInfo.setDeviceId2(buildPwd(pwdData)[1]);
        fingerRSAInfo.setSalt(buildPwd(pwdData)[2]);
        fingerRSAInfo.setDigest(buildPwd(pwdData)[5]);
        fingerRSAInfo.setNonce(System.currentTimeMillis() + "");
        JSONArray idListArr = new JSONArray();
        int[] fingerIds = FingerPrintManagerWrapper.getAllSupportFpId();
        if (fingerIds != null) {
            for (int i = 0; i < fingerIds.length; i++) {
                idListArr.put(SecurityConstant.FP_FLAG + fingerIds[i]);
            }
        }
        // The RSA marker closes the list, so ids {3} give ["fp:3","fp:-1"].
        idListArr.put(SecurityConstant.FP_RSA);
        fingerRSAInfo.setIdList(idListArr.toString());
        fingerRSAInfo.setAppId(applicationContext.getPackageName());
        return fingerRSAInfo;
    }

    /**
     * Sends the result of a step to BI: a success drops the code and description, while a failure
     * passes them on.
     */
    private static void reportBiometrics(String event, boolean isSuccess, String returnCode, String returnDesc) {
        if (isSuccess) {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", event);
        } else {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_020", event, returnCode, returnDesc);
        }
    }
}
