/*
 * Static facade over FingerPrintManager for fingerprint payment. It exposes hardware and
 * enrollment queries, lockout counters, password and id derivation, and a verify session whose
 * events are relayed to a CheckFingerCallback. needResetFingerPrint and onReportForPrintType also
 * consult FingerInfoController. The first uses it, together with the OS version, to decide from
 * the current user's fingerprint set status whether a reset is needed. The second uses it to tag
 * an analytics report with the fingerprint support state.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;

/**
 * 指纹管理器 wrapper
 *
 */
public class FingerPrintManagerWrapper {
    private static final String TAG = "FingerPrintManagerWrapper";

    public static final int TARGER_DEVICE_ALL = -1;

    public static final int TARGER_DEVICE_OUT_SCREEN = 0;

    public static final int TARGER_DEVICE_IN_SCREEN = 1;

    /**
     * 退出并释放服务
     */
    public static void abortAndRelease() {
        FingerPrintManager.getInstance().abortAndRelease();

    }

    /**
     * 取消操作
     */
    public static void cancelFpVerify() {
        FingerPrintManager.getInstance().resetVerify();
    }

    /**
     * @param str1 str1
     * @param str2 str2
     * @param str3 str3
     * @return str
     */
    public static String createFingerPrintPassWd(String str1, String str2, String str3) {
        return FingerPrintManager.createFingerPrintPassword(str1, str2, str3);
    }

    /**
     * createSaltKey
     *
     * @param str1 str
     * @param str2 str
     * @return str
     */
    public static String createSaltKey(String str1, String str2) {
        // The salt key is produced by createFingerprintId, with both strings passed in the same
        // order.
        return FingerPrintManager.createFingerprintId(str1, str2);
    }

    /**
     * 获取所有支持的指纹id
     *
     * @return ids
     * @see FingerPrintManager#getSupportedFpIds()
     */
    public static int[] getAllSupportFpId() {
        return FingerPrintManager.getInstance().getSupportedFpIds();
    }

    /**
     * getEffectiveFpId
     *
     * @param str str
     * @return str
     */
    public static String getEffectiveFpId(String str) {
        return FingerPrintManager.getInstance().getValidFpid(str);
    }

    /**
     * 获取剩余的失败次数
     *
     * @return 剩余的失败次数
     */
    public static int getFailedNum() {
        return FingerPrintManager.getInstance().getRemainingErrorTimes();
    }

    /**
     * 获取剩余的锁定时间
     *
     * @return 剩余的锁定时间
     */
    public static long getFailedTime() {
        return FingerPrintManager.getInstance().getLockRemainingTime();
    }

    /**
     * 终端信息
     *
     * @return 指纹终端信息
     */
    public static String getFingerPrintFlashID() {
        return FingerPrintManager.getTerminalInfo();
    }

    /**
     * 获取指纹的位置
     *
     * @return 指纹的位置
     */
    public static Rect getFingerprintRect() {
        return FingerPrintManager.getInstance().getFingerprintRect();
    }

    /**
     * 是否有公钥
     *
     * @return boolean
     */
    public static boolean isAttestationPublickKey() {
        return FingerPrintManager.hasAttestationPublicKey();
    }

    /**
     * isFingerOnlyInScreen
     *
     * @return boolean
     */
    public static boolean isFingerOnlyInScreen() {
        return FingerPrintManager.getInstance().hasHardwareInfoFlag();
    }

    /**
     * 是否设置指纹
     *
     * @param context context
     * @return boolean
     */
    public static boolean isFingerSetted(Context context) {
        // A null context returns false before any fingerprint query is made.
        if (context == null) {
            LogPetalPay.info(TAG, "isFingerSetted getContext return null", false);
            return false;
        } else {
            // Requires both device fingerprint support and an effective fingerprint id in the TA,
            // checked with the application context. Support is tested first, so the TA query is
            // skipped on devices without fingerprint support.
            boolean isFinger = isSupportFingerPrint() && AddChangeFingerController.isTaHaveEffectiveFpid(context.getApplicationContext());
            LogPetalPay.info(TAG, "isFingerSetted, isFinger is " + isFinger, false);
            return isFinger;
        }
    }

    /**
     * 屏内指纹
     *
     * @return boolean
     */
    public static boolean isFingerprintInScreen() {
        return FingerPrintManager.getInstance().isInScreen();
    }

    /**
     * 录入过指纹
     *
     * @return 录入过指纹
     */
    public static boolean isHasFingerPrint() {
        return FingerPrintManager.getInstance().hasEnrolledFingerprint();
    }

    /**
     * 指纹是否支持
     *
     * @return 指纹是否支持
     */
    public static boolean isSupportFingerPrint() {
        return FingerPrintManager.isFingerprintSupported();
    }

