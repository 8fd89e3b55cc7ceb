/*
 * Gathers the data for the home traffic-card list from five background loads and posts the outcome
 * to a caller's Handler. queryServiceTrafficCards builds a MultiCondition from four bits, then
 * starts the cloud-card, device, remote-task, wearable and supported-card loads. The cloud,
 * device, task and supported-card loads each complete their own bit, while the wearable load calls
 * checkAndHandleCards directly. checkAndHandleCards does nothing until a cloud response is cached,
 * maps error codes to messages, then builds the list, merges wearable cards, sorts and sends the
 * message code. release nulls the condition, and from then on the callbacks stop before completing
 * a bit or handling cards.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.exception.NullContextException;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeCloudModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeCloudModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页交通卡数据管理
 */
public class HomeServiceCardDataManage{

    public static final String TAG = HomeServiceCardDataManage.class.getSimpleName();

    // 多条件查询的各个条件位
    public static final int CONDITION_CLOUD_CARDS = 0x01;

    /**
     * The four CONDITION bits are distinct powers of two, so OR-ing them in
     * queryServiceTrafficCards gives 0x0F, and each loader passes only its own bit to
     * completeTask.
     */
    public static final int CONDITION_DEVICES = 0x02;

    public static final int CONDITION_TASKS = 0X04;

    public static final int CONDITION_SUPPORTED_CARDS = 0x08;

    /**
     * Lock object for the cached card list: cacheCloudResponse holds it while it reloads
     * userCacheCards and rebuilds cloudCards, and getUserCacheCards holds it while reading.
     */
    public static final byte[] cardListLock = new byte[0];

    /**
     * Lock object held while handleOtherDeviceCards builds, marks, merges and sorts the list, and
     * while getSortedCards reads sortedCards, so that getter does not see the list half-filled
     * during a pass.
     */
    public static final byte[] deviceListLock = new byte[0];

    public static final int FLAG_ON = 1;

    public static final int FLAG_NONE = 0;

    /**
     * Wearable entries with this type are skipped by mergeWearCards.
     */
    public static final String HEAD_TYPE = "head";

    /**
     * Set as arg1 of the result message under the same wearBeans check that guards the call to
     * mergeWearCards.
     */
    public static final int WEAR_ARG_FLAG = 10;

    /**
     * Sent by checkAndHandleCards for any non-zero return code other than 0x1F7.
     */
    public static final int MSG_ERROR = 0x11;

    /**
     * 服务不可用
     */
    public static final int MSG_SERVICE_UNAVAILABLE = 0x1C;

    /**
     * Cards from the local traffic-card cache; a new list replaces it on each non-null cloud
     * response, and the condition callback marks its items available or not.
     */
    public volatile List<TrafficCardListItem> userCacheCards = new ArrayList<>();

    /**
     * Output of the last sortNonWearableFirst run, which is the list that the result message
     * refers to.
     */
    public volatile List<TrafficCardListItem> sortedCards = new ArrayList<>();

    public volatile List<TrafficCardListItem> cloudCards = new ArrayList<>();

    /**
     * Pending remote tasks as returned by queryRemoteTasks, passed unchanged to buildCloudCard.
     */
    public volatile Map<String, RemoteTaskData> remoteTasks = new HashMap<>();

    /**
     * Wearable-device entries from the last wear load, which mergeWearCards folds into the
     * outgoing list.
     */
    public volatile List<CrossDeviceWearBean> wearBeans = new ArrayList<>();

    /**
     * Last non-null cloud response; while it is null, checkAndHandleCards returns without building
     * or sending anything.
     */
    public volatile QueryTrafficCardListResponse cardListResponse;

    public volatile List<Device> devices = new ArrayList<>();

    /**
     * Weak, so this manager does not keep the context alive; once it is cleared, checkContext
     * throws and no list is built.
     */
    public WeakReference<Context> contextRef;

    /**
     * Non-null only between queryServiceTrafficCards and release; each loader callback reads it to
     * decide whether its result still counts.
     */
    public MultiCondition queryCondition = null;

    /**
     * Filled lazily from ESEInfoManager.getAppVersion the first time a successful response is
     * handled, then reused for later builds.
     */
    public String eseId;

    /**
     * Supported cards keyed by issue id; while it is null, markSupportedCards changes nothing.
     */
    public Map<String, SupportedTrafficCardListItem> supportedCardMap;

    public IHomeCloudModel cloudModel;

