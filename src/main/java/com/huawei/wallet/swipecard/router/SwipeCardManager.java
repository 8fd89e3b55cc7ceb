/*
 * Router-side implementation of SwipeCardManagerApi, kept as one lazily created instance per
 * process; each callback hands its work to a wallet helper, and the two prefix methods do nothing.
 */
package com.huawei.wallet.swipecard.router;

import android.content.Context;

import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.ui.swipe.NonPaySortCardUtils;
import com.huawei.nfc.carrera.util.SwitchTrafficCardByLocationUtil;
import com.huawei.protocol.SwipeCardManagerApi;
import com.huawei.wallet.swipecard.notification.SwipeCardNotificationManager;

public class SwipeCardManager implements SwipeCardManagerApi {
    public static final byte[] lock = new byte[0];
    public static volatile SwipeCardManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * object, and the lock makes concurrent first callers share one instance; the context argument
     * is not used.
     */
    public static SwipeCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SwipeCardManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setProcessPrefix(String simID, String prefix) {
    }

    @Override
    public void bindSwipeCard(Context context, String content) {
        // A new notification manager is built on each call, and the content string is parsed into
        // a push bean before it is shown.
        SwipeCardNotificationManager tempSwipeCardNotificationManager = new SwipeCardNotificationManager(context);
        tempSwipeCardNotificationManager.showSwipeCardPush(tempSwipeCardNotificationManager.parsePushBean(content));
    }

    @Override
    public void openSwipeCardList(Context context) {
        SwipeTransactionManager.getInstance(context).openSwipeCardList();
    }

    @Override
    public void refreshSwipeCards(Context context) {
        SwipeTransactionManager.getInstance(context).refreshSwipeCards();
    }

    @Override
    public void onSwipeCardError(int error, String apduId) {
        NonPaySortCardUtils.saveRecentUseCard(error, apduId);
    }

    @Override
    public void onSwipeCardChanged(String simId, String processTag) {
        SwitchTrafficCardByLocationUtil.startReverseGeocode(simId, processTag);
    }
}
