/*
 * Keeps a process-wide, in-memory list of bank card records that mirrors the wallet card database,
 * and serves lookups and edits through the card-operation interface. Each writer takes LOCK,
 * reloads the list from the database, changes a matched record, writes it back through
 * WalletCardInfoDBManager and reloads the list again, so readers see the stored state. Readers
 * reload only when the list is empty, and return clones so callers cannot change the cached
 * objects. The in-memory "selected" flag is not stored in the database; queryCardInfoList carries
 * it from the old list to the new one on each reload. A separate list of euob cards, fetched
 * through Router, is consulted only for the default card.
 */
package com.huawei.nfc.carrera.logic.oversea.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.dbmanager.CardOrderInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance comes from getInstance; the constructor loads the first copy of the card list.
 */
public class DBBankCardManager extends WalletProcessTrace implements BankCardInfoOperateAPI<DBBankCardInfo>
{
    public static final String TAG = "DBBankCardManager";
    
    public static final String COLON = ":";
    
    /**
     * Sentinel passed as a status to mean "leave the status unchanged"; the status writers still
     * refresh the timestamp and save the record when they receive it.
     */
    public static final int INVALID_STATUS = -10000;
    
    public final Context context;
    
    /**
     * Guarded by LOCK and replaced wholesale by queryCardInfoList after every write; null until
     * loaded and again after clearCardCache.
     */
    public List<DBBankCardInfo> cardInfoListCache = null;
    
    /**
     * Filled lazily by getDefaultCard, refetched by setDefaultCard and dropped by clearCardCache;
     * also guarded by LOCK.
     */
    public List<BaseCardInfo> euobCardListCache = null;
    
    /**
     * Monitor shared by every method that reads or replaces either cache; Java monitors are
     * reentrant, so nested calls such as clearDefaultCard inside setDefaultCard do not block.
     */
    public static final Object LOCK = new Object();
    
    /**
     * Preference key under which updateCardNumPreferences stores the total number of stored cards.
     */
    public static final String CARD_NUM_KEY = "card_num_in_ta";
    
    /**
     * Preference key under which updateCardNumPreferences stores the count of cards whose status
     * is 2 or 0.
     */
    public static final String BANK_CARD_NUM_KEY = "bank_card_num_in_ta";
    
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    public static volatile DBBankCardManager INSTANCE;
    
    public static final byte[] STATIC_LOCK = new byte[0];
    
