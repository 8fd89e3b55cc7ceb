/*
 * Keeps an in-memory list of combination bank cards read from the wallet card database, and serves
 * lookups and updates against it through one shared instance. Reads and writes of the list hold
 * cacheLock. Lookups hand out clones, while writes save to WalletCardInfoDBManager first and then
 * rebuild the whole list with reloadCardInfoCache. Each rebuild re-applies the activated flag of
 * the previously selected card, asks Router for every card's state, copies wallet data from
 * matching wallet cards, and stores the total and available card counts in NFCPreferences. The
 * activated flag lives only in this list, so it lasts only as long as each reload carries it
 * forward.
 */
package com.huawei.nfc.carrera.logic.oversea.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.dbmanager.CardOrderInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public final class DBCombinationBankCardManager extends WalletProcessTrace implements CombinationBankCardInfoOperateAPI<DBCombinationBankCardInfo> {
    public static final int FINANCIAL_API_STATUS = 4;
    /**
     * Preference key for the count of cards that updateCardCountPrefs judges usable;
     * BANK_CARD_NUM_KEY below holds the count of all cards in the rebuilt list.
     */
    public static final String AVAILABLE_BANK_CARD_NUM_KEY = "combination_available_bank_card_num_in_db";
    public static final String BANK_CARD_NUM_KEY = "combination_bank_card_num_in_db";
    /**
     * Static lock shared by all users of the instance; it guards cardInfoCache and every
     * find-modify-save-reload sequence, so a card is not changed between lookup and save.
     */
    public static final Object cacheLock = new Object();
    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    public static volatile DBCombinationBankCardManager instance;
    public static final byte[] instanceLock = new byte[0];
    public static final String logTag = "DBCombinationBankCardManager";
    /**
     * Sentinel for updateCardStatus: passing it refreshes the update time and re-saves the card
     * without changing its status.
     */
    public static final int UNCHANGED_STATUS = -10000;
    /**
     * Live list rebuilt on every write; its items are the objects the find methods return and the
     * update methods mutate, so public query methods clone them before returning.
     */
    public List<DBCombinationBankCardInfo> cardInfoCache;
    /**
     * An Activity is swapped for its application context, which lives as long as the process, so
     * the weak reference keeps pointing at it; a null context falls back to BaseCommonContext.
     */
    public WeakReference<Context> contextRef;

    public DBCombinationBankCardManager(Context context) {
        if (context instanceof Activity) {
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        } else if (context == null) {
            this.contextRef = new WeakReference<>(BaseCommonContext.getContext());
        } else {
            this.contextRef = new WeakReference<>(context);
        }
        // The first list is built under the same lock as every later reload.
        synchronized (cacheLock) {
            this.cardInfoCache = reloadCardInfoCache();
        }
    }

    /**
     * Removes the card's row from the order table; the delete methods call it only after the card
     * row itself was found and removed.
     */
    private void deleteOrderCardFromDb(String walletCardId) {
        LogC.logInfo(logTag, getSubProcessPrefix() + "deleteOrderCardFromDB from DB.", false);
        WalletCardInfoDBManager.getInstance(this.contextRef.get()).deleteCardOrderInfo(walletCardId);
    }

    /**
     * Double-checked locking: the context is used only by the call that creates the instance, and
     * contexts passed later are ignored.
     */
    public static DBCombinationBankCardManager getInstance(Context context) {
        LogC.debug(logTag, "DBCombinationBankCardManager.getInstance executed");
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DBCombinationBankCardManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Copies wallet data and update time from a wallet card into the database card only when their
     * refIds are equal (TextUtils.equals also treats two nulls as equal). A call with no match
     * leaves the card unchanged.
     */
    public static void syncCardInfo(DBCombinationBankCardInfo dbCombinationBankCardInfo, BaseCardInfo baseCardInfo) {
        if (TextUtils.equals(dbCombinationBankCardInfo.getRefId(), baseCardInfo.getRefId())) {
            dbCombinationBankCardInfo.setWalletCardData(baseCardInfo.getWalletCardData());
            dbCombinationBankCardInfo.setUpdateTime(baseCardInfo.getUpdateTime());
        }
    }

    /**
     * Writes one order row for the card; updateCard passes the card's update time as the order, so
     * a card added later gets a larger order value.
     */
    private void addOrderCardToDb(String walletCardId, long order) {
        CardOrderInfoItem orderInfoItem = new CardOrderInfoItem(walletCardId, order);
        ArrayList<CardOrderInfoItem> orderInfoList = new ArrayList<>();
        orderInfoList.add(orderInfoItem);
        WalletCardInfoDBManager.getInstance(this.contextRef.get()).insertCardOrderInfos(orderInfoList);
    }

    /**
     * Stores two counts: every card in the list, and the cards counted as available. For example,
     * three cards (status 2 with a token id, status 0, and status 1 with no HwMPanId) give a total
     * of 3, and available 2 outside restricted mode or 1 inside it.
     */
    private void updateCardCountPrefs(List<DBCombinationBankCardInfo> cardInfoList) {
        if (!Util.isEmpty(cardInfoList)) {
            int normalNum = 0;
            for (DBCombinationBankCardInfo item : cardInfoList) {
                // A card counts if isCardAvailable accepts it, or if restricted mode is off and
                // its status is 0.
                if (isCardAvailable(item) || (!CommonUtil.isRestrictedMode() && item.getCardStatus() == 0)) {
                    normalNum++;
                }
            }
            NFCPreferences.getInstance(this.contextRef.get()).putInt(BANK_CARD_NUM_KEY, cardInfoList.size());
            NFCPreferences.getInstance(this.contextRef.get()).putInt(AVAILABLE_BANK_CARD_NUM_KEY, normalNum);
            return;
        }
        // An empty list resets both counts to 0, so stale numbers from an earlier list are not
        // kept.
        NFCPreferences.getInstance(this.contextRef.get()).putInt(BANK_CARD_NUM_KEY, 0);
        NFCPreferences.getInstance(this.contextRef.get()).putInt(AVAILABLE_BANK_CARD_NUM_KEY, 0);
    }

    /**
     * Adds a card that is not yet cached, keyed by wallet card id. For an id already present it
     * hands off to containsCombinationCard, which saves the given object as is without stamping a
     * new update time or adding an order row.
     */
    public void updateCard(DBCombinationBankCardInfo dbCombinationBankCardInfo) {
        LogC.info(logTag, getSubProcessPrefix() + " addCard by DBCombinationBankCardInfo begin");
        if (dbCombinationBankCardInfo == null) {
            LogC.warn(logTag, getSubProcessPrefix() + " addCard failed, DBCombinationBankCardInfo ==null");
        } else if (queryCombinationByCardNo(dbCombinationBankCardInfo.getWalletCardId()) != null) {
            LogC.warn(logTag, getSubProcessPrefix() + " addCard failed, has exist to updateCardInfo");
            containsCombinationCard(dbCombinationBankCardInfo);
        } else {
            synchronized (cacheLock) {
                // The update time is set before saving, and the same value then becomes the order
                // row, so the card row and its order match; the reload after both writes brings
                // the new card into the list.
                dbCombinationBankCardInfo.setUpdateTime(System.currentTimeMillis());
                WalletCardInfoDBManager.getInstance(this.contextRef.get()).saveCard(dbCombinationBankCardInfo);
                addOrderCardToDb(dbCombinationBankCardInfo.getWalletCardId(), dbCombinationBankCardInfo.getUpdateTime());
                this.cardInfoCache = reloadCardInfoCache();
            }
            LogC.info(logTag, getSubProcessPrefix() + " addCard success");
        }
    }

    /**
     * Clears the offline pay code seed whose name is "PayQrToken_" followed by issuer id, product
     * id and token ref id joined with no separator; a null card does nothing.
     */
    public void clearOffPayCodeSeed(DBCombinationBankCardInfo dbCombinationCombinationCardInfo) {
        if (dbCombinationCombinationCardInfo != null) {
            String name = "PayQrToken_" + dbCombinationCombinationCardInfo.getIssuerId() + dbCombinationCombinationCardInfo.getProductId() + dbCombinationCombinationCardInfo.getTokenRefId();
            try {
                WalletTaManager.getInstance(BaseCommonContext.getContext()).clearOffPayCodeSeed(AccountManager.getInstance().getUserId(), name);
                LogC.logInfo(logTag, "clearSeedWhenUpdateStatus, clearOffPayCodeSeed successfully when remove card for QRCard", false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.logError(logTag, "clearSeedWhenUpdateStatus,clearOffPayCodeSeed failed when remove card.", false);
                BaseHianalyticsUtil.reportEvent(logTag, 2, "clearSeedWhenUpdateStatus clearOffPayCodeSeed failed when remove card");
            }
        }
    }

    /**
     * Clears the seed for every new status except 2, so a card moving to 2 keeps its seed.
     */
    public final void clearSeedOnStatusChange(DBCombinationBankCardInfo dbCombinationBankCardInfo, int status) {
        if (status == 2) {
            return;
        }
        clearOffPayCodeSeed(dbCombinationBankCardInfo);
    }

    /**
     * Returns a clone of the first activated card in the current list without reloading, or null
     * when none is activated or the list is empty.
     */
    public DBCombinationBankCardInfo getSelectedCard() {
        synchronized (cacheLock) {
            if (!Util.isEmpty(this.cardInfoCache)) {
                for (DBCombinationBankCardInfo cardInfo : this.cardInfoCache) {
                    if (cardInfo.isActivated()) {
                        return cardInfo.clone();
                    }
                }
                return null;
            }
            return null;
        }
    }

    public DBCombinationBankCardInfo queryCardInfo(String refId) {
        return queryCombinationByProduct(refId);
    }

    public DBCombinationBankCardInfo queryCardByWalletCardId(String walletCardId) {
        return queryCombinationByCardNo(walletCardId);
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public DBCombinationBankCardInfo queryCombinationByWalletId(String walletCardId) {
        DBCombinationBankCardInfo cachedBankCardInfo;
        LogC.info(logTag, getSubProcessPrefix() + " getCardByAid begin.");
        String cardID = CardUtil.convertCardId(walletCardId);
        if (!TextUtils.equals(walletCardId, cardID)) {
            return queryCombinationByCardNo(cardID);
        }
        synchronized (cacheLock) {
            cachedBankCardInfo = findCachedCardByAid(walletCardId);
            if (cachedBankCardInfo != null) {
                LogC.info(logTag, getSubProcessPrefix() + " getCardByAid success.");
                cachedBankCardInfo = cachedBankCardInfo.clone();
            } else {
                LogC.warn(logTag, getSubProcessPrefix() + " getCardByAid not exist.");
            }
        }
        return cachedBankCardInfo;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public DBCombinationBankCardInfo queryCombinationByReference(String aid) {
        DBCombinationBankCardInfo cachedBankCardInfo;
        LogC.info(logTag, getSubProcessPrefix() + " getCardByHwMPanId begin.");
        synchronized (cacheLock) {
            cachedBankCardInfo = findCachedCardByHwMPanId(aid);
            if (cachedBankCardInfo != null) {
                LogC.info(logTag, getSubProcessPrefix() + " getCardByHwMPanId success.");
                cachedBankCardInfo = cachedBankCardInfo.clone();
            } else {
                LogC.warn(logTag, getSubProcessPrefix() + " getCardByHwMPanId not exist.");
            }
        }
        return cachedBankCardInfo;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public DBCombinationBankCardInfo queryCombinationByProduct(String productId) {
        DBCombinationBankCardInfo cachedBankCardInfo;
        LogC.info(logTag, getSubProcessPrefix() + " getCardByRefId begin.");
        String cardID = CardUtil.convertCardId(productId);
        if (!TextUtils.equals(productId, cardID)) {
            return queryCombinationByReference(cardID);
        }
        synchronized (cacheLock) {
            cachedBankCardInfo = this.findCachedCardByRefId(productId);
            if (cachedBankCardInfo != null) {
                LogC.info(logTag, getSubProcessPrefix() + " getCardByRefId success.");
                cachedBankCardInfo = cachedBankCardInfo.clone();
            } else {
                LogC.warn(logTag, getSubProcessPrefix() + " getCardByRefId not exist.");
            }
        }
        return cachedBankCardInfo;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public DBCombinationBankCardInfo queryCombinationByPanId(String panId) {
        DBCombinationBankCardInfo cachedBankCardInfo;
        LogC.info(logTag, getSubProcessPrefix() + " getCardBySourceBindId begin.");
        synchronized (cacheLock) {
            cachedBankCardInfo = findCachedCardBySourceBindId(panId);
            if (cachedBankCardInfo != null) {
                LogC.info(logTag, getSubProcessPrefix() + " getCardBySourceBindId success.");
                cachedBankCardInfo = cachedBankCardInfo.clone();
            } else {
                LogC.warn(logTag, getSubProcessPrefix() + " getCardBySourceBindId not exist.");
            }
        }
        return cachedBankCardInfo;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public DBCombinationBankCardInfo queryCombinationByCardNo(String walletCardId) {
        DBCombinationBankCardInfo cachedBankCardInfo;
        LogC.info(logTag, getSubProcessPrefix() + " getCardByWalletCardId begin.");
        synchronized (cacheLock) {
            cachedBankCardInfo = findCachedCardByWalletCardId(walletCardId);
            if (cachedBankCardInfo != null) {
                LogC.info(logTag, getSubProcessPrefix() + " getCardByWalletCardId success.");
                cachedBankCardInfo = cachedBankCardInfo.clone();
            } else {
                LogC.warn(logTag, getSubProcessPrefix() + " getCardByWalletCardId not exist.");
            }
        }
        return cachedBankCardInfo;
    }

    /**
     * Caller must hold cacheLock, because this may replace cardInfoCache and returns the live
     * cached object rather than a copy. An empty list is rebuilt from the database first, so when
     * the database has no cards, each call reads it again. The first card whose aid equals the
     * argument wins.
     */
    public final DBCombinationBankCardInfo findCachedCardByAid(String walletCardId) {
        DBCombinationBankCardInfo result;
        if (Util.isEmpty(this.cardInfoCache)) {
            this.cardInfoCache = reloadCardInfoCache();
        }
        if (Util.isEmpty(this.cardInfoCache)) {
            return null;
        }
        Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            DBCombinationBankCardInfo info = it.next();
            if (TextUtils.equals(info.getAid(), walletCardId)) {
                result = info;
                break;
            }
        }
        return result;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public void clearCombinationCards() {
        // Despite the method name, no card is removed here: it rebuilds the list and, when a
        // default wallet card exists whose group is not 1, tells FinancialApi that cards changed
        // with code 4.
        String str = logTag;
        LogC.info(str, getSubProcessPrefix() + " updateDefaultCard");
        synchronized (cacheLock) {
            this.cardInfoCache = reloadCardInfoCache();
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(BaseCommonContext.getContext().getApplicationContext());
            if (baseCardInfo != null && baseCardInfo.getCardGroup() != 1) {
                ApiManager.getApi(FinancialApi.class).notifyCardChanged(4);
            }
        }
    }

    /**
     * Same rules as findCachedCardByAid: hold cacheLock, live object returned, empty list
     * reloaded; matches the first card on HwMPanId.
     */
    public final DBCombinationBankCardInfo findCachedCardByHwMPanId(String aid) {
        DBCombinationBankCardInfo result;
        if (Util.isEmpty(this.cardInfoCache)) {
            this.cardInfoCache = reloadCardInfoCache();
        }
        if (Util.isEmpty(this.cardInfoCache)) {
            return null;
        }
        Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            DBCombinationBankCardInfo cardInfo = it.next();
            if (TextUtils.equals(cardInfo.getHwMPanId(), aid)) {
                result = cardInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Same rules as findCachedCardByAid, matching the first card on refId.
     */
    public final DBCombinationBankCardInfo findCachedCardByRefId(String aid) {
        DBCombinationBankCardInfo result;
        if (Util.isEmpty(this.cardInfoCache)) {
            this.cardInfoCache = reloadCardInfoCache();
        }
        if (Util.isEmpty(this.cardInfoCache)) {
            return null;
        }
        Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            DBCombinationBankCardInfo cardInfo = it.next();
            if (TextUtils.equals(cardInfo.getRefId(), aid)) {
                result = cardInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Same rules as findCachedCardByAid, matching the first card on source bind id.
     */
    public final DBCombinationBankCardInfo findCachedCardBySourceBindId(String aid) {
        DBCombinationBankCardInfo result;
        if (Util.isEmpty(this.cardInfoCache)) {
            this.cardInfoCache = reloadCardInfoCache();
        }
        if (Util.isEmpty(this.cardInfoCache)) {
            return null;
        }
        Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            DBCombinationBankCardInfo cardInfo = it.next();
            if (TextUtils.equals(cardInfo.getSourceBindId(), aid)) {
                result = cardInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Same rules as findCachedCardByAid, matching the first card on wallet card id; the update and
     * delete methods mutate or remove what it returns.
     */
    public final DBCombinationBankCardInfo findCachedCardByWalletCardId(String aid) {
        DBCombinationBankCardInfo result;
        if (Util.isEmpty(this.cardInfoCache)) {
            this.cardInfoCache = reloadCardInfoCache();
        }
        if (Util.isEmpty(this.cardInfoCache)) {
            return null;
        }
        Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            DBCombinationBankCardInfo cardInfo = it.next();
            if (TextUtils.equals(cardInfo.getWalletCardId(), aid)) {
                result = cardInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a fresh list from the database card table and enriches each card with mergeCardInfo,
     * then stores the card counts in preferences before returning. It does not assign
     * cardInfoCache; callers do that under cacheLock.
     */
    public final List<DBCombinationBankCardInfo> reloadCardInfoCache() {
        // The selected card must be read from the old list before it is replaced, because the
        // activated flag is not loaded from the database and would otherwise be lost on each
        // reload.
        DBCombinationBankCardInfo selectCard = getSelectedCard();
        ArrayList<DBCombinationBankCardInfo> retList = new ArrayList<>();
        retList.addAll(WalletCardInfoDBManager.getInstance(this.contextRef.get()).getCombinationBankCardInfoList());
        List<BaseCardInfo> walletCardsList = WalletCardInfoManagerUtil.getCardList(this.contextRef.get());
        // The wallet card list is read once and shared by every card's merge, not queried per
        // card.
        retList.forEach(cardInfo -> mergeCardInfo(selectCard, walletCardsList, cardInfo));
        updateCardCountPrefs(retList);
        LogC.info(logTag, getSubProcessPrefix() + " getDBCombinationBankCardList success, db card num is " + retList.size());
        return retList;
    }

    /**
     * Finds the live cached card, changes its status unless status is UNCHANGED_STATUS, stamps the
     * current time and saves it, then reloads. For example, status -10000 only refreshes the
     * update time in the database. A missing card throws WalletDBDataNotExistException with
     * nothing saved.
     */
    public void updateCardStatus(String walletCardId, int status) throws WalletDBException {
        LogC.info(logTag, getSubProcessPrefix() + " updateCardStatus by refId begin");
        synchronized (cacheLock) {
            DBCombinationBankCardInfo cardInfo = findCachedCardByWalletCardId(walletCardId);
            if (cardInfo == null) {
                LogC.info(logTag, getSubProcessPrefix() + " updateCardStatus failed, card is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            if (status != UNCHANGED_STATUS) {
                cardInfo.setCardStatus(status);
            }
            cardInfo.setUpdateTime(System.currentTimeMillis());
            WalletCardInfoDBManager.getInstance(this.contextRef.get()).saveCard(cardInfo);
            this.cardInfoCache = reloadCardInfoCache();
            LogC.info(logTag, getSubProcessPrefix() + " updateCardStatus , success");
        }
    }

    /**
     * A card is available when its status is 2 and it has a token id, or when it has any non-empty
     * HwMPanId whatever its status. For example, status 1 with an HwMPanId counts, and status 2
     * without a token id or HwMPanId does not.
     */
    public final boolean isCardAvailable(DBCombinationBankCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        return (2 == cardInfo.getCardStatus() && !StringUtil.isEmpty(cardInfo.getTokenId())) || !StringUtil.isEmpty(cardInfo.getHwMPanId());
    }

    /**
     * Marks the card activated when its aid equals the previously selected card's aid; only that
     * aid is compared, so every card sharing it is marked. It then sets the card state reported by
     * Router and, if the card has a refId, syncs wallet data from each wallet card. When several
     * wallet cards match, the last one in the list wins.
     */
    public final void mergeCardInfo(DBCombinationBankCardInfo dbCombinationCombinationCardInfo, List baseCardInfoList, DBCombinationBankCardInfo cardInfo) {
        if (dbCombinationCombinationCardInfo != null && TextUtils.equals(cardInfo.getAid(), dbCombinationCombinationCardInfo.getAid())) {
            cardInfo.setActivated(true);
        }
        cardInfo.setCardState(Router.getInstance(this.contextRef.get()).queryCardState(cardInfo));
        // Cards with an empty refId are skipped, so they never pick up data from wallet cards
        // whose refId is also empty.
        if (!TextUtils.isEmpty(cardInfo.getRefId())) {
            baseCardInfoList.forEach((Consumer<BaseCardInfo>) baseCardInfo -> syncCardInfo(cardInfo, baseCardInfo));
        }
    }

    /**
     * Changes only the in-memory flag, never the database. The list is reloaded first so the flag
     * lands on current objects. Only the first card with that wallet card id is changed, and the
     * next reload keeps the flag only for the aid of the first activated card.
     */
    public final void setCardActivatedStatusCache(String cardId, boolean isActivated) {
        LogC.logInfo(logTag, getSubProcessPrefix() + "setCardActivatedStatusCache, isActivated=" + isActivated, false);
        synchronized (cacheLock) {
            this.cardInfoCache = reloadCardInfoCache();
            Iterator<DBCombinationBankCardInfo> it = this.cardInfoCache.iterator();
            while (true) {
                if (it.hasNext()) {
                    DBCombinationBankCardInfo dbCombinationBankCardInfo = it.next();
                    if (TextUtils.equals(dbCombinationBankCardInfo.getWalletCardId(), cardId)) {
                        dbCombinationBankCardInfo.setActivated(isActivated);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public boolean containsCombinationCard(DBCombinationBankCardInfo dbCombinationCombinationCardInfo) {
        LogC.info(logTag, getSubProcessPrefix() + " updateCardInfo by DBCombinationBankCardInfo begin");
        if (dbCombinationCombinationCardInfo == null || StringUtil.isEmptyOrBlank(dbCombinationCombinationCardInfo.getWalletCardId(), true)) {
            LogC.error(logTag, getSubProcessPrefix() + " updateCardInfo  param is invalid");
            return false;
        }
        synchronized (cacheLock) {
            WalletCardInfoDBManager.getInstance(this.contextRef.get()).saveCard(dbCombinationCombinationCardInfo);
            this.cardInfoCache = reloadCardInfoCache();
            LogC.info(logTag, getSubProcessPrefix() + " updateCardInfo by DBCombinationBankCardInfo success");
        }
        return true;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public boolean checkCardsValid(List<DBCombinationBankCardInfo> dbCombinationBankCardInfoList) {
        if (ListUtils.isEmpty(dbCombinationBankCardInfoList)) {
            LogC.error(logTag, getSubProcessPrefix() + " updateCardInfo list is empty");
            return false;
        }
        synchronized (cacheLock) {
            WalletCardInfoDBManager.getInstance(this.contextRef.get()).saveCards(dbCombinationBankCardInfoList);
            this.cardInfoCache = reloadCardInfoCache();
            LogC.info(logTag, getSubProcessPrefix() + " updateCardInfo by DBCombinationBankCardInfoList success");
        }
        return true;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public void deleteCombinationCard(String walletCardId) throws WalletDBException.WalletDBDataNotExistException {
        LogC.info(logTag, getSubProcessPrefix() + " removeCardByWalletCardId begin.");
        synchronized (cacheLock) {
            BaseCardInfo cardInfo = findCachedCardByWalletCardId(walletCardId);
            if (cardInfo == null) {
                LogC.warn(logTag, getSubProcessPrefix() + " removeCardByWalletCardId fail, ");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            // Re-checking the database covers a card that is cached but already gone from the
            // table; then only the reload runs.
            if (WalletCardInfoDBManager.getInstance(this.contextRef.get()).getCombinationBankCardByNo(cardInfo.getWalletCardId()) != null) {
                WalletCardInfoDBManager.getInstance(this.contextRef.get()).removeCombinationBankCardInfo(cardInfo.getWalletCardId());
                LogC.info(logTag, getSubProcessPrefix() + " removeCardByWalletCardId success.");
                deleteOrderCardFromDb(walletCardId);
            }
            this.cardInfoCache = reloadCardInfoCache();
        }
        LogC.info(logTag, getSubProcessPrefix() + "removeCardByWalletCardId end.");
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public void updateCombinationType(int status, String cardId) {
        setCardActivatedStatusCache(cardId, status == 1);
    }

    @Override // com.huawei.wallet.base.WalletProcessTrace
    public void setProcessPrefix(String processId, String methodPrefix) {
        super.setProcessPrefix(processId, logTag);
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public ArrayList<DBCombinationBankCardInfo> getAllCombinationCards() {
        ArrayList<DBCombinationBankCardInfo> ret;
        LogC.info(logTag, getSubProcessPrefix() + " getCardList begin.");
        synchronized (cacheLock) {
            ret = new ArrayList<>();
            if (Util.isEmpty(this.cardInfoCache)) {
                this.cardInfoCache = reloadCardInfoCache();
            }
            if (!Util.isEmpty(this.cardInfoCache)) {
                for (DBCombinationBankCardInfo orderItem : this.cardInfoCache) {
                    ret.add(orderItem.clone());
                }
                LogC.info(logTag, getSubProcessPrefix() + " getCardList end.");
            } else {
                LogC.info(logTag, getSubProcessPrefix() + " cardInfoListCache is null.");
            }
        }
        return ret;
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public void setDefaultCombinationCard(String walletCardId) throws WalletDBException {
        LogC.info(logTag, getSubProcessPrefix() + " removeCardByRefId begin.");
        synchronized (cacheLock) {
            BaseCardInfo cardInfo = findCachedCardByRefId(walletCardId);
            if (cardInfo == null) {
                LogC.warn(logTag, getSubProcessPrefix() + " removeCardByRefId fail, ");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            if (WalletCardInfoDBManager.getInstance(this.contextRef.get()).getCombinationBankCardInfo(cardInfo.getRefId()) != null) {
                WalletCardInfoDBManager.getInstance(this.contextRef.get()).removeCombinationBankCard(cardInfo.getRefId());
                LogC.info(logTag, getSubProcessPrefix() + " removeCardByRefId success.");
                deleteOrderCardFromDb(cardInfo.getWalletCardId());
            }
            this.cardInfoCache = reloadCardInfoCache();
        }
        LogC.info(logTag, getSubProcessPrefix() + "removeCardByRefId end.");
    }

    @Override // com.huawei.nfc.carrera.logic.bankcardinfo.operate.CombinationBankCardInfoOperateAPI
    public void updateCombinationGroup(String walletCardId, int status) throws WalletDBException.WalletDBDataNotExistException {
        LogC.info(logTag, getSubProcessPrefix() + " updateHuaweiPayStatus begin");
        synchronized (cacheLock) {
            DBCombinationBankCardInfo cardInfo = findCachedCardByWalletCardId(walletCardId);
            if (cardInfo == null) {
                LogC.warn(logTag, getSubProcessPrefix() + " updateHuaweiPayStatus failed cardInfoCache = null");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            // Seed clearing runs before the status is stored; if it throws an exception that
            // clearOffPayCodeSeed does not catch, nothing is saved.
            clearSeedOnStatusChange(cardInfo, status);
            cardInfo.setHuaweiPayStatus(status);
            WalletCardInfoDBManager.getInstance(this.contextRef.get()).saveCard(cardInfo);
            this.cardInfoCache = reloadCardInfoCache();
            LogC.info(logTag, getSubProcessPrefix() + " updateHuaweiPayStatus success");
        }
    }

    @Override
    public void updateCombinationCard(DBCombinationBankCardInfo cardInfo) {
        updateCard(cardInfo);
    }

    @Override
    public void updateCombinationStatus(String refId, int cardStatus) throws WalletDBException {
        updateCardStatus(refId, cardStatus);
    }

    @Override
    public DBCombinationBankCardInfo getSelectedCombinationCard() {
        return getSelectedCard();
    }
}
