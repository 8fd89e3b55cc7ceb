/*
 * Carries an app id, app name and app version for an app-code query. The overrides of getSessionId
 * and setSessionId read and write appId, so code using those methods on this object sees the app
 * id as the session id.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class QueryAppCodeRequest extends BaseRequest {
    public String appId;
    public String appName;
    public String appVersion2;

    /**
     * No session id is set here, because through the overrides the appId argument already is the
     * session id.
     */
    public QueryAppCodeRequest(String appId, String appName, String appVersion, String accessToken, String appletId, String requestToken) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion2 = appVersion;
        setAccessToken(accessToken);
        setAppletId(appletId);
        setRequestToken(requestToken);
    }

    @Override
    public String getSessionId() {
        return this.appId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.appId = sessionId;
    }

    public String getAppVersion2() {
        return this.appVersion2;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppVersion2(String appVersion) {
        this.appVersion2 = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
