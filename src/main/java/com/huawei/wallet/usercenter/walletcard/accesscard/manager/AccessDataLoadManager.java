/*
 * Loads two kinds of card data in parallel and delivers them to the UI as one merged result. Loads
 * run off the main thread. One callback, via AccessCardDataManager, fills whiteCardInfos and
 * signals code 1 on a shared MultiCondition. The other, via IPassManager, fills whitePassDataList
 * and signals code 2. The condition's callback, notifyCondition, copies both snapshots, builds
 * cardDataMap, and drops results equal to the last delivered ones. Otherwise it posts the map to a
 * main-looper handler, which passes the local and not-activated lists to dataCallBack.
 * initCondition must run before the loads start, and release stops all further delivery.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.constant.PassKeyConstant;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessDataLoadManager {
    public static final String TAG = "AccessCardLoadManager";

    /**
     * Signal code passed to multiCondition when the old card list has been stored in
     * whiteCardInfos.
     */
    public static final int MSG_OLD_DATA_LOADED = 1;

    /**
     * Signal code passed to multiCondition when the white pass list has been stored in
     * whitePassDataList.
     */
    public static final int MSG_WHITE_DATA_LOADED = 2;

    /**
     * The only message code notifyCondition posts to loadHandler; handleMessage does not check it.
     */
    public static final int MSG_REFRESH_CARDS = 3;

    /**
     * A post within this many milliseconds of the previous one is delayed by DELAY_MS instead of
     * sent at once.
     */
    public static final long MIN_REFRESH_INTERVAL_MS = 1000;

    public static final long DELAY_MS = 500;

    /**
     * Starts at 0, so the first post is never delayed; notifyCondition updates it after each post.
     */
    public long lastRefreshTime = 0;

    public WeakReference<Activity> activityRef;

    /**
     * Set when the constructor gets a null activity; the handler and old-data callback then skip
     * their dead-activity check.
     */
    public boolean isNoActivity;

    public Context appContext;

    public AccessAndWhiteCardDataCallBack dataCallBack;

    public IPassManager passManager;

    public MultiCondition multiCondition;

    public AccessCardDataManager accessCardDataManager;

    public AccessCardBeanUtil cardBeanUtil;

    /**
     * The map posted to the handler, always under the keys "local_data" and "not_activate_data".
     * The same instance is posted each time, so a delayed message reads the content current when
     * it is handled.
     */
    public Map<String, List<CardBean>> cardDataMap = new ConcurrentHashMap<>();

    public Map<String, List<CardBean>> accessCardDataMap = new HashMap<>();

    public Map<String, List<CardBean>> whiteCardDataMap = new HashMap<>();

    /**
     * The merged list from the last change, compared with the next merge by isDataUnchanged.
     */
    public List<CardBean> lastCardBeans = new ArrayList<>();

    /**
     * Snapshot that buildMessageData reads; notifyCondition refills it from whitePassDataList, so
     * a pass callback arriving mid-build cannot alter it.
     */
    public List<IPassData> passDataList = new CopyOnWriteArrayList<>();

    public List<IPassData> whitePassDataList = new CopyOnWriteArrayList<>();

    /**
     * Snapshot of whiteCardInfos taken in notifyCondition and grouped by buildMessageData.
     */
    public List<IWalletCardBaseInfo> accessCardInfos = new CopyOnWriteArrayList<>();

    public List<IWalletCardBaseInfo> whiteCardInfos = new CopyOnWriteArrayList<>();

    public boolean hideNotActivated = false;

    /**
     * Cleared by release; pass results and condition callbacks arriving afterwards are dropped.
     */
    public boolean isListening = true;

    public volatile boolean needRefresh = false;

    public DataLoadHandler loadHandler;

    public CardHolderViewCallBack oldDataCallback;

    /**
     * Kept as one instance so loadWhitePass and release can unregister exactly the callback
     * registered earlier.
     */
    public IPassDataCallback passDataCallback = this::onWhitePassResult;

    public AccessDataLoadManager(Activity activity, AccessAndWhiteCardDataCallBack callBack) {
        if (activity == null) {
            isNoActivity = true;
        }
        dataCallBack = callBack;
        activityRef = new WeakReference<>(activity);
        appContext = BaseCommonContext.getContext();
        passManager = new IPassManagerImpl();
        cardBeanUtil = new AccessCardBeanUtil(BaseCommonContext.getContext());
        // The handler runs on the main looper, so dataCallBack is always invoked on the UI thread.
        loadHandler = new DataLoadHandler(Looper.getMainLooper(), activity);
    }

    /**
     * Returns local cards followed by not-activated cards, copying each list from cardDataMap; a
     * missing key adds nothing.
     */
    public final List<CardBean> mergeCardBeans() {
        if (cardDataMap == null) {
            return new ArrayList<>();
        }
        List<CardBean> mergedCardBeanList = new ArrayList<>();
        List<CardBean> localDataList = new ArrayList<>();
        List<CardBean> noActivateDataList = new ArrayList<>();
        if (cardDataMap.get("local_data") != null) {
            localDataList = new CopyOnWriteArrayList<>(cardDataMap.get("local_data"));
        }
        if (cardDataMap.get("not_activate_data") != null) {
            noActivateDataList = new CopyOnWriteArrayList<>(cardDataMap.get("not_activate_data"));
        }
        mergedCardBeanList.addAll(localDataList);
        mergedCardBeanList.addAll(noActivateDataList);
        return mergedCardBeanList;
    }

    public final void buildMessageData() {
        //based on the data, build the message data that can be used
        if (!ListUtils.isEmpty(accessCardInfos)) {
            // groupCardBeans replaces the map; when there are no infos, clearing it keeps the
            // previous cycle's groups out of this build.
            accessCardDataMap = AccessCardsDataAdapter.groupCardBeans(accessCardInfos, appContext);
        } else {
            accessCardDataMap.clear();
        }
        // Not-activated passes are hidden here when hideNotActivated is set.
        whiteCardDataMap = cardBeanUtil.changePassDataToCardBean(passDataList, hideNotActivated);
        List<CardBean> accessCardLocalList = accessCardDataMap.get("local_data");
        List<CardBean> accessCardNoActivateList = accessCardDataMap.get("not_activate_data");
        List<CardBean> whiteCardLocalList = whiteCardDataMap.get("local_data");
        List<CardBean> whiteCardNoActivateList = whiteCardDataMap.get("not_activate_data");

        List<CardBean> localDataList = new ArrayList<>();
        localDataList.addAll(accessCardLocalList == null ? new ArrayList<>() : accessCardLocalList);
        localDataList.addAll(whiteCardLocalList == null ? new ArrayList<>() : whiteCardLocalList);

        List<CardBean> noActivateDataList = new ArrayList<>();
        noActivateDataList.addAll(accessCardNoActivateList == null ? new ArrayList<>() : accessCardNoActivateList);
        noActivateDataList.addAll(whiteCardNoActivateList == null ? new ArrayList<>() : whiteCardNoActivateList);

        // Household and device cards are kept only once per pass type, first one wins. For
        // example, two not-activated "key_device" cards of type A and one of type B leave two
        // entries, while other cards are all kept.
        List<CardBean> tempNoActivatedDataList = new ArrayList<>();
        for (CardBean cardBean : noActivateDataList) {
            if (cardBean == null || cardBean.getOrgData() == null) {
                continue;
            }
            if (!isHouseholdOrDevice(cardBean)) {
                tempNoActivatedDataList.add(cardBean);
            } else if (!containsPassType(((IPassDataImpl) cardBean.getOrgData()).getPassType(), tempNoActivatedDataList)) {
                tempNoActivatedDataList.add(cardBean);
            }
        }
        // Local cards from both sources are sorted together, not kept in source order.
        cardDataMap.put("local_data", AccessCardBeanUtil.sortCardBeans(localDataList));
        LogC.info(TAG, "buildMessageData.isChina " + AccountComonUtil.isChina());

        // Not-activated cards are delivered only when AccountComonUtil.isChina() is true;
        // otherwise the list is empty but still present, so the handler accepts the map.
        if (AccountComonUtil.isChina()) {
            cardDataMap.put("not_activate_data", tempNoActivatedDataList);
        } else {
            cardDataMap.put("not_activate_data", new ArrayList<>());
        }

        LogC.log(TAG, "multiCondition allCardBeanList size is " + localDataList.size() + ";" +
            noActivateDataList.size() + ";" + tempNoActivatedDataList.size(), false);
    }

    @Nullable
    public List<IPassData> getPassDataList() {
        return passDataList;
    }

    /**
     * Compares with TextUtils.equals, so a null passType matches a card whose pass type is also
     * null.
     */
    public final boolean containsPassType(String passType, List<CardBean> cardBeanList) {
        for (CardBean cardBean : cardBeanList) {
            if (cardBean == null || cardBean.getOrgData() == null ||
                !TextUtils.equals(passType, ((IPassDataImpl) cardBean.getOrgData()).getPassType())) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Compares lists by their Gson JSON text, and treats a null list as empty. A new list that is
     * empty is never reported as the same, even against an empty previous list.
     */
    public final <T> boolean isSameData(List<T> lastDataList, List<T> newDataList) {
        if (lastDataList == null) {
            lastDataList = new ArrayList<>();
        }
        if (newDataList == null) {
            newDataList = new ArrayList<>();
        }
        Gson gson = new Gson();
        String lastDataString = gson.toJson(lastDataList);
        String newDataString = gson.toJson(newDataList);
        boolean isSame = (newDataList.size() > 0) && (TextUtils.equals(lastDataString, newDataString));
        LogC.debug(TAG, "isSameData = " + isSame);
        return isSame;
    }

    /**
     * True only when the card's pass type group is "key_household" or "key_device"; getOrgData is
     * cast to IPassDataImpl.
     */
    public final boolean isHouseholdOrDevice(CardBean cardBean) {
        String passTypeGroup = ((IPassDataImpl) cardBean.getOrgData()).getPassTypeGroup();
        List<String> passGroupTypeList = new ArrayList<>();
        passGroupTypeList.add("key_household");
        passGroupTypeList.add("key_device");
        return passGroupTypeList.contains(passTypeGroup);
    }

    /**
     * Updates lastCardBeans whenever the result differs. Differing sizes skip serialization: 3
     * stored and 4 merged returns false and stores the 4. Equal sizes fall back to isSameData.
     */
    public final boolean isDataUnchanged() {
        int sizeBeforeMerge = lastCardBeans.size();
        List<CardBean> currentCardBeans = mergeCardBeans();
        if (sizeBeforeMerge != currentCardBeans.size()) {
            lastCardBeans = currentCardBeans;
            return false;
        }
        boolean isSame = isSameData(lastCardBeans, currentCardBeans);
        if (!isSame) {
            lastCardBeans = currentCardBeans;
        }
        return isSame;
    }

    public final void loadCardDataInWorker(boolean isSendRefreshCardNotify) {
        loadCardData(isSendRefreshCardNotify);
    }

    /**
     * The condition is created before either load starts, because the callbacks skip the signal
     * while multiCondition is null and a fast result would be lost.
     */
    public final void loadCardData(boolean isSendRefreshCardNotify) {
        LogC.info(TAG, "loadCardDate: enter " + isSendRefreshCardNotify);
        // 初始化条件
        initCondition();

        loadOldData();

        //加载白卡数据
        loadWhitePass();

        // The broadcasts are sent as soon as both loads have been started, not after their results
        // arrive.
        if (isSendRefreshCardNotify) {
            // 通知状态更新
            CrossDeviceUtil.sendRefreshCardBroadcast(appContext);
            CrossDeviceUtil.sendCardStateBroadcast(appContext);
        }
    }

    public void loadCard() {
        loadCardAsync(true);
    }

    public void loadCardAsync(final boolean isRefreshCards) {
        LogC.info(TAG, "loadCard: enter " + isRefreshCards);
        // Called on the main thread, the load moves to the thread pool; from any other thread it
        // runs on the caller's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.execute(10010, TAG, "loadData", (WalletRunnable) () -> loadCardDataInWorker(isRefreshCards));
        } else {
            loadCardData(isRefreshCards);
        }
    }

    /**
     * Creates the callback and AccessCardDataManager only once; later calls reuse them,
     * re-register the listener and request the card info again.
     */
    public final void loadOldData() {
        LogC.info(TAG, "loadOldData: enter");
        if (oldDataCallback == null) {
            oldDataCallback = new CardHolderViewCallBack() {
                @Override
                public void onCardListRefreshed(List<IWalletCardBaseInfo> cardBaseInfoList) {
                    Activity activity = activityRef.get();
                    // Ignores the result when an activity was given but has since been collected.
                    if (!isNoActivity && activity == null) {
                        LogC.log(TAG, "activity is null", false);
                        return;
                    }
                    // Storing and signaling happen on a pool thread, not on the thread that
                    // delivered the callback.
                    ThreadPoolFactory.execute(10010, TAG, "getCardDataEnd", () -> updateOldData(cardBaseInfoList));
                }

                private void updateOldData(List<IWalletCardBaseInfo> cardBaseInfoList) {
                    if (whiteCardInfos != null) {
                        whiteCardInfos.clear();
                        // Replaces the previous list instead of appending, so each signal carries
                        // only the latest result.
                        whiteCardInfos.addAll(cardBaseInfoList);
                    }
                    LogC.info(TAG, "loadOldData size = " + (cardBaseInfoList == null ? 0 : cardBaseInfoList.size()));
                    if (multiCondition != null) {
                        multiCondition.signal(MSG_OLD_DATA_LOADED);
                    }
                }

                // Single-card refreshes only log and do not trigger a rebuild.
                @Override
                public void onCardRefreshed(IWalletCardBaseInfo cardBaseInfo) {
                    LogC.log(TAG, "getBalanceDataEnd begin", false);
                }
            };
        }
        if (accessCardDataManager == null) {
            LogC.info(TAG, "loadOldData mAccessCardDataManager is null");
            accessCardDataManager = new AccessCardDataManager(oldDataCallback, BaseCommonContext.getContext().getApplicationContext());
        }
        accessCardDataManager.registerCardListener();
        accessCardDataManager.loadCardInfo();
        LogC.info(TAG, "loadOldData: end");
    }

    public final void loadWhitePass() {
        LogC.info(TAG, "loadWhitePass begin");
        // Unregistering first prevents the same callback from being registered twice across
        // repeated loads.
        passManager.unregisterCallback(passDataCallback);
        passManager.loadPassData(PassKeyConstant.WHITE_PASS_KEY, passDataCallback);
    }

    public final void onWhitePassResult(final List<IPassData> passDataList) {
        if (!isListening) {
            LogC.log(TAG, "multiCondition unregisterListener return", false);
            return;
        }
        // Replaces the previous pass list so only the latest result is merged.
        whitePassDataList.clear();
        whitePassDataList.addAll(passDataList);
        LogC.info(TAG, "notifyResult white begin size : " + (passDataList == null ? 0 : passDataList.size()));
        if (multiCondition != null) {
            multiCondition.signal(MSG_WHITE_DATA_LOADED);
        }
    }

    public final void initCondition() {
        LogC.log(TAG, "multiCondition begin" + multiCondition, false);
        if (multiCondition != null) {
            LogC.info(TAG, "multiCondition. mCondition is not null");
            return;
        }
        // Reused across loads; the condition's callback is notifyCondition.
        multiCondition = new MultiCondition(3, () -> notifyCondition(), true);
    }

    public final void notifyCondition() {
        LogC.log(TAG, "multiCondition notifyCondition", false);
        LogC.info(TAG, "[multiCondition][SYNC_LOCK_REFRESH][start]" + Thread.currentThread().getName());
        //和通卡的whiteCardInfo数据合并
        if (!isListening) {
            LogC.log(TAG, "multiCondition unregisterListener return", false);
            return;
        }
        // Both sources are copied into the build-time snapshots before buildMessageData reads
        // them.
        if (accessCardInfos != null) {
            accessCardInfos.clear();
            accessCardInfos.addAll(whiteCardInfos);
        }

        passDataList.clear();
        passDataList.addAll(whitePassDataList);
        //展示页面
        //Add update message processing
        buildMessageData();

        // Posts only when the merged list differs from the previous one, or once after
        // setNeedRefresh(true). Because isSameData never reports an empty list as the same, an
        // empty result is always posted.
        if (isDataUnchanged() && !needRefresh) {
            LogC.info(TAG, "lastData is same with current data");
            return;
        }
        // Cleared once a post goes out, so a single setNeedRefresh(true) forces only one post.
        needRefresh = false;

        Message msg = new Message();
        msg.what = MSG_REFRESH_CARDS;
        msg.obj = cardDataMap;
        //密集调用更新UI时，进行延迟刷新
        if ((System.currentTimeMillis() - lastRefreshTime) < MIN_REFRESH_INTERVAL_MS) {
            loadHandler.sendMessageDelayed(msg, DELAY_MS);
        } else {
            loadHandler.sendMessage(msg);
        }
        lastRefreshTime = System.currentTimeMillis();
        LogC.info(TAG, "[multiCondition][SYNC_LOCK_REFRESH][end]" + Thread.currentThread().getName());
    }

    // The next completed load is posted even when its data equals the last posted data.
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Both this field and cardBeanUtil must be updated; the new value takes effect on the next
     * buildMessageData.
     */
    public void setHideNotActivated(boolean hideNotActivated) {
        this.hideNotActivated = hideNotActivated;
        cardBeanUtil.setHideNotActivated(hideNotActivated);
    }

    /**
     * Stops listening first, so callbacks already under way return early. It then detaches the
     * listeners, drops pending posts and nulls the callbacks, so a later handleMessage returns
     * early.
     */
    public void release() {
        isListening = false;
        if (accessCardDataManager != null) {
            accessCardDataManager.unregisterCardListener();
        }
        if (passManager != null) {
            passManager.unregisterCallback(passDataCallback);
        }
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        dataCallBack = null;
        oldDataCallback = null;
        passDataCallback = null;
    }

    /**
     * Keeps its own weak reference to the activity passed at construction, separate from the outer
     * activityRef.
     */
    public class DataLoadHandler extends Handler {
        public final WeakReference<Activity> activityRef;

        public DataLoadHandler(Looper looper, Activity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Returns without calling back when the activity is gone, unless the manager was built
            // without one, or after release.
            if ((!isNoActivity && activity == null) || dataCallBack == null) {
                LogC.warn(TAG, "activity or call is null", false);
                return;
            }
            Object obj = msg.obj;
            // A message without a map, or one missing either key, is delivered as two empty lists
            // rather than dropped.
            if (!(obj instanceof Map)) {
                dataCallBack.onAccessAndWhiteCardData(new ArrayList<>(), new ArrayList<>());
                return;
            }
            Map<String, List<CardBean>> localDataMap = (Map) obj;
            if (localDataMap == null || localDataMap.get("local_data") == null || localDataMap.get("not_activate_data") == null) {
                dataCallBack.onAccessAndWhiteCardData(new ArrayList<>(), new ArrayList<>());
                return;
            }
            List<CardBean> cardBeanAccessList = localDataMap.get("local_data");
            List<CardBean> cardBeanNotActivatedList = localDataMap.get("not_activate_data");
            dataCallBack.onAccessAndWhiteCardData(cardBeanAccessList, cardBeanNotActivatedList);
        }
    }
}
