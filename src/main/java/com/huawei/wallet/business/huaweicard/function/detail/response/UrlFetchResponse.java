/*
 * Response object with a redirect URL, a service type and a needAuth and authType pair, the same
 * pair of flags that the bill address set response holds. All four are raw strings. No accessor
 * checks or converts a value, so callers must handle null for any field that is absent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UrlFetchResponse extends HuaweiCardBaseResponse {
    private String authType;
    private String needAuth;
    private String redirectUrl;
    private String serviceType;

    public String getAuthType() {
        return this.authType;
    }

    public String getNeedAuth() {
        return this.needAuth;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