    /**
     * 构造器
     * @param context 上下文
     */
    public HomeServiceCardDataManage(Context context) {
        // BaseCommonContext.a() is preferred; the passed context is used only when that returns
        // null, and then only through its application context.
        if (BaseCommonContext.a() != null) {
            contextRef = new WeakReference<>(BaseCommonContext.a());
        } else {
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
        cloudModel = new HomeCloudModel(contextRef.get());
    }

    /**
     * 查询可用卡通用流程
     * @param handler handler
     * @param msg msg
     * @param canUseCache 是否使用缓存
     */

    public void queryServiceTrafficCards(final Handler handler, final int msg, boolean canUseCache) {
        LogC.k(TAG, "getServiceTrafficCardList begin msg is :" + msg + ",canUseCache :" + canUseCache);
        // Each call replaces the condition, and callbacks read the field when they finish, so a
        // load from an earlier query that returns late completes its bit on the newer condition.
        this.queryCondition = new MultiCondition(CONDITION_CLOUD_CARDS | CONDITION_DEVICES | CONDITION_TASKS
            | CONDITION_SUPPORTED_CARDS, () -> {
                // The field is read again here because release may have nulled it by the time this
                // callback runs.
                if (queryCondition == null) {
                    LogC.k(TAG, "getServiceTrafficCardList activity is finished");
                    return;
                }
                LogC.k(TAG, "getServiceTrafficCardList condition done :" + msg);

                // Only the cached cards are marked at this point; the list that is built later is
                // marked again in handleOtherDeviceCards.
                markSupportedCards(userCacheCards);
                checkAndHandleCards(handler, msg);
            }, true);

        // 查询云端交通卡
        startLoadCloudCards(canUseCache);

        // 查询设备列表
        startLoadDevices(canUseCache);

        // 调用查询任务接口
        startLoadTasks(canUseCache);

        // 查询外部设备接口
        startLoadWearCards(handler, msg, canUseCache);

        // 查询支持列表
        startQuerySupportedCards();
    }

    /**
     * 异步查询支持的交通卡列表
     */
    public final void startQuerySupportedCards() {
        // Runs off the caller's thread, like the other four loads.
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportCardList", () -> querySupportedCards());
    }

    public final void querySupportedCards() {
        QuerySupportedTrafficCardListTask task = new QuerySupportedTrafficCardListTask(BaseCommonContext.a());
        // The map is stored before the release check, so it is kept even when the query has
        // already been released.
        supportedCardMap = task.getAllSupportedCards();
        MultiCondition condition = queryCondition;
        if (condition == null) {
            LogC.k(TAG, "querySupportCardList activity is finished");
            return;
        }
        condition.completeTask(CONDITION_SUPPORTED_CARDS);
    }

    /**
     * 从服务器查询卡的接口
     *
     * @param canUseCache 是否从缓存中取
     */
    public final void startLoadCloudCards(boolean canUseCache) {
        ThreadPoolFactory.executeByType(10010, TAG, "getCloudCards", () -> {
            loadCloudCards(canUseCache);
        });
    }

    public final void loadCloudCards(boolean canUseCache) {
        LogC.k(TAG, "getCloudCards userCache start");
        // The manager delivers the response to onCloudCardsLoaded.
        new TransportDataQueryManager().queryTrafficCardList2(contextRef.get(), canUseCache, true,
            this::onCloudCardsLoaded);
    }

    public final void onCloudCardsLoaded(QueryTrafficCardListResponse response) {
        LogC.k(TAG, "getCloudCards userCache end");
        // Caching happens before the release check, so a late response still refreshes
        // userCacheCards, cloudCards and cardListResponse.
        cacheCloudResponse(response);
        MultiCondition condition = queryCondition;
        if (condition == null) {
            LogC.k(TAG, "getCloudCards activity is finished");
            return;
        }

        condition.completeTask(CONDITION_CLOUD_CARDS);
    }

    /**
     * 加载设备
     *
     * @param canUseCache 是否从缓存中加载
     */
    public final void startLoadDevices(boolean canUseCache) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryDevices", () -> {
            loadDevices(canUseCache);
        });
    }

    public final void loadDevices(boolean canUseCache) {
        LogC.k(TAG, "queryDevices userCache start");
        TransportDataQueryManager manager = new TransportDataQueryManager();
        manager.queryUserDevices(contextRef.get(), canUseCache, true, this::onDevicesLoaded);
    }

    public final void onDevicesLoaded(List<Device> deviceList) {
        LogC.k(TAG, "queryDevices userCache end");
        MultiCondition condition = queryCondition;
        if (condition == null) {
            LogC.k(TAG, "queryDevices activity is finished");
            return;
        }
        // Unlike the cloud path, a device list that arrives after release is dropped without being
        // stored.
        this.devices = deviceList;

        condition.completeTask(CONDITION_DEVICES);
    }

    /**
     * 加载未完成的任务
     *
     * @param canUseCache 是否从缓存中加载
     */

    public final void startLoadTasks(boolean canUseCache) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryTasks", () -> {
            loadRemoteTasks(canUseCache);
        });
    }

    public final void loadRemoteTasks(boolean canUseCache) {
        LogC.k(TAG, "queryTasks start");
        TransportDataQueryManager manager = new TransportDataQueryManager();
        manager.queryRemoteTasks(contextRef.get(), canUseCache, true, this::onRemoteTasksLoaded);
    }

    public final void onRemoteTasksLoaded(Map<String, RemoteTaskData> tasks) {
        LogC.k(TAG, "queryTasks return");
        MultiCondition condition = queryCondition;
        if (condition == null) {
            LogC.k(TAG, "queryTasks activity is finished");
            return;
        }

        this.remoteTasks = tasks;
        condition.completeTask(CONDITION_TASKS);
    }

    /**
     * 加载其他设备卡
     *
     * @param canUseCache 是否从缓存中获取
     */

    public final void startLoadWearCards(final Handler handler, final int msg, boolean canUseCache) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryWearCards", () -> {
            loadWearCards(canUseCache, handler, msg);
        });
    }

    public final void loadWearCards(boolean canUseCache, Handler handler, int msg) {
        LogC.k(TAG, "queryWearCards start");
        TransportDataQueryManager manager = new TransportDataQueryManager();
        // Uses BaseCommonContext.a() rather than contextRef, unlike the other loaders.
        manager.queryWearCards(BaseCommonContext.a(), canUseCache, true, (wearBean) -> {
                onWearCardsLoaded(handler, msg, wearBean);
            });
    }

    public final void onWearCardsLoaded(Handler handler, int msg, List<CrossDeviceWearBean> wearBean) {
        LogC.k(TAG, "queryWearCards return");
        if (queryCondition == null) {
            LogC.k(TAG, "queryWearCards activity is finished");
            return;
        }

        this.wearBeans = wearBean;

        // The wearable load completes no condition bit and runs checkAndHandleCards itself, which
        // does nothing before a cloud response is cached. The list can therefore be built and sent
        // twice, once when the condition finishes and once when wear data arrives, in either
        // order.
        checkAndHandleCards(handler, msg);
    }

    public final void cacheCloudResponse(QueryTrafficCardListResponse response) {
        // A null response leaves every cache and the previous cardListResponse untouched.
        if (response == null) {
            return;
        }

        synchronized (cardListLock) {
            // 从存储中获取缓存的查询结果
            loadUserCacheCards();

            // 构建服务端数据
            buildCloudCards(response);
        }
        // Assigned after the cache rebuild, so by the time checkAndHandleCards can see this
        // response, the cloudCards built from it are already in place.
        this.cardListResponse = response;
    }

    public final void markSupportedCards(List<TrafficCardListItem> cardList) {
        if (supportedCardMap == null || ListUtils.b(cardList)) {
            return;
        }
        // Iterates a copy of the list, but the items are shared, so the availability flags set
        // here show up in cardList.
        List<TrafficCardListItem> cTrafficCardListItemList = new ArrayList<>(cardList);

        cTrafficCardListItemList.forEach(this::markSupportedCard);
        cTrafficCardListItemList.clear();
    }

    public final void markSupportedCard(TrafficCardListItem cardListItem) {
        // A card is available exactly when its issue id is a key of supportedCardMap; the caller
        // must ensure the map is non-null.
        boolean isSupported = supportedCardMap.containsKey(cardListItem.getIssueId());
        cardListItem.setAvailable(isSupported);
    }

    public final void checkAndHandleCards(Handler handler, int msg) {
        try {
            // If the context is gone, the catch below only logs and nothing is sent.
            checkContext();
            // 执行卡列表的处理流程
            if (cardListResponse == null) {
                return;
            }
            // 0x1F7 is reported as MSG_SERVICE_UNAVAILABLE and any other non-zero code as
            // MSG_ERROR; only zero goes on to build the list.
            if (cardListResponse.getReturnCode() == 0x1F7) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SERVICE_UNAVAILABLE);
                }
                return;
            }
            if (cardListResponse.getReturnCode() != 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_ERROR);
                }
                return;
            }
            if (TextUtils.isEmpty(eseId)) {
                ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(contextRef.get());
                eseId = eseInfoManager.getAppVersion();
            }
            // The list is built inside the dictionary callback for the sysinfor /
            // wear_model_list_of_support_cross entry, which hands the fetched value to
            // handleOtherDeviceCards.
            GetDicUtil.getDicDataWithCallback("sysinfor", "wear_model_list_of_support_cross",
                (wearModel) -> handleOtherDeviceCards(handler, msg, wearModel));
        } catch (NullContextException e) {
            LogC.e(TAG, "handleOtherDeviceCardData context null");
        }
    }

    public final void handleOtherDeviceCards(Handler handler, int msg, String wearModel) {
        synchronized (deviceListLock) {
            final List<TrafficCardListItem> rCardListItemList;

            // Building, lock marking, support marking and sending all happen under deviceListLock,
            // so overlapping passes run one after another.
            rCardListItemList = this.cloudModel.buildCloudCard(this.eseId,
                cardListResponse.getDeposit(), cardListResponse.getFrozenCards(), this.devices, remoteTasks);

            RentEntrustUtils.markLockedTrafficCards(rCardListItemList);

            // 给卡贴标记
            markSupportedCards(rCardListItemList);

            sendCardsResult(handler, msg, rCardListItemList);
            LogC.k(TAG, "handleOtherDeviceCardData end.");
        }
    }

    /**
     * 发送卡的结果
     *
     * @param handler 处理线程
     * @param msg 消息
     * @param tempList 待发送的卡
     */
    public final void sendCardsResult(Handler handler, int msg, List<TrafficCardListItem> tempList) {
        LogC.k(TAG, "getCrossDeviceWearData");
        // Wearable cards are merged before sorting, so the re-added cards take part in the
        // ordering.
        if (!ListUtils.b(wearBeans)) {
            mergeWearCards(wearBeans, tempList);
        }
        sortNonWearableFirst(tempList);
        // sortedCards is updated even without a handler; only the message is skipped.
        if (handler == null) {
            return;
        }
        // The message's what is the caller's own msg code; for example, with msg 5 and wear data
        // present the handler gets what 5 and arg1 10.
        Message returnMsg = handler.obtainMessage(msg);
        if (!ListUtils.b(wearBeans)) {
            returnMsg.arg1 = WEAR_ARG_FLAG;
        }
        handler.sendMessage(returnMsg);
    }

    public final void checkContext() throws NullContextException {
        Context context = contextRef.get();
        if (context == null) {
            throw new NullContextException();
        }
        // A context that is an Activity and is finishing counts as absent.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                throw new NullContextException();
            }
        }
    }

    public final void buildCloudCards(QueryTrafficCardListResponse response) {
        // A fresh list every time, so a response without activity cards leaves cloudCards empty
        // instead of holding older items.
        cloudCards = new ArrayList<>();
        List<TrafficCardListItem> cardListItemList = cloudModel.buildActivityCardItems(response.getActivityCards());
        if (ListUtils.b(cardListItemList)) {
            return;
        }
        cloudCards.addAll(cardListItemList);
    }

    public final void loadUserCacheCards() {
        // Replaced before reading the cache, so an empty cache leaves an empty list rather than
        // the previous entries.
        userCacheCards = new ArrayList<>();
        TransportDataQueryManager queryManager = new TransportDataQueryManager();
        List<TrafficCardListItem> cardList = queryManager.getCachedTrafficCards();
        if (ListUtils.b(cardList)) {
            return;
        }
        userCacheCards.addAll(cardList);

        // 只有一张卡且其模式为0时，视为空列表
        if (userCacheCards.size() == 1 && userCacheCards.get(0).getCardMode() == 0) {
            userCacheCards.clear();
        }
    }

    /**
     * 非穿戴设备卡置于前面
     *
     * @param tempList 卡列表
     */
    public final void sortNonWearableFirst(List<TrafficCardListItem> tempList) {
        sortedCards = new ArrayList<>();
        if (ListUtils.b(tempList)) {
            return;
        }
        // Cards for which WearableDeviceUtil.isWearableDevice(extraInfo) is true go after the others. List.sort
        // is stable, so order within each group is kept.
        Comparator<TrafficCardListItem> comparatorAnswer = (cardListItem1, cardListItem2) -> {
            // Whether a card counts as wearable depends only on its extra info string.
            boolean isWearable1 = WearableDeviceUtil.isWearableDevice(cardListItem1.getExtraInfo());
            boolean isWearable2 = WearableDeviceUtil.isWearableDevice(cardListItem2.getExtraInfo());
            if (isWearable1 && !isWearable2) {
                return 1;
            } else if (!isWearable1 && isWearable2) {
                return -1;
            }
            return 0;
        };
        tempList.sort(comparatorAnswer);
        sortedCards.addAll(tempList);
    }

    /**
     * getter
     */
    public List<TrafficCardListItem> getCloudCards() {
        if (cloudCards == null) {
            cloudCards = new ArrayList<>();
        }
        return cloudCards;
    }

    /**
     * getter
     */
    public List<TrafficCardListItem> getUserCacheCards() {
        // Returns the live list under cardListLock, not a copy.
        synchronized (cardListLock) {
            if (userCacheCards == null) {
                userCacheCards = new ArrayList<>();
            }
            return userCacheCards;
        }
    }

    /**
     * getter
     */
    public List<TrafficCardListItem> getSortedCards() {
        synchronized (deviceListLock) {
            if (sortedCards == null) {
                sortedCards = new ArrayList<>();
            }
            return sortedCards;
        }
    }

    /**
     * 合并穿戴设备卡
     *
     * @param list 穿戴设备卡
     * @param trafficCards 其他交通卡
     */
    public final void mergeWearCards(List<CrossDeviceWearBean> list, List<TrafficCardListItem> trafficCards) {
        // deviceName is the first non-empty terminal name among all beans and becomes the remark
        // of every re-added card; it stays empty if no bean has one.
        String deviceName = "";
        for (int i = 0; i < list.size(); i++) {
            deviceName = list.get(i).getTerminalName();
            if (!TextUtils.isEmpty(deviceName)) {
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String privateCardNumber = "";
            boolean isFind = false;
            CrossDeviceWearBean wearBean = list.get(i);
            String type = wearBean.getType();
            NFCCardsInfoEntity nfcCardInfo = wearBean.getCardInfo();
            // Only non-head entries with card info of card type 11 and a non-blank card number are
            // considered.
            if (!HEAD_TYPE.equals(type) && nfcCardInfo != null && nfcCardInfo.getCardType() == 11
                && !StringUtil.isEmpty(wearBean.getCardNumber(), true)) {
                Iterator<TrafficCardListItem> item = trafficCards.iterator();
                while (item.hasNext()) {
                    // 判断穿戴设备卡是否在卡列表内，如果在，则从列表中移除
                    TrafficCardListItem temp = item.next();
                    if (temp == null) {
                        continue;
                    }
                    String subDesc = temp.getSubDesc();
                    // Matching compares the card number with subDesc; every match is removed, and
                    // privateCardNumber keeps the extra info of the last match.
                    if (TextUtils.equals(subDesc, wearBean.getCardNumber())) {
                        isFind = true;
                        privateCardNumber = temp.getExtraInfo();
                        item.remove();
                    }
                }
                // 找到同一张卡时，以穿戴设备卡信息重新加入列表末尾
                if (isFind) {
                    TrafficCardListItem cardListItem = new TrafficCardListItem();
                    cardListItem.setIssueId(wearBean.getIssuerId());
                    cardListItem.setProductId(wearBean.getProductId());
                    cardListItem.setSubDesc(wearBean.getCardNumber());
                    cardListItem.setRemark(deviceName);
                    cardListItem.setBackgroundUrl(wearBean.getCardName());
                    cardListItem.setDevice(wearBean.getDevice());
                    cardListItem.setCardInfoEntity(wearBean.getCardInfo());
                    cardListItem.setSupportBean(wearBean.getCardSupportBean());
                    cardListItem.setRemoteTaskData(wearBean.getRemoteTask());
                    cardListItem.setExtra(privateCardNumber);

                    // Card info is non-null here because of the check above, so the card number is
                    // set from the CPLC, the sort index from the card type and the AID from the
                    // card info.
                    if (wearBean.getCardInfo() != null) {
                        cardListItem.setCardNo(wearBean.getCardInfo().getCplc());
                        cardListItem.setSortIndex(wearBean.getCardInfo().getCardType());
                        cardListItem.setCardAid(wearBean.getCardInfo().getAid());
                    }
                    trafficCards.add(cardListItem);
                }
            }
        }
    }

    /**
     * getter
     */
    public List<Device> getDevices() {
        return devices;
    }

    /**
     * getter
     */
    public String getEseId() {
        return eseId;
    }

    /**
     * MultiCondition置空
     */
    public void release() {
        // Reads the field once, so the null check and the reset act on the same object; afterwards
        // the loader callbacks see null and stop.
        MultiCondition condition = queryCondition;
        if (condition != null) {
            condition.reset();
            queryCondition = null;
        }
    }

    /**
     * Runs the same flow as queryServiceTrafficCards.
     */
    public void queryCardList(Handler handler, int msg, boolean canUseCache) {
        queryServiceTrafficCards(handler, msg, canUseCache);
    }
}
