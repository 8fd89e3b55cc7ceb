/*
 * Request body for checking whether the user has authorized a platform, sent by
 * EquityPlatformServer.queryEquityAuthStatus. Besides the industry code it carries the device CPLC
 * and device id, each set separately by the caller before sending.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryEquityStatusRequest extends CardServerBaseRequest {

    /**
     * industry code
     */
    private String industryCode;

    /**
     * device cplc
     */
    private String cplc;

    /**
     * device id
     */
    private String deviceId;

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }
}
