package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.callback.Callback;

/**
 * Answer of AppConfig.checkAccount for a secured screen: the host's signed-in user id (null or
 * empty when nobody is signed in). A new user ends the old session; a screen that needs a login
 * closes when nobody is signed in.
 */
public final class AccountCheckCallback implements Callback<String> {
    private final BaseSecurityActivity activity;
    private final boolean needLogin;

    AccountCheckCallback(BaseSecurityActivity activity, boolean needLogin) {
        this.activity = activity;
        this.needLogin = needLogin;
    }

    @Override
    public void call(String userId) {
        BaseSecurityActivity.checkUserId(activity, userId);
        if (needLogin && (userId == null || userId.isEmpty())) {
            activity.finish();
        }
    }
}
