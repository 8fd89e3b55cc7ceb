/*
 * Routes the wallet's reads and writes of locally stored card data through one shared object.
 * getInstance creates that object once per process. Its constructor builds a CardInfoDBManager
 * from the context and eight operators around the context's content resolver, and those fields are
 * the only state the methods share. Nearly every method forwards one call, unchanged, to one of
 * those objects or to another public method here, so changing a target changes every name that
 * reaches it. removeSwipeInfo alone chains several calls, and the usage-record methods first check
 * their operator and, for some, the ids they receive.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimActivityCodeBean;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;
import com.huawei.nfc.carrera.server.card.response.QueryBusCardGroupResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Obtain instances through getInstance; calling the public constructor directly builds a second
 * CardInfoDBManager and a second set of operators that the shared instance never sees.
 */
public class WalletCardInfoDBManager
{
    /**
     * Log tag used by every LogC.e call in this class; it is assigned in the static block at the
     * bottom.
     */
    public static final String TAG;
    
    /**
     * Receives every delegated call that does not go to an operator field, including the issuer,
     * card product, swipe, HCI report and bank card calls. It is created from the context before
     * the resolver check, so it is the same whichever constructor branch runs.
     */
    public CardInfoDBManager cardInfoDBManager;
    
    /**
     * Set once, inside getInstance. It is volatile so that a thread reading it outside the lock
     * sees a fully constructed object, not a reference published before the constructor's field
     * writes finished.
     */
    public static volatile WalletCardInfoDBManager instance;
    
    /**
     * Zero-length array used only as the monitor for creating the instance. It is assigned in the
     * static block, which runs before getInstance can execute.
     */
    public static final byte[] LOCK;
    
    /**
     * The eight operator fields are all assigned in the constructor, from the same content
     * resolver or from null when the context has none, so these null initializers are always
     * overwritten.
     */
    public NfcReadBusCardInfoOperator nfcReadBusCardInfoOperator = null;
    
    public PhysicalcardConfigOperator physicalcardConfigOperator = null;
    
    public TrafficMetroStationOperator trafficMetroStationOperator;
    
    public UsageRecodeInfoOperator usageRecodeInfoOperator;
    
    public CombinationBankCardInfoOperate combinationBankCardInfoOperate;
    
    public SwipeResultAnimCfgOperator swipeResultAnimCfgOperator;
    
    public NfcPassCardInfoOperator nfcPassCardInfoOperator;

    public TransactionInfoOperator transactionInfoOperator;
    
    /**
     * Both branches construct the same eight operators and differ only in passing the resolver or
     * null. The early return keeps the null branch from falling through to the second set of
     * constructions.
     */
    public WalletCardInfoDBManager(Context context)
    {
        ContentResolver contentResolver = context.getContentResolver();
        this.cardInfoDBManager = new CardInfoDBManager(context);
        if (contentResolver == null)
        {
            LogC.e(TAG, "Build for null content resolver");
            this.nfcReadBusCardInfoOperator = new NfcReadBusCardInfoOperator(null);
            this.physicalcardConfigOperator = new PhysicalcardConfigOperator(null);
            this.trafficMetroStationOperator = new TrafficMetroStationOperator(null);
            this.usageRecodeInfoOperator = new UsageRecodeInfoOperator(null);
            this.combinationBankCardInfoOperate = new CombinationBankCardInfoOperate(null);
            this.nfcPassCardInfoOperator = new NfcPassCardInfoOperator(null);
            this.swipeResultAnimCfgOperator = new SwipeResultAnimCfgOperator(null);
            this.transactionInfoOperator = new TransactionInfoOperator(null);
            return;
        }
        this.nfcReadBusCardInfoOperator = new NfcReadBusCardInfoOperator(contentResolver);
        this.physicalcardConfigOperator = new PhysicalcardConfigOperator(contentResolver);
        this.trafficMetroStationOperator = new TrafficMetroStationOperator(contentResolver);
        this.usageRecodeInfoOperator = new UsageRecodeInfoOperator(contentResolver);
        this.combinationBankCardInfoOperate = new CombinationBankCardInfoOperate(contentResolver);
        this.nfcPassCardInfoOperator = new NfcPassCardInfoOperator(contentResolver);
        this.swipeResultAnimCfgOperator = new SwipeResultAnimCfgOperator(contentResolver);
        this.transactionInfoOperator = new TransactionInfoOperator(contentResolver);
    }
    
