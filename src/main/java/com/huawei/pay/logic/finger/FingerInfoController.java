/*
 * Decides whether fingerprint payment is usable for an account by mapping the server's fingerprint
 * record, local enrolment and the TA's stored biometric ids to an integer status.
 * fingerCheckCurrentSetStatus is the hub: it screens device support and the wallet info chain,
 * then hands the FgerPriObj to the domestic or overseas rule set. Server fingerprint ids are
 * strings of the form "fp:<id>", where "fp:-1" and "fp:-2" are marker entries. Callers turn the
 * status into booleans, where 275, 278 or 279 mean usable, or into a 530/531/532 support state.
 * States 276 and 277 lead checkDeleteCertificate to abandon the certificate on a worker thread.
 */
package com.huawei.pay.logic.finger;

import android.text.TextUtils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * FingerInfoController Controller类
 *
 */
public class FingerInfoController {
    public static final String logTag = "FingerInfoController";
    /**
     * Prefix of every server fingerprint entry; helpers split on the first colon to get the id
     * part.
     */
    public static final String fpPrefix = "fp:";
    /**
     * Exact server marker, matched with equals by hasNormalFpInServer.
     */
    public static final String fpNormal = "fp:-1";
    /**
     * Exact server marker, matched with equals by hasCertificateFpInServer.
     */
    public static final String fpCertificate = "fp:-2";
    /**
     * Id part of fpNormal; hasMatchedLocalFinger treats a getValidFpid result equal to it as no
     * match.
     */
    public static final String normalFpId = "-1";
    public static final String certificateFpId = "-2";
    /**
     * Passed as the format argument of the tip built by ChangedFingerInfo.createSetPassTips.
     */
    public static final String version = "2.6.4";

