package com.caldenex.shexpress.ui.activity;

/**
 * Answer of AppConfig.checkAccount for a secured screen: the host's signed-in user id (null or
 * empty when nobody is signed in). A new user ends the old session; a screen that needs a login
 * closes when nobody is signed in.
 */
public final class AccountCheckCallback {
    private final BaseSecurityActivity activity;
    private final boolean needLogin;

    AccountCheckCallback(BaseSecurityActivity activity, boolean needLogin) {
        this.activity = activity;
        this.needLogin = needLogin;
    }

    public void onResult(String userId) {
        BaseSecurityActivity.checkUserId(activity, userId);
        if (needLogin && (userId == null || userId.isEmpty())) {
            activity.finish();
        }
    }
}
