package com.huawei.nfc.carrera.logic.ta;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallettss.Wallettss;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Card data is kept in a static cache shared by all instances and guarded by cardListLock. Methods
 * that change cards load it lazily from the TA on first use, while read-only lookups return null
 * until it is loaded. Trusted storage writes are serialized on storageLock.
 */
public final class WalletTaManagerObject extends WalletProcessTrace implements TaManagerApi {
    public static final String TAG;
    public static ArrayList<TACardInfo> cardInfoCache;
    public static final Object cardListLock;
    public static final Object storageLock;
    public static final List<Integer> SEED_TYPE_LIST;
    public static final List<Integer> CARD_TYPE_LIST;
    public byte[] cachedBytes;
    public TATrustedStorageInfo trustedStorageInfo;
    public String cachedUserId = "";
    public boolean initialized = false;
    public volatile boolean ready = false;
    public boolean needShowPwdDialog = false;
    public Context context;
    public String traceId;

    @Override
    public void deleteCardByAid(String aid) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            // Loads the cache on first use. A load failure propagates as a system error and leaves
            // the cache null.
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo baseCardInfo = getCardInfoByAid(aid);
            // A result of 0 means the TA removed the card. Any other value reports analytics and
            // throws.
            long result = removeCard(baseCardInfo);
            if (0 != result) {
                String traceInfo = getSubProcessPrefix() + "removeCardByAid: wallet TA remove card failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams = new HashMap<>();
                errorParams.put("fail_reason", traceInfo);
                errorParams.put("cardGroupType", String.valueOf(baseCardInfo.getCardGroup()));
                errorParams.put("cardAid", baseCardInfo.getAid());
                errorParams.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager removeCardByAid fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125848, errorParams, traceInfo, false, false);
                // A card-not-exist result gets its own exception type. Every other nonzero result
                // becomes a system error that carries the raw code.
                if (4294770698L == result) {
                    LogC.info(TAG, getSubProcessPrefix() + "removeCard failed , card is not exist");
                    throw new WalletTaException().newCardNotExistException(4294770698L);
                }
                LogC.error(TAG, getSubProcessPrefix() + "removeCard failed, result = " + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
            LogC.info(TAG, getSubProcessPrefix() + "removeCardByAid success.");
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, "WalletTaManager removeCardByAid success.");
            PayCardsUtil.queryPayCardsAndRefreshStatus();
            // The cached entry must match both card group and aid. The loop breaks right after
            // cardInfoCache.remove, because continuing the iterator after a direct list removal
            // would throw ConcurrentModificationException.
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo basicCardInfo = (TACardInfo) it.next();
                if (!(baseCardInfo == null || basicCardInfo.getCardGroup() != baseCardInfo.getCardGroup() || TextUtils.isEmpty(basicCardInfo.getAid()))) {
                    if (basicCardInfo.getAid().equals(baseCardInfo.getAid())) {
                        cardInfoCache.remove(basicCardInfo);
                        // The stored card count and the persisted list are updated together with
                        // the cache, so all three stay in step.
                        NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoCache.size());
                        persistAddedCards(cardInfoCache);
                        break;
                    }
                }
            }
        }
        // This runs after cardListLock is released, and only when the TA removal succeeded.
        LogC.info(TAG, getSubProcessPrefix() + "TA remove card, removeCardByAid success, try to synIntelligentSwitchCardInfoToNfcService");
        IntelligentSwitchCardUtil.synWithoutResetDefaultCard(this.context);
    }

    @Override
    public ArrayList<TACardInfo> getBackupCards() {
        synchronized (cardListLock) {
            // A null cache is returned as null, because this method never loads from the TA. An
            // empty cache yields an empty list. Cards are cloned so callers cannot change cached
            // entries.
            ArrayList<TACardInfo> safeCardList = new ArrayList<>();
            if (cardInfoCache == null) {
                return null;
            }
            if (cardInfoCache.size() == 0) {
                return safeCardList;
            }
            for (TACardInfo safeCardInfo : cardInfoCache) {
                safeCardList.add(safeCardInfo.clone());
            }
            return safeCardList;
        }
    }

    @Override
    public void setDefaultCard(String aid) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        LogC.info(TAG, "setDefaultCard " + StringUtil.mask(aid));
        // This runs before cardListLock is taken and before the card lookup. It therefore happens
        // even when the aid is unknown and the method throws.
        removeDefaultCard();
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            BaseCardInfo selectedCard = findCardById(aid);
            if (selectedCard == null) {
                LogC.info(TAG, getSubProcessPrefix() + "setDefaultCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            long result = -1;
            String traceInfo = getSubProcessPrefix() + " WalletTaManager setDefaultCard";
            try {
                long start = System.currentTimeMillis();
                // The TA receives the card group and the aid as UTF-8 bytes.
                result = Wallettss.setDefaultCardImpl(selectedCard.getCardGroup(), selectedCard.getAid().getBytes("UTF-8"));
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                LogC.info(TAG, traceInfo + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsatisfiedLinkError. Ca lib load error, errorCode= " + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            } catch (UnsupportedEncodingException e2) {
                LogC.info(TAG, traceInfo + "setDefaultCard fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (result != 0) {
                String failReason = getSubProcessPrefix() + "wallet TA set default card failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams = new HashMap<>();
                errorParams.put("fail_reason", failReason);
                errorParams.put("cardGroupType", String.valueOf(selectedCard.getCardGroup()));
                errorParams.put("cardAid", selectedCard.getAid());
                errorParams.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125841, errorParams, failReason, false, false);
                if (4294770698L == result) {
                    LogC.info(TAG, traceInfo + "failed, card not exist");
                    throw new WalletTaException().newCardNotExistException(4294770698L);
                } else if (4294770701L != result) {
                    LogC.error(TAG, traceInfo + "failed, result = " + Long.toHexString(result));
                    throw new WalletTaException().newSystemErrorException(result);
                } else {
                    // The TA reports the card is already the default one
                    LogC.info(TAG, traceInfo + "success, default card already set");
                    BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "success.");
                    // Both success paths mark the cached card as default and update the timestamp.
                    // This early-return path does so while still holding cardListLock.
                    selectedCard.setDefault(true);
                    updateLastTimestamp(aid, System.currentTimeMillis());
                    return;
                }
            } else {
                LogC.info(TAG, traceInfo + "success.");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "success.");
                selectedCard.setDefault(true);
            }
        }
        updateLastTimestamp(aid, System.currentTimeMillis());
    }

    @Override
    public void setRouterInfo(String routerInfo) throws WalletTaException.WalletTaSystemErrorException {
        synchronized (storageLock) {
            try {
                // A non-null value equal to what the TA already holds skips the write. If reading
                // the current value fails, that is only logged and the write still happens. A null
                // routerInfo is always written.
                if (routerInfo != null && TextUtils.equals(routerInfo, getRouterInfo())) {
                    LogC.infoWithFlag(TAG, "setRouterInfo with same value", false);
                    return;
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoWithFlag(TAG, "check routerInfo in ta failed", false);
            }
            TATrustedStorageInfo storageInfo = loadTrustedStorageInfo("setRouterInfo");
            storageInfo.setRouterInfo(routerInfo);
            saveTrustedStorageInfo(storageInfo, "setRouterInfo");
        }
    }

    /**
     * Reads the card count from the TA, then fetches the cards in pages and builds a fresh list.
     * It never assigns cardInfoCache itself; callers store the result while holding cardListLock.
     * Every path that returns a list also stores the list size under "card_num_in_ta" and persists
     * the list, except the item-not-found path, which returns an empty list without persisting.
     */
    public final ArrayList<TACardInfo> loadCardListFromTa() throws WalletTaException.WalletTaSystemErrorException {
        ArrayList<TACardInfo> cardInfoList = new ArrayList<>();
        StringBuilder cardInfo = new StringBuilder();
        long result = 4294901768L;
        Wallettss.OutputParam cardNum = Wallettss.newOutputParam();
        String traceInfo = getSubProcessPrefix() + " WalletTaManager getCardNumImpl";
        try {
            long start = System.currentTimeMillis();
            result = Wallettss.getCardNumImpl(cardNum);
            traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
        } catch (UnsatisfiedLinkError e) {
            if (cardInfoList.size() <= 0) {
                LogC.infoWithFlag(TAG, traceInfo + "failed, getCardListFromTa UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            }
        }
        if (result != 0) {
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "get card number fail, result: " + Long.toHexString(result));
            // This result means nothing is stored yet, so it yields an empty list instead of an
            // error. The card count and persisted list are left untouched here.
            if (4294901768L == result) {
                LogC.error(TAG, traceInfo + "item not found, result = " + Long.toHexString(result));
                return cardInfoList;
            }
            String failReason = getSubProcessPrefix() + "WalletTaManager getCardListFromTa, get card number failed, result=" + Long.toHexString(result);
            Map<String, String> errorParams = new HashMap<>();
            errorParams.put("fail_reason", failReason);
            errorParams.put("fail_code", String.valueOf(result));
            LogC.logWithMetadata(TAG, 907125850, errorParams, failReason, false, false);
            if (cardInfoList.size() <= 0) {
                throw new WalletTaException().newSystemErrorException(result);
            }
        } else {
            traceInfo = traceInfo + "get card number success.";
            LogC.info(TAG, traceInfo);
        }
        traceInfo = traceInfo + "get card number=" + cardNum.intValue + " success.";
        BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo);
        int cardNumTotal = cardNum.intValue;
        if (cardNumTotal == 0) {
            LogC.info(TAG, traceInfo + "getCardNum success, num is 0.");
            NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoList.size());
            persistAddedCards(cardInfoList);
            return cardInfoList;
        }
        // The TA returns cards in batches of 16 per index
        Wallettss.OutputParam[] cardInfoArray = new Wallettss.OutputParam[16];
        for (int index = 0; index < 16; index++) {
            // The same 16 output slots are reused for every page. Slots past the valid count can
            // still hold the previous page's data, so only the first cardNum2 entries are read.
            cardInfoArray[index] = Wallettss.newOutputParam();
        }
        // Rounds up to whole pages. For example, 35 cards give 35 / 16 = 2 full pages plus 1
        // partial page, so 3 calls.
        int i = cardNumTotal % 16 == 0 ? 0 : 1;
        int getCardByIndexTimes = (cardNumTotal / 16) + i;
        for (int cardIndex = 0; cardIndex < getCardByIndexTimes; cardIndex++) {
            traceInfo = getSubProcessPrefix() + " WalletTaManager getCardByIndexImpl[index=" + cardIndex + "]";
            Wallettss.OutputParam isActivated = Wallettss.newOutputParam();
            Wallettss.OutputParam isDefault = Wallettss.newOutputParam();
            try {
                long start2 = System.currentTimeMillis();
                result = Wallettss.getCardByIndexImpl(cardIndex, isActivated, isDefault, cardInfoArray);
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start2) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e2) {
                LogC.infoWithFlag(TAG, traceInfo + "failed, getCardListFromTa UnsatisfiedLinkError", false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770704L));
                throw new WalletTaException().newSystemErrorException(4294770704L);
            }
            if (result == 0) {
                LogC.info(TAG, traceInfo + "success.");
                // This is the number of entries valid in this page: 16 for a full page, otherwise
                // the remainder. With 35 cards, page 2 starts at 32, and 32 + 16 is not below 35,
                // so 35 - 32 = 3 entries are read.
                int cardNum2 = cardIndex * 16;
                if (cardNum2 + 16 < cardNumTotal) {
                    cardNum2 = 16;
                } else {
                    cardNum2 = cardNumTotal - cardNum2;
                }
                int[] isActivatedCardArray = isActivated.intArray;
                int[] isDefaultCardArray = isDefault.intArray;
                for (int j = 0; j < cardNum2; j++) {
                    try {
                        String cardInfoStr = new String(cardInfoArray[j].bytes, "UTF-8");
                        boolean isDefaultTmp = isActivatedCardArray[j] == 1;
                        boolean isActivatedTmp = isDefaultCardArray[j] == 1;
                        LogC.info(TAG, traceInfo + "isActivated=" + isActivatedTmp);
                        LogC.info(TAG, traceInfo + "isDefCard=" + isDefaultTmp);
                        TACardInfo tmpCard = new TACardInfo(cardInfoStr);
                        handleTaCardInfoUpdate(tmpCard);
                        tmpCard.setDefault(isDefaultTmp);
                        tmpCard.setSelected(isActivatedTmp);
                        cardInfoList.add(tmpCard);
                        cardInfo.append(tmpCard.toJsonString());
                        cardInfo.append(",{\"isActivated\":\"" + isActivatedTmp + "\"}");
                        cardInfo.append(" | ");
                    } catch (UnsupportedEncodingException e3) {
                        LogC.error(TAG, traceInfo + "cardInfoStr new String failed, getCardListFromTa UnsupportedEncodingException");
                        BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(4294770706L));
                        throw new WalletTaException().newSystemErrorException(4294770706L);
                    }
                }
            } else {
                String failReason = getSubProcessPrefix() + "WalletTaManager getCardListFromTa, get card by index failed, result = " + Long.toHexString(result);
                Map<String, String> errorParams2 = new HashMap<>();
                errorParams2.put("fail_reason", failReason);
                errorParams2.put("fail_code", String.valueOf(result));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, result: " + Long.toHexString(result));
                LogC.logWithMetadata(TAG, 907125850, errorParams2, failReason, false, false);
                BaseHianalyticsUtil.reportLogImmediately("WalletTaManager", traceInfo + "error, errorCode=" + Long.toHexString(result));
                throw new WalletTaException().newSystemErrorException(result);
            }
        }
        // The stored count is the number of cards actually parsed, not the TA's reported total.
        NFCPreferences.getInstance(this.context).putInt("card_num_in_ta", cardInfoList.size());
        persistAddedCards(cardInfoList);
        // The per-card JSON collected above goes out as one report, and only when at least one
        // card was read.
        if (cardInfo.length() > 0) {
            BaseHianalyticsUtil.reportLogImmediately("cardJsonStr", cardInfo.toString());
        }
        return cardInfoList;
    }

    @Override
    public void updateBankCardStatus(String refId, int cardStatus, int statusFlag) {
        try {
            // Errors from loading or saving are caught and logged, so callers get no signal of
            // failure.
            synchronized (cardListLock) {
                if (cardInfoCache == null) {
                    cardInfoCache = loadCardListFromTa();
                }
                TACardInfo cardInfo = findCardById(refId);
                if (cardInfo != null) {
                    // The new status comes from combining cardStatus and statusFlag through the
                    // cached card. It is saved under refId.
                    saveCardStatus(refId, cardInfo.calculateStatus(cardStatus, statusFlag));
                } else {
                    LogC.info(TAG, getSubProcessPrefix() + "updateBankCardStatus, cardInfoCache is null");
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, getSubProcessPrefix() + "updateBankCardStatus failed,WalletTaSystemErrorException,refId is :"
                    + StringUtil.mask(refId) + ", errorCode is :" + e.getErrorCode()
                    + ",msg is : updateBankCardStatus WalletTaSystemErrorException");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error(TAG, getSubProcessPrefix() + "updateBankCardStatus failed,WalletTaCardNotExistException,refId is :"
                    + StringUtil.mask(refId) + ", errorCode is :" + e.getErrorCode()
                    + ",msg is : updateBankCardStatus WalletTaCardNotExistException");
        }
    }

    @Override
    public void savePassBackupKey(int keyType, String passId, String backupKey) throws WalletTaException.WalletTaSystemErrorException, UnsupportedEncodingException {
        // When passId or backupKey is null, the method returns without calling the TA and without
        // reporting anything. backupKey is a hex string and is converted to bytes before it is
        // sent.
        if (passId != null && backupKey != null) {
            String traceInfo = getSubProcessPrefix() + " WalletTaManager:savePassBackupKey";
            long result;
            try {
                long start = System.currentTimeMillis();
                result = Wallettss.savePassBackupKeyImpl(keyType, passId.getBytes("UTF-8"), HexByteHelper.hexStringToBytes(backupKey));
                traceInfo = traceInfo + "[costTime:" + String.valueOf(System.currentTimeMillis() - start) + "ms, " + this.traceId + "] ";
            } catch (UnsatisfiedLinkError e) {
                String errorInfo = traceInfo + "meet UnsatisfiedLinkError with ErrCode= 4294901760";
                LogC.info(TAG, errorInfo + ", desc= savePassBackupKey UnsatisfiedLinkError");
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, errorInfo);
                // A native library load failure here is reported as 4294901760L. The other TA
                // calls in this class use 4294770704L for the same case.
                throw new WalletTaException().newSystemErrorException(4294901760L);
            } catch (UnsupportedEncodingException e) {
                LogC.info(TAG, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, traceInfo + "fail, UnsupportedEncodingException. Unsupported encoding, errorCode= " + Long.toHexString(4294770706L));
                throw new WalletTaException().newSystemErrorException(4294770706L);
            }
            if (0L == result) {
                String successInfo = traceInfo + "successfully.";
                LogC.info(TAG, successInfo);
                BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, successInfo);
                return;
            }
            String failReason = traceInfo + "failed, result = " + Long.toHexString(result);
            Map<String, String> errorParams = new HashMap<>();
            errorParams.put("fail_reason", failReason);
            errorParams.put("fail_code", String.valueOf(result));
            BaseHianalyticsUtil.reportDescriptionWithLog("WalletTaManager", 2, failReason);
            LogC.logWithMetadata(TAG, 907125886, errorParams, failReason, false, false);
            throw new WalletTaException().newSystemErrorException(result);
        }
    }

    @Override
    public void updateCard(String aid, String extraInfo) throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        synchronized (cardListLock) {
            if (cardInfoCache == null) {
                cardInfoCache = loadCardListFromTa();
            }
            TACardInfo cardInfo = findCardById(aid);
            if (cardInfo == null) {
                LogC.info(TAG, getSubProcessPrefix() + "updateCard failed, card is not exsit");
                throw new WalletTaException().newCardNotExistException(4294770698L);
            }
            // Write an updated copy to the TA before changing the cached card
            TACardInfo updatedCard = cardInfo.clone();
            updatedCard.setCardExtraInfo(extraInfo);
            updatedCard.setUpdateTime(System.currentTimeMillis());
            updateCardToTa(updatedCard);
            // The cached card changes only after updateCardToTa returns without throwing, so a
            // failed TA write leaves the cache as it was. Only the extra info is copied into the
            // cache; the update time is set on the copy sent to the TA.
            cardInfo.setCardExtraInfo(extraInfo);
        }
    }

    @Override
    public boolean checkCardStatus(String aid, String refId, int cardGroup) {
        return queryCardStatus(aid, refId, cardGroup);
    }

    @Override
    public TACardInfo getCardByNumber(String cardNumber) {
        synchronized (cardListLock) {
            // This does not load from the TA. It returns null when the cache is unloaded or empty,
            // or when cardNumber is empty.
            if (cardInfoCache == null || cardInfoCache.size() == 0 || StringUtil.isEmpty(cardNumber, true)) {
                return null;
            }
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo tACardInfo = (TACardInfo) it.next();
                // The first card with an equal number is returned as a clone.
                if (cardNumber.equals(tACardInfo.getCardNumber())) {
                    TACardInfo cloneCard = tACardInfo.clone();
                    return cloneCard;
                }
            }
            return null;
        }
    }

    @Override
    public TACardInfo getDefaultCard() {
        synchronized (cardListLock) {
            if (cardInfoCache == null || cardInfoCache.isEmpty()) {
                LogC.info(TAG, getSubProcessPrefix() + "cardInfoListCache is empty, getDefaultCard failed, default card not exist");
                return null;
            }
            Iterator it = cardInfoCache.iterator();
            while (it.hasNext()) {
                TACardInfo temp = (TACardInfo) it.next();
                // The first cached card flagged as default is returned, as a clone. Other
                // default-flagged cards are ignored.
                if (temp.isDefault()) {
                    LogC.info(TAG, "getDefaultCard " + temp.getAid());
                    TACardInfo safeCardInfo = temp.clone();
                    return safeCardInfo;
                }
            }
            LogC.info(TAG, getSubProcessPrefix() + "getDefaultCard failed, default card not exist");
            return null;
        }
    }

    @Override
    public boolean hasCard(String aid) {
        return isCardExist(aid);
    }

    @Override
    public int getVisaTransPinFlag() throws WalletTaException.WalletTaSystemErrorException {
        return queryTrustedStorageInfo("getVisaTransPinFlag").getVisaTransPinFlag();
    }
}