    /**
     * 废除证书
     *
     * @param userId userId
     */
    public static void abandonCertificate(final String userId) {
        // The server request runs on the pool under task id 10010, so abandonCertificate returns
        // before the certificate is abandoned.
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                PayHccmRequestManager.getInstance().abandonCertificatate(userId);
            }
        };
        ThreadPoolFactory.execute(
                10010, logTag, "abandonCertifacate",
                walletRunnable);
    }

    /**
     * 判断是否支持指纹支付
     *
     * @return 是否支持指纹支付的标志。
     */
    public static synchronized boolean canPayByFingerPrint(String userId) {
        // Always the online path. Both methods are static synchronized, so they share the class
        // lock and this nested call simply re-enters it.
        return checkCanPayByFingerPrint(userId, false);
    }

    /**
     * 判断是否支持指纹指付
     *
     * @return 是否支持指纹支付的标志
     */
    public static synchronized boolean checkCanPayByFingerPrint(String userId, boolean isOffline) {
        // Restricted devices never allow fingerprint payment, before any status work is done.
        if (PhoneDeviceUtil.isRestrictedDevice()) {
            return false;
        }
        // 273 is the fallback state; offline it changes only to 275, and only when the TA holds a
        // finger id that FingerPrintManager accepts.
        int state = 273;

        if (isOffline) {
            if (isTaFingerAvailable()) {
                state = 275;
            }
        } else {
            state = fingerCheckCurrentSetStatus(userId);
            // 证书失效时删除TA中的指纹支付信息
            if (state == 276
                    && isTaFingerAvailable()) {
                // A system error while deleting channel 1 ids is only logged; state stays 276, so
                // the method still returns false.
                try {
                    LogC.error(logTag,
                            "FingerInfoController canPayByFingerPrint delete TA"
                                    + " finger start");
                    WalletTaManager.getInstance(
                            BaseCommonContext.getAppContext())
                            .deleteBiometricsIds(1);
                } catch (WalletTaException.WalletTaSystemErrorException ex) {
                    LogC.error(logTag,
                            "FingerInfoController canPayByFingerPrint "
                                    + "delete finger id failed, system error");
                }
            }
        }
        LogC.info(logTag, "FingerInfoController canPayByFingerPrint isOffline is "
                + isOffline + "state =" + state, false);
        // 275, 278 and 279 count as usable; every other state, including 276 and 277, gives false.
        return state == 275 || state == 278
                || state == 279;
    }

    public static boolean canPayByFingerPrintMode(String userId, boolean isOffline) {
        return checkCanPayByFingerPrint(userId, isOffline);
    }

    /**
     * These wrappers add no logic: each forwards to checkCanPayByFingerPrint, isFingerPayOpened,
     * fingerCheckCurrentSetStatus or fingerSupportState, so their results match those methods
     * exactly.
     */
    public static boolean isFingerPayEnabled(String userId) {
        return isFingerPayOpened(userId);
    }

    public static int checkCurrentSetStatus(String userId) {
        return fingerCheckCurrentSetStatus(userId);
    }

    public static int getFingerSupportState() {
        return fingerSupportState();
    }

    public static int getFpSetSupportState() {
        return fingerSupportState();
    }

    public static boolean isFingerprintEnabled(String userId) {
        return isFingerPayOpened(userId);
    }

    /**
     * Brings the account's fingerprint certificate in line before a settings page reads the
     * finger state, as the quick settings page does with checkDeleteCertificate.
     */
    public static void initFingerInfo(String userId) {
        checkDeleteCertificate(userId);
    }

    /**
     * 判断是否需要废除证书
     *
     * @param userId userId
     */
    public static void checkDeleteCertificate(String userId) {
        // When deletion is needed, the certificate is abandoned both through the pool and directly
        // on the calling thread, and the status check below is skipped.
        if (needDeleteCertificate(userId)) {
            LogC.info(logTag, "FingerInfoController needDeleteCertificate  true",
                    false);
            abandonCertificate(userId);
            PayHccmRequestManager.getInstance().abandonCertificatate(userId);
            return;
        }
        // Otherwise a 276 or 277 status also queues an abandon; all other states leave the
        // certificate alone.
        int state = fingerCheckCurrentSetStatus(userId);
        if (state == 276
                || state == 277) {

            LogC.info(logTag,
                    "FingerInfoController checkDeleteCertificate true "
                            + "fingerCheckCurrentSetStatus state =" + state,
                    false);
            abandonCertificate(userId);
        }
    }

    /**
     * 检查是否含有和本地一致的指纹id
     *
     * @param fpList 指纹id
     * @return 是否含有和本地一致的指纹
     */
    public static boolean hasMatchedLocalFinger(String[] fpList) {
        // Null or empty lists match nothing.
        if (fpList == null || fpList.length == 0) {
            return false;
        }
        for (String aFinger : fpList) {
            if (!TextUtils.isEmpty(aFinger)) {
                // Uses contains, so an entry with "fp:" anywhere qualifies. split(":")[1] takes
                // the text between the first and second colon, e.g. "fp:12" gives "12". Returns
                // true at the first entry whose getValidFpid result is not "-1".
                if (aFinger.contains(fpPrefix)) {
                    String fpId = FingerPrintManager.getInstance()
                            .getValidFpid(aFinger.split(":")[1]);
                    if (!normalFpId.equals(fpId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 国内指纹支付状态判断
     *
     * @param fgerPriObj fgerPriObj
     * @param userId     userId
     * @return 指纹支付状态
     */
    public static int fingerCheckChineseCurrentSetStatus(FgerPriObj fgerPriObj, String userId) {
        // Certificate path first: with "fp:-2" on the server and a certificate, the result is 276
        // if certificate payment is unsupported, the certificate expired or server validation
        // fails; 275 if any "fp:" entry matches a local finger; 277 if no certificate is stored
        // locally; else 273. Without that pair, "fp:-1" plus a local match gives 278, a
        // getValidFpid of "-1" for getFpId gives 273, and anything else 279.
        LogC.info(logTag, "fingerCheckChineseCurrentSetStatus start", false);
        // 如果证书id不为空，且存在证书id
        if (hasCertificateFpInServer(fgerPriObj.getFpList()) && fgerPriObj.hasCertificate()) {
            LogC.info(logTag, "hasfpInServerWithNegTwo", false);
            // 不支持证书支付或证书已过期
            if (!PayHccmUtil.getInstance().isSupportPayCertificate()
                    || hasExpiredCertificate(fgerPriObj)) {
                return 276;
            }
            if (!PayHccmRequestManager.getInstance().checkCerificateValidate(userId,
                    fgerPriObj.getCertificateSn())) {
                return 276;
            }
            String[] srvFpIds = fgerPriObj.getFpList();
            if (PayHccmUtil.getInstance().isSupportPayCertificate() && hasFpListInServer(srvFpIds)
                    && hasMatchedLocalFinger(srvFpIds)) {
                return 275;
            }
            // 如果没有签发证书,先从集成服务获取证书
            if (!WalletInfoManager.hasCertificate(userId)) {
                return 277;
            }

            return 273;
        }

        // Also reached when "fp:-2" is listed but hasCertificate is false, so such a record is
        // judged by the normal-fingerprint rules.
        String[] fpList = fgerPriObj.getFpList();
        // 如果不存在证书,普通指纹id不为空且和本地有一致的指纹id
        if (hasNormalFpInServer(fpList) && hasMatchedLocalFinger(fpList)) {
            LogC.info(logTag, "hasfpInServerWithNegOne", false);
            return 278;
        }
        LogC.info(logTag, "hasfpInServerSingleFinger", false);
        // 只存在一个普通指纹但是本地的指纹id不一致
        if (normalFpId.equals(FingerPrintManager.getInstance().getValidFpid(fgerPriObj.getFpId()))) {
            return 273;
        }
        return 279;
    }

    /**
     * 指纹支付状态判断
     *
     * @param userId userId
     * @return 指纹支付状态
     */
    public static int fingerCheckCurrentSetStatus(String userId) {
        // 设备不支持指纹或TEE不正常时，默认是关闭状态
        if (!FingerPrintManager.isSupportFingerprint() || com.huawei.wallet.util.CommonUtil.isNonTeeDevice()) {
            return 273;
        }
        // Enrolment is checked through the platform fingerprint manager. A device with no enrolled
        // finger reports 273 even if the server still lists fingerprints.
        if (!FingerprintManagerCompat
                .from(BaseCommonContext.getAppContext()).hasEnrolledFingerprints()) {
            return 273;
        }
        LogC.info(logTag, "fingerCheckCurrentSetStatus start", false);
        // Each missing link (wallet info, securityObj, fgerPri) returns 273 after
        // clearFingerPayInfo requests a fresh wallet query. The device checks above return 273
        // without that query.
        WalletInfo walletInfo = WalletInfoManager.getInstance()
                .getWalletInfo(userId);
        // 如果获取指纹信息为空，则默认关闭
        if (walletInfo == null) {
            LogC.info(logTag, "walletInfo or securityObj is null", false);
            clearFingerPayInfo();
            return 273;
        }
        SecurityObj securityObj = walletInfo.securityObj;
        // 支付密码信息为空
        if (securityObj == null) {
            LogC.info(logTag, "walletInfo or securityObj is null", false);
            clearFingerPayInfo();
            return 273;
        }
        // 如果指纹信息为空，则默认关闭
        FgerPriObj fgerPriObj = securityObj.fgerPri;
        if (fgerPriObj == null) {
            LogC.info(logTag, "fingerCheckCurrentSetStatus fgerPriObj is null",
                    false);
            clearFingerPayInfo();
            return 273;
        }

        // Non-China accounts use the overseas rules, which never produce 277 or 279.
        if (!AccountComonUtil.isChinaAccount()) {
            return fingerCheckOverseasCurrentSetStatus(fgerPriObj, userId);
        }
        return fingerCheckChineseCurrentSetStatus(fgerPriObj, userId);
    }

    /**
     * 海外指纹支付状态判断
     *
     * @param fgerPriObj fgerPriObj
     * @param userId     userId
     * @return 指纹支付状态
     */
    public static int fingerCheckOverseasCurrentSetStatus(FgerPriObj fgerPriObj, String userId) {
        // Overseas, the certificate branch is taken whenever certificate payment is supported and
        // any "fp:" entry exists, even "fp:-1". In that branch a failed certificate query gives
        // 276, a local match gives 275, and otherwise the result is 273. Outside it, "fp:-1" plus
        // a match gives 278.
        String[] srvFpIds = fgerPriObj.getFpList();
        // 如果存在证书id且包含证书
        if (PayHccmUtil.getInstance().isSupportPayCertificate() && hasFpListInServer(srvFpIds)) {
            // 服务器端查询证书失败
            if (PayHccmRequestManager
                    .getInstance().queryPayCertificate(userId).getReturnCode() != 0) {
                LogC.debug(logTag,
                        "fingerCheckOverseasCurrentSetStatus FINGET_CERTIFICATE_FAIL");
                return 276;
            }
            // 如果证书id包含和本地指纹id一致的
            if (hasMatchedLocalFinger(srvFpIds)) {
                return 275;
            }
        } else {
            // 如果存在普通指纹且和本地一致
            if (hasNormalFpInServer(srvFpIds) && hasMatchedLocalFinger(srvFpIds)) {
                return 278;
            }
        }

        return 273;
    }

    /**
     * 当前是否已打开指纹支付
     *
     * @param userId 用户ID
     * @return 当前是否已打开
     */
    public static boolean isFingerPayOpened(String userId) {
        // Only 275 counts as opened; 278 and 279 pass checkCanPayByFingerPrint but not this check.
        return fingerCheckCurrentSetStatus(userId) == 275;
    }

    /**
     * 获取当前指纹开关状态
     *
     * @return 表示当前指纹开关状态的整数, 包括是否开启，关闭或其它状态
     */
    public static int fingerSupportState() {
        // Always evaluates the NFCAccountManager account, not a caller-supplied id. Since
        // isFingerSwitchEnabled returns true, 278 and 279 give 531 and 275 gives 530. Any other
        // state gives 530 when version, hardware, TEE and certificate support all hold, else 531.
        int currentState = fingerCheckCurrentSetStatus(NFCAccountManager.getAccountUserId());
        LogC.info(logTag, "fingerSupportState currentState = " + currentState, false);
        if (currentState == 279) {
            if (isFingerSwitchEnabled()) {
                return 531;
            } else {
                return 532;
            }
        } else if (currentState == 278) {
            return 531;
        } else if (currentState == 275) {
            return 530;
        } else {
            if (isVersionSupported() && FingerPrintManager.isSupportFingerprint()
                    && !com.huawei.wallet.util.CommonUtil.isNonTeeDevice()
                    && PayHccmUtil.getInstance().isSupportPayCertificate()) {
                return 530;
            }
            if (isFingerSwitchEnabled()) {
                return 531;
            } else {
                return 532;
            }
        }
    }

    /**
     * TA中指纹是否可用
     *
     * @return 指纹是否可用
     */
    public static boolean isTaFingerAvailable() {
        // Reads channel 1 of the TA and returns true at the first id FingerPrintManager accepts. A
        // null or empty list, or either TA exception, gives false.
        LogC.info(logTag, "getFingerIds", false);
        try {
            int[] mFingerIds = WalletTaManager.getInstance(
                    BaseCommonContext.getAppContext()).getBiometricsIds(1);

            if (mFingerIds != null && mFingerIds.length > 0) {
                for (int mFingerId : mFingerIds) {
                    if (FingerPrintManager.getInstance().isFingerIdValid(mFingerId)) {
                        return true;
                    }
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException ex) {
            LogC.error(logTag,
                    "get finger id failed, finger id is not exist");
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.error(logTag, "get finger id failed, system error");
        }
        return false;
    }

    /**
     * 检查是否含有普通指纹
     *
     * @param fpList 指纹
     * @return 是否有普通指纹
     */
    public static boolean hasNormalFpInServer(String[] fpList) {
        // Exact match only: "fp:-1" counts, while "fp:-1 " or "FP:-1" do not.
        if (fpList != null) {
            for (int i = 0; i < fpList.length; i++) {
                if (!TextUtils.isEmpty(fpList[i]) && fpNormal.equals(fpList[i])) {
                    LogC.info(logTag, "WalletInfoManager hasfpListInServer", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否含有签发证书的指纹
     *
     * @param fpList 指纹
     * @return 是否含有
     */
    public static boolean hasCertificateFpInServer(String[] fpList) {
        if (fpList != null) {
            for (int i = 0; i < fpList.length; i++) {
                if (!TextUtils.isEmpty(fpList[i])) {
                    if (fpCertificate.equals(fpList[i])) {
                        LogC.info(logTag, "WalletInfoManager hasfpListInServer", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 查询是否含有指纹ID
     *
     * @param fpList 指纹ID
     * @return 是否存在指纹ID
     */
    public static boolean hasFpListInServer(String[] fpList) {
        // Unlike the two exact checks, any "fp:"-prefixed entry counts here, including "fp:-1" and
        // "fp:-2".
        if (fpList != null) {
            for (int i = 0; i < fpList.length; i++) {
                if (!TextUtils.isEmpty(fpList[i])) {
                    if (fpList[i].startsWith(fpPrefix)) {
                        LogC.info(logTag, "WalletInfoManager hasfpListInServer", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查是否是过期证书
     *
     * @param fgerPriObj 指纹
     * @return 是否存在过期证书
     */
    public static boolean hasExpiredCertificate(FgerPriObj fgerPriObj) {
        // Missing certificate data counts as not expired, so expiry cannot lead to 276 without
        // data.
        if (fgerPriObj.getPayCertificateData() == null) {
            return false;
        } else if (fgerPriObj.isCertificateExpired()) {
            return true;
        }
        return false;
    }

    /**
     * 检查手机EMUI版本
     *
     * @return 是否满足指纹支付版本
     */
    public static boolean isVersionSupported() {
        LogC.info(logTag, " EMUIBuildUtil.VERSION.EMUI_SDK_INT " + EMUIBuildUtil.VERSION.EMUI_SDK_INT, false);
        // 海外版本
        if (isOverseas()) {
            if (!RomVersionUtil.isLowOverseasRomVersion()) {
                return true;
            }
        }
        // 国内版本
        return !RomVersionUtil.isLowRomVersion();
    }

    public static boolean isFingerSwitchEnabled() {
        return true;
    }

    /**
     * 海外版本
     *
     * @return 是否海外版本
     */
    public static boolean isOverseas() {
        AccountManager accountManager = AccountManager.getInstance();
        String country = accountManager.getAccountInfo().getServiceCountryCode();
        // An empty service country is treated as domestic; any code other than "CN" is overseas.
        if (TextUtils.isEmpty(country)) {
            LogC.warn(logTag, "get countryCode is null.", false);
            // 国内
            return false;
        }
        return !"CN".equals(country);
    }

    /**
     * 判断是否支持指纹验证
     *
     * @return 是否支持指纹验证
     */
    public static boolean isSupportFingerVerify() {
        // Also requires at least one id from FingerPrintManager in channel 1, on top of the
        // version, switch and hardware checks.
        return isVersionSupported() && isFingerSwitchEnabled()
                && FingerPrintManager.isFingerprintHardwareSupported()
                && FingerPrintManager.getInstance().getFingerIds(1).length > 0;
    }

    /**
     * 判断是否支持指纹支付
     *
     * @return 是否支持指纹支付
     */
    public static synchronized boolean isSupportPayByFingerPrint() {
        // Given fingerprint support, either certificate payment or an attestation public key is
        // enough.
        boolean isSupport = FingerPrintManager.isSupportFingerprint()
                && (PayHccmUtil.getInstance().isSupportPayCertificate()
                || FingerPrintManager.hasAttestationPublicKey());
        LogC.debug(logTag, "isSupportPayByFingerPrint = " + isSupport);
        return isSupport;
    }

    /**
     * 判断是否需要废除证书
     *
     * @param userId userId
     * @return 是否废除证书
     */
    public static boolean needDeleteCertificate(String userId) {
        // True only when certificate payment is supported, the wallet info chain is complete, the
        // record has a certificate but no "fp:-2" entry, and no certificate is stored locally.
        // Every missing piece yields false.
        if (PayHccmUtil.getInstance().isSupportPayCertificate()) {
            WalletInfo walletInfo = WalletInfoManager.getInstance()
                    .getWalletInfo(userId);
            if (walletInfo == null) {
                return false;
            }
            SecurityObj securityObj = walletInfo.securityObj;
            if (securityObj == null) {
                return false;
            }
            FgerPriObj fgerPriObj = securityObj.fgerPri;
            // 判断是否支持证书支付
            if (fgerPriObj != null && fgerPriObj.hasCertificate()) {
                // 没有证书fpid
                if (!hasCertificateFpInServer(fgerPriObj.getFpList())) {
                    // 判断是否存在证书
                    return !WalletInfoManager.hasCertificate(userId);
                }
            }
        }

        return false;
    }

    /**
     * 清空指纹支付信息显示关闭
     */
    public static void clearFingerPayInfo() {
        // Queries for the account held by AccountManager, not any userId the caller was checking;
        // the numeric arguments are passed as they stand.
        String userId = AccountManager.getInstance().getUserId();
        WalletInfoManager.getInstance().queryWalletInfo(userId,
                17408, null, 0,
                0, true);
    }

    public static boolean isFingerPaySet(String userId, boolean isOffline) {
        return checkCanPayByFingerPrint(userId, isOffline);
    }

    public static boolean isFingerEnabled(String userId, boolean isOffline) {
        return checkCanPayByFingerPrint(userId, isOffline);
    }

    public static boolean isFingerPayEnabled(String userId, boolean isOffline) {
        return checkCanPayByFingerPrint(userId, isOffline);
    }

    public static boolean hasPayFinger(String userId) {
        return isFingerPayOpened(userId);
    }

    public static boolean isSupportFingerprint() {
        return isSupportPayByFingerPrint();
    }

    public static boolean isShowFingerSetting() {
        return isSupportPayByFingerPrint();
    }
}
