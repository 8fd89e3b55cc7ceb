package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.datamode.AliUserInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

/**
 * description: The response of getting AliPaycode and AliUserInfo
 */
public class AliPaymentCodeResponse extends PaymentCodeResponse
{
    /**
     * The profile fields start null. They stay null unless non-null user info reaches the
     * constructor or a setter is called.
     */
    private String aliEmail = null;

    private String aliMobile = null;

    private String aliNickName = null;

    private String payCode;

    private String aliHeadPicPath = null;

    private String payChannel;

    public AliPaymentCodeResponse()
    {
    }

    /**
     * Used for failures, for example code 100 from AliResponsePayCode when pay code generation did
     * not succeed.
     */
    public AliPaymentCodeResponse(int paramInt, String paramString)
    {
        super(paramInt, paramString);
    }

    /**
     * Builds a successful response with code 0 and "success". A null info leaves email, head
     * picture path, mobile and nick name null. aliAuthInfo is stored as the pay code and nfcAppId
     * as the pay channel, both unchecked and possibly null.
     */
    public AliPaymentCodeResponse(AliUserInfo info, String aliAuthInfo, String nfcAppId)
    {
        super(0, "success");
        if (info != null)
        {
            aliEmail = info.getEmail();
            aliHeadPicPath = info.getAliUserImagePath();
            aliMobile = info.getMobile();
            aliNickName = info.getNickName();
        }
        payCode = aliAuthInfo;
        payChannel = nfcAppId;
    }

    /**
     * get AliPay NickName
     * 
     * @return
     */
    public String getAliNickName()
    {
        return aliNickName;
    }

    /**
     * set AliPay NickName
     * 
     * @param aliNickName aliNickName
     */
    public void setAliNickName(String aliNickName)
    {
        this.aliNickName = aliNickName;
    }

    /**
     * get aliPayCode
     * 
     * @return
     */
    public String getPayCode()
    {
        return payCode;
    }

    /**
     * set aliPayCode
     * 
     * @param aliPayCode aliPayCode
     */
    public void setPayCode(String aliPayCode)
    {
        this.payCode = aliPayCode;
    }

    /**
     * get aliPay email
     * 
     * @return
     */
    public String getAliEmail()
    {
        return aliEmail;
    }

    /**
     * set AliEmail
     * 
     * @param mAliEmail mAliEmail
     */
    public void setAliEmail(String mAliEmail)
    {
        this.aliEmail = mAliEmail;
    }

    /**
     * get AliMobile
     * 
     * @return
     */
    public String getAliMobile()
    {
        return aliMobile;
    }

    /**
     * set AliMobile
     * 
     * @param sAliPayNumber sAliPayNumber
     */
    public void setAliMobile(String sAliPayNumber)
    {
        this.aliMobile = sAliPayNumber;
    }

    /**
     * get Ali picture route
     * 
     * @return
     */
    public String getAliHeadPicPath()
    {
        return aliHeadPicPath;
    }

    /**
     * set AliHeadPicPath
     * 
     * @param aliHeadPicPath aliHeadPicPath
     */
    @SuppressWarnings("unused")
    public void setAliHeadPicPath(String aliHeadPicPath)
    {
        this.aliHeadPicPath = aliHeadPicPath;
    }

    /**
     * get payChannel
     * 
     * @return
     */
    public String getPayChannel()
    {
        return payChannel;
    }

    /**
     * set PayChannel
     * 
     * @param payChannel payChannel
     */
    public void setPayChannel(String payChannel)
    {
        this.payChannel = payChannel;
    }
}
