/*
 * Connects the offer list screen to OfferListDataManager. loadData shows the loading view and asks
 * the data manager for passes. The data manager answers through onPassDataLoaded, which copies the
 * result into passDataList and posts handleCardData to the UI thread. handleCardData hides the
 * loading view, converts the passes to coupon card beans and fills the card list, with a listener
 * that opens pass details.
 */
package com.huawei.wallet.pass.ticket.offer.list;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.offer.data.OfferListDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;

public class OfferListActivityManager implements IPassDataCallback {
    public static final String TAG = "OfferListActivityManager";

    /**
     * Found by id in the constructor, so the activity must have set its content view before this
     * manager is created.
     */
    public final CardListView cardListView;

    public final View loadingView;

    public OfferListDataManager dataManager;

    public Activity activity;

    /**
     * Replaced by a new list on every callback; stays null until the first one.
     */
    public List<IPassData> passDataList;

    public OfferListActivityManager(Activity activity, int viewId, View loadingView) {
        this.activity = activity;
        this.cardListView = (CardListView) activity.findViewById(viewId);
        this.loadingView = loadingView;
        this.dataManager = new OfferListDataManager(this.activity, this);
    }

    private void handleCardData() {
        LogC.infoWithFlag(TAG,
            "handleCardData mCardList.size() is " + (this.passDataList == null ? null : Integer.valueOf(this.passDataList.size())), 
            false);
        // An empty or null result calls finish, which only schedules closing; the steps below
        // still run and bind an empty list.
        if ((this.passDataList == null) || (this.passDataList.size() == 0)) {
            this.activity.finish();
        }
        this.loadingView.setVisibility(View.GONE);
        List<CardViewBean> list = MembershipPassUtils.changeBeanToCouponList(this.activity, this.passDataList);
        this.cardListView.setOnItemClickListener(new TicketPassDetailListener(this.activity));
        this.cardListView.setDataList(list);
    }

    public void loadData(List<CardRelatedPassIdsInfo> relateIds) {
        LogC.infoWithFlag(TAG, "loadData ", false);
        this.loadingView.setVisibility(View.VISIBLE);
        this.dataManager.loadPassDataList(relateIds);
    }

    @Override 
    public void onPassDataLoaded(List<IPassData> list) {
        // Copying detaches the shown list from the caller's list, and a null result becomes an
        // empty list rather than null.
        this.passDataList = new ArrayList<>();
        if (list != null) {
            LogC.infoWithFlag(TAG, "notifyResult list.size : " + list.size(), false);
            this.passDataList.addAll(list);
        } else {
            LogC.infoWithFlag(TAG, "notifyResult list == null", false);
        }
        // View updates must happen on the UI thread; runOnUiThread runs the call at once when
        // already on it and otherwise posts it.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                handleCardData();
            }
       });
    }
}
