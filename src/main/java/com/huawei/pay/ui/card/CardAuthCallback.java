package com.huawei.pay.ui.card;

import com.huawei.pay.logic.request.auth.AuthTask;

/**
 * The card list page's auth: passed, the cards are queried; failed, the sign-in runs.
 */
class CardAuthCallback implements AuthTask.Callback {
    private final CardAccountBindActivity activity;

    CardAuthCallback(CardAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthPassed() {
        if (!activity.isFinishing()) {
            activity.queryAccountCards();
        }
    }

    @Override
    public void onAuthFailed(String returnCode) {
        if (!activity.isFinishing()) {
            activity.handleNoAuth(true);
        }
    }
}
