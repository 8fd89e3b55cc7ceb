/*
 * Response for the equity URL query, adding the industry URL to the base response fields;
 * EquityPlatformServer.queryEquityUrl returns it.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryEquityUrlResponse extends CardServerBaseResponse {

    /**
     * industry url
     */
    private String industryUrl;

    public String getIndustryUrl() {
        return industryUrl;
    }

    public void setIndustryUrl(String industryUrl) {
        this.industryUrl = industryUrl;
    }
}
