package com.huawei.pay.ui.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The card list page's replies: the cards' query (36 done: the store takes the cards from the
 * wallet info and the list shows them; 37 failed), the auth (18 passed: the cards are queried;
 * 19 failed) and no network (2020).
 */
class CardBindHandler extends Handler {
    static final int MSG_AUTH_SUCCESS = 18;

    static final int MSG_AUTH_FAIL = 19;

    static final int MSG_QUERY_SUCCESS = 36;

    static final int MSG_QUERY_FAIL = 37;

    static final int MSG_NO_NETWORK = 2020;

    private final WeakReference<CardAccountBindActivity> activityRef;

    CardBindHandler(CardAccountBindActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CardAccountBindActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_QUERY_SUCCESS:
                activity.showQueriedCards();
                break;
            case MSG_QUERY_FAIL:
                activity.onRequestFailed(null, null);
                break;
            case MSG_AUTH_SUCCESS:
                activity.queryAccountCards();
                break;
            case MSG_AUTH_FAIL:
                activity.onQueryError(String.valueOf(msg.obj));
                break;
            case MSG_NO_NETWORK:
                activity.cancelProgress();
                activity.showNetUnavailableView();
                break;
            default:
                break;
        }
    }
}
