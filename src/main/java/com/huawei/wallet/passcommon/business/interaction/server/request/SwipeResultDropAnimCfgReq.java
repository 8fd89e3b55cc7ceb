/*
 * Carries a main service and an activity code on a CardServerBaseRequest, while most neighbouring
 * requests extend BaseLibCardServerBaseRequest instead.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class SwipeResultDropAnimCfgReq extends CardServerBaseRequest {
    public String mainService;
    public String activityCode;

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getMainService() {
        return this.mainService;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }
}
