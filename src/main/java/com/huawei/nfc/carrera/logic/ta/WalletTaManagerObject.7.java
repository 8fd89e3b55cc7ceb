package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Wallettss native calls. Each method times the native call, logs and reports the
 * outcome, and turns a nonzero result into either a WalletTaSystemErrorException or a returned
 * code. The choice between those two differs per method, so check each one.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String TAG;
    public static volatile WalletTaManagerObject instance;
    public static final Object STORAGE_LOCK;
    public static final Object RANDOM_LOCK;
    public static final List<Integer> SUPPORTED_SEED_TYPES;
    /**
     * Read through getRandom under RANDOM_LOCK, so any code that writes this field should hold the
     * same lock.
     */
    public byte[] random;
    public String statusText = "";
    public boolean enabled = false;
    /**
     * Volatile so that a flag set on one thread is seen by others without locking.
     */
    public volatile boolean busy = false;
    public boolean ready = false;
    public Context context;
    public String traceInfo;

    @Override
    public CertificationInfo getCertificate() throws WalletTaException.WalletTaSystemErrorException {
        // The native call fills these holders. Their bytes are read only when the result code is
        // 0.
        Wallettss.OutputParam certificationNo = Wallettss.newOutputParam();
        Wallettss.OutputParam certificationType = Wallettss.newOutputParam();
        Wallettss.OutputParam certificationData = Wallettss.newOutputParam();
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager::queryCertification").toString();
        long resultCode = 0;
        try {
            long time = System.currentTimeMillis();
            resultCode = Wallettss.queryCertificationImpl(certificationNo, certificationType, certificationData);
            tag = tag + "[costTime:" + String.valueOf(System.currentTimeMillis() - time) + "ms, " + this.traceInfo + "]";
        } catch (UnsatisfiedLinkError linkException) {
            tag = tag + " query certification meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, tag + ", desc= " + "queryCertification UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == resultCode) {
            tag = tag + " query certification successfully.";
            LogC.info(TAG, tag);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            // Flag 2 is Base64.NO_WRAP, so each encoded field is one line with no line breaks.
            String newCertificationNo = Base64.encodeToString(certificationNo.bytes, 2);
            String newCertificationType = Base64.encodeToString(certificationType.bytes, 2);
            String newCertificationData = Base64.encodeToString(certificationData.bytes, 2);
            CertificationInfo certificationInfo = new CertificationInfo();
            certificationInfo.setCertificationNo(newCertificationNo);
            certificationInfo.setCertificationType(newCertificationType);
            certificationInfo.setCertificationData(newCertificationData);
            return certificationInfo;
        }
        // Any nonzero native result ends here and is rethrown with the same code. Callers never
        // get a partially filled CertificationInfo.
        String logInfo = tag + " query certification failed, result = " + Long.toHexString(resultCode);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", logInfo);
        map.put("fail_code", String.valueOf(resultCode));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logInfo);
        LogC.logWithMetadata(TAG, 907125881, map, logInfo, false, false);
        throw new WalletTaException().newSystemErrorException(resultCode);
    }

    @Override
    public byte[] getRandom() {
        byte[] bArr;
        synchronized (RANDOM_LOCK) {
            bArr = this.random;
        }
        return bArr;
    }

    @Override
    public String getSerial() throws WalletTaException.WalletTaSystemErrorException {
        long resultCode;
        String msg;
        String eid = null;
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager:exportEIDData").toString();
        Wallettss.OutputParam eidData = Wallettss.newOutputParam();
        try {
            long time = System.currentTimeMillis();
            resultCode = Wallettss.exportEIDDataImpl(eidData);
            tag = tag + "[costTime:" + String.valueOf(System.currentTimeMillis() - time) + "ms, " + this.traceInfo + "] ";
        } catch (UnsatisfiedLinkError linkError) {
            tag = tag + "cause UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, tag + ", desc= " + "exportEIDData UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        // A zero result with no data still counts as success and returns null, so callers must
        // handle a null serial without an exception.
        if (0 == resultCode) {
            msg = tag + "successfully";
            if (eidData.bytes != null && eidData.bytes.length > 0) {
                byte[] eidBytes = eidData.bytes;
                // Hex encoding of the raw bytes. For example, {0x0A, 0xFF} becomes the two-byte
                // hex string of those values.
                eid = HexByteHelper.byteArrayToHex(eidBytes);
                msg = msg + ", EidData Len=" + eidData.bytes.length;
            }
            LogC.info(TAG, msg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, msg);
            return eid;
        }
        msg = tag + "failed, resultCode = " + Long.toHexString(resultCode);
        Map<String, String> info = new HashMap<>();
        info.put("fail_reason", msg);
        info.put("fail_code", String.valueOf(resultCode));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, msg);
        LogC.logWithMetadata(TAG, 907125889, info, msg, false, false);
        throw new WalletTaException().newSystemErrorException(resultCode);
    }

    @Override
    public void setUserName(String userName) throws WalletTaException.WalletTaSystemErrorException {
        // The read, the compare and the write all happen under STORAGE_LOCK, so two callers cannot
        // interleave a check and a store.
        synchronized (STORAGE_LOCK) {
            try {
                // A null name skips the comparison and is always written. An equal non-null name
                // returns early and writes nothing.
                if (userName != null && TextUtils.equals(userName, getPhoneNumber())) {
                    LogC.infoWithFlag(TAG, "setOpenCardUserid with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoWithFlag(TAG, "check openCardUserid in ta failed", false);
            }
            TATrustedStorageInfo info = getTrustedStorageInfoForSet("setOpenCardUserid");
            info.setOpenCardUserid(userName);
            applyTrustedStorage(info, "setOpenCardUserid");
            return;
        }
    }

    @Override
    public void setCode(int pwrState, String cardAid1) throws WalletTaException {
        Wallettss.OutputParam apduResponseData = Wallettss.newOutputParam();
        String tag = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager::notifyPowerState(pwrState = ").append(pwrState).append("[0:pwrOn,1:pwrDown]").append(" )").toString();
        // Because && binds tighter than ||, this rejects a null AID or any pwrState other than 0
        // or 1.
        if (cardAid1 == null || pwrState != 0 && pwrState != 1) {
            LogC.debugWithFlag(TAG, "WalletTaManager::notifyPowerState input param is null ", false);
            throw new WalletTaException().newSystemErrorException(4294901766L);
        } else {
            long resultCode = 0;
            try {
                long e = System.currentTimeMillis();
                // Notification is switched on only for the native call. The finally block switches
                // it off on every exit path, including the rethrown errors.
                setNotifyEnabled(true);
                // The AID string is passed to the native layer as its UTF-8 bytes.
                byte[] apdu = cardAid1.getBytes("UTF-8");
                resultCode = Wallettss.notifyPowerStateImpl(pwrState, apdu, apduResponseData);
                tag += "[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                LogC.info(TAG, tag + " fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, tag + "fail, UnsupportedEncodingException. " + "Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsupportedEncodingException. " + "Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException argumentException) {
                LogC.infoWithFlag(TAG, "notifyPowerState IllegalArgumentException", false);
            } finally {
                setNotifyEnabled(false);
            }
            // resultCode keeps its initial 0 unless the native call returned. This check only sees
            // a code the native layer actually produced.
            if (0L != resultCode) {
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, result: " + Long.toHexString(resultCode));
                String msg = tag + "failed: ";
                Map<String, String> info = new HashMap<>();
                info.put("fail_reason", msg);
                info.put("cardAid", cardAid1);
                info.put("fail_code", String.valueOf(resultCode));
                String aduResValue;
                // The response bytes are only logged here. They are not added to the metadata map
                // or the exception.
                if (apduResponseData != null) {
                    byte[] value = apduResponseData.bytes;
                    if (value != null && value.length != 0) {
                        aduResValue = HexByteHelper.byteArrayToHex(apduResponseData.bytes);
                        LogC.info(TAG, tag + "WalletTaException no success apduResValue = " + aduResValue);
                    }
                }
                msg = msg + ", result = " + Long.toHexString(resultCode);
                LogC.logWithMetadata(TAG, 907125895, info, msg, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
            tag = tag + "success ";
            LogC.info(TAG, tag);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
        }
    }

    public final long getRemoveCardResult(TACardInfo cardInfo) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        // A null card is reported as card-not-exist, not as a system error, so callers can tell
        // the two apart.
        if (cardInfo == null) {
            LogC.info(TAG, "removeCard failed, card is not exsit");
            throw new WalletTaException().newCardNotExistException(4294770698L);
        } else {
            String tag = "WalletTaManager getRemoveCardResult";
            long resultCode;
            try {
                long e = System.currentTimeMillis();
                // A nonzero result from removeCardImpl is logged and returned, not thrown. The
                // caller decides what a failed removal means.
                resultCode = Wallettss.removeCardImpl(cardInfo.getCardType(), cardInfo.getAid().getBytes("UTF-8"));
                tag = "WalletTaManager getRemoveCardResult[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
                LogC.info(TAG, "WalletTaManager getRemoveCardResult, result: " + Long.toHexString(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "result: " + Long.toHexString(resultCode));
            } catch (UnsatisfiedLinkError linkError) {
                LogC.info(TAG, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsatisfiedLinkError. " + "Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.error(TAG, tag + "fail, UnsupportedEncodingException. " + "Unsuooorted encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "fail, UnsupportedEncodingException. " + "Unsuooorted encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            // For card type 1, the stored offline pay-code seed is also cleared. The card ID and
            // AID are passed to setCardDetail.
            if (cardInfo.getCardType() == 1) {
                // This runs whatever removeCardImpl returned. A failure to clear the seed is
                // logged and reported but never changes the returned result code.
                try {
                    this.setCardDetail(cardInfo.getCardId(), cardInfo.getAid());
                    LogC.infoWithFlag(TAG, "WalletTaManager clearOffPayCodeSeed successfully when remove card.", false);
                } catch (WalletTaException.WalletTaSystemErrorException e3) {
                    LogC.infoWithFlag(TAG, "WalletTaManager clearOffPayCodeSeed failed when remove card.", false);
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager clearOffPayCodeSeed failed when remove card");
                }
            }
            return resultCode;
        }
    }

    @Override
    public long signTransaction(String randomKey1, int paycodeOnceTime1, int useLimted1, String deviceId, byte[] credential) {
        long resultCode = 0;
        String tag = "WalletTaManager:setOffPaycodeAuthInfo, bioAuthType:" + useLimted1;
        // randomKey1 must be non-empty and credential must hold at least one byte. deviceId is
        // only checked for null, so an empty device ID is passed through.
        if (!TextUtils.isEmpty(randomKey1) && deviceId != null && credential != null && credential.length != 0) {
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = randomKey1.getBytes("UTF-8");
                resultCode = Wallettss.setOffPayCodeAuthInfoImpl(cardId, paycodeOnceTime1, useLimted1, deviceId.getBytes("UTF-8"), credential);
                tag += "[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                tag += "with UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag + "with desc= " + "setOffPayCodeAuthInfo UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                return 4294901760L;
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(TAG, tag + "with UnsupportedEncodingException.", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag + "with UnsupportedEncodingException.");
                return 4294770706L;
            }

            // The stored flag follows the latest native result: true only when the result is 0.
            // The early returns for link and encoding errors leave it unchanged.
            PaymentCodePreferences.getInstance(this.context).putBoolean("is_update_safelock_to_ta", 0L == resultCode);
            if (0L != resultCode) {
                tag = tag + "failed, resultCode = " + Long.toHexString(resultCode);
                Map<String, String> failInfo = new HashMap<>();
                failInfo.put("fail_reason", tag);
                failInfo.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, failInfo, tag, false, false);
                return resultCode;
            } else {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                return 0L;
            }
        } else {
            LogC.infoWithFlag(TAG, tag + " invalid parameter", false);
            return 4294901766L;
        }
    }

    @Override
    public OfflinePaymentSeed getOfflineSeedByType(String offPayCodeAfterBase640, String randomKey1, int offPayCodeAfterBase641, int paycodeOnceTime1) throws WalletTaException.WalletTaSystemErrorException {
        OfflinePaymentSeed offlinePaymentSeed = null;
        // An empty card ID or random key, or a seed type not in SUPPORTED_SEED_TYPES, gives null
        // without an exception. Callers must not treat null as a native failure.
        if (!StringUtil.isAnyEmpty(true, offPayCodeAfterBase640, randomKey1) && SUPPORTED_SEED_TYPES.contains(offPayCodeAfterBase641)) {
            long resultCode;
            byte[] randomKeyBytes;
            String tag;
            // Seed type 3 is rejected below EMUI level 19, and at level 25 outside China
            if (offPayCodeAfterBase641 == 3) {
                int outputParamType = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
                if (outputParamType < 19 || !RomUtil.isChina() && outputParamType == 25) {
                    tag = "WalletTaManager: genOffPayCodeSeedParam  failed with resultCode = " + Long.toHexString(4294901766L);
                    Map<String, String> outputSalt = new HashMap<>();
                    outputSalt.put("fail_reason", tag);
                    outputSalt.put("fail_code", String.valueOf(4294901766L));
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                    LogC.logWithMetadata(TAG, 907125889, outputSalt, tag, false, false);
                    throw new WalletTaException().newSystemErrorException(4294901766L);
                }
            }
            // These holders are filled by genOffPayCodeSeedParamImpl. Their contents are used only
            // when the result code is 0.
            Wallettss.OutputParam outputParamType1 = Wallettss.newOutputParam();
            Wallettss.OutputParam outputSalt1 = Wallettss.newOutputParam();
            Wallettss.OutputParam outputParamKtmk = Wallettss.newOutputParam();
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = offPayCodeAfterBase640.getBytes("UTF-8");
                randomKeyBytes = randomKey1.getBytes("UTF-8");
                resultCode = Wallettss.genOffPayCodeSeedParamImpl(cardId, randomKeyBytes, offPayCodeAfterBase641, paycodeOnceTime1, outputSalt1, outputParamKtmk, outputParamType1);
                tag = "WalletTaManager: genOffPayCodeSeedParam [costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkException) {
                tag = "WalletTaManager: genOffPayCodeSeedParam ";
                tag = tag + "occur UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag + "with desc= " + "genOffPayCodeSeedParam UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                String message = "WalletTaManager: genOffPayCodeSeedParam ";
                StringBuilder builder = new StringBuilder();
                message = message + "occur UnsupportedEncodingException.";
                LogC.infoWithFlag(TAG, builder.append(message).toString(), false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }

            if (0L == resultCode) {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                // A zero result can still yield null when any of salt, param type or key output is
                // empty. A seed is built only when all three are present.
                if (!ArrayUtil.isAnyEmpty(outputSalt1.bytes, outputParamType1.bytes, outputParamKtmk.bytes)) {
                    OfflinePaymentSeed outputSalt2 = new OfflinePaymentSeed();
                    outputSalt2.setSalt(outputSalt1.bytes);
                    outputSalt2.setParamType(outputParamType1.bytes);
                    outputSalt2.setKtmk(outputParamKtmk.bytes);
                    return outputSalt2;
                } else {
                    return null;
                }
            } else {
                tag = tag + "failed with resultCode = " + Long.toHexString(resultCode);
                Map<String, String> outputParamKtmk1 = new HashMap<>();
                outputParamKtmk1.put("fail_reason", tag);
                outputParamKtmk1.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, outputParamKtmk1, tag, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            LogC.infoWithFlag(TAG, "WalletTaManager: genOffPayCodeSeedParam " + " invalid parameter", false);
            return offlinePaymentSeed;
        }
    }

    @Override
    public void setCardDetail(String offPayCodeAfterBase641, String randomKey1) throws WalletTaException.WalletTaSystemErrorException {
        // Null arguments are logged and the method returns quietly. Only native failures are
        // thrown.
        if (offPayCodeAfterBase641 != null && randomKey1 != null) {
            String tag;
            long resultCode;
            try {
                long e = System.currentTimeMillis();
                byte[] cardId = offPayCodeAfterBase641.getBytes("UTF-8");
                byte[] packageName = randomKey1.getBytes("UTF-8");
                // The second argument is sent as the bytes named packageName. getRemoveCardResult
                // passes the card AID in this position.
                resultCode = Wallettss.clearOffPayCodeSeedImpl(cardId, packageName);
                tag = "WalletTaManager:clearOffPayCodeSeed[costTime:" + String.valueOf(System.currentTimeMillis() - e) + "ms, " + this.traceInfo + "] ";
            } catch (UnsatisfiedLinkError linkError) {
                String tag1 = "WalletTaManager:clearOffPayCodeSeed";
                tag1 = tag1 + "UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, tag1 + "with desc= " + "clearOffPayCodeSeed UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag1);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                String message = "WalletTaManager:clearOffPayCodeSeed";
                StringBuilder builder = new StringBuilder();
                message = message + "UnsupportedEncodingException.";
                LogC.infoWithFlag(TAG, builder.append(message).toString(), false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }

            // On success nothing is returned, so the absence of an exception is the only sign the
            // seed was cleared.
            if (0L == resultCode) {
                tag = tag + "successfully.";
                LogC.infoWithFlag(TAG, tag, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
            } else {
                tag = tag + "failed with resultCode = " + Long.toHexString(resultCode);
                Map<String, String> tagAndTime = new HashMap<>();
                tagAndTime.put("fail_reason", tag);
                tagAndTime.put("fail_code", String.valueOf(resultCode));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, tag);
                LogC.logWithMetadata(TAG, 907125889, tagAndTime, tag, false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            LogC.infoWithFlag(TAG, "WalletTaManager:clearOffPayCodeSeed" + " invalid parameter", false);
        }
    }

}