    /**
     * Returns the shared instance and creates it on the first call. Only that first call's context
     * is used; later calls return the existing object and touch the argument only for the null
     * check.
     */
    public static WalletCardInfoDBManager getInstance(Context context)
    {
        if (context == null)
        {
            LogC.e(TAG, "WalletCardInfoDBManager getInstance context is null.");
            // fall back to the application-wide context
            context = BaseCommonContext.getContext();
        }
        // Unsynchronized first check: once the instance exists, callers return it without taking
        // LOCK.
        if (instance == null) {
            synchronized (LOCK)
            {
                // Second check inside the lock: when two threads both saw null at the first check,
                // they enter one at a time, and only the first builds the instance; the second
                // finds it already set.
                if (instance == null) {
                    // The instance is built from the application context, whichever component
                    // happened to call first.
                    instance = new WalletCardInfoDBManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    public void insertIssuerExtraMap(Map<String, String> map, String key)
    {
        this.cardInfoDBManager.insertIssuerExtraMap(map, key);
    }
    
    /**
     * clearAllData and the three clears after it act through cardInfoDBManager, and what
     * clearAllData covers is decided there. From this class, combination card, pass card and swipe
     * animation data are cleared only by their own operators' delete calls below.
     */
    public void clearAllData()
    {
        this.cardInfoDBManager.clearAllData();
    }
    
    public void clearCardOrderInfos()
    {
        this.cardInfoDBManager.clearCardOrderInfos();
    }
    
    public void clearCardServiceTemplates()
    {
        this.cardInfoDBManager.clearCardServiceTemplates();
    }
    
    public void clearMerInfos()
    {
        this.cardInfoDBManager.clearMerInfos();
    }
    
    public void clearCombinationBankCardInfo()
    {
        this.combinationBankCardInfoOperate.deleteAllCardInfos();
    }
    
    public void clearNfcPassCardInfo()
    {
        this.nfcPassCardInfoOperator.deleteAllPassCardInfo();
    }
    
    public void clearSwipeResultAnimCfg()
    {
        this.swipeResultAnimCfgOperator.deleteAllCfgInfo();
    }
    
    /**
     * Deletes one swipe row by its id; removeSwipeInfo calls it once for every row it finds.
     */
    public void deleteSwipeInfoById(int id)
    {
        this.cardInfoDBManager.deleteSwipeInfoById(id);
    }
    
    /**
     * Removes the swipe records of an issuer's card: the issuer row gives the card's aid, whose
     * swipe rows are then deleted one by one. An unknown issuer or one without an aid removes
     * nothing.
     */
    public void removeSwipeInfo(String issuerId)
    {
        // The issuer row is read only for its aid, because the swipe rows are looked up by aid
        // rather than by issuer id.
        IssuerInfoItem issuerInfo = queryIssuerInfo(issuerId);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getAid()))
        {
            return;
        }
        List<SwipeInfo> swipeInfos = querySwipeInfoByAid(issuerInfo.getAid());
        // A null list ends the method; an empty list passes this check and the loop simply runs
        // zero times.
        if (swipeInfos == null)
        {
            return;
        }
        // Example: an issuer whose aid has swipe rows with ids 4, 7 and 9 leads to
        // deleteSwipeInfoById(4), then (7), then (9), as three separate calls rather than one
        // batch delete.
        for (SwipeInfo swipeInfo : swipeInfos)
        {
            deleteSwipeInfoById(swipeInfo.getId());
        }
    }

    /**
     * Two-argument form; deleteTicketInfo near the end uses the one-argument overload of the same
     * CardInfoDBManager method.
     */
    public void deleteSwipeCardData(Set<String> keys, String value)
    {
        this.cardInfoDBManager.deleteSwipeCardData(keys, value);
    }
    
    /**
     * This method and every other usage-record method here check usageRecodeInfoOperator first and
     * only log when it is null. Callers get no exception; the query methods return null, 0 or -1
     * instead of data. The time string is passed to deleteRecordsBefore as is.
     */
    public void deleteOverdueUsageRecord(String time)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "deletOverdueUsageRecordFrmoDB, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.deleteRecordsBefore(time);
    }
    
    /**
     * Calls deleteAllRecords, so unlike deleteOverdueUsageRecord it removes records with no time
     * bound.
     */
    public void deleteOverdueUsageRecords()
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "deletOverdueUsageRecordFrmoDB, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.deleteAllRecords();
    }
    
    public void deleteSwipeResultAnimCfg(String key)
    {
        this.swipeResultAnimCfgOperator.updateShowAnimCount(key);
    }
    
