/*
 * Response to the organ URL query, exposing a url and a token through getters only, since no
 * setters are declared.
 */
package com.huawei.wallet.business.fund.base.http.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundOrganUrlResponse extends FundBaseResponse {
    private String url;

    private String token;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
