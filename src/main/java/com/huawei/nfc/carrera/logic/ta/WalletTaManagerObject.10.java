package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps Wallettss native calls. Each call is timed, logged and reported, and any non-zero native
 * result is turned into a WalletTaException, except in verifyOffPaycodeAuthInfo, which returns
 * codes. The card list cache is static, so it is shared by every instance.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String TAG;
    /**
     * Shared by all instances. It is only read or written while holding cardListLock.
     */
    public static ArrayList<TACardInfo> cardInfoCache;
    public static final Object cardListLock;
    public static final Object storageLock;
    public static final Object authInfoLock;
    public static final Object cacheLock;
    public static final List<Integer> seedTypes;
    public byte[] authInfoBytes;
    public byte[] cachedBytes;
    public TATrustedStorageInfo trustedStorageInfo;
    public String cachedUserId = "";
    public boolean initialized = false;
    /**
     * Volatile so a change made on one thread is seen by others without taking a lock.
     */
    public volatile boolean ready = false;
    public Context context;
    public String traceId;

    @Override
    public int checkOffPayCodeSeedValid(String seedOwnerId, String refId, int seedType)
            throws WalletTaException.WalletTaSystemErrorException {
        String prefix = "WalletTaManager:checkOffPayCodeSeedValid aid " + refId + " seedType " + seedType;
        // Empty ids or a seed type outside seedTypes skip the native call and return 0 instead of
        // throwing. Callers must not read 0 as a confirmed result.
        if (!StringUtil.isAnyEmpty(true, seedOwnerId, refId) && seedTypes.contains(seedType)) {
            Wallettss.OutputParam param = Wallettss.newOutputParam();
            long result;
            String costPrefix;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                result = Wallettss.checkOffPayCodeSeedValidImpl(seedOwnerId.getBytes("UTF-8"),
                        refId.getBytes("UTF-8"), seedType, param);
                // costPrefix is only built once the native call has returned, so the catch blocks
                // use the plain prefix.
                costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                        + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                String message = prefix + "occur UnsatisfiedLinkError.";
                LogC.infoWithFlag(TAG, message + "with desc= checkOffPayCodeSeedValid UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(TAG, prefix + "meet UnsupportedEncodingException.", false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "meet UnsupportedEncodingException.");
                // An encoding failure gets a code distinct from the link-error code above.
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (0L == result) {
                String message = costPrefix + "successfully.";
                LogC.infoWithFlag(TAG, message, false);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        message + "result " + param.intValue + ",refId " + refId + ",seedType " + seedType);
                // The native int output is meaningful only when the result is 0.
                return param.intValue;
            }
            String message = costPrefix + "fail with resultCode = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            LogC.logWithMetadata(TAG, 907125889, map, message, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
        LogC.infoWithFlag(TAG, prefix + " invalid parameter", false);
        return 0;
    }

    @Override
    public byte[] readFileInfo(String fileName) throws WalletTaException.WalletTaSystemErrorException {
        // Only null short-circuits. An empty name still goes to native code.
        if (fileName == null) {
            return new byte[0];
        }
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        String prefix = getSubProcessPrefix() + " WalletTaManager::readFileInfo";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.readFileInfoImpl(fileName.getBytes("UTF-8"), param);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + traceId + "]";
        } catch (UnsatisfiedLinkError e) {
            String message = prefix + " get fileInfo meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(TAG, message + ", desc= readFileInfo UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            // Here a link error and the encoding error below both map to 4294901760L, so callers
            // cannot tell them apart.
            throw new WalletTaException().newSystemErrorException(4294901760L);
        } catch (UnsupportedEncodingException e) {
            String message = prefix
                    + " get fileInfo meet UnsupportedEncodingException. Unsupported encoding with errorCode= 4294901760";
            LogC.error(TAG, message + ", desc: readFileInfo UnsupportedEncodingException ");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0L == result) {
            String message = costPrefix + " get fileInfo successfully.";
            LogC.info(TAG, message);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            // The native output array is returned directly, without the clone used by the setters
            // below.
            return param.bytes;
        }
        String message = costPrefix + " get fileInfo failed, result = " + Long.toHexString(result);
        Map<String, String> map = new HashMap<>();
        map.put("fail_reason", message);
        map.put("fail_code", String.valueOf(result));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
        LogC.logWithMetadata(TAG, 907125893, map, message, false, false);
        throw new WalletTaException().newSystemErrorException(result);
    }

    @Override
    public ArrayList<TACardInfo> getFilteredCardInfoList() {
        ArrayList<TACardInfo> list;
        synchronized (cardListLock) {
            list = new ArrayList<>();
            if (!ListUtils.isEmpty(cardInfoCache)) {
                // Copies only cards whose group type is 2 or whose card type is 11.
                for (TACardInfo info : cardInfoCache) {
                    if (2 != info.getCardGroupType() && 11 != info.getCardType()) {
                        continue;
                    }
                    // Entries are cloned so the returned list can be changed freely without
                    // touching the cache.
                    list.add(info.clone());
                }
                return list;
            }
        }
        // Always returns a list, which is empty when the cache is null or empty. It never returns
        // null.
        return list;
    }

    @Override
    public int getShortcutCardSwitchStatus() throws WalletTaException.WalletTaSystemErrorException {
        return getTrustedStorageInfo("getShortcutCardSwitchStatus").getShortcutCardSwitchStatus();
    }

    @Override
    public void upgradeTaVersion(int version) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        String prefix = getSubProcessPrefix() + "WalletTaManager upgradeTaVersion";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.upgradeTaImpl(version);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(WalletTaManagerObject.TAG,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L)
                    + ", desc: upgradeTaVersion UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + "upgradeTaVersion failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    costPrefix + "fail, result: " + Long.toHexString(result));
            String tag = WalletTaManagerObject.TAG;
            LogC.logWithMetadata(tag, 907125888, map, message, false, false);
            // 4294770698L is the code also thrown as card-not-exist by the update methods. Here it
            // gets its own exception type, and every other non-zero code becomes a system error.
            if (4294770698L == result) {
                LogC.info(tag, costPrefix + "failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            LogC.error(tag, costPrefix + "failed, result = " + Long.toHexString(result));
            throw new WalletTaException().newSystemErrorException(result);
        }
        String tag = WalletTaManagerObject.TAG;
        LogC.info(tag, costPrefix + "success.");
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
        // Logged separately from the costPrefix line so the sub-process prefix appears in a plain
        // success entry.
        LogC.info(tag, getSubProcessPrefix() + "upgradeTaVersion success");
    }

    @Override
    public boolean updateCardForCup(TACardInfo info) {
        if (info != null && !StringUtil.isEmpty(info.getAid(), true)) {
            // Remove and add both run under cardListLock, so readers of the cache never see the
            // card missing in between. If addCard fails, the method returns false after removeCard
            // has already run.
            synchronized (cardListLock) {
                try {
                    removeCard(info.getAid());
                } catch (WalletTaException e) {
                    LogC.errorWithException(TAG, getSubProcessPrefix() + "updateCardForCUP remove card exception: ",
                            e, true);
                    return false;
                }
                try {
                    addCard(info);
                    return true;
                } catch (WalletTaException e) {
                    LogC.errorWithException(TAG, getSubProcessPrefix() + "updateCardForCUP add card exception: ",
                            e, true);
                    return false;
                }
            }
        }
        LogC.error(TAG, getSubProcessPrefix() + "updateCardInfoForUmps  param is invalid");
        return false;
    }

    @Override
    public long verifyOffPaycodeAuthInfo(String cardId, int authType, String hexData, String base64Sign) {
        // This method reports every failure as a returned code and never throws. Only 0L means
        // success.
        if (TextUtils.isEmpty(cardId)) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo").append(" invalid parameter")
                    .toString(), false);
            return 4294901766L;
        }
        String sign = "";
        // Null hex data or a null sign become empty strings, so the native call still receives
        // non-null arrays.
        String data = hexData == null ? "" : hexData;
        if (base64Sign != null) {
            sign = base64Sign;
        }
        Wallettss.OutputParam param = Wallettss.newOutputParam();
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.verifyOffPayCodeAuthInfoImpl(cardId.getBytes("UTF-8"), authType,
                    HexByteHelper.hexStringToByteArray(data), Base64.decode(sign, 2), param);
            costPrefix = "WalletTaManager:verifyOffPaycodeAuthInfo[costTime:"
                    + String.valueOf(System.currentTimeMillis() - currentTimeMillis) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            String message = new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsatisfiedLinkError.").toString();
            LogC.infoWithFlag(TAG, message + "with desc= verifyOffPayCodeAuthInfo UnsatisfiedLinkError", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            return 4294901760L;
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsupportedEncodingException.").toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen UnsupportedEncodingException.").toString());
            return 4294770706L;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen, IllegalArgumentException.").toString(), false);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    new StringBuilder().append("WalletTaManager:verifyOffPaycodeAuthInfo")
                    .append("happen, IllegalArgumentException.").toString());
            return 4294901766L;
        }
        if (0L != result) {
            String message = costPrefix + "failed, resultCode = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
            LogC.logWithMetadata(TAG, 907125889, map, message, false, false);
            return result;
        }
        String message = costPrefix + "successfully";
        byte[] bytes = param.bytes;
        // Only a non-empty output replaces authInfoBytes. A success with no output keeps the
        // earlier value.
        if (bytes != null && bytes.length > 0) {
            setAuthInfoBytes(bytes);
            message = message + ", tkOutLen:" + param.bytes.length;
        }
        LogC.infoWithFlag(TAG, message, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, message);
        return 0L;
    }

    @Override
    public TACardInfo getCardInfoById(String cardId) {
        synchronized (WalletTaManagerObject.cardListLock) {
            // A null cache is not loaded here, so a lookup before any load returns null.
            ArrayList<TACardInfo> cache = WalletTaManagerObject.cardInfoCache;
            if (cache != null) {
                if (cache.size() == 0) {
                    return null;
                }
                // An empty cardId returns null rather than matching a card whose id is empty.
                if (StringUtil.isEmpty(cardId, true)) {
                    return null;
                }
                for (TACardInfo info : WalletTaManagerObject.cardInfoCache) {
                    if (cardId.equals(info.getCardId())) {
                        // A clone is returned so callers cannot change the cached entry.
                        return info.clone();
                    }
                }
                return null;
            }
        }
        return null;
    }

    public final void setAuthInfoBytes(byte[] bytes) {
        synchronized (authInfoLock) {
            if (bytes != null) {
                // Keeps its own copy so later changes to the caller's array do not reach it. A
                // null argument leaves the previous value in place.
                authInfoBytes = (byte[]) bytes.clone();
            }
        }
    }

    @Override
    public void delBiometricsId(int type) throws WalletTaException.WalletTaSystemErrorException {
        String prefix = getSubProcessPrefix() + " WalletTaManager::delBiometricsId(type=" + type
                + "[0:face; 1:finger])";
        long result;
        String costPrefix;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            result = Wallettss.delBiometricsIdImpl(type);
            costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                    + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            LogC.info(WalletTaManagerObject.TAG,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                    + Long.toHexString(4294770704L));
            throw new WalletTaException().newSystemErrorException(4294770704L);
        }
        if (0L != result) {
            String message = getSubProcessPrefix() + costPrefix + "failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                    costPrefix + "fail, result: " + Long.toHexString(result));
            String tag = WalletTaManagerObject.TAG;
            LogC.logWithMetadata(tag, 907125840, map, message, false, false);
            // These two codes mean there was nothing to delete and are not treated as errors.
            if (4294770690L != result && 4294770706L != result) {
                LogC.error(tag, costPrefix + "failed, result = " + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
            LogC.info(tag, costPrefix + "failed, BiometricsId not exist");
        } else {
            LogC.info(WalletTaManagerObject.TAG, costPrefix + "success.");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
        }
    }

    @Override
    public void updateCardUserIdByAid(String aid, String userId) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (WalletTaManagerObject.cardListLock) {
            // Update paths load the list on first use, while the read paths below treat a null
            // cache as "no card".
            if (cardInfoCache == null) {
                cardInfoCache = loadCardList();
            }
            // Looked up under the same lock that guards the load above, so the list cannot be
            // replaced between load and lookup.
            TACardInfo info = getCardInfoByAid(aid);
            if (info == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardUserIdByAid failed, aid(" + aid + ") is not exist");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The change is written to a clone first, and the cached entry is only touched after
            // updateCard returns without throwing, so a failed write leaves the cache as it was.
            TACardInfo updatedInfo = info.clone();
            updatedInfo.setUserId(userId);
            long currentTimeMillis = System.currentTimeMillis();
            updatedInfo.setUpdateTime(currentTimeMillis);
            updateCard(updatedInfo);
            // These mirror the clone's new values onto the cached entry, using the same timestamp
            // so the cache and the stored copy agree.
            info.setUserId(userId);
            info.setUpdateTime(currentTimeMillis);
        }
    }

    public final void setCachedBytes(byte[] bytes) {
        synchronized (cacheLock) {
            if (bytes != null) {
                // Keeps its own copy so the caller's array can be reused. A null argument is
                // ignored.
                cachedBytes = (byte[]) bytes.clone();
            }
        }
    }

    @Override
    public int getEseLockTimes() throws WalletTaException.WalletTaSystemErrorException {
        return getTrustedStorageInfo("getESELockTimes").getEseLockTimes();
    }

    @Override
    public void updateCardStatusByAid(String aid, int status) throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        synchronized (WalletTaManagerObject.cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardList();
            }
            TACardInfo info = getCardInfoByAid(aid);
            if (info == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardStatusByAid failed, aid(" + aid + ") is not exist");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            TACardInfo updatedInfo = info.clone();
            // Status -10000 is a skip marker: nothing is written, and the method returns before
            // the NFC service sync below.
            if (status == -10000) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCardStatusByAid skip for status=-10000");
                return;
            }
            setCardStatus(updatedInfo, status);
            long currentTimeMillis = System.currentTimeMillis();
            updatedInfo.setUpdateTime(currentTimeMillis);
            updateCard(updatedInfo);
            info.setUpdateTime(currentTimeMillis);
            setCardStatus(info, status);
        }
        // The NFC service sync runs outside cardListLock and only after a successful update.
        LogC.info(TAG,
                getSubProcessPrefix() + "updateCardStatusByAid success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.syncIntelligentSwitchCardInfoToNfcService(context);
    }

    @Override
    public void setBiometricsId(int userIndex, int biometricsType, int[] biometricsIds, String signData,
            String base64Sign) throws WalletTaException.WalletTaSystemErrorException {
        // A null signData or base64Sign makes the method return without calling native code and
        // without throwing, so callers cannot tell this from success.
        if (signData != null && base64Sign != null) {
            String prefix = getSubProcessPrefix() + " WalletTaManager::setBiometricsId(biometricsType="
                    + biometricsType + "[0:face; 1:finger])";
            long result;
            String costPrefix;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                result = Wallettss.setBiometricsIdImpl(userIndex, biometricsType, biometricsIds,
                        signData.getBytes("UTF-8"), Base64.decode(base64Sign, 2));
                costPrefix = prefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - currentTimeMillis)
                        + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG,
                        prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                        + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= "
                        + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG,
                        prefix + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                        + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= "
                        + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            } catch (IllegalArgumentException e) {
                LogC.info(TAG,
                        prefix + "fail, IllegalArgumentException. illegal argument, errorCode= "
                        + Long.toHexString(4294901766L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2,
                        prefix + "fail, IllegalArgumentException. illegal argument, errorCode= "
                        + Long.toHexString(4294901766L));
                throw new WalletTaException().newSystemErrorException(4294901766L);
            }
            if (0L == result) {
                LogC.info(TAG, costPrefix + "success.");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "success.");
                return;
            }
            String message = costPrefix + "failed, result = " + Long.toHexString(result);
            Map<String, String> map = new HashMap<>();
            map.put("fail_reason", message);
            map.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, costPrefix + "fail, errorMsg: " + message);
            LogC.logWithMetadata(TAG, 907125838, map, message, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
        LogC.debugWithFlag(TAG, "WalletTaManager::setBiometricsId input sign value is null", false);
    }
}
