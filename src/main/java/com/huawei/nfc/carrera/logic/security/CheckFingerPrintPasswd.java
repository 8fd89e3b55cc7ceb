package com.huawei.nfc.carrera.logic.security;

import android.content.Context;

import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.logic.account.AccountManager;

/** What the current account has set for paying: its pay password, its fingerprint. */
public class CheckFingerPrintPasswd {
    private static String userId(Context context) {
        return AccountManager.getInstance().getCurrentUserId(context);
    }

    public static boolean isPasswordSet(Context context) {
        return SecureUtil.hasPayPassSetted(userId(context));
    }

    /** Whether the device has a fingerprint enrolled. */
    public static boolean isFingerPrintExsit(Context context) {
        return FingerPrintManager.getInstance().hasEnrolledFingerprint();
    }

    /** Whether the account pays by fingerprint. */
    public static boolean isFingerPayEnabled(Context context) {
        return FingerInfoController.isFingerPayEnabled(userId(context));
    }

    public static boolean isFingerPasswdSet(Context context) {
        return isFingerPayEnabled(context);
    }

    public static Boolean isFingerPrintEnabled(Context context) {
        return FingerInfoController.isFingerprintEnabled(userId(context));
    }
}
