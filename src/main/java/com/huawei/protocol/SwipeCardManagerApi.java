package com.huawei.protocol;

import android.content.Context;

import com.huawei.wallet.base.WalletProcessTraceBase;

public interface SwipeCardManagerApi extends WalletProcessTraceBase {
    void bindSwipeCard(Context context, String cardNum);

    void openSwipeCardList(Context context);

    void refreshSwipeCards(Context context);

    /**
     * Both change callbacks default to no-ops, so implementations override only those they need.
     */
    default void onSwipeCardChanged(String url, String cardMark) {
    }

    default void onSwipeCardError(int errorCode, String cardMark) {
    }

    /**
     * The hotel-card entry is opened and closed in pairs; like the change callbacks these default
     * to no-ops.
     */
    default void openHotelCard(Context context) {
    }

    default void closeHotelCard(Context context) {
    }
}