    /**
     * All three values go straight to deleteByLockId; unlike the usage-record queries, no empty
     * check is made on them.
     */
    public void deleteUsageRecordByLockId(String lockId, String passId, String passType)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "deletUsageRecordByLockId, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.deleteByLockId(lockId, passId, passType);
    }
    
    /**
     * Alias of deleteUsageRecordByPassIdAndType, so it shares that method's operator null guard.
     */
    public void deleteUsageRecord(String passId, String passType)
    {
        deleteUsageRecordByPassIdAndType(passId, passType);
    }
    
    public void deleteUsageRecordByPassIdAndType(String passId, String passType)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "deletUsageRecordByPassIdAndPassType, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.deleteByPassIdAndPassType(passId, passType);
    }
    
    public String getBusCardIssuerKey(String key)
    {
        return this.cardInfoDBManager.getBusCardIssuerKey(key);
    }
    
    public String querySwipeCardField(String key)
    {
        return this.cardInfoDBManager.querySwipeCardField(key);
    }
    
    /** Whether the issuer has a stored extra attribute under key (for instance "rechargeInPersoFlow"). */
    public boolean isCardInfoExist(String issuerId, String key)
    {
        return this.cardInfoDBManager.hasIssuerExtra(issuerId, key);
    }

    /**
     * The integer reader behind getCardCount, queryFlowMode and queryIntValue. All three pass
     * their two strings through unchanged, so they return the same value for the same arguments.
     */
    public int queryIssuerExtraCount(String first, String second)
    {
        return this.cardInfoDBManager.getIssuerExtraCount(first, second);
    }

    /** The issuer's integer extra attribute key (for instance "flowMode"), 0 when absent. */
    public int getCardCount(String issuerId, String key)
    {
        return queryIssuerExtraCount(issuerId, key);
    }

    public int queryFlowMode(String issuerId, String key)
    {
        return queryIssuerExtraCount(issuerId, key);
    }

    public int queryIntValue(String issuerId, String key)
    {
        return queryIssuerExtraCount(issuerId, key);
    }
    
    public long queryRecommandIssuerCount()
    {
        return this.cardInfoDBManager.queryRecommandIssuerCount();
    }
    
    public List<String> queryProductInfoKeys()
    {
        return this.cardInfoDBManager.queryProductInfoKeys();
    }
    
    public List<Map<String, String>> queryHciReports(String key)
    {
        return this.cardInfoDBManager.queryHciReports(key);
    }
    
    /**
     * getCardInfoMap below forwards here with its attrCode as the key.
     */
    public Map<String, String> getIssuerExtraMap(String key)
    {
        return this.cardInfoDBManager.getIssuerExtraMap(key);
    }
    
    /** The swipe balance records of the card whose number hashes to cardNoHash. */
    public List<Map<String, String>> getCardInfoMapList(String cardNoHash)
    {
        return querySwipeCardData(cardNoHash);
    }

    /** Each issuer's value of one issuer extra attribute. */
    public Map<String, String> getCardInfoMap(String attrCode)
    {
        return getIssuerExtraMap(attrCode);
    }

    /** The ids of the issuers that carry one issuer extra attribute. */
    public String getCardInfoValue(String attrCode)
    {
        return BusCardIssuerExtraOperate.getIssuerIds(attrCode);
    }

    public List<Map<String, String>> querySwipeCardData(String key)
    {
        return this.cardInfoDBManager.querySwipeCardData(key);
    }
    
    public Map<String, String> queryHciReportMap(String key)
    {
        return this.cardInfoDBManager.queryHciReportMap(key);
    }
    
    public Set<String> queryHciReportKeys()
    {
        return this.cardInfoDBManager.queryHciReportKeys();
    }
    
    public List<BankCardTransRecord> queryBankCardTransRecords()
    {
        return this.cardInfoDBManager.queryBankCardTransRecords();
    }
    
    public DBBankCardInfo queryBankCardInfoByAid(String aid)
    {
        return this.cardInfoDBManager.queryBankCardInfoByAid(aid);
    }
    
    public DBBankCardInfo queryBankCardInfoById(String id)
    {
        return this.cardInfoDBManager.queryBankCardInfoById(id);
    }
    
    public List<DBBankCardInfo> queryAllBankCardInfos()
    {
        return this.cardInfoDBManager.queryAllBankCardInfos();
    }
    
    public List<BankCardTransRecord> queryBankCardTransRecordsByKey(String key)
    {
        return this.cardInfoDBManager.queryBankCardTransRecordsByKey(key);
    }
    
    public List<BusCardConponentInfo> queryBusCardComponentInfos(String key)
    {
        return this.cardInfoDBManager.queryBusCardComponentInfos(key);
    }
    
    public QueryBusCardGroupResponse queryBusCardGroup(String key)
    {
        return this.cardInfoDBManager.queryBusCardGroup(key);
    }
    
    public ArrayList<CardOrderInfoItem> queryCardOrderInfos()
    {
        return this.cardInfoDBManager.queryCardOrderInfos();
    }
    
    public List<CardProductInfoItem> queryCardProductInfos()
    {
        return this.cardInfoDBManager.queryCardProductInfos();
    }
    
    public List<CardServiceTemplateInfo> queryCardServiceTemplatesByKey(String key)
    {
        return this.cardInfoDBManager.queryCardServiceTemplatesByKey(key);
    }
    
    public List<CardServiceTemplateInfo> queryCardServiceTemplates(String first, String second)
    {
        return this.cardInfoDBManager.queryCardServiceTemplates(first, second);
    }
    
    public List<CreditCardBankInfo> queryCreditCardBankInfos()
    {
        return this.cardInfoDBManager.queryCreditCardBankInfos();
    }
    
    /**
     * key is matched as a wallet card id through queryByWalletCardId, while
     * getCombinationBankCardInfo below matches it as a dpan digest.
     */
    public DBCombinationBankCardInfo getCombinationBankCardByNo(String key)
    {
        return this.combinationBankCardInfoOperate.queryByWalletCardId(key);
    }
    
    public DBCombinationBankCardInfo getCombinationBankCardInfo(String key)
    {
        return this.combinationBankCardInfoOperate.queryByDpanDigest(key);
    }
    
    public List<DBCombinationBankCardInfo> getCombinationBankCardInfoList()
    {
        return this.combinationBankCardInfoOperate.queryAll();
    }
    
    public TrafficCardRechargeFailItem queryTrafficCardRechargeFail(String key)
    {
        return this.cardInfoDBManager.queryTrafficCardRechargeFail(key);
    }
    
    /**
     * Source for getIssuerInfo, queryIssuerInfoById, queryIssuerInfoItem and removeSwipeInfo. The
     * no-argument overload of the same name returns the full issuer list instead.
     */
    public IssuerInfoItem queryIssuerInfo(String issuerId)
    {
        return this.cardInfoDBManager.queryIssuerInfo(issuerId);
    }
    
    public List<IssuerInfoItem> queryIssuerInfos()
    {
        return this.cardInfoDBManager.queryIssuerInfos();
    }
    
    /**
     * The two-string issuer extra query behind getIssuerExtraList, getIssuerExtras,
     * queryIssuerExtra and the two-argument queryIssuerExtraList. The one-argument
     * queryIssuerExtraList and queryIssuerExtrasForCard reach different CardInfoDBManager methods.
     */
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtras(String first, String second)
    {
        return this.cardInfoDBManager.queryIssuerExtras(first, second);
    }
    
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtraList(String key)
    {
        return this.cardInfoDBManager.queryIssuerExtraList(key);
    }
    
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtrasForCard(String first, String second)
    {
        return this.cardInfoDBManager.queryIssuerExtrasForCard(first, second);
    }
    
    public List<LoanCompanyItem> queryLoanListDataByControl()
    {
        return this.cardInfoDBManager.queryLoanListDataByControl();
    }
    
    public List<LoanCompanyItem> queryLoanListData()
    {
        return this.cardInfoDBManager.queryLoanListData();
    }
    
    public List<MerInfo> queryMerInfos()
    {
        return this.cardInfoDBManager.queryMerInfos();
    }
    
    public List<MetroStationInfo> getMetroStationInfoList(String spCode, String stationId)
    {
        return this.trafficMetroStationOperator.queryMetroStationListBySpCodeAndStationId(spCode, stationId);
    }
    
    public List<NfcPassCardInfoItem> getNfcPassCardInfoList()
    {
        return this.nfcPassCardInfoOperator.queryAllPassCardInfo();
    }
    
    /**
     * Returns every stored read bus card. Single items are written through saveNfcReadBusCardInfo
     * or updateNfcReadBusCardInfo, which call different operator methods.
     */
    public List<NfcReadBusCardInfoItem> getNfcReadBusCardInfoList()
    {
        return this.nfcReadBusCardInfoOperator.queryAllCardInfos();
    }
    
    /**
     * The three strings are passed, in the same order, to queryByAdf.
     */
    public List<GetPhysicalcardConfigItem> getPhysicalcardConfigList(String first, String second, String third)
    {
        return this.physicalcardConfigOperator.queryByAdf(first, second, third);
    }
    
    public GetPhysicalcardConfigItem getPhysicalcardConfig(String physicalCardId)
    {
        return this.physicalcardConfigOperator.queryByPhysicalCardId(physicalCardId);
    }
    
    public List<GetPhysicalcardConfigItem> getPhysicalcardConfigListAll()
    {
        return this.physicalcardConfigOperator.queryAll();
    }
    
    /**
     * Returns whatever the operator's queryMaxTimestamp reports; no value is cached in this class.
     */
    public long getPhysicalcardConfigLastUpdateTime()
    {
        return this.physicalcardConfigOperator.queryMaxTimestamp();
    }
    
    public List<QuickPayCardInfo> queryQuickPayCardInfos()
    {
        return this.cardInfoDBManager.queryQuickPayCardInfos();
    }
    
    public HashMap<String, RFConfInfoItem> queryRFConfInfoMap()
    {
        return this.cardInfoDBManager.queryRFConfInfoMap();
    }
    
    public HashMap<String, RFConfInfoItem> queryRFConfInfoMapByKey(String key)
    {
        return this.cardInfoDBManager.queryRFConfInfoMapByKey(key);
    }
    
    public List<RecommandIssuerInfo> queryAllRecommandIssuers()
    {
        return this.cardInfoDBManager.queryAllRecommandIssuers();
    }
    
    public List<RecommandIssuerInfo> queryRecommandIssuers(String key)
    {
        return this.cardInfoDBManager.queryRecommandIssuers(key);
    }
    
    /**
     * Runs the same hasIssuerExtra check as isCardInfoExist, so the two methods always agree for
     * the same arguments.
     */
    public boolean queryRecordExists(String first, String second)
    {
        return this.cardInfoDBManager.hasIssuerExtra(first, second);
    }
    
    public List<SwipeInfo> queryNeedAiTrainSwipeInfo()
    {
        return this.cardInfoDBManager.queryNeedAiTrainSwipeInfo();
    }
    
    public List<SwipeInfo> queryTrafficCardSwipeInfos()
    {
        return this.cardInfoDBManager.queryTrafficCardSwipeInfos();
    }
    
    public List<SwipeInfo> querySwipeInfoByAid(String aid)
    {
        return this.cardInfoDBManager.querySwipeInfoByAid(aid);
    }
    
    public List<SwipeInfo> querySwipeInfoByAidAtTimePeriod(String aid, String startTime, String endTime)
    {
        return this.cardInfoDBManager.querySwipeInfoByAidAtTimePeriod(aid, startTime, endTime);
    }
    
    public SwipeInfo querySwipeInfo(String key)
    {
        return this.cardInfoDBManager.querySwipeInfo(key);
    }
    
    public List<SwipeInfo> queryAllSwipeInfos()
    {
        return this.cardInfoDBManager.queryAllSwipeInfos();
    }
    
    public List<SwipeInfo> queryBankCardSwipeInfos()
    {
        return this.cardInfoDBManager.queryBankCardSwipeInfos();
    }
    
    public List<SwipeInfo> queryAccessCardSwipeInfos()
    {
        return this.cardInfoDBManager.queryAccessCardSwipeInfos();
    }
    
    /**
     * Activity codes and per-service configs both come from the swipe animation operator, the same
     * operator that saveSwipeResultAnimCfgList writes to and clearSwipeResultAnimCfg empties.
     */
    public List<SwipeResultAnimActivityCodeBean> getSwipeResultAnimActivityCodeList()
    {
        return this.swipeResultAnimCfgOperator.queryAllActivityCode();
    }
    
    public List<SwipeResultAnimCfgBean> getSwipeResultAnimCfgList(String mainService)
    {
        return this.swipeResultAnimCfgOperator.queryByMainService(mainService);
    }
    
    public StationInfoItem queryStationInfo(String key, int first, int second)
    {
        return this.cardInfoDBManager.queryStationInfo(key, first, second);
    }
    
    /**
     * Returns 0 when the operator is missing, which callers cannot tell apart from a count of
     * zero.
     */
    public int getUsageRecordCount()
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryAllUsageRecordInfo, usageRecodeInfoOperator == null");
            return 0;
        }
        return this.usageRecodeInfoOperator.queryAllCount();
    }
    
    public Map<String, Long> queryOrderTimestamps()
    {
        return this.cardInfoDBManager.queryOrderTimestamps();
    }
    
    /**
     * Looks up one pass card by passId; getNfcPassCardInfoList returns every stored pass card.
     */
    public NfcPassCardInfoItem getNfcPassCardInfo(String passId)
    {
        return this.nfcPassCardInfoOperator.queryPassCardInfoById(passId);
    }
    
    /**
     * A missing operator gives -1, unlike the 0 returned by getUsageRecordCount. Otherwise the
     * operator's result is returned unchanged.
     */
    public int getOverdueUsageRecordCount()
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "deletOverdueUsageRecordFrmoDB, usageRecodeInfoOperator == null");
            return -1;
        }
        return this.usageRecodeInfoOperator.deleteOverdueRecords();
    }
    
    public List<UsageRecodeInfo> queryAllUsageRecords()
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryAllUsageRecordInfo, usageRecodeInfoOperator == null");
            return null;
        }
        return this.usageRecodeInfoOperator.queryAll();
    }
    
    public List<UsageRecodeInfo> queryUnReportUsageRecords()
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryUnReportUsageRecordInfo, usageRecodeInfoOperator == null");
            return null;
        }
        return this.usageRecodeInfoOperator.queryUnReported();
    }
    
    /**
     * Two guards, each returning null: first a missing operator, then an aid that
     * StringUtil.isEmpty(aid, true) rejects. queryByAid runs only after both pass.
     */
    public List<UsageRecodeInfo> queryUsageRecordsByAid(String aid)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryUsageRecordInfoByAid, usageRecodeInfoOperator == null");
            return null;
        }
        if (StringUtil.isEmpty(aid, true))
        {
            LogC.e(TAG, "queryUsageRecordInfoByAid, aid is empty.");
            return null;
        }
        return this.usageRecodeInfoOperator.queryByAid(aid);
    }
    
    /**
     * Only passId is checked. passType and both time bounds reach
     * queryByPassIdAndPassTypeAtTimePeriod unchecked, even when they are null.
     */
    public List<UsageRecodeInfo> queryUsageRecordsByFilter(String passId, String passType, String startTime, String endTime)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, usageRecodeInfoOperator == null");
            return null;
        }
        if (StringUtil.isEmpty(passId, true))
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, passId is empty.");
            return null;
        }
        return this.usageRecodeInfoOperator.queryByPassIdAndPassTypeAtTimePeriod(passId, passType, startTime, endTime);
    }
    
    /**
     * Same two guards as queryUsageRecordsByFilter, but without time bounds, and it calls
     * queryAllByPassIdAndPassType.
     */
    public List<UsageRecodeInfo> queryUsageRecordsByPassIdAndType(String passId, String passType)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, usageRecodeInfoOperator == null");
            return null;
        }
        if (StringUtil.isEmpty(passId, true))
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, passId is empty.");
            return null;
        }
        return this.usageRecodeInfoOperator.queryAllByPassIdAndPassType(passId, passType);
    }
    
    /**
     * Stricter than queryUsageRecordsByPassIdAndType: passType must also be non-empty, and the
     * operator's queryByPassIdAndPassType receives true as its third argument.
     */
    public List<UsageRecodeInfo> queryUsageRecordsByPassIdAndTypeChecked(String passId, String passType)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, usageRecodeInfoOperator == null");
            return null;
        }
        if ((StringUtil.isEmpty(passId, true)) || (StringUtil.isEmpty(passType, true)))
        {
            LogC.e(TAG, "queryUsageRecordInfoByPassIdAndPassType, passId or passType is empty.");
            return null;
        }
        return this.usageRecodeInfoOperator.queryByPassIdAndPassType(passId, passType, true);
    }
    
    /**
     * Only the operator is checked here; a null info, or a null list in the method below, is
     * handed to the operator as is.
     */
    public void insertUsageRecordInfo(UsageRecodeInfo info)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "insertUsageRrcordInfo, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.insertRecord(info);
    }
    
    public void insertUsageRecordInfoList(List<UsageRecodeInfo> list)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "insertUsageRrcordInfoList, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.insertRecords(list);
    }
    
    public void deleteOrderInfoByKey(String key)
    {
        this.cardInfoDBManager.deleteOrderInfoByKey(key);
    }
    
    public void deleteStationInfo(String key)
    {
        this.cardInfoDBManager.deleteStationInfo(key);
    }
    
    public void deleteHciReport(String key)
    {
        this.cardInfoDBManager.deleteHciReport(key);
    }
    
    public void deleteHciReportKeys(Set<String> keys)
    {
        this.cardInfoDBManager.deleteHciReportKeys(keys);
    }
    
    public void deleteHciReports(Set<String> keys)
    {
        this.cardInfoDBManager.deleteHciReports(keys);
    }
    
    public void deleteBusCardComponentInfo(String key)
    {
        this.cardInfoDBManager.deleteBusCardComponentInfo(key);
    }
    
    public void deleteBankCardInfo(String key)
    {
        this.cardInfoDBManager.deleteBankCardInfo(key);
    }
    
    public void deleteBankCardInfoByAid(String aid)
    {
        this.cardInfoDBManager.deleteBankCardInfoByAid(aid);
    }
    
    public void deleteTransactionRecords(String key)
    {
        this.cardInfoDBManager.deleteTransactionRecords(key);
    }
    
    public void deleteCardOrderInfo(String key)
    {
        this.cardInfoDBManager.deleteCardOrderInfo(key);
    }
    
    /**
     * Deletes by dpan digest; removeCombinationBankCardInfo below deletes by wallet card id.
     */
    public void removeCombinationBankCard(String key)
    {
        this.combinationBankCardInfoOperate.deleteByDpanDigest(key);
    }
    
    public void removeCombinationBankCardInfo(String key)
    {
        this.combinationBankCardInfoOperate.deleteByWalletCardId(key);
    }
    
    public void deleteTrafficCardRechargeFail(String key)
    {
        this.cardInfoDBManager.deleteTrafficCardRechargeFail(key);
    }
    
    public void removeNfcPassCardInfo(String passId)
    {
        this.nfcPassCardInfoOperator.deleteByPassId(passId);
    }
    
    public void deleteIssuerInfo(String issuerId)
    {
        this.cardInfoDBManager.deleteIssuerInfo(issuerId);
    }
    
    /**
     * Returns the SwipeInfo that CardInfoDBManager.deleteSwipeInfos gives back for the list,
     * unchanged.
     */
    public SwipeInfo deleteSwipeInfos(List<SwipeInfo> list)
    {
        return this.cardInfoDBManager.deleteSwipeInfos(list);
    }
    
    public void deleteRFConfInfos(List<RFConfInfoItem> list)
    {
        this.cardInfoDBManager.deleteRFConfInfos(list);
    }
    
    public void insertBankCardInfos(List<DBBankCardInfo> list)
    {
        this.cardInfoDBManager.insertBankCardInfos(list);
    }
    
    public void insertBusCardComponentInfos(List<BusCardConponentInfo> list)
    {
        this.cardInfoDBManager.insertBusCardComponentInfos(list);
    }
    
    public void insertBusCardGroup(QueryBusCardGroupResponse response)
    {
        this.cardInfoDBManager.insertBusCardGroup(response);
    }
    
    public void insertSwipeCardData(String key, String value)
    {
        this.cardInfoDBManager.insertSwipeCardData(key, value);
    }
    
    public void insertHciReports(Map<String, String> map)
    {
        this.cardInfoDBManager.insertHciReports(map);
    }
    
    public void insertCardOrderInfos(List<CardOrderInfoItem> list)
    {
        this.cardInfoDBManager.insertCardOrderInfos(list);
    }
    
    public void insertCardProductInfos(List<CardProductInfoItem> list)
    {
        this.cardInfoDBManager.insertCardProductInfos(list);
    }
    
    public void insertCardServiceTemplates(List<CardServiceTemplateInfo> list)
    {
        this.cardInfoDBManager.insertCardServiceTemplates(list);
    }
    
    public void insertCreditCardBankInfos(List<CreditCardBankInfo> list)
    {
        this.cardInfoDBManager.insertCreditCardBankInfos(list);
    }
    
    /**
     * Uses the operator's insertOrUpdate; the list form below uses insertOrUpdateList. saveCard
     * and saveCards route here too.
     */
    public void saveCombinationBankCardInfo(DBCombinationBankCardInfo info)
    {
        this.combinationBankCardInfoOperate.insertOrUpdate(info);
    }
    
    public void saveCombinationBankCardInfoList(List<DBCombinationBankCardInfo> list)
    {
        this.combinationBankCardInfoOperate.insertOrUpdateList(list);
    }
    
    /**
     * Passes null as the key, so these extras take the same path as insertIssuerExtrasForCard but
     * without a card key.
     */
    public void insertIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list)
    {
        insertIssuerExtrasForCard(list, null);
    }
    
    public void insertIssuerExtrasForCard(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list, String key)
    {
        this.cardInfoDBManager.insertIssuerExtrasForCard(list, key);
    }
    
    public void insertIssuerInfos(List<IssuerInfoItem> list)
    {
        this.cardInfoDBManager.insertIssuerInfos(list);
    }
    
    public void insertLoanListData(List<LoanCompanyItem> list)
    {
        this.cardInfoDBManager.insertLoanListData(list);
    }
    
    public void insertMerInfos(List<MerInfo> list)
    {
        this.cardInfoDBManager.insertMerInfos(list);
    }
    
    public void saveMetroStationInfoList(List<MetroStationInfo> list)
    {
        this.trafficMetroStationOperator.insertOrUpdateMetroStationInfo(list);
    }
    
    /**
     * The single-item form calls insertOrUpdatePassCardInfo, while the list form calls
     * insertPassCardInfoList, a different operator method.
     */
    public void saveNfcPassCardInfo(NfcPassCardInfoItem item)
    {
        this.nfcPassCardInfoOperator.insertOrUpdatePassCardInfo(item);
    }
    
    public void saveNfcPassCardInfoList(List<NfcPassCardInfoItem> list)
    {
        this.nfcPassCardInfoOperator.insertPassCardInfoList(list);
    }
    
    public void saveNfcReadBusCardInfo(NfcReadBusCardInfoItem item)
    {
        this.nfcReadBusCardInfoOperator.insertOrUpdateReadBusCardInfo(item);
    }
    
    public void savePhysicalcardConfigList(List<GetPhysicalcardConfigItem> list)
    {
        this.physicalcardConfigOperator.insertOrUpdateInfos(list);
    }
    
    public void insertQuickPayCardInfos(List<QuickPayCardInfo> list)
    {
        this.cardInfoDBManager.insertQuickPayCardInfos(list);
    }
    
    public void insertRFConfInfos(List<RFConfInfoItem> list)
    {
        this.cardInfoDBManager.insertRFConfInfos(list);
    }
    
    public void insertRecommandIssuers(List<RecommandIssuerInfo> list)
    {
        this.cardInfoDBManager.insertRecommandIssuers(list);
    }
    
    public void insertBankCardTransRecords(List<BankCardTransRecord> list)
    {
        this.cardInfoDBManager.insertBankCardTransRecords(list);
    }
    
    public void insertStationInfos(List<StationInfoItem> list)
    {
        this.cardInfoDBManager.insertStationInfos(list);
    }
    
    public void insertSwipeInfo(SwipeInfo info)
    {
        this.cardInfoDBManager.insertSwipeInfo(info);
    }
    
    public void saveSwipeResultAnimCfgList(List<SwipeResultAnimCfgBean> list)
    {
        this.swipeResultAnimCfgOperator.insertCfgList(list);
    }
    
    public void insertTrafficCardRechargeFail(TrafficCardRechargeFailItem item)
    {
        this.cardInfoDBManager.insertTrafficCardRechargeFail(item);
    }
    
    /**
     * Plain insert. saveBankCardInfo, updateBankCardInfo and insertOrUpdateBankCardInfo all route
     * to the insert-or-update call instead.
     */
    public void insertBankCardInfo(DBBankCardInfo info)
    {
        this.cardInfoDBManager.insertBankCardInfo(info);
    }
    
    public void insertOrUpdateBankCardInfo(DBBankCardInfo info)
    {
        this.cardInfoDBManager.insertOrUpdateBankCardInfo(info);
    }
    
    public void updateDefaultCardFlag(String key, boolean flag)
    {
        this.cardInfoDBManager.updateDefaultCardFlag(key, flag);
    }
    
    /**
     * Calls the combination operator's updateDefaultCardFlag. updateDefaultCardFlag above calls
     * the CardInfoDBManager method of the same name.
     */
    public void updateCombinationBankCardStatus(String key, boolean flag)
    {
        this.combinationBankCardInfoOperate.updateDefaultCardFlag(key, flag);
    }
    
    public int updateHciReportValues(String key, ContentValues values)
    {
        return this.cardInfoDBManager.updateHciReportValues(key, values);
    }
    
    public void updateAiTrainSwipeInfo()
    {
        this.cardInfoDBManager.updateAiTrainSwipeInfo();
    }
    
    public void updateSwipeCardData(String key)
    {
        this.cardInfoDBManager.updateSwipeCardData(key);
    }
    
    public void updateNfcPassCardInfo(NfcPassCardInfoItem item)
    {
        this.nfcPassCardInfoOperator.updatePassCardInfo(item);
    }
    
    public void updateNfcReadBusCardInfo(NfcReadBusCardInfoItem item)
    {
        this.nfcReadBusCardInfoOperator.updateReadBusCardInfo(item);
    }
    
    /**
     * Hands the whole array to clearNetworkFlagByRandomIds; a null or empty array is not checked
     * here.
     */
    public void updateUsageRecordNetwork(String[] randomIds)
    {
        if (this.usageRecodeInfoOperator == null)
        {
            LogC.e(TAG, "updateUsageRecordNetwork, usageRecodeInfoOperator == null");
            return;
        }
        this.usageRecodeInfoOperator.clearNetworkFlagByRandomIds(randomIds);
    }
    
    public Map<String, CardProductInfoItem> queryCardProductMap()
    {
        return this.cardInfoDBManager.queryCardProductMap();
    }
    
    public CardProductInfoItem queryCardProductInfo(String key)
    {
        return this.cardInfoDBManager.queryCardProductInfo(key);
    }
    
    /**
     * From here, most methods are alternate names that call another public method of this class
     * instead of a delegate, so each inherits its target's behaviour, including any guard.
     */
    public IssuerInfoItem getIssuerInfo(String issuerId)
    {
        return queryIssuerInfo(issuerId);
    }
    
    public IssuerInfoItem queryIssuerInfoById(String issuerId)
    {
        return queryIssuerInfo(issuerId);
    }
    
    public IssuerInfoItem queryIssuerInfoItem(String issuerId)
    {
        return queryIssuerInfo(issuerId);
    }
    
    /**
     * No-argument overload: returns all issuers, unlike queryIssuerInfo(String), which returns a
     * single row.
     */
    public List<IssuerInfoItem> queryIssuerInfo()
    {
        return queryIssuerInfos();
    }
    
    /**
     * Forwards to insertIssuerInfos; whether existing rows are updated rather than added again is
     * decided there, not here.
     */
    public void insertOrUpdateIssuerInfos(List<IssuerInfoItem> list)
    {
        insertIssuerInfos(list);
    }
    
    public void saveIssuerInfoList(List<IssuerInfoItem> list)
    {
        insertIssuerInfos(list);
    }
    
    public CardProductInfoItem getCardProductInfo(String key)
    {
        return queryCardProductInfo(key);
    }
    
    public CardProductInfoItem queryCardProductInfoById(String key)
    {
        return queryCardProductInfo(key);
    }
    
    public CardProductInfoItem queryCardProductInfoItem(String key)
    {
        return queryCardProductInfo(key);
    }
    
    /**
     * No-argument overload returning all card products, unlike queryCardProductInfo(String).
     */
    public List<CardProductInfoItem> queryCardProductInfo()
    {
        return queryCardProductInfos();
    }
    
    public List<CardProductInfoItem> getCardProductInfoList()
    {
        return queryCardProductInfos();
    }
    
    public void insertOrUpdateCardProductInfos(List<CardProductInfoItem> list)
    {
        insertCardProductInfos(list);
    }
    
    public void saveCardProductInfoList(List<CardProductInfoItem> list)
    {
        insertCardProductInfos(list);
    }
    
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> getIssuerExtraList(String issuerId, String dataType)
    {
        return queryIssuerExtras(issuerId, dataType);
    }
    
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> getIssuerExtras(String issuerId, String dataType)
    {
        return queryIssuerExtras(issuerId, dataType);
    }
    
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtra(String issuerId, String dataType)
    {
        return queryIssuerExtras(issuerId, dataType);
    }
    
    /**
     * The two-argument overload routes to queryIssuerExtras, not to the one-argument
     * queryIssuerExtraList.
     */
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssuerExtraList(String issuerId, String dataType)
    {
        return queryIssuerExtras(issuerId, dataType);
    }
    
    /**
     * saveIssuerExtras, saveIssuerExtrasWithKey and saveIssuerExtra are identical: each passes
     * cardNo as the key to insertIssuerExtrasForCard.
     */
    public void saveIssuerExtras(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list, String cardNo)
    {
        insertIssuerExtrasForCard(list, cardNo);
    }
    
    public void saveIssuerExtrasWithKey(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list, String cardNo)
    {
        insertIssuerExtrasForCard(list, cardNo);
    }
    
    public void saveIssuerExtra(List<QueryTransCardIssuerExtraResponse.IssuerExtra> list, String cardNo)
    {
        insertIssuerExtrasForCard(list, cardNo);
    }
    
    public List<RecommandIssuerInfo> getAllRecommandIssuerInfo()
    {
        return queryAllRecommandIssuers();
    }
    
    public List<RecommandIssuerInfo> getRecommandIssuerInfoList(String key)
    {
        return queryRecommandIssuers(key);
    }
    
    public void saveRecommendIssuers(List<RecommandIssuerInfo> list)
    {
        insertRecommandIssuers(list);
    }
    
    public void saveRecommandIssuerInfoList(List<RecommandIssuerInfo> list)
    {
        insertRecommandIssuers(list);
    }
    
    public List<CreditCardBankInfo> queryCreditCardBankInfo()
    {
        return queryCreditCardBankInfos();
    }
    
    public void insertOrUpdateCreditCardBankInfo(List<CreditCardBankInfo> list)
    {
        insertCreditCardBankInfos(list);
    }
    
    public ArrayList<CardOrderInfoItem> queryCardOrderInfo()
    {
        return queryCardOrderInfos();
    }
    
    /**
     * Accepts only an ArrayList, though the insertCardOrderInfos it calls takes any List.
     */
    public void saveCardOrderInfoList(ArrayList<CardOrderInfoItem> list)
    {
        insertCardOrderInfos(list);
    }
    
    public void saveTrafficCardRechargeFailItem(TrafficCardRechargeFailItem item)
    {
        insertTrafficCardRechargeFail(item);
    }
    
    public void saveSwipeInfo(SwipeInfo info)
    {
        insertSwipeInfo(info);
    }
    
    public void saveStationInfoList(List<StationInfoItem> list)
    {
        insertStationInfos(list);
    }
    
    public void saveQuickPayCardInfoList(List<QuickPayCardInfo> list)
    {
        insertQuickPayCardInfos(list);
    }
    
    public void saveMerInfoList(List<MerInfo> list)
    {
        insertMerInfos(list);
    }
    
    public void saveCardServiceTemplates(List<CardServiceTemplateInfo> list)
    {
        insertCardServiceTemplates(list);
    }
    
    /**
     * Calls updateRFConfInfos, while saveRFConfInfoList below inserts through insertRFConfInfos.
     */
    public void updateRFConfInfoList(ArrayList<RFConfInfoItem> list)
    {
        this.cardInfoDBManager.updateRFConfInfos(list);
    }
    
    public void saveRFConfInfoList(ArrayList<RFConfInfoItem> list)
    {
        insertRFConfInfos(list);
    }
    
    public void saveCard(DBCombinationBankCardInfo info)
    {
        saveCombinationBankCardInfo(info);
    }
    
    public void saveCards(List<DBCombinationBankCardInfo> list)
    {
        saveCombinationBankCardInfoList(list);
    }
    
    public void saveBankCardInfo(DBBankCardInfo info)
    {
        insertOrUpdateBankCardInfo(info);
    }
    
    /**
     * Same call as saveBankCardInfo; this class has no separate update path for bank cards.
     */
    public void updateBankCardInfo(DBBankCardInfo info)
    {
        insertOrUpdateBankCardInfo(info);
    }

    /** Removes the stored ticket info of one issuer's card (see insertSwipeCardData). */
    public void deleteTicketInfo(String issuerId)
    {
        this.cardInfoDBManager.deleteSwipeCardData(issuerId);
    }

    /** Stores one swipe balance record of a card under source. */
    public void saveCardInfoMapWithKey(Map<String, String> record, String source)
    {
        this.cardInfoDBManager.insertSwipeCardBalanceRecord(record, source);
    }

    /** Whether the issuer's recharge runs inside the personalization flow (attribute value "1"). */
    public boolean queryRechargeInPersoFlow(String issuerId, String dataType)
    {
        // Reads busCardIssuerExtraOperate directly from cardInfoDBManager instead of calling one
        // of its methods, so it depends on that field being set there.
        return this.cardInfoDBManager.busCardIssuerExtraOperate.isRechargeInPersoFlow(issuerId, dataType);
    }

    /** When the recommended issuers were last stored. */
    public long getRecommendIssuerUpdateTime()
    {
        // Like queryRechargeInPersoFlow, reaches into a field of cardInfoDBManager, here
        // recommandIssuerDataOperator, rather than a delegating method.
        return this.cardInfoDBManager.recommandIssuerDataOperator.queryLastModified();
    }

    /** The transaction records of one card (token), newest first. */
    public List<TransactionItem> queryTransactiontList(String tokenId)
    {
        return this.transactionInfoOperator.queryTransactionInfo(tokenId);
    }

    /**
     * Removes every transaction stored under the token through deleteAllTransInfos.
     */
    public void deleteTransactiontInfo(String tokenId)
    {
        this.transactionInfoOperator.deleteAllTransInfos(tokenId);
    }

    /**
     * The whole list goes to the operator in one insertOrUpdateTransactionList call.
     */
    public void insertOrUpdateTransactiontList(List<TransactionItem> list)
    {
        this.transactionInfoOperator.insertOrUpdateTransactionList(list);
    }
    
    /**
     * Runs once at class load, so TAG and LOCK are set before any constructor log call or any
     * getInstance lock.
     */
    static
    {
        TAG = "WalletCardInfoDBManager";
        LOCK = new byte[0];
    }
}
