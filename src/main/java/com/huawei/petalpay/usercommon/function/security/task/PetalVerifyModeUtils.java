/*
 * Picks the default payment verification mode from the account's password, face and fingerprint
 * flags plus device checks, and returns one of the string codes declared below. queryVerifyMode
 * tests flag combinations from widest to narrowest, so the first match wins; each biometric is
 * chosen only when its device checks pass, otherwise the password code is used.
 */
package com.huawei.petalpay.usercommon.function.security.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;

/**
 * ----------------------------------
 * 初始化支付方式展示信息
 * ----------------------------------
 */
public class PetalVerifyModeUtils {
    private static final String TAG = "PetalVerifyModeUtils";

    /**
     * Mode codes returned by queryVerifyMode; the not-set code means there is no transaction
     * password, so no other mode is offered.
     */
    public static final String NOT_SET_PWD = "-1";
    public static final String DEFAULT_PWD = "0";
    public static final String DEFAULT_FP = "1";
    public static final String DEFAULT_FACE = "2";

    public static final String DEFAULT_MODE_KEY = "default_verify_mode";
    public static final String DEFAULT_DESC_KEY = "default_verify_desc";
    public static final String DEFAULT_CODE_KEY = "default_verify_code";

    /**
     * 查询验证方式的同步
     *
     * @param curContext      context
     * @param statusQueryBean 查询到当前设置信息
     * @return verify mode
     */
    public static String queryVerifyMode(Context curContext, PetalPaySecurityInfo statusQueryBean) {
        // statusQueryBean is dereferenced without a null check, so callers must pass a non-null
        // bean.
        LogPetalPay.info(TAG, "queryVerifyMode");
        // Placeholder only; every branch below overwrites it, so the empty string is never
        // returned.
        String verifyMode = "";
        // All three flags are set, so face is tried first, then fingerprint, then password.
        // Example: face payment is unavailable and the sensor is supported with a print enrolled
        // and set status 275, which gives DEFAULT_FP ("1").
        if (statusQueryBean.isTransPwdFlag() && statusQueryBean.isFaceFlag() && statusQueryBean.isFpFlag()) {
            if (VerifyTypeCheckManager.canPayByFace()) {
                // When face payment is available but this check fails, the result drops straight
                // to password without trying fingerprint.
                if (FaceManagerWrapper.isProgramA(curContext)) {
                    verifyMode = DEFAULT_FACE;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face_fp face");
                } else {
                    verifyMode = DEFAULT_PWD;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face_fp pwd");
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face_fp pwd");
                }
            } else {
                // fingerprint is usable only with set status 278 or 275
                boolean isFpUsable = false;
                // Both hardware checks must pass before the set status is queried; otherwise
                // fingerprint stays unusable.
                if (FingerPrintManagerWrapper.isSupportFingerPrint() && FingerPrintManagerWrapper
                        .isHasFingerPrint()) {
                    int fingerStatus = VerifyTypeCheckManager.fingerCheckCurrentSetStatus(curContext);
                    isFpUsable = fingerStatus == 278 || fingerStatus == 275;
                }
                if (isFpUsable) {
                    verifyMode = DEFAULT_FP;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face_fp fp");
                } else {
                    verifyMode = DEFAULT_PWD;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face_fp pwd");
                }
            }
        } else if (statusQueryBean.isTransPwdFlag() && statusQueryBean.isFaceFlag()) {
            if (VerifyTypeCheckManager.canPayByFace()) {
                if (FaceManagerWrapper.isProgramA(curContext)) {
                    verifyMode = DEFAULT_FACE;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face face");
                } else {
                    verifyMode = DEFAULT_PWD;
                    LogPetalPay.info(TAG, "initVerifyMode pwd_face pwd");
                }
            } else {
                verifyMode = DEFAULT_PWD;
                LogPetalPay.info(TAG, "initVerifyMode pwd_face pwd");
            }
        } else if (statusQueryBean.isTransPwdFlag() && statusQueryBean.isFpFlag()) {
            // fingerprint is usable only with set status 278 or 275
            boolean isFpUsable = false;
            if (FingerPrintManagerWrapper.isSupportFingerPrint() && FingerPrintManagerWrapper
                    .isHasFingerPrint()) {
                int fingerStatus = VerifyTypeCheckManager.fingerCheckCurrentSetStatus(curContext);
                isFpUsable = fingerStatus == 278 || fingerStatus == 275;
            }
            if (isFpUsable) {
                verifyMode = DEFAULT_FP;
                LogPetalPay.info(TAG, "initVerifyMode pwd_fp fp");
            } else {
                verifyMode = DEFAULT_PWD;
                LogPetalPay.info(TAG, "initVerifyMode pwd_fp pwd");
            }
        } else if (statusQueryBean.isTransPwdFlag()) {
            verifyMode = DEFAULT_PWD;
            LogPetalPay.info(TAG, "initVerifyMode pwd");
        } else {
            verifyMode = NOT_SET_PWD;
            LogPetalPay.info(TAG, "initVerifyMode not pwd");
        }
        return verifyMode;
    }
}
