/*
 * Carries the details of a completed payment query back to the caller as a PaymentCodeResponse:
 * pay code, seller, original, discount and real amounts, success data, and guide detail and
 * action. AliResponsePayResult.createPayResultResponse fills every field from its parsed query
 * payload. The amounts therefore stay as strings, and are empty when the payload lacked the key.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

public class AliPayResultResponse extends PaymentCodeResponse
{    
    private String aliPayCode;

    private String aliGuideDetail;
    
    private String aliSeller;

    /**
     * Amounts are kept as the strings received, with no numeric parsing or formatting here.
     */
    private String aliOriginAmount;
    
    private String aliDiscAmount;

    private String aliRealAmount;
    
    /**
     * Filled from the query JSON key paySuccessDate.
     */
    private String aliPaySuccessData;

    private String aliGuideAction;

    /**
     * Leaves every field null for callers that fill it through the setters.
     */
    public AliPayResultResponse()
    {
    }

    /**
     * Passes the outcome code and message to PaymentCodeResponse; AliResponsePayResult uses
     * SUCCESS or FAIL_AUTH with the message "complete".
     */
    public AliPayResultResponse(int paramInt, String paramString)
    {
        super(paramInt, paramString);
    }
    
    public String getAliGuideDetail()
    {
        return aliGuideDetail;
    }
    
    public void setAliGuideDetail(String aliSubimportCardList)
    {
        this.aliGuideDetail = aliSubimportCardList;
    }
    
    public String getAliPayCode()
    {
        return aliPayCode;
    }

    public void setAliPayCode(String aliSubimportCardList)
    {
        this.aliPayCode = aliSubimportCardList;
    }
    
    public String getAliSeller()
    {
        return aliSeller;
    }

    public void setAliSeller(String aliSubimportCardList)
    {
        this.aliSeller = aliSubimportCardList;
    }
    
    public String getAliOriginAmount()
    {
        return aliOriginAmount;
    }
    
    public void setAliOriginAmount(String aliSubimportCardList)
    {
        this.aliOriginAmount = aliSubimportCardList;
    }
    
    public String getAliDiscAmount()
    {
        return aliDiscAmount;
    }
    
    public void setAliDiscAmount(String aliSubimportCardList)
    {
        this.aliDiscAmount = aliSubimportCardList;
    }
    
    public String getAliRealAmount()
    {
        return aliRealAmount;
    }
    
    public void setAliRealAmount(String aliSubimportCardList)
    {
        this.aliRealAmount = aliSubimportCardList;
    }
    
    public String getAliPaySuccessData()
    {
        return aliPaySuccessData;
    }
    
    public void setAliPaySuccessData(String aliSubimportCardList)
    {
        this.aliPaySuccessData = aliSubimportCardList;
    }

    public String getAliGuideAction() {
        return aliGuideAction;
    }

    public void setAliGuideAction(String aliGuideAction) {
        this.aliGuideAction = aliGuideAction;
    }
}
