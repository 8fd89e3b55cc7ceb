/*
 * Binds the pass data found for a set of related ids into a CardListView. loadData shows the
 * loading view and asks OfferListDataManager for the records. The data manager answers through
 * notifyResult, which copies the result and runs handleCardData on the UI thread. handleCardData
 * hides the loading view, converts the passes into coupon card beans and sets a
 * TicketPassDetailListener for item clicks.
 */
package com.huawei.wallet.pass.oversea.offer.list;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;
import android.view.View;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.oversea.offer.data.OfferListDataManager;

import java.util.ArrayList;
import java.util.List;

public class OfferListActivityManager implements IPassDataCallback {
    private static final String TAG = "OfferListActivityManager";
    private Activity activity;
    private final CardListView cardListView;
    private OfferListDataManager dataManager;
    private final View loadingView;
    private List<IPassData> passDataList;

    public OfferListActivityManager(Activity activityIn, int listViewResID, View loadingView2) {
        this.activity = activityIn;
        this.cardListView = (CardListView) this.activity.findViewById(listViewResID);
        this.loadingView = loadingView2;
        this.dataManager = new OfferListDataManager(this.activity, this);
    }

    public void loadData(List<CardRelatedPassIdsInfo> ids) {
        LogC.i(TAG, "loadData ", false);
        this.loadingView.setVisibility(View.VISIBLE);
        this.dataManager.loadData(ids);
    }

    private void handleCardData() {
        LogC.i(TAG, "handleCardData mCardList.size() is " + (this.passDataList == null ? null : Integer.valueOf(this.passDataList.size())), false);
        List<IPassData> list = this.passDataList;
        // A null or empty result finishes the activity; the method does not return there, so the
        // loading view is still hidden and the empty list is still bound.
        if (list == null || list.size() == 0) {
            this.activity.finish();
        }
        this.loadingView.setVisibility(View.GONE);
        List<CardViewBean> cardBeans = MembershipPassUtils.changeBeanToCouponList(this.activity, IPassDataImpl.fromAll(this.passDataList));
        this.cardListView.setOnItemClickListener(new TicketPassDetailListener(this.activity));
        this.cardListView.setDataList(cardBeans);
    }

    public void notifyResult(List<IPassData> result) {
        // A fresh list is built on every result, so a later load replaces the data instead of
        // adding to it; a null result becomes an empty list.
        this.passDataList = new ArrayList<>();
        if (result != null) {
            LogC.i(TAG, "notifyResult list.size : " + result.size(), false);
            this.passDataList.addAll(result);
        } else {
            LogC.i(TAG, "notifyResult list == null", false);
        }
        // runOnUiThread runs the task at once when already on the UI thread, as when loadData is
        // called from onResume, and posts it otherwise.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                OfferListActivityManager.this.handleCardData();
            }
        });
    }
}
