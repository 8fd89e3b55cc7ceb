package com.huawei.pay.server.payapi.iface.sms;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

/**
 * <p>
 * 短信发送参数实体
 * </p>
 * 
 */
public class SmsCodeParams extends RequestParamsBase
{
    
    /**
     * <p>
     * 短信类型：鉴权验证码
     * </p>
     */
    public static final String TYPE_AUTH = "AUTH";

    /**
     * <p>
     * 短信类型：重置密码验证码
     * </p>
     */
    public static final String TYPE_RESET_PASS = "RESETPASS";
    
    /**
     * <p>
     * 短信类型:支付验证码
     * </p>
     */
    public static final String TYPE_PAY = "PAY";
    
    /**
     * <p>
     * 短信类型：充值提现验证码
     * </p>
     */
    public static final String TYPE_RECHARGE = "RCHG";

    /**
     * <p>
     * 请求参数：无需核身
     * </p>
     */
    public static final String FLAG_NO = "0";

    /**
     * <p>
     * 请求参数：需要核身
     * </p>
     */
    public static final String FLAG_YES = "1";

    public String idNo;

    /**
     * Card number, phone number and identity data are held as plain public strings and returned
     * exactly as stored.
     */
    public String bankCardNo;

    public String phoneNumber;

    public String smsTemplate;

    public String scene;
    
    //校验标识
    public String checkFlag = FLAG_YES;
    
    //证件类型
    public String certType;
    
    //证件号码
    public String certNo;
    
    //姓名
    public String realName;
    
    //业务类型： AUTH=鉴权验证码;RESETPASS=重置密码验证码;PAY=支付验证码;RCHG=充值提现验证码;
    public String bizType;
    
    public String userId;

    /** The request id of the code sent, the code the user typed and the calling app's pid, which signs the request. */
    public String smsRequestId;

    public String smsCode;

    public String appPid;

    /** The code kind ("0" or "1"), the text language, the card's CVV2 and the signed-in client, token, package and site. */
    public String type;

    public String langType;

    public String cvv2;

    public String accountId;

    public String st;

    public String packageName;

    public int siteId;

    /**
     * <p>
     * 设置实名认证用户姓名
     * </p>
     * 
     * @param realName
     */
    //实名信息
    public void setRealName(String realName)
    {
        this.realName = realName;
    }
    
    /**
     * <p>Description: setBizType</p>
     * 
     * @param bizType
     */
    public void setBizType(String bizType)
    {
        // Expected to be one of the TYPE_ constants listed on the field. The setter does not check
        // this, so any string, including a misspelled type or null, is passed on unchanged.
        this.bizType = bizType;
    }

    /**
     * <p>
     * 设置实名认证证件号码
     * </p>
     * 
     * @param certNo
     */
    public void setCertNo(String certNo)
    {
        this.certNo = certNo;
    }
    
    /**
     * <p>
     * 设置实名认证证件类型
     * </p>
     * 
     * @param certType
     */
    public void setCertType(String certType)
    {
        this.certType = certType;
    }
    
    /**
     * <p>Description: setCheckFlag</p>
     * 
     * @param checkFlag
     */
    public void setCheckFlag(String checkFlag)
    {
        // checkFlag starts as FLAG_YES ("1"). Any string is stored as given, and passing null
        // drops that default.
        this.checkFlag = checkFlag;
    }
    
    public String getPhone()
    {
        return phoneNumber;
    }

    public String getBusinessType()
    {
        return bizType;
    }

    /**
     * 获取终端类型
     * <p>
     */
    public String getScene()
    {
        return scene;
    }

    /**
     * 获取短信模板
     * <p>
     */
    //短信信息
    public String getSmsTemplate()
    {
        return smsTemplate;
    }

    /**
     * 获取手机号
     * <p>
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    /**
     * 获取卡号
     * <p>
     */
    //手输卡信息
    public String getBankCardNo()
    {
        return bankCardNo;
    }

    /**
     * 获取关联证件号
     * <p>
     */
    public String getIdNo()
    {
        return idNo;
    }

    /**
     * <p>
     * 获取实名认证用户姓名
     * </p>
     * 
     */
    public String getRealName()
    {
        return realName;
    }

    /**
     * <p>Description: getBizType</p>
     *
     * @return String
     */
    public String getBizType()
    {
        return bizType;
    }

    /**
     * <p>
     * 获取实名认证证件号码
     * </p>
     * 
     */
    public String getCertNo()
    {
        return certNo;
    }
    
    /**
     * 
     * <p>
     * 获取实名认证证件类型
     * </p>
     * 
     */
    public String getCertType()
    {
        return certType;
    }
    
    /**
     * <p>Description: getCheckFlag</p>
     * 
     */
    public String getCheckFlag()
    {
        return checkFlag;
    }

    /**
     * <p>
     * 设置用户ID
     * </p>
     * 
     */
    public void setUserId(final String userId)
    {
        this.userId = userId;
    }

    /**
     * <p>
     * 获取用户ID
     * </p>
     * 
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * 设置终端类型
     * <p>
     */
    public void setScene(final String scene)
    {
        this.scene = scene;
    }

    /**
     * 设置短信模板
     * <p>
     */
    public void setSmsTemplate(final String smsTemplate)
    {
        this.smsTemplate = smsTemplate;
    }

    /**
     * 设置手机号
     * <p>
     */
    public void setPhoneNumber(final String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 设置卡号
     * <p>
     */
    public void setBankCardNo(final String bankCardNo)
    {
        this.bankCardNo = bankCardNo;
    }

    /**
     * 设置关联证件号
     * <p>
     */
    public void setIdNo(final String idNo)
    {
        // idNo and certNo are separate fields. Setting one leaves the other untouched.
        this.idNo = idNo;
    }

    public String getSmsRequestId()
    {
        return smsRequestId;
    }

    public String getSmsCode()
    {
        return smsCode;
    }

    public String getAppPid()
    {
        return appPid;
    }

    public String getType()
    {
        return type;
    }

    public String getLangType()
    {
        return langType;
    }

    public String getCvv2()
    {
        return cvv2;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public String getSt()
    {
        return st;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }
}
