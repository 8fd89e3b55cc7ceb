/*
 * Loads the passes for the activity's card package type, splits them into an unused list and a
 * disabled list, and shows each list in its own tab fragment. registerDataManager starts a load
 * with this object as the callback. onCardsLoaded fills the sorted* staging lists and posts
 * MSG_DATA_LOADED. The handler then copies those lists into the displayed fields and pushes them
 * to the fragments, along with the tab counts. bindFragments must have run before a load
 * completes, or only the tab titles are updated.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.ui.list.fragment.PassTicketExpiredFragment;
import com.huawei.wallet.pass.ticket.movie.ui.list.fragment.PassTicketNormalFragment;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketCardListListViewManager implements TicketPassDataCallBack {

    /**
     * Posted by onCardsLoaded and handled only in handler, which moves the staged lists onto the
     * screen.
     */
    public static final int MSG_DATA_LOADED = 11;

    public static final String TAG = "TicketCardListListViewManager";
    public PassTicketExpiredFragment expiredFragment;
    public PassTicketNormalFragment normalFragment;
    public List<CardViewBean> normalCards;
    public List<CardViewBean> expiredCards;
    /**
     * The sorted* lists are staging lists written by onCardsLoaded; the plain fields above hold
     * what is on screen and are replaced only in handler.
     */
    public List<CardViewBean> sortedNormalCards;
    public List<CardViewBean> sortedExpiredCards;
    public List<CardViewBeanEx> normalCardExList;
    public List<CardViewBeanEx> expiredCardExList;
    public List<CardViewBeanEx> sortedNormalCardExList;
    public List<CardViewBeanEx> sortedExpiredCardExList;
    public TicketPassDataManager dataManager;
    /**
     * Read in onCardsLoaded, where it decides whether the Ex lists are built, and again in
     * handler, where it decides which lists are shown; the Ex lists are only fresh when it has the
     * same value at both points.
     */
    public boolean expandedMode;
    public TicketCardListActivity activity;

    /**
     * The no-argument Handler runs handleMessage on the Looper of the thread that created this
     * manager, so the list swap and view updates happen there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DATA_LOADED) {
                // These counts are of the lists still on screen, since the swap below has not
                // happened yet.
                LogC.info(TAG, "handleMessage  normal count = " + normalCards.size(), false);
                LogC.info(TAG, "handleMessage  expired count = " + expiredCards.size(), false);
                // When the activity is gone, the staged lists stay unpublished and no fragment or
                // tab is touched.
                if (isActivityGone()) {
                    return;
                }
                // publish the freshly loaded lists as the displayed ones
                normalCards = sortedNormalCards;
                expiredCards = sortedExpiredCards;
                normalCardExList = sortedNormalCardExList;
                expiredCardExList = sortedExpiredCardExList;
                // Expanded mode shows the CardViewBeanEx lists with uncapped counts; otherwise the
                // plain lists are shown with counts capped at "99+".
                if (expandedMode) {
                    updateExpandedLists();
                } else {
                    updateTabCounts();
                }
            }
        }
    };

    public TicketCardListListViewManager(TicketCardListActivity activity) {
        normalCards = new ArrayList<>();
        expiredCards = new ArrayList<>();
        sortedNormalCards = new ArrayList<>();
        sortedExpiredCards = new ArrayList<>();
        normalCardExList = new ArrayList<>();
        expiredCardExList = new ArrayList<>();
        sortedNormalCardExList = new ArrayList<>();
        sortedExpiredCardExList = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Returns a new list, which is empty for null input or for any package type other than 1 or 2.
     * For type 1, each card gets order 5, level 13 and a card name set to the background URL for
     * its card type; for type 2 it gets order 6 and level 14 and no card name.
     */
    public final ArrayList<CardViewBeanEx> toCardViewBeanExList(List<CardViewBean> cards) {
        ArrayList<CardViewBeanEx> exList = new ArrayList<>();
        if (cards == null) {
            return exList;
        }
        int type = activity.getCardPackageType();
        if (type == 2 || type == 1) {
            int order = type == 1 ? 5 : 6;
            int level = type == 1 ? 13 : 14;
            for (CardViewBean card : cards) {
                CardViewBeanEx ex = new CardViewBeanEx();
                ex.setOrder(order);
                ex.setLevel(level);
                if (type == 1) {
                    ex.setCardName(TicketPassCommonUtil.getTicketsBgUrl(card.getCardType()));
                }
                ex.setViewBean(card);
                exList.add(ex);
            }
        }
        return exList;
    }

    /**
     * Tab 0 gets the normal count and tab 1 the expired count, as text capped at two digits: 99
     * cards give "99" and 100 give "99+". A fragment that is not bound yet is skipped, but its tab
     * title is still set.
     */
    public final void updateTabCounts() {
        if (normalFragment != null) {
            normalFragment.showCardList(normalCards);
        }
        String num = normalCards.size() > 99 ? "99+" : String.valueOf(normalCards.size());
        activity.updateTabTitle(num, 0);
        if (expiredFragment != null) {
            expiredFragment.showCardList(expiredCards);
        }
        String expiredNum = expiredCards.size() > 99 ? "99+" : String.valueOf(expiredCards.size());
        activity.updateTabTitle(expiredNum, 1);
    }

    /**
     * Unlike updateTabCounts, the counts here are not capped, so 150 passes show as "150", and
     * both titles are set in one call.
     */
    public final void updateExpandedLists() {
        if (normalFragment != null) {
            normalFragment.showExCardList(normalCardExList);
        }
        String normalCount = String.valueOf(normalCardExList.size());

        if (expiredFragment != null) {
            expiredFragment.showExCardList(expiredCardExList);
        }
        String expiredCount = String.valueOf(expiredCardExList.size());
        activity.updateTabTitles(normalCount, expiredCount);
    }

    @Override
    public void onError(int errorCode) {
        LogC.info(TAG, "load coupon Data : fail error is " + errorCode, false);
        BaseHianalyticsUtil.reportEvent("key_oversea_main_page_coupon",
            TAG + " : " + errorCode);
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cards) {
        LogC.info(TAG, "load coupon Data : success list size : " + (cards == null ? "" : cards.size()), false);
        if (isActivityGone()) {
            return;
        }
        if (cards != null) {
            sortedNormalCards = TicketPassDataAdapter.getUnusedTickets(cards);
            sortByGroup(sortedNormalCards);
            sortedExpiredCards = TicketPassDataAdapter.getDisabledTickets(cards);
            sortByGroup(sortedExpiredCards);
            if (expandedMode) {
                sortedNormalCardExList = toCardViewBeanExList(sortedNormalCards);
                sortedExpiredCardExList = toCardViewBeanExList(sortedExpiredCards);
            }
            handler.sendEmptyMessage(MSG_DATA_LOADED);
        }
    }

    /**
     * True when the activity is null, destroyed or finishing, so no late callback writes to a dead
     * screen.
     */
    public final boolean isActivityGone() {
        if (activity == null) {
            return true;
        } else if (activity.isDestroyed()) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The manager is created once and reused, but the package type is read from the activity again
     * and a new load starts on every call. The fragments' retry click also ends up here.
     */
    public void registerDataManager() {
        if (dataManager == null) {
            LogC.info(TAG, "new TicketPassDataManager", false);
            dataManager = new TicketPassDataManager(activity, this);
        }
        int packageType = activity.getCardPackageType();
        dataManager.setType(packageType);
        dataManager.loadData();
    }

    /**
     * Does nothing until registerDataManager has created the manager; the instance is kept for
     * later loads.
     */
    public void unregisterDataManager() {
        if (dataManager != null) {
            LogC.info(TAG, "unregister TicketPassDataManager", false);
            dataManager.refresh();
        }
    }

    /**
     * The casts throw if the activity holds other fragment types at positions 0 and 1. This method
     * hands the manager only to the normal fragment.
     */
    public void bindFragments() {
        normalFragment = (PassTicketNormalFragment) activity.getFragment(0);
        expiredFragment = (PassTicketExpiredFragment) activity.getFragment(1);
        normalFragment.setListViewManager(this);
    }

    public void setExpandedMode(boolean expandedMode) {
        this.expandedMode = expandedMode;
    }

    // reorders the list in place by pass group; passes of other groups are dropped
    public final void sortByGroup(List<CardViewBean> list) {
        List<CardViewBean> couponOversea = new ArrayList<>();
        List<CardViewBean> ticketOversea = new ArrayList<>();
        List<CardViewBean> eventOversea = new ArrayList<>();
        List<CardViewBean> transitOversea = new ArrayList<>();
        List<CardViewBean> scenic = new ArrayList<>();
        List<CardViewBean> exhibition = new ArrayList<>();
        List<CardViewBean> cashVoucher = new ArrayList<>();

        // The group name comes from PassUtil for each pass's type string, looked up with the
        // activity.
        for (int i = 0; i < list.size(); i++) {
            CardViewBean pass = list.get(i);
            String type = pass.getCardPassType();
            String group = PassUtil.getPassTypeGroup(activity, type);
            LogC.debug(TAG, "sortListForDetail passType # group : "+type+" # "+group);
            if ("coupon_offers_oversea".equals(group)) {
                couponOversea.add(pass);
            } else if ("ticket_boardingpass_oversea".equals(group)) {
                ticketOversea.add(pass);
            } else if ("ticket_event_oversea".equals(group)) {
                eventOversea.add(pass);
            } else if ("ticket_transit_oversea".equals(group)) {
                transitOversea.add(pass);
            } else if ("ticket_scenicspot".equals(group)) {
                scenic.add(pass);
            } else if ("ticket_exhibition".equals(group)) {
                exhibition.add(pass);
            } else if ("coupon_reduction".equals(group)) {
                cashVoucher.add(pass);
            } else {
                LogC.debug(TAG, "sortListForDetail other group");
            }
        }
        // The order of these calls fixes the display order, and passes keep their relative order
        // within a group. Example: [exhibition A, coupon_offers_oversea B, other C, exhibition D]
        // becomes [B, A, D].
        list.clear();
        list.addAll(couponOversea);
        list.addAll(ticketOversea);
        list.addAll(eventOversea);
        list.addAll(transitOversea);
        list.addAll(scenic);
        list.addAll(exhibition);
        list.addAll(cashVoucher);
    }
}