    /**
     * An Activity is swapped for its application context so the long-lived singleton does not hold
     * an Activity; any other context is kept as given.
     */
    public DBBankCardManager(Context context)
    {
        if (context instanceof Activity)
        {
            this.context = context.getApplicationContext();
        }
        else
        {
            this.context = context;
        }
        
        // The cache is still null here, so getActivatedCard inside queryCardInfoList finds no
        // selected card to carry over.
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
        }
    }
    
    /**
     * Double-checked creation under STATIC_LOCK; the context passed on later calls is ignored once
     * INSTANCE exists.
     */
    public static DBBankCardManager getInstance(Context context)
    {
        LogC.debug(TAG, "DBBankCardManager.getInstance executed");
        if (null == INSTANCE)
        {
            synchronized (STATIC_LOCK)
            {
                if (null == INSTANCE)
                {
                    INSTANCE = new DBBankCardManager(context);
                }
            }
        }
        return INSTANCE;
    }
    
    /**
     * <br>
     * 功能简述: 此处修改缓存相当于本地修改不会走db
     *
     * @param aid
     */
    @Override
    public void updateCardType(int appletstate, String aid)
    {
        // appletstate 1 marks the card activated; any other value clears the flag.
        boolean isActivated = false;
        if (appletstate == 1)
        {
            isActivated = true;
        }
        
        setCardActivatedStatusCache(aid, isActivated);
    }
    
    /**
     * Reloads the list first so the flag lands on a fresh record. It then sets the flag on the
     * first card whose aid matches and leaves the other cards' flags as the reload carried them.
     * With no match, nothing changes.
     */
    private void setCardActivatedStatusCache(String aid, boolean isActivated)
    {
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "setCardActivatedStatusCache, isActivated=" + isActivated, false);
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            for (DBBankCardInfo dBBankCardInfo : cardInfoListCache)
            {
                if (TextUtils.equals(dBBankCardInfo.getAid(), aid))
                {
                    dBBankCardInfo.setSelected(isActivated);
                    break;
                }
            }
        }
    }

    /** Adds the card, or updates it when its reference is stored already; false when refused. */
    public boolean insertCard(DBBankCardInfo dbBankCardInfo)
    {
        // updateCard throws WalletDBDataExistedException when the reference id is already cached
        // and WalletDBParamsIllegalException on null input; both become false here, so a stored
        // reference is not updated by this method.
        try
        {
            updateCard(dbBankCardInfo);
            return true;
        }
        catch (WalletDBException e)
        {
            LogC.errorDefault(TAG, getSubProcessPrefix() + " insertCard failed");
            return false;
        }
    }

    /**
     * Delegates to queryCardByAid, which matches the argument against each card's reference id.
     */
    public DBBankCardInfo queryCard(String aid)
    {
        return queryCardByAid(aid);
    }

    @Override
    public void updateCard(DBBankCardInfo dbBankCardInfo)
        throws WalletDBException.WalletDBParamsIllegalException, WalletDBException.WalletDBDataExistedException
    {
        LogC.info(TAG, getSubProcessPrefix() + " addCard by dbBankCardInfo begin");
        // Rejects null before any lookup or lock is taken.
        if (null == dbBankCardInfo)
        {
            LogC.errorDefault(TAG, getSubProcessPrefix() + " addCard failed, dbBankCardInfo ==null");
            throw new WalletDBException.WalletDBParamsIllegalException();
        }
        // queryCardByPanId reloads an empty cache before searching, so a card that is already in
        // the database is found even when nothing was cached yet.
        DBBankCardInfo existBankCardInfo = queryCardByPanId(dbBankCardInfo.getReferenceId());
        if (null != existBankCardInfo)
        {
            LogC.errorDefault(TAG, getSubProcessPrefix() + " addCard failed, has exist ");
            throw new WalletDBException.WalletDBDataExistedException();
        }
        synchronized (LOCK)
        {
            // The stamp is set before saving so that the card record and its order entry get the
            // same time value.
            dbBankCardInfo.setLastTimestamp(System.currentTimeMillis());
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(dbBankCardInfo);
            saveCardOrderInfo(dbBankCardInfo.getReferenceId(), dbBankCardInfo.getLastTimestamp());
            // Reloading after the save also rewrites the card-count preferences through
            // updateCardNumPreferences.
            cardInfoListCache = queryCardInfoList();
        }
        LogC.info(TAG, getSubProcessPrefix() + " addCard success");
        PayCardsUtil.setHasPayCards(true);
        // Cards in group 1 also trigger a list sync through the base bank card manager; this runs
        // outside LOCK.
        if (dbBankCardInfo.getCardGroup() == 1)
        {
            Router.getBaseBankCardManager(context).syncCardList(true, null);
        }
    }
    
    @Override
    public void removeCard(String panID)
        throws WalletDBException
    {
        LogC.info(TAG, getSubProcessPrefix() + " removeCard by refId begin");
        
        // Captured inside the lock so the group-1 sync after the lock can still be decided once
        // the card is gone.
        int groupId;
        
        synchronized (LOCK)
        {
            // Reload first so the lookup by reference id sees the current database rows.
            cardInfoListCache = queryCardInfoList();
            BaseCardInfo dbBankCardInfo = findCardByRefId(panID);
            
            if (null == dbBankCardInfo)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " removeCard from db ,no this refId cardInfo ");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            
            DBBankCardInfo card =
                WalletCardInfoDBManager.getInstance(context).queryBankCardInfoById(dbBankCardInfo.getReferenceId());
            
            groupId = dbBankCardInfo.getCardGroup();
            
            // The database row is deleted, together with its order entry, only if the database
            // still returns one for that reference id; either way the cache is reloaded from the
            // database.
            if (null != card)
            {
                WalletCardInfoDBManager.getInstance(context).deleteBankCardInfo(dbBankCardInfo.getReferenceId());
                LogC.info(TAG, getSubProcessPrefix() + " removeCard from db ,success");
                deleteOrderCardFromDb(panID);
            }
            cardInfoListCache = queryCardInfoList();
        }
        LogC.info(TAG, getSubProcessPrefix() + " removeCard by end");
        // Runs after the lock is released so the pay-card status refresh sees the list without
        // this card.
        PayCardsUtil.queryPayCardsAndRefreshStatus();
        
        if (groupId == 1)
        {
            Router.getBaseBankCardManager(context).syncCardList(true, null);
        }
    }
    
    /**
     * <br>
     * 功能简述: delete order card information
     *
     * @param refId
     */
    public final void deleteOrderCardFromDb(String refId)
    {
        // Removes only the order entry keyed by refId; the card record itself is deleted by the
        // caller.
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "deleteOrderCardFromDB from DB.", false);
        WalletCardInfoDBManager.getInstance(context).deleteCardOrderInfo(refId);
    }
    
    /**
     * <br>
     * 功能简述: 查询缓存中已激活的卡记录
     */
    @Override
    public DBBankCardInfo getSelectedCard()
    {
        // getActivatedCard is not synchronized itself, so it is wrapped in LOCK here.
        synchronized (LOCK)
        {
            return getActivatedCard();
        }
    }
    
    /**
     * Returns a clone of the first cached card whose selected flag is set, or null for an empty
     * cache or when no card is selected. Callers must hold LOCK; queryCardInfoList uses it to
     * carry the flag across reloads.
     */
    public final DBBankCardInfo getActivatedCard()
    {
        if (Util.isListEmpty(cardInfoListCache))
        {
            return null;
        }
        for (DBBankCardInfo dbBankCard : cardInfoListCache)
        {
            if (dbBankCard.isSelected())
            {
                // clone object
                return dbBankCard.clone();
            }
        }
        return null;
    }
    
    /**
     * Looks up by reference id, reloading the cache only when it is empty. A clone is returned, so
     * changes by the caller do not reach the cache or the database.
     */
    @Override
    public DBBankCardInfo queryCardByPanId(String refId)
    {
        LogC.info(TAG, getSubProcessPrefix() + " getCard by refId begin ");
        
        synchronized (LOCK)
        {
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            
            // Still empty after a reload means the database has no cards, which is logged as an
            // error and yields null.
            if (!Util.isListEmpty(cardInfoListCache))
            {
                DBBankCardInfo dbBankCardInfo = findCardByRefId(refId);
                if (null == dbBankCardInfo)
                {
                    LogC.errorDefault(TAG, getSubProcessPrefix() + " getCard by refId not exist");
                    return null;
                }
                LogC.info(TAG, getSubProcessPrefix() + " getCard by refId success");
                return dbBankCardInfo.clone();
            }
            else
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " getCard by refId cardInfoListCache is null or empty");
            }
        }
        return null;
    }
    
    /**
     * Returns the cached object itself, not a copy. Writers change it and then save it, and the
     * reload that follows replaces it. A null cache yields null. Callers must hold LOCK.
     */
    public final DBBankCardInfo findCardByRefId(String refId)
    {
        if (null != cardInfoListCache)
        {
            for (DBBankCardInfo cardInfo : cardInfoListCache)
            {
                if (TextUtils.equals(cardInfo.getReferenceId(), refId))
                {
                    return cardInfo;
                }
            }
        }
        return null;
    }
    
    /**
     * Finds the cached card whose card number equals cardNo; a copy is returned, null when none.
     */
    @Override
    public DBBankCardInfo queryCardByCardNo(String cardNo)
    {
        synchronized (LOCK)
        {
            // Same lazy reload as the other lookups; an empty cardNo skips the search and returns
            // null.
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (null != cardInfoListCache && !TextUtils.isEmpty(cardNo))
            {
                for (DBBankCardInfo cardInfo : cardInfoListCache)
                {
                    if (TextUtils.equals(cardInfo.getCardNo(), cardNo))
                    {
                        return cardInfo.clone();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Matches the argument against each card's aid through findCardByAid and returns a clone;
     * canTransferCard uses it to see whether an aid is already taken.
     */
    @Override
    public DBBankCardInfo queryCardByWalletId(String aid)
    {
        LogC.info(TAG, getSubProcessPrefix() + " getCardInfoByAid ");
        synchronized (LOCK)
        {
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (!Util.isListEmpty(cardInfoListCache))
            {
                DBBankCardInfo dbBankCardInfo = findCardByAid(aid);
                if (null == dbBankCardInfo)
                {
                    LogC.errorDefault(TAG, getSubProcessPrefix() + " getCardInfoByAid not exist");
                    return null;
                }
                LogC.info(TAG, getSubProcessPrefix() + " getCardInfoByAid success");
                return dbBankCardInfo.clone();
            }
            else
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " getCardInfoByAid cardInfoListCache is null or empty");
            }
        }
        return null;
    }
    
    /**
     * The argument is compared with each card's reference id, not its aid. An empty argument
     * returns null before the lock is taken.
     */
    @Override
    public DBBankCardInfo queryCardByAid(String aid)
    {
        if (TextUtils.isEmpty(aid))
        {
            LogC.errorDefault(TAG, getSubProcessPrefix() + " getCardInfoByDpanDigest dPan is null");
            return null;
        }
        
        synchronized (LOCK)
        {
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (!Util.isListEmpty(cardInfoListCache))
            {
                for (DBBankCardInfo cardInfo : cardInfoListCache)
                {
                    if (TextUtils.equals(cardInfo.getReferenceId(), aid))
                    {
                        return cardInfo.clone();
                    }
                }
                LogC.info(TAG, getSubProcessPrefix() + " can not get a DBBankCardInfo object by dpan from DB");
            }
            else
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " cardInfoListCache is null or empty");
            }
        }
        return null;
    }
    
    /**
     * The argument is compared with each card's card art value. Empty input returns null without
     * reloading.
     */
    @Override
    public DBBankCardInfo queryCardByReference(String cardBin)
    {
        if (TextUtils.isEmpty(cardBin))
        {
            LogC.errorDefault(TAG, getSubProcessPrefix() + " getCardInfoByFpanDigest fPan is null");
            return null;
        }
        LogC.info(TAG, getSubProcessPrefix() + " getCardInfoByFpanDigest begin ");
        synchronized (LOCK)
        {
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (!Util.isListEmpty(cardInfoListCache))
            {
                for (DBBankCardInfo cardInfo : cardInfoListCache)
                {
                    if (TextUtils.equals(cardInfo.getCardArt(), cardBin))
                    {
                        LogC.info(TAG, getSubProcessPrefix() + " getCardInfoByFpanDigest success ");
                        return cardInfo.clone();
                    }
                }
                LogC.info(TAG, getSubProcessPrefix() + " getCardInfoByFpanDigest not exist ");
            }
            else
            {
                LogC.errorDefault(TAG, getSubProcessPrefix()
                    + " getCardInfoByFpanDigest cardInfoListCache = null or empty");
            }
        }
        return null;
    }
    
    /**
     * Skips null entries; like findCardByRefId it returns the cached object itself and expects
     * LOCK to be held.
     */
    public final DBBankCardInfo findCardByAid(String aid)
    {
        if (Util.isListEmpty(cardInfoListCache))
        {
            return null;
        }
        for (DBBankCardInfo cardInfo : cardInfoListCache)
        {
            if (null != cardInfo)
            {
                if (TextUtils.equals(cardInfo.getAid(), aid))
                {
                    return cardInfo;
                }
            }
        }
        return null;
    }
    
    /**
     * Builds a fresh list from the database and carries over the in-memory selected flag, matched
     * by aid, from the current cache. For example, if the old list had aid X selected, the first
     * new record with aid X is selected again. It then updates the card-count preferences. It does
     * not replace the cache itself; callers assign the result under LOCK.
     */
    public final List<DBBankCardInfo> queryCardInfoList()
    {
        // Must run before the cache field is replaced, because it reads the old list.
        DBBankCardInfo defaultCard = getActivatedCard();
        
        List<DBBankCardInfo> dBBankCardsList = new ArrayList<>();
        dBBankCardsList.addAll(WalletCardInfoDBManager.getInstance(context).queryAllBankCardInfos());
        
        if (null != defaultCard && !Util.isListEmpty(dBBankCardsList))
        {
            for (DBBankCardInfo cardInfo : dBBankCardsList)
            {
                if (TextUtils.equals(cardInfo.getAid(), defaultCard.getAid()))
                {
                    cardInfo.setSelected(true);
                    break;
                }
            }
        }
        updateCardNumPreferences(dBBankCardsList);
        
        LogC.info(TAG, getSubProcessPrefix() + " getDBBankCardList success, db card num is "
            + dBBankCardsList.size());
        return dBBankCardsList;
    }
    
    /**
     * get default card
     */
    @Override
    public DBBankCardInfo getDefaultCard()
    {
        // Bank cards take precedence: the first cached card with isDefault set is returned as a
        // clone. Only when none is found is the euob path tried.
        LogC.info(TAG, getSubProcessPrefix() + " getDefaultCard");
        synchronized (LOCK)
        {
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (!Util.isListEmpty(cardInfoListCache))
            {
                for (DBBankCardInfo cardInfo : cardInfoListCache)
                {
                    if (cardInfo.isDefault())
                    {
                        return cardInfo.clone();
                    }
                }
            }
            
            // The euob list is fetched once and reused until setDefaultCard refetches it or
            // clearCardCache drops it.
            if (Util.isListEmpty(euobCardListCache))
            {
                euobCardListCache = Router.getCardInfoManager(context).getEuobCards();
            }
            
            // An empty euob list ends the search without asking the card info manager for a
            // default euob card.
            if (Util.isListEmpty(euobCardListCache))
            {
                LogC.info(TAG, getSubProcessPrefix() + " getDefaultCard euob failed, default card not exist");
                return null;
            }
            DBBankCardInfo defaultCard = Router.getCardInfoManager(context).getDefaultEuobCard();
            if (null != defaultCard)
            {
                return defaultCard;
            }
            LogC.info(TAG, getSubProcessPrefix() + " getDefaultCard failed, default card not exist");
            return null;
        }
    }
    
    /**
     * Searches only the euob cache, by aid; the result is the cached object itself.
     */
    public final BaseCardInfo findEuobCardByAid(String aid)
    {
        if (null != euobCardListCache)
        {
            for (BaseCardInfo cardInfo : euobCardListCache)
            {
                if (TextUtils.equals(cardInfo.getAid(), aid))
                {
                    return cardInfo;
                }
            }
        }
        return null;
    }
    
    /**
     * Clears the default flag of the current default card.
     */
    public final void clearDefaultCard()
    {
        // Goes through getDefaultCard, so the card found can be a bank card or one returned for
        // the euob path.
        DBBankCardInfo bankCardInfo = getDefaultCard();
        if (null != bankCardInfo)
        {
            // First clears the stored default flag by aid. Then containsCard writes the stamped
            // card and reloads the cache.
            WalletCardInfoDBManager.getInstance(context).updateDefaultCardFlag(bankCardInfo.getAid(), false);
            bankCardInfo.setLastTimestamp(System.currentTimeMillis());
            containsCard(bankCardInfo);
        }
    }
    
    public final void saveCardOrderInfo(String refId, long lastTimeStamp)
    {
        // The order entry pairs the reference id with the timestamp given by the caller;
        // updateCard passes the card's own last timestamp.
        CardOrderInfoItem cardOrderInfoItem = new CardOrderInfoItem(refId, lastTimeStamp);
        ArrayList<CardOrderInfoItem> itemList = new ArrayList<>();
        itemList.add(cardOrderInfoItem);
        
        WalletCardInfoDBManager.getInstance(context).saveCardOrderInfoList(itemList);
    }
    
    /**
     * Despite the boolean it always writes: it returns false only for a null card or an empty aid.
     * Otherwise it updates the stored record, reloads the cache and returns true.
     */
    @Override
    public boolean containsCard(DBBankCardInfo dbBankCardInfo)
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardInfo by dbBankCardInfo begin");
        if (null == dbBankCardInfo || StringUtil.isEmpty(dbBankCardInfo.getAid(), true))
        {
            LogC.error(TAG, getSubProcessPrefix() + " updateCardInfo  param is invalid");
            return false;
        }
        
        synchronized (LOCK)
        {
            WalletCardInfoDBManager.getInstance(context).updateBankCardInfo(dbBankCardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardInfo by dbBankCardInfo success");
        }
        return true;
    }
    
    public final void updateCardNumPreferences(List<DBBankCardInfo> dbBankCards)
    {
        // On an unsupported device neither preference is written, so earlier values stay in place.
        if (CommonUtil.isDeviceUnsupported())
        {
            return;
        }
        
        if (!Util.isListEmpty(dbBankCards))
        {
            // Because of the early return above, this count covers cards with status 2 or 0. For
            // example, statuses [2, 0, 3] store 3 under CARD_NUM_KEY and 2 under
            // BANK_CARD_NUM_KEY.
            int num = 0;
            for (DBBankCardInfo cardInfo : dbBankCards)
            {
                if (2 == cardInfo.getCardStatus()
                    || ( !CommonUtil.isDeviceUnsupported()
                        && 0 == cardInfo.getCardStatus()))
                {
                    num++;
                }
            }
            
            NFCPreferences.getInstance(context).putInt(CARD_NUM_KEY, dbBankCards.size());
            NFCPreferences.getInstance(context).putInt(BANK_CARD_NUM_KEY, num);
        }
        else
        {
            // An empty or null list resets both counts to 0.
            NFCPreferences.getInstance(context).putInt(CARD_NUM_KEY, 0);
            NFCPreferences.getInstance(context).putInt(BANK_CARD_NUM_KEY, 0);
        }
    }
    
    /**
     * The account's card data is gone (the databases were cleared): the cached card lists are
     * dropped too, so the next read loads from the database again.
     */
    public void clearCardCache()
    {
        synchronized (LOCK)
        {
            // Nulling both lists makes the next lookup reload from the database. It also loses the
            // in-memory selected flag, because queryCardInfoList has nothing to carry over.
            cardInfoListCache = null;
            euobCardListCache = null;
        }
    }

    /**
     * Brings the cached bank card list in line with the database (and the card-count preferences
     * with it), as the writers above do after each change.
     */
    public void syncBankCards()
    {
        synchronized (LOCK)
        {
            // A plain reload under LOCK, which also rewrites the card-count preferences.
            cardInfoListCache = queryCardInfoList();
        }
    }

    @Override
    public void refreshCards()
    {
        // Only clears the current default flag; the cache is reloaded as part of that write.
        clearDefaultCard();
    }
    
    @Override
    public void setDefaultCard(String cardId)
        throws WalletDBException.WalletDBDataNotExistException
    {
        LogC.info(TAG, getSubProcessPrefix() + " setDefaultCard ");
        synchronized (LOCK)
        {
            // The current default is cleared before the target is checked, so a call that then
            // throws still leaves no default card.
            clearDefaultCard();
            cardInfoListCache = queryCardInfoList();
            // Both lists are refreshed so the lookups below see current data. cardId is matched
            // against euob cards by aid and against bank cards by reference id.
            euobCardListCache = Router.getCardInfoManager(context).getEuobCards();
            BaseCardInfo euobCardInfo = findEuobCardByAid(cardId);
            DBBankCardInfo dbBankCardInfo = findCardByRefId(cardId);
            // Fails only when there is no bank card and no euob card of type 5.
            if (null == dbBankCardInfo && (null == euobCardInfo || euobCardInfo.getCardType() != 5))
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + "setDefaultCard failed, card is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            // A euob card of type 5 takes precedence over a bank card with the same id. Its
            // timestamp is set only on the cached euob object.
            if (null != euobCardInfo && euobCardInfo.getCardType() == 5)
            {
                Router.getCardInfoManager(context).setDefaultAccount(euobCardInfo.getAid());
                euobCardInfo.setLastTimestamp(System.currentTimeMillis());
                LogC.info(TAG, getSubProcessPrefix() + " setDefaultAccount success");
            }
            else
            {
                // Sets the stored default flag by the bank card's aid, then containsCard writes
                // the stamped record and reloads the cache.
                WalletCardInfoDBManager.getInstance(context).updateDefaultCardFlag(dbBankCardInfo.getAid(), true);
                dbBankCardInfo.setLastTimestamp(System.currentTimeMillis());
                containsCard(dbBankCardInfo);
            }
        }
        LogC.info(TAG, getSubProcessPrefix() + " setDefaultCard success");
    }
    
    /**
     * Finds the card by reference id after a fresh reload and throws if it is missing. The status
     * changes unless it equals INVALID_STATUS. The timestamp is refreshed and the record saved
     * either way.
     */
    @Override
    public void updateCardStatus(String refId, int cardStatus)
        throws WalletDBException
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardStatus by refId begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo cardInfo = findCardByRefId(refId);
            if (null == cardInfo)
            {
                LogC.info(TAG, getSubProcessPrefix() + " updateCardStatus failed, card is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            if (cardStatus != INVALID_STATUS)
            {
                cardInfo.updateCardStatus(cardStatus);
            }
            cardInfo.setLastTimestamp(System.currentTimeMillis());
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(cardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardStatus , success");
        }
    }
    
    /**
     * Same steps as updateCardStatus, but the card is found by aid through queryCardByWalletId,
     * which returns a clone, and bankID is applied as the card status.
     */
    @Override
    public void updateCardTheme(String aid, int bankID)
        throws WalletDBException
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardStatusByAid by aid begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo cardInfo = queryCardByWalletId(aid);
            if (null == cardInfo)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " updateCardStatusByAid failed, aid is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            
            if (bankID != INVALID_STATUS)
            {
                cardInfo.updateCardStatus(bankID);
            }
            cardInfo.setLastTimestamp(System.currentTimeMillis());
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(cardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardStatusByAid , success");
        }
    }
    
    @Override
    public void deleteCardByAid(String aid)
        throws WalletDBException
    {
        removeCardByAid(aid);
    }
    
    /**
     * Scans the whole reloaded list without stopping early, so the last card with a matching aid
     * is the one used. A missing aid only logs and returns, unlike removeCard, which throws.
     */
    @Override
    public void removeCardByAid(String aid)
        throws WalletDBException
    {
        LogC.info(TAG, getSubProcessPrefix() + " removeCardByAid  begin");
        
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            boolean isExists = false;
            BaseCardInfo dbBaseCardInfo = null;
            for (DBBankCardInfo cardInfo : cardInfoListCache)
            {
                if (cardInfo.getAid().equals(aid))
                {
                    isExists = true;
                    dbBaseCardInfo = cardInfo;
                }
            }
            if (!isExists)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + "removeCardByAid from db ,no this aid cardInfo ");
                return;
            }
            // The database row is read again by aid. Its reference id, not the cached one, keys
            // the order entry that is removed next.
            BaseCardInfo card =
                WalletCardInfoDBManager.getInstance(context).queryBankCardInfoByAid(dbBaseCardInfo.getAid());
            if (null != card)
            {
                WalletCardInfoDBManager.getInstance(context).deleteBankCardInfoByAid(dbBaseCardInfo.getAid());
                LogC.info(TAG, getSubProcessPrefix() + " removeCardByAid from db ,success");
                // delete order info data from db
                deleteOrderCardFromDb(card.getReferenceId());
            }
            cardInfoListCache = queryCardInfoList();
        }
        LogC.info(TAG, getSubProcessPrefix() + " removeCardByAid  end");
        // Pay-card status is refreshed after the lock is released, as in removeCard.
        PayCardsUtil.queryPayCardsAndRefreshStatus();
    }
    
    /**
     * The two-argument updateCardStatus on the record derives the new status from status and
     * oldStatus. That result is applied unless it is INVALID_STATUS. The record is saved with a
     * new timestamp in both cases. A missing card is logged and ignored, with no exception.
     */
    @Override
    public void updateCardGroup(String refId, int status, int oldStatus)
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateBankCardStatus by flag begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            DBBankCardInfo cardInfo = findCardByRefId(refId);
            if (null != cardInfo)
            {
                int newStatus = cardInfo.updateCardStatus(status, oldStatus);
                if (newStatus != INVALID_STATUS)
                {
                    cardInfo.updateCardStatus(newStatus);
                }
                cardInfo.setLastTimestamp(System.currentTimeMillis());
                WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(cardInfo);
                cardInfoListCache = queryCardInfoList();
                LogC.info(TAG, getSubProcessPrefix() + " updateBankCardStatus  by flag, success");
                return;
            }
            LogC.info(TAG, getSubProcessPrefix() + " updateBankCardStatus  by flag, cardInfoCache is null");
        }
        return;
    }
    
    /**
     * Sets the card tag on the record found by reference id, stamps it and saves it. A missing
     * card throws WalletDBDataNotExistException.
     */
    @Override
    public void updateCardNickname(String refId, String cardTag)
        throws WalletDBException.WalletDBDataNotExistException
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardAppletVersion by refId begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo dbBankCardInfo = findCardByRefId(refId);
            if (null == dbBankCardInfo)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + "updateCardAppletVersion failed, card is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            dbBankCardInfo.setLastTimestamp(System.currentTimeMillis());
            dbBankCardInfo.setCardTag(cardTag);
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(dbBankCardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardAppletVersion by refId success");
        }
    }
    
    /**
     * Returns false when refId has no card or when applet_version already matches some card's aid.
     * Otherwise it applies status, unless INVALID_STATUS, stamps and saves the card, reloads the
     * cache and returns true.
     */
    @Override
    public boolean canTransferCard(String refId, String applet_version, int status)
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardInfo by refId and aid begin");
        synchronized (LOCK)
        {
            // Both lookups take LOCK again inside this block, which the reentrant monitor allows;
            // each returns a clone, so the save below writes the clone.
            DBBankCardInfo bankCardInfo = queryCardByPanId(refId);
            if (null == bankCardInfo || null != queryCardByWalletId(applet_version))
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " updateCardInfo err, bankCardInfo == null : ");
                LogC.errorDefault(TAG, getSubProcessPrefix() + " updateCardInfo err, card exist by aid : "
                    + applet_version);
                return false;
            }
            
            if (status != INVALID_STATUS)
            {
                bankCardInfo.updateCardStatus(status);
            }
            bankCardInfo.setLastTimestamp(System.currentTimeMillis());
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(bankCardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardInfo by refId and aid, success");
        }
        return true;
    }
    
    /**
     * When the card exists, it sets status 3, stamps and saves the card, reloads the cache and
     * returns true; a missing card returns false with no write.
     */
    @Override
    public boolean isCardExists(String refId)
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardStatusNullified  begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo dbBankCardInfo = findCardByRefId(refId);
            if (null != dbBankCardInfo)
            {
                dbBankCardInfo.updateCardStatus(3);
                dbBankCardInfo.setLastTimestamp(System.currentTimeMillis());
                WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(dbBankCardInfo);
                cardInfoListCache = queryCardInfoList();
                LogC.info(TAG, getSubProcessPrefix() + " updateCardStatusNullified , success");
                return true;
            }
            LogC.info(TAG, getSubProcessPrefix() + " updateCardStatusNullified failed, card is not exist");
        }
        return false;
    }
    
    /**
     * Stores isNewApplet as the card's transferable flag and stamps and saves the record. A
     * missing reference id throws WalletDBDataNotExistException.
     */
    @Override
    public void setCardSelected(String refId, boolean isNewApplet)
        throws WalletDBException.WalletDBDataNotExistException
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardIsNewApplet by refId begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo dbBankCardInfo = findCardByRefId(refId);
            if (null == dbBankCardInfo)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + "updateCardIsNewApplet failed, card is not exist");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            dbBankCardInfo.setLastTimestamp(System.currentTimeMillis());
            dbBankCardInfo.setTransferable(isNewApplet);
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(dbBankCardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardIsNewApplet by refId success");
        }
    }
    
    /**
     * Unlike the other writers, it stores the caller's timestamp instead of the current time.
     */
    @Override
    public void updateLastTimestamp(String refId, long lastTimeStamp)
        throws WalletDBException
    {
        LogC.info(TAG, getSubProcessPrefix() + " updateCardTimeStamp by refId begin");
        synchronized (LOCK)
        {
            cardInfoListCache = queryCardInfoList();
            
            DBBankCardInfo cardInfo = findCardByRefId(refId);
            if (null == cardInfo)
            {
                LogC.errorDefault(TAG, getSubProcessPrefix() + " updateCardTimeStamp failed cardInfoCache = null");
                throw new WalletDBException.WalletDBDataNotExistException();
            }
            cardInfo.setLastTimestamp(lastTimeStamp);
            WalletCardInfoDBManager.getInstance(context).saveBankCardInfo(cardInfo);
            cardInfoListCache = queryCardInfoList();
            LogC.info(TAG, getSubProcessPrefix() + " updateCardTimeStamp  by refId, success");
            return;
        }
    }
    
    @Override
    public void setProcessPrefix(String key, String value)
    {
        // The value argument is ignored; the sub-process prefix is always registered with TAG.
        super.setProcessPrefix(key, TAG);
    }
    
    /**
     * Returns a new list of clones that callers may change freely. The result is never null: it is
     * empty when the database holds no cards.
     */
    @Override
    public ArrayList<DBBankCardInfo> getAllCards()
    {
        LogC.info(TAG, getSubProcessPrefix() + " getCardList begin");
        synchronized (LOCK)
        {
            ArrayList<DBBankCardInfo> carList = new ArrayList<>();
            if (Util.isListEmpty(cardInfoListCache))
            {
                cardInfoListCache = queryCardInfoList();
            }
            if (!Util.isListEmpty(cardInfoListCache))
            {
                for (DBBankCardInfo dbBankCardInfo : cardInfoListCache)
                {
                    carList.add(dbBankCardInfo.clone());
                }
                LogC.info(TAG, getSubProcessPrefix() + " getCardList end");
                return carList;
            }
            LogC.info(TAG, getSubProcessPrefix() + " cardInfoListCache is null");
            return carList;
        }
    }
}
