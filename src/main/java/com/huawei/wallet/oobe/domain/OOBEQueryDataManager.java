/*
 * Holds, in one process-wide instance, the card data that the out-of-box setup flow gathers and
 * acts on. setAllCardList splits a downloaded card list into traffic, eID and deduplicated pass
 * lists, setAcSplitTrusteeshipInfo filters trusteeship records, and queryNeedOpenBankCards
 * compares backed-up bank cards with the cards gathered by collectPendingCard to build the list
 * still to open here. For China accounts startOobeForChina requests location and, through an
 * EventBus event, starts a card distribution task whose response is stored here. Clone results are
 * kept encrypted through BackgroundCloneResultOperator; changeBackgroundCloneResult merges a newly
 * finished card into them, updates the cached counts in preferences and pushes a message. Most
 * fields are public and plain; only oobeShowing, hmsMatch, isAlreadyGetAllBackUpData and device
 * are volatile, and isNewOOBEVersion is atomic.
 */
package com.huawei.wallet.oobe.domain;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.dbmanager.BackgroundCloneResultOperator;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.card.batch.utils.BatchAddCardUtil;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.realname.RealNameUtil;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.data.WalletCloneCardsResultEntity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.activities.event.LocationPermissionEvent;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.usercenter.push.function.CommunityLocationPermissions;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OOBEQueryDataManager {
    /**
     * Preference key under which startOobeForChina reports its analytics event.
     */
    public static final String CLONE_EMPTY_LIST_KEY = "key_clone_add_empty_list_info";

    public static final String TAG = "OOBE_" + OOBEQueryDataManager.class.getSimpleName();

    /**
     * Pass type ids accepted by setAcSplitTrusteeshipInfo; a trusteeship record whose pass type id
     * is not in this set is dropped. The set is public, static and mutable, built with a
     * double-brace initializer, which creates an anonymous HashSet subclass.
     */
    public static Set<String> ALLOWED_PACKAGES = new HashSet<String>() {
        {
            add("hwpass.ac.common");
            add("hwpass.ac.blankcard");
            add("hwpass.shanmu.wallet.pass.opencard");
            add("hwpass.ac.xiangyunmen");
            add("hwpass.ac.xinghaiwulian");
        }
    };

    /**
     * Card type codes checked by isSpecialCardType of this class; setAllCardList classifies cards
     * with WalletCloneCommonUtils instead, so this set does not affect that split.
     */
    public static Set<Integer> CARD_TYPE_CODES = new HashSet<Integer>() {
        {
            add(12);
            add(10);
            add(16);
            add(23);
            add(25);
        }
    };

    /**
     * Cards that pass WalletCloneCommonUtils.isTrafficCardType, filled by setAllCardList; null
     * until then and again after clearCardLists.
     */
    public List<NFCCardsInfoEntity> primaryCards = null;

    /**
     * The raw list last given to setAllCardList, stored even when that call is ignored because
     * data was already split.
     */
    public List<NFCCardsInfoEntity> allCardList = null;

    /**
     * Set by the distribution task started from handleLocationResult; cleared only by
     * clearDistributeCardResponse.
     */
    public DistributeCardResponse distributeCardResponse = null;

    /**
     * Backed-up bank cards compared in queryNeedOpenBankCards; a null or empty value is replaced
     * there by a new empty list.
     */
    public List<BackupBindCardInfo> backupCards = new ArrayList<>();

    /**
     * Number of bank cards already on this device, recomputed on each queryNeedOpenBankCards run
     * and used to size the open list.
     */
    public int deviceBankCardNum = 0;

    /**
     * Cards collected through collectPendingCard; queryNeedOpenBankCards derives the device's
     * opened bank cards from it. Nothing in this class empties it.
     */
    public List<NFCCardsInfoEntity> pendingCards = new ArrayList<>();

    /**
     * Output of queryNeedOpenBankCards, replaced by a fresh list on each run that gets past the
     * card limit check.
     */
    public List<NFCCardsInfoEntity> cardsToOpenBank = new ArrayList<>();

    public boolean allowNotify = false;

    public boolean eidQueried = false;

    /**
     * Volatile so a flag set on the UI thread is seen by background readers of isOobeShowing.
     */
    private volatile boolean oobeShowing = false;

    /** Null until queryHmsCoreVersion or isHmsMatch has checked the HMS Core version. */
    private volatile Boolean hmsMatch;

    public List<NFCCardsInfoEntity> eidCards;

    /**
     * Plain flag with getter and setter; this class does not read it itself.
     */
    public boolean backupDataReady = false;

    /**
     * Gate for setAllCardList: once true, later non-empty lists no longer rebuild the derived
     * lists until an empty list resets it.
     */
    public volatile boolean isAlreadyGetAllBackUpData = false;

    /**
     * Filtered trusteeship records from setAcSplitTrusteeshipInfo; null when the last accepted
     * input was empty.
     */
    public List<PassTrusteeshipInfo> trusteeshipInfos;

    /**
     * Gate for setAcSplitTrusteeshipInfo: once set, further non-empty inputs are ignored until an
     * empty input clears it.
     */
    public boolean isTrusteeshipNotified = false;

    /**
     * Starts as an empty Device so getDevice does not return null before setDevice is called.
     */
    public volatile Device device = new Device();

    /**
     * Defaults to true; atomic so set and get from different threads see each other's writes.
     */
    public AtomicBoolean isNewOOBEVersion = new AtomicBoolean(true);

    public String fromSource;

    /**
     * Stored by startOobeForChina for handleLocationResult, which needs it to start the
     * distribution task.
     */
    public Context context;

    /**
     * Index used by addDedupedPassCard to drop repeats: aid is the key for type 14, card number
     * for other types. Built fresh by setAllCardList.
     */
    public HashMap<String, NFCCardsInfoEntity> cardsByKey;

    /**
     * to record the cardType = 13,17 card info
     */
    public List<NFCCardsInfoEntity> cardsOfTypes13And17;

    /**
     * to record the cardType = 14 card info
     */
    public List<NFCCardsInfoEntity> cardsOfType14;

    /**
     * Pass cards kept by addDedupedPassCard, in input order with duplicates removed; the typed
     * query methods filter this list.
     */
    public List<NFCCardsInfoEntity> validCards;

    /**
     * Private so the only instance is the one held by Singleton.
     */
    private OOBEQueryDataManager() {
    }

    /**
     * Get the single instance of this class
     *
     * @return OOBEQueryDataManager
     */
    public static OOBEQueryDataManager getInstance() {
        return Singleton.getInstance();
    }

    /**
     * isEidQueried
     *
     * @return the eidQueried flag
     */
    public boolean isEidQueried() {
        return eidQueried;
    }

    /**
     * hasAnyCardData
     *
     * @return true if any kind of card exists
     */
    public boolean hasAnyCardData() {
        // Calls queryCardsOfTypes13And17 and queryCardsOfType14, which rebuild their cached lists
        // from validCards, so this check replaces those fields as a side effect. Returns true if
        // any of the traffic, type 13/17, type 14 or trusteeship lists is non-null and non-empty.
        return !Util.isListEmpty(OOBEQueryDataManager.getInstance().getPrimaryCards()) || !Util
                .isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfTypes13And17())
                || !Util.isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfType14()) || !Util
                .isListEmpty(OOBEQueryDataManager.getInstance().getTrusteeshipInfos());
    }

    /**
     * Used as the callback of the distribution task; the response replaces any earlier one.
     */
    public final void setDistributeCardResponse(DistributeCardResponse mDistributeCardResponse) {
        this.distributeCardResponse = mDistributeCardResponse;
        LogC.info(TAG, "has been queried distributeCard");
    }

    public boolean isSpecialCardType(int cardType) {
        // Example: 16 is in CARD_TYPE_CODES, so the result is true; 13 is not, so the result is
        // false.
        if (CARD_TYPE_CODES.contains(cardType)) {
            return true;
        }

        return false;
    }

    /**
     * check if any of the cards of types 13/17, type 14 or trusteeship cards exist
     *
     * @return true if any of these lists is not empty
     */
    public boolean hasCardsToProcess() {
        // Same as hasAnyCardData without the traffic card list, and with the same side effect of
        // rebuilding the type 13/17 and type 14 lists.
        return !Util.isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfTypes13And17()) || !Util
                .isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfType14()) || !Util
                .isListEmpty(OOBEQueryDataManager.getInstance().getTrusteeshipInfos());
    }

    /**
     * isAlreadyGetAllBackUpData
     *
     * @return if backup data
     */
    public boolean isAlreadyGetAllBackUpDataFlag() {
        // Reads the volatile flag once, logging and returning the same value.
        LogC.logWarn(TAG, "isAlreadyGetAllBackUpData " + isAlreadyGetAllBackUpData, false);
        return isAlreadyGetAllBackUpData;
    }

    /**
     * 刷新待开卡列表
     */
    public void refreshBankCardsToOpen() {
        // 获得从其他设备备份下载下来的银行卡信息，判断是否需要在当前设备开卡
        queryNeedOpenBankCards();
    }

    /**
     * 中国账号下注册定位结果事件并请求定位权限
     *
     * @param context context
     */
    public void startOobeForChina(Context context) {
        // Does nothing for other accounts, so context stays unset and no location event is
        // awaited.
        if (AccountComonUtil.isChina2()) {
            LogC.logInfo(TAG, "current account is china", false);
            // Kept for handleLocationResult, which runs later on a background thread.
            this.context = context;
            // EventBus throws if the same subscriber is registered twice, so repeated calls
            // register only once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            String msg = "current account is china";
            WalletCloneReportUtil.reportHianalytics(CLONE_EMPTY_LIST_KEY, TAG, msg);
            CommunityLocationPermissions locationPermissions = new CommunityLocationPermissions(context);
            // identify the from is oobe
            locationPermissions.setFromOobe(true);
            // The answer arrives later as a LocationPermissionEvent handled by
            // handleLocationResult.
            locationPermissions.requestPermissions();
        }
    }

    /**
     * Collects the backed-up bank cards that are not yet opened on the current device, newest first,
     * up to the device's bank card limit.
     */
    public final void queryNeedOpenBankCards() {
        LogC.logInfo(TAG, "getNeedOpenBankCards start", false);

        // 获得当前设备上已经开的卡
        List<WalletCloneCardsEntity> totalInfoList = BatchAddCardUtil.changeToWalletCloneCardsEntity(pendingCards, "");
        // Narrows the collected pending cards to the bank cards already on this device; its size
        // is the device count used below.
        List<WalletCloneCardsEntity> deviceBankCardList = OOBEOpenCardHelper.initLocalBankList(totalInfoList);
        deviceBankCardNum = deviceBankCardList.size();

        NFCPreferences preferences = NFCPreferences.getInstance(BaseCommonContext.getAppContext());
        // Falls back to 30 when no limit is stored. Example: 27 cards on the device leave room for
        // 3 more; 30 or more returns here, leaving cardsToOpenBank as it was.
        int maxBankCardNum = preferences.getInt("sp_bankcard_num_limit", 30);
        // 当设备已开卡数达到上限时return
        if (deviceBankCardNum >= maxBankCardNum) {
            LogC.logInfo(TAG, "getNeedOpenBankCards end, currentDeviceBankcardNum is " + deviceBankCardNum, false);
            return;
        }

        // 计算待开卡列表:备份下载到的卡列表信息中除去本机已开的银行卡, 类型为BackupBindCardInfo
        List<BackupBindCardInfo> totalOpenList = new ArrayList<BackupBindCardInfo>();
        // Guards the loop below against a null list; an empty list also ends with nothing to open.
        if (Util.isListEmpty(backupCards)) {
            backupCards = new ArrayList<>();
        }

        // 对比备份的银行卡列表和本机已开卡列表，如果不同, 需要开卡
        for (BackupBindCardInfo cloudCardInfoEntity : backupCards) {
            boolean found = false;
            // 判断备份下来的银行卡是否在本机已开卡列表内
            for (WalletCloneCardsEntity walletCloneCardsEntity : deviceBankCardList) {
                if (TextUtils.equals(cloudCardInfoEntity.getCardInfoType(), "1") && TextUtils
                        .equals(cloudCardInfoEntity.getIssuerId(), walletCloneCardsEntity.getIssuerId()) && TextUtils
                        .equals(cloudCardInfoEntity.getCardType(), walletCloneCardsEntity.getCardType() + "") && TextUtils
                        .equals(cloudCardInfoEntity.getLastDigits(), StringUtil.getLastDigits(walletCloneCardsEntity.getCardNumber()))) {
                    found = true;
                    break;
                }
                if (TextUtils.equals(cloudCardInfoEntity.getCardInfoType(), "2") && TextUtils
                        .equals(cloudCardInfoEntity.getPayIssuerId(), walletCloneCardsEntity.getIssuerId()) && TextUtils
                        .equals(cloudCardInfoEntity.getCardType(), walletCloneCardsEntity.getCardType() + "") && TextUtils
                        .equals(cloudCardInfoEntity.getLastDigits(), StringUtil.getLastDigits(walletCloneCardsEntity.getCardNumber()))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                totalOpenList.add(cloudCardInfoEntity);
            }
        }
        LogC.logInfo(TAG,
                "getNeedOpenBankCards, totalSize is " + totalOpenList.size() + ",currentDeviceBankcardNum:" + deviceBankCardNum
                        + ",maxNum:" + maxBankCardNum, false);

        // 根据卡的lastModifiedTime的降序排列
        List<BackupBindCardInfo> sortedList = totalOpenList.stream()
                .sorted((info1, info2) -> compareByLastModified(info1, info2))
                // 取前（maxBankCardNum-deviceBankCardNum）个元素
                .limit((maxBankCardNum - deviceBankCardNum)).collect(Collectors.toList());

        // Replaced rather than cleared so a list already handed out by getCardsToOpenBank is not
        // changed.
        cardsToOpenBank = new ArrayList<>();
        sortedList.forEach(card -> addOpenBankCard(card));
        LogC.logInfo(TAG, "getNeedOpenBankCards end, size is " + cardsToOpenBank.size(), false);
    }

    /**
     * Comparator for descending order: arguments are swapped in Long.compare, so the later time
     * sorts first. A blank time counts as 0, putting such cards after all dated ones.
     */
    public static int compareByLastModified(BackupBindCardInfo info1, BackupBindCardInfo info2) {
        // "yyyy-MM-dd HH:mm:ss"格式解析的日期字符串
        long info1Timestamp = StringUtil.isEmpty(info1.getLastModifiedTime(), true)
                ? 0
                : DateUtil.parseDateMillis(info1.getLastModifiedTime(), "yyyy-MM-dd HH:mm:ss");
        long info2Timestamp = StringUtil.isEmpty(info2.getLastModifiedTime(), true)
                ? 0
                : DateUtil.parseDateMillis(info2.getLastModifiedTime(), "yyyy-MM-dd HH:mm:ss");
        return Long.compare(info2Timestamp, info1Timestamp);
    }

    /**
     * 获取hms卡列表
     *
     * @return List PassCardInfo
     */
    public List<PassCardInfo> queryHmsPassCards() {
        // Starts as an empty list so a null response or a non-zero return code gives an empty
        // result rather than null.
        List<PassCardInfo> allPassCardInfo = new ArrayList<>();
        Context context = BaseCommonContext.getInstance().getContext();
        PassTaskServer passTaskServer = new PassTaskServer(context);
        // The call returns its response directly, so the caller waits for the query to finish.
        PassAllHmsCardsResponse response = passTaskServer.queryAllHmsCards();
        if (response != null && response.getReturnCode() == 0) {
            allPassCardInfo = response.getCardInfoList();
        }
        return allPassCardInfo;
    }

    /**
     * clear distributeCardResponse
     */
    public void clearDistributeCardResponse() {
        distributeCardResponse = null;
    }

    /**
     * build clone-card entity
     *
     * @param groupType groupType
     * @param info      info
     * @param cardType  cardType
     * @param device    device
     * @return WalletCloneCardsEntity
     */
    public WalletCloneCardsEntity buildCloneCardEntity(int groupType, PassDataInfo info, int cardType, Device device) {
        // The attached NFCCardsInfoEntity is new and empty; only the clone entity's own fields are
        // filled below.
        WalletCloneCardsEntity entity = new WalletCloneCardsEntity();
        NFCCardsInfoEntity nfcEntity = new NFCCardsInfoEntity();
        String name = "";
        String picUrl = "";
        String issuerId = "";
        if (info != null && info.getFields().getCommonFields() != null) {
            List<PassDataFieldInfo> commonFieldsList = info.getFields().getCommonFields();
            // Scans every common field; a later match overwrites an earlier one. Keys picUrl[0],
            // picUrl and backgroundImage give the picture, text[0] and merchantName give the name,
            // and ISSUERID is checked on its own so it is read whatever the other branches
            // matched.
            for (int nameIndex = 0; nameIndex < commonFieldsList.size(); nameIndex++) {
                if (commonFieldsList.get(nameIndex).getKey().equals("picUrl[0]") || commonFieldsList.get(nameIndex)
                        .getKey()
                        .equals("picUrl") || commonFieldsList.get(nameIndex).getKey().equals("backgroundImage")) {
                    picUrl = commonFieldsList.get(nameIndex).getValue();
                } else if (commonFieldsList.get(nameIndex).getKey().equals("text[0]") || commonFieldsList.get(nameIndex)
                        .getKey()
                        .equals("merchantName")) {
                    name = commonFieldsList.get(nameIndex).getValue();
                }
                if (commonFieldsList.get(nameIndex).getKey().equals("ISSUERID")) {
                    issuerId = commonFieldsList.get(nameIndex).getValue();
                }
            }
        }
        entity.setCardName(name);
        entity.setCardType(cardType);
        entity.setAid("");
        entity.setPictureUrl(picUrl);
        entity.setIssuerId(issuerId);
        entity.setNFCCardsInfoEntity(nfcEntity);
        // The localized "current device" label is passed into the error tip chosen for this
        // groupType.
        String currentDevice = BaseCommonContext.getAppContext().getString(R.string.wb_card_manager_current_device);
        WalletCloneAddCardsUtils.setAddResultCommonInfo(entity, groupType,
                WalletCloneDefaultCardUtils.getErrorTip(BaseCommonContext.getAppContext(), groupType, entity.getCardName(),
                        currentDevice));

        // mark more or packup when show card
        entity.setMoreOrPackup(0);
        return entity;
    }

    public final void addOpenBankCard(BackupBindCardInfo info) {
        // Converts the backup record with BankBackupManager before adding, so cardsToOpenBank
        // holds NFCCardsInfoEntity items.
        cardsToOpenBank.add(
                BankBackupManager.getInstance(BaseCommonContext.getInstance().getContext()).changeBackupToNFC(info));
    }

    /**
     * 筛选并保存备份下载的托管卡信息
     *
     * @param passTrusteeshipInfo passTrusteeshipInfo
     */
    public void setAcSplitTrusteeshipInfo(List<PassTrusteeshipInfo> passTrusteeshipInfo) {
        LogC.logInfo(TAG, "setAcSplitPassTrusteeshipInfo beg ", false);
        // Returns before touching any state, so an earlier filtered list and the notified flag
        // stay as they were.
        if (WalletCloneCommonUtils.isExternalStoragePermissionForbidden()) {
            LogC.logInfo(TAG, "forbidShowRAndWExtPermissionDialog for setAcSplitPassTrusteeshipInfo", false);
            return;
        }
        // An empty input resets both the list and the gate, so the next non-empty input is
        // processed.
        if (ListUtils.isEmpty(passTrusteeshipInfo)) {
            trusteeshipInfos = null;
            isTrusteeshipNotified = false;
            LogC.logInfo(TAG, "setAcSplitPassTrusteeshipInfo null ", false);
            return;
        }
        // Only the first non-empty input after a reset is filtered; later ones are ignored.
        if (isTrusteeshipNotified) {
            LogC.logWarn(TAG, "already notify data change", false);
            return;
        }
        isTrusteeshipNotified = true;
        // Built fresh so null entries, invalid records, records with delete flag "1" and pass
        // types outside ALLOWED_PACKAGES are all left out.
        trusteeshipInfos = new ArrayList<>();
        for (PassTrusteeshipInfo info : passTrusteeshipInfo) {
            if (info == null) {
                continue;
            }
            // 跳过账号中已删除、但仍存在于其他设备上的记录 (and records too incomplete to download)
            if (BackupRecoveryUtil.isInvalidTrusteeship(info) || TextUtils.equals("1", info.getDeleteFlag())) {
                LogC.logInfo(TAG, "card is deleted in account, but exist in other device ", false);
                continue;
            }
            String cardKey = info.getPassTypeId();
            if (ALLOWED_PACKAGES.contains(cardKey)) {
                trusteeshipInfos.add(info);
            }
        }
        LogC.logInfo(TAG, "setAcSplitPassTrusteeshipInfo accessCard " + passTrusteeshipInfo.size() + " validSize "
                + trusteeshipInfos.size(), false);
    }

    /**
     * update oobe cache
     *
     * @param context     context
     * @param currentSize current size
     * @return OOBEResultEntity
     */
    public OOBEResultEntity updateOobeCacheResult(Context context, int currentSize) {
        // Reads the cached result JSON; a missing or empty value returns null without writing
        // anything.
        String spOOBECacheJsonData = NFCPreferences.getInstance(context)
                .getString("oobe_cache_data",
                        "");
        if (TextUtils.isEmpty(spOOBECacheJsonData)) {
            return null;
        }
        try {
            OOBEResultEntity oobeResultEntity = new Gson().fromJson(spOOBECacheJsonData, OOBEResultEntity.class);

            // No change when the cached success count already equals currentSize. Otherwise one
            // card moves from failed to success. Example: cached success 2, failed 3, currentSize
            // 4 gives success 3, failed 2; a failed count of 0 stays 0.
            if (oobeResultEntity == null || oobeResultEntity.getSuccessCount() == currentSize) {
                LogC.logWarn(TAG, "spOOBECacheJsonData is null", false);
                return oobeResultEntity;
            }

            int successCount = oobeResultEntity.getSuccessCount() + 1;
            int failCount = oobeResultEntity.getFailedCount() > 0 ? oobeResultEntity.getFailedCount() - 1 : 0;

            oobeResultEntity.setSuccessCount(successCount);
            oobeResultEntity.setFailedCount(failCount);

            // Writes the updated counts back so the next call starts from them.
            NFCPreferences.getInstance(context)
                    .putString("oobe_cache_data", new Gson().toJson(oobeResultEntity));
            LogC.info(TAG,
                    "finish: sum = " + oobeResultEntity.getSumCount() + " , successCount = " + successCount
                            + ", failCount = " + failCount);
            return oobeResultEntity;
        } catch (JsonSyntaxException ex) {
            LogC.logWarn(TAG, "spOOBECacheJsonData JsonSyntaxException", false);
            return null;
        }
    }

    /**
     * report results
     *
     * @param activity activity
     * @param items    items
     * @param entity   entity
     */
    public void reportCloneResults(Activity activity, ArrayList<WalletCloneCardsEntity> items, OOBEResultEntity entity) {
        Context context = BaseCommonContext.getInstance().getContext();

        Gson gson = new Gson();
        // Each item is turned into WalletCloneCardsResultEntity JSON and encrypted, the same form
        // mergeCloneResults decrypts and parses.
        List<String> pendingCards = new ArrayList<>(items.size());
        for (WalletCloneCardsEntity item : items) {
            String json = gson.toJson(new WalletCloneCardsResultEntity(item));
            pendingCards.add(CommonAegisAESManager.getInstance().encryptAegisPersistentString(json));
        }
        //clone result operator
        BackgroundCloneResultOperator operator = new BackgroundCloneResultOperator(activity.getContentResolver());
        // Clears before inserting, so the stored results are replaced as a whole by the given
        // items.
        operator.clearResults();
        operator.insertResults(pendingCards);

        // The message uses the counts from the cached result entity, not a count of items.
        OOBEMessageManager.getInstance().pushSuccessMessage(context, entity.getSuccessCount(), entity.getFailedCount());
    }

    /**
     * collect pending card
     *
     * @param cardsInfo cardsInfo
     */
    public void collectPendingCard(NFCCardsInfoEntity cardsInfo) {
        // Adds only cards that WalletCloneAddCardsUtils places on the current device; repeats are
        // not checked and pile up in pendingCards.
        if (WalletCloneAddCardsUtils.checkIsCurrentDevice(true, cardsInfo, cardsInfo.getCardType())) {
            pendingCards.add(cardsInfo);
        }
    }

    /**
     * Requires cardsByKey and validCards to be non-null, which setAllCardList ensures before
     * calling it. The first card with a given key wins; later ones with the same key are dropped.
     */
    public final void addDedupedPassCard(NFCCardsInfoEntity card) {
        if (card.getCardType() == 14) {
            // CardsOfType14
            if (cardsByKey.containsKey(card.getAid())) {
                return;
            }
            cardsByKey.put(card.getAid(), card);
            validCards.add(card);
        } else {
            // other card types
            if (TextUtils.isEmpty(card.getCardNumber())) {
                return;
            }

            if (cardsByKey.containsKey(card.getCardNumber())) {
                return;
            }

            cardsByKey.put(card.getCardNumber(), card);
            validCards.add(card);
        }
    }

    /**
     * collect success result statistics
     *
     * @param cloneCardsEntities cloneCardsEntities
     * @return int
     */
    public int countSuccessCards(ArrayList<WalletCloneCardsEntity> cloneCardsEntities) {
        int successCount = 0;
        for (WalletCloneCardsEntity cloneCardsEntity : cloneCardsEntities) {
            LogC.logWarn(TAG, "calculateSuccessCount info = " + cloneCardsEntity.getGroupTitleType(), false);
            // Counts entities whose group title type is 5 or 4; every other value counts as not
            // successful.
            if (cloneCardsEntity.getGroupTitleType() == 5
                    || cloneCardsEntity.getGroupTitleType() == 4) {
                successCount++;
            }
        }
        LogC.logWarn(TAG, "calculateSuccessCount = " + successCount, false);

        return successCount;
    }

    /**
     * Merge the local and background results
     *
     * @param activity  activity
     * @param newFinish newFinish
     * @return items
     */
    public ArrayList<WalletCloneCardsEntity> mergeCloneResults(Activity activity, WalletCloneCardsEntity newFinish) {
        BackgroundCloneResultOperator operator = new BackgroundCloneResultOperator(activity.getContentResolver());
        // Each stored entry is an encrypted JSON string written by reportCloneResults.
        List<String> pendingCards = operator.queryResults();
        // Nothing stored means nothing to merge, so null tells changeBackgroundCloneResult to
        // stop.
        if (ListUtils.isEmpty(pendingCards)) {
            return null;
        }

        ArrayList<WalletCloneCardsEntity> items = new ArrayList<>(pendingCards.size());
        boolean isNewFinishExist = false;
        Gson gson = new Gson();
        WalletCloneCardsEntity entity = null;
        for (String item : pendingCards) {
            // Empty entries are skipped before decrypting.
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            entity = gson.fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(item),
                    WalletCloneCardsResultEntity.class).toWalletCloneCardsEntity();
            // The stored copy of the finished card is left out and newFinish is appended at the
            // end, so the list keeps exactly one entry for that card.
            if (isSameCard(entity, newFinish)) {
                isNewFinishExist = true;
                continue;
            }
            items.add(entity);
        }

        // If newFinish matched no stored entry, null is returned and the stored results stay as
        // they are.
        if (isNewFinishExist) {
            items.add(newFinish);
        } else {
            return null;
        }

        return items;
    }

    /**
     * @param activity  activity
     * @param newFinish newFinish
     */
    public void changeBackgroundCloneResult(Activity activity, WalletCloneCardsEntity newFinish) {
        Context context = BaseCommonContext.getInstance().getContext();
        // Each step below can stop the update: no merged list, or no usable cached result, returns
        // before anything is written.
        ArrayList<WalletCloneCardsEntity> items = mergeCloneResults(activity, newFinish);
        if (items == null) {
            LogC.logInfo(TAG, "changeBackgroundCloneResult false", false);
            return;
        }

        // The success count is passed to updateOobeCacheResult as currentSize; when it equals the
        // cached count no counts change.
        int successCount = countSuccessCards(items);

        // update the cached oobe result
        OOBEResultEntity entity = updateOobeCacheResult(context, successCount);
        if (entity == null) {
            LogC.logWarn(TAG, "spOOBECacheJsonData get fail", false);
            return;
        }

        reportCloneResults(activity, items, entity);
    }

    /**
     * distribute card for China
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleLocationResult(LocationPermissionEvent event) {
        // EventBus calls this on a background thread, once startOobeForChina has registered this
        // instance.
        LogC.info(TAG, "handleLocationResult isSuccess: " + event.isGranted());
        // Returns while still registered, so a later event is handled again.
        if (context == null) {
            LogC.info(TAG, "context is null");
            return;
        }
        // Unregisters first so only one distribution task starts per registration.
        EventBus.getDefault().unregister(this);
        String cityCode = "";
        // A denied permission leaves the city code empty, and the task is started with an empty
        // code.
        if (event.isGranted()) {
            cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        }
        // The response arrives through the callback and is kept by setDistributeCardResponse.
        ActivityManageOperate.doDistributeCardTask(context, "", TextUtils.isEmpty(cityCode) ? "" : cityCode,
                "from_view_oobe", response -> setDistributeCardResponse(response));
    }

    /**
     * to check if the two cards linked to the same account
     *
     * @param cardOne Origin NFCCardsInfoEntity
     * @param cardTwo Cloud NFCCardsInfoEntity
     * @return If Origin and Cloud are the same card, return true, then return false
     */
    public boolean isSameCard(WalletCloneCardsEntity cardOne, WalletCloneCardsEntity cardTwo) {
        // Entities without card info never match.
        if (cardOne.getNFCCardsInfoEntity() == null || cardTwo.getNFCCardsInfoEntity() == null) {
            return false;
        }

        // Two bank cards match on card name alone.
        if (cardTwo.getNFCCardsInfoEntity().isBankCard() && cardOne.getNFCCardsInfoEntity().isBankCard() && TextUtils
                .equals(cardOne.getCardName(), cardTwo.getCardName())) {
            return true;
        }

        // Two traffic cards match on card number when cardOne has one, otherwise on aid; a bank
        // card against a traffic card never matches.
        if (cardTwo.getNFCCardsInfoEntity().isTraffic() && cardOne.getNFCCardsInfoEntity().isTraffic()) {
            if (!StringUtil.isNullOrEmpty(cardOne.getCardNumber())) {
                return TextUtils.equals(cardOne.getCardNumber(), cardTwo.getCardNumber());
            }
            return TextUtils.equals(cardOne.getAid(), cardTwo.getAid());
        }

        return false;
    }

    /**
     * clean up card lists
     */
    public final void clearCardLists() {
        // Each list is cleared before being dropped, so a list handed out earlier by a getter is
        // emptied too. Trusteeship, pending, open-bank and raw card lists are not touched.
        if (primaryCards != null) {
            primaryCards.clear();
            primaryCards = null;
        }
        if (eidCards != null) {
            eidCards.clear();
            eidCards = null;
        }
        if (validCards != null) {
            validCards.clear();
            validCards = null;
        }
        if (cardsByKey != null) {
            cardsByKey.clear();
            cardsByKey = null;
        }
        if (cardsOfTypes13And17 != null) {
            cardsOfTypes13And17.clear();
            cardsOfTypes13And17 = null;
        }
        if (cardsOfType14 != null) {
            cardsOfType14.clear();
            cardsOfType14 = null;
        }
    }

    /**
     * getTrusteeshipInfos
     *
     * @return list for PassTrusteeshipInfo
     */
    public List<PassTrusteeshipInfo> getTrusteeshipInfos() {
        return trusteeshipInfos;
    }

    /**
     * get the valid cards whose card type is 13 or 17
     *
     * @return list for cardsOfTypes13And17
     */
    public List<NFCCardsInfoEntity> queryCardsOfTypes13And17() {
        // Returns null when validCards is null or empty, leaving the field as it was; otherwise
        // rebuilds the field on each call from validCards.
        if (Util.isListEmpty(validCards)) {
            return null;
        } else {
            cardsOfTypes13And17 = new ArrayList<>();
            for (NFCCardsInfoEntity card : validCards) {
                if (13 == card.getCardType() || 17 == card.getCardType()) {
                    cardsOfTypes13And17.add(card);
                }
            }
        }
        return cardsOfTypes13And17;
    }

    /**
     * get all valid cards list which contains cards have been filtered
     *
     * @return list for valid cards
     */
    public List<NFCCardsInfoEntity> getValidCards() {
        return validCards;
    }

    /**
     * get cardsToOpenBank list
     *
     * @return list for cardsToOpenBank
     */
    public List<NFCCardsInfoEntity> getCardsToOpenBank() {
        return cardsToOpenBank;
    }

    /**
     * getAllCardList
     *
     * @return list for NFCCardsInfoEntity
     */
    public List<NFCCardsInfoEntity> getAllCardList() {
        return allCardList;
    }

    /**
     * get device
     *
     * @return the device
     */
    public Device getDevice() {
        return device;
    }

    public List<NFCCardsInfoEntity> getEidCards() {
        return eidCards;
    }

    public boolean isNewOOBEVersion() {
        return isNewOOBEVersion.get();
    }

    /**
     * get the valid cards whose card type is 14
     *
     * @return list for cardsOfType14
     */
    public List<NFCCardsInfoEntity> queryCardsOfType14() {
        // Same pattern as queryCardsOfTypes13And17: null on no valid cards, otherwise a new list
        // of type 14 cards stored in the field and returned.
        if (Util.isListEmpty(validCards)) {
            return null;
        } else {
            cardsOfType14 = new ArrayList<>();
            for (NFCCardsInfoEntity card : validCards) {
                if (14 == card.getCardType()) {
                    cardsOfType14.add(card);
                }
            }
        }
        return cardsOfType14;
    }

    public String getFromSource() {
        return fromSource;
    }

    public List<NFCCardsInfoEntity> getPrimaryCards() {
        return primaryCards;
    }

    public boolean isBackupDataReady() {
        return backupDataReady;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public void setValidCards(List<NFCCardsInfoEntity> validCards) {
        this.validCards = validCards;
    }

    public void setAllCardList(List<NFCCardsInfoEntity> allCardList) {
        LogC.logInfo(TAG, "setAllCardList beg", false);
        // Stored before the checks, so even an ignored call replaces the raw list.
        this.allCardList = allCardList;
        // An empty input drops all derived lists and reopens the gate, so the next non-empty list
        // is split again.
        if (Util.isListEmpty(allCardList)) {
            LogC.logWarn(TAG, "setAllCardList is null", false);
            clearCardLists();
            isAlreadyGetAllBackUpData = false;
            return;
        }
        // Once split, later lists do not rebuild the derived lists until an empty list resets the
        // gate.
        if (isAlreadyGetAllBackUpData) {
            LogC.logWarn(TAG, "already notify allCardList change", false);
            return;
        }

        primaryCards = new ArrayList<>();
        eidCards = new ArrayList<>();
        validCards = new ArrayList<>();

        // HashMap<String key, NFCCardsInfoEntity value>
        // aid as key for cardType 14,
        // cardNumber as key for other types
        cardsByKey = new HashMap<>();

        for (NFCCardsInfoEntity card : this.allCardList) {
            if (card == null) {
                continue;
            }
            // The checks run in order, so a card goes to the first list it qualifies for; a card
            // that fits none is not kept in any derived list.
            if (WalletCloneCommonUtils.isTrafficCardType(card.getCardType())) {
                primaryCards.add(card);
            } else if (WalletCloneCommonUtils.isCardTypeTwelve(card.getCardType())) {
                // With the storage permission forbidden, eID and pass cards are skipped, but
                // traffic cards are still kept.
                if (WalletCloneCommonUtils.isExternalStoragePermissionForbidden()) {
                    LogC.logInfo(TAG, "forbidShowRAndWExtPermissionDialog for eidCards", false);
                    continue;
                }
                eidCards.add(card);
            } else if (WalletCloneCommonUtils.isSpecialCardType(card.getCardType())) {
                if (WalletCloneCommonUtils.isExternalStoragePermissionForbidden()) {
                    LogC.logInfo(TAG, "forbidShowRAndWExtPermissionDialog for addPassCard", false);
                    continue;
                }
                addDedupedPassCard(card);
            }
        }
        // Set only after the loop, so the derived lists are complete by the time the gate closes.
        isAlreadyGetAllBackUpData = true;
        LogC.logWarn(TAG, "setAllCardList isAlreadyGetAllBackUpData " + isAlreadyGetAllBackUpData, false);
    }

    public void setBackupDataReady(boolean backupDataReady) {
        this.backupDataReady = backupDataReady;
    }

    public void setBackupCards(List<BackupBindCardInfo> backupCards) {
        this.backupCards = backupCards;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setEidCards(List<NFCCardsInfoEntity> eidCards) {
        this.eidCards = eidCards;
    }

    public void setAllowNotify(boolean allowNotify) {
        this.allowNotify = allowNotify;
    }

    /**
     * is new OOBEVersion
     *
     * @param isNewVersion isNewVersion
     */
    public void setIsNewOOBEVersion(boolean isNewVersion) {
        LogC.info(TAG, "[setIsNewOOBEVersion] isNewOOBEVersion = " + isNewVersion);
        isNewOOBEVersion.set(isNewVersion);
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Whether the OOBE entrance page is open now (set by OOBEEntranceActivity).
     */
    public boolean isOobeShowing() {
        return oobeShowing;
    }

    public void setOobeShowing(boolean showing) {
        this.oobeShowing = showing;
    }

    /**
     * Stores whether HMS Core is new enough for binding bank cards (OOBEEntranceActivity queries it
     * in the background).
     */
    public void queryHmsCoreVersion(boolean isVersionSupported) {
        LogC.logInfo(TAG, "queryHmsCoreVersion isVersionSupported " + isVersionSupported, false);
        // Overrides any value isHmsMatch computed earlier.
        hmsMatch = isVersionSupported;
    }

    /**
     * Loads the account's cards (NFC cards, bank backups, eID support) into this manager, as the
     * OOBE query does, without reporting to any callback. Runs on the caller's looper thread.
     */
    public void queryCardList(Activity activity) {
        LogC.logInfo(TAG, "queryCardList start", false);
        // Passes null for both callbacks and false for both flags of startQueryCard.
        new OOBESyncCardPresent(activity, null, null).startQueryCard(false, false);
    }

    /**
     * Whether bank cards can be bound through HMS Core; checked now when no query has stored it yet.
     */
    public boolean isHmsMatch() {
        // Reads the volatile field once. When nothing is stored it checks now and caches the
        // answer; two threads may both check, and the last write wins.
        Boolean match = hmsMatch;
        if (match == null) {
            match = RealNameUtil.isHmsVersionSupported(BaseCommonContext.getAppContext());
            hmsMatch = match;
        }
        return match;
    }

    /**
     * Whether the eID query found eID cards.
     */
    public boolean isEidExist() {
        // False when eidCards is null as well as when it is empty.
        return !ListUtils.isEmpty(eidCards);
    }

    public void setEidQueried(boolean eidQueriedValue) {
        this.eidQueried = eidQueriedValue;
    }

    public void setPrimaryCards(List<NFCCardsInfoEntity> primaryCards) {
        this.primaryCards = primaryCards;
    }

    /**
     * Lazy loading single instance holder
     */
    public static class Singleton {
        /**
         * Created when the Singleton class is first used; class initialization in the JVM makes
         * this happen once, even across threads.
         */
        public static final OOBEQueryDataManager instance = new OOBEQueryDataManager();

        public static OOBEQueryDataManager getInstance() {
            return instance;
        }
    }
}
