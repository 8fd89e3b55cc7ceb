/*
 * Loads the user's membership cards and, when the device and shield-card checks in start pass,
 * ticket pass cards, then hands each list to the view. start triggers the membership load, whose
 * callback filters the cards, refreshes each card's status and pushes the result with
 * showMineCards. The first successful load also registers a card-list listener on
 * AccessCardRepository, which refreshes statuses again on a pool thread and re-renders when any
 * card is NFC. Ticket results go to showMineProducts unless they match the last list card by card.
 * cardList is guarded by a static lock, and onDestroyView releases the manager and unregisters the
 * listener.
 */
package com.huawei.wallet.pass.membership.common.presenter.mine;

import android.app.Activity;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardRepository;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class MineProductsInfoPresenter implements FeaturedProductsContract.MineProductsPresenter {
    /**
     * Static, so every instance of this presenter synchronizes on the same monitor; it guards
     * cardList between the membership callback and the listener's pool-thread refresh.
     */
    private static final Object LOCK = new Object();

    private static final String LOG_TAG = "MineProductsInfoPresenter";

    private Activity activity;

    private TicketPassDataManager ticketDataManager;

    private MembershipDataManager membershipDataManager;

    private FeaturedProductsContract.MineProductsView view;

    /**
     * Filtered membership cards last pushed to the view; null until the first onDataLoaded, which
     * replaces it with a new list each time.
     */
    private List<CardViewBean> cardList;

    /**
     * Last ticket list shown, kept only to suppress identical reloads; set back to null when
     * loading fails.
     */
    private List<CardViewBean> ticketCards;

    /**
     * Created at most once, on the first successful membership load; registerCardListener and
     * onDestroyView both use it as the registration marker.
     */
    private OnDataReadyListener dataReadyListener = null;

    private Gson gson = new Gson();

    /**
     * The view receives the presenter through showData during construction, before start has run.
     */
    public MineProductsInfoPresenter(Activity activity, FeaturedProductsContract.MineProductsView view) {
        this.activity = activity;
        this.view = view;
        this.view.showData(this);
    }

    private void loadMembershipData() {
        this.membershipDataManager = new MembershipDataManager(activity, new IMembershipDataCallBack() {
            @Override
            public void onLoadFailed(int errorCode) {
                // A failed load clears the displayed membership cards with an empty list but
                // leaves cardList as it was.
                LogC.log(LOG_TAG, "start fail errorCode=" + errorCode, false);
                reportLog("start fail errorCode=" + errorCode);
                view.showMineCards(new ArrayList());
            }

            @Override
            public void onDataLoaded(List<CardViewBean> cards) {
                synchronized (getLock()) {
                    // cardList is replaced before the null checks, so a null cards result still
                    // leaves an empty list for the listener to iterate.
                    List<CardViewBean> filterCardList = new ArrayList<>();
                    cardList = filterCardList;
                    int scanControlStatus = ScanMembershipCardControl.getScanMemberCardControlStatus(activity);
                    if (view == null || cards == null) {
                        return;
                    }
                    for (CardViewBean cardInfo : cards) {
                        // Cards of type 507 are dropped whenever the scan control status is
                        // non-zero, and every other card is kept. Example: three cards, one of
                        // them type 507, with status 1 give a list of two.
                        if ((cardInfo.getCardType() == 507) && (scanControlStatus != 0)) {
                            continue;
                        }
                        filterCardList.add(cardInfo);
                    }
                    LogC.log(LOG_TAG, "membershipDataManager loadData" + cards.size(), false);
                    // Statuses are refreshed on the filtered list only, so dropped cards are never
                    // touched.
                    for (CardViewBean cardBean : cardList) {
                        MemberShipUtils.refreshCardStatus(activity, cardBean);
                    }
                    // The listener is registered here rather than in start, so it exists only
                    // after membership data has arrived once.
                    if (getDataReadyListener() == null) {
                        ensureCardListener();
                    }
                    view.showMineCards(cardList);
                }
            }
        });
        // the load first sets up the condition that the receipt title list's answer notifies
        this.membershipDataManager.loadData();
        this.membershipDataManager.refreshReceiptTitleList();
    }

    private void registerCardListener() {
        if (dataReadyListener != null) {
            return;
        }
        dataReadyListener = new OnDataReadyListener() {
            @Override
            public void refreshData(List<IWalletCardBaseInfo> cards) {
                // The status refresh runs on the thread pool rather than on the thread that
                // delivered the notification.
                ThreadPoolFactory.executeByType(10020,
                        LOG_TAG, "registerTaListener", () -> syncNfcCards());
            }

            private void syncNfcCards() {
                synchronized (getLock()) {
                    // Does nothing until the first membership load has set cardList.
                    if (activity == null || cardList == null) {
                        return;
                    }

                    if (view != null) {
                        boolean needRefresh = false;
                        for (CardViewBean bean : cardList) {
                            MemberShipUtils.refreshCardStatus(activity, bean);
                            // Every card's status is refreshed, but the view is redrawn only if at
                            // least one card is NFC.
                            if (!needRefresh && bean.isNFC()) {
                                needRefresh = true;
                            }
                        }
                        if (needRefresh) {
                            view.showMineCards(cardList);
                        }
                    }
                }
            }

            @Override
            public void refreshCard(IWalletCardBaseInfo card) {

            }
        };
        AccessCardRepository.getInstance(activity.getApplicationContext()).registerCardListListener(dataReadyListener);
        AccessCardRepository.getInstance(activity).queryCardInfo();
    }

    private TicketPassDataCallBack ticketDataCallBack = new TicketPassDataCallBack() {
        @Override
        public void onCardsLoaded(List<CardViewBean> cards) {
            // An identical reload is ignored so the view is not redrawn for unchanged tickets.
            if (isSameCardList(ticketCards, cards)) {
                LogC.info(LOG_TAG, "loadData success, same");
                return;
            }
            ticketCards = cards;
            LogC.info(LOG_TAG, "loadData success");
            view.showMineProducts(cards);
        }

        @Override
        public void onError(int errCode) {
            ticketCards = null;
            LogC.info(LOG_TAG, "loadData fail error is " + errCode);
            reportLog("start fail errorCode=" + errCode);
            view.showMineProducts(new ArrayList());
        }
    };

    private static void reportHianalytics(String msg) {
        BaseHianalyticsUtil.reportLogImmediately(
                "key_report_membership_mine_and_feature",
                "MineProductsInfoPresenter : " + msg);
    }

    /**
     * Lists match only when both are non-empty, the same size and pairwise equal in order; two
     * empty lists count as different. Example: [A, B] against [B, A] differs at index 0, so the
     * result is false.
     */
    private boolean isSameCardList(List<CardViewBean> oldCards, List<CardViewBean> cards) {
        if (ListUtils.isEmpty(oldCards) || ListUtils.isEmpty(cards)) {
            return false;
        }

        if (oldCards.size() != cards.size()) {
            return false;
        }

        for (int i = 0; i < cards.size(); i++) {
            if (!isSameCard(oldCards.get(i), cards.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * PassInfo pairs compare their pass data strings and VmallCouponBean pairs compare their Gson
     * JSON. Any other pair, including a mix of the two types, falls back to equals on the original
     * data, and missing original data on either side counts as different.
     */
    private boolean isSameCard(CardViewBean oldCard, CardViewBean card) {
        if (oldCard.getOrgData() == null || card.getOrgData() == null) {
            return false;
        }

        if (oldCard.getOrgData() instanceof PassInfo && card.getOrgData() instanceof PassInfo) {
            String jsonStr = ((PassInfo) oldCard.getOrgData()).getPassDataInfo();
            String newJsonStr = ((PassInfo) card.getOrgData()).getPassDataInfo();
            // A null pass data string on the old card makes the cards differ, even when the new
            // card's string is also null.
            return jsonStr != null && jsonStr.equals(newJsonStr);
        } else if (oldCard.getOrgData() instanceof VmallCouponBean && card.getOrgData() instanceof VmallCouponBean) {
            String jsonStr = gson.toJson(oldCard.getOrgData());
            String newJsonStr = gson.toJson(card.getOrgData());
            return jsonStr != null && jsonStr.equals(newJsonStr);
        } else {
            return oldCard.getOrgData().equals(card.getOrgData());
        }
    }

    private void loadTicketData() {
        // The manager is created once and reused on later starts; each call sets its type again
        // before loading.
        if (this.ticketDataManager == null) {
            this.ticketDataManager = new TicketPassDataManager(this.activity, this.ticketDataCallBack, true);
        }
        this.ticketDataManager.setType(2);
        this.ticketDataManager.loadData();
    }

    @Override
    public void onDestroyView() {
        LogC.info(LOG_TAG, "onDestroyView");
        if (this.membershipDataManager != null) {
            this.membershipDataManager.release();
        }
        if (this.dataReadyListener != null) {
            AccessCardRepository.getInstance(activity).unregisterCardListListener(this.dataReadyListener);
        }
        if (this.ticketDataManager != null) {
            this.ticketDataManager.refresh();
        }
        this.ticketDataCallBack = null;
    }

    @Override
    public void start() {
        LogC.log(LOG_TAG, "start", false);
        loadMembershipData();
        // Ticket data loads only when the device check passes and shield cards are enabled;
        // otherwise only membership cards are shown.
        if (!PhoneDeviceUtil.isOtherPhone() && ShieldCardManager.getInstance(this.activity).isShieldCardEnabled()) {
            loadTicketData();
        }
    }

    private static Object getLock() {
        return LOCK;
    }

    private OnDataReadyListener getDataReadyListener() {
        return dataReadyListener;
    }

    private void ensureCardListener() {
        registerCardListener();
    }

    private static void reportLog(String str) {
        reportHianalytics(str);
    }
}
