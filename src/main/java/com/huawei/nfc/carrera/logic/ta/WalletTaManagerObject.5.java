package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * cardListLock guards cardInfoCache, and helpers that do not lock themselves expect their caller
 * to hold it. taLock is held across the native call in setCardRank.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {

    public static final String TAG;

    public static volatile WalletTaManagerObject instance;

    public static ArrayList<TACardInfo> cardInfoCache;

    public static final Object cardListLock;

    public static final Object storageLock;

    public static final Object authInfoLock;

    public byte[] authInfoBytes;

    public byte[] cachedBytes;

    public TATrustedStorageInfo trustedStorageInfo;

    public String extraInfo = "";

    public boolean initFlag = false;

    public volatile boolean refreshing = false;

    public boolean debugMode = false;

    public volatile boolean available = true;

    public final ReentrantLock taLock = new ReentrantLock();

    public Context context;

    public String traceId;

    @Override
    public void initTa() throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager:clearEIDData";

        try {
            long start = System.currentTimeMillis();
            ret = Wallettss.clearEIDDataImpl();
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + "occur UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, logStr + "with desc= " + "clearEIDData" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294901760L);
        }

        // A result of 0 means success. Any other value is rethrown unchanged as the error code. It
        // is logged in hex but stored in fail_code as decimal, so 255 becomes "ff" in the log and
        // "255" in the map.
        if (0L == ret) {
            logStr = logStr + "successfully.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
        } else {
            logStr = logStr + "fail with resultCode = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", logStr);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.reportFault(TAG, 907125889, map, logStr, false, false);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    @Override
    public byte[] getChallenge() {
        // Returns the stored array itself, not a copy, so callers share it with this object. The
        // result is null until authInfoBytes is set.
        synchronized (authInfoLock) {
            return this.authInfoBytes;
        }
    }

    @Override
    public void setToken(String token) throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager setHuaweiCardInfo";

        try {
            long start = System.currentTimeMillis();
            // A null token throws NullPointerException from getBytes before the native call is
            // made.
            ret = Wallettss.setHuaweiCardInfoImpl(token.getBytes("UTF-8"));
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + " when set huaweiCard info meet UnsatisfiedLinkError with ErrCode=" + Long.toHexString(4294770704L);
            LogC.info(TAG, logStr + ", desc: " + "setHuaweiCardInfoImpl" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e) {
            logStr = logStr + " when set huaweiCard info meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + Long.toHexString(4294770706L);
            LogC.error(TAG, logStr + ", desc: " + "setHuaweiCardInfoImpl" + " UnsupportedEncodingException");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770706L);
        }

        if (0L == ret) {
            logStr = logStr + " set huaweiCard info success.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
        } else {
            logStr = logStr + " set huaweiCard info failed, result = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", logStr);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.reportFault(TAG, 907125889, map, logStr, false, false);
            LogC.error(TAG, logStr);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    @Override
    public TACardInfo queryCardByReference(String cardSecondType) {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardInfoListCache = cardInfoCache;
            if (cardInfoListCache == null || cardInfoListCache.isEmpty() || TextUtils.isEmpty(cardSecondType)) {
                return null;
            }
            // This re-enters cardListLock, which Java monitors allow on the same thread. The clone
            // keeps callers from changing the cached entry.
            TACardInfo cardInfo = findCardByAliasIterator(cardSecondType);
            if (cardInfo != null) {
                return cardInfo.clone();
            }
        }
        return null;
    }

    @Override
    public void writeRecord(int bizType, int param, int flag, String cardINFO, String authInfo, String serialNo, int local) throws WalletTaException {
        Wallettss.OutputParam outputParam = Wallettss.newOutputParam();
        String logStr = getSubProcessPrefix() + " WalletTaManager::authByIdentify(" + "biometricsType=" + param + "[0:face, 1:finger, 2:pay passwd]" + ")";
        // When any input is null, the method only logs and returns. No native call is made and no
        // exception is thrown.
        if (authInfo != null && serialNo != null && cardINFO != null) {
            long result = 0L;
            try {
                byte[] authBytes;
                // For param 4, authInfo is read as a hex string. For every other type it is sent
                // as its UTF-8 bytes.
                if (param == 4) {
                    authBytes = HexByteHelper.hexStringToBytes(authInfo);
                } else {
                    authBytes = authInfo.getBytes("UTF-8");
                }

                long start = System.currentTimeMillis();

                // The Base64 flag 2 is Base64.NO_WRAP. serialNo must be Base64 text, while
                // cardINFO is sent as UTF-8 bytes.
                result = Wallettss.authByIdentifyImpl(bizType, param, flag, cardINFO.getBytes("UTF-8"), authBytes, Base64.decode(serialNo, 2), local, outputParam);

                logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";

            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw (new WalletTaException()).newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw (new WalletTaException()).newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException e) {
                // When hex or Base64 decoding rejects its input, the exception is only logged and
                // result keeps its starting value.
                LogC.debug(TAG, "authByIdentify IllegalArgumentException", false);
            }
            if (0L != result) {
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(result));
                String logMessage = logStr + "failed: ";
                Map map = new HashMap();
                map.put("fail_reason", logMessage);
                map.put("cardAid", cardINFO);
                map.put("fail_code", String.valueOf(result));
                String apduResValue = HexByteHelper.bytesToHexString(outputParam.bytes);
                LogC.info(TAG, logStr + "WalletTaException no success apduResValue = " + apduResValue);
                // The mismatch exceptions are raised only when the result code matches the
                // biometric type given in param. The same code with another param falls through to
                // the generic system error.
                if (4294770692L == result && param == 1) {
                    LogC.info(TAG, logStr + "failed, fingerid is mismatch");
                    throw (new WalletTaException()).newFingerIdMismatchException(4294770692L);
                } else if (4294770705L == result && param == 0) {
                    LogC.info(TAG, logStr + "failed, faceid is mismatch");
                    throw (new WalletTaException()).newFaceIdMismatchException(4294770705L);
                } else if (4294770698L == result) {
                    LogC.reportFault(TAG, 907125843, map, logMessage + "card is not exist, result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newCardNotExistException(4294770698L);
                } else if (4294770697L == result) {
                    LogC.reportFault(TAG, 907125843, map, logMessage + "activate card conflict, result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newSystemErrorException(result);
                } else {
                    // Debug mode is switched on only for param 4 with this result code, and the
                    // exception is still thrown afterwards.
                    if (param == 4 && result == 4294770720L) {
                        this.setDebugMode(true);
                    }

                    LogC.reportFault(TAG, 907125843, map, logMessage + ", result = " + Long.toHexString(result), false, false);
                    throw (new WalletTaException()).newSystemErrorException(result);
                }
            } else {
                logStr = logStr + "success";
                LogC.info(TAG, logStr);
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            }
        } else {
            LogC.critical(TAG, "WalletTaManager::authByIdentify input param is null", false);
        }
    }

    @Override
    public void setCardRank(String cardAid, int rank) throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr = getSubProcessPrefix() + " WalletTaManager deactivateCard";
        if (TextUtils.isEmpty(cardAid)) {
            LogC.info(TAG, logStr + " cardAid is empty");
        } else {

            try {

                long start = System.currentTimeMillis();
                // Takes taLock before the native call so it cannot overlap other work that takes
                // the same lock. The finally block releases it on every exit path, including the
                // exception branches below.
                this.setNotifyEnabled(true);
                ret = Wallettss.disablePosTradeImpl(cardAid.getBytes("UTF-8"), rank);
                logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw (new WalletTaException()).newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                LogC.error(TAG, logStr + "getBytes failed, UnsupportedEncodingException");
                throw (new WalletTaException()).newSystemErrorException(4294770706L);

            } finally {
                this.setNotifyEnabled(false);
            }
            // 禁用成功
            if (0L == ret) {
                LogC.info(TAG, logStr + "success.");
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "success.");
                this.setCardEnabled(cardAid, false);
            } else {
                String failMsg = getSubProcessPrefix() + "deactivateCard, wallet TA deactivate card failed, result = " + Long.toHexString(ret);
                Map<String, String> map = new HashMap<>();
                map.put("fail_reason", failMsg);
                map.put("cardAid", cardAid);
                map.put("fail_code", String.valueOf(ret));
                BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(ret));
                LogC.reportFault(TAG, 907125844, map, failMsg, false, false);
                throw (new WalletTaException()).newSystemErrorException(ret);
            }
        }
    }

    public TACardInfo cloneCardById(String cardId) {
        synchronized (cardListLock) {
            TACardInfo nfcCard = findCardIdentifier(cardId);
            return nfcCard == null ? null : nfcCard.clone();
        }
    }

    @Override
    public ArrayList<TACardInfo> queryCardListByKey(String key) {
        synchronized (cardListLock) {
            ArrayList<TACardInfo> cardList = findCardListByKey(key);
            // Both branches return the same value, so callers can still receive null from an empty
            // cache.
            return cardList == null ? null : cardList;
        }
    }

    @Override
    public ArrayList<TACardInfo> getCardsWithFinger() {
        // Reads a fresh list from the TA, not cardInfoCache. When loading fails, the error is
        // logged and an empty list is returned. Only entries with group type 13 are kept, as
        // clones.
        synchronized (cardListLock) {
            ArrayList cardList = new ArrayList();
            Object cardInfoListCacheFingerPrint = new ArrayList();

            try {
                cardInfoListCacheFingerPrint = this.loadCardListFromTa();
            } catch (WalletTaException e) {
                LogC.error(TAG, "getResetAccessCardListAfterRefresh cardInfoListCache init, getCardListFromTa failed, errorCode = " + e.getErrorCode());
            }

            if (((ArrayList) cardInfoListCacheFingerPrint).size() == 0) {
                return cardList;
            } else {
                Iterator iterator = ((ArrayList) cardInfoListCacheFingerPrint).iterator();

                while (iterator.hasNext()) {
                    TACardInfo entity = (TACardInfo) iterator.next();
                    if (entity.getCardGroupType() == 13) {
                        cardList.add(entity.clone());
                    }
                }
                return cardList;
            }
        }
    }

    /**
     * Does not lock, so the caller must hold cardListLock. A match on aid is checked before a
     * match on aliasAid, and the first match wins. Null entries are skipped. Returns the live
     * cached object.
     */
    public final TACardInfo findCardByAlias(String alias) {
        ArrayList<TACardInfo> cardInfoListCache = cardInfoCache;
        if (cardInfoListCache != null && !cardInfoListCache.isEmpty()) {
            for (TACardInfo tFrontCardInfo : cardInfoCache) {
                if (tFrontCardInfo == null) {
                    continue;
                }

                if (TextUtils.equals(tFrontCardInfo.getAid(), alias)) {
                    return tFrontCardInfo;
                }

                if (tFrontCardInfo.getAliasAid() != null && TextUtils.equals(tFrontCardInfo.getAliasAid(), alias)) {
                    return tFrontCardInfo;
                }
            }
        } else {
            LogC.info(TAG, "the cardInfoListCache is not exist");
        }
        return null;

    }

    @Override
    public void verifyCard() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // setDefaultCard is called for every card in the order getAllCardsSorted returns them.
            // The first failure stops the loop and is passed on.
            List cardList = getAllCardsSorted();
            if (cardList != null && cardList.size() > 0) {
                Iterator iterator = cardList.iterator();

                while (iterator.hasNext()) {
                    TACardInfo entity = (TACardInfo) iterator.next();
                    this.setDefaultCard(entity.getAid());
                }
            }
        }
    }

    /**
     * Does not lock, so the caller must hold cardListLock. Returns the live entry, which
     * cloneCardById copies before returning it.
     */
    public final TACardInfo findCardIdentifier(String cardId) {
        if (cardInfoCache != null && !cardInfoCache.isEmpty()) {
            Iterator iterator = cardInfoCache.iterator();
            while (iterator.hasNext()) {
                TACardInfo entity = (TACardInfo) iterator.next();
                if (entity != null && TextUtils.equals(cardId, entity.getCardIdentifier())) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    public void setNotifyEnabled(boolean flag) {
        // A true call must be matched by a false call on the same thread, because taLock is
        // reentrant and counts holds. A false call from a thread that holds no lock throws
        // IllegalMonitorStateException, which is only logged here, so an unbalanced release never
        // reaches the caller.
        try {
            LogC.debug(TAG, "lockPayCodeAndNFClock " + flag, false);
            if (flag) {
                this.taLock.lock();

            } else {
                this.taLock.unlock();
            }
        } catch (IllegalMonitorStateException e) {
            LogC.warn(TAG, "lockPayCodeAndNFCLock failed", false);
        }
    }

    @Override
    public int getPinRetry() throws WalletTaException.WalletTaSystemErrorException {
        long ret;
        String logStr;
        Wallettss.OutputParam outputParam = Wallettss.newOutputParam();
        logStr = getSubProcessPrefix() + "WalletTaManager getExpressCardEnable";
        try {
            long start = System.currentTimeMillis();
            ret = Wallettss.getExpressCardEnableImpl(outputParam);
            logStr = logStr + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logStr = logStr + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L);
            LogC.error(TAG, logStr + ", desc: " + "getTaVersion" + " UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            throw (new WalletTaException()).newSystemErrorException(4294770704L);
        }


        if (0L == ret) {
            logStr = logStr + "success.";
            LogC.info(TAG, logStr);
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr);
            LogC.info(TAG, getSubProcessPrefix() + "getExpressCardEnable success");
            // intValue is read only after a zero result. On failure it is never returned.
            return outputParam.intValue;
        } else {
            String failMsg = getSubProcessPrefix() + "getExpressCardEnable failed, result = " + Long.toHexString(ret);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", failMsg);
            map.put("fail_code", String.valueOf(ret));
            BaseHianalyticsUtil.reportEvent("WalletTaManager", 2, logStr + "fail, result: " + Long.toHexString(ret));
            LogC.reportFault(TAG, 907125887, map, failMsg, false, false);
            throw (new WalletTaException()).newSystemErrorException(ret);
        }
    }

    /**
     * Expects cardInfoCache to be non-null. Entries with a null digest are skipped, and the first
     * equal digest is returned as a clone.
     */
    public final TACardInfo findCardByDpanDigest(String dpanDigest) {
        if (TextUtils.isEmpty(dpanDigest)) {
            LogC.notice(TAG, this.getSubProcessPrefix() + " the parameter of getCardInfoFromCardListCacheByDpanDigest method is null or empty");
            return null;
        } else {
            synchronized (cardListLock) {
                if (!cardInfoCache.isEmpty()) {
                    Iterator iterator = cardInfoCache.iterator();

                    TACardInfo tFrontCardInfo;
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }

                        tFrontCardInfo = (TACardInfo) iterator.next();
                    } while (tFrontCardInfo.getDpanDigest() == null || !tFrontCardInfo.getDpanDigest().equals(dpanDigest));

                    return tFrontCardInfo.clone();
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public int getCardStatus() throws WalletTaException.WalletTaSystemErrorException {
        // The value returned is the reset-factory flag read from trusted storage.
        return this.loadTrustedStorage("getResetFactoryFlag").getResetFactoryFlag();
    }

    @Override
    public void refreshCards() throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        this.removeDefaultCard();
    }

    /**
     * Matches on referenceId, not on aid or alias. Expects cardInfoCache to be non-null with
     * non-null entries. Returns the cached object itself, so callers should clone it while they
     * still hold cardListLock.
     */
    public final TACardInfo findCardByAliasIterator(String alias) {
        TACardInfo nfcCardEntity;
        synchronized (cardListLock) {
            Iterator iterator = cardInfoCache.iterator();

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                nfcCardEntity = (TACardInfo) iterator.next();
            } while (nfcCardEntity.getReferenceId() == null || !nfcCardEntity.getReferenceId().equals(alias));
        }
        return nfcCardEntity;
    }

    @Override
    public void updateCardStatus(String cardId, int status) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // Loads the cache on first use. The cache stays null only if loadCardListFromTa
            // returns null.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }

            TACardInfo nfcCardEntity = findCardById(cardId);
            if (nfcCardEntity == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCard failed, card is not exit");
                throw (new WalletTaException()).newCardNotExistException(4294770698L);
            }

            // userId is filled into the cached entry before cloning, so both the copy and the
            // cache carry it.
            if (StringUtil.isEmpty(nfcCardEntity.getUserId(), true)) {
                nfcCardEntity.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
            }

            TACardInfo updateCardEntity = nfcCardEntity.clone();
            // -10000 leaves the card status unchanged
            if (status != -10000) {
                this.markNewUploadData(updateCardEntity, status);
            }

            // The copy and the cached entry get the same timestamp, so they stay equal after the
            // update.
            long time = System.currentTimeMillis();
            updateCardEntity.setUpdateTime(time);
            // updateCard2 gets the modified copy first. The cached entry takes the new time and
            // status only after it returns, so an exception there leaves them unchanged, although
            // userId has already been filled in.
            updateCard2(updateCardEntity);
            nfcCardEntity.setUpdateTime(time);
            if (status != -10000) {
                this.markNewUploadData(nfcCardEntity, status);
            }

            this.persistAddedCards(cardInfoCache);
        }

        // Runs after leaving cardListLock, so the sync to the NFC service does not hold up card
        // lookups.
        LogC.info(TAG, getSubProcessPrefix() + "updateCardStatus success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.syncCardInfoToNfcService(this.context);
    }

    @Override
    public OfflinePaymentSeed getOfflineSeed(String userId, String deviceId, long cardAid) throws WalletTaException.WalletTaSystemErrorException {
        // Always returns null, so callers must handle a null seed.
        return null;
    }

    @Override
    public long bindDevice(String data, String deviceId, String userId) {
        // Always returns 0 and makes no native call.
        return 0L;
    }

    /**
     * Returns null when the cache is null or empty, but an empty list when nothing matches.
     * Matches on aid or aliasAid, and every match is added as a clone.
     */
    public final ArrayList<TACardInfo> findCardListByKey(String key) {
        ArrayList<TACardInfo> listCardInfo = new ArrayList();
        ArrayList cardInfoListCache = cardInfoCache;
        if (cardInfoListCache != null && !cardInfoListCache.isEmpty()) {
            Iterator iterator = cardInfoCache.iterator();

            while (true) {
                TACardInfo subTACardInfo;
                do {
                    if (!iterator.hasNext()) {
                        return listCardInfo;
                    }

                    subTACardInfo = (TACardInfo) iterator.next();
                } while (subTACardInfo == null);

                if (TextUtils.equals(subTACardInfo.getAid(), key)) {
                    listCardInfo.add(subTACardInfo.clone());
                } else if (subTACardInfo.getAliasAid() != null && TextUtils.equals(subTACardInfo.getAliasAid(), key)) {
                    listCardInfo.add(subTACardInfo.clone());
                }
            }
        } else {
            LogC.info(TAG, "the cardInfoListCache is not exist");
            return null;
        }
    }
}
