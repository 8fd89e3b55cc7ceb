package com.huawei.pay.server.payapi.iface.verifypwdorquiz;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.model.PayPassObj;

import org.json.JSONObject;

public class VerifyPwdOrQuizResponse extends PayPassResponseBase
{
    /**
     * Every constructor keeps this fixed default until setMerchantId or a direct field write
     * replaces it, and serviceCode starts null.
     */
    public String merchantId = "73301166470";
    
    public String serviceCode;
    
    /**
     * <br> 构造函数
     */
    public VerifyPwdOrQuizResponse()
    {
        // All constructors delegate to PayPassResponseBase and leave both fields at their
        // defaults.
        super();
    }
    
    /**
     * <br> 构造函数
     */
    public VerifyPwdOrQuizResponse(String errorCode)
    {
        super(errorCode);
    }
    
    /**
     * <br> 构造函数
     */
    public VerifyPwdOrQuizResponse(String errorCode, String respDesc, String httpErrorCode)
    {
        super(errorCode, respDesc, httpErrorCode);
    }
    
    public String getMerchantId()
    {
        return merchantId;
    }
    
    public String getServiceCode()
    {
        return serviceCode;
    }
    
    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }
    
    public void setServiceCode(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }
    

    public String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject resultJson;

    public JSONObject getResultJson() {
        return resultJson;
    }

    public void setResultJson(JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public String primaryParam;

    public String getPrimaryParam() {
        return primaryParam;
    }

    public void setPrimaryParam(String primaryParam) {
        this.primaryParam = primaryParam;
    }

    /** The reply's "verifyResult", read from the kept reply; "" when absent. */
    public String getVerifyResult() {
        return resultJson == null ? "" : resultJson.optString("verifyResult");
    }

    /** The reply's "payToken", read from the kept reply; "" when absent. */
    public String getPayToken() {
        return resultJson == null ? "" : resultJson.optString("payToken");
    }

    /** The reply's unionPaySign, which the parser keeps as the service code. */
    public String getUnionPaySign() {
        return getServiceCode();
    }

    /**
     * The password part of the reply: the pay pass state, whose pass id the parser fills with the
     * password the check sent (see PayPassObj.getEncryptData).
     */
    public PayPassObj getPwdInfo() {
        return getPayPassObj();
    }

    /** The reply's unionPayIndex, which the parser keeps as the merchant id. */
    public String getUnionPayIndex() {
        return getMerchantId();
    }
}