    /**
     * 指纹是否支持次数 时间限制
     *
     * @return boolean
     */
    public static boolean isSupportFingerPrintNumAndTime() {
        return FingerPrintManager.getInstance().hasRemainingRetries();
    }

    /**
     * isSupportPayByFingerPrint
     *
     * @return boolean
     */
    public static synchronized boolean isSupportPayByFingerPrint() {
        // Fingerprint support is mandatory; beyond that, either a pay certificate or an
        // attestation public key is enough. The method is static synchronized, so concurrent
        // callers run this check one at a time on the class lock.
        boolean isSupport = FingerPrintManager.isFingerprintSupported()
            && (PayHccmUtil.getInstance().isSupportPayCertificate() || FingerPrintManager.hasAttestationPublicKey());
        LogC.info("FingerPrintManagerWrapper", "isSupportPayByFingerPrint = " + isSupport);
        return isSupport;
    }

    /**
     * 判断是否需要重置指纹
     *
     * @param activity activity
     * @return 是否需要重置指纹
     */
    public static boolean needResetFingerPrint(Activity activity) {
        // The activity is only null-checked; a null one returns false without reading any user
        // state.
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null, needResetFingerPrint = false");
            return false;
        }

        // Users who cannot pay by fingerprint never need a reset.
        if (!FingerInfoController.canPayByFingerPrint(AccountManager.getInstance().getUserId2())) {
            return false;
        }

        int currentSetStatus = FingerInfoController.checkCurrentSetStatus(AccountManager.getInstance().getUserId2());
        // A reset is needed only for the two RSA set statuses, 278 (all fingers) and 279 (single
        // finger), and only when RomVersionUtil.isHarmonyOsAtLeast7 is true; statuses such as 273
        // or 275 return false.
        if (RomVersionUtil.isHarmonyOsAtLeast7()
            && (currentSetStatus == FingerConstWrapper.FingerSetStatus.FINGER_RSA_SINGLE_FINGER
            || currentSetStatus == FingerConstWrapper.FingerSetStatus.FINGER_RSA_ALL_FINGER)) {
            LogPetalPay.info(TAG, "needResetFingerPrint true");
            return true;
        }

        return false;
    }

    /**
     * onReportForPrintType
     *
     * @param targetResponseCode targetResponseCode
     * @param isSuccess          isSuccess
     */
    public static void onReportForPrintType(String targetResponseCode, boolean isSuccess) {
        int state = FingerInfoController.getFingerSupportState();
        // Only FINGER_SUPPORT_CERTIFICATE (530) is labelled CER; every other state, including
        // unknown ones, becomes DATA_BASIC.
        String type = FingerConstWrapper.FingerSupportStatus.FINGER_SUPPORT_CERTIFICATE == state
            ? "CER" : "DATA_BASIC";
        // Example: a failed report with state 530 and code E1 sends result 001, open type 530,
        // order type CER and the description "result = 001, returnCode = E1, fpSetSupportState =
        // 530, type = CER".
        String result = isSuccess ? "0" : "001";
        HianalyticsSceneInfo reportInfo = HianalyticsManage.getInstance().createSceneInfo(
            "Finger_Set_Support_State", null, 10);
        // When createSceneInfo returns null, nothing is reported.
        if (reportInfo != null) {
            reportInfo.setEventResult(result);
            reportInfo.setInternalErrcodeOverride(targetResponseCode);
            reportInfo.setOpenType(state + "");
            reportInfo.setOrderType(type);
            reportInfo.setSource("1");
            String logContext = "result = " + result
                + ", returnCode = " + targetResponseCode
                + ", fpSetSupportState = " + state
                + ", type = " + type;
            reportInfo.setEventResultDes(logContext);
            HianalyticsManage.getInstance().sendReportAsync(reportInfo);
        }
    }

    /**
     * startFpPasswdCheck
     *
     * @param callback    callback
     * @param fingerPrId  fingerPrId
     * @param salt        salt
     * @param targer      targer
     * @param isSupportFp isSupportFp
     * @param isSupportCa isSupportCa
     */
    public static void startFpPasswdCheck(final CheckFingerCallback callback, String fingerPrId, String salt,
                                          int targer, boolean isSupportFp, boolean isSupportCa) {
        // Each CheckFpPasswdCallback event is forwarded to callback with its arguments unchanged,
        // and callback is called without a null check, so it must be non-null. The id, salt,
        // target and both support flags go straight to startFingerprintVerify.
        FingerPrintManager.getInstance().startFingerprintVerify(
            new CheckFpPasswdCallback() {
                @Override
                public void onChecking(int param) {
                    callback.onChecking(param);
                }

                @Override
                public void onIdentified(int param, byte[] identified) {
                    callback.onIdentified(param, identified);
                }

                @Override
                public void onNoMatch(int param) {
                    callback.onNoMatch(param);
                }
            }, fingerPrId, salt, targer, isSupportFp, isSupportCa);
    }
}
