package com.huawei.pay.server.payapi.iface.sms;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

/**
 * <p>
 * Description: 短信请求响应结果
 * </p>
 * 
 */
public class SmsCodeResponse extends RequestResponseBase
{
    // 短信密文
    public String smsTicket;

    // 短信标识
    public String smsToken;

    /**
     * <p>
     * Description: SmsCodeResponse
     * </p>
     */
    public SmsCodeResponse()
    {
        // smsTicket and smsToken stay null until their setters or direct field assignment fill
        // them. No constructor sets them.
        super();
    }

    /**
     * <p>
     * Description: SmsCodeResponse
     * </p>
     * 
     * @param resultCode
     */
    public SmsCodeResponse(String resultCode)
    {
        super(resultCode);
    }

    /**
     * <p>
     * Description: SmsCodeResponse
     * </p>
     * 
     * @param respCode
     * @param respErrorMsg
     * @param respErrorMsgEn
     */
    public SmsCodeResponse(String respCode, String respErrorMsg, String respErrorMsgEn)
    {
        super(respCode, respErrorMsg, respErrorMsgEn);
    }

    /**
     * 获取短信标识
     * <p>
     */
    public String getSmsToken()
    {
        return smsToken;
    }

    /**
     * 获取短信密文
     * <p>
     */
    public String getSmsTicket()
    {
        return smsTicket;
    }

    /**
     * 设置短信标识
     * <p>
     */
    public void setSmsToken(String smsToken)
    {
        // Token and ticket are stored independently; setting one does not change the other.
        this.smsToken = smsToken;
    }

    /**
     * 设置短信密文
     * <p>
     */
    public void setSmsTicket(String smsTicket)
    {
        this.smsTicket = smsTicket;
    }
}
