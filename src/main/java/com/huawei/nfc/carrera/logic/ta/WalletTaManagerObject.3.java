package com.huawei.nfc.carrera.logic.ta;

import android.content.Context;
import android.text.TextUtils;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaCardNotExistException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException.WalletTaSystemErrorException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Un7zUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallettss.Wallettss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card lookups share the static cardInfoCache under cardListLock and hand out clones. Reads and
 * writes of the trusted-storage record are serialised on storageLock.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String LOG_TAG;
    public static volatile WalletTaManagerObject instance;
    public static ArrayList<TACardInfo> cardInfoCache;
    public static final Object cardListLock;
    public static final Object storageLock;
    public static final List<Integer> supportedSeedTypes;
    public static int copyStatus;
    public byte[] authInfoBytes;
    public byte[] cachedBytes;
    public TATrustedStorageInfo trustedStorageInfo;
    public String cachedString = "";
    public boolean needShowPwdDialog = false;
    public volatile boolean statusFlag = false;
    public boolean optionFlag = false;
    public volatile boolean cardListDirty = true;
    public Context context;
    public String traceId;

    @Override
    public void setServerTime(long serverTime) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (0 != serverTime) {
                try {
                    if (serverTime == getExpireTime()) {
                        LogC.infoWithFlag(this.LOG_TAG, "setCheckNetLastTimes with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check checkNetLastTimes in ta failed", false);
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setCheckNetLastTimes");
            trustedStorageInfo.setCheckNetLastTimes(serverTime);
            applyTrustedStorage(trustedStorageInfo, "setCheckNetLastTimes");
        }
    }

    @Override
    public Long getLastUpdateTime() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getFpQuickPayTime").getFpQuickPayTime();
    }

    @Override
    public int getCardCount() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getCertUploadFlag").getCertUploadFlag();
    }

    @Override
    public TACardInfo getCardByAid(String aid) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.size() == 0) {
                return null;
            } else {
                if (StringUtil.isEmpty(aid, true)) {
                    return null;
                }
                for (TACardInfo cardInfo : cardInfoCache) {
                    if ((cardInfo.getCardType() == 14 || cardInfo.getCardGroupType() == 4) && aid.equals(cardInfo.getAssociatedId())) {
                        return cardInfo.clone();
                    }
                }
                return null;
            }
        }
    }

    /**
     * Skips the copy when the stored version equals the package version code and the target file
     * exists, returning ret + 15 (ret 0 gives 15). Every other path returns ret unchanged, whether
     * or not the copy worked.
     */
    public final int copyTaSecFile(Context ctx, String outDir, String assetRelativePathAndName, int ret) {
        int packageVersionCode = PackageUtil.getVersionCode(ctx);
        if (NFCPreferences.getInstance(this.context).getInt("tasec_file_ver", 0) == packageVersionCode && FileUtil.isFileExist(ctx.getFilesDir() + "/" + assetRelativePathAndName)) {
            LogC.infoWithFlag(LOG_TAG, "skip copy TA sec file for sp version is same", false);
            return ret + 15;
        }
        InputStream is = null;
        FileOutputStream os = null;
        byte[] data = null;
        copyStatus = 0;
        // Bundled assets are read straight from the APK. Otherwise the file comes from the unzip
        // dir, and the archive ("ta_sec_honor" on Honor devices, "ta_sec_emui" otherwise) is
        // unpacked first if the file is absent.
        if (BundleDFManager.getInstance().isAssetBundled()) {
            try {
                is = ctx.getAssets().open(outDir + assetRelativePathAndName);
            } catch (IOException ex) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            }
        } else {
            String unzipLoc = Un7zUtil.getUnzipDir(ctx);
            String inPath = unzipLoc + "/" + outDir + assetRelativePathAndName;
            File dropDbFile = new File(inPath);
            if (!dropDbFile.exists()) {
                Un7zUtil.unzip(ctx, PhoneDeviceUtil.isHonor() ? "ta_sec_honor" : "ta_sec_emui");
            }
            try {
                is = new FileInputStream(inPath);
            } catch (FileNotFoundException e) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            }
        }
        if (is != null) {
            try {
                data = new byte[is.available()];
                if (-1 == is.read(data)) {
                    LogC.error(LOG_TAG, getSubProcessPrefix() + "copyAssetFileToFiles, read file error.");
                }
            } catch (IOException ex2) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "InputStream open failed");
            } finally {
                CloseUtil.closeQuietly(is);
            }
        }
        try {
            File newFile = new File(ctx.getFilesDir() + "/" + assetRelativePathAndName);
            // A false result only means the file already exists. FileOutputStream then truncates
            // and overwrites it.
            boolean returnValue = newFile.createNewFile();
            if (!returnValue) {
                LogC.info(LOG_TAG, getSubProcessPrefix() + "createNewFile,already exsits.");
            }
            os = new FileOutputStream(newFile);
            if (data != null) {
                os.write(data);
            }
            // The version is recorded only after the write returns without an IOException, so a
            // failed write leads to another copy attempt on the next call.
            NFCPreferences.getInstance(this.context).putInt("tasec_file_ver", packageVersionCode);
        } catch (FileNotFoundException e2) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "FileOutputStream get failed");
        } catch (IOException ex3) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "FileOutputStream write failed");
        } finally {
            CloseUtil.closeQuietly(os);
        }
        return ret;
    }

    public final String getCaDirName(Context ctx) {
        return "huawei_wallet_ca";
    }

    @Override
    public String getAccountId() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getUserConfigInfo").getUserConfigInfo();
    }

    public final void deleteCardFromDb(String aid) {
        LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "Delete card from DB.", false);
        WalletCardInfoDBManager.getInstance(this.context).removeCardServiceInfo(aid);
    }

    @Override
    public String getSessionId() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getLastOfflineTimeStr").getLastOfflineTimeStr();
    }

    @Override
    public long addCarKey(CarKeyTaInfo carKey) {
        return 0;
    }

    @Override
    public void unlockTa() throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("addESELockTimes");
            trustedStorageInfo.setEseLockTimes(trustedStorageInfo.getEseLockTimes() + 1);
            applyTrustedStorage(trustedStorageInfo, "addESELockTimes");
        }
    }

    @Override
    public long getExpireTime() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getCheckNetLastTimes").getCheckNetLastTimes();
    }

    @Override
    public TACardInfo getSelectedCard() {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                LogC.error(LOG_TAG, getSubProcessPrefix() + "getActivatedCard failed, the activated card not exist");
                return null;
            }
            for (TACardInfo cardInfo : cardInfoCache) {
                // The first activated card in cache order wins. A card whose AID is
                // "D2760000850100" is never returned, even when activated.
                if (cardInfo.isActivated() && !TextUtils.equals("D2760000850100", cardInfo.getAid())) {
                    return cardInfo.clone();
                }
            }
            LogC.error(LOG_TAG, getSubProcessPrefix() + "getActivatedCard failed, no activated card");
            return null;
        }
    }

    @Override
    public void setCardState(int cardType, String values, int state) throws WalletTaSystemErrorException {
        String old_card = null;
        try {
            LogC.infoWithFlag(LOG_TAG, "getExpressCard beg", false);
            old_card = getFingerName(state);
        } catch (WalletTaSystemErrorException e) {
            if (e.getErrorCode() != 4294770698L) {
                LogC.debugWithFlag(LOG_TAG, "getExpressCard fail " + e.getErrorCode(), false);
                throw e;
            }
        }
        String logPrefix = getSubProcessPrefix() + " WalletTaManager setExpressCard";
        long ret = 0;
        try {
            long startTime = System.currentTimeMillis();
            byte[] realOldName;
            // Order matters. When a current card exists, the call with last argument 0 (logged as
            // removal) must succeed before the call with 1 for the new value. A failure there
            // throws without attempting the new one.
            if (!TextUtils.isEmpty(old_card)) {
                realOldName = old_card.getBytes("UTF-8");
                ret = Wallettss.setExpressCardImpl(cardType, realOldName, state, 0);
                if (0 != ret) {
                    logPrefix = logPrefix + " remove ExpressCard failed, result = " + Long.toHexString(ret);
                    LogC.info(this.LOG_TAG, logPrefix + ", desc: remove ExpressCard fail");
                    throw new WalletTaException().newSystemErrorException(ret);
                }
            }
            // values must be non-null; getBytes on null throws NullPointerException, which none of
            // the catches below handle.
            realOldName = values.getBytes("UTF-8");
            ret = Wallettss.setExpressCardImpl(cardType, realOldName, state, 1);
            // The cost time covers both native calls.
            logPrefix = logPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - startTime) + "ms, " + this.traceId + "]";
        } catch (UnsatisfiedLinkError e2) {
            logPrefix = logPrefix + " when set ExpressCard meet UnsatisfiedLinkError with ErrCode=" + Long.toHexString(4294770704L);
            LogC.info(this.LOG_TAG, logPrefix + ", desc: setExpressCard UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294770704L);
        } catch (UnsupportedEncodingException e3) {
            logPrefix = logPrefix + " when setExpressCard meet UnsupportedEncodingException. Unsupported encoding with errorCode=" + Long.toHexString(4294770706L);
            LogC.error(this.LOG_TAG, logPrefix + ", desc: setExpressCard UnsupportedEncodingException");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294770706L);
        }
        if (0 == ret) {
            logPrefix = logPrefix + " setExpressCard success.";
            LogC.info(this.LOG_TAG, logPrefix);
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            return;
        }
        logPrefix = logPrefix + " setExpressCard failed, result = " + Long.toHexString(ret);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("fail_reason", logPrefix);
        eventParams.put("fail_code", String.valueOf(ret));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
        LogC.logWithMetadata(this.LOG_TAG, 907125889, eventParams, logPrefix, false, false);
        LogC.error(this.LOG_TAG, logPrefix);
        throw new WalletTaException().newSystemErrorException(ret);
    }

    @Override
    public ArrayList<TACardInfo> findCardsByAccount(String pan) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.isEmpty()) {
                return null;
            } else if (StringUtil.isEmpty(pan, true)) {
                return null;
            } else {
                ArrayList<TACardInfo> result = new ArrayList<>();
                for (TACardInfo cardInfo : cardInfoCache) {
                    // Keeps group-type-6 cards whose owner id differs from pan. A null or empty
                    // cache, or an empty pan, gives null; no match gives an empty list.
                    if (!(TextUtils.isEmpty(pan) || pan.equals(cardInfo.getOwnerId()) || cardInfo.getCardGroupType() != 6)) {
                        result.add(cardInfo.clone());
                    }
                }
                return result;
            }
        }
    }

    /**
     * Fetches random bytes from the native layer and decodes them as UTF-8. Null or empty output
     * returns null, and a non-zero code is thrown as a system error with that code.
     */
    @Override
    public String getUserId3() throws WalletTaSystemErrorException {
        String ret = null;
        Wallettss.OutputParam getRandomOutput = Wallettss.newOutputParam();
        long ret_code = 0;
        String logPrefix = getSubProcessPrefix() + " WalletTaManager::getRandom";
        try {
            long startTime = System.currentTimeMillis();
            ret_code = Wallettss.getRandomImpl(getRandomOutput);
            logPrefix = logPrefix + "[costTime:" + String.valueOf(System.currentTimeMillis() - startTime) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            logPrefix = logPrefix + "get random meet UnsatisfiedLinkError with ErrCode= 4294901760";
            LogC.info(this.LOG_TAG, logPrefix + ", desc= getRandom UnsatisfiedLinkError");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
            throw new WalletTaException().newSystemErrorException(4294901760L);
        }
        if (0 == ret_code) {
            logPrefix = logPrefix + "get random successfully.";
            LogC.info(this.LOG_TAG, logPrefix);
            try {
                byte[] random = getRandomOutput.bytes;
                if (random != null && random.length > 0) {
                    // Byte sequences that are not valid UTF-8 become replacement characters, so
                    // the string may not map back to the same bytes.
                    ret = new String(random, "UTF-8");
                }
                return ret;
            } catch (UnsupportedEncodingException e2) {
                logPrefix = logPrefix + "get random meet UnsupportedEncodingException with ErrCode=" + Long.toHexString(4294770706L);
                LogC.error(this.LOG_TAG, logPrefix + ", desc= getRandom UnsupportedEncodingException");
                LogC.info(this.LOG_TAG, logPrefix);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
        }
        logPrefix = logPrefix + "get random failed, result = " + Long.toHexString(ret_code);
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("fail_reason", logPrefix);
        eventParams.put("fail_code", String.valueOf(ret_code));
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, logPrefix);
        LogC.logWithMetadata(this.LOG_TAG, 907125884, eventParams, logPrefix, false, false);
        throw new WalletTaException().newSystemErrorException(ret_code);
    }

    @Override
    public String getPhoneNumber() throws WalletTaSystemErrorException {
        return loadTrustedStorage("getOpenCardUserid").getOpenCardUserId();
    }

    @Override
    public void setMode(int visaTransPinflag) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (0 != visaTransPinflag) {
                try {
                    if (visaTransPinflag == getErrorCount()) {
                        LogC.infoWithFlag(this.LOG_TAG, "setVisaTransPinFlag with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check VisaTransPinFlag in ta failed", false);
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setVisaTransPinFlag");
            trustedStorageInfo.setVisaTransPinFlag(visaTransPinflag);
            applyTrustedStorage(trustedStorageInfo, "setVisaTransPinFlag");
        }
    }

    @Override
    public void renameCard(String panId, String titleName) throws WalletTaCardNotExistException, WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo targetCard = findCardById(panId);
            if (targetCard == null) {
                LogC.info(LOG_TAG, getSubProcessPrefix() + "updateBusCityCodeCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // The clone is written through updateCard2 before the cached entry is changed. If that
            // call throws, the cache keeps its old city code and time, and both copies get the
            // same timestamp.
            TACardInfo cardInfo = targetCard.clone();
            cardInfo.setBusCityCode(titleName);
            long now = System.currentTimeMillis();
            cardInfo.setLastUpdateTime(now);
            updateCard2(cardInfo);
            targetCard.setBusCityCode(titleName);
            targetCard.setLastUpdateTime(now);
            LogC.info(LOG_TAG, getSubProcessPrefix() + "updateBusCityCodeCard success");
        }
    }

    @Override
    public void deleteSeed(String seedData) throws WalletTaSystemErrorException {
        synchronized (storageLock) {
            if (seedData != null) {
                try {
                    if (TextUtils.equals(seedData, getTaVersion())) {
                        LogC.infoWithFlag(this.LOG_TAG, "setCarKeyPairs with same value", false);
                        return;
                    }
                } catch (WalletTaSystemErrorException e) {
                    LogC.infoWithFlag(this.LOG_TAG, "check carKeyParis in ta failed", false);
                } catch (Exception e2) {
                    LogC.info(this.LOG_TAG, "setCarKeyPairs  failed  Exception.");
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "setCarKeyPairs  failed  Exception.. error : " + e2.getMessage());
                }
            }
            TATrustedStorageInfo trustedStorageInfo = getTrustedStorageInfoForSet("setCarKeyParis");
            trustedStorageInfo.setCarKeyPairs(seedData);
            applyTrustedStorage(trustedStorageInfo, "setCarKeyParis");
        }
    }

    @Override
    public long updateCarKey(String panId, CarKeyTaInfo carKey) {
        return 0;
    }

    /**
     * Double-checked lazy load. The volatile cardListDirty lets the unlocked first test skip the
     * lock once a snapshot is held. After a load, markCardListDirty is posted to run 3000 ms
     * later. Until the flag is set again, every call gets the same cached object without asking
     * the TA.
     */
    public final TATrustedStorageInfo loadTrustedStorage(String sceneName) throws WalletTaSystemErrorException {
        if (this.cardListDirty) {
            synchronized (storageLock) {
                // Rechecked under the lock because another thread may have finished the load while
                // this one was waiting.
                if (this.cardListDirty) {
                    this.trustedStorageInfo = getTrustedStorageInfo(sceneName);
                    this.cardListDirty = false;
                    WalletHandlerManager.getInstance().getReportHandler().postDelayed(new Runnable() {
                        public void run() {
                            WalletTaManagerObject.this.markCardListDirty();
                        }
                    }, 3000);
                }
            }
        }
        // Callers never get null. A missing snapshot yields a fresh default object, and that
        // object is not stored.
        return this.trustedStorageInfo == null ? new TATrustedStorageInfo() : this.trustedStorageInfo;
    }

    @Override
    public ArrayList<TACardInfo> findCardsByType(String type) {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                return null;
            } else if (cardInfoCache.isEmpty()) {
                return null;
            } else {
                ArrayList<TACardInfo> holderCards = new ArrayList<>();
                for (TACardInfo cardInfo : cardInfoCache) {
                    // Keeps group-type-4 cards whose owner id differs from type. An empty type
                    // excludes every card, giving an empty list rather than null.
                    if (!(TextUtils.isEmpty(type) || type.equals(cardInfo.getOwnerId()) || cardInfo.getCardGroupType() != 4)) {
                        holderCards.add(cardInfo.clone());
                    }
                }
                return holderCards;
            }
        }
    }

    @Override
    public TACardInfo queryCardByPanId(String panId) {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                return null;
            }
            // The match found by findCardById is cloned so callers cannot change the cached entry.
            TACardInfo target = findCardById(panId);
            if (target != null) {
                TACardInfo targetClone = target.clone();
                return targetClone;
            }
            return null;
        }
    }

    /**
     * Returns the live cache element, not a copy. Callers must hold cardListLock and clone before
     * handing it out. TextUtils.equals lets a null id match a card whose panId is null.
     */
    public final TACardInfo findCardById(String id) {
        if (cardInfoCache != null) {
            for (TACardInfo cardInfo : cardInfoCache) {
                if (TextUtils.equals(id, cardInfo.getPanId())) {
                    return cardInfo;
                }
            }
        }
        return null;
    }
}
