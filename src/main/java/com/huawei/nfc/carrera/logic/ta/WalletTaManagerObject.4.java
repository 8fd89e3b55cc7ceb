package com.huawei.nfc.carrera.logic.ta;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements TaManagerApi over the Wallettss native calls. Each call is timed, and its log line is
 * tagged with traceId. A nonzero result becomes a WalletTaException carrying that code, while
 * Java-side failures use fixed codes.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {

    public static final String TAG;
    /**
     * Shared by all instances. The shown readers lock on CARD_INFO_LOCK before touching it.
     */
    public static ArrayList<TACardInfo> cardInfoCache;
    public static final Object CARD_INFO_LOCK;
    public static final byte[] TA_INIT_LOCK;
    /**
     * Holds the last non-empty file info returned by generateOrder or initPayment.
     */
    public byte[] fileInfoBytes;
    public String cachedInfo = "";
    public boolean needShowPwdDialog = false;
    /**
     * volatile, so a write by one thread is visible to readers that do not hold TA_INIT_LOCK.
     */
    public volatile boolean taInitFlag = false;
    public boolean taDebugMode = false;
    public String traceId;

    @Override
    public String generateOrder(int requestType, int biometricsType, int enableOp, String sessionId,
            String pwd, String sn, String subPrivKey)
            throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaDefaultCardNotExistException,
            WalletTaException.WalletTaCardNotExistException {
        String logInfo = WalletTaManagerObject.TAG;
        // Any null argument returns null rather than throwing. Callers see the same value as a
        // successful call that produced no APDU output.
        if (pwd == null || sn == null || sessionId == null
                || subPrivKey == null) {
            LogC.warn(logInfo, "WalletTaManager::applyEnableAndDisableCard input value is null", false);
            return null;
        }

        byte[] resultData01;
        long resultCode;
        byte[] resultData02;

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append(" WalletTaManager::applyEnableAndDisableCard(biometricsType=");
        builder.append(biometricsType);
        builder.append("[0:face, 1:finger, 2:pay passwd], operation=");
        builder.append(enableOp);
        builder.append("[1:activate, 0:deactivate])");
        String logInfo2 = builder.toString();

        Wallettss.OutputParam output01Data = Wallettss.newOutputParam();
        Wallettss.OutputParam output02Data = Wallettss.newOutputParam();
        try {
            // With biometricsType 4 the pwd string is parsed as hex. Every other type passes its
            // UTF-8 bytes. Type 4 combined with result 4294770720 also switches on debug mode
            // below.
            if (biometricsType == 4) {
                resultData01 = HexByteHelper.hexStringToBytes(pwd);
            } else {
                resultData01 = pwd.getBytes("UTF-8");
            }
            long startGenerateTime = System.currentTimeMillis();
            resultData02 = sessionId.getBytes("UTF-8");
            // Flag 2 is Base64.NO_WRAP. Malformed input makes Base64.decode throw
            // IllegalArgumentException, which the third catch turns into system error 4294901766.
            byte[] resultData03 = Base64.decode(sn, 2);
            byte[] resultData04 = HexByteHelper.hexStringToBytes(subPrivKey);
            resultCode = Wallettss.applyEnableAndDisableCardImpl(requestType, biometricsType, enableOp, resultData02, resultData01, resultData03, resultData04, output01Data, output02Data);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(logInfo2);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - startGenerateTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            logInfo2 = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            // The link-failure code 4294770704 (logged as "fffd0010") and the encoding code
            // 4294770706 ("fffd0012") come from Java-side failures, not from the native result.
            LogC.info(logInfo, new StringBuilder().append(logInfo2).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.info(logInfo, new StringBuilder().append(logInfo2).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            LogC.e(logInfo, new StringBuilder().append(logInfo2).append("failed, UnsupportedEncodingException").toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException e3) {
            LogC.i(logInfo, new StringBuilder().append(logInfo2).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo2).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            throw new WalletTaException().newSystemErrorException(4294901766L);
        }

        // Every nonzero code is reported to analytics first and only then mapped to an exception.
        // fail_code holds the decimal form, e.g. 4294770698, while the log text holds
        // Long.toHexString, "fffd000a". The codes exceed Integer.MAX_VALUE, so they stay long.
        if (0L != resultCode) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append(logInfo2);
            builder4.append("result = ");
            builder4.append(Long.toHexString(resultCode));
            String failMsg = builder4.toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", failMsg);
            hianalyticsMapVale.put("cardAid", sessionId);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            StringBuilder builder5 = new StringBuilder();
            builder5.append(logInfo2);
            builder5.append("fail, result: ");
            builder5.append(Long.toHexString(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, builder5.toString());
            LogC.reportError(logInfo, 907125843, hianalyticsMapVale, failMsg, false, false);
            if (4294770707L == resultCode) {
                LogC.info(logInfo, new StringBuilder().append(logInfo2).append("failed, default card is not exist").toString(), false);
                throw new WalletTaException().newDefaultCardNotExistException();
            } else if (4294770698L == resultCode) {
                LogC.info(logInfo, new StringBuilder().append(logInfo2).append("failed, card is not exist").toString(), false);
                throw new WalletTaException().newCardNotExistException(4294770698L);
            } else {
                LogC.e(logInfo, new StringBuilder().append(logInfo2).append("failed, result = ").append(Long.toHexString(resultCode)).toString());
                // Debug mode is switched on only for type 4 with result 4294770720, and the system
                // error is still thrown.
                if (biometricsType == 4 && resultCode == 4294770720L) {
                    setDebugMode(true);
                }
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        }
        StringBuilder builder6 = new StringBuilder();
        builder6.append(logInfo2);
        builder6.append("success");
        String successMsg = builder6.toString();
        // Empty output keeps the previously stored fileInfoBytes rather than clearing them.
        if (output02Data.bytes != null && output02Data.bytes.length > 0) {
            setFileInfoBytes(output02Data.bytes);
        }
        String apduResValue = null;
        // This returns the native APDU output as a hex string, or null if the call produced none.
        if (output01Data.bytes != null && output01Data.bytes.length > 0) {
            apduResValue = HexByteHelper.bytesToHexString(output01Data.bytes);
        }
        LogC.info(logInfo, successMsg, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successMsg);
        return apduResValue;
    }

    @Override
    public boolean hasCard(String aid) {
        try {
            // The status update doubles as an existence check. Any WalletTa system error also
            // yields false, so false does not prove the card is absent. Unchecked exceptions
            // propagate.
            updateCardStatus(aid, 3);
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.e(TAG, new StringBuilder().append(getSubProcessPrefix()).append("updateTACardStatus, WalletTaCardNotExistException").toString());
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.e(TAG, new StringBuilder().append(getSubProcessPrefix()).append("updateTACardStatus, WalletTaSystemErrorException").toString());
            return false;
        }
    }

    @Override
    public String getCardToken(String cardId) throws WalletTaException.WalletTaSystemErrorException {
        // Always returns null. No token is read from the TA.
        return null;
    }

    @Override
    public void resetSession() {
        // Holding TA_INIT_LOCK keeps uninit from running alongside any other code that locks on
        // it.
        synchronized (TA_INIT_LOCK) {
            String logInfo = "WalletTaManager::unInitTAInstance";
            if (isSupport()) {
                try {
                    LogC.info(TAG, "begin to unInitTAInstance", false);
                    long beforeUnInitTime = System.currentTimeMillis();
                    long resultCode = Wallettss.walletTaUnInit();
                    StringBuilder builder = new StringBuilder();
                    builder.append("WalletTaManager::unInitTAInstance");
                    builder.append("[costTime:");
                    builder.append(String.valueOf(System.currentTimeMillis() - beforeUnInitTime));
                    builder.append("ms, ");
                    builder.append(this.traceId);
                    builder.append("]");
                    logInfo = builder.toString();
                    if (0L != resultCode) {
                        String errorMsg = new StringBuilder().append("wallet TA unInit failed, result = ").append(Long.toHexString(resultCode)).toString();
                        Map<String, String> hianalyticsMap = new HashMap<String, String>();
                        hianalyticsMap.put("fail_reason", errorMsg);
                        hianalyticsMap.put("fail_code", String.valueOf(resultCode));
                        BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", new StringBuilder().append(logInfo).append("fail,errorMsg=").append(errorMsg).toString());
                        LogC.reportError(TAG, 907125883, hianalyticsMap, errorMsg, false, false);
                    }
                    LogC.info(TAG, new StringBuilder().append("WalletTaManager").append(logInfo).append("with result=").append(Long.toHexString(resultCode)).toString(), false);
                    BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", new StringBuilder().append(logInfo).append(" ").append("successfully").toString());
                    // resetInstance runs after any result from walletTaUnInit, including a failure
                    // that was just reported. It is skipped only when the native library cannot be
                    // linked.
                    resetInstance();
                } catch (UnsatisfiedLinkError e) {
                    LogC.i(TAG, new StringBuilder().append(logInfo).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
                }
                return;
            }
            LogC.info(TAG, new StringBuilder().append("WalletTaManager::unInitTAInstance").append("[taInitFlag is false]").toString(), false);
        }
    }

    @Override
    public TACardInfo queryCardByWalletId(String walletId) {
        TACardInfo clone;
        // Lookup and clone both run under CARD_INFO_LOCK, so the cache cannot change between them.
        // Callers get the clone() result rather than the cached object.
        synchronized (CARD_INFO_LOCK) {
            TACardInfo cardInfo = findCardInfoByWalletId(walletId);
            if (cardInfo == null) {
                clone = null;
            } else {
                clone = cardInfo.clone();
            }
        }
        return clone;
    }

    @Override
    public String getDeviceId() throws WalletTaException.WalletTaSystemErrorException {
        // Returns the default card ref id read from trusted storage. Failures from
        // loadTrustedStorage propagate unchanged.
        TATrustedStorageInfo storageInfo = loadTrustedStorage("getDefaultCardRefId");
        return storageInfo.getDefaultCardRefId();
    }

    @Override
    public String getTaVersion() throws WalletTaException.WalletTaSystemErrorException {
        // Returns the getCarKeyPairs value from trusted storage. Failures from loadTrustedStorage
        // propagate unchanged.
        TATrustedStorageInfo storageInfo = loadTrustedStorage("getCarKeyParis");
        return storageInfo.getCarKeyPairs();
    }

    @Override
    public void setDeviceKey(String deviceKeyPath) throws WalletTaException.WalletTaSystemErrorException {
        String failMsg;
        long resultCode;
        String logCaHead = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager clearFileInfo").toString();
        try {
            long beforeClearFileInfoTime = System.currentTimeMillis();
            // deviceKeyPath goes to clearFileInfoImpl as UTF-8 bytes. A null path is not checked
            // and fails at getBytes with a NullPointerException.
            resultCode = Wallettss.clearFileInfoImpl(deviceKeyPath.getBytes("UTF-8"));
            StringBuilder builder2 = new StringBuilder();
            builder2.append(logCaHead);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeClearFileInfoTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("]");
            logCaHead = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            StringBuilder builder3 = new StringBuilder();
            builder3.append(logCaHead);
            builder3.append(" when clearFileInfo info meet UnsatisfiedLinkError with ErrCode=");
            builder3.append(Long.toHexString(4294770704L));
            failMsg = builder3.toString();
            LogC.i(TAG, new StringBuilder().append(failMsg).append(", desc: clearFileInfoImpl UnsatisfiedLinkError").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append(logCaHead);
            builder4.append(" when clearFileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode=");
            builder4.append(Long.toHexString(4294770706L));
            failMsg = builder4.toString();
            LogC.e(TAG, new StringBuilder().append(failMsg).append(", desc: clearFileInfoImpl UnsupportedEncodingException").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }



        // Zero is the only success code. Anything else is reported under event 907125894 and
        // rethrown with the raw code.
        if (0L == resultCode) {
            failMsg = new StringBuilder().append(logCaHead).append(" clearFileInfo success.").toString();
            LogC.i(TAG, failMsg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
        } else {
            StringBuilder builder5 = new StringBuilder();
            builder5.append(logCaHead);
            builder5.append(" clearFileInfo failed, result = ");
            builder5.append(Long.toHexString(resultCode));
            failMsg = builder5.toString();

            Map<String, String> hianalyticsMap = new HashMap<String, String>();
            hianalyticsMap.put("fail_reason", failMsg);
            hianalyticsMap.put("fail_code", String.valueOf(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
            LogC.reportError(TAG, 907125894, hianalyticsMap, failMsg, false, false);
            LogC.e(TAG, failMsg);
            throw new WalletTaException().newSystemErrorException(resultCode);
        }
    }

    @Override
    public void checkParam(String request) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaBadParammeterException {
        // A null list is raised as a bad-parameter error, not a system error, so callers can tell
        // the two apart.
        if (request == null) {
            LogC.info(TAG, "smart card list is null", false);
            throw new WalletTaException().newBadParameterException();
        }
        String logInfo = new StringBuilder().append(getSubProcessPrefix()).append(" WalletTaManager:syncSmartCardList").toString();
        long resultCode;
        try {
            long startCal = System.currentTimeMillis();
            resultCode = Wallettss.syncSmartCardListImpl(request.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            builder.append(logInfo);
            builder.append("[costTime:");
            builder.append(String.valueOf(System.currentTimeMillis() - startCal));
            builder.append("ms, ");
            builder.append(this.traceId);
            builder.append("] ");
            logInfo = builder.toString();
        } catch (UnsatisfiedLinkError e) {
            // This link-failure path reports 4294901760 (hex "ffff0000"), not the 4294770704
            // ("fffd0010") used by the other methods.
            logInfo = logInfo + "cause UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.i(TAG, new StringBuilder().append(logInfo).append(", desc= syncSmartCardList UnsatisfiedLinkError").toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logInfo);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            LogC.e(TAG, new StringBuilder().append(logInfo).append("fail, UnsupportedEncodingException").append(" errorCode= ").append(Long.toHexString(4294770706L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(logInfo).append("fail, UnsupportedEncodingException").append(" errorCode= ").append(Long.toHexString(4294770706L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        StringBuilder builder1;
        String debugMessage;

        if (0L == resultCode) {
            builder1 = new StringBuilder();
            builder1.append(logInfo);
            builder1.append("successfully");
            debugMessage = builder1.toString();
            LogC.i(TAG, debugMessage);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, debugMessage);
        }else {
            builder1 = new StringBuilder();
            builder1.append(logInfo);
            builder1.append("failed, resultCode = ");
            builder1.append(Long.toHexString(resultCode));
            debugMessage = builder1.toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", debugMessage);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, debugMessage);
            LogC.reportError(TAG, 907125886, hianalyticsMapVale, debugMessage, false, false);
            throw new WalletTaException().newSystemErrorException(resultCode);
        }
    }

    @Override
    public TACardInfo queryCardByAid(String reqContent) {
        TACardInfo clone;
        // Null or empty input returns null without taking the lock.
        if (TextUtils.isEmpty(reqContent)) {
            LogC.w(TAG, new StringBuilder().append(getSubProcessPrefix()).append(" the parameter of getCardInfoByDpanDigest method is null or empty").toString());
            return null;
        }
        synchronized (CARD_INFO_LOCK) {
            // A null or empty cache yields null before any search is made.
            if (WalletTaManagerObject.cardInfoCache == null) {
                clone = null;
            } else if (WalletTaManagerObject.cardInfoCache.isEmpty()) {
                clone = null;
            } else {
                TACardInfo cardInfo = findCardInfoByDpanDigest(reqContent);
                if (cardInfo == null) {
                    clone = null;
                } else {
                    clone = cardInfo.clone();
                }
            }
        }
        return clone;

    }

    @Override
    public int[] getFingerIds(int samples) throws WalletTaException.WalletTaFingerIdNotExistException, WalletTaException.WalletTaSystemErrorException {
        String logInfo = WalletTaManagerObject.TAG;
        String failMsg;
        int logCord;

        Wallettss.OutputParam output01Data = Wallettss.newOutputParam();

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append("WalletTaManager getBiometricsIds(biometricsType=");
        builder.append(samples);
        builder.append("[0:face; 1:finger])");
        String str02 = builder.toString();
        long beforeGetBiometricsTime;
        long result;
        try {
            beforeGetBiometricsTime = System.currentTimeMillis();
            result = Wallettss.getBiometricsIdsImpl(samples, output01Data);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(str02);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeGetBiometricsTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            str02 = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            LogC.i(logInfo, new StringBuilder().append(str02).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(str02).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }

        if (0L != result) {
            StringBuilder builder3 = new StringBuilder();
            builder3.append(str02);
            builder3.append("fail, result: ");
            builder3.append(Long.toHexString(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, builder3.toString());
            // Only two result/type pairs count as "ids not present": 4294770690 with samples 1,
            // and 4294770706 with samples 0. They throw WalletTaFingerIdNotExistException without
            // calling reportError. Every other nonzero result is reported and thrown as a system
            // error carrying the raw code.
            if ((4294770690L != result || samples != 1) && (4294770706L != result || samples != 0)) {
                StringBuilder builder4 = new StringBuilder();
                builder4.append(str02);
                builder4.append("failed, result = ");
                builder4.append(Long.toHexString(result));
                failMsg = builder4.toString();

                Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
                hianalyticsMapVale.put("fail_reason", failMsg);
                hianalyticsMapVale.put("fail_code", String.valueOf(result));
                // The reportError event id depends on samples. 0 uses 907125885, and any other
                // value uses 907125839.
                if (samples == 0) {
                    logCord = 907125885;
                } else {
                    logCord = 907125839;
                }
                LogC.reportError(logInfo, logCord, hianalyticsMapVale, failMsg, false, false);
                throw new WalletTaException().newSystemErrorException(result);
            }

            LogC.i(logInfo, new StringBuilder().append(str02).append("failed, BiometricsIds failed not exist").toString());
            throw new WalletTaException().newFingerIdNotExistException();
        }
        StringBuilder builder5 = new StringBuilder();
        builder5.append(str02);
        builder5.append("success.");
        failMsg = builder5.toString();
        LogC.i(logInfo, failMsg);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failMsg);
        return output01Data.intArray;
    }



    @Override
    public void initPayment(int requestType, int biometricsType, String sessionId, String pwd, String sn, int paymentType) throws WalletTaException {
        Wallettss.OutputParam resultDataOutApdu = Wallettss.newOutputParam();

        StringBuilder builder = new StringBuilder();
        builder.append(getSubProcessPrefix());
        builder.append(" WalletTaManager::activateCardByBiometricsPwd(biometricsType=");
        builder.append(biometricsType);
        builder.append("[0:face, 1:finger, 2:pay passwd]");
        builder.append(")");
        String fingerId = builder.toString();
        String logInfo = WalletTaManagerObject.TAG;
        // Null input returns without activating and without throwing. The output holders created
        // above are simply discarded.
        if (pwd == null || sn == null || sessionId == null) {
            LogC.warn(logInfo, "WalletTaManager::activateCardByBiometricsPwd input param is null", false);
            return;
        }

        Wallettss.OutputParam resultDataOut = Wallettss.newOutputParam();
        long resultCode = 0L;
        try {
            byte[] fingerIds;
            if (biometricsType == 4) {
                fingerIds = HexByteHelper.hexStringToBytes(pwd);
            } else {
                fingerIds = pwd.getBytes("UTF-8");
            }
            long beforeActivateCardTime = System.currentTimeMillis();
            setCardActivating(true);
            byte[] aidBytes = sessionId.getBytes("UTF-8");
            byte[] resultDataFID = Base64.decode(sn, 2);
            resultCode = Wallettss.activateCardByBiometricsPwdImpl(requestType, biometricsType, aidBytes, fingerIds, resultDataFID, paymentType, resultDataOutApdu, resultDataOut);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(fingerId);
            builder2.append("[costTime:");
            builder2.append(String.valueOf(System.currentTimeMillis() - beforeActivateCardTime));
            builder2.append("ms, ");
            builder2.append(this.traceId);
            builder2.append("] ");
            fingerId = builder2.toString();
        } catch (UnsatisfiedLinkError e) {
            LogC.i(logInfo, new StringBuilder().append(fingerId).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, UnsatisfiedLinkError. Ca lib load error, errorCode= ").append(Long.toHexString(4294770704L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.i(logInfo, new StringBuilder().append(fingerId).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, UnsupportedEncodingException. Unsupported encoding, errorCode= ").append(Long.toHexString(4294770706L)).toString());
            throw new WalletTaException().newSystemErrorException(4294770706L);
        } catch (IllegalArgumentException e3) {
            // malformed input is reported as a system error, the card is not activated
            LogC.info(TAG, "activateCardByBiometricsPwd IllegalArgumentException", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, IllegalArgumentException. illegal argument, errorCode= ").append(Long.toHexString(4294901766L)).toString());
            throw new WalletTaException().newSystemErrorException(4294901766L);
        } finally {
            setCardActivating(false);
        }

        String successMsg;
        String failMsg;
        StringBuilder builder1;
        StringBuilder builder5;

        if (0L != resultCode) {
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, new StringBuilder().append(fingerId).append("fail, result: ").append(Long.toHexString(resultCode)).toString());
            failMsg = new StringBuilder().append(fingerId).append("failed: ").toString();

            Map<String, String> hianalyticsMapVale = new HashMap<String, String>();
            hianalyticsMapVale.put("fail_reason", failMsg);
            hianalyticsMapVale.put("cardAid", sessionId);
            hianalyticsMapVale.put("fail_code", String.valueOf(resultCode));
            // The APDU response is read even on failure, because the conflict branch passes it on.
            String apduResValue = HexByteHelper.bytesToHexString(resultDataOutApdu.bytes);
            LogC.i(TAG, new StringBuilder().append(fingerId).append("WalletTaException no success apduResValue = ").append(apduResValue).toString());
            // A mismatch exception needs both the code and the matching biometricsType. The same
            // code under another type falls through to the generic system error. These two
            // branches skip reportError.
            if (4294770692L == resultCode && 1 == biometricsType) {
                LogC.i(logInfo, new StringBuilder().append(fingerId).append("failed, fingerid is mismatch").toString());
                throw new WalletTaException().newFingerIdMismatchException(4294770692L);
            } else if (4294770705L == resultCode && biometricsType == 0) {
                LogC.i(logInfo, new StringBuilder().append(fingerId).append("failed, faceid is mismatch").toString());
                throw new WalletTaException().newFaceIdMismatchException(4294770705L);
            } else if (4294770698L == resultCode) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append(failMsg);
                builder2.append("card is not exist, result = ");
                builder2.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder2.toString(), false, false);
                throw new WalletTaException().newCardNotExistException(4294770698L);
            } else if (4294770697L == resultCode) {
                StringBuilder builder3 = new StringBuilder();
                builder3.append(failMsg);
                builder3.append("activate card conflict, result = ");
                builder3.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder3.toString(), false, false);
                // handleActivateConflict runs before the exception is thrown and gets the
                // upper-cased APDU hex. The exception keeps apduResValue as it was returned.
                handleActivateConflict(apduResValue.toUpperCase(new Locale("UTF-8")), paymentType);
                throw new WalletTaException().newActiveConflictException(resultCode, apduResValue);
            } else {
                if (biometricsType == 4 && resultCode == 4294770720L) {
                    setDebugMode(true);
                }
                builder5 = new StringBuilder();
                builder5.append(failMsg);
                builder5.append(", result = ");
                builder5.append(Long.toHexString(resultCode));
                LogC.reportError(logInfo, 907125843, hianalyticsMapVale, builder5.toString(), false, false);
                throw new WalletTaException().newSystemErrorException(resultCode);
            }
        } else {
            builder1 = new StringBuilder();
            builder1.append(fingerId);
            builder1.append("success");
            successMsg = builder1.toString();
            // File info is replaced only when the native call returned bytes. An empty output
            // leaves the earlier fileInfoBytes in place.
            if (resultDataOut.bytes != null && resultDataOut.bytes.length > 0) {
                setFileInfoBytes(resultDataOut.bytes);
            }
            LogC.i(logInfo, successMsg);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successMsg);
            // The card is marked enabled only on a zero result. Every failure path above throws
            // before reaching here.
            setCardEnabled(sessionId, true);
            return;
        }
    }



}
