/*
 * Builds the list of access-card views from two sources loaded on the thread pool: access cards
 * from AccessCardRepository, delivered to a registered OnDataReadyListener, and pass data from
 * IPassManager, delivered to passDataCallback. Each source is turned into CardViewBeans and then
 * marks its task done on a MultiCondition. The condition's callback snapshots both lists and
 * passes them to setCardViewBeans, which filters, sorts and reports them through
 * AccessCardsCallBack. loadCards must run to create the condition before results arrive; release
 * unregisters the listener and drops the callback.
 */
package com.huawei.wallet.usercenter.cards.access.data;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.AccessCardRepository;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.constant.PassKeyConstant;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.route.AccessCardsCallBack;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessCardsDataManager {
    public static final String TAG = "AccessCardsDataManager";
    /**
     * Task ids for MultiCondition.completeTask; the loaders pass the literals 1 and 2, which match
     * these two constants.
     */
    public static final int TYPE_OLD_CARD = 1;
    public static final int TYPE_WHITE_PASS = 2;
    /**
     * Serializes setCardViewBeans runs so one run's clear, refill and sort of the shared
     * cardViewBeans list cannot interleave with another's.
     */
    public static final byte[] LOCK = new byte[0];
    public AccessCardsCallBack callBack;
    public List<CardViewBean> cardViewBeans = new CopyOnWriteArrayList();
    public OnDataReadyListener dataReadyListener;
    public MultiCondition multiCondition;
    /**
     * Loader threads replace this list and whitePassList as a whole rather than mutating them, so
     * the merge callback copies either the old list or the new one.
     */
    public List<CardViewBean> oldCardList = new CopyOnWriteArrayList();
    public List<CardViewBean> whitePassList = new CopyOnWriteArrayList();
    public Context context;
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list != null) {
                LogC.infoWithFlag(AccessCardsDataManager.TAG, "notifyResult white begin size : " + list.size(), false);
            } else {
                LogC.error(AccessCardsDataManager.TAG, "notifyResult white begin begin == null");
            }
            AccessCardsDataManager.this.loadWhitePassBeans(list);
        }
    };
    public IPassManager passManager;

    public AccessCardsDataManager(Context context, AccessCardsCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.passManager = new IPassManagerImpl();
    }

    // Keeps all pass cards and only those access cards that are not already shown as a pass with an image
    public final List<CardViewBean> filterAcWithPass(List<CardViewBean> acList, List<CardViewBean> passList) {
        LogC.infoWithFlag(TAG, "filterAcWithPass acWithoutPassList size:" + acList.size() + " passCardList size:" + passList.size(), false);
        List<CardViewBean> result = new ArrayList();
        // Only pass beans whose orgData is an IPassData add an id; other pass beans are still kept
        // in the result but can hide no access card.
        Set<String> passIdSet = new HashSet();
        for (CardViewBean bean : passList) {
            Object orgData = bean.getOrgData();
            if (orgData instanceof IPassData) {
                passIdSet.add(((IPassData) orgData).getPassId());
            }
        }
        // Every pass bean is kept in its original order, and the access cards that survive follow
        // them.
        result.addAll(passList);
        for (CardViewBean acBean : acList) {
            Object cardInfo = acBean.getOrgData();
            // Access beans whose orgData is not a UniCardInfo, or whose AID has no TA record, are
            // dropped entirely.
            if (cardInfo != null && (cardInfo instanceof UniCardInfo)) {
                String aid = ((UniCardInfo) cardInfo).getAid();
                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardInfoByAid(aid);
                if (taCardInfo != null) {
                    if (!passIdSet.contains(taCardInfo.getPassId())) {
                        result.add(acBean);
                    } else {
                        // A matching pass suppresses the access card only when it has an image
                        // URL, taken from EMUI10PicUrl or else from picUrl[0]. Example: TA passId
                        // "P1" matches pass P1, both URLs are empty, and the card type is not
                        // key_parkcard, so both the pass and the access card appear. If a URL
                        // exists, or the card is key_parkcard, only the pass appears.
                        String tmp = WhiteCardUtils.getCommonFieldValueByPassType(taCardInfo.getPassType(), taCardInfo.getPassId(), "EMUI10PicUrl");
                        if (StringUtil.isEmptyString(tmp, true)) {
                            tmp = WhiteCardUtils.getCommonFieldValueByPassType(taCardInfo.getPassType(), taCardInfo.getPassId(), "picUrl[0]");
                        }
                        if (StringUtil.isEmptyString(tmp, true) && !"key_parkcard".equals(taCardInfo.getCardType())) {
                            LogC.infoWithFlag(TAG, "does notexist pass image url", false);
                            result.add(acBean);
                        }
                    }
                }
            }
        }
        return result;
    }

    public final void loadOldCardBeans(final List<IWalletCardBaseInfo> cardInfos) {
        LogC.infoWithFlag(TAG, "getCardListBeans begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "getOldCardListBeans", new WalletRunnable() {
            @Override
            public void run() {
                // Task 1 is completed even when cardInfos yields no beans, so an empty card list
                // still lets the merge proceed.
                oldCardList = new CopyOnWriteArrayList(AccessCardsDataAdapter.buildCardViewBeans(context, cardInfos));
                LogC.infoWithFlag(AccessCardsDataManager.TAG, "getCardListBeans oldCardList size == " + oldCardList.size(), false);
                // If loadCards has not created the condition, the list is still rebuilt but no
                // merge is triggered.
                if (multiCondition != null) {
                    multiCondition.completeTask(1);
                }
            }
        });
    }

    public final void loadWhitePassBeans(final List<IPassData> passDataList) {
        LogC.infoWithFlag(TAG, "getWhitePassListBeans begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "getWhitePassListBeans", new WalletRunnable() {
            @Override
            public void run() {
                // Each delivery to passDataCallback rebuilds this list and completes task 2 again.
                whitePassList = new CopyOnWriteArrayList(AccessCardsDataAdapter.buildCardViewBeansFromPasses(context, passManager, passDataList));
                LogC.infoWithFlag(AccessCardsDataManager.TAG, "getWhitePassListBeans white  result size : " + (whitePassList == null ? "0" : Integer.valueOf(whitePassList.size())), false);
                if (multiCondition != null) {
                    multiCondition.completeTask(2);
                }
            }
        });
    }

    public void loadCards() {
        // Card-art sync is started without being awaited. initMultiCondition must come before the
        // two loads, because their completions look up multiCondition when they finish; a
        // completion that arrived before it existed would be ignored by the null checks. Each call
        // replaces the condition, so loads still running from an earlier call report to the new
        // one.
        WalletCardArt.getInstance().syncUserCardArt(this.context, "key", null);
        initMultiCondition();
        registerCardListener();
        requestWhitePass();
    }

    public final void registerCardListener() {
        // The listener is created and registered only once per manager, so repeated loadCards
        // calls add no duplicate listeners, while queryCardInfo still runs on every call.
        if (this.dataReadyListener == null) {
            this.dataReadyListener = new OnDataReadyListener() {
                @Override
                public void refreshData(List<IWalletCardBaseInfo> cardBaseInfos) {
                    LogC.infoWithFlag(AccessCardsDataManager.TAG, "refreshData begin, return size = " + (cardBaseInfos == null ? 0 : cardBaseInfos.size()), false);
                    loadOldCardBeans(cardBaseInfos);
                }

                @Override
                public void refreshCard(IWalletCardBaseInfo cardBaseInfo) {
                    LogC.infoWithFlag(AccessCardsDataManager.TAG, "refreshCard begin", false);
                }
            };
            AccessCardRepository.getInstance(this.context).registerCardListListener(this.dataReadyListener);
        }
        if (ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "loadOldData begin", false);
            AccessCardRepository.getInstance(this.context).queryCardInfo();
        } else if (this.multiCondition != null) {
            // When the feature is unsupported, the old-card task is marked done at once and
            // oldCardList keeps its current contents, empty on first use, so only passes can be
            // listed.
            this.multiCondition.completeTask(TYPE_OLD_CARD);
        }
    }

    public final void requestWhitePass() {
        LogC.infoWithFlag(TAG, "loadWhitePass begin : ", false);
        // Both pass requests run on a pool thread, and their results come back only through
        // passDataCallback.
        ThreadPoolFactory.executeByType(10010, TAG, "loadWhitePass", new WalletRunnable() {
            @Override
            public void run() {
                LogC.infoWithFlag(AccessCardsDataManager.TAG, "loadWhitePass begin", false);
                // passDataCallback's old subscription is dropped before the load subscribes it again.
                AccessCardsDataManager.this.passManager.loadPassList(passDataCallback);
                AccessCardsDataManager.this.passManager.loadPassDataByIds(PassKeyConstant.ACCESS_PASS_KEYS, passDataCallback);
            }
        });
    }

    // Merges old cards and white passes once the loading tasks have completed
    public final void initMultiCondition() {
        LogC.infoWithFlag(TAG, "multiCondition begin", false);
        this.multiCondition = new MultiCondition(3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.infoWithFlag(AccessCardsDataManager.TAG, "multiCondition done", false);
                // The loaders' lists are copied into fresh lists so that a later replacement of
                // oldCardList or whitePassList does not change the data handed to this merge.
                List<CardViewBean> list = new ArrayList();
                list.clear();
                list.addAll(oldCardList);
                // This local shadows the field, which is read through AccessCardsDataManager.this.
                List<CardViewBean> whitePassList = new ArrayList();
                whitePassList.clear();
                whitePassList.addAll(AccessCardsDataManager.this.whitePassList);
                AccessCardsDataManager.this.setCardViewBeans(list, whitePassList);
            }
        }, true);
    }

    public final void setCardViewBeans(final List<CardViewBean> oldBeans, final List<CardViewBean> passBeans) {
        LogC.infoWithFlag(TAG, "setCardViewBeans begin", false);
        ThreadPoolFactory.executeByType(10010, TAG, "setCardViewBeans", new WalletRunnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    cardViewBeans.clear();
                    cardViewBeans.addAll(filterAcWithPass(oldBeans, passBeans));
                    // The sorted result is copied into a new list, so a later run that clears
                    // cardViewBeans does not change lists already delivered.
                    List<CardViewBean> result = new CopyOnWriteArrayList(AccessCardsDataAdapter.sortCardViewBeans(context, cardViewBeans));
                    LogC.infoWithFlag(AccessCardsDataManager.TAG, "setCardViewBeans cardViewBeans size " + result.size(), false);
                    // callBack is null after release, so a merge that finishes afterwards is
                    // computed but not delivered.
                    if (callBack != null) {
                        callBack.onCardsLoaded(result);
                    }
                }
            }
        });
    }

    public void release() {
        AccessCardRepository.getInstance(this.context).unregisterCardListListener(this.dataReadyListener);
        if (this.passManager != null) {
            this.passManager.loadPassList(this.passDataCallback);
        }
        // Clearing callBack stops any pending setCardViewBeans run from delivering results to the
        // caller.
        this.callBack = null;
    }
}
