/*
 * Base class for transportation card view managers. Its main-looper handler turns each
 * MSG_QUERY_CARDLIST_OK message into a call to the subclass's onCardListReady on the UI thread.
 */
package com.huawei.wallet.usercenter.cards.transportation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

public abstract class AbstractTransportationCardViewManager {
    public static final String CLOUD_CARD_COUNT = "cloudCardCount";
    public static final String CLOUD_CARD_LIST = "cloudCardList";
    public static final String OTHER_DEVICE_CARD_LIST = "otherDeviceCardList";
    public static final String OTHER_ONLINE_DEVICE_CARD_COUNT = "otherOnlineDeviceCardCount";
    public static final String ACTIVITY_CARD_LIST = "activityCardList";
    public static final int MSG_QUERY_CARDLIST_OK = 1;
    public static final String TAG = "AbstractTransportationCardViewManager";
    public boolean cardListLoaded = false;
    /**
     * Because the handler is bound to the main looper, any thread may send the message. Messages
     * with other what values are passed to the superclass and otherwise ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_QUERY_CARDLIST_OK) {
                LogC.infoWithFlag(
                        TAG,
                        "Start to process QUERY_CARDLIST_OK message.",
                        false);
                onCardListReady();
            }
        }
    };

    /**
     * Called once for each MSG_QUERY_CARDLIST_OK message the handler receives, always on the main
     * thread.
     */
    public abstract void onCardListReady();
}
