/*
 * Stand-in for the nearby framework's session cleanup after a request ends or fails: the
 * request's subscription is dropped from the FrameworkEngine.
 */
package com.huawei.hms.nearby.framework.internal;

import com.huawei.hms.nearby.message.BaseRequest;

public final class FrameworkManager {
    private static final FrameworkManager INSTANCE = new FrameworkManager();

    private FrameworkManager() {
    }

    public static FrameworkManager getInstance() {
        return INSTANCE;
    }

    public void onGetMessageFailed(BaseRequest request) {
        remove(request);
    }

    public void remove(BaseRequest request) {
        SessionManager.getInstance().removeSession(request.getSessionId());
    }

    public void remove(String key) {
        SessionManager.getInstance().removeSession(key);
    }
}
