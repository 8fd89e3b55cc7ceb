/*
 * Request body for cancelling a platform authorization; it carries the platform's industry code
 * and is sent by EquityPlatformServer.cancelEquityAuth.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CancelEquityAuthRequest extends CardServerBaseRequest {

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
