/*
 * Carries the card type and main service for a marketing-config query;
 * QueryPPSMarketingConfigTask.createQueryRequestData writes both beside the header under the keys
 * cardType and mainService.
 */
package com.huawei.wallet.newmessage.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPPSMarketingConfigRequest extends BaseLibCardServerBaseRequest {

    public String cardType;

    public String mainService;

    public String getCardType() {
        return this.cardType;
    }

    public String getMainService() {
        return this.mainService;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }
}
