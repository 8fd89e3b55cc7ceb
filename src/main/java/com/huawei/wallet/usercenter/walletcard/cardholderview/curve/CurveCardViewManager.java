/*
 * Loads Curve card view beans and passes them to a callback, reloading whenever a local broadcast
 * asks for it. The constructor registers a receiver for the refresh action. Each broadcast calls
 * refreshData, which hands queryCurveCards to ThreadPoolFactory, while a direct call to
 * queryCurveCards invokes the callback on the caller's thread. The owner stops refreshes by
 * calling unregisterRefreshReceiver.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.curve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class CurveCardViewManager {

    public BroadcastReceiver refreshReceiver;

    public CurveCardQueryCallback callBack;

    public CurveCardViewManager(CurveCardQueryCallback callBack) {
        this.callBack = callBack;

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseCommonContext.getContext());
        IntentFilter filter = new IntentFilter("NOTIFY_REFRESH_CURVE_CARD_DATA");
        // The receiver holds this manager only through a weak reference, so being registered does
        // not by itself keep the manager reachable.
        refreshReceiver = new RefreshCurveDataReceiver(this);
        manager.registerReceiver(refreshReceiver, filter);
    }


    public final void queryCurveCards() {
        List<CardViewBean> vewBeanList = CurveBundleUtil.getCurveCards(BaseCommonContext.getContext());
        // With no callback set, the beans are still fetched and then dropped.
        if (null != this.callBack) {
            this.callBack.onCurveCardsLoaded(vewBeanList);
        }
    }


    public void refreshData() {
        ThreadPoolFactory.executeByType(
                10010,
                "CurveCardViewManager",
                "loadData", () -> queryCurveCards());
    }


    public void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseCommonContext.getContext());
            manager.unregisterReceiver(refreshReceiver);
            // Clearing the field makes any later call a no-op.
            refreshReceiver = null;
        }
    }

    public static class RefreshCurveDataReceiver extends BroadcastReceiver {
        public WeakReference<CurveCardViewManager> managerRef;

        public RefreshCurveDataReceiver(CurveCardViewManager manager) {
            if (manager != null) {
                managerRef = new WeakReference<>(manager);
            }
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Broadcasts that arrive after the manager has been collected are ignored.
            if (managerRef != null) {
                CurveCardViewManager manager = managerRef.get();
                if (manager != null) {
                    manager.refreshData();
                }
            }
        }
    }
}
