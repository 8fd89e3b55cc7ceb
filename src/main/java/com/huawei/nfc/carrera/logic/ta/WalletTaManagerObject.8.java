package com.huawei.nfc.carrera.logic.ta;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Thin bridge to the Wallettss native calls. Each method times the call, treats a result of 0 as
 * success, and reports every other result through logs, analytics and a WalletTaException.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final Object storageLock;
    public static final Object cardListLock;
    public static final String logTag;

    public String cachedUserId = "";
    public TATrustedStorageInfo trustedStorageInfo;
    public String traceId;
    public boolean initialized = false;
    public volatile boolean ready = false;
    public static final List<Integer> supportedSeedTypes;
    public boolean needShowPwdDialog = false;
    /**
     * Static and shared by every instance. setCardEnabled only reads or changes it while holding
     * cardListLock.
     */
    public static ArrayList<TACardInfo> cardInfoCache;

    /**
     * Reads trusted storage from the TA and decodes it as UTF-8. Any non-zero result throws,
     * including a "not found" result. For the lenient read, use getTrustedStorageInfoForSet.
     */
    public final TATrustedStorageInfo getTrustedStorageInfo(String caller) throws WalletTaException.WalletTaSystemErrorException {
        Wallettss.OutputParam param = Wallettss.newOutputParam();

        String trace = getSubProcessPrefix() + " WalletTaManager " + caller;

        long ret;
        try {
            // The cost time is added to the trace only when the native call returns. On an
            // exception the trace has no timing.
            long start = System.currentTimeMillis();
            ret = Wallettss.getTrustedStorageInfoImpl(param);

            long cost = System.currentTimeMillis() - start;
            trace += "[costTime:" + String.valueOf(cost) + "ms, " + traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            // Long.toHexString(4294770704L) gives "fffd0010", the form that appears in the log.
            // The exception carries the same long value.
            String errCode = Long.toHexString(4294770704L);
            String err = trace + " get trusted storage info meet UnsatisfiedLinkError with ErrCode= " + errCode;
            LogC.info(logTag, err + ", desc= getTATrustedStorageInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, err);
            throw new WalletTaException().systemError(4294770704L);
        }

        // TA返回成功(resultCode=0)
        if (0L == ret) {
            String success = trace + " get storage info successfully.";
            LogC.info(logTag, success);
            String tempStorage;
            try {
                tempStorage = new String(param.bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                String errCode = Long.toHexString(4294770706L);
                String err = success + " transfer to bytes meet UnsupportedEncodingException with ErrCode=" + errCode;
                LogC.error(logTag, err + ", desc= getTATrustedStorageInfo UnsupportedEncodingException");
                LogC.info(logTag, err);
                BaseHianalyticsUtil.report("WalletTaManager", 2, err);
                throw new WalletTaException().systemError(4294770706L);
            }
            return new TATrustedStorageInfo(tempStorage);
        }
        // TA 调用失败
        else {
            String hex = Long.toHexString(ret);
            String err = trace + " get storage info failed, result = " + hex;
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", err);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.report("WalletTaManager", 2, err);
            LogC.errorWithReport(logTag, 907125851, map, err, false, false);
            // The TA result code itself becomes the exception's code, so callers see the raw TA
            // value.
            throw new WalletTaException().systemError(ret);
        }
    }

    @Override
    public String getCountryCode() throws WalletTaException.WalletTaSystemErrorException {
        return loadTrustedStorage("getCountryCode").getCountryCode();
    }

    /**
     * 获取 SM2 公钥
     * 
     * 调用 TA 的 generateEIDAsyncKeyImpl() 获取 SM2 公钥
     * - 参数1: param (OutputParam) -> 返回 SM2 公钥的 X 坐标
     * - 参数2: param2 (OutputParam) -> 返回 SM2 公钥的 Y 坐标
     * 
     * @return SM2PublicKey 公钥对象
     * @throws WalletTaException.WalletTaSystemErrorException 系统错误
     */
    @Override
    public SM2PublicKey getSm2PublicKey() throws WalletTaException.WalletTaSystemErrorException {
        String logPrefix = getSubProcessPrefix() + " WalletTaManager:generateEIDAsyncKey";
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        Wallettss.OutputParam param2 = Wallettss.newOutputParam();

        long result;
        try {
            long startTime = System.currentTimeMillis();
            result = Wallettss.generateEIDAsyncKeyImpl(param, param2);

            long costTime = System.currentTimeMillis() - startTime;
            logPrefix = logPrefix + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            // This message writes the code in decimal, while the other methods log it in hex
            // through Long.toHexString.
            long errorCode = 4294901760L;
            LogC.info(logTag, 
                logPrefix + "meet UnsatisfiedLinkError with ErrCode= 4294901760"
                + ", desc= generateEIDAsyncKey UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, 
                logPrefix + "meet UnsatisfiedLinkError with ErrCode= 4294901760");
            throw new WalletTaException().systemError(errorCode);
        }

        if (0L == result) {
            // TA 调用成功
            logPrefix = logPrefix + "successfully";
            SM2PublicKey publicKey = new SM2PublicKey();
            
            // Both coordinates must be non-empty before either one is set. Otherwise the key is
            // still returned, with X and Y unset, and no exception is thrown, so callers must
            // check the coordinates.
            if (param.bytes != null && param2.bytes != null && param.bytes.length > 0 && param2.bytes.length > 0) {
                publicKey.setPublicKeyX(HexByteHelper.byteArrayToHex(param.bytes));
                publicKey.setPublicKeyY(HexByteHelper.byteArrayToHex(param2.bytes));
                logPrefix = logPrefix + ", publicKeyX Len=" + param.bytes.length 
                    + " publicKeyY Len=" + param2.bytes.length;
            }
            LogC.info(logTag, logPrefix);
            BaseHianalyticsUtil.report("WalletTaManager", 2, logPrefix);
            return publicKey;
        }

        // TA 调用失败
        String errorMsg = logPrefix + "failed, resultCode = " + Long.toHexString(result);
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("fail_reason", errorMsg);
        errorMap.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.report("WalletTaManager", 2, errorMsg);
        LogC.errorWithReport(logTag, 907125889, errorMap, errorMsg, false, false);
        throw new WalletTaException().systemError(result);
    }

    @Override
    public void setCardEnabled(String cardAid, boolean activated) throws WalletTaException.WalletTaSystemErrorException {
        String purposeTag = getSubProcessPrefix() + "setCardActivatedStatusCache" + ", cardAid=" + cardAid + ", isActivated=" + activated;
        LogC.infoWithFlag(logTag, purposeTag, false);
        synchronized (WalletTaManagerObject.cardListLock) {
            // The static cache is filled from the TA on first use, inside cardListLock, so
            // concurrent callers neither load it twice nor iterate it while it is being filled.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            Iterator<TACardInfo> it = cardInfoCache.iterator();
            while (it.hasNext()) {
                BaseCardInfo taCInfo = (TACardInfo) it.next();
                if (!TextUtils.isEmpty(cardAid) && cardAid.equals(taCInfo.getAid())) {
                    taCInfo.setSelected(activated);
                }
                // Activating one card clears every other selected card, so at most one card stays
                // selected after an activation. Deactivating only clears the matching card. With
                // an empty cardAid and activated true, no card is selected but every selected card
                // with a non-empty aid is cleared.
                if (taCInfo.isSelected() && !TextUtils.equals(taCInfo.getAid(), cardAid) && activated) {
                    purposeTag = getSubProcessPrefix() + "setCardActivatedStatusCache" + ", oldactivate card =" + taCInfo.getAid();
                    LogC.infoWithFlag(logTag, purposeTag, false);
                    taCInfo.setSelected(false);
                }
            }
        }
    }

    /**
     * Same TA read as getTrustedStorageInfo, except that "not found" (4294901768) gives an empty
     * storage object instead of throwing. Any other non-zero code is thrown as a system error
     * carrying the TA code.
     */
    public final TATrustedStorageInfo getTrustedStorageInfoForSet(String purpose) throws WalletTaException.WalletTaSystemErrorException {
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        String logInfo = (getSubProcessPrefix() + " WalletTaManager " + purpose);
        long result;
        try {
            long start = System.currentTimeMillis();
            result = Wallettss.getTrustedStorageInfoImpl(param);
            long costTime = System.currentTimeMillis() - start;
            logInfo = (logInfo + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "]");
            LogC.info(logTag, "getTATrustedStorageInfoForSet: result =" + result + " ,message=" + logInfo);
        } catch (UnsatisfiedLinkError e) {
            logInfo = (logInfo + " get trusted storage info meet UnsatisfiedLinkError with errorCode= "
                    + Long.toHexString(4294770704L));
            LogC.info(logTag, logInfo + ",desc: UnsatisfiedLinkError getTATrustedStorageInfoForSet");
            BaseHianalyticsUtil.report("WalletTaManager", 2, logInfo);
            throw new WalletTaException().systemError(4294770704L);
        } catch (Exception e2) {
            LogC.info(logTag, "getTATrustedStorageInfoForSet  failed  Exception.");
            BaseHianalyticsUtil.report("WalletTaManager", 2, "getTATrustedStorageInfoForSet  failed  Exception.. error : " + e2.getMessage());
            result = 0L;
        }
        LogC.info(logTag, "getTATrustedStorageInfoForSet: result=" + result);
        // 4294901768 is the one non-zero code not treated as failure here. The first branch skips
        // it, and the second returns an empty TATrustedStorageInfo, so a caller about to write
        // storage starts from empty instead of getting an exception.
        if (4294901768L != result) {
            if (0L != result) {
                String hex = Long.toHexString(result);
                String message = logInfo + " get trusted storage info failed" + ", result = " + hex;
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", message);
                map.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.report("WalletTaManager", 2, message);
                LogC.errorWithReport(logTag, 907125851, map, message, false, false);
                throw new WalletTaException().systemError(result);
            }
            logInfo = logInfo + " get trusted storage info success.";
            LogC.info(logTag, logInfo);
        }
        if (4294901768L == result) {
            logInfo = (logInfo + " trusted storage info not found before update");
            LogC.info(logTag, logInfo);
            BaseHianalyticsUtil.report("WalletTaManager", 2, logInfo);
            return new TATrustedStorageInfo();
        }
        String storageInfo;
        try {
            storageInfo = new String(param.bytes, "UTF-8");
        } catch (UnsupportedEncodingException e3) {
            String hex2 = Long.toHexString(4294770706L);
            String message2 = logInfo + " transfer to bytes failed meet UnsupportedEncodingException with ErrCode=" + hex2;
            LogC.error(logTag, message2 + ", desc= getTATrustedStorageInfoForSet UnsupportedEncodingException");
            LogC.info(logTag, message2);
            BaseHianalyticsUtil.report("WalletTaManager", 2, message2);
            throw new WalletTaException().systemError(4294770706L);
        }
        TATrustedStorageInfo tATStoreInfo = new TATrustedStorageInfo(storageInfo);
        logInfo = logInfo + " get trusted storage info success.";
        LogC.info(logTag, logInfo);
        LogC.info(logTag, "getTATrustedStorageInfoForSet: message=" + logInfo);
        return tATStoreInfo;
    }

    @Override
    public void updateCardType(int cardType, String cardAid) throws WalletTaException.WalletTaSystemErrorException, WalletTaException.WalletTaDefaultCardNotExistException, WalletTaException.WalletTaCardNotExistException {
        long result = 0L;
        String purposeTag = getSubProcessPrefix() + " WalletTaManager setCardActiveStatus";
        try {
            long start = System.currentTimeMillis();
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "setCardActiveStatus" + ",cardType flag is: " + cardType + ",cardAid is :" + cardAid, false);
            // A null or empty aid returns before any TA call, so the cache is left unchanged and
            // no exception is thrown.
            if (!TextUtils.isEmpty(cardAid)) {
                // The aid is sent to the TA as UTF-8 bytes.
                result = Wallettss.setCardActiveStatusImpl(cardType, cardAid.getBytes("UTF-8"));
                long costTime = System.currentTimeMillis() - start;
                purposeTag = purposeTag + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ";
            } else {
                return;
            }
        } catch (UnsatisfiedLinkError e) {
            LogC.infoWithFlag(logTag, purposeTag + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L), false);
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().systemError(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.infoWithFlag(logTag, purposeTag + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L), false);
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            LogC.error(logTag, purposeTag + "aid getBytes failed, UnsupportedEncodingException");
            throw new WalletTaException().systemError(4294770706L);
        } catch (NullPointerException e3) {
            LogC.error(logTag, purposeTag + "aid getBytes failed, NullPointerException");
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + "setCardActiveStatus" + ", wallet TA setCardActiveStatus failed" + ",flag is " + cardType + " result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("cardAid", cardAid);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "fail, result: " + Long.toHexString(result));
            LogC.errorWithReport(logTag, 907125843, map, message, false, false);
            // These two TA codes map to their own exception types so callers can tell a missing
            // card from a general failure. Every other non-zero code becomes a system error
            // carrying the raw TA code.
            if (4294770707L == result) {
                LogC.infoWithFlag(logTag, purposeTag + "failed, default card is not exist", false);
                throw new WalletTaException().defaultCardNotExist();
            } else if (4294770698L == result) {
                LogC.infoWithFlag(logTag, purposeTag + "failed, card is not exist", false);
                throw new WalletTaException().cardNotExist(4294770698L);
            } else {
                LogC.error(logTag, purposeTag + "failed, result = " + Long.toHexString(result));
                throw new WalletTaException().systemError(result);
            }
        }
        LogC.infoWithFlag(logTag, purposeTag + "success.", false);
        BaseHianalyticsUtil.report("WalletTaManager", 2, purposeTag + "success.");
        // Only cardType 1 marks the card selected in the cache. Every other value deselects it.
        boolean isActivated = true;
        if (1 != cardType) {
            isActivated = false;
        }
        // The cache is updated only after the TA reports success, so a failed TA call leaves the
        // cached selection unchanged.
        setCardEnabled(cardAid, isActivated);
    }

    @Override
    public long computeMac(String first, String second, long number, String third) {
        return 0L;
    }

    @Override
    public void setImportantInfo(String encryptStr) throws WalletTaException.WalletTaSystemErrorException {
        String methodName = getSubProcessPrefix() + " WalletTaManager setImportantInfo";
        long result;
        try {
            long start = System.currentTimeMillis();
            // A null encryptStr throws NullPointerException here, before the TA is called, and it
            // is not caught.
            result = Wallettss.setImportantInfoImpl(encryptStr.getBytes("UTF-8"));
            long costTime = System.currentTimeMillis() - start;
            methodName = (methodName + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "]");
        } catch (UnsatisfiedLinkError e) {
            String hexUnsatisfiedLinkErr = Long.toHexString(4294770704L);
            String message = (methodName + " when set save info meet UnsatisfiedLinkError with ErrCode=" + hexUnsatisfiedLinkErr);
            LogC.info(logTag, message + ", desc: setImportantInfoImpl UnsatisfiedLinkError");
            BaseHianalyticsUtil.report("WalletTaManager", 2, message);
            throw new WalletTaException().systemError(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            String hexHandleToBytesErr = Long.toHexString(4294770706L);
            String message = (methodName + " when set save info meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + hexHandleToBytesErr);
            LogC.error(logTag, message + ", desc: setImportantInfoImpl UnsupportedEncodingException");
            BaseHianalyticsUtil.report("WalletTaManager", 2, message);
            throw new WalletTaException().systemError(4294770706L);
        }
        if (0L == result) {
            methodName = (methodName + " set save info success.");
            LogC.info(logTag, methodName);
            BaseHianalyticsUtil.report("WalletTaManager", 2, methodName);
            return;
        }
        String hex = Long.toHexString(result);
        String message = (methodName + " set save info failed, result = " + hex);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", message);
        map.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.report("WalletTaManager", 2, message);
        LogC.errorWithReport(logTag, 907125889, map, message, false, false);
        LogC.error(logTag, message);
        throw new WalletTaException().systemError(result);
    }

    /**
     * A null taInfo is ignored and returns without an exception.
     */
    public final void handleTaCardInfoUpdate(TACardInfo taInfo) throws WalletTaException.WalletTaSystemErrorException {
        if (taInfo == null) {
            LogC.debug(logTag, "handleTACardInfoUpdate, taInfo is null!");
            return;
        }
        String aid = taInfo.getAid();
        // Only this single AID is upgraded, and only while its bank product id is empty. Every
        // other card returns without a TA call.
        if (!"A0000003330101020063020000000301".equals(aid)) {
            LogC.debug(logTag, "handleTACardInfoUpdate, not citic card, no need to upgrade.");
        } else if (!StringUtil.isEmpty(taInfo.getBankProductId(), true)) {
            LogC.debug(logTag, "handleTACardInfoUpdate, productId existed, no need to upgrade.");
        } else {
            String logInfo = getSubProcessPrefix();
            LogC.info(logTag, logInfo + "upgrade citic ta info now.");
            // These fields are set on the passed object before the issuer id check and before the
            // TA call, so they stay changed even when the method throws. Only group type, aid and
            // issuer id are sent to the TA. The product id and bank issuer id set here stay local
            // to this object.
            taInfo.setCardType(3);
            taInfo.setBankProductId("*_63020000_01");
            taInfo.setBankIssuerId("63020000");
            String methodName = getSubProcessPrefix() + "WalletTaManager handleTACardInfoUpdate";
            // An empty issuer id throws 4294901766 without calling the TA.
            if (StringUtil.isEmpty(taInfo.getIssuerId(), true)) {
                throw new WalletTaException().systemError(4294901766L);
            }
            long result;
            try {
                long startTime = System.currentTimeMillis();
                result = Wallettss.updateCardImpl(taInfo.getCardGroupType(), taInfo.getAid().getBytes("UTF-8"), taInfo.getIssuerId().getBytes("UTF-8"));
                long costTime = System.currentTimeMillis() - startTime;
                methodName = (methodName + "[costTime:" + String.valueOf(costTime) + "ms, " + traceId + "] ");
            } catch (UnsatisfiedLinkError e) {
                LogC.info(logTag, methodName + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().systemError(4294770704L);
            } catch (UnsupportedEncodingException e2) {
                LogC.error(logTag, methodName + "getBytes failed, UnsupportedEncodingException");
                LogC.info(logTag, methodName + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().systemError(4294770706L);
            }
            if (0L != result) {
                String message = getSubProcessPrefix() + "wallet TA update card product ID and issued ID failed" + ", result = " + Long.toHexString(result);
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", message);
                map.put("cardGroupType", String.valueOf(taInfo.getCardGroupType()));
                map.put("cardAid", taInfo.getAid());
                map.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "fail, result: " + Long.toHexString(result));
                LogC.errorWithReport(logTag, 907125849, map, message, false, false);
                if (4294770698L == result) {
                    LogC.info(logTag, methodName + "updateCardProidAndIssuerId failed, card is not exsit");
                } else {
                    LogC.error(logTag, methodName + "updateCardProidAndIssuerId failed, result = " + Long.toHexString(result));
                }
                throw new WalletTaException().systemError(result);
            }
            LogC.info(logTag, methodName + "success.");
            BaseHianalyticsUtil.report("WalletTaManager", 2, methodName + "success.");
        }
    }

}
