/*
 * Loads membership cards through MembershipDataManager, filters and refreshes them, then delivers
 * the kept cards to an IMembershipDataCallBack and writes them as JSON to the encrypted preload
 * cache. loadData starts the data manager load and registers a card-list listener on
 * AccessCardRepository, and each is set up only once. Load results arrive in
 * MembershipDataCallBack, which stores them in cardBeans, queues a shell cleanup on the pool and
 * runs handleCardData. Repository change notifications also run handleCardData, with
 * isFromTaListener set to true. Both nested callbacks hold the manager weakly.
 */
package com.huawei.wallet.usercenter.cards.membership;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.AccessCardRepository;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MembershipNumCountManager {
    public static final String LOG_TAG = "cardCount_MembershipCardViewManagerNew";

    public IMembershipDataCallBack dataCallBack;

    /**
     * Raw list from the last data manager load; null until the first load finishes, and read by
     * handleCardData under the manager's lock.
     */
    public List<CardViewBean> cardBeans;

    /**
     * Filtered list last handed to dataCallBack and written to the cache.
     */
    public List<CardViewBean> membershipCards;

    public MembershipDataManager dataManager = null;
    public OnDataReadyListener dataReadyListener = null;
    public Context context;

    public MembershipNumCountManager(Context context) {
        this.context = context;
    }

    public void setDataCallBack(IMembershipDataCallBack callBack) {
        this.dataCallBack = callBack;
    }

    /**
     * Delegates to MembershipCardViewManager with this manager's dataManager, which is still null
     * if loadPass has not run.
     */
    public final void removeExcessShell() {
        MembershipCardViewManager.removeExcessShell(dataManager, context);
    }

    /**
     * Runs the cleanup as a pool task instead of on the calling thread.
     */
    public final void scheduleRemoveExcessShell() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkIsRemoveExcessShell", new Runnable() {
            @Override
            public void run() {
                removeExcessShell();
            }
        });
    }

    public final int countCards(List<CardViewBean> cardViewBeans) {
        return cardViewBeans == null ? 0 : cardViewBeans.size();
    }

    public List<CardViewBean> getMembershipCards() {
        return membershipCards;
    }

    public final void refreshCardData() {
        handleCardData(false);
    }

    /**
     * Synchronised on the manager so the load path and the listener path cannot rebuild
     * membershipCards at the same time. Each loaded card is checked with shouldSkipCard; kept
     * cards are refreshed, Walmart data is prepared, and the list is delivered and cached.
     */
    public final void handleCardData(boolean isFromTaListener) {
        synchronized (MembershipNumCountManager.this) {
            List<CardViewBean> listReturn = cardBeans;
            if (listReturn != null) {
                // A listener-triggered pass over an empty loaded list delivers and caches nothing,
                // so the previous result stays in place.
                if (isFromTaListener && listReturn.size() == 0) {
                    return;
                }
                LogC.info(LOG_TAG, "handleCardData [loadMembership] listReturnSize=" + cardBeans.size());
                membershipCards = new ArrayList<>();
                // Both control statuses are read once per pass and applied to every card.
                int zhoujiStatus = ZhouJiModelControl.getZhoujiControlStatus(context);
                int controlscan = ScanMembershipCardControl.getScanMemberCardControlStatus(context);
                boolean isRemoveCard = false;
                for (CardViewBean cardViewBean : listReturn) {
                    isRemoveCard = MembershipCardViewManager.shouldSkipCard(zhoujiStatus, controlscan, cardViewBean);
                    if (!isRemoveCard) {
                        MemberShipUtils.refreshCardStatus(context, cardViewBean);
                        membershipCards.add(cardViewBean);
                    }
                }
                MembershipCardViewManager.prepareWalmartCardData(context, membershipCards);
                if (dataCallBack != null) {
                    LogC.debug(LOG_TAG, "handleCardData [loadMembership] mCallBack.success");
                    dataCallBack.onDataLoaded(membershipCards);
                }
                MemberShipUtils.logCardList(LOG_TAG, membershipCards);
            } else {
                // When nothing has been loaded, the listener path stops without caching. The load
                // path clears the child-account membership flag and delivers an empty list.
                LogC.error(LOG_TAG, "handleCardData [loadMembership] listReturn == null");
                reportHianalytics("handleCardData [loadMembership] listReturn == null");
                if (isFromTaListener) {
                    LogC.info(LOG_TAG, "handleCardData isFromTaListener true");
                    return;
                } else {
                    if (AccountComonUtil.isChildAccount()) {
                        UserCenterPreferences.getInstance(context).putBoolean("child_accoumt_member", false);
                    }
                    if (dataCallBack != null) {
                        membershipCards = new ArrayList<>();
                        dataCallBack.onDataLoaded(membershipCards);
                    }
                }
            }

            // Reached after a delivery or on the empty-load path. If dataCallBack was null on that
            // path, membershipCards keeps its previous value (possibly null) for this write. The
            // same JSON is written with both cache calls under one key.
            String data = WalletCacheGsonHelper.objectToJson(membershipCards);
            PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_membership_data_value", data);
            PreLoadLocalDataManager.getInstance().setEncryptedItemValue("key_membership_data_value", data);
        }
    }

    /**
     * Repository listener that ignores the list it receives and rebuilds from the last loaded
     * cardBeans.
     */
    public static class MembershipOnDataReadyListener implements OnDataReadyListener {
        public WeakReference<MembershipNumCountManager> managerRef = null;

        public MembershipOnDataReadyListener(MembershipNumCountManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void refreshData(List<IWalletCardBaseInfo> cards) {
            final MembershipNumCountManager manager = managerRef.get();
            // With a live manager, the rebuild is posted to the UI thread.
            if (manager != null) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manager.handleCardData(true);
                    }
                });
            } else {
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "registerTaListener", new Runnable() {
                    @Override
                    public void run() {
                        if (manager != null) {
                            manager.handleCardData(true);
                        }
                    }
                });
            }
        }

        /**
         * Single-card updates are ignored.
         */
        @Override
        public void refreshCard(IWalletCardBaseInfo card) {
        }
    }

    public void loadData() {
        LogC.info(LOG_TAG, "loadData start");
        loadPass();
        registerCardListener();
    }

    /**
     * The dataManager guard stops repeated loadData calls from starting a second load. release
     * does not clear this field, so loadPass stays a no-op after release.
     */
    public final void loadPass() {
        LogC.info(LOG_TAG, "loadPass start");
        if (dataManager != null) {
            return;
        }
        dataManager = new MembershipDataManager(new MembershipDataCallBack(MembershipNumCountManager.this));
        // The receipt title list is refreshed on the new manager before its load starts.
        dataManager.refreshReceiptTitleList();
        dataManager.loadData();
    }

    /**
     * Registers at most once per registration cycle; unregister clears the field so a later call
     * can register again.
     */
    public final void registerCardListener() {
        if (dataReadyListener != null) {
            return;
        }
        dataReadyListener = new MembershipOnDataReadyListener(MembershipNumCountManager.this);
        AccessCardRepository.getInstance(context).registerCardListListener(dataReadyListener);
    }


    /**
     * Stops listening for card changes but keeps the data manager; a later loadData registers
     * again.
     */
    public void unregister() {
        if (dataReadyListener != null) {
            AccessCardRepository.getInstance(context).unregisterCardListListener(dataReadyListener);
            dataReadyListener = null;
        }
    }

    public void clearDataCallBack() {
        if (dataCallBack != null) {
            dataCallBack = null;
        }
    }

    /**
     * Releases the data manager, unregisters the listener and drops the callback. Unlike
     * unregister, it leaves dataManager and dataReadyListener set, so a later loadData skips both
     * setup steps.
     */
    public void release() {
        if (dataManager != null) {
            dataManager.release();
        }

        if (dataReadyListener != null) {
            AccessCardRepository.getInstance(context).unregisterCardListListener(dataReadyListener);
        }

        if (dataCallBack != null) {
            dataCallBack = null;
        }
    }

    /**
     * Bridges MembershipDataManager results and failures back to the weakly held manager.
     */
    public static class MembershipDataCallBack implements IMembershipDataCallBack {
        public WeakReference<MembershipNumCountManager> managerRef = null;

        public MembershipDataCallBack(MembershipNumCountManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onLoadFailed(int result) {
            LogC.info(LOG_TAG, "loadPass [loadMembership] fail error is " + result);
            reportHianalytics("loadPass [loadMembership] fail error is " + result);
            MembershipNumCountManager manager = managerRef.get();
            if (manager == null) {
                LogC.info(LOG_TAG, "loadPass [loadMembership] fail has error");
                return;
            }

            if (manager.dataCallBack != null) {
                manager.dataCallBack.onLoadFailed(result);
            }
        }

        /**
         * Stores the list as cardBeans and logs its size (0 for null). It then queues the cleanup
         * and rebuilds through refreshCardData, the load path, so an empty or null list is still
         * delivered.
         */
        private void handleLoadedCards(List<CardViewBean> listReturn) {
            MembershipNumCountManager manager = managerRef.get();
            if (manager == null) {
                LogC.info(LOG_TAG, "loadPass [loadMembership] success has error");
                return;
            }

            manager.cardBeans = listReturn;
            LogC.info(LOG_TAG, "loadPass [loadMembership] success size=" +
                    manager.countCards(listReturn));
            manager.scheduleRemoveExcessShell();
            manager.refreshCardData();
        }

        public final void handleCardsOnUiThread(List<CardViewBean> listReturn) {
            handleLoadedCards(listReturn);
        }

        @Override
        public void onDataLoaded(final List<CardViewBean> listReturn) {
            MembershipNumCountManager manager = managerRef.get();
            if (manager != null) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCardsOnUiThread(listReturn);
                    }
                });
                return;
            }
            handleLoadedCards(listReturn);
        }

    }

    /**
     * Sends the message at once under a fixed analytics key, prefixed with LOG_TAG.
     */
    public static void reportHianalytics(String errorMsg) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_main_page_info",
                LOG_TAG + " : " + errorMsg);
    }
}
