/*
 * Gathers traffic cards from five sources (cloud cards, the user's devices, remote transport
 * tasks, wearable cards and the supported-card list) and merges them into view beans for a
 * callback. queryTrafficCards starts all five queries. Each query stores its result in a shared
 * field and marks its own bit on one MultiCondition, whose registered action is onConditionDone.
 * That action checks the cloud response code, fetches a dictionary value, and then builds the
 * final list in onSupportCrossModelsLoaded. The list holds cloud cards, then the response's frozen
 * cards turned into cross-device items, then wearable cards, with availability set from the
 * supported-card map. The fields are filled from worker threads and callbacks, so several are
 * volatile and each query reassigns its field rather than editing it.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.TouristNfcManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.base.exception.NullContextException;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CardManageControl.UIRefresh only with an empty hook; merged results leave through
 * callBack instead.
 */
public class TrafficServiceCardDataManage implements CardManageControl.UIRefresh {
    /**
     * log tag.
     */
    public static final String LOG_TAG = "TrafficServiceCardDataManage";

    /**
     * One bit per query, so the full mask in queryTrafficCards is 1|2|4|8|16 = 31; each query
     * passes only its own flag to completeTask.
     */
    public static final int FLAG_CLOUD_CARDS = 0b00001;
    public static final int FLAG_DEVICES = 0b00010;
    public static final int FLAG_TASKS = 0b00100;
    public static final int FLAG_WEAR_CARDS = 0b01000;
    public static final int FLAG_SUPPORT_LIST = 0b10000;
    /**
     * Set only in the loadCloudCards callback, before FLAG_CLOUD_CARDS is marked; onConditionDone
     * reads its return code and onSupportCrossModelsLoaded reads its frozen cards.
     */
    public volatile QueryTrafficCardListResponse cardListResponse;
    /**
     * Holds the application context taken in the constructor.
     */
    public Context context;
    /**
     * Receives the merged view beans; detachCallBack sets it to null, after which results are
     * dropped.
     */
    public TrafficQueryCloudAndOtherCallBack callBack;
    /**
     * Filled on the first loadCloudCards from ESEInfoManager and reused after that;
     * onSupportCrossModelsLoaded passes it to filterAndBuildItems to skip cards whose cplc matches
     * this device.
     */
    public String eseId;


    // wearable data
    /**
     * remote transport tasks.
     */
    public volatile Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();

    /**
     * user devices, used to match cross-device bus cards.
     */
    public volatile List<Device> deviceList = new ArrayList<>();

    /**
     * cloud card list.
     */
    public volatile List<TrafficCardListItem> cloudCardList = new ArrayList<>();

    /**
     * wearable cards.
     */
    public volatile List<TrafficCardListItem> wearCardList = new ArrayList<>();

    /**
     * support card list.
     */
    public Map<String, SupportedTrafficCardListItem> supportedCardMap;

    /**
     * cloud card terminal.
     */
    public static final String CLOUD_TERMINAL = "CLOUD";

    /**
     * Keeps the application context rather than the one passed in, so the manager does not hold an
     * Activity; a null context throws NullPointerException here.
     */
    public TrafficServiceCardDataManage(Context context, TrafficQueryCloudAndOtherCallBack callBack) {
        this.context = context.getApplicationContext();
        this.callBack = callBack;
    }


