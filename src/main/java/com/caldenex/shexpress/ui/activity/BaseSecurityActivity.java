/*
 * Base for screens that need an account check. After setupLayout, onLayoutReady asks AppConfig
 * whether a security check is required and starts appConfig.checkAccount with an
 * AccountCheckCallback. checkUserId treats a null id as "" and, whenever the id differs from the
 * last one stored, logs out and records the new id.
 */
package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;

public abstract class BaseSecurityActivity extends BaseActivity {

    // 用户变化时注销当前会话并记录新用户
    static void checkUserId(BaseSecurityActivity activity, String userId) {
        if (userId == null) {
            userId = "";
        }
        if (!UrlUtils.equals(userId, activity.sessionManager.getLastUserId())) {
            activity.logout();
            activity.sessionManager.setLastUserId(userId);
        }
    }

    @Override
    protected final void onLayoutReady() {
        boolean needLogin = appConfig.isSecurityCheckRequired(this);
        AccountCheckCallback callback = new AccountCheckCallback(this, needLogin);
        appConfig.checkAccount(context, callback);
    }
}
