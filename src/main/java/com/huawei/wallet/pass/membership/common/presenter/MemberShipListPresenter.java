/*
 * Loads membership cards for a MemberShipListView and keeps their status current. start builds a
 * MembershipDataManager whose callback filters the loaded cards, refreshes each card's status,
 * registers once for AccessCardRepository list updates and shows the result; on failure the view
 * gets an empty list. Later repository updates run on a thread pool and re-show the list when at
 * least one card is NFC. A static LOCK guards the cards list on both paths, and onDestroyView
 * releases the manager and unregisters the listener.
 */
package com.huawei.wallet.pass.membership.common.presenter;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardRepository;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberShipListPresenter implements FeaturedProductsContract.MineProductsPresenter {

    private static final String TAG = "MineProductsInfoPresenter";
    /**
     * Static, so every instance of this presenter synchronizes on the same monitor, not just this
     * one.
     */
    private static final Object LOCK = new Object();
    private Activity activity;
    private FeaturedProductsContract.MemberShipListView view;
    /**
     * Stays null until the first load callback runs, which refreshAfterReady checks before using
     * it.
     */
    private List<CardViewBean> cards;
    private OnDataReadyListener dataReadyListener = null;
    private MembershipDataManager dataManager;


    public MemberShipListPresenter(Activity activity, FeaturedProductsContract.MemberShipListView view) {
        this.activity = activity;
        this.view = view;
        // Hands this presenter to the view right away; no data is loaded until start is called.
        view.showData(this);
    }

    private static void reportLog(String message) {
        String hiLogNumber = "MineProductsInfoPresenter : " + message;
        BaseHianalyticsUtil.reportEventInfo("key_report_membership_mine_and_feature", hiLogNumber);
    }

    @Override
    public void onDestroyView() {
        // Both checks let onDestroyView run safely before start, or before a load has registered a
        // listener.
        if (dataManager != null) {
            dataManager.release();
        }
        if (dataReadyListener != null) {
            AccessCardRepository.getInstance(activity).unregisterCardListListener(dataReadyListener);
        }
    }

    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "start", false);
        loadMembershipData();
    }

    private void loadMembershipData() {
        dataManager = new MembershipDataManager(activity, new IMembershipDataCallBack() {
            @Override
            public void onLoadFailed(int errorCode) {
                LogC.infoWithFlag(TAG, "start fail errorCode=" + errorCode, false);
                reportLog("start fail errorCode=" + errorCode);
                view.showMemberCards(new ArrayList<>());
            }

            @Override
            public void onDataLoaded(List<CardViewBean> mineProducts) {
                synchronized (LOCK) {
                    // Replaced rather than cleared, and filled while LOCK is held, so
                    // refreshAfterReady never iterates a half-built list.
                    cards = new ArrayList<>();
                    // 码控状态非0时不展示类型为507的卡片
                    int controlStatus = ScanMembershipCardControl.getScanMemberCardControlStatus(activity);
                    // When view or mineProducts is null, cards stays empty and nothing is shown or
                    // registered.
                    if (null != view) {
                        if (mineProducts != null) {
                            for (CardViewBean cardBean : mineProducts) {
                                if (507 == cardBean.getCardType() && 0 != controlStatus) {
                                    continue;
                                }
                                cards.add(cardBean);
                            }
                            // Logs the size before filtering, so the number can exceed the number
                            // of cards shown.
                            LogC.infoWithFlag(TAG, "membershipDataManager loadData" + mineProducts.size(), false);
                            for (CardViewBean cardViewBean : cards) {
                                MemberShipUtils.refreshCardStatus(activity, cardViewBean);
                            }
                            // Registers only on the first successful load; later loads reuse the
                            // same listener.
                            if (null == dataReadyListener) {
                                registerCardListener();
                            }
                            view.showMemberCards(cards);
                        }
                    }
                }
            }
        });
        dataManager.refreshReceiptTitleList();
        dataManager.loadData();
    }

    private void registerCardListener() {
        if (null != dataReadyListener) {
            return;
        }
        dataReadyListener = new OnDataReadyListener() {
            @Override
            public void refreshData(List<IWalletCardBaseInfo> list) {
    
        // Moves the refresh onto the thread pool; the incoming list is ignored and the presenter's
        // own cards are refreshed instead.
        ThreadPoolFactory.executeByType(10020, TAG, "registerTaListener", () -> { refreshAfterReady(); });
            }

            private void refreshAfterReady() {
                synchronized (LOCK) {
                    if (null == activity || null == cards || null == view) {
                        return;
                    }
                    boolean isDateChange = false;
                    for (CardViewBean cardViewBean : cards) {
                        MemberShipUtils.refreshCardStatus(activity, cardViewBean);
                        // Latches once any card is NFC, while every card still gets its status
                        // refreshed. For example, with cards [plain, NFC, plain], all three are
                        // refreshed and the view is updated once.
                        if (isDateChange || cardViewBean.isNFC()) {
                            isDateChange = true;
                        }
                    }
                    if (isDateChange) {
                        view.showMemberCards(cards);
                    }
                }
            }

            @Override
            public void refreshCard(IWalletCardBaseInfo card) {

            }
        };
        // queryCardInfo is called only after the listener is registered.
        AccessCardRepository.getInstance(activity.getApplicationContext()).registerCardListListener(dataReadyListener);
        AccessCardRepository.getInstance(activity.getApplicationContext()).queryCardInfo();
    }
}