    /**
     * query cloud cards, devices, remote tasks, wearable cards and the supported card list, and merge them once all
     * are done.
     * @param isRefresh isRefresh
     */
    public void queryTrafficCards(boolean isRefresh) {
        // Returns with nothing delivered when the feature is off or, after that check, when the
        // tourist NFC manager reports no-pay.
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.info(LOG_TAG, "getTrafficCardList: not owner");
            return;
        }
        if (new TouristNfcManager().isNoPay(context)) {
            return;
        }
        LogC.info(LOG_TAG, "getServiceTrafficCardList begin ");
        // The mask combines all five flags (31), and onConditionDone is the action tied to them,
        // so a query that never calls completeTask holds back the merge.
        MultiCondition condition = new MultiCondition(FLAG_CLOUD_CARDS | FLAG_DEVICES | FLAG_TASKS | FLAG_WEAR_CARDS | FLAG_SUPPORT_LIST,
                () -> onConditionDone(),
                true);
        // The four pooled queries can finish in any order; their results are read together only
        // once onConditionDone runs.
        queryTasksAsync(condition, isRefresh);
        queryCloudCardsAsync(condition, isRefresh);
        queryDevicesAsync(condition, isRefresh);
        queryWearCards(condition, isRefresh);
        querySupportedCardsAsync(condition);
    }

    /**
     * query transport tasks.
     * 
     * @param condition MultiCondition
     * @param isRefresh isRefresh
     */
    public final void queryTasksAsync(MultiCondition condition, boolean isRefresh) {
        // Runs queryTasks on a pool worker, as the other Async wrappers below do for their
        // queries, so the calling thread returns at once.
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG,
                "queryTasks",
                () -> this.queryTasks(isRefresh, condition));
    }

    public final void querySupportedCardsAsync(MultiCondition condition) {
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG,
                "querySupportCardList",
                () -> this.querySupportedCards(condition));
    }

    public final void queryDevicesAsync(MultiCondition condition, boolean isRefresh) {
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG,
                "queryDevices",
                () -> this.queryDevices(isRefresh, condition));
    }

    /**
     * loadCloudCards also reads eseId on the worker before it starts the cloud query.
     */
    public final void queryCloudCardsAsync(MultiCondition condition, boolean isRefresh) {
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG,
                "getCloudCards",
                () -> this.loadCloudCards(isRefresh, condition));
    }

    /**
     * Left empty: this class delivers results through callBack, not through this refresh hook.
     */
    @Override
    public void onCardsRefreshed(List<CardManageBean> cards) {
    }

    /**
     * Needs cardListResponse, which loadCloudCards sets before marking its flag. Code 503 and any
     * other non-zero code both stop here with only a log, so callBack is not called for that
     * round; code 0 continues to the support check and the merge.
     */
    public final void onConditionDone() {
        LogC.info(LOG_TAG, "getServiceTrafficCardList condition done: " + cardListResponse.getReturnCode());
        if (cardListResponse.getReturnCode() == 503) {
            LogC.error(LOG_TAG, "getServiceTrafficCardList server error ");
            return;
        } else if (cardListResponse.getReturnCode() != 0) {
            LogC.error(LOG_TAG, "getServiceTrafficCardList fail");
            return;
        }

        querySupportCrossModels();
    }

    /**
     * Checks cloud cards against the supported map first; the frozen cards get the same check
     * later in onSupportCrossModelsLoaded, after the dictionary reply arrives.
     */
    public final void querySupportCrossModels() {
        // cloudcards
        updateSupportFlags(cloudCardList);
        // Requests the wear_model_list_of_support_cross dictionary value; the merge continues in
        // its callback.
        GetDicUtil.getDicDataWithCallback("sysinfor",
                "wear_model_list_of_support_cross",
                (value) -> onSupportCrossModelsLoaded(value));
    }

    public final void onSupportCrossModelsLoaded(String value) {
        // Frozen cards from the cloud response become the middle, cross-device part of the list
        // after filterAndBuildItems filters them.
        List<TrafficCardItem> unlockedCards = cardListResponse.getFrozenCards();
        List<TrafficCardListItem> cards = filterAndBuildItems(eseId, unlockedCards);

        // Marked here, before buildCardViewBeans reads each item's label.
        RentEntrustUtils.markLockedTrafficCards(cards);

        updateSupportFlags(cards);

        // Order is cloud, then frozen, then wearable, and the beans keep it; for example 2 cloud,
        // 1 frozen and 3 wear cards give 6 beans, with the frozen one at index 2.
        List<TrafficCardListItem> total = new ArrayList<>();
        total.addAll(cloudCardList);
        total.addAll(cards);
        total.addAll(wearCardList);

        List<CardViewBean> cardViewBeans = buildCardViewBeans(total);

        // Read once into a local so that a detachCallBack between the null check and the call
        // cannot null it.
        TrafficQueryCloudAndOtherCallBack callBack = this.callBack;
        if (callBack != null) {
            callBack.onCloudAndOtherResult(cardViewBeans);
        }
        LogC.info(LOG_TAG, "getServiceTrafficCardList end");
    }

    /**
     * check support.
     * @param list cardlist
     */
    public final void updateSupportFlags(List<TrafficCardListItem> list) {
        // A null map means the supported list is not loaded; flags then stay as they were, instead
        // of every card being marked unavailable.
        if (supportedCardMap == null || ListUtils.isEmpty(list)) {
            return;
        }
        list.forEach(item -> updateSupportFlag(item));
    }



    /**
     * check support.
     * @param item card
     */
    public final void updateSupportFlag(TrafficCardListItem item) {
        // Availability is only membership by issuer id: an item whose issuer id is a key in the
        // map becomes available, and any other item becomes unavailable.
        if (supportedCardMap.containsKey(item.getIssueId())) {
            item.setAvailable(true);
        } else {
            item.setAvailable(false);
        }
    }

    /**
     * build view.
     * @param list cardlist
     * @return View data
     */
    public final List<CardViewBean> buildCardViewBeans(List<TrafficCardListItem> list) {
        // One bean per item, in input order, each with card type 11 and the card number (subDesc)
        // as its number.
        List<CardViewBean> beans = new ArrayList<>();
        for (TrafficCardListItem item : list) {

            CardViewBean bean = new CardViewBean();
            bean.setDefaultImageId(R.drawable.bus_card_default);
            bean.setCardName(item.getCardName());
            bean.setCardImageUrl(getCardImageUrl(item));
            bean.setCardType(11);
            bean.setCardNumber(item.getSubDesc());
            bean.setOrgData(item);
            // Items labelled contractLockMark show the rent-fee recharge failure text in the
            // last-digits slot, read from the base context.
            if (TextUtils.equals(item.getLabel(), "contractLockMark")) {
                bean.setLastDigits(
                        BaseCommonContext.getContext().getString(R.string.transportation_rent_fee_recharge_failed));
            }
            beans.add(bean);
        }
        return beans;
    }

    /**
     * get card image url.
     * @param item cardlist
     * @return url
     */
    public final String getCardImageUrl(TrafficCardListItem item) {
        // The image lookup needs the issuer's product id plus the card number; without issuer info
        // the URL is an empty string.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context)
                .getIssuerInfo(item.getIssueId());
        return (issuerInfoItem != null)
                ? CardPicRescManager
                .getInstance(context)
                .getCardPicUrl(issuerInfoItem.getProductId(), item.getSubDesc())
                : "";
    }

    /**
     * get wearable cards.
     * @param isRefresh isRefresh
     * @param condition MultiCondition
     */
    public final void queryWearCards(MultiCondition condition, boolean isRefresh) {
        // Results go to cacheWearCards, which marks FLAG_WEAR_CARDS once the list is rebuilt.
        new TransportDataQueryManager().queryWearCards(context, isRefresh, true, lists -> {
            LogC.info(LOG_TAG, "queryWearCards return");
            cacheWearCards(lists, condition);
            LogC.info(LOG_TAG, "TransportSpeedUp queryWearCards cache return");
        });
    }


    // query device info,which is for crossbus
    public final void queryDevices(boolean isRefresh, MultiCondition condition) {
        // The returned list replaces deviceList whole before FLAG_DEVICES is marked, so
        // buildCrossBusCard sees it during the merge.
        new TransportDataQueryManager().queryUserDevices(context, isRefresh, true, list -> {
            deviceList = list;
            condition.completeTask(FLAG_DEVICES);
            LogC.info(LOG_TAG, "queryDevices return");
        });
    }

    /**
     * get remote transport tasks.
     * @param isRefresh isRefresh
     * @param condition MultiCondition
     */
    public final void queryTasks(boolean isRefresh, MultiCondition condition) {
        LogC.info(LOG_TAG, "TransportSpeedUp queryTasks cache start");
        // The returned map replaces remoteTaskMap before FLAG_TASKS is marked.
        new TransportDataQueryManager().queryRemoteTasks(context, isRefresh, true, map -> {
            remoteTaskMap = map;
            condition.completeTask(FLAG_TASKS);
            LogC.info(LOG_TAG, "TransportSpeedUp queryTasks cache return");
        });
    }

    /**
     * Runs on the pool worker; the map it returns is keyed by issuer id for updateSupportFlag.
     */
    public final void querySupportedCards(MultiCondition condition) {
        QuerySupportedTrafficCardListTask task = new QuerySupportedTrafficCardListTask(BaseCommonContext
                .getContext());
        supportedCardMap = task.getAllSupportedCards();
        condition.completeTask(FLAG_SUPPORT_LIST);
    }

    /**
     * load the cloud card list.
     * @param isRefresh isRefresh
     * @param condition MultiCondition
     */
    public final void loadCloudCards(boolean isRefresh, MultiCondition condition) {
        // get cplc first
        if (TextUtils.isEmpty(eseId)) {
            // Read only while eseId is empty, so an empty read is retried on the next call and a
            // filled value is reused.
            eseId = ESEInfoManager.getInstance(context).getAppVersion();
        }

        LogC.info(LOG_TAG, "getCloudCards userCache start");
        new TransportDataQueryManager().queryTrafficCardList2(context, isRefresh, true, response -> {
            LogC.info(LOG_TAG, "getCloudCards userCache end");

            // update cloudcarddata
            cardListResponse = response;
            // The response is stored whatever its code so that onConditionDone can check it; only
            // code 0 replaces cloudCardList.
            if (cardListResponse.getReturnCode() == 0) {
                cloudCardList = convertCards(cardListResponse.getNormalCards());
            }

            // Runs on whichever list is current, including an earlier list kept because the code
            // was non-zero.
            RentEntrustUtils.markLockedTrafficCards(cloudCardList);

            // Marked last, after cardListResponse is set, because onConditionDone reads it.
            condition.completeTask(FLAG_CLOUD_CARDS);
        });
    }

    /**
     * convert cloud cards to list items.
     * @param cabCards cloud cards
     * @return cloudcarddata
     */
    public final List<TrafficCardListItem> convertCards(List<TrafficCardItem> cabCards) {

        // Null input gives an empty list, not null.
        List<TrafficCardListItem> availableCards = new ArrayList<>();
        if (cabCards == null) {
            return availableCards;
        }

        for (TrafficCardItem item : cabCards) {
            // Sets state 1 on the input item itself; convertToListItem then copies that state into
            // the list item's type.
            item.setState(1);

            // Version code is read per card and passed to the cloud-transfer fallback check.
            int baseCommonVersion = PackageUtil.getVersionCode(context);

            // filter support list
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context)
                    .getIssuerInfo(item.getIssuerId());
            // Cards whose issuer is absent from the local DB, or that fail the fallback check for
            // this app version, are dropped.
            if (issuerInfo == null) {
                continue;
            } else if (!CheckVersionAndModelUtil.isSupportCloudTransferCardFallback(context,
                    issuerInfo,
                    baseCommonVersion)) {
                continue;
            }
            // convertbean
            TrafficCardListItem listItem = convertToListItem(item);
            if (listItem == null) {
                continue;
            }
            // set supportBean
            TrafficCardListItem resultItem = setCardSupport(listItem, issuerInfo);
            if (resultItem == null) {
                continue;
            }
            availableCards.add(resultItem);
        }

        return availableCards;
    }


    public List<TrafficCardListItem> filterAndBuildItems(String cplc, List<TrafficCardItem> items) {
        // get cplc first
        if (TextUtils.isEmpty(cplc)) {
            cplc = ESEInfoManager.getInstance(context).getAppVersion();
        }

        List<TrafficCardListItem> objectList = new ArrayList<>();
        for (TrafficCardItem item : items) {
            // filter
            if (cplc == null || cplc.equals(item.getCplc())) {
                continue;
            } else if (!"0".equals(item.getStatus())) {
                continue;
            }
            // issuer info
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context)
                    .getIssuerInfo(item.getIssuerId());
            if (issuerInfo == null) {
                continue;
            }

            // Each card is first built as a plain entry, then matched to one of the user's devices
            // by cplc.
            TrafficCardListItem listItem = createCardListItem(item, issuerInfo);
            TrafficCardListItem buildItem = buildCrossBusCard(listItem, issuerInfo);
            // With no available matching device, or when its terminal is a cross-capable wearable,
            // the card goes to addWearCardIfAbsent, which keeps only wearable cards not already in
            // wearCardList; other unmatched cards are dropped.
            if (buildItem == null || WearableDeviceUtil.isWearableDeviceSupportCross(item.getTerminal())) {
                addWearCardIfAbsent(objectList, item, issuerInfo);
                continue;
            }
            objectList.add(buildItem);
        }
        return objectList;
    }

    /**
     * create bean.
     * @param item card
     * @param issuerInfo card
     * @return card
     */
    public final TrafficCardListItem createCardListItem(TrafficCardItem item, IssuerInfoItem issuerInfo) {
        // Card number goes to subDesc and cplc to cardNo; status is fixed at 0 and type copies the
        // server state.
        TrafficCardListItem listItem = new TrafficCardListItem();
        listItem.setIssueId(item.getIssuerId());
        listItem.setType(item.getState());
        listItem.setLogoUrl(OpenCardAndRechargeUtils.getIssuerLogoUrl(context, issuerInfo, issuerInfo.getLogoUrl()));
        listItem.setSubDesc(item.getCardNumber());
        listItem.setStatusText(item.getStatusText());
        listItem.setProductId(issuerInfo.getProductId());
        listItem.setExtra(item.getTerminal());
        listItem.setCardNo(item.getCplc());
        listItem.setCardAid(item.getAid());
        listItem.setStatus(0);
        listItem.setSortIndex(item.getSortIndex());

        // The remark is the name stored under terminal_name_ plus the card's terminal, falling
        // back to the terminal string itself when no name is stored.
        String deviceName = WalletBigDataPreferences.getInstance(context)
                .getString("terminal_name_" + item.getTerminal(),
                        item.getTerminal());
        listItem.setRemark(deviceName);
        return listItem;
    }

    public final TrafficCardListItem buildCrossBusCard(TrafficCardListItem listItem, IssuerInfoItem issuerInfo) {
        TrafficCardListItem objectResult = null;
        // No devices, or no cplc on the item, means no match and a null result.
        if (!ListUtils.isEmpty(deviceList) && !TextUtils.isEmpty(listItem.getCardNo())) {
            for (Device device : deviceList) {
                // Devices are scanned in order and the first matching device whose refreshed item
                // is available wins; for example, if devices A and B both match and A's item is
                // unavailable, B's item is returned.
                if (TextUtils.equals(listItem.getCardNo(), device.getCplc())) {
                    objectResult =
                            CrossBusCardUtil.refreshCardItem(context,
                                    listItem,
                                    issuerInfo,
                                    device,
                                    remoteTaskMap);
                    if (CrossBusCardUtil.isDeviceUnavailable(objectResult)) {
                        objectResult = null;
                    } else {
                        break;
                    }
                }
            }
        }
        return objectResult;
    }

    public final void addWearCardIfAbsent(List<TrafficCardListItem> result,
                                     TrafficCardItem item,
                                     IssuerInfoItem issuerInfo) {
        // Checked again because the caller also comes here for cards that merely lack a matching
        // device; those that are not cross-capable wearables return at once.
        if (!WearableDeviceUtil.isWearableDeviceSupportCross(item.getTerminal())) {
            return;
        }
        // judge again
        LogC.info(LOG_TAG, "check isWearableDeviceSupportCross.");
        TrafficCardListItem listItem = createCardListItem(item, issuerInfo);

        // With no wearable list to compare against, the card is added without a duplicate check.
        if (wearCardList == null) {
            LogC.info(LOG_TAG, "wearCardData is null.");
            result.add(listItem);
            return;
        }
        for (TrafficCardListItem cardListItem : wearCardList) {
            if (cardListItem == null) {
                continue;
            }
            // A wearable card with the same card number is already in wearCardList, which the
            // merge appends too, so this card is skipped; for example, frozen card 123 is left out
            // when a wear entry has subDesc 123.
            if ((TextUtils.equals(listItem.getSubDesc(), cardListItem.getSubDesc()))) {
                return;
            }
        }

        result.add(listItem);
    }


    /**
     * convert a card to a list item when its issuer is supported.
     * @param temp card
     * @return card
     */
    public TrafficCardListItem convertToListItem(TrafficCardItem temp) {
        // Returns null when the issuer is missing or fails the fallback check; otherwise the item
        // mixes issuer fields with card fields.
        TrafficCardListItem objectTrafficCardListItem = null;
        // convert bean
        int baseCommonVersion = PackageUtil.getVersionCode(context);
        IssuerInfoItem issuerInfo =
                WalletCardInfoDBManager.getInstance(context).getIssuerInfo(temp.getIssuerId());
        if (issuerInfo != null && CheckVersionAndModelUtil.isSupportCloudTransferCardFallback(context,
                issuerInfo,
                baseCommonVersion)) {
            objectTrafficCardListItem = new TrafficCardListItem();
            objectTrafficCardListItem.setCardAid(issuerInfo.getAid());
            objectTrafficCardListItem.setLogoUrl(issuerInfo.getLogoUrl());
            objectTrafficCardListItem.setProductId(issuerInfo.getProductId());
            objectTrafficCardListItem.setPinned(issuerInfo.isSupportDelete(context));
            objectTrafficCardListItem.setSelected(issuerInfo.getSelected());
            objectTrafficCardListItem.setNickname(issuerInfo.getNickname());
            objectTrafficCardListItem.setRank(issuerInfo.getRank());
            // Accepts "1" or a case-insensitive "true"; anything else, null included, gives false.
            objectTrafficCardListItem.setTransferable("1".equals(issuerInfo.getTransferable())
                    || Boolean.parseBoolean(issuerInfo.getTransferable()));
            objectTrafficCardListItem.setCardDisplayName(issuerInfo.getCardDisplayName());
            objectTrafficCardListItem.setSynced("1".equals(issuerInfo.getSynced()) || Boolean.parseBoolean(issuerInfo.getSynced()));

            objectTrafficCardListItem.setIssueId(temp.getIssuerId());
            objectTrafficCardListItem.setType(temp.getState());
            objectTrafficCardListItem.setSubDesc(temp.getCardNumber());
            objectTrafficCardListItem.setStatusText(temp.getStatusText());
            objectTrafficCardListItem.setExtra(temp.getTerminal());
            objectTrafficCardListItem.setAlias(temp.getAlias());
            objectTrafficCardListItem.setDetail(temp.getDetail());
            objectTrafficCardListItem.setSubtitle(temp.getSubtitle());
            // cardNo is an empty string rather than null when the cplc is empty.
            objectTrafficCardListItem.setCardNo(StringUtil.isEmpty(temp.getCplc(), true) ? "" : temp.getCplc());
        }
        return objectTrafficCardListItem;
    }

    /**
     * check context.
     * @throws NullContextException exception
     */
    public final void checkContextValid() throws NullContextException {
        // Throws when there is no context, or when the context is an Activity that is finishing.
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing())) {
            throw new NullContextException();
        }
    }

    public final TrafficCardListItem setCardSupport(TrafficCardListItem trafficCardListItem,
                                               IssuerInfoItem issuerInfo) {
        // Every cloud card gets a placeholder device whose id, name and terminal are all CLOUD.
        Device device = new Device();
        device.setDeviceId(CLOUD_TERMINAL);
        device.setTermiCommuName(CLOUD_TERMINAL);
        device.setTerminal(CLOUD_TERMINAL);
        trafficCardListItem.setDevice(device);

        CardSupportBean supportBean = new CardSupportBean();
        // Special city codes allow delete but never move; other cities take delete from the issuer
        // and move from CardManageUtil for the city code.
        if (CommonUtil.isSpecialCityCode(issuerInfo.getCityCode())) {
            supportBean.setSupportMove(false);
            supportBean.setSupportDelete(true);
        } else {
            boolean supportMove = CardManageUtil.canMoveTrafficCard(context, issuerInfo.getCityCode());
            supportBean.setSupportDelete(issuerInfo.isSupportDelete(context));
            supportBean.setSupportMove(supportMove);
        }
        trafficCardListItem.setSupportBean(supportBean);
        // Built after the device and support bean are set on the item.
        trafficCardListItem.setCardInfoEntity(CrossBusCardUtil.toCardEntity(trafficCardListItem));
        // Looked up by card number; null when no task has that key.
        trafficCardListItem.setRemoteTaskData(remoteTaskMap.get(trafficCardListItem.getSubDesc()));
        return trafficCardListItem;
    }

    /**
     * Later merges still run but deliver nothing, since onSupportCrossModelsLoaded checks for
     * null.
     */
    public void detachCallBack() {
        callBack = null;
    }

    public final void cacheWearCards(List<CrossDeviceWearBean> items, MultiCondition condition) {
        // A new list is filled and then replaces the field, so earlier results never mix with this one.
        // items must not be null.
        List<TrafficCardListItem> wearCards = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TrafficCardListItem cacheTrafficCardListItem = new TrafficCardListItem();
            CrossDeviceWearBean cardManageBean = items.get(i);
            // Entries that are null, lack card info, or are not traffic cards are logged and
            // skipped.
            if (cardManageBean == null) {
                LogC.info(LOG_TAG, "getWearData , cardManageBean is null");
                continue;
            }

            NFCCardsInfoEntity nfcCardsInfoEntity = cardManageBean.getCardInfo();
            if (nfcCardsInfoEntity == null) {
                LogC.info(LOG_TAG, "getWearData , nfcCardsInfoEntity is null");
                continue;
            }

            if (!nfcCardsInfoEntity.isTraffic()) {
                LogC.info(LOG_TAG, "getWearData , nfcCardsInfoEntity is not traffic");
                continue;
            }

            // A missing product id is filled in from the local issuer DB when the issuer is known;
            // the value is written back onto the entity, which the item also holds.
            if (TextUtils.isEmpty(nfcCardsInfoEntity.getProductId())) {
                IssuerInfoItem issuerInfoItem =
                        WalletCardInfoDBManager.getInstance(context).getIssuerInfo(nfcCardsInfoEntity.getIssuerId());
                if (issuerInfoItem != null) {
                    nfcCardsInfoEntity.setProductId(issuerInfoItem.getProductId());
                }
            }

            cacheTrafficCardListItem.setCardInfoEntity(nfcCardsInfoEntity);
            cacheTrafficCardListItem.setSupportBean(cardManageBean.getCardSupportBean());
            cacheTrafficCardListItem.setRemoteTaskData(cardManageBean.getRemoteTask());
            Device device = cardManageBean.getDevice();
            cacheTrafficCardListItem.setDevice(device);
            // Only a present device gives the item a remark (its communication name) and position
            // 0.
            if (device != null) {
                cacheTrafficCardListItem.setRemark(device.getTermiCommuName());
                cacheTrafficCardListItem.setPosition(0);
            }
            cacheTrafficCardListItem.setSubDesc(nfcCardsInfoEntity.getCardNumber());
            cacheTrafficCardListItem.setIssueId(nfcCardsInfoEntity.getIssuerId());
            cacheTrafficCardListItem.setProductId(nfcCardsInfoEntity.getProductId());
            cacheTrafficCardListItem.setLogoUrl(nfcCardsInfoEntity.getCardName());
            // Type is 2 for wearable items, while cloud items carry 1 from convertCards.
            cacheTrafficCardListItem.setType(2);
            wearCards.add(cacheTrafficCardListItem);
        }
        wearCardList = wearCards;
        LogC.info(LOG_TAG, "getWearData done , wearCardData size is " + wearCards.size());
        // Marked only after wearCardList has been replaced.
        condition.completeTask(FLAG_WEAR_CARDS);
    }
}
