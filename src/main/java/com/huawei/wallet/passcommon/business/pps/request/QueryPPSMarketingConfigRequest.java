/*
 * Carries the three filter fields of the marketing-config query, on top of what the base request
 * holds; QueryPPSMarketingConfigTask reads the transaction ID and the token-auth flag from that
 * base part when it builds the header.
 */
package com.huawei.wallet.passcommon.business.pps.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPPSMarketingConfigRequest extends BaseLibCardServerBaseRequest {
    public String cardType;

    public String mainService;

    /**
     * PPSMarketingConfigServer sets only this field, to the phone model, so cardType and
     * mainService stay null when the request is built there.
     */
    public String terminalType;

    /**
     * 获取 cardType
     * 
     * @return
     */
    public String getCardType()
    {
        return cardType;
    }

    /**
     * 获取 mainService
     * 
     * @return
     */
    public String getMainService()
    {
        return mainService;
    }

    /**
     * 获取 terminalType
     * 
     * @return
     */
    public String getTerminalType()
    {
        return terminalType;
    }

    /**
     * 设置 cardType
     * 
     * @param cardType
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * 设置 mainService
     * 
     * @param mainService
     */
    public void setMainService(String mainService)
    {
        this.mainService = mainService;
    }

    /**
     * 设置 terminalType
     * 
     * @param terminalType
     */
    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }
}
