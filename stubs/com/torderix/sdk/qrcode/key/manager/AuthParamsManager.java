// Stand-in for com.torderix.sdk.qrcode.key.manager.AuthParamsManager (the partner's ride-code SDK):
// holds the app's ride-code credentials.
package com.torderix.sdk.qrcode.key.manager;

import com.torderix.sdk.qrcode.key.model.SdkAuthParams;

public final class AuthParamsManager {
    private static final AuthParamsManager INSTANCE = new AuthParamsManager();
    private SdkAuthParams authParams;

    public static AuthParamsManager getInstance() {
        return INSTANCE;
    }

    public void setAuthParams(SdkAuthParams authParams) {
        this.authParams = authParams;
    }
}
