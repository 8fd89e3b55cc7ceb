/*
 * Request body for fetching a platform's URL, carrying its industry code;
 * EquityPlatformServer.queryEquityUrl sends it.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryEquityUrlRequest extends CardServerBaseRequest {

    /**
     * industry code
     */
    private String industryCode;

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }
}
