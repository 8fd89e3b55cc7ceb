/*
 * Response carrying an authRequestId and an authUrl as strings on top of BaseResponse's fields.
 * Both stay null until set. authRequestId shares its name with the field of
 * GetTppAccountListRequest.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppBankAuthResponse extends BaseResponse {
    private String authRequestId;
    private String authUrl;

    public String getAuthRequestId() {
        return this.authRequestId;
    }

    public String getAuthUrl() {
        return this.authUrl;
    }

    public void setAuthRequestId(String authRequestId) {
        this.authRequestId = authRequestId;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
