/*
 * Receives ticket CardViewBean lists from TicketPassDataManager, splits them into unused and
 * disabled tickets, and passes each part to its fragment along with a count for the activity's
 * matching tab. The activity calls loadData, then setFragments, and calls onDestroyView when it is
 * destroyed. success copies the list into movieCards and posts message 11; the handler joins
 * couponCards and movieCards, in that order, and shows them on the UI thread. Each step first
 * checks that the activity is still usable.
 */
package com.huawei.wallet.pass.movie.ui.list;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.movie.ui.list.fragment.PassTicketExpiredFragment;
import com.huawei.wallet.pass.movie.ui.list.fragment.PassTicketNormalFragment;
import com.huawei.wallet.pass.ticket.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.TicketPassDataManager;

import java.util.ArrayList;
import java.util.List;

public class TicketCardListListViewManager implements TicketPassDataCallBack {

    private List<CardViewBean> couponCards = new ArrayList<>();
    private List<CardViewBean> movieCards = new ArrayList<>();
    private PassTicketNormalFragment normalFragment;
    private PassTicketExpiredFragment expiredFragment;
    private TicketCardListActivity activity;
    private TicketPassDataManager passDataManager;

    public TicketCardListListViewManager(TicketCardListActivity activity) {
        this.activity = activity;
    }

    /**
     * The data manager is created on the first call and reused, so later calls reload through the
     * same callback.
     */
    public void loadData() {
        if (this.passDataManager == null) {
            LogC.i("TicketCardListListViewManager", "new TicketPassDataManager", false);
            this.passDataManager = new TicketPassDataManager(this.activity, this);
        }
        this.passDataManager.loadData();
    }

    public void onDestroyView() {
        if (this.passDataManager != null) {
            LogC.i("TicketCardListListViewManager", "unregister TicketPassDataManager", false);
            this.passDataManager.unregisterQueryListener();
        }
    }

    /**
     * Fragments are taken from pages 0 and 1, and the casts rely on those pages holding these
     * types; only the normal fragment gets a reference back to this manager.
     */
    public void setFragments() {
        this.normalFragment = (PassTicketNormalFragment) this.activity.getFragment(0);
        this.expiredFragment = (PassTicketExpiredFragment) this.activity.getFragment(1);
        this.normalFragment.setListViewManager(this);
    }

    private void showTickets(List<CardViewBean> cardViewBeans) {
        if (cardViewBeans == null) {
            LogC.i("TicketCardListListViewManager", "cardViewBeans is null", false);
            return;
        }
        List<CardViewBean> normalTicketList = TicketPassDataAdapter.getUnusedTickets(cardViewBeans);
        if (this.normalFragment != null) {
            this.normalFragment.setData(normalTicketList);
        }
        // Counts above 99 show as "99+": 120 tickets give "99+", while 99 give "99".
        String normalCount = "99+";
        if (normalTicketList.size() <= 99) {
            normalCount = String.valueOf(normalTicketList.size());
        }
        this.activity.setSubTab(normalCount, TicketCardListActivity.SUBTAB_POSITION_LEFT);

        List<CardViewBean> expiredTicketList = TicketPassDataAdapter.getDisabledTickets(cardViewBeans);
        if (this.expiredFragment != null) {
            this.expiredFragment.setData(expiredTicketList);
        }
        String expiredCount = "99+";
        if (expiredTicketList.size() <= 99) {
            expiredCount = String.valueOf(expiredTicketList.size());
        }
        this.activity.setSubTab(expiredCount, TicketCardListActivity.SUBTAB_POSITION_RIGHT);
    }

    @Override
    public void success(List<CardViewBean> list) {
        LogC.i("TicketCardListListViewManager", "load coupon Data : success list size : " + (list == null ? "" : Integer.valueOf(list.size())), false);
        // When the activity is gone or the list is null, the result is dropped and movieCards
        // keeps its previous contents.
        if (isActivityUnavailable() || list == null) {
            return;
        }
        this.movieCards.clear();
        this.movieCards.addAll(list);
        this.handler.sendEmptyMessage(11);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, which is
     * the activity's main thread when created from onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                LogC.i("TicketCardListListViewManager", "handleMessage  movie count = " + TicketCardListListViewManager.this.movieCards.size() + ", coupon count = " + TicketCardListListViewManager.this.couponCards.size(), false);
                // The check is repeated because the activity may finish between posting the
                // message and handling it.
                if (TicketCardListListViewManager.this.isActivityUnavailable()) {
                    return;
                }
                // On the main thread, runOnUiThread runs the block at once.
                TicketCardListListViewManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh list on each message gives showTickets a snapshot of both
                        // sources.
                        List<CardViewBean> allCards = new ArrayList<>();
                        allCards.addAll(TicketCardListListViewManager.this.couponCards);
                        allCards.addAll(TicketCardListListViewManager.this.movieCards);
                        TicketCardListListViewManager.this.showTickets(allCards);
                    }
                });
            }
        }
    };

    @Override
    public void fail(int errcode) {
        LogC.i("TicketCardListListViewManager", "load coupon Data : fail error is " + errcode, false);
        BaseHianalyticsUtil.reportLog("key_oversea_main_page_coupon", "TicketCardListListViewManager : " + errcode);
    }

    private boolean isActivityUnavailable() {
        if (this.activity == null) {
            return true;
        }
        // isDestroyed exists only from API 17, so on older devices only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= 17 && this.activity.isDestroyed()) {
            return true;
        }
        if (this.activity.isFinishing()) {
            return true;
        }
        return false;
    }
}
