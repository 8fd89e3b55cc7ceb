/*
 * Static helpers for the password and fingerprint verification screens. They check enrolled
 * fingerprints through the TA finger-id list, pick a target-device code from fingerprint
 * availability, sort card codes into a fixed set, and run a one-shot UP TSM init. The only shared
 * state is needInitUptsm: setNeedInitUptsm sets it, and initUptsm clears it just before starting
 * the service, so each call to setNeedInitUptsm allows at most one init.
 */
package com.huawei.nfc.carrera.ui.verifypassword;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.PayStatus;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public final class VerifyUtil {
    public static final String TAG = "VerifyUtil";
    public static final int REQUEST_CODE_202 = 202;
    public static final int DEFAULT_TYPE = 1;
    public static final long DELAY_MILLIS = 3000L;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_201 = 201;
    public static final int REQUEST_CODE_203 = 203;
    public static final int REQUEST_CODE_204 = 204;
    public static final int REQUEST_CODE_205 = 205;
    public static final int REQUEST_CODE_206 = 206;
    public static final int DEFAULT_FLAG = 1;
    public static final int SHORT_DELAY_MILLIS = 2000;
    public static final int RESULT_CODE_206 = 206;
    public static final int RESULT_CODE_208 = 208;
    // Set when the UP TSM still has to be initialised on the next call to initUptsm
    public static volatile boolean needInitUptsm;

    /**
     * Sets the flag that initUptsm checks; it is volatile, so a value set on one thread is seen by
     * another.
     */
    public static void setNeedInitUptsm() {
        needInitUptsm = true;
    }

    /**
     * Ends a pending fingerprint verification and clears the swipe page's verifying flag, as the
     * swipe presenter does when the page stops.
     */
    public static void resetVerifyStatus() {
        FingerPrintManager.getInstance().resetVerify();
        PayStatus.getInstance().setVerifying(false);
    }

    /**
     * Returns true as soon as any id from the TA passes isIntFpidEffective. A null or empty list,
     * or either caught TA exception, gives false; any other exception reaches the caller.
     */
    public static boolean hasValidFingerId(Activity activity) {
        boolean found = false;
        LogC.m(TAG, "getFingerIds", false);
        try {
            int[] fingerIds = WalletTaManager.getInstance(activity).getFingerIds(1);
            if (fingerIds == null || fingerIds.length <= 0) {
                return false;
            }
            for (int fingerId : fingerIds) {
                if (FingerPrintManager.getInstance().isIntFpidEffective(fingerId)) {
                    found = true;
                    break;
                }
            }
            return found;
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            LogC.e(TAG, "get finger id failed, finger id is not exist");
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(TAG, "get finger id failed, system error");
            return false;
        }
    }

    /**
     * Fingerprint availability is checked first, so it returns -1 even when the hardware-info flag
     * is also set. It returns 1 only for that flag alone, and 0 when neither holds.
     */
    public static int getTargetDevice() {
        LogC.m(TAG, "getTargetDevice", false);
        if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
            return -1;
        }
        if (FingerPrintManager.getInstance().hasHardwareInfoFlag()) {
            return 1;
        }
        LogC.k(TAG, "do nothing");
        return 0;
    }

    public static void initUptsm(Context context) {
        try {
            if (needInitUptsm && AccountComonUtil.isChina2()) {
                LogC.k(TAG, "Start to initUPTSM.");
                // The flag is cleared before initService, so a failing or throwing init is not
                // retried until setNeedInitUptsm is called again.
                needInitUptsm = false;
                BankSPIOperatorManager.getInstance(context, BankSPIOperatorManager.getWorkHandler()).getCupOperator().initService(null);
            }
        } catch (Exception e) {
            LogC.k(TAG, "initUPTSM failed while hit exception");
        }
    }

    /**
     * Returns false only when a condition holds and UsingQrCodeUtil.isUsingQrCode() is false, otherwise true,
     * even when both conditions are false.
     */
    public static boolean isNeedActive(boolean firstCondition, boolean secondCondition) {
        boolean needActive = true;
        // Example: (true, false) gives false when no QR code is in use and true when one is;
        // (false, false) gives true either way.
        if ((firstCondition || secondCondition) && !UsingQrCodeUtil.isUsingQrCode()) {
            needActive = false;
        }
        LogC.k(TAG, "isNeedActive:" + needActive);
        return needActive;
    }

    public static boolean isSupportedCode(int code) {
        // Only codes 1, 3, 4, 6 and 20 match; zero, negative and all other values give false.
        return code == 1 || code == 6 || code == 20 || code == 3 || code == 4;
    }

    public static boolean hasFingerprintEnrolled(Activity activity) {
        // Gives exactly the result of hasValidFingerId for the same activity.
        return hasValidFingerId(activity);
    }

    /** Card groups whose swipe asks for verification first. */
    public static boolean isNeedVerify(int cardGroup) {
        return isSupportedCode(cardGroup);
    }

    public static boolean isPasswordVerifyType(int cardGroup) {
        // Uses the same code set as isNeedVerify, so editing isSupportedCode changes both answers
        // together.
        return isSupportedCode(cardGroup);
    }
}
