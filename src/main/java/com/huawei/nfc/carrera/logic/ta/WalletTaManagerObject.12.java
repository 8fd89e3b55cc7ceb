package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaAccountNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import com.huawei.wallettss.Wallettss.OutputParam;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements TaManagerApi through native Wallettss calls. Each call returns a long where 0 means
 * success; any other value is logged, reported to analytics and thrown as a WalletTaException
 * carrying that value. Only the native call is timed, and the cost is appended to the log line
 * together with the trace id.
 */
public final class WalletTaManagerObject  extends WalletProcessTrace
        implements TaManagerApi {
    public static final String logTag;
    /**
     * Null until the card list is first loaded from the TA; the methods here read and replace it
     * only while holding cardListLock.
     */
    public static ArrayList<TACardInfo> cardInfoCache;
    public static final Object cardListLock;
    public static final Object taLock;
    public static final Object cacheLock;
    public static final byte[] sharedBytes;
    public static final List<Integer> supportedSeedTypes;
    public static final List<Integer> cardGroupTypes;
    public static final List<Integer> cardErrorCodes;
    public String cachedInfo = "";
    public boolean initialized = false;
    public volatile boolean loading = false;
    public boolean needShowPwdDialog = false;
    public Context context;
    public String traceId;

    /**
     * This only ever sets the flag to true; nothing here clears it. commit() writes synchronously
     * before returning.
     */
    public final void markNewUploadData(TACardInfo cardInfo, int type) {
        if (cardInfo.hasNewUploadData(type)) {
            this.context.getSharedPreferences("transport_sharedpreference", 0).edit().putBoolean("KEY_HAS_NEW_UPLOAD_DATA_KEY", true).commit();
        }
    }

    @Override
    public String getCardInfo(String inputData) throws WalletTaSystemErrorException {
        // Null input gives null, not an exception.
        if (inputData == null) {
            return null;
        }
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String overAllLogPrefix = getSubProcessPrefix() + " WalletTaManager::getSignature";
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long getsignatureImpl = Wallettss.getSignatureImpl(inputData.getBytes("UTF-8"), newOutputParam);
            overAllLogPrefix = overAllLogPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "]";
            if (0 == getsignatureImpl) {
                overAllLogPrefix = overAllLogPrefix + " get signature successfully.";
                LogC.info(logTag, overAllLogPrefix);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
                // Flag 2 is Base64.NO_WRAP, so the encoded result is a single line with no line
                // breaks.
                return Base64.encodeToString(newOutputParam.bytes, 2);
            }
            String str = overAllLogPrefix + " get signature failed, result = " + Long.toHexString(getsignatureImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(getsignatureImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125882, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(getsignatureImpl);
        } catch (UnsatisfiedLinkError e) {
            overAllLogPrefix = overAllLogPrefix + " get signature meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
            LogC.info(logTag, overAllLogPrefix + ", desc= getSignature UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
            // Link errors and encoding failures share one fixed code, so callers cannot tell them
            // apart by code alone.
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            overAllLogPrefix = overAllLogPrefix + " get signature meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + 4294901760L;
            LogC.error(logTag, overAllLogPrefix + ", desc: getSignature UnsupportedEncodingException");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, overAllLogPrefix);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
    }

    @Override
    public ArrayList<TACardInfo> getAllCards() {
        // Reading and lazy loading both run under cardListLock, the same lock updateLastTimestamp
        // holds, so two threads never load the list from the TA at once.
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardList = new ArrayList<>();
            TACardInfo cardInfo;
            // A null cache means the list has not been loaded yet; an empty cache is a loaded list
            // with no cards and yields an empty list without calling the TA.
            if (cardInfoCache != null) {
                if (cardInfoCache.size() == 0) {
                    return cardList;
                }
                Iterator<TACardInfo> iterator = cardInfoCache.iterator();
                while (iterator.hasNext()) {
                    cardInfo = iterator.next();
                    // cards with this AID are left out of the returned list
                    if (!TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                        // Callers get clones, so changes they make never reach the cached entries.
                        cardList.add(cardInfo.clone());
                    }
                }
                return cardList;
            }
            try {
                LogC.info(logTag, getSubProcessPrefix() + "cardInfoListCache is null");
                BaseHianalyticsUtil.reportMessage("WalletTaManager", "WalletTaManager getCardList is null");
                // The loaded list becomes the cache. If loading throws, the cache stays null and
                // null is returned, so the next call tries the TA again.
                cardInfoCache = loadCardListFromTa();
                Iterator<TACardInfo> iterator = cardInfoCache.iterator();
                while (iterator.hasNext()) {
                    cardInfo = iterator.next();
                    if (!TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                        cardList.add(cardInfo.clone());
                    }
                }
            } catch (WalletTaSystemErrorException e) {
                LogC.error(logTag, getSubProcessPrefix() + "WalletTaManager get tacardList error,errorCode=" + Long.toHexString(e.getErrorCode()));
                BaseHianalyticsUtil.reportMessage("WalletTaManager", "WalletTaManager get tacardList error,errorCode=" + Long.toHexString(e.getErrorCode()));
                return null;
            }
            return cardList;
        }
    }

    @Override
    public int getFingerLimit() throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        long currentTimeMillis;
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String str = getSubProcessPrefix() + "WalletTaManager getTaVersion";
        long taversionImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            taversionImpl = Wallettss.getTaVersionImpl(newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(logTag, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L) + ", desc: getTaVersion UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0 == taversionImpl) {
            LogC.info(logTag, str + "success.");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "success.");
            LogC.info(logTag, getSubProcessPrefix() + "getTaVersion success");
            // The answer comes back in intValue, which is read only after a 0 result.
            return newOutputParam.intValue;
        }
        String failReason = getSubProcessPrefix() + "getTaVersion failed, result = " + Long.toHexString(taversionImpl);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", failReason);
        hashMap.put("fail_code", String.valueOf(taversionImpl));
        BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, result: " + Long.toHexString(taversionImpl));
        LogC.reportError(logTag, 907125887, hashMap, failReason, false, false);
        // This result alone maps to WalletTaCardNotExistException; it has already been reported as
        // a failure above before being thrown.
        if (4294770698L == taversionImpl) {
            LogC.info(logTag, str + "failed, card is not exsit");
            throw new WalletTaException().newCardNotExistException(4294770698L);
        }
        LogC.error(logTag, str + "failed, result = " + Long.toHexString(taversionImpl));
        throw new WalletTaException().newSystemErrorException(taversionImpl);
    }

    @Override
    public void recordPayment(String cid, String aid, int offlineDataType, int seedFlag, long currentTime, OfflinePaymentSeed offlinePaymentSeed, long lastTransTime) throws WalletTaSystemErrorException {
        String str = "WalletTaManager:saveOffPayCodeSeed aid " + aid + " seedType " + offlineDataType;
        // Invalid input is dropped silently: no TA call and no exception. The seed type must be in
        // cardErrorCodes here, while countCardsByType checks cardGroupTypes.
        if (offlinePaymentSeed.getSeedData().length == 0 || StringUtil.isEmpty(true, offlinePaymentSeed.getSeedToken(), cid, aid) || !cardErrorCodes.contains(offlineDataType)) {
            LogC.logInfo(logTag, str + " invalid parameter", false);
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long saveOffpaycodeseedImpl = Wallettss.saveOffPayCodeSeedImpl(cid.getBytes("UTF-8"), aid.getBytes("UTF-8"), offlineDataType, seedFlag, currentTime, offlinePaymentSeed.getSeedToken().getBytes("UTF-8"), offlinePaymentSeed.getSeedData(), offlinePaymentSeed.getSeedSignature(), lastTransTime);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == saveOffpaycodeseedImpl) {
                str = str + "successfully.";
                LogC.logInfo(logTag, str, false);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                return;
            }
            str = str + "fail with resultCode = " + Long.toHexString(saveOffpaycodeseedImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(saveOffpaycodeseedImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(saveOffpaycodeseedImpl);
        } catch (UnsatisfiedLinkError e) {
            str = str + "occur UnsatisfiedLinkError.";
            LogC.logInfo(logTag, str + "with desc= saveOffPayCodeSeed UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            str = str + "occur UnsupportedEncodingException.";
            LogC.logInfo(logTag, str, false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            // Here an encoding failure gets 4294770706L while a link error gets 4294901760L;
            // getCardInfo and writeKey use 4294901760L for both.
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public void writeKey(String cardId, byte[] fileInfo) throws WalletTaSystemErrorException {
        // With a null card id or null data the method returns without writing anything and without
        // throwing.
        if (cardId != null && fileInfo != null) {
            String str = getSubProcessPrefix() + " WalletTaManager:writeFileInfo";
            try {
                long currentTimeMillis = System.currentTimeMillis();
                long writefileinfoImpl = Wallettss.writeFileInfoImpl(cardId.getBytes("UTF-8"), fileInfo);
                str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
                if (0 == writefileinfoImpl) {
                    str = str + "successfully.";
                    LogC.info(logTag, str);
                    BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                    return;
                }
                str = str + "failed with resultCode = " + Long.toHexString(writefileinfoImpl);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("fail_reason", str);
                hashMap.put("fail_code", String.valueOf(writefileinfoImpl));
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                LogC.reportError(logTag, 907125892, hashMap, str, false, false);
                throw new WalletTaException().newSystemErrorException(writefileinfoImpl);
            } catch (UnsatisfiedLinkError e) {
                str = str + "meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
                LogC.info(logTag, str + ", desc=" + e.getMessage());
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e2) {
                str = str + " get fileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + 4294901760L;
                LogC.error(logTag, str + ", desc: readFileInfo UnsupportedEncodingException");
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            }
        }
    }

    @Override
    public void updateLastTimestamp(String cardId, long lastUseTime) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                // The list is loaded lazily; a loading failure propagates as
                // WalletTaSystemErrorException before any lookup takes place.
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo findCardById = findCardById(cardId);
            if (findCardById == null) {
                LogC.info(logTag, getSubProcessPrefix() + "updateCard failed, card is not exsit");
                // A card missing from the list is reported with the same code the TA returns for a
                // missing card in getFingerLimit.
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The TA is written from a copy first and the cached entry changes only after
            // updateCardInTa returns, so a thrown failure leaves the cache matching what the TA
            // still holds.
            TACardInfo clone = findCardById.clone();
            clone.setLastUseTime(lastUseTime);
            updateCardInTa(clone);
            findCardById.setLastUseTime(lastUseTime);
        }
    }

    @Override
    public void setDebugMode(boolean needShowPwdDialog) {
        synchronized (cacheLock) {
            LogC.info(logTag, getSubProcessPrefix() + "setNeedShowPwdDialog is " + needShowPwdDialog);
            // Turning the flag on clears all data first; turning it off clears nothing.
            if (needShowPwdDialog) {
                clearAllData();
            }
            this.needShowPwdDialog = needShowPwdDialog;
        }
    }

    @Override
    public String getOwnerName() throws WalletTaSystemErrorException {
        // Reads through loadTrustedStorage with the key "getRouterInfo"; any
        // WalletTaSystemErrorException from it propagates unchanged.
        return loadTrustedStorage("getRouterInfo").getRouterInfo();
    }

    @Override
    public boolean checkAccountExists(String cAccount) throws WalletTaAccountNotExistException, WalletTaSystemErrorException {
        long currentTimeMillis;
        String str = getSubProcessPrefix() + " WalletTaManager checkUserAccount";
        // A null or empty account returns false without calling the TA and without clearing the
        // stored match.
        if (TextUtils.isEmpty(cAccount)) {
            LogC.info(logTag, str + " account is empty");
            return false;
        }
        // The stored last matched account is removed before the TA check, so any outcome other
        // than a 0 result (mismatch, exception) leaves no stale match behind; only success writes
        // it back, encrypted.
        UserCenterPreferences.getInstance(this.context).remove("ta_last_match_account");
        long checkuseraccountImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            checkuseraccountImpl = Wallettss.checkUserAccountImpl(cAccount.getBytes("UTF-8"));
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == checkuseraccountImpl) {
                LogC.info(logTag, str + "success.");
                UserCenterPreferences.getInstance(this.context).putString("ta_last_match_account", CommonAegisAESManager.getInstance().encrypt(cAccount));
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "success.");
                return true;
            }
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, result: " + Long.toHexString(checkuseraccountImpl));
            // A mismatch is a normal false answer, not an exception. Only this code path raises
            // WalletTaAccountNotExistException for a missing account, and every other non-zero
            // result becomes a system error.
            if (4294770693L == checkuseraccountImpl) {
                String str2 = getSubProcessPrefix() + "wallet TA check user account failed: account mismatch, result = " + Long.toHexString(checkuseraccountImpl);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("fail_reason", str2);
                hashMap.put("fail_code", String.valueOf(checkuseraccountImpl));
                LogC.reportError(logTag, 907125846, hashMap, str2, false, false);
                return false;
            } else if (4294770704L == checkuseraccountImpl) {
                LogC.info(logTag, str + "failed, account is not exist");
                throw new WalletTaException().newAccountNotExistException();
            } else {
                String str3 = getSubProcessPrefix() + "wallet TA check user account failed, result = " + Long.toHexString(checkuseraccountImpl);
                Map<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("fail_reason", str3);
                hashMap2.put("fail_code", String.valueOf(checkuseraccountImpl));
                LogC.reportError(logTag, 907125846, hashMap2, str3, false, false);
                throw new WalletTaException().newSystemErrorException(checkuseraccountImpl);
            }
        } catch (UnsatisfiedLinkError e) {
            LogC.info(logTag, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e2) {
            LogC.info(logTag, str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
            LogC.error(logTag, str + "failed, UnsupportedEncodingException");
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public int countCardsByType(String cid, String aid, int seedType) throws WalletTaSystemErrorException {
        String str = "WalletTaManager:getPayCodeSeedSystime aid " + aid + " seedType " + seedType;
        // An invalid argument returns 0, which is also a value the TA may report, so callers
        // cannot tell the two cases apart.
        if (StringUtil.isEmpty(true, cid, aid) || !cardGroupTypes.contains(seedType)) {
            LogC.logInfo(logTag, str + " invalid parameter", false);
            return 0;
        }
        try {
            OutputParam newOutputParam = Wallettss.newOutputParam();
            long currentTimeMillis = System.currentTimeMillis();
            long paycodeseedsystimeImpl = Wallettss.getPayCodeSeedSystimeImpl(cid.getBytes("UTF-8"), aid.getBytes("UTF-8"), seedType, newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == paycodeseedsystimeImpl) {
                str = str + "successfully.";
                LogC.logInfo(logTag, str, false);
                // The count is added only to the analytics message, not to the local log line.
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str + "result " + newOutputParam.intValue);
                return newOutputParam.intValue;
            }
            str = str + "fail with resultCode = " + Long.toHexString(paycodeseedsystimeImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            hashMap.put("fail_code", String.valueOf(paycodeseedsystimeImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(paycodeseedsystimeImpl);
        } catch (UnsatisfiedLinkError e) {
            str = str + "occur UnsatisfiedLinkError.";
            LogC.logInfo(logTag, str + "with desc= getPayCodeSeedSystime UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e2) {
            str = str + "meet UnsupportedEncodingException.";
            LogC.logInfo(logTag, str, false);
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
    }

    @Override
    public String getSessionToken() throws WalletTaSystemErrorException {
        long currentTimeMillis;
        OutputParam newOutputParam = Wallettss.newOutputParam();
        String str = getSubProcessPrefix() + " WalletTaManager::getImportintInfo";
        long importantinfoImpl;
        try {
            currentTimeMillis = System.currentTimeMillis();
            importantinfoImpl = Wallettss.getImportantInfoImpl(newOutputParam);
            str = str + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
            if (0 == importantinfoImpl) {
                str = str + "get ImportantInfo successfully.";
                LogC.info(logTag, str);
                BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
                try {
                    byte[] bytes = newOutputParam.bytes;
                    // A successful call with no output bytes returns null rather than an empty
                    // string.
                    if (bytes != null && bytes.length > 0) {
                        return new String(bytes, "UTF-8");
                    }
                    return null;
                } catch (UnsupportedEncodingException e) {
                    String str2 = str + "get ImportantInfo meet UnsupportedEncodingException with ErrCode=" + Long.toHexString(4294770706L);
                    LogC.error(logTag, str2 + ", desc= ImportantInfo UnsupportedEncodingException");
                    LogC.info(logTag, str2);
                    BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str2);
                    throw new WalletTaException().newSystemErrorException(4294770706L);
                }
            }
            str = str + "get ImportantInfo failed, result = " + Long.toHexString(importantinfoImpl);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", str);
            // fail_code holds the decimal form of the result, while the message holds the hex
            // form.
            hashMap.put("fail_code", String.valueOf(importantinfoImpl));
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            LogC.reportError(logTag, 907125889, hashMap, str, false, false);
            throw new WalletTaException().newSystemErrorException(importantinfoImpl);
        } catch (UnsatisfiedLinkError th) {
            str = str + "get ImportantInfo meet UnsatisfiedLinkError with ErrCode= " + 4294901760L;
            LogC.info(logTag, str + ", desc= ImportantInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportLog("WalletTaManager", 2, str);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
    }
}
