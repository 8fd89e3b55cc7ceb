/*
 * Keeps a process-wide cache of transportation card data fetched from the card server and hands it
 * to the card list UI. Background tasks on the shared thread pool query cards held on other
 * devices (query flag "1") and cloud-held cards (query flag "2"), turn each into a TACardInfo
 * headed by a title entry, store them in mOtherDeviceCardList and mCloudCardList, and then ask the
 * registered CardListsLoader to refresh. initCardQuery starts these queries only after the
 * supported traffic card list comes back non-empty. A second path, queryCardInfoWithCallback,
 * loads transferable, frozen and activity cards plus the current wear device cplc, and reports
 * their counts through a Handler.Callback. Helper methods also report local cards the server lacks
 * and fill empty physical card ids from server records.
 */
package com.huawei.wallet.transportationcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardListsLoader;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.DateActivityCardComparator;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportationCardCloudRepository {
    public static final int QUERY_TYPE_CLOUD = 1;

    /**
     * Empty array used only as the monitor for creating the singleton in getInstance.
     */
    public static final byte[] CARD_LIST_LOCK = new byte[0];

    public static final String LOG_TAG = "TransportationCardCloudRepository";

    /**
     * Values that initCardQuery's callback stores in queryState; together with the initial -1 they
     * form a three-state gate.
     */
    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_FAILED = 0;

    public static final int QUERY_FLAG_DEFAULT = 1;

    /**
     * Share of the MultiCondition total that queryOnlineWearDevice completes; with the 1 from
     * queryTrafficCardLists it must add up to the 9 set in queryCardInfoWithCallback.
     */
    public static final int WEAR_CONDITION_STEP = 8;

    public static final String TRANSFER_GUIDE_OTHER_DEVICES_KEY = "HuaweiPay_Transfer_Guide_Other_Devices";

    /**
     * Stays -1 until the supported traffic card list has answered, then becomes STATUS_SUCCESS or
     * STATUS_FAILED. Only -1 starts a new capability query, so a failure holds for the life of the
     * singleton.
     */
    public int queryState = -1;

    // 缓存数据
    public CopyOnWriteArrayList<BaseCardInfo> mCloudCardList = new CopyOnWriteArrayList<>();

    /**
     * A successful other-device query replaces this list with a new one rather than refilling it,
     * so a reference taken earlier from getOtherDeviceCardList keeps the old contents.
     */
    public CopyOnWriteArrayList<BaseCardInfo> mOtherDeviceCardList = new CopyOnWriteArrayList<>();

    public Context mContext;

    public CardGroupView mCardGroupView;

    public CardListsLoader cardListsLoader = null;

    public CheckBox mCheckBox;

    public boolean mIsSelectMode;

    /**
     * Both dictionary keys go together into QueryDicsItemTask; the answer is parsed as JSON with
     * transfer_card_guide and delete_card_guide entries.
     */
    public static final String TRANSFER_DELETE_CARD_KEY = "HuaweiPay_Transfer_And_Delete_Card";

    public static final String TRANSFER_DELETE_CARD_NEW_KEY = TRANSFER_DELETE_CARD_KEY + "_New";

    /**
     * H5 guide addresses stay empty until queryTransferAndDeleteGuide parses them; while either
     * one is empty, each successful initCardQuery asks again.
     */
    public String mTransferCardForH5 = "";

    public String mDeleteCardForH5 = "";

    /**
     * Held by removeCloudCardCannotTransfer, so concurrent filter passes run one at a time.
     */
    public static final Object TRANSFER_LOCK = new Object();

    /**
     * Account name recorded when other-device results were last handled; it starts empty, so the
     * skip check cannot pass before a first success.
     */
    public String mLastAccountId = "";

    /**
     * Set only in handleCardStatusResponse. With mLastAccountId it lets queryOtherDeviceCardInfo
     * skip the network for an account whose results are already cached.
     */
    public volatile boolean mIsOtherDevicesQueried = false;

    public Activity mCardInfoActivity;

    public volatile boolean mIsCardWalletAtFrontPage = false;

    /**
     * Cplc of the current wear device. queryOnlineWearDevice sets it asynchronously and
     * sendCardCountMessage overwrites it. getOtherOnlineDevicesCardNums matches cards against it,
     * and empty card cplcs are skipped there before any match.
     */
    public String mWearDeviceCplc = "";

    /**
     * Normal cards from the traffic card list that pass the transfer filter; its size is sent as
     * cloudCardCount.
     */
    public volatile List<TrafficCardItem> mTrafficCardItems = new ArrayList<>();

    /**
     * Activity card beans from buildActivityCardViewList; they are put in the count message only
     * while the list is an ArrayList.
     */
    public volatile List<CardViewBean> trafficActivityCardViewList = new ArrayList<>();

    /**
     * Frozen cards from the last successful traffic card list query; they are the input to the
     * other-device count in sendCardCountMessage.
     */
    public volatile ArrayList<TrafficCardItem> cardItemsList = new ArrayList<>();

    public static HwDialogInterface dialog = null;

    /**
     * Reset to false each time other-device results are handled.
     */
    public static volatile boolean isOtherDeviceCardInit = false;

    /**
     * Volatile, so the double-checked locking in getInstance cannot hand out a partly built
     * object.
     */
    public static volatile TransportationCardCloudRepository instance = null;

    public TransportationCardCloudRepository(Context context) {
        // Prefers the BaseCommonContext instance when one exists, so the singleton does not keep
        // the caller's context. The argument is only a fallback.
        if (BaseCommonContext.getInstance() != null) {
            mContext = BaseCommonContext.getInstance();
        } else {
            mContext = context;
        }
    }

    /**
     * 获取单实例
     */

    public static TransportationCardCloudRepository getInstance(Context context) {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the second
        // check under CARD_LIST_LOCK stops two first callers from both constructing. The context
        // passed on later calls is ignored.
        if (null == instance) {
            synchronized (CARD_LIST_LOCK) {
                if (null == instance) {
                    instance = new TransportationCardCloudRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取其他设备上的交通卡信息
     */
    public void queryOtherDeviceCardInfo() {
        // Returns without a network call once a successful response has been handled for the
        // account name that is still current. A switched account, or an earlier query that failed
        // and so never set the flag, causes a new query.
        if (mIsOtherDevicesQueried && mLastAccountId != null
                && mLastAccountId.equals(NFCAccountManager.getAccountName2())) {
            // 已查询，未切换华为id
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "getCardInfoFromOtherDevices", new WalletRunnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<BaseCardInfo> cardList = new CopyOnWriteArrayList<>();
                CardStatusQueryRequest request = new CardStatusQueryRequest();
                ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(mContext);
                // The local cplc goes into the request and is also passed on, so
                // handleCardStatusResponse can drop entries whose card type equals this device's
                // cplc.
                String cplc = eseInfoManager.queryCplc();
                request.setCplc(cplc);
                request.queryFlag = "1";
                LogC.infoWithFlag(LOG_TAG, "try to getCardInfoFromOtherDevices ", false);
                // queryCardStatus answers synchronously, which is why the whole query runs inside
                // this pool task.
                CardStatusQueryResponse response = ServerServiceFactory.createCardServer(mContext, null)
                    .queryCardStatus(request);
                // On a non-zero return code the cached list is left as it was, but the loader
                // below is still refreshed.
                if (response.returnCode == 0) {
                    handleCardStatusResponse(response, cplc, cardList);
                }
                // Runs whether or not the query succeeded, but only when a loader was registered
                // through setCardListsLoader.
                if (cardListsLoader != null) {
                    cardListsLoader.refreshCardList();
                }
            }
        });
    }

    /**
     * Records that the query succeeded for the current account, then rebuilds mOtherDeviceCardList
     * from the pending items. If the pending list is null or empty, the cache stays cleared.
     * Otherwise it is replaced by cardList, which is empty when nothing matched.
     */
    public final void handleCardStatusResponse(CardStatusQueryResponse response, String cplc,
        CopyOnWriteArrayList<BaseCardInfo> cardList) {
        mIsOtherDevicesQueried = true;
        mLastAccountId = NFCAccountManager.getAccountName2();
        // Because the cache is cleared before the loop, a reader can briefly see an empty list
        // until the assignment below replaces it.
        mOtherDeviceCardList.clear();
        isOtherDeviceCardInit = false;
        LogC.infoWithFlag(LOG_TAG, "try to getCardInfoFromOtherDevices size is "
            + response.getPendingCardStatusItems(), false);
        if (response.getPendingCardStatusItems() != null && response.getPendingCardStatusItems().size() > 0) {
            for (CardStatusItem pendingCardStatusItem : response.getPendingCardStatusItems()) {
                IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(mContext).getCacheIssuerInfoItem(pendingCardStatusItem.getCardBrand());
                // An item is considered only when its issuer is cached, its sort order is 11 and
                // its card type value differs from the local cplc; a null local cplc keeps
                // nothing. Of those items, only ones with issuer id "0" are added.
                if (issuerInfo != null && 11 == pendingCardStatusItem.getCardSortOrder() && cplc != null && !cplc.equals(pendingCardStatusItem.getCardType())) {
                    if (!"0".equals(pendingCardStatusItem.getIssuerId())) {
                        continue;
                    }
                    TACardInfo cardInfo = buildOtherDeviceCardInfo(pendingCardStatusItem, issuerInfo);
                    cardList.add(cardInfo);
                }
            }
            // A title entry goes in at index 0 only when at least one card was added, so an empty
            // result shows no header.
            if (cardList.size() != 0) {
                BaseCardInfo cardInfo = new TACardInfo();
                cardInfo.setCardGroup(2);
                cardInfo.setCardType(11);
                cardInfo.updateCardStatus(27);
                cardInfo.setTitle(mContext.getString(R.string.transportation_cards_on_other_devices_title));
                cardInfo.setReferenceId("");
                // Doubling the current time gives the header a timestamp larger than that of any
                // card stamped with the real current time.
                cardInfo.setLastTimestamp(System.currentTimeMillis() * 2L);
                cardInfo.setSelected(false);
                cardInfo.setDefault(false);
                cardList.add(0, cardInfo);
            }
            mOtherDeviceCardList = cardList;
        }
    }

    /**
     * Copies the server fields into a TACardInfo for a card on another device and picks status 26
     * or 25. The theme first takes the item's validity value and is then replaced by a stored
     * terminal name.
     */
    public final TACardInfo buildOtherDeviceCardInfo(CardStatusItem pendingCardStatusItem, IssuerInfoItem issuerInfo) {
        TACardInfo cardInfo = new TACardInfo();
        cardInfo.setAid(pendingCardStatusItem.getCardNumber());
        cardInfo.setBankIssuerId(pendingCardStatusItem.getCardBrand());
        cardInfo.setCardGroup(2);
        cardInfo.setCardType(11);
        cardInfo.setReferenceId(pendingCardStatusItem.getCardNumber());
        cardInfo.setCardDesc(pendingCardStatusItem.getCardTitle());
        cardInfo.setUserId(pendingCardStatusItem.getCardId());
        cardInfo.setSelected(false);
        cardInfo.setDefault(false);
        cardInfo.setCardTheme(pendingCardStatusItem.getCardValidity());
        // The name stored under "terminal_name_" plus that value is used. When no name is stored,
        // the raw value stays, because it is also the lookup's default.
        String terminalTypeName = WalletBigDataPreferences.getInstance(mContext).getString(
            "terminal_name_" + pendingCardStatusItem.getCardValidity(), pendingCardStatusItem.getCardValidity());
        cardInfo.setCardTheme(terminalTypeName);

        // The wearable check uses the resolved terminal name. For wearables, only the three listed
        // issuer ids get status 26. For other devices the card gets 26 when the issuer supports
        // cloud transfer for the installed app version, and 25 otherwise.
        if (WearableDeviceUtil.isWearableDevice(mContext, cardInfo.getCardTheme())) {
            if ("90000025".equals(issuerInfo.getIssuerId())
                || "t_szds_shenzhen".equals(issuerInfo.getIssuerId())
                || "90000025_wear".equals(issuerInfo.getIssuerId())) {
                cardInfo.updateCardStatus(26);
            } else {
                cardInfo.updateCardStatus(25);
            }
        } else {
            if (isSupportCloudTransfer(issuerInfo)) {
                cardInfo.updateCardStatus(26);
            } else {
                cardInfo.updateCardStatus(25);
            }
        }
        cardInfo.setCardPic(pendingCardStatusItem.getCardBinNo());
        cardInfo.setBankProductId(issuerInfo.getProductId());
        return cardInfo;
    }

    /**
     * 获取云端的交通卡信息
     */
    public void queryCloudCardInfo() {
        // Background task like queryOtherDeviceCardInfo but with query flag "2" and no skip check,
        // so every call goes to the server.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "getCardInfoFromCloud", new WalletRunnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<BaseCardInfo> cloudCardList = new CopyOnWriteArrayList<>();
                CardStatusQueryRequest request = new CardStatusQueryRequest();
                ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(mContext);
                request.setCplc(eseInfoManager.queryCplc());
                request.queryFlag = "2";

                LogC.infoWithFlag(LOG_TAG, "try to getCardInfoFromCloud ", false);
                CardStatusQueryResponse response = ServerServiceFactory.createCardServer(mContext, null)
                    .queryCardStatus(request);
                if (0 == response.returnCode) {
                    // Before the cloud list is built, the pending items are compared with the
                    // local TA cards; the status of each local card the server lacks is reported.
                    reportMissingTaCards(response.getPendingCardStatusItems());
                    LogC.infoWithFlag(LOG_TAG,
                        "try to getCardInfoFromCloud size is " + response.getServerTime(), false);
                    // Cards are built only when the server time is positive and the item list is
                    // non-empty. Otherwise cloudCardList stays empty and dealDuplicateCloudCard
                    // below just clears the cache.
                    if (response.getServerTime() > 0L && response.getCardStatusItems() != null
                        && response.getCardStatusItems().size() > 0) {
                        for (CardStatusItem mCardStatusItem : response.getCardStatusItems()) {
                            // Items whose issuer is not cached or cannot be cloud-transferred come
                            // back null and are dropped.
                            BaseCardInfo cardInfo = buildCloudCardInfo(mCardStatusItem);
                            if (cardInfo != null) {
                                String themeValue = cardInfo.getCardTheme();
                                String terminal = WalletBigDataPreferences.getInstance(mContext).getString(
                                    "terminal_name_" + themeValue, themeValue);
                                cardInfo.setCardTheme(terminal);
                                cloudCardList.add(cardInfo);
                            }
                        }
                        if (cloudCardList.size() > 0) {
                            BaseCardInfo cardInfo = new TACardInfo();
                            cardInfo.setCardGroup(2);
                            cardInfo.setCardType(11);
                            cardInfo.updateCardStatus(27);
                            cardInfo.setTitle(mContext.getString(R.string.transportation_cards_on_cloud_title));
                            cardInfo.setSelected(false);
                            cardInfo.setDefault(false);
                            cardInfo.setReferenceId("");
                            cardInfo.setLastTimestamp(System.currentTimeMillis() * 2L);
                            cloudCardList.add(0, cardInfo);
                        }
                    }
                    // Runs on every successful response, even with an empty list, so a success
                    // always replaces mCloudCardList; a failed response leaves the old cache in
                    // place.
                    dealDuplicateCloudCard(cloudCardList);
                }
                if (cardListsLoader != null) {
                    cardListsLoader.refreshCardList();
                }

            }
        });
    }

    /**
     * Returns null when the issuer is not cached or the cloud transfer fallback check fails for
     * the current app version code. Otherwise it returns a card with status 20 whose aid and
     * reference id both hold the server card number. Unlike buildOtherDeviceCardInfo, it leaves
     * the theme as the raw validity value for the caller to resolve.
     */
    public TACardInfo buildCloudCardInfo(CardStatusItem cardStatusItem) {
        IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(mContext).getCacheIssuerInfoItem(cardStatusItem.getCardBrand());
        int versionNum = PackageUtil.getVersionCode(mContext);
        if (null != issuerInfo) {
            boolean mIsSupportCloudTransfer = CheckVersionAndModelUtil.isSupportCloudTransferCardFallback(mContext, issuerInfo, versionNum);
            LogC.infoWithFlag(LOG_TAG, "mIsSupportCloudTransfer =" + mIsSupportCloudTransfer, false);
            if (mIsSupportCloudTransfer) {
                TACardInfo cardInfo = new TACardInfo();
                cardInfo.setAid(cardStatusItem.getCardNumber());
                cardInfo.setBankIssuerId(cardStatusItem.getCardBrand());
                cardInfo.setCardGroup(2);
                cardInfo.setCardType(11);
                cardInfo.updateCardStatus(20);
                cardInfo.setReferenceId(cardStatusItem.getCardNumber());
                cardInfo.setCardDesc(cardStatusItem.getCardTitle());
                cardInfo.setUserId(cardStatusItem.getCardId());
                cardInfo.setSelected(false);
                cardInfo.setDefault(false);
                cardInfo.setCardTheme(cardStatusItem.getCardValidity());
                cardInfo.setCardPic(cardStatusItem.getCardBinNo());
                cardInfo.setBankProductId(issuerInfo.getProductId());
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * 刷新云端获取卡列表去重
     *
     * @param cloudCardList 从远端获取的卡信息
     */
    public final synchronized void dealDuplicateCloudCard(CopyOnWriteArrayList<BaseCardInfo> cloudCardList) {
        // Synchronized on the repository and cleared first, so every call rebuilds the cache from
        // scratch and two calls cannot interleave their writes.
        mCloudCardList.clear();
        if (cloudCardList.isEmpty()) {
            return;
        }
        // Local wallet cards to compare against; if this is null, every cloud entry is kept.
        ArrayList<BaseCardInfo> baseCardList = (ArrayList<BaseCardInfo>) WalletCardInfoManagerUtil.getCardList(mContext);
        LogC.info(LOG_TAG, "dealDuplicateCloudCard start.");
        for (BaseCardInfo cardData : cloudCardList) {
            boolean isSameCard = false;
            // A cloud entry is dropped when a local card has the same description and status 2.
            // Example: a cloud card "A" is removed if a local card "A" has status 2, and kept if
            // that local card has status 1. Entries with a null description are always kept.
            if (cardData != null && cardData.getCardDesc() != null && baseCardList != null) {
                String cardCardDesc = cardData.getCardDesc();
                for (BaseCardInfo baseCardInfo : baseCardList) {
                    if (baseCardInfo == null || baseCardInfo.getCardDesc() == null) {
                        continue;
                    }
                    if (baseCardInfo.getCardDesc().equals(cardCardDesc)
                        && baseCardInfo.getCardStatus() == 2) {
                        isSameCard = true;
                        break;
                    }
                }
            }
            if (!isSameCard) {
                mCloudCardList.add(cardData);
            }
        }
        LogC.info(LOG_TAG, "dealDuplicateCloudCard end.");
    }

    /**
     * 除了本机，在线设备上的卡
     *
     * @param taCards 钱包内交通卡
     * @return 其他在线设备上的卡的 cplc 列表
     */
    public final List<String> getOtherOnlineDevicesCardNums(ArrayList<TrafficCardItem> taCards) {
        // Adds one cplc per qualifying card, so the size counts cards and the same cplc can appear
        // more than once. An unset context or an empty card list gives an empty list.
        List<String> otherCplcList = new ArrayList<>();
        if (mContext == null || ListUtils.isEmpty(taCards)) {
            LogC.infoWithFlag(LOG_TAG, " getOtherOnlineDevicesCardNum context is null ", false);
            return otherCplcList;
        }
        ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(mContext);
        String OnlineLocalCplc = eseInfoManager.queryCplc();
        // Fetched once and reused for every card below.
        List<Device> onlineDevices = CrossDeviceUtil.refreshDevices(mContext);
        LogC.info(LOG_TAG, "getOtherOnlineDevicesCardNum start");
        for (TrafficCardItem card : taCards) {
            LogC.info(LOG_TAG,
                "getOtherOnlineDevicesCardNum ISSUERID = " + card.getIssuerId() + " status = " + card.getStatus());
            // Only cards with status "0" are counted.
            if (!"0".equals(card.getStatus())) {
                // 仅统计状态正常的卡
                LogC.info(LOG_TAG, "Filtering cards in abnormal state");
                continue;
            }
            String onlineCardCplc = card.getCplc();
            // 在线的手表
            if (!StringUtil.isEmpty(onlineCardCplc, true) && onlineCardCplc.equals(mWearDeviceCplc)) {
                // Card on the current wear device, matched against mWearDeviceCplc.
                otherCplcList.add(onlineCardCplc);
                continue;
            }
            // 支持跨设备的穿戴设备上的卡
            else if (WearableDeviceUtil.isWearableDeviceSupportCross(card.getTerminal())
                && !StringUtil.isEmpty(onlineCardCplc, true) && !onlineCardCplc.equals(mWearDeviceCplc)) {
                // Card on another wearable that supports cross-device use; it is counted whether
                // or not that wearable is in the online device list.
                otherCplcList.add(onlineCardCplc);
                continue;
            }
            // 其他在线设备上的卡
            else {
                // Any other card adds one entry for each online device whose cplc equals the
                // card's, unless that cplc is the local one, so cards on this device itself are
                // not counted.
                for (Device device : onlineDevices) {
                    if (!StringUtil.isEmpty(onlineCardCplc, true) && onlineCardCplc.equals(device.getCplc())
                        && !onlineCardCplc.equals(OnlineLocalCplc)) {
                        otherCplcList.add(onlineCardCplc);
                    }
                }
            }
        }
        LogC.info(LOG_TAG, "getOtherOnlineDevicesCardNum end");
        return otherCplcList;
    }

    /**
     * Under TRANSFER_LOCK, returns a new list holding only the items whose issuer
     * FunctionUtil.isSupportTransfer accepts. The input is not changed, and null input gives an
     * empty list. Example: of two items from issuers A and B, where only A supports transfer, the
     * result holds only A's item.
     */
    public final List<TrafficCardItem> removeCloudCardCannotTransfer(List<TrafficCardItem> waitForRemoveList) {
        List<TrafficCardItem> removeCloudCardList = new ArrayList<>();
        synchronized (TRANSFER_LOCK) {
            if (waitForRemoveList != null) {
                LogC.info(LOG_TAG, "removeCloudCardCannotTransfer start");
                for (TrafficCardItem trafficItem : waitForRemoveList) {
                    IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(mContext).getCacheIssuerInfoItem(trafficItem.getIssuerId());
                    boolean isSupportTransfer = FunctionUtil.isSupportTransfer(issuerInfo, mContext);
                    if (!isSupportTransfer) {
                        continue;
                    }
                    removeCloudCardList.add(trafficItem);
                }
                LogC.info(LOG_TAG, "removeCloudCardCannotTransfer end");
                return removeCloudCardList;
            }
        }
        return removeCloudCardList;
    }

    /*
     * 检查缺失的本地card，如果远端返回的卡列表中未包含本地存在的卡，则向远端上报卡状态
     *
     * @param cardStatusItems 卡状态列表 */

    public void reportMissingTaCards(List<CardStatusItem> cardStatusItems) {
        // Checks local TA cards against the server's pending items; returns at once when there are
        // no local cards.
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(mContext);
        ArrayList<TACardInfo> taCards = taManager.getAllCards();
        if (taCards == null || taCards.isEmpty()) {
            return;
        }
        for (TACardInfo cardInfo : taCards) {
            // Only cards of type 11 with status 2 are checked.
            if (cardInfo.getCardType() != 11
                || cardInfo.getCardStatus() != 2) {
                continue;
            }
            boolean isExistInServer = false;
            if (cardStatusItems != null) {
                for (CardStatusItem cardStatusItem : cardStatusItems) {
                    // A local card counts as present on the server when an item has the same
                    // brand, a matching title (or the local title is empty) and a non-empty issuer
                    // id. If the item list is null, every checked card is reported.
                    if (cardInfo.getBankIssuerId() != null
                        && cardInfo.getBankIssuerId().equals(cardStatusItem.getCardBrand())) {
                        if (StringUtil.isEmpty(cardInfo.getCardTitle(), true)
                            || cardInfo.getCardTitle().equals(cardStatusItem.getCardTitle())) {
                            if (!StringUtil.isEmpty(cardStatusItem.getIssuerId(), true)) {
                                isExistInServer = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isExistInServer) {
                // 远端没有该卡，上报卡状态，避免卡状态混乱
                reportTaCardStatus(cardInfo);
            } else {
                LogC.info(LOG_TAG, "isExistInServer true,issueId:" + cardInfo.getBankIssuerId());
            }
        }
    }

    /*
     * 上报TA卡状态到远端
     *
     * @param cardInfo 需要上报的card
     */
    public final void reportTaCardStatus(TACardInfo cardInfo) {
        // The cached issuer supplies the name and aid; without it nothing is reported.
        IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(mContext).getCacheIssuerInfoItem(cardInfo.getBankIssuerId());
        if (null == issuerInfo) {
            return;
        }
        String mIssuerName = issuerInfo.getIssuerName();
        // The card number comes from getCardNumOrDefault, then from the card stored under the
        // issuer aid. The report is skipped while the number or the issuer name is still empty.
        String cardNum = getCardNumOrDefault(issuerInfo.getAid(), cardInfo.getCardDesc());
        if (TextUtils.isEmpty(cardNum)) {
            LogC.infoWithFlag(LOG_TAG, "report card card num from ta is empty", false);
            WalletTaManager taManager = WalletTaManager.getOrInitInstance(mContext);
            BaseCardInfo wheraleCardInfo = taManager.queryCardByWalletId(issuerInfo.getAid());
            if (wheraleCardInfo != null) {
                cardNum = wheraleCardInfo.getCardDesc();
            }
        }
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(mIssuerName)) {
            LogC.infoWithFlag(LOG_TAG, "report card card num from  is empty", false);
            return;
        }
        // Queued on the thread pool, so the caller does not wait for the upload.
        ReportCardStatusTask reportCardStatusTask = new ReportCardStatusTask(mContext, cardInfo.getAid(),
            "0", cardInfo.getReferenceId(), mIssuerName, cardNum,
            cardInfo.getBankIssuerId(), cardInfo.getCardType(), null);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getCardNumAndReport",
            reportCardStatusTask);
    }

    /**
     * Runs the card status query on the calling thread and blocks until it answers;
     * checkBusCardsWithoutUid calls it from a pool task.
     */
    public final void updateTaCardUid(List<BaseCardInfo> infos) {
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(mContext);
        request.setCplc(eseInfoManager.queryCplc());
        request.setFlag("2");

        CardStatusQueryResponse response = ServerServiceFactory.createCardServer(mContext, null)
            .queryCardStatus(request);
        if (0 == response.returnCode) {
            if (response.getPendingCardStatusItems() != null && response.getPendingCardStatusItems().size() > 0) {
                for (BaseCardInfo baseCardInfo : infos) {
                    // 如果该卡是交通卡 并且物理卡号是空的 再去校验远程记录列表中是不是有该卡的id信息，如果有，则把 id补齐
                    if (baseCardInfo != null && 2 == baseCardInfo.getCardGroup()
                        && TextUtils.isEmpty(baseCardInfo.getUserId())) {
                        for (CardStatusItem cardStatusItem : response.getPendingCardStatusItems()) {
                            if (cardStatusItem == null || StringUtil.isEmpty(cardStatusItem.getCardNumber(), true))  {
                                continue;
                            }
                            if (cardStatusItem.getCardNumber().equals(baseCardInfo.getAid())
                                && !StringUtil.isEmpty(cardStatusItem.getCardBrand(), true)
                                && cardStatusItem.getCardBrand().equals(baseCardInfo.getBankIssuerId())) {
                                // 更新本地的物理卡号
                                updateTaCardUidInfo(baseCardInfo.getAid(), cardStatusItem.getCardId());
                            }
                        }
                    }
                }
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "try to updateTaCardUidInfo response fail", false);
        }
    }

    /**
     * Writes cardID as the label of the TA card with this aid. A missing card or a TA system error
     * is logged and swallowed, so callers see no failure.
     */
    public final void updateTaCardUidInfo(final String aid, final String cardID) {
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(mContext);
        try {
            taManager.setCardLabel(aid, cardID);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "updateTaCardUidInfo WalletTaCardNotExistException ", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "updateTaCardUidInfo WalletTaSystemErrorException ", false);
        }
    }

    /**
     * 查询交通卡能力
     */
    public void initCardQuery() {
        // The first call, while the state is -1, asks for the supported traffic card list and
        // starts the queries from its callback only when the map is non-empty. After success,
        // later calls start the queries directly; after failure they do nothing. Calls made before
        // the callback answers still find -1 and ask again.
        if (queryState == -1) {
            NFCOpenApiImpl.getInstance(mContext).querySupportedTrafficCardList(new QuerySupportedTrafficCardListCallback() {
                @Override
                public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> trafficCardMap) {
                    if (trafficCardMap != null && trafficCardMap.size() > 0) {
                        queryState = STATUS_SUCCESS;
                        queryOtherDeviceCardInfo();
                        queryCloudCardInfo();
                        // The guide addresses are fetched only while at least one of them is still
                        // empty.
                        if (TextUtils.isEmpty(mTransferCardForH5) || TextUtils.isEmpty(mDeleteCardForH5)) {
                            queryTransferAndDeleteGuide();
                        }
                    } else {
                        queryState = STATUS_FAILED;
                    }
                }
            });
        } else if (queryState == STATUS_SUCCESS) {
            queryOtherDeviceCardInfo();
            queryCloudCardInfo();
            if (TextUtils.isEmpty(mTransferCardForH5) || TextUtils.isEmpty(mDeleteCardForH5)) {
                queryTransferAndDeleteGuide();
            }
        }
    }

    public void queryCardInfoWithCallback(final Handler.Callback callback) {
        LogC.infoWithFlag(LOG_TAG, "try to getCardInfoFromCloud Number begin. ", false);
        // The two steps complete 1 and WEAR_CONDITION_STEP (8), which together make the 9 given
        // here; onQueryConditionDone is the action passed in. Changing either step value means
        // changing this total.
        final MultiCondition condition = new MultiCondition(9, () -> onQueryConditionDone(callback));
        queryTrafficCardLists(condition);
        queryOnlineWearDevice(condition);
    }

    /**
     * 所有查询完成后，在线程池中统计卡数量并回调
     */
    public final void onQueryConditionDone(final Handler.Callback callback) {
        LogC.info(LOG_TAG, "getCloudCardNum condition done: ");
        // Moves the counting onto the thread pool, so callback.handleMessage runs on a pool thread
        // rather than on the thread that finished the last step.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "handleOtherDeviceCardData", new WalletRunnable() {
            @Override
            public void run() {
                notifyCardCounts(callback);
            }
        });
    }

    public final void queryOnlineWearDevice(final MultiCondition condition) {
        LogC.info(LOG_TAG, "queryCurrentOnLineWearDevice  start");
        CrossDeviceWearManager crossDeviceWearManager = CrossDeviceWearManager.getInstance(mContext);
        // A wear cplc fetch starts only when the cached value differs from the current device's.
        // The result arrives later through setWearDeviceCplc, but the step is completed at once
        // without waiting for it.
        if (!TextUtils.equals(mWearDeviceCplc, crossDeviceWearManager.getCurrentDevice().getCplc())) {
            crossDeviceWearManager.getWearDeviceCplc(cplc -> setWearDeviceCplc(cplc));
        }
        condition.completeTask(WEAR_CONDITION_STEP);
    }

    public final void queryTrafficCardLists(final MultiCondition condition) {
        LogC.infoWithFlag(LOG_TAG, "try to queryTrafficCardLists Number begin. ", false);
        // On a zero return code this refreshes mTrafficCardItems, the activity card list and
        // cardItemsList; on failure the previous values stay. The step of 1 is completed in both
        // cases, so the count is still sent.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "queryTrafficCardListsOfWalletCard", new WalletRunnable() {
            @Override
            public void run() {
                QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
                request.setQueryFlag("0");
                QueryTrafficCardListResponse response = new TransportCommonCardServer(mContext).queryTrafficCardList(request);
                if (response.getReturnCode() == 0) {
                    ArrayList<TrafficCardItem> trafficCards = response.getNormalCards();
                    ArrayList<ActivityCardInfo> activityCards = response.getActivityCards();
                    // 过滤不可以转移的卡
                    mTrafficCardItems = removeCloudCardCannotTransfer(trafficCards);

                    //build client's activity view data
                    trafficActivityCardViewList = buildActivityCardViewList(activityCards);
                    // The raw activity cards are saved as they are, while the has-activity-card
                    // flag below depends on the filtered view list.
                    SwipeGiftCardDataManager.saveActivityCards(activityCards);

                    ActivitiesCardUtil.setHasNeedActivityCard(mContext, !trafficActivityCardViewList.isEmpty());
                    // Frozen cards are the input to the other-device count in
                    // sendCardCountMessage.
                    cardItemsList = response.getFrozenCards();
                }
                condition.completeTask(1);
            }
        });
    }

    /**
     * Builds beans only for activity cards with status "11". It skips a card when its issuer id
     * followed by ";" appears in the local TA id string, when its gift type is "2", when
     * IssuerInfoUtils marks it as a no-prepay card, or when its issuer is not in the local
     * database. Example: with local ids "A;B;", an activity card for issuer B is skipped.
     */
    public final List<CardViewBean> buildActivityCardViewList(List<ActivityCardInfo> activityCards) {
        List<CardViewBean> activityList = new ArrayList<>();
        if (activityCards == null) {
            return activityList;
        }
        StringBuilder localIssuerId = ActivitiesCardUtil.buildTaCardIds(mContext);
        for (ActivityCardInfo activityCard : activityCards) {
            if (!"11".equals(activityCard.getStatus())) {
                continue;
            }
            if (!TextUtils.isEmpty(localIssuerId) && localIssuerId.toString().contains(
                    activityCard.getIssuerId() + ";")) {
                LogC.info(LOG_TAG, "filterActivityCard, local is same card");
                continue;
            }
            if (TextUtils.equals(activityCard.getGiftType(), "2")) {
                continue;
            }

            if (IssuerInfoUtils.isNoPrePayCardByRouter(activityCard.getIssuerId())) {
                LogC.info(LOG_TAG, "filterActivityCard, filter noPrePayPromoCard");
                continue;
            }

            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(mContext)
                .getIssuerInfo(activityCard.getIssuerId());
            if (issuerInfo == null) {
                continue;
            }
            CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(mContext)
                .getCardProductInfo(issuerInfo.getProductId());
            CardViewBean cardViewBean = new CardViewBean();
            // A missing product record leaves the image URL empty instead of failing.
            cardViewBean.setCardImageUrl((productInfo == null) ? "" : productInfo.getPictureUrl());
            cardViewBean.setCardName(issuerInfo.getIssuerName());
            cardViewBean.setAid(issuerInfo.getAid());
            cardViewBean.setTrafficActivityCard(true);
            cardViewBean.setNewOpenTrafficActivityCard(false);
            cardViewBean.setCardNumber("");
            cardViewBean.setCardTime(activityCard.getCreateTimes());
            cardViewBean.setExpireTime(activityCard.getExpireTime());
            cardViewBean.setActivityCode(activityCard.getActivityCode());
            cardViewBean.setFreeCardId(activityCard.getFreeCardId());
            cardViewBean.setGiftType(activityCard.getGiftType());
            cardViewBean.setTrafficViewType(1105);

            // The org data carries the issuer id, product id and raw activity card, with type 6;
            // setLocked takes the zero-open-card support check for the issuer.
            TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
            trafficCardListItem.setIssueId(activityCard.getIssuerId());
            trafficCardListItem.setProductId(issuerInfo.getProductId());
            trafficCardListItem.setType(6);
            trafficCardListItem.setActivityCardInfo(activityCard);
            trafficCardListItem.setBackgroundUrl(OpenCardAndRechargeUtils.getIssuerDisplayName(mContext, issuerInfo,
                    issuerInfo.getIssuerName()));
            trafficCardListItem.setCardAid(issuerInfo.getAid());
            trafficCardListItem.setLocked(CheckVersionAndModelUtil.isSupportZeroOpenCard(mContext, issuerInfo));
            cardViewBean.setOrgData(trafficCardListItem);
            activityList.add(cardViewBean);
        }

        // Sorted with DateActivityCardComparator before return; a null input returns an empty list
        // at once.
        Collections.sort(activityList, new DateActivityCardComparator(CardViewBean.class));
        return activityList;

    }

    /**
     * 数据加载完成后，通知更新数据
     */
    public final void notifyCardCounts(final Handler.Callback callback) {
        sendCardCountMessage(callback);
    }

    public final void sendCardCountMessage(Handler.Callback callback) {
        // The other-device count uses mWearDeviceCplc before the next line overwrites it with the
        // current device's cplc, so the new value only affects the next count.
        int otherOnlineDeviceCardSize = getOtherOnlineDevicesCardNums(cardItemsList).size();
        mWearDeviceCplc = CrossDeviceWearManager.getInstance(mContext).getCurrentDevice().getCplc();

        LogC.infoWithFlag(LOG_TAG, " getCloudCardNum otherOnlineDeviceCardSize: "
            + otherOnlineDeviceCardSize, false);

        // Message what 0 with the keys cloudCardCount, activityCardList and
        // otherOnlineDeviceCardCount. It is handed straight to callback.handleMessage rather than
        // posted through a Handler.
        Message message = new Message();
        message.what = 0;
        Bundle data = new Bundle();
        data.putInt("cloudCardCount", mTrafficCardItems.size());
        // The list is put only when it is an ArrayList, which is Serializable; both
        // buildActivityCardViewList and the field's initial value produce one.
        if (trafficActivityCardViewList instanceof ArrayList) {
            data.putSerializable("activityCardList", (Serializable) trafficActivityCardViewList);
        }
        data.putInt("otherOnlineDeviceCardCount", otherOnlineDeviceCardSize);
        message.setData(data);
        callback.handleMessage(message);
    }

    /**
     * 查询h5地址
     */
    public final void queryTransferAndDeleteGuide() {
        // Each guide address is updated only when its key is in the JSON. A failed query or
        // malformed JSON leaves both as they were, so an empty one makes initCardQuery ask again.
        QueryDicsItemCallback callback = new QueryDicsItemCallback() {
            @Override
            public void onResult(int result, String value) {
                if (0 == result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(value);
                        if (jsonObject.has("transfer_card_guide")) {
                            mTransferCardForH5 = jsonObject.getString("transfer_card_guide");
                        }
                        if (jsonObject.has("delete_card_guide")) {
                            mDeleteCardForH5 = jsonObject.getString("delete_card_guide");
                        }
                    } catch (JSONException e) {
                        LogC.errorWithFlagRaw(LOG_TAG,
                            " queryTransferAndDeleteH5Url get key JSONException. json. ", true);
                    }
                } else {
                    LogC.errorWithFlagRaw(LOG_TAG,
                        " queryTransferAndDeleteH5Url query failed.", true);
                }
            }
        };
        // One task queries both dictionary keys on the thread pool; the callback writes the fields
        // from that thread.
        QueryDicsItemTask queryDicsItemTask = new QueryDicsItemTask(mContext,
            TRANSFER_DELETE_CARD_KEY, TRANSFER_DELETE_CARD_NEW_KEY, callback);
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "queryTransferAndDeleteH5Url", queryDicsItemTask);
    }

    public String getTransferCardGuide() {
        return mTransferCardForH5;
    }

    public String getDeleteCardGuide() {
        return mDeleteCardForH5;
    }

    /**
     * Returns the live cache, not a copy; a running cloud query can clear or refill it while the
     * caller reads it.
     */
    public CopyOnWriteArrayList<BaseCardInfo> getCloudCardList() {
        return mCloudCardList;
    }

    /**
     * Returns the list the field holds now; a later successful query swaps in a new one.
     */
    public CopyOnWriteArrayList<BaseCardInfo> getOtherDeviceCardList() {
        return mOtherDeviceCardList;
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
    }

    public void setCardGroupView(CardGroupView cardGroupView) {
        mCardGroupView = cardGroupView;
    }

    public void setCardInfoActivity(Activity activity) {
        mCardInfoActivity = activity;
    }

    public void setCardWalletAtFrontPage(boolean isCardWalletAtFrontPage) {
        mIsCardWalletAtFrontPage = isCardWalletAtFrontPage;
    }

    /**
     * Also called from the asynchronous wear cplc fetch in queryOnlineWearDevice.
     */
    public final void setWearDeviceCplc(String wearDeviceCplc) {
        mWearDeviceCplc = wearDeviceCplc;
    }

    /**
     * The loader registered here is refreshed after each other-device query and each cloud query.
     */
    public void setCardListsLoader(CardListsLoader cardListsLoader) {
        this.cardListsLoader = cardListsLoader;
    }

    // 存在未补齐物理卡号的交通卡时，查询云端记录补齐
    public void checkBusCardsWithoutUid(List<BaseCardInfo> infos) {
        // Looks for the first card with a non-empty bank issuer id, group 2 and an empty user id.
        // On finding one it queues a single updateTaCardUid over the whole list and stops, so each
        // call makes at most one server query.
        LogC.infoWithFlag(LOG_TAG, "updateTaCardUidInfo checkInfo begin", false);
        boolean isExistBusCardWithoutUid = false;
        for (BaseCardInfo baseCardInfo : infos) {
            if (!StringUtil.isEmpty(baseCardInfo.getBankIssuerId(), true)) {
                if (2 == baseCardInfo.getCardGroup()) {
                    if (!isExistBusCardWithoutUid) {
                        isExistBusCardWithoutUid = StringUtil.isEmpty(baseCardInfo.getUserId(), true);
                    }
                    if (isExistBusCardWithoutUid) {
                        LogC.infoWithFlag(LOG_TAG, "updateTaCardUidInfo existBusCardWithoutUid and issueId is :" + baseCardInfo.getBankIssuerId(), false);
                        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                            "handleToQueryCardStatus", new WalletRunnable() {
                            @Override
                            public void run() {
                                updateTaCardUid(infos);
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resolves the card number used for reporting. If issueId is empty or no TA card is stored
     * under it, it returns cardDesc. A group 2 card returns its physical number from
     * BusCardNumUtil, and any other card its stored description. Both fall back to cardDesc when
     * that value is empty.
     */
    public final String getCardNumOrDefault(String issueId, String cardDesc) {
        if (TextUtils.isEmpty(issueId)) {
            return cardDesc;
        }
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(mContext);
        BaseCardInfo baseCardInfo = taManager.queryCardByWalletId(issueId);
        if (baseCardInfo == null) {
            return cardDesc;
        }
        if (baseCardInfo.getCardGroup() == 2) {
            String physicalCardNo = BusCardNumUtil.getCardNum(mContext, issueId, 2);
            if (!TextUtils.isEmpty(physicalCardNo)) {
                return physicalCardNo;
            }
        } else {
            if (!TextUtils.isEmpty(baseCardInfo.getCardDesc())) {
                return baseCardInfo.getCardDesc();
            }
        }
        return cardDesc;
    }

    /**
     * 判断发卡机构是否支持云端转移
     *
     * @param issuerInfo 发卡机构信息
     * @return 是否支持
     */
    public final boolean isSupportCloudTransfer(IssuerInfoItem issuerInfo) {
        // Depends on the installed app's version code, so the answer can change after an app
        // update; buildCloudCardInfo makes the same check inline.
        int versionNum = PackageUtil.getVersionCode(mContext);
        return CheckVersionAndModelUtil.isSupportCloudTransferCardFallback(mContext, issuerInfo, versionNum);
    }
}
