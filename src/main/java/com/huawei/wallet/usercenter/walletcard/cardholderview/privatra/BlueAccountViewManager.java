/*
 * Drives a card group view that shows the PrivaTra cards, and reports each loaded card list.
 * refreshData hands loadPrivaTraCards to ThreadPoolFactory. That method fetches cards through the
 * PrivaTra manager API and posts updateCards to the UI thread. updateCards fills the view, reports
 * the count to the oversea callback, and passes the list to the query callback, each step only
 * when its target is set. A local broadcast of REFRESH_ACTION triggers refreshData through a
 * weakly held receiver. Both constructors register that receiver, and unregisterRefreshReceiver
 * removes it. An instance built from the single-argument constructor has no view, so only the
 * query callback receives data.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.privatra;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.usercenter.cards.privatra.BCCardDetailClickListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BlueAccountUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BlueAccountViewManager {

    /**
     * 刷新数据的广播
     */
    public static final String REFRESH_ACTION = "NOTIFY_REFRESH_PRIVATRA_DATA";
    public CardGroupView cardGroupView;
    public Activity activity;

    public OverseaCardInfoCallBack callBack;

    public BroadcastReceiver refreshReceiver;

    public PrivaTraQueryCallback queryCallback;

    public BlueAccountViewManager(Activity activity, View view, int resId) {
        if (activity != null) {
            this.activity = activity;
        }
        if (view != null) {
            // The view found by resId must be a CardGroupView; its item click listener is a detail
            // click listener built from the application context.
            cardGroupView = view.findViewById(resId);
            cardGroupView.setItemClickListener(new BCCardDetailClickListener(BaseCommonContext.getContext()));
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseCommonContext.getContext());
        refreshReceiver = new RefreshPrivaTraDataReceiver(this);
        //注册广播
        manager.registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
    }

    public BlueAccountViewManager(PrivaTraQueryCallback queryCallback) {
        // This passes no activity or view, so cardGroupView stays null and the view-only methods
        // setCallBack, bindCardAddListener and setCardMargins need the other constructor.
        this(null, null, 0);
        this.queryCallback = queryCallback;
    }

    public void setCallBack(OverseaCardInfoCallBack callBack) {
        // Binding dereferences cardGroupView, so this requires an instance created with a non-null
        // view.
        this.bindCardAddListener();
        this.callBack = callBack;
    }

    public final void bindCardAddListener() {
        // Tapping add starts the add-card flow with the stored activity, and the click is recorded
        // only after that.
        cardGroupView.setCardAddListener(v -> onCardAddClicked(v));
    }

    @HAInstrumented
    public final void onCardAddClicked(View v) {
        BlueAccountUtil.addBlueAccountCard(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The same raw list goes to the view, the count callback and the query callback.
     */
    public final void updateCards(List vewBeanList) {
        if (null != cardGroupView) {
            cardGroupView.setDataList(vewBeanList);
        }

        if (null != this.callBack) {
            // The count is the full list size; for example, a list of 3 beans reports 3.
            this.callBack.onCardCountChanged(vewBeanList.size());
        }

        if (this.queryCallback != null) {
            this.queryCallback.onPrivaTraCardsLoaded(vewBeanList);
        }
    }

    /**
     * loadBlueCard
     *
     */
    public final void loadPrivaTraCards() {
        final List vewBeanList = ApiManager.getInstance(PrivaTraManagerApi.class).getPrivaTraCards();
        // The fetch runs on the calling thread; only the view and callback update is posted to the
        // UI thread.
        UIUtil.runOnUiThread(() -> updateCards(vewBeanList));
    }

    public void refreshData() {
        ThreadPoolFactory.executeByType(
                10010,
                "BlueAccountViewManager",
                "loadData", () -> loadPrivaTraCards());
    }

    public void setCardMargins(int paddingTop, int paddingBottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are taken in dp and converted to pixels with the view's context. Left and
        // right are fixed at 0, and the width fills the parent.
        params.setMargins(0, UiUtil.dpToPx(cardGroupView.getContext(), paddingTop), 0, UiUtil.dpToPx(cardGroupView.getContext(), paddingBottom));
        cardGroupView.setLayoutParams(params);
    }

    public void setCardVisible(boolean isVisible) {
        if (cardGroupView != null) {
            cardGroupView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // The header is hidden in both cases, even when the group itself is shown.
            cardGroupView.setHeadViewVisible(View.GONE);
        }
    }

    public void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseCommonContext.getContext());
            manager.unregisterReceiver(refreshReceiver);
            // Clearing the field makes repeat calls a no-op.
            refreshReceiver = null;
        }
    }

    public static class RefreshPrivaTraDataReceiver extends BroadcastReceiver {
        public WeakReference<BlueAccountViewManager> managerRef;

        public RefreshPrivaTraDataReceiver(BlueAccountViewManager manager) {
            if (manager != null) {
                managerRef = new WeakReference<>(manager);
            }
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Broadcasts that arrive after the manager has been collected are ignored.
            if (managerRef != null && managerRef.get() != null) {
                managerRef.get().refreshData();
            }
        }
    }
}
